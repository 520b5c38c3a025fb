/*
 * Adapts a list of SelectedPackage to rows. getView reuses a recycled row or inflates the caller's
 * layout, then fills the name, an optional period and the amount with the currency symbol. The
 * position doubles as the item id.
 */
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
 * The packages picked for activation, renewal or deactivation, in the confirmation dialog: name,
 * period (when known) and amount per row.
 */
public class SelectedPackageAdapter extends BaseAdapter {
	private final Context context;
	private final int resource;
	private final ArrayList<SelectedPackage> packages;

	public SelectedPackageAdapter(Context context, int resource, ArrayList<SelectedPackage> packages) {
		this.context = context;
		this.resource = resource;
		this.packages = packages;
	}

	@Override
	public int getCount() {
		return packages.size();
	}

	@Override
	public Object getItem(int position) {
		return packages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old texts and visibility, so every call resets all three texts
		// and the period's visibility.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(resource, parent, false);
		}
		SelectedPackage selectedPackage = packages.get(position);
		((TextView) convertView.findViewById(R.id.tv_showpack_name)).setText(selectedPackage.getName());
		TextView period = (TextView) convertView.findViewById(R.id.tv_showpack_period);
		// The period shows only when both dates are set, as start + " - " + end. If either is null
		// the view is GONE and takes no space in the row.
		if (selectedPackage.getStartDate() != null && selectedPackage.getEndDate() != null) {
			period.setText(selectedPackage.getStartDate() + " - " + selectedPackage.getEndDate());
			period.setVisibility(View.VISIBLE);
		} else {
			period.setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.tv_showpack_amount)).setText(AppConstants.currencySymbol + " " + selectedPackage.getAmount().trim());
		return convertView;
	}
}
