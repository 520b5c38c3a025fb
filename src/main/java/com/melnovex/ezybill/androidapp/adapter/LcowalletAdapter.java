package com.melnovex.ezybill.androidapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnovex.ezybill.androidapp.R;

import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.WalletEntry;

/**
 * List adapter for the LCO wallet history rows (WalletReportFragment): one row per wallet entry,
 * inflated from the layout the caller passes.
 */
public class LcowalletAdapter extends BaseAdapter {
    public Context context;
    public int resourceId;
    public ArrayList<WalletEntry> items;

    public LcowalletAdapter(Context context, int resourceId, ArrayList<WalletEntry> items) {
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
        WalletEntry entry = items.get(position);
        text(view, R.id.lcowallet_row_date, entry.getDeposit_Date());
        text(view, R.id.lcowallet_row_mode, entry.getPayment_mode());
        text(view, R.id.lcowallet_row_credit, AppConstants.currencySymbol + " " + entry.getCredit_amount());
        text(view, R.id.lcowallet_row_debit, AppConstants.currencySymbol + " " + entry.getDebit_amount());
        text(view, R.id.lcowallet_row_balance, AppConstants.currencySymbol + " " + entry.getDeposite_amount());
        text(view, R.id.lcowallet_row_transaction, entry.getTransaction_no());
        text(view, R.id.lcowallet_row_receipt, entry.getReceipt_no());
        text(view, R.id.lcowallet_row_remarks, entry.getRemarks());
        text(view, R.id.lcowallet_row_by, entry.getDeposited_By());
        return view;
    }

    private static void text(View row, int id, String value) {
        ((TextView) row.findViewById(id)).setText(value);
    }
}
