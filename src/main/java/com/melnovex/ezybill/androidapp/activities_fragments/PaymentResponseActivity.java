/*
 * Shows the outcome of a payment by posting the logged-in employee and dealer ids to a transaction
 * endpoint and filling the result screen from the reply. onCreate builds the endpoint URL, binds
 * the views, gives the back button a default target and then calls fetchTransactionDetails. That
 * method queues one Volley JSON request, and its success listener branches on status_code. Code 0
 * fills the views and rebinds the button, 1 shows a dialog that leaves for MainActivity, and above
 * 1 shows a dialog that keeps the user here. Every navigation starts MainActivity with an int
 * extra "frgToLoad" and then finishes this activity.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.utils.EzybillApplication;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.EndpointResolver;
import unnamed.BaseActivity;

public class PaymentResponseActivity  extends BaseActivity {
    public Activity activity;
    public MainActivity mainActivity;
    /**
     * Evaluated when the activity is constructed, so LoginActivity.loginUrl must already be set.
     * Every "/wsController" in it is removed, e.g. "host/app/wsController" becomes "host/app", and
     * the endpoint path read in onCreate is appended to that.
     */
    public String baseUrl= LoginActivity.loginUrl.replace("/wsController","");
    public String transactionUrl;
    public String transactionStatus;
    public TextView transactionIdView,paidAmountView,refIdView,statusView,namesView;
    public Button backButton;
    public ImageView statusImage;
    public Fragment fragment = null;
    public int statusCode;
    public String responseDetails,statusMsg, errorMessage = null;
    public PaymentResponseActivity()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_response);
        try {
            // The endpoint path comes from the property named "ctransac". If reading it throws
            // IOException, only the stack trace is printed, and transactionUrl keeps its prior
            // value (null on a fresh instance) when the request is built.
            transactionUrl = baseUrl + EndpointResolver.readProperty("ctransac", getApplicationContext());
        } catch (IOException e) {
            e.printStackTrace();
        }
        statusImage=(ImageView)findViewById(R.id.igv_sf);
        statusView=(TextView)findViewById(R.id.tv_status); refIdView=(TextView)findViewById(R.id.tv_refid);
        backButton=(Button)findViewById(R.id.btn_backtodash);
        Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/gothic_0.TTF");
        backButton.setTypeface(tf);
        // Default target set before the request is sent, so the button already works while loading
        // or after an error. A status-0 reply replaces this listener. frgToLoad 0 is the dashboard
        // value the rest of the file treats as success.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaymentResponseActivity.this, MainActivity.class);
                intent.putExtra("frgToLoad",0);
                startActivity(intent);

                finish();
            }
        });
        namesView=(TextView)findViewById(R.id.tv_names);
        transactionIdView=(TextView)findViewById(R.id.tv_transacid);
        paidAmountView=(TextView)findViewById(R.id.tv_paidamount);
        // Must run after every view lookup above, because the response listener writes to these
        // fields.
        fetchTransactionDetails();
    }

    public void fetchTransactionDetails() {
        // Declared final so the response, error and dialog listeners below can dismiss it.
        final ProgressDialog progressDialog = ProgressDialog.show(PaymentResponseActivity.this, "", "Loading...Please wait...");
        progressDialog.show();

        // Request body: ids are converted with String.valueOf, customer_id is always the string
        // "0", and auth_key is sent as a fixed string.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("employee_id", String.valueOf(LoginActivity.employeeId));
        hashMap.put("dealer_id", String.valueOf(LoginActivity.dealerId));
        hashMap.put("customer_id", String.valueOf(0));
        hashMap.put("auth_key", "AUTH_KEY_PLACEHOLDER");

        // Volley sends this as a POST because a non-null JSON body is given. The success listener
        // receives the parsed reply and the error listener receives network or HTTP failures.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(transactionUrl, new JSONObject(hashMap),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // Logs the whole reply at error level under the tag
                            // "Lco_transaction:".
                            Log.e("Lco_transaction:", String.valueOf(response));
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            // A missing status_code or status_msg makes getInt/getString throw
                            // JSONException, which jumps to the catch below and skips all
                            // branches.
                            JSONObject jsonResponse = new JSONObject(String.valueOf(response));
                            statusCode = jsonResponse.getInt("status_code");
                            statusMsg = jsonResponse.getString("status_msg");
                            if(statusCode==0) {
                                // response_details is read as a string and parsed again as its own
                                // JSON object, so the transaction fields sit one level down.
                                responseDetails = jsonResponse.getString("response_details");
                                jsonResponse = new JSONObject(responseDetails);

                                String transactionno = jsonResponse.getString("transactionno");
                                String responsemsg = jsonResponse.getString("responsemsg");
                                String amount = jsonResponse.getString("amount");
                                String status = jsonResponse.getString("status");
                                String firstName = jsonResponse.getString("first_name");
                                String lastName = jsonResponse.getString("last_name");
                                // Only the three exact spellings count as success. Any other
                                // value, including a different letter case such as "Success",
                                // shows the failure image and takes the failure branch below.
                                if(status.equals("Txn Success")||status.equals("success")||status.equals("TXN_SUCCESS"))
                                {
                                    statusImage.setImageDrawable(getResources().getDrawable(R.drawable.transacsuccess));
                                }
                                else
                                {
                                    statusImage.setImageDrawable(getResources().getDrawable(R.drawable.transacfail));
                                }
                                if (status.equals("TXN_SUCCESS") || status.equals("success") || status.equals("Txn Success")) {
                                    statusView.setText("Success");
                                    transactionStatus = "Success";
                                    // With amount "500" and transactionno "T1" this reads
                                    // "...Payment amount - " + currency symbol + "500,Reference
                                    // No. - T1."
                                    refIdView.setText("Dear customer,your transaction has been completed.\nPayment amount - " + AppConstants.currencySymbol + amount + ",Reference No. - " + transactionno + ".");

                                    // Sends the user to the same target as the default listener.
                                    // It is rebound only so that the success branch sets its own
                                    // target explicitly.
                                    backButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(PaymentResponseActivity.this, MainActivity.class);
                                            intent.putExtra("frgToLoad",0);
                                            startActivity(intent);

                                            finish();
                                        }
                                    });

                                }

                                else
                                {

                                    statusView.setText("Fail");
                                    transactionStatus = "Fail";
                                    // E.g. responsemsg "Insufficient balance" gives "Your
                                    // Transaction is Fail,due to  Insufficient balance".
                                    refIdView.setText("Your Transaction is " + transactionStatus + ",due to  " + responsemsg);
                                    backButton.setText("Back to Payment");
                                    statusImage.setImageDrawable(getResources().getDrawable(R.drawable.transacfail));


                                    // frgToLoad 1 sends the user back to the payment screen
                                    // instead of the dashboard.
                                    backButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(PaymentResponseActivity.this, MainActivity.class);
                                            intent.putExtra("frgToLoad",1);
                                            startActivity(intent);

                                            finish();
                                        }
                                    });
                                }
                                // The names are joined with no separator, so first_name "X" and
                                // last_name "Y" show as "XY".
                                namesView.setText(firstName+lastName);
                                paidAmountView.setText(AppConstants.currencySymbol+amount);
                                transactionIdView.setText(transactionno);

                            }
                            // The three status checks are separate ifs, but their ranges don't
                            // overlap. A negative status_code matches none, so the progress dialog
                            // is dismissed and the screen stays unfilled.
                            if (statusCode==1) {


                                androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(PaymentResponseActivity.this);
                                alertDialogBuilder.setTitle("No  Details Found").setMessage(statusMsg + "!");
                                alertDialogBuilder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // if this button is clicked, close

                                                dialog.cancel();
                                                // The progress dialog was already dismissed when the
                                                // reply arrived. This call only repeats that before
                                                // leaving for the payment screen.
                                                progressDialog.dismiss();
                                                Intent intent = new Intent(PaymentResponseActivity.this, MainActivity.class);
                                                intent.putExtra("frgToLoad",1);
                                                startActivity(intent);

                                                finish();
                                            }
                                        }
                                );
                                // create alert dialog
                                androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();

                                // show it
                                alertDialog.show();
                            }
                            if (statusCode > 1)
                            {
                                // Uses the platform AlertDialog, not the AndroidX one used
                                // elsewhere. Here status_msg is the title and the fixed text is
                                // the message.
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PaymentResponseActivity.this);

                                alertDialogBuilder.setMessage("Connectivity Error ").setTitle(statusMsg + "!");

                                alertDialogBuilder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            // OK only closes the dialog. The user stays here, and
                                            // the back button keeps its default dashboard target.
                                            public void onClick(DialogInterface dialog, int id) {
                                                // if this button is clicked, close

                                                dialog.cancel();
                                                progressDialog.dismiss();
                                            }
                                        }
                                );
                                // create alert dialog
                                AlertDialog alertDialog = alertDialogBuilder.create();

                                // show it
                                alertDialog.show();
                            }
                        }
                        catch(Exception e){e.printStackTrace();
                            // Reached for any exception thrown while parsing or updating views.
                            // Views set before the throw keep their new values, and the button
                            // keeps whichever listener was last set.
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Error :paymentresponse  !", Toast.LENGTH_SHORT).show();}

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Called for network failures, timeouts and error HTTP statuses. None of
                        // the result views are filled in this case.
                        VolleyLog.e("Error: ", error.getMessage());
                        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(PaymentResponseActivity.this);
                        alertDialogBuilder.setTitle("").setMessage("Error :paymentresponse  !");
                        alertDialogBuilder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // if this button is clicked, close

                                        dialog.cancel();
                                        progressDialog.dismiss();
                                    }
                                }
                        );
                        // create alert dialog
                        androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();

                        // show it
                        alertDialog.show();
                        // Dismisses the progress dialog as soon as the error dialog appears, so
                        // the dismissal in the OK handler only repeats it.
                        progressDialog.dismiss();

                    }
                });
        // The application-wide queue runs the request off the main thread, and Volley delivers
        // both listeners back on the main thread, which lets them touch views directly.
        EzybillApplication.getInstance().addToRequestQueue(jsonObjectRequest);


    }

    @Override
    public void onBackPressed() {

        // The system back action is swallowed. The only way off this screen is the button, which
        // leads to the dashboard unless a status-0 response sets another target.
        Toast.makeText(getApplicationContext(), "Click on Back to dashboard button !", Toast.LENGTH_SHORT).show();
    }
}
