/*
 * Tracks the soft keyboard through a global layout listener on the content view and coordinates an
 * InputPanel with four ChatPanels, keeping the current input state in currentPanel. Events come
 * from two sources: layout passes, which detect the keyboard opening or closing, and the
 * InputPanel's own callbacks, since this object registers itself as its listener. Every path ends
 * in changePanel, which ignores repeats, lays out inputBody again and notifies
 * panelChangeListener. The panel views and listeners must be set before the events they serve
 * arrive.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ixraro.utils.softkeybroad.PanelType;

/**
 * Live room input: watches the content view for the soft keyboard (its height is the part of the
 * view the visible frame leaves uncovered) and switches between the keyboard and the input bar's
 * panels (expressions, danmu colour, broadcast, fly screen). Each switch is reported as a PanelType.
 */
public class SoftKeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener, OnInputStateChangedListener {

    public interface OnKeyboardListener {
        void onKeyboardOpen(int keyboardHeight);

        void onKeyboardClose();
    }

    public interface OnPanelChangeListener {
        void onPanelChange(PanelType type);
    }

    /** Less than this many pixels uncovered counts as no keyboard (navigation bars and the like). */
    public static final int MIN_KEYBOARD_HEIGHT = 200;

    public final Context context;
    public View contentView;
    public View inputBody;
    public InputPanel inputPanel;
    public ChatPanel expressionPanel;
    public ChatPanel danMuColorPanel;
    public ChatPanel broadcastPanel;
    public ChatPanel flyScreenPanel;
    /**
     * Stays 0 until set, and refresh skips heights that are not positive, so an unset orientation
     * leaves the input bar's height unchanged.
     */
    public int portraitPanelHeight;
    public int landscapePanelHeight;
    public OnKeyboardListener keyboardListener;
    public OnPanelChangeListener panelChangeListener;
    /**
     * Edge flag: the keyboard callbacks fire once per open or close, not on every layout pass.
     */
    public boolean keyboardShown;
    public PanelType currentPanel = PanelType.NONE;
    /**
     * Reused on every layout pass, so no Rect is allocated per pass.
     */
    public final Rect frame = new Rect();

    public SoftKeyboardHelper(Context context) {
        this.context = context;
    }

    public void setContentView(View contentView) {
        // Detaching from the old view stops its layout passes from still driving this helper after
        // it is replaced.
        if (this.contentView != null) {
            this.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        this.contentView = contentView;
        if (contentView != null) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void setInputBody(View inputBody) {
        this.inputBody = inputBody;
    }

    public void setInputPanel(InputPanel inputPanel) {
        this.inputPanel = inputPanel;
        if (inputPanel != null) {
            // Registering here routes the bar's show events (expression, colour, broadcast, fly
            // screen) back to the matching on…Shown methods.
            inputPanel.setOnInputStateChangedListener(this);
        }
    }

    public void setExpressionPanel(ChatPanel panel) {
        this.expressionPanel = panel;
    }

    public void setDanMuColorPanel(ChatPanel panel) {
        this.danMuColorPanel = panel;
    }

    public void setBroadcastPanel(ChatPanel panel) {
        this.broadcastPanel = panel;
    }

    public void setFlyScreenPanel(ChatPanel panel) {
        this.flyScreenPanel = panel;
    }

    public void setPortraitPanelHeight(int height) {
        this.portraitPanelHeight = height;
        // Applied at once, so a change in the current orientation takes effect without waiting for
        // a rotation.
        refresh();
    }

    public void setLandscapePanelHeight(int height) {
        this.landscapePanelHeight = height;
        refresh();
    }

    public void setOnKeyboardListener(OnKeyboardListener listener) {
        this.keyboardListener = listener;
    }

    public void setOnPanelChangeListener(OnPanelChangeListener listener) {
        this.panelChangeListener = listener;
    }

    public boolean isLandscape() {
        return context.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Gives the input bar the panel height of the current orientation. */
    public void refresh() {
        // For example, in landscape with landscapePanelHeight still 0 nothing is set and the bar
        // keeps its previous height.
        int height = isLandscape() ? landscapePanelHeight : portraitPanelHeight;
        if (inputPanel != null && height > 0) {
            inputPanel.setPanelHeight(height);
        }
    }

    /** Closes every panel and the keyboard: the input goes back to NONE. */
    public void reset() {
        // The order is: all four panels are hidden, the bar's height is reset, the keyboard is
        // closed, and only then does the state become NONE.
        hidePanels(null);
        if (inputPanel != null) {
            inputPanel.resetPanelHeight();
        }
        if (contentView != null) {
            // The keyboard is closed only once a content view has been set.
            ViewUtil.hideKeyboard(context);
        }
        changePanel(PanelType.NONE);
    }

    /** Opens the keyboard on the input bar. */
    public void showInput() {
        hidePanels(null);
        if (inputPanel != null) {
            inputPanel.openInputMethod();
        }
        // The state is set at once; the later layout pass that detects the keyboard calls
        // changePanel with the same type, which then does nothing.
        changePanel(PanelType.INPUT_MOTHOD);
    }

    /** Closes the keyboard and the panels: the same as reset. */
    public void hideInput() {
        reset();
    }

    @Override
    public void onGlobalLayout() {
        if (contentView == null) {
            return;
        }
        contentView.getWindowVisibleDisplayFrame(frame);
        View root = contentView.getRootView();
        // Root height minus the visible bottom: a root of 2400 with frame.bottom at 1500 gives 900
        // (above 200), which counts as a keyboard, while a 130 px navigation bar does not.
        int keyboardHeight = root.getHeight() - frame.bottom;
        if (keyboardHeight > MIN_KEYBOARD_HEIGHT) {
            if (!keyboardShown) {
                keyboardShown = true;
                if (inputPanel != null) {
                    inputPanel.onKeyboardShown();
                }
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardOpen(keyboardHeight);
                }
                // Only currentPanel and the listeners change here; no panel view is hidden on this
                // path.
                changePanel(PanelType.INPUT_MOTHOD);
            }
        } else if (keyboardShown) {
            keyboardShown = false;
            if (inputPanel != null) {
                inputPanel.onKeyboardHidden();
            }
            if (keyboardListener != null) {
                keyboardListener.onKeyboardClose();
            }
            // Returns to NONE only when the keyboard was the current input. If a panel took over,
            // the state stays on that panel while the keyboard closes.
            if (currentPanel == PanelType.INPUT_MOTHOD) {
                changePanel(PanelType.NONE);
            }
        }
    }

    @Override
    public void onInputMethodShown() {
        // Same as showInput except that the keyboard is not opened here, because the bar reports
        // it has already done so.
        hidePanels(null);
        changePanel(PanelType.INPUT_MOTHOD);
    }

    @Override
    public void onExpressionShown() {
        showPanel(expressionPanel, PanelType.EXPRESSION);
    }

    @Override
    public void onSelectColorShown() {
        showPanel(danMuColorPanel, PanelType.SELECT_DAN_MU_COLOR);
    }

    @Override
    public void onBroadcastShown() {
        showPanel(broadcastPanel, PanelType.BROADCAST);
    }

    @Override
    public void onFlyScreenShown() {
        showPanel(flyScreenPanel, PanelType.FLY_SCREEN_DAN_MU);
    }

    public void showPanel(ChatPanel panel, PanelType type) {
        // The other panels are hidden first, so at most one of the four stays visible.
        hidePanels(panel);
        // Visibility is handled only for panels that are Views; any other panel is just activated.
        if (panel instanceof View) {
            ((View) panel).setVisibility(View.VISIBLE);
        }
        if (panel != null) {
            panel.active();
        }
        changePanel(type);
    }

    /** Hides every panel but keep (null hides all). */
    public void hidePanels(ChatPanel keep) {
        // The array is built from the fields on each call, so panels set later are included and
        // null entries are skipped.
        ChatPanel[] panels = {expressionPanel, danMuColorPanel, broadcastPanel, flyScreenPanel};
        for (ChatPanel panel : panels) {
            if (panel != null && panel != keep) {
                // Each panel's state is reset before it is hidden.
                panel.reset();
                if (panel instanceof View) {
                    ((View) panel).setVisibility(View.GONE);
                }
            }
        }
    }

    public void changePanel(PanelType type) {
        // A repeated type is ignored: no relayout and no callback.
        if (currentPanel == type) {
            return;
        }
        currentPanel = type;
        if (inputBody instanceof ViewGroup) {
            // The input body is laid out again so its size follows the new state; this happens
            // only when it is a ViewGroup.
            inputBody.requestLayout();
        }
        if (panelChangeListener != null) {
            panelChangeListener.onPanelChange(type);
        }
    }
}
