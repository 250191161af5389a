package com.ixraro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.zzb.CYSecurity_MyFavourite;
import com.ixraro.zzb.R;

import java.util.Iterator;
import java.util.List;

/**
 * Label buttons of CYSecurity_MyFavourite. Each cell carries hidden texts with the label's list
 * (myfavourite_belong) and checked state (myfavourite_checked), which the page's item click reads.
 * The user's own labels are drawn plain; suggested ones highlighted unless already taken.
 */
public class LabelAdapter extends BaseAdapter {

    public final Context context;
    public List labels;
    public final boolean mine;
    public final Handler handler;

    public LabelAdapter(Context context, List labels, boolean mine, Handler handler) {
        this.context = context;
        this.labels = labels;
        this.mine = mine;
        this.handler = handler;
    }

    public void setData(List labels) {
        this.labels = labels;
        notifyDataSetChanged();
    }

    /** Drops the user's label with this name. */
    public void removeLabel(String name) {
        for (Iterator it = labels.iterator(); it.hasNext(); ) {
            CYSecurity_MyFavourite.LabelItem item = (CYSecurity_MyFavourite.LabelItem) it.next();
            if (item.name != null && item.name.equals(name)) {
                it.remove();
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return labels == null ? 0 : labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CYSecurity_MyFavourite.LabelItem item = (CYSecurity_MyFavourite.LabelItem) labels.get(position);
        LinearLayout cell = new LinearLayout(context);
        TextView belong = new TextView(context);
        belong.setId(R.id.myfavourite_belong);
        belong.setVisibility(View.GONE);
        belong.setText(item.belong);
        TextView checked = new TextView(context);
        checked.setId(R.id.myfavourite_checked);
        checked.setVisibility(View.GONE);
        checked.setText(item.checked);
        Button button = new Button(context);
        button.setId(R.id.myfavourite_label);
        button.setText(item.name);
        // Clicks go to the grid's item click.
        button.setClickable(false);
        button.setFocusable(false);
        if (mine || "1".equals(item.checked)) {
            button.setTextColor(Color.parseColor("#787776"));
            button.setBackgroundResource(R.drawable.button_selector_white_border_gray_20);
        } else {
            button.setTextColor(Color.parseColor("#ffffff"));
            button.setBackgroundResource(R.drawable.button_selector_yellow_20);
        }
        cell.addView(belong);
        cell.addView(checked);
        cell.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return cell;
    }
}
