package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.ixraro.zzb.cxgbean.ColorNicknameBean;
import com.taldanix.packet.PacketBase;
import com.taldanix.packet.PacketChatInfo;
import com.taldanix.packet.PacketUserMsg;

import java.util.ArrayList;
import java.util.List;

import java.util.LinkedList;

/**
 * The live room's bottom bar: pausing stops the animations of its buttons, releasing empties it.
 * It keeps the viewer's id, the anchor's charm level and the latest messages for the bar (at most
 * {@link #MAX_MESSAGES}).
 */
public class BottomBarHelper {

    public final ViewGroup bottomBar;

    public BottomBarHelper(ViewGroup bottomBar) {
        this.bottomBar = bottomBar;
    }

    /** The room's chat list, the layer it reports to and the viewer's formatted id. */
    public android.widget.ListView chatList;
    public Object host;
    public String viewerId;

    public BottomBarHelper(android.widget.ListView chatList, Object host, ViewGroup bottomBar, String viewerId) {
        this(bottomBar);
        this.chatList = chatList;
        this.host = host;
        this.viewerId = viewerId;
        if (chatList != null) {
            chatList.setAdapter(lineAdapter);
        }
    }

    /**
     * The chat panel's lines: "name：text" of each chat message, "name 送出gift xN" of each gift and
     * "name 送出魅力值给anchor" of each charm given from the tree game, oldest first.
     */
    public final List<CharSequence> lines = new ArrayList<>();
    public final android.widget.BaseAdapter lineAdapter = new android.widget.BaseAdapter() {
        @Override
        public int getCount() {
            return lines.size();
        }

        @Override
        public Object getItem(int position) {
            return lines.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            android.widget.TextView line = convertView instanceof android.widget.TextView
                    ? (android.widget.TextView) convertView : new android.widget.TextView(parent.getContext());
            line.setText(lines.get(position));
            return line;
        }
    };

    /** The text a chat message shows in the panel, or null for packets that are not chat. */
    public static CharSequence lineOf(PacketBase packet) {
        if (packet instanceof PacketUserMsg) {
            PacketUserMsg msg = (PacketUserMsg) packet;
            return (msg.getAchatUser() == null ? "" : msg.getAchatUser().getUserName()) + "：" + msg.getMsg();
        }
        if (packet instanceof com.taldanix.packet.PacketGiftMsg) {
            com.taldanix.packet.PacketGiftMsg gift = (com.taldanix.packet.PacketGiftMsg) packet;
            return gift.getUserBean().getUserName() + " 送出" + gift.getGiftBean().getGiftName() + " x" + gift.getGiftBean().getGiftCount();
        }
        if (packet instanceof com.taldanix.packet.TreeGameGiveCharmMsg) {
            com.taldanix.packet.TreeGameGiveCharmMsg charm = (com.taldanix.packet.TreeGameGiveCharmMsg) packet;
            return charm.getUserName() + " 送出魅力值给" + charm.getAnchorName();
        }
        if (packet instanceof PacketChatInfo) {
            PacketChatInfo info = (PacketChatInfo) packet;
            return info.getUserName() + "：" + info.getMsg();
        }
        return null;
    }

    public static final int MAX_MESSAGES = 50;

    public int userId;
    public long charmMasterId;
    public int charmLevel;
    public final LinkedList<PacketBase> messages = new LinkedList<>();

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCharm(long masterId, int level) {
        this.charmMasterId = masterId;
        this.charmLevel = level;
    }

    /** A message for the bar; delayMillis is kept for when it should show (0 at once). */
    public void addMessage(PacketBase packet, long delayMillis) {
        if (packet == null) {
            return;
        }
        messages.add(packet);
        while (messages.size() > MAX_MESSAGES) {
            messages.removeFirst();
        }
        final CharSequence line = lineOf(packet);
        if (line != null && chatList != null) {
            // packets arrive on the chat connection's thread; the list changes on the main thread
            chatList.post(() -> {
                lines.add(line);
                while (lines.size() > MAX_MESSAGES) {
                    lines.remove(0);
                }
                lineAdapter.notifyDataSetChanged();
                chatList.setSelection(lines.size() - 1);
            });
        }
    }

    public void pause() {
        if (bottomBar == null) {
            return;
        }
        for (int i = 0; i < bottomBar.getChildCount(); i++) {
            View child = bottomBar.getChildAt(i);
            child.clearAnimation();
            child.animate().cancel();
        }
    }

    public void release() {
        pause();
        if (bottomBar != null) {
            bottomBar.removeAllViews();
        }
    }

    public ColorNicknameBean colorNickname;
    public final LinkedList<Long> senderIds = new LinkedList<>();

    /** The nickname colour the viewer's own messages are shown in. */
    public void setColorNickname(ColorNicknameBean colorNickname) {
        this.colorNickname = colorNickname;
    }

    /** A message for the bar from senderId (0 for system messages), shown at once. */
    public void addPacket(PacketBase packet, long senderId) {
        if (packet == null) {
            return;
        }
        addMessage(packet, 0L);
        senderIds.add(senderId);
        while (senderIds.size() > messages.size()) {
            senderIds.removeFirst();
        }
    }

    /** Back from pause: the bar is shown again. */
    public void resume() {
        if (bottomBar != null) {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }
}
