/*
 * Shows a screen for pairing a serial number with a VC number and for unpairing a serial number,
 * each sent to a SOAP server. onCreateView binds the views, reads the SOAP method names through
 * EndpointResolver, picks the visible section from LoginActivity flags and wires the buttons. A
 * button click checks the input, refreshes ni through checkConnection, asks for confirmation and
 * then runs PairTask or UnpairTask. Each task builds a ksoap2 envelope and calls the server on a
 * background thread. Back on the UI thread it parses statusCode and statusMessage out of the
 * response text into the fragment's fields and shows a result dialog.
 */
package unnamed;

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
import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The fields are public and shared: the click listeners and the two inner AsyncTask classes read
 * the views and endpoint fields directly or through the static accessors below, and the tasks
 * write statusCode and statusMessage.
 */
public class StbPairFragment extends Fragment {
    public String pairName;
    public String pairPath;
    public String unpairName;
    public String unpairPath;
    public int statusCode;
    public String statusMessage;
    /**
     * Read once from LoginActivity.loginUrl when the fragment instance is created, so this
     * instance does not see a later change to that static.
     */
    public final String serverUrl = LoginActivity.loginUrl;
    /**
     * Null until checkConnection runs; each button handler calls isConnected first, so this holds
     * the current active network before it is tested for null.
     */
    public NetworkInfo ni = null;
    public Spinner pairTypeSpinner;
    public Spinner unpairTypeSpinner;
    public Spinner unpairSerialVcSpinner;
    public ArrayList<String> pairTypeList;
    public HashMap<Integer, String> unpairTypeMap;
    public ArrayList<Integer> listofallId;
    /**
     * Captured from MainActivity.networkState when the instance is created, not derived from ni;
     * the tasks use it only to choose the HTTP timeout.
     */
    public NetworkInfo.State networkState = MainActivity.networkState;
    public String selectedSerial;
    public int selectedIndex;
    public String selectedTypeValue;
    public String selectedTypeName;
    public String[] typeValues;
    public LinearLayout pairLayout;
    public LinearLayout unpairLayout;
    public LinearLayout pairVcLayout;
    public LinearLayout unpairSerialLayout;
    public EditText pairsNoEtxt;
    public EditText pairVcEtxt;
    public EditText unpairSerialEtxt;
    public TextView pairTxt;
    public TextView unpairTxt;
    public TextView svcTxt;
    public View pairDivider;
    public View unpairDivider;
    public Button pairBtn;
    public Button unpairBtn;
    public View rootView;

    public String pendingSerial;
    public final String emptyValue = "";

    /**
     * Delegates to checkConnection, so besides returning connectivity it overwrites ni, which the
     * click handlers then read.
     */
    public static boolean isConnected(StbPairFragment stbPairFragment) {
        return stbPairFragment.checkConnection();
    }

    /**
     * These static accessors return the given fragment's field; the listeners and inner task
     * classes call them with StbPairFragment.this.
     */
    public static NetworkInfo getNetworkInfo(StbPairFragment stbPairFragment) {
        return stbPairFragment.ni;
    }

    public static NetworkInfo.State getNetworkState(StbPairFragment stbPairFragment) {
        return stbPairFragment.networkState;
    }

    public static String getServerUrl(StbPairFragment stbPairFragment) {
        return stbPairFragment.serverUrl;
    }

    public static String getPairName(StbPairFragment stbPairFragment) {
        return stbPairFragment.pairName;
    }

    public static String getPairPath(StbPairFragment stbPairFragment) {
        return stbPairFragment.pairPath;
    }

    public static String getUnpairName(StbPairFragment stbPairFragment) {
        return stbPairFragment.unpairName;
    }

    public static String getUnpairPath(StbPairFragment stbPairFragment) {
        return stbPairFragment.unpairPath;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_stb_pair_unpair, container, false);
        pairDivider = rootView.findViewById(R.id.v1);
        unpairDivider = rootView.findViewById(R.id.v2);
        pairTxt = rootView.findViewById(R.id.tv_pair);
        unpairTxt = rootView.findViewById(R.id.tv_unpair);
        svcTxt = rootView.findViewById(R.id.tv_serialvc);
        pairLayout = rootView.findViewById(R.id.ll_pair);
        unpairLayout = rootView.findViewById(R.id.ll_unpair);
        pairVcLayout = rootView.findViewById(R.id.ll_pair1);
        unpairSerialLayout = rootView.findViewById(R.id.ll_unpair1);
        pairsNoEtxt = (EditText) rootView.findViewById(R.id.ed_pairserial);
        pairVcEtxt = (EditText) rootView.findViewById(R.id.ed_pairvc);
        unpairSerialEtxt = (EditText) rootView.findViewById(R.id.ed_unpairvcserial);
        pairTypeSpinner = rootView.findViewById(R.id.sp_pair_type);
        unpairTypeSpinner = rootView.findViewById(R.id.sp_unpair_type);
        unpairSerialVcSpinner = rootView.findViewById(R.id.sp_unpair_serialvc);
        pairBtn = (Button) rootView.findViewById(R.id.stb_btn_pair);
        unpairBtn = (Button) rootView.findViewById(R.id.stb_btn_unpair);
        // Each property value is used twice: as read, it names the SOAP element built in the
        // tasks, and with a leading slash it is the SOAP action passed to HttpTransportSE.call. On
        // IOException the trace is printed and all four fields stay null.
        try {
            pairPath = "/" + EndpointResolver.readProperty("stbpair", getContext());
            pairName = EndpointResolver.readProperty("stbpair", getContext());
            unpairPath = "/" + EndpointResolver.readProperty("stbunpair", getContext());
            unpairName = EndpointResolver.readProperty("stbunpair", getContext());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The two flag checks run in sequence, and the second can undo the first. With
        // stbUnpairing 1 and stbPairing 1, the unpair section is shown and then hidden again,
        // leaving pair visible. With only stbUnpairing 1, the unpair section stays and the else
        // below hides pair. With neither flag 1, both sections are hidden.
        if (LoginActivity.stbUnpairing == 1) {
            pairLayout.setVisibility(View.GONE);
            unpairLayout.setVisibility(View.VISIBLE);
            pairDivider.setVisibility(View.GONE);
            unpairDivider.setVisibility(View.VISIBLE);
            pairTxt.setTextColor(getResources().getColor(R.color.textclr));
            unpairTxt.setTextColor(getResources().getColor(R.color.btnblue));
        } else {
            // Besides the section, this hides the inner serial layout; the unpair tab handler
            // later sets only unpairLayout visible, so that inner layout stays hidden.
            unpairSerialLayout.setVisibility(View.GONE);
            unpairLayout.setVisibility(View.GONE);
            unpairDivider.setVisibility(View.GONE);
            unpairTxt.setTextColor(getResources().getColor(R.color.textclr));
        }
        if (LoginActivity.stbPairing == 1) {
            pairLayout.setVisibility(View.VISIBLE);
            unpairLayout.setVisibility(View.GONE);
            pairDivider.setVisibility(View.VISIBLE);
            unpairDivider.setVisibility(View.GONE);
            pairTxt.setTextColor(getResources().getColor(R.color.btnblue));
            unpairTxt.setTextColor(getResources().getColor(R.color.textclr));
        } else
        {
            pairVcLayout.setVisibility(View.GONE);
            pairLayout.setVisibility(View.GONE);
            pairDivider.setVisibility(View.GONE);
            pairTxt.setTextColor(getResources().getColor(R.color.textclr));
        }
        // Pair flow: hide the keyboard, refresh ni, require both fields, require an active
        // network, then confirm before starting PairTask.
        pairBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
                // Refreshes the cached network info; the result itself is not used here.
                isConnected(StbPairFragment.this);
                // Only emptiness is checked; text made of spaces counts as entered and is sent
                // unchanged.
                if ((pairsNoEtxt.getText().toString().length() < 1) || (pairVcEtxt.getText().toString().length() < 1)) {
                    Toast.makeText(getContext(), "Please enter Serial/VC number ", Toast.LENGTH_LONG).show();
                } else if (getNetworkInfo(StbPairFragment.this) == null) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                    builder1.setMessage("Please turn on Wifi or Data Network in your phone.").setTitle("No internet connection!");
                    builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = builder1.create();
                    alertDialog.show();
                } else
                 {
                     AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                     builder1.setMessage("Are You sure, You want to Pair  Serial number - " + pairsNoEtxt.getText().toString() + " with VC Number - "+ pairVcEtxt.getText().toString() + " ? ").setTitle("Pairing");
                     builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                         public void onClick(DialogInterface dialog, int id) {
                             // A new task is built for each confirmation because an AsyncTask
                             // instance can execute only once; its constructor already opens the
                             // progress dialog.
                             new PairTask().execute();
                         }
                     });
                     builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                         public void onClick(DialogInterface dialog, int id) {
                             dialog.cancel();
                         }
                     });
                     AlertDialog alertDialog = builder1.create();
                     alertDialog.show();
                 }
            }
        });
        // Same flow as pairing, but only the serial field is required and UnpairTask is started.
        unpairBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
                // Refreshes the cached network info; the result itself is not used here.
                isConnected(StbPairFragment.this);
                if ((unpairSerialEtxt.getText().toString().length() < 1)) {
                    Toast.makeText(getContext(), "Please enter Serial number ", Toast.LENGTH_LONG).show();
                } else if (getNetworkInfo(StbPairFragment.this) == null) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                    builder1.setMessage("Please turn on Wifi or Data Network in your phone.").setTitle("No internet connection!");
                    builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = builder1.create();
                    alertDialog.show();
                } else {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder1.setMessage("Are You sure, You want to UnPair  Serial number - " + unpairSerialEtxt.getText().toString() + " ? ").setTitle("UnPairing");
                    builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            new UnpairTask().execute();
                        }
                    });
                    builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = builder1.create();
                    alertDialog.show();
                }
            }
        });
        // Switching tabs only toggles visibility and colours and resets selectedSerial and
        // selectedIndex; text already entered in the edit fields is kept.
        pairTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pairLayout.setVisibility(View.VISIBLE);
                unpairLayout.setVisibility(View.GONE);
                pairDivider.setVisibility(View.VISIBLE);
                unpairDivider.setVisibility(View.GONE);
                pairTxt.setTextColor(getResources().getColor(R.color.btnblue));
                unpairTxt.setTextColor(getResources().getColor(R.color.textclr));
                selectedSerial = "";
                selectedIndex = 0;
            }
        });
        unpairTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pairLayout.setVisibility(View.GONE);
                unpairLayout.setVisibility(View.VISIBLE);
                pairDivider.setVisibility(View.GONE);
                unpairDivider.setVisibility(View.VISIBLE);
                pairTxt.setTextColor(getResources().getColor(R.color.textclr));
                unpairTxt.setTextColor(getResources().getColor(R.color.btnblue));
                selectedSerial = "";
                selectedIndex = 0;
            }
        });
        hideKeyboard(rootView);
        return rootView;
    }

    /**
     * Calls getActivity, so it must run while the fragment is attached; the window token comes
     * from the view passed in.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Stores the active network in ni as a side effect and returns true only when it is non-null
     * and connected; with no active network ni becomes null.
     */
    public final boolean checkConnection() {
        ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        ni = connMgr.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * Sends the pair request. Instances must be created on the UI thread while the fragment is
     * attached, because the constructor opens a ProgressDialog with getActivity.
     */
    public class PairTask extends AsyncTask<String, Void, String> {
        public ProgressDialog progressDialog;

        public PairTask() {
            // ProgressDialog.show already displays the dialog, so the show in onPreExecute acts on
            // a dialog that is already visible.
            progressDialog = ProgressDialog.show(getActivity(), "",
                    "Pairing,   Please wait...");
        }

        @SuppressWarnings("deprecation")
        @Override
        public String doInBackground(String... arg0) {
            // Stays null on any failure, from building the request through the call; onPostExecute
            // treats null as a server connectivity error.
            String result = null;
            try {
                String authToken = LoginActivity.authToken;
                PairRequest pairRequest = new PairRequest();
                pairRequest.authToken = authToken;
                // The field text is read when the background work runs, not when the dialog was
                // confirmed.
                pairRequest.serialNo = pairsNoEtxt.getText().toString();
                pairRequest.vcNo = pairVcEtxt.getText().toString();
                // The request is wrapped as a property named getPairedInfo inside a SoapObject
                // with an empty namespace, whose element name is the pairName read in
                // onCreateView.
                PropertyInfo requestEnvelope =
                        new PropertyInfo();
                requestEnvelope.setName("getPairedInfo");
                requestEnvelope.setValue(pairRequest);
                requestEnvelope.setType
                        (pairRequest.getClass());
                SoapObject soapMessage =
                        new SoapObject("", getPairName(StbPairFragment.this));
                soapMessage.addProperty(requestEnvelope);
                // 110 is the ksoap2 version code for SOAP 1.1.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope
                        (110);
                envelope.setOutputSoapObject(soapMessage);
                PairRequest cr = new PairRequest();
                // Maps the getPairedInfo element in the empty namespace to PairRequest, so the
                // envelope serializer knows its type.
                envelope.addMapping("", "getPairedInfo",
                        cr.getClass());

                HttpTransportSE
                        androidHttpTransport;
                // Timeout in milliseconds: 70000 when the captured networkState is CONNECTED or
                // CONNECTING, otherwise 100000.
                if (getNetworkState(StbPairFragment.this) == NetworkInfo.State.CONNECTED || getNetworkState(StbPairFragment.this) == NetworkInfo.State.CONNECTING) {
                    androidHttpTransport = new HttpTransportSE(getServerUrl(StbPairFragment.this), 70000);

                } else {
                    androidHttpTransport = new HttpTransportSE(getServerUrl(StbPairFragment.this), 100000);
                }
                // With debug on, the transport keeps the raw request and response text.
                androidHttpTransport.debug = true;
                try {
                    // Any exception from the call or from reading the response is dropped without
                    // logging, leaving result null.
                    androidHttpTransport.call(getPairPath(StbPairFragment.this), envelope);
                    result = envelope.getResponse().toString();
                } catch (Exception ignored) {
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public void onPreExecute() {
            progressDialog.show();
        }

        @Override
        public void onPostExecute(final String result) {
            if (result != null) {
                // Expects a marker such as statusCode=1; in the response text. The start index
                // skips the 11 characters of statusCode=, and the end is the next semicolon, so
                // ...statusCode=1; statusMessage=Done;... gives 1.
                statusCode = Integer.valueOf(result
                        .substring(result.indexOf("statusCode=") + 11,
                                result.indexOf(";", result
                                        .indexOf("statusCode="))));

                // Same scheme, skipping the 14 characters of statusMessage=; in the example above
                // the message becomes Done.
                statusMessage = result.substring
                        (result.indexOf("statusMessage=") + 14, result.indexOf(";", result.indexOf("statusMessage=")));
            } else {
                // On a null result the progress dialog is dismissed first, and if the fragment is
                // no longer attached nothing else is shown.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (getActivity() == null) {
                    return;
                }
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                builder1.setMessage("Please contact our support team.").setTitle("Server connectivity error!");
                builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = builder1.create();
                alertDialog.show();
                return;
            }
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // Status codes: 0 is success and clears both fields, 1 is failure and also clears
                // them, 2 or more asks the user to contact support and keeps the fields; a
                // negative code shows no dialog.
                if (statusCode == 0) {
                    pairsNoEtxt.setText("");
                    pairVcEtxt.setText("");
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder1.setMessage(statusMessage).setTitle("Success!!");
                    builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Confirming the success dialog starts MainActivity with the extra
                            // frgToLoad set to 0.
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            intent.putExtra("frgToLoad", 0);
                            startActivity(intent);
                        }
                    });
                    AlertDialog alertDialog = builder1.create();
                    alertDialog.show();
                } else if (statusCode == 1) {
                    pairsNoEtxt.setText("");
                    pairVcEtxt.setText("");
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder1.setMessage(statusMessage).setTitle("Fail!!");
                    builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = builder1.create();
                    alertDialog.show();
                } else if (statusCode >= 2) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder1.setMessage(statusMessage).setTitle("Contact Support!!");
                    builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = builder1.create();
                    alertDialog.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the unpair request. It mirrors PairTask except that only the serial is sent, the
     * timeout is always 100000 ms, call failures are logged, a status of 2 or more also clears the
     * serial field, and a null result sets statusCode 3 and statusMessage Error.
     */
    public class UnpairTask extends AsyncTask<String, Void, String> {
        public ProgressDialog progressDialog;

        public UnpairTask() {
            progressDialog = ProgressDialog.show(getActivity(), "",
                    "Unpairing, Please wait...");
        }

        @SuppressWarnings("deprecation")
        @Override
        public String doInBackground(String... arg0) {
            String result = null;
            try {
                UnpairRequest unpairRequest = new UnpairRequest();
                unpairRequest.authToken = LoginActivity.authToken;
                unpairRequest.serialNumber = unpairSerialEtxt.getText().toString();
                PropertyInfo requestEnvelope =
                        new PropertyInfo();
                // The property name getUnPairedInfo matches the mapping added below, and the
                // element name is the unpairName read in onCreateView.
                requestEnvelope.setName("getUnPairedInfo");
                requestEnvelope.setValue(unpairRequest);
                requestEnvelope.setType
                        (unpairRequest.getClass());
                SoapObject soapMessage =
                        new SoapObject("", getUnpairName(StbPairFragment.this));
                soapMessage.addProperty(requestEnvelope);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope
                        (110);
                envelope.setOutputSoapObject(soapMessage);
                UnpairRequest cr = new UnpairRequest();
                envelope.addMapping("", "getUnPairedInfo",
                        cr.getClass());
                HttpTransportSE
                        androidHttpTransport;
                // Both branches use 100000 ms, so networkState does not change the timeout here.
                if (getNetworkState(StbPairFragment.this) == NetworkInfo.State.CONNECTED || getNetworkState(StbPairFragment.this) == NetworkInfo.State.CONNECTING) {
                    androidHttpTransport = new HttpTransportSE(getServerUrl(StbPairFragment.this), 100000);

                } else {
                    androidHttpTransport = new HttpTransportSE(getServerUrl(StbPairFragment.this), 100000);
                }
                androidHttpTransport.debug = true;
                // Both catch blocks log the exception under the same tag; either way result stays
                // null.
                try {
                    androidHttpTransport.call(getUnpairPath(StbPairFragment.this), envelope);
                    result = envelope.getResponse().toString();
                } catch (XmlPullParserException e) {
                    Log.e("NewComplaintActiExc: ", e.toString());
                } catch (Exception e) {
                    Log.e("NewComplaintActiExc: ", e.toString());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }



        @Override
        public void onPreExecute() {
            progressDialog.show();
        }

        @Override
        public void onPostExecute(final String result) {
            // Unlike PairTask, parsing and the result dialogs share this branch; the parse uses
            // the same marker scheme, so statusCode=0; gives 0.
            if (result != null) {
                statusCode = Integer.valueOf(result
                        .substring(result.indexOf("statusCode=") + 11,
                                result.indexOf(";", result
                                        .indexOf("statusCode="))));

                statusMessage = result.substring
                        (result.indexOf("statusMessage=") + 14, result.indexOf(";", result.indexOf("statusMessage=")));
                // This try covers the dismissal and the dialogs; an exception here is logged under
                // MYAPP.
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    // Same code mapping as PairTask, except that a status of 2 or more also clears
                    // the serial field; a negative code shows nothing.
                    if (statusCode == 0) {
                        unpairSerialEtxt.setText("");
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                        builder1.setMessage(statusMessage).setTitle("Success!!");
                        builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                intent.putExtra("frgToLoad", 0);
                                startActivity(intent);
                            }
                        });
                        AlertDialog alertDialog = builder1.create();
                        alertDialog.show();
                    } else if (statusCode == 1) {
                        unpairSerialEtxt.setText("");
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                        builder1.setMessage(statusMessage).setTitle("Fail!!");
                        builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertDialog = builder1.create();
                        alertDialog.show();
                    } else if (statusCode >= 2) {
                        unpairSerialEtxt.setText("");
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                        builder1.setMessage(statusMessage).setTitle("Contact Support!!");
                        builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertDialog = builder1.create();
                        alertDialog.show();
                    }

                } catch (Exception e) {
                    Log.e("MYAPP", "exception", e);

                    e.printStackTrace();
                }
            } else {
                // Writes 3 and Error into the shared fields, so statusCode lands in the 2-or-more
                // range even though only the connectivity dialog is shown.
                statusCode = 3;
                statusMessage = "Error";

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (getActivity() == null) {
                    return;
                }
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                builder1.setMessage("Please contact our support team.").setTitle("Server connectivity error!");
                builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = builder1.create();
                alertDialog.show();
            }
        }
    }
}
