/*
 * Holds the anchor's live-room function panel: state fields for the title, mute and link-mic, plus
 * a popup built on the first show. Every setter stores its state and then calls updateViews.
 * updateViews writes the three text rows only once the popup exists, so state set before the first
 * show appears when show builds the popup. Only the title row carries an id and the shared click
 * listener; the mute and link-mic rows just display state.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.HomeLyMicBean;

/**
 * The anchor's function panel (the "more" button of the anchor layer): shows the room title
 * (tapping it lets the anchor edit the title), the mute state and the link-mic state. Taps go to
 * the layer's click listener.
 */
public class AnchorControlPanel {

    public final Activity activity;
    public final PanelOwner owner;
    public final String appId;
    public final long roomId;
    public String roomTitle;
    public final String lastMsgId;
    public final String roomCover;
    public final String roomNotice;
    public final View.OnClickListener clickListener;

    public PopupWindow popupWindow;
    public TextView titleTv;
    public TextView muteTv;
    public TextView lyMicTv;
    public boolean mute;
    public boolean lyMicOpen;
    public HomeLyMicBean.LyMicObj lyMicInfo;

    public AnchorControlPanel(Activity activity, PanelOwner owner, String appId, long roomId, String roomTitle,
                              String lastMsgId, String roomCover, String roomNotice, View.OnClickListener clickListener) {
        this.activity = activity;
        this.owner = owner;
        this.appId = appId;
        this.roomId = roomId;
        this.roomTitle = roomTitle;
        this.lastMsgId = lastMsgId;
        this.roomCover = roomCover;
        this.roomNotice = roomNotice;
        this.clickListener = clickListener;
    }

    public void initPopup() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#CC000000"));
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        titleTv = newItem(layout, pad);
        // The id lets the shared click listener tell a title tap apart from the other views it
        // handles.
        titleTv.setId(R.id.live_title_tv);
        titleTv.setOnClickListener(clickListener);
        muteTv = newItem(layout, pad);
        lyMicTv = newItem(layout, pad);
        // The popup spans the screen width, wraps its height and is focusable; with a background
        // set and outside touch on, a tap outside the panel closes it.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public TextView newItem(LinearLayout layout, int pad) {
        TextView tv = new TextView(activity);
        tv.setTextColor(Color.WHITE);
        tv.setPadding(0, pad / 2, 0, pad / 2);
        layout.addView(tv);
        return tv;
    }

    public void updateViews() {
        // Before the first show the row views do not exist; the state is kept in the fields and
        // written later by show.
        if (popupWindow == null) {
            return;
        }
        // A null or empty title shows the prompt to set one.
        titleTv.setText(TextUtils.isEmpty(roomTitle) ? "设置直播标题" : roomTitle);
        muteTv.setText(mute ? "已静音" : "未静音");
        String lyMic = lyMicOpen ? "连麦已开启" : "连麦已关闭";
        // For example, link-mic open with applySize 3 reads "连麦已开启（排麦 3 人）"; when there is no info
        // or the count is zero, the queue part is left out.
        if (lyMicInfo != null && lyMicInfo.applySize > 0) {
            lyMic += "（排麦 " + lyMicInfo.applySize + " 人）";
        }
        lyMicTv.setText(lyMic);
    }

    public void show(View anchor) {
        // Nothing is shown over an activity that is finishing, since the popup's window needs a
        // live activity to attach to.
        if (activity.isFinishing()) {
            return;
        }
        if (popupWindow == null) {
            initPopup();
        }
        updateViews();
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** Back to the state of a fresh room: not muted, link-mic closed, panel closed. */
    public void reset() {
        mute = false;
        lyMicOpen = false;
        lyMicInfo = null;
        dismiss();
        updateViews();
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        updateViews();
    }

    public void setLyMicOpen(boolean open) {
        this.lyMicOpen = open;
        updateViews();
    }

    public void setLyMicInfo(HomeLyMicBean.LyMicObj info) {
        this.lyMicInfo = info;
        if (info != null) {
            // A non-null info replaces lyMicOpen with its ownRunning flag; a null info leaves
            // lyMicOpen as it was and only drops the queue count.
            this.lyMicOpen = info.ownRunning;
        }
        updateViews();
    }
}
