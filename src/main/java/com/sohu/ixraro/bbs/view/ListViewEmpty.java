/*
 * Empty-state view for a list that switches between a loading panel with a frame animation and a
 * hint panel with an icon and text. initView inflates the layout, caches its parts and hides both
 * panels; showLoading and showHint then toggle them, and the setters change the hint icon and the
 * texts.
 */
package com.sohu.ixraro.bbs.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.DrawableIds;
import unnamed.ViewIds2;
import unnamed.LayoutIds;

public class ListViewEmpty extends RelativeLayout {
    public Context context;
    public RelativeLayout loadingView;
    public RelativeLayout hintView;
    public ImageView iconView;
    public TextView textView;
    public ImageView progressView;
    public TextView loadingTextView;
    public AnimationDrawable loadingAnimation = new AnimationDrawable();

    public ListViewEmpty(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public final void initView() {
        // Inflated without a parent, then added below with MATCH_PARENT params, since a null root
        // drops the layout's own root params.
        View view = LayoutInflater.from(context).inflate(LayoutIds.list_view_empty, null);
        loadingView = (RelativeLayout) view.findViewById(ViewIds2.list_view_empty_loading);
        hintView = (RelativeLayout) view.findViewById(ViewIds2.list_view_empty_hint);
        iconView = (ImageView) view.findViewById(ViewIds2.list_view_empty_icon);
        textView = (TextView) view.findViewById(ViewIds2.list_view_empty_text);
        progressView = (ImageView) view.findViewById(ViewIds2.list_view_empty_loading_progress);
        loadingTextView = (TextView) view.findViewById(ViewIds2.list_view_empty_loading_txt);

        progressView.setImageResource(DrawableIds.pull_to_refresh_listview_loading);
        // The cast requires the loading drawable resource to be an AnimationDrawable; the field's
        // initial empty instance is replaced here.
        loadingAnimation = (AnimationDrawable) progressView.getDrawable();

        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        loadingView.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
    }

    public boolean isHintShown(){
        // isShown is also false when this view or an ancestor is hidden or not attached, not only
        // when the hint panel is GONE.
        return hintView.isShown();
    }

    public void showHint(){
        loadingView.setVisibility(View.GONE);
        // Stops the animation, detaches the old drawable's callback and reloads the resource, so
        // the next showLoading starts the drawable now in progressView.
        loadingAnimation.stop();
        progressView.setImageDrawable(null);
        progressView.setImageResource(DrawableIds.pull_to_refresh_listview_loading);
        loadingAnimation.setCallback(null);
        loadingAnimation = (AnimationDrawable) progressView.getDrawable();
        hintView.setVisibility(View.VISIBLE);
    }

    public void showLoading(){
        loadingView.setVisibility(View.VISIBLE);
        loadingAnimation.start();
        hintView.setVisibility(View.GONE);
    }

    public void setImageView(int resId){
        this.iconView.setImageResource(resId);
    }

    public void setLoadingTextView(int resId){
        this.loadingTextView.setText(resId);
    }

    public void setTextView(int resId){
        this.textView.setText(resId);
    }
}
