/*
 * Shows a dealer's complaint list split into pages of fifteen. When the view is created it checks
 * for an active network and, if there is one, requests the complaints in the background with the
 * logged-in token and dealer id. A success response stores the list, shows its total, builds one
 * numbered button per page, then displays and highlights the first page. Each page button later
 * redisplays its own slice and moves the highlight. The complaint list, page count and button
 * array are shared fields, so the buttons must be built from a loaded list before any page is
 * shown or highlighted.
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

public class ComplaintsFragment extends Fragment {
    public LinearLayout buttonContainer;
    public ListView listView;
    /**
     * Null until a status-0 response arrives; every paging method reads it, so none of them may
     * run before that.
     */
    public ArrayList<Complaint> complaints;
    public TextView totalCountText;
    /**
     * Number of pages and the length of pageButtons, both set by createPageButtons.
     */
    public int pageCount;
    public Button[] pageButtons;
    public View rootView;
    public ApiClient apiClient;
    /**
     * Filled in as a side effect of isNetworkConnected; null means there is no active network.
     */
    public NetworkInfo networkInfo = null;
    public String alertMessage;
    /**
     * Items per page, used both by the page-count rounding and by the slice bounds.
     */
    public int pageSize = 15;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_assigned_s_t_b__counts,
                container, false);
        // On a device whose model string matches this value, ignoring case, the whole view renders
        // into a software layer.
        if (MainActivity.deviceModel.equalsIgnoreCase("N910")) {
            rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        buttonContainer = rootView.findViewById(R.id.linear_scroll);
        listView = rootView.findViewById(R.id.listview1);
        totalCountText = (TextView) rootView.findViewById(R.id.tv_ttlcount);
        // The return value is ignored; the check below reads the networkInfo field this call fills
        // in. Without a network no request is made and the list stays empty.
        isNetworkConnected();
        if (networkInfo == null) {
            Toast.makeText(getContext(), "No network connection,Please turn on wifi or mobile data", Toast.LENGTH_LONG).show();
        } else {
            loadComplaints();
        }
        return rootView;
    }



    /**
     * Rounds the page count up: with 31 complaints, 31 % 15 is 1, so one extra page is added to 31
     * / 15 = 2, giving 3. With 30 complaints it is exactly 2, and an empty list gives no buttons.
     * Buttons are appended to the scroll container in page order.
     */
    public final void createPageButtons() {
        int ext = (complaints.size() % pageSize == 0) ? 0 : 1;
        pageCount = (complaints.size() / pageSize) + ext;
        pageButtons = new Button[pageCount];

        for (int i = 0; i < pageCount; ++i) {
            pageButtons[i] = new Button(getContext());
            pageButtons[i].setBackgroundColor(getResources().getColor(android.R.color.transparent));
            pageButtons[i].setText("" + (i + 1));

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonContainer.addView(pageButtons[i], params1);

            // A final copy of the loop index lets each listener keep its own page number; the
            // listener shows that page and then repaints every button's colours.
            final int pageIndex = i;
            pageButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    displayComplaintsPage(pageIndex);
                    highlightSelectedPage(pageIndex);
                }
            });
        }
    }

    /**
     * Only indexes below pageCount are touched, so an index outside that range leaves every button
     * in the plain transparent style.
     */
    public final void highlightSelectedPage(int selectedIndex) {
        for (int i = 0; i < pageCount; ++i) {
            if (i == selectedIndex) {
                pageButtons[selectedIndex].setBackgroundColor(getResources().getColor(R.color.btnblue));
                pageButtons[i].setTextColor(getResources().getColor(android.R.color.white));
            } else {
                pageButtons[i].setBackgroundColor(getResources().getColor(android.R.color.transparent));
                pageButtons[i].setTextColor(getResources().getColor(R.color.textclr));
            }
        }
    }

    public final void loadComplaints() {
        // The dialog is closed only on a missing body, status 0, status 1 or failure; any other
        // status code leaves it showing.
        final ProgressDialog progressDialog = ProgressDialog.show(getContext(), "", "Loading...Please wait...");
        progressDialog.show();
        ComplaintService service = apiClient.createService(ComplaintService.class);
        // Passes the static token and dealer id held by the login screen, with a fixed 1 as the
        // last argument; apiClient must already be set at this point.
        Call<ComplaintListResponse> call = service.getComplaints(LoginActivity.authToken, LoginActivity.dealerId, 1);
        // The request runs in the background, and the callbacks arrive later, after onCreateView
        // has returned its view.
        call.enqueue(new Callback<ComplaintListResponse>() {
            @Override
            public void onResponse(Call<ComplaintListResponse> call, Response<ComplaintListResponse> response) {
                Log.i("fd", String.valueOf(response.body()));

                // A response without a body closes the dialog and stops here.
                if (response.body() == null) {
                    progressDialog.cancel();
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_LONG).show();
                    return;
                }
                int statusCode = response.body().getStatusCode();
                String statusMessage = response.body().getStatusMessage();
                List<Complaint> details = response.body().getComplaints();
                if (statusCode == 0) {
                    progressDialog.cancel();
                    // The cast succeeds only when the service hands back an ArrayList; any other
                    // List type would throw here.
                    complaints = (ArrayList) details;
                    totalCountText.setText("Total Complaints - " + details.size());
                    // Order matters: the buttons must exist before page 0 is highlighted, since
                    // highlightSelectedPage indexes into pageButtons.
                    createPageButtons();
                    displayComplaintsPage(0);
                    highlightSelectedPage(0);
                } else if (statusCode == 1) {
                    progressDialog.cancel();
                    Toast.makeText(getContext(), statusMessage, Toast.LENGTH_LONG).show();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(alertMessage + "!").setTitle(" Failed ");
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
            public void onFailure(Call<ComplaintListResponse> call, Throwable t) {
                // A transport failure closes the dialog and shows the exception message briefly.
                progressDialog.cancel();
                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                Log.i("fd", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Requires the fragment to be attached, because it asks the host activity for the connectivity
     * service.
     */
    public final boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null;
    }

    /**
     * Copies the slice starting at pageIndex * pageSize: with 31 items, page 1 covers indexes 15
     * to 29 and page 2 only index 30. The adapter is rebuilt and set after every copied item, so
     * the list ends up showing the whole slice. A page with no items sets no adapter and leaves
     * the previous list in view.
     */
    public final void displayComplaintsPage(int pageIndex) {
        ArrayList<Complaint> pageComplaints = new ArrayList<>();
        for (int i = pageIndex * pageSize; i < pageIndex * pageSize + pageSize && i < complaints.size(); i++) {
            pageComplaints.add(complaints.get(i));
            ComplaintAdapter adapter = new ComplaintAdapter(getActivity(), R.layout.row_assignedstbs, pageComplaints);
            listView.setAdapter(adapter);
        }
    }

}
