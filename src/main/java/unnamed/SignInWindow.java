/*
 * Builds the sign-in box in code each time show is called and displays it as a focusable popup
 * centred on the parent view. The sign button sends SignService.sign, and the success and failure
 * paths both end in showState, which redraws the day count and the button from the same SignInfo
 * object. The popup and the pending request are the state release clears, and show calls release
 * first, so one window object has one live box at most.
 */
package unnamed;

import android.content.Context;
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

import com.ixraro.zzb.cxgbean.SignActivityBeen;

/**
 * The daily sign-in box: the activity's title and text, the days signed, the rewards by day, a
 * sign button (SignService.sign; off once signed today) and a close entry.
 */
public class SignInWindow {

    public interface OnSignListener {
        /** Signed in; number is the days signed so far. */
        void onSigned(int number);

        void onClose();
    }

    public final Context context;
    public final View parent;
    public OnSignListener listener;
    public PopupWindow popup;
    public io.reactivex.disposables.Disposable request;

    public SignInWindow(Context context, View parent) {
        this.context = context;
        this.parent = parent;
    }

    public void setOnSignListener(OnSignListener listener) {
        this.listener = listener;
    }

    /**
     * Converts dp to pixels and truncates; at density 2.0, dp(16) is 32 and dp(0.7f) is 1.
     */
    public int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }

    public void show(final SignActivityBeen activity) {
        // A parent without a window token is not attached and cannot host a popup, so nothing
        // happens.
        if (activity == null || parent == null || parent.getWindowToken() == null) {
            return;
        }
        release();
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(dp(16), dp(16), dp(16), dp(16));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        box.setBackground(bg);
        box.addView(text(activity.title, 17, "#333333"));
        box.addView(text(activity.desc, 13, "#666666"));
        final TextView days = text("", 14, "#fc8652");
        box.addView(days);
        if (activity.awardList != null) {
            for (SignActivityBeen.AwardList award : activity.awardList) {
                box.addView(text(award.dayStr, 13, "#999999"));
            }
        }
        final TextView signButton = text("签到", 16, "#ffffff");
        signButton.setBackgroundColor(Color.parseColor("#fc8652"));
        signButton.setPadding(0, dp(10), 0, dp(10));
        box.addView(signButton);
        TextView close = text("关闭", 14, "#999999");
        close.setPadding(0, dp(12), 0, 0);
        box.addView(close);
        final SignActivityBeen.SignInfo info = activity.signInfo;
        showState(days, signButton, info);
        signButton.setOnClickListener(v -> {
            // Disabled until the reply so repeated taps send no second request; showState enables
            // it again unless the day is now signed.
            signButton.setEnabled(false);
            request = ApiFactory.create(SignService.class).sign(activity.id).subscribe(resp -> {
                if (resp != null && resp.isSuccess() && resp.getObj() != null) {
                    if (info != null) {
                        // Updates the caller's SignInfo in place, so the SignActivityBeen passed
                        // to show also reads as signed afterwards.
                        info.isSigned = 1;
                        info.times = resp.getObj();
                    }
                    if (listener != null) {
                        listener.onSigned(resp.getObj());
                    }
                } else {
                    // The fixed text is used only when there is no reply object at all.
                    ToastUtil.show(resp != null ? resp.getMsg() : "签到失败");
                }
                showState(days, signButton, info);
            }, error -> {
                ToastUtil.show("网络不给力，请稍后重试哦");
                showState(days, signButton, info);
            });
        });
        close.setOnClickListener(v -> {
            release();
            if (listener != null) {
                listener.onClose();
            }
        });
        // 300 dp wide, as tall as its content, and focusable so it takes key input such as back.
        popup = new PopupWindow(box, dp(300), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background, so only the rounded white box shows.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void showState(TextView days, TextView signButton, SignActivityBeen.SignInfo info) {
        boolean signed = info != null && info.isSigned == 1;
        // Example: an info with isSigned 1 and times 5 shows 已签到 5 天 and a disabled 今日已签到 button;
        // a null info shows 0 days with the button enabled.
        days.setText("已签到 " + (info != null ? info.times : 0) + " 天");
        signButton.setEnabled(!signed);
        signButton.setText(signed ? "今日已签到" : "签到");
    }

    public TextView text(String value, int sp, String color) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(sp);
        view.setTextColor(Color.parseColor(color));
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, dp(4), 0, dp(4));
        return view;
    }

    public void release() {
        // Disposes the pending sign request through RxUtil, then dismisses the popup only if it is
        // still showing; both fields end up null.
        RxUtil.dispose(request);
        request = null;
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = null;
    }
}
