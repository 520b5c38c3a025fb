/*
 * Binds a caller-supplied list of ChannelItem objects to rows inflated from the caller's layout.
 * Each getView call fills one row, reusing a recycled row when the list view offers one, and the
 * row's position doubles as its item id.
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
 * The channels of one package, in the channel dialog of PackageAdapter and PackageListAdapter:
 * name, language and price per row.
 */
public class ChannelListAdapter extends BaseAdapter {
	private final Context context;
	private final int resource;
	private final ArrayList<ChannelItem> channels;

	public ChannelListAdapter(Context context, int resource, ArrayList<ChannelItem> channels) {
		this.context = context;
		this.resource = resource;
		this.channels = channels;
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation runs only when there is no recycled row to reuse. Passing parent with
		// attachToRoot false gives the row the parent's layout params without adding it; the list
		// view attaches it itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(resource, parent, false);
		}
		ChannelItem channel = channels.get(position);
		((TextView) convertView.findViewById(R.id.tv_channel_name)).setText(channel.name);
		((TextView) convertView.findViewById(R.id.tv_channel_language)).setText(channel.language);
		((TextView) convertView.findViewById(R.id.tv_channel_price)).setText(AppConstants.currencySymbol + " " + channel.price);
		return convertView;
	}
}
