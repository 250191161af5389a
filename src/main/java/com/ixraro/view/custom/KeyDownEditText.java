/*
 * EditText that calls an OnKeyDownListener with itself on each ACTION_DOWN touch, then hands the
 * event to the normal EditText handling.
 */
package com.ixraro.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Description : 按下时通知监听器的EditText
 */
public class KeyDownEditText extends EditText {

    public OnKeyDownListener keyDownListener;

    public KeyDownEditText(Context context) {
        super(context);
    }

    public KeyDownEditText(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener runs before the superclass handles the touch. The event is still passed on,
        // so focus and cursor placement work as usual, and nothing is sent while no listener is
        // set.
        if (event.getAction() == MotionEvent.ACTION_DOWN && keyDownListener != null) {
            keyDownListener.onTouchDown(KeyDownEditText.this);
        }
        return super.onTouchEvent(event);
    }

    public void setOnKeyDownListener(OnKeyDownListener keyDownListener) {
        this.keyDownListener = keyDownListener;
    }

    public interface OnKeyDownListener {
        void onTouchDown(KeyDownEditText editText);
    }

}
