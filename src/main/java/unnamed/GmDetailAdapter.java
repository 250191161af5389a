/*
 * Builds rows for a list of string maps. Each row shows a time, a status text, a status icon, a
 * note and a connecting line. Values are looked up with keys read from string resources. The time
 * is reformatted, and the note is rendered as HTML with clickable links. The status icon depends
 * on how far the row is from the end of the list.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.zzb.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

@SuppressLint("SimpleDateFormat")
public class GmDetailAdapter extends BaseListAdapter<HashMap<String, String>> {
    /**
     * Despite its name, this format parses the stored time in yyyyMMdd HH:mm form. The next format
     * writes it back with dashes. Both formats have minute precision.
     */
    public SimpleDateFormat mSimpleDateFormatToSecond = new SimpleDateFormat("yyyyMMdd HH:mm");
    public SimpleDateFormat mSimpleDateFormatToMinutes = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public GmDetailAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ViewHolder.get reuses convertView when possible. Every branch below therefore sets the
        // line visibility, icon and note explicitly, so values from a recycled row do not carry
        // over.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.list_gmdetail_item, position);
        TextView tv_gmDetailTime = (TextView) holder.getView(R.id.tv_gmDetailTime);
        TextView tv_gmDetailStatus = (TextView) holder.getView(R.id.tv_gmDetailStatus);
        ImageView iv_gmDetailStatus = (ImageView) holder.getView(R.id.iv_gmDetailStatus);
        TextView tv_gmDetailNote = (TextView) holder.getView(R.id.tv_gmDetailNote);
        View line = holder.getView(R.id.iv_gmLine);
        // Only the last three rows get icons. With 5 items, position 4 gets gm_icon_submit and
        // hides the line, position 3 gets gm_icon_ing, position 2 gets gm_icon_ok, and positions 0
        // and 1 get no icon. With 1 item, position 0 matches only the first branch.
        if (position == getCount() - 1) {
            line.setVisibility(View.GONE);
            iv_gmDetailStatus.setImageResource(R.drawable.gm_icon_submit);

        } else if (position == getCount() - 2) {
            line.setVisibility(View.VISIBLE);
            iv_gmDetailStatus.setImageResource(R.drawable.gm_icon_ing);
        } else if (position == getCount() - 3) {
            line.setVisibility(View.VISIBLE);
            iv_gmDetailStatus.setImageResource(R.drawable.gm_icon_ok);
        } else {
            line.setVisibility(View.VISIBLE);
            iv_gmDetailStatus.setImageDrawable(null);
        }
        // The map keys are not literals. They come from string resources, so the data must be
        // stored under the same resource text.
        String time = items.get(position).get(context.getResources().getString(R.string.StrListItemName));
        if (!AppUtils.isBlank(time)) {
            // If parsing fails, the stack trace is printed and the raw stored string is shown
            // unchanged.
            try {
                Date date = mSimpleDateFormatToSecond.parse(time);
                time = mSimpleDateFormatToMinutes.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tv_gmDetailTime.setText(time);
        tv_gmDetailStatus.setText(items.get(position).get(context.getResources().getString(R.string.StrListItemName2)));
        String note = items.get(position).get(context.getResources().getString(R.string.StrListItemName3));
        // The note is interpreted as HTML, and LinkMovementMethod makes its links clickable. A
        // blank note clears the text so a recycled row does not keep an old note.
        if (!AppUtils.isBlank(note)) {
            tv_gmDetailNote.setText(Html.fromHtml(note));
            tv_gmDetailNote.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            tv_gmDetailNote.setText("");
        }
        // The background is set on every bind, whatever the position.
        holder.getRootView().setBackgroundResource(R.drawable.list_corner_shape);
        return holder.getRootView();
    }


}
