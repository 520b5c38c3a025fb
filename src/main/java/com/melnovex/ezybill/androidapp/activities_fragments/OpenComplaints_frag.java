/*
 * Fetches the dealer's complaint list from a REST endpoint and shows it five rows per page, with
 * one numbered button per page. onCreateView checks connectivity and, if a network is active,
 * calls getopencomplaints. That method posts the auth token and dealer id with Volley and parses
 * each JSON entry into openComplaintsModelArrayList. It then calls Btnfooter, loadList(0) and
 * CheckBtnBackGroud(0) in that order, because each later step reads the list, noOfBtns or btns set
 * by an earlier one. getCountries reaches the same paging steps through the injected Retrofit
 * client instead of Volley.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.adapter.OpenComplaintsAdapter;
import com.melnovex.ezybill.androidapp.model.OpenComplaintsModel;
import com.melnovex.ezybill.androidapp.retrofit.Api;
import com.melnovex.ezybill.androidapp.retrofit.Opencompreq;
import com.melnovex.ezybill.androidapp.utils.EzybillApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public class OpenComplaints_frag extends Fragment {
    /**
     * Derived by cutting "/wsController" out of the login URL, so a login URL of
     * "host/app/wsController" gives "host/app" and a request url of
     * "host/app/customerRestservices/getComplaintList".
     */
    String restBaseUrl = LoginActivity.URL.replace("/wsController", "");
    String url=restBaseUrl+"/customerRestservices/getComplaintList";
    View v;
    /**
     * Written by the response handlers and read back when building the failure alert.
     */
    int statuscode;
    String statusmessage;
    OpenComplaintsModel openComplaintsModel;
    ArrayList<OpenComplaintsModel> openComplaintsModelArrayList;
    private ArrayList<OpenComplaintsModel> openComplaintsModelArrayListtemp ;
    /**
     * Set as a side effect of isNetworkAvailable; onCreateView tests this field rather than the
     * method's return value.
     */
    private NetworkInfo activeNetworkInfo=null;

    private LinearLayout mLinearScroll;
    private ListView mListView;
    /**
     * Page count and page buttons, both built by Btnfooter and then indexed by CheckBtnBackGroud.
     */
    private  int noOfBtns;
    private Button[] btns;
    TextView tv_ttlcount;

    /**
     * Rows per page, shared by Btnfooter's page count and loadList's slice, so changing it keeps
     * both consistent.
     */
    int rowSize = 5;

    String lcocomplist;

    @Inject
    Retrofit retrofit;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_open_complaint, container, false);
        if (MainActivity.DeviceModel.equalsIgnoreCase("N910")) {
            v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mLinearScroll = (LinearLayout) v.findViewById(R.id.linear_scroll);
        mListView = (ListView) v.findViewById(R.id.listview1);
        tv_ttlcount = (TextView) v.findViewById(R.id.tv_ttlcount);

        // Called only to refresh activeNetworkInfo; the boolean it returns is discarded.
        isNetworkAvailable();
         openComplaintsModelArrayListtemp = new ArrayList<>();
        // Null means no active network, so the user gets a toast and no request is sent.
        if (activeNetworkInfo == null) {
            Toast.makeText(getContext(), "No network connection,Please turn on wifi or mobile data", Toast.LENGTH_LONG).show();

        } else {
            getopencomplaints();
        }

        return v;
    }


 public void  getopencomplaints(){
     // Dismissed in both the success and the error listener.
     final ProgressDialog dialog = ProgressDialog.show(getContext(), "", "Loading...Please wait...");
     dialog.show();
     StringRequest stringRequest=new StringRequest(Request.Method.POST,url,new Response.Listener<String>() {
         @Override
         public void onResponse(String response) {
             try {
                 Log.i("sz,n",response);
                 if(dialog!=null){
                     dialog.dismiss();
                 }
                 // The reply must be a JSON object with status_code and status_msg; a missing key
                 // throws, and the catch below only logs the exception.
                 JSONObject jb=new JSONObject(response);
                 statuscode=jb.getInt("status_code");
                 statusmessage=jb.getString("status_msg");
                 if(statuscode==0){
                     // The array arrives as a string field and is parsed a second time into a
                     // JSONArray.
                     lcocomplist=jb.getString("lcoComplaintlist");
                     final JSONArray jsonArray=new JSONArray(lcocomplist);
                     // A fresh list on each response, so entries from an earlier call are not
                     // carried over.
                     openComplaintsModelArrayList=new ArrayList<>();
                     for ( int i=0; i<jsonArray.length(); i++){
                         openComplaintsModel=new OpenComplaintsModel();
                         JSONObject jsonObject=jsonArray.getJSONObject(i);
                         // getString throws if any entry lacks one of these keys, which stops the
                         // loop, and the page footer is then never built.
                         String customer_id=jsonObject.getString("customer_id");
                         String customer_account_id=jsonObject.getString("customer_account_id");
                         String CAF=jsonObject.getString("CAF");
                         String simple_complaint_id=jsonObject.getString("simple_complaint_id");
                         String tkt_number=jsonObject.getString("tkt_number");
                         String description=jsonObject.getString("description");
                         String date=jsonObject.getString("date");
                         String customer_name=jsonObject.getString("customer_name");
                         String status=jsonObject.getString("status");
                         String complaint=jsonObject.getString("complaint");

                         openComplaintsModel.setCustomer_id(customer_id);
                         openComplaintsModel.setCustomer_account_id(customer_account_id);
                         openComplaintsModel.setCAF(CAF);
                         openComplaintsModel.setSimple_complaint_id(simple_complaint_id);
                         openComplaintsModel.setTkt_number(tkt_number);
                         openComplaintsModel.setDescription(description);
                         openComplaintsModel.setDate(date);
                         openComplaintsModel.setCustomer_name(customer_name);
                         openComplaintsModel.setStatus(status);
                         openComplaintsModel.setComplaint(complaint);

                         openComplaintsModelArrayList.add(openComplaintsModel);
                         // Rewritten on every pass, so it ends showing the full count; an empty
                         // array leaves the text unchanged.
                         tv_ttlcount.setText("Total Complaints - "+openComplaintsModelArrayList.size());
                     }
                     // Must run before CheckBtnBackGroud, which reads the btns array and noOfBtns
                     // that this call sets.
                     Btnfooter();
                     loadList(0);
                     CheckBtnBackGroud(0);
                 }
                 // Status 1 shows the server's message in an alert; any other status except 0
                 // shows nothing.
                 if(statuscode==1){
                     final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                     alertDialog.setMessage(statusmessage+"!")
                             .setTitle(" Failed ");
                     alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                         public void onClick(DialogInterface dialogInterface, int which) {
                             dialogInterface.cancel();
                             dialog.dismiss();
                         }
                     });
                     AlertDialog alertDialog1 = alertDialog.create();
                     alertDialog1.show();
                 }
             }
             catch (Exception e){
                 e.printStackTrace();
             }



         }
     }, new Response.ErrorListener() {
         @Override
         public void onErrorResponse(VolleyError error) {
             Log.d("error:",error.toString());
             if(dialog!=null){
                 dialog.dismiss();
             }
             if(getContext()!=null){
                 Toast.makeText(getContext(),"Failed.",Toast.LENGTH_SHORT).show();
             }

         }
     }){
         @Override
         protected Map<String,String> getParams()throws AuthFailureError {
             Map<String,String> params=new HashMap<String,String>();
             params.put("authtoken", LoginActivity.authToken);
             params.put("dealer_id", String.valueOf(LoginActivity.dealerId));


             Log.i("sz,n", "dealer_id=" + params.get("dealer_id"));
             return params;
         }
     };
     // Volley waits 100000 ms, then retries once with the timeout grown by the multiplier, to
     // 100000 + 100000 × 1 = 200000 ms.
     stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
                   1,
                   1));
     // Uses the app-wide request queue; Volley delivers the listeners on the main thread, so they
     // can touch views.
     EzybillApplication.getInstance().addToRequestQueue(stringRequest);}

     /**
      * Fetches the same list through the Retrofit Api interface, calling getopencomp with the
      * token and dealer id.
      */
     private void getCountries(){

         final ProgressDialog dialog = ProgressDialog.show(getContext(), "", "Loading...Please wait...");
         dialog.show();
        Api service = retrofit.create(Api.class);

        Call<Opencompreq> call = service.getopencomp(LoginActivity.authToken, LoginActivity.dealerId);
        call.enqueue(new Callback<Opencompreq>() {
            @Override
            public void onResponse(Call<Opencompreq> call, retrofit2.Response<Opencompreq> response) {
                Log.i("fd", String.valueOf(response.body()));
                int statuscode = response.body().getStatus_code();
                String statusmsg = response.body().getStatus_msg();
                List<OpenComplaintsModel> openComplaintsModel = response.body().getOpenComplaintsModels();
                if(statuscode== 0) {
                    dialog.cancel();
                    for(int i=0; i<openComplaintsModel.size();i++) {
                        // Each pass assigns the same returned list, so a non-empty reply needs
                        // only one assignment; an empty reply leaves the previous list in place.
                        openComplaintsModelArrayList= (ArrayList<OpenComplaintsModel>) openComplaintsModel;
                        tv_ttlcount.setText("Total Complaints - "+openComplaintsModel.size());
                    }
                    Btnfooter();
                    loadList(0);
                    CheckBtnBackGroud(0);
                }
                else if(statuscode==1){
                    dialog.cancel();
                    Toast.makeText(getContext(), statusmsg, Toast.LENGTH_LONG).show();
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                    // The alert text comes from the statusmessage field set by the Volley path,
                    // while the toast above uses this reply's statusmsg.
                    alertDialog.setMessage(statusmessage+"!")
                            .setTitle(" Failed ");
                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog1 = alertDialog.create();
                    alertDialog1.show();
                }
            }

            @Override
            public void onFailure(Call<Opencompreq> call, Throwable t) {
                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                Log.i("fd", t.getMessage());
            }
        });
    }

    private boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when no network is active, which is what the caller
        // checks.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(getContext().CONNECTIVITY_SERVICE);
        activeNetworkInfo = cm.getActiveNetworkInfo();

        if (activeNetworkInfo != null) {
            return true;
        }
        return false;
    }

    private void Btnfooter(){
        // Ceiling division: 12 items with rowSize 5 gives remainder 2, so val is 1 and there are
        // 12 / 5 + 1 = 3 pages; 10 items give 2 pages, and 0 items give none.
        int val = openComplaintsModelArrayList.size() % rowSize;
        val = val == 0 ? 0 : 1;
        noOfBtns = openComplaintsModelArrayList.size() / rowSize + val;
        btns = new Button[noOfBtns];
        for (int i = 0; i < noOfBtns; i++) {
            btns[i] = new Button(getContext());
            btns[i].setBackgroundColor(getResources().getColor(android.R.color.transparent));
            btns[i].setText("" + (i + 1));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Buttons are appended to mLinearScroll in page order.
            mLinearScroll.addView(btns[i], params);
            // A final copy of the loop index for the click listener to capture.
            final int j = i;
            btns[j].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadList(j);
                    CheckBtnBackGroud(j);
                }
            });
        }
    }
    /**
     * Highlights the button at index and resets all others; with no buttons the loop does nothing,
     * so calling it with 0 on an empty list is harmless.
     */
    private void CheckBtnBackGroud(int index) {
        for (int i = 0; i < noOfBtns; i++) {
            if (i == index) {
                btns[index].setBackgroundColor(getResources().getColor(R.color.btnblue));
                btns[i].setTextColor(getResources().getColor(android.R.color.white));
            } else {
                btns[i].setBackgroundColor(getResources().getColor(android.R.color.transparent));
                btns[i].setTextColor(getResources().getColor(R.color.textclr));
            }

        }
    }
    private void loadList(int number) {
        ArrayList<OpenComplaintsModel> sort = new ArrayList<>();
        // Page n starts at n × rowSize; with 12 items, page 2 covers indexes 10 and 11, because
        // the size check ends the loop early.
        int start = number* rowSize;
        for (int i = start; i < (start) + rowSize && i < openComplaintsModelArrayList.size(); i++) {
            sort.add(openComplaintsModelArrayList.get(i));
            // The adapter is rebuilt and set on every pass, so the last pass leaves the whole page
            // shown; if the page has no items, no adapter is set and the old one stays.
            OpenComplaintsAdapter adapter = new OpenComplaintsAdapter(getActivity(),R.layout.opencomplaints_items,sort);
            mListView.setAdapter(adapter);
        }
    }

}
