/*
 * Title bar that inflates a layout with a back arrow, a centre title and three right-side
 * controls, of which only the back arrow and the title start visible. Callers show the right-side
 * controls and set their images, text and click listeners; a tap on the back arrow finishes the
 * host Activity through onClick.
 */
package com.sohu.ixraro.bbs.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.ViewIds2;
import unnamed.LayoutIds;

public class TitlebarView extends RelativeLayout implements View.OnClickListener {
    public Context context;
    public TextView titleView;
    public TextView rightTextView;
    public ImageView backButton;
    public ImageView postButton;
    public ImageView rightIconButton;

    public TitlebarView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TitlebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public TitlebarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public final void initView() {
        // Passing this as root with attachToRoot false lets the layout's attributes resolve
        // against this parent, but the explicit params in addView below replace them.
        View view = LayoutInflater.from(context).inflate(LayoutIds.fragment_titlebar, this, false);
        backButton = (ImageView) view.findViewById(ViewIds2.main_title_bar_l);
        titleView = (TextView) view.findViewById(ViewIds2.main_title_bar_m);
        postButton = (ImageView) view.findViewById(ViewIds2.main_title_bar_post);
        rightIconButton = (ImageView) view.findViewById(ViewIds2.main_title_bar_r_i2);
        rightTextView = (TextView) view.findViewById(ViewIds2.main_title_bar_r_t);

        // The three right-side controls stay hidden until a show method or setTVR1 is called;
        // setting an image or a listener does not show them.
        postButton.setVisibility(GONE);
        rightIconButton.setVisibility(GONE);
        rightTextView.setVisibility(GONE);

        // Only the back arrow uses this class as its listener; onClick checks the id and ignores
        // other views.
        backButton.setOnClickListener(this);

        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void showPostButton() {
        postButton.setVisibility(VISIBLE);
    }

    public void showRightIcon() {
        rightIconButton.setVisibility(VISIBLE);
    }

    public ImageView getImageViewBack() {
        return backButton;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds2.main_title_bar_l) {
            // Finishes only when the Context is an Activity; with any other Context a tap does
            // nothing.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    public void setIVR1Resource(int resId) {
        postButton.setImageResource(resId);
    }

    public void setIVR2Resource(int resId) {
        rightIconButton.setImageResource(resId);
    }

    public void setR1OnClickListener(OnClickListener onClickListener) {
        postButton.setOnClickListener(onClickListener);
    }

    public void setR2OnClickListener(OnClickListener onClickListener) {
        rightIconButton.setOnClickListener(onClickListener);
    }

    /**
     * Sets the text and makes it visible in one call, unlike the image setters.
     */
    public void setTVR1(String value) {
        rightTextView.setText(value);
        rightTextView.setVisibility(VISIBLE);
    }

    public void showTVR1() {
        rightTextView.setVisibility(VISIBLE);
    }

    public void setTVR1OnClickListener(OnClickListener onClickListener) {
        rightTextView.setOnClickListener(onClickListener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
