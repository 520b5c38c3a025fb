/*
 * Builds the reports menu: inflates the layout, switches the view to software rendering on one
 * device model, and wires two buttons that ask the hosting MainActivity to show a report fragment
 * through showFragment(..., true).
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;

public class ReportsFragment extends Fragment {
    View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_reports_frag, container, false);
        // equalsIgnoreCase also matches "n910"; MainActivity.deviceModel must be non-null here, or
        // onCreateView throws a NullPointerException.
        if (MainActivity.deviceModel.equalsIgnoreCase("N910")) {
            rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        LinearLayout collection_btn = rootView.findViewById(R.id.reports_btn_collections);
        collection_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the host to be a MainActivity; any other host makes a click throw
                // ClassCastException.
                MainActivity main = (MainActivity) getActivity();
                PaymentHistoryFragment2 fragment = new PaymentHistoryFragment2();
                Bundle args = new Bundle();
                // The collections screen gets the int argument "fromreport" = 1; the mini
                // collections screen below gets no arguments.
                args.putInt("fromreport", 1);
                main.showFragment(fragment, true);
                fragment.setArguments(args);


            }
        });

        LinearLayout minicollection_btn = rootView.findViewById(R.id.reports_btn_minicollections);
        minicollection_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity main = (MainActivity) getActivity();
                main.showFragment(new MiniDayReportFragment(), true);
            }
        });


        return rootView;
    }
}
