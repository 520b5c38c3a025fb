/*
 * Shows the complaints of the logged-in dealer as a paged list. onCreateView first checks
 * connectivity and then calls loadComplaints, which fetches the list asynchronously. On success it
 * stores the list in complaints, builds one numbered button per page, shows page 0 and highlights
 * its button. createPageButtons, showPage and highlightPageButton all read the shared complaints,
 * pageSize, pageCount and pageButtons state, so complaints must be set before any of them runs.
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

public class ComplaintDashboardFragment extends Fragment {

    public View rootView;
    /**
     * Set by isNetworkAvailable. A null value means there is no active network.
     */
    public NetworkInfo networkInfo = null;

    /**
     * Number of complaints per page. showPage and createPageButtons both divide the list by this
     * value.
     */
    public int pageSize = 5;
    /**
     * Indexed by zero-based page number and sized pageCount by createPageButtons.
     */
    public Button[] pageButtons = null;
    public int pageCount = 0;

    public LinearLayout scrollLayout;
    public ListView complaintListView;
    public TextView totalCountView;
    public String failureMessage;
    public ApiClient apiService;
    public ArrayList<Complaint2> complaints;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_compalint_dashboard, container, false);
        // software rendering on this device model
        if (MainActivity.deviceModel.equalsIgnoreCase("N910"))
            rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        scrollLayout = rootView.findViewById(R.id.linear_scroll);
        complaintListView = rootView.findViewById(R.id.listview1);
        totalCountView = rootView.findViewById(R.id.tv_ttlcount);

        // The boolean result is ignored here; the check below reads the networkInfo field that
        // this call sets.
        isNetworkAvailable();
        if (networkInfo == null)
            Toast.makeText(getContext(), "No network connection,Please turn on wifi or mobile data", Toast.LENGTH_LONG).show();
        else
            loadComplaints();

        return rootView;
    }

    public final void createPageButtons() {
        // Ceiling division of the list size by pageSize. With pageSize 5, 12 complaints give 2 + 1
        // = 3 pages, 10 give exactly 2, and an empty list gives 0 pages and no buttons.
        int mod = (complaints.size() % pageSize == 0 ? 0 : 1);
        pageCount = (complaints.size() / pageSize) + mod;
        pageButtons = new Button[pageCount];

        // one numbered button per page of complaints
        for (int i = 0; i < pageCount; i++) {
            // Final copy of the loop index, so each click listener keeps its own page number.
            final int page = i;
            pageButtons[i] = new Button(getContext());
            pageButtons[i].setBackgroundColor(getResources().getColor(android.R.color.transparent));
            pageButtons[i].setText("" + (i + 1));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            scrollLayout.addView(pageButtons[i], params);
            pageButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(page);
                    highlightPageButton(page);
                }
            });
        }
    }

    public final void highlightPageButton(int currentPage) {

        // Only the button for currentPage gets the blue background and white text. Every other
        // button is reset to transparent with the normal text colour.
        for (int i = 0; i < pageCount; i++) {
            if (i == currentPage) {
                pageButtons[currentPage].setBackgroundColor(getResources().getColor(R.color.btnblue));
                pageButtons[i].setTextColor(getResources().getColor(android.R.color.white));
            } else {
                pageButtons[i].setBackgroundColor(getResources().getColor(android.R.color.transparent));
                pageButtons[i].setTextColor(getResources().getColor(R.color.textclr));
            }
        }
    }

    /**
     * Fetches the complaints asynchronously for the logged-in dealer and employee. The progress
     * dialog is cancelled when a response or a failure arrives.
     */
    public final void loadComplaints() {

        // ProgressDialog.show already displays the dialog. It stays up until one of the callbacks
        // below cancels it.
        final ProgressDialog progressDialog = ProgressDialog.show(getContext(), "", "Loading...Please wait...");
        progressDialog.show();


        ComplaintService complaintService = apiService.createService(ComplaintService.class);
        // The token, dealer id and employee id come from static fields of LoginActivity, so login
        // must have set them first.
        Call<ComplaintResponse> complaintResponseCall = complaintService.getComplaints(LoginActivity.authToken, LoginActivity.dealerId, LoginActivity.employeeId);
        complaintResponseCall.enqueue(new Callback<ComplaintResponse>() {
            @Override
            public void onResponse(Call<ComplaintResponse> call, Response<ComplaintResponse> response) {
                Log.i("fd", String.valueOf(response.body()));
                progressDialog.cancel();
                // With no body, the dialog is already gone and nothing else is shown.
                if (response.body() == null)
                    return;
                int status = response.body().getStatus();
                String msg = response.body().getMessage();
                List<Complaint2> complaints = response.body().getComplaints();
                if (status == 0) {
                    progressDialog.cancel();
                    // getComplaints must return an ArrayList for this cast to succeed.
                    ComplaintDashboardFragment.this.complaints = (ArrayList<Complaint2>) complaints;
                    // The loop repeats the same assignment and label text once per element. With
                    // an empty list the total-count label is never set.
                    for (int i = 0; i < complaints.size(); i++) {
                        ComplaintDashboardFragment.this.complaints = (ArrayList<Complaint2>) complaints;
                        totalCountView.setText("Total Complaints - " + complaints.size());
                    }
                    // Runs after complaints is stored, because the page count and page 0 are both
                    // derived from it.
                    createPageButtons();
                    showPage(0);
                    highlightPageButton(0);
                } else if (status == 1) {
                    progressDialog.cancel();
                    Toast.makeText(getContext(),msg,Toast.LENGTH_LONG).show();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(ComplaintDashboardFragment.this.failureMessage + "!").setTitle(" Failed ");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }

            }

            @Override
            public void onFailure(Call<ComplaintResponse> call, Throwable t) {

                progressDialog.cancel();
                Toast.makeText(getContext(),t.getMessage(),Toast.LENGTH_SHORT).show();
                Log.i("fd",String.valueOf(t.getMessage()));

            }
        });


    }

    public final boolean isNetworkAvailable() {
        // getActivity must return the host activity, so this needs the fragment to be attached.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null;
    }


    /**
     * Page p covers indices p*pageSize up to p*pageSize+pageSize-1, clipped to the list size. With
     * 12 complaints, page 2 shows indices 10 and 11.
     */
    public final void showPage(int page) {
        ArrayList<Complaint2> complaints1=new ArrayList<>();
        ComplaintListAdapter2 complaintListAdapter;
        for (int i = page * pageSize; (i < (page * pageSize) + pageSize) && i < complaints.size(); i++) {
            complaints1.add(complaints.get(i));
            // A new adapter is set on each pass, so the last one holds the whole page. If the page
            // range is empty, no adapter is set and the list keeps its previous content.
            complaintListAdapter=new ComplaintListAdapter2(getActivity(),R.layout.opencomplaints_items,complaints1);
            complaintListView.setAdapter(complaintListAdapter);
        }
    }
}
