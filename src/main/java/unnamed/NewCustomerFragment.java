/*
 * onCreateView reads the arguments and maps each column name to its field. Tapping the package
 * field opens the picker, and onActivityResult stores the chosen package in productId, quantity,
 * validDays and activeCycle. Create runs isComplete first and starts CreateCustomerTask only when
 * it passes. The task copies the form and the package fields into a NewCustomerRequest on the UI
 * thread, makes the SOAP call in the background, and then reports statusCode and statusMessage in
 * a dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.NewCust_AddPackage_Activity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * New-customer form, opened by StbCheckFragment once the STB is free (and the mobile verified, when the login asks
 * for it). Arguments: stbNo, resellerid, mobile (the verified number, or "") and formvalidations (the dealer's
 * rules; a column whose is_mandatory is "1" must be filled). The starting package is picked in
 * NewCust_AddPackage_Activity. "Create" sends everything [newcust]; the server creates the customer, assigns the STB
 * and the package.
 */
public class NewCustomerFragment extends Fragment {
    /**
     * The request code that onActivityResult checks before it accepts a picked package.
     */
    public static final int PACKAGE_REQUEST = 101;

    public String stbNo;
    public int resellerId;
    public ArrayList<FormRule> formValidations;
    /** The form's fields by the column name the form validations and the request use. */
    public final Map<String, EditText> columns = new LinkedHashMap<>();
    public EditText packageText;
    /**
     * Zero means no package has been chosen yet. isComplete relies on this.
     */
    public int productId;
    public int quantity;
    public int validDays;
    public String activeCycle;
    /**
     * The SOAP method name, read from the property "newcust". If reading it throws IOException,
     * the stack trace is printed and the name stays null.
     */
    public String createName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_customer, container, false);
        getActivity().setTitle(R.string.nc_form_title);
        Bundle args = getArguments();
        stbNo = args.getString("stbNo");
        // resellerid defaults to 0 and mobile defaults to "", so both reads are defined even when
        // the caller leaves them out.
        resellerId = args.getInt("resellerid", 0);
        formValidations = args.getParcelableArrayList("formvalidations");
        String mobile = args.getString("mobile", "");
        try {
            createName = EndpointResolver.readProperty("newcust", getContext());
        } catch (IOException e) {
            e.printStackTrace();
        }

        ((TextView) rootView.findViewById(R.id.newcust_tv_stbno)).setText(stbNo);
        // The keys must match FormRule.getColumn_name, because isComplete looks fields up by those
        // names. LinkedHashMap keeps this insertion order.
        columns.put("first_name", (EditText) rootView.findViewById(R.id.newcust_et_firstname));
        columns.put("last_name", (EditText) rootView.findViewById(R.id.newcust_et_lastname));
        columns.put("mobile_no", (EditText) rootView.findViewById(R.id.newcust_et_mobile));
        columns.put("email", (EditText) rootView.findViewById(R.id.newcust_et_email));
        columns.put("address1", (EditText) rootView.findViewById(R.id.newcust_et_address));
        columns.put("city", (EditText) rootView.findViewById(R.id.newcust_et_city));
        columns.put("pin_code", (EditText) rootView.findViewById(R.id.newcust_et_pincode));
        if (mobile.length() > 0) {
            // The number was verified by OTP on the previous screen: it is kept as it is.
            columns.get("mobile_no").setText(mobile);
            columns.get("mobile_no").setEnabled(false);
        }

        packageText = (EditText) rootView.findViewById(R.id.newcust_et_package);
        // The picker receives the STB number under "boxNumber" and replies through
        // onActivityResult with PACKAGE_REQUEST.
        packageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewCust_AddPackage_Activity.class);
                intent.putExtra("boxNumber", stbNo);
                startActivityForResult(intent, PACKAGE_REQUEST);
            }
        });

        Button createButton = (Button) rootView.findViewById(R.id.newcust_btn_create);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent while a mandatory field or the package is missing; isComplete
                // has already shown the gap.
                if (isComplete()) {
                    new CreateCustomerTask().execute();
                }
            }
        });
        return rootView;
    }

    /** The package chosen in NewCust_AddPackage_Activity; "Select Package" or no id means none was chosen. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a reply with no data, leaves any previously chosen package
        // unchanged.
        if (requestCode == PACKAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            String name = data.getStringExtra("selProductName");
            // A missing id reads as 0 and is rejected. A missing quantity or validity reads as 1.
            if (data.getIntExtra("selProductId", 0) > 0 && !"Select Package".equals(name)) {
                productId = data.getIntExtra("selProductId", 0);
                quantity = data.getIntExtra("selQuantity", 1);
                validDays = data.getIntExtra("selValidDays", 1);
                activeCycle = data.getStringExtra("selActiveCycle");
                packageText.setText(name);
                // Clears the "Required" error that isComplete may have set on this field.
                packageText.setError(null);
            }
        }
    }

    /** Every mandatory column filled and a package chosen; otherwise the first gap is shown. */
    public boolean isComplete() {
        // With no rules, only the package is checked. Rules are checked in list order, and the
        // first empty mandatory field gets the error, the focus and a toast.
        if (formValidations != null) {
            for (FormRule rule : formValidations) {
                EditText field = columns.get(rule.getColumn_name());
                // A rule whose column has no field in the map is skipped. Because the text is
                // trimmed, a field holding only spaces counts as empty.
                if (field != null && "1".equals(rule.getIs_mandatory()) && field.getText().toString().trim().isEmpty()) {
                    field.setError("Required");
                    field.requestFocus();
                    Toast.makeText(getContext(), field.getHint() + " is mandatory", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        // The package is checked only after every mandatory field passes.
        if (productId == 0) {
            packageText.setError("Required");
            Toast.makeText(getContext(), "Please select a starting package", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public String value(String column) {
        // Called only with the seven keys put into columns. Any other key returns null from the
        // map and throws.
        return columns.get(column).getText().toString().trim();
    }

    public class CreateCustomerTask extends AsyncTask<String, Void, String> {
        /**
         * The dialog appears when the task object is constructed in the click handler, before
         * execute is called.
         */
        public ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", "Creating customer, Please wait...");
        public NewCustomerRequest request = new NewCustomerRequest();

        @Override
        public void onPreExecute() {
            // The form is read on the UI thread, before the call.
            request.authToken = LoginActivity.authToken;
            request.boxNumber = stbNo;
            request.resellerId = resellerId;
            request.firstName = value("first_name");
            request.lastName = value("last_name");
            request.mobile = value("mobile_no");
            request.email = value("email");
            request.address = value("address1");
            request.city = value("city");
            request.pinCode = value("pin_code");
            // These package values come from onActivityResult. isComplete has already ensured
            // productId is not 0.
            request.productId = productId;
            request.quantity = quantity;
            request.cycle = activeCycle;
            request.validDays = validDays;
        }

        @Override
        public String doInBackground(String... strings) {
            // Stays null on any failure, and onPostExecute treats null as a connectivity error.
            String result = null;
            try {
                PropertyInfo info = new PropertyInfo();
                // The property name "customerInfo" and the mapping name "customerCreation" are the
                // names the request is serialised under.
                info.setName("customerInfo");
                info.setValue(request);
                info.setType(NewCustomerRequest.class);
                SoapObject message = new SoapObject("", createName);
                message.addProperty(info);
                // 110 is ksoap2's value for SOAP 1.1 (SoapEnvelope.VER11).
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
                envelope.setOutputSoapObject(message);
                envelope.addMapping("", "customerCreation", NewCustomerRequest.class);
                // The timeout is given in milliseconds, so 60000 means 60 seconds.
                HttpTransportSE transport = new HttpTransportSE(LoginActivity.loginUrl, 60000);
                transport.call("/" + createName, envelope);
                result = envelope.getResponse().toString();
            } catch (Exception e) {
                Log.e("NewCustomer", e.toString());
            }
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            progressDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
            if (result == null) {
                builder.setMessage("Please contact our support team.").setTitle("Server connectivity error!");
                builder.setPositiveButton("OK", null);
            } else {
                // Takes the text between "statusCode=" (11 characters) and the next ";". For
                // example, "anyType{statusCode=0; statusMessage=Done; }" gives 0, and "Done" for
                // the message after "statusMessage=" (14 characters). This expects both keys to be
                // present, each followed by ";".
                int statusCode = Integer.valueOf(result.substring(result.indexOf("statusCode=") + 11, result.indexOf(";", result.indexOf("statusCode="))));
                String statusMessage = result.substring(result.indexOf("statusMessage=") + 14, result.indexOf(";", result.indexOf("statusMessage=")));
                // statusCode 0 means the customer was created. Any other code shows the server's
                // message and leaves the form as it is, so it can be corrected and sent again.
                if (statusCode == 0) {
                    // The dialog cannot be cancelled, so the user can leave it only through OK.
                    builder.setCancelable(false);
                    builder.setMessage(statusMessage).setTitle("Customer created");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // OK switches MainActivity to drawer item 0, which leaves this form.
                            dialog.cancel();
                            ((MainActivity) getActivity()).selectDrawerItem(0);
                        }
                    });
                } else {
                    builder.setMessage(statusMessage).setTitle("Customer not created!");
                    builder.setPositiveButton("OK", null);
                }
            }
            builder.create().show();
        }
    }
}
