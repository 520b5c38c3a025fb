/*
 * Shows a form prefilled from the customer record in the arguments and sends the edited values to
 * the server. onCreateView builds the update address, reads customerId and the record, fills the
 * eight inputs through text(), and hooks the save button to saveDetails. saveDetails reads those
 * same fields, posts the trimmed inputs with the login's token and dealer id on the shared Volley
 * queue, and lets the reply's status_code choose between leaving the screen and showing a dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;
import com.melnovex.ezybill.androidapp.utils.EzybillApplication;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Edits one customer's details. The arguments carry "customerId" and "editdata", the record that
 * CustomerOperationsFragment's ExistingCustomerTask read (CustomerDetails). Save posts the form to
 * the update service; on status 0 the screen closes back to the customer's operations.
 */
public class EditCustomerFragment extends Fragment {

	public int customerId;
	public CustomerDetails editData;
	public EditText firstNameInput, lastNameInput, mobileInput, emailInput, address1Input, address2Input, cityInput,
			pinCodeInput;
	public String updateUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.edit_customer_info, container, false);
		getActivity().setTitle("Edit Customer");
		try {
			// The login URL loses its "/wsController" part and gets the path stored under the key
			// "ucd" appended. If reading that key fails, the stack trace is printed and updateUrl
			// is not set here.
			updateUrl = LoginActivity.loginUrl.replace("/wsController", "") + EndpointResolver.readProperty("ucd", getContext());
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bundle bundle = getArguments();
		// The fragment must be created with arguments, since the bundle is used unchecked.
		// customerId falls back to 0 when the key is absent.
		customerId = bundle.getInt("customerId", 0);
		// The arguments must carry an "editdata" record, because the setText calls below call its
		// getters directly.
		editData = bundle.getParcelable("editdata");

		firstNameInput = (EditText) rootView.findViewById(R.id.edit_first_name);
		lastNameInput = (EditText) rootView.findViewById(R.id.edit_last_name);
		mobileInput = (EditText) rootView.findViewById(R.id.edit_mobile);
		emailInput = (EditText) rootView.findViewById(R.id.edit_email);
		address1Input = (EditText) rootView.findViewById(R.id.edit_address1);
		address2Input = (EditText) rootView.findViewById(R.id.edit_address2);
		cityInput = (EditText) rootView.findViewById(R.id.edit_city);
		pinCodeInput = (EditText) rootView.findViewById(R.id.edit_pin_code);

		// The record's empty values arrive as a single space, so every value is trimmed.
		firstNameInput.setText(text(editData.getFirstName()));
		lastNameInput.setText(text(editData.getLastName()));
		mobileInput.setText(text(editData.getMobileNo()));
		emailInput.setText(text(editData.getEmail()));
		address1Input.setText(text(editData.getAddress1()));
		address2Input.setText(text(editData.getAddress2()));
		cityInput.setText(text(editData.getCity()));
		pinCodeInput.setText(text(editData.getPinCode()));

		Button saveButton = (Button) rootView.findViewById(R.id.edit_save);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveDetails();
			}
		});
		return rootView;
	}

	/**
	 * Gives an empty string for null and trims any other value, so " " becomes "".
	 */
	public static String text(String value) {
		return value == null ? "" : value.trim();
	}

	/** Posts the form; the server's status_msg is shown when it refuses the change. */
	public void saveDetails() {
		final ProgressDialog progressDialog = ProgressDialog.show(getContext(), "", "Saving, Please wait...");
		// Volley sends the map returned by getParams as the form-encoded POST body. Since the map
		// is filled here, it holds the inputs as they were when Save was pressed.
		final Map<String, String> params = new HashMap<String, String>();
		// authtoken and dealer_id come from LoginActivity's static fields, so a login must have
		// set them first.
		params.put("authtoken", LoginActivity.authToken);
		params.put("dealer_id", String.valueOf(LoginActivity.dealerId));
		params.put("customer_id", String.valueOf(customerId));
		params.put("first_name", firstNameInput.getText().toString().trim());
		params.put("last_name", lastNameInput.getText().toString().trim());
		params.put("mobile_no", mobileInput.getText().toString().trim());
		params.put("email", emailInput.getText().toString().trim());
		params.put("address1", address1Input.getText().toString().trim());
		params.put("address2", address2Input.getText().toString().trim());
		params.put("city", cityInput.getText().toString().trim());
		params.put("pin_code", pinCodeInput.getText().toString().trim());

		StringRequest request = new StringRequest(Request.Method.POST, updateUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				progressDialog.dismiss();
				try {
					// The reply must be JSON with status_code and status_msg. A parse failure or a
					// missing key is caught and printed, after the progress dialog is already
					// dismissed.
					JSONObject object = new JSONObject(response);
					int statusCode = object.getInt("status_code");
					String statusMessage = object.getString("status_msg");
					if (statusCode == 0) {
						Toast.makeText(getContext(), statusMessage, Toast.LENGTH_LONG).show();
						getFragmentManager().popBackStack();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
						builder.setMessage(statusMessage).setTitle("Customer not updated!");
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
						builder.create().show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d("error:", error.toString());
				progressDialog.dismiss();
				Toast.makeText(getContext(), "Failed.", Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			public Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};
		// The first attempt waits 100000 ms. On a timeout, Volley retries once with the timeout
		// grown by the multiplier, 100000 + 100000 × 1 = 200000 ms, so one save can wait about 300
		// s in all.
		request.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1));
		// Volley delivers both callbacks on the main thread, which is why they can dismiss the
		// dialog and show toasts directly.
		EzybillApplication.getInstance().addToRequestQueue(request);
	}
}
