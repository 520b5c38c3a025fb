/*
 * Lets the user enter an employee ID and pick a start and end date, then fetches that employee's
 * location track for the range from a SOAP service and opens Route with the points. onCreateView
 * seeds both dates with today through setCurrentDateOnView, and addListenerOnButton wires the two
 * date pickers. The picker listeners accept a date only if CheckDates finds it on or before today,
 * and store it in act_startDate or act_endDate. The search button stores the ID in a field and
 * starts the mapview task, which reads those fields in the background. Its onPostExecute then
 * branches on the status code parsed from the reply.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.app.Activity;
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
import com.melnovex.ezybill.androidapp.complexclasses.employeeTrackInfoList;
import com.melnovex.ezybill.androidapp.complexclasses.getEmployeeTrackInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MapActivity_Fragment extends Fragment {

	private Button btnChangeStartDate, btnChangeEndDate;

	EditText editEmployeeid;
	int intemployeeid;
	/**
	 * Last date chosen in each picker. The month is zero-based as in Calendar.MONTH, and these
	 * values reopen the pickers at that date.
	 */
	private int stday, stmonth, styear;
	private int endday, endmonth, endyear;
	static final int START_DATE_DIALOG_ID = 88;
	static final int END_DATE_DIALOG_ID = 99;

	private final String NAMESPACE = "";
	/**
	 * Read once from LoginActivity's static field when the fragment instance is created.
	 */
	private final String URL = LoginActivity.URL;

	private final String SOAP_ACTION = "/getEmployeeTrackInfo";
	private final String METHOD_NAME = "getEmployeeTrackInfo";

	int totalListCount;
	String stremployeeid;
	int statusCode;
	String statusMessage;
	/**
	 * Static, so it outlives the fragment. Each call rebuilds it, and a successful call hands it
	 * to Route as the "array" extra.
	 */
	public static ArrayList<employeeTrackInfoList> employeeArrayList;
	/**
	 * Dates sent to the service as year-month-day text with a trailing space.
	 * SimpleDateFormat.parse(String) stops after the pattern, so the space is ignored, and
	 * single-digit months and days still parse.
	 */
	private String act_startDate, act_endDate;
	int collectedAmount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View mapbetween = inflater.inflate(R.layout.map_between, container,
				false);

		btnChangeStartDate = (Button) mapbetween
				.findViewById(R.id.map_btn_stdate);
		btnChangeEndDate = (Button) mapbetween
				.findViewById(R.id.map_btn_enddate);
		editEmployeeid = (EditText) mapbetween.findViewById(R.id.map_et_empid);

		// Both calls need the button fields found above, since they set the buttons' text and
		// listeners.
		setCurrentDateOnView();
		addListenerOnButton();

		Button btn = (Button) mapbetween.findViewById(R.id.map_btn_search);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				stremployeeid = editEmployeeid.getText().toString();

				// Only emptiness is checked here; on empty input the dialog is shown and no
				// request is made.
				if (stremployeeid.length() == 0) {
					Activity activity = getActivity();
					AlertDialog.Builder dialog1 = new AlertDialog.Builder(
							activity);
					dialog1.setMessage("Employee ID should not be Empty")
							.setTitle("Empty Field!");
					dialog1.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});

					AlertDialog alert = dialog1.create();
					alert.show();
				} else {
					// Stored in a field because the background task reads intemployeeid rather
					// than its argument.
					intemployeeid = Integer.parseInt(stremployeeid);

					// The "" argument is ignored; doInBackground builds the request from the
					// fragment's fields.
					new mapview().execute("");
				}
			}
		});

		return mapbetween;
	}

	/**
	 * Starts both dates at today. Button labels use day-month-year, and the act_ strings use the
	 * year-month-day order that dfDate and the request parser expect.
	 */
	public void setCurrentDateOnView() {

		final Calendar stdate = Calendar.getInstance();

		styear = stdate.get(Calendar.YEAR);
		stmonth = stdate.get(Calendar.MONTH);
		stday = stdate.get(Calendar.DAY_OF_MONTH);

		final Calendar enddate = Calendar.getInstance();

		endyear = enddate.get(Calendar.YEAR);
		endmonth = enddate.get(Calendar.MONTH);
		endday = enddate.get(Calendar.DAY_OF_MONTH);
		// set current date into the buttons
		btnChangeStartDate.setText(new StringBuilder()
				.append(stday).append("-")
				.append(stmonth + 1).append("-").append(styear)
				.append(" "));

		// Calendar.MONTH is zero-based, hence the +1. For example, a month index of 2 is written
		// as 3.
		act_startDate = styear + "-" + (stmonth + 1) + "-" + stday + " ";

		btnChangeEndDate.setText(new StringBuilder()
				.append(endday).append("-")
				.append(endmonth + 1).append("-").append(endyear)
				.append(" "));

		act_endDate = endyear + "-" + (endmonth + 1) + "-" + endday + " ";
	}

	/**
	 * Each picker opens at the values kept in the st* or end* fields, not necessarily the date on
	 * the button.
	 */
	public void addListenerOnButton() {

		btnChangeStartDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(getActivity(), startdatePickerListener,
						styear, stmonth, stday).show();
			}

		});
		btnChangeEndDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(getActivity(), enddatePickerListener,
						endyear, endmonth, endday).show();
			}

		});

	}

	private DatePickerDialog.OnDateSetListener startdatePickerListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			final Calendar c = Calendar.getInstance();
			int yearNow = c.get(Calendar.YEAR);
			int monthNow = c.get(Calendar.MONTH);
			int dayNow = c.get(Calendar.DAY_OF_MONTH);

			// The chosen values are stored before validation, so a rejected date still becomes the
			// picker's next starting point.
			styear = selectedYear;
			stmonth = selectedMonth;
			stday = selectedDay;
			String startdate = styear + "-" + (stmonth + 1) + "-" + stday + " ";
			String currentdate = yearNow + "-" + (monthNow + 1) + "-" + dayNow
					+ " ";

			// True when the chosen day is on or before today. Both strings have day precision, so
			// picking today passes through the equals branch.
			Boolean checkStatus = CheckDates(startdate, currentdate);

			if (checkStatus == true) {

				btnChangeStartDate.setText(new StringBuilder()
						.append(stday).append("-")
						.append(stmonth + 1).append("-").append(styear)
						.append(" "));

				// Only an accepted date reaches act_startDate. On rejection, the button below
				// shows today while act_startDate keeps its last accepted value.
				act_startDate = styear + "-" + (stmonth + 1) + "-" + stday
						+ " ";

			} else {

				AlertDialog.Builder dialog1 = new AlertDialog.Builder(
						getActivity());

				dialog1.setCancelable(false);
				dialog1.setMessage("Start Date should not be after today's date")
						.setTitle("Invalid Date!");

				dialog1.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

				AlertDialog alert = dialog1.create();
				alert.show();

				btnChangeStartDate.setText(new StringBuilder()
						.append(dayNow).append("-").append(monthNow + 1)
						.append("-").append(yearNow).append(" "));

			}

		}

	};

	/**
	 * Mirrors the start listener for the end fields. The end date is checked only against today,
	 * not against the start date.
	 */
	private DatePickerDialog.OnDateSetListener enddatePickerListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			final Calendar c = Calendar.getInstance();
			int yearNow = c.get(Calendar.YEAR);
			int monthNow = c.get(Calendar.MONTH);
			int dayNow = c.get(Calendar.DAY_OF_MONTH);

			endyear = selectedYear;
			endmonth = selectedMonth;
			endday = selectedDay;
			String chkendday = endyear + "-" + (endmonth + 1) + "-" + endday
					+ " ";
			String currentdate = yearNow + "-" + (monthNow + 1) + "-" + dayNow
					+ " ";

			// Same rule as the start date: the chosen day must be on or before today.
			Boolean checkStatus = CheckDates(chkendday, currentdate);

			if (checkStatus == true) {

				btnChangeEndDate.setText(new StringBuilder()
						.append(endday).append("-").append(endmonth + 1)
						.append("-").append(endyear).append(" "));

				// Only an accepted end date reaches act_endDate, which mapview reads when building
				// the request.
				act_endDate = endyear + "-" + (endmonth + 1) + "-" + endday
						+ " ";

			} else {

				AlertDialog.Builder dialog1 = new AlertDialog.Builder(
						getActivity());

				dialog1.setCancelable(false);
				dialog1.setMessage("Start Date should not be after today's date")
						.setTitle("Invalid Date!");

				dialog1.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

				AlertDialog alert = dialog1.create();
				alert.show();

				btnChangeEndDate.setText(new StringBuilder()
						.append(dayNow).append("-").append(monthNow + 1)
						.append("-").append(yearNow).append(" "));

			}
		}

	};

	/**
	 * Shared by CheckDates; its pattern matches the act_ strings and the strings built in the
	 * listeners.
	 */
	SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Returns true when dateNow falls on or before d2. If either string fails to parse, the
	 * exception is logged and the initial false is returned, so the picked date is rejected.
	 */
	public boolean CheckDates(String dateNow, String d2) {

		boolean b = false;

		try {
			if (dfDate.parse(dateNow).before(dfDate.parse(d2))
					|| dfDate.parse(dateNow).equals(dfDate.parse(d2))) {
				b = true;// If first date is on or before the second date
			} else {
				b = false;// If first date is after the second date
			}
		} catch (ParseException e) {

			e.printStackTrace();

		}
		return b;

	}

	// /////////////////Employee Services Online GPS////////////

	@SuppressWarnings("deprecation")
	private class mapview extends AsyncTask<String, Void, String> {

		/**
		 * Created and shown when the task object is constructed on the UI thread; onPreExecute
		 * calls show again on the same dialog.
		 */
		ProgressDialog dialog = ProgressDialog.show(getActivity(),
				"Processing...", "Getting Location List, Please wait...");

		@Override
		protected String doInBackground(String... s) {
			// Stays null if the request cannot be built or the call fails before a reply.
			// onPostExecute treats null as an unreachable server.
			String response = null;
			SoapSerializationEnvelope envelopehis;
			HttpTransportSE androidHttpTransporthis;
			try {

				String auth = LoginActivity.authToken;
				getEmployeeTrackInfo emptrackinfo = new getEmployeeTrackInfo();
				DateFormat dataformat = new SimpleDateFormat("yyyy-MM-dd");
				Date act_startdate1 = dataformat.parse(act_startDate);
				Date act_enddate1 = dataformat.parse(act_endDate);

				emptrackinfo.authToken = auth;
				emptrackinfo.startDate = act_startdate1;
				emptrackinfo.endDate = act_enddate1;
				emptrackinfo.employeeId = intemployeeid;

				// The request carries one property, "trackInfo", holding the filled
				// getEmployeeTrackInfo. The addMapping call below registers that class with the
				// envelope under the method name.
				PropertyInfo pinoflocation = new PropertyInfo();
				pinoflocation.setName("trackInfo");
				pinoflocation.setValue(emptrackinfo);
				pinoflocation.setType(emptrackinfo.getClass());

				SoapObject soapobjctlocation = new SoapObject(NAMESPACE,
						METHOD_NAME);
				soapobjctlocation.addProperty(pinoflocation);

				envelopehis = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelopehis.setOutputSoapObject(soapobjctlocation);
				envelopehis.addMapping(NAMESPACE, METHOD_NAME,
						new getEmployeeTrackInfo().getClass());

				// A 30000 ms timeout. Setting debug to true makes responseDump available for the
				// log line after the call.
				androidHttpTransporthis = new HttpTransportSE(
						URL, 30000);
				androidHttpTransporthis.debug = true;
			} catch (Exception e) {
				e.printStackTrace();
				return response;
			}
			try {
				androidHttpTransporthis.call(SOAP_ACTION, envelopehis);

				Log.i("LocationCount Rqt Str:", androidHttpTransporthis.responseDump);

				// The reply's toString text is returned; onPostExecute scans it for statusCode=
				// and statusMessage=.
				response = envelopehis.getResponse().toString();

				Log.i("LocationCount Resp Str:", response);

				SoapObject response1 = (SoapObject) envelopehis.getResponse();

				int propertyCount = response1.getPropertyCount();

				employeeArrayList = new ArrayList<employeeTrackInfoList>();

				for (int i = 0; i < propertyCount; ++i) {
					PropertyInfo info = new PropertyInfo();
					response1.getPropertyInfo(i, info);
					// Only child properties named employeeTrackInfoList become list entries; other
					// fields, such as the status, are skipped.
					if (info.name.equalsIgnoreCase("employeeTrackInfoList")) {

						employeeTrackInfoList employeetrackinfo = new employeeTrackInfoList();

						String emptrackinfo1 = response1.getProperty(i).toString();

						// Each field is cut from the child's "key=value;" text, from just after
						// the key to the next semicolon. "latitude=" is 9 characters, and
						// "longitude=" and "date_time=" are 10, which gives the offsets used
						// below.
						int temp = emptrackinfo1.indexOf("latitude=");
						int temp1 = emptrackinfo1.indexOf("longitude=");
						int temp11 = emptrackinfo1.indexOf("date_time=");

						employeetrackinfo.latitude = emptrackinfo1.substring(temp + 9, emptrackinfo1.indexOf(";", emptrackinfo1.indexOf("latitude=")));
						employeetrackinfo.longitude = emptrackinfo1.substring(temp1 + 10,emptrackinfo1.indexOf(";", emptrackinfo1.indexOf("longitude=")));
						employeetrackinfo.date_time = emptrackinfo1.substring(temp11 + 10,emptrackinfo1.indexOf(";", emptrackinfo1.indexOf("date_time=")));

						employeeArrayList.add(employeetrackinfo);

					}
				}

			} catch (Exception e) {
			}
			// Errors while parsing the reply are swallowed, so a non-null response can come with a
			// partly filled list.
			return response;
		}

		@Override
		protected void onPreExecute() {
			dialog.show();
		}

		@Override
		protected void onPostExecute(String response) {

			if (response != null) {

				// "statusCode=" is 11 characters and "statusMessage=" is 14; each value runs up to
				// the following semicolon.
				int temp = response.indexOf("statusCode=");
				statusCode = Integer.valueOf(response.substring(temp + 11,
						response.indexOf(";", response.indexOf("statusCode="))));

				int temp1 = response.indexOf("statusMessage=");
				statusMessage = response.substring(temp1 + 14, response.indexOf(
						";", response.indexOf("statusMessage=")));

			} else {
				// A value of 3 matches none of the branches below, so only the server dialog is
				// shown.
				statusCode = 3;
				AlertDialog.Builder dialog1 = new AlertDialog.Builder(
						getActivity());

				dialog1.setMessage("Please try again after sometime")
						.setTitle("Server is busy or Un reachable!");

				dialog1.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

				AlertDialog alert = dialog1.create();
				alert.show();

			}

			try {

				// Dismissed on every path, including the null-response path above.
				if (dialog != null) {
					dialog.dismiss();
				}

				// Status 0 opens Route with the list; 1 shows the server's message as a dialog
				// title; 2 shows it in a toast with a support note.
				if (statusCode == 0) {

					Intent intent = new Intent(getActivity(), Route.class);
					intent.putExtra("array", employeeArrayList);
					getActivity().startActivity(intent);

				} else if (statusCode == 1) {

					AlertDialog.Builder dialog1 = new AlertDialog.Builder(
							getActivity());

					dialog1.setMessage("Please check and Enter Valid Details")
							.setTitle(statusMessage + "!");

					dialog1.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});

					AlertDialog alert = dialog1.create();
					alert.show();

				} else if (statusCode == 2) {
					Toast.makeText(getActivity(),
							statusMessage + ": Contact Support",
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
		}

	}

}
