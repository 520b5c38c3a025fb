/*
 * Lets the user pick a customer's services to renew and submits them. On creation it posts to
 * getRenewServicesList, turns the returned getRenewServices array into RenewalModel rows and shows
 * them in a list with a count. The save button calls selectedsave, which reads the adapter's
 * selection flags, sums the chosen base prices into totalamt and builds comma-joined service and
 * product ids. If anything is selected, a dialog lists the picks and their total. Confirming that
 * dialog calls renewServiceslist, which posts those ids to renewServicesList and returns to the
 * previous screen once the user acknowledges the result.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.adapter.RenewalAdapter;
import com.melnovex.ezybill.androidapp.adapter.RenewalSelectedAdapter;
import com.melnovex.ezybill.androidapp.complexclasses.RenewalModel;
import com.melnovex.ezybill.androidapp.complexclasses.ShowPackages;
import com.melnovex.ezybill.androidapp.utils.EzyBillConstants;
import com.melnovex.ezybill.androidapp.utils.EzybillApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RenewFragment extends Fragment {

    View v;
    /**
     * Both endpoints use the login URL with its "/wsController" segment removed as their prefix.
     */
    String restBaseUrl = LoginActivity.URL.replace("/wsController","");
    String url=restBaseUrl+"/customerRestservices/"+"getRenewServicesList";
    String url2=restBaseUrl+"/customerRestservices/"+"renewServicesList";

    int customerId;
    /**
     * Shared by both requests and overwritten by each response: 0 is success and 1 is failure, and
     * any other value shows no dialog.
     */
    int statuscode;
    String statusmessage;
    String getRenewServicesList;

    /**
     * Comma-joined outputs of selectedsave, in selection order: customer service ids, package
     * names and product ids. totalstrs and totalpids become parameters of the renew request.
     */
    String  totalstrs,totalnames,totalpids;

    TextView renewal_total_counts;

    /**
     * Rebuilt on each successful list load. Its order matches the adapter rows, so position i here
     * is flag i in the adapter's selection flags.
     */
    ArrayList<RenewalModel> renewalModelArrayList;
    RenewalModel renewalModel;
    ListView lv_renewal;
    RenewalAdapter recyclerAdapter;
    ArrayList<ShowPackages> showPackagesArrayList;
    AlertDialog listDialog;
    RenewalSelectedAdapter renewalSelectedAdapter;
    Button btn_renewal_save;
    List<String> arrayList;
    List<String> arraylist1;
    ArrayList<String> selectedpackname,selectedpackname1;
    /**
     * Running sum filled by selectedsave and reset to 0 once the selection dialog has shown it, so
     * each save press starts from zero.
     */
    double totalamt=0;
    List<String> totalarraylist;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v=inflater.inflate(R.layout.fragment_renew,container,false);
        // On N910 devices this view is rendered in software.
        if (MainActivity.DeviceModel.equalsIgnoreCase("N910")){
            v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // The key is "custId" with default 0; a missing argument bundle throws here.
        customerId=getArguments().getInt("custId",0);
        renewal_total_counts=(TextView)v.findViewById(R.id.renewal_total_counts);
        lv_renewal=(ListView)v.findViewById(R.id.lv_renewal);
        btn_renewal_save=(Button)v.findViewById(R.id.btn_renewal_save);
        btn_renewal_save.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
        // Started before the click listener is set. Until the response arrives, recyclerAdapter is
        // null and selectedsave returns false.
        getrenewlist();
        btn_renewal_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on every press, but it is shown only when selectedsave
                // reports at least one selection.
                listDialog = new android.app.AlertDialog.Builder(getContext()).create();
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View dialogLayout = inflater.inflate(R.layout.row_selectedrenewal, null, false);
                listDialog.setView(dialogLayout);
                listDialog.setCancelable(true);
                // selectedsave refreshes totalamt, totalstrs, totalpids and showPackagesArrayList,
                // which the code below and renewServiceslist then read.
                if(selectedsave())
                {
                    final ListView listView = (ListView)dialogLayout.findViewById(R.id.list_selectedac);
                    final TextView right_str_amount=(TextView)dialogLayout.findViewById(R.id.totalamount);

                    final Button btn_cancel = (Button) (dialogLayout.findViewById(R.id.packactivation_btn_cancel));
                    btn_cancel.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancel closes the selection dialog without sending any request.
                            listDialog.dismiss();
                        }
                    });

                    // Activate asks for a second confirmation before anything is sent.
                    final Button btn_act = (Button) (dialogLayout.findViewById(R.id.packactivation_btn_act));
                    btn_act.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
                    btn_act.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle("Renewal Packages");
                            builder.setMessage("Are you sure you want to Renew packages?");
                            builder.setCancelable(false);
                            builder.setPositiveButton(
                                    "Yes",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Sends the ids from the selectedsave call that opened
                                            // this dialog, then closes both the selection dialog
                                            // and the confirmation.
                                            renewServiceslist();
                                            listDialog.cancel();
                                            dialog.dismiss();

                                        }
                                    });

                            builder.setNegativeButton(
                                    "No",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // No closes only the confirmation; the selection
                                            // dialog stays open.
                                            dialog.cancel();
                                        }
                                    });

                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    });


                    // One row per selected package, showing its name and padded price.
                    renewalSelectedAdapter = new RenewalSelectedAdapter(getContext(), R.layout.row_showpackages, showPackagesArrayList);
                    listView.setAdapter(renewalSelectedAdapter);
                    renewalSelectedAdapter.notifyDataSetChanged();
                    renewalSelectedAdapter.notifyDataSetInvalidated();
                    // Shows the rounded sum as a double: for example, 199.00 plus 50.50 is printed
                    // as "249.5" after the rupee sign.
                    right_str_amount.setText(EzyBillConstants.RUPEES_SIGN+" "+totalamt);

                    // Needed because selectedsave adds onto this field; without the reset, a
                    // second press would show 249.5 plus the new sum.
                    totalamt=0;
                    listDialog.show();
                }



            }
        });
        return v;

    }

    public void renewServiceslist() {

        final ProgressDialog dialog = ProgressDialog.show(getContext(), "", "Loading...Please wait...");
        dialog.show();
        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.i("sz,n",response);
                            // The progress dialog is closed before parsing, so a body that cannot
                            // be parsed does not leave it on screen.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            JSONObject jobject = new JSONObject(response);
                            statuscode = jobject.getInt("status_code");
                            statusmessage = jobject.getString("status_msg");
                            // On success, the OK button pops this fragment off the back stack,
                            // returning to the previous screen.
                            if (statuscode == 0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setMessage(statusmessage+"!").setTitle("Success");
                                builder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int which) {

                                                dialogInterface.cancel();
                                                dialog.dismiss();
                                                getFragmentManager().popBackStack();
                                            }
                                        });
                                AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                            }
                            // Failure also pops back after OK.
                            if(statuscode == 1)// for fail
                            {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setMessage(statusmessage + "!")
                                        .setTitle("Failed to get renewal packages "); // You can give  the heading here ,

                                builder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int which) {

                                                dialogInterface.cancel();
                                                dialog.dismiss();
                                                getFragmentManager().popBackStack();

                                            }
                                        });

                                AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                            }

                        } catch (Exception e) {
                            // A body that is not JSON, or that lacks status_code or status_msg,
                            // ends here and is only printed; the user sees no message.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("error:", error.toString());
                        if (dialog!=null){
                            dialog.dismiss();
                        }
                        // Network and server errors, including the timeout, close the progress
                        // dialog and show a short toast.
                        Toast.makeText(getContext(), "Failed.", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("authtoken", LoginActivity.authToken);
                params.put("dealer_id", String.valueOf(LoginActivity.dealerId));
                params.put("customer_id", String.valueOf(customerId));

                // Comma-joined ids such as "12,15", read when the request is sent, so they reflect
                // the latest selectedsave call.
                params.put("customer_service_id", totalstrs);
                params.put("product_ids", totalpids);

                // Logs only the parameter names, not their values.
                Log.i("sz,n",params.keySet().toString());
                return params;
            }
        };

        // 100,000 ms socket timeout, with Volley's default retry count and backoff multiplier.
        int socketTimeout = 100000;
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Runs on the application's shared request queue; Volley delivers the callbacks on the
        // main thread.
        EzybillApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Fetches the customer's renewable services and fills the list. The request carries only the
     * auth token, dealer id and customer id.
     */
    public void getrenewlist() {


        final ProgressDialog dialog = ProgressDialog.show(getContext(), "", "Loading...Please wait...");
        dialog.show();
        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.i("sz,n",response);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            JSONObject jobject = new JSONObject(response);
                            statuscode = jobject.getInt("status_code");
                            statusmessage = jobject.getString("status_msg");
                            if (statuscode == 0) {

                                // Read as text and parsed into a JSONArray, which works whether
                                // the field holds an array or a string containing one.
                                getRenewServicesList = jobject.getString("getRenewServices");
                                JSONArray jsonArray = new JSONArray(getRenewServicesList);
                                renewalModelArrayList = new ArrayList<>();
                                // Each element must have all four keys. A missing key throws
                                // JSONException, which stops the loop before the adapter is set.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    renewalModel = new RenewalModel();
                                    JSONObject jobj = jsonArray.getJSONObject(i);

                                    String customer_service_id = jobj.getString("customer_service_id");
                                    String product_id = jobj.getString("product_id");
                                    String base_price = jobj.getString("base_price");
                                    String pname = jobj.getString("pname");


                                    renewalModel.setCustomer_service_id(customer_service_id);
                                    renewalModel.setProduct_id(product_id);
                                    renewalModel.setBase_price(base_price);
                                    renewalModel.setPname(pname);


                                    renewalModelArrayList.add(renewalModel);

                                    // Rewritten on every pass, so it ends as the row count; an
                                    // empty array never sets it.
                                    renewal_total_counts.setText("Total Packages - "+renewalModelArrayList.size());
                                }
                                // Setting a new adapter replaces any earlier rows.
                                recyclerAdapter = new RenewalAdapter(getActivity(), R.layout.row_renewal, renewalModelArrayList);
                                lv_renewal.setAdapter(recyclerAdapter);
                            }
                            // Failure only shows a message; the fragment stays open with whatever
                            // the list held before.
                            if(statuscode == 1)// for fail
                            {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setMessage(statusmessage + "!")
                                        .setTitle("Failed to get renewal packages "); // You can give  the heading here ,

                                builder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int which) {

                                                dialogInterface.cancel();
                                                dialog.dismiss();

                                            }
                                        });

                                AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("error:", error.toString());
                        if (dialog!=null){
                            dialog.dismiss();
                        }
                        Toast.makeText(getContext(), "Failed.", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("authtoken", LoginActivity.authToken);
                params.put("dealer_id", String.valueOf(LoginActivity.dealerId));
                params.put("customer_id", String.valueOf(customerId));
                Log.i("sz,n",params.keySet().toString());
                return params;
            }
        };

        int socketTimeout = 100000;
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        EzybillApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Returns true only when the adapter exists and at least one flag is set. It works in two
     * passes: the first counts the flags to size the arrays, and the second copies each selected
     * row's service id, name, price and product id into slot counter, keeping selection order.
     */
    public boolean selectedsave() {
        if (recyclerAdapter == null) {
            return false;
        }
        // Flag i is read as the row renewalModelArrayList.get(i); a flag array longer than the
        // list throws IndexOutOfBoundsException.
        boolean[] selected = recyclerAdapter.getSelectedFlags();
        selectedpackname = new ArrayList<String>();
        selectedpackname1 = new ArrayList<String>();
        boolean flag = false;
        int countstr = 0;
        for (int i = 0; i < selected.length ; i++) {
            if (selected[i]) {
                countstr = countstr + 1;
            }
        }
        String str_selected_names[] = new String[countstr];
        String str_cType[] = new String[countstr];
        String str_base_price[] = new String[countstr];
        String str_product_id[] = new String[countstr];


        int counter = 0;
        for (int i = 0; i < selected.length; i++) {
            if (selected[i]) {
                str_selected_names[counter] = String.valueOf(renewalModelArrayList.get(i).getCustomer_service_id());
                str_cType[counter] = renewalModelArrayList.get(i).getPname();
                str_base_price[counter] = renewalModelArrayList.get(i).getBase_price();
                str_product_id[counter] = renewalModelArrayList.get(i).getProduct_id();

                counter = counter + 1;
                flag = true;

            }
        }
        if (flag) {

            // Each call returns a copy of its single argument, so these arrays hold the same
            // values as the ones filled above.
            String[] totalarr = concatenateTwoArrays(str_selected_names);
            String[] totalarr1 = concatenateTwoArrays(str_cType);
            String[] totalarr2 = concatenateTwoArrays(str_base_price);
            String[] totalarr3 = concatenateTwoArrays(str_product_id);

            // Each base_price must parse as a double; a non-numeric price throws
            // NumberFormatException out of the click handler.
            for (int i = 0; i < totalarr2.length; i++) {


                totalamt = (totalamt + Double.parseDouble(totalarr2[i]));
            }
            // Rounds to two decimals. Locale.US keeps '.' as the separator so parseDouble can read
            // the value back: for example, 0.1 plus 0.2 gives 0.30000000000000004, which becomes
            // "0.30" and then 0.3.
            String outputString = String.format(Locale.US, "%.2f", totalamt);
            totalamt = Double.parseDouble(outputString);
            // Ids 12 and 15 give "12,15".
            totalstrs = convertStringArrayToString1(totalarr, ",");
            totalnames = convertStringArrayToString1(totalarr1, ",");

            totalpids = convertStringArrayToString1(totalarr3, ",");
            // Splitting on commas turns a name such as "A,B" into two entries.
            arrayList = new ArrayList<String>(Arrays.asList(totalnames.split(",")));
            arraylist1 = new ArrayList<String>(Arrays.asList(totalstrs.split(",")));

            showPackagesArrayList = new ArrayList<>();
            for (int i = 0; i < totalarr1.length; i++) {
                ShowPackages showPackages = new ShowPackages();
                showPackages.setPackname(totalarr1[i]);
                // Left-pads the price to a minimum width of seven: "199" becomes four spaces
                // followed by "199", and longer prices are unchanged.
                String Strlenth = String.format("%7s", totalarr2[i]).replace(' ', ' ');
                showPackages.setTotalamount(Strlenth);
                showPackagesArrayList.add(showPackages);
            }

            Toast.makeText(getContext(), "Selected: " + totalstrs, Toast.LENGTH_SHORT).show();

            flag = true;

        } else {

            // With nothing selected, the id and name strings are cleared and totalamt is left as
            // it was.
            totalstrs = "";
            totalnames = "";

            Toast.makeText(getContext(), "No Packages selected", Toast.LENGTH_LONG).show();
            flag = false;

        }
        return flag;
    }


    /**
     * Copies the one array into a new array of the same length and order; it does not join two
     * arrays.
     */
    protected String[] concatenateTwoArrays(String[] a1)
    {
        List<String> list = new ArrayList<String>();
        Collections.addAll(list, a1);
        String[] combined = list.toArray(new String[list.size()]);
        return combined;
    }
    /**
     * Appends each element followed by the delimiter, then drops the last character, which removes
     * a one-character delimiter. strArr must be non-empty: an empty array gives an end index of -1
     * and substring throws.
     */
    private static String convertStringArrayToString1(String[] strArr, String delimiter) {
        StringBuilder sb = new StringBuilder();
        for (String str : strArr)
            sb.append(str).append(delimiter);
        return sb.substring(0, sb.length() - 1);
    }
}
