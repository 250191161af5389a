/*
 * Pull-to-refresh header for SmartRefreshLayout with an arrow, a progress image and a title.
 * onStateChanged moves text and arrow through pull, release and refreshing. onStartAnimator spins
 * the progress image, and onFinish stops and hides it and shows the finish text. setPrimaryColors
 * can recolour the title, arrow and progress after construction.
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
import unnamed.ProgressDrawable;
import unnamed.RefreshHeader;
import unnamed.RefreshLayoutHandler;
import unnamed.PopupBuilder;
import unnamed.ScreenUtil;
import unnamed.SpinnerStyle;

/**
 * Description : 通用刷新视图
 */
public class CommRefreshHeader extends RelativeLayout implements RefreshHeader {

    public TextView titleView;
    public ImageView progressView;
    public ImageView arrowView;

    /**
     * Read from resources once at construction, so they do not follow later locale changes.
     */
    public final String pullToRefreshText;
    public final String releaseToRefreshText;
    public final String refreshingText;
    public final String refreshFinishText;

    public final ArrowDrawable arrowDrawable;
    public final ProgressDrawable progressDrawable;

    public CommRefreshHeader(Context context) {
        this(context, null);
    }

    public CommRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_comm_refresh_header, this);
        Resources res = context.getResources();
        // Default tint for the arrow, the progress image and the title; setPrimaryColors can
        // override each one.
        int color = ContextCompat.getColor(context, R.color.color_666666);
        pullToRefreshText = res.getString(R.string.pull_to_refresh);
        releaseToRefreshText = res.getString(R.string.release_to_refresh);
        refreshingText = res.getString(R.string.refreshing);
        refreshFinishText = res.getString(R.string.refresh_finish);

        arrowView = findViewById(R.id.img_header_arrow);
        arrowDrawable = new ArrowDrawable();
        arrowDrawable.setColor(color);
        arrowView.setImageDrawable(arrowDrawable);

        progressView = findViewById(R.id.img_header_progress);
        progressDrawable = new ProgressDrawable();
        progressDrawable.setColor(color);
        progressView.setImageDrawable(progressDrawable);
        // A null interpolator gives linear interpolation, so the fallback spin turns at a steady
        // rate.
        progressView.animate().setInterpolator(null);

        titleView = findViewById(R.id.tv_header_title);
        titleView.setTextColor(color);

        int dp20 = ScreenUtil.dp(20f);
        setPadding(0, dp20, 0, dp20);
    }

    /**
     * Colours map by position: [0] title, [1] arrow, [2] progress. Entries beyond three are
     * ignored. Example: passing two colours recolours the title and arrow, and the progress keeps
     * the default grey from construction.
     */
    @Override
    public void setPrimaryColors(int... colors) {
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
    public void onStartAnimator(@NonNull PopupBuilder refreshLayout, int height, int extendHeight) {
        // The guard stops a second call, such as the one from onReleased, from restarting the
        // spin. The fallback turns 36000° over 100 s, one turn per second.
        if (progressView.getVisibility() != VISIBLE) {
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
    public void onHorizontalDrag(float percent, int offset, int extendHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
    }

    @Override
    public void onInitialized(@NonNull RefreshLayoutHandler refreshKernel, int headerHeight, int extendHeight) {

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
        // Unlike the footer, this always stops and hides the progress, shows the finish text and
        // returns 500.
        Drawable drawable = progressView.getDrawable();
        if (drawable instanceof Animatable) {
            Animatable animatable = (Animatable) drawable;
            if (animatable.isRunning()) {
                animatable.stop();
            }
        } else {
            progressView.animate().rotation(0).setDuration(0);
        }
        progressView.setVisibility(GONE);
        titleView.setText(refreshFinishText);
        return 500;
    }

    @Override
    public void onStateChanged(@NonNull PopupBuilder refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // The arrow sits at 0° while pulling and turns to 180° once release would refresh. It is
        // hidden during refreshing and shown again on None or PullDownToRefresh, so the next pull
        // shows it again.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                titleView.setText(pullToRefreshText);
                arrowView.setVisibility(VISIBLE);
                // The arrow's animator keeps its default interpolator and duration; only the
                // progress animator was set to linear.
                arrowView.animate().rotation(0); //下拉中动画
                break;
            case PullDownCanceled:
                break;
            case ReleaseToRefresh:
                titleView.setText(releaseToRefreshText);
                arrowView.animate().rotation(180); //下拉到释放动画
                break;
            case Refreshing:
            case RefreshReleased:
                titleView.setText(refreshingText);
                arrowView.setVisibility(GONE);
                break;
            case ReleaseToTwoLevel:
                // Turns the arrow back without changing the title text.
                arrowView.animate().rotation(0);
                break;
            case RefreshFinish:
                titleView.setText(refreshFinishText);
                break;
            default:
                break;
        }
    }
}
