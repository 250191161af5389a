/*
 * Shows the daily peach as a full-screen dimmed popup over the parent view, rebuilt on every show.
 * show first closes any earlier popup, then adds the picture, the account name and, when the peach
 * is not yet taken, two buttons tagged 1 and 2. A button tap goes to the listener with the view
 * when a user is signed in, or with null otherwise. A tap elsewhere on the box closes the popup.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraro.zzb.livehall.home.bean.PeachNoLoginData;

/**
 * The hall's daily peach: its picture, the account it goes to and two ways to take it (views
 * tagged 1 and 2 go to the click listener; without a signed-in user the listener gets null, which
 * asks for the login). A tap outside closes it.
 */
public class PeachPopup {

    public final Activity activity;
    public final View parent;
    public final View.OnClickListener listener;
    public PopupWindow popup;
    /**
     * Saved on every call to show, even when show then returns early.
     */
    public int source;

    public PeachPopup(Activity activity, View parent, View.OnClickListener listener) {
        this.activity = activity;
        this.parent = parent;
        this.listener = listener;
    }

    /**
     * Converts dp to pixels with this activity's display metrics.
     */
    public int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, activity.getResources().getDisplayMetrics());
    }

    public void show(int source, PeachNoLoginData.PeachData data, String account) {
        this.source = source;
        hide();
        // Nothing is shown when data is null, the parent has no window token yet (showAtLocation
        // needs one), or the activity is finishing.
        if (data == null || parent == null || parent.getWindowToken() == null || activity.isFinishing()) {
            return;
        }
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView image = new ImageView(activity);
        // Uses mobilePng and falls back to imgPath when it is empty.
        ImageLoader.loadImage(activity, TextUtils.isEmpty(data.mobilePng) ? data.imgPath : data.mobilePng, image);
        box.addView(image, new LinearLayout.LayoutParams(dp(240), dp(240)));
        if (!TextUtils.isEmpty(account)) {
            TextView name = new TextView(activity);
            name.setText(account);
            name.setTextColor(Color.WHITE);
            box.addView(name);
        }
        // When the peach is already taken, only the picture and account are shown, with no
        // buttons.
        if (!data.isDrawded) {
            LinearLayout buttons = new LinearLayout(activity);
            buttons.addView(button("领取", 1));
            buttons.addView(button("分享领取", 2));
            box.addView(buttons);
        }
        // Full-size and focusable; the semi-transparent black background dims everything behind
        // the box.
        popup = new PopupWindow(box, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0xAA000000));
        popup.setOutsideTouchable(true);
        // The box fills the popup, so a tap that no button consumes, including one on the picture,
        // reaches the box and closes the popup.
        box.setOnClickListener(v -> hide());
        popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public TextView button(String text, int type) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.parseColor("#fc8652"));
        button.setPadding(dp(16), dp(8), dp(16), dp(8));
        // The tag, 1 or 2, tells the listener which way of taking the peach was picked.
        button.setTag(type);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(dp(8), dp(12), dp(8), 0);
        button.setLayoutParams(lp);
        button.setOnClickListener(v -> {
            if (listener != null) {
                // When no user is signed in, the listener receives null in place of the view.
                listener.onClick(LoginChecker.isLoggedIn() ? v : null);
            }
        });
        return button;
    }

    public void hide() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        // Cleared even when the popup was not showing, so the next show starts from nothing.
        popup = null;
    }
}
