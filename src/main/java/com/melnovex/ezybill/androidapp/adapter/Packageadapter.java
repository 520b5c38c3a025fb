/*
 * Shows service packages as list rows with name, validity, price and a combined SD plus HD channel
 * count, and lets the user tick packages or open a package's channel list. Ticking a row's
 * checkbox writes the checked state back into that row's PackageModel, so selection lives in the
 * data list and not in the recycled views. Tapping a row's channel area copies the package id,
 * name and base price into adapter fields and starts getchannellist, which calls the channel_list
 * SOAP operation off the UI thread. The background step parses the reply into the shared
 * channelvalues list and returns the reply text. The UI step reads a status code from that text
 * and either shows a channel dialog backed by ChannelAdapter or reports the failure.
 */
package com.melnovex.ezybill.androidapp.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;
import com.melnovex.ezybill.androidapp.complexclasses.Basepackagemodel;
import com.melnovex.ezybill.androidapp.complexclasses.Channelservice;
import com.melnovex.ezybill.androidapp.complexclasses.Channelvalues;
import com.melnovex.ezybill.androidapp.complexclasses.PackageModel;
import com.melnovex.ezybill.androidapp.utils.EzyBillConstants;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The adapter keeps no copy of the packages; it reads and changes the caller's list directly, so
 * edits to that list appear once the owning view refreshes.
 */
public class Packageadapter extends BaseAdapter {
    private boolean[] isSelected;

    Context context;
    ArrayList<Channelvalues> channelvalues;
    /**
     * Read once from MainActivity's static field when the adapter is constructed; later network
     * changes are not seen here, and the value only picks the SOAP timeout below.
     */
    private NetworkInfo.State conn_mobile = MainActivity.mobile_network;
    /**
     * These fields carry the tapped package's name, id and base price from the row click to the
     * background task and the result dialog; the task reads them when it runs, so a second tap
     * before it finishes replaces them.
     */
    String position1;
    int positions;
    double positions2;
    int statuscode;
    String statusmessage;
    ChannelAdapter channelAdapter;
    ArrayList<PackageModel> devices_modelArrayList,devices_modelArrayListfilter;
    Channelvalues chanel;
    private final String ACTIV_NAMESPACE = "";
    /**
     * The endpoint is taken from LoginActivity's static URL at the moment the adapter is built.
     */
    private final String ACTIV_URL = LoginActivity.URL;
    private final String ACTIV_SOAP_ACTION = "/channel_list";
    private final String ACTIV_METHOD_NAME = "channel_list";
    AlertDialog listdialogl;
    int resource;
    Double taxamt = 0.0;
    public static int m = 0;
    String channels_info;
    AlertDialog.Builder listDialog;
    private LayoutInflater mInflater;
    public static boolean changed=false;
    Basepackagemodel channeslsbase;
    ArrayList<Basepackagemodel> channelsarraylistbase;
    String[] channelsinfo;

    public Packageadapter(Context context, ArrayList<PackageModel> devices_modelArrayList) {
        this.context = context;
        this.devices_modelArrayList = devices_modelArrayList;
    }

    @Override
    public int getCount() {
        // The row count follows the live package list, so that list must not be null.
        return devices_modelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return devices_modelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they do not stay with an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        ViewHolder holder;

        // Child views are looked up only for a freshly inflated row; recycled rows reuse the
        // ViewHolder stored as the view tag, so every field below must be set again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_pack_act, null);
            holder = new ViewHolder();
            holder.checkedTextView = (CheckedTextView) convertView.findViewById(R.id.row_list_checkedtextview);
            holder.checkedImage = (CheckBox) convertView.findViewById(R.id.row_list_checkbox_image);
            holder.row_list_channel_image = (CheckedTextView) convertView.findViewById(R.id.row_list_channel_image);
            holder.row_list_checkedtextview2 = (CheckedTextView) convertView.findViewById(R.id.row_list_checkedtextview2);
            holder.checkedTextView1 = (CheckedTextView) convertView.findViewById(R.id.row_list_checkedtextview1);
            holder.ll_actpacchaneeels = (LinearLayout)convertView.findViewById(R.id.ll_actpacchaneeels);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The shown count is the sum of the SD and HD counts, for example 120 SD plus 15 HD shows
        // as 135 Channel(s).
        int channelcount = devices_modelArrayList.get(position).getSd_channels_count() + devices_modelArrayList.get(position).getHd_channels_count();
        holder.checkedTextView.setText(devices_modelArrayList.get(position).getPackageName());
        // The font is loaded from the app assets on each bind and applied to all four text fields.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/gothic_0.TTF");
        holder.checkedTextView.setTypeface(tf);
        holder.row_list_checkedtextview2.setText("Validity : "+devices_modelArrayList.get(position).getValidity());
        holder.row_list_checkedtextview2.setTypeface(tf);
        holder.checkedTextView1.setText("Price : "+ EzyBillConstants.RUPEES_SIGN+" "+devices_modelArrayList.get(position).getBase_price());
        holder.checkedTextView1.setTypeface(tf);
        holder.row_list_channel_image.setText(channelcount + " Channel(s) "  );
        holder.row_list_channel_image.setTypeface(tf);

        // A new listener is set on every bind, so a recycled row never keeps the previous row's
        // position.
        holder.ll_actpacchaneeels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped package's values are copied into the shared fields before execute,
                // because getchannellist reads them from the adapter instead of taking parameters.
                positions = devices_modelArrayList.get(position).getPackageId();
                position1 = devices_modelArrayList.get(position).getPackageName();
                positions2 = devices_modelArrayList.get(position).getBase_price();
                new getchannellist().execute();
            }

        });

        // The checkbox is restored from the model because a recycled row still shows the last
        // row's tick, and it is tagged with the model so the listener can reach it.
        holder.checkedImage.setChecked(devices_modelArrayList.get(position).isSelected());
        holder.checkedImage.setTag(devices_modelArrayList.get(position));

        holder.checkedImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                PackageModel contact = (PackageModel) cb.getTag();

                // The tag and the captured position point at the same list item unless the list
                // changes between binding and the click.
                contact.setSelected(cb.isChecked());
                devices_modelArrayList.get(position).setSelected(cb.isChecked());
                Log.e("checkedItems", "checkedName "+devices_modelArrayList.get(position).getPackageName());
                Log.e("checkedItems", "checkedPackageID "+ devices_modelArrayList.get(position).getPackageId());
                Log.e("checkedItems", "checkedPrice "+devices_modelArrayList.get(position).getBase_price());

            }
        });
        return convertView;
    }

    /**
     * Returns the isSelected field; the ticks shown in rows are kept in each PackageModel instead.
     */
    public boolean[] getSelectedFlags()
    {
        return isSelected;
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    private class ViewHolder {
        CheckedTextView row_list_channel_image;
        CheckedTextView checkedTextView;
        CheckBox checkedImage;
        LinearLayout relativeLayout;
        CheckedTextView row_list_checkedtextview2;
        CheckedTextView checkedTextView1;
        LinearLayout ll_actpacchaneeels;
    }

    /**
     * Fetches the channels of the package whose id is in positions; doInBackground returns the
     * reply's string form, or null when the call fails before a response is read, and
     * onPostExecute turns that into dialogs.
     */
    private class getchannellist extends AsyncTask<String, Void, String> {
        /**
         * The progress dialog is created and shown as soon as the task object is constructed,
         * which happens on the UI thread inside the row click.
         */
        private ProgressDialog dialog = ProgressDialog.show(context, "",
                "Activating Package, Please wait...");

        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String status = null;
            try {
                // The request body is a Channelservice carrying the login token, the dealer id and
                // the tapped package id, sent as the property activSerInfo.
                Channelservice clss = new Channelservice();
                clss.authToken = LoginActivity.authToken;
                clss.product_id = positions;
                clss.dealer_id = LoginActivity.dealerId;
                PropertyInfo activeServiceInfo = new PropertyInfo();
                activeServiceInfo.setName("activSerInfo");
                activeServiceInfo.setValue(clss);
                activeServiceInfo.setType(clss.getClass());

                SoapObject request = new SoapObject(ACTIV_NAMESPACE, ACTIV_METHOD_NAME);
                request.addProperty(activeServiceInfo);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                // Mapping the channel_list element to Channelservice lets the envelope serialize
                // the request object.
                envelope.addMapping(ACTIV_NAMESPACE, ACTIV_METHOD_NAME,new Channelservice().getClass());

                HttpTransportSE androidHttpTransport = null;
                // A 70000 ms timeout is used when the mobile network was connected or connecting
                // at construction time, otherwise 10000 ms.
                if (conn_mobile == NetworkInfo.State.CONNECTED || conn_mobile == NetworkInfo.State.CONNECTING) {
                    androidHttpTransport = new HttpTransportSE(ACTIV_URL,70000);
                } else {
                    androidHttpTransport = new HttpTransportSE(ACTIV_URL,10000);
                }
                // Debug mode keeps the raw response in responseDump so it can be logged on the
                // next line.
                androidHttpTransport.debug = true;
                try {
                    androidHttpTransport.call(ACTIV_SOAP_ACTION, envelope);
                    String RespXML = androidHttpTransport.responseDump;
                    Log.i("PackAct_RespXml", RespXML);
                    // status is set before parsing starts, so an exception while parsing still
                    // returns the reply text, with channelvalues holding only the entries added so
                    // far.
                    status = envelope.getResponse().toString();
                    SoapObject response = null;
                    response = (SoapObject) envelope.getResponse();
                    int count = response.getPropertyCount();
                    // A new list replaces the one from any earlier tap; onPostExecute reads this
                    // same field.
                    channelvalues = new ArrayList<Channelvalues>();
                    for (int i = 0; i < count; i++) {
                        PropertyInfo in = new PropertyInfo();
                        response.getPropertyInfo(i, in);

                        // Only properties named channel_details become channels; other properties
                        // in the reply are skipped.
                        if (in.name.equalsIgnoreCase("channel_details")) {

                            Channelvalues channelvalues1 = new Channelvalues();
                            String resXML = response.getProperty(i).toString();

                            // Each value is cut from the property text between the end of its key
                            // and the next semicolon: for "channel_id=42; channel_name=X;" the
                            // index of the key plus 11, the length of channel_id=, lands on 4 and
                            // the semicolon ends it, giving "42". A missing key or semicolon makes
                            // substring throw, which stops the loop.
                            int ch = resXML.indexOf("channel_id=");
                            int pe = resXML.indexOf(";", ch);
                            String channel_id = resXML.substring(ch + 11, pe);

                            int ch1 = resXML.indexOf("channel_name=");
                            int pe1 = resXML.indexOf(";", ch1);
                            String channel_name = resXML.substring(ch1 + 13, pe1);

                            int ch2 = resXML.indexOf("channel_language=");
                            int pe2 = resXML.indexOf(";", ch2);
                            String channel_language = resXML.substring(ch2 + 17, pe2);

                            int ch3 = resXML.indexOf("channel_logo=");
                            int pe3 = resXML.indexOf(";", ch3);
                            String channel_logo = resXML.substring(ch3 + 13, pe3);

                            // channel_price= is 14 characters long; the price must parse as a
                            // double and the id as an integer, or the loop stops at that entry.
                            int ch4 = resXML.indexOf("channel_price=");
                            int pe4 = resXML.indexOf(";", ch4);
                            String channel_price = resXML.substring(ch4 + 14, pe4);

                            channelvalues1.channel_id = Integer.valueOf(channel_id);
                            channelvalues1.channel_name = channel_name;
                            channelvalues1.channel_language = channel_language;
                            channelvalues1.channel_logo = channel_logo;
                            channelvalues1.channel_price = Double.parseDouble(channel_price);
                            channelvalues.add(channelvalues1);

                        }//Channel Details
                    }

                    if (status != null)
                        Log.i("PackAct_RespStr", status);

                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {
                // A failure before the call, such as while building the request, leaves status
                // null.
                e.printStackTrace();
            }
            return status;
        }

        @Override
        protected void onPostExecute(final String response1) {

            String Status_message;
            int statusCode;
            // A non-null reply must contain statusCode= and statusMessage=, each ended by a
            // semicolon; adding 11 and 14 skips those keys, so "statusCode=0;" yields 0.
            if (response1 != null) {
                int ch = response1.indexOf("statusCode=");
                int pe = response1.indexOf(";", ch);
                String statusCodestr = response1.substring(ch + 11, pe);
                statusCode = Integer.valueOf(statusCodestr);
                int ch1 = response1.indexOf("statusMessage=");
                int pe1 = response1.indexOf(";", ch1);
                Status_message = response1.substring(ch1 + 14, pe1);
            } else {
                // With no reply the code is set to 2, so besides this alert the code 2 branch
                // below also shows a toast.
                statusCode = 2;
                Status_message = "ERROR!";
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setMessage("Please contact our support team.").setTitle("Server connectivity error!");

                alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
            try {
                // The progress dialog is closed before any result dialog is built, so the two do
                // not stack.
                if (dialog != null) dialog.dismiss();
                // Codes map to 0 success, 1 failure, 2 error toast and anything above 2 activation
                // failure; a negative code matches no branch and shows nothing.
                if (statusCode == 0) {   //SUCCESS

                    listDialog = new AlertDialog.Builder(context);

                    Chnnela_val[] list = new Chnnela_val[channelvalues.size()];
                    for (int i = 0; i < channelvalues.size(); i++) {

                        chanel = channelvalues.get(i);

                    }



                    // The activity_result layout forms the dialog body: the total count, the
                    // tapped package's name and price, and a list of channels.
                    LayoutInflater adbInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View eventLayout = adbInflater.inflate(R.layout.activity_result, null, false);
                    listDialog.setView(eventLayout);
                    listDialog.setCancelable(true);
                    listDialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    // The Cancel handler is empty; the dialog still closes because AlertDialog
                    // buttons dismiss it by default.
                    listDialog.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    TextView channel = (TextView) eventLayout.findViewById(R.id.tv_list);

                    // This total is the number of channel_details entries parsed, which can differ
                    // from the SD plus HD count shown in the row.
                    channel.setText("Total Channels:" + channelvalues.size());

                    ListView ls_1 = (ListView) eventLayout.findViewById(R.id.mylistview);
                    TextView tv_list1 = (TextView) eventLayout.findViewById(R.id.tv_list1);
                    tv_list1.setText(position1);

                    TextView tv_list2 = (TextView) eventLayout.findViewById(R.id.tv_list2);
                    tv_list2.setText(EzyBillConstants.RUPEES_SIGN+" "+positions2);


                    // ChannelAdapter receives the same list object, so the dialog rows show
                    // exactly what doInBackground parsed.
                    channelAdapter = new ChannelAdapter(context,R.layout.channell_list_row, channelvalues);

                    ls_1.setAdapter(channelAdapter);

                    listDialog.show();

                } else if (statusCode == 1)  //FAILURE
                {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context,R.style.MyDialogTheme);

                    alertDialogBuilder.setMessage(Status_message).setTitle("Channels Loading Failed!");

                    alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else if (statusCode == 2)    //ERROR
                {
                    Toast.makeText(context, Status_message + ": Contact Support", Toast.LENGTH_LONG).show();
                } else if (statusCode > 2)     //ERROR
                {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context,R.style.MyDialogTheme);

                    alertDialogBuilder.setMessage(Status_message).setTitle("Activation Failed!");

                    alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.cancel();
                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }

            } catch (Exception e) {
                // An exception while building the result dialogs is only printed, and nothing
                // further is shown.
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds a channel's values as text; getPricingStructureType returns the language value and
     * toString returns the channel name.
     */
    class Chnnela_val {
        String channelname;
        String channelid;
        String channellang;
        String channellogo;
        String chanelprice;

        public Chnnela_val(String channelname, String channelid, String lang, String logo, String Price) {
            this.channelname = channelname;
            this.channelid = channelid;
            this.channellang = lang;
            this.channellogo = logo;
            this.chanelprice = Price;

        }

        public String getChannelname() {
            return channelname;
        }
        public String getChannelid() {
            return channelid;
        }
        public String getPricingStructureType() {
            return channellang;
        }

        public String getBaseprice() {
            return chanelprice;
        }

        public String getChannellogo() {
            return channellogo;
        }
        public String toString() {
            return this.channelname;

        }
    }


}
