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
 * List adapter for the employee collection report (CollectionReportFragment): one row per employee
 * with the amount collected, inflated from the layout the caller passes.
 */
public class CollectionListAdapter extends BaseAdapter {
    public Context context;
    public int resourceId;
    public ArrayList<CollectionEntry> items;

    public CollectionListAdapter(Context context, int resourceId, ArrayList<CollectionEntry> items) {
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
        CollectionEntry entry = items.get(position);
        ((TextView) view.findViewById(R.id.collection_row_name)).setText((position + 1) + ") " + entry.getName());
        ((TextView) view.findViewById(R.id.collection_row_amount)).setText(AppConstants.currencySymbol + " " + String.format("%.2f", entry.getAmount()));
        return view;
    }
}
