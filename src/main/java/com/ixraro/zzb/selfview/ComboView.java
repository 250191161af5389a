/*
 * A custom view that draws a combo button in one of two styles, a circle or a rounded rectangle,
 * and turns touches into repeated combo events. onSizeChanged works out the geometry, the sweep
 * shaders and three particle paths for the chosen style, and onDraw paints them using the shared
 * angle field. A one-second countdown animator drives angle. Touches go through a Handler: a tap
 * sends one combo, and a press held past 150 ms sends a combo every 200 ms until release. Each
 * combo restarts the countdown, starts a ripple and the particles, and notifies the listener, and
 * onComboEnd fires once a countdown runs out with no newer combo.
 */
package com.ixraro.zzb.selfview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.ComboBezierPointDrawData;
import com.ixraro.zzb.bean.ComboRippleDrawData;

import java.util.ArrayList;

import unnamed.ComboStyleable;

/**
 * Handler.Callback routes the view's own handler messages to handleMessage, and
 * OnAnimUpdateListener lets the first particle trigger redraws through onAnimUpdate.
 */
public class ComboView extends View implements Handler.Callback, ComboBezierPointDrawData.OnAnimUpdateListener {
    public static final String TAG = ComboView.class.getSimpleName();
    // 圆形连击按钮
    private static final int STYLE_ROUND = 10;
    // 圆角长方形连击按钮
    private static final int STYLE_RECT = 11;
    /**
     * Only STYLE_ROUND (10) and STYLE_RECT (11) have branches in onSizeChanged, onDraw and
     * dispatchTouchEvent.
     */
    public int style = STYLE_ROUND;
    /**
     * Degrees from 0 to 360 taken from the countdown animator; both styles rotate the canvas by
     * angle - 90 so the sweep gradient, which starts at the 3 o'clock direction, starts from the
     * top instead.
     */
    public float angle;
    public int viewHeight, viewWidth; // 控件的宽度和高度
    public float bitmapX, bitmapY;
    public int centerX, centerY;   // 圆心坐标
    public float ringRadius;       // 渐变光环半径
    public float innerRadius;      // 按钮底圆半径
    public float glowRadius;       // 光圈半径
    public float cornerRadius;     // 连接按钮为圆角长方形时的圆角半径
    public float textX, textY;
    /**
     * Set by the first MSG_START_COMBO and cleared when a countdown ends or cancelCombo runs, so
     * onFirstCombo fires once per run of combos.
     */
    public boolean comboStarted;
    /**
     * Wall-clock milliseconds of the last invalidate() issued by invalidateThrottled.
     */
    public long lastInvalidateTime;
    /**
     * Replaced by a fresh animator on every startAnimations call and set to null by cancelCombo.
     */
    public ValueAnimator countdownAnimator;        // 转圈的动画量

    public int primaryColor;
    public int accentColor, translucentAccentColor;
    public int hotColor, warmColor;
    public int particleColor;
    public Paint pointPaint, textPaint;
    public Paint ringPaint, ripplePaint;    // 画笔
    public float textSize;
    public SweepGradient backgroundShader, ringShader;
    public RectF bounds, arcBounds;
    public Handler handler;
    public ArrayList<ComboRippleDrawData> ripples;
    public ArrayList<ComboBezierPointDrawData> particles;
    public Bitmap textBitmap;
    public ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            angle = (float) animation.getAnimatedValue();
            invalidateThrottled();
        }
    };
    /**
     * The cancel path resets angle but leaves comboStarted alone and does not notify the listener,
     * so restarting the countdown in the middle of a combo does not end the combo; only a natural
     * end reports onComboEnd.
     */
    public Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            Log.d(TAG, "CountdownAnimator end");
            animation.removeAllListeners();
            angle = 0.0f;
            comboStarted = false;
            if (listener != null) {
                listener.onComboEnd();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            animation.removeAllListeners();
            angle = 0.0f;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
    public OnComboListener listener;

    public ComboView(Context context) {
        this(context, null);
    }

    public ComboView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (null != attrs) {
            TypedArray tya = context.obtainStyledAttributes(attrs, ComboStyleable.ComboView);
            // The default 0x0a equals STYLE_ROUND. Without attributes, style keeps its initial
            // STYLE_ROUND.
            style = tya.getInt(0, 0x0000000a);
            tya.recycle();
        }

        // Colors must be loaded first, because initPaints gives pointPaint the primaryColor.
        initColors();
        initPaints();
        handler = new Handler(this);
        // Six ripple slots are allocated up front; startAnimations starts only the first idle one,
        // so at most six ripples run at once and a combo that comes while all six are running adds
        // no ripple.
        ripples = new ArrayList<>(6);
        for (int i = 0; i < 6; i++) {
            ripples.add(new ComboRippleDrawData());
        }
        // Filled per style in onSizeChanged; it stays empty until the first layout.
        particles = new ArrayList<>(5);
    }

    /**
     * 初始化颜色
     */
    public final void initColors() {
        primaryColor = ContextCompat.getColor(getContext(), R.color.color_d32044);
        accentColor = ContextCompat.getColor(getContext(), R.color.color_feb847);
        translucentAccentColor = ContextCompat.getColor(getContext(), R.color.color_feb847_al_33);
        hotColor = ContextCompat.getColor(getContext(), R.color.color_ff5d4b);
        warmColor = ContextCompat.getColor(getContext(), R.color.color_ff2296);
        particleColor = ContextCompat.getColor(getContext(), R.color.color_ff2386);
    }

    /**
     * 初始化画笔
     */
    public final void initPaints() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        // Placeholder size; the rect style overwrites it in onSizeChanged, and the round style
        // draws a bitmap label instead of text.
        textPaint.setTextSize(30);
        textPaint.setColor(Color.WHITE);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.FILL);
        ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.FILL);
        // drawRipples overrides this color's alpha with each ripple's own alpha.
        ripplePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_d32044_al_33));

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(primaryColor);
        // drawParticles replaces this width with each particle's size; with a round cap, drawPoint
        // renders a filled dot whose diameter is the stroke width.
        pointPaint.setStrokeWidth(30);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both helpers let AT_MOST and EXACTLY take the offered size, so wrap_content fills the
        // space it is given; only UNSPECIFIED falls back to the suggested minimum, or 50 px when
        // that is 0.
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    public final int measureWidth(int measureSpec) {
        int result = getSuggestedMinimumWidth() <= 0 ? 50 : getSuggestedMinimumWidth();
        int specMode = MeasureSpec.getMode(measureSpec);
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
            result = MeasureSpec.getSize(measureSpec);
        }
        return result;
    }

    public final int measureHeight(int measureSpec) {
        int result = getSuggestedMinimumHeight() <= 0 ? 50 : getSuggestedMinimumHeight();
        int specMode = MeasureSpec.getMode(measureSpec);
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
            result = MeasureSpec.getSize(measureSpec);
        }
        return result;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;// 控制器的宽
        viewHeight = h;// 控制器的高
        // Despite the names, paddingLeft holds left plus right padding and paddingTop holds top
        // plus bottom padding.
        int paddingLeft = getPaddingLeft() + getPaddingRight();
        int paddingTop = getPaddingTop() + getPaddingBottom();
        // Center of the content area; for example w = 200 with 10 left and 20 right padding gives
        // (200 - 30) * 0.5 + 10 = 95.
        centerX = (int) ((w - paddingLeft) * 0.5f + getPaddingLeft());    // 圆心横坐标
        centerY = (int) ((h - paddingTop) * 0.5f + getPaddingTop()); // 圆心纵坐标
        if (style == STYLE_RECT) {
            bounds = new RectF(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
            // 背景渐变
            backgroundShader = new SweepGradient(centerX, centerY, new int[]{hotColor, warmColor, hotColor}, new float[]{0.4f, 0.9f, 1.0f});
            // A square whose side is the content width, centered on the center point; with 300x100
            // content it spans centerY - 150 to centerY + 150, so the swept pie covers the whole
            // bar when width is at least height.
            arcBounds = new RectF(getPaddingLeft(), centerY - (w - paddingLeft) * 0.5f, w - getPaddingRight(), centerY + (w - paddingLeft) * 0.5f);
            // 光环渐变
            ringShader = new SweepGradient(centerX, centerY, new int[]{0x00000000, translucentAccentColor, accentColor}, new float[]{0.3f, 0.6f, 1.0f});
            cornerRadius = bounds.width() * 0.5f;

            // 文本
            textSize = (h - paddingTop) * 0.72f;
            textPaint.setTextSize(textSize);
            textX = centerX - textSize;
            Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();
            // Moves the baseline so the glyphs sit vertically centered; with ascent -60 and
            // descent 16 the baseline lands 22 px below the center.
            textY = bounds.centerY() - (fmi.descent + fmi.ascent) / 2;

            // Three particle paths built from points offset from the center by fractions of the
            // content size, with dot sizes of 31%, 21% and 31% of the content height.
            particles.clear();
            particles.add(new ComboBezierPointDrawData(new Point((int) (centerX - 0.45f * (w - paddingLeft)), centerY),
                                                       new Point((int) (centerX - (w - paddingLeft) * 0.5f), (int) (centerY - (h - paddingTop) * 0.65f)),
                                                       new Point((int) (centerX - (w - paddingLeft) * 0.65f), (int) (centerY - (h - paddingTop) * 0.1f)), (int) ((h - paddingTop) * 0.31f)));
            particles.add(new ComboBezierPointDrawData(new Point(centerX, centerY),
                                                       new Point((int) (centerX - (w - paddingLeft) * 0.10f), (int) ((centerY - (h - paddingTop)))),
                                                       new Point(centerX, (int) (centerY - (h - paddingTop) * 0.55f)), (int) ((h - paddingTop) * 0.21f)));
            particles.add(new ComboBezierPointDrawData(new Point((int) (centerX + 0.4f * (w - paddingLeft)), centerY),
                                                       new Point((int) (centerX + (w - paddingLeft) * 0.6f), (int) (centerY - (h - paddingTop) * 0.6f)),
                                                       new Point((int) (centerX + (w - paddingLeft) * 0.6f), centerY), (int) ((h - paddingTop) * 0.31f)));
        } else if (style == STYLE_ROUND) {   // 注意：这只用于圆形连接按钮
            // Smaller side minus the padding on that axis; for w = 300, h = 200 and 20 px of
            // vertical padding, size = 180, giving ringRadius 54, innerRadius 63 and textSize
            // 21.6.
            int size = Math.min(w, h) - (w > h ? paddingTop : paddingLeft);
            // 光环渐变
            ringShader = new SweepGradient(centerX, centerY, new int[]{warmColor, hotColor, accentColor}, new float[]{0.1f, 0.5f, 1.0f});
            ringRadius = (int) (size * 0.5f * 0.6f);
            innerRadius = (int) (size * 0.5f * 0.7);
            textSize = ringRadius * 0.4f;
            textX = centerX - textSize;
            textY = centerY - ringRadius * 0.3f;
            glowRadius = ringRadius * 0.78f;

            particles.clear();
            particles.add(new ComboBezierPointDrawData(new Point((int) (centerX - ringRadius * 0.4f), centerY),
                                                       new Point((int) (centerX - ringRadius * 1.2f), (int) (centerY - ringRadius * 1.1f)),
                                                       new Point((int) (centerX - ringRadius * 1.5f), (int) (centerY - ringRadius * 0.2f)), (int) (ringRadius * 0.22f)));

            // 顶点
            particles.add(new ComboBezierPointDrawData(new Point(centerX, (int) (centerY - ringRadius * 0.5f)),
                                                       new Point((int) (centerX - ringRadius * 0.5f), 0),
                                                       new Point(centerX, 0), (int) (ringRadius * 0.14f), 1000));
            particles.add(new ComboBezierPointDrawData(new Point((int) (centerX + ringRadius * 0.5f), (int) (centerY - ringRadius * 0.5f)),
                                                       new Point((int) (centerX + ringRadius), 0),
                                                       new Point((int) (centerX + ringRadius * 0.5f), 0), (int) (ringRadius * 0.22f), 1000));

            // Scales the label image to 78% of the ring diameter and keeps its aspect ratio; for
            // ringRadius 54 and a 200x100 source this gives 84.24 x 42.12, then centers it on the
            // center point.
            Bitmap originBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_text_combo);
            int originWidth = originBitmap.getWidth();
            int originHeight  =originBitmap.getHeight();
            float bitmapWidth = ringRadius * 2 * 0.78f;
            float bitmapHeight = bitmapWidth * originHeight / originWidth;
            Matrix matrix = new Matrix();
            matrix.postScale(bitmapWidth / originWidth, bitmapHeight / originHeight);
            textBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originWidth, originHeight, matrix, false);
            bitmapX = centerX - bitmapWidth / 2;
            bitmapY = centerY - bitmapHeight / 2;
        }
        // Only the first particle reports updates, and each of its redraws repaints all particles;
        // this relies on the branch above having filled the list.
        particles.get(0).setOnAnimUpdateListener(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Ripples and particles are drawn before the inner circle, so the disc covers their middle
        // and only the parts beyond innerRadius show.
        if (style == STYLE_ROUND) {
            drawRipples(canvas);
            drawParticles(canvas);
            drawInnerCircle(canvas);
            drawTextBitmap(canvas);
        } else if (style == STYLE_RECT) {
            drawParticles(canvas);
            drawGradientRing(canvas);
            drawTextLabel(canvas);
        }
    }

    /**
     * ringRadius is 0.6 and innerRadius 0.7 of the half-size, so the rotating gradient disc sits
     * inside a primary-colored border; the rotation only turns the shader, and restore undoes it.
     */
    public final void drawInnerCircle(Canvas canvas) {
        ringPaint.setColor(primaryColor);
        canvas.drawCircle(centerX, centerY, innerRadius, ringPaint);
        canvas.save();
        canvas.rotate(angle - 90f, centerX, centerY);
        ringPaint.setShader(ringShader);
        canvas.drawCircle(centerX, centerY, ringRadius, ringPaint);
        ringPaint.setShader(null);
        canvas.restore();
    }

    /**
     * Each running ripple scales the canvas about the center and redraws the base disc at that
     * scale with the ripple's alpha, so a growing scale makes an expanding halo.
     */
    public final void drawRipples(Canvas canvas) {
        for (ComboRippleDrawData ripple : ripples) {
            if (ripple.isAnimRunning()) {
                canvas.save();
                canvas.scale(ripple.getScale(), ripple.getScale(), centerX, centerY);
                ripplePaint.setAlpha(ripple.getAlpha());
                canvas.drawCircle(centerX, centerY, innerRadius, ripplePaint);
                ripplePaint.setAlpha(255);
                canvas.restore();
            }
        }
    }

    public final void drawTextBitmap(Canvas canvas) {
        if (textBitmap != null) {
            // textPaint only supplies alpha and filtering here; its white color does not tint the
            // bitmap.
            canvas.drawBitmap(textBitmap, bitmapX, bitmapY, textPaint);
        }
    }

    public final void drawTextLabel(Canvas canvas) {
        textPaint.setTextSize(textSize);
        canvas.drawText("连击", textX, textY, textPaint);
    }

    public final void drawParticles(Canvas canvas) {
        // Overrides the primaryColor that initPaints set; a particle is drawn only while it is
        // running and has a current point.
        pointPaint.setColor(particleColor);
        for (ComboBezierPointDrawData particle : particles) {
            if (particle.isAnimRunning()) {
                Point pt = particle.getResultPoint();
                if (pt != null) {
                    pointPaint.setStrokeWidth(particle.getSize());
                    canvas.drawPoint(pt.x, pt.y, pointPaint);
                }
            }
        }
    }

    public final void drawGradientRing(Canvas canvas) {
        // The offscreen layer holds only the rounded rect, so the SRC_ATOP arc below paints only
        // over those pixels, which clips the rotating gradient to the bar's shape; restoreToCount
        // also undoes the rotation.
        int saveCount = canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
        ringPaint.setShader(backgroundShader);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, ringPaint);

        ringPaint.setShader(null);
        ringPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        ringPaint.setShader(ringShader);
        canvas.rotate(angle - 90f, centerX, centerY);
        canvas.drawArc(arcBounds, 0f, 360f, true, ringPaint);

        // Clears shader and transfer mode so later draws with ringPaint are not affected.
        ringPaint.setShader(null);
        ringPaint.setXfermode(null);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A release before 150 ms cancels the pending long press, finds no MSG_IN_COMBO and sends
        // one combo. A hold of 600 ms gives combos at 150, 350 and 550 ms, and the release then
        // only removes the pending repeat.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.sendEmptyMessageDelayed(MSG_TOUCH_CLICK, 150L);
                break;
            case MotionEvent.ACTION_MOVE:
                // Stops a scrolling parent from taking the gesture while the finger moves.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                handler.removeMessages(MSG_TOUCH_CLICK);
                if (handler.hasMessages(MSG_IN_COMBO)) {
                    handler.removeMessages(MSG_IN_COMBO);
                } else {
                    handler.sendEmptyMessage(MSG_START_COMBO);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A canceled gesture drops pending messages and sends no combo.
                handler.removeMessages(MSG_TOUCH_CLICK);
                handler.removeMessages(MSG_IN_COMBO);
                break;
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // 判断点击区域是否为当前View
        boolean isInRect = false;
        if (style == STYLE_ROUND) {
            // The round style hit-tests the square around the inner circle, not the circle itself.
            isInRect = x >= centerX - innerRadius && x <= centerX + innerRadius
                               && y >= centerY - innerRadius && y <= centerY + innerRadius;
        } else if (style == STYLE_RECT) {
            isInRect = bounds.contains(x, y);
        }
        if (isInRect) {
            onTouchEvent(event);
        } else {
            // Sliding out of the hit area stops a pending long press or repeat, and a release
            // outside sends nothing.
            handler.removeMessages(MSG_TOUCH_CLICK);
            handler.removeMessages(MSG_IN_COMBO);
        }
        return true;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            // A press held for 150 ms gives the first combo and starts the 200 ms repeat loop that
            // MSG_IN_COMBO continues until release or cancel.
            case MSG_TOUCH_CLICK:
                Log.d(TAG, "开始连击");
                handler.sendEmptyMessage(MSG_START_COMBO);
                handler.sendEmptyMessageDelayed(MSG_IN_COMBO, delayMillis);
                break;
            case MSG_START_COMBO:
                Log.d(TAG, "送礼");
                startAnimations();
                if (!comboStarted) {
                    comboStarted = true;
                    if (listener != null) {
                        listener.onFirstCombo();
                    }
                }
                if (listener != null) {
                    listener.onCombo();
                }
                break;
            case MSG_IN_COMBO:
                Log.d(TAG, "连击中");
                handler.sendEmptyMessage(MSG_START_COMBO);
                handler.sendEmptyMessageDelayed(MSG_IN_COMBO, delayMillis);
                break;
        }
        return true;
    }

    private static final int MSG_TOUCH_CLICK = 0x00001;
    private static final int MSG_START_COMBO = 0x00002;
    private static final int MSG_IN_COMBO = 0x00003;
    /**
     * 延时
     */
    private static final long delayMillis = 200L;



    /**
     * Builds a new 0-to-360 animator lasting 1 s, attaches the shared listeners and stores it in
     * countdownAnimator.
     */
    private ValueAnimator getCountdownAnimator() {
        countdownAnimator = ValueAnimator.ofFloat(0.0f, 360.0f);
        countdownAnimator.setDuration(1000L);
        countdownAnimator.addUpdateListener(animatorUpdateListener);
        countdownAnimator.addListener(animatorListener);
        return countdownAnimator;
    }

    @Override
    public void onAnimUpdate() {
        invalidateThrottled();
    }

    public final void startAnimations() {
        // The old countdown is stopped through the cancel path, which keeps comboStarted, so each
        // combo restarts the one-second timer and onComboEnd comes 1 s after the last combo.
        if (countdownAnimator != null) {
            countdownAnimator.reverse();
            countdownAnimator.cancel();
        }

        getCountdownAnimator().start();

        // Starts at most one ripple per combo, the first slot that is idle.
        for (ComboRippleDrawData ripple : ripples) {
            if (!ripple.isAnimRunning()) {
                ripple.startAnim();
                break;
            }
        }

        // Every particle is restarted on each combo.
        for (ComboBezierPointDrawData particle : particles) {
            particle.startAnim();
        }
    }

    /**
     * Both the countdown and the first particle call here; for example after a redraw at t = 100,
     * a call at 115 is dropped and one at 116 passes.
     */
    public final void invalidateThrottled() {
        long now = System.currentTimeMillis();
        if (now - lastInvalidateTime > 15) {
            lastInvalidateTime = now;
            invalidate();
        }
    }

    public void setOnComboListener(OnComboListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    /**
     * Stops the countdown before its end listener can report onComboEnd, stops the particles,
     * reports onCancel and clears every pending handler message; running ripples are left to
     * finish.
     */
    public void cancelCombo() {
        comboStarted = false;
        if (countdownAnimator != null) {
            countdownAnimator.cancel();
            countdownAnimator.removeAllListeners();
            countdownAnimator = null;
        }
        for (ComboBezierPointDrawData particle : particles) {
            particle.cancelAnim();
        }
        if (listener != null) {
            listener.onCancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Starts only the animations, and does nothing while a countdown is running; comboStarted and
     * onCombo/onFirstCombo are not touched here, though onComboEnd still fires when this countdown
     * finishes.
     */
    public void startCombo() {
        if (countdownAnimator != null && countdownAnimator.isRunning()) {
            return;
        }
        startAnimations();
    }


    /**
     * 连击回调接口
     */
    public interface OnComboListener {
        /**
         * 每次连击送礼时触发
         */
        void onCombo();

        /**
         * 首次连击时触发
         */
        void onFirstCombo();

        /**
         * 连击倒计时结束时触发
         */
        void onComboEnd();

        /**
         * 取消连击时触发
         */
        void onCancel();
    }

}
