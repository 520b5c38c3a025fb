/*
 * Shows a live camera preview, decodes barcodes from it and, on a button press, asks a SOAP
 * service how many customers match the scanned box number. onCreateView reads the service
 * operation name from a property, and onResume rebuilds the detector and camera through
 * startScanner. Each detection updates scannedValue on the UI thread. The button starts
 * CustomerSearchTask, whose background step sends the request and whose UI step parses the reply
 * text and then shows a warning or a message, or opens CustomerSearchFragment with the same
 * criteria. scannedValue is the state that links scanning and searching.
 */
package unnamed;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;

import java.io.IOException;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class BarcodeScannerFragment extends Fragment {

    public BarcodeDetector barcodeDetector;
    public CameraSource cameraSource;
    /**
     * Request code passed when surfaceCreated has to ask for the camera permission.
     */
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 201;
    public SurfaceView surfaceView;
    public TextView barcodeValueView;
    public View rootView;
    /**
     * Stays empty and fills the search criteria that the scanner does not supply.
     */
    public final String emptyText;
    /**
     * Set to empty in the constructor and passed on unchanged as boxno_stbcheck.
     */
    public String stbBoxNo;
    /**
     * Last decoded barcode. startScanner resets it to empty, and while it is empty the button does
     * nothing.
     */
    public String scannedValue = "";
    public Button actionButton;
    public int customerStatusCode;
    public String customerStatusMessage;
    public int customerCount;
    /**
     * Copied from LoginActivity.loginUrl when the fragment is constructed, so a later reassignment
     * there is not seen by this fragment.
     */
    public final String serverUrl;
    public String scanCountFileName;
    /**
     * Read from the origin argument and forwarded to the result screen as reqOrigin.
     */
    public String origin;
    public String scanFilePath;

    public BarcodeScannerFragment() {
        emptyText = "";
        serverUrl = LoginActivity.loginUrl;
        stbBoxNo = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_scanner, container, false);

        try{
            // The scount property gives both values: with a leading slash it is the SOAP action,
            // and without one it is the operation name. If reading fails, both stay null.
            scanFilePath="/"+ EndpointResolver.readProperty("scount",getContext());
            scanCountFileName=EndpointResolver.readProperty("scount",getContext());
        }catch (IOException e){
            e.printStackTrace();
        }

        // Requires the fragment to be created with an arguments bundle.
        origin = getArguments().getString("origin");
        initViews();
        return rootView;
    }

    public final void initViews() {
        barcodeValueView = rootView.findViewById(R.id.txtBarcodeValue);
        surfaceView = rootView.findViewById(R.id.surfaceView);
        actionButton = rootView.findViewById(R.id.btnAction);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scannedValue.length() > 0) {
                    Toast.makeText(getContext(), "Search value is:" + scannedValue, Toast.LENGTH_SHORT).show();
                    // A new task object is created for each press, because an AsyncTask instance
                    // can be executed only once.
                    new CustomerSearchTask().execute();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the preview only; onResume calls startScanner, which releases this camera and
        // builds a new one.
        cameraSource.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        startScanner();
    }

    public final void startScanner(){
        scannedValue = "";
        Toast.makeText(getContext(), "Barcode scanner started", Toast.LENGTH_SHORT).show();

        // Releases the camera and detector left from an earlier resume before replacing them.
        if (cameraSource != null) {
            cameraSource.release();
        }
        if (barcodeDetector != null) {
            barcodeDetector.release();
        }

        barcodeDetector = new BarcodeDetector.Builder(getContext())
                .setFormat(0)
                .build();

        cameraSource = new CameraSource.Builder(getContext(), barcodeDetector)
                .setRequestedPreviewSize(1920, 1080)
                .setAutoFocusEnabled(true)
                .build();

        // When the surface is created, the camera starts if the permission is already held;
        // otherwise the permission is requested with CAMERA_PERMISSION_REQUEST_CODE.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        cameraSource.start(surfaceView.getHolder());
                    } else {
                        ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.CAMERA},CAMERA_PERMISSION_REQUEST_CODE);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The camera is released together with its surface, and startScanner builds a
                // fresh one on the next resume.
                cameraSource.release();
            }
        });
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
                Toast.makeText(getContext(), "Scanner closed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                if (barcodes.size() != 0) {
                    // The update is posted to the text view, so the view and scannedValue are
                    // changed on the UI thread.
                    barcodeValueView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (barcodes.valueAt(0).toString() != null) {
                                barcodeValueView.removeCallbacks(null);
                                // Only the first item in the detection array is used.
                                scannedValue = barcodes.valueAt(0).rawValue;
                                barcodeValueView.setText("Scanned  value is: " + scannedValue);
                            }
                        }
                    });
                }

            }
        });

        // Covers a surface that is already valid when the scanner is rebuilt: the camera starts at
        // once when the permission is held, instead of waiting for surfaceCreated.
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            try {
                cameraSource.start(surfaceView.getHolder());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Retrieves the customer count for the scanned box number
    public class CustomerSearchTask extends AsyncTask<String, Void, String> {
        // Search criteria; only the box number comes from the scanner
        public String custNo = emptyText;
        public String custName = emptyText;
        public String mobileNo = emptyText;
        /**
         * Captured when the task is constructed, so a later scan does not change a search that is
         * already running.
         */
        public String boxNo = scannedValue;
        public String lcoCustomerId = emptyText;

        /**
         * ProgressDialog.show displays the dialog as soon as the task object is created on the
         * button press.
         */
        public ProgressDialog progressDialog =
                ProgressDialog.show(getActivity(), "", "Searching Customer, Please wait...");

        @Override
        public void onPreExecute() {
            progressDialog.show();
        }

        // Requesting the customer count for the search criteria
        @Override
        public String doInBackground(String... strings) {
            String result = null;
            try {
                String authToken = LoginActivity.authToken;

                CustomerSearchRequest customerSearchRequest = new CustomerSearchRequest();
                customerSearchRequest.authToken = authToken;
                customerSearchRequest.custNo = custNo;
                customerSearchRequest.custName = custName;
                customerSearchRequest.mobileNo = mobileNo;
                customerSearchRequest.boxNo = boxNo;
                customerSearchRequest.lcoCustomerId = lcoCustomerId;

                final PropertyInfo re = new PropertyInfo();
                re.setName("count");
                re.setValue(customerSearchRequest);
                re.setType(CustomerSearchRequest.class);

                // scanCountFileName names the SOAP operation; it is read from the scount property
                // in onCreateView.
                SoapObject soapMessage = new SoapObject("", scanCountFileName);
                soapMessage.addProperty(re);

                final SoapSerializationEnvelope soap = new SoapSerializationEnvelope(110);
                soap.setOutputSoapObject(soapMessage);
                new CustomerSearchRequest();
                // Maps the request class to its SOAP type, so the envelope can serialize the count
                // property.
                soap.addMapping("",
                        "getCustomerDetailsCount",
                        CustomerSearchRequest.class);
                // The timeout is given in milliseconds, here 300 seconds.
                HttpTransportSE httpTransport = new HttpTransportSE(serverUrl, 300 * 1000);
                httpTransport.debug = true;
                try {
                    // scanFilePath is sent as the SOAP action. If the call or the response
                    // handling throws, the exception is swallowed and result stays null, so
                    // onPostExecute shows the connectivity error.
                    httpTransport.call(scanFilePath, soap);
                    Log.i("fdx", httpTransport.responseDump);
                    // The response object is kept as its toString text and parsed by key in
                    // onPostExecute.
                    result = soap.getResponse().toString();
                    Log.i("fdx", result);

                } catch (Exception e) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        public void onPostExecute(String result) {
            if (result != null) {
                // Each value runs from just after its key to the next semicolon; 11 and 14 are the
                // lengths of statusCode= and statusMessage=. For example, a reply containing
                // statusCode=1; statusMessage=No record; gives code 1 and message No record.
                customerStatusCode = Integer.valueOf(result.substring(result.indexOf("statusCode=") + 11, result.indexOf(";", result.indexOf("statusCode="))));
                customerStatusMessage = result.substring(result.indexOf("statusMessage=") + 14, result.indexOf(";", result.indexOf("statusMessage=")));
            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setMessage("Please contact our support team.").setTitle("Server connectivity error!");
                alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                // Create the AlertDialog object and show it
                AlertDialog ad = alertDialogBuilder.create();
                ad.show();
            }
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (customerStatusCode == 0) // Customer records found
                {
                    // Parsed the same way; 14 is the length of customerCount=.
                    customerCount = Integer.valueOf(result.substring(result.indexOf("customerCount=") + 14, result.indexOf(";", result.indexOf("customerCount="))));

                    // A count of 10000 or more only shows a warning, and the result list is not
                    // opened.
                    if (customerCount >= 10000)  // Large count
                    {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                        alertDialogBuilder.setMessage("Your Search results in large count of customers. Your device might hang. Search with different parameter which results in less count.").setTitle("Large Count!");
                        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        // Create the AlertDialog object and show it
                        AlertDialog ad = alertDialogBuilder.create();
                        ad.show();
                    } else {
                        // Opens CustomerSearchFragment with the count and empty criteria. boxNo is
                        // taken from scannedValue as it stands now.
                        MainActivity mainActivity = (MainActivity) getActivity();
                        CustomerSearchFragment customerSearchFragment = new CustomerSearchFragment();

                        Bundle bundle = new Bundle();
                        bundle.putString("count", "" + customerCount);
                        bundle.putString("custNo", emptyText);
                        bundle.putString("custName", emptyText);
                        bundle.putString("mobileNo", emptyText);
                        bundle.putString("boxNo", scannedValue);
                        bundle.putString("lcoCustomerId", emptyText);
                        bundle.putString("reqOrigin", origin);
                        bundle.putString("boxno_stbcheck",stbBoxNo);
                        customerSearchFragment.setArguments(bundle);

                        mainActivity.showFragment(customerSearchFragment, true);
                    }
                } else if (customerStatusCode == 1)  // No records found
                {
                    Toast.makeText(getContext(), customerStatusMessage + ". Please check and enter valid customer details.", Toast.LENGTH_LONG).show();

                } else if (customerStatusCode >= 2) // Error
                {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    alertDialogBuilder.setMessage(customerStatusMessage + ". Please check and enter valid customer details.").setTitle("Customers not found!");
                    alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    // Create the AlertDialog object and show it
                    AlertDialog ad = alertDialogBuilder.create();
                    ad.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
