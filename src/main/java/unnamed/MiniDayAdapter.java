package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnovex.ezybill.androidapp.R;

import java.util.ArrayList;

/**
 * List adapter for the mini day report (MiniDayReportFragment): one row per payment mode with its
 * count and total, inflated from the layout the caller passes.
 */
public class MiniDayAdapter extends BaseAdapter {
    public Context context;
    public int resourceId;
    public ArrayList<MiniDayItem> items;

    public MiniDayAdapter(Context context, int resourceId, ArrayList<MiniDayItem> items) {
        this.context = context;
        this.resourceId = resourceId;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(resourceId, parent, false);
        }
        MiniDayItem item = items.get(position);
        ((TextView) view.findViewById(R.id.miniday_row_mode)).setText(item.getPaymentMode());
        ((TextView) view.findViewById(R.id.miniday_row_count)).setText(String.valueOf(item.getCount()));
        ((TextView) view.findViewById(R.id.miniday_row_amount)).setText(AppConstants.currencySymbol + " " + String.format("%.2f", item.getTotal()));
        return view;
    }
}
