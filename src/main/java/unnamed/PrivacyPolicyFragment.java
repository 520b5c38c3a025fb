/*
 * Inflates a layout holding a WebView and, on N910 devices, switches it to software rendering. It
 * then loads the stored policy address and reports page load failures from the WebViewClient as
 * short toasts.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;

/**
 * Shows the privacy policy page in a WebView with JavaScript enabled. The page address is the
 * bmsSharedPref setting "privacy_url" (default: the vendor's page).
 */
public class PrivacyPolicyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.privacypolicy,container,false);
        if (MainActivity.deviceModel.equalsIgnoreCase("N910")){
            v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        final WebView webview=(WebView)v.findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // Only the overload that takes an error code and a description is overridden. That
        // description becomes the toast text, with the hosting activity as the toast's context.
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(getActivity(),description,Toast.LENGTH_SHORT).show();
            }
        });
        webview.loadUrl(getActivity().getSharedPreferences("bmsSharedPref", Context.MODE_PRIVATE)
                .getString("privacy_url", "https://www.vendor.example/news/privacy-policy"));

        return v;
    }

}
