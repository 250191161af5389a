/*
 * Base for a refresh header: a centered image and a small progress spinner stacked in one frame,
 * with the spinner hidden at first. The constructor loads the subclass's default drawable. The
 * final state methods pullToRefresh, releaseToRefresh, refreshing and reset each call one matching
 * abstract hook, so a subclass supplies only the look of each state.
 */
package com.sohu.changyou.bbs.view.pulltorefresh.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sohu.changyou.bbs.view.pulltorefresh.PullToRefreshBase;

/**
 * 下拉刷新头的基类：一张随下拉变化的图和一个刷新中的进度圈。子类实现各状态的动画。
 */
public abstract class LoadingLayout extends FrameLayout {

    public ImageView headerImage;
    public ProgressBar headerProgress;
    public PullToRefreshBase.Mode mode;
    public PullToRefreshBase.Orientation orientation;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode,
                         PullToRefreshBase.Orientation orientation, TypedArray attrs) {
        super(context);
        this.mode = mode;
        this.orientation = orientation;
        headerImage = new ImageView(context);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        // Hidden from the start; the hooks decide when the spinner or the image is shown.
        headerProgress.setVisibility(GONE);
        addView(headerImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Same centered gravity as the image, so both occupy the middle of the frame.
        addView(headerProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Runs inside the superclass constructor, so getDefaultDrawableResId and
        // onLoadingDrawableSet are called before the subclass's own field initializers; they must
        // not rely on subclass state.
        setLoadingDrawable(context.getResources().getDrawable(getDefaultDrawableResId()));
    }

    public final void setLoadingDrawable(Drawable drawable) {
        headerImage.setImageDrawable(drawable);
        // The image is set first, so the hook sees the new drawable already in place.
        onLoadingDrawableSet(drawable);
    }

    public final void pullToRefresh() {
        pullToRefreshImpl();
    }

    public final void releaseToRefresh() {
        releaseToRefreshImpl();
    }

    public final void refreshing() {
        refreshingImpl();
    }

    public final void reset() {
        resetImpl();
    }

    public abstract int getDefaultDrawableResId();

    public abstract void onLoadingDrawableSet(Drawable imageDrawable);

    public abstract void onPull(float scaleOfLayout);

    public abstract void pullToRefreshImpl();

    public abstract void refreshingImpl();

    public abstract void releaseToRefreshImpl();

    public abstract void resetImpl();
}
