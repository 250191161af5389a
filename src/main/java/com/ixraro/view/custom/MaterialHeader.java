/*
 * A pull-to-refresh header that draws a filled wave under a circular image view. onMoving turns
 * the drag offset into waveTop and waveHeight and asks for a redraw. dispatchDraw builds the wave
 * path from those two fields before the children are drawn, so the circle sits on top of the wave.
 * onStateChanged stores the state that onMoving checks first, and resets the circle when a new
 * pull begins. onMeasure and onLayout keep the circle a circleSize square, centred horizontally.
 */
package com.ixraro.view.custom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

import unnamed.ProgressDrawable;
import unnamed.PopupBuilder;
import unnamed.RefreshHeader;
import unnamed.RefreshLayoutHandler;

public class MaterialHeader extends InternalAbstract implements RefreshHeader {

    //<editor-fold desc="属性变量">
    public Path wavePath;
    public Paint wavePaint;
    public boolean waveEnabled;
    public boolean reboundEnabled;
    public ProgressDrawable animator;
    public int circleSize;
    public int waveHeight;
    public int waveTop;
    public ImageView circleView;
    public RefreshState refreshState;
    //</editor-fold>

    protected MaterialHeader() {
        super(null);
    }

    //<editor-fold desc="Header相关方法">

    @Override
    public void onInitialized(@NonNull RefreshLayoutHandler layout, int height, int maxDragHeight) {
        if (!waveEnabled) {
            layout.setLinkedComponentFlag(this, false);
        }
        // isInEditMode is true only in a layout preview. There both fields take half the height so
        // the preview shows a wave: height 200 gives waveTop 100 and waveHeight 100.
        if (isInEditMode()) {
            waveHeight = waveTop = height / 2;
        }
    }

    @Override
    public void onReleased(@NonNull PopupBuilder layout, int height, int maxDragHeight) {
        animator.start();
        throw null;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The path starts at (0,0) after reset and runs down the left edge to waveTop. It then
        // curves to the right edge at waveTop, through a control point at mid-width and waveTop +
        // 1.9 × waveHeight, and goes back up to (width,0). With waveHeight 0 the curve is a flat
        // line.
        if (waveEnabled) {
            wavePath.reset();
            wavePath.lineTo(0, waveTop);
            wavePath.quadTo(getMeasuredWidth() / 2f, waveTop + 1.9f * waveHeight, getMeasuredWidth(), waveTop);
            wavePath.lineTo(getMeasuredWidth(), 0);
            canvas.drawPath(wavePath, wavePaint);
        }
        // Children draw after the wave, so circleView is painted over it.
        super.dispatchDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // circleView must be a child; with no children there is nothing to place.
        if (getChildCount() == 0) {
            return;
        }
        final View circleView = this.circleView;
        final int width = getMeasuredWidth();
        final int measuredWidth = circleView.getMeasuredWidth();
        final int measuredHeight = circleView.getMeasuredHeight();
        l = width / 2;
        if (isInEditMode()) {
            t = waveTop;
            if (t > 0) {
                t -= measuredHeight / 2;
                l -= measuredWidth / 2;
                r = width / 2 + measuredWidth / 2;
                b = measuredHeight + t;
                circleView.layout(l, t, r, b);
                animator.setAnimating(true);
                throw null;
            }
        }
        // Default placement centres the circle horizontally with its bottom edge at 0, fully above
        // the header. Width 1080 and a circle of 100 give the box (490, -100, 590, 0).
        l -= measuredWidth / 2;
        t = -measuredHeight;
        r = width / 2 + measuredWidth / 2;
        b = 0;
        circleView.layout(l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The header takes the spec sizes whatever their mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        super.setMeasuredDimension(width, height);

        // The circle is always measured as an exact circleSize square.
        width = MeasureSpec.makeMeasureSpec(circleSize, MeasureSpec.EXACTLY);
        height = MeasureSpec.makeMeasureSpec(circleSize, MeasureSpec.EXACTLY);
        circleView.measure(width, height);
    }

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
        // Only the first colour is used; an empty array leaves the wave colour unchanged.
        if (colors.length > 0) {
            wavePaint.setColor(colors[0]);
        }
    }
    //</editor-fold>

    //<editor-fold desc="RefreshHeader相关方法">
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        final ImageView circleView = this.circleView;
        // While refreshing, drag updates are ignored, so the wave and circle keep their current
        // look.
        if (refreshState == RefreshState.Refreshing) {
            return;
            //实时更新波浪
        }
        float totalDragHeight = height;
        if (waveEnabled) {
            // The wave top follows the offset up to the header height, and any extra pull becomes
            // wave depth. With height 200 and offset 260: waveTop 200, waveHeight 60, control
            // point at y 314. With offset 150: waveTop 150, waveHeight 0.
            waveTop = Math.min(offset, height);
            waveHeight = Math.max(0, offset - height);
            postInvalidate();
        }
        if (isDragging) {
            //绘制圆形
            if (refreshState == RefreshState.Refreshing) {
                circleView.setTranslationY(Math.min(offset, offset / 1 + circleSize / 2f));
                circleView.setAlpha(Math.min(1, offset * 4f / circleSize));
            } else {
                // dragPercent is the pulled fraction of the height, capped at 1, minus 0.4 and
                // floored at 0: offset 160 of 200 gives 0.4. reboundPercent is the overshoot past
                // the height over that height, capped at 2: offset 260 gives 0.3. That makes
                // percentY (0.3/4)² = 0.005625.
                float dragPercent = (float) Math.max(Math.min(1, Math.abs(offset * 1f / totalDragHeight)) - 0.4, 0);
                float reboundPercent = Math.max(0, Math.min(Math.abs(offset) - height, 2 * totalDragHeight) / totalDragHeight);
                float percentY = (float) Math.pow(reboundPercent / 4f, 2);
                animator.setAnimating(true);
                throw null;
            }
        } else {
            //如果刷新动画
            animator.isRunning();
            throw null;
        }
    }

    @Override
    public void onStateChanged(@NonNull PopupBuilder refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        final ImageView circleView = this.circleView;
        // Stored so later onMoving calls can tell when a refresh is running.
        this.refreshState = newState;
        switch (newState) {
            case PullDownToRefresh:
                // A new pull shows the circle again, untranslated and at unit scale. Other states
                // leave it as it was.
                reboundEnabled = false;
                circleView.setVisibility(VISIBLE);
                circleView.setTranslationY(0);
                circleView.setScaleX(1);
                circleView.setScaleY(1);
                break;
        }
    }

    @Override
    public int onFinish(@NonNull PopupBuilder layout, boolean success) {
        animator.stop();
        throw null;
    }
    //</editor-fold>
}
