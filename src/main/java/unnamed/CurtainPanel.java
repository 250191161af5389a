/*
 * Queues curtain messages and shows them one at a time in the view built by createView. showNext
 * takes the head of the queue, marks the panel busy and schedules next after the message's
 * seconds. next clears the state, dismisses the view and calls showNext again, so the queue drains
 * until it is empty. busy, current, roomType and queue are shared by these steps and by the
 * getters the click listener reads. Shielding empties the queue and ends the current message.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayDeque;

/**
 * The curtain over the video: shows big gifts one at a time, each for its number of seconds, at
 * the given height from the top. Messages arriving meanwhile wait their turn. A tap goes to the
 * click listener, which reads the current message's room.
 */
public class CurtainPanel extends BasePanel {

    public final int height;
    public final View.OnClickListener clickListener;
    public final ArrayDeque<CurtainMessage> queue = new ArrayDeque<>();
    public CurtainMessage current;
    public int roomType;
    public boolean shieldScreen;
    public boolean busy;
    public ImageView iconView;
    public TextView textView;

    /**
     * Runs when a message's time is up or when shielding starts; busy must be reset before
     * showNext so the next message can start.
     */
    public final Runnable next = new Runnable() {
        @Override
        public void run() {
            busy = false;
            current = null;
            roomType = 0;
            dismiss();
            showNext();
        }
    };

    public CurtainPanel(Context context, int height, View.OnClickListener clickListener, ViewGroup parent) {
        super(context, parent);
        this.height = height;
        this.clickListener = clickListener;
    }

    @Override
    public View createView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Half-transparent black behind the icon and text.
        layout.setBackgroundColor(Color.parseColor("#99000000"));
        iconView = new ImageView(context);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        layout.addView(iconView, new LinearLayout.LayoutParams(DimenUtil.dp(48f), DimenUtil.dp(48f)));
        layout.addView(textView);
        // Every tap goes to this one listener, which reads the room through getRoomId, getOwnerId
        // and getRoomName.
        layout.setOnClickListener(clickListener);
        return layout;
    }

    @Override
    public void show() {
        super.show();
        // The top margin is applied only when the parent gave RelativeLayout params; in any other
        // layout, height has no effect.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin = height;
            view.requestLayout();
        }
    }

    public void show(CurtainMessage message) {
        // While shielded, messages are dropped rather than queued, so nothing from that time shows
        // later.
        if (message == null || shieldScreen) {
            return;
        }
        queue.addLast(message);
        // While a message shows, new ones only wait; next starts them when the current one ends.
        if (!busy) {
            showNext();
        }
    }

    public void showNext() {
        CurtainMessage message = queue.pollFirst();
        // An empty queue leaves the panel as next left it: dismissed and not busy.
        if (message == null) {
            return;
        }
        busy = true;
        current = message;
        roomType = message.roomType;
        show();
        textView.setText(StringUtil.addPrefix("@", message.giver) + " 送出 " + message.giftName);
        ImageLoader.loadWithDefault(context, message.icon, 0, iconView);
        // Seconds of zero or less still show for one second; a message with seconds 5 stays for
        // 5000 ms.
        view.postDelayed(next, Math.max(1, message.seconds) * 1000L);
    }

    public boolean isBusy() {
        return busy;
    }

    /**
     * With no current message, the getters give room id -1, owner id 0 and room name "".
     */
    public long getRoomId() {
        return current == null ? -1L : current.roomId;
    }

    public long getOwnerId() {
        return current == null ? 0L : current.ownerId;
    }

    public String getRoomName() {
        return current == null ? "" : current.roomName;
    }

    /** Shielding clears the curtain and what waits. */
    public void setShieldScreen(boolean shieldScreen) {
        this.shieldScreen = shieldScreen;
        if (shieldScreen) {
            queue.clear();
            if (view != null) {
                // Removing the pending next first keeps it from firing a second time after the
                // call below.
                view.removeCallbacks(next);
            }
            // Resets and dismisses right away, and showNext then finds the queue empty; turning
            // shielding off restarts nothing until a new message arrives.
            next.run();
        }
    }
}
