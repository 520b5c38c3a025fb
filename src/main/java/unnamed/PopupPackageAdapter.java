/*
 * Inflates one row for each entry of the list it was given, using the layout id passed in, and
 * fills two text views in each row from that entry.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnovex.ezybill.androidapp.R;

import java.util.ArrayList;

/**
 * The box's earlier (deactivated or expired) services, in PackageActivationFragment's pop-up: name
 * and period per row.
 */
public class PopupPackageAdapter extends RecyclerView.Adapter<PopupPackageAdapter.Holder> {
	private final Context context;
	private final int resource;
	/**
	 * The adapter keeps the caller's list itself rather than a copy, so if the caller changes the
	 * list it must notify the adapter.
	 */
	private final ArrayList<DeactivatedService> services;

	public PopupPackageAdapter(Context context, int resource, ArrayList<DeactivatedService> services) {
		this.context = context;
		this.resource = resource;
		this.services = services;
	}

	public static class Holder extends RecyclerView.ViewHolder {
		final TextView name;
		final TextView period;

		Holder(View view) {
			super(view);
			// The layout passed as resource must contain tv_pop_packname and tv_pop_period;
			// without them these fields are null and binding throws.
			name = (TextView) view.findViewById(R.id.tv_pop_packname);
			period = (TextView) view.findViewById(R.id.tv_pop_period);
		}
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(context).inflate(resource, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		DeactivatedService service = services.get(position);
		holder.name.setText(service.productName);
		// Joins the start and end dates with " - "; a missing date shows as the text null.
		holder.period.setText(service.serviceStartDate + " - " + service.serviceEndDate);
	}

	@Override
	public int getItemCount() {
		return services.size();
	}
}
