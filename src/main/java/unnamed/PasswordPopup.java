/*
 * Builds a password prompt entirely in code. A white, rounded box holds a title, a description, a
 * password field and a confirm button, and sits centred in a frame that can also carry a close
 * icon at its top end. Both buttons send their clicks to the one listener, which tells them apart
 * by view id and then reads the trimmed password and the anchor number from this popup.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraro.zzb.R;

/**
 * Asks for the password of a password room. The confirm button (R.id.btEditOK) and the close
 * button (R.id.ivEditClose) go to the given click listener, which reads getPassword and
 * getAnchorNo.
 */
public class PasswordPopup extends PopupWindow {
    private final long anchorNo;
    private final EditText passwordEdit;

    public PasswordPopup(Context context, String title, String description, String buttonText, boolean showClose,
                         String hint, View.OnClickListener listener, long anchorNo) {
        super(context);
        this.anchorNo = anchorNo;
        // 16dp converted to pixels; half of it spaces the description above and below.
        int pad = DimenUtil.dp2px(context, 16f);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DimenUtil.dp2px(context, 10f));
        box.setBackground(bg);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(17f);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        box.addView(titleView);

        TextView descView = new TextView(context);
        descView.setText(description);
        descView.setTextSize(14f);
        descView.setGravity(Gravity.CENTER);
        descView.setPadding(0, pad / 2, 0, pad / 2);
        box.addView(descView);

        passwordEdit = new EditText(context);
        passwordEdit.setHint(hint);
        passwordEdit.setSingleLine(true);
        // The text class combined with the password variation masks the typed characters.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        box.addView(passwordEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button okButton = new Button(context);
        // This fixed id lets the shared listener tell confirm from close.
        okButton.setId(R.id.btEditOK);
        okButton.setText(buttonText);
        okButton.setOnClickListener(listener);
        box.addView(okButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout root = new FrameLayout(context);
        // The box is 280dp wide and centred in the root frame, while the popup itself wraps its
        // content.
        FrameLayout.LayoutParams boxParams = new FrameLayout.LayoutParams(DimenUtil.dp2px(context, 280f),
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        root.addView(box, boxParams);
        // Without showClose no view with R.id.ivEditClose exists, so the listener receives only
        // confirm clicks.
        if (showClose) {
            ImageView close = new ImageView(context);
            close.setId(R.id.ivEditClose);
            close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            close.setOnClickListener(listener);
            root.addView(close, new FrameLayout.LayoutParams(DimenUtil.dp2px(context, 32f),
                    DimenUtil.dp2px(context, 32f), Gravity.TOP | Gravity.END));
        }

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background lets the box's rounded white corners show instead of a
        // rectangular backdrop.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the popup do not dismiss it.
        setOutsideTouchable(false);
    }

    /**
     * Returns the anchor number given at construction, unchanged.
     */
    public long getAnchorNo() {
        return anchorNo;
    }

    public String getPassword() {
        // Trimmed, so input made only of spaces comes back as an empty string.
        return passwordEdit.getText().toString().trim();
    }
}
