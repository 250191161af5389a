/*
 * Builds and shows, in code, a centred popup for the yearly ceremony: a title, three rank lines
 * when the data asks for them, the box count, an open button and a close link. One PopupWindow is
 * held in popup; show always replaces it and hide clears it.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraro.zzb.livehall.home.bean.YearCeremonyBean;
import com.ixraro.zzb.livehall.home.bean.CurrentAnchorBean;

/**
 * The annual ceremony box: the activity's name, the anchors leading its ranks and the ceremony
 * boxes the user holds; "open" goes to the click listener.
 */
public class YearCeremonyPopup {

    public final Activity activity;
    public final View parent;
    public final View.OnClickListener listener;
    public PopupWindow popup;

    public YearCeremonyPopup(Activity activity, View parent, View.OnClickListener listener) {
        this.activity = activity;
        this.parent = parent;
        this.listener = listener;
    }

    /**
     * Converts dp to pixels with the screen density and truncates; at density 2.0, dp(16) gives
     * 32.
     */
    public int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, activity.getResources().getDisplayMetrics());
    }

    public void show(YearCeremonyBean.DataBean data) {
        // The old popup is dismissed first, even when the checks below then show nothing.
        hide();
        // A popup needs the parent attached to a window, so a missing window token or a finishing
        // activity ends here.
        if (data == null || parent == null || parent.getWindowToken() == null || activity.isFinishing()) {
            return;
        }
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(dp(16), dp(16), dp(16), dp(16));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        box.setBackground(bg);
        box.addView(text(data.getActivityName(), 17, "#333333"));
        if (data.rankShow) {
            box.addView(text(rank("实力榜", data.getPowerRank()), 14, "#666666"));
            box.addView(text(rank("人气榜", data.getPeopleRank()), 14, "#666666"));
            box.addView(text(rank("新人榜", data.getNewRank()), 14, "#666666"));
        }
        box.addView(text("宝箱 × " + data.getCount(), 14, "#fc8652"));
        TextView open = text("开启宝箱", 16, "#ffffff");
        open.setBackgroundColor(Color.parseColor("#fc8652"));
        open.setPadding(0, dp(10), 0, dp(10));
        // With zero boxes the button is disabled and so takes no clicks.
        open.setEnabled(data.getCount() > 0);
        open.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
        });
        box.addView(open);
        TextView close = text("关闭", 14, "#999999");
        close.setOnClickListener(v -> hide());
        box.addView(close);
        // The popup is 300dp wide, wraps its height and is focusable; the transparent background
        // leaves only the rounded white box visible.
        popup = new PopupWindow(box, dp(300), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public static String rank(String name, CurrentAnchorBean anchor) {
        // A missing anchor shows the rank name with 暂无 in place of a nickname.
        return anchor == null ? name + "：暂无" : name + "：" + anchor.nickName;
    }

    public TextView text(String value, int sp, String color) {
        TextView view = new TextView(activity);
        view.setText(value);
        view.setTextSize(sp);
        // Colour strings go through Color.parseColor, which throws on a malformed value.
        view.setTextColor(Color.parseColor(color));
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, dp(4), 0, dp(4));
        return view;
    }

    public void hide() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        // Cleared even when not showing, so a later show starts fresh.
        popup = null;
    }
}
