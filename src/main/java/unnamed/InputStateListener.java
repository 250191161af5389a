package unnamed;

/** Told which part of the HJ chat input bar (ChatHJInputPanel) was opened. (methods added by W8 from the callers) */
public interface InputStateListener {
    void onInputMethodOpened();

    void onExpressionPanelOpened();

    void onColorPanelOpened();
}
