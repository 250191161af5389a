/*
 * Chat input bar that swaps between the soft keyboard, an expression panel, a colour picker, a
 * broadcast panel and a fly-screen panel. Each button first sets a numeric input mode through
 * setInputMode, which decides hint, input type, text watcher, visible controls and text colour. It
 * then calls switchPanel, which turns the move from the current panel type to the new one into two
 * offsets and hands them to the layout animator listener. Keyboard callbacks keep keyboardShown
 * and the panel type in step with the real keyboard. Sending passes the text and the current mode
 * to OnSendListener.
 */
package com.ixraro.view.custom;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.listadapter.ShortcutPhraseAdapter;
import com.ixraro.utils.softkeybroad.PanelType;
import com.ixraro.zzb.R;

import java.util.List;

import unnamed.StringUtil;
import unnamed.InputLengthFilter;
import unnamed.InputPanel;
import unnamed.LogUtil;
import unnamed.PanelHeights;
import unnamed.OnInputStateChangedListener;
import unnamed.KeyboardUtil;
import unnamed.OnLayoutAnimatorHandleListener;
import unnamed.OnItemClickListener;

/**
 * CXG视频输入框
 */

public class ChatCXGInputPanel extends LinearLayout implements InputPanel {
    public ImageView selectColorButton;
    public ImageView chatButton;
    public ImageView broadcastButton;
    public ImageView flyButton;
    public TextView titleCount;

    public Context context;
    public LinearLayout editLayout;
    public ImageView expressionButton;
    public LinearLayout inputTypeLayout;
    public Button sendButton;
    public EditText inputEdit;
    public ImageView badgeView;
    public RecyclerView shortcutList;

    /**
     * Set by onKeyboardShown and cleared by onKeyboardHidden; openInputMethod reads it to skip
     * reopening a keyboard that is already up in portrait.
     */
    public boolean keyboardShown = false;
    public boolean hasShortcuts;
    /**
     * Created lazily and reused, so setInputMode can detach the same instance before attaching it
     * again and never stacks two copies on the edit text.
     */
    public InputLimitWatcher inputLimitWatcher;
    public ButtonEnableWatcher buttonWatcher;
    public InputLengthFilter lengthFilter;
    public boolean landscape;
    /**
     * Set by every real panel switch and cleared by reset(), so reset() does nothing when no panel
     * has been opened since the last reset.
     */
    public boolean panelChanged;
    public PanelType pendingPanelType = PanelType.NONE;
    /**
     * Remembered so text modes can restore the caller's choice after a numeric or length-limited
     * mode has hidden this view.
     */
    public int badgeVisibility = GONE;
    /**
     * Same idea as badgeVisibility, for the input type row.
     */
    public int inputTypeVisibility = GONE;
    public OnSendListener sendListener;

    /**
     * Chat text colour saved while a non-chat mode is active; 0 means nothing saved yet, and
     * setInputMode then falls back to defaultTextColor.
     */
    @ColorInt
    public int savedTextColor;
    @ColorInt
    public int defaultTextColor;
    /**
     * 0 means no mode has been set yet; setInputMode treats it like chat when deciding whether to
     * save the text colour.
     */
    public int inputMode = 0;
    public PanelType currentPanelType = PanelType.NONE;
    public OnInputStateChangedListener inputStateListener;
    /**
     * 0 means unknown; setPanelHeight stores the first height it receives and treats later
     * different heights as a change.
     */
    public int panelHeight;
    public OnLayoutAnimatorHandleListener layoutAnimListener;


    public ChatCXGInputPanel(Context context) {
        this(context, null);
    }

    public ChatCXGInputPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_chat_cxg_input_panel, this);
        initViews();
    }

    public final void initViews() {
        setClickable(true);
        setOrientation(LinearLayout.VERTICAL);
        shortcutList = (RecyclerView) findViewById(R.id.shortcutPhrase);
        selectColorButton = (ImageView) findViewById(R.id.imgSelectColor);
        badgeView = (ImageView) findViewById(R.id.img_badge);
        inputEdit = (EditText) findViewById(R.id.edit_input);
        expressionButton = (ImageView) findViewById(R.id.img_expression);
        titleCount = (TextView) findViewById(R.id.tv_title_count);
        sendButton = (Button) findViewById(R.id.btn_send);
        editLayout = (LinearLayout) findViewById(R.id.ll_edit);
        inputTypeLayout = (LinearLayout) findViewById(R.id.ll_chat_input_type);
        chatButton = (ImageView) findViewById(R.id.img_chat);
        broadcastButton = (ImageView) findViewById(R.id.img_broadcast);
        flyButton = (ImageView) findViewById(R.id.img_fly);
        // Captured before any mode change, so setInputMode can always return non-chat modes to the
        // layout's own colour.
        defaultTextColor = inputEdit.getCurrentTextColor();
        // Returning false lets the edit text handle the touch too, so the cursor still moves while
        // the keyboard is opened on finger lift.
        inputEdit.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                openInputMethod();
            }
            return false;
        });
        // The keyboard's send action sends the text just like the send button, and consumes the
        // action.
        inputEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendText();
                return true;
            }
            return false;
        });
        // Works as a toggle. If the expression panel is open, it returns to the keyboard and
        // resets the input type to plain text. Otherwise it hides the keyboard and opens the
        // expression panel. The icon shows the keyboard while expressions are visible.
        expressionButton.setOnClickListener(v -> {
            if (currentPanelType == PanelType.EXPRESSION) {
                expressionButton.setImageResource(R.drawable.ic_chat_expression);
                KeyboardUtil.showKeyboard(inputEdit);
                KeyboardUtil.showSoftInput(context, inputEdit);
                switchPanel(PanelType.INPUT_MOTHOD);
                inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                expressionButton.setImageResource(R.drawable.chat_add_keyboard_cxg);
                KeyboardUtil.hideKeyboard(inputEdit);
                KeyboardUtil.hideSoftInput(context, inputEdit);
                switchPanel(PanelType.EXPRESSION);
                // The state listener is called without a null check, so it must be set before any
                // panel button is tapped.
                inputStateListener.onExpressionShown();
            }
        });
        selectColorButton.setOnClickListener(v -> {
            // Tapping while the colour panel is already open does nothing. The colour picker keeps
            // chat mode 1 and its text, and only changes the panel below.
            if (currentPanelType != PanelType.SELECT_DAN_MU_COLOR) {
                expressionButton.setImageResource(R.drawable.ic_chat_expression);
                clearSelections();
                selectColorButton.setSelected(true);
                showInput(1, "说点什么，最多30字");
                KeyboardUtil.hideKeyboard(inputEdit);
                KeyboardUtil.hideSoftInput(context, inputEdit);
                switchPanel(PanelType.SELECT_DAN_MU_COLOR);
                inputStateListener.onSelectColorShown();
            }
        });
        sendButton.setOnClickListener(v -> sendText());
        // Unlike the other buttons, this one always resets the selection and mode, even if it is
        // already selected. It only opens the keyboard when the keyboard panel is not already
        // active.
        chatButton.setOnClickListener(v -> {
            expressionButton.setImageResource(R.drawable.ic_chat_expression);
            clearSelections();
            chatButton.setSelected(true);
            showInput(1, "说点什么，最多30字");
            if (currentPanelType != PanelType.INPUT_MOTHOD) {
                openInputMethod();
            }
        });
        // Broadcast uses mode 5: the same 30-character text rules as chat, but a different hint,
        // and the chat colour is saved away.
        broadcastButton.setOnClickListener(v -> {
            if (currentPanelType != PanelType.BROADCAST) {
                expressionButton.setImageResource(R.drawable.ic_chat_expression);
                clearSelections();
                broadcastButton.setSelected(true);
                showInput(5, "输入广播内容，全平台可见");
                KeyboardUtil.hideKeyboard(inputEdit);
                KeyboardUtil.hideSoftInput(context, inputEdit);
                switchPanel(PanelType.BROADCAST);
                inputStateListener.onBroadcastShown();
            }
        });
        // Fly-screen uses mode 6, handled like broadcast apart from the hint and the panel type.
        flyButton.setOnClickListener(v -> {
            if (currentPanelType != PanelType.FLY_SCREEN_DAN_MU) {
                expressionButton.setImageResource(R.drawable.ic_chat_expression);
                clearSelections();
                flyButton.setSelected(true);
                showInput(6, "请输入要发送的弹幕内容");
                KeyboardUtil.hideKeyboard(inputEdit);
                KeyboardUtil.hideSoftInput(context, inputEdit);
                switchPanel(PanelType.FLY_SCREEN_DAN_MU);
                inputStateListener.onFlyScreenShown();
            }
        });
    }

    public Button getBtnSend() {
        return sendButton;
    }

    public int getCurrentInputMode() {
        return inputMode;
    }

    public PanelType getCurrentPanelType() {
        return currentPanelType;
    }

    public EditText getEditInput() {
        return inputEdit;
    }

    public ImageView getImgTrueLoveBadge() {
        return badgeView;
    }

    @Override
    public int getPanelHeight() {
        return panelHeight;
    }

    /**
     * Reset the txt media to origin mode, CXG mode
     */
    public void enterCxgChatMode() {
        setInputModeCXGChat("说点什么，最多30字");
    }

    /**
     * Null checks let this run even if a layout lacks one of the buttons; setInputModeCXGChat
     * relies on the same checks.
     */
    public final void clearSelections() {
        if (chatButton != null) {
            chatButton.setSelected(false);
        }
        if (selectColorButton != null) {
            selectColorButton.setSelected(false);
        }
        if (broadcastButton != null) {
            broadcastButton.setSelected(false);
        }
        if (flyButton != null) {
            flyButton.setSelected(false);
        }
    }

    /**
     * Sends whatever text is in the box, even empty text, together with the current mode; the
     * watchers only enable or disable the button and do not guard the keyboard send action.
     */
    public final void sendText() {
        if (sendListener != null) {
            sendListener.onSend(inputEdit.getText().toString(), inputMode);
        }
    }

    @Override
    public void reset() {
        // Skips work when no panel has changed since the last reset, so repeated calls do not post
        // extra switches.
        if (!panelChanged) {
            return;
        }
        LogUtil.log("ChatCXGInputPanel", "reset()");
        KeyboardUtil.hideKeyboard(inputEdit);
        KeyboardUtil.hideSoftInput(context, inputEdit);
        expressionButton.setImageResource(R.drawable.ic_chat_expression);
        // The switch back to NONE runs 100 ms later, after the keyboard hide has been requested.
        // The flag is cleared at once, but the delayed switchPanel sets it again if the panel
        // actually changes.
        postDelayed(() -> switchPanel(PanelType.NONE), 100);
        panelChanged = false;
    }

    public void setBadgeVisibility(int visibility) {
        this.badgeVisibility = visibility;
        badgeView.setVisibility(visibility);
    }

    /**
     * Switch to chat mode
     */
    public void setInputModeCXGChat(String hint) {
        clearSelections();
        if (chatButton != null) {
            chatButton.setSelected(true);
        }
        // Passing true clears the typed text, unlike showInput, which keeps it across mode
        // changes.
        setInputMode(1, hint, true);
    }

    public void setInputTypeVisibility(int visibility) {
        this.inputTypeVisibility = visibility;
        inputTypeLayout.setVisibility(visibility);
    }

    @Override
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    @Override
    public void setOnInputStateChangedListener(OnInputStateChangedListener listener) {
        this.inputStateListener = listener;
    }

    @Override
    public void setOnLayoutAnimatorHandleListener(OnLayoutAnimatorHandleListener listener) {
        this.layoutAnimListener = listener;
    }

    public void setOnSendListener(OnSendListener listener) {
        this.sendListener = listener;
    }

    @Override
    public void setPanelHeight(int height) {
        // The first height after a reset is stored as is. A later, different height triggers a
        // CORRECTION switch. That switch reads the old panelHeight as its first offset, so it must
        // run before the new value is stored. Example: stored 800 and new 700 sends -800 and the
        // negative keyboard height, then stores 700.
        if (panelHeight == 0) {
            this.panelHeight = height;
        } else {
            if (panelHeight != height) {
                switchPanel(PanelType.CORRECTION);
                panelHeight = height;
            }
        }
    }

    public void setSelectColorVisibility(int visibility) {
        selectColorButton.setVisibility(visibility);
    }

    /**
     * Shows the saved shortcut phrases, or hides the list when there are none.
     *
     * @param shortcut Listener for the shortcut phrase items.
     */
    public void setShortcutData(OnItemClickListener<String> shortcut) {
        // An empty or null list hides the list and leaves hasShortcuts unchanged; setInputMode
        // reads that flag in text modes.
        List<String> shortcuts = StringUtil.getShortcutPhrases(context);
        if (shortcuts == null || shortcuts.size() == 0) {
            shortcutList.setVisibility(GONE);
            return;
        }
        hasShortcuts = true;
        shortcutList.setVisibility(VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shortcutList.setLayoutManager(layoutManager);

        shortcutList.setAdapter(new ShortcutPhraseAdapter(context, shortcuts, shortcut));
    }

    @Override
    public void resetPanelHeight() {
        panelHeight = 0;
    }

    @Override
    public void active() {
    }

    @Override
    public void openInputMethod() {
        // In portrait, an open keyboard means nothing to do. In landscape it always reopens,
        // whatever keyboardShown says.
        if (keyboardShown && !landscape) {
            return;
        }
        // The keyboard is shown after 200 ms and the panel switches after 150 ms, so the layout
        // offsets are sent before the keyboard request. The state listener is notified at once.
        inputEdit.postDelayed(() -> {
            KeyboardUtil.showKeyboard(inputEdit);
            KeyboardUtil.showSoftInput(context, inputEdit);
        }, 200);
        expressionButton.setImageResource(R.drawable.ic_chat_expression);
        postDelayed(() -> switchPanel(PanelType.INPUT_MOTHOD), 150);
        inputStateListener.onInputMethodShown();
    }

    @Override
    public void onKeyboardHidden() {
        keyboardShown = false;
        // Collapses only when the keyboard was the active panel. When another panel hid the
        // keyboard, currentPanelType has already changed, so that panel stays open.
        if (currentPanelType == PanelType.INPUT_MOTHOD) {
            KeyboardUtil.hideKeyboard(inputEdit);
            KeyboardUtil.hideSoftInput(context, inputEdit);
            switchPanel(PanelType.NONE);
        }

    }

    @Override
    public void onKeyboardShown() {
        keyboardShown = true;
    }

    /**
     * Computes two offsets, each the negative height of a panel, and passes them to the listener
     * with the new and old panel types. A move to the same type returns early and notifies
     * nothing. Example: going from EXPRESSION to BROADCAST gives -expressionHeight and
     * -broadcastHeight; from NONE only the second offset is set, and going to NONE only the first.
     */
    public final void switchPanel(PanelType panelType) {
        LogUtil.log("ChatCXGInputPanel", "lastPanelType = " + currentPanelType + "\npanelType = " + panelType);
        if (currentPanelType == panelType) return;
        panelChanged = true;
        this.pendingPanelType = panelType;
        // first offset: height of the panel being left, second offset: height of the panel being entered
        float translationXTo = 0, translationYTo = 0;
        switch (panelType) {
            case FLY_SCREEN_DAN_MU:
                switch (currentPanelType) {
                    case NONE:
                        translationYTo = -PanelHeights.flyScreenHeight;
                        break;
                    case INPUT_MOTHOD:
                        // Keyboard offsets use the landscape height whenever landscape is set, so
                        // setLandscape must be current before a switch.
                        translationXTo = -(landscape ? PanelHeights.keyboardHeightLandscape : PanelHeights.keyboardHeight);
                        translationYTo = -PanelHeights.flyScreenHeight;
                        break;
                    case EXPRESSION:
                        translationXTo = -PanelHeights.expressionHeight;
                        translationYTo = -PanelHeights.flyScreenHeight;
                        break;
                    case SELECT_DAN_MU_COLOR:
                        translationXTo = -PanelHeights.danMuColorHeight;
                        translationYTo = -PanelHeights.flyScreenHeight;
                        break;
                    case BROADCAST:
                        translationXTo = -PanelHeights.broadcastHeight;
                        translationYTo = -PanelHeights.flyScreenHeight;
                        break;
                }
                break;
            case BROADCAST:
                switch (currentPanelType) {
                    case NONE:
                        translationYTo = -PanelHeights.broadcastHeight;
                        break;
                    case INPUT_MOTHOD:
                        translationXTo = -(landscape ? PanelHeights.keyboardHeightLandscape : PanelHeights.keyboardHeight);
                        translationYTo = -PanelHeights.broadcastHeight;
                        break;
                    case EXPRESSION:
                        translationXTo = -PanelHeights.expressionHeight;
                        translationYTo = -PanelHeights.broadcastHeight;
                        break;
                    case SELECT_DAN_MU_COLOR:
                        translationXTo = -PanelHeights.danMuColorHeight;
                        translationYTo = -PanelHeights.broadcastHeight;
                        break;
                    case FLY_SCREEN_DAN_MU:
                        translationXTo = -PanelHeights.flyScreenHeight;
                        translationYTo = -PanelHeights.broadcastHeight;
                        break;
                }
                break;
            case SELECT_DAN_MU_COLOR:
                switch (currentPanelType) {
                    case NONE:
                        translationYTo = -PanelHeights.danMuColorHeight;
                        break;
                    case INPUT_MOTHOD:
                        translationXTo = -(landscape ? PanelHeights.keyboardHeightLandscape : PanelHeights.keyboardHeight);
                        translationYTo = -PanelHeights.danMuColorHeight;
                        break;
                    case FLY_SCREEN_DAN_MU:
                        translationXTo = -PanelHeights.flyScreenHeight;
                        translationYTo = -PanelHeights.danMuColorHeight;
                        break;
                    case EXPRESSION:
                        translationXTo = -PanelHeights.expressionHeight;
                        translationYTo = -PanelHeights.danMuColorHeight;
                        break;
                    case BROADCAST:
                        translationXTo = -PanelHeights.broadcastHeight;
                        translationYTo = -PanelHeights.danMuColorHeight;
                        break;
                }
                break;
            case EXPRESSION:
                switch (currentPanelType) {
                    case NONE:
                        translationYTo = -PanelHeights.expressionHeight;
                        break;
                    case INPUT_MOTHOD:
                        translationXTo = -(landscape ? PanelHeights.keyboardHeightLandscape : PanelHeights.keyboardHeight);
                        translationYTo = -PanelHeights.expressionHeight;
                        break;
                    case FLY_SCREEN_DAN_MU:
                        translationXTo = -PanelHeights.flyScreenHeight;
                        translationYTo = -PanelHeights.expressionHeight;
                        break;
                    case SELECT_DAN_MU_COLOR:
                        translationXTo = -PanelHeights.danMuColorHeight;
                        translationYTo = -PanelHeights.expressionHeight;
                        break;
                    case BROADCAST:
                        translationXTo = -PanelHeights.broadcastHeight;
                        translationYTo = -PanelHeights.expressionHeight;
                        break;
                }
                break;
            case INPUT_MOTHOD:
                switch (currentPanelType) {
                    case NONE:
                        translationYTo = -(landscape ? PanelHeights.keyboardHeightLandscape : PanelHeights.keyboardHeight);
                        break;
                    case FLY_SCREEN_DAN_MU:
                        translationXTo = -PanelHeights.flyScreenHeight;
                        translationYTo = -(landscape ? PanelHeights.keyboardHeightLandscape : PanelHeights.keyboardHeight);
                        break;
                    case SELECT_DAN_MU_COLOR:
                        translationXTo = -PanelHeights.danMuColorHeight;
                        translationYTo = -(landscape ? PanelHeights.keyboardHeightLandscape : PanelHeights.keyboardHeight);
                        break;
                    case EXPRESSION:
                        translationXTo = -PanelHeights.expressionHeight;
                        translationYTo = -(landscape ? PanelHeights.keyboardHeightLandscape : PanelHeights.keyboardHeight);
                        break;
                    case BROADCAST:
                        translationXTo = -PanelHeights.broadcastHeight;
                        translationYTo = -(landscape ? PanelHeights.keyboardHeightLandscape : PanelHeights.keyboardHeight);
                        break;
                }
                break;
            case NONE:
                switch (currentPanelType) {
                    case FLY_SCREEN_DAN_MU:
                        translationXTo = -PanelHeights.flyScreenHeight;
                        break;
                    case SELECT_DAN_MU_COLOR:
                        translationXTo = -PanelHeights.danMuColorHeight;
                        break;
                    case EXPRESSION:
                        translationXTo = -PanelHeights.expressionHeight;
                        break;
                    case INPUT_MOTHOD:
                        translationXTo = -(landscape ? PanelHeights.keyboardHeightLandscape : PanelHeights.keyboardHeight);
                        break;
                    case BROADCAST:
                        translationXTo = -PanelHeights.broadcastHeight;
                        break;
                }
                break;
            case CORRECTION:
                // CORRECTION only produces offsets while the keyboard panel is active. In any
                // other state the listener receives two zero offsets.
                switch (currentPanelType) {
                    case INPUT_MOTHOD:
                        translationXTo = -panelHeight;
                        translationYTo = -(landscape ? PanelHeights.keyboardHeightLandscape : PanelHeights.keyboardHeight);
                }
                break;
        }
        OnLayoutAnimatorHandleListener adapter = this.layoutAnimListener;
        if (adapter != null) {
            adapter.onPanelChanged(panelType, currentPanelType, translationXTo, translationYTo);
        }
        // CORRECTION only adjusts the layout, so the current panel type stays as it was and later
        // switches still compute from the real panel.
        if (panelType != PanelType.CORRECTION) {
            currentPanelType = panelType;
        }
    }

    public void showInput(int mode, String hint) {
        setInputMode(mode, hint, false);
    }

    /**
     * Each call starts from a blank slate. It clears the filters and detaches both watchers, then
     * attaches only the ones the new mode needs. Modes outside 1 to 6 leave the box without a
     * filter or watcher but still set the hint and colour.
     */
    public void setInputMode(int mode, String hint, boolean setNull) {
        // Read later to decide whether the current colour belongs to chat and should be saved.
        int previousMode = inputMode;
        this.inputMode = mode;
        if (setNull) {
            inputEdit.setText("");
        }
        inputEdit.setHint(hint);
        inputEdit.setFilters(new InputFilter[]{});
        inputEdit.removeTextChangedListener(inputLimitWatcher);
        inputEdit.removeTextChangedListener(buttonWatcher);
        switch (mode) {
            // chat, broadcast and fly-screen dan mu text
            case 1:
            case 5:
            case 6:
                if (inputLimitWatcher == null) {
                    inputLimitWatcher = new InputLimitWatcher(sendButton);
                }
                inputEdit.addTextChangedListener(inputLimitWatcher);
                inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                // Text modes bring back the caller's stored visibilities, because numeric and
                // length-limited modes force these views to GONE.
                inputTypeLayout.setVisibility(inputTypeVisibility);
                expressionButton.setVisibility(VISIBLE);
                sendButton.setText("发送");
                badgeView.setVisibility(badgeVisibility);
                shortcutList.setVisibility(hasShortcuts ? VISIBLE : GONE);
                titleCount.setVisibility(View.GONE);
                editLayout.setBackgroundResource(R.drawable.bg_edittext_gray);
                sendButton.setBackgroundResource(R.drawable.selector_btn_send);

                break;

            // numeric input
            case 2:
            case 3:
                if (inputLimitWatcher == null) {
                    inputLimitWatcher = new InputLimitWatcher(sendButton);
                }
                inputEdit.addTextChangedListener(inputLimitWatcher);
                inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                inputTypeLayout.setVisibility(View.GONE);
                expressionButton.setVisibility(View.GONE);
                sendButton.setText("送出");
                badgeView.setVisibility(View.GONE);
                shortcutList.setVisibility(GONE);
                titleCount.setVisibility(View.VISIBLE);
                editLayout.setBackgroundResource(R.drawable.bg_edittext_normal);
                sendButton.setBackgroundResource(R.drawable.selector_gift_box);
                break;

            // length-limited text
            case 4:
                if (lengthFilter == null) {
                    // The 24 is passed to InputLengthFilter here; this mode uses that filter
                    // instead of the 30-character watcher, and its watcher only toggles the
                    // button.
                    lengthFilter = new InputLengthFilter(24);
                }
                inputEdit.setFilters(new InputFilter[]{lengthFilter});
                if (buttonWatcher == null) {
                    buttonWatcher = new ButtonEnableWatcher(sendButton);
                }
                inputEdit.addTextChangedListener(buttonWatcher);
                inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                sendButton.setText("确定");
                inputTypeLayout.setVisibility(View.GONE);
                expressionButton.setVisibility(View.GONE);
                badgeView.setVisibility(View.GONE);
                shortcutList.setVisibility(hasShortcuts ? VISIBLE : GONE);
                titleCount.setVisibility(View.GONE);
                editLayout.setBackgroundResource(R.drawable.bg_edittext_gray);
                sendButton.setBackgroundResource(R.drawable.selector_btn_send);
                break;
        }
        // Mode 1 restores the saved chat color. Every other mode saves the current color first,
        // but only when leaving chat or no mode, so the chat color survives non-chat switches.
        if (mode == 1) {
            // Example: in chat with a custom colour, switching to broadcast saves it, because the
            // previous mode is 1. Switching on to fly-screen does not overwrite it, because the
            // previous mode is 5. Returning to chat restores it.
            int color = savedTextColor == 0 ? defaultTextColor : savedTextColor;
            inputEdit.setTextColor(color);
        } else {
            if (previousMode == 1 || previousMode == 0) {
                savedTextColor = inputEdit.getCurrentTextColor();
            }
            inputEdit.setTextColor(defaultTextColor);
        }
    }

    public interface OnSendListener {
        void onSend(String message, int currentMode);
    }

    /**
     * Enables its view exactly when the text is non-empty. Mode 4 attaches it to the send button.
     */
    public class ButtonEnableWatcher implements TextWatcher {
        public View view;

        public ButtonEnableWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            view.setEnabled(s.length() > 0);
        }
    }

    /**
     * Used by modes 1, 2, 3, 5 and 6. It trims extra input, removes a lone leading zero in the
     * numeric modes, and enables the send button only when text remains.
     */
    public class InputLimitWatcher implements TextWatcher {
        public View view;
        public int selectionStart = 0;

        public InputLimitWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Remembers where the edit began, so afterTextChanged can remove the character just
            // typed rather than the last one in the box.
            this.selectionStart = start;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the panel's current inputMode at run time, so one shared watcher follows mode
            // changes without being rebuilt.
            if (inputMode == 1
                    || inputMode == 5
                    || inputMode == 6) {
                // Example: with 30 characters, typing one more at index 10 gives 31, and the
                // character at index 10 is removed, back to 30.
                if (s.length() > 30) {
                    s.delete(selectionStart, selectionStart + 1);
                }
            } else if (inputMode == 2 || inputMode == 3) {
                // A single "0" typed into an empty box is deleted and the method returns early, so
                // the field cannot start with zero.
                if (selectionStart == 0 && "0".equals(s.toString())) {
                    s.delete(selectionStart, 1);
                    return;
                }
                // Numeric modes keep at most four digits by removing the digit just typed once a
                // fifth one arrives.
                if (s.length() > 4) {
                    s.delete(selectionStart, selectionStart + 1);
                }
            }
            view.setEnabled(s.length() > 0);
        }
    }
}
