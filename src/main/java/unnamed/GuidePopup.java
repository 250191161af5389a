/*
 * Builds its whole view in code: a full-screen root tinted by its background colour centres a
 * vertical box with the close button above the tip text. One click listener serves both views, so
 * the page tells them apart by view id.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraro.zzb.R;

/**
 * The one-time guide over the home page for users with a bound account: a tip that opens the
 * guide page (id iv_tipImg) and a close button (id iv_tipClose); both go to the page's listener.
 */
public class GuidePopup extends PopupWindow {

    public GuidePopup(Context context, View.OnClickListener listener) {
        super(context);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.parseColor("#99000000"));

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView close = new TextView(context);
        close.setId(R.id.iv_tipClose);
        close.setText("×");
        close.setTextSize(28);
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(listener);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Aligns the close button to the end edge of the box, which in left-to-right layouts puts
        // it above the tip's right side.
        closeParams.gravity = Gravity.END;
        box.addView(close, closeParams);

        TextView tip = new TextView(context);
        tip.setId(R.id.iv_tipImg);
        tip.setText("账号已绑定，点击查看安全功能指引");
        tip.setTextSize(16);
        tip.setTextColor(Color.WHITE);
        // 16 dp converted to pixels by DimenUtil.dp, used as padding on all four sides of the tip.
        int pad = DimenUtil.dp(16f);
        tip.setPadding(pad, pad, pad, pad);
        tip.setBackgroundColor(Color.parseColor("#FC8652"));
        tip.setOnClickListener(listener);
        box.addView(tip);

        root.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        // Matching the parent in both directions lets the tinted root cover the whole window
        // around the box.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Being focusable lets the popup take key input, such as back, while it is shown.
        setFocusable(true);
    }
}
