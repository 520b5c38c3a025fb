package unnamed;

import android.content.Context;
import android.view.View;

import com.melnovex.ezybill.androidapp.R;

import java.util.ArrayList;

/**
 * List adapter for the mini day report (MiniDayReportFragment): one row per payment mode with its
 * count and total, inflated from the layout the caller passes.
 */
public class MiniDayAdapter extends RowAdapter<MiniDayItem> {
    public MiniDayAdapter(Context context, int resourceId, ArrayList<MiniDayItem> items) {
        super(context, resourceId, items);
    }

    @Override
    protected void bind(View row, int position, MiniDayItem item) {
        text(row, R.id.miniday_row_mode, item.getPaymentMode());
        // The count is turned into text first; an int passed straight to a TextView would be taken
        // as a resource id.
        text(row, R.id.miniday_row_count, String.valueOf(item.getCount()));
        // Always two decimals in the default locale's format, so 1234.5 shows as "1234.50" after
        // the symbol and a space.
        text(row, R.id.miniday_row_amount, AppConstants.currencySymbol + " " + String.format("%.2f", item.getTotal()));
    }
}
