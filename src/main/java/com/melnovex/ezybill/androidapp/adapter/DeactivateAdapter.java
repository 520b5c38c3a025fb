/*
 * Shows a customer's packages in a ListView, one row per customerpackageList entry, and lets the
 * user tick rows, extend a package, or list its channels. getView fills each row and attaches
 * three click handlers. The tick image flips a flag in the isSelected array, which
 * getSelectedFlags hands out. The extend icon opens a dialog that works out a new end date from
 * the quantity typed and, after a yes/no prompt, calls getServiceextension to POST the extension
 * through Volley. The channel area stores the row's package id, name and price in fields and runs
 * getchannellist, a SOAP call whose channel list is shown in a dialog through ChannelAdapter. The
 * requests and dialogs read shared fields (prodids, valll, positions, position1, positions2), so
 * these always hold the values from the most recent click.
 */
package com.melnovex.ezybill.androidapp.adapter;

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

import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.Frag_deact_pack;
import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;
import com.melnovex.ezybill.androidapp.complexclasses.Basepackagemodel;
import com.melnovex.ezybill.androidapp.complexclasses.Channelservice;
import com.melnovex.ezybill.androidapp.complexclasses.Channelvalues;
import com.melnovex.ezybill.androidapp.complexclasses.customerpackageList;
import com.melnovex.ezybill.androidapp.utils.EzyBillConstants;
import com.melnovex.ezybill.androidapp.utils.EzybillApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Each row's views are reused through ViewHolder. The extend and channel features pass data to
 * their dialogs and requests through the instance fields below, not through parameters.
 */
public class DeactivateAdapter extends BaseAdapter{

    /**
     * Widgets of the extend dialog that is open now. They are fields so that the TextWatcher and
     * button listeners created inside the click handler can reach them. Each new extend dialog
     * replaces them.
     */
    TextView tv_se_validity_value,btn_se_cancel,btn_se_extend;
    EditText ed_se_quantity_value;
    TextView tv_se_enddate_value;
    SimpleDateFormat sdf;
    String dateInString;
    Calendar c;
    /**
     * Amount added to the end date: the row's validity_days times the quantity entered. It is
     * counted in days, months or years depending on the row's validity unit.
     */
    int mulvalue;
    /**
     * positions, position1 and positions2 are set by the channel-area click (package id, product
     * name, base price). getchannellist reads them: the id for the SOAP request, and the name and
     * price for the result dialog header.
     */
    int positions;
    String position1;
    double positions2;
    ArrayList<Channelvalues> channelvalues;
    Context context;
    AlertDialog listDialog;
    /**
     * Rewritten by every getView call, so it holds the value of the row bound most recently, not
     * of any chosen row. The date watchers read validity_days into their own local variable
     * instead.
     */
    int validitydays;
    /**
     * Package id of the row whose extend icon was clicked last. getServiceextension sends it as
     * product_id.
     */
    int prodids;
    /**
     * Quantity parsed from the extend dialog. It is set to 0 when the field is empty and is sent
     * as quantity, so the request carries whatever value was parsed last.
     */
    int valll;
    int num = 0;
    Channelvalues chanel;
    ChannelAdapter channelAdapter;
    Basepackagemodel channeslsbase;
    ArrayList<Basepackagemodel> channelsarraylistbase;
    /**
     * url is the REST endpoint for extending a service, built in the constructor from restBaseUrl.
     */
    String channels_info, url;
    /**
     * Filled from the JSON reply of the extension request. Only the values 0 and 1 lead to a
     * dialog.
     */
    int statuscode;
    String statusmessage;
    /**
     * Fixed SOAP settings for getchannellist: an empty namespace, the method channel_list and its
     * SOAP action, sent to the same endpoint URL the login screen uses.
     */
    private final String ACTIV_NAMESPACE = "";
    private final String ACTIV_URL = LoginActivity.URL;
    private final String ACTIV_SOAP_ACTION = "/channel_list";
    private final String ACTIV_METHOD_NAME = "channel_list";
    /**
     * Read once, when the adapter is created, from MainActivity's static network state.
     * getchannellist uses it to pick a 70 s or a 10 s HTTP timeout, so later network changes are
     * not seen by this adapter.
     */
    private NetworkInfo.State conn_mobile = MainActivity.mobile_network;

    /**
     * The SOAP endpoint URL with "/wsController" removed. For example "<base>/wsController"
     * becomes "<base>", and REST paths are added to it. If the substring is missing, the URL stays
     * unchanged.
     */
    String restBaseUrl = LoginActivity.URL.replace("/wsController", "");
    private LayoutInflater mInflater;
    ArrayList<customerpackageList> devices_modelArrayList;
    int resource;
    /**
     * One selection flag per package, indexed by list position. Its size is fixed at construction,
     * so the list must keep the same length while this adapter is in use.
     */
    private boolean[] isSelected;
    String[] channelsinfo;

    /**
     * Field initializers run before this body, so restBaseUrl is already set when url is built
     * from it. The array sizing requires a non-null list.
     */
    public DeactivateAdapter( Context context, int resource,ArrayList<customerpackageList> devices_modelArrayList) {
        this.url = restBaseUrl + "/customerRestservices/extendCustomerServices";
        this.context=context;
        this.resource=resource;
        this.devices_modelArrayList=devices_modelArrayList;
        mInflater = LayoutInflater.from(context);

        isSelected = new boolean[devices_modelArrayList.size()];

    }

    @Override
    public int getCount() {
        return devices_modelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return devices_modelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable if the list order
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // A fresh row is inflated only when there is no view to recycle. Its child views are
        // looked up once and cached in a ViewHolder kept in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_packages_new, null);
            holder = new ViewHolder();
            holder.checkedTextView = (CheckedTextView) convertView.findViewById(R.id.row_list_checkedtextview);
            holder.checkedImage = (ImageView) convertView.findViewById(R.id.row_list_checkbox_image);
            holder.row_list_channel_image=(CheckedTextView) convertView.findViewById(R.id.row_list_channel_image);
            holder.row_list_checkedtextview2=(CheckedTextView) convertView.findViewById(R.id.row_list_checkedtextview2);
            holder.checkedTextView1=(CheckedTextView) convertView.findViewById(R.id.row_list_checkedtextview1);
            holder.row_list_checkbox_image1=(ImageView) convertView.findViewById(R.id.row_list_checkbox_image1);
            holder.ll_chanelss=(LinearLayout) convertView.findViewById(R.id.ll_chanelss);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Shown as the channel total. For example 40 SD plus 10 HD channels shows "50 Channel(s)".
        int channels_count = devices_modelArrayList.get(position).getSd_channels_count() + devices_modelArrayList.get(position).getHd_channels_count();
        validitydays = devices_modelArrayList.get(position).getValidity_days();

        // Rows with pricing structure type 2 get no extend icon. INVISIBLE keeps the icon's space
        // so the row layout does not shift. The else branch is needed because a recycled row may
        // have been hidden before.
        if (devices_modelArrayList.get(position).getPricing_structure_type() == 2) {
            holder.row_list_checkbox_image1.setVisibility (View.INVISIBLE);
        } else {
            holder.row_list_checkbox_image1.setVisibility (View.VISIBLE);
        }
        // Clicking the extend icon builds a new dialog each time. It reads the package at this
        // row's position and stores the product id in prodids for getServiceextension.
        holder.row_list_checkbox_image1.setOnClickListener( new View.OnClickListener (){

            @Override
            public void onClick (View v) {
                prodids = devices_modelArrayList.get ( position ).getPackageId ();
                listDialog = new AlertDialog.Builder ( context ).create ();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService ( Context.LAYOUT_INFLATER_SERVICE );
                View child = inflater.inflate ( R.layout.row_extendservice, null, false );
                listDialog.setView ( child );
                // The dialog cannot be dismissed by back or an outside touch. It closes only
                // through the Cancel or Extend buttons.
                listDialog.setCancelable ( false );
                TextView tv_se_validity = (TextView) child.findViewById ( R.id.tv_se_validity );
                tv_se_validity.setTypeface ( Typeface.createFromAsset ( context.getAssets (), "fonts/gothic_0.TTF" ) );
                tv_se_validity.setText ( "Validity in  " + devices_modelArrayList.get ( position ).getValidity () );
                tv_se_validity_value = (TextView) child.findViewById ( R.id.tv_se_validity_value );
                tv_se_validity_value.setTypeface ( Typeface.createFromAsset ( context.getAssets (), "fonts/gothic_0.TTF" ) );
                tv_se_validity_value.setText ( "" + devices_modelArrayList.get ( position ).getValidity_days () );
                ed_se_quantity_value = (EditText) child.findViewById ( R.id.ed_se_quantity_value );
                ed_se_quantity_value.setTypeface ( Typeface.createFromAsset ( context.getAssets (), "fonts/gothic_0.TTF" ) );
                tv_se_enddate_value = (TextView) child.findViewById ( R.id.tv_se_enddate_value );
                tv_se_enddate_value.setTypeface ( Typeface.createFromAsset ( context.getAssets (), "fonts/gothic_0.TTF" ) );
                btn_se_cancel = (TextView) child.findViewById ( R.id.btn_se_cancel );
                btn_se_cancel.setTypeface ( Typeface.createFromAsset ( context.getAssets (), "fonts/gothic_0.TTF" ) );
                btn_se_extend = (TextView) child.findViewById ( R.id.btn_se_extend );
                btn_se_extend.setTypeface ( Typeface.createFromAsset ( context.getAssets (), "fonts/gothic_0.TTF" ) );

                // The branch is chosen by the package's validity unit label, ignoring case. A
                // label other than Day(s), Month(s) or Year(s) leaves the end date blank and
                // attaches no watcher, so the Extend button never changes its visibility.
                if (devices_modelArrayList.get ( position ).getValidity ().equalsIgnoreCase ( "Day(s)" )) {
                    c = Calendar.getInstance ();
                    // The first 10 characters of the stored end date are read as yyyy-MM-dd. If
                    // parsing fails, the stack trace is printed and c keeps the current time, so
                    // the new date is counted from today.
                    dateInString = devices_modelArrayList.get ( position ).getEndDate ().substring ( 0, 10 );
                    sdf = new SimpleDateFormat ( "yyyy-MM-dd" );
                    c = Calendar.getInstance ();
                    try {
                        c.setTime ( sdf.parse ( dateInString ) );
                    } catch (ParseException e) {
                        e.printStackTrace ();
                    }
                    // The quantity field's starting text from the layout is parsed here. The
                    // layout must therefore give it a numeric default for the first end date to be
                    // shown.
                    valll = Integer.parseInt ( ed_se_quantity_value.getText ().toString () );
                    // Example: validity_days 30 and quantity 2 give mulvalue 60, so the shown end
                    // date is the stored end date plus 60 days.
                    mulvalue = devices_modelArrayList.get ( position ).getValidity_days () * (valll);
                    c.add ( Calendar.DAY_OF_MONTH, mulvalue );

                    // The result is shown as dd/MM/yyyy, a different format from the yyyy-MM-dd
                    // the date was parsed from.
                    sdf = new SimpleDateFormat ( "dd/MM/yyyy" );
                    Date resultdate1 = new Date ( c.getTimeInMillis () );
                    dateInString = sdf.format ( resultdate1 );
                    tv_se_enddate_value.setText ( dateInString );
                    // Each edit first shows the raw stored end date, then works the date out again
                    // from the stored end date, not from the shown value, so edits do not add up.
                    // Only quantities 1 to 365 show a date and the Extend button. An empty field
                    // counts as 0 and is rejected.
                    ed_se_quantity_value.addTextChangedListener ( new TextWatcher () {
                        @Override
                        public void beforeTextChanged (CharSequence s, int start, int count, int after) {
                            tv_se_enddate_value.setText ( devices_modelArrayList.get ( position ).getEndDate ().substring ( 0, 10 ) );
                        }

                        @Override
                        public void onTextChanged (CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged (Editable s) {
                            c = Calendar.getInstance ();
                            dateInString = devices_modelArrayList.get ( position ).getEndDate ().substring ( 0, 10 );
                            sdf = new SimpleDateFormat ( "yyyy-MM-dd" );
                            c = Calendar.getInstance ();
                            try {
                                c.setTime ( sdf.parse ( dateInString ) );
                            } catch (ParseException e) {
                                e.printStackTrace ();
                            }
                            int validitydays = devices_modelArrayList.get ( position ).getValidity_days ();

                            if (ed_se_quantity_value.getText ().toString ().length () > 0) {

                                valll = Integer.parseInt ( ed_se_quantity_value.getText ().toString () );

                            } else {
                                valll = 0;
                            }
                            if (valll > 0 && valll <= 365) {
                                mulvalue = validitydays * (valll);
                                c.add ( Calendar.DAY_OF_MONTH, mulvalue );
                                sdf = new SimpleDateFormat ( "dd/MM/yyyy" );
                                Date resultdate1 = new Date ( c.getTimeInMillis () );
                                dateInString = sdf.format ( resultdate1 );
                                tv_se_enddate_value.setText ( dateInString );
                                btn_se_extend.setVisibility ( View.VISIBLE );
                            } else {
                                ed_se_quantity_value.setError ( "Enter correct value" );
                                btn_se_extend.setVisibility ( View.INVISIBLE );
                            }


                        }


                    } );

                } else if (devices_modelArrayList.get ( position ).getValidity ().equalsIgnoreCase ( "Month(s)" )) {
                    // Same flow as the Day(s) branch, but the product is added in calendar months.
                    // For example validity_days 1 and quantity 3 add 3 months. Calendar moves a
                    // day that does not exist in the target month back to that month's last day.
                    c = Calendar.getInstance ();
                    dateInString = devices_modelArrayList.get ( position ).getEndDate ().substring ( 0, 10 );
                    sdf = new SimpleDateFormat ( "yyyy-MM-dd" );
                    c = Calendar.getInstance ();
                    try {
                        c.setTime ( sdf.parse ( dateInString ) );
                    } catch (ParseException e) {
                        e.printStackTrace ();
                    }
                    valll = Integer.parseInt ( ed_se_quantity_value.getText ().toString () );
                    mulvalue = devices_modelArrayList.get ( position ).getValidity_days () * (valll);
                    c.add ( Calendar.MONTH, mulvalue );
                    sdf = new SimpleDateFormat ( "dd/MM/yyyy" );
                    Date resultdate1 = new Date ( c.getTimeInMillis () );
                    dateInString = sdf.format ( resultdate1 );
                    tv_se_enddate_value.setText ( dateInString );
                    ed_se_quantity_value.addTextChangedListener ( new TextWatcher () {
                        @Override
                        public void beforeTextChanged (CharSequence s, int start, int count, int after) {
                            tv_se_enddate_value.setText ( devices_modelArrayList.get ( position ).getEndDate ().substring ( 0, 10 ) );
                        }

                        @Override
                        public void onTextChanged (CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged (Editable s) {
                            c = Calendar.getInstance ();
                            dateInString = devices_modelArrayList.get ( position ).getEndDate ().substring ( 0, 10 );
                            sdf = new SimpleDateFormat ( "yyyy-MM-dd" );
                            c = Calendar.getInstance ();
                            try {
                                c.setTime ( sdf.parse ( dateInString ) );
                            } catch (ParseException e) {
                                e.printStackTrace ();
                            }
                            int validitydays = devices_modelArrayList.get ( position ).getValidity_days ();
                            if (ed_se_quantity_value.getText ().toString ().length () > 0) {
                                valll = Integer.parseInt ( ed_se_quantity_value.getText ().toString () );

                            } else {
                                valll = 0;
                            }
                            // Monthly packages accept quantities 1 to 12. Any other value,
                            // including an empty field, marks the field with an error and hides
                            // Extend, so no confirmation can be reached from it.
                            if (valll > 0 && valll <= 12) {
                                mulvalue = validitydays * (valll);
                                c.add ( Calendar.MONTH, mulvalue );
                                sdf = new SimpleDateFormat ( "dd/MM/yyyy" );
                                Date resultdate1 = new Date ( c.getTimeInMillis () );
                                dateInString = sdf.format ( resultdate1 );
                                tv_se_enddate_value.setText ( dateInString );
                                btn_se_extend.setVisibility ( View.VISIBLE );


                            } else {
                                ed_se_quantity_value.setError ( "Enter correct value" );
                                btn_se_extend.setVisibility ( View.INVISIBLE );
                            }
                        }
                    } );

                } else if (devices_modelArrayList.get ( position ).getValidity ().equalsIgnoreCase ( "Year(s)" )) {
                    // Same flow again, with the product added in whole years. For example
                    // validity_days 1 and quantity 2 move the end date forward by 2 years.
                    c = Calendar.getInstance ();
                    dateInString = devices_modelArrayList.get ( position ).getEndDate ().substring ( 0, 10 );
                    sdf = new SimpleDateFormat ( "yyyy-MM-dd" );
                    c = Calendar.getInstance ();
                    try {
                        c.setTime ( sdf.parse ( dateInString ) );
                    } catch (ParseException e) {
                        e.printStackTrace ();
                    }
                    valll = Integer.parseInt ( ed_se_quantity_value.getText ().toString () );
                    mulvalue = devices_modelArrayList.get ( position ).getValidity_days () * (valll);
                    c.add ( Calendar.YEAR, mulvalue );
                    sdf = new SimpleDateFormat ( "dd/MM/yyyy" );
                    Date resultdate1 = new Date ( c.getTimeInMillis () );
                    dateInString = sdf.format ( resultdate1 );
                    tv_se_enddate_value.setText ( dateInString );
                    ed_se_quantity_value.addTextChangedListener ( new TextWatcher () {
                        @Override
                        public void beforeTextChanged (CharSequence s, int start, int count, int after) {
                            tv_se_enddate_value.setText ( devices_modelArrayList.get ( position ).getEndDate ().substring ( 0, 10 ) );
                        }

                        @Override
                        public void onTextChanged (CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged (Editable s) {
                            c = Calendar.getInstance ();
                            dateInString = devices_modelArrayList.get ( position ).getEndDate ().substring ( 0, 10 );
                            sdf = new SimpleDateFormat ( "yyyy-MM-dd" );
                            c = Calendar.getInstance ();
                            try {
                                c.setTime ( sdf.parse ( dateInString ) );
                            } catch (ParseException e) {
                                e.printStackTrace ();
                            }
                            int validitydays = devices_modelArrayList.get ( position ).getValidity_days ();
                            if (ed_se_quantity_value.getText ().toString ().length () > 0) {
                                valll = Integer.parseInt ( ed_se_quantity_value.getText ().toString () );

                            } else {
                                valll = 0;
                            }
                            // Yearly packages accept quantities 1 to 5 before the new date is
                            // shown and Extend is offered.
                            if (valll > 0 && valll <= 5) {
                                mulvalue = validitydays * (valll);
                                c.add ( Calendar.YEAR, mulvalue );
                                sdf = new SimpleDateFormat ( "dd/MM/yyyy" );
                                Date resultdate1 = new Date ( c.getTimeInMillis () );
                                dateInString = sdf.format ( resultdate1 );
                                tv_se_enddate_value.setText ( dateInString );
                                btn_se_extend.setVisibility ( View.VISIBLE );

                            } else {
                                ed_se_quantity_value.setError ( "Enter correct value" );
                                btn_se_extend.setVisibility ( View.INVISIBLE );
                            }
                        }


                    } );
                }


                // Cancel only closes the dialog. prodids and valll keep the values they were given
                // while it was open.
                btn_se_cancel.setOnClickListener ( new View.OnClickListener () {
                    @Override
                    public void onClick (View v) {
                        listDialog.dismiss ();
                    }
                } );

                // The extend dialog is closed before the confirmation opens. The request built
                // after "yes" reads prodids and valll as they stand at that moment.
                btn_se_extend.setOnClickListener ( new View.OnClickListener () {
                    @Override
                    public void onClick (View v) {
                        listDialog.dismiss ();

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder ( context );
                        alertDialogBuilder.setMessage ( "Are you sure, You want to extend service for "+ devices_modelArrayList.get    ( position ).getProductName () );
                        alertDialogBuilder.setPositiveButton ( "yes",
                                new DialogInterface.OnClickListener () {
                                    public void onClick(DialogInterface dialog,int id) {

                                        getServiceextension();
                                        dialog.dismiss();
                                    }
                                } );
                        alertDialogBuilder.setNegativeButton ( "No",new DialogInterface.OnClickListener () {
                            public void onClick (DialogInterface dialog, int id) {
                                dialog.dismiss ();
                            }
                        } );

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();

                    }
                } );

                listDialog.show();

            }
        } );


        // Row text is set on every bind so a recycled view never shows another package's name,
        // validity, price or channel count.
        holder.checkedTextView.setText ( devices_modelArrayList.get ( position ).getProductName () );
        holder.checkedTextView.setTypeface ( Typeface.createFromAsset ( context.getAssets (), "fonts/gothic_0.TTF" ));
        holder.row_list_checkedtextview2.setText ( "Validity : " + devices_modelArrayList.get ( position ).getValidity () );
        holder.row_list_checkedtextview2.setTypeface ( Typeface.createFromAsset ( context.getAssets (), "fonts/gothic_0.TTF" ) );
        // The price line is the rupee sign from EzyBillConstants followed by the package's base
        // price.
        holder.checkedTextView1.setText ( "Price : "+ EzyBillConstants.RUPEES_SIGN +" " + devices_modelArrayList.get ( position ).getBase_price () );
        holder.checkedTextView1.setTypeface ( Typeface.createFromAsset ( context.getAssets (), "fonts/gothic_0.TTF" ) );


        holder.row_list_channel_image.setText ( channels_count +" Channel(s)" );
        holder.row_list_channel_image.setTypeface ( Typeface.createFromAsset ( context.getAssets (), "fonts/gothic_0.TTF" ) );


        // The tick image is drawn from the isSelected flag, not from the recycled view's checked
        // state, so ticks stay with their package while scrolling.
        if (isSelected[position]) {
            holder.checkedImage.setImageDrawable ( ContextCompat.getDrawable ( context, R.drawable.success ) );
        } else {
            holder.checkedImage.setImageDrawable ( ContextCompat.getDrawable ( context, R.drawable.failed ) );
        }


        // Copies this row's id, name and price into the shared fields before the task starts,
        // because getchannellist reads them from the adapter, not from parameters.
        holder.ll_chanelss.setOnClickListener ( new View.OnClickListener() {

            @Override
            public void onClick (View v) {
                positions = devices_modelArrayList.get ( position ).getPackageId();
                position1=devices_modelArrayList.get ( position ).getProductName ();
                positions2=devices_modelArrayList.get ( position ).getBase_price ();
                new getchannellist ().execute ();
            }
        } );



        // The new state comes from the array, not from the view, because a recycled
        // CheckedTextView may still carry another row's checked state.
        holder.checkedImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean newState = !isSelected[position];
                holder.checkedTextView.setChecked(newState);
                isSelected[position] = newState;
                if (holder.checkedTextView.isChecked()) {
                    holder.checkedImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.success));
                } else {
                    holder.checkedImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.failed));

                }
            }
        });

        return convertView;
    }

    /**
     * Returns the adapter's own array, not a copy, so callers see later toggles and any writes
     * they make change the row images on the next bind.
     */
    public boolean[] getSelectedFlags() {

        return isSelected;
    }

    /**
     * Sends the extension for prodids and valll as a form POST and reports the outcome in a
     * dialog. A progress dialog covers the request and is closed on success, on error and before
     * the JSON is read.
     */
    public void getServiceextension(){
        final ProgressDialog dialog = ProgressDialog.show ( context, "","Loading...Please wait..." );
        dialog.show ();
        StringRequest getaccountsdetails = new StringRequest ( Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse (String response) {
                try {
                    Log.e ( "getextensionresponsse:", response );
                    if (dialog != null) {
                        dialog.dismiss ();
                    }
                    // A reply with status_code 0 shows a Success dialog and 1 shows a Failed
                    // dialog, each with status_msg. Other codes only close the progress dialog,
                    // and malformed JSON is caught and printed.
                    JSONObject jsonObject = new JSONObject ( response );
                    statuscode = jsonObject.getInt ( "status_code" );
                    statusmessage = jsonObject.getString ( "status_msg" );

                    if (statuscode == 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder        ( context);
                        builder.setMessage        ( statusmessage + "!" ).setTitle       (" Success " );
                        builder.setPositiveButton  ( "OK",new DialogInterface.OnClickListener () {
                            public void onClick (DialogInterface di,int id) {
                                di.dismiss ();
                                dialog.dismiss ();

                            }
                        } );
                        AlertDialog alertDialog = builder.create ();
                        alertDialog.show        ();
                    }
                    if (statuscode == 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder        ( context);
                        builder.setMessage        ( statusmessage + "!" ).setTitle       (" Failed " );
                        builder.setPositiveButton  ( "OK",new DialogInterface.OnClickListener () {
                            public void onClick (DialogInterface di,int id) {
                                di.cancel ();
                                dialog.dismiss ();
                            }
                        } );
                        AlertDialog alertDialog = builder.create ();
                        alertDialog.show        ();
                    }

                } catch (Exception e) {
                    e.printStackTrace ();
                }
            }


        }, new Response.ErrorListener () {
            // Network errors, timeouts and HTTP error codes all end here with a short "Failed."
            // toast and no detail for the user.
            @Override
            public void onErrorResponse (VolleyError error) {
                Log.d ( "error:", error.toString () );
                if (dialog != null) {
                    dialog.dismiss ();
                }
                Toast.makeText ( context, "Failed.", Toast.LENGTH_SHORT ).show ();

            }
        } ) {
            @Override
            protected Map<String, String> getParams () throws AuthFailureError {

                Map<String, String> param = new HashMap<String, String>();

                param.put ( "authtoken", LoginActivity.authToken );
                param.put ( "login_employee_id", String.valueOf ( LoginActivity.employeeId ) );
                param.put ( "dealer_id", String.valueOf ( LoginActivity.dealerId ) );
                param.put ( "customer_id", String.valueOf ( Frag_deact_pack.customerId ) );
                param.put ( "product_id", String.valueOf ( prodids ) );
                param.put ( "quantity", String.valueOf ( valll ) );
                param.put ( "stock_id", String.valueOf ( Frag_deact_pack.stockId ) );
                param.put ( "fromMobileApp", String.valueOf ( "1" ) );

                // The auth token is kept out of the log
                Map<String, String> logParam = new HashMap<String, String>( param );
                logParam.remove ( "authtoken" );
                Log.e ( "req:", logParam.toString () );
                return param;
            }
        };

        // The timeout is 10 s with no retry and a backoff multiplier of 1.0. A timed-out POST is
        // therefore not sent to the server again.
        getaccountsdetails.setRetryPolicy ( new DefaultRetryPolicy (
                10000,
                0,
                1.0f ) );
        // The request runs on the application-wide Volley queue, and its callbacks come back on
        // the main thread.
        EzybillApplication.getInstance ().addToRequestQueue ( getaccountsdetails );
    }
    /**
     * Holds the five display strings of one channel. toString returns the channel name, so list
     * widgets that call toString show the name. getPricingStructureType returns the value stored
     * in channellang.
     */
    class Chnnela_val {
        String channelname, channelid, channellang, channellogo;
        String chanelprice;
        public Chnnela_val (String channelname, String channelid, String channellang, String channellogo, String chanelprice){
            this.channelname = channelname;
            this.channelid = channelid;
            this.channellang = channellang;
            this.channellogo = channellogo;
            this.chanelprice = chanelprice;
        }

        public String getChannelname () {
            return channelname;
        }

        public String getChannelid () {
            return channelid;
        }

        public String getPricingStructureType () {
            return channellang;
        }
        public String getBaseprice () {
            return chanelprice;
        }


        public String getChannellogo () {
            return channellogo;
        }
        public String toString () {
            return channelname;
        }
    }


    /**
     * Loads the channels of package positions over SOAP in the background, then shows them. The
     * progress dialog is created and shown when the task object is built on the click's UI thread,
     * before execute runs.
     */
    private class getchannellist extends AsyncTask<String, Void, String> {
        ProgressDialog dialog = ProgressDialog.show        ( context, "", "Activating Package, Please wait..." );

        protected void onPreExecute () {
            dialog.show        ();
        }

        /**
         * Returns the response's text form, which onPostExecute parses for the status. The parsed
         * channels are left in the channelvalues field. It returns null when the call or parsing
         * throws before the response text is read.
         */
        protected String doInBackground (String... arg0) {
            String abc = null;
            try {

                // The request object carries the login token, the chosen package id and the dealer
                // id. It is wrapped as the single property activSerInfo of a SOAP 1.1 channel_list
                // call.
                Channelservice Chanell = new Channelservice             ();
                Chanell.authToken = LoginActivity.authToken;
                Chanell.product_id =positions;
                Chanell.dealer_id = LoginActivity.dealerId;


                PropertyInfo activProp = new PropertyInfo();
                activProp.setName ( "activSerInfo" );
                activProp.setValue ( Chanell );
                activProp.setType ( Chanell.getClass () );

                SoapObject sopAtivation = new SoapObject       ( ACTIV_NAMESPACE, ACTIV_METHOD_NAME );

                sopAtivation.addProperty ( activProp );

                // Create envelope
                int envelopeVersion = SoapEnvelope.VER11;
                SoapSerializationEnvelope alvnvlpoeEnve = new SoapSerializationEnvelope       ( envelopeVersion );

                alvnvlpoeEnve.setOutputSoapObject ( sopAtivation );
                alvnvlpoeEnve.addMapping        ( "", "channel_list",new Channelservice().getClass () );

                HttpTransportSE actvestTranspot;
                // The timeout is 70 s when MainActivity last saw mobile data connected or
                // connecting, and 10 s otherwise.
                if (conn_mobile == NetworkInfo.State.CONNECTED ||
                        conn_mobile == NetworkInfo.State.CONNECTING) {
                    actvestTranspot = new HttpTransportSE( ACTIV_URL,70000);
                } else {
                    actvestTranspot = new HttpTransportSE( ACTIV_URL,10000);
                }
                actvestTranspot.debug = true;
                try {

                    actvestTranspot.call ( ACTIV_SOAP_ACTION, alvnvlpoeEnve );

                    String requestDump = actvestTranspot.requestDump;
                    String responseDump = actvestTranspot.responseDump;

                    abc = alvnvlpoeEnve.getResponse ().toString();

                    // channelvalues is replaced with a new list only after a successful call. Only
                    // properties named channel_details become entries.
                    SoapObject respObj = (SoapObject)alvnvlpoeEnve.getResponse();
                    int propertySize = respObj.getPropertyCount();

                    channelvalues = new ArrayList<Channelvalues>        ();


                    for (int i=0; i<propertySize;i++){
                        PropertyInfo pi = new PropertyInfo();
                        respObj.getPropertyInfo(i, pi);
                        if(pi.name.equalsIgnoreCase("channel_details")){
                            Channelvalues channlel_details =  new Channelvalues();
                            // Each field is cut out of the property's "key=value;" text form
                            String value = respObj.getProperty(i).toString();
                            // Each field is the text between its "key=" marker and the next ';'.
                            // For example "channel_id=12; channel_name=News;" gives 12. The +11,
                            // +13, +17 and +14 offsets are the lengths of the keys with their '='.
                            channlel_details.channel_id = Integer.valueOf(value.substring(value.indexOf("channel_id=" )+11,value.indexOf(";",value.indexOf("channel_id="))));
                            channlel_details.channel_name = value.substring(value.indexOf("channel_name=" )+13,value.indexOf(";",value.indexOf("channel_name=")));
                            channlel_details.channel_language = value.substring(value.indexOf("channel_language=" )+17,value.indexOf(";",value.indexOf("channel_language=")));
                            channlel_details.channel_logo = value.substring(value.indexOf("channel_logo=" )+13,value.indexOf(";",value.indexOf("channel_logo=")));
                            channlel_details.channel_price = Double.parseDouble(value.substring(value.indexOf("channel_price=" )+14,value.indexOf(";",value.indexOf("channel_price="))));
                            channelvalues.add(channlel_details);

                        }


                    }



                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return abc;
        }
        /**
         * Parses statusCode and statusMessage out of the response text using the same key and ';'
         * cut, where 11 and 14 are the lengths of "statusCode=" and "statusMessage=". A null
         * result becomes code 2 and shows a connectivity alert.
         */
        protected void onPostExecute ( String result) {
            int statusCode;
            String statusMessage;
            if (result != null) {
                statusCode = Integer.valueOf ( result.substring        ( result.indexOf ( "statusCode=" ) + 11,
                        result.indexOf (";", result.indexOf ("statusCode=")) )  );
                statusMessage = result.substring ( result.indexOf ( "statusMessage=" ) + 14,
                        result.indexOf (";", result.indexOf ("statusMessage=")) );

            } else {
                statusMessage = "ERROR!";
                statusCode = 2;
                AlertDialog.Builder builder  = new AlertDialog.Builder     (context);
                builder.setMessage        ( "Please contact our support team." ).setTitle        ("Server connectivity error!" );
                builder.setPositiveButton       ("OK",new DialogInterface.OnClickListener() {
                    public void onClick (DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                } );
                AlertDialog dialog = builder.create        ();
                dialog.show();
            }
            try {
                // The progress dialog is closed before any result is shown, whatever the status.
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (statusCode == 0) {
                    // On success the shared listDialog field is reused for the channel dialog. Its
                    // header shows the count, and the name and price saved by the row click.
                    listDialog = new AlertDialog.Builder             (context, R.style.MyDialogTheme).create();
                    int  channelsize = channelvalues.size();
                    Chnnela_val[] selectchl = new Chnnela_val [channelsize];

                    for (int i=0; i < channelsize; i++) {
                        chanel = channelvalues.get ( i );
                    }

                    LayoutInflater inflater = (LayoutInflater) context.getSystemService        ( Context.LAYOUT_INFLATER_SERVICE );
                    View child = inflater.inflate( R.layout.activity_result, null, false );
                    listDialog.setView        ( child );
                    listDialog.setCancelable        ( true );
                    listDialog.setButton        ("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    TextView tv_list = ( TextView ) child.findViewById ( R.id.tv_list );
                    tv_list.setText ( "Total Channels:" + channelvalues.size() );

                    ListView listView = ( ListView ) child.findViewById ( R.id.mylistview );

                    TextView tv_list1 = ( TextView ) child.findViewById ( R.id.tv_list1 );
                    tv_list1.setText ( position1 );

                    TextView tv_list2 = ( TextView ) child.findViewById ( R.id.tv_list2 );
                    tv_list2.setText ( EzyBillConstants.RUPEES_SIGN+" "+positions2);


                    // ChannelAdapter renders channelvalues, the list this task filled. Each
                    // success builds a new adapter.
                    channelAdapter =  new ChannelAdapter        ( context,  R.layout.channell_list_row, channelvalues );
                    listView.setAdapter        ( channelAdapter );
                    listDialog.show();


                } else if (statusCode == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder             (context, R.style.MyDialogTheme);
                    builder.setMessage        ( statusMessage ).setTitle        (
                            "Channels Loading Failed!");
                    builder.setPositiveButton        ( "OK",new DialogInterface.OnClickListener() {
                        public void onClick (DialogInterface dialog,int id) {
                            dialog.cancel();
                        }
                    } );
                    AlertDialog dialog = builder.create        ();
                    dialog.show();
                } else if (statusCode == 2) {
                    Toast.makeText        (context, statusMessage + ": Contact Support", Toast.LENGTH_LONG).show();
                } else if (statusCode > 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder             ( context,R.style.MyDialogTheme);
                    builder.setMessage        ( statusMessage ).setTitle        ( "Activation Failed!" );
                    builder.setPositiveButton        ( "OK",new DialogInterface.OnClickListener() {
                        public void onClick (DialogInterface dialog,int id) {
                            dialog.cancel();
                        }
                    } );
                    AlertDialog dialog = builder.create        ();
                    dialog.show();
                }
            } catch (Exception no) {
                no.printStackTrace();
            }

        }

    }


    /**
     * Caches one row's child views so getView does not look them up on every bind.
     */
    private class ViewHolder {
        CheckedTextView checkedTextView,checkedTextView1,row_list_channel_image,row_list_checkedtextview2;
        ImageView checkedImage,row_list_checkbox_image1;
        LinearLayout relativeLayout,ll_chanelss;
    }
}
