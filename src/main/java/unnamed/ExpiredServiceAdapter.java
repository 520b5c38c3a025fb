/*
 * Fills each row with an ExpiredServiceItem's end date and box count, using the layout given to
 * the constructor.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melnovex.ezybill.androidapp.R;

import java.util.List;

/**
 * Rows of the dashboard's expiring-services dialog: the end date and how many boxes' services end
 * on it.
 */
public class ExpiredServiceAdapter extends ArrayAdapter<ExpiredServiceItem> {
    private final int resource;

    public ExpiredServiceAdapter(Context context, int resource, List<ExpiredServiceItem> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only a null convertView inflates a new one.
        // attachToRoot is false because the list view attaches the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        ExpiredServiceItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_expired_date)).setText(item.getService_end_date());
        ((TextView) convertView.findViewById(R.id.tv_expired_count)).setText(item.getStb_count());
        return convertView;
    }
}
