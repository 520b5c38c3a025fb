/*
 * Binds one PaymentTransaction per row. RowAdapter inflates or reuses the row and calls bind,
 * which writes seven texts by view id.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.melnovex.ezybill.androidapp.R;

import java.util.ArrayList;

/**
 * List adapter for the payment-gateway transactions (PgTransactionFragment): one row per
 * transaction, inflated from the layout the caller passes.
 */
public class TransactionAdapter extends RowAdapter<PaymentTransaction> {
    public TransactionAdapter(Context context, int resourceId, ArrayList<PaymentTransaction> items) {
        super(context, resourceId, items);
    }

    @Override
    protected void bind(View row, int position, PaymentTransaction transaction) {
        // The row layout must hold all seven ids, because text casts each lookup to TextView with
        // no null check.
        text(row, R.id.pgtrans_row_paymentid, String.valueOf(transaction.getPaymentId()));
        text(row, R.id.pgtrans_row_date, transaction.getPayDate());
        text(row, R.id.pgtrans_row_transactionno, transaction.getTransactionNo());
        // The amount is shown after the shared currency symbol and a space.
        text(row, R.id.pgtrans_row_amount, AppConstants.currencySymbol + " " + transaction.getAmount());
        text(row, R.id.pgtrans_row_mode, transaction.getMode());
        text(row, R.id.pgtrans_row_status, transaction.getStatus());
        text(row, R.id.pgtrans_row_message, transaction.getResponseMsg());
    }
}
