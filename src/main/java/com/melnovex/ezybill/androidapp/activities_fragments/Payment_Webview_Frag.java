/*
 * Shows a web payment page inside a WebView. It POSTs form-encoded login and amount fields to the
 * payment-view URL, keeps every later navigation inside the same WebView, and shows a progress
 * dialog until each page finishes. Each navigation URL is stored in urlval and compared with the
 * payment-send URL; an exact match opens PaymentResponseActivity and finishes the host activity. A
 * JavaScript bridge named "MyFunction" lets the page show toasts, and the back key is consumed at
 * both the WebView and the fragment root view.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Payment_Webview_Frag extends Fragment {

    View v;
    WebView mWebViewDemo;
    Activity activity;
    Button btn_next;
    MainActivity mainActivity;

    int counter;
    ProgressDialog pd;
    /**
     * Holds the last URL passed to shouldOverrideUrlLoading; it stays empty until the first
     * in-page navigation, so openResponseIfPaymentSent does nothing before then.
     */
    String urlval="";
    /**
     * The base URL comes from LoginActivity.loginUrl with "/wsController" removed. The payment-send URL
     * check in openResponseIfPaymentSent relies on this same base.
     */
    String restBaseUrl=LoginActivity.loginUrl.replace("/wsController", "");
    /**
     * Field initializers read LoginActivity.loginUrl when the fragment is constructed, so it must
     * already be set. For example, a login URL ending in "/app/wsController" gives a page URL
     * ending in "/app/paymentgateway/mobile_paymentsview".
     */
    String paymentview_mobileapp_url=restBaseUrl+"/paymentgateway/mobile_paymentsview";

    String postData = null,amount;
    public Payment_Webview_Frag() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_payment_webview, container, false);
        mWebViewDemo=(WebView)v.findViewById(R.id.webview);

       // The amount comes from the "gzs" argument and defaults to "0.0"; getArguments() must be
       // non-null.
       amount=getArguments().getString("gzs","0.0");

        btn_next=(Button)v.findViewById(R.id.btn_next);
        ButtonClickJavascriptInterface jsInterface = new ButtonClickJavascriptInterface(getActivity());
        mWebViewDemo.addJavascriptInterface(jsInterface, "MyFunction");

        mWebViewDemo.getSettings().setJavaScriptEnabled(true);
        mWebViewDemo.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        mainActivity = (MainActivity) (activity = getActivity());
        pd=new ProgressDialog(getContext());
        pd.setMessage("Please wait Loading...");
        // The dialog is dismissed in MyWebViewClient.onPageFinished, and shouldOverrideUrlLoading
        // shows it again for each new navigation.
        pd.show();
        try {
            // Builds an application/x-www-form-urlencoded body of name=value pairs joined by "&",
            // with each part encoded as UTF-8. customer_id and from_mobile_app are always 0, and
            // the employee and dealer ids come from LoginActivity.
            postData = URLEncoder.encode("auth_key", "UTF-8") + "=" + URLEncoder.encode("YOUR_AUTH_KEY", "UTF-8");
            postData = postData + "&" + URLEncoder.encode("employee_id", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(LoginActivity.employeeId), "UTF-8");
            postData = postData + "&" + URLEncoder.encode("dealer_id", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(LoginActivity.dealerId), "UTF-8");
            postData = postData + "&" + URLEncoder.encode("customer_id", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(0), "UTF-8");
            postData = postData + "&" + URLEncoder.encode("amount", "UTF-8") + "=" + URLEncoder.encode(amount, "UTF-8");
            postData = postData + "&" + URLEncoder.encode("from_mobile_app", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(0), "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // UTF-8 is always supported, so postData is set by this point. The encoded body is plain
        // ASCII, so getBytes gives the same bytes under any default charset.
        mWebViewDemo.postUrl(paymentview_mobileapp_url,postData.getBytes());
        MyWebViewClient mWebViewClient = new MyWebViewClient();
        mWebViewDemo.setWebViewClient(mWebViewClient);
        mWebViewDemo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;

                // Consumes the back key only while the WebView has history to go back to;
                // otherwise it returns false and leaves the event unhandled here.
                if(keyCode == KeyEvent.KEYCODE_BACK && mWebViewDemo.canGoBack()) {
                    Toast.makeText(getContext(), "Cannot go back!", Toast.LENGTH_SHORT).show();
                    flag = true;
                }
                return flag;
            }

        });
        return v;
    }

    public class ButtonClickJavascriptInterface {

        Context mContext;

        //Basic Constructor
        ButtonClickJavascriptInterface(Context c) {
            mContext = c;
        }

        // Callable from JavaScript in the loaded page
        @JavascriptInterface
        public void onButtonClick(String message) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    }
    public void openResponseIfPaymentSent()
    {
        if (!urlval.isEmpty())
        {
            try {
                Log.i("dsadas1",urlval);
                // This is an exact string match, so a trailing slash, a query string or a
                // different scheme on the send URL will not open the response screen.
                if (urlval.equals(restBaseUrl+"/paymentgateway/mobile_paymentsend")) {
                    Intent intent = new Intent(getContext(), PaymentResponseActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }


    private class MyWebViewClient extends WebViewClient {
        /**
         * Returning true tells the WebView the app handled the navigation, and the explicit
         * loadUrl above still loads it in this same view. The URL is recorded and checked before
         * the new page finishes loading.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            if (!pd.isShowing())
                pd.show();
            urlval = url;
            Log.i("dsadas", urlval);

            openResponseIfPaymentSent();
            return true; // then it is not handled by default action
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            System.out.println("on finish");
            if (pd.isShowing())
                pd.dismiss();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The root view needs focus for its key listener to receive the back key; on ACTION_DOWN
        // that listener consumes the key and shows a toast.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if(event.getKeyCode() == KeyEvent.KEYCODE_BACK  && event.getAction() == KeyEvent.ACTION_DOWN) {
                    Toast.makeText(getContext(), "Cannot go back  !", Toast.LENGTH_SHORT).show();
                    return true;

                }
                return false;
            }
        });
    }
}
