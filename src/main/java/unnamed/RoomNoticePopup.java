/*
 * Builds the notice panel as a vertical box with a translucent black background, white notice text
 * and 10 dp padding. In admin mode it adds a light gray hint line under the notice. A tap on the
 * box dismisses the panel, and show() also posts a dismiss after a fixed delay.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The room notice shown on entering. Admins also see that they can edit it.
 */
public class RoomNoticePopup extends BasePanel {

    /**
     * How long the panel stays up after show(), in milliseconds: 8 seconds.
     */
    public static final long SHOW_MILLIS = 8000L;

    public final String notice;
    public boolean adminMode;

    public RoomNoticePopup(Context context, ViewGroup parent, String notice) {
        super(context, parent);
        this.notice = notice;
    }

    /**
     * createView reads this flag only when it builds the view, so a change after that does not add
     * or remove the hint.
     */
    public void setAdminMode(boolean adminMode) {
        this.adminMode = adminMode;
    }

    @Override
    public View createView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#CC000000"));
        int pad = DimenUtil.dp(10f);
        layout.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setText(notice);
        layout.addView(text);
        if (adminMode) {
            TextView hint = new TextView(context);
            hint.setTextColor(Color.LTGRAY);
            hint.setText("管理员可在房间设置中修改公告");
            layout.addView(hint);
        }
        // The listener is on the whole box, so a tap anywhere in the notice or the hint closes it.
        layout.setOnClickListener(v -> dismiss());
        return layout;
    }

    @Override
    public void show() {
        super.show();
        // The timer is posted on the panel's view after super.show(). After SHOW_MILLIS it calls
        // dismiss whether or not a tap has already closed the panel.
        view.postDelayed(this::dismiss, SHOW_MILLIS);
    }
}
