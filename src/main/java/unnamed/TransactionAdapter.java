package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnovex.ezybill.androidapp.R;

import java.util.ArrayList;

/**
 * List adapter for the payment-gateway transactions (PgTransactionFragment): one row per
 * transaction, inflated from the layout the caller passes.
 */
public class TransactionAdapter extends BaseAdapter {
    public Context context;
    public int resourceId;
    public ArrayList<PaymentTransaction> items;

    public TransactionAdapter(Context context, int resourceId, ArrayList<PaymentTransaction> items) {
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
        PaymentTransaction transaction = items.get(position);
        ((TextView) view.findViewById(R.id.pgtrans_row_paymentid)).setText(String.valueOf(transaction.getPaymentId()));
        ((TextView) view.findViewById(R.id.pgtrans_row_date)).setText(transaction.getPayDate());
        ((TextView) view.findViewById(R.id.pgtrans_row_transactionno)).setText(transaction.getTransactionNo());
        ((TextView) view.findViewById(R.id.pgtrans_row_amount)).setText(AppConstants.currencySymbol + " " + transaction.getAmount());
        ((TextView) view.findViewById(R.id.pgtrans_row_mode)).setText(transaction.getMode());
        ((TextView) view.findViewById(R.id.pgtrans_row_status)).setText(transaction.getStatus());
        ((TextView) view.findViewById(R.id.pgtrans_row_message)).setText(transaction.getResponseMsg());
        return view;
    }
}
