/*
 * Binds a list of string-keyed maps to rows of a list view, one row per map, showing the map's
 * "Reason" text and showing the row's image only when its "isChecked" flag is true. getView reuses
 * recycled rows through a ViewHolder stored as the view's tag, so the two child views are looked
 * up once per inflated row. The adapter keeps the caller's list reference, so changes to that list
 * appear on the next getView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.zzb.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AccusationAdapter extends BaseAdapter {

	public Context context;
	public ArrayList<HashMap<String, Object>> items;

	public AccusationAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder ho;
		// Inflates and looks up the child views only when no recycled row is offered; a recycled
		// row already carries its holder as its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_topic_accusation_item, null);
			ho = new ViewHolder();
			ho.setAccountText((TextView) convertView
					.findViewById(R.id.tv_accusation_loginaccount));
			ho.setAccountImage((ImageView) convertView
					.findViewById(R.id.iv_accusation_accountImage));
			convertView.setTag(ho);
		} else {
			ho = (ViewHolder) convertView.getTag();
		}
		ho.setReason( (String) items.get(position).get("Reason"));
		// The cast value is unboxed in the if below, so a map without an "isChecked" entry makes
		// getView throw NullPointerException.
		ho.setChecked((Boolean) items.get(position).get("isChecked"));

		ho.getAccountText().setText(ho.getReason());

		if (ho.getChecked()) {
			ho.getAccountImage().setVisibility(View.VISIBLE);
		} else {
			ho.getAccountImage().setVisibility(View.GONE);
		}
		convertView.setTag(ho);
		return convertView;
	}

	/**
	 * Caches the two child views of one row together with the reason and flag last bound to it.
	 */
	public static class ViewHolder {
		public TextView accountText;
		public ImageView accountImage;
		public String reason;
		public Boolean checked;

		public TextView getAccountText() {
			return accountText;
		}

		public ImageView getAccountImage() {
			return accountImage;
		}

		public String getReason(){return reason;}

		public Boolean getChecked(){return checked;}

		public void setAccountText(TextView accountText) {
			this.accountText = accountText;
		}

		public void setAccountImage(ImageView accountImage) {
			this.accountImage = accountImage;
		}

		public void setReason(String reason) {
			this.reason = reason;
		}

		public void setChecked(Boolean checked) {
			this.checked = checked;
		}
	}


}
