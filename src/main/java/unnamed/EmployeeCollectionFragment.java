/*
 * Shows a list of collection entries handed in through the fragment arguments, with a map button
 * and a print button. The same list instance feeds the RecyclerView adapter, the intent for
 * MapsActivity and the printout. On an N910 device, printing runs in payswiff_print on a new
 * thread: it connects to the built-in printer, checks its status, builds a text script line by
 * line and sends it encoded as GBK. On other devices, the list is passed to BluetoothPrintFragment
 * once Bluetooth is confirmed to be on.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.MapsActivity;
import com.melnovex.ezybill.androidapp.adapter.Employee_Collection_Details_Adapter;
import com.melnovex.ezybill.androidapp.utils.PrinterStatusHandler;
import com.newland.mtype.module.common.printer.FontSettingScope;
import com.newland.mtype.module.common.printer.FontType;
import com.newland.mtype.module.common.printer.LiteralType;
import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.printer.WordStockType;
import com.raltevan.sdk.n910.N910Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class EmployeeCollectionFragment extends Fragment {
	LinearLayout print_btn;
	ImageView viewmaps_img;
	View view;
	ArrayList<ReportEntry> empCollection_responseArrayList;
	StringBuffer scriptBuffer;
	String AmountName, TransactionId, CardHodlerName, RRN;
	long TransactionId1;
	LinearLayout printreport_ll;

	private Printer printer;
	/**
	 * Receives failure messages from payswiff_print. It is given this::getContext, a way to ask
	 * for the context later, because at field initialisation the fragment is not attached and
	 * getContext would return null.
	 */
	private Handler handlerr = PrinterStatusHandler.showing(this::getContext);
	N910Util n910Util;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.employee_collection_report, container, false);
		if (MainActivity.deviceModel.equalsIgnoreCase("N910")) {
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		Bundle bundle = this.getArguments();
		// The list comes only from the arguments, under "EmpcollResultList". If the fragment is
		// created without arguments, bundle is null and this line throws.
		empCollection_responseArrayList = bundle.getParcelableArrayList("EmpcollResultList");

		RecyclerView reportRecyclerView = (RecyclerView)view. findViewById(R.id.employee_collection_recyclerView);

		reportRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		Employee_Collection_Details_Adapter employeeCollectionAdapter = new Employee_Collection_Details_Adapter(getActivity(), R.layout.employee_collection_report_items, empCollection_responseArrayList);
		reportRecyclerView.setAdapter(employeeCollectionAdapter);

		printreport_ll = (LinearLayout) view.findViewById(R.id.printreport_ll);
		print_btn = (LinearLayout) view.findViewById(R.id.report_print_btn);
		viewmaps_img = (ImageView) view.findViewById(R.id.report_viewmaps);
		if (MainActivity.deviceModel.equalsIgnoreCase("N910")) {
			viewmaps_img.setVisibility(View.INVISIBLE);
		}
		viewmaps_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent dispalymaps = new Intent(getActivity(), MapsActivity.class);
				dispalymaps.putParcelableArrayListExtra("empcollection_reports", empCollection_responseArrayList);
				startActivity(dispalymaps);

			}
		});

		print_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The device model is compared case-insensitively. For N910, the new thread keeps
				// the device connect and the print call, with its 60-second timeout, off the UI
				// thread.
				if (MainActivity.deviceModel.equalsIgnoreCase("N910")) {
					new Thread(() -> payswiff_print()).start();
				} else {
					BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
					// getDefaultAdapter returns null when the device has no Bluetooth hardware.
					if (ba != null) {
						// When Bluetooth is off, the user is only asked to turn it on, and this
						// tap prints nothing. Printing needs another tap once Bluetooth is
						// enabled.
						if (!ba.isEnabled()) {
							Toast.makeText(getActivity(), "Please turn-on the bluetooth.", Toast.LENGTH_SHORT).show();
							Intent turnon = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
							startActivity(turnon);
						} else {

							MainActivity activity1 = (MainActivity) getActivity();
							Bundle bundle1 = new Bundle();
							Fragment frag = new BluetoothPrintFragment();

							// BluetoothPrintFragment receives the report type 2 under
							// "offline_report" and the list under "empcollection_reports".
							bundle1.putInt("offline_report", 2);
							bundle1.putParcelableArrayList("empcollection_reports", empCollection_responseArrayList);
							activity1.showFragment(frag, true);
							frag.setArguments(bundle1);
						}
					} else {
						Toast.makeText(getActivity(), "Device doesn't support bluetooth.", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});


		return view;
	}


	/**
	 * Synchronized on the fragment, so several taps that each start a thread run their print jobs
	 * one after another instead of interleaving calls on the printer.
	 */
	public synchronized void payswiff_print() {
		n910Util = N910Util.getInstance(getContext());
		n910Util.connectDevice();
		printer = n910Util.getPrinter();
		// Any status other than NORMAL stops the print. The handler gets a message whose what is
		// -1 and whose obj is the status text.
		if (printer.getStatus() != PrinterStatus.NORMAL) {
			handlerr.sendMessage(Message.obtain(handlerr, -1, printer
					.getStatus().toString()));

		} else { //打印                     //
			try {
				printer.setWordStock(WordStockType.PIX_16);  //设置字库
				printer.setFontType(LiteralType.WESTERN, FontSettingScope.WIDTH, FontType.NORMAL);

				scriptBuffer = new StringBuffer();

				// Date.toString gives the fields day-of-week, month, day, time, zone and year, in
				// that order. Taking indexes 0, 1, 2, 5 and 3 reorders them to day-of-week, month,
				// day, year and time, and drops the zone.
				String s = Calendar.getInstance().getTime().toString();
				String s2[] = TextUtils.split(s, " ");
				String date_print = s2[0] + " " + s2[1] + " " + s2[2] + " " + s2[5] + " " + s2[3];

				scriptBuffer.append("!hz l\n !asc S\n");
				scriptBuffer.append("!yspace " + 8 + "\n");
				scriptBuffer.append("*text l "
						+ "--------------------------------" + "\n");
				scriptBuffer.append("*text c"+ " COLLECTION  REPORT"+" \n");
				scriptBuffer.append("*text l "+ "--------------------------------" + "\n");
				scriptBuffer.append("*text l "+ date_print+"\n");
				scriptBuffer.append("*text l "+ "--------------------------------" + "\n");
				scriptBuffer.append("*text l "+"Name        Amount     Paidon"+"\n");
		        scriptBuffer.append("*text l "+"--------------------------------"+"\n");

				// Prints one line per entry, in list order. An empty list prints only the header
				// and the footer.
				for (int i = 0; i < empCollection_responseArrayList.size(); i++) {

					String Name = String.valueOf(empCollection_responseArrayList.get(i).getCustomerName());
					String amount = String.valueOf(empCollection_responseArrayList.get(i).getAmount());
					String PaidDate = empCollection_responseArrayList.get(i).getDate();
					// Keeps the first 10 characters of the date text. A date shorter than that
					// throws StringIndexOutOfBoundsException, which ends the thread before
					// anything is printed.
					String taking_Present_date = PaidDate.substring(0,10);


					// Spaces are removed before the name is cut. For example, "Ab Cd Efgh Ijk"
					// becomes "AbCdEfghIjk" (11 characters), which is then cut to "AbCdEfghIj".
					Name=Name.replace(" ", "");


					if(Name.length()>10){
						Name=Name.substring(0,10);
					}

					// The widths passed are 12 for the name, 8 for the amount and 10 for the date.
					String smallPolicynumber = AppConstants.padText(Name,12);
					smallPolicynumber.toLowerCase();

					String small_Name = AppConstants.padText(amount,8);
					small_Name.toLowerCase();

					String small_Amount = AppConstants.padAmount(taking_Present_date,10);
					small_Amount.toLowerCase();

					scriptBuffer.append("*text l "+smallPolicynumber+small_Name+small_Amount+"\n");

				}

				scriptBuffer.append("*text l "+"--------------------------------"+"\n");
				scriptBuffer.append("*text l "+" "+"\n");
				scriptBuffer.append("*text l "+" "+"\n");

				// The whole script goes to the printer in one call, with a 60-second timeout. Only
				// the UnsupportedEncodingException from the GBK encoding is caught; in that case
				// the stack trace is printed and nothing reaches the printer.
				printer.printByScript(PrintContext.defaultContext(),scriptBuffer.toString().getBytes("GBK"), 60, TimeUnit.SECONDS);


			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}


	}


}
