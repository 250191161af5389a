package unnamed;

import android.app.Activity;

import com.ixraro.zzb.bean.LymicMsgBean;
import com.taldanix.packet.PacketBase;
import android.view.View;
import android.view.ViewGroup;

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

    public void updateValue(long value, long extraValue) {
        this.value = value;
        this.extraValue = extraValue;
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
    }
}
