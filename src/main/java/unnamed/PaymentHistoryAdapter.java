/*
 * Fills a payment history list from an ArrayList of PaymentItem. getView inflates row_paymentshist
 * once per new row and caches its child views in a PaymentViewHolder stored as the view's tag. On
 * every bind it writes the payment fields, shows the amount with AppConstants.currencySymbol in
 * front, and connects print and share to ActionRegistry with the row position. On N910 devices the
 * share icon is hidden.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovex.ezybill.androidapp.R;
import com.melnovex.ezybill.androidapp.activities_fragments.MainActivity;

import java.util.ArrayList;

public class PaymentHistoryAdapter
  extends BaseAdapter
{
  public Context context;
  public LayoutInflater inflater;
  public ArrayList<PaymentItem> items;
  public int resourceId;
  
  public PaymentHistoryAdapter(Context paramContext, int paramInt, ArrayList<PaymentItem> paramArrayList)
  {
    this.context = paramContext;
    this.resourceId = paramInt;
    this.items = paramArrayList;
    this.inflater = LayoutInflater.from(paramContext);
  }
  
  @Override
  public int getCount()
  {
    return this.items.size();
  }
  
  @Override
  public Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }
  
  @Override
  public long getItemId(int paramInt)
  {
    // The position doubles as the item id, so ids shift if items are inserted or removed.
    return paramInt;
  }
  
  @Override
  public View getView(final int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    PaymentViewHolder holder;
    if (paramView == null)
    {
      paramView = LayoutInflater.from(this.context).inflate(R.layout.row_paymentshist, null);
      holder = new PaymentViewHolder();
      holder.invoiceDate = ((TextView)paramView.findViewById(R.id.history_row_invoicedate));
      holder.paymentId = ((TextView)paramView.findViewById(R.id.history_row_paymentid));
      holder.paymentMode = ((TextView)paramView.findViewById(R.id.history_row__paymentmode));
      holder.amount = ((TextView)paramView.findViewById(R.id.history_row_amount));
      holder.receiptNo = ((TextView)paramView.findViewById(R.id.history_row_receiptno));
      holder.remarks = ((TextView)paramView.findViewById(R.id.history_row_remarks));
      holder.printButton = ((ImageView)paramView.findViewById(R.id.printpayhist));
      holder.shareButton = ((ImageView)paramView.findViewById(R.id.sharepayhist));
      // Caching the holder as the tag lets recycled rows skip the findViewById lookups below.
      paramView.setTag(holder);
    }
    else
    {
      holder = (PaymentViewHolder)paramView.getTag();
    }
    holder.invoiceDate.setText(this.items.get(paramInt).getInvoiceDate());
    // Concatenating with an empty string renders the payment id as text whatever its numeric type.
    holder.paymentId.setText("" + this.items.get(paramInt).getPaymentId());
    holder.paymentMode.setText(this.items.get(paramInt).getPaymentMode());
    // For example, symbol "$" and amount 250 display as "$ 250".
    holder.amount.setText(AppConstants.currencySymbol + " " + this.items.get(paramInt).getAmount());
    holder.receiptNo.setText(this.items.get(paramInt).getReceiptNo());
    holder.remarks.setText(this.items.get(paramInt).getRemarks());
    // Compared ignoring case; 4 is View.INVISIBLE, so the icon keeps its layout space.
    if (MainActivity.deviceModel.equalsIgnoreCase("N910")) {
      holder.shareButton.setVisibility(4);
    }
    // New listeners are attached on every bind and capture the final position, so a recycled row
    // reports its current position, not the one from its first binding.
    holder.printButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        ActionRegistry.writePrimary(paramInt);
      }
    });
    holder.shareButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        ActionRegistry.writeSecondary(paramInt);
      }
    });
    return paramView;
  }
  
  public class PaymentViewHolder
  {
    public TextView amount;
    public TextView invoiceDate;
    public TextView paymentId;
    public TextView paymentMode;
    public ImageView printButton;
    public TextView receiptNo;
    public TextView remarks;
    public ImageView shareButton;
    
    public PaymentViewHolder() {}
  }
}
