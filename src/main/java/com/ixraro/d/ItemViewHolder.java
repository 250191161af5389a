package com.ixraro.d;

import android.widget.ImageView;
import android.widget.TextView;

/** A setting row: icon, title, an optional second text and the switch (or arrow) image at the end. */
public class ItemViewHolder {
    public ImageView iconView;
    public TextView titleView;
    public TextView subTitleView;
    public ImageView switchView;

    public TextView getTitleView() {
        return titleView;
    }

    public ImageView getSwitchView() {
        return switchView;
    }
}
