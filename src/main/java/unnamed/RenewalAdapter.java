/*
 * Shows renewal packages as rows with name, base price and a checkbox, and records ticks for the
 * caller to read later. A click updates the ServicePackage2 through the checkbox tag and the
 * captured position, and also flips the matching entry of the flag array that getSelectedFlags
 * returns. The array is sized once in the constructor, so the list must not grow afterwards or a
 * click on a new row would index past its end.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melnovex.ezybill.androidapp.R;

import java.util.ArrayList;

    /**
     * List adapter for renewal packages with a checkbox per row; selection is kept both in each
     * ServicePackage2 and in a position-indexed flag array.
     */
    public class RenewalAdapter extends BaseAdapter {
        Context context;

        private boolean[] isSelected;
        int resource;
        ArrayList<ServicePackage2> devices_modelArrayList;
        private LayoutInflater mInflater;

        public RenewalAdapter(Context context, int resource,ArrayList<ServicePackage2> devices_modelArrayList) {
            this.context = context;
            this.resource = resource;
            this.devices_modelArrayList = devices_modelArrayList;
            mInflater = LayoutInflater.from(context);
            // All flags start false, whatever each package's own selected value is.
            isSelected = new boolean[devices_modelArrayList.size()];
        }

        public boolean[] getSelectedFlags()
        {
            return isSelected;
        }

        @Override
        public int getCount() {
            return devices_modelArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return devices_modelArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                // Child views are found only when a row is first inflated; recycled rows take the
                // holder from the view tag.
                convertView = LayoutInflater.from(context).inflate(R.layout.row_renewal, null);
                holder = new ViewHolder();
                holder.tv_packname = (TextView) convertView.findViewById(R.id.tv_packname);
                holder.tv_packbaseprice = (TextView) convertView.findViewById(R.id.tv_packbaseprice);
                holder.row_list_checkbox_image = (CheckBox) convertView.findViewById(R.id.row_list_checkbox_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_packbaseprice.setText(devices_modelArrayList.get(position).getBasePrice());
            holder.tv_packname.setText(devices_modelArrayList.get(position).getPname());
            // The checkbox state comes from the model so recycled rows show the right tick, and
            // the tag lets the listener reach that model.
            holder.row_list_checkbox_image.setChecked(devices_modelArrayList.get(position).isSelected());
            holder.row_list_checkbox_image.setTag(devices_modelArrayList.get(position));

            holder.row_list_checkbox_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    ServicePackage2 contact = (ServicePackage2) cb.getTag();

                    contact.setSelected(cb.isChecked());
                    devices_modelArrayList.get(position).setSelected(cb.isChecked());
                    // The flag toggles on every click instead of copying isChecked, so it records
                    // whether the row was clicked an odd number of times; it equals the checkbox
                    // state when the package started unselected.
                    isSelected[position] = !isSelected[position];
                    Log.e("checkedItems", "checkedName "+devices_modelArrayList.get(position).getPname());
                    Log.e("checkedItems", "checkedPackageID "+ devices_modelArrayList.get(position).getCustomerServiceId());
                    Log.e("checkedItems", "checkedPrice "+devices_modelArrayList.get(position).getBasePrice());

                }
            });
            return convertView;
        }
        private class ViewHolder {
            TextView tv_packname, tv_packbaseprice;
            CheckBox row_list_checkbox_image;
        }
    }
