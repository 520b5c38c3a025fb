/*
 * bind receives one row view and its WalletEntry, and writes nine of the entry's fields into the
 * row's text views through the inherited text helper. Only the credit, debit and balance columns
 * get the currency prefix; the others show the getter's value as it is.
 */
package com.melnovex.ezybill.androidapp.adapter;

import android.content.Context;
import android.view.View;

import com.melnovex.ezybill.androidapp.R;

import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.RowAdapter;
import unnamed.WalletEntry;

/**
 * List adapter for the LCO wallet history rows (WalletReportFragment): one row per wallet entry,
 * inflated from the layout the caller passes.
 */
public class LcowalletAdapter extends RowAdapter<WalletEntry> {
    public LcowalletAdapter(Context context, int resourceId, ArrayList<WalletEntry> items) {
        super(context, resourceId, items);
    }

    @Override
    protected void bind(View row, int position, WalletEntry entry) {
        text(row, R.id.lcowallet_row_date, entry.getDeposit_Date());
        text(row, R.id.lcowallet_row_mode, entry.getPayment_mode());
        // The money values are joined as text, not formatted, so they appear exactly as the
        // getters return them, e.g. "Rs. 500".
        text(row, R.id.lcowallet_row_credit, AppConstants.currencySymbol + " " + entry.getCredit_amount());
        text(row, R.id.lcowallet_row_debit, AppConstants.currencySymbol + " " + entry.getDebit_amount());
        text(row, R.id.lcowallet_row_balance, AppConstants.currencySymbol + " " + entry.getDeposite_amount());
        text(row, R.id.lcowallet_row_transaction, entry.getTransaction_no());
        text(row, R.id.lcowallet_row_receipt, entry.getReceipt_no());
        text(row, R.id.lcowallet_row_remarks, entry.getRemarks());
        text(row, R.id.lcowallet_row_by, entry.getDeposited_By());
    }
}
