package unnamed;

import android.content.Context;
import android.view.View;

import com.melnovex.ezybill.androidapp.R;

import java.util.ArrayList;

/**
 * List adapter for the employee collection report (CollectionReportFragment): one row per employee
 * with the amount collected, inflated from the layout the caller passes.
 */
public class CollectionListAdapter extends RowAdapter<CollectionEntry> {
    public CollectionListAdapter(Context context, int resourceId, ArrayList<CollectionEntry> items) {
        super(context, resourceId, items);
    }

    @Override
    protected void bind(View row, int position, CollectionEntry entry) {
        // Rows are numbered from 1: position 0 shows "1) " and the name.
        text(row, R.id.collection_row_name, (position + 1) + ") " + entry.getName());
        // Two decimals in the default locale, e.g. 1234.5 becomes 1234.50, with a comma in some
        // locales.
        text(row, R.id.collection_row_amount, AppConstants.currencySymbol + " " + String.format("%.2f", entry.getAmount()));
    }
}
