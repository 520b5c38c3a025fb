/*
 * Binds a list of complaint records to rows of a list view, reusing row views through a ViewHolder
 * kept in each view's tag. Each row shows ticket number, customer name and status, with a strip
 * colored by status. Touching the go-to icon opens a detail dialog filled from the same record.
 * Tapping update-status builds a Bundle from the record's fields and shows a
 * ComplaintUpdateFragment through the host MainActivity, so the context passed in must be that
 * activity.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;

import java.util.ArrayList;

public class ComplaintListAdapter2 extends BaseAdapter {

    /**
     * Set only when an update-status click fires, by casting context.
     */
    public MainActivity mainActivity;
    public Activity activity;


    public int resourceId;
    /**
     * Backing list, held by reference; getCount, getItem and every listener index into it by the
     * row position.
     */
    public ArrayList<Complaint2> complaints;
    public boolean enabled = true;
    public Context context;
    public LayoutInflater inflater;

    /**
     * The r argument is stored in resourceId, but getView inflates row_opencomplaints whatever r
     * is.
     */
    public ComplaintListAdapter2(Context c, int r,
                                 ArrayList<Complaint2> o) {
        this.context = c;
        this.resourceId = r;
        this.complaints = o;
        inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return complaints.size();
    }

    @Override
    public Object getItem(int i) {
        return complaints.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids follow list order rather than the complaint
        // itself.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A row is inflated only when no recycled view is offered; otherwise the holder stored in
        // its tag gives the child views without new lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.row_opencomplaints, null);
            holder = new ViewHolder();

            holder.ticketNoView = (TextView) convertView.findViewById(R.id.opencomplaints_ticketnum_tv);
            holder.customerNameView = (TextView) convertView.findViewById(R.id.opencomplaints_custname_tv);
            holder.updateStatusView = (TextView) convertView.findViewById(R.id.tv_updatestatus);
            holder.statusView = (TextView) convertView.findViewById(R.id.opencomplaints_status_tv);
            holder.background = (ImageView) convertView.findViewById(R.id.igv_bgclr);
            holder.gotoView = (ImageView) convertView.findViewById(R.id.opencomplaint_goto_box);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // A fresh listener is attached on every bind so that it captures this call's position and
        // holder; a recycled row thus loses the listener bound to its former position.
        holder.gotoView.setOnTouchListener(new View.OnTouchListener() {
            // one dialog per listener, reused on every touch
            public Dialog dialog = new Dialog(context);

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, @SuppressLint("ClickableViewAccessibility") MotionEvent event) {
                // Only the press-down event opens the dialog; false is returned for every event,
                // so the touch is reported as not handled.
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    // The content view is set again on each touch, so the dialog's views are
                    // looked up and refilled from the current record every time.
                    dialog.setContentView(R.layout.opencomplaints_items);
                    ImageView closeDialog = (ImageView) dialog.findViewById(R.id.opencomplaint_goto_cancel);
                    closeDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                        }
                    });
                    // The dialog's views are stored in the row's shared holder, replacing what an
                    // earlier touch left there.
                    holder.detailDesc = (TextView) dialog.findViewById(R.id.opencomplaints_desc);
                    holder.detailCustId = (TextView) dialog.findViewById(R.id.opencomplaints_lcocustid);
                    holder.detailCrf = (TextView) dialog.findViewById(R.id.opencomplaints_crf);
                    holder.detailTicketNo = (TextView)dialog.findViewById(R.id.opencomplaints_ticketnum_tv111);

                    holder.detailCustId.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/gothic_0.TTF"));
                    holder.detailDesc.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/gothic_0.TTF"));
                    holder.detailCrf.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/gothic_0.TTF"));
                    holder.descView = (TextView) dialog.findViewById(R.id.opencomplaints_desc_tv);
                    holder.custIdView = (TextView) dialog.findViewById(R.id.opencomplaints_lcocustid_tv);
                    holder.crfView = (TextView) dialog.findViewById(R.id.opencomplaints_crf_tv);

                    // Example: "Line cut.Complaint Created from Android app" is shown as "Line
                    // cut"; text without that phrase is shown unchanged.
                    String fullString = complaints.get(position).getDescription();
                    String unwantedString = ".Complaint Created from Android app";
                    String finalString = fullString.contains(unwantedString) ? fullString.replace(unwantedString, "") : fullString;
                    holder.descView.setText(finalString);

                    holder.custIdView.setText(complaints.get(position).getLcoCustomerId());
                    holder.crfView.setText(complaints.get(position).getCrf());
                    // Typeface.BOLD is applied as a style over the font loaded from assets.
                    holder.descView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/gothic_0.TTF"),Typeface.BOLD);
                    holder.custIdView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/gothic_0.TTF"),Typeface.BOLD);
                    holder.crfView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/gothic_0.TTF"),Typeface.BOLD);
                    holder.detailTicketNo.setText("Ticket No. " + complaints.get(position).getTicketNumber());
                    holder.detailTicketNo.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/gothic_0.TTF"));
                    dialog.show();
                }
                return false;
            }
        });

        holder.ticketNoView.setText("Ticket No. " + complaints.get(position).getTicketNumber());
        holder.customerNameView.setText("Customer Name - " + complaints.get(position).getCustomerName());
        holder.statusView.setText(complaints.get(position).getStatus());
        // Each call loads the font asset again, so every bind creates three typefaces.
        holder.ticketNoView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/gothic_0.TTF"));
        holder.customerNameView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/gothic_0.TTF"));
        holder.statusView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/gothic_0.TTF"));
        // The status is compared case-insensitively below; a null status throws a
        // NullPointerException at the first comparison.
        final String status = complaints.get(position).getStatus();

        // Example: "RESOLVED" and "assigned" share the first color, and any status not listed,
        // such as "open", falls through to the last branch.
        if(status.equalsIgnoreCase("Assigned") || status.equalsIgnoreCase("resolved")) {
            holder.background.setBackgroundColor(Color.parseColor("#08C889"));
        }
        else if(status.equalsIgnoreCase("inprocess")) {
            holder.background.setBackgroundColor(Color.parseColor("#00BEB7"));
        }
        else if(status.equalsIgnoreCase("onhold")) {
            holder.background.setBackgroundColor(Color.parseColor("#E67E22"));
        }
        else if(status.equalsIgnoreCase("closed")) {
            holder.background.setBackgroundColor(Color.parseColor("#E74C3C"));
        }
        else {
            holder.background.setBackgroundColor(Color.parseColor("#0875C8"));
        }


        // Reattached on each bind for the same reason as the touch listener, so the click reads
        // the current position.
        holder.updateStatusView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Throws ClassCastException unless the adapter was built with a MainActivity as
                // its context.
                activity = (Activity) context;
                mainActivity = (MainActivity) activity;
                Fragment fragment = new ComplaintUpdateFragment();
                Bundle bundle = new Bundle();

                bundle.putString("custName", complaints.get(position).getCustomerName());
                bundle.putString("complaint", complaints.get(position).getComplaint());
                bundle.putString("status", complaints.get(position).getStatus());

                // Both ids arrive as strings; parseInt throws NumberFormatException if either is
                // null or not a decimal integer, and the fragment is then never shown.
                bundle.putInt("altCustId", Integer.parseInt(complaints.get(position).getAltCustomerId()));

                bundle.putInt("complaintId", Integer.parseInt(complaints.get(position).getComplaintId()));

                bundle.putString("ticketNumber", complaints.get(position).getTicketNumber());
                bundle.putString("assigned_name", complaints.get(position).getAssignedName());
                // A missing assigned employee is sent as 0, while a present but non-numeric id
                // still throws.
                if(complaints.get(position).getAssignedEmployeeId()==null) {
                    bundle.putInt("assigned_employee_id", 0);
                }else {
                    bundle.putInt("assigned_employee_id", Integer.parseInt(complaints.get(position).getAssignedEmployeeId()));
                }
                mainActivity.showFragment(fragment, true);
                fragment.setArguments(bundle);

            }
        });

        return convertView;
    }

    /**
     * Caches a row's views; the detail and dialog fields are filled only by the touch listener and
     * refer to the dialog's views, not the row's.
     */
    public class ViewHolder {
        public TextView ticketNoView;
        public TextView customerNameView;
        public TextView statusView;
        public TextView updateStatusView;
        public TextView detailDesc;
        public TextView detailCrf;
        public TextView detailCustId;
        public TextView detailTicketNo;
        public ImageView gotoView;
        public ImageView background;
        public TextView descView;
        public TextView custIdView;
        public TextView crfView;
    }
}
