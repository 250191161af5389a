/*
 * Scrolls a single line of text sideways with a linear Scroller that TextView's computeScroll
 * advances each frame. startMarquee runs loop passes that carry the text from scrollOffset until
 * it has left on the left. startMarqueeWrap alternates an entry pass from the right edge with a
 * text pass that starts after repeatDelay. computeScroll spots a finished pass as a finished
 * scroller with ready false, then stops in once mode or sets ready and starts the next pass. ready
 * is the shared flag: true means no pass is running, so setNewText applies text at once; otherwise
 * the text waits in pendingText.
 */
package com.ixraro.zzb.selfview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import unnamed.ComboStyleable;
import unnamed.StringUtil;

/**
 * 跑马灯效果TextView。滚动模式可设置。
 */
public class MarqueeTextView extends AppCompatTextView {

    /**
     * 滚动模式(循环,连续)
     */
    public int scrollDirection;

    /**
     * 滚动循环开始至结束
     */
    private static final int SCROLL_ONELOOP = 200;

    /**
     * 无缝连续滚动
     */
    private static final int SCROLL_WRAP = 201;

    /**
     * 滚动第一次滚动延时
     */
    public int scrollFirstDelay;

    /**
     * 滚动重复间隔(无缝连续滚动)
     */
    public int repeatDelay;

    /**
     * 滚动模式(永远,一次性)
     */
    public int scrollMode;

    /**
     * 滚动永远
     */
    private static final int SCROLL_FOREVER = 100;

    /**
     * 滚动一次
     */
    private static final int SCROLL_ONCE = 101;

    /**
     * 滚动器
     */
    public Scroller scroller;

    /**
     * 最小宽度，文本宽度不超过此值时不滚动
     */
    public float minWidth;

    /**
     * 滚动控制的偏移量
     */
    public int scrollOffset = 0;

    /**
     * 是否已经准备好滚动
     */
    public boolean ready = true;

    /**
     * 是否首次滚动
     */
    public boolean firstScroll = true;

    /**
     * 准备中的文本
     */
    public String pendingText;

    /**
     * 延时滚动的Handler
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 构造
     */
    public MarqueeTextView(Context context) {
        super(context);
        // With no attributes, all settings stay 0: no delays, minWidth 0, and mode and direction
        // match neither once nor wrap, so the text loops forever.
        init(context, null);
    }

    /**
     * 构造
     */
    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 构造
     */
    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 初始化
     */
    public final void init(Context context, AttributeSet attrs) {

        // 参数
        if (null != attrs) {

            // 获取
            TypedArray ta = context.obtainStyledAttributes(attrs
                    , ComboStyleable.MarqueeTextView);

            // 重复滚动间隔
            repeatDelay = ta.getInt(2, 3000);

            // 滚动模式
            scrollMode = ta.getInt(3, SCROLL_FOREVER);

            // 首次滚动延时
            scrollFirstDelay = ta.getInt(1, 1000);

            // 滚动方向
            scrollDirection = ta.getInt(4, SCROLL_ONELOOP);

            // 最小宽度
            minWidth = ta.getDimension(0, 0f);

            // 回收
            ta.recycle();
        }

        // 单行模式
        setSingleLine();

        // 跑马灯模式
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    /**
     * 滚动结束后根据模式继续或停止
     */
    @Override
    public void computeScroll() {
        // TextView moves the scroll position to the scroller's current x here, before the checks
        // below.
        super.computeScroll();
        if (null == scroller) {
            return;
        }
        //停止的条件 1:文本过短 2:静止
        // 文本过短
        if (isShortText()) {
            stopMarquee();
            return;
        }
        // 静止
        if (scroller.isFinished() && !ready) {
            // 如果只滚动一次
            if (scrollMode == SCROLL_ONCE) {
                stopMarquee();
            } else {
                // ready must be true for the start methods to run; they set it false once a pass
                // is under way.
                ready = true;
                if (scrollDirection == SCROLL_WRAP) {
                    // After the first pass, a finished entry pass from -width is followed by a
                    // text pass from 0, and a finished text pass by another entry pass.
                    if (scrollOffset != 0 && !firstScroll) {
                        scrollOffset = 0;
                    } else {
                        scrollOffset = getWidth() * -1;
                    }
                    firstScroll = false;
                    startMarqueeWrap();
                } else {
                    firstScroll = false;
                    // Later loop passes start just past the right edge: a 300 px view and 500 px
                    // text give 800 px over 5456 ms.
                    scrollOffset = getWidth() * -1;
                    // Held text is applied only between passes, so text never changes mid-scroll.
                    if (StringUtil.isNotEmpty(pendingText)) {
                        this.setText(pendingText);
                        pendingText = null;
                    }
                    startMarquee();
                }
            }
        }
    }

    /**
     * 文本是否过短
     */
    public final boolean isShortText() {
        // With minWidth 0, only text whose bounds have zero width counts as short.
        return getTextWidth() <= minWidth;
    }

    /**
     * 获取文本宽度
     */
    public final int getTextWidth() {
        TextPaint mPaint = this.getPaint();
        Rect bounds = new Rect();
        String str = this.getText().toString();
        mPaint.getTextBounds(str, 0, str.length(), bounds);
        return bounds.width();
    }

    /**
     * 开始滚动
     */
    public void startMarquee() {
        if (!ready) return;
        // Lets the single line run past the view width so it can be scrolled.
        setHorizontallyScrolling(true);
        // Created once, linear for constant speed, and handed to TextView so its computeScroll
        // drives it.
        if (scroller == null) {
            scroller = new Scroller(getContext(), new LinearInterpolator());
            setScroller(scroller);
        }
        final int distance = getTextWidth() - scrollOffset;
        // 6.82 ms per pixel: 500 px of text from offset 0 takes 3410 ms.
        final int duration = Double.valueOf(distance * 6.82).intValue();
        // ready stays true during scrollFirstDelay, so a setNewText in that window restarts and
        // cancels this post.
        if (firstScroll) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    getScroller(MarqueeTextView.this).startScroll(getScrollOffset(MarqueeTextView.this), 0, distance, 0, duration);
                    invalidate();
                    setReady(MarqueeTextView.this, false);
                }
            }, scrollFirstDelay);

        } else {
            scroller.startScroll(scrollOffset, 0, distance, 0, duration);
            invalidate();
            ready = false;
        }
    }

    /**
     * 无缝滚动
     */
    public void startMarqueeWrap() {
        // Wrap mode never waits scrollFirstDelay; its only wait is repeatDelay before text passes.
        if (!ready) return;
        setHorizontallyScrolling(true);
        if (scroller == null) {
            scroller = new Scroller(getContext(), new LinearInterpolator());
            setScroller(scroller);
        }
        final int textWidth = getTextWidth();
        if (scrollOffset < 0 || firstScroll) {
            if (StringUtil.isNotEmpty(pendingText)) {
                this.setText(pendingText);
                pendingText = null;
                if (isShortText()) {
                    stopMarquee();
                }
            }
            if (firstScroll) {
                scroller.startScroll(getWidth() * -1, 0, textWidth + getWidth(), 0, 0);
                invalidate();
            }
            int width = getWidth();
            int duration2 = Double.valueOf(width * 6.82).intValue();
            // Entry pass slides the text from the right edge to its normal place, 2046 ms for a
            // 300 px view.
            scroller.startScroll(getWidth() * -1, 0, width, 0, duration2);
            invalidate();
            ready = false;
        } else {
            final int duration = Double.valueOf(textWidth * 6.82).intValue();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getScroller(MarqueeTextView.this).startScroll(0, 0, textWidth, 0, duration);
                    invalidate();
                    setReady(MarqueeTextView.this, false);
                }
            }, repeatDelay);
        }
    }

    /**
     * 重新启动滚动
     */
    public void restartMarquee() {
        // Drops queued delayed starts so an old pass cannot begin after the restart.
        handler.removeCallbacksAndMessages(null);
        if (isShortText()) return;
        scrollOffset = 0;
        ready = true;
        firstScroll = true;
        if (scrollDirection == SCROLL_WRAP) {
            this.scrollOffset = getWidth() * -1;
            startMarqueeWrap();
        } else {
            // Loop restarts from 0, so the text first shows in place and scrolls out after
            // scrollFirstDelay.
            this.scrollOffset = 0;
            startMarquee();
        }
    }

    /**
     * 停止滚动
     */
    public void stopMarquee() {
        handler.removeCallbacksAndMessages(null);
        if (null == scroller) {
            return;
        }
        // ready true keeps computeScroll from starting another pass.
        ready = true;
        // A zero-length, zero-duration scroll from 0 finishes at once and puts the text back at
        // scroll position 0.
        scroller.startScroll(0, 0, 0, 0, 0);
    }

    public static int getScrollOffset(MarqueeTextView marqueeTextView) {
        return marqueeTextView.scrollOffset;
    }

    public static boolean setReady(MarqueeTextView marqueeTextView, boolean b) {
        marqueeTextView.ready = b;
        return b;
    }

    public static Scroller getScroller(MarqueeTextView marqueeTextView) {
        return marqueeTextView.scroller;
    }

    public int getScrollMode() {
        return scrollMode;
    }

    /**
     * Takes the raw number; only 101 stops after one pass, any other value repeats.
     */
    public void setScrollMode(int scrollMode) {
        this.scrollMode = scrollMode;
    }

    public int getScrollFirstDelay() {
        return scrollFirstDelay;
    }

    public void setScrollFirstDelay(int scrollFirstDelay) {
        this.scrollFirstDelay = scrollFirstDelay;
    }

    /**
     * 设置新的文本，正在滚动时暂存到本次滚动结束
     */
    public void setNewText(String newText) {
        // While a pass is running, the text is kept until the next entry pass (wrap) or the next
        // pass (loop) begins.
        if (ready) {
            this.setText(newText);
            restartMarquee();
        } else {
            pendingText = newText;
        }
    }
}
