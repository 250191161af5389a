/*
 * Drives the link-mic overlay. connect stores the user and channel, builds the panel once (user
 * text plus a hang-up label), attaches it to parent when detached, sets the room label and
 * broadcasts a join with the channel id as key. dismiss detaches the panel, broadcasts a leave
 * only when the inherited lyMicing flag is set, then calls resetLyMic. isShowing follows whether
 * the panel is attached.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.zzb.bean.HomeLyMicBean;
import com.taldanix.bean.LymicUserBean;

/**
 * The link-mic (连麦) panel of the room layer: connecting to a user on a channel shows the panel
 * with the user and tells the audio engine (broadcast "com.ixraro.lymic.agora") to join; closing
 * it leaves the channel.
 */
public class MicLinkController extends BannerController {

    public final Context context;
    public final Object owner;
    public final ViewGroup parent;
    public final long lastGiftTime;
    public final long roomId;
    public final HomeLyMicBean.LyMicObj lyMicObj;
    public final TextView label;
    public LinearLayout panel;
    public TextView userText;
    public LymicUserBean user;
    public int channelId;

    public MicLinkController(Context context, Object owner, ViewGroup parent, long lastGiftTime, long roomId,
                             HomeLyMicBean.LyMicObj lyMicObj, TextView label) {
        super(null);
        this.context = context;
        this.owner = owner;
        this.parent = parent;
        this.lastGiftTime = lastGiftTime;
        this.roomId = roomId;
        this.lyMicObj = lyMicObj;
        this.label = label;
    }

    @Override
    public boolean isShowing() {
        // Based on attachment rather than visibility, so it is false before the first connect and
        // after dismiss.
        return panel != null && panel.getParent() != null;
    }

    @Override
    public void connect(long roomId, int channelId, LymicUserBean user) {
        // The base connect runs before the panel is built and the join broadcast goes out.
        super.connect(roomId, channelId, user);
        this.user = user;
        this.channelId = channelId;
        // The panel and its views are created once and reused by later connects.
        if (panel == null) {
            panel = new LinearLayout(context);
            panel.setOrientation(LinearLayout.HORIZONTAL);
            panel.setBackgroundColor(Color.parseColor("#99000000"));
            userText = new TextView(context);
            userText.setTextColor(Color.WHITE);
            TextView close = new TextView(context);
            close.setTextColor(Color.WHITE);
            close.setText("  挂断");
            close.setOnClickListener(v -> dismiss());
            panel.addView(userText);
            panel.addView(close);
        }
        userText.setText(user == null ? "连麦中" : "与 " + user.getUserName() + " 连麦中");
        // With a null parent the panel is never attached, yet the join broadcast is still sent.
        if (panel.getParent() == null && parent != null) {
            parent.addView(panel);
        }
        if (label != null) {
            label.setText("连麦中");
        }
        sendAgora(String.valueOf(channelId), true);
    }

    @Override
    public void dismiss() {
        // The instanceof check also covers a panel that was never built or is already detached.
        if (panel != null && panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        if (lyMicing) {
            // Leaving sends an empty channel key with isLyMic false.
            sendAgora("", false);
        }
        resetLyMic();
    }

    public void sendAgora(String channelKey, boolean join) {
        Intent it = new Intent("com.ixraro.lymic.agora");
        it.putExtra("channelKey", channelKey);
        it.putExtra("anchorId", String.valueOf(roomId));
        // With no user the uid is 0; otherwise the role id is cast to int, so a value beyond int
        // range is truncated.
        it.putExtra("optionalUid", user == null ? 0 : (int) user.getRoleId());
        it.putExtra("isLyMic", join);
        context.sendBroadcast(it);
    }
}
