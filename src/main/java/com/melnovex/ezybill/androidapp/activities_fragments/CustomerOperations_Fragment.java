/*
 * Shows one customer's details, which it takes from the fragment arguments, and acts as a menu
 * that opens payment, set-top-box, package, complaint, history and edit screens through
 * MainActivity.changeFragment. Each navigation passes the customer id onward as "custId", except
 * the map screen, which gets it as "altCustId". Location work takes two paths: either a maps
 * intent for the stored coordinates, or an update that POSTs the device's GPS position with
 * Volley. The edit button runs a SOAP call on an AsyncTask and opens the edit screen only when the
 * server returns status 0. onCreateView fills the shared fields that every listener,
 * updatelocation and the task read later, so it must run before any of them.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melnovex.ezybill.androidapp.GPSTracker;
import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.complexclasses.ExistingCustomer_Model;
import com.melnovex.ezybill.androidapp.model.EditCustomer_ResponseModel;
import com.melnovex.ezybill.androidapp.utils.EzybillApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The fields below hold the customer state unpacked once in onCreateView. Click listeners,
 * updatelocation and existingCustomer read these fields rather than the bundle, so their values
 * are only meaningful after onCreateView has run.
 */
public class CustomerOperations_Fragment extends Fragment {

    /**
     * URL is copied from LoginActivity.URL when the instance is created and is the SOAP endpoint
     * used by existingCustomer. NAMESPACE is used both for the request object and for the type
     * mapping, so the two stay consistent.
     */
    private final String NAMESPACE = "", URL = LoginActivity.URL;
    /**
     * The REST endpoint for location updates, built in the constructor from the SOAP URL.
     */
    String updateCustomerLocation_url;
    String restBaseUrl, authToken = LoginActivity.authToken;
    /**
     * The device position, sampled once in onCreateView. The pair 0.0, 0.0 means GPS could not
     * give a location, and updatelocation refuses to send in that case.
     */
    double lat, lang;
    /**
     * The SOAP action and operation name used by the existingCustomer task.
     */
    private final String SOAP_ACTION = "/existingCustomer", METHOD_NAME = "existingCustomer";
    /**
     * status is derived from int_status, not read from the bundle. account_number and mobileNO are
     * normalised to "NA" when missing.
     */
    private String custName, mobileNO, cafNo, status, billAddress, instAddress, account_number;
    private int altCustId, int_status, pinCode, reseller_id;
    Activity activity;
    LinearLayout invoice_btn, paymnts_btn, comaplints_btn, custoper_update;
    ImageView app_logo;
    MainActivity mainActivity;
    EditText userAnswer;
    /**
     * Read from the arguments. A value of 1 lets package operations open even for an online
     * customer.
     */
    public int addservice;

    double new_latitude, new_longitude;

    TextView tv_locate;
    GPSTracker gps;
    /**
     * The remarks typed in the location dialog. They are only read back in the success toast of
     * updatelocation.
     */
    String userans;

    /**
     * The customer's stored coordinates, kept as strings. Missing values are normalised to "0.0",
     * which the locate listener treats as "no location recorded".
     */
    private String cust_latitude, cust_longitude;

    /**
     * online comes from the arguments. statusCode and statusMessage hold the last location-update
     * response.
     */
    int online, statusCode;
    double pending_amount;
    String statusMessage;


    /**
     * Builds the REST base by removing "/wsController" from the SOAP URL and appending the
     * endpoint path. For example, a base ending in ".../wsController" becomes "...", and
     * "/customerRestservices/updateCustomerLocation" is added after it. String.replace removes
     * every occurrence of the text, not only the one at the end.
     */
    public CustomerOperations_Fragment() {
        restBaseUrl = LoginActivity.URL.replace("/wsController", "");
        updateCustomerLocation_url = restBaseUrl + "/customerRestservices/updateCustomerLocation";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.customeroperations_new, container, false);
        getActivity().setTitle("Customer Operations");
     /* To check device model */
        if (MainActivity.DeviceModel.equalsIgnoreCase("N910")) {
            // For the device model reported as "N910" the layout is drawn with a software layer.
            // The same model check also replaces maps, dialing and the custom location dialog
            // further down.
            layout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        activity = getActivity();

        mainActivity = (MainActivity) getActivity();

        // The position is read once, here. Moving the device after this point does not change lat
        // and lang, and updatelocation sends this sampled position.
        gps = new GPSTracker(getContext());

        // check if GPS enabled
        if (gps.canGetLocation()) {

            lat = gps.getLatitude();
            lang = gps.getLongitude();

        } else {
            // can't get location
            lat = 0.0;
            lang = 0.0;
        }


        TextView tv_lab_cafno = (TextView) layout.findViewById(R.id.custoper_tvlab_cafno);

        // useCRF equal to 0 labels the field "CRF No"; any other value labels it "CAF No". The
        // value shown is the cafNo argument in both cases.
        if (LoginActivity.useCRF == 0) {
            tv_lab_cafno.setText("CRF No");
        } else {
            tv_lab_cafno.setText("CAF No");
        }

        /* Get bundle data */
        Bundle bundle = getArguments();
        custName = bundle.getString("custName");
        // The customer id defaults to 0 when the key is absent. altCustId is what every downstream
        // screen receives as the customer id.
        altCustId = bundle.getInt("custId", 0);
        cafNo = bundle.getString("cafNo");
        // The "NA" default only applies when the key is absent. An empty string is mapped to "NA"
        // further down, so both cases reach the dial listener as the same sentinel.
        mobileNO = bundle.getString("mobileNO", "NA");
        reseller_id = bundle.getInt("reseller_id", 0);

        int_status = bundle.getInt("status", 0);
        billAddress = bundle.getString("billAdd");
        instAddress = bundle.getString("instAdd");
        account_number = bundle.getString("account_number");
        pinCode = bundle.getInt("pinCode", 0);
        pending_amount = bundle.getDouble("pending_amount", 0);
        online = bundle.getInt("online", 0);
        addservice = bundle.getInt("addservice", 0);
        cust_latitude = bundle.getString("lati");

        // A null, empty or "anyType{}" latitude becomes "0.0". This keeps Double.parseDouble in
        // the locate listener from failing on these values and makes them count as no stored
        // location.
        if (cust_latitude == null || cust_latitude.equals("") || cust_latitude.equalsIgnoreCase("anyType{}")) {
            cust_latitude = "0.0";
        }

        // The longitude goes through the same normalisation as the latitude.
        cust_longitude = bundle.getString("longi");
        if (cust_longitude == null || cust_longitude.equalsIgnoreCase("") || cust_longitude.equalsIgnoreCase("anyType{}")) {
            cust_longitude = "0.0";
        }

        /* Status */
        if (int_status == 0)
            this.status = "DEACTIVE";
        else
            this.status = "ACTIVE";

        /* TextViews */
        TextView txt_custName = (TextView) layout.findViewById(R.id.custoper_tv_custname);
        TextView txt_custId = (TextView) layout.findViewById(R.id.custoper_tv_custid);

        invoice_btn = (LinearLayout) layout.findViewById(R.id.custoper_btn_invoicehistory);
        paymnts_btn = (LinearLayout) layout.findViewById(R.id.custoper_btn_editcustomer_paymenthistory);
        comaplints_btn = (LinearLayout) layout.findViewById(R.id.custoper_btn_editcustomer_compalinthistory);

        TextView txt_mobileNO = (TextView) layout.findViewById(R.id.custoper_btn_mobileno);
        TextView txt_cafNo = (TextView) layout.findViewById(R.id.custoper_tv_cafno);
        TextView txt_status = (TextView) layout.findViewById(R.id.custoper_tv_status);
        TextView txt_billAdd = (TextView) layout.findViewById(R.id.custoper_tv_billadd);

        txt_billAdd.setSelected(true);

        TextView txt_pin = (TextView) layout.findViewById(R.id.custoper_tv_pin);


        TextView txt_custom_profile = (TextView) layout.findViewById(R.id.tv_custprof);

        // Long names are wrapped onto a second line
        if (this.custName.length() >= 20) {
            String custName1 = this.custName.substring(0, 18);
            String custName2 = this.custName.substring(18, this.custName.length());

            String custName3 = custName1 + "\n " + custName2;
            txt_custName.setText(custName3);
        } else {
            txt_custName.setText(this.custName);
        }

        // An empty mobile number becomes "NA", the sentinel the dial listener checks before
        // offering a call.
        if ("".equals(mobileNO)) {
            mobileNO = "NA";
        }

        // account_number is only normalised when it is null, while cafNo is shown as received.
        if (account_number == null) {
            account_number = "NA";
        }
        /* Set TextViews */
        txt_custId.setText(account_number);
        txt_mobileNO.setText(mobileNO);
        txt_cafNo.setText(cafNo);
        txt_status.setText(status);
        txt_billAdd.setText(billAddress);
        // The int is concatenated to a string, so an absent pinCode shows "0".
        txt_pin.setText(pinCode + "");


        /* Buttons */
        tv_locate = (TextView) layout.findViewById(R.id.tv_locate);

        LinearLayout paymentButton = (LinearLayout) layout.findViewById(R.id.custoper_btn_payment);

        custoper_update = (LinearLayout) layout.findViewById(R.id.custoper_update);

        // A hidemakepayment of 0 shows the payment button. Any other value hides it with
        // INVISIBLE, which keeps its space in the layout.
        if (LoginActivity.hidemakepayment == 0) {
            paymentButton.setVisibility(View.VISIBLE);
        } else {
            paymentButton.setVisibility(View.INVISIBLE);
        }

        // The payment screen gets the customer id, the reseller id and a reqOrigin tag naming this
        // screen.
        paymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment = null;
                /* Replace fragment */
                fragment = new CustomerMgmtActivity_MakePayment_Fragment();

               /* Bundle of data to send to next fragment */
                Bundle bundle = new Bundle();
                bundle.putInt("custId", altCustId);
                bundle.putString("reqOrigin", "CustomerOperations");
                bundle.putInt("reseller_id", reseller_id);
                fragment.setArguments(bundle);
                mainActivity.changeFragment(fragment, true);


            }
        });


        LinearLayout boxOpsButton = (LinearLayout) layout.findViewById(R.id.custoper_btn_boxoperations);

        // Box operations and package operations both open Customer_STB_Select_Fragment; the
        // "operationType" string tells the two apart.
        boxOpsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = null;
                /* Replace fragment */
                fragment = new Customer_STB_Select_Fragment();

                /* Bundle of data to send to next fragment */
                Bundle bundle = new Bundle();
                bundle.putInt("custId", altCustId);
                bundle.putString("operationType", "boxOperation");
                bundle.putString("reqOrigin", "CustomerOperations");
                fragment.setArguments(bundle);

                mainActivity.changeFragment(fragment, true);
            }
        });


        // The invoice and payment history screens receive the name under the lower-case key
        // "custname" and the id. The complaint history screen gets only the id.
        invoice_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment newFragment = new InvoiceHistory();

                Bundle b = new Bundle();
                b.putString("custname", custName);
                b.putInt("custId", altCustId);
                newFragment.setArguments(b);

                mainActivity.changeFragment(newFragment, true);
            }
        });

        paymnts_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment newFragment = new PaymentHistory();

                Bundle b = new Bundle();
                b.putString("custname", custName);
                b.putInt("custId", altCustId);

                newFragment.setArguments(b);
                mainActivity.changeFragment(newFragment, true);

            }
        });


        comaplints_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment newFragment = new ComapliantHistory();

                Bundle b = new Bundle();
                b.putInt("custId", altCustId);
                newFragment.setArguments(b);

                mainActivity.changeFragment(newFragment, true);


            }
        });


        // The locate link is shown only when LoginActivity.patch_information equals this exact
        // string; otherwise it is GONE. The listener below is attached either way.
        if (LoginActivity.patch_information.equals("1.4.13.2")) {
            tv_locate.setVisibility(View.VISIBLE);
        } else {
            tv_locate.setVisibility(View.GONE);
        }

        tv_locate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both strings were normalised in onCreateView, so a missing coordinate parses to
                // 0.0 here.
                double destLat = Double.parseDouble(cust_latitude);
                double destLong = Double.parseDouble(cust_longitude);


                // The customer is navigated to only when both coordinates are non-zero. A value of
                // exactly 0.0 on either axis counts as no stored location and leads to the update
                // flow instead.
                if (destLat != 0.0 && destLong != 0.0) {
                    // On the "N910" model the navigation is replaced by a message dialog saying
                    // maps cannot be loaded.
                    if (MainActivity.DeviceModel.equalsIgnoreCase("N910")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage("Maps cannot be loaded In POS Machines");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                        AlertDialog ale = builder.create();
                        ale.show();


                    } else {

                        // Opens a VIEW intent on a maps directions URL with the customer as the
                        // destination. Whichever installed app handles the URL receives it.
                        Intent navigation = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + destLat + "," + destLong));
                        getActivity().startActivity(navigation);
                    }
                } else {

                    // With no stored location, the "N910" model asks for confirmation and then
                    // calls updatelocation directly, sending the device position sampled in
                    // onCreateView.
                    if (MainActivity.DeviceModel.equalsIgnoreCase("N910")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("Update Location! ");
                        builder.setMessage("Are you you want to update the customer Location?")
                                .setCancelable(false)
                                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int id) {

                                        updatelocation();


                                        dialog.cancel();

                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, final int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog ale = builder.create();
                        ale.show();


                    } else {

                        // Other devices show a custom dialog with a remarks field and a customer
                        // summary. Its Yes button opens MapsFragmentlocupdate instead of posting a
                        // location from this screen.
                        LayoutInflater inflater = LayoutInflater.from(getContext()); //Custom Alert Dialog
                        final View remark_enter = inflater.inflate(R.layout.addcustlocation_dialolg, null);

                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
                        builder.setView(remark_enter);

                        userAnswer = (EditText) remark_enter.findViewById(R.id.get_remarks);


                        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/gothic_0.TTF");
                        userAnswer.setTypeface(typeface);
                        userAnswer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                userAnswer.setCursorVisible(true);
                            }
                        });

                        TextView txt_custName1 = (TextView) remark_enter.findViewById(R.id.custoper_tv_custname_popup);
                        TextView txt_custId1 = (TextView) remark_enter.findViewById(R.id.custoper_tv_custid_popup);
                        TextView txt_cafNo1 = (TextView) remark_enter.findViewById(R.id.custoper_tv_crf_popup);
                        TextView txt_addess = (TextView) remark_enter.findViewById(R.id.custoper_tv_address_popup);

                        txt_custName1.setText(custName);
                        txt_custId1.setText(account_number + "");
                        txt_cafNo1.setText(cafNo + "");
                        txt_addess.setText(billAddress + "");
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The remarks are captured into userans before navigating.
                                // updatelocation only reads them in its success toast.
                                userans = String.valueOf(userAnswer.getText());

                                Fragment newFragment = new MapsFragmentlocupdate();


                                // The bundle repeats the argument keys this fragment reads, except
                                // that the customer id goes under "altCustId" rather than
                                // "custId".
                                Bundle b = new Bundle();
                                b.putDouble("pending_amount", pending_amount);
                                b.putString("custName", custName);
                                b.putInt("altCustId", altCustId);
                                b.putString("cafNo", cafNo);
                                b.putString("mobileNO", mobileNO);
                                b.putInt("status", int_status);
                                b.putString("billAdd", billAddress);
                                b.putString("instAdd", instAddress);
                                b.putString("account_number", account_number);
                                b.putInt("pinCode", pinCode);
                                b.putInt("online", online);
                                b.putInt("addservice", addservice);
                                b.putInt("reseller_id", reseller_id);
                                b.putString("lati", cust_latitude);
                                b.putString("longi", cust_longitude);

                                mainActivity.changeFragment(newFragment, true);

                                newFragment.setArguments(b);


                            }

                        });

                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });
                        AlertDialog alertDialog1 = builder.create();
                        alertDialog1.show();
                    }
                }
            }
        });

        if (LoginActivity.patch_information.equals("1.4.13.2")) {
            custoper_update.setVisibility(View.VISIBLE);
        } else {
            custoper_update.setVisibility(View.INVISIBLE);
        }

        // Unlike the locate link, this button offers the update flow whether or not coordinates
        // are already stored. Both branches behave like the locate link's no-location branch.
        custoper_update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                if (MainActivity.DeviceModel.equalsIgnoreCase("N910")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Update Location! ");
                    builder.setMessage("Are you you want to update the customer Location?")
                            .setCancelable(false)
                            .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int id) {

                                    updatelocation();


                                    dialog.cancel();

                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, final int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog ale = builder.create();
                    ale.show();


                } else {

                    LayoutInflater inflater = LayoutInflater.from(getContext()); //Custom Alert Dialog
                    final View remark_enter = inflater.inflate(R.layout.addcustlocation_dialolg, null);

                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
                    builder.setView(remark_enter);

                    userAnswer = (EditText) remark_enter.findViewById(R.id.get_remarks);


                    Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/gothic_0.TTF");
                    userAnswer.setTypeface(typeface);
                    userAnswer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            userAnswer.setCursorVisible(true);
                        }
                    });

                    // The popup shows the name, CAF number and billing address. Here the
                    // account-number view is left unfilled.
                    TextView txt_custName1 = (TextView) remark_enter.findViewById(R.id.custoper_tv_custname_popup);
                    TextView txt_custId1 = (TextView) remark_enter.findViewById(R.id.custoper_tv_custid_popup);
                    TextView txt_cafNo1 = (TextView) remark_enter.findViewById(R.id.custoper_tv_crf_popup);
                    TextView txt_addess = (TextView) remark_enter.findViewById(R.id.custoper_tv_address_popup);

                    txt_custName1.setText(custName);
                    txt_cafNo1.setText(cafNo + "");
                    txt_addess.setText(billAddress + "");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            userans = String.valueOf(userAnswer.getText());

                            Fragment newFragment = new MapsFragmentlocupdate();


                            Bundle b = new Bundle();
                            b.putDouble("pending_amount", pending_amount);
                            b.putString("custName", custName);
                            b.putInt("altCustId", altCustId);
                            b.putString("cafNo", cafNo);
                            b.putString("mobileNO", mobileNO);
                            b.putInt("status", int_status);
                            b.putString("billAdd", billAddress);
                            b.putString("instAdd", instAddress);
                            b.putString("account_number", account_number);
                            b.putInt("pinCode", pinCode);
                            b.putInt("online", online);
                            b.putInt("addservice", addservice);
                            b.putInt("reseller_id", reseller_id);
                            b.putString("lati", cust_latitude);
                            b.putString("longi", cust_longitude);

                            mainActivity.changeFragment(newFragment, true);

                            newFragment.setArguments(b);


                        }

                    });

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                    AlertDialog alertDialog1 = builder.create();
                    alertDialog1.show();


                }
            }


        });


        LinearLayout packageOpsButton = (LinearLayout) layout.findViewById(R.id.custoper_btn_packageoperations);

        packageOpsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Package operations open for offline customers (online == 0), or for any customer
                // whose addservice flag is 1. For example, online 1 with addservice 0 shows the
                // alert instead.
                if (online == 0 || addservice == 1) {

                    Fragment fragment = null;
                    /* Replace fragment */
                    fragment = new Customer_STB_Select_Fragment();

                   /* Bundle of data to send to next fragment */
                    Bundle bundle = new Bundle();
                    // The pending amount is forwarded only on the package path, not on the
                    // box-operations path.
                    bundle.putDouble("pending_amount", pending_amount);
                    bundle.putInt("custId", altCustId);
                    bundle.putString("operationType", "packageOperation");
                    bundle.putString("reqOrigin", "CustomerOperations");
                    fragment.setArguments(bundle);

                    mainActivity.changeFragment(fragment, true);

                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(),
                            R.style.MyDialogTheme);
                    alertDialog.setMessage("Package operations not avalaible for online customer");
                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.create().show();
                }

            }
        });


        LinearLayout complaintOpsButton = (LinearLayout) layout.findViewById(R.id.custoper_btn_complaintoperations);
        complaintOpsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = null;
                /* Replace fragment */
                fragment = new Complaint_Operations_Fragment();

                /* Bundle of data to send to next fragment */
                Bundle bundle = new Bundle();
                bundle.putInt("reseller_id", reseller_id);
                bundle.putInt("custId", altCustId);
                bundle.putString("custName", custName);
                bundle.putString("reqOrigin", "CustomerOperations");
                fragment.setArguments(bundle);
                mainActivity.changeFragment(fragment, true);
            }
        });


        LinearLayout editCustomerButton = (LinearLayout) layout.findViewById(R.id.custoper_btn_editcustomer);

        editCustomerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click starts a new existingCustomer task. The task fetches the customer
                // record first, and the edit screen opens only after the server reports success.
                new existingCustomer().execute();
            }
        });

        txt_mobileNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (MainActivity.DeviceModel.equalsIgnoreCase("N910")) {


                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage("Sorry,this feature is not supported by this device " + "").setTitle("Unsupported Operation!");
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    // Dialing is offered only for a real number; "NA" covers both a missing and an
                    // empty number. ACTION_DIAL opens the dialer with the number filled in and
                    // needs no call permission.
                    if (!mobileNO.equalsIgnoreCase("NA")) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(),
                                R.style.MyDialogTheme);
                        alertDialog.setMessage("Are you sure you want to call this customer?").setTitle("Call confirmation!");
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    String phone_no = "tel:" + mobileNO;
                                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                    callIntent.setData(Uri.parse(phone_no));
                                    startActivity(callIntent);
                                } catch (Exception e) {
                                    Toast.makeText(getActivity(), "There is problem trying to make a call in this mobile.", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        alertDialog.create().show();

                    } else {
                        Toast.makeText(getActivity(), "Customer doesn't have mobile number.", Toast.LENGTH_LONG).show();
                    }
                }


            }
        });

        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides any soft keyboard attached to this fragment's window once the activity exists.
        // getView() is non-null here because onCreateView has already returned the layout.
        InputMethodManager inputManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * POSTs the device position sampled in onCreateView as the customer's location. It stops early
     * with a toast when both coordinates are 0.0, shows a progress dialog, and on success pops
     * this fragment off the back stack.
     */
    public void updatelocation() {

        if (lat == 0.0 && lang == 0.0) {
            Toast.makeText(getContext(), "Current location not available.", Toast.LENGTH_SHORT).show();
            return;
        }

        final ProgressDialog dialog = ProgressDialog.show(getContext(), "", "Loading...Please wait...");
        dialog.show();

        // POST request sending the current location of the customer
        StringRequest stringRequest = new StringRequest(Request.Method.POST, updateCustomerLocation_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try{
                            Log.e("updste :", response);

                            // The dialog is dismissed before parsing, so a malformed response
                            // still leaves no spinner on screen.
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            JSONObject jsonObject = new JSONObject(response);
                    /*Part -1  GET STATUS_CODE AND STATUS_MESSAGE */
                            statusCode = jsonObject.getInt("status_code");
                            statusMessage = jsonObject.getString("status_msg");


                            if (statusCode == 0) {
                                getFragmentManager().popBackStack();
                                Toast.makeText(getContext(), "Location updated successfully\nCustomername :" + custName + "\nCaf No. :" + cafNo + "\nRemarks :" + userans, Toast.LENGTH_LONG).show();

                            } else if (statusCode == 1) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

                                // Alert Box
                                alertDialog.setMessage("No records !").setTitle(statusMessage + "!");
                                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                alertDialog.create().show();

                            } else if (statusCode == 2) {
                                Toast.makeText(getActivity(), statusMessage + ": Contact Support", Toast.LENGTH_LONG).show();


                            }

                        } catch(Exception e){
                            e.printStackTrace();
                        }



                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("error:", error.toString());

                        if (dialog != null) {

                            dialog.dismiss();
                        }
                        Toast.makeText(getContext(), "Failed.", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();

                params.put("authtoken", LoginActivity.authToken);
                params.put("dealer_id", String.valueOf(LoginActivity.dealerId));
                // lat and lang are read once in onCreateView from the GPS tracker. They are 0.0
                // when location could not be obtained, and in that case no request is sent.
                params.put("latitude", String.valueOf(lat));
                params.put("longitude", String.valueOf(lang));
                params.put("customer_id", String.valueOf(altCustId));

                // the auth token is kept out of the log
                Map<String, String> loggedParams = new HashMap<String, String>(params);
                loggedParams.remove("authtoken");
                Log.e("req:", loggedParams.toString());

                return params;
            }
        };

        // The timeout is 100000 ms with Volley's default retry count and backoff, so a timed-out
        // POST may be sent again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        // The request goes on the application-wide queue, and Volley delivers both listeners on
        // the main thread.
        EzybillApplication.getInstance().addToRequestQueue(stringRequest);


    }

    /**
     * Fetches the full customer record over SOAP off the main thread, then on the main thread
     * either opens Edit_Customer_Info with the parsed record or toasts the server message.
     */
    private class existingCustomer extends AsyncTask<String, Void, String> {

        /**
         * The progress dialog is created and shown in the field initializer, when the task is
         * constructed on the UI thread. onPreExecute then calls show again.
         */
        ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "Getting details, Please wait...");

        @Override
        protected void onPreExecute() {
            dialog.show();
        }


        @Override
        protected String doInBackground(String... strings) {

            // result stays null on any failure, and onPostExecute then only dismisses the dialog.
            String result = null;

            try {

                ExistingCustomer_Model creatingCustomer = new ExistingCustomer_Model();


                creatingCustomer.authToken = LoginActivity.authToken;

                // Both customerId and accountNumber are filled from altCustId. The account_number
                // field of this fragment is not sent.
                creatingCustomer.customerId = altCustId;
                creatingCustomer.accountNumber = String.valueOf(altCustId);
                creatingCustomer.cafNumber = cafNo;

                // The property name is the parameter name the service sees, so it must keep this
                // exact spelling.
                PropertyInfo pi = new PropertyInfo();
                pi.setName("customereModel");
                pi.setValue(creatingCustomer);
                pi.setType(creatingCustomer.getClass());

                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                request.addProperty(pi);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);

                // Registers the model class under "ExistingCustomer_Model" so the envelope can
                // serialise it as that type.
                envelope.addMapping(NAMESPACE, "ExistingCustomer_Model", new ExistingCustomer_Model().getClass());

                // The SOAP call uses a 60000 ms timeout, separate from the Volley timeout used for
                // location updates.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 60000);


                //this is the actual part that will call the webservice
                try {
                    // With debug on, the transport keeps the raw response text in responseDump.
                    androidHttpTransport.debug = true;
                    androidHttpTransport.call(SOAP_ACTION, envelope);
                    String dump = androidHttpTransport.responseDump;
                    // Get the SoapResult from the envelope body.
                    result = envelope.getResponse().toString();
                } catch (XmlPullParserException e) {
                    Log.e("ActivityExc:", e.toString());
                } catch (Exception e) {
                    Log.e("ActivityExc:", e.toString());
                }

            } catch (Exception ex) {
                ex.printStackTrace();

            }
            return result;
        }

        /**
         * Runs on the UI thread. A null result only closes the dialog, so a failed call shows no
         * message.
         */
        protected void onPostExecute(String result) {
            try {

                if (dialog != null) {
                    dialog.dismiss();
                }


                if (result != null) {

                    EditCustomer_ResponseModel editCustomer_responseModel = new EditCustomer_ResponseModel(result);
                    /*status code and message*/
                    int successStatus = editCustomer_responseModel.getStatusCode();
                    final String resultMsg = editCustomer_responseModel.getStatusMessage();

                    // Status 0 opens the edit screen with the id and the parsed model as a
                    // Parcelable under "editdata". Any other status toasts the server message.
                    if (successStatus == 0) {
                        Edit_Customer_Info edit_customer_info = new Edit_Customer_Info();

                        // set Fragmentclass Arguments
                        Bundle bundle = new Bundle();
                        bundle.putInt("customerId", altCustId);
                        bundle.putParcelable("editdata", editCustomer_responseModel);

                        edit_customer_info.setArguments(bundle);

                        mainActivity.changeFragment(edit_customer_info, true);

                    } else {

                        Toast.makeText(getActivity(), "" + resultMsg, Toast.LENGTH_SHORT).show();

                    }

                }

            } catch (Exception e) {

                // A failure while parsing or navigating dismisses the dialog again and prints the
                // stack trace, with no message to the user.
                dialog.dismiss();
                e.printStackTrace();
            }
        }

    }

}
