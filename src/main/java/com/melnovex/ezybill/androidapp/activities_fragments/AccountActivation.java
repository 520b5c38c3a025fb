/*
 * Activates an account with a 12-character key before moving on to ConnectionDevice. onCreate
 * applies the theme chosen by LoginActivity.themeColor, copies the customer and billing extras
 * into fields, and wires the button. The button passes the typed key, activationKey and
 * messageHandler to AccountValidator.accountActivation. The handler reacts to message 1018 by
 * passing the stored extras to ConnectionDevice and finishing, and to 1019 by showing msg.obj as a
 * toast.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.R;
import com.raltevan.sdk.auth.AccountValidator;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;

import unnamed.BaseActivity;
import unnamed.MakePaymentFragment;
import unnamed.ThemeHelper;

public class AccountActivation extends BaseActivity implements PaymentTransactionConstants {

    private String activationKey ="YOUR_ACTIVATION_KEY";
    /**
     * Copied from LoginActivity.authToken once, when this activity instance is created.
     */
    private String defaultCode=LoginActivity.authToken;

    private EditText keyEditText;
    private Button activateButton;
    private int custId, billingId;
    private String customerName, pendingAmount, amount, origin;

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 2);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	  // themeColor 1 to 5 selects theme index 0 to 4; for example, 3 gives applyTheme(this,
    	  // 2). Any other value skips the call. This runs before setContentView inflates the
    	  // layout.
    	  switch (LoginActivity.themeColor){
    	
          case 1: ThemeHelper.applyTheme(this, 0);
            break;
          case 2: ThemeHelper.applyTheme(this, 1);
            break;
          case 3: ThemeHelper.applyTheme(this, 2);
            break;
          case 4: ThemeHelper.applyTheme(this, 3);
            break;
          case 5: ThemeHelper.applyTheme(this, 4);
            break;


        }
    	setContentView(R.layout.activation);
        activateButton=(Button)findViewById(R.id.activation_btn);
        keyEditText=(EditText)findViewById(R.id.activation_edit);
        
        // A missing int extra defaults to 0 and a missing string extra to null. These values are
        // kept only to be passed on to ConnectionDevice.
        custId=getIntent().getIntExtra("custID", 0);
        billingId=getIntent().getIntExtra("billingId", 0);
        customerName=getIntent().getStringExtra("custName");
        pendingAmount=getIntent().getStringExtra("pendingamount");
        amount=getIntent().getStringExtra("amount");
        origin=getIntent().getStringExtra("origin");
        activateButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String activationcode=keyEditText.getText().toString();
				if(activationcode!=null){
					// Only a key of exactly 12 characters is sent. An 11-character key, or an
					// empty field, gets the length toast.
					if(activationcode.length()==12){
						try {
							// The result comes back later through messageHandler, not as a return
							// value. A RuntimeException thrown while starting is only printed.
							new AccountValidator(getApplicationContext()).accountActivation(getHandler(), activationcode,getActivationKey() );
						} catch (RuntimeException e) {
							
							e.printStackTrace();
						}
					}else{
						Toast.makeText(AccountActivation.this, "Enter the 12 characters key", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(AccountActivation.this, "Enter the key",Toast.LENGTH_SHORT).show();
				}
			}
		});
        
        LinearLayout activationLayout=(LinearLayout)findViewById(R.id.activation_layout);
        activationLayout.setOnTouchListener(new View.OnTouchListener() {
			
        	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				hideKeyboard(v);
				// Returning false leaves the touch unconsumed, so normal handling continues after
				// the keyboard is hidden.
				return false;
			}
		});
    }
    // message codes: 1018 activation succeeded, 1019 activation failed
    private Handler messageHandler = new Handler() {
        // Built with no Looper argument, the handler is bound to the thread that constructs the
        // activity. So this runs on the UI thread. pendingAmount is sent with an empty-string
        // prefix, so a null amount becomes the text null.
        public void handleMessage(Message msg) {
            if (msg.what == 1018) {
            	Intent payNow=new Intent(AccountActivation.this,ConnectionDevice.class);
        		payNow.putExtra("custName", customerName);
        		payNow.putExtra("custID", getCustomerId());
        		payNow.putExtra("pendingamount", ""+pendingAmount);
        		payNow.putExtra("amount", amount);
        		payNow.putExtra("origin", origin);
        		payNow.putExtra("billingId", billingId);
        		startActivity(payNow);
        		finish();
            }
            if(msg.what == 1019){
            	// msg.obj is cast to String, so a 1019 message must carry its text there.
            	Toast.makeText(AccountActivation.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
        }

	
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Builds MakePaymentFragment arguments, with custId turned into text (42 becomes "42") and
        // origin stored under reqOrigin.
        Fragment mPayNow=new MakePaymentFragment();
        Bundle bb=new Bundle();
        bb.putString("custId",""+custId);
        bb.putString("reqOrigin",origin);
        mPayNow.setArguments(bb);
    }

    private String getActivationKey(){
        return activationKey;
    }
    private int getCustomerId(){
        return custId;
    }
    private Handler getHandler(){
        return messageHandler;
    }

}
