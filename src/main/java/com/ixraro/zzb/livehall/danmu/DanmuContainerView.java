/*
 * Each comment is a single-line TextView that freeLane places in one of LANES rows, 30dp apart. An
 * ObjectAnimator slides it from the right edge to just past the left edge, and it is removed when
 * the animation ends. laneTails is shared between addDanmuView and freeLane and holds the latest
 * view in each lane, so the next pick can see how far that view has travelled. clear empties both
 * the children and laneTails.
 */
package com.ixraro.zzb.livehall.danmu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Layer over the video where bullet comments (弹幕) fly from right to left. Comments are spread over
 * a few lanes; a lane takes a new comment once the previous one has fully entered the screen.
 */
public class DanmuContainerView extends FrameLayout {

    public static final int LANES = 4;
    public static final long FLY_MILLIS = 7000;

    /** The comment last started in each lane. */
    public final View[] laneTails = new View[LANES];

    public DanmuContainerView(Context context) {
        super(context);
    }

    public DanmuContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmuContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addDanmu(CharSequence text, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        // A color of 0 means none was given, so the text falls back to white.
        view.setTextColor(color == 0 ? Color.WHITE : color);
        view.setTextSize(15);
        view.setSingleLine(true);
        view.setShadowLayer(2f, 1f, 1f, 0x99000000);
        addDanmuView(view);
    }

    public void addDanmuView(final View view) {
        int lane = freeLane();
        float density = getResources().getDisplayMetrics().density;
        int laneHeight = (int) (30 * density);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = lane * laneHeight;
        addView(view, params);
        // The new view becomes the lane's tail before it moves, so a comment added right after it
        // sees this lane as busy.
        laneTails[lane] = view;
        // The view is measured now, before layout, so the end position and freeLane's right-edge
        // test know its width.
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // Before the container is laid out, getWidth is 0, so the screen width is used as the
        // start position.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // The animation ends at minus the view's own width, so the last character has left the
        // screen before the view is removed.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", width, -view.getMeasuredWidth());
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(FLY_MILLIS);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(view);
            }
        });
        animator.start();
    }

    /** A lane whose last comment has fully entered, else the lane whose last comment is furthest in. */
    public final int freeLane() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int best = 0;
        float bestRight = Float.MAX_VALUE;
        for (int i = 0; i < LANES; i++) {
            View tail = laneTails[i];
            if (tail == null || tail.getParent() == null) {
                // A lane that never had a comment, or whose last comment was removed after flying
                // off, is free at once.
                return i;
            }
            // This is the tail's right edge in container coordinates; a value below the width
            // means the tail has fully entered, so a new comment starting at the right edge cannot
            // overlap it. Example: width 1080 and a tail at translationX 700 with width 300 gives
            // 1000, so the lane is free.
            float right = tail.getTranslationX() + tail.getMeasuredWidth();
            if (right < width) {
                return i;
            }
            // When every lane is full, the lane whose tail is closest to entering is picked, which
            // keeps the overlap smallest.
            if (right < bestRight) {
                bestRight = right;
                best = i;
            }
        }
        return best;
    }

    public void clear() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().cancel();
        }
        removeAllViews();
        for (int i = 0; i < LANES; i++) {
            laneTails[i] = null;
        }
    }
}
