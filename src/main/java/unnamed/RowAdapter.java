package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A list adapter of report rows: one row per item, inflated from the layout the caller passes; each report's
 * adapter fills in its row's texts.
 */
public abstract class RowAdapter<T> extends BaseAdapter {
    public Context context;
    public int resourceId;
    /**
     * The caller's list is kept by reference, so changes to it need notifyDataSetChanged.
     */
    public ArrayList<T> items;

    protected RowAdapter(Context context, int resourceId, ArrayList<T> items) {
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
        // The id is the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Rows are reused, so bind must set every text on each call; otherwise a recycled row
        // keeps another item's values.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(resourceId, parent, false);
        }
        bind(view, position, items.get(position));
        return view;
    }

    /** Fills the row's texts from the item. */
    protected abstract void bind(View row, int position, T item);

    /**
     * The id must name a TextView inside the row, or this throws.
     */
    protected static void text(View row, int id, String value) {
        ((TextView) row.findViewById(id)).setText(value);
    }
}
