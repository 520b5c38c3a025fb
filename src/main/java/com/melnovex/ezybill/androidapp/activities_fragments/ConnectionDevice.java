/*
 * Shows the customer name, pending amount and amount that arrive as Intent extras, then passes the
 * same values on to PairedDeviceList when the connect button is tapped. onCreate applies the theme
 * and copies the extras into fields, and onResume reads those fields, so onResume depends on
 * onCreate having run first. If the account is not activated, onResume sends the user to
 * AccountActivation and closes this screen.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.R;
import com.raltevan.sdk.auth.AccountValidator;

import unnamed.BaseActivity;
import unnamed.MakePaymentFragment;
import unnamed.ThemeHelper;

public class ConnectionDevice extends BaseActivity {
    public TextView titleView,custNameView,amountView,orderNoView;
	/**
	 * Filled from Intent extras in onCreate and forwarded in onResume; pendingAmount is the value
	 * displayed in orderNoView.
	 */
	public String pendingAmount,custName,amount,origin,remarks,mobile;
	public int custId,billingId,cardType;
    public String version = "1.00";
    /**
     * Read from the static LoginActivity.authToken once, when the instance is constructed, so a
     * later change there is not seen here.
     */
    public String loginKey=LoginActivity.authToken;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Fragment menuList = new MakePaymentFragment();
        Bundle args = new Bundle();
        args.putString("custId", custId + "");
        args.putString("reqOrigin", origin);
        menuList.setArguments(args);
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // themeColor values 1 to 5 select ThemeHelper themes 0 to 4 (for example 3 gives 2); any
        // other value applies no theme.
        switch(LoginActivity.themeColor) {
            case 1:
                ThemeHelper.applyTheme(ConnectionDevice.this, 0);
                break;
            case 2:
                ThemeHelper.applyTheme(ConnectionDevice.this, 1);
                break;
            case 3:
                ThemeHelper.applyTheme(ConnectionDevice.this, 2);
                break;
            case 4:
                ThemeHelper.applyTheme(ConnectionDevice.this, 3);
                break;
            case 5:
                ThemeHelper.applyTheme(ConnectionDevice.this, 4);
                break;
        }
    	setContentView(R.layout.connectiondevice);
        titleView = findViewById(R.id.connection_tv_title);
        titleView.setText("Connection to Device");
    	// Missing extras fall back to 0 for custID and billingId, to 1 for cardtype, and to null
    	// for the string fields.
    	custId = getIntent().getIntExtra("custID", 0);
		custName = getIntent().getStringExtra("custName");
		pendingAmount = getIntent().getStringExtra("pendingamount");
		amount = getIntent().getStringExtra("amount");
		origin = getIntent().getStringExtra("origin");
		billingId = getIntent().getIntExtra("billingId", 0);
		remarks = getIntent().getStringExtra("remarks");
		mobile = getIntent().getStringExtra("mobile");
        cardType = getIntent().getIntExtra("cardtype",1);
	}

    @Override
    public void onResume() {
        super.onResume();
        AccountValidator av = new AccountValidator(getApplicationContext());
        boolean isActivated = av.isAccountActivated();
        // The activation screen gets every value except mobile and cardtype, and finish() removes
        // this screen so Back does not return to it.
        if (isActivated == false){
                Intent intent = new Intent(getApplicationContext(), AccountActivation.class);
                intent.putExtra("custName",custName);
                intent.putExtra("custID", custId);
                // Concatenating with an empty string turns a null pendingAmount into the text
                // "null" instead of passing null.
                intent.putExtra("pendingamount","" + pendingAmount);
                intent.putExtra("amount",amount);
                intent.putExtra("billingId",billingId);
                intent.putExtra("origin",origin);
                intent.putExtra("remarks",remarks);
                startActivity(intent);
                finish();
            } else {
                custNameView = findViewById(R.id.conntect_tv_custname);
                orderNoView = findViewById(R.id.conntect_tv_orederno);
                amountView = findViewById(R.id.conntect_tv_amount);
                try {
                    // A null field gives text such as ":null" rather than an exception; the catch
                    // only covers a view id that findViewById did not find.
                    custNameView.setText(":" + custName);
                    orderNoView.setText(":" + pendingAmount);
                    amountView.setText(":" + amount);
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                }

                // onResume runs on every return to the screen, so the listener is set again each
                // time and replaces the previous one.
                Button connect = (Button) findViewById(R.id.connection_btn);
                connect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // All nine values are forwarded, and this screen finishes so the device
                        // list takes its place.
                        Intent i = new Intent(ConnectionDevice.this, PairedDeviceList.class);
                        i.putExtra("custName", custName);
                        i.putExtra("custID", custId);
                        i.putExtra("pendingamount", "" + pendingAmount);
                        i.putExtra("amount", amount);
                        i.putExtra("origin", origin);
                        i.putExtra("billingId", billingId);
                        i.putExtra("remarks", remarks);
                        i.putExtra("mobile", mobile);
                        i.putExtra("cardtype", cardType);
                        startActivity(i);
                        finish();
                    }
                });
            }

    }
}
