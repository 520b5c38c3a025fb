/*
 * A screen where the user picks a start day and an end day, enters a numeric employee ID, sends
 * them to a SOAP service and opens the Route activity with the points that come back. Each date
 * listener keeps year, month and day fields plus a y-M-d text form, and only the text forms reach
 * the request. A search checks the ID first. TrackInfoTask then builds and sends the request off
 * the main thread and parses the locations into the static trackList. Finally onPostExecute reads
 * a status code from the raw response and chooses between navigating, an alert or a toast.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.Route;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Looks up the tracked locations of an employee between a start and an end date.
 */
public class EmployeeTrackFragment extends Fragment {
    public static final int REQUEST_START = 88, REQUEST_END = 99;
    /**
     * Static, so the list from the last completed request outlives this fragment. A new list
     * replaces it after each call returns, before the response is parsed.
     */
    public static ArrayList<LocationData> trackList;
    /**
     * serverUrl is read once in the constructor, so it holds LoginActivity.loginUrl as it was when
     * the fragment was created.
     */
    public final String serverUrl, trackEndpointPath, trackMethodName;
    /**
     * Set from the response in onPostExecute, or set to 3 when there is no response. Only 0, 1 and
     * 2 have handlers.
     */
    public int statusCode;
    public String statusMessage;
    public int pendingFlag;
    /**
     * Unpadded y-M-d text with a trailing space; for example, month index 0 is written as 1. These
     * strings, not the int fields, are what doInBackground parses into the request dates.
     */
    public String startDateString, endDateString;
    /**
     * Months are zero-based as in Calendar, and these values also set each DatePickerDialog's
     * initial date.
     */
    public int startYear, startMonth, startDay;
    public int endYear, endMonth, endDay;
    public int pendingDay;
    public String employeeIdText;
    public int employeeIdNumber;
    public Button startDateButton, endDateButton;
    public EditText employeeIdInput;
    public final String emptyString = "";

    public EmployeeTrackFragment() {
        // Required empty public constructor
        this.serverUrl = LoginActivity.loginUrl;
        this.trackEndpointPath = "/getEmployeeTrackInfo";
        this.trackMethodName = "getEmployeeTrackInfo";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.map_between, container, false);
        startDateButton = view.findViewById(R.id.map_btn_stdate);
        endDateButton = view.findViewById(R.id.map_btn_enddate);
        employeeIdInput = view.findViewById(R.id.map_et_empid);
        Button searchButton = view.findViewById(R.id.map_btn_search);
        // Must run after the buttons are found above, because it writes their labels.
        initDefaultDates();

        setupDateButtons();

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                employeeIdText = employeeIdInput.getText().toString();

                // Blank input stops here with a dialog, and no request is sent.
                if (employeeIdText.length() == 0) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setMessage("Employee ID should not be Empty").setTitle("Empty Field!");
                    alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else {
                    try {
                        // Input that is not a valid int, such as 12a, shows a toast and returns
                        // without sending a request.
                        employeeIdNumber = Integer.parseInt(employeeIdText);
                    } catch (NumberFormatException e) {
                        Toast.makeText(getActivity(), "Please Enter a Valid Employee ID", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // doInBackground ignores this argument and reads the date strings and
                    // employeeIdNumber fields instead. A new task is built for each search because
                    // an AsyncTask can be executed only once.
                    new TrackInfoTask().execute(emptyString);

                }
            }

        });

        return view;
    }

    /**
     * Returns true when the first date is on or before the second, compared at day precision
     * through dateFormat. The trailing space is ignored because parsing stops once the pattern is
     * matched. Text that fails to parse gives false, and the callers treat false as an invalid
     * pick.
     */
    public boolean isNotAfter(String currentDate, String cDate) {


        boolean retVal = false;
        try {
            Date Date22 = dateFormat.parse(currentDate);

            Date Date11 = dateFormat.parse(cDate);

            if (Date22.before(Date11) || (Date22.equals(Date11))) {

                retVal = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return retVal;

    }

    public void setupDateButtons() {
        startDateButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Each dialog opens on the last values stored by its listener, including a pick
                // that was rejected.
                new DatePickerDialog(getActivity(), startDateListener, startYear, startMonth, startDay).show();
            }
        });

        endDateButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), endDateListener, endYear, endMonth, endDay).show();
            }
        });
    }

    //initialize both dates to today
    public void initDefaultDates() {
        Calendar calendar = Calendar.getInstance();
        startYear = calendar.get(Calendar.YEAR);
        startMonth = calendar.get(Calendar.MONTH);
        startDay = calendar.get(Calendar.DATE);
        endYear = calendar.get(Calendar.YEAR);
        endMonth = calendar.get(Calendar.MONTH);
        endDay = calendar.get(Calendar.DATE);

        // The label shows d-M-yyyy while the stored string is y-M-d. Both add 1 because Calendar
        // months start at 0.
        startDateButton.setText(new StringBuilder().append(startDay).append("-").append(startMonth + 1).append("-")
                .append(startYear).append(" "));
        startDateString = startYear + "-" + (startMonth + 1) + "-" + startDay + " ";
        endDateButton.setText(new StringBuilder().append(endDay).append("-").append(endMonth + 1).append("-")
                .append(endYear).append(" "));
        endDateString = endYear + "-" + (endMonth + 1) + "-" + endDay + " ";


    }

    //Date listener for chose date dialog
    public DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        // on selected date
        @Override
        public void onDateSet(DatePicker view, int StartYear, int StartMonth, int StartDay) {


            // Today is read again on each pick, so the upper limit follows the device clock.
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            int currentMonth = calendar.get(Calendar.MONTH);
            int currentDay = calendar.get(Calendar.DATE);


            // The picked values are stored before they are checked, so even a rejected date
            // becomes the dialog's next starting point.
            startYear = StartYear;
            startMonth = StartMonth;
            startDay = StartDay;
            String selectedDayString = startYear + "-" + (startMonth + 1) + "-" + startDay + " ";
            String currentDateString = currentYear + "-" + (currentMonth + 1) + "-" + currentDay + " ";


            // Both sides use the same y-M-d form that the request uses, so any day after today
            // fails the check.
            boolean validOrNot = isNotAfter(selectedDayString, currentDateString);
            if (!validOrNot) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                // The dialog cannot be cancelled, so the user has to press OK.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setMessage("Start Date should not be after today's date").setTitle("Invalid Date!");
                alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                // On rejection only the label is reset to today. startDateString keeps its
                // previous value, and that value is what the request will send.
                startDateButton.setText(new StringBuilder().append(currentDay).append("-").append((currentMonth + 1)).append("-")
                        .append(currentYear).append(" "));

            } else {
                startDateButton.setText(new StringBuilder().append(startDay).append("-").append(startMonth + 1).append("-")
                        .append(startYear).append(" "));
                startDateString = startYear + "-" + (startMonth + 1) + "-" + startDay + " ";
            }

        }
    };
    //Date listener for chose date dialog
    public DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        // on selected date
        @Override
        public void onDateSet(DatePicker view, int EndYear, int EndMonth, int EndDay) {

            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            int currentMonth = calendar.get(Calendar.MONTH);
            int currentDay = calendar.get(Calendar.DATE);

            // Same flow as the start listener: the values are stored first and then checked
            // against today.
            endYear = EndYear;
            endMonth = EndMonth;
            endDay = EndDay;

            boolean validOrNot;


            String selectedDayString = endYear + "-" + (endMonth + 1) + "-" + endDay + " ";
            String currentDateString = currentYear + "-" + (currentMonth + 1) + "-" + currentDay + " ";


            validOrNot = isNotAfter(selectedDayString, currentDateString);
            if (!validOrNot) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setMessage("Start Date should not be after today's date").setTitle("Invalid Date!");
                alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                // On rejection the label shows today, while endDateString keeps the last accepted
                // end date.
                endDateButton.setText(new StringBuilder().append(currentDay).append("-").append((currentMonth + 1)).append("-")
                        .append(currentYear).append(" "));

            } else {
                endDateButton.setText(new StringBuilder().append(endDay).append("-").append(endMonth + 1).append("-")
                        .append(endYear).append(" "));
                endDateString = endYear + "-" + (endMonth + 1) + "-" + endDay + " ";

            }

        }
    };

    /**
     * Used by isNotAfter from the date listeners. doInBackground builds its own formatter with the
     * same pattern.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public class TrackInfoTask extends AsyncTask<String, Void, String> {

        public ProgressDialog progressDialog;

        public TrackInfoTask() {
            // The progress dialog appears as soon as the task object is built, so the task must be
            // created while getActivity() returns the host activity. onPreExecute then shows the
            // same dialog again.
            this.progressDialog = ProgressDialog.show(getActivity(), "Processing...",
                    "Getting Location List, Please wait...");
        }

        @Override
        public void onPreExecute() {
            progressDialog.show();
        }


        @Override
        public String doInBackground(String... params) {
            String response = null;
            SoapSerializationEnvelope soapSerializationEnvelope;
            HttpTransportSE httpTransportSE;
            try {
                SoapObject request;
                // The token is read from LoginActivity's static field at the moment the request is
                // built.
                String my_token = LoginActivity.authToken;
                TrackInfo trackData = new TrackInfo();
                final String defaultDateFormat = "yyyy-MM-dd";


                SimpleDateFormat sdf = new SimpleDateFormat(defaultDateFormat);
                // Each date parses to midnight of the chosen day. A parse failure falls into the
                // catch below and returns null, which onPostExecute reports as an unreachable
                // server.
                java.util.Date startD = sdf.parse(startDateString);
                java.util.Date endD = sdf.parse(endDateString);

                trackData.authToken = my_token;
                trackData.startTime = startD;
                trackData.endTime = endD;
                trackData.employeeId = employeeIdNumber;


                // The whole TrackInfo travels as one property named trackInfo, inside a request
                // element named after the method with an empty namespace.
                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("trackInfo");
                propertyInfo.setValue(trackData);
                propertyInfo.setType(TrackInfo.class);
                request = new SoapObject("", trackMethodName);
                request.addProperty(propertyInfo);



                // SOAP 1.1 envelope
                soapSerializationEnvelope = new SoapSerializationEnvelope(110);
                soapSerializationEnvelope.setOutputSoapObject(request);
                new TrackInfo();
                // Registers TrackInfo under that element name in the empty namespace so the
                // envelope can serialize it.
                soapSerializationEnvelope.addMapping("", trackMethodName, TrackInfo.class);


                // The HTTP call times out after 30000 ms.
                httpTransportSE = new HttpTransportSE(serverUrl, 30000);
                httpTransportSE.debug = false;
            } catch (Exception e) {
                e.printStackTrace();
                return response;
            }
            // Failures after the call return null, so a partial or previous trackList is never
            // passed on as a successful result.
            try {
                //invoke the web service
                httpTransportSE.call(trackEndpointPath, soapSerializationEnvelope);
                Log.i("LocationCount Rqt Str:", trackMethodName);
                // The raw response text is logged and returned, and onPostExecute later reads
                // statusCode and statusMessage from it.
                response = soapSerializationEnvelope.getResponse().toString();
                Log.i("LocationCount Resp Str:", response);

                // The same response is then walked property by property. A failed cast or any
                // other exception falls into the catch and returns null.
                SoapObject soapObject = (SoapObject) soapSerializationEnvelope.getResponse();
                int attributesCount = soapObject.getPropertyCount();

                trackList = new ArrayList<>();

                for (int j = 0; j < attributesCount; j++) {
                    PropertyInfo property = new PropertyInfo();
                    soapObject.getPropertyInfo(j, property);

                    // Only entries named employeeTrackInfoList, in any letter case, become
                    // LocationData, and all other properties are skipped.
                    if (property.name.equalsIgnoreCase("employeeTrackInfoList")) {
                        LocationData trackData1 = new LocationData();
                        String locationDataRespiSTRING = soapObject.getProperty(j).toString();
                        // Each field is cut from the entry's text between key= and the next
                        // semicolon. The offsets 9, 10 and 10 are the lengths of latitude=,
                        // longitude= and date_time=. For example, latitude=12.5; gives the String
                        // 12.5.
                        trackData1.latitude = locationDataRespiSTRING.substring(locationDataRespiSTRING.indexOf("latitude=") + 9, locationDataRespiSTRING.indexOf(";", locationDataRespiSTRING.indexOf("latitude=")));
                        trackData1.longitude = locationDataRespiSTRING.substring(locationDataRespiSTRING.indexOf("longitude=") + 10, locationDataRespiSTRING.indexOf(";", locationDataRespiSTRING.indexOf("longitude=")));
                        trackData1.dateTime = locationDataRespiSTRING.substring(locationDataRespiSTRING.indexOf("date_time=") + 10, locationDataRespiSTRING.indexOf(";", locationDataRespiSTRING.indexOf("date_time=")));

                        trackList.add(trackData1);
                    }


                }


            } catch (Exception e) {
                // a failure while reading the response is reported like an unreachable server
                e.printStackTrace();
                return null;
            }
            return response;
        }

        @Override
        public void onPostExecute(String result) {

            // A null result means setup or the call itself threw in doInBackground.
            if (result != null) {

                // Uses the same key=-to-semicolon cut as the locations. The offsets 11 and 14 are
                // the lengths of statusCode= and statusMessage=.
                statusCode = Integer.valueOf(result.substring(result.indexOf("statusCode=") + 11, result.indexOf(";", result.indexOf("statusCode="))));
                statusMessage = result.substring(result.indexOf("statusMessage=") + 14, result.indexOf(";", result.indexOf("statusMessage=")));

            } else {
                // No case below handles 3, so after this alert the only remaining step is
                // dismissing the progress dialog.
                statusCode = 3;
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setMessage("Please try again after sometime").setTitle("Server is busy or Un reachable!");
                alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }

            try {
                // The progress dialog is dismissed before the status is acted on, whatever the
                // result.
                if (progressDialog != null) {

                    progressDialog.dismiss();
                }

                //switch block for status code
                switch (statusCode) {
                    //If success
                    case 0: {
                        //Passing the location list to the route screen
                        Intent intent = new Intent(getActivity(), Route.class);

                        // The static trackList from doInBackground goes to the Route activity
                        // under the key array, through the Serializable form of putExtra.
                        intent.putExtra("array", trackList);
                        getActivity().startActivity(intent);

                        break;
                    }
                    //If error
                    case 1: {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        //Alert Dialog for showing invalid Arguments
                        alertDialogBuilder.setMessage("Please check and Enter Valid Details").setTitle(statusMessage + "!");
                        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // if this button is clicked, just close
                                // the dialog box and do nothing
                                dialog.cancel();
                            }
                        });
                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        // show it
                        alertDialog.show();

                        break;
                    }
                    //If Exception
                    case 2: {
                        Toast.makeText(getActivity(), statusMessage + ": Contact Support", Toast.LENGTH_LONG).show();
                        break;
                    }
                }
            } catch (Exception e) {
                // Any exception in the status handling is only printed, for example one caused by
                // getActivity() returning null after the fragment is detached.
                e.printStackTrace();
            }
        }
    }


}
