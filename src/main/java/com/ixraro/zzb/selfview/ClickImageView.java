/*
 * Dims an image view to 60% opacity on a press and restores full opacity on lift or cancel, but
 * only when it is clickable or has a click listener. Each event still goes on to the base class,
 * so clicking works as usual.
 */
package com.ixraro.zzb.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image button that dims while it is pressed, as click feedback.
 */
public class ClickImageView extends AppCompatImageView {

    public static final float PRESSED_ALPHA = 0.6f;

    public ClickImageView(Context context) {
        super(context);
    }

    public ClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Views that take no clicks keep their alpha unchanged.
        if (isClickable() || hasOnClickListeners()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    setAlpha(PRESSED_ALPHA);
                    break;
                case MotionEvent.ACTION_UP:
                // CANCEL restores the alpha too, for example when a parent takes over the gesture.
                case MotionEvent.ACTION_CANCEL:
                    setAlpha(1f);
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
}
