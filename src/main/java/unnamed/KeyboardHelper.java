/*
 * Tracks two things for the chat input bar: whether the soft keyboard is up, and which panel is
 * active. bindContentView attaches a global layout listener, and onGlobalLayout measures how much
 * of the root view is covered to detect the keyboard and record its height per orientation.
 * bindInputPanel makes this object the listener for the input bar. The input bar's callbacks then
 * switch panel visibility through showPanel and record the state through changePanel, which
 * notifies only on a real change. release must be called at the end so the layout listener is
 * removed and the views can be dropped.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ixraro.utils.softkeybroad.PanelType;
import com.ixraro.view.custom.ChatHJColorPanel;
import com.ixraro.view.custom.ChatHJExpressionPanel;
import com.ixraro.view.custom.ChatHJInputPanel;

/**
 * Input layer of the game assistant chat: watches the content view for the soft keyboard, tells
 * the input bar the keyboard height, and shows the expression or colour panel the input bar asks
 * for (hiding the other). Panel changes are reported as a PanelType.
 */
public class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener, InputStateListener, LayoutAnimatorListener {

    /**
     * onKeyboardShown fires once per show transition with the measured height in pixels, and
     * onKeyboardHidden fires once when it goes away.
     */
    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();
    }

    public interface PanelStateListener {
        void onPanelStateChanged(PanelType panelType);
    }

    /** Less uncovered than this (navigation bars and the like) is not a keyboard. */
    public static final int MIN_KEYBOARD_HEIGHT = 200;

    public Activity activity;
    public View contentView;
    /** Part of the content view's bottom the input bar itself takes. */
    public int bottomOffset;
    public View inputHolder;
    public ChatHJInputPanel inputPanel;
    public ChatHJExpressionPanel expressionPanel;
    public ChatHJColorPanel colorPanel;
    /**
     * Zero until a keyboard has been measured or a height has been set; applyPanelHeight ignores
     * zero.
     */
    public int keyboardHeightPortrait;
    public int keyboardHeightLandscape;
    public KeyboardListener keyboardListener;
    public PanelStateListener panelStateListener;
    /**
     * Makes the keyboard callbacks fire only on changes, not on every layout pass.
     */
    public boolean keyboardShown;
    /**
     * Starts at NONE, so an early changePanel(NONE) reports nothing.
     */
    public PanelType currentPanel = PanelType.NONE;
    /**
     * Reused on every layout pass instead of allocating a new Rect.
     */
    public final Rect frame = new Rect();

    public KeyboardHelper(Activity activity) {
        this.activity = activity;
    }

    public void bindContentView(View contentView, int bottomOffset) {
        // Removes the listener from the previous view first, so rebinding leaves only one
        // registration.
        if (this.contentView != null) {
            this.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        this.contentView = contentView;
        this.bottomOffset = bottomOffset;
        if (contentView != null) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void bindInputHolder(View inputHolder) {
        this.inputHolder = inputHolder;
    }

    public void bindInputPanel(ChatHJInputPanel inputPanel) {
        this.inputPanel = inputPanel;
        if (inputPanel != null) {
            // The same object receives both the panel-opened callbacks and the animation
            // callbacks.
            inputPanel.setOnInputStateChangedListener(this);
            inputPanel.setOnLayoutAnimatorHandleListener(this);
        }
    }

    public void bindExpressionPanel(ChatHJExpressionPanel expressionPanel) {
        this.expressionPanel = expressionPanel;
    }

    public void bindColorPanel(ChatHJColorPanel colorPanel) {
        this.colorPanel = colorPanel;
    }

    public void setKeyboardHeightPortrait(int height) {
        keyboardHeightPortrait = height;
        // Takes effect at once only if the input panel is already bound; otherwise the value waits
        // for the next applyPanelHeight.
        applyPanelHeight();
    }

    public void setKeyboardHeightLandscape(int height) {
        keyboardHeightLandscape = height;
        applyPanelHeight();
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.keyboardListener = listener;
    }

    public void setPanelStateListener(PanelStateListener listener) {
        this.panelStateListener = listener;
    }

    public boolean isLandscape() {
        return activity != null && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Gives the input bar the keyboard height of the current orientation. */
    public void applyPanelHeight() {
        // Example: in landscape with no landscape height recorded yet, nothing is pushed even if
        // the portrait height is known.
        int height = isLandscape() ? keyboardHeightLandscape : keyboardHeightPortrait;
        if (inputPanel != null && height > 0) {
            inputPanel.setPanelHeight(height);
        }
    }

    /** Closes the keyboard and both panels. */
    public void hidePanels() {
        if (inputPanel != null) {
            // The input bar is reset first, then both panels are hidden, and finally NONE is
            // reported.
            inputPanel.reset();
        }
        showPanel(null);
        changePanel(PanelType.NONE);
    }

    /** Stops watching the layout and lets go of the views. */
    public void release() {
        if (contentView != null) {
            // Must run before contentView is cleared, or the observer would keep a reference to
            // this object and go on calling it. After release, onGlobalLayout returns early and
            // isLandscape returns false.
            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        contentView = null;
        inputHolder = null;
        inputPanel = null;
        expressionPanel = null;
        colorPanel = null;
        activity = null;
    }

    @Override
    public void onGlobalLayout() {
        if (contentView == null) {
            return;
        }
        contentView.getWindowVisibleDisplayFrame(frame);
        // The covered height is the root height minus the bottom of the visible frame. Example:
        // root 1920 and frame.bottom 1100 give 820, which counts as a keyboard. Root 1920 and
        // frame.bottom 1776 give 144, which does not.
        int keyboardHeight = contentView.getRootView().getHeight() - frame.bottom;
        if (keyboardHeight > MIN_KEYBOARD_HEIGHT) {
            // The height is stored only on the first layout pass of a show, so later resizes while
            // the keyboard stays up are not recorded.
            if (!keyboardShown) {
                keyboardShown = true;
                if (isLandscape()) {
                    keyboardHeightLandscape = keyboardHeight;
                } else {
                    keyboardHeightPortrait = keyboardHeight;
                }
                applyPanelHeight();
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardShown(keyboardHeight);
                }
            }
        } else if (keyboardShown) {
            keyboardShown = false;
            if (keyboardListener != null) {
                keyboardListener.onKeyboardHidden();
            }
        }
    }

    // ---- called by the input bar (InputStateListener / LayoutAnimatorListener)

    @Override
    public void onInputMethodOpened() {
        // Opening the keyboard hides both panels.
        showPanel(null);
        changePanel(PanelType.INPUT_MOTHOD);
    }

    @Override
    public void onExpressionPanelOpened() {
        // The panel is made visible before it is activated, and the state is reported last.
        showPanel(expressionPanel);
        if (expressionPanel != null) {
            expressionPanel.active();
        }
        changePanel(PanelType.EXPRESSION);
    }

    @Override
    public void onColorPanelOpened() {
        showPanel(colorPanel);
        if (colorPanel != null) {
            colorPanel.active();
        }
        changePanel(PanelType.SELECT_COLOR);
    }

    @Override
    public void onLayoutAnimate(PanelType panelType, PanelType lastPanelType, float translationX, float translationY) {
        // NONE hides both panels, and CORRECTION is never recorded as the current panel.
        if (panelType == PanelType.NONE) {
            showPanel(null);
        }
        if (panelType != PanelType.CORRECTION) {
            changePanel(panelType);
        }
    }

    /** Shows only the given panel (null hides both). */
    public void showPanel(View panel) {
        // Panels are matched by identity, so passing null or any other view hides both.
        if (expressionPanel != null) {
            expressionPanel.setVisibility(panel == expressionPanel ? View.VISIBLE : View.GONE);
        }
        if (colorPanel != null) {
            colorPanel.setVisibility(panel == colorPanel ? View.VISIBLE : View.GONE);
        }
    }

    public void changePanel(PanelType type) {
        // Repeated requests for the same type cause no callback.
        if (currentPanel == type) {
            return;
        }
        currentPanel = type;
        if (panelStateListener != null) {
            panelStateListener.onPanelStateChanged(type);
        }
    }
}
