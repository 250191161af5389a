/*
 * Shows a custom on-screen keyboard as a full-width popup at the bottom of the anchor view's
 * window, with number, letter and symbol layouts. Only one layout is visible at a time: the switch
 * keys on each layout hide the other two. Every character key goes through insertKeyText, which
 * takes the key's own label and writes it into the EditText given to setEditText. The three delete
 * keys share one Handler, created on the first long press, that calls deleteChar every 150 ms
 * until the finger lifts or the popup is dismissed. The constructor runs initViews, so all keys
 * are wired as soon as the popup is built.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixraro.zzb.R;

import java.util.ArrayList;

public class KeyboardPopup extends PopupWindow implements Handler.Callback {

    /**
     * Used as the log tag when insertKeyText logs each inserted key label.
     */
    public static final String TAG = KeyboardPopup.class.getSimpleName();

    /**
     * Label for the finish key; while it is null or empty, the finish key simply dismisses the
     * popup.
     */
    public String finishText;
    /**
     * Target of every insert and delete; while it is null, key presses change nothing.
     */
    public EditText editText;
    /**
     * Created on the first delete long press with this popup as its callback, and set back to null
     * by dismiss, so each new long press after a dismiss gets a fresh Handler.
     */
    public Handler handler;
    public View anchorView;

    public View numLayout;
    public View abcLayout;
    public View symbolLayout;
    public ImageView shiftButton;

    /**
     * Only called when finishText is non-empty; if it is also null, tapping finish does nothing
     * and the popup stays open.
     */
    public View.OnClickListener finishClickListener;
    /**
     * Holds the 26 letter key views filled in by initViews, so setLetterCase can relabel them in
     * one loop.
     */
    public ArrayList<TextView> letterViews;
    /**
     * Assigned in the constructor before initViews runs, since every findViewById there goes
     * through it.
     */
    public final View contentView;

    public View.OnClickListener finishButtonListener = v -> {
        if (!TextUtils.isEmpty(finishText)) {
            if (finishClickListener != null) {
                finishClickListener.onClick(v);
            }
        } else {
            dismiss();
        }
    };

    /**
     * Handles the number layout, where any key that is not delete or the letter-layout switch is
     * treated as a character key.
     */
    public View.OnClickListener numClickListener = v -> {
        int id = v.getId();
        if (id == R.id.img_num_delete) {
            deleteChar();
        } else if (id == R.id.tv_num_abc) {
            abcLayout.setVisibility(View.VISIBLE);
            numLayout.setVisibility(View.GONE);
            symbolLayout.setVisibility(View.GONE);
        } else {
            insertKeyText(v);
        }
    };

    /**
     * Shift flips the button's selected state and then relabels every letter key to match it.
     * Because insertKeyText inserts the key's current label, the case of typed letters follows the
     * shift state.
     */
    public View.OnClickListener abcClickListener = v -> {
        switch (v.getId()) {
            case R.id.img_abc_delete:
                deleteChar();
                break;
            case R.id.img_abc_shift:
                shiftButton.setSelected(!shiftButton.isSelected());
                setLetterCase(shiftButton.isSelected());
                break;
            case R.id.tv_abc_123:
                abcLayout.setVisibility(View.GONE);
                numLayout.setVisibility(View.VISIBLE);
                symbolLayout.setVisibility(View.GONE);
                break;
            case R.id.view_abc_space:
                break;
            case R.id.tv_abc_symbol:
                abcLayout.setVisibility(View.GONE);
                numLayout.setVisibility(View.GONE);
                symbolLayout.setVisibility(View.VISIBLE);
                break;
            default:
                insertKeyText(v);
                break;
        }
    };

    /**
     * The symbol layout can switch to both the number and the letter layouts, while the other two
     * layouts reach it only from the letter layout.
     */
    public View.OnClickListener symbolClickListener = v -> {
        switch (v.getId()) {
            case R.id.img_symbol_delete:
                deleteChar();
                break;
            case R.id.tv_symbol_11:
            case R.id.tv_symbol_12:
            case R.id.tv_symbol_29:
                break;
            case R.id.tv_symbol_123:
                abcLayout.setVisibility(View.GONE);
                numLayout.setVisibility(View.VISIBLE);
                symbolLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_symbol_abc:
                abcLayout.setVisibility(View.VISIBLE);
                numLayout.setVisibility(View.GONE);
                symbolLayout.setVisibility(View.GONE);
                break;
            default:
                insertKeyText(v);
                break;
        }
    };

    /**
     * Sends message 1 at once rather than after a delay, so deletion starts right as the long
     * press is recognised; handleMessage then keeps rescheduling it.
     */
    public View.OnLongClickListener deleteLongClickListener = v -> {
        if (handler == null) {
            handler = new Handler(this);
        }
        handler.sendEmptyMessage(1);
        return false;
    };

    /**
     * The repeat stops on ACTION_UP or ACTION_CANCEL. Returning false lets the view's own click and
     * long-click detection still run.
     */
    public View.OnTouchListener deleteTouchListener = (v, event) -> {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (handler != null) {
                handler.removeMessages(1);
            }
        }
        return false;
    };

    /**
     * The anchor is kept only for show(), which needs it to find the window to attach to; the
     * popup is not placed relative to it.
     */
    public KeyboardPopup(Context context, View anchor) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A fixed height in dp converted to pixels, so the keyboard takes the same physical height
        // on any screen density.
        setHeight(DisplayUtil.dpToPx(265.0F));

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.PopupTranslateYAnimation);
        setTouchable(true);

        anchorView = anchor;
        // Inflated with a null parent, so the root layout's own layout parameters are dropped and
        // the popup's width and height above govern its size.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_keyboard, null);
        setContentView(contentView);
        // At this point finishText is still null, so the finish key keeps its layout label until
        // show() sets it.
        initViews();
    }

    /**
     * Converts each key's current label rather than a stored one, so calling it twice with the
     * same flag gives the same labels as calling it once.
     */
    public final void setLetterCase(boolean upperCase) {
        for (TextView tv : letterViews) {
            String letter = tv.getText().toString();
            tv.setText(upperCase ? letter.toUpperCase() : letter.toLowerCase());
        }
    }

    public final void initViews() {
        // The finish label is set here and again in show(), because finishText may be assigned
        // after construction.
        TextView finishView = contentView.findViewById(R.id.tv_finish);
        if (!TextUtils.isEmpty(finishText)) {
            finishView.setText(finishText);
        }
        finishView.setOnClickListener(finishButtonListener);

        // Number keyboard
        numLayout = contentView.findViewById(R.id.layout_keyboard_num);
        // Each layout has its own delete key, and all three get the same click, long-click and
        // touch listeners so held-delete repeat works on whichever layout is showing.
        ImageView deleteButton = contentView.findViewById(R.id.img_num_delete);
        deleteButton.setOnClickListener(numClickListener);
        deleteButton.setOnLongClickListener(deleteLongClickListener);
        deleteButton.setOnTouchListener(deleteTouchListener);

        contentView.findViewById(R.id.tv_num_abc).setOnClickListener(numClickListener);

        contentView.findViewById(R.id.tv_num_0).setOnClickListener(numClickListener);
        contentView.findViewById(R.id.tv_num_1).setOnClickListener(numClickListener);
        contentView.findViewById(R.id.tv_num_2).setOnClickListener(numClickListener);
        contentView.findViewById(R.id.tv_num_3).setOnClickListener(numClickListener);
        contentView.findViewById(R.id.tv_num_4).setOnClickListener(numClickListener);
        contentView.findViewById(R.id.tv_num_5).setOnClickListener(numClickListener);
        contentView.findViewById(R.id.tv_num_6).setOnClickListener(numClickListener);
        contentView.findViewById(R.id.tv_num_7).setOnClickListener(numClickListener);
        contentView.findViewById(R.id.tv_num_8).setOnClickListener(numClickListener);
        contentView.findViewById(R.id.tv_num_9).setOnClickListener(numClickListener);

        // Letter keyboard
        abcLayout = contentView.findViewById(R.id.layout_keyboard_abc);
        shiftButton = contentView.findViewById(R.id.img_abc_shift);
        shiftButton.setOnClickListener(abcClickListener);

        ImageView abcDeleteButton = contentView.findViewById(R.id.img_abc_delete);
        abcDeleteButton.setOnClickListener(abcClickListener);
        abcDeleteButton.setOnLongClickListener(deleteLongClickListener);
        abcDeleteButton.setOnTouchListener(deleteTouchListener);

        contentView.findViewById(R.id.tv_abc_123).setOnClickListener(abcClickListener);
        contentView.findViewById(R.id.view_abc_space).setOnClickListener(abcClickListener);
        contentView.findViewById(R.id.tv_abc_symbol).setOnClickListener(abcClickListener);

        // Letter views for case switching
        letterViews = new ArrayList<>();

        // Row 1: q-p
        TextView tv = contentView.findViewById(R.id.tv_abc_q);
        tv.setOnClickListener(abcClickListener);
        letterViews.add(tv);

        tv = contentView.findViewById(R.id.tv_abc_w);
        tv.setOnClickListener(abcClickListener);
        letterViews.add(tv);

        tv = contentView.findViewById(R.id.tv_abc_e);
        tv.setOnClickListener(abcClickListener);
        letterViews.add(tv);

        tv = contentView.findViewById(R.id.tv_abc_r);
        tv.setOnClickListener(abcClickListener);
        letterViews.add(tv);

        tv = contentView.findViewById(R.id.tv_abc_t);
        tv.setOnClickListener(abcClickListener);
        letterViews.add(tv);

        tv = contentView.findViewById(R.id.tv_abc_y);
        tv.setOnClickListener(abcClickListener);
        letterViews.add(tv);

        tv = contentView.findViewById(R.id.tv_abc_u);
        tv.setOnClickListener(abcClickListener);
        letterViews.add(tv);

        tv = contentView.findViewById(R.id.tv_abc_i);
        tv.setOnClickListener(abcClickListener);
        letterViews.add(tv);

        tv = contentView.findViewById(R.id.tv_abc_o);
        tv.setOnClickListener(abcClickListener);
        letterViews.add(tv);

        tv = contentView.findViewById(R.id.tv_abc_p);
        tv.setOnClickListener(abcClickListener);
        letterViews.add(tv);

        // Row 2: a-l
        tv = contentView.findViewById(R.id.tv_abc_a);
        tv.setOnClickListener(abcClickListener);
        letterViews.add(tv);

        tv = contentView.findViewById(R.id.tv_abc_s);
        tv.setOnClickListener(abcClickListener);
        letterViews.add(tv);

        tv = contentView.findViewById(R.id.tv_abc_d);
        tv.setOnClickListener(abcClickListener);
        letterViews.add(tv);

        tv = contentView.findViewById(R.id.tv_abc_f);
        tv.setOnClickListener(abcClickListener);
        letterViews.add(tv);

        tv = contentView.findViewById(R.id.tv_abc_g);
        tv.setOnClickListener(abcClickListener);
        letterViews.add(tv);

        tv = contentView.findViewById(R.id.tv_abc_h);
        tv.setOnClickListener(abcClickListener);
        letterViews.add(tv);

        tv = contentView.findViewById(R.id.tv_abc_j);
        tv.setOnClickListener(abcClickListener);
        letterViews.add(tv);

        tv = contentView.findViewById(R.id.tv_abc_k);
        tv.setOnClickListener(abcClickListener);
        letterViews.add(tv);

        tv = contentView.findViewById(R.id.tv_abc_l);
        tv.setOnClickListener(abcClickListener);
        letterViews.add(tv);

        // Row 3: z-m
        tv = contentView.findViewById(R.id.tv_abc_z);
        tv.setOnClickListener(abcClickListener);
        letterViews.add(tv);

        tv = contentView.findViewById(R.id.tv_abc_x);
        tv.setOnClickListener(abcClickListener);
        letterViews.add(tv);

        tv = contentView.findViewById(R.id.tv_abc_c);
        tv.setOnClickListener(abcClickListener);
        letterViews.add(tv);

        tv = contentView.findViewById(R.id.tv_abc_v);
        tv.setOnClickListener(abcClickListener);
        letterViews.add(tv);

        tv = contentView.findViewById(R.id.tv_abc_b);
        tv.setOnClickListener(abcClickListener);
        letterViews.add(tv);

        tv = contentView.findViewById(R.id.tv_abc_n);
        tv.setOnClickListener(abcClickListener);
        letterViews.add(tv);

        tv = contentView.findViewById(R.id.tv_abc_m);
        tv.setOnClickListener(abcClickListener);
        letterViews.add(tv);

        // Symbol keyboard
        symbolLayout = contentView.findViewById(R.id.layout_keyboard_symbol);
        ImageView symbolDeleteButton = contentView.findViewById(R.id.img_symbol_delete);
        symbolDeleteButton.setOnClickListener(symbolClickListener);
        symbolDeleteButton.setOnLongClickListener(deleteLongClickListener);
        symbolDeleteButton.setOnTouchListener(deleteTouchListener);

        contentView.findViewById(R.id.tv_symbol_123).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_abc).setOnClickListener(symbolClickListener);

        // Symbol buttons 1-35
        contentView.findViewById(R.id.tv_symbol_1).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_2).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_3).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_4).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_5).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_6).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_7).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_8).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_9).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_10).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_11).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_12).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_13).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_14).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_15).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_16).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_17).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_18).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_19).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_20).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_21).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_22).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_23).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_24).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_25).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_26).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_27).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_28).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_29).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_30).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_31).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_32).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_33).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_34).setOnClickListener(symbolClickListener);
        contentView.findViewById(R.id.tv_symbol_35).setOnClickListener(symbolClickListener);
    }

    @Override
    public void dismiss() {
        // Pending messages are cleared after the popup closes so a held delete cannot keep
        // removing text once the keyboard is gone.
        super.dismiss();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Message 1 deletes one character and schedules itself again, so holding a delete key
        // removes about six to seven characters per second until message 1 is removed. Message 2
        // clears any queued repeat.
        switch (msg.what) {
            case 1:
                // Repeat deletion while a delete key is held
                deleteChar();
                // dismiss may have cleared the handler while this message was running, so the
                // repeat is only scheduled while one still exists.
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(1, 150);
                }
                return true;
            case 2:
                if (handler != null) {
                    handler.removeMessages(1);
                }
                return true;
            default:
                // Returning false for other codes lets the Handler fall back to its own
                // handleMessage.
                return false;
        }
    }

    /**
     * Inserts at the selection start; if a range is selected, the text goes in front of it and the
     * selected text is kept.
     */
    public final void insertKeyText(View view) {
        if (view instanceof TextView) {
            CharSequence input = ((TextView) view).getText();
            LogUtil.d(TAG, input);

            if (editText != null) {
                int i = editText.getSelectionStart();
                if (i >= 0) {
                    editText.getText().insert(i, input);
                    // The cursor is moved past the inserted text. For example, "ab" with the
                    // cursor at 1 and key "c" gives "acb", length 3 is at least 1 + 1, so the
                    // cursor goes to 2. If the text came out shorter, for example because an input
                    // filter trimmed the insertion, the cursor is clamped to the end.
                    int length = editText.getText().toString().length();
                    if (length >= input.length() + i) {
                        editText.setSelection(i + input.length());
                    } else {
                        editText.setSelection(length);
                    }
                } else {
                    // A negative selection start means the field has no cursor, so the key text is
                    // added at the end.
                    editText.getText().append(input);
                }
            }
        }
    }

    /**
     * Does nothing while already showing, so repeated calls neither re-add the window nor reset
     * the label.
     */
    public void show() {
        if (!isShowing()) {
            if (!TextUtils.isEmpty(finishText)) {
                ((TextView) contentView.findViewById(R.id.tv_finish)).setText(finishText);
            }
            // Pins the popup to the bottom centre of the anchor's window with no offset.
            showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Removes one character before the cursor. For example, "abc" with the cursor at 2 becomes
     * "ac", and the cursor ends at 1. A cursor at 0 removes nothing, and a selected range is not
     * deleted as a whole, only the one character in front of it.
     */
    public final void deleteChar() {
        if (editText != null) {
            // An empty field is skipped, so the end-of-text branch never gets a negative range
            // such as delete(-1, 0).
            int length = editText.getText().length();
            if (length > 0) {
                int selectionStart = editText.getSelectionStart();
                if (selectionStart > 0) {
                    editText.getText().delete(selectionStart - 1, selectionStart);
                } else if (selectionStart < 0) {
                    // No cursor position: delete from the end
                    editText.getText().delete(length - 1, length);
                }
            }
        }
    }

    /**
     * Must be called before typing has any effect, and calling it again moves all later input to
     * the new field.
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
    }
}
