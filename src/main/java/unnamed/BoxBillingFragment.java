/*
 * Shows one customer's box summary and opens the activation, renewal or deactivation screen.
 * onCreateView reads the customer and device identifiers from the arguments, fills the header text
 * views and wires three buttons. Each button builds a Bundle with custId, boxNo, custDevId,
 * custStockId and resellerid and passes a new fragment to MainActivity.showFragment. The renew
 * button is shown only for expired boxes when the patch information matches one exact string.
 * onActivityCreated hides the soft keyboard once the view exists.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.LoginActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;

public class BoxBillingFragment extends Fragment {

    private String custName,boxNumber;
    private int altCustId, deviceId, stockId, resellerid,ADDON_AFTER_BASEPACK,isexpired,deactreson;
    MainActivity mainActivity;
    Activity activity;
    ImageView app_logo;
    /**
     * Copied from the static field when the fragment object is created, so a later change to
     * LoginActivity.authToken is not seen here.
     */
    String authToken = LoginActivity.authToken;
    int statuscode;
    String statusmessage;
    double pending;
    LinearLayout btn_packActive1,btn_packDeActive1,packoper_btn_renew;
    String requestOrigin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.package_operations_new_multi, container, false);
        getActivity().setTitle("Package Operations");
        if(MainActivity.deviceModel.equalsIgnoreCase("N910"))
        {
            v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        activity = getActivity();
        // The host activity must be a MainActivity, otherwise this cast throws ClassCastException.
        mainActivity = (MainActivity) activity;


        packoper_btn_renew = (LinearLayout) v.findViewById(R.id.packoper_btn_renew);
        // Arguments are required: a null bundle throws here, and custId, devId and stockId arrive
        // as strings that must parse as integers or NumberFormatException is thrown.
        Bundle bundle = getArguments();
        custName = bundle.getString("custName");
        altCustId = Integer.parseInt(bundle.getString("custId"));
        boxNumber =bundle.getString("boxNo");
        deviceId=Integer.parseInt(bundle.getString("devId"));
        stockId=Integer.parseInt(bundle.getString("stockId"));
        // Optional values; absent keys default to 0.
        resellerid = bundle.getInt("resellerid", 0);
        isexpired = bundle.getInt("isexpired", 0);
        requestOrigin =bundle.getString("reqOrigin");
        pending = bundle.getDouble("pending_amount", 0);

        TextView msocustname = (TextView) v.findViewById(R.id.packoper_tv_custname);
        TextView msocstaltid = (TextView) v.findViewById(R.id.packoper_tv_custid);
        TextView msoboxno = (TextView) v.findViewById(R.id.packoper_tv_boxid);
        TextView tv_dueamnt = (TextView) v.findViewById(R.id.packoper_tv_dueamount);
        tv_dueamnt.setText(AppConstants.currencySymbol + " " + pending);
        String name = "";
        // Names of 20 or more characters wrap after the 18th character, so a 25-character name
        // shows 18 characters, a line break, then the last 7.
        if (custName.length() >= 20) {
            name = custName.substring(0, 18);
            msocustname.setText(name + "\n " + custName.substring(18, custName.length()));
        } else {
            msocustname.setText(custName);
        }
        msocstaltid.setText("" + altCustId);
        msoboxno.setText(boxNumber);

        btn_packActive1 = (LinearLayout)v.findViewById(R.id.packoper_btn_activ_multiple);
        btn_packActive1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The outgoing keys differ from the incoming ones: devId becomes custDevId,
                // stockId becomes custStockId, and custId is passed as an int instead of a string.
                PackageActivationFragment active_plan = new PackageActivationFragment();
                Bundle args=new Bundle();
                args.putInt("custId",altCustId);
                args.putString("boxNo",boxNumber);
                args.putInt("custDevId", deviceId);
                args.putInt("custStockId", stockId);
                args.putInt("resellerid", resellerid);
                mainActivity.showFragment(active_plan, true);
                active_plan.setArguments(args);
            }
        });

        packoper_btn_renew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RenewalFragment renewFragment = new RenewalFragment();
                Bundle args=new Bundle();
                args.putInt("custId",altCustId);
                args.putString("boxNo",boxNumber);
                args.putInt("custDevId", deviceId);
                args.putInt("custStockId", stockId);
                args.putInt("resellerid", resellerid);
                mainActivity.showFragment(renewFragment, true);
                renewFragment.setArguments(args);
            }
        });


         btn_packDeActive1 = (LinearLayout)v.findViewById(R.id.packoper_btn_deactiv_multiple);

         btn_packDeActive1.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {

                 // The deactivation button opens a CustomerSession fragment with the same argument
                 // set as the other two buttons.
                 CustomerSession frag_deact_pack = new CustomerSession();
                 Bundle args=new Bundle();
                 args.putInt("custId",altCustId);
                 args.putString("boxNo",boxNumber);
                 args.putInt("custDevId", deviceId);
                 args.putInt("custStockId", stockId);
                 args.putInt("resellerid", resellerid);
                 mainActivity.showFragment(frag_deact_pack, true);
                 frag_deact_pack.setArguments(args);
             }
         });

         if(isexpired==1){
             if(LoginActivity.patchInformation.equals("1.4.13.2")){
                 packoper_btn_renew.setVisibility(View.VISIBLE);
             }else {
                 packoper_btn_renew.setVisibility(View.INVISIBLE);
             }
         }else{
             packoper_btn_renew.setVisibility(View.INVISIBLE);
         }

        return v;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //---hide the keyboard---
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the root view's window token, which exists here because onCreateView has already
        // returned the view; the flag 0 requests no special hide behaviour.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


}
