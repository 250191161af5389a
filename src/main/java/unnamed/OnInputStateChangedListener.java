package unnamed;

/**
 * Told which part of the chat input bar has just been shown.
 */
public interface OnInputStateChangedListener {

    void onInputMethodShown();

    void onExpressionShown();

    void onSelectColorShown();

    void onBroadcastShown();

    void onFlyScreenShown();
}
