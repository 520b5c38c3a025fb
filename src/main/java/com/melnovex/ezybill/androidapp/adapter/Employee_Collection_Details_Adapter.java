/*
 * Binds ReportEntry items to RecyclerView rows. onCreateViewHolder inflates the layout id given to
 * the constructor and caches its four text views in a RowHolder; onBindViewHolder fills them from
 * the entry at that position. The list is kept by reference, so later changes the caller makes to
 * it show up in the count and rows once the adapter is notified.
 */
package com.melnovex.ezybill.androidapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnovex.ezybill.androidapp.R;

import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.ReportEntry;

/**
 * RecyclerView adapter for one employee's customer-level collections (EmployeeCollectionFragment):
 * customer, amount, date and mode per row, inflated from the layout the caller passes.
 */
public class Employee_Collection_Details_Adapter extends RecyclerView.Adapter<Employee_Collection_Details_Adapter.RowHolder> {
    public Context context;
    public int resourceId;
    public ArrayList<ReportEntry> items;

    public Employee_Collection_Details_Adapter(Context context, int resourceId, ArrayList<ReportEntry> items) {
        this.context = context;
        this.resourceId = resourceId;
        this.items = items;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
        // only so the layout params are resolved against it.
        return new RowHolder(LayoutInflater.from(context).inflate(resourceId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        ReportEntry entry = items.get(position);
        holder.name.setText(entry.getCustomerName());
        // Two decimals in the device's default locale: an amount of 1250.5 shows as "Rs. 1250.50",
        // and some locales use a comma as the decimal mark.
        holder.amount.setText(AppConstants.currencySymbol + " " + String.format("%.2f", entry.getAmount()));
        holder.date.setText(entry.getDate());
        holder.mode.setText(entry.getMode());
    }

    @Override
    public int getItemCount() {
        // items must not be null; its size is the row count.
        return items.size();
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        /**
         * The row layout must contain all four ids; findViewById returns null for a missing one,
         * and setText in onBindViewHolder would then throw NullPointerException.
         */
        public TextView name, amount, date, mode;

        public RowHolder(View row) {
            super(row);
            name = row.findViewById(R.id.empcoll_row_name);
            amount = row.findViewById(R.id.empcoll_row_amount);
            date = row.findViewById(R.id.empcoll_row_date);
            mode = row.findViewById(R.id.empcoll_row_mode);
        }
    }
}
