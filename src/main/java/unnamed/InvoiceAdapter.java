/*
 * Fills a list of invoice rows from an ArrayList of InvoiceDetails. getView inflates row_invoice
 * once per new row and caches its child views in an InvoiceViewHolder stored as the view's tag.
 * Each time a view is bound or recycled, it writes the invoice fields into that holder, prefixing
 * amounts with AppConstants.currencySymbol. The print and share icons report the row position to
 * ActionRegistry.writePrimary and ActionRegistry.writeSecondary. On devices whose model is N910
 * the share icon is hidden.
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

public class InvoiceAdapter
  extends BaseAdapter
{
  public Context context;
  /**
   * Shared by all rows rather than kept per item, so its value carries over from whichever row was
   * bound last.
   */
  public String detailText = null;
  public LayoutInflater inflater;
  public ArrayList<InvoiceDetails> items;
  public int resourceId;
  
  public InvoiceAdapter(Context paramContext, int paramInt, ArrayList<InvoiceDetails> paramArrayList)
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
    // The position doubles as the item id, so ids are not stable if the list is reordered.
    return paramInt;
  }
  
  @Override
  public View getView(final int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    InvoiceViewHolder holder;
    if (paramView == null)
    {
      paramView = LayoutInflater.from(this.context).inflate(R.layout.row_invoice, null);
      holder = new InvoiceViewHolder();
      holder.bills = ((TextView)paramView.findViewById(R.id.invoice_itemlist_bills));
      holder.invoiceNumber = ((TextView)paramView.findViewById(R.id.invoice_itemlist_invoicenumber));
      holder.invoiceDate = ((TextView)paramView.findViewById(R.id.invoice_itemlist_invoicedate));
      holder.packageName = ((TextView)paramView.findViewById(R.id.invoice_itemlist_package));
      holder.dueDate = ((TextView)paramView.findViewById(R.id.invoice_itemlist_duedate));
      holder.basePrice = ((TextView)paramView.findViewById(R.id.invoice_itemlist_baseprice));
      holder.setupPrice = ((TextView)paramView.findViewById(R.id.invoice_itemlist_setupprice));
      holder.taxAmount = ((TextView)paramView.findViewById(R.id.invoice_itemlist_tax_amount));
      holder.pendingAmount = ((TextView)paramView.findViewById(R.id.invoice_itemlist_pending_amount));
      holder.discountAmount = ((TextView)paramView.findViewById(R.id.invoice_itemlist_discount_amount));
      holder.totalAmount = ((TextView)paramView.findViewById(R.id.invoice_itemlist_totalamount));
      holder.printButton = ((ImageView)paramView.findViewById(R.id.printInvoice));
      holder.shareButton = ((ImageView)paramView.findViewById(R.id.shareInvoice));
      // Storing the holder as the tag lets recycled views skip the findViewById lookups in the
      // else branch below.
      paramView.setTag(holder);
    }
    else
    {
      holder = (InvoiceViewHolder)paramView.getTag();
    }
    // A record count of 0 maps to "No" and 1 maps to "Yes". Any other count keeps the previous
    // value: binding a row with count 0 and then a row with count 2 shows "No" on both, and before
    // any match the field is null.
    if (this.items.get(paramInt).getRecordCount() == 0) {
      this.detailText = "No";
    }
    if (this.items.get(paramInt).getRecordCount() == 1) {
      this.detailText = "Yes";
    }
    holder.bills.setText(this.detailText);
    // The empty-string concatenation turns the billing id into text, whatever its numeric type.
    holder.invoiceNumber.setText("" + this.items.get(paramInt).getBillingId());
    holder.invoiceDate.setText(this.items.get(paramInt).getBillDate());
    holder.packageName.setText(this.items.get(paramInt).getPname());
    holder.dueDate.setText(this.items.get(paramInt).getDueDate());
    // Each amount is shown as the symbol, a space and the value; for example, symbol "$" and base
    // price 100 give "$ 100".
    holder.basePrice.setText(AppConstants.currencySymbol + " " + this.items.get(paramInt).getBasePrice());
    holder.setupPrice.setText(AppConstants.currencySymbol + " " + this.items.get(paramInt).getSetupPrice());
    holder.taxAmount.setText(AppConstants.currencySymbol + " " + this.items.get(paramInt).getTaxAmount());
    holder.pendingAmount.setText(AppConstants.currencySymbol + " " + this.items.get(paramInt).getPendingAmount());
    holder.discountAmount.setText(AppConstants.currencySymbol + " " + this.items.get(paramInt).getDiscountAmount());
    holder.totalAmount.setText(AppConstants.currencySymbol + " " + this.items.get(paramInt).getTotalAmount());
    if (MainActivity.deviceModel.equalsIgnoreCase("N910")) {
      // 4 is View.INVISIBLE, so the icon keeps its space in the row layout instead of collapsing.
      holder.shareButton.setVisibility(4);
    }
    // Listeners are replaced on every bind and capture the final paramInt, so a recycled view
    // reports the position it was most recently bound to.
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
  
  public class InvoiceViewHolder
  {
    public TextView dueDate;
    public TextView basePrice;
    public TextView totalAmount;
    public TextView setupPrice;
    public TextView taxAmount;
    public TextView pendingAmount;
    public TextView discountAmount;
    public TextView bills;
    public TextView detailLabel;
    public TextView invoiceNumber;
    public TextView invoiceDate;
    public TextView packageName;
    public ImageView printButton;
    public ImageView shareButton;
    
    public InvoiceViewHolder() {}
  }
}
