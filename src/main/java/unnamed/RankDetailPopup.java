/*
 * A panel built in code that shows one tappable popularity entry over a dark background. init
 * closes the rank list it was opened from and then gets the view. A tap on the entry passes the
 * tapped view to the listener and then closes the panel. A tap anywhere else on the panel only
 * closes it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The rank details opened from the rank list: the list closes, and the popularity tab can be
 * opened through the click listener.
 */
public class RankDetailPopup extends BasePanel {

    public final Object owner;
    public final RankListPopup listPopup;
    public final int liveType;
    public final boolean isAdmin;
    public final boolean activityShown;
    public final View.OnClickListener listener;

    public RankDetailPopup(Context context, Object owner, ViewGroup parent, RankListPopup listPopup, int liveType,
                           boolean isAdmin, boolean activityShown, View.OnClickListener listener) {
        super(context, parent);
        this.owner = owner;
        this.listPopup = listPopup;
        this.liveType = liveType;
        this.isAdmin = isAdmin;
        this.activityShown = activityShown;
        this.listener = listener;
    }

    public void init() {
        if (listPopup != null) {
            // The list is closed before this panel's view is built, so only the details remain
            // open.
            listPopup.dismiss();
        }
        getView();
    }

    @Override
    public View createView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#E6000000"));
        int pad = DimenUtil.dp(12f);
        layout.setPadding(pad, pad, pad, pad);
        TextView popularity = new TextView(context);
        popularity.setTextColor(Color.WHITE);
        popularity.setText("人气榜");
        // The listener is called first and the panel closes after it; the panel closes even when
        // no listener was given.
        popularity.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dismiss();
        });
        layout.addView(popularity);
        // Taps on the background outside the entry just close the panel.
        layout.setOnClickListener(v -> dismiss());
        return layout;
    }
}
