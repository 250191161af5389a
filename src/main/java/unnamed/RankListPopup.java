package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The room's rank list over the layer: the anchor's ranks, with an entry to the rank details.
 * The click listener gets the tapped view for the details, or null when the list closed itself
 * (event 10: a request failed).
 */
public class RankListPopup extends BasePanel {

    public static final int EVENT_FAILED = 10;

    public final String sessionId;
    public final int anchorIcon;
    public final long roomId;
    public boolean activityShown;
    public final View.OnClickListener listener;
    public LinearLayout layout;

    public RankListPopup(Context context, ViewGroup parent, String sessionId, int anchorIcon, long roomId,
                         boolean activityShown, View.OnClickListener listener) {
        super(context, parent);
        this.sessionId = sessionId;
        this.anchorIcon = anchorIcon;
        this.roomId = roomId;
        this.activityShown = activityShown;
        this.listener = listener;
    }

    public void init() {
        getView();
    }

    @Override
    public View createView(Context context) {
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#E6000000"));
        int pad = DimenUtil.dp(12f);
        layout.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setText(sessionId == null ? "排行榜" : sessionId + " 的排行榜");
        TextView detail = new TextView(context);
        detail.setTextColor(Color.parseColor("#FF7E00"));
        detail.setText("查看详情");
        detail.setPadding(0, pad, 0, 0);
        detail.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
        });
        layout.addView(title);
        layout.addView(detail);
        layout.setOnClickListener(v -> dismiss());
        return layout;
    }

    /** Event 10 closes the list and tells the listener (null view). */
    public void onEvent(int event) {
        if (event == EVENT_FAILED && isShowing()) {
            if (listener != null) {
                listener.onClick(null);
            } else {
                dismiss();
            }
        }
    }

    public void setActivityShown(boolean activityShown) {
        this.activityShown = activityShown;
    }
}
