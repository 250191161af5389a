package unnamed;

import android.app.Activity;

import com.ixraro.zzb.bean.LymicMsgBean;
import com.taldanix.packet.PacketBase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The activity entrances of the live room, shown in the banner area of the room layer. It also
 * keeps the room's link-mic (连麦) / PK state: single mode until a link-mic or PK starts, the PK data,
 * the current activity value and the last activity packet.
 */
public class ActivityPanel {

    public final Activity activity;
    public final View rootView;
    public final ViewGroup bannerLayout;
    public final View.OnClickListener owner;
    /** Whether the room keeps its layout size (no resize when the banner area changes). */
    public final boolean skipResize;

    public ActivityPanel(Activity activity, View rootView, ViewGroup bannerLayout, boolean skipResize, View.OnClickListener owner) {
        this.activity = activity;
        this.rootView = rootView;
        this.bannerLayout = bannerLayout;
        this.owner = owner;
        this.skipResize = skipResize;
    }

    public boolean singleMode = true;
    public LymicMsgBean pkData;
    public long roomId;
    public long value;
    public long extraValue;
    public PacketBase lastPacket;
    public int lyMicType = -1;

    /** Takes over the PK of a room that is entered again. */
    public void restorePkData(LymicMsgBean data, long roomId) {
        this.pkData = data;
        this.roomId = roomId;
        if (data != null) {
            singleMode = false;
        }
    }

    public boolean isSingleMode() {
        return singleMode;
    }

    public void showSingleMode() {
        singleMode = true;
        show();
    }

    public void showLyMicMode() {
        singleMode = false;
        show();
    }

    /** The link-mic or PK ended: back to single mode. */
    public void onLyMicEnd() {
        pkData = null;
        lyMicType = -1;
        singleMode = true;
    }

    /** The activity's current value (and, in a PK, the other side's) shows on the entrance. */
    public void updateValue(long value, long extraValue) {
        this.value = value;
        this.extraValue = extraValue;
        showValue();
    }

    /** The entrance's value line in the banner area: "value" alone, "value : other side" in a PK. */
    public TextView valueText;

    public void showValue() {
        if (bannerLayout == null || activity == null) {
            return;
        }
        if (valueText == null) {
            valueText = new TextView(activity);
            bannerLayout.addView(valueText);
        }
        valueText.setText(singleMode ? String.valueOf(value) : value + " : " + extraValue);
    }

    /** An activity packet of the room; lyMicType -1 when the link-mic type is not known. */
    public void onPacket(PacketBase packet, int lyMicType) {
        lastPacket = packet;
        if (lyMicType != -1) {
            this.lyMicType = lyMicType;
        }
    }

    public void handlePacket(PacketBase packet, int lyMicType) {
        onPacket(packet, lyMicType);
    }

    /** Clears the state when the room's chat is reset. */
    public void reset() {
        onLyMicEnd();
        value = 0;
        extraValue = 0;
        lastPacket = null;
    }

    public void show() {
        if (bannerLayout != null) {
            bannerLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (bannerLayout != null) {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    public void release() {
        if (bannerLayout != null) {
            bannerLayout.removeAllViews();
        }
        valueText = null;
    }

    public String os;
    public boolean paused;
    public boolean stopped;
    public int sequence;
    public PacketBase tipPacket;
    public int reloads;

    /** Asks for the room's activity of the client os: the entrance shows while one is running. */
    public void request(String os, long roomId) {
        this.os = os;
        this.roomId = roomId;
        stopped = false;
        show();
    }

    public void resume() {
        paused = false;
    }

    public void stop() {
        stopped = true;
        hide();
    }

    /** The activity data changed: the entrance is shown again with the current mode. */
    public void refresh() {
        if (!stopped) {
            if (singleMode) {
                showSingleMode();
            } else {
                showLyMicMode();
            }
        }
    }

    /** The activity was restarted on the server: it is asked for again. */
    public void reload() {
        reloads++;
        reset();
        request(os, roomId);
    }

    public void refreshState() {
        refresh();
    }

    /** The battle moved to its next round. */
    public void onSequenceChange(PacketBase packet, long roomId) {
        sequence++;
        onPacket(packet, -1);
        refresh();
    }

    /** A tip of the activity starts. */
    public void onTipStart(PacketBase packet, long roomId) {
        tipPacket = packet;
        refresh();
    }

    public String anchorInfo;
    public long masterId;
    public Object host;

    /**
     * The anchor's info (JSON of the room) and id, and the room layer the panel reports to: the
     * panel starts afresh for this room's anchor.
     */
    public void init(String anchorInfo, long masterId, Object host) {
        this.anchorInfo = anchorInfo;
        this.masterId = masterId;
        this.host = host;
        reset();
        if (valueText != null) {
            showValue();
        }
    }

    /** A link-mic / PK started in the room: the panel leaves single mode. */
    public void onLyMicStart(PacketBase start, long masterId, Object host) {
        this.masterId = masterId;
        this.host = host;
        onPacket(start, -1);
        showLyMicMode();
    }

    public String anchorName;
    public String anchorIcon;

    /** The anchor shown on the activity entrance. */
    public void setAnchor(String name, String icon) {
        this.anchorName = name;
        this.anchorIcon = icon;
    }
}
