/*
 * Runs a screen with a pair tab and an unpair tab: pairing sends a serial number with a VC number,
 * and unpairing sends a serial number alone, each as a SOAP request. onCreateView picks the
 * visible tab from the LoginActivity flags and wires the buttons. Each button hides the keyboard,
 * refreshes activeNetworkInfo through isNetworkAvailable, checks its fields and asks for
 * confirmation before starting its AsyncTask. The task sends LoginActivity.authToken with the
 * field text to LoginActivity.URL and returns the response as a string, or null on failure.
 * onPostExecute parses statusCode and statusMessage into shared fields and shows a result dialog;
 * on success it opens MainActivity.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.complexclasses.StbPairInfo;
import com.melnovex.ezybill.androidapp.complexclasses.StbUnpairModel;
import com.melnovex.ezybill.androidapp.complexclasses.createComplaintInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Shared state: both tasks write the last parsed result into statuscode and statusmessage. The
 * click handlers read activeNetworkInfo. Each task reads the EditText contents when it runs, not
 * when its button was clicked.
 */
public class StbPairUnpair extends Fragment {


    View v1, v2;
    View v;
    TextView tv_pair, tv_unpair, tv_serialvc;
    EditText ed_pairserial, ed_pairvc, ed_unpairvcserial;
    Spinner sp_pair_type, sp_unpair_type, sp_unpair_serialvc;
    String[] comaplints;
    String imeii;
    LinearLayout ll_pair, ll_pair1, ll_unpair, ll_unpair1;
    String selestate;
    int selstateid;
    ArrayList<String> statename;
    ArrayList<Integer> stateid;
    HashMap<Integer, String> spinnerMap;
    Button stb_btn_pair, stb_btn_unpair;
    String getdata;
    /**
     * Each task's onPostExecute overwrites these, so they hold only the most recent result. 0
     * means success, 1 means failure and 2 or more means contact support.
     */
    int statuscode;
    String statusmessage, unpairedvcserailsp;
    private final String NAMESPACE = "";
    /**
     * Copied from LoginActivity.URL when the fragment is constructed, so a later change to that
     * static value does not reach this instance.
     */
    private final String URL = LoginActivity.URL;
    /**
     * The tasks do not read SOAP_ACTION or COMP_SOAP_ACTION; they build "/" + METHOD_NAME and "/"
     * + COMP_METHOD_NAME, which give the same strings.
     */
    private final String SOAP_ACTION = "/stbpair";
    private final String METHOD_NAME = "stbpair";
    private final String COMP_NAMESPACE = "";
    private final String COMP_URL = LoginActivity.URL;
    private final String COMP_SOAP_ACTION = "/stbUnpair";
    private final String COMP_METHOD_NAME = "stbUnpair";
    /**
     * Stays null until isNetworkAvailable runs. After that, null means the system reported no
     * active network.
     */
    private NetworkInfo activeNetworkInfo = null;
    /**
     * Read once from MainActivity.mobile_network when the fragment is created. The tasks use it
     * only to pick their HTTP timeout.
     */
    private NetworkInfo.State mobile = MainActivity.mobile_network;

    public StbPairUnpair() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_stb_pair_unpair, container, false);

        v1 = v.findViewById(R.id.v1);
        v2 = v.findViewById(R.id.v2);
        tv_pair = v.findViewById(R.id.tv_pair);
        tv_unpair = v.findViewById(R.id.tv_unpair);
        tv_serialvc = v.findViewById(R.id.tv_serialvc);
        ll_pair = v.findViewById(R.id.ll_pair);
        ll_unpair = v.findViewById(R.id.ll_unpair);
        ll_pair1 = v.findViewById(R.id.ll_pair1);
        ll_unpair1 = v.findViewById(R.id.ll_unpair1);
        ed_pairserial = v.findViewById(R.id.ed_pairserial);
        ed_pairvc = v.findViewById(R.id.ed_pairvc);
        ed_unpairvcserial = v.findViewById(R.id.ed_unpairvcserial);
        sp_pair_type = v.findViewById(R.id.sp_pair_type);
        sp_unpair_type = v.findViewById(R.id.sp_unpair_type);
        sp_unpair_serialvc = v.findViewById(R.id.sp_unpair_serialvc);
        stb_btn_pair = v.findViewById(R.id.stb_btn_pair);
        stb_btn_unpair = v.findViewById(R.id.stb_btn_unpair);

        // When unpairing is enabled, the unpair tab is made current. Otherwise its container, its
        // ll_unpair1 row and its v2 indicator are hidden, and its title stays in the plain text
        // colour.
        if (LoginActivity.stb_unpairing == 1) {
            ll_pair.setVisibility(View.GONE);
            ll_unpair.setVisibility(View.VISIBLE);
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.VISIBLE);
            tv_pair.setTextColor(getResources().getColor(R.color.textclr));
            tv_unpair.setTextColor(getResources().getColor(R.color.btnblue));
        } else {
            ll_unpair1.setVisibility(View.GONE);
            ll_unpair.setVisibility(View.GONE);
            v2.setVisibility(View.GONE);
            tv_unpair.setTextColor(getResources().getColor(R.color.textclr));
        }

        // Runs after the unpairing block, so when both flags are 1 the pair tab ends up current.
        // With only stb_unpairing == 1, the unpair tab stays current and every pair view is
        // hidden. With neither flag set, both containers are gone.
        if (LoginActivity.stb_pairing == 1) {
            ll_pair.setVisibility(View.VISIBLE);
            ll_unpair.setVisibility(View.GONE);
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.GONE);
            tv_pair.setTextColor(getResources().getColor(R.color.btnblue));
            tv_unpair.setTextColor(getResources().getColor(R.color.textclr));
        } else {
            ll_pair1.setVisibility(View.GONE);
            ll_pair.setVisibility(View.GONE);
            v1.setVisibility(View.GONE);
            tv_pair.setTextColor(getResources().getColor(R.color.textclr));
        }


        // Pair flow: validate both fields, then check the network, then confirm, then run
        // StbPairInfo1. Validation failures show a Toast, and a missing network shows a dialog
        // instead of starting the task.
        stb_btn_pair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                // Called for its side effect: it stores the active network in activeNetworkInfo,
                // which the next check reads. The boolean it returns is not used here.
                isNetworkAvailable();

                // A single character, even a space, passes the check, because only length is
                // tested. Both the serial and the VC field must be non-empty.
                if (ed_pairserial.getText().toString().length() < 1 || ed_pairvc.getText().toString().length() < 1) {
                    Toast.makeText(getContext(), "Please enter Serial/VC number ", Toast.LENGTH_LONG).show();
                } else {
                    // This tests only that an active network exists, not that it is connected.
                    if (activeNetworkInfo != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                        builder.setMessage("Are You sure, You want to Pair  Serial number - " + ed_pairserial.getText().toString() + " with VC Number - " + ed_pairvc.getText().toString() + " ? ")
                                .setTitle("Pairing");
                        // Add the buttons
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Building the task shows its ProgressDialog straight away,
                                // because the dialog is a field initializer. execute() then runs
                                // onPreExecute and the request.
                                new StbPairInfo1().execute();
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        // Create the AlertDialog
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("Please turn on Wifi or Data Network in your phone.")
                                .setTitle("No internet connection!");
                        // Add the buttons
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        // Create the AlertDialog
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }

            }
        });

        // Unpair flow, same order as pairing: hide the keyboard, refresh the network state,
        // validate the single serial field, confirm, then run StbUnpair1.
        stb_btn_unpair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideKeyboard(v);
                isNetworkAvailable();


                if (ed_unpairvcserial.getText().toString().length() < 1) {
                    Toast.makeText(getContext(), "Please enter Serial number ", Toast.LENGTH_LONG).show();
                } else {
                    if (activeNetworkInfo != null) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                        builder.setMessage("Are You sure, You want to UnPair  Serial number - " + ed_unpairvcserial.getText().toString() + " ? ")
                                .setTitle("UnPairing");
                        // Add the buttons
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                new StbUnpair1().execute();
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        // Create the AlertDialog
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("Please turn on Wifi or Data Network in your phone.")
                                .setTitle("No internet connection!");
                        // Add the buttons
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        // Create the AlertDialog
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }

            }
        });


        // Switching tabs changes only visibility and title colours. It also resets selestate and
        // selstateid, and it leaves the text typed in either tab in place.
        tv_pair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_pair.setVisibility(View.VISIBLE);
                ll_unpair.setVisibility(View.GONE);
                v1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.GONE);
                tv_pair.setTextColor(getResources().getColor(R.color.btnblue));
                tv_unpair.setTextColor(getResources().getColor(R.color.textclr));
                selestate = "";
                selstateid = 0;
            }
        });

        tv_unpair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_pair.setVisibility(View.GONE);
                ll_unpair.setVisibility(View.VISIBLE);
                v1.setVisibility(View.GONE);
                v2.setVisibility(View.VISIBLE);
                tv_pair.setTextColor(getResources().getColor(R.color.textclr));
                tv_unpair.setTextColor(getResources().getColor(R.color.btnblue));
                selestate = "";
                selstateid = 0;

            }
        });

        hideKeyboard(v);

        return v;
    }

    /**
     * Closes the soft keyboard attached to the given view's window. HIDE_NOT_ALWAYS leaves it open
     * if the user opened it explicitly. getActivity() must be non-null here.
     */
    protected void hideKeyboard(View view) {
        InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Sends the pairing request off the UI thread. doInBackground returns the response's string
     * form, or null if anything fails, and onPostExecute turns that into a dialog.
     */
    private class StbPairInfo1 extends AsyncTask<String, Void, String> {
        /**
         * Created and shown when the task object is constructed, on the UI thread in the OK
         * handler, before execute() is called.
         */
        ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "Pairing,   Please wait...");

        @Override
        protected String doInBackground(String... params) {
            String result = null;


            try {


                String authToken = LoginActivity.authToken;
                StbPairInfo info = new StbPairInfo();
                info.authToken = authToken;
                info.serialNumber = ed_pairserial.getText().toString();
                info.vcNumber = ed_pairvc.getText().toString();
                PropertyInfo propInfo1 = new PropertyInfo();
                // The request body carries a single child element named getPairedInfo whose value
                // is the serialised StbPairInfo.
                propInfo1.setName("getPairedInfo");
                propInfo1.setValue(info);
                propInfo1.setType(info.getClass());
                SoapObject reqSoapObj = new SoapObject("", METHOD_NAME);
                reqSoapObj.addProperty(propInfo1);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(reqSoapObj);
                // Registers the getPairedInfo element, in the empty namespace, with StbPairInfo so
                // the envelope can serialise that object.
                envelope.addMapping("", "getPairedInfo", new StbPairInfo().getClass());
                HttpTransportSE transportSE;
                int timeOutInMillis;
                // The timeout is 70 000 ms when mobile data was connected or connecting when the
                // fragment was created, and 100 000 ms otherwise.
                if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
                    timeOutInMillis = 70000;

                    transportSE = new HttpTransportSE(URL, timeOutInMillis);
                } else {
                    timeOutInMillis = 100000;

                    transportSE = new HttpTransportSE(URL, timeOutInMillis);
                }
                // With debug on, ksoap2 keeps the raw response XML in responseDump, which is
                // logged below.
                transportSE.debug = true;

                String SOAP_ACTION1 = "/" + METHOD_NAME;


                // Errors from the call or from reading the response are swallowed here, leaving
                // result null. onPostExecute then shows the connectivity error.
                try {
                    transportSE.call(SOAP_ACTION1, envelope);
                    String response = transportSE.responseDump;
                    Log.i("dszb", response);
                    Object response1 = envelope.getResponse();
                    // getResponse returns the first element of the response body. Its toString
                    // text is what onPostExecute searches for the status keys.
                    result = response1.toString();

                } catch (Exception exception) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            return result;
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {

            if (result != null) {
                // Each value runs from just past its key (11 characters for "statusCode=", 14 for
                // "statusMessage=") to the next ';'. For "x{statusCode=2; statusMessage=Busy; }",
                // the code is substring(13, 14) = "2" and the message is substring(30, 34) =
                // "Busy". These parses sit outside the try below.
                statuscode = Integer.valueOf(result.substring(result.indexOf("statusCode=") + 11, result.indexOf(";", result.indexOf("statusCode="))));
                statusmessage = result.substring(result.indexOf("statusMessage=") + 14, result.indexOf(";", result.indexOf("statusMessage=")));
            } else {
                if (dialog != null) {
                    dialog.dismiss();
                }

                // If the fragment is no longer attached, there is no context for an alert, so it
                // returns after dismissing the progress dialog.
                if (getActivity() == null) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                builder.setMessage("Please contact our support team.").setTitle("Server connectivity error!");

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });

                // Create the AlertDialog
                AlertDialog dialog = builder.create();
                dialog.show();
                return;

            }

            try {
                if (dialog != null) {
                    dialog.dismiss();
                }

                // A negative code matches no branch: the progress dialog is dismissed and no alert
                // appears. Codes 0 and 1 clear both inputs; 2 and above keep them.
                if (statuscode == 0) {
                    ed_pairserial.setText("");
                    ed_pairvc.setText("");


                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage(statusmessage).setTitle("Success!!");

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();

                            // Confirming success opens MainActivity with frgToLoad set to 0.
                            Intent i2 = new Intent(getActivity(), MainActivity.class);
                            i2.putExtra("frgToLoad", 0);
                            startActivity(i2);
                        }
                    });

                    // Create the AlertDialog
                    AlertDialog dialog = builder.create();
                    dialog.show();

                } else if (statuscode == 1) {


                    ed_pairserial.setText("");
                    ed_pairvc.setText("");


                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage(statusmessage).setTitle("Fail!!");

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();


                        }
                    });

                    // Create the AlertDialog
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else if (statuscode >= 2) {


                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage(statusmessage).setTitle("Contact Support!!");

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();


                        }
                    });

                    // Create the AlertDialog
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }

    /**
     * Sends the unpairing request the same way StbPairInfo1 does, with a StbUnpairModel holding
     * only the token and serial. Inside the request it uses COMP_METHOD_NAME and the
     * getUnPairedInfo property.
     */
    private class StbUnpair1 extends AsyncTask<String, Void, String> {
        ProgressDialog dialog = ProgressDialog.show(getActivity(), "", "Unpairing, Please wait...");

        @Override
        protected String doInBackground(String... params) {
            String result = null;

            try {
                StbUnpairModel createInfo = new StbUnpairModel();
                createInfo.authToken = LoginActivity.authToken;
                createInfo.serialNumber = ed_unpairvcserial.getText().toString();

                PropertyInfo propInfo1 = new PropertyInfo();
                propInfo1.setName("getUnPairedInfo");
                propInfo1.setValue(createInfo);
                propInfo1.setType(createInfo.getClass());
                SoapObject reqSoapObj = new SoapObject("", COMP_METHOD_NAME);
                reqSoapObj.addProperty(propInfo1);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(reqSoapObj);
                envelope.addMapping("", "getUnPairedInfo", new createComplaintInfo().getClass());
                HttpTransportSE transportSE;
                int timeOutInMillis;
                // The timeout is 70 000 ms when mobile data was connected or connecting, and 40
                // 000 ms otherwise, which is shorter than pairing's fallback.
                if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
                    timeOutInMillis = 70000;
                    transportSE = new HttpTransportSE(COMP_URL, timeOutInMillis);
                } else {
                    timeOutInMillis = 40000;
                    transportSE = new HttpTransportSE(COMP_URL, timeOutInMillis);
                }

                transportSE.debug = true;

                String SOAP_ACTION1 = "/" + COMP_METHOD_NAME;


                // Call and response errors are logged, not rethrown, so result stays null and the
                // connectivity error dialog follows.
                try {
                    transportSE.call(SOAP_ACTION1, envelope);
                    String response = transportSE.responseDump;
                    Log.i("dszb", response);
                    Object response1 = envelope.getResponse();
                    result = response1.toString();

                } catch (XmlPullParserException exceptionws) {

                    Log.e("NewComplaintActiExc: ", exceptionws.toString());
                } catch (Exception exceptionws) {
                    Log.e("NewComplaintActiExc: ", exceptionws.toString());
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {


            // Same key parsing as pairing. Here the status dialogs sit inside this branch, and the
            // try covers only the dialog code after the parse.
            if (result != null) {
                statuscode = Integer.valueOf(result.substring(result.indexOf("statusCode=") + 11, result.indexOf(";", result.indexOf("statusCode="))));
                statusmessage = result.substring(result.indexOf("statusMessage=") + 14, result.indexOf(";", result.indexOf("statusMessage=")));

                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    if (statuscode == 0) {
                        ed_unpairvcserial.setText("");


                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                        builder.setMessage(statusmessage).setTitle("Success!!");

                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                Intent i2 = new Intent(getActivity(), MainActivity.class);
                                i2.putExtra("frgToLoad", 0);
                                startActivity(i2);

                            }
                        });

                        // Create the AlertDialog
                        AlertDialog dialog = builder.create();
                        dialog.show();

                    } else if (statuscode == 1) {
                        ed_unpairvcserial.setText("");


                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                        builder.setMessage(statusmessage).setTitle("Fail!!");

                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }
                        });

                        // Create the AlertDialog
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else if (statuscode >= 2) {
                        // Unlike pairing, a support-level code also clears the serial field.
                        ed_unpairvcserial.setText("");

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                        builder.setMessage(statusmessage).setTitle("Contact Support!!");

                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();


                            }
                        });

                        // Create the AlertDialog
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                } catch (Exception exc) {
                    Log.e("MYAPP", "exception", exc);
                    exc.printStackTrace();
                }
            } else {
                // On a null result this stores code 3 and "Error" in the shared fields before the
                // connectivity error dialog is shown. No code path here reads them afterwards.
                statuscode = 3;
                statusmessage = "Error";
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (getActivity() == null) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                builder.setMessage("Please contact our support team.").setTitle("Server connectivity error!");

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });

                // Create the AlertDialog
                AlertDialog dialog = builder.create();
                dialog.show();


            }

        }
    }

    /**
     * Stores the current active network in activeNetworkInfo, or null if there is none. It returns
     * true only when that network also reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
