package com.melnovex.ezybill.androidapp.activities_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.R;

/**
 * Shows the privacy policy page in a WebView with JavaScript enabled.
 */
public class PrivacyPolicy_Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.privacypolicy,container,false);
        // Software layer rendering applies only to the N910 device model.
        if (MainActivity.DeviceModel.equalsIgnoreCase("N910")){
            v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        final WebView webview=(WebView)v.findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // Load failures appear as a short toast with the WebView's error description.
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(getActivity(),description,Toast.LENGTH_SHORT).show();
            }
        });
        webview.loadUrl("https://www.vendor.example/news/privacy-policy");

        return v;
    }

}
