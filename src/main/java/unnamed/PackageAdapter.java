/*
 * Shows service packages as list rows. When a row's activate area is tapped, it runs an AsyncTask
 * that sends a SOAP request for that package and shows the resulting channel list or an error.
 * getView binds each ServicePackage to a recycled row, keeps its checkbox state in the package
 * object and reads the channel-list operation name from a property on each bind. The click handler
 * copies the package's id, name and price into adapter fields, which ActivatePackageTask reads on
 * its background thread and in onPostExecute. The task also stores the parsed channels in the
 * shared channels field.
 */
package unnamed;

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

import java.io.IOException;
import java.util.ArrayList;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class PackageAdapter extends BaseAdapter {

    public static int sCounter = 0;
    /**
     * Backing list for the rows; getCount, getItem and getView all index into it, and checkbox
     * clicks write back into its elements.
     */
    public ArrayList<ServicePackage> items;
    public ArrayList<ServicePackage> packages;
    public Context context;
    public ArrayList<ChannelItem> channels;
    public ArrayList<RecordData> selectedItems;
    /**
     * Together with packageName and packagePrice, holds the last tapped row. These are set on the
     * UI thread just before each task starts and are read by that task later.
     */
    public int packageId;
    public String packageName;
    /**
     * chlistPath is chlistName with a leading slash. The path is passed as the SOAP action to
     * HttpTransportSE.call, and the name becomes the request SoapObject's name.
     */
    public String chlistPath;
    public String chlistName;
    public ChannelItem selectedChannel;
    public AlertDialog.Builder dialogBuilder;
    public ChannelListAdapter channelAdapter;
    public double packagePrice;
    public boolean[] checked;
    public LayoutInflater inflater = null;
    public int loadCount, selectedIndex;
    public String title;
    public AlertDialog dialog;
    public final String empty = "";
    public RecordData selected;
    public String name;
    public static boolean sFlag;
    public PackageAdapter(Context context, ArrayList<ServicePackage> items) {
        this.context = context;
        this.items = items;

    }

    /**
     * Copied from LoginActivity.loginUrl when the adapter is constructed, so a later reassignment
     * of that static field is not seen here.
     */
    public final String serverUrl = LoginActivity.loginUrl;
    public String[] args;
    public Double price = 0.0;
    /**
     * Also captured at construction; this value decides the transport timeout for every task the
     * adapter starts.
     */
    public NetworkInfo.State networkState= MainActivity.networkState;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow positions, not packages.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // Child views are inflated and cached in a ViewHolder only for a new row. A recycled row
        // reuses its holder from the tag, so the binding below must set every field again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.row_pack_act, null);
            holder.title = (CheckedTextView) convertView.findViewById(R.id.row_list_checkedtextview);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.row_list_checkbox_image);
            holder.channelCount = (CheckedTextView) convertView.findViewById(R.id.row_list_channel_image);
            holder.validity = (CheckedTextView) convertView.findViewById(R.id.row_list_checkedtextview2);
            holder.price = (CheckedTextView) convertView.findViewById(R.id.row_list_checkedtextview1);
            holder.activateLayout= (LinearLayout) convertView.findViewById(R.id.ll_actpacchaneeels);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The shown count adds base and add-on channels; for example, 40 + 5 gives "45 Channel(s)
        // ".
        int channelCount = items.get(position).getChannelCount() + items.get(position).getAddonChannelCount();

        holder.title.setText(items.get(position).getName());
        holder.title.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/gothic_0.TTF"));

        holder.validity.setText("Validity : " + items.get(position).getValidity());
        holder.validity.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/gothic_0.TTF"));

        holder.price.setText("Price : " + AppConstants.currencySymbol + " " + items.get(position).getPrice());
        holder.price.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/gothic_0.TTF"));

        holder.channelCount.setText(channelCount + " Channel(s) ");
        holder.channelCount.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/gothic_0.TTF"));



        // The property is read on every bind. If reading fails, the two fields keep their previous
        // values (null before the first success) and the error is only printed.
        try {
            chlistPath = "/" + EndpointResolver.readProperty("chlist", context);
            chlistName = EndpointResolver.readProperty("chlist", context);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Listeners are attached again on each bind, so a recycled row acts on the position
        // captured by this bind.
        holder.activateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The values are copied before the task is created because the task reads these
                // adapter fields; execute() is called with no arguments.
                packageId = items.get(position).getPackageId();
                packageName = items.get(position).getName();
                packagePrice = items.get(position).getPrice();
                new ActivatePackageTask().execute();

            }
        });

        // Restores the checkbox from the model, because a recycled view may still show another
        // package's state.
        holder.checkBox.setChecked(items.get(position).isChecked());

        // The tag holds the package object itself, so the click handler can reach the model
        // without the row position.
        holder.checkBox.setTag(items.get(position));

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                ServicePackage servicePackage = (ServicePackage) cb.getTag();
                // Both the tagged package and the entry of items at position are updated; after
                // this bind they are the same object.
                servicePackage.setChecked(cb.isChecked());
                items.get(position).setChecked(cb.isChecked());

                Log.e("checkedItems", "checkedName " + items.get(position).getName());
                Log.e("checkedItems", "checkedPackageID " + items.get(position).getPackageId());
                Log.e("checkedItems", "checkedPrice " + items.get(position).getPrice());
            }
        });

        return convertView;
    }

    public class ViewHolder {
        public CheckedTextView title;
        public CheckBox checkBox;
        public CheckedTextView channelCount;
        public CheckedTextView validity;
        public CheckedTextView price;
        public LinearLayout container;
        public LinearLayout activateLayout;


    }

    /**
     * One activation request per instance. An AsyncTask can be executed only once, so each tap
     * creates a new task.
     */
    public class ActivatePackageTask extends AsyncTask<String, Void, String> {

        public ProgressDialog progressDialog;

        public ActivatePackageTask() {
            // Built from the click handler on the UI thread. ProgressDialog.show displays the
            // dialog at once, and onPreExecute then calls show again on the same dialog.
            progressDialog = ProgressDialog.show(context, "", "Activating Package, Please wait...");
        }

        @Override
        public String doInBackground(String... strings) {

            // Stays null unless both the call and getResponse succeed; onPostExecute treats null
            // as a connectivity error.
            String resultString = null;

            try{
                /*Start of SOAP Request*/
                ChannelRequestData cd = new ChannelRequestData();
                // The request body is built from login fields and the tapped packageId, and it is
                // sent under the property name activSerInfo.
                cd.authToken = LoginActivity.authToken;
                cd.product_id = packageId;
                cd.dealer_id = LoginActivity.dealerId;

                PropertyInfo request = new PropertyInfo();
                request.setName("activSerInfo");
                request.setValue(cd);
                request.setType(ChannelRequestData.class);

                SoapObject soapMessage = new SoapObject("", getChlistName(PackageAdapter.this));
                soapMessage.addProperty(request);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
                envelope.setOutputSoapObject(soapMessage);
                // Maps the channel_list type in the empty namespace to ChannelRequestData for
                // serialization.
                envelope.addMapping("", "channel_list", new ChannelRequestData().getClass());
                // longer timeout while the network is connected or connecting
                HttpTransportSE httpTransportSE;
                if (getNetworkState(PackageAdapter.this) == NetworkInfo.State.CONNECTED
                        ||
                        getNetworkState(PackageAdapter.this) == NetworkInfo.State.CONNECTING) {
                    // Timeouts are in milliseconds: 70000 is 70 s, and 10000 below is 10 s.
                    httpTransportSE = new HttpTransportSE(getServerUrl(PackageAdapter.this), 70000);
                } else {
                    httpTransportSE = new HttpTransportSE(getServerUrl(PackageAdapter.this), 10000);
                }
                // Must be true for requestDump and responseDump below to be filled.
                httpTransportSE.debug = true;

                try {
                    httpTransportSE.call(getChlistPath(PackageAdapter.this), envelope);
                    String reqXml = httpTransportSE.requestDump;
                    String respXml = httpTransportSE.responseDump;
                    Log.i("PackAct_RespXml",respXml);
                    Log.i("PackAct_ReqXml", "request sent, length " + (reqXml != null ? reqXml.length() : 0));
                    String respStr = envelope.getResponse().toString();
                    // the raw response is returned even if parsing the channel list fails
                    resultString = respStr;

                    // The response must be a SoapObject, or the cast throws. channels is replaced
                    // only after this cast succeeds, and resultString already holds the raw text
                    // either way.
                    SoapObject sm = (SoapObject) envelope.getResponse();
                    int rowCount = sm.getPropertyCount();
                    channels = new ArrayList<>();
                    for (int i = 0; i < rowCount; i++) {
                        PropertyInfo row = new PropertyInfo();
                        sm.getPropertyInfo(i, row);
                        // Only properties named channel_details become channels; all other
                        // properties are skipped.
                        if (row.name.equalsIgnoreCase("channel_details")) {

                            ChannelItem channel = new ChannelItem();
                            // Parses the property's toString text: each value starts right after
                            // "key=" and ends at the next ";". For "channel_id=12; ...", the start
                            // is the index of channel_id= plus 11, the key's length, which gives
                            // "12". A missing key or a non-numeric id or price throws, which ends
                            // the loop through the catch below and leaves channels partly filled.
                            String rowData = sm.getProperty(i).toString();

                            channel.id = Integer.valueOf(rowData.substring(rowData.indexOf("channel_id=") + 11, rowData.indexOf(";", rowData.indexOf("channel_id="))));
                            channel.name = rowData.substring(rowData.indexOf("channel_name=") + 13, rowData.indexOf(";", rowData.indexOf("channel_name=")));
                            channel.language = rowData.substring(rowData.indexOf("channel_language=") + 17, rowData.indexOf(";", rowData.indexOf("channel_language=")));
                            channel.logo = rowData.substring(rowData.indexOf("channel_logo=") + 13, rowData.indexOf(";", rowData.indexOf("channel_logo=")));
                            channel.price = Double.parseDouble(rowData.substring(rowData.indexOf("channel_price=") + 14, rowData.indexOf(";", rowData.indexOf("channel_price="))));

                            channels.add(channel);

                        }
                    }

                    Log.i("PackAct_RespStr", resultString);
                }
                catch(XmlPullParserException x){
                            x.printStackTrace();
                }
                catch(Exception e1){
                            e1.printStackTrace();
                }
            }
            catch(Exception e1){
                        e1.printStackTrace();
            }

            return resultString;
        }

        @Override
        public void onPreExecute() {
            progressDialog.show();
        }

        @Override
        public void onPostExecute(String result) {

            // status and statusCode are sliced from the response text the same way as in
            // doInBackground; 11 and 14 are the lengths of "statusCode=" and "statusMessage=".
            String status = "";
            int statusCode = 0;

            if (result != null) {
                try {
                    statusCode = Integer.valueOf(result.substring(result.indexOf("statusCode=") + 11, result.indexOf(";", result.indexOf("statusCode="))));
                    status = result.substring(result.indexOf("statusMessage=") + 14, result.indexOf(";", result.indexOf("statusMessage=")));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    status = "ERROR!";
                    statusCode = 2;
                }
            } else {
                
                
                // A null result means the request or the response conversion failed. An alert is
                // shown here, and code 2 also shows the support toast below.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Please contact our support team.").setTitle("Server connectivity error!");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();

                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                status = "ERROR!";
                statusCode = 2;
            }

            try {

                // The progress dialog is dismissed before any result dialog is built, whatever the
                // code.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // Codes: 0 shows the channel list, 1 a loading-failure alert, 2 a toast, and
                // anything above 2 an activation-failure alert. A negative code shows nothing
                // beyond dismissing the progress dialog.
                if (statusCode == 0) {

                    //Success! Load selected channels to list
                    dialogBuilder = new AlertDialog.Builder(context);

                    Channel[] chList = new Channel[channels.size()];
                    for (int count = 0; count < chList.length; count++) {
                        selectedChannel = channels.get(count);
                    }

                    LayoutInflater inflater = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View listDialogView = inflater.inflate(R.layout.activity_result, null, false);
                    dialogBuilder.setView(listDialogView);
                    dialogBuilder.setCancelable(true);

                    dialogBuilder.setPositiveButton("OK", new  DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();

                        }
                    });
                    dialogBuilder.setNegativeButton("Cancel", new  DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    //List View
                    TextView listName = (TextView) listDialogView.findViewById(R.id.tv_list);
                    // channels here is the list that doInBackground stored; onPostExecute runs
                    // only after it finishes.
                    listName.setText("Total Channels:" + channels.size());

                    ListView chListView = (ListView) listDialogView.findViewById(R.id.mylistview);
                    TextView packName = (TextView) listDialogView.findViewById(R.id.tv_list1);
                    packName.setText(packageName);
                    TextView packPrice = (TextView) listDialogView.findViewById(R.id.tv_list2);
                    packPrice.setText(AppConstants.currencySymbol + " " + packagePrice);
                    //Create Adapter object passing as arguments the constructor values
                    channelAdapter = new ChannelListAdapter(context, R.layout.channell_list_row, channels);
                    //Set Adapter Object an make the list displays it.
                    chListView.setAdapter(channelAdapter);
                    dialogBuilder.show();

                } else if (statusCode == 1) {
                    // Uses MyDialogTheme, unlike the success and connectivity dialogs, which use
                    // the default theme.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
                    builder.setMessage(status).setTitle("Channels Loading Failed!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.cancel();

                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();

                } else if (statusCode == 2) {
                    Toast.makeText(context, status + ": Contact Support", Toast.LENGTH_LONG).show();
                } else if (statusCode > 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
                    builder.setMessage(status).setTitle("Activation Failed!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.cancel();

                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
            catch(Exception e){
                // Exceptions raised while building the dialogs are only printed, and no result
                // dialog appears.
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds channel values as strings; toString returns only the id.
     */
    public class Channel{

        public String id;
        public String name;
        public String language;
        public String logo;
        public String price;

        public Channel(String id, String name, String language, String logo, String price) {
            this.id = id;
            this.name = name;
            this.language = language;
            this.logo = logo;
            this.price = price;
        }

        public String getPrice() {
            return price;
        }

        public String getName() {

            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getId() {
            return id;
        }

        public String getLanguage() {
            return language;
        }

        @Override
        public String toString() {
            return id;
        }

    }


     public boolean[] getChecked(){
         return checked;
     }
       
     /**
      * These static accessors are called by the inner task with PackageAdapter.this to read the
      * adapter's fields at the moment of the request.
      */
     public static String getChlistName(PackageAdapter adapter){
     return adapter.chlistName;}  
     public static NetworkInfo.State getNetworkState(PackageAdapter adapter) {return adapter.networkState;}   
     public static String getServerUrl(PackageAdapter adapter) {return adapter.serverUrl;}     
     public static String getChlistPath(PackageAdapter adapter) {return adapter.chlistPath;}  
    }
