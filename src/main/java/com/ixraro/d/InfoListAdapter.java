/*
 * Builds each setting row in code as a horizontal LinearLayout and fills it from a Map per
 * position, with every key read from a string resource. New rows get an ItemViewHolder as their
 * tag and recycled rows reuse it, so the views are created once and only their content is set on
 * each call. Subclasses decide through showArrow what a row without an end image shows.
 */
package com.ixraro.d;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.zzb.R;

import unnamed.ListItemsAdapter;

import java.util.List;
import java.util.Map;

/**
 * Rows of setting switches: maps with the icon (StrListImag), the title (StrListItemName), an
 * optional second text (StrListItemName2) and the end image (StrListImagEnd, e.g. the switch).
 */
public class InfoListAdapter extends ListItemsAdapter<Object> {

    /**
     * Text size in pixels for both texts; 0 or less keeps the TextView default.
     */
    public final float textSize;

    public InfoListAdapter(Context context, List<?> items, float textSize) {
        super(context, (List<Object>) items);
        this.textSize = textSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            // 12 dp in pixels, for example 24 at density 2.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            holder = new ItemViewHolder();
            holder.iconView = new ImageView(context);
            row.addView(holder.iconView);
            holder.titleView = new TextView(context);
            holder.titleView.setPadding(pad, 0, 0, 0);
            // Width 0 with weight 1 lets the title take the room left by the icon, the second text
            // and the end image.
            row.addView(holder.titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            holder.subTitleView = new TextView(context);
            row.addView(holder.subTitleView);
            holder.switchView = new ImageView(context);
            row.addView(holder.switchView);
            if (textSize > 0) {
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                holder.subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        Map<?, ?> item = (Map<?, ?>) items.get(position);
        Object icon = item.get(context.getString(R.string.StrListImag));
        // Only an Integer is taken as an icon resource; any other value or a missing key hides the
        // icon.
        holder.iconView.setVisibility(icon instanceof Integer ? View.VISIBLE : View.GONE);
        if (icon instanceof Integer) {
            holder.iconView.setImageResource((Integer) icon);
        }
        Object title = item.get(context.getString(R.string.StrListItemName));
        // A missing title shows empty text, so a recycled row never keeps the previous row's text.
        holder.titleView.setText(title == null ? "" : String.valueOf(title));
        Object sub = item.get(context.getString(R.string.StrListItemName2));
        holder.subTitleView.setText(sub == null ? "" : String.valueOf(sub));
        Object end = item.get(context.getString(R.string.StrListImagEnd));
        // An Integer end value is set as the background of the end image.
        if (end instanceof Integer) {
            holder.switchView.setVisibility(View.VISIBLE);
            holder.switchView.setBackgroundResource((Integer) end);
        } else {
            holder.switchView.setVisibility(showArrow() ? View.VISIBLE : View.GONE);
            if (showArrow()) {
                holder.switchView.setImageResource(R.drawable.list_arrow);
            }
        }
        return convertView;
    }

    /** Whether rows without an end image show the arrow. */
    public boolean showArrow() {
        return false;
    }
}
