/*
 * Shows a list of collection entries passed in through the fragment arguments, sums their amounts
 * into a total label, and offers two follow-ups. Tapping an entry takes its id and runs
 * LoadDetailsTask. That task sends a SOAP request for the fromDate–toDate range, parses the reply
 * text into ReportEntry objects and, on status 0, opens EmployeeCollectionFragment with them. The
 * print icon does one of two things: on an N910 model it builds a text script and prints it on the
 * built-in printer, and on other models it hands the list and total to BluetoothPrintFragment.
 * onCreateView sets collectionResults and totalAmount, which the list, the total label, both print
 * paths and the request all share.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;
import com.melnovex.ezybill.androidapp.utils.PrinterStatusHandler;
import com.newland.mtype.module.common.printer.FontSettingScope;
import com.newland.mtype.module.common.printer.FontType;
import com.newland.mtype.module.common.printer.LiteralType;
import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.printer.WordStockType;
import com.raltevan.sdk.n910.N910Util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CollectionReportFragment extends Fragment {
 /**
  * Display strings under the key "CustName(CollAmt)", one per entry; the ListView itself is bound
  * to collectionResults through CollectionListAdapter.
  */
 public List<HashMap<String, String>> listItems ;
 
 public ArrayList<CollectionEntry> collectionResults;
 /**
  * Sum of every entry's getAmount(), set by calculateTotal and reused by both print paths.
  */
 public double totalAmount;
 public TextView totalAmountView;
 public String fromDate,toDate;
    /**
     * Replaced on each printReport call from N910Util.getInstance; printer is read from it after
     * connectDevice.
     */
    public N910Util printerHelper;
    public Printer printer;
    /**
     * Rebuilt on every print as the script text handed to printByScript.
     */
    public StringBuffer printBuffer;
    public String printerName;
    public long reportTimestamp;

   public ImageView printIcon;

    public String reportDate;
    public String reportTitle;
   public String collectorName;
   public final String emptyString = "";
  	
   /**
    * Read from LoginActivity.loginUrl when the fragment is constructed, so later changes to that
    * static are not seen by this instance.
    */
   public final String serverAddress = LoginActivity.loginUrl;
	
   public String urlPath;
   public String customerFile;
    public TextView printButton;
    /**
     * Receives the message printReport posts, with what -1 and the status text, when the printer
     * is not ready.
     */
    public Handler handler = PrinterStatusHandler.showing(this::getContext);
    /**
     * Holds the tapped entry's getId(), not its list position; LoadDetailsTask sends it as
     * employeeId.
     */
    public int selectedIndex;
    public ReportEntry selectedCollection;
    /**
     * Filled by LoadDetailsTask.doInBackground and read in onPostExecute on the UI thread.
     */
    public ArrayList<ReportEntry> employeeCollections;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the view
       View view = inflater.inflate(R.layout.collection_result_list,container,false);
       // On N910 devices the root view is drawn with a software layer.
       if(MainActivity.deviceModel.equalsIgnoreCase("N910"))
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		try
		{
			// Both values come from the empCustColl property. urlPath adds a leading slash and
			// serves as the SOAP action, and customerFile is the request element name. If reading
			// fails, both stay null and the request is still built with them.
			urlPath = "/"+EndpointResolver.readProperty("empCustColl",getContext());
			customerFile = EndpointResolver.readProperty("empCustColl",getContext());
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
		}
       // Get Argument from fragment
       Bundle args = getArguments();
       // collResultList must be present in the arguments, because the size call below dereferences
       // it.
       collectionResults = args.getParcelableArrayList("collResultList");
       fromDate = args.getString("fromDate");
       toDate = args.getString("toDate");
    totalAmountView = (TextView) view.findViewById(R.id.tv_totalamountcollectionreport);
    ListView androidListView = (ListView) view.findViewById(R.id.android_list);
    printButton = (TextView) view.findViewById(R.id.report_print_btn_result);
    printIcon = (ImageView) view.findViewById(R.id.printreport_ll);
    int size = collectionResults.size();
    listItems = new ArrayList<HashMap<String,String>>();
    String[] forList;
    for (int i=0; i<size; i++) {
	    // Properties 1 and 2 of each entry fill the display text, so entry 0 with values A and
	    // 25.0 becomes "1) A - (25.0)".
	    CollectionEntry tempRe = (CollectionEntry) collectionResults.get(i);
        forList = new String[] {
           tempRe.getProperty(1).toString()	,
           tempRe.getProperty(2).toString()
        };
	    HashMap<String,String> hm = new HashMap<String,String>();
	    hm.put("CustName(CollAmt)", (i+1)+") "+forList[0] + " - (" + forList[1] + ")" );
	    listItems.add(hm);
    }
	
	
    CollectionListAdapter adapter = new CollectionListAdapter(getActivity(),R.layout.custsearchlist_items_new,collectionResults);
    androidListView.setAdapter(adapter);

	androidListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id)  {
			// The id, not the position, identifies the employee for the request; a new task runs
			// on each tap.
			selectedIndex = ((CollectionEntry)collectionResults.get(position)).getId();
			LoadDetailsTask loadDetailsTask = new LoadDetailsTask();
			loadDetailsTask.execute();
		}
	});
	
   //Calculate the total amount and add with main layout and display indide textview.
    calculateTotal();
    
    
 
    printIcon.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {

            // On N910 the print runs off the UI thread, because printReport connects to the
            // printer and waits up to 60 seconds. Other models need Bluetooth switched on and go
            // through BluetoothPrintFragment.
            if(MainActivity.deviceModel.equalsIgnoreCase("N910"))
                new Thread(() -> printReport()).start();
			else
			{
				BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

				// A null default adapter means the device has no Bluetooth hardware.
				if (mBluetoothAdapter == null) {
					Toast.makeText(getActivity(), "Device doesn't support bluetooth.", Toast.LENGTH_SHORT).show();
				} else {
					if (mBluetoothAdapter.isEnabled()) {
						// Open the bluetooth print fragment.
						MainActivity activity = (MainActivity) getActivity();
						Bundle bundle = new Bundle();
						Fragment mBluetoothfrag = new BluetoothPrintFragment();
						// Set Aruguments to bundle and pass to fragment.
						bundle.putParcelableArrayList("collResultList", collectionResults);
						// The total is sent as a string and offline_report is set to 5; the
						// arguments are attached just after showFragment is called.
						bundle.putString("totalamt",String.valueOf(totalAmount));
						bundle.putInt("offline_report",5);
						activity.showFragment(mBluetoothfrag, true);
						mBluetoothfrag.setArguments(bundle);


					} else {
						Toast.makeText(getActivity(), "Please turn-on the bluetooth.", Toast.LENGTH_SHORT).show();
						// Asks the system to enable Bluetooth; no result is handled here, so the
						// user must tap the print icon again.
						Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
						startActivity(enableBluetooth);
					}
				}
			}
        }
    });
    return view;
   }

	/**
	 * Recomputes totalAmount from zero; for example, amounts 100.0 and 50.5 give 150.5, shown as
	 * the currency symbol, a space and 150.5. The label is written inside the loop, so with no
	 * entries it keeps its layout text while the method returns 0.
	 */
	public final double calculateTotal(){
	
		totalAmount = 0;
	
		for(int i = 0; i < collectionResults.size();i++)
		{
			CollectionEntry c =	(CollectionEntry)collectionResults.get(i);
			totalAmount = totalAmount + c.getAmount();
			
		 
			totalAmountView.setText(AppConstants.currencySymbol + " " + totalAmount);
		}
 
	return totalAmount;
	}

	/**
	 * synchronized stops two print threads from running this at once on the same fragment. Each
	 * call reconnects through N910Util and rebuilds the script from collectionResults and
	 * totalAmount.
	 */
	public synchronized void printReport() {
    printerHelper = N910Util.getInstance(getContext());
    printerHelper.connectDevice();
    printer = printerHelper.getPrinter();
    // Any status other than NORMAL only sends the handler message, and nothing is printed.
    if(printer.getStatus() != PrinterStatus.NORMAL){
        handler.sendMessage(Message.obtain(handler,-1,printer.getStatus().toString()));
    } else {
        try {
            printer.setWordStock(WordStockType.PIX_16);
            printer.setFontType(LiteralType.WESTERN,
                    FontSettingScope.WIDTH, FontType.NORMAL);
            printBuffer = new StringBuffer();
            // get the current date
            Calendar cal = Calendar.getInstance();
            String date = cal.getTime().toString();
            // Date.toString gives weekday, month, day, time, zone and year separated by spaces.
            // Indexes 0, 1, 2, 5 and 3 reorder these to weekday month day year time and drop the
            // zone.
            String datetemp[] = TextUtils.split(date," ");
            String printDate = datetemp[0]+" "+datetemp[1]+" "+datetemp[2]+" "+datetemp[5]+" "+datetemp[3];

            // Directive lines come first; every row after them is a *text command followed by its
            // content.
            printBuffer.append("!hz l\n !asc S\n");
            printBuffer.append("!yspace 8\n");
            printBuffer.append("*text l " + "--------------------------------" + "\n");
            printBuffer.append("*text c COLLECTION  REPORT \n");
            
            printBuffer.append("*text l " + "--------------------------------" + "\n");
            printBuffer.append("*text l " + printDate + "\n");
            printBuffer.append("*text l " + "--------------------------------" + "\n");
            printBuffer.append("*text l " + "NAME" + "                AMOUNT"+ "\n");

	        printBuffer.append("*text l " + "--------------------------------" + "\n");

		    for(int i = 0; i < collectionResults.size();i++)
		    {
				CollectionEntry j = (CollectionEntry)collectionResults.get(i);
			    String item = String.valueOf(j.getName());
			    String itemAmount = String.valueOf(j.getAmount());
			    // Spaces are stripped from the name before it is padded to 17 columns, and the
			    // amount is padded to 10, so every row keeps the same width under the NAME/AMOUNT
			    // header.
			    item = AppConstants.padText(item.replace(" ", ""), 17);
			    itemAmount = AppConstants.padAmount(itemAmount, 10);
			    printBuffer.append("*text l "  + item+ itemAmount+"\n");
		    }

		    // String.valueOf of a double, so 150.5 prints as 150.5 and 150 as 150.0, with no
		    // currency symbol.
		    String total = String.valueOf(totalAmount);
		    printBuffer.append("*text l " + "--------------------------------" + "\n");
		    printBuffer.append("*text l " + "TOTAL AMOUNT       "+total + "\n");
		    printBuffer.append("*text l " + "--------------------------------" + "\n");
		    printBuffer.append("*text l  \n");
		    printBuffer.append("*text l  \n");

		    // The script is encoded as GBK bytes and given a 60-second limit; only the encoding
		    // exception is caught here.
		    printer.printByScript(PrintContext.defaultContext(), (printBuffer.toString()).getBytes("GBK"),60,TimeUnit.SECONDS);
	    }  catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } 




    }
}

	/**
	 * Must be created on the UI thread, since the constructor shows a progress dialog.
	 * doInBackground returns the raw response text or null, and onPostExecute reads the status
	 * from that text before deciding what to show.
	 */
	public class LoadDetailsTask extends AsyncTask<String, Void, String> {
		
		public int statusCode;
	    public String statusMessage;
	    public ProgressDialog progressDialog;
	    
		public LoadDetailsTask() {
		       progressDialog  = ProgressDialog.show(getActivity(), emptyString, "Getting Details,   Please wait...");
		    }
			
		@Override
		public String doInBackground(String... params) {
			String result = null;
			SoapSerializationEnvelope soapEnvelope;
			HttpTransportSE androidHttpTransport;
	        try {
				CollectionDetailsInfo dealerInfo = new CollectionDetailsInfo();
	
	            dealerInfo.authToken = LoginActivity.authToken;
	            dealerInfo.fromDate = fromDate;
	            dealerInfo.toDate = toDate;
	            dealerInfo.dealerId = LoginActivity.dealerId;
	            // The dates are the range this report was opened with; authToken and dealerId come
	            // from the static login state.
	            dealerInfo.employeeId = selectedIndex;

	            PropertyInfo reqEnv = new PropertyInfo();
	            reqEnv.setName("detailsInfo");
	            reqEnv.setValue(dealerInfo);
	            reqEnv.setType(dealerInfo.getClass());

	            SoapObject envelope = new SoapObject ("", customerFile);
	            envelope.addProperty(reqEnv);

	            // 110 is ksoap2's SOAP 1.1 version value.
	            soapEnvelope = new SoapSerializationEnvelope (110);
	            soapEnvelope.setOutputSoapObject (envelope);
	
	            CollectionDetailsInfo dealerInfoResp = new CollectionDetailsInfo ();
	
	            // Maps empCustomerCollectionDetails in the empty namespace to
	            // CollectionDetailsInfo.
	            soapEnvelope.addMapping ("", "empCustomerCollectionDetails", dealerInfoResp.getClass ());
	
	            // The timeout is given in milliseconds, here 70 seconds.
	            androidHttpTransport = new HttpTransportSE(serverAddress,70000);
	    	} catch (java.lang.Exception e) {
	    		e.printStackTrace();
	    		// Any failure while building the request returns null, which onPostExecute treats
	    		// as the server being unreachable.
	    		return result;
	    	}
	        try {
	            // debug must be on for responseDump to be filled; the dump is logged below.
	            androidHttpTransport.debug = true;
	           	            
				androidHttpTransport.call(urlPath, soapEnvelope);
				String valResponse = androidHttpTransport.responseDump;
				Log.e("val",valResponse.toString());
													
				// result is set before the loop, so a failure while parsing still returns the
				// response text, and status handling goes ahead with whatever list was built.
				result = soapEnvelope.getResponse().toString();

				SoapObject responseMessage = (SoapObject) soapEnvelope.getResponse();
				int size = responseMessage.getPropertyCount();

				employeeCollections = new ArrayList<ReportEntry>();
	
				for(int i = 0; i < size; i++) {
					PropertyInfo tempObj = new PropertyInfo();

					responseMessage.getPropertyInfo(i, tempObj);

					// Only properties named collectionList become ReportEntry objects; all others
					// are skipped.
					if(tempObj.name.equalsIgnoreCase("collectionList")) {
						ReportEntry tempRE = new ReportEntry();
						String reqEnv1 = responseMessage.getProperty(i).toString();

						// Each field is cut from the entry's key=value; text. The start is just
						// after the key (customer_id= is 12 characters) and the end is the first ;
						// after it, so "customer_id=42; customer_name=A;" yields 42. An exception
						// on any field ends the loop, keeping the entries already added.
						tempRE.customerId = Integer.parseInt(reqEnv1.substring(reqEnv1.indexOf("customer_id=") + 12, reqEnv1.indexOf(";", reqEnv1.indexOf("customer_id="))));
						tempRE.customerName = reqEnv1.substring(reqEnv1.indexOf("customer_name=") + 14, reqEnv1.indexOf(";", reqEnv1.indexOf("customer_name=")));
						tempRE.paidAmount = Double.parseDouble(reqEnv1.substring(reqEnv1.indexOf("paid_amount=") + 12, reqEnv1.indexOf(";", reqEnv1.indexOf("paid_amount="))));
						tempRE.paidOn = reqEnv1.substring(reqEnv1.indexOf("paid_on=") + 8, reqEnv1.indexOf(";", reqEnv1.indexOf("paid_on=")));
						tempRE.paymentMode = reqEnv1.substring(reqEnv1.indexOf("payment_mode=") + 13, reqEnv1.indexOf(";", reqEnv1.indexOf("payment_mode=")));
						tempRE.paymentId = Integer.parseInt(reqEnv1.substring(reqEnv1.indexOf("payment_id=") + 11, reqEnv1.indexOf(";", reqEnv1.indexOf("payment_id="))));
						tempRE.latitude = reqEnv1.substring(reqEnv1.indexOf("latitude=") + 9, reqEnv1.indexOf(";", reqEnv1.indexOf("latitude=")));
						tempRE.longitude = reqEnv1.substring(reqEnv1.indexOf("longitude=") + 10, reqEnv1.indexOf(";", reqEnv1.indexOf("longitude=")));

						employeeCollections.add(tempRE);
					}
				}
	
	    	} catch (java.lang.Exception e) {
	    		// Keep whatever result was read before the failure.
	    	}
			return result;
	    }
	    
	   @Override
	   public void onPostExecute(String result) {
		   if(result != null) {
	            // The same scan is applied to the status: 11 and 14 are the lengths of statusCode=
	            // and statusMessage=, so "statusCode=1; statusMessage=Failed;" gives 1 and Failed.
	            statusCode = Integer.valueOf(result.substring(result.indexOf("statusCode=") + 11, result.indexOf(";", result.indexOf("statusCode="))));
	            statusMessage = result.substring(result.indexOf("statusMessage=") + 14, result.indexOf(";", result.indexOf("statusMessage=")));          
	        } else {
	        	// 3 matches none of the branches below, so only this dialog appears. Pressing OK
	        	// opens LoginActivity with FLAG_ACTIVITY_CLEAR_TOP and the EXIT extra set.
	        	statusCode = 3;
	        	AlertDialog.Builder builder  = new AlertDialog.Builder(getActivity());
	            	builder.setMessage("Please login again after sometime").setTitle("Server is busy or Un reachable!");
	            	
	                builder.setPositiveButton("OK",  new DialogInterface.OnClickListener() {
	   				    public void onClick(DialogInterface dialog, int id) { 
	   				        dialog.cancel();
	   				        Intent intent = new Intent(getActivity(), LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("EXIT", true);
	   				        startActivity(intent);
	   				    }
	   				});
	                
				AlertDialog dialog = builder.create();
				dialog.show();
	        }
	        
		   try {
			   if (progressDialog != null)
				   progressDialog.dismiss();
			   // 0 opens EmployeeCollectionFragment with the parsed list, 1 shows a dialog titled
			   // with the server message, and 2 shows a long toast. Any other code shows nothing
			   // once the progress dialog is dismissed.
			   if(statusCode == 0) {			   				                
            	   Toast.makeText(getContext(), "Loaded succesfully", Toast.LENGTH_SHORT).show();
            	   
            	   MainActivity activity = (MainActivity) getActivity();
   	  			   Bundle bundle = new Bundle();
				   Fragment mBluetoothfrag =  new EmployeeCollectionFragment();
                // Set Aruguments to bundle and pass to fragment.
                   bundle.putParcelableArrayList("EmpcollResultList",employeeCollections);
                   activity.showFragment(mBluetoothfrag, true);
                   mBluetoothfrag.setArguments(bundle);
               } else if(statusCode == 1) {
            	   
            	   AlertDialog.Builder builder  = new AlertDialog.Builder(getActivity());
            	   builder.setMessage("No details Found.").setTitle(statusMessage+"!");
            	
            	   builder.setPositiveButton("OK",  new DialogInterface.OnClickListener() {
	   				    public void onClick(DialogInterface dialog, int id) { 
	   				        dialog.cancel();
	   				    }
	   				});
            	   AlertDialog dialog = builder.create();
	               dialog.show();
               } else if(statusCode == 2) {
            	   Toast.makeText(getActivity(), statusMessage+": Contact Support", Toast.LENGTH_LONG).show();
               }
		   } catch (Exception e) {
			   e.printStackTrace();
		   }
	   }
	   

		@Override
		public void onPreExecute() {
		       // The dialog was already created and shown in the constructor; it is shown again
		       // here before the background work starts.
		       progressDialog.show();
		    }
	}
}
