/*
 * Chat input bar that inflates a colour button, a text field, an expression button and a send
 * button, and tracks which panel sits below it: soft keyboard, expression panel, colour panel or
 * none. Button taps and field touches call switchPanel. switchPanel updates keyboardShown and
 * lastPanelType, works out translation offsets from PanelHeights and passes them to the layout
 * animator listener. Text goes out through sendInputText, either from the send button or the
 * keyboard's send action, and blank text is rejected there. setPanelHeight, reset, expand and
 * collapse come from InputPanelView and feed the same switchPanel path.
 */
package com.ixraro.view.custom;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ixraro.utils.softkeybroad.PanelType;
import com.ixraro.zzb.R;

import java.util.Map;

import unnamed.InputMethodUtil;
import unnamed.InputPanelView;
import unnamed.InputStateListener;
import unnamed.LayoutAnimatorListener;
import unnamed.Logger;
import unnamed.MaxLengthFilter;
import unnamed.PanelHeights;
import unnamed.ToastUtil;

public class ChatHJInputPanel extends LinearLayout implements InputPanelView {

    public static final String TAG = ChatHJInputPanel.class.getSimpleName();

    public Context context;
    public Button sendButton;
    public EditText editInput;
    public ImageView expressionImage;
    public ImageView colorImage;

    /**
     * Chooses landscapeKeyboardHeight over keyboardHeight in switchPanel, and lets
     * switchToInputMethod run even while resumed is true.
     */
    public boolean landscape;
    /**
     * Stays 0 until setEditMaxLength is called; textWatcher compares the projected length of each
     * edit against it.
     */
    public int editMaxLength;

    /**
     * 0 means no height has been recorded yet. Later changes trigger a CORRECTION switch, and
     * switchPanel uses the previous value as the CORRECTION offset.
     */
    public int panelHeight;
    /**
     * Set true by collapse and false by expand; switchToInputMethod acts only while it is false or
     * landscape is set.
     */
    public boolean resumed = false;
    /**
     * True while any panel other than NONE is open; a CORRECTION switch leaves it unchanged.
     * reset() does nothing while it is false.
     */
    public boolean keyboardShown = false;
    /**
     * 发送消息回调
     */
    public SendListener sendListener;

    /**
     * Called from switchPanel only when keyboardShown flips, and called by reset() with false; it
     * may be null.
     */
    public KeyboardActiveListener keyboardActiveListener;

    /**
     * 输入面板监听
     */
    public InputStateListener inputStateListener;
    /**
     * 输入面板高度变化回调
     */
    public LayoutAnimatorListener layoutAnimatorHandleListener;

    /**
     * Written on every switch, CORRECTION included, while lastPanelType skips CORRECTION.
     */
    public PanelType currentPanelType = PanelType.NONE;
    /**
     * The panel really open. Both toggle buttons and the next transition compare against it, so it
     * is never set to CORRECTION.
     */
    public PanelType lastPanelType = PanelType.NONE;

    public ChatHJInputPanel(Context context) {
        this(context, null);
    }

    public ChatHJInputPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout has to be inflated first, because initViews looks up its children by id.
        LayoutInflater.from(context).inflate(R.layout.layout_chat_hj_input_panel, this);
        initViews();
    }

    /**
     * 判断弹框键盘显示状态
     */
    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public EditText getEditInput() {
        return editInput;
    }

    @Override
    public int getPanelHeight() {
        return panelHeight;
    }

    public final void initViews() {
        setClickable(true);
        setOrientation(LinearLayout.VERTICAL);

        colorImage = findViewById(R.id.img_select_color);
        editInput = findViewById(R.id.edit_input);
        expressionImage = findViewById(R.id.img_expression);
        sendButton = findViewById(R.id.btn_send);

        // Returning false lets the EditText still handle the touch for focus and cursor placement;
        // on finger-up the bar switches to keyboard mode.
        editInput.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // 更改工具栏样式
                switchToInputMethod();
            }
            return false;
        });

        // Only the send action is consumed; other actions return false so default IME handling
        // goes on.
        editInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendInputText();
                return true;
            }
            return false;
        });

        editInput.addTextChangedListener(textWatcher);

        // Toggle. From the expression panel it returns to the keyboard: it focuses the field and
        // shows the soft input before switching. From any other state it hides the keyboard, opens
        // EXPRESSION and resets the colour icon in case the colour panel was open. Example: from
        // SELECT_COLOR the switch gets translationX = -colorPanelHeight and translationY =
        // -expressionPanelHeight.
        expressionImage.setOnClickListener(v -> {
            PanelType panelType;
            if (lastPanelType == PanelType.EXPRESSION) {
                expressionImage.setImageResource(R.drawable.ic_chat_expression);
                panelType = PanelType.INPUT_MOTHOD;
                InputMethodUtil.requestInputFocus(editInput);
                InputMethodUtil.showSoftInput(context, editInput);
                switchPanel(panelType);
                editInput.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                panelType = PanelType.EXPRESSION;
                expressionImage.setImageResource(R.drawable.chat_add_keyboard_cxg);
                InputMethodUtil.clearInputFocus(editInput);
                InputMethodUtil.hideSoftInput(context, editInput);
                switchPanel(panelType);
                /*返回监听*/
                inputStateListener.onExpressionPanelOpened();
                colorImage.setImageResource(R.drawable.ic_chat_color);
            }
        });

        // Mirror of the expression toggle for the colour panel; opening it resets the expression
        // icon.
        colorImage.setOnClickListener(v -> {
            PanelType panelType;
            if (lastPanelType == PanelType.SELECT_COLOR) {
                colorImage.setImageResource(R.drawable.ic_chat_color);
                panelType = PanelType.INPUT_MOTHOD;
                InputMethodUtil.requestInputFocus(editInput);
                InputMethodUtil.showSoftInput(context, editInput);
                switchPanel(panelType);
                editInput.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                panelType = PanelType.SELECT_COLOR;
                colorImage.setImageResource(R.drawable.chat_add_keyboard_cxg);
                InputMethodUtil.clearInputFocus(editInput);
                InputMethodUtil.hideSoftInput(context, editInput);
                switchPanel(panelType);
                /*返回监听*/
                inputStateListener.onColorPanelOpened();
                expressionImage.setImageResource(R.drawable.ic_chat_expression);
            }
        });

        sendButton.setOnClickListener(v -> {
            /*发送消息*/
            sendInputText();
        });

    }

    public void setEditMaxLength(int editMaxLength) {
        this.editMaxLength = editMaxLength;
        // Replaces every existing filter on the field with a single MaxLengthFilter.
        editInput.setFilters(new InputFilter[]{new MaxLengthFilter(editMaxLength)});
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /**
     * translationX is the negated height of the panel being left and translationY the negated
     * height of the panel being entered. The keyboard height depends on landscape, and any pair
     * not listed keeps 0. Example, portrait: NONE to INPUT_MOTHOD gives (0, -keyboardHeight);
     * EXPRESSION to NONE gives (-expressionPanelHeight, 0).
     */
    public final void switchPanel(PanelType panelType) {

        Logger.debug(TAG, "lastPanelType = " + lastPanelType + "\npanelType = " + panelType);
        // Repeat requests send no callbacks. lastPanelType never holds CORRECTION, so a CORRECTION
        // request always passes this check.
        if (lastPanelType == panelType) {
            return;
        }

        // NONE clears the flag, CORRECTION leaves it as it was, and every other type sets it.
        boolean prevKeyboardShown = keyboardShown;
        if (panelType == PanelType.NONE) {
            keyboardShown = false;
        } else if (panelType != PanelType.CORRECTION) {
            keyboardShown = true;
        }

        if (prevKeyboardShown != keyboardShown) {
            if (keyboardActiveListener != null) {
                keyboardActiveListener.onKeyboardActiveChanged(keyboardShown);
            }
        }

        float translationX = 0, translationY = 0;
        this.currentPanelType = panelType;
        switch (panelType) {
            case NONE:
                switch (lastPanelType) {
                    case INPUT_MOTHOD:
                        translationX = -(landscape ? PanelHeights.landscapeKeyboardHeight : PanelHeights.keyboardHeight);
                        break;
                    case EXPRESSION:
                        translationX = -PanelHeights.expressionPanelHeight;
                        break;
                    case SELECT_COLOR:
                        translationX = -PanelHeights.colorPanelHeight;
                        break;
                }
                break;
            case INPUT_MOTHOD:
                switch (lastPanelType) {
                    case EXPRESSION:
                        translationX = -PanelHeights.expressionPanelHeight;
                        translationY = -(landscape ? PanelHeights.landscapeKeyboardHeight : PanelHeights.keyboardHeight);
                        break;
                    case NONE:
                        translationY = -(landscape ? PanelHeights.landscapeKeyboardHeight : PanelHeights.keyboardHeight);
                        break;
                    case SELECT_COLOR:
                        translationX = -PanelHeights.colorPanelHeight;
                        translationY = -(landscape ? PanelHeights.landscapeKeyboardHeight : PanelHeights.keyboardHeight);
                        break;
                }
                break;
            case EXPRESSION:
                switch (lastPanelType) {
                    case NONE:
                        translationY = -PanelHeights.expressionPanelHeight;
                        break;
                    case INPUT_MOTHOD:
                        translationX = -(landscape ? PanelHeights.landscapeKeyboardHeight : PanelHeights.keyboardHeight);
                        translationY = -PanelHeights.expressionPanelHeight;
                        break;
                    case SELECT_COLOR:
                        translationX = -PanelHeights.colorPanelHeight;
                        translationY = -PanelHeights.expressionPanelHeight;
                        break;
                }
                break;
            case SELECT_COLOR:
                switch (lastPanelType) {
                    case NONE:
                        translationY = -PanelHeights.colorPanelHeight;
                        break;
                    case INPUT_MOTHOD:
                        translationX = -(landscape ? PanelHeights.landscapeKeyboardHeight : PanelHeights.keyboardHeight);
                        translationY = -PanelHeights.colorPanelHeight;
                        break;
                    case EXPRESSION:
                        translationX = -PanelHeights.expressionPanelHeight;
                        translationY = -PanelHeights.colorPanelHeight;
                        break;
                }
                break;
            // Only a correction made while the keyboard is open produces offsets. translationX is
            // the old panelHeight, because setPanelHeight calls this before storing the new value.
            // From any other panel both offsets stay 0, but the listener is still called.
            case CORRECTION:
                switch (lastPanelType) {
                    case INPUT_MOTHOD:
                        translationX = -panelHeight;
                        translationY = -(landscape ? PanelHeights.landscapeKeyboardHeight : PanelHeights.keyboardHeight);
                        break;
                }
                break;
        }

        if (layoutAnimatorHandleListener != null) {
            layoutAnimatorHandleListener.onLayoutAnimate(panelType, lastPanelType, translationX, translationY);
        }

        // Keeping CORRECTION out means lastPanelType still names the panel on screen.
        if (panelType != PanelType.CORRECTION) {
            lastPanelType = panelType;
        }
    }

    /**
     * Does nothing, and reads no text, when no sendListener is set. Only newlines are stripped
     * before the blank check, so "\n\n" is rejected and the field cleared, while " " is sent. The
     * field is not cleared here after a successful send.
     */
    public final void sendInputText() {
        if (sendListener != null) {
            String text = editInput.getText().toString();
            if (TextUtils.isEmpty(text) || text.replaceAll("\n", "").equals("")) {
                ToastUtil.showText("消息不能为空");
                editInput.setText("");
                return;
            }
            sendListener.onSend(text);
        }
    }

    @Override
    public void reset() {
        // Without this guard, a reset with nothing open would still fire a false keyboard-active
        // callback.
        if (!keyboardShown) {
            return;
        }
        Logger.debug(TAG, "reset()");
        InputMethodUtil.clearInputFocus(editInput);
        InputMethodUtil.hideSoftInput(context, editInput);
        expressionImage.setImageResource(R.drawable.ic_chat_expression);
        colorImage.setImageResource(R.drawable.ic_chat_color);
        // When this delayed call runs, keyboardShown is already false. switchPanel therefore sends
        // no second keyboard-active callback but still reports the NONE animation, unless
        // lastPanelType is already NONE.
        postDelayed(() -> {
            switchPanel(PanelType.NONE);
        }, 100L);

        keyboardShown = false;
        if (keyboardActiveListener != null) {
            keyboardActiveListener.onKeyboardActiveChanged(false);
        }
    }

    @Override
    public void active() {

    }

    /**
     * The icons and the listener update at once. The panel switch runs after 150 ms and the focus
     * plus soft-input request after 200 ms, so the animator callback comes before the keyboard is
     * asked to show.
     */
    public void switchToInputMethod() {
        if (!resumed || landscape) {
            // 强制跳到输入法状态
            editInput.postDelayed(() -> {
                InputMethodUtil.requestInputFocus(editInput);
                InputMethodUtil.showSoftInput(context, editInput);
            }, 200);
            // 更改工具栏样式
            expressionImage.setImageResource(R.drawable.ic_chat_expression);
            colorImage.setImageResource(R.drawable.ic_chat_color);
            postDelayed(() -> switchPanel(PanelType.INPUT_MOTHOD), 150);
            inputStateListener.onInputMethodOpened();
        }
    }

    @Override
    public void expand() {
        // Clearing resumed lets later touches on the field reach switchToInputMethod. Only an open
        // keyboard is closed here; an expression or colour panel stays as it is.
        resumed = false;
        if (lastPanelType == PanelType.INPUT_MOTHOD) {
            InputMethodUtil.clearInputFocus(editInput);
            InputMethodUtil.hideSoftInput(context, editInput);
            switchPanel(PanelType.NONE);
        }
    }

    @Override
    public void collapse() {
        // After this, portrait touches on the field no longer switch to the keyboard.
        resumed = true;
    }

    /**
     * The first call stores any value, 0 included. Later calls with the same value are ignored.
     * Example: 0 then 800 just stores 800; 800 then 900 runs a CORRECTION with translationX = -800
     * if the keyboard was open, and then stores 900.
     */
    @Override
    public void setPanelHeight(int panelHeight) {
        if (this.panelHeight == 0) {
            this.panelHeight = panelHeight;
        } else if (this.panelHeight != panelHeight) {
            switchPanel(PanelType.CORRECTION);
            this.panelHeight = panelHeight;
        }
    }

    @Override
    public void setOnInputStateChangedListener(InputStateListener inputStateListener) {
        this.inputStateListener = inputStateListener;
    }

    public void setOnKeyboardActiveListener(KeyboardActiveListener keyboardActiveListener) {
        this.keyboardActiveListener = keyboardActiveListener;
    }

    @Override
    public void setOnLayoutAnimatorHandleListener(LayoutAnimatorListener
                                                          layoutAnimatorHandleListener) {
        this.layoutAnimatorHandleListener = layoutAnimatorHandleListener;
    }

    public void setOnSendListener(SendListener sendListener) {
        this.sendListener = sendListener;
    }

    public void setEmojiInputListener(EmojiInputListener emojiInputListener) {
    }

    /**
     * beforeTextChanged projects the length after the edit as current length - count + after.
     * Example: 10 chars, replacing 2 with 5, gives 13, so with a max of 12 the limit toast
     * appears. It only warns and does not block the edit.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            System.out.println("beforeTextChanged s = " + s +
                    " start = " + start +
                    " count = " + count + "  after = " + after);
            int currentTextLength = editInput.getText().toString().length();
            int sum = currentTextLength - count + after;
            if (sum > getPanelMaxLength(ChatHJInputPanel.this)) {
                ToastUtil.showTextRes(R.string.already_input_upper_limit);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The send button is enabled while any text exists, even text that is only newlines,
            // which sendInputText then rejects.
            if (TextUtils.isEmpty(s)) {
                getPanelSendButton(ChatHJInputPanel.this).setEnabled(false);
            } else {
                getPanelSendButton(ChatHJInputPanel.this).setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Static accessors for the panel's fields; textWatcher reads the max length and the send
     * button through them.
     */
    public static EditText getPanelEditText(ChatHJInputPanel chatHJInputPanel) {
        return chatHJInputPanel.editInput;
    }

    public static int getPanelMaxLength(ChatHJInputPanel chatHJInputPanel) {
        return chatHJInputPanel.editMaxLength;
    }

    public static Button getPanelSendButton(ChatHJInputPanel chatHJInputPanel) {
        return chatHJInputPanel.sendButton;
    }

    public interface EmojiInputListener {
        void onEmojiSelected(int keyCode, Map.Entry<String, Integer> bitmapDefine);
    }

    public interface SendListener {
        /**
         * Receives the field's text as typed, newlines included.
         */
        void onSend(String text);
    }

    public interface KeyboardActiveListener {
        /**
         * active is true when a panel other than NONE opened and false when the bar closed.
         */
        void onKeyboardActiveChanged(boolean active);
    }

}
