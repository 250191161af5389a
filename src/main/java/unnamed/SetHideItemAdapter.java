/*
 * Binds each map in the list to one settings row: two text lines, an optional note, and a
 * right-hand switch icon. Clicks on the icon go to an ItemClickListener created for that row's
 * position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.zzb.R;

import java.util.List;
import java.util.Map;

public class SetHideItemAdapter extends BaseListAdapter<Map<String, String>> {

    public SetHideItemAdapter(Context context, List<Map<String, String>> items) {
        super(context, items);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView,
                parent, R.layout.layout_sethideitem, position);
        ImageView set_rightIcon = (ImageView) holder
                .getView(R.id.set_rightIcon);
        TextView tvNoteUp = (TextView) holder.getView(R.id.tv_noteUp);
        TextView tvNoteDown = (TextView) holder.getView(R.id.tv_noteDown);
        TextView tvNote = (TextView) holder.getView(R.id.tv_note);
        // 填充属性
        Map<String, String> item = items.get(position);
        // Each row reads the keys TEXTNOTE, TEXTUP, TEXTDOWN and RIGHT, and a missing key gives
        // null from the map.
        String note = item.get("TEXTNOTE");

        // Visibility is set in both branches, so a row view that is reused never keeps a note
        // shown for an earlier position.
        if (AppUtils.isNotBlank(note)) {
            tvNote.setVisibility(View.VISIBLE);
            tvNote.setText(note);
        } else {
            tvNote.setVisibility(View.GONE);
        }

        tvNoteUp.setText(item.get("TEXTUP"));
        tvNoteDown.setText(item.get("TEXTDOWN"));
        String image = item.get("RIGHT");
        // Only "ON" and "OFF" set an image. Any other value, including null, leaves whatever image
        // the row view already had, which for a reused view is the previous row's.
        if ("ON".equals(image)) {
            set_rightIcon.setImageResource(R.drawable.push_switch_on);
        } else if ("OFF".equals(image)) {
            set_rightIcon.setImageResource(R.drawable.push_switch_off);
        }
        // A new listener is made on every bind, so it carries the current position rather than the
        // one the view was first bound to.
        set_rightIcon.setOnClickListener(new ItemClickListener(position));
        return holder.getRootView();
    }

}
