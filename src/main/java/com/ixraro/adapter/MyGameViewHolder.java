package com.ixraro.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/** A row of MyGameAdapter: the game name and its check mark. */
public class MyGameViewHolder {
    public TextView nameView;
    public CheckBox checkBox;
    public String gameName;

    public String getGameName() {
        return gameName;
    }
}
