/*
 * Draws a horizontal gradient line that sweeps from top to bottom inside a viewfinder rectangle
 * and loops until stopped. setViewfinderRect fixes the area and shader, and startScanWithDuration
 * sets the sweep time and the scanning flag; whichever of the two runs last starts the
 * ValueAnimator. Each animation frame stores the offset in scanY and invalidates, so onDraw
 * repaints the line, and onDraw draws nothing without both a rectangle and a running animator.
 */
package com.ixraro.zzb.selfview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

public class ScanLineView extends View {

    public Paint paint;
    public Rect viewfinderRect;
    public float scanY;
    public ValueAnimator scanAnimator;
    public long scanDuration = 3000; // 默认 3s
    public int viewfinderHeight;
    /**
     * Remembers that a scan was requested, so a rectangle supplied later still starts the
     * animation.
     */
    public boolean scanning = false;

    public ScanLineView(Context context) {
        this(context, null);
    }

    public ScanLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(6f);
    }

    /** 设置扫射区域 */
    public void setViewfinderRect(Rect rect) {
        if (rect != null && rect.width() > 0 && rect.height() > 0) {
            // Copied so later changes to the caller's Rect do not move the scan area; null or
            // zero-size rectangles are ignored and keep the previous state.
            this.viewfinderRect = new Rect(rect);
            int width = rect.width();
            this.viewfinderHeight = rect.height();
            // The gradient spans the rectangle's width from left to right, transparent at both
            // ends and full color in the middle, so the line fades out toward its edges.
            Shader shader = new LinearGradient(
                    viewfinderRect.left, 0,
                     viewfinderRect.right, 0,
                    new int[] {0,Color.parseColor("#ff6c00"),0},
                    new float[]{0, 0.5f, 1},
                    Shader.TileMode.CLAMP);
            paint.setShader(shader);
            if(scanning){
                startScanAnimation();
            }
        }
    }

    public void startScanWithDuration(long scanDuration){
        this.scanDuration = scanDuration;
        scanning = true;
        if (this.viewfinderRect != null && viewfinderHeight > 0) {
            startScanAnimation();
        }
    }

    public final void startScanAnimation() {


        // Cancels any running sweep first, so starting twice never leaves two animators
        // invalidating the view.
        if (scanAnimator != null) {
            scanAnimator.cancel();
            scanAnimator = null;
        }

        if (viewfinderHeight <= 0) return;
        scanY = 0;
        // 扫描线从 0 → 窗高度，循环重复
        scanAnimator = ValueAnimator.ofFloat(0, viewfinderHeight);
        scanAnimator.setDuration(scanDuration);
        scanAnimator.setInterpolator(new LinearInterpolator());
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.setRepeatMode(ValueAnimator.RESTART);
        scanAnimator.addUpdateListener(animation -> {
            scanY = (float) animation.getAnimatedValue();
            invalidate();
        });
        scanAnimator.start();
    }

    /** 手动停止扫描动画 */
    public void stopScanAnimation() {
        scanning = false;
        if (scanAnimator != null) {
            scanAnimator.cancel();
            scanAnimator = null;
        }
        invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScanAnimation();
        paint.setShader( null ); // 解绑
        // After reattachment setViewfinderRect must be called again, because onDraw returns early
        // without a rectangle.
        viewfinderRect = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewfinderRect == null) return;

        // 只在动画运行时绘制
        if (scanAnimator != null && scanAnimator.isRunning()) {
            // 只绘制扫描区域对应的扫描线
            canvas.save();
            canvas.clipRect(viewfinderRect); // 只在扫描区域内绘制
            float lineY = viewfinderRect.top + scanY;
            canvas.drawLine(viewfinderRect.left, lineY, viewfinderRect.right, lineY, paint);
            canvas.restore();
        }
    }
}
