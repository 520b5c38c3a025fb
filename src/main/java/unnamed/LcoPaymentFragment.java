/*
 * Lets the logged-in user enter an amount and opens a payment web view fragment with it, while
 * showing the user's name and a deposit balance read from static fields of other screens. The pay
 * button parses the typed amount and switches fragments through the hosting MainActivity only when
 * the amount is above zero. Separately, generateTranscationNumber posts the stored auth token to a
 * REST endpoint built from the login URL. On status 0 it stores the returned transaction number in
 * the static tokennumber field, and on status 1 it shows the server's message in an alert.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.melnovex.ezybill.androidapp.activities_fragments.Payment_Webview_Frag;
import com.melnovex.ezybill.androidapp.utils.EzybillApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LcoPaymentFragment extends Fragment {
    View v;
    EditText lcopayments_amount;
    Button btn_paynow;
    TextView tv_lco_name, tv_wallet_name;
    String amt;
    float amta;
    String statusmessage;
    int statuscode;
    String channels_info;
    /**
     * Static, so the transaction number from the last successful generateTranscationNumber call is
     * shared across all instances and stays null until one succeeds.
     */
    public static String tokennumber;

   /**
    * Computed when the fragment is constructed, so LoginActivity.loginUrl must already be set;
    * every "/wsController" occurrence is removed, and the REST path is then appended to what
    * remains.
    */
   String restBaseUrl=LoginActivity.loginUrl.replace("/wsController","");
    String url=restBaseUrl+"/employeeRestServices/generateTranscationNumber";

    MainActivity mainActivity;
    Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_lco_topup, container, false);
        // Rendering switches to software layers only for this one device model; every other model
        // keeps the default layer type.
        if(MainActivity.deviceModel.equalsIgnoreCase("N910")){
            v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        lcopayments_amount = (EditText) v.findViewById(R.id.lcopayments_amount);
        btn_paynow = (Button) v.findViewById(R.id.btn_paynow);
        tv_lco_name = (TextView) v.findViewById(R.id.tv_lco_name);
        tv_wallet_name = (TextView) v.findViewById(R.id.tv_wallet_amount);
        tv_lco_name.setText(LoginActivity.username);
        // Shows whatever DashboardFragment last stored, so the balance is not refreshed here.
        tv_wallet_name.setText(AppConstants.currencySymbol + " " + DashboardFragment.lcoDepositAmount);
        activity = getActivity();
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // MainActivity.
        mainActivity = (MainActivity) activity;

        btn_paynow.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fonts/gothic_0.TTF"));
        lcopayments_amount.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fonts/gothic_0.TTF"));

        btn_paynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The raw text, not the parsed float, is what gets forwarded, so "12.50" is passed
                // on exactly as typed.
                amt = lcopayments_amount.getText().toString();
                try{
                    amta = Float.parseFloat(amt);
                }catch(NumberFormatException e) {
                    // Empty or non-numeric input such as "abc" becomes 0 and is then rejected as
                    // invalid.
                    amta = 0;
                }
                // Zero and negatives such as "-5" fall through to the toast; "12.5" parses to 12.5
                // and proceeds.
                if(amta>0){
                    Bundle bundle = new Bundle();
                    Fragment paymentWebViewFragment = new Payment_Webview_Frag();
                    // The payment fragment reads the amount under the key "gzs".
                    bundle.putString("gzs", amt);
                    mainActivity.showFragment(paymentWebViewFragment,true);
                    paymentWebViewFragment.setArguments(bundle);
                }else {
                    Toast.makeText(getContext(), "Enter Valid Amount", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return  v;
    }


    public void generateTranscationNumber() {
        // ProgressDialog.show already displays the dialog; the callbacks below capture this local
        // to dismiss it.
        ProgressDialog dialog = ProgressDialog.show(getContext(), "", "Loading...Please wait...");
        dialog.show();
        StringRequest jsonObjSearch =
                new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            JSONObject jsonObject = new JSONObject(response);

                            // A missing or non-integer status_code throws JSONException, which the
                            // catch below only prints.
                            statuscode = jsonObject.getInt("status_code");

                            statusmessage = jsonObject.getString("status_msg");

                            // Only status 0 updates tokennumber; the previous value stays on any
                            // other code.
                            if (statuscode == 0) {

                                tokennumber = jsonObject.getString("transactionNumber");

                            }
                            // Status codes other than 0 and 1 produce no visible result.
                            if (statuscode == 1) {
                                // show the failure message returned by the server
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());


                                builder.setMessage(statusmessage + "!").
                                        setTitle(" Failed ");

                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Here dialog is the alert's DialogInterface parameter,
                                        // which shadows the outer progress dialog.
                                        dialog.cancel();
                                        dismissDialog();
                                    }

                                    private void dismissDialog() {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alert11 = builder.create();
                                alert11.show();


                            }


                        } catch (Exception e) {
                            // JSON parse failures are swallowed after the progress dialog has
                            // already been dismissed, so the user sees nothing.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("error:", error.toString());
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Network errors, timeouts and HTTP error statuses all end here with the
                        // same generic toast.
                        Toast.makeText(getContext(), "Failed.", Toast.LENGTH_SHORT).show();
                    }
                }
                ) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("authToken", LoginActivity.authToken);
                        return params;
                    }

                };

        // Sets a 10-second initial timeout while keeping Volley's default retry count and backoff
        // multiplier.
        jsonObjSearch.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request is queued on the application-wide queue, and the callbacks run later on the
        // main thread.
        EzybillApplication.getInstance().addToRequestQueue(jsonObjSearch);
    }
}
