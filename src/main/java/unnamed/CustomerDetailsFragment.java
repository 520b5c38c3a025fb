/*
 * Shows a map screen for one customer, whose details arrive as fragment arguments, and lets the
 * user post the device's current position as that customer's location. onCreateView reads the
 * arguments, takes a first GPS reading, wires the cancel and send buttons and asks for the map.
 * onMapReady then checks the location permission, connects a Google API client and turns on the
 * my-location layer, and onConnected subscribes to fused location updates. Each update stores the
 * fix, redraws one marker and moves the camera. Send asks for confirmation, then
 * sendLocationUpdate posts the coordinates with Volley and reacts to the status_code in the JSON
 * reply.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melnovex.ezybill.androidapp.GPSTracker;
import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;
import com.melnovex.ezybill.androidapp.utils.EzybillApplication;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fragment is its own map, connection and location listener, so every callback below reads and
 * writes the same fields.
 */
public class CustomerDetailsFragment extends Fragment implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    //display google map........
    public GoogleMap googleMap;
    /**
     * Built anew on each onConnected and handed to the fused location API there.
     */
    public LocationRequest locationRequest;
    /**
     * Null until connectGoogleApi runs and set back to null in onDestroyView;
     * onRequestPermissionsResult connects only while it is null.
     */
    public GoogleApiClient googleApiClient;
    /**
     * The latest fix as map coordinates, used for the marker position, its snippet text and the
     * camera target.
     */
    public LatLng currentLatLng;
    public Button sendButton, cancelButton;
    public MapView mapView;
    public String authToken = LoginActivity.authToken;
    public TextView textView;
    /**
     * Set by onLocationChanged; sendLocationUpdate prefers it over a fresh GPSTracker reading.
     */
    public Location lastKnownLocation;
    /**
     * The single position marker; it is removed before each new one is added, so at most one is on
     * the map.
     */
    public Marker currentMarker;
    /**
     * Computed when the fragment is constructed, so LoginActivity.loginUrl must already be set; a
     * null URL throws here. A login URL whose path is /app/wsController gives a base path of /app.
     */
    public String baseUrl = LoginActivity.loginUrl.replace("/wsController", "");
    /**
     * With the example above the update path becomes
     * /app/customerRestservices/updateCustomerLocation; it is fixed for the fragment's lifetime.
     */
    public String updateLocationUrl = baseUrl + "/customerRestservices/updateCustomerLocation";
    //my existing lat-long using gps
    public double currentLatitude;
    public double currentLongitude;
    /**
     * Sent with both permission requests and matched in onRequestPermissionsResult to recognise
     * the answer.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 99;
    /**
     * Replaced by a new tracker on each send, so the fallback reading is taken at send time.
     */
    public GPSTracker gpsTracker;
    public String custName,custId,marker;
    /**
     * altCustId is what the request sends as customer_id; it is 0 when the argument is absent.
     */
    public int altCustId,addService,resellerId;
    public String cafNo,mobileNo,billAddress,instAddress, passedLatitude, passedLongitude,
            accountNumber,bName,userAnswer, mobileNO;
    public String statusMsg,pendingRemark,lastLocation;
    public int status, pinCode,online;
    public double pendingAmount;
    public int lastErrorCode = 0, lastResultCode = 0;
    public Geocoder geocoder;
    public TelephonyManager telephonyManager;
    public ConnectivityManager connectivityManager;
    /**
     * Snapshots taken once in onCreateView; they do not follow later network changes.
     */
    public NetworkInfo.State mobileState, wifiState;
    public String extraText, unusedText = null, statusMessage,mainActivity,remarksText;
    /**
     * Stays null when reverse geocoding throws an IOException.
     */
    public List<Address> addresses = null;
    /**
     * Holds the status_code of the most recent server reply.
     */
    public int statusCode;
    /**
     * The host activity cast in onCreateView; the cancel button uses it to open the next screen,
     * and a host that is not a MainActivity throws ClassCastException there.
     */
    public MainActivity mainActivityInstance;
    public Activity activity;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View sView = inflater.inflate(R.layout.activity_map_fragment, container, false);
        gpsTracker = new GPSTracker(getContext());
        // Without a GPS fix both values stay 0; sendLocationUpdate reads the position again and
        // sends nothing while it is 0.
        if (gpsTracker.canGetLocation()) {
            currentLatitude = gpsTracker.getLatitude();
            currentLongitude = gpsTracker.getLongitude();
        } else {
            currentLatitude = 0;
            currentLongitude = 0;
        }
        // Every read below assumes arguments were set; missing ints and doubles fall back to 0 and
        // strings without a default to null.
        final Bundle bundle= getArguments();
        mapView = (MapView) sView.findViewById(R.id.mapView);
        cancelButton= (Button)sView.findViewById(R.id.btn_cancel_locupdate);
        sendButton= (Button)sView.findViewById(R.id.btn_send_locupdate);
        altCustId = getArguments().getInt("altCustId",0);
        custName = bundle.getString("custName");
        altCustId = bundle.getInt("altCustId",0);
        cafNo=bundle.getString("cafNo");
        // The key is mobileNO with a capital O; an absent value shows as NA.
        mobileNo = bundle.getString("mobileNO","NA");
        resellerId = bundle.getInt("reseller_id",0);
        status = bundle.getInt("status",0);
        billAddress = bundle.getString("billAdd");
        instAddress = bundle.getString("instAdd");
        accountNumber = bundle.getString("account_number");
        pinCode = bundle.getInt("pinCode",0);
        pendingAmount = bundle.getDouble("pending_amount",0);
        online = bundle.getInt("online",0);
        addService = bundle.getInt("addservice",0);
        // Latitude and longitude arrive as strings and are only handed back to the next screen on
        // cancel, never sent to the server.
        passedLatitude = bundle.getString("lati");
        passedLongitude = bundle.getString("longi");
        // Shown as Remarks in the success message; NA when absent.
        userAnswer = getArguments().getString("userans","NA");

        telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        connectivityManager = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        //For Mobile Network
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Null when the device reports no mobile network, in which case the state stays null.
        mobileState = mobileInfo != null ? mobileInfo.getState() : null;

        //For Wifi Network
        wifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        // MapView needs the lifecycle calls forwarded by its host; onCreate must precede
        // getMapAsync.
        mapView.onCreate(savedInstanceState);
        activity= getActivity();
        mainActivityInstance = (MainActivity) activity;
        // Resumed straight away so the map starts drawing as part of view creation.
        mapView.onResume();
        try{
            // Any initialisation failure is printed and ignored, and map setup carries on.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        geocoder = new Geocoder(getContext(), Locale.getDefault());
        try {
            // Asks for at most one address at the tracker's position; with no fix that position is
            // 0,0.
            addresses = geocoder.getFromLocation(gpsTracker.getLatitude(), gpsTracker.getLongitude(), 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Both buttons load the same font file from the assets folder.
        cancelButton.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/gothic_0.TTF"));
        sendButton.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/gothic_0.TTF"));

        // Cancel opens the operations screen with the customer's details, writing them into this
        // fragment's own arguments bundle, which is then handed on; the custId key carries
        // altCustId.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Bundle bundle1= new Bundle();
                final Fragment customerOperationsFragment  = new CustomerOperationsFragment();
                bundle.putDouble("pending_amount",pendingAmount);
                bundle.putString("custName",custName);
                bundle.putInt("custId",altCustId);
                bundle.putString("cafNo",cafNo);
                bundle.putString("mobileNO",mobileNo);
                bundle.putInt("status",status);
                bundle.putString("billAdd",billAddress);
                bundle.putString("instAdd",instAddress);
                bundle.putString("account_number",accountNumber);
                bundle.putInt("pinCode",pinCode);
                bundle.putInt("online",online);
                bundle.putInt("addservice",addService);
                bundle.putInt("reseller_id",resellerId);
                bundle.putString("lati", passedLatitude);
                bundle.putString("longi", passedLongitude);
                 mainActivityInstance.showFragment(customerOperationsFragment,true);
                customerOperationsFragment.setArguments(bundle);
            }
        });

        // Send first shows a yes/no dialog with the customer's name, id, CAF number and billing
        // address; only Yes starts the upload.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inflated with no parent because the dialog supplies its own container.
                final View yesnoView = LayoutInflater.from(getContext()).inflate(R.layout.adcustdialog_okscreen, null);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);

                alertDialog.setView(yesnoView);
                TextView alertTextView_cusname =yesnoView.findViewById(R.id.custoper_tv_custname_popupok);
                TextView alertTextView_custid =yesnoView.findViewById(R.id.custoper_tv_custid_popupok);
                TextView alertTextView_crf=yesnoView.findViewById(R.id.custoper_tv_crf_popupok);
                TextView alertTextView_address=yesnoView.findViewById(R.id.custoper_tv_address_popupok);
                alertTextView_cusname.setText(custName);
                // Concatenating with an empty string turns a null value into the text null instead
                // of throwing.
                alertTextView_custid.setText(""+getCustomerId());
                alertTextView_crf.setText(""+cafNo);
                alertTextView_address.setText(""+ billAddress);
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button closes the dialog on its own, so only the upload is
                        // started here.
                        sendLocationUpdate();
                    }
                });

                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                });
                final AlertDialog alert = alertDialog.create();
                alert.show();
            }
        });

        // onMapReady runs later on the main thread, which in turn starts the permission check and
        // the location connection.
        mapView.getMapAsync(this);
        return sView;
    }


    public GPSTracker gps;


    /**
     * Each call builds and connects a new client with this fragment as its callbacks; connect
     * returns at once and onConnected or onConnectionFailed follows.
     */
    public synchronized void connectGoogleApi() {
        googleApiClient = new GoogleApiClient.Builder(getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();
    }

    /**
     * Does nothing once the permission is held; if the system says an explanation should be shown,
     * the request waits for the user to press OK in a dialog, otherwise it is made directly.
     */
    public final void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(getContext())
                        .setTitle("Location Permission Needed")
                        .setMessage("This app needs the Location permission, please accept to use location functionality")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(getActivity(), new String[]{ Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
                            }
                        })
                        .create()
                        .show();
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * Plain accessors; getAltCustId feeds customer_id, and the name, CAF number and user answer
     * appear in the success message.
     */
    public int getAltCustId(){
        return altCustId;
    }
    public String getCustomerId(){ return custId; }
    public String getCustName(){
        return custName;
    }
    public String getUserAnswer(){
        return userAnswer;
    }
    public String getInstAddress(){
        return instAddress;
    }
    public String getBillAddress(){
        return billAddress;
    }
    public String getCafNo(){
        return cafNo;
    }
    public String getMobileNo(){
        return mobileNo;
    }
    public int getStatus(){
        return status;
    }
    public double getPendingAmount(){
        return pendingAmount;
    }
    public int getPinCode(){
        return pinCode;
    }
    public String getPassedLatitude(){
        return passedLatitude;
    }
    public String getPassedLongitude(){
        return passedLongitude;
    }
    public String getAccountNumber(){
        return accountNumber;
    }

    //updateCustomerLocation
    public void sendLocationUpdate() {
        // The live position shown on the map is sent once one has arrived; before that the
        // position is read again here. Without a fix both values are 0 and nothing is sent.
        gpsTracker = new GPSTracker(getContext());
        currentLatitude = lastKnownLocation != null ? lastKnownLocation.getLatitude() : gpsTracker.getLatitude();
        currentLongitude = lastKnownLocation != null ? lastKnownLocation.getLongitude() : gpsTracker.getLongitude();
        // Only both values being exactly 0 counts as no position: latitude 0 with longitude 12.5
        // is still sent, while a fix of exactly 0,0 would be refused.
        if (currentLatitude == 0 && currentLongitude == 0) {
            Toast.makeText(getContext(), "Current location not available.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Dismissed in both the success and the error listener, so it never outlives the request.
        final ProgressDialog progressDialog = ProgressDialog.show(getContext(), "", "Loading...Please wait...");
        progressDialog.show();

        // A form-encoded POST; the body comes from getParams below.
        StringRequest request = new StringRequest(Request.Method.POST, updateLocationUrl,
                new Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            // The dialog is dismissed before parsing, so a reply that is not JSON
                            // or lacks a key only prints the exception and leaves no spinner.
                            JSONObject json_object = new JSONObject(response);
                            statusCode = json_object.getInt("status_code");
                            statusMessage = json_object.getString("status_msg");

                            // 0 means success and returns to the previous screen; 1 shows the
                            // server message as an alert titled with it; 2 advises contacting
                            // support; any other code shows nothing.
                            if (statusCode == 0) {
                                getFragmentManager().popBackStack();
                                Toast.makeText(getContext(), "Location updated successfully" +"\n" + "Customername :" + getCustName() + "\nCaf No. :" + getCafNo() + "\nRemarks :" + getUserAnswer(), Toast.LENGTH_LONG).show();
                            } else if (statusCode == 1) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage("No records !")
                                        .setTitle(statusMessage + "!");

                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                                AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                            } else if (statusCode == 2) {
                                Toast.makeText(getActivity(), statusMessage + ": Contact Support", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Timeouts, connection failures and non-success HTTP replies all end here
                        // with a short Failed. message.
                        Log.d("error:", error.toString());
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(getContext(),"Failed.", Toast.LENGTH_SHORT).show();
                    }
                }){

                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> mapObj = new HashMap<>();
                    mapObj.put("authtoken", LoginActivity.authToken);
                    mapObj.put("dealer_id", String.valueOf(LoginActivity.dealerId));
                    mapObj.put("latitude", String.valueOf(currentLatitude));
                    mapObj.put("longitude", String.valueOf(currentLongitude));
                    mapObj.put("customer_id", String.valueOf(getAltCustId()));
                    return mapObj;
                }
            };
        // 100000 ms timeout, one retry, backoff multiplier 1: the retry waits 100000 + 100000 × 1
        // = 200000 ms, so a dead server takes about 300 s to reach the error listener.
        request.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1f));
        // Sent through the application's shared request queue rather than one owned by this
        // fragment.
        EzybillApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onPause() {
        super.onPause();
        // No client exists before onMapReady connects, and one still connecting has no updates
        // to remove, so only a connected client is asked.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view's map connects its own client, so the client goes with the view.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
            googleApiClient = null;
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        locationRequest = new LocationRequest();
        locationRequest.setPriority(102);
        // The permission is checked again because the update request needs it; without it the
        // client stays connected but no fixes arrive, and sending falls back to the GPSTracker
        // reading.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Fixes are delivered to onLocationChanged on this fragment.
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this fragment's request code is handled; other codes are ignored.
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST_CODE:
                // An empty result array, as when the request is interrupted, counts as a denial
                // and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(getContext(),    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // A client already made is kept, so repeated grants do not connect a
                        // second one.
                        if (googleApiClient == null) {
                            connectGoogleApi();
                        }
                        // The permission request starts only from onMapReady after googleMap is
                        // assigned, so the map is set here.
                        googleMap.setMyLocationEnabled(true);
                    }

                } else {
                    Toast.makeText(getContext(), "permission denied", Toast.LENGTH_LONG).show();
                }
        }
    }

    @Override
    public void onMapReady(GoogleMap mMap) {
        googleMap = mMap;

        // normal map type
        googleMap.setMapType(1);

        // Runtime permissions exist from API 23; on older versions the permission is granted at
        // install, so the client connects directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {
                connectGoogleApi();
                googleMap.setMyLocationEnabled(true);
            } else {
                // Connection is deferred until onRequestPermissionsResult reports a grant.
                requestLocationPermission();
            }
        } else {
            connectGoogleApi();
            googleMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stored first so a send made at any later point uses this fix.
        lastKnownLocation = location;

        if (currentMarker != null)
            currentMarker.remove();

        currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        MarkerOptions options = new MarkerOptions();
        options.position(currentLatLng);
        options.title("Current Position");
        // The snippet is the LatLng's own string form of the coordinates.
        options.snippet(String.valueOf(currentLatLng));
        options.icon(BitmapDescriptorFactory.defaultMarker(300));
        currentMarker = googleMap.addMarker(options);
        currentMarker.showInfoWindow();

        // moveCamera jumps without animation, re-centring on every fix.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 18));
    }

    /**
     * A failed connection delivers no fixes, so lastKnownLocation stays null and sending uses the
     * GPSTracker reading.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    /**
     * A suspended client also stops delivering fixes; the last stored fix stays in use.
     */
    @Override
    public void onConnectionSuspended(int cause) {
    }

}
