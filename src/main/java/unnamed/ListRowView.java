/*
 * Builds one horizontal row in code: an optional check box, a fixed 40dp icon, and a column with a
 * single-line title and subtitle that fills the remaining width. bind fills the row from plain
 * values and hides the subtitle and icon when there is nothing to show, so one instance can be
 * reused for different items.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * 列表中的一行：头像、标题、副标题，可带勾选框。聊天模块的几个简单列表共用
 */
public class ListRowView extends LinearLayout {
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final CheckBox checkBox;

    public ListRowView(Context context, boolean withCheckBox) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(10);
        setPadding(pad, pad, pad, pad);

        checkBox = new CheckBox(context);
        // Not clickable or focusable, so taps go to the list row; callers set the checked state
        // through the public field.
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        checkBox.setVisibility(withCheckBox ? VISIBLE : GONE);
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams iconLp = new LayoutParams(dp(40), dp(40));
        iconLp.rightMargin = pad;
        addView(iconView, iconLp);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView = new TextView(context);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        subtitleView.setSingleLine(true);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(titleView);
        texts.addView(subtitleView);
        // Width 0 with weight 1 gives the text column the space left after the box and icon, so
        // long text is cut with an ellipsis instead of widening the row.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public int dp(int v) {
        // Truncates to int: for example, 10dp at density 1.5 gives 15 px, and 40dp at density 1.75
        // gives 70 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                getResources().getDisplayMetrics());
    }

    public void bind(String title, String subtitle, String iconUrl, int iconRes) {
        titleView.setText(title == null ? "" : title);
        subtitleView.setText(subtitle == null ? "" : subtitle);
        // Hides the subtitle for null or empty text, so the title sits alone, vertically centred
        // in the row.
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(iconUrl)) {
            // If Glide throws, for example for a context whose Activity is already destroyed, the
            // resource icon is shown instead.
            try {
                Glide.with(getContext()).load(iconUrl).into(iconView);
            } catch (Exception e) {
                iconView.setImageResource(iconRes);
            }
            iconView.setVisibility(VISIBLE);
        } else if (iconRes != 0) {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(VISIBLE);
        } else {
            // Clears the old image as well, so a reused row does not keep the previous item's icon
            // while it is hidden.
            iconView.setImageDrawable(null);
            iconView.setVisibility(GONE);
        }
    }
}
