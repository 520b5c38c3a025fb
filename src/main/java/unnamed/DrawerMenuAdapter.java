/*
 * Adapts a list of DrawerMenuItem objects to the drawer ListView. The count and items come
 * straight from the list, and each row's id is its position. getView inflates drawer_list_item
 * only when no recycled row is given, then sets that row's icon and title from the item at the
 * position.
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

import java.util.ArrayList;

/**
 * Fills MainActivity's drawer list (list_slidermenu) with one row per DrawerMenuItem: icon and title.
 */
public class DrawerMenuAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list is kept as given, not copied, so later changes to it change getCount and
     * getView.
     */
    private final ArrayList<DrawerMenuItem> items;

    public DrawerMenuAdapter(Context context, ArrayList<DrawerMenuItem> items) {
        this.context = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still shows its old icon and title until the two setters below overwrite
        // them, so both must run for every row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.drawer_icon)).setImageResource(items.get(position).getIcon());
        ((TextView) convertView.findViewById(R.id.drawer_title)).setText(items.get(position).getTitle());
        return convertView;
    }
}
