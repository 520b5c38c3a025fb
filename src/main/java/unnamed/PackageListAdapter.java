/*
 * Lists a customer's packages row by row and runs three actions from each row: toggling a
 * selection tick, fetching the package's channels over SOAP and showing them in a dialog, and
 * extending the package through a dialog that previews the new end date and then posts the
 * extension with Volley. The adapter's public fields double as shared state: row clicks write
 * channelId, packageName, packagePrice, productId and quantity, and the background task and the
 * POST read them later, so each action uses whatever the last click stored. getView must run
 * before an extension is sent, because getView is where ecsUrl and the SOAP path are resolved.
 * Login and session values are read from static fields of LoginActivity and CustomerSession when
 * each request is built.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;
import com.melnovex.ezybill.androidapp.utils.EzybillApplication;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Acts as a BaseAdapter, so the ListView drives it through getCount, getItem, getItemId and
 * getView, and an item's id is simply its position in packageList.
 */
public class PackageListAdapter extends BaseAdapter {
    public Context context;
    public int layoutResId;
    /**
     * The list passed to the constructor is kept by reference, so changes the caller makes to it
     * show up here on the next getView.
     */
    public ArrayList<CustomerPackage> packageList;
    public LayoutInflater inflater;

    /**
     * Shared state across the row actions: productId and quantity are written by the extend dialog
     * and read by requestExtension's getParams; channelId is the product id the channel task
     * sends; extendedDays is validity times quantity; statusCode holds the last extension reply's
     * code.
     */
    public int productId, channelId, quantity, extendedDays, statusCode;
    /**
     * Overwritten with each row's validity as rows are bound, so it holds the validity of
     * whichever row was bound last.
     */
    public int validityPeriod;
    /**
     * Rebuilt on every end-date preview; it starts at the package's end date and has the extension
     * added to it.
     */
    public Calendar extendCalendar;
    public AlertDialog extendDialog;
    /**
     * Reused with two patterns: yyyy-MM-dd to parse the stored end date, then dd/MM/yyyy to format
     * the previewed one.
     */
    public SimpleDateFormat dateFormat;
    public String[] stockSources;
    /**
     * First holds the raw first ten characters of the end date, then the formatted dd/MM/yyyy
     * result shown in the dialog.
     */
    public String endDateString;
    public String endDateRaw;
    public String statusMessage;
    public String packageName;

    /**
     * These point at the views of the most recently opened extend dialog; each opening rebinds
     * them, and the text watchers read and write through them.
     */
    public TextView extendButton, cancelButton, endDateText, validityValueText;
    public EditText quantityInput;

    public ServicePackage servicePackage;
    public ArrayList<ServicePackage> servicePackages;
    public ChannelItem selectedChannel;
    public ArrayList<ChannelItem> channelList;
    public ChannelListAdapter channelAdapter;
    /**
     * One flag per package, indexed by list position and sized once in the constructor, so the row
     * count must not exceed the size the list had then.
     */
    public boolean[] checkedFlags;
    public int unusedCount = 0;

    /**
     * Set in getView from baseUrl plus the ecs property; requestExtension posts to whatever value
     * it holds when the request is built.
     */
    public String ecsUrl;
    public final String emptyString = "";

    /**
     * Copied once at construction, so later connectivity changes do not alter the SOAP timeout
     * chosen in ChannelLoadTask.
     */
    public NetworkInfo.State networkState;
    /**
     * chlistFolder is the SOAP method name and chlistPath the same value with a leading slash,
     * used as the SOAP action; baseUrl is the login URL without its /wsController segment.
     */
    public String chlistFolder, chlistPath, baseUrl;
    /**
     * The SOAP endpoint every channel request is sent to.
     */
    public final String loginUrl = LoginActivity.loginUrl;
    public double packagePrice;

    /**
     * Captures the network state and the base URL once, then allocates one unchecked flag per
     * package.
     */
    public PackageListAdapter(Context context, int resource, ArrayList<CustomerPackage> items) {
        this.networkState = MainActivity.networkState;
        // String.replace removes every occurrence of /wsController, so a login URL ending in that
        // segment leaves its prefix, and ecsUrl is later built by appending the ecs property to
        // it.
        this.baseUrl = LoginActivity.loginUrl.replace("/wsController", emptyString);

        this.context = context;
        this.layoutResId = resource;
        this.packageList = items;
        this.inflater = LayoutInflater.from(context);

        // Initialize checkbox states
        checkedFlags = new boolean[items.size()];
    }

    /**
     * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    public class ViewHolder {
        public CheckedTextView nameText, validityText, priceText, channelCountText;
        public ImageView checkImage, extendIcon;
        public LinearLayout layoutHolder, channelLayout;
    }

    /**
     * Returns the live array rather than a copy, so callers see the ticks as rows toggle them, and
     * writes they make show up on the next bind.
     */
    public boolean[] getCheckedFlags() {
        return checkedFlags;
    }

    @Override
    public int getCount() {
        return packageList.size();
    }

    @Override
    public Object getItem(int position) {
        return packageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means the ListView has no row to recycle, so a row is inflated and
        // its views are looked up once and stored in a new holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.row_packages_new, null);

            holder = new ViewHolder();
            holder.nameText = (CheckedTextView) convertView.findViewById(R.id.row_list_checkedtextview);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.row_list_checkbox_image);
            holder.channelCountText = (CheckedTextView) convertView.findViewById(R.id.row_list_channel_image);
            holder.validityText = (CheckedTextView) convertView.findViewById(R.id.row_list_checkedtextview2);
            holder.priceText = (CheckedTextView) convertView.findViewById(R.id.row_list_checkedtextview1);
            holder.extendIcon = (ImageView) convertView.findViewById(R.id.row_list_checkbox_image1);
            holder.channelLayout = (LinearLayout) convertView.findViewById(R.id.ll_chanelss);

            // The holder is attached to the row so the else branch can recover it when this row is
            // recycled for another position.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The anonymous listeners below need a final reference to this row's holder.
        final ViewHolder selectedHolder = holder;

        // The shown count is the base plus the extra channels; a package with 100 base and 5 extra
        // channels shows 105 Channel(s).
        int channelCount = packageList.get(position).getChannelCount() + packageList.get(position).getExtraChannelCount();
        this.validityPeriod = packageList.get(position).getValidity();

        // A status of 2 hides the extend icon. Any other status shows it, so a recycled row that
        // once held a status-2 package does not keep the icon hidden for a later package.
        if (packageList.get(position).getStatus() == 2) {
            holder.extendIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.extendIcon.setVisibility(View.VISIBLE);
        }

        // The channel-list and ecs properties are re-read on every bind; if reading throws
        // IOException the fields keep their previous values, which are null before the first
        // successful read.
        try {
            chlistPath = "/" + EndpointResolver.readProperty("chlist", context);
            chlistFolder = EndpointResolver.readProperty("chlist", context);
            ecsUrl = baseUrl + EndpointResolver.readProperty("ecs", context);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A new listener is set on every bind, so a recycled row opens the extend dialog for the
        // position it now shows, not the one it was first built for.
        holder.extendIcon.setOnClickListener(new ExtendDialogOpener(this, position));

        holder.nameText.setText(packageList.get(position).getName());
        // Typeface.createFromAsset loads the font from assets on each call, once per styled view
        // per bind.
        holder.nameText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/gothic_0.TTF"));

        holder.validityText.setText("Validity : " + packageList.get(position).getValidityUnit());
        holder.validityText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/gothic_0.TTF"));

        holder.priceText.setText("Price : " + AppConstants.currencySymbol + " " + packageList.get(position).getPrice());
        holder.priceText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/gothic_0.TTF"));

        holder.channelCountText.setText(channelCount + " Channel(s)");
        holder.channelCountText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/gothic_0.TTF"));

        // The tick image follows checkedFlags rather than the view's own checked state, so a
        // recycled row shows the tick of its current position.
        if (checkedFlags[position]) {
            holder.checkImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.success));
        } else {
            holder.checkImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.failed));
        }

        holder.channelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click stores this row's product id, name and price in shared fields before
                // starting the task, which reads channelId on its background thread and the name
                // and price in onPostExecute.
                channelId = packageList.get(position).getProductId();
                packageName = packageList.get(position).getName();
                packagePrice = packageList.get(position).getPrice();
                // An AsyncTask instance can run only once, so each click creates a new one.
                new ChannelLoadTask().execute();
            }
        });

        holder.checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag for this position, mirrors the new value into the name view's
                // checked state, then picks the tick image from that state.
                boolean isChecked = checkedFlags[position];
                selectedHolder.nameText.setChecked(!isChecked);
                checkedFlags[position] = !isChecked;

                if (selectedHolder.nameText.isChecked()) {
                    selectedHolder.checkImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.success));
                } else {
                    selectedHolder.checkImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.failed));
                }
            }
        });

        return convertView;
    }

    // Helper class for each channel item
    public class ChannelRecord {
        public String itemName, itemId, itemLanguage, itemLogo, itemPrice;

        public ChannelRecord(String name, String id, String lang, String logo, String price) {
            this.itemName = name;
            this.itemId = id;
            this.itemLanguage = lang;
            this.itemLogo = logo;
            this.itemPrice = price;
        }

        public String getPriceValue() { return itemPrice; }
        public String getItemId2() { return itemId; }
        public String getLogoUrl() { return itemLogo; }
        public String getItemName() { return itemName; }
        public String getLanguage() { return itemLanguage; }

        @Override
        public String toString() {
            return itemName;
        }
    }

    /**
     * Fetches the channels of the package in channelId over SOAP off the UI thread, fills
     * channelList from the reply, then on the UI thread shows either a channel list dialog or an
     * error, depending on the reply's status code.
     */
    public class ChannelLoadTask extends AsyncTask<String, Void, String> {
        /**
         * The field initializer runs when the task is constructed in the row click handler on the
         * UI thread; ProgressDialog.show creates the dialog and already shows it, before
         * onPreExecute shows it again.
         */
        public ProgressDialog progressDialog = ProgressDialog.show(context, emptyString, "Loading Channels, Please wait...");

        @Override
        public void onPreExecute() {
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... params) {
            // A null return means the request failed before any reply text was read, and
            // onPostExecute treats that as a connectivity error.
            String responseTxt = null;

            try {
                // The request carries the auth token, the product id and the dealer id, and is
                // serialized under the property name activSerInfo.
                ChannelRequestData request = new ChannelRequestData();
                request.authToken = LoginActivity.authToken;
                request.product_id = channelId;
                request.dealer_id = LoginActivity.dealerId;

                PropertyInfo envelope = new PropertyInfo();
                envelope.setName("activSerInfo");
                envelope.setValue(request);
                envelope.setType(ChannelRequestData.class);

                // The SOAP body has an empty namespace and is named after the chlist property.
                SoapObject message = new SoapObject(emptyString, chlistFolder);
                message.addProperty(envelope);

                // 110 is the ksoap2 version value for SOAP 1.1.
                SoapSerializationEnvelope soapEnv = new SoapSerializationEnvelope(110);
                soapEnv.setOutputSoapObject(message);
                new ChannelRequestData();
                // Registers ChannelRequestData under the type name channel_list with an empty
                // namespace, so the envelope can serialize the request object.
                soapEnv.addMapping(emptyString, "channel_list", ChannelRequestData.class);

                HttpTransportSE httpTransport = null;

                // The timeout is 70 seconds when the stored state is connected or connecting, and
                // 10 seconds otherwise.
                if (networkState == NetworkInfo.State.CONNECTED || networkState == NetworkInfo.State.CONNECTING) {
                    httpTransport = new HttpTransportSE(loginUrl, 70000);
                } else {
                    httpTransport = new HttpTransportSE(loginUrl, 10000);
                }
                // With debug on, the transport keeps the raw reply in responseDump, which is
                // logged next.
                httpTransport.debug = true;

                httpTransport.call(chlistPath, soapEnv);
                String resp = httpTransport.responseDump;
                Log.i("chann", resp);
                // The reply text is stored before the channels are parsed, so if parsing fails
                // later the task still returns this text, onPostExecute still reads the status,
                // and channelList holds only the channels parsed before the failure.
                responseTxt = soapEnv.getResponse().toString();

                SoapObject responseMsg = (SoapObject) soapEnv.getResponse();
                int msgCount = responseMsg.getPropertyCount();
                // Each run starts a new list, replacing the channels of any earlier package.
                channelList = new ArrayList<>();

                for (int i = 0; i < msgCount; i++) {
                    PropertyInfo reqEnv = new PropertyInfo();
                    responseMsg.getPropertyInfo(i, reqEnv);

                    // Only properties named channel_details become channels; any other property in
                    // the reply is skipped.
                    if (reqEnv.name.equalsIgnoreCase("channel_details")) {
                        ChannelItem channel = new ChannelItem();
                        // The property's text form is searched for key= labels, and each value
                        // runs from just after its label up to the next semicolon.
                        String detail = responseMsg.getProperty(i).toString();

                        // 11 is the length of channel_id=, so for text containing channel_id=42;
                        // the substring starts right after the equals sign and ends at that
                        // semicolon, giving 42.
                        channel.id = Integer.valueOf(detail.substring(detail.indexOf("channel_id=") + 11,
                                detail.indexOf(";", detail.indexOf("channel_id="))));
                        // 13, 17 and 13 are the lengths of channel_name=, channel_language= and
                        // channel_logo=, so each substring starts right after its label's equals
                        // sign.
                        channel.name = detail.substring(detail.indexOf("channel_name=") + 13,
                                detail.indexOf(";", detail.indexOf("channel_name=")));
                        channel.language = detail.substring(detail.indexOf("channel_language=") + 17,
                                detail.indexOf(";", detail.indexOf("channel_language=")));
                        channel.logo = detail.substring(detail.indexOf("channel_logo=") + 13,
                                detail.indexOf(";", detail.indexOf("channel_logo=")));
                        // 14 is the length of channel_price=, and the cut text is parsed as a
                        // double.
                        channel.price = Double.parseDouble(detail.substring(detail.indexOf("channel_price=") + 14,
                                detail.indexOf(";", detail.indexOf("channel_price="))));

                        channelList.add(channel);
                    }
                }

            } catch (XmlPullParserException e) {
                // Both catches only log, so the task returns whatever responseTxt held when the
                // failure happened.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return responseTxt;
        }

        @Override
        public void onPostExecute(String result) {
            // A local that hides the adapter's statusCode field; it stays 2 with the message
            // ERROR! unless the reply text yields other values.
            int statusCode = 2;
            String msg = "ERROR!";

            if (result != null) {
                // The status code and message are cut from the raw response text with the same
                // "key=" up to ";" scheme. If either label is missing, the status stays 2.
                try {
                    // 11 and 14 are the lengths of statusCode= and statusMessage=; for text
                    // containing statusCode=1; statusMessage=Invalid; the code becomes 1 and the
                    // message Invalid.
                    statusCode = Integer.valueOf(result.substring(result.indexOf("statusCode=") + 11,
                            result.indexOf(";", result.indexOf("statusCode="))));
                    msg = result.substring(result.indexOf("statusMessage=") + 14,
                            result.indexOf(";", result.indexOf("statusMessage=")));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    msg = "ERROR!";
                    statusCode = 2;
                }
            } else {
                // A null result shows this connectivity dialog, and since statusCode is still 2
                // the ERROR! toast below is shown as well.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Please contact our support team.")
                        .setTitle("Server connectivity error!");

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                builder.create().show();
            }

            try {
                // The progress dialog is closed before any result dialog or toast appears.
                if (progressDialog != null)
                    progressDialog.dismiss();

                // Code 0 means success: the channels are shown in a dialog with the count, the
                // package name and the price stored by the row click.
                if (statusCode == 0) {
                    // The channel dialog is stored in the shared extendDialog field, replacing any
                    // extend dialog held there.
                    extendDialog = new AlertDialog.Builder(context, R.style.MyDialogTheme).create();

                    int listSize = channelList.size();
                    ChannelRecord[] recordsArray = new ChannelRecord[listSize];

                    for (int i = 0; i < listSize; i++) {
                        selectedChannel = channelList.get(i);
                    }

                    LayoutInflater inflater = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.activity_result, null, false);
                    extendDialog.setView(view);

                    extendDialog.setCancelable(true);
                    extendDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    TextView channelTitle = (TextView) view.findViewById(R.id.tv_list);
                    // The title counts every parsed channel, so it matches the rows the channel
                    // adapter shows.
                    channelTitle.setText("Total Channels:" + channelList.size());

                    ListView channelListView = (ListView) view.findViewById(R.id.mylistview);
                    TextView packageText = (TextView) view.findViewById(R.id.tv_list1);
                    packageText.setText(packageName);

                    TextView packagePriceText = (TextView) view.findViewById(R.id.tv_list2);
                    packagePriceText.setText(AppConstants.currencySymbol + " " + packagePrice);

                    // ChannelListAdapter renders the channelList that doInBackground filled for
                    // this package.
                    channelAdapter = new ChannelListAdapter(context, R.layout.channell_list_row, channelList);
                    channelListView.setAdapter(channelAdapter);
                    extendDialog.show();

                } else if (statusCode == 1) {
                    // Code 1 shows the server's message under a loading-failed title.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);

                    builder.setMessage(msg)
                            .setTitle("Channels Loading Failed!");

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    builder.create().show();
                } else if (statusCode == 2) {
                    // Code 2, also used for a missing or unparsable status, only shows a toast
                    // with the message.
                    Toast.makeText(context, msg + ": Contact Support", Toast.LENGTH_LONG).show();
                } else if (statusCode > 2) {
                    // Any code above 2 shows the message under an activation-failed title; a
                    // negative code shows nothing.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);

                    builder.setMessage(msg)
                            .setTitle("Activation Failed!");

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    builder.create().show();
                }

            } catch (Exception e) {
                // Covers failures while building the dialogs, such as a null channelList when the
                // request failed before the list was created.
                e.printStackTrace();
            }
        }
    }

    /**
     * Created per row bind with the row's position; on click it builds the extend dialog, previews
     * the new end date for the quantity already in the field, attaches the text watcher that
     * matches the package's validity unit and wires the cancel and extend buttons.
     */
    public class ExtendDialogOpener implements View.OnClickListener {
        private PackageListAdapter adapter;
        private int position;

        public ExtendDialogOpener(PackageListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The product id is stored now and read later by requestExtension's getParams when the
            // POST body is built.
            adapter.productId = packageList.get(position).getProductId();

            // Each opening builds a new dialog and rebinds the adapter's view fields to its views.
            adapter.extendDialog = new AlertDialog.Builder(context).create();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = layoutInflater.inflate(R.layout.row_extendservice, null, false);
            adapter.extendDialog.setView(dialogView);
            // Not cancellable, so only the cancel or extend button closes it.
            adapter.extendDialog.setCancelable(false);

            TextView label = (TextView) dialogView.findViewById(R.id.tv_se_validity);
            label.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/gothic_0.TTF"));
            label.setText("Validity in  " + packageList.get(position).getValidityUnit());

            adapter.validityValueText = (TextView) dialogView.findViewById(R.id.tv_se_validity_value);
            adapter.validityValueText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/gothic_0.TTF"));
            // Adding the empty string turns the validity number into text.
            adapter.validityValueText.setText(packageList.get(position).getValidity() + emptyString);

            adapter.quantityInput = (EditText) dialogView.findViewById(R.id.ed_se_quantity_value);
            adapter.quantityInput.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/gothic_0.TTF"));

            adapter.endDateText = (TextView) dialogView.findViewById(R.id.tv_se_enddate_value);
            adapter.endDateText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/gothic_0.TTF"));

            adapter.cancelButton = (TextView) dialogView.findViewById(R.id.btn_se_cancel);
            adapter.cancelButton.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/gothic_0.TTF"));

            adapter.extendButton = (TextView) dialogView.findViewById(R.id.btn_se_extend);
            adapter.extendButton.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/gothic_0.TTF"));

            // The unit string picks the Calendar field: Day(s) uses DATE, Month(s) MONTH and
            // Year(s) YEAR, compared ignoring case; any other unit leaves the end date unset and
            // attaches no watcher.
            if (packageList.get(position).getValidityUnit().equalsIgnoreCase("Day(s)")) {
                Calendar.getInstance();

                // The first ten characters of the end date are taken as yyyy-MM-dd.
                adapter.endDateString = packageList.get(position).getEndDate().substring(0, 10);
                adapter.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // The calendar starts at the current time, so if parsing fails the extension is
                // added to now instead of to the end date.
                adapter.extendCalendar = Calendar.getInstance();

                try {
                    adapter.extendCalendar.setTime(adapter.dateFormat.parse(adapter.endDateString));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The quantity is taken from whatever text the field holds when the dialog opens.
                adapter.quantity = Integer.parseInt(adapter.quantityInput.getText().toString());
                int validity = packageList.get(position).getValidity();
                // With a validity of 30 and a quantity of 2, extendedDays is 60 and the end date
                // moves 60 days forward.
                adapter.extendedDays = validity * adapter.quantity;

                adapter.extendCalendar.add(Calendar.DATE, adapter.extendedDays);
                // The preview is shown in dd/MM/yyyy, while the stored end date is parsed as
                // yyyy-MM-dd.
                adapter.dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date futureDate = new Date(adapter.extendCalendar.getTimeInMillis());
                adapter.endDateString = adapter.dateFormat.format(futureDate);
                adapter.endDateText.setText(adapter.endDateString);

                // The watcher recomputes the preview on every edit of the quantity.
                adapter.quantityInput.addTextChangedListener(new DayCountWatcher(this));

            } else if (packageList.get(position).getValidityUnit().equalsIgnoreCase("Month(s)")) {
                Calendar.getInstance();

                adapter.endDateString = packageList.get(position).getEndDate().substring(0, 10);
                adapter.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                adapter.extendCalendar = Calendar.getInstance();

                try {
                    adapter.extendCalendar.setTime(adapter.dateFormat.parse(adapter.endDateString));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                adapter.quantity = Integer.parseInt(adapter.quantityInput.getText().toString());
                int validity = packageList.get(position).getValidity();
                // For monthly packages extendedDays holds a count of months: a validity of 3 and a
                // quantity of 4 add 12 months.
                adapter.extendedDays = validity * adapter.quantity;

                adapter.extendCalendar.add(Calendar.MONTH, adapter.extendedDays);
                adapter.dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date futureDate = new Date(adapter.extendCalendar.getTimeInMillis());
                adapter.endDateString = adapter.dateFormat.format(futureDate);
                adapter.endDateText.setText(adapter.endDateString);

                adapter.quantityInput.addTextChangedListener(new MonthCountWatcher(this));

            } else if (packageList.get(position).getValidityUnit().equalsIgnoreCase("Year(s)")) {
                Calendar.getInstance();

                adapter.endDateString = packageList.get(position).getEndDate().substring(0, 10);
                adapter.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                adapter.extendCalendar = Calendar.getInstance();

                try {
                    adapter.extendCalendar.setTime(adapter.dateFormat.parse(adapter.endDateString));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                adapter.quantity = Integer.parseInt(adapter.quantityInput.getText().toString());
                int validity = packageList.get(position).getValidity();
                // For yearly packages extendedDays holds a count of years: a validity of 1 and a
                // quantity of 2 add 2 years.
                adapter.extendedDays = validity * adapter.quantity;

                adapter.extendCalendar.add(Calendar.YEAR, adapter.extendedDays);
                adapter.dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date futureDate = new Date(adapter.extendCalendar.getTimeInMillis());
                adapter.endDateString = adapter.dateFormat.format(futureDate);
                adapter.endDateText.setText(adapter.endDateString);

                adapter.quantityInput.addTextChangedListener(new YearCountWatcher(this));
            }

            // Both buttons get listeners bound to this opener, so they act on this row's position.
            adapter.cancelButton.setOnClickListener(new ExtendDialogCancelListener(this));
            adapter.extendButton.setOnClickListener(new ExtendClickListener(this));

            adapter.extendDialog.show();
        }

        /**
         * Recomputes the day-based preview from the package's stored end date on every edit, so
         * successive edits never add onto an earlier preview.
         */
        public class DayCountWatcher implements TextWatcher {
            private ExtendDialogOpener dialogOpener;

            public DayCountWatcher(ExtendDialogOpener dialogOpener) {
                this.dialogOpener = dialogOpener;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Before each edit the end date text is reset to the raw yyyy-MM-dd value until
                // afterTextChanged writes the new preview.
                adapter.endDateText.setText(packageList.get(position).getEndDate().substring(0, 10));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Starts again from the package's end date each time rather than from the last
                // preview.
                adapter.endDateString = packageList.get(position).getEndDate().substring(0, 10);
                adapter.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                adapter.extendCalendar = Calendar.getInstance();

                try {
                    adapter.extendCalendar.setTime(adapter.dateFormat.parse(adapter.endDateString));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Empty text counts as 0, which then fails the range check.
                if (adapter.quantityInput.getText().toString().length() > 0) {
                    adapter.quantity = Integer.parseInt(adapter.quantityInput.getText().toString());
                } else {
                    adapter.quantity = 0;
                }

                // Quantities from 1 to 365 are accepted; anything else flags the field and hides
                // the extend button, so the confirmation and the request cannot be reached. A
                // validity of 1 and a quantity of 365 adds 365 days.
                if (adapter.quantity > 0 && adapter.quantity <= 365) {
                    int validity = packageList.get(position).getValidity();
                    adapter.extendedDays = validity * adapter.quantity;

                    adapter.extendCalendar.add(Calendar.DATE, adapter.extendedDays);
                    adapter.dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    Date futureDate = new Date(adapter.extendCalendar.getTimeInMillis());
                    adapter.endDateString = adapter.dateFormat.format(futureDate);
                    adapter.endDateText.setText(adapter.endDateString);
                    adapter.extendButton.setVisibility(View.VISIBLE);
                } else {
                    // The rejected value stays in the quantity field, but the extend button is
                    // hidden, so it is never sent.
                    adapter.quantityInput.setError("Enter correct value");
                    adapter.extendButton.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * Same as the day watcher but adds months, accepting quantities from 1 to 12.
         */
        public class MonthCountWatcher implements TextWatcher {
            private ExtendDialogOpener dialogOpener;

            public MonthCountWatcher(ExtendDialogOpener dialogOpener) {
                this.dialogOpener = dialogOpener;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                adapter.endDateText.setText(packageList.get(position).getEndDate().substring(0, 10));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.endDateString = packageList.get(position).getEndDate().substring(0, 10);
                adapter.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                adapter.extendCalendar = Calendar.getInstance();

                try {
                    adapter.extendCalendar.setTime(adapter.dateFormat.parse(adapter.endDateString));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (adapter.quantityInput.getText().toString().length() > 0) {
                    adapter.quantity = Integer.parseInt(adapter.quantityInput.getText().toString());
                } else {
                    adapter.quantity = 0;
                }

                // A validity of 1 and a quantity of 12 adds 12 months; 0 or 13 hides the extend
                // button.
                if (adapter.quantity > 0 && adapter.quantity <= 12) {
                    int validity = packageList.get(position).getValidity();
                    adapter.extendedDays = validity * adapter.quantity;

                    adapter.extendCalendar.add(Calendar.MONTH, adapter.extendedDays);
                    adapter.dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    Date futureDate = new Date(adapter.extendCalendar.getTimeInMillis());
                    adapter.endDateString = adapter.dateFormat.format(futureDate);
                    adapter.endDateText.setText(adapter.endDateString);
                    adapter.extendButton.setVisibility(View.VISIBLE);
                } else {
                    adapter.quantityInput.setError("Enter correct value");
                    adapter.extendButton.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * Same as the day watcher but adds years, accepting quantities from 1 to 5.
         */
        public class YearCountWatcher implements TextWatcher {
            private ExtendDialogOpener dialogOpener;

            public YearCountWatcher(ExtendDialogOpener dialogOpener) {
                this.dialogOpener = dialogOpener;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                adapter.endDateText.setText(packageList.get(position).getEndDate().substring(0, 10));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.endDateString = packageList.get(position).getEndDate().substring(0, 10);
                adapter.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                adapter.extendCalendar = Calendar.getInstance();

                try {
                    adapter.extendCalendar.setTime(adapter.dateFormat.parse(adapter.endDateString));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (adapter.quantityInput.getText().toString().length() > 0) {
                    adapter.quantity = Integer.parseInt(adapter.quantityInput.getText().toString());
                } else {
                    adapter.quantity = 0;
                }

                // A validity of 1 and a quantity of 5 adds 5 years; 0 or 6 hides the extend
                // button.
                if (adapter.quantity > 0 && adapter.quantity <= 5) {
                    int validity = packageList.get(position).getValidity();
                    adapter.extendedDays = validity * adapter.quantity;

                    adapter.extendCalendar.add(Calendar.YEAR, adapter.extendedDays);
                    adapter.dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    Date futureDate = new Date(adapter.extendCalendar.getTimeInMillis());
                    adapter.endDateString = adapter.dateFormat.format(futureDate);
                    adapter.endDateText.setText(adapter.endDateString);
                    adapter.extendButton.setVisibility(View.VISIBLE);
                } else {
                    adapter.quantityInput.setError("Enter correct value");
                    adapter.extendButton.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * Closes the extend dialog without sending anything.
         */
        public class ExtendDialogCancelListener implements View.OnClickListener {
            private ExtendDialogOpener dialogOpener;

            public ExtendDialogCancelListener(ExtendDialogOpener dialogOpener) {
                this.dialogOpener = dialogOpener;
            }

            @Override
            public void onClick(View v) {
                adapter.extendDialog.dismiss();
            }
        }

        /**
         * Closes the extend dialog and asks for a yes or no confirmation naming the package before
         * any request is sent.
         */
        public class ExtendClickListener implements View.OnClickListener {
            private ExtendDialogOpener dialogOpener;

            public ExtendClickListener(ExtendDialogOpener dialogOpener) {
                this.dialogOpener = dialogOpener;
            }

            @Override
            public void onClick(View v) {
                // The extend dialog is dismissed first, so only the confirmation dialog is
                // showing.
                adapter.extendDialog.dismiss();

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you sure, You want to extend service for " + packageList.get(position).getName());

                // Yes sends the extension and No only closes the confirmation.
                builder.setPositiveButton("yes", new ExtendConfirmListener(this));
                builder.setNegativeButton("No", new ExtendDeclineListener(this));

                builder.create().show();
            }

            public class ExtendConfirmListener implements DialogInterface.OnClickListener {
                private ExtendClickListener clickListener;

                public ExtendConfirmListener(ExtendClickListener clickListener) {
                    this.clickListener = clickListener;
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // requestExtension reads productId and quantity from the adapter, which hold
                    // the values this dialog stored.
                    adapter.requestExtension();
                    dialog.dismiss();
                }
            }

            public class ExtendDeclineListener implements DialogInterface.OnClickListener {
                private ExtendClickListener clickListener;

                public ExtendDeclineListener(ExtendClickListener clickListener) {
                    this.clickListener = clickListener;
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * Posts the extension for the stored productId and quantity to ecsUrl as form parameters and
     * reports the JSON reply in a dialog; ecsUrl is set in getView, so getView must have run
     * first.
     */
    public void requestExtension() {
        // ProgressDialog.show already shows the dialog, and the next line shows it again.
        final ProgressDialog progressDialog = ProgressDialog.show(context, emptyString, "Loading...Please wait...");
        progressDialog.show();

        Request<String> request = new StringRequest(
                Request.Method.POST,
                ecsUrl,
                new Response.Listener<String>() {
                    @Override
                    @RequiresApi(api = 24)
                    public void onResponse(String response) {
                        try {
                            Log.e("getextensionresponsse:", response);

                            // The progress dialog is closed before the JSON is parsed, so a
                            // malformed reply still clears it; the parse error is caught and only
                            // logged.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }

                            JSONObject json = new JSONObject(response);
                            // status_code and status_msg are stored in the adapter fields; 0 shows
                            // a success dialog, 1 a failure dialog, and any other code shows
                            // nothing.
                            statusCode = json.getInt("status_code");
                            statusMessage = json.getString("status_msg");

                            if (statusCode == 0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage(statusMessage + "!")
                                        .setTitle(" Success ");

                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        progressDialog.dismiss();
                                    }
                                });

                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }

                            if (statusCode == 1) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage(statusMessage + "!")
                                        .setTitle(" Failed ");

                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        progressDialog.dismiss();
                                    }
                                });

                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error the progress dialog is closed and a short
                        // toast is shown.
                        Log.d("error:", error.toString());

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        Toast.makeText(context, "Failed.", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("authtoken", LoginActivity.authToken);
                params.put("login_employee_id", String.valueOf(LoginActivity.employeeId));
                params.put("dealer_id", String.valueOf(LoginActivity.dealerId));
                // The customer and stock ids come from CustomerSession, so they describe whichever
                // customer is current when the request is sent.
                params.put("customer_id", String.valueOf(CustomerSession.customerId));
                params.put("product_id", String.valueOf(productId));
                params.put("quantity", String.valueOf(quantity));
                params.put("stock_id", String.valueOf(CustomerSession.customerStockId));
                // Sent as the text 1 to mark the request as coming from the mobile app.
                params.put("fromMobileApp", String.valueOf(1));

                // The auth token is kept out of the log
                Map<String, String> loggedParams = new HashMap<>(params);
                loggedParams.remove("authtoken");
                Log.e("getextensionresponsse:", loggedParams.toString());
                return params;
            }
        };

        // The timeout is 10 seconds with no retry, so a timed-out extension is not sent to the
        // server again.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        EzybillApplication.getInstance().addToRequestQueue(request);
    }
}
