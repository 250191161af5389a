/*
 * Fills one list row per ticket: a status icon picked by the item's status text, the title, and a
 * line that joins the ticket number with the submit date, changed from yyyyMMdd to yyyy-MM-dd.
 * ViewHolder.get may hand back a recycled row. So on each call this code sets the icon, both
 * texts, the divider's visibility and the background again.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.zzb.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class GmListAdapter extends BaseListAdapter<TicketItem> {
	public SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyyMMdd");
	public SimpleDateFormat outputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	public GmListAdapter(Context _context, ArrayList<TicketItem> _items) {super(_context, _items);}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.list_gmlist_item, position);
		TextView tvTitle = (TextView) holder.getView(R.id.tv_gmTitle);
		TextView tvTime = (TextView) holder.getView(R.id.tv_gmIdTime);
		ImageView ivStatus = (ImageView) holder.getView(R.id.iv_gmStatus);
		View vLine = holder.getView(R.id.v_line);
		TicketItem item = items.get(position);
		// Two exact status strings pick the submit and in-progress icons. Any other status, null
		// included, falls to the ok icon, because equals on a constant with a null argument is
		// false.
		if("\u63d0\u4ea4\u6210\u529f".equals(item.getStatus())) {
			ivStatus.setImageBitmap(BitmapUtils.getRawResourceBitmap(context, R.drawable.gm_icon_submit_text));
		} else if("\u6b63\u5728\u5904\u7406\u4e2d".equals(item.getStatus())) {
			ivStatus.setImageBitmap(BitmapUtils.getRawResourceBitmap(context, R.drawable.gm_icon_ing_text));
		}else {
			ivStatus.setImageBitmap(BitmapUtils.getRawResourceBitmap(context, R.drawable.gm_icon_ok_text));
		}
		tvTitle.setText(item.getTitle());
		String tit_str = item.getSubmitDate();
		try {
			// An eight-digit year-month-day value gains dashes. If the value is null or not in
			// that form, parse throws, the trace is printed, and the raw string is shown as it is.
			tit_str = outputDateFormat.format(inputDateFormat.parse(tit_str));
		} catch (Exception e) {e.printStackTrace();}
		
		tvTime.setText("\u5355\u636e\u7f16\u53f7\uff1a"+item.getTicketNo()+
				"  \u63d0\u4ea4\u65f6\u95f4\uff1a"+tit_str);
		// Hidden first because a recycled row may have been the last one before. Only the final
		// position shows the line.
		vLine.setVisibility(View.GONE);
		if(position == items.size()-1) {
			vLine.setVisibility(View.VISIBLE);
		}
		
		holder.getRootView().setBackgroundResource(R.drawable.list_corner_shape);
		return holder.getRootView();
	}
}
