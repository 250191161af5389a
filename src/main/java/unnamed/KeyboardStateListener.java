/*
 * Receives KEYBOARD_SHOW or KEYBOARD_HIDE whenever the soft keyboard state changes.
 */
package unnamed;

/**
 * 软键盘状态：1 弹出，0 收起
 */
public interface KeyboardStateListener {
    int KEYBOARD_HIDE = 0;
    int KEYBOARD_SHOW = 1;

    void onKeyboardStateChanged(int state);
}
