package com.ixraro.zzb.selfview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Scroll view of a profile page: pulling down at the top stretches the header image (it springs back
 * on release), and the title bar's background fades in while the header scrolls away. The title is
 * opaque once the header has scrolled out under it.
 */
public class FlexiableScrollView extends ScrollView {

    /** How much of the finger movement stretches the header. */
    public static final float DAMPING = 0.5f;
    /** The header grows at most by this share of its height. */
    public static final float MAX_STRETCH = 0.6f;

    public View titleView;
    public Drawable titleBackground;
    public View headMsg;
    public View header;
    public int headerHeight;
    public float lastY;
    public boolean stretching;
    public int alpha;

    public FlexiableScrollView(Context context) {
        super(context);
    }

    public FlexiableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexiableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The title bar whose background (drawn from the given drawable) fades in with scrolling. */
    public void setTitleView(View titleView, Drawable background) {
        this.titleView = titleView;
        this.titleBackground = background.mutate();
        titleBackground.setAlpha(0);
        titleView.setBackground(titleBackground);
    }

    /** The block under the header; it moves down together with a stretched header. */
    public void setHeadMsg(View headMsg) {
        this.headMsg = headMsg;
    }

    public void setHeader(View header) {
        this.header = header;
    }

    public boolean isTitleOpaque() {
        return alpha >= 255;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateTitleAlpha(t);
    }

    public final void updateTitleAlpha(int scrollY) {
        if (titleView == null || titleBackground == null) {
            return;
        }
        int range = (header != null ? header.getHeight() : 0) - titleView.getHeight();
        if (range <= 0) {
            alpha = scrollY > 0 ? 255 : 0;
        } else {
            alpha = (int) (Math.min(1f, Math.max(0f, scrollY / (float) range)) * 255);
        }
        titleBackground.setAlpha(alpha);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (header == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (getScrollY() == 0 && (dy > 0 || stretching)) {
                    if (headerHeight <= 0) {
                        headerHeight = header.getHeight();
                    }
                    ViewGroup.LayoutParams lp = header.getLayoutParams();
                    int height = lp.height > 0 ? lp.height : header.getHeight();
                    int target = (int) Math.min(headerHeight * (1 + MAX_STRETCH),
                            Math.max(headerHeight, height + dy * DAMPING));
                    stretching = target > headerHeight;
                    setHeaderHeight(target);
                    if (stretching) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (stretching) {
                    stretching = false;
                    springBack();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public final void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        int old = lp.height > 0 ? lp.height : header.getHeight();
        lp.height = height;
        header.setLayoutParams(lp);
        if (headMsg != null) {
            headMsg.setTranslationY(headMsg.getTranslationY() + (height - old));
        }
    }

    public final void springBack() {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        int from = lp.height > 0 ? lp.height : header.getHeight();
        ValueAnimator animator = ValueAnimator.ofInt(from, headerHeight);
        animator.setDuration(250);
        animator.addUpdateListener(animation -> setHeaderHeight((Integer) animation.getAnimatedValue()));
        animator.start();
    }
}
