package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.ixraro.zzb.livehall.BaseLayerNewFragment;
import com.ixraro.zzb.livehall.BaseLayerNewFragment.MessageHandler;

/**
 * The room's activity entry: a tap on the activity icon opens or closes the activity cover. The
 * change is reported to the room layer as message 20180103, which then hands the cover view back
 * through setCoverView.
 */
public class ActivityMsgHandler {
    /** Message sent to the room layer when the activity display changed. */
    public static final int MSG_ACTIVITY_CHANGED = 20180103;

    private final BaseLayerNewFragment fragment;
    private final Activity activity;
    private final View rootView;
    private final String appId;
    private String lastMsgId;
    private long lastEventId;
    private FloatingPanel floatingPanel;
    private MessageHandler messageHandler;
    private ImageView coverView;
    private boolean expanded;

    public ActivityMsgHandler(BaseLayerNewFragment fragment, Activity activity, View rootView, String appId,
                              String lastMsgId, long lastEventId) {
        this.fragment = fragment;
        this.activity = activity;
        this.rootView = rootView;
        this.appId = appId;
        this.lastMsgId = lastMsgId;
        this.lastEventId = lastEventId;
    }

    /** Back to the closed state, e.g. when the room changes. */
    public void reset() {
        expanded = false;
        refresh();
    }

    public void bind(FloatingPanel floatingPanel, MessageHandler messageHandler) {
        this.floatingPanel = floatingPanel;
        this.messageHandler = messageHandler;
    }

    /** Shows or hides the cover according to the current state. */
    public void refresh() {
        if (coverView != null) {
            coverView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
    }

    public void setCoverView(ImageView coverView) {
        this.coverView = coverView;
        refresh();
    }

    /** Toggles the activity display and tells the room layer through its handler. */
    public void handleClick(int type, String userId, long roomId, FloatingPanel panel, MessageHandler handler) {
        if (panel != null) {
            panel.dismiss();
        }
        expanded = !expanded;
        MessageHandler target = handler != null ? handler : messageHandler;
        if (target != null) {
            target.obtainMessage(MSG_ACTIVITY_CHANGED, type, 0, userId).sendToTarget();
        } else {
            refresh();
        }
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public long getLastEventId() {
        return lastEventId;
    }

    /** An activity of the room starts (packet 0x690001): its line goes to the chat and the cover opens. */
    public void handleStartPacket(com.taldanix.packet.PacketBase packet, long roomId,
                                  com.ixraro.zzb.cxgbean.AnchorCharismaBeen charisma, BottomBarHelper bottomBar) {
        expanded = true;
        addToChat(packet, bottomBar);
    }

    /** The activity's progress changed. */
    public void handleUpdatePacket(com.taldanix.packet.PacketBase packet, long roomId,
                                   com.ixraro.zzb.cxgbean.AnchorCharismaBeen charisma, BottomBarHelper bottomBar) {
        addToChat(packet, bottomBar);
    }

    /** The activity ended: its line goes to the chat and the cover closes. */
    public void handleEndPacket(com.taldanix.packet.PacketBase packet, long roomId,
                                com.ixraro.zzb.cxgbean.AnchorCharismaBeen charisma, BottomBarHelper bottomBar) {
        expanded = false;
        addToChat(packet, bottomBar);
    }

    public void addToChat(com.taldanix.packet.PacketBase packet, BottomBarHelper bottomBar) {
        if (bottomBar != null && packet != null) {
            bottomBar.addPacket(packet, 0);
        }
        refresh();
    }
}
