/*
 * Footer view for a list that shows either a load text or a loading panel, or neither after hide.
 * The hidden flag is true only while both are GONE; showText and showLoading clear it, and
 * initView starts in the text state.
 */
package com.sohu.ixraro.bbs.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.ViewIds2;
import unnamed.LayoutIds;

public class ListViewFooter extends RelativeLayout {
    public Context context;
    public TextView textView;
    public RelativeLayout loadingView;
    public boolean hidden = false;

    public ListViewFooter(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public void hide(){
        textView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        // isHidden reports this flag rather than reading the views' visibility.
        hidden = true;
    }

    public final void initView() {
        // Inflated without a parent, then added with this layout's default params.
        View view = LayoutInflater.from(context).inflate(LayoutIds.list_view_footer, null);
        textView = (TextView) view.findViewById(ViewIds2.list_view_footer_load);
        loadingView = (RelativeLayout) view.findViewById(ViewIds2.list_view_footer_loading);
        addView(view);
        showText();
    }

    public boolean isHidden(){
        return this.hidden;
    }

    public void showText(){
        textView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        hidden = false;
    }

    public void showLoading(){
        textView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        hidden = false;
    }
}
