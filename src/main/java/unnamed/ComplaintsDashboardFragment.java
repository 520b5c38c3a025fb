/*
 * Shows a paged list of complaints fetched in one asynchronous request. When a network is active,
 * onCreateView starts the request. On success, the callback stores the whole list in
 * complaintList, builds one numbered button per page, shows page 0 and highlights its button.
 * These steps share complaintList, buttons and pageCount, and must run in that order because each
 * reads what the one before set. Each page button later repeats the show-and-highlight pair for
 * its own page.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class ComplaintsDashboardFragment extends Fragment {
	public int pageSize = 15;

	public int pageCount;
	public ListView listview;
	public View rootView;
	public LinearLayout lnrButtonContainer;
	public ArrayList<Complaint> complaintList;
	public Button[] buttons;
	public TextView tv_totalCount;
	public String msg;
	public ApiClient apiClient;
	/**
	 * Set by isNetworkAvailable and left null when no network is active; onCreateView checks this
	 * field rather than the returned boolean.
	 */
	public NetworkInfo info = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_dash_board__active__stb, container, false);
		if (MainActivity.deviceModel.equalsIgnoreCase("N910")) {
			rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		lnrButtonContainer = rootView.findViewById(R.id.linear_scroll);
		listview = rootView.findViewById(R.id.listview1);
		tv_totalCount = rootView.findViewById(R.id.tv_ttlcount);
		isNetworkAvailable();

		if (info == null) {
			Toast.makeText(v(), "No network connection,Please turn on wifi or mobile data", Toast.LENGTH_LONG).show();
		} else {
			getAssignedStb();
		}

		return rootView;
	}

	public final void createPageButtons() {
		// Rounds the page count up: 31 complaints give 31 / 15 = 2 with remainder 1, so 3 pages.
		// An empty list gives 0 pages and no buttons.
		int reminder = complaintList.size() % pageSize;
		int resultPageCount = complaintList.size() / pageSize;
		if (reminder != 0) {
			resultPageCount++;
		}
		buttons = new Button[resultPageCount];
		pageCount = resultPageCount;
		for (int i = 0; i < pageCount; i++) {
			buttons[i] = new Button(v());
			buttons[i].setBackgroundColor(getResources().getColor(
					android.R.color.transparent));
			buttons[i].setText((i + 1) + "");
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lnrButtonContainer.addView(buttons[i], params);
			// A final copy of i is captured, so each listener keeps its own page index rather than
			// the loop variable.
			final int pageNumber = i;
			buttons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					displayPageItems(pageNumber);
					highlightPageButton(pageNumber);
				}
			});
		}
	}

	public final void highlightPageButton(int pageNo) {
		for (int i = 0; i < pageCount; i++) {
			if (i == pageNo) {
				// Here buttons[pageNo] is the same button as buttons[i]. Every other button is
				// reset, so exactly one is marked when pageNo is in range and none when it is not.
				buttons[pageNo].setBackgroundColor(getResources().getColor(
						R.color.btnblue));
				buttons[i].setTextColor(getResources().getColor(
						android.R.color.white));
			} else {
				buttons[i].setBackgroundColor(getResources().getColor(
						android.R.color.transparent));
				buttons[i].setTextColor(getResources().getColor(
						(R.color.textclr)));
			}

		}
	}


	public final void getAssignedStb() {
		final ProgressDialog progressDialog = ProgressDialog.show(v(), "", "Loading...Please wait...");
		progressDialog.show();
		// Sends the stored auth token, the dealer id and the constant 4; the result arrives later
		// in one of the callbacks below.
		Call<ComplaintListResponse> call = apiClient.create(ComplaintService.class).getComplaints(LoginActivity.authToken, LoginActivity.dealerId, 4);
		call.enqueue(new Callback<ComplaintListResponse>() {

			@Override
			public void onResponse(Call<ComplaintListResponse> call, Response<ComplaintListResponse> response) {
				Log.i("fd", String.valueOf(response.body()));
				// A null body closes the dialog and changes nothing else, so the list and buttons
				// stay as they were.
				if (response.body() == null) {
					progressDialog.cancel();
					return;
				}
				int success = response.body().getSuccess();
				String msg = response.body().getMessage();
				List datas = response.body().getData();
				// A success value of 0 carries the complaint list, while 1 is reported as a toast
				// and an alert.
				if (success == 0) {
					progressDialog.cancel();
					complaintList = (ArrayList<Complaint>) datas;
					tv_totalCount.setText("Total Complaints - " + datas.size());
					createPageButtons();
					displayPageItems(0);
					highlightPageButton(0);

				} else if (success == 1) {
					progressDialog.cancel();
					Toast.makeText(v(), msg, Toast.LENGTH_LONG).show();
					AlertDialog.Builder builder = new AlertDialog.Builder(v());
					builder.setMessage(ComplaintsDashboardFragment.this.msg + "!").setTitle(" Failed ");
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}

			}

			@Override
			public void onFailure(Call<ComplaintListResponse> call, Throwable t) {
				progressDialog.cancel();
				Toast.makeText(v(), t.getMessage(), Toast.LENGTH_SHORT).show();
				Log.i("fd", String.valueOf(t.getMessage()));
			}
		});
	}

	public final boolean isNetworkAvailable() {
		ConnectivityManager conMgr = (ConnectivityManager) o().getSystemService(Context.CONNECTIVITY_SERVICE);
		info = conMgr.getActiveNetworkInfo();
		if (info != null) {
			return true;
		} else {
			return false;
		}
	}

	public final void displayPageItems(final int pageNum) {
		ArrayList<Complaint> pageValue = new ArrayList<Complaint>();
		// Page 2 covers indices 30 to 44. With 31 complaints only index 30 passes the size check,
		// so that page shows one row.
		int from = (pageNum * pageSize);
		int to = from + pageSize;
		for (int i = from; i < to; i++) {
			if (i < complaintList.size()) {
				pageValue.add(complaintList.get(i));
				// A new adapter is set after each added row, so the list ends up bound to the full
				// page. A page with no rows leaves the previous adapter in place.
				ComplaintAdapter adapter = new ComplaintAdapter(o(), R.layout.row_assignedstbs, pageValue);
				listview.setAdapter(adapter);
			}

		}
	}


}
