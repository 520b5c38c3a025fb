/*
 * Shows a list of payment gateway transactions that a server returns, filtered by a payment status
 * chosen in a spinner. onCreateView inflates the layout and builds the endpoint URL from baseUrl
 * plus a value read through EndpointResolver. It then wires the spinner, whose selection calls
 * loadTransactions. loadTransactions posts a Volley request carrying the login token, the dealer
 * id and a numeric status code. On status_code 0 the reply's paymentresult array becomes
 * PaymentTransaction rows shown in the ListView with a count; on 1 an alert shows the server
 * message, and transport errors go to showError.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;
import com.melnovex.ezybill.androidapp.utils.EzybillApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PgTransactionFragment extends Fragment {
    // variable declarations
    public View rootView;
    /**
     * transactionUrl is assigned once in onCreateView and read by every loadTransactions call;
     * statusCode, statusMsg and paymentResult hold the most recent server reply.
     */
    public String transactionUrl, statusMsg, paymentResult, selectedStatus;
    public ListView transactionList;
    public int statusCode;
    public PaymentTransaction currentTransaction;
    public TextView totalCountText;
    /**
     * The three lists are replaced with new empty lists on each successful reply; transactions is
     * the list handed to the adapter.
     */
    public ArrayList<PaymentTransaction> transactions, secondaryTransactions, tertiaryTransactions;
    public NetworkInfo activeNetworkInfo = null;
    public Spinner statusSpinner;
    /**
     * Computed when the fragment object is constructed, so LoginActivity.loginUrl must already be
     * set; a login URL ending in host/app/wsController gives host/app.
     */
    public String baseUrl = LoginActivity.loginUrl.replace("/wsController","");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pg_transaction, container, false);

        // checking for device model and using software layer rendering on N910
        if(MainActivity.deviceModel.equalsIgnoreCase("N910"))
        {
            // Software rendering is applied to this fragment's view only when the device model
            // matches, ignoring case.
            rootView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }

        // url via config store
        try {
            // If reading the "pgtl" property throws IOException, the trace is printed and
            // transactionUrl keeps its previous value.
            transactionUrl = baseUrl + EndpointResolver.readProperty("pgtl",getContext());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // getting ui elements
        totalCountText = rootView.findViewById(R.id.pgtrans_total_counts);
        transactionList = rootView.findViewById(R.id.lv_pgtransactions);

        // Called for its side effect of refreshing activeNetworkInfo; the returned flag is not
        // consulted before loading.
        checkNetworkConnection();

        // creating spinner list items and adding spinner adapter to load
        // transactions on the basis of selected payment status
        statusSpinner = rootView.findViewById(R.id.pg_spinner);
        // These labels must match the strings compared in getParams, which maps each one to a
        // payment_status code.
        List<String> statusList = new ArrayList<>();
        statusList.add("All");
        statusList.add("Success");
        statusList.add("Fail");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, statusList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statusSpinner.setAdapter(dataAdapter);
        // Android reports the spinner's initial selection once it is laid out, so the "All" list
        // loads without any user action.
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedStatus = parent.getItemAtPosition(position).toString();
                loadTransactions(selectedStatus);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return rootView;
    }

    // method to load transactions
    public void loadTransactions(String status) {
        // send a request to server
        final ProgressDialog progressDialog = ProgressDialog.show(getContext(), "", "Loading...Please wait...");
        progressDialog.show();
        // Volley delivers the listener on the main thread, which lets onResponse update views
        // directly.
        Request<String> stringRequest = new StringRequest(Request.Method.POST, transactionUrl, new Response.Listener<String>() {
            @RequiresApi(api = 24)
            @Override
            public void onResponse(String response) {
                try {
                    // response from server
                    Log.e("getpgtransaction:", response);
                    // dismissing progress dialog if shown
                    if (progressDialog != null) {
                        // The dialog is dismissed before parsing, so a parse failure caught below
                        // does not leave it on screen.
                        progressDialog.dismiss();
                    }

                    // Any JSON error here or in the loop jumps to the final catch, which only
                    // prints the trace and leaves the current list and count unchanged.
                    JSONObject object = new JSONObject(response);

                    // parsing response from server when got
                    statusCode = object.getInt("status_code");
                    statusMsg = object.getString("status_msg");
                    // status_code 0 means success and 1 means failure with an alert; any other
                    // value shows nothing beyond the dismissed dialog.
                    if (statusCode == 0) {
                        paymentResult = object.getString("paymentresult");
                        // paymentresult arrives as a string holding JSON array text, so it is read
                        // with getString and parsed a second time.
                        JSONArray jsonArray = new JSONArray(paymentResult);
                        transactions = new ArrayList<>();
                        secondaryTransactions = new ArrayList<>();
                        tertiaryTransactions = new ArrayList<>();
                        // Each array element becomes one PaymentTransaction, appended in the order
                        // the server sent them.
                        for (int j = 0; j < jsonArray.length(); j++) {
                            currentTransaction = new PaymentTransaction();
                            JSONObject singleObject = jsonArray.getJSONObject(j);
                            // getInt also accepts a numeric string such as "42", converting it to
                            // 42.
                            currentTransaction.setPaymentId(singleObject.getInt("paymentid"));
                            int s = Integer.parseInt(singleObject.getString("paymentid"));
                            currentTransaction.setPayDate(singleObject.getString("paydate"));
                            currentTransaction.setAmount(singleObject.getString("amount"));
                            currentTransaction.setTransactionNo(singleObject.getString("transactionno"));
                            currentTransaction.setMode(singleObject.getString("mode"));
                            // Android's JSONObject returns a JSON null through getString as the
                            // text "null", which is replaced by "NA" for display.
                            if (singleObject.getString("transaction_id") == null || singleObject.getString("transaction_id").equalsIgnoreCase("null")) {
                                currentTransaction.setTransactionId("NA");
                            } else {
                                currentTransaction.setTransactionId(singleObject.getString("transaction_id"));
                            }
                            if (singleObject.getString("status") == null) {
                                currentTransaction.setStatus("NA");
                            } else {
                                currentTransaction.setStatus(singleObject.getString("status"));
                            }
                            currentTransaction.setResponseMsg(singleObject.getString("responsemsg"));
                            currentTransaction.setTransactionType(singleObject.getString("transaction_type"));
                            currentTransaction.setDisplayName(singleObject.getString("displayname"));
                            currentTransaction.setCreatedDate(singleObject.getString("createddate"));
                            currentTransaction.setTries(singleObject.getString("tries"));

                            // Every key read in this loop must exist; a single missing key throws
                            // and discards the whole reply, not just that row.
                            currentTransaction.setDistributorCode(singleObject.getString("distributor_code"));
                            currentTransaction.setSubdistributorCode(singleObject.getString("subdistributor_code"));
                            currentTransaction.setName(singleObject.getString("name"));
                            currentTransaction.setCode(singleObject.getString("code"));
                            currentTransaction.setLcoCode(singleObject.getString("lco_code"));
                            currentTransaction.setBusinessName(singleObject.getString("business_name"));
                            currentTransaction.setMobileNo(singleObject.getString("mobile_no"));
                            currentTransaction.setEmail(singleObject.getString("email"));
                            transactions.add(currentTransaction);

                        }

                        // The adapter and the count both use the same list, so three parsed
                        // objects show three rows and "Total Count: 3".
                        TransactionAdapter transactionAdapter = new TransactionAdapter(getActivity(), R.layout.row_pgtransaction, transactions);
                        transactionList.setAdapter(transactionAdapter);

                        // setting total counts
                        totalCountText.setText("Total Count: " + transactions.size());

                    }
                    if (statusCode == 1) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
                        // The server's status_msg is shown with "!" appended under a " Failed "
                        // title.
                        builder1.setMessage(statusMsg + "!"

                        ).setTitle(" Failed ").
                                setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.cancel();
                                                progressDialog.dismiss();

                                            }
                                        }
                                );
                        AlertDialog alert11 = builder1.create();
                        alert11.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, error -> showError(progressDialog, error)) {
            // setting parameters
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the POST body and sends these entries
                // form-encoded.
                Map<String, String> params = new HashMap<>();
                params.put("authtoken", LoginActivity.authToken);
                params.put("dealer_id", String.valueOf(LoginActivity.dealerId));

                // Labels are compared ignoring case: All sends -1, Success sends 1 and Fail sends
                // 2; any other label leaves payment_status out of the body.
                if (status.equalsIgnoreCase("All")) {
                    params.put("payment_status", "-1");
                } else if (status.equalsIgnoreCase("Fail")) {
                    params.put("payment_status", "2");
                } else if (status.equalsIgnoreCase("Success")) {
                    params.put("payment_status", "1");
                }

                return params;
            }
        };
        // Timeout is 100000 ms with one retry and a backoff multiplier of 1.0, so the retry also
        // waits 100 s and an error can take about 200 s to arrive.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0F));

        // The request goes to the application-wide queue and its result arrives later through the
        // listener or showError.
        EzybillApplication.getInstance().addToRequestQueue(stringRequest);
    }

    // check network connection
    public final boolean checkNetworkConnection() {
        // getActivity must be non-null here, which holds when called from onCreateView while the
        // fragment is attached.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // Returns true whenever any active network is reported, without checking whether it is
        // actually connected.
        return activeNetworkInfo != null;
    }

    // show error in case of any error
    private void showError(ProgressDialog progressDialog, VolleyError error) {
        // The error is only logged; the user sees a generic "Failed." toast, and the list keeps
        // whatever it showed before.
        Log.d("error:", error.toString());
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Toast.makeText(getContext(), "Failed."
                , Toast.LENGTH_SHORT).show();
    }

}
