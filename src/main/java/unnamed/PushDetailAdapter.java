/*
 * Feeds a list view from a list of maps, showing two String values per row. The keys are the text
 * of two string resources. Rows are inflated once and then reused, with an ItemHolder kept as each
 * view's tag.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraro.zzb.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PushDetailAdapter extends BaseAdapter {
	public Activity activity;
	public ArrayList<HashMap<String, Object>> items;

	public class ItemHolder {
		public TextView titleView;
		public TextView detailView;
	}

	public PushDetailAdapter(Activity activity, ArrayList<HashMap<String, Object>> list) {
		this.activity = activity;
		this.items = list;
	}

	/**
	 * Clears the list the caller passed in, not a copy, and then sets items to null. After this
	 * the adapter must not be asked for rows, because getCount and getView read items.
	 */
	public void clearItems() {
		if (items != null) {
			items.clear();
			items = null;
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the row's map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		if (convertView == null) {
			// Inflated with a null parent, so the row root's layout params are not applied.
			convertView = LayoutInflater.from(activity).inflate(R.layout.layout_pushdetail, null);
			holder = new ItemHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.detail_title);
			holder.detailView = (TextView) convertView.findViewById(R.id.detail_detail);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		// Each key is the resource text for the current locale. A missing key gives null, and a
		// value that is not a String makes the cast throw.
		holder.titleView.setText((String) items.get(position).get(activity.getResources().getString(R.string.StrListItemName)));
		holder.detailView.setText((String) items.get(position).get(activity.getResources().getString(R.string.StrListItemName2)));
		return convertView;
	}
}
