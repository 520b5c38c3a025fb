/*
 * Inflates the about layout and fills two text views: the app name from the string resources, and
 * the version name from the installed package's PackageInfo. The version is passed into the
 * about_version format string.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.R;

/**
 * The menu's "About Us" screen: the app's name and installed version.
 */
public class AboutUsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_about_us, container, false);
        ((TextView) v.findViewById(R.id.tv_about_app)).setText(R.string.app_name);
        // Stays empty when the package lookup throws, so the version line is still shown, only
        // without a number.
        String version = "";
        try {
            version = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) v.findViewById(R.id.tv_about_version)).setText(getString(R.string.about_version, version));
        return v;
    }
}
