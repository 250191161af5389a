/*
 * Load-more footer for SmartRefreshLayout: a title line plus a progress image that spins while
 * loading. onStateChanged shows the loading text, onStartAnimator starts the spin, and onFinish
 * stops it and shows the finish text. Once setNoMoreData(true) is called, the all-loaded text
 * stays, and loading callbacks no longer change the title or spin the progress image.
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

import unnamed.ProgressDrawable;
import unnamed.RefreshFooter;
import unnamed.RefreshLayoutHandler;
import unnamed.PopupBuilder;
import unnamed.ScreenUtil;
import unnamed.SpinnerStyle;

/**
 * Description : 通用刷新视图
 */
public class CommRefreshFooter extends RelativeLayout implements RefreshFooter {

    public TextView titleView;
    public ImageView progressView;

    /**
     * Changed only through setNoMoreData. While true, onStartAnimator, onFinish and onStateChanged
     * leave the view alone.
     */
    public boolean noMoreData;

    public final String loadingText;
    public final String allLoadedText;
    public final String loadFinishText;
    public final ProgressDrawable progressDrawable;

    public CommRefreshFooter(Context context) {
        this(context, null);
    }

    public CommRefreshFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_comm_refresh_footer, this);
        Resources res = context.getResources();
        // Applied to the progress drawable only; the title keeps the colour set in the layout.
        int color = ContextCompat.getColor(context, R.color.color_666666);
        loadingText = res.getString(R.string.loading_with);
        allLoadedText = res.getString(R.string.all_loaded);
        loadFinishText = res.getString(R.string.load_finish);

        titleView = findViewById(R.id.tv_footer_title);
        progressView = findViewById(R.id.img_footer_progress);
        progressDrawable = new ProgressDrawable();
        progressDrawable.setColor(color);
        progressView.setImageDrawable(progressDrawable);
        // A null interpolator makes ViewPropertyAnimator interpolate linearly, so the fallback
        // rotation turns at a constant rate.
        progressView.animate().setInterpolator(null);
        int dp20 = ScreenUtil.dp2px(20f);
        // Equal top and bottom padding from ScreenUtil's conversion of 20f; left and right stay 0.
        setPadding(0, dp20, 0, dp20);
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.d;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStartAnimator(@NonNull PopupBuilder refreshLayout, int height, int maxDragHeight) {
        // The visibility check keeps repeated calls, including the one from onReleased, from
        // restarting the animation. For drawables that are not Animatable, the fallback turns
        // 36000° over 100 000 ms, which is one turn per second for 100 seconds.
        if (!noMoreData && progressView.getVisibility() != VISIBLE) {
            progressView.setVisibility(VISIBLE);
            Drawable drawable = progressView.getDrawable();
            if (drawable instanceof Animatable) {
                Animatable animatable = (Animatable) drawable;
                animatable.start();
            } else {
                progressView.animate().rotation(36000).setDuration(100 * 1000);
            }
        }
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onInitialized(@NonNull RefreshLayoutHandler kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull PopupBuilder refreshLayout, int height, int maxDragHeight) {
        onStartAnimator(refreshLayout, height, maxDragHeight);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public int onFinish(@NonNull PopupBuilder refreshLayout, boolean success) {
        // With more data possible, it stops the spinner, hides it, shows the finish text and
        // returns 500. In the no-more-data state it returns 0 and leaves the all-loaded text
        // untouched.
        if (!noMoreData) {
            titleView.setText(loadFinishText);
            Drawable drawable = progressView.getDrawable();
            if (drawable instanceof Animatable) {
                Animatable animatable = (Animatable) drawable;
                if (animatable.isRunning()) {
                    animatable.stop();
                }
            } else {
                // A zero-duration rotation to 0 snaps the fallback animation back at once.
                progressView.animate().rotation(0).setDuration(0);
            }
            progressView.setVisibility(GONE);
            return 500;
        }
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull PopupBuilder refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

        if (!noMoreData) {
            // Only the loading and refreshing states change the view. The pull-down states and any
            // others leave the current text and progress as they are.
            switch (newState) {
                case None:
                case PullDownToRefresh:
                case PullDownCanceled:
                    break;
                case Loading:
                case LoadReleased:
                case Refreshing:
                    progressView.setVisibility(VISIBLE);
                    titleView.setText(loadingText);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Acts only when the flag really changes, so repeat calls keep the current text. It
        // returns true in both cases.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            if (noMoreData) {
                titleView.setText(allLoadedText);
                progressView.setVisibility(GONE);
            } else {
                titleView.setText(loadingText);
                progressView.setVisibility(VISIBLE);
            }
        }
        return true;
    }

}
