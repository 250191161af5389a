package com.ixraro.zzb.selfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraro.zzb.R;

/**
 * Vertical index strip of 28 equal-height slots. Touching reports the letter under the finger to
 * the listener and shows it large in a centred popup.
 */
public class LetterIndexView extends View {
    public String letters[] = {"*", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    public OnLetterSelectedListener letterListener;
    public int selectedIndex = -1;
    public Paint paint = new Paint();
    public boolean touching = false;
    public int textSize = 15;
    public TextView popupText;
    public PopupWindow popupWindow;

    public LetterIndexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textSize = context.getResources().getDimensionPixelSize(R.dimen.blade_view_text_size);
    }

    public LetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = context.getResources().getDimensionPixelSize(R.dimen.blade_view_text_size);
    }

    public LetterIndexView(Context context) {
        super(context);
        textSize = context.getResources().getDimensionPixelSize(R.dimen.blade_view_text_size);
    }

    public void setOnItemClickListener(OnLetterSelectedListener onClickListener) {
        letterListener = onClickListener;

    }

    public final void dismissPopup() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    public final void showPopup(int index) {
        // The popup and its TextView are built on first use and then reused.
        if (popupWindow == null) {
            popupText = new TextView(getContext());
            popupText.setBackgroundResource(R.drawable.chat_letter_index_backgroud_sprd);
            popupText.setTextColor(Color.parseColor("#ff6c00"));
            popupText.setTextSize(50);
            popupText.setGravity(Gravity.CENTER);
            popupWindow = new PopupWindow(popupText, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        String selectedLetter;
        // The popup letter comes from the index, not from letters[]. It matches the array only
        // while the array keeps "*", A to Z, "#" in this order.
        if (index == 0)
            selectedLetter = "*";
        else if (index == 27)
            selectedLetter = "#";
        else
            // indices 1..26 map to 'A'..'Z'
            selectedLetter = Character.toString((char) (index - 1 + 65));
        popupText.setText(selectedLetter);
        if (popupWindow.isShowing()) {
            popupWindow.update();
        } else {
            popupWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
        }
    }

    public final void selectLetter(int index) {
        // Without a listener, no popup is shown, but the caller still moves the highlight.
        if (letterListener != null) {
            letterListener.onLetterSelected(letters[index]);
            showPopup(index);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelected = selectedIndex;
        // Slot under the finger. On a 560px-tall view, y 310 gives (310/560)*28 = 15.5, truncated
        // to 15, which is "O". Touches above or below the view give values outside 0..27, which
        // are ignored below.
        final int newSelected = (int) ((y / getHeight()) * letters.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // Clearing the selection on lift lets the next press fire again even on the same
                // slot.
                selectedIndex = -1;
                dismissPopup();
                invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // Fires only when the slot changes, so dragging within one slot does not repeat
                // the callback.
                if (oldSelected != newSelected && newSelected >= 0 && newSelected < letters.length) {
                    selectLetter(newSelected);
                    selectedIndex = newSelected;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldSelected != newSelected && newSelected >= 0 && newSelected < letters.length) {
                    selectLetter(newSelected);
                    selectedIndex = newSelected;
                    invalidate();
                }
                break;
            default:
                break;
        }
        // Every event is consumed here without calling super, so onTouchEvent is not reached
        // through this path.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touching)
            canvas.drawColor(Color.parseColor("#4d000000"));
        else
            canvas.drawColor(Color.parseColor("#00000000"));

        final int height = getHeight();
        final int width = getWidth();
        // Integer division, so any leftover pixels stay unused at the bottom. Each letter's
        // baseline sits at the lower edge of its slot.
        final int itemHeight = height / letters.length;

        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.parseColor("#999897"));
            paint.setTextSize(textSize);
            paint.setFakeBoldText(true);
            paint.setAntiAlias(true);
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#ff6c00"));
            }
            float x = width / 2 - paint.measureText(letters[i]) / 2;
            float y = itemHeight * i + itemHeight;
            canvas.drawText(letters[i], x, y, paint);
            // reset clears colour, size and flags, which is why they are set again at the top of
            // every pass.
            paint.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    public interface OnLetterSelectedListener {
        public void onLetterSelected(String str);
    }

    @Override
    public Parcelable onSaveInstanceState() {

        // A failure while dismissing is only logged, so state saving still goes ahead.
        try {
            dismissPopup();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onSaveInstanceState();
    }

}
