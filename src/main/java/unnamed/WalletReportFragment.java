/*
 * Shows a list of wallet entries handed over in the fragment's arguments, with their count above
 * it. The list comes from the "lcowalletres" argument and is bound through LcowalletAdapter with
 * the row_lcowallethistory layout; the "fromDate" and "toDate" strings are only kept in fields.
 */
package unnamed;

import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;
import com.melnovex.ezybill.androidapp.adapter.LcowalletAdapter;

import java.util.ArrayList;

public class WalletReportFragment extends Fragment {
    ListView lv_payments;
    ArrayList<WalletEntry> lcowalletmodelArrayList;
    TextView payment_total_counts;
    String dt_fromDt, dt_toDt;

    View v;
    private NetworkInfo.State conn_mobile = MainActivity.networkState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        v = inflater.inflate(R.layout.fragment_lwo_wallet_history, container, false);
        // On the one device model matched here, the inflated view draws with a software layer
        // instead of hardware acceleration; other models keep the default.
        if(MainActivity.deviceModel.equalsIgnoreCase("N910")){
            v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        payment_total_counts = (TextView) v.findViewById(R.id.payment_total_counts);
        lv_payments  = (ListView) v.findViewById(R.id.lv_payments);

        // The fragment must be created with arguments that hold this list, because the count below
        // calls size() on it.
        lcowalletmodelArrayList = getArguments().getParcelableArrayList("lcowalletres");
        dt_fromDt = getArguments().getString("fromDate");
        dt_toDt = getArguments().getString("toDate");
        LcowalletAdapter adapter = new LcowalletAdapter(getActivity(), R.layout.row_lcowallethistory, lcowalletmodelArrayList);
        lv_payments.setAdapter(adapter);
        // Three entries, for example, show "Total Count: 3".
        payment_total_counts.setText("Total Count: " + lcowalletmodelArrayList.size());

        return v;
    }
}
