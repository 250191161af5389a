/*
 * Builds one text-only popup in the constructor and reuses it for every tap. show picks the text
 * with buildTip, measures it, and then either opens the popup or moves it if it is already
 * visible. Each show cancels the pending hideTask and posts a new one, so the popup stays up
 * SHOW_MILLIS after the most recent tap. hide both cancels the timer and dismisses the popup, so
 * it can be called at any time.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.CxgGiftInfo;

/**
 * Short explanation shown above a tapped gift in the gift box: the week star text, the gift's
 * description, or the wealth level the gift needs. It sits offsetY px below the top of the gift box
 * and is centred over the tapped cell; it hides itself after a few seconds.
 */
public class GiftTipPopup {

    public static final long SHOW_MILLIS = 3000;

    public final Context context;
    public final View parent;
    public final PopupWindow popupWindow;
    public final TextView textView;
    public int offsetY;
    public final Runnable hideTask = this::hide;

    public GiftTipPopup(Context context, View parent) {
        this.context = context;
        this.parent = parent;
        float density = context.getResources().getDisplayMetrics().density;
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(12);
        textView.setMaxWidth((int) (220 * density));
        int pad = (int) (8 * density);
        textView.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(4 * density);
        textView.setBackground(background);
        popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Without touch input, taps pass through the popup to the gift grid beneath.
        popupWindow.setTouchable(false);
        popupWindow.setOutsideTouchable(false);
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * Week star text wins when weekStar is 1 and the text is non-empty. Otherwise a positive
     * minimum wealth level adds an unlock line formatted with the level minus one (level 5 formats
     * 4) after any description. Failing both, the plain description is used, which may be empty
     * and then shows nothing.
     */
    public final String buildTip(CxgGiftInfo giftInfo) {
        if (giftInfo.getWeekStar() == 1 && !TextUtils.isEmpty(giftInfo.getWsDesc())) {
            return giftInfo.getWsDesc();
        }
        if (giftInfo.getMinWealthLevel() > 0) {
            String unlock = context.getString(R.string.unlock_exclusive_gift, giftInfo.getMinWealthLevel() - 1);
            return TextUtils.isEmpty(giftInfo.getDes()) ? unlock : giftInfo.getDes() + "\n" + unlock;
        }
        return giftInfo.getDes();
    }

    public void show(CxgGiftInfo giftInfo, View anchor) {
        // A parent without a window token is not attached to a window, and showAtLocation needs
        // one.
        if (giftInfo == null || anchor == null || parent.getWindowToken() == null) {
            return;
        }
        String tip = buildTip(giftInfo);
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        textView.setText(tip);
        // The unconstrained measure gives the text's size before the popup is shown, which the
        // position below needs.
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);
        int[] parentLocation = new int[2];
        parent.getLocationOnScreen(parentLocation);
        // Centres the tip over the anchor and keeps it on screen: an anchor at x 100 with width 80
        // and a tip 120 wide gives 100 + 40 - 60 = 80, then clamped between 0 and screen width
        // minus 120.
        int x = anchorLocation[0] + anchor.getWidth() / 2 - textView.getMeasuredWidth() / 2;
        x = Math.max(0, Math.min(x, context.getResources().getDisplayMetrics().widthPixels - textView.getMeasuredWidth()));
        // The tip's bottom edge sits at the parent's top plus offsetY; a tip taller than that
        // space is pinned at y 0.
        int y = parentLocation[1] + offsetY - textView.getMeasuredHeight();
        if (popupWindow.isShowing()) {
            // Passing -1 for width and height keeps the popup's current size.
            popupWindow.update(x, Math.max(0, y), -1, -1);
        } else {
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, Math.max(0, y));
        }
        // The earlier hide is removed first, so at most one is pending.
        textView.removeCallbacks(hideTask);
        textView.postDelayed(hideTask, SHOW_MILLIS);
    }

    public void hide() {
        textView.removeCallbacks(hideTask);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
