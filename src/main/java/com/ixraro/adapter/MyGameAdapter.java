package com.ixraro.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.ListItemsAdapter;
import java.util.HashMap;

/**
 * The games the user can mark as liked: rows of {"Game": name, "isChecked": Boolean}. The check
 * box only shows the state; the list's item click toggles it.
 */
public class MyGameAdapter extends ListItemsAdapter<Object> {

    public final float textSize;

    public MyGameAdapter(Context context, ArrayList<?> games, float textSize) {
        super(context, games == null ? new ArrayList<Object>() : (ArrayList<Object>) games);
        this.textSize = textSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyGameViewHolder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            holder = new MyGameViewHolder();
            holder.nameView = new TextView(context);
            if (textSize > 0) {
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            row.addView(holder.nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            holder.checkBox = new CheckBox(context);
            holder.checkBox.setClickable(false);
            holder.checkBox.setFocusable(false);
            row.addView(holder.checkBox);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (MyGameViewHolder) convertView.getTag();
        }
        HashMap<?, ?> game = (HashMap<?, ?>) items.get(position);
        holder.gameName = (String) game.get("Game");
        holder.nameView.setText(holder.gameName);
        holder.checkBox.setChecked(Boolean.TRUE.equals(game.get("isChecked")));
        return convertView;
    }
}
