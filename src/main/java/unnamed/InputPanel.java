package unnamed;

/**
 * The chat input bar: it switches between the soft keyboard and its panels and reports those
 * changes.
 */
public interface InputPanel extends ChatPanel {

    void onKeyboardShown();

    void onKeyboardHidden();

    void openInputMethod();

    void setLandscape(boolean landscape);

    void setPanelHeight(int height);

    void resetPanelHeight();

    void setOnInputStateChangedListener(OnInputStateChangedListener listener);

    void setOnLayoutAnimatorHandleListener(OnLayoutAnimatorHandleListener listener);
}
