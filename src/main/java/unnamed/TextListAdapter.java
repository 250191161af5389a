/*
 * Shows a list of strings as popup rows, each with a check box and a text line, and recycles row
 * views through a ViewHolder kept in the view's tag. The ListDataBean decides whether check boxes
 * show, which row is selected, and whether recharge-point rows get an orange tail.
 */
package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.ListDataBean;

import java.util.List;

public class TextListAdapter extends BaseAdapter {

    public Context context;
    public List<String> items;
    public ListDataBean listData;

    public TextListAdapter(Context context, List<String> items, ListDataBean listData) {
        super();
        this.context = context;
        this.items = items;
        this.listData = listData;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // The id is simply the position, so it changes when items are inserted or removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            //优化
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_chat_friendlist_pop_adapter, null);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_check);
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Resets the check box and colour on every bind, because a recycled row still holds the
        // previous row's checked state and orange text.
        holder.checkBox.setVisibility(View.GONE);
        holder.checkBox.setChecked(false);
        holder.textView.setTextColor(context.getResources().getColor(R.color.new_color_light));

        String item = items.get(position);

        // Only on page 3 and for rows containing that phrase, the characters from offset 5 to the
        // end turn orange. For "ABCDE99", only "99" is coloured.
        if (listData.getFromPage() == 3 && item.contains("充值点数")) {
            SpannableStringBuilder builder = new SpannableStringBuilder(item);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.new_color_orange));
            builder.setSpan(redSpan, 5, item.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.textView.setText(builder);
        } else {
            holder.textView.setText(item);
        }

        if (listData.getbHaveSelect()) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // Only the row equal to getnCurItem is checked and turns orange. A value that matches
            // no position, such as -1, leaves every row unchecked.
            if (position == listData.getnCurItem()) {
                holder.checkBox.setChecked(true);
                holder.textView.setTextColor(context.getResources().getColor(R.color.new_color_orange));
            }
        }

        return convertView;
    }

    public static class ViewHolder {
        public CheckBox checkBox;
        public TextView textView;
    }

}
