/*
 * Binds payment history records to list rows showing paid date, payment id, mode, amount with a
 * rupee sign, receipt number and remarks. Each row has print and share icons whose clicks pass
 * only the row position to static DetectSession methods, so the handler must look the record up by
 * that index in a list with the same order. On the N910 device model the share icon is hidden.
 */
package com.melnovex.ezybill.androidapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;
import com.melnovex.ezybill.androidapp.complexclasses.Paymenthistorymodel;
import com.melnovex.ezybill.androidapp.utils.DetectSession;
import com.melnovex.ezybill.androidapp.utils.EzyBillConstants;

import java.util.ArrayList;

public class PaymentAdapter extends BaseAdapter {
    Context context;
    ArrayList<Paymenthistorymodel> devices_modelArrayList;
    int resource;
    private LayoutInflater mInflater;

    public PaymentAdapter(Context context, int resource, ArrayList<Paymenthistorymodel> devices_modelArrayList) {
        this.context = context;

        this.resource = resource;
        this.devices_modelArrayList = devices_modelArrayList;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return devices_modelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return devices_modelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Fresh rows inflate row_paymentshist and cache their child views in a ViewHolder tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_paymentshist, null);
            holder = new ViewHolder();
            holder.history_row_invoicedate = (TextView) convertView.findViewById(R.id.history_row_invoicedate);
            holder.history_row_paymentid = (TextView) convertView.findViewById(R.id.history_row_paymentid);
            holder.history_row__paymentmode = (TextView) convertView.findViewById(R.id.history_row__paymentmode);
            holder.history_row_amount = (TextView) convertView.findViewById(R.id.history_row_amount);
            holder.history_row_receiptno = (TextView) convertView.findViewById(R.id.history_row_receiptno);
            holder.history_row_remarks = (TextView) convertView.findViewById(R.id.history_row_remarks);
            holder.printpayhist = (ImageView) convertView.findViewById(R.id.printpayhist);
            holder.sharepayhist = (ImageView) convertView.findViewById(R.id.sharepayhist);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.history_row_invoicedate.setText(devices_modelArrayList.get(position).getPaid_on());
        // Concatenating an empty string makes the id a CharSequence, so setText never reads a
        // number as a string resource id.
        holder.history_row_paymentid.setText(devices_modelArrayList.get(position).getPayment_id()+"");
        holder.history_row__paymentmode.setText(devices_modelArrayList.get(position).getPayment_mode());
        holder.history_row_amount.setText(EzyBillConstants.RUPEES_SIGN+" "+devices_modelArrayList.get(position).getPaid_amount());
        holder.history_row_receiptno.setText(devices_modelArrayList.get(position).getReceipt_no());
        holder.history_row_remarks.setText(devices_modelArrayList.get(position).getRemarks());
        // MainActivity.DeviceModel must not be null here; since it is the same for every row, all
        // rows hide the share icon alike on that model.
        if (MainActivity.DeviceModel.equalsIgnoreCase("N910"))
        {
            holder.sharepayhist.setVisibility(View.INVISIBLE);
        }
        // The listener captures this bind's position and is replaced on each bind, so a recycled
        // row reports its current index.
        holder.printpayhist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Only the position is forwarded; the click view and the record itself are not
                // passed on.
                DetectSession.getPrintInvoiceClickListener(position);

                return;
            }
        });
        holder.sharepayhist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                DetectSession.getShareInvoiceClickListener(position);

                return;
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView history_row_invoicedate, history_row_paymentid, history_row__paymentmode,
                history_row_amount, history_row_receiptno, history_row_remarks;
        ImageView printpayhist,sharepayhist;
    }
}
