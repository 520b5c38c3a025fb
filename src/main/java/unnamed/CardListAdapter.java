/*
 * Renders each element of a JSON array of saved cards as a list row that is built in code rather
 * than inflated from a layout. getView builds a row's view tree only when no recycled view is
 * offered, caching its child views in a CardViewHolder stored as the row's tag. On every call it
 * then binds the JSONObject at that position into those views. The logo bitmaps and
 * iconLayoutParams are public fields the caller assigns, and they are read when rows are built or
 * bound, so they should be set before rows are drawn. setSelectedPosition stores one highlighted
 * index, and getView paints that row with a pressed colour and every other row transparent.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.billdesk.sdk.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the saved cards list.
 * Each row shows the card network logo, issuer, card type, customer name,
 * the last digits of the card and its expiry date.
 */
@SuppressLint("RtlHardcoded")
public class CardListAdapter extends BaseAdapter {
	
	/**
	 * Runtime class name, so a subclass reports its own name rather than this one.
	 */
	public final String tag = getClass().getName();
    public Activity activity;
    public JSONArray cards;
    /**
     * Passed to addView for the logo when a row is first built; the constructor does not assign
     * it, so the caller sets it afterwards.
     */
    public LayoutParams iconLayoutParams;
    
    public View.OnTouchListener touchListener = null;
    /**
     * Chosen per row from the cardnetwork field on each bind, so replacing a bitmap shows after
     * the next redraw.
     */
    public Bitmap visaLogo, masterLogo, maestroLogo, amexLogo, dinersLogo, rupayLogo;
    
    /**
     * The array is held by reference, so row count and contents follow later edits to it once the
     * adapter is notified.
     */
    public CardListAdapter(Activity activity, JSONArray cards, View.OnTouchListener touchListener) {
    	this.activity = activity;
    	this.cards = cards;
		this.touchListener = touchListener;
	}

    /**
     * -1 means no row is highlighted; any other value is compared with position in getView.
     */
    public int selectedPosition = -1;
    /**
     * Notifying forces visible rows to rebind, so moving the selection from 2 to 5 repaints row 2
     * transparent and row 5 highlighted.
     */
    public final void setSelectedPosition(int position){
    	selectedPosition = position;
    	notifyDataSetChanged();
    }
    
    @Override
    public final int getCount() {
        return cards.length();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the raw array element, or null when cards.get throws JSONException, for example
        // for a position outside the array.
        Object card = null;
		try {
			card = cards.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return card;
    }
    
    @Override
    public long getItemId(int position) {
       // The position doubles as the row ID.
       return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		CardViewHolder holder = null;
        View row = convertView;
        // The view tree is built only here; a recycled row skips to binding and reads its holder
        // back from the tag.
        if (row == null) {
    		// * - linear layout
    		// @ - relative layout
    		// $ - column layout
    		// The row is horizontal and holds two vertical columns.
    		
        	// * 2
    		LinearLayout mLyt = new LinearLayout(activity);
    		mLyt.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    		mLyt.setOrientation(LinearLayout.HORIZONTAL);
    		// A weight sum of 2, with each column weighted 1 and width 0, splits the row evenly:
    		// logo, issuer and name on the left; type, card end and expiry on the right.
    		mLyt.setWeightSum(2f);

	            // $ 3
	            LinearLayout dCol1Lyt = new LinearLayout(activity);
                dCol1Lyt.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                dCol1Lyt.setId(123654790);	
                dCol1Lyt.setOrientation(LinearLayout.VERTICAL);
	            // The three rows added below each have height 0 and weight 1, so they share this
	            // column's height in thirds.
	            dCol1Lyt.setWeightSum(3);
	            dCol1Lyt.setPadding(10, 10, 0, 10);

	            // $
	            LinearLayout dCol2Lyt = new LinearLayout(activity);
	            dCol2Lyt.setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT, 1));
	            dCol2Lyt.setOrientation(LinearLayout.VERTICAL);
	            dCol2Lyt.setPadding(10, 20, 10, 10);
	            
		            // *
		            LinearLayout card1linrLyt = new LinearLayout(activity);
					card1linrLyt.setGravity(Gravity.CENTER_VERTICAL);
		            card1linrLyt.setLayoutParams( new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
		            
		            // *
	                LinearLayout linrLyt2 = new LinearLayout(activity);
	                linrLyt2.setGravity(Gravity.CENTER_VERTICAL);
	                linrLyt2.setLayoutParams( new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
	                
	                // *
	                LinearLayout linrLyt3 = new LinearLayout(activity);
	                linrLyt3.setGravity(Gravity.CENTER_VERTICAL);
	                linrLyt3.setLayoutParams( new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
	      
	            	// @ 1
	                RelativeLayout.LayoutParams rltLytParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	          		// One params instance is reused for the relative layouts, centring each
	          		// vertically in its parent.
	          		rltLytParams.addRule(RelativeLayout.CENTER_VERTICAL);
	          		
	          		RelativeLayout rLyt1 = new RelativeLayout(activity);
	          		rLyt1.setLayoutParams(rltLytParams);
					
		            // @ 2
	          		RelativeLayout rLyt2 = new RelativeLayout(activity);
		        	rLyt1.setLayoutParams(rltLytParams);
		        	
		        	// @ 3
	          		RelativeLayout rLyt3 = new RelativeLayout(activity);
		        	rLyt3.setLayoutParams(rltLytParams);
		            
		            // Outer vertical wrapper that becomes the returned row, so it carries the tag,
		            // touch listener and background.
		            LinearLayout expiryLinLyt = new LinearLayout(activity);
		            expiryLinLyt.setOrientation(LinearLayout.VERTICAL);
		        
            // -----------------------------------------------------------------------------------------

            holder = new CardViewHolder();
            
            holder.logo = new ImageView(activity);
            holder.issuer = new TextView(activity);
            TextViewStyler.styleTitle(holder.issuer, true, activity);
            
            // getDimension returns pixels, and dividing by density turns that into dp, which is
            // then applied as sp; for example, 24px at density 2 becomes 12sp.
            holder.issuer.setTextSize(TypedValue.COMPLEX_UNIT_SP, activity.getResources().getDimension(R.dimen.quick_pay_bank_size) / activity.getResources().getDisplayMetrics().density);
            holder.issuer.setSingleLine(true);
            holder.issuer.setEllipsize(TextUtils.TruncateAt.END); 
            
            holder.cardType = new TextView(activity);
            holder.cardType.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            holder.cardType.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            TextViewStyler.styleText(holder.cardType, activity);
            holder.cardType.setTextSize(TypedValue.COMPLEX_UNIT_SP, activity.getResources().getDimension(R.dimen.quick_pay_bank_size) / activity.getResources().getDisplayMetrics().density);
            
            holder.customerName = new TextView(activity);
            TextViewStyler.styleText(holder.customerName, activity);
            holder.customerName.setTextSize(TypedValue.COMPLEX_UNIT_SP, activity.getResources().getDimension(R.dimen.quick_pay_bank_size) / activity.getResources().getDisplayMetrics().density);
            holder.customerName.setTextSize(TypedValue.COMPLEX_UNIT_SP, activity.getResources().getDimension(R.dimen.quick_pay_bank_size) / activity.getResources().getDisplayMetrics().density);
            holder.customerName.setSingleLine(true);
            holder.customerName.setEllipsize(TextUtils.TruncateAt.END);
            
            holder.cardEnd = new TextView(activity);
	        holder.cardEnd.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            TextViewStyler.styleText(holder.cardEnd, activity);
            holder.cardEnd.setTextSize(TypedValue.COMPLEX_UNIT_SP, activity.getResources().getDimension(R.dimen.quick_pay_bank_size) / activity.getResources().getDisplayMetrics().density);
            holder.cardEnd.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            holder.expiry = new TextView(activity);
            holder.expiry.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            holder.expiry.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            TextViewStyler.styleText(holder.expiry, activity);
            
            // The logo and issuer share the first third of the left column, with the logo on the
            // left.
            card1linrLyt.addView(holder.logo, iconLayoutParams);
            card1linrLyt.addView(holder.issuer);

            // The spacer fills the middle third of the left column and is never given text.
            holder.spacer = new TextView(activity);
            holder.customerName.setText("");
            linrLyt2.addView(holder.spacer);
            linrLyt3.addView(holder.customerName);
            
            // place issuer   
            dCol1Lyt.addView(card1linrLyt);
            
            // place spacer 
            dCol1Lyt.addView(linrLyt2);
            
            // place customer 
            dCol1Lyt.addView(linrLyt3);
            
            rLyt1.addView(holder.cardType);
            rLyt2.addView(holder.cardEnd);
            rLyt3.addView(holder.expiry);
            
            dCol2Lyt.addView(rLyt1);
            dCol2Lyt.addView(rLyt2);
            dCol2Lyt.addView(rLyt3);
            
            mLyt.addView(dCol1Lyt);
            mLyt.addView(dCol2Lyt);
           
            expiryLinLyt.addView(mLyt);
            // The wrapper, not mLyt, is the row, so the highlight colour set below covers the
            // whole row.
            row = expiryLinLyt;
            
            // The listener is attached only when one was supplied to the constructor.
            if(touchListener!=null)
            {
            	expiryLinLyt.setOnTouchListener(touchListener);
            }
            
            
            // Storing the holder lets later calls that pass this view as convertView skip the
            // build.
            row.setTag(holder);
        } else {
            holder = (CardViewHolder) row.getTag();
        }
        
        try {
        	// Each element is cast to JSONObject, and get throws JSONException for an absent key,
        	// which ends binding at that key and is caught below.
        	JSONObject card = (JSONObject) cards.get(position);
            // A recycled row may have had its logo hidden
            holder.logo.setVisibility(View.VISIBLE);
            // Matching ignores case, so VISA and visa both pick visaLogo; any unmatched network
            // sets the logo to GONE, so the issuer text moves to the left edge.
            if ("visa".equalsIgnoreCase(card.get("cardnetwork").toString())) {
                holder.logo.setImageBitmap(visaLogo);
            } else if ("master".equalsIgnoreCase(card.get("cardnetwork").toString())) {
                holder.logo.setImageBitmap(masterLogo);
            } else if ("maestro".equalsIgnoreCase(card.get("cardnetwork").toString())) {
                holder.logo.setImageBitmap(maestroLogo);
            } else if ("amex".equalsIgnoreCase(card.get("cardnetwork").toString())) {
                holder.logo.setImageBitmap(amexLogo);
            } else if ("diners".equalsIgnoreCase(card.get("cardnetwork").toString())) {
                holder.logo.setImageBitmap(dinersLogo);
            } else if ("rupay".equalsIgnoreCase(card.get("cardnetwork").toString())) {
                holder.logo.setImageBitmap(rupayLogo);
            } else {
                holder.logo.setVisibility(View.GONE);
            }
            
            // The leading space separates the issuer text from the logo beside it.
            holder.issuer.setText(" " + card.get("issuer").toString());
            
            // Only an accounttype of cc, in any case, is labelled Credit Card; every other value
            // shows Debit Card.
            if(card.get("accounttype").toString().equalsIgnoreCase("cc"))
            	holder.cardType.setText("Credit Card");
            else
            	holder.cardType.setText("Debit Card");
        	
            holder.customerName.setText(card.get("customername").toString());
            // The stored card end follows a fixed mask, so a cardend of 1234 displays as ****
            // 1234.
            holder.cardEnd.setText("**** " + card.get("cardend").toString());
            // The expiry string is shown exactly as stored, without parsing.
            holder.expiry.setText("expires on " + card.get("expdate").toString());
        } catch (JSONException e) {
			e.printStackTrace();
		} catch(NumberFormatException nfe) {
			nfe.printStackTrace();
			holder.issuer.setText("testingDate");
		}
        
        // Regardless of row view created or reused, update highlight selection
        if (selectedPosition != -1 && position == selectedPosition) {
        	// The colour is read from resources on each bind, and only the row whose position
        	// equals selectedPosition gets it.
        	int colorPressed = activity.getResources().getColor(R.color.bd_label_bg_clicked);
        	row.setBackgroundColor(colorPressed);
        } else {
			// Resetting to transparent clears a highlight a recycled row may still carry from its
			// previous position.
			row.setBackgroundColor(Color.TRANSPARENT);
        }
          
        return row;
	}

	@Override
	public boolean hasStableIds() {
		// IDs are reported as stable, and here they are the positions returned by getItemId.
		return true;
	}
	
	/**
	 * Holds a row's child views so that binding sets them directly instead of searching the view
	 * tree.
	 */
	public static final class CardViewHolder {
		public ImageView logo;
		public TextView issuer;
		public TextView cardType;
        public TextView customerName;
        public TextView cardEnd;
        public TextView expiry;
        /**
         * Placeholder that keeps the middle third of the left column occupied.
         */
        public TextView spacer;

        public CardViewHolder() {}
	}
}
