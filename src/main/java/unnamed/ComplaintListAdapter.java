/*
 * Extends ArrayAdapter over ComplaintRecord objects. getItem supplies the record at each position,
 * and getView fills five text views of the row, reusing a recycled row when the list offers one.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melnovex.ezybill.androidapp.R;

import java.util.ArrayList;

/**
 * Rows of a customer's complaint history (ComplaintHistoryFragment): one row of the given layout per
 * complaint, with its ticket number, category, description, date and status.
 */
public class ComplaintListAdapter extends ArrayAdapter<ComplaintRecord> {
    /**
     * Kept so getView can inflate the same layout that was handed to the superclass constructor.
     */
    public int resourceId;

    public ComplaintListAdapter(Context context, int resourceId, ArrayList<ComplaintRecord> complaints) {
        super(context, resourceId, complaints);
        this.resourceId = resourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // attachToRoot false borrows the parent's layout params without adding the row; the list
        // view attaches it.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        }
        // All five fields are set on every call, so a recycled row never keeps the previous
        // complaint's text.
        ComplaintRecord complaint = getItem(position);
        ((TextView) convertView.findViewById(R.id.complainthistory_tv_tktno)).setText(complaint.ticketNumber);
        ((TextView) convertView.findViewById(R.id.complainthistory_tv_category)).setText(complaint.category);
        ((TextView) convertView.findViewById(R.id.complainthistory_tv_description)).setText(complaint.description);
        ((TextView) convertView.findViewById(R.id.complainthistory_tv_date)).setText(complaint.date);
        ((TextView) convertView.findViewById(R.id.complainthistory_tv_status)).setText(complaint.status);
        return convertView;
    }
}
