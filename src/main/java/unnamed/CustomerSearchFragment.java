/*
 * Shows customer search results one page at a time, fetched from a SOAP service, and sends the
 * tapped customer to the screen chosen by the request origin. onCreateView reads the search
 * criteria and total count from the arguments, works out the page count, starts a
 * GetCustomerSearchResultList task for page 0, and builds numbered page buttons next to first,
 * previous, next and last buttons. Each navigation control can start another task and updates the
 * shared increment page index, the button highlight and which buttons are enabled. Each task sends
 * the criteria with a start offset and page size, parses the returned items into itemsArrayList,
 * and its onPostExecute turns them into the fill rows bound to the list. onListItemClick reads the
 * tapped row back from fill; for the stb_Map_custID origin it asks for confirmation and runs
 * customerCreationWithDevice, which maps a box to the customer and opens BoxSelectFragment when
 * the mapping succeeds.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.ListFragment;

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;
import com.melnovex.ezybill.androidapp.complexclasses.CustomerCreation_WithDevice_Model;
import com.melnovex.ezybill.androidapp.complexclasses.customerDetailsList;
import com.melnovex.ezybill.androidapp.complexclasses.getCustomerDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * ListFragment whose rows come from the fill field; instance fields hold the search criteria from
 * the arguments and the paging state, so every new task reads the same criteria and differs only
 * in its page.
 */
public class CustomerSearchFragment extends ListFragment
{

    public CustomerSearchFragment()
    {
    }

    /**
     * Container for the numbered page buttons that Btnfooter adds; it is looked up in onCreateView
     * before Btnfooter runs.
     */
    LinearLayout ll;
    /**
     * Search criteria copied from the fragment arguments; custName here is the search text, while
     * onListItemClick declares a local of the same name for the tapped row.
     */
    String custNo;
    String custName;
    String mobileNo;
    String boxNo;
    Activity activity;
    /**
     * Pending amount of the last tapped row, set in onListItemClick and read again by
     * customerCreationWithDevice when it opens BoxSelectFragment after a mapping.
     */
    public double pending;
    private String lcoCustomerId;
    /**
     * Box number passed to showalert when the request origin is stb_Map_custID.
     */
    String boxno_stbcheck;
    /*****Webservice Details***************/
    private final  String NAMESPACE = "";
    /**
     * Read from LoginActivity.loginUrl when this fragment instance is created, so both tasks post
     * to the address known at that moment.
     */
    private final  String URL=LoginActivity.loginUrl;
    private final  String SOAP_ACTION = "/getCustomerDetails";
    private final  String METHOD_NAME = "getCustomerDetails";
    private final  String CUST_CREATION_SOAP_ACTION = "/customerCreationWithDevice";
    private final  String CUST_CREATION_METHOD_NAME = "customerCreationWithDevice";
    /****************************************/


    String request_origin;
    /**
     * Coordinates written by the task for each parsed item, so after a load they hold the last
     * item's values until onListItemClick overwrites them with the tapped row's.
     */
    String str_latitude,str_longitude;
    /**
     * Page size: the task multiplies the page index by it for the start offset and sends it
     * unchanged as endValue.
     */
    public int NUM_ITEMS_PAGE = 100;
    /**
     * statusCode keeps its last value between loads and starts at 0; checkaddserviceaccess starts
     * at 1, is set to 1 after each non-null response and is passed on as the add-service flag.
     */
    int statusCode,DEACT_ADDON_AFTER_BASE_EXPIRY,ADDON_AFTER_BASEPACK,checkaddserviceaccess=1;
    String statusMessage;
    /******List Customer***********/
    private Button btn_prev,btn_next,btn_first,btn_last;
    private Button[] btns;
    /**
     * noOfBtns and pageCount are both the ceiling of TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE, computed
     * separately in Btnfooter and onCreateView.
     */
    private int noOfBtns,pageCount;
    /**
     * increment is the zero-based index of the page last requested; CheckEnable reads it and
     * CheckBtnBackGroud receives it as its index.
     */
    private int selected,increment = 0;
    MainActivity mainActivity;
    /**
     * Static, so the reseller id of the last tapped row is visible to other classes and outlives
     * this fragment; onListItemClick overwrites it on every tap.
     */
    public static int resellerid;
    // Read by MakePaymentFragment's amount checks; nothing sets it, so it stays 0.
    public static int checkIndividualDeposits;


    /**
     * Total hit count from the count argument; it fixes the page count and the number of page
     * buttons for the life of this view.
     */
    public  int TOTAL_LIST_ITEMS;
    /**
     * One map per customer on the page currently shown, keyed by names such as customerId and
     * CustList_Text; it is replaced after each load with status 0, so a list position always
     * indexes the rows of that page.
     */
    private List<HashMap<String, String>> fill;
    /**
     * Filled by doInBackground and read by onPostExecute of the same task; each run replaces it
     * with a new list before parsing.
     */
    private ArrayList<customerDetailsList> itemsArrayList;
    private TextView title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.customersearch_list_fragment, container,
                false);
        getActivity().setTitle("Customer List");
        // For the one device model checked here, compared without case, the root view is rendered
        // with a software layer.
        if (MainActivity.deviceModel.equalsIgnoreCase("N910"))
        {
            rootView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }
        // The host activity must be a MainActivity, or the cast throws; showFragment on it is how
        // each row tap navigates.
        activity = getActivity();
        mainActivity=(MainActivity) activity;
        // Only refreshes the activeNetworkInfo field here; the result is not checked before the
        // first load.
        isNetworkAvailable();

        title=(TextView) rootView.findViewById(R.id.title);
        ll = (LinearLayout)rootView.findViewById(R.id.btnLay);
        /********Button*************/
        btn_prev=(Button) rootView.findViewById(R.id.reports_btn_prev);
        btn_next=(Button) rootView.findViewById(R.id.reports_btn_next);
        btn_first=(Button) rootView.findViewById(R.id.reports_btn_first);
        btn_last=(Button) rootView.findViewById(R.id.reports_btn_last);
        // The first page is shown at start, so moving back is disabled until CheckEnable decides
        // otherwise.
        btn_prev.setEnabled(false);
        btn_first.setEnabled(false);
        /********Bundle*************/
        Bundle getbundl=getArguments();
        // getArguments must not be null, and a missing count gives null to parseInt, which throws
        // NumberFormatException before the view is returned.
        custNo=getbundl.getString("custNo");
        custName=getbundl.getString("custName");
        mobileNo=getbundl.getString("mobileNo");
        boxNo=getbundl.getString("boxNo");
        lcoCustomerId=getbundl.getString("lcoCustomerId");
        boxno_stbcheck=getbundl.getString("boxno_stbcheck");
        request_origin=getbundl.getString("reqOrigin");
        TOTAL_LIST_ITEMS=Integer.parseInt(getbundl.getString("count"));
        // Ceiling division: for 250 items, 250 % 100 is 50, val becomes 1 and pageCount is 2 + 1 =
        // 3; for 200 items val stays 0 and pageCount is 2.
        int val = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
        val = val == 0 ? 0 : 1;
        pageCount = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + val;

        // Loads page 0 in the background while the footer is built; Btnfooter must run before
        // CheckBtnBackGroud because that method indexes the btns array.
        new GetCustomerSearchResultList(0).execute("");
        Btnfooter();
        CheckBtnBackGroud(0);
        // With a single page and increment 0, this hides all four navigation buttons.
        CheckEnable();
        btn_next.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Refreshes activeNetworkInfo, which the check below reads instead of the returned
                // boolean.
                isNetworkAvailable();
                increment = increment + 1;
                if (activeNetworkInfo == null)
                {
                    // Without an active network no load starts and only this alert appears; OK
                    // just closes it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage("Please turn on Wifi or Data Network in your phone.").setTitle("No internet connection!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    // The new task gets the index already moved above, and CheckEnable reads that
                    // same index to decide which buttons are usable.
                    new GetCustomerSearchResultList(increment).execute("");
                    CheckEnable();
                    CheckBtnBackGroud(increment);
                }
            }
        });
        btn_prev.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                isNetworkAvailable();
                // Steps one page back; CheckEnable enables this button only when increment is not
                // 0.
                increment = increment - 1;
                if (activeNetworkInfo == null)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage("Please turn on Wifi or Data Network in your phone.").setTitle("No internet connection!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    // show it
                    dialog.show();
                } else {
                    new GetCustomerSearchResultList(increment).execute("");
                    CheckEnable();
                    CheckBtnBackGroud(increment);
                }
            }
        });
        btn_last.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                isNetworkAvailable();
                // The last page index is pageCount - 1; with 3 pages it is 2, which the task turns
                // into start offset 200.
                increment = pageCount - 1;
                if (activeNetworkInfo == null)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage("Please turn on Wifi or Data Network in your phone.").setTitle("No internet connection!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    // show it
                    dialog.show();
                } else {
                    new GetCustomerSearchResultList(increment).execute("");
                    CheckEnable();
                    CheckBtnBackGroud(increment);
                }
            }
        });
        btn_first.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                isNetworkAvailable();
                // The first page is index 0, start offset 0.
                increment = 0;
                if (activeNetworkInfo == null)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage("Please turn on Wifi or Data Network in your phone.").setTitle("No internet connection!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    // show it
                    dialog.show();
                } else {
                    new GetCustomerSearchResultList(increment).execute("");
                    CheckEnable();
                    CheckBtnBackGroud(increment);
                }
            }
        });
        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Hides any soft keyboard still showing when the list appears; getView is non-null here
        // because onCreateView returned the root view.
        InputMethodManager im = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
    /**
     * Last result of isNetworkAvailable; the click handlers read this field after calling it, and
     * null means no active network.
     */
    private NetworkInfo activeNetworkInfo=null;
    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        // position indexes fill, which holds only the rows of the page now displayed; every value
        // is read back as text and the numeric ones are parsed, so a non-numeric value throws
        // here.
        selected = position;
        String custName=fill.get(selected).get("customerName");
        int custId=Integer.parseInt(fill.get(selected).get("customerId"));
        String cafNo=fill.get(selected).get("cafNo");
        String mobNo=fill.get(selected).get("mobileNo");
        int status=Integer.parseInt(fill.get(selected).get("status"));
        String billaddress=fill.get(selected).get("billAdd");
        String installationaddress=fill.get(selected).get("instAdd");
        int pincode=Integer.parseInt(fill.get(selected).get("pinCode"));

        // Kept in the pending field so customerCreationWithDevice can pass it on after a box
        // mapping.
        pending= Double.parseDouble(fill.get(selected).get("pending_amount"));
        int online=Integer.parseInt(fill.get(selected).get("online_customer"));
        // addserv is the current checkaddserviceaccess flag, used by the package check and
        // forwarded to CustomerOperationsFragment.
        int addserv=checkaddserviceaccess;
        String account_number=fill.get(selected).get("account_number");

        // Written to the static resellerid so it stays readable after this fragment is left.
        resellerid=Integer.parseInt(fill.get(selected).get("reseller_id"));
        str_latitude=fill.get(selected).get("latitude");
        str_longitude=fill.get(selected).get("longitude");
        // Origins are compared without case; an origin that matches no branch falls through to
        // CustomerOperationsFragment.
        if(request_origin.equalsIgnoreCase("payments"))
        {
            // Payments need only the name, id, origin and reseller id.
            MakePaymentFragment cust_Frag = new MakePaymentFragment();
            Bundle bndl = new Bundle();
            bndl.putString("custName", custName);
            bndl.putInt("custId", custId);
            bndl.putString("reqOrigin",request_origin);
            bndl.putInt("reseller_id",resellerid);
            cust_Frag.setArguments(bndl);
            mainActivity.showFragment(cust_Frag, true);
        }
        else if(request_origin.equalsIgnoreCase("complaintMgmt"))
        {
            ComplaintFragment cust_Frag = new ComplaintFragment();
            Bundle bndl = new Bundle();
            bndl.putString("custName", custName);
            bndl.putInt("custId", custId);
            bndl.putString("reqOrigin",request_origin);
            bndl.putInt("reseller_id",resellerid);
            cust_Frag.setArguments(bndl);
            mainActivity.showFragment(cust_Frag, true);
        }
        else if(request_origin.equalsIgnoreCase("packageMgmt"))
        {
            // An online customer is refused package operations unless addserv is 1; the alert only
            // closes and the list stays.
            if(online!=0&&addserv!=1)
            {
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                builder.setMessage("Package operations not avalaible for online customer");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
            else
            {
                // Package and box management both open BoxSelectFragment; only operationType
                // differs, and the reseller key here is resellerid rather than reseller_id.
                BoxSelectFragment cust_Frag = new BoxSelectFragment();
                Bundle bndl = new Bundle();
                bndl.putString("custName", custName);
                bndl.putInt("custId", custId);
                bndl.putString("reqOrigin", request_origin);
                bndl.putString("operationType", "packageOperation");
                bndl.putDouble("pending_amount",pending);
                bndl.putInt("resellerid",resellerid);
                cust_Frag.setArguments(bndl);
                mainActivity.showFragment(cust_Frag, true);
            }
        }
        else if(request_origin.equalsIgnoreCase("boxMgmt"))
        {
            BoxSelectFragment cust_Frag = new BoxSelectFragment();
            Bundle bndl = new Bundle();
            bndl.putString("custName", custName);
            bndl.putInt("custId", custId);
            bndl.putString("reqOrigin",request_origin);
            bndl.putString("operationType", "boxOperation");
            bndl.putDouble("pending_amount",pending);
            bndl.putInt("resellerid",resellerid);
            cust_Frag.setArguments(bndl);
            mainActivity.showFragment(cust_Frag, true);
        }
        else if(request_origin.equalsIgnoreCase("stb_Map_custID"))
        {
            // STB mapping does not navigate directly: showalert asks for confirmation first,
            // passing the box number from the arguments and the tapped customer.
            String strCustId=String.valueOf(custId);
            showalert(boxno_stbcheck,strCustId,custName);
        }else {
            // The default destination gets the full row, including coordinates and the add-service
            // flag.
            CustomerOperationsFragment cust_Frag = new CustomerOperationsFragment();
            Bundle bndl = new Bundle();
            bndl.putDouble("pending_amount",pending);
            bndl.putString("custName", custName);
            bndl.putInt("custId", custId);
            bndl.putString("cafNo", cafNo);
            bndl.putString("mobileNO", mobNo);
            bndl.putInt("status", status);
            bndl.putString("billAdd", billaddress);
            bndl.putString("instAdd", installationaddress);
            bndl.putString("account_number", account_number);
            bndl.putInt("pinCode", pincode);
            bndl.putInt("online",online);
            bndl.putInt("addservice",addserv);
            bndl.putInt("reseller_id",resellerid);
            bndl.putString("lati",str_latitude);
            bndl.putString("longi",str_longitude);
            cust_Frag.setArguments(bndl);
            mainActivity.showFragment(cust_Frag, true);
        // Shows the row's list text, such as 1) A(42)(C7), after navigation has been requested.
        Toast.makeText(getActivity(), fill.get(selected).get("CustList_Text"), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets navigation state from increment and pageCount: a single page hides all four buttons,
     * the last page disables next and last, the first page disables prev and first, and middle
     * pages enable all. With pageCount 3, increment 0 enables only next and last, 1 enables all,
     * and 2 enables only prev and first.
     */
    private void CheckEnable()
    {
        if((increment+1 == pageCount) && increment==0)
        {
            btn_next.setEnabled(false);
            btn_last.setEnabled(false);
            btn_prev.setEnabled(false);
            btn_first.setEnabled(false);
            // Hidden as well as disabled, and nothing in this class makes them visible again;
            // pageCount does not change for the life of the view.
            btn_next.setVisibility(View.INVISIBLE);
            btn_last.setVisibility(View.INVISIBLE);
            btn_prev.setVisibility(View.INVISIBLE);
            btn_first.setVisibility(View.INVISIBLE);
        }
        else if(increment+1 == pageCount)
        {
            btn_next.setEnabled(false);
            btn_last.setEnabled(false);
            btn_prev.setEnabled(true);
            btn_first.setEnabled(true);
        }
        else if(increment==0)
        {
            btn_prev.setEnabled(false);
            btn_first.setEnabled(false);
            btn_next.setEnabled(true);
            btn_last.setEnabled(true);
        }
        else
        {
            btn_prev.setEnabled(true);
            btn_first.setEnabled(true);
            btn_next.setEnabled(true);
            btn_last.setEnabled(true);
        }
    }
    /**
     * Builds one transparent numbered button per page inside ll, labelled 1 to noOfBtns; 250 items
     * give buttons 1, 2 and 3.
     */
    private void Btnfooter()
    {
        int val = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
        val = val == 0 ? 0 : 1;
        noOfBtns = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + val;
        btns = new Button[noOfBtns];

        for (int i = 0; i < noOfBtns; i++) {
            btns[i] = new Button(getActivity());
            btns[i].setBackgroundColor(getResources().getColor(
                    android.R.color.transparent));
            btns[i].setText("" + (i + 1));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.addView(btns[i], params);
            // j is a final copy of the loop index, so each listener keeps its own page number.
            final int j = i;
            btns[j].setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    // Page buttons load without the connectivity check the four navigation buttons
                    // make; increment is set before CheckEnable because that method reads it.
                    new GetCustomerSearchResultList(j).execute("");
                    CheckBtnBackGroud(j);
                    increment = j;
                    CheckEnable();
                }
            });
        }
    }
    /**
     * Puts the one-based page number in the title and paints only btns[index] blue with white
     * text, resetting every other button to transparent with black text; an index outside 0 to
     * noOfBtns - 1 leaves no button highlighted.
     */
    private void CheckBtnBackGroud(int index)
    {
        if(LoginActivity.accountType == 0)
        {
            title.setText("Customer Search Details--Page " + (index + 1));
        }
        else
        {
            title.setText("Customer Search Details--Page " + (index + 1));
        }
        for(int i=0;i < noOfBtns;i++)
        {
            if(i == index)
            {
                btns[index].setBackground(getResources().getDrawable(R.color.btnblue));
                btns[i].setTextColor(getResources().getColor(android.R.color.white));
            }
            else
            {
                btns[i].setBackgroundColor(getResources().getColor(
                    android.R.color.transparent));
                btns[i].setTextColor(getResources().getColor(android.R.color.black));
            }
        }
    }
    /**
     * Loads one page: the constructor turns the page index into a start offset, doInBackground
     * sends the search and parses the items, and onPostExecute reads the status and fills the
     * list.
     */
    private class GetCustomerSearchResultList extends AsyncTask<String, Void, String>
    {

        int startItemNo;
        /**
         * Created in the field initializer, so the dialog appears as soon as the task is
         * constructed on the UI thread, before execute is called; onPreExecute shows it again.
         */
        ProgressDialog pdialog = ProgressDialog.show(getActivity(), "", "Getting Customers List, Please wait...");

        public GetCustomerSearchResultList(int pageNumber)
        {
            // Page index 2 gives start offset 2 * 100 = 200.
            this.startItemNo = pageNumber * NUM_ITEMS_PAGE;
        }
        @Override
        protected String doInBackground(String... arg0) {

            String sresponse = null;

            try
            {
                // Token from the login screen; each search request carries it.
                String token_id = LoginActivity.authToken;

                getCustomerDetails getcustDetails = new getCustomerDetails();
                getcustDetails.authToken = token_id;
                getcustDetails.customerNumber = custNo;
                getcustDetails.customerName = custName;
                getcustDetails.mobileNumber = mobileNo;
                getcustDetails.boxNumber = boxNo;
                getcustDetails.lcoCustomerId = lcoCustomerId;
                getcustDetails.startValue = startItemNo;
                // endValue carries the page size, not the last offset: page 2 asks for start 200
                // with 100 as endValue.
                getcustDetails.endValue = NUM_ITEMS_PAGE;

                // The whole criteria object travels as one property named listInfo.
                final PropertyInfo pi_Search_listInfo = new PropertyInfo();
                pi_Search_listInfo.setName("listInfo");
                pi_Search_listInfo.setValue(getcustDetails);
                pi_Search_listInfo.setType(getcustDetails.getClass());

                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                request.addProperty(pi_Search_listInfo);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                // Registers getCustomerDetails with the envelope under the method name so ksoap2
                // can serialize the criteria object.
                envelope.addMapping(NAMESPACE, METHOD_NAME,
                        new getCustomerDetails().getClass());

                // The timeout is 100000 ms, that is 100 seconds; debug keeps the request and
                // response dumps filled after the call.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 100000);
                androidHttpTransport.debug = true;
                try
                {
                    androidHttpTransport.call(SOAP_ACTION, envelope);
                    String requestDump = androidHttpTransport.requestDump;
                    String responseDump = androidHttpTransport.responseDump;
                    Log.i("dskjn", responseDump);
                    // sresponse is set before any item is parsed, so onPostExecute still gets the
                    // status text when parsing later throws.
                    sresponse = envelope.getResponse().toString();
                        /*Retrieve The data and set it to arraylist*/
                    SoapObject sList = (SoapObject)envelope.getResponse();
                    int propertyCount = sList.getPropertyCount();
                    itemsArrayList = new ArrayList<customerDetailsList>();
                    // a failing item stops the parsing of the remaining items
                    for (int i = 0; i < propertyCount; i++)
                    {
                        PropertyInfo pi = new PropertyInfo();
                        sList.getPropertyInfo(i, pi);
                        // Only properties named customerDetailsList, in any case, become items;
                        // properties with other names are skipped.
                        if (pi.name.equalsIgnoreCase("customerDetailsList"))
                        {
                            customerDetailsList item = new customerDetailsList();
                            // Each field is cut from this text form of the item: the start is the
                            // key's index plus the key's length, the end is the first ';' after
                            // the key. For customer_id=42; the start is that index + 12 and the
                            // result is 42.
                            String str_val = sList.getProperty(i).toString();
                            String cust_id = str_val.substring(str_val.indexOf("customer_id=")+12, str_val.indexOf(";",str_val.indexOf("customer_id=")));
                            // customer_id, status and, unless it is anyType{}, pin_code go through
                            // parseInt without a catch of their own.
                            item.customerId=Integer.parseInt(cust_id);
                            String cust_name = str_val.substring(str_val.indexOf("customerName=")+13, str_val.indexOf(";",str_val.indexOf("customerName=")));
                            item.customerName = cust_name;
                            String caf = str_val.substring(str_val.indexOf("caf_no=")+7, str_val.indexOf(";",str_val.indexOf("caf_no=")));
                            item.cafNumber=caf;

                            String mobile = str_val.substring(str_val.indexOf("mobile_no=")+10, str_val.indexOf(";",str_val.indexOf("mobile_no=")));
                            // The text anyType{} is treated as an empty value and stored as an
                            // empty string; crf_number uses NA and pin_code uses 0 for it instead.
                            if(mobile.equalsIgnoreCase("anyType{}"))
                                item.mobileNumber="";
                            else
                                item.mobileNumber=mobile;

                            // A missing key makes indexOf return -1, so the start becomes a small
                            // fixed offset and the end the first ';' in the text; substring or
                            // parseInt may then throw and end the loop.
                            String status = str_val.substring(str_val.indexOf("status=")+7, str_val.indexOf(";",str_val.indexOf("status=")));
                            item.status=Integer.parseInt(status);

                            String billAdd=str_val.substring(str_val.indexOf("billing_address=")+16, str_val.indexOf(";",str_val.indexOf("billing_address=")));
                            if(billAdd.equalsIgnoreCase("anyType{}"))
                            {
                                item.billingAddress="";
                            }
                            else
                            {
                                item.billingAddress=billAdd;
                            }
                            String instAdd=str_val.substring(str_val.indexOf("installation_address=")+21, str_val.indexOf(";",str_val.indexOf("installation_address=")));
                            if(instAdd.equalsIgnoreCase("anyType{}"))
                            {
                                item.installationAddress="";
                            }
                            else
                            {
                                item.installationAddress=instAdd;
                            }
                            String pinCode=str_val.substring(str_val.indexOf("pin_code=")+9, str_val.indexOf(";",str_val.indexOf("pin_code=")));
                            if(pinCode.equalsIgnoreCase("anyType{}"))
                            {
                                item.pinCode=0;
                            }
                            else
                            {
                                item.pinCode=Integer.parseInt(pinCode);
                            }
                            String crfNumber=str_val.substring(str_val.indexOf("crf_number=")+11, str_val.indexOf(";",str_val.indexOf("crf_number=")));
                            if(crfNumber.equalsIgnoreCase("anyType{}"))
                            {
                                item.crfNumber="NA";
                            }
                            else
                            {
                                item.crfNumber=crfNumber;
                            }
                            // From pending_amount on, each field has its own catch, so a bad value
                            // falls back to a default (0.0, 0 or the text 0.0) and the item is
                            // still added.
                            try
                            {
                                item.pending_amount=Double.parseDouble(str_val.substring(str_val.indexOf("pending_amount=")+15, str_val.indexOf(";",str_val.indexOf("pending_amount="))));
                            }
                            catch (Exception e)
                            {
                                item.pending_amount=0.0;
                                e.printStackTrace();
                            }
                            try
                            {
                                item.online_customer=Integer.parseInt(str_val.substring(str_val.indexOf("online_customer=")+16, str_val.indexOf(";",str_val.indexOf("online_customer="))));
                            }
                            catch (Exception e)
                            {
                                item.online_customer=0;
                                e.printStackTrace();
                            }
                            try
                            {
                                item.reseller_id=Integer.parseInt(str_val.substring(str_val.indexOf("reseller_id=")+12, str_val.indexOf(";",str_val.indexOf("reseller_id="))));
                            }
                            catch (Exception e)
                            {
                                item.reseller_id=0;
                                e.printStackTrace();
                            }

                            try
                            {
                                item.latitude=str_val.substring(str_val.indexOf("latitude=")+9, str_val.indexOf(";",str_val.indexOf("latitude=")));
                                // Also written to the fragment's str_latitude, so after the loop
                                // it holds the last parsed item's value.
                                str_latitude=item.latitude;

                            }
                            catch (Exception e)
                            {
                                item.latitude="0.0";
                                str_latitude="0.0";
                                e.printStackTrace();
                            }
                            try
                            {
                                item.longitude=str_val.substring(str_val.indexOf("longitude=")+10, str_val.indexOf(";",str_val.indexOf("longitude=")));
                                str_longitude=item.longitude;
                            }
                            catch (Exception e)
                            {
                                item.longitude="0.0";
                                str_longitude="0.0";
                                e.printStackTrace();
                            }
                            // Items are added in response order, which becomes the order of the
                            // list rows.
                            itemsArrayList.add(item);
                        }

                    }

                }
                catch (XmlPullParserException e)
                {
                }

                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Null when the call itself failed; onPostExecute then shows the server error alert.
            return sresponse;
        }
        protected void onPreExecute()
        {
            pdialog.show();

        }
        @Override
        protected void onPostExecute(String result)
        {
            // A null result leaves statusCode and statusMessage at their values from the previous
            // load.
            if(result!=null)
            {
                //statusCode
                int index_statuscode = result.indexOf("statusCode=")+11;
                // The status is cut from the response text from statusCode= to the next ';', so
                // statusCode=0; gives 0.
                int last_Index_statuscode = result.indexOf(";", result.indexOf("statusCode="));
                String statuscodetext = result.substring(index_statuscode, last_Index_statuscode);
                statusCode=Integer.valueOf(statuscodetext);

                //statusMessage
                int index_statusErrorMsg = result.indexOf("statusMessage=")+14;
                int last_Index_statusErrorMsg = result.indexOf(";", result.indexOf("statusMessage="));
                // The message ends at the first ';' after its key, so a message containing ';' is
                // shortened there.
                statusMessage = result.substring(index_statusErrorMsg, last_Index_statusErrorMsg);
                checkaddserviceaccess=1;
            }
            else
            {
                //Server Exception Alert
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                // Only this alert is shown for a failed call; the code below still runs with the
                // earlier status.
                builder.setMessage("Server is busy or unreachable!. Please try again after sometime").setTitle("Server connectivity error!");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                });
                android.app.AlertDialog dialog = builder.create();

                // show it
                dialog.show();
            }
            try
            {
                if(pdialog!=null)
                {
                    pdialog.dismiss();
                }
                // 0 means success and the page's items replace the list contents; 1, and any code
                // of 2 or more, show an alert whose OK returns to the previous screen; a negative
                // code only closes the progress dialog.
                if (statusCode==0)
                {
                    int size = itemsArrayList.size();
                    fill = new ArrayList<HashMap<String,String>>();
                    for(int i=0; i<size; i++)
                    {
                        customerDetailsList item = itemsArrayList.get(i);
                        // Takes properties 0 to 10 and 13 to 15 of each item as text into 14
                        // slots; 11 and 12 are not used, so slot 11 holds property 13, slot 12
                        // property 14 and slot 13 property 15.
                        String cutomerList[] = {item.getProperty(0).toString(),item.getProperty(1).toString(),item.getProperty(2).toString(),item.getProperty(3).toString(),item.getProperty(4).toString(),item.getProperty(5).toString(),item.getProperty(6).toString(),item.getProperty(7).toString(),item.getProperty(8).toString(),item.getProperty(9).toString(),item.getProperty(10).toString(),item.getProperty(13).toString(),item.getProperty(14).toString(),item.getProperty(15).toString()};
                        HashMap<String, String> detail = new HashMap<String, String>();
                        // For account type 0 the list text and cafNo use slot 8; for other types
                        // they use slot 2. Every other key takes the same slot in both branches.
                        if(LoginActivity.accountType == 0)
                        {
                            // i + 1 is added as a number before the string joins, so row 0 with
                            // slot values A, 42 and C7 shows 1) A(42)(C7).
                            detail.put("CustList_Text", i+1+") "+cutomerList[1]+"("+cutomerList[0]+")"+"("+cutomerList[8]+")");
                            detail.put("customerId", cutomerList[0]);
                            detail.put("customerName", cutomerList[1]);
                            detail.put("cafNo", cutomerList[8]);
                            detail.put("mobileNo", cutomerList[3]);
                            detail.put("status", cutomerList[4]);
                            detail.put("billAdd", cutomerList[5]);
                            detail.put("instAdd", cutomerList[6]);
                            detail.put("pinCode", cutomerList[7]);
                            detail.put("pending_amount", cutomerList[9]);
                            detail.put("online_customer",cutomerList[10]);
                            detail.put("reseller_id", cutomerList[11]);
                            detail.put("latitude", cutomerList[12]);
                            detail.put("longitude", cutomerList[13]);
                        }
                        else
                        {
                            detail.put("CustList_Text", i+1+") "+cutomerList[1]+"("+cutomerList[0]+")"+"("+cutomerList[2]+")");
                            detail.put("customerId", cutomerList[0]);
                            detail.put("customerName", cutomerList[1]);
                            detail.put("cafNo", cutomerList[2]);
                            detail.put("mobileNo", cutomerList[3]);
                            detail.put("status", cutomerList[4]);
                            detail.put("billAdd", cutomerList[5]);
                            detail.put("instAdd", cutomerList[6]);
                            detail.put("pinCode", cutomerList[7]);
                            detail.put("pending_amount", cutomerList[9]);
                            detail.put("online_customer",cutomerList[10]);
                            detail.put("reseller_id", cutomerList[11]);
                            detail.put("latitude", cutomerList[12]);
                            detail.put("longitude", cutomerList[13]);
                        }
                        fill.add(detail);
                    }
                    // Only CustList_Text is bound, to list_txt_coll_custname; the other keys are
                    // kept for onListItemClick.
                    SimpleAdapter adapter = new SimpleAdapter(getActivity(), fill,
                            R.layout.item_customer_list, new String[] { "CustList_Text"}, new int[] {
                            R.id.list_txt_coll_custname});
                    setListAdapter(adapter);
                }
                else if(statusCode==1)
                {

                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    builder.setMessage(statusMessage + ". Please check and enter valid search parameters.").setTitle("Customers not Found!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                            // Leaves this list and returns to the previous back-stack entry after
                            // OK.
                            getFragmentManager().popBackStack();
                        }
                    });
                    android.app.AlertDialog dialog = builder.create();
                    // show it
                    dialog.show();
                }
                else if (statusCode >= 2)
                {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    // For codes 2 and above the server's statusMessage becomes the title.
                    builder.setMessage("Please contact our Support team.").setTitle(statusMessage + "!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                            getFragmentManager().popBackStack();
                        }
                    });
                    android.app.AlertDialog dialog = builder.create();
                    // show it
                    dialog.show();
                }
            }
            catch (Exception e)
            {
                // Exceptions while building rows are printed and the list keeps its previous
                // adapter.
                e.printStackTrace();
            }
        }
    }


    /***********************InsertDeviceStbBoxMapping*******************/
    @SuppressWarnings("deprecation")
    void showalert(String boxNo, final String custid, String custnm) {
        // Asks before mapping the box to the customer; setCancelable(false) means only Yes or No
        // closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        builder.setMessage("Do you want to map the STB box no. ( " + boxNo + " )"
                + " to this customer.( " + custnm+" - "+custid+" )").setTitle("Are you sure?");

        // A final copy so the Yes listener can use the box number.
        final String finalboxno = boxNo;
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes starts the mapping task with the box number and the customer id as
                        // text.
                        new customerCreationWithDevice(finalboxno, custid)
                                .execute();

                    }
                })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).setCancelable(false);

        AlertDialog alertlogout = builder.create();
        alertlogout.show();
    }

    /*******Class for insertion of device and customer mapping details***********/
    private class customerCreationWithDevice extends AsyncTask<String, Void, String>
    {
        /**
         * As in the search task, the dialog is shown when the task object is built.
         */
        ProgressDialog dialog = ProgressDialog.show(getActivity(), "",
                "Please wait...");
        String boxnum,custid;
        public customerCreationWithDevice(String boxnum,String custid)
        {
            this.boxnum = boxnum;
            this.custid = custid;
        }

        protected void onPreExecute()
        {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... arg0)
        {

            String response = null;
            try
            {
                    /*Building the mapping request model from the input values*/
                CustomerCreation_WithDevice_Model createcustomereModel = new CustomerCreation_WithDevice_Model();
                // The request carries the box number, the login token and the customer id.
                createcustomereModel.boxNumber = boxnum;
                createcustomereModel.authToken = LoginActivity.authToken;
                createcustomereModel.customerId = custid;

                final PropertyInfo pi_Search_listInfo = new PropertyInfo();
                // Sent as one property named customereModel.
                pi_Search_listInfo.setName("customereModel");
                pi_Search_listInfo.setValue(createcustomereModel);
                pi_Search_listInfo.setType(createcustomereModel.getClass());

                SoapObject request = new SoapObject(NAMESPACE, CUST_CREATION_METHOD_NAME);
                request.addProperty(pi_Search_listInfo);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                // Registered under the model's class name rather than the method name.
                envelope.addMapping(NAMESPACE, "CustomerCreation_WithDevice_Model", new CustomerCreation_WithDevice_Model().getClass());

                // The timeout is 60000 ms, 60 seconds, shorter than the search's 100 seconds.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 60000);
                try
                {
                    androidHttpTransport.debug = true;
                    androidHttpTransport.call(CUST_CREATION_SOAP_ACTION, envelope);
                    response = envelope.getResponse().toString();
                    Log.e("boxdetails:", response);
                }
                catch (XmlPullParserException ae1)
                {
                    Log.e("ActivityExc:", ae1.toString());
                }
                catch (Exception ae1)
                {
                    Log.e("ActivityExc:", ae1.toString());
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Null when the call fails; onPostExecute then throws on result.indexOf and its outer
            // catch dismisses the dialog and prints the trace.
            return response;
        }

        /**
         * Handles the mapping reply: the text between statusMessage= and the next ';' must itself
         * be a JSON object with an int statusCode and a string Message.
         */
        protected void onPostExecute(String result)
        {
            try
            {
                if (dialog != null)
                {
                    dialog.dismiss();
                }
                String statusMsg;
                int strstsCode;
                String message;
                //statusMessage
                int index_statusErrorMsg = result.indexOf("statusMessage=")+14;
                int last_Index_statusErrorMsg = result.indexOf(";", result.indexOf("statusMessage="));
                statusMsg = result.substring(index_statusErrorMsg, last_Index_statusErrorMsg);

                try
                {
                    // A ';' inside that JSON would cut it short and make JSONObject throw, which
                    // is only printed, so no message appears.
                    JSONObject jsonObj = new JSONObject(statusMsg);
                    strstsCode = jsonObj.getInt("statusCode");
                    message = jsonObj.getString("Message");
                    // On 0 the message is shown and BoxSelectFragment opens for package operations
                    // on this customer; other codes show the message as an error and stay on this
                    // list.
                    if (strstsCode == 0)
                    {
                        Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
                        BoxSelectFragment fragmentCust = new BoxSelectFragment();
                        Bundle bndl = new Bundle();
                        // custid came from String.valueOf of the row's int id, so parseInt gets
                        // the same number back.
                        bndl.putInt("custId", Integer.parseInt(custid));
                        bndl.putString("operationType", "packageOperation");
                        bndl.putString("reqOrigin", "customersearch");
                        // pending still holds the amount of the row tapped before the mapping was
                        // confirmed.
                        bndl.putDouble("pending_amount",pending);
                        fragmentCust.setArguments(bndl);
                        mainActivity.showFragment(fragmentCust, true);
                    }
                    else
                    {
                        Toast.makeText(getActivity(), "Error: " + message, Toast.LENGTH_SHORT).show();
                    }
                }
                catch (JSONException e)//Handling json parsing error
                {
                    e.printStackTrace();
                }

            }
            catch (Exception e)
            {
                dialog.dismiss();
                e.printStackTrace();
            }
        }
    }
    /******************************************************************/
}
