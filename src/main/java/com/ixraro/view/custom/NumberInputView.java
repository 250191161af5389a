/*
 * Shows a count between a minus image, a read-only text field and a plus image. It keeps the count
 * at 1 or more and, once a maximum is set, no higher than that maximum. Every change, whether from
 * the buttons, setCount, setMax or setEnable, goes through the field's text. The text watcher is
 * the one place that clamps the value, switches the two buttons on or off and notifies the
 * listener. It clamps by writing the corrected text back, which runs the watcher again with the
 * legal value, so the listener only sees counts that passed both checks.
 */
package com.ixraro.view.custom;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixraro.zzb.R;

public class NumberInputView extends LinearLayout implements View.OnClickListener {

    /**
     * The upper bound. The watcher treats 0, this field's initial value, as no upper limit, while
     * setMax never stores less than 1.
     */
    public int maxCount;
    public ImageView subImageView;
    public EditText inputEdit;
    public ImageView addImageView;
    public NumberChangedListener numberChangedListener;

    public NumberInputView(Context context) {
        this(context, null);
    }

    public NumberInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public interface NumberChangedListener {
        void onNumberChanged(int count);
    }

    /**
     * Falls back to 1 when the text is empty or not a number, because parseCount yields 0 in those
     * cases.
     */
    public int getCount() {
        return Math.max(parseCount(inputEdit.getText().toString()), 1);
    }

    @Override
    public void onClick(View v) {

        // The buttons only step the text by one, and the watcher corrects the result. A 0 becomes
        // 1, and one over the maximum becomes maxCount: with max 5, text 5 plus one writes 6,
        // which becomes 5.
        switch (v.getId()) {
            case R.id.img_sub:
                int count = parseCount(inputEdit.getText().toString());
                inputEdit.setText(String.valueOf(count - 1));
                break;
            case R.id.img_add:
                int count2 = parseCount(inputEdit.getText().toString());
                inputEdit.setText(String.valueOf(count2 + 1));
                break;
        }
    }

    public void setAddImageResource(@DrawableRes int resId) {
        addImageView.setImageResource(resId);
    }

    public void setCount(int count) {
        inputEdit.setText(String.valueOf(count));
    }

    /**
     * Enabling rewrites the current count so the watcher works out which buttons should be on,
     * rather than turning both on. Disabling just turns both buttons off.
     */
    public void setEnable(boolean enable) {
        if (enable) {
            inputEdit.setText(String.valueOf(getCount()));
        } else {
            subImageView.setEnabled(false);
            addImageView.setEnabled(false);
        }
    }

    /**
     * Clamps the maximum to at least 1, then re-applies the current count so a value above the new
     * limit is pulled down: count 8 followed by setMax(3) leaves 3.
     */
    public void setMax(int max) {
        maxCount = max < 1 ? 1 : max;
        setCount(getCount());
    }

    public void setOnNumberChangedListener(NumberChangedListener listener) {
        numberChangedListener = listener;
    }

    public void setSubImageResource(@DrawableRes int resId) {
        subImageView.setImageResource(resId);
    }

    public void setAddStateDrawable(@DrawableRes int drawable, @DrawableRes int disableDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so the disabled entry must come
        // before the empty state set, which matches every state.
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, ContextCompat.getDrawable(getContext(), disableDrawable));
        stateListDrawable.addState(new int[]{}, ContextCompat.getDrawable(getContext(), drawable));
        addImageView.setImageDrawable(stateListDrawable);
    }

    public void setSubStateDrawable(@DrawableRes int drawable, @DrawableRes int disableDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, ContextCompat.getDrawable(getContext(), disableDrawable));
        stateListDrawable.addState(new int[]{}, ContextCompat.getDrawable(getContext(), drawable));
        subImageView.setImageDrawable(stateListDrawable);
    }

    public final void initViews() {
        setOrientation(HORIZONTAL);
        inflate(getContext(), R.layout.view_number_input, this);
        subImageView = (ImageView) findViewById(R.id.img_sub);
        subImageView.setOnClickListener(this);
        inputEdit = (EditText) findViewById(R.id.edit_input);
        inputEdit.addTextChangedListener(textWatcher);
        // The field takes no direct input, so the count changes only through the buttons and the
        // setters.
        inputEdit.setEnabled(false);
        addImageView = (ImageView) findViewById(R.id.img_add);
        addImageView.setOnClickListener(this);
    }

    /**
     * Returns 0 for any text Integer.parseInt rejects, including empty text and numbers outside
     * int range. 0 is below the minimum, so getCount and the watcher lift it to 1.
     */
    public final int parseCount(String content) {
        try {
            return Integer.parseInt(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Below 1, rewrite the text to 1 and stop. The rewrite re-enters this method, which
            // then sets the buttons and fires the listener for 1.
            int count = parseCount(s.toString());
            if (count < 1) {
                String text = String.valueOf(1);
                inputEdit.setText(text);
                return;
            }
            if (maxCount > 0 && count > maxCount) {
                String text = String.valueOf(maxCount);
                inputEdit.setText(text);
                return;
            }
            // At 1, minus is off, and plus is off too when the maximum is 1. At or above a
            // positive maximum only minus stays on; otherwise both are on.
            if (count == 1) {
                addImageView.setEnabled(maxCount == 1 ? false : true);
                subImageView.setEnabled(false);
            } else if (maxCount > 0 && count >= maxCount) {
                addImageView.setEnabled(false);
                subImageView.setEnabled(true);
            } else {
                addImageView.setEnabled(true);
                subImageView.setEnabled(true);
            }
            if (numberChangedListener != null) {
                numberChangedListener.onNumberChanged(count);
            }
        }
    };

}
