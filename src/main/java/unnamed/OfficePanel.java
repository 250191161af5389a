/*
 * Keeps a copy of the anchor list and shows it in a PopupWindow that is built on the first expand.
 * setAnchors replaces the list, reports its size and contents to the listener, and redraws the
 * rows if the popup exists. expand builds the popup when needed, redraws it and shows it below the
 * given view. A tap on a row passes that anchor's id to the listener. release drops the popup, so
 * the next expand builds a new one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraro.zzb.cxgbean.CxgShareRoomBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The official room's schedule: the anchors sharing the room, the first one live and the others
 * with their start times. It drops down under the office bar; tapping an anchor opens its card.
 */
public class OfficePanel {

    public interface Listener {
        void onCountChanged(int size);

        void onAnchorClick(long anchorId);

        void onData(Object data);
    }

    public final Context context;
    public final Object owner;
    public final View rootView;
    public final Listener listener;
    /**
     * A copy of the list given to setAnchors. The row at index 0 is labelled as live, and every
     * other row shows its start time.
     */
    public final List<CxgShareRoomBean.Stub> anchors = new ArrayList<>();
    public PopupWindow popup;
    public LinearLayout listLayout;

    public OfficePanel(Context context, Object owner, View rootView, Listener listener) {
        this.context = context;
        this.owner = owner;
        this.rootView = rootView;
        this.listener = listener;
    }

    public void setAnchors(List<CxgShareRoomBean.Stub> list) {
        anchors.clear();
        if (list != null) {
            anchors.addAll(list);
        }
        if (listener != null) {
            listener.onCountChanged(anchors.size());
            listener.onData(anchors);
        }
        // This does nothing until expand has built listLayout, so anchors set before the first
        // expand are drawn when the list is shown.
        refreshList();
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    /** Drops the list down under the given view. */
    public void expand(View anchor) {
        if (anchor == null) {
            return;
        }
        // The popup and its layout are built once and reused by later expands until release clears
        // them.
        if (popup == null) {
            listLayout = new LinearLayout(context);
            listLayout.setOrientation(LinearLayout.VERTICAL);
            listLayout.setBackgroundColor(Color.parseColor("#E6000000"));
            popup = new PopupWindow(listLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setOutsideTouchable(true);
        }
        refreshList();
        popup.showAsDropDown(anchor);
    }

    public void refreshList() {
        if (listLayout == null) {
            return;
        }
        // All rows are removed and rebuilt on each call, so the shown list matches anchors.
        listLayout.removeAllViews();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
        for (int i = 0; i < anchors.size(); i++) {
            final CxgShareRoomBean.Stub stub = anchors.get(i);
            TextView item = new TextView(context);
            item.setTextColor(Color.WHITE);
            item.setGravity(Gravity.CENTER_VERTICAL);
            int pad = DimenUtil.dp(10f);
            item.setPadding(pad, pad, pad, pad);
            // Example: with three anchors, the first row shows the name and the live label, and
            // the other two show the name, the start time formatted as HH:mm and the start label.
            // getStartTime is passed to Date, which reads it as epoch milliseconds.
            String state = i == 0 ? "直播中" : format.format(new Date(stub.getStartTime())) + " 开播";
            item.setText(stub.getMasterName() + "  " + state);
            // stub is captured per row, so each row's click reports the id of its own anchor.
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAnchorClick(stub.getMasterId());
                }
            });
            listLayout.addView(item);
        }
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    public void release() {
        dismiss();
        // With these references cleared, refreshList does nothing until the next expand builds a
        // fresh popup and layout.
        popup = null;
        listLayout = null;
        anchors.clear();
    }
}
