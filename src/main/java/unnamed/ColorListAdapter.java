/*
 * Binds a list of strings to rows and marks the row at selectedPosition. With highlightEnabled,
 * the selected row gets orange text and every row shows its divider. Without it, the divider is
 * hidden, text stays light, and the selected row gets a white background while the others get a
 * grey one.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.zzb.R;

import java.util.List;

public class ColorListAdapter extends BaseListAdapter {
    /**
     * This is the row index compared against each position in getView; it is a plain field, so the
     * caller decides when rows are redrawn after it changes.
     */
    public int selectedPosition;
    /**
     * Chooses between the two marking styles: text colour with divider, or background colour
     * without divider.
     */
    public boolean highlightEnabled = false;

    public ColorListAdapter(Context context, List items, int position, boolean enabled) {
        super(context, items);
        this.selectedPosition = position;
        this.highlightEnabled = enabled;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, R.layout.popadapter_gamefriends, position);
        RelativeLayout layout = (RelativeLayout) viewHolder.getView(R.id.adapter_root);
        TextView text = (TextView) viewHolder.getView(R.id.item_text);
        TextView liner = (TextView) viewHolder.getView(R.id.item_liner);
        if (highlightEnabled && position == selectedPosition) {
            text.setTextColor(context.getResources().getColor(R.color.new_color_orange));
        } else {
            text.setTextColor(context.getResources().getColor(R.color.new_color_light));
        }
        if (highlightEnabled) {
            liner.setVisibility(View.VISIBLE);
        } else {
            liner.setVisibility(View.GONE);
            // The background is set only in this branch; with highlight enabled, getView leaves
            // the row background as the layout has it.
            if (position == selectedPosition) {
                layout.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else if (position != selectedPosition) {
                layout.setBackgroundColor(context.getResources().getColor(R.color.bg_f4f5f6));
            }
        }
        // Each item is cast to String, so the list passed in must hold only strings.
        text.setText((String) items.get(position));

        return viewHolder.getRootView();
    }

}
