/*
 * Shows a customer's renewable service packages and submits the chosen ones for renewal. When the
 * view is created, it posts to the renew-list endpoint, parses the JSON into ServicePackage2 items
 * and binds them to a RenewalAdapter. The save button calls collectSelectedPackages, which reads
 * the adapter's selection flags, sums prices and stores comma-joined id strings in fields. When
 * something is selected, a dialog lists the picks, and after confirmation submitRenewal posts
 * those stored fields. So collectSelectedPackages must run before submitRenewal.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;
import com.melnovex.ezybill.androidapp.utils.EzybillApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RenewalFragment extends Fragment {

    public View rootView;
    public TextView totalCountView;
    public ListView packageListView;
    public ArrayList<ServicePackage2> packageList;
    public ServicePackage2 currentPackage;
    public int customerId;
    public String statusMessage, servicesJson;
    public int statusCode;
    /**
     * Computed once when the fragment is constructed, by removing "/wsController" from
     * LoginActivity.loginUrl. Both endpoint URLs below derive from it, so loginUrl must be
     * non-null by then.
     */
    public String baseUrl = LoginActivity.loginUrl.replace("/wsController", "");
    public String getRenewServicesUrl = baseUrl + "/customerRestservices/getRenewServicesList";
    public String renewServicesUrl = baseUrl + "/customerRestservices/renewServicesList";
    public RenewalAdapter renewalAdapter;
    /**
     * Set by collectSelectedPackages in selection order. customerServiceIds and productIds are the
     * values submitRenewal sends.
     */
    public String customerServiceIds, selectedNamesCsv, productIds;
    public SelectedPackageAdapter selectedAdapter;
    public ArrayList<SelectedPackage> selectedServices;
    public AlertDialog selectionDialog;
    /**
     * Running sum of the selected base prices. collectSelectedPackages adds to it, and the save
     * click resets it to zero after showing it, so totals do not carry over between dialogs.
     */
    public double totalAmount = 0;
    public ArrayList<String> selectedItems;
    public ArrayList<String> selectedItemNames;
    public List<String> selectedIdList;
    public List<String> selectedNameList;
    public List<String> pendingList;
    public Button saveButton;

    /**
     * Appends every value followed by the separator, then drops the last character. For example,
     * {"a","b"} with "," builds "a,b," and returns "a,b". Dropping one character matches the
     * one-character separators used here. An empty array would call substring(0, -1) and throw, so
     * callers pass only non-empty arrays.
     */
    public static String joinWithSeparator(String[] list, String separator) {

        StringBuilder buffer = new StringBuilder();

        for (String val : list) {
            buffer.append(val);
            buffer.append(separator);
        }

        return buffer.substring(0, buffer.length() - 1);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_renew, container, false);
        // When MainActivity.deviceModel equals "N910" (ignoring case), the root view draws with a
        // software layer. deviceModel must be non-null.
        if (MainActivity.deviceModel.equalsIgnoreCase("N910")) {
            rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Reads the "custId" argument and falls back to 0. getArguments() must be non-null, so the
        // fragment has to be created with an arguments bundle.
        customerId = getArguments().getInt("custId", 0);
        totalCountView = (TextView) rootView.findViewById(R.id.renewal_total_counts);
        packageListView = (ListView) rootView.findViewById(R.id.lv_renewal);
        saveButton = (Button) rootView.findViewById(R.id.btn_renewal_save);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF");
        saveButton.setTypeface(font);

        // Loading is asynchronous. A save click before the response arrives finds renewalAdapter
        // null, and collectSelectedPackages then reports that nothing is selected.
        fetchRenewPackages();

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectionDialog = new AlertDialog.Builder(getContext()).create();
                LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dilogView = layoutInflater.inflate(R.layout.row_selectedrenewal, null, false);
                selectionDialog.setView(dilogView);
                selectionDialog.setCancelable(true);
                // Despite its name, this is true when at least one package was selected. The
                // dialog is built before the check but shown only in that case.
                boolean noPackagesSelected = collectSelectedPackages();
                if (!noPackagesSelected)
                    return;
                else {
                    final ListView pkgLv = (ListView) dilogView.findViewById(R.id.list_selectedac);
                    TextView packageAmtTv = (TextView) dilogView.findViewById(R.id.totalamount);

                    Button backButton = (Button) dilogView.findViewById(R.id.packactivation_btn_cancel);
                    Typeface font1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF");
                    backButton.setTypeface(font1);
                    backButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View arg0) {
                            selectionDialog.dismiss();
                        }
                    });
                    Button activateButton = (Button) dilogView.findViewById(R.id.packactivation_btn_act);
                    activateButton.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gothic_0.TTF"));
                    activateButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View arg0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle("Renewal Packages");
                            builder.setMessage("Are you sure you want to Renew packages?");
                            builder.setCancelable(false);
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface d, int id) {
                                    // Sends the id strings captured by the most recent
                                    // collectSelectedPackages call, which is the one that opened
                                    // this dialog.
                                    submitRenewal();
                                    selectionDialog.cancel();
                                    d.dismiss();
                                }
                            });
                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface d, int id) {
                                    d.cancel();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    });

                    // selectedServices was just rebuilt by collectSelectedPackages, so the list
                    // shows the current selection with padded prices.
                    selectedAdapter = new SelectedPackageAdapter(getContext(), R.layout.row_showpackages, selectedServices);
                    pkgLv.setAdapter(selectedAdapter);
                    selectedAdapter.notifyDataSetChanged();
                    selectedAdapter.notifyDataSetInvalidated();
                    // Shows the rounded double as concatenated text. For example, prices "100.5"
                    // and "49.5" display as the currency symbol followed by " 150.0". The reset
                    // right after lets the next collectSelectedPackages call start its sum from
                    // zero.
                    packageAmtTv.setText(AppConstants.currencySymbol + " " + totalAmount);
                    totalAmount = 0;
                    selectionDialog.show();
                }
            }
        });
        return rootView;
    }

    /**
     * Returns a new array with the same elements, built through a temporary list. The arrays
     * passed in are already exactly sized, so their contents come back unchanged.
     */
    public String[] copyToArray(final String[] array) {
        final List<String> list = new ArrayList<String>();
        Collections.addAll(list, array);
        return list.toArray(new String[list.size()]);
    }

    public void fetchRenewPackages() {
        // Both the success and error callbacks dismiss this progress dialog, so it stays on screen
        // until the request finishes or fails.
        final Dialog dialog = ProgressDialog.show(getContext(), "", "Loading...Please wait...");
        dialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                getRenewServicesUrl,
                new com.android.volley.Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            JSONObject jsonObj = new JSONObject(response);
                            // A status_code of 0 means success. In that case "getRenewServices"
                            // holds a JSON array stored as a string, which is parsed a second
                            // time. A code of 1 shows status_msg in an alert, and any other code
                            // changes nothing on screen. Any JSON or parsing exception is caught
                            // and only printed.
                            statusCode = jsonObj.getInt("status_code");
                            statusMessage = jsonObj.getString("status_msg");

                            if (statusCode == 0) {
                                servicesJson = jsonObj.getString("getRenewServices");
                                JSONArray servicesArray = new JSONArray(servicesJson);
                                // Replaced on each successful fetch. Its indices match the adapter
                                // rows, which collectSelectedPackages relies on to map selection
                                // flags back to packages.
                                packageList = new ArrayList<>();
                                for (int i = 0; i < servicesArray.length(); i++) {
                                    currentPackage = new ServicePackage2();
                                    JSONObject serObj = servicesArray.getJSONObject(i);
                                    String customerServId = serObj.getString("customer_service_id");
                                    String productId = serObj.getString("product_id");
                                    String basePrice = serObj.getString("base_price");
                                    String pName = serObj.getString("pname");
                                    currentPackage.setCustomerServiceId(customerServId);
                                    currentPackage.setProductId(productId);
                                    currentPackage.setBasePrice(basePrice);
                                    currentPackage.setPname(pName);
                                    packageList.add(currentPackage);
                                    // Updated on every pass, so after the loop it shows the final
                                    // count. With an empty array the label is never set.
                                    totalCountView.setText("Total Packages - " + packageList.size());
                                }
                                renewalAdapter = new RenewalAdapter(getActivity(), R.layout.row_renewal, packageList);
                                packageListView.setAdapter(renewalAdapter);
                            }
                            if (statusCode == 1) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setMessage(statusMessage + "!").setTitle("Failed to get renewal packages ");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog1, int id) {
                                        dialog1.cancel();
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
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
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("authtoken", LoginActivity.authToken);
                params.put("dealer_id", String.valueOf(LoginActivity.dealerId));
                params.put("customer_id", String.valueOf(customerId));
                return params;
            }
        };
        // Volley's DefaultRetryPolicy: 100000 ms initial timeout, one retry and a backoff
        // multiplier of 1. The retry timeout becomes 100000 + 100000 × 1 = 200000 ms, so the
        // progress dialog can stay up for about five minutes in total.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1f));
        EzybillApplication.getInstance().
                addToRequestQueue(postRequest);
    }

    /**
     * Posts the selection stored by collectSelectedPackages to the renew endpoint. A status of 0
     * or 1 shows an alert whose OK button pops this fragment off the back stack. An error response
     * only shows a toast and leaves the fragment open.
     */
    public void submitRenewal() {
        final Dialog dialog = ProgressDialog.show(getContext(), "", "Loading...Please wait...");
        dialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                renewServicesUrl,
                new com.android.volley.Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            JSONObject jsonObj = new JSONObject(response);
                            statusCode = jsonObj.getInt("status_code");
                            statusMessage = jsonObj.getString("status_msg");

                            if (statusCode == 0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setMessage(statusMessage + "!").setTitle("Success");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog1, int id) {
                                        dialog1.cancel();
                                        dialog.dismiss();
                                        getParentFragmentManager().popBackStack();
                                    }
                                });
                                builder.create().show();
                            }
                            if (statusCode == 1) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setMessage(statusMessage + "!").setTitle("Failed to get renewal packages ");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog1, int id) {
                                        dialog1.cancel();
                                        dialog.dismiss();
                                        getParentFragmentManager().popBackStack();
                                    }
                                });
                                builder.create().show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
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
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("authtoken", LoginActivity.authToken);
                params.put("dealer_id", String.valueOf(LoginActivity.dealerId));
                params.put("customer_id", String.valueOf(customerId));
                // Both are comma-joined in the same adapter order, so the nth service id pairs
                // with the nth product id.
                params.put("customer_service_id", customerServiceIds);
                params.put("product_ids", productIds);
                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1f));
        EzybillApplication.getInstance().
                addToRequestQueue(postRequest);
    }

    /**
     * Returns true when at least one flag is set. The first pass counts the set flags to size the
     * arrays. The second pass fills those arrays in row order from packageList at the same index.
     * It then adds the prices to totalAmount, rounds to two decimals, and builds the CSV fields
     * plus the SelectedPackage list for the dialog.
     */
    public boolean collectSelectedPackages() {
        // The flags are indexed like packageList rows. A null adapter, meaning the list has not
        // loaded yet, counts as an empty selection.
        boolean data[] = renewalAdapter == null ? new boolean[0] : renewalAdapter.getSelectedFlags();
        selectedItems = new ArrayList<String>();
        selectedItemNames = new ArrayList<String>();
        int len = 0;
        for (int i1 = 0; i1 < data.length; ++i1) {
            if (data[i1]) {
                ++len;
            }
        }

        boolean x = false;
        String[] serIds = new String[len];
        String[] pnames = new String[len];
        String[] bPrices = new String[len];
        String[] pIds = new String[len];

        int k = 0;
        for (int i2 = 0; i2 < data.length; ++i2) {
            if (data[i2]) {
                serIds[k] = String.valueOf(packageList.get(i2).getCustomerServiceId());
                pnames[k] = packageList.get(i2).getPname();
                bPrices[k] = packageList.get(i2).getBasePrice();
                pIds[k] = packageList.get(i2).getProductId();
                ++k;
                x = true;
            }
        }

        if (x) {
            serIds = copyToArray(serIds);
            pnames = copyToArray(pnames);
            bPrices = copyToArray(bPrices);
            pIds = copyToArray(pIds);

            for (int i = 0; i < bPrices.length; i++) {
                // Adds to whatever totalAmount already holds, which is why the save click resets
                // it. A non-numeric base_price makes parseDouble throw NumberFormatException,
                // which is not caught here.
                totalAmount += Double.parseDouble(bPrices[i]);
            }

            // Round to two decimals; Locale.US keeps '.' as separator so parseDouble accepts it.
            totalAmount = Double.parseDouble(String.format(Locale.US, "%.2f", totalAmount));

            customerServiceIds = joinWithSeparator(serIds, ",");
            selectedNamesCsv = joinWithSeparator(pnames, ",");
            productIds = joinWithSeparator(pIds, ",");
            // Splitting the joined strings on "," recovers one entry per item. A name that itself
            // contains a comma would split into several entries.
            selectedNameList = new ArrayList<>(Arrays.asList(selectedNamesCsv.split(",")));
            selectedIdList = new ArrayList<>(Arrays.asList(customerServiceIds.split(",")));
            selectedServices = new ArrayList<SelectedPackage>();
            for (int i = 0; i < pnames.length; i++) {
                SelectedPackage selectedPackage = new SelectedPackage();
                selectedPackage.setPname(pnames[i]);
                // "%7s" right-aligns the price in at least seven characters. For example, "99.5"
                // becomes "   99.5".
                selectedPackage.setAmount(String.format("%7s", bPrices[i]).replace(' ', ' '));
                selectedServices.add(selectedPackage);
            }
            Toast.makeText(getContext(), "Selected: " + customerServiceIds, Toast.LENGTH_SHORT).show();
            return true;
        } else {
            // Clears only these two CSV fields. productIds keeps its value from the previous
            // selection.
            customerServiceIds = "";
            selectedNamesCsv = "";
            Toast.makeText(getContext(), "No Packages selected", Toast.LENGTH_LONG).show();
            return false;
        }

    }

}
