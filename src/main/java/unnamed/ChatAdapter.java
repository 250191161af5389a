/*
 * Shows and hides the live room's chat input: the panel's visibility and the soft keyboard change
 * together. Either view may be unset, and its step is then skipped.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 直播间聊天输入区：显示时弹出输入框和键盘，隐藏时收起
 */
public class ChatAdapter {
    public View inputPanel;
    public EditText inputBody;

    public ChatAdapter() {
    }

    public ChatAdapter(View inputPanel, EditText inputBody) {
        this.inputPanel = inputPanel;
        this.inputBody = inputBody;
    }

    public void setInputPanel(View inputPanel) {
        this.inputPanel = inputPanel;
    }

    public void setInputBody(EditText inputBody) {
        this.inputBody = inputBody;
    }

    /**
     * The panel is made visible and the field takes focus before showSoftInput, because the
     * keyboard attaches to the focused, shown view.
     */
    public void showInput() {
        if (inputPanel != null) {
            inputPanel.setVisibility(View.VISIBLE);
        }
        if (inputBody != null) {
            inputBody.requestFocus();
            InputMethodManager imm = (InputMethodManager) inputBody.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(inputBody, 0);
            }
        }
    }

    /**
     * The keyboard is closed through the field's window token while the panel is still shown; only
     * then does the panel go GONE.
     */
    public void hideInput() {
        if (inputBody != null) {
            InputMethodManager imm = (InputMethodManager) inputBody.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(inputBody.getWindowToken(), 0);
            }
        }
        if (inputPanel != null) {
            inputPanel.setVisibility(View.GONE);
        }
    }
}
