/*
 * Detects the soft keyboard from height changes of this root layout while the width stays the
 * same. A drop of more than a fifth of the screen height counts as shown, and an equal rise counts
 * as hidden. keyboardShown makes each change report only once, and the listener is called through
 * post.
 */
package com.sohu.changyou.bbs.view.keybord;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.KeyboardStateListener;

/**
 * 根布局：窗口 adjustResize 时高度明显变小视为软键盘弹出，恢复视为收起，通知 KeyboardStateListener
 */
public class LinearLayoutView extends LinearLayout {

    public KeyboardStateListener listener;
    /**
     * Stops a second shrink or growth from sending the same state again.
     */
    public boolean keyboardShown;

    public LinearLayoutView(Context context) {
        super(context);
    }

    public LinearLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyBordStateListener(KeyboardStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips the first layout (oldh is 0) and any change in width, such as a rotation, which
        // would change the height for other reasons.
        if (oldh == 0 || oldw != w) {
            return;
        }
        // With heightPixels 1920 the threshold is 384. A shrink from 1800 to 1100 is 700, so it
        // reports the keyboard as shown.
        int threshold = getResources().getDisplayMetrics().heightPixels / 5;
        if (oldh - h > threshold && !keyboardShown) {
            keyboardShown = true;
            notifyState(KeyboardStateListener.KEYBOARD_SHOW);
        } else if (h - oldh > threshold && keyboardShown) {
            keyboardShown = false;
            notifyState(KeyboardStateListener.KEYBOARD_HIDE);
        }
    }

    public final void notifyState(final int state) {
        if (listener != null) {
            // Posting runs the listener after the current layout pass, not from inside
            // onSizeChanged.
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onKeyboardStateChanged(state);
                }
            });
        }
    }
}
