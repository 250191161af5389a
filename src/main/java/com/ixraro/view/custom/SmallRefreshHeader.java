/*
 * A compact refresh header: a RelativeLayout inflated with an arrow, a progress spinner and a
 * title. onStateChanged picks one of four resource strings and rotates or hides the arrow.
 * onReleased starts the spinner through onStartAnimator. onFinish stops and hides the spinner,
 * shows the finish text and returns a 500 ms delay. Everything starts in one grey colour, and
 * setPrimaryColors can recolour the parts by position. Drag distance is not used, because onMoving
 * is empty.
 */
package com.ixraro.view.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixraro.zzb.R;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import unnamed.ArrowDrawable;
import unnamed.CircularProgressDrawable;
import unnamed.PopupBuilder;
import unnamed.RefreshHeader;
import unnamed.RefreshLayoutHandler;
import unnamed.ScreenUtil;
import unnamed.SpinnerStyle;

public class SmallRefreshHeader extends RelativeLayout implements RefreshHeader {

    /**
     * All four texts are read once in the constructor and never change.
     */
    public final String pullText;
    public final String releaseText;
    public final String refreshingText;
    public final String finishText;

    public ImageView progressView;
    public ImageView arrowView;
    public TextView titleView;
    public final CircularProgressDrawable progressDrawable;
    public final ArrowDrawable arrowDrawable;
    public SmallRefreshHeader(Context context) {
        this(context, null);
    }

    public SmallRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated into this view before the findViewById calls below can find
        // its children.
        inflate(context, R.layout.view_small_refresh_header, this);

        // One colour is shared by the arrow, the spinner and the title until setPrimaryColors
        // changes them.
        int acDef = ContextCompat.getColor(context, R.color.color_666666);
        Resources res = context.getResources();
        pullText = res.getString(R.string.pull_to_refresh);
        releaseText = res.getString(R.string.release_to_refresh);
        refreshingText = res.getString(R.string.refreshing);
        finishText = res.getString(R.string.refresh_finish);


        arrowView = findViewById(R.id.img_header_arrow);
        arrowDrawable = new ArrowDrawable();
        arrowDrawable.setColor(acDef);
        arrowView.setImageDrawable(arrowDrawable);
        progressView = findViewById(R.id.img_header_progress);
        progressDrawable = new CircularProgressDrawable();
        progressDrawable.setColor(acDef);
        progressView.setImageDrawable(progressDrawable);
        // A null interpolator on a view property animation gives linear interpolation, so the
        // fallback rotation spins at a steady speed.
        progressView.animate().setInterpolator(null);
        titleView = findViewById(R.id.tv_header_title);
        titleView.setTextColor(acDef);

        int padding = ScreenUtil.dp(20f);
        setPadding(0, padding, 0, padding);
    }


    @Override
    public void onStartAnimator(@NonNull PopupBuilder layout, int height, int maxDragHeight) {
        ImageView progressView = this.progressView;
        // The visibility check keeps a second call from restarting a spinner that is already
        // showing. The fallback turns 36000° over 100000 ms, which is one full turn per second for
        // up to 100 seconds.
        if (progressView.getVisibility() != VISIBLE) {
            progressView.setVisibility(VISIBLE);
            Drawable drawable = progressView.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            } else {
                progressView.animate().rotation(36000).setDuration(100000);
            }
        }
    }

    @Override
    public int onFinish(@NonNull PopupBuilder layout, boolean success) {
        ImageView progressView = this.progressView;
        Drawable drawable = progressView.getDrawable();
        // A running Animatable is stopped. The fallback rotation is snapped back to 0 at once,
        // since its duration is 0.
        if (drawable instanceof Animatable) {
            if (((Animatable) drawable).isRunning()) {
                ((Animatable) drawable).stop();
            }
        } else {
            progressView.animate().rotation(0).setDuration(0);
        }
        progressView.setVisibility(GONE);
        titleView.setText(finishText);
        return 500;//延迟500毫秒之后再弹回
    }


    /**
     * Drag progress is ignored; the header changes only when the state changes.
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull PopupBuilder layout, int height, int maxDragHeight) {
        // The spinner starts as soon as the pull is released.
        onStartAnimator(layout, height, maxDragHeight);
    }

    @Override
    public void onStateChanged(@NonNull PopupBuilder refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        ImageView arrowView = this.arrowView;
        // None and PullDownToRefresh show the arrow upright, and ReleaseToRefresh turns it to
        // 180°. Refreshing and RefreshReleased hide it. ReleaseToTwoLevel turns it back to 0
        // without changing the text. Any other state leaves the view as it is.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                titleView.setText(pullText);
                arrowView.setVisibility(VISIBLE);
                arrowView.animate().rotation(0);
                break;
            case Refreshing:
            case RefreshReleased:
                titleView.setText(refreshingText);
                arrowView.setVisibility(GONE);
                break;
            case ReleaseToRefresh:
                titleView.setText(releaseText);
                arrowView.animate().rotation(180);
                break;
            case RefreshFinish:
                titleView.setText(finishText);
                break;
            case ReleaseToTwoLevel:
                arrowView.animate().rotation(0);
        }
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Default;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }


    @Override
    public void setPrimaryColors(int... colors) {
        // Colours are positional: 0 is the title, 1 the arrow, 2 the spinner. Extra entries are
        // ignored, and missing ones leave those parts unchanged.
        if (colors.length > 0) {
            titleView.setTextColor(colors[0]);
            if (colors.length > 1) {
                arrowDrawable.setColor(colors[1]);
                if (colors.length > 2) {
                    progressDrawable.setColor(colors[2]);
                }
            }
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshLayoutHandler layout, int height, int maxDragHeight) {

    }
}
