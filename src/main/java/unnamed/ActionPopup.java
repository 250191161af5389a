/*
 * Builds a full-screen bottom popup with up to four action buttons, an optional hint button and a
 * cancel button. The action and hint buttons all share the caller's click listener, so the caller
 * tells them apart by view id. Behind the layout is a dim translucent background; tapping above
 * the layout panel, or pressing cancel, dismisses the popup.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixraro.zzb.R;

@SuppressLint("ViewConstructor")
public class ActionPopup extends PopupWindow {

    public View contentView;
    @SuppressLint("UseSparseArrays")
    public SparseArray<Button> buttons;
    /**
     * This is the same view as buttons.get(1); it is looked up again after the layout has been
     * inflated.
     */
    public final Button secondButton;

    @SuppressLint("ClickableViewAccessibility")
    public ActionPopup(Activity context, View.OnClickListener itemsOnClick, String[] buttonTexts,
                       String hintText) {
        super(context);
        buttons = new SparseArray();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_popwindow_common, null);

        Button button1 = contentView.findViewById(R.id.bt_1);
        Button button2 = contentView.findViewById(R.id.bt_2);
        Button button3 = contentView.findViewById(R.id.bt_3);
        Button button4 = contentView.findViewById(R.id.bt_4);
        Button buttonHint = contentView.findViewById(R.id.bt_red);
        button1.setOnClickListener(itemsOnClick);
        buttons.put(0, button1);
        button2.setOnClickListener(itemsOnClick);
        buttons.put(1, button2);
        button3.setOnClickListener(itemsOnClick);
        buttons.put(2, button3);
        button4.setOnClickListener(itemsOnClick);
        buttons.put(3, button4);
        buttonHint.setOnClickListener(itemsOnClick);

        // Only the first four texts are used; extra entries find no button and are skipped. A
        // button with no text keeps the visibility set in the layout, since only this loop makes
        // buttons visible.
        for (int i = 0; i < buttonTexts.length; i++) {
            Button button = buttons.get(i);
            if (button != null) {
                button.setVisibility(View.VISIBLE);
                button.setText(buttonTexts[i]);
            }
        }
        // The hint button is shown only when hintText is non-blank. Its click goes to
        // itemsOnClick, so it does not dismiss the popup by itself.
        if (!AppUtils.isBlank(hintText)) {
            buttonHint.setVisibility(View.VISIBLE);
            buttonHint.setText(hintText);
        }
        secondButton = contentView.findViewById(R.id.bt_2);

        Button cancelButton = contentView.findViewById(R.id.bt_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        // ARGB 0xb0000000 is black at alpha 176 of 255, about 69 percent opaque.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        // Touches above the popup's layout dismiss it
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The panel's top is measured in content-view coordinates; because the content
                // fills the screen, a release above it lands on the dimmed area. Example: with the
                // top at 800, ACTION_UP at y=300 dismisses and y=900 does not. Returning true
                // consumes every touch on the content view.
                int height = getContentViewOf(ActionPopup.this).findViewById(R.id.ll_pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    public static View getContentViewOf(ActionPopup popup) {
        return popup.contentView;
    }

    public Button getSecondButton() {
        return secondButton;
    }
}
