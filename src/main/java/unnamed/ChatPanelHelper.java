package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * 直播间的聊天面板：当前选中的标签（聊天、排行、PK 记录……）、主播信息和选中的用户
 */
public class ChatPanelHelper {
    public final Activity activity;
    public final View rootView;
    public final long roomId;
    public final Object host;
    public final View topLayout;
    public final int touchMode;
    public final String appId;
    public final String currentUserId;
    public final String anchorAvatar;
    public final long lastLoadTime;

    public int selectedTab;
    public int rankType = -1;
    public Object anchorUser;
    public Object anchorInfo;
    public Object selectedUser;

    public ChatPanelHelper(Activity activity, View rootView, long roomId, Object host, View topLayout, int touchMode,
                           String appId, String currentUserId, String anchorAvatar, long lastLoadTime) {
        this.activity = activity;
        this.rootView = rootView;
        this.roomId = roomId;
        this.host = host;
        this.topLayout = topLayout;
        this.touchMode = touchMode;
        this.appId = appId;
        this.currentUserId = currentUserId;
        this.anchorAvatar = anchorAvatar;
        this.lastLoadTime = lastLoadTime;
    }

    public void selectTab(int tab) {
        this.selectedTab = tab;
    }

    /** 打开排行面板，type 为排行种类（如 11 日榜、22 周榜） */
    public void showRankPanel(int type) {
        this.rankType = type;
    }

    public void setAnchor(Object anchorUser, Object anchorInfo) {
        this.anchorUser = anchorUser;
        this.anchorInfo = anchorInfo;
    }

    @SuppressWarnings("unchecked")
    public <T> T getSelectedUser() {
        return (T) selectedUser;
    }

    public void reset() {
        selectedTab = 0;
        rankType = -1;
        selectedUser = null;
    }

    /** Same as showRankPanel. */
    public void showPanel(int type) {
        showRankPanel(type);
    }

    /** The user whose card is open; color is the viewer's nickname colour for the card's chat. */
    public Object nicknameColor;

    public void showUserCard(Object user, Object nicknameColor) {
        this.selectedUser = user;
        this.nicknameColor = nicknameColor;
    }

    /** Room, anchor and follow state the panel shows in its header. */
    public Object roomInfo;
    public String anchorUid;
    public Object followState;
    public String anchorName;
    public Object anchorCharisma;

    public void bindRoomInfo(Object roomInfo, String anchorUid, Object followState, String anchorName,
                             Object anchorCharisma, Object nicknameColor) {
        this.roomInfo = roomInfo;
        this.anchorUid = anchorUid;
        this.followState = followState;
        this.anchorName = anchorName;
        this.anchorCharisma = anchorCharisma;
        this.nicknameColor = nicknameColor;
    }

    /** The PK records, newest last: "sender: content". */
    public static final int PK_TAB = 3;
    public final java.util.List<String> pkRecords = new java.util.ArrayList<>();

    public void showPkRecord(String sender, String content) {
        pkRecords.add(sender + ": " + content);
        selectTab(PK_TAB);
    }

    /** Whether the emoji panel of the chat input is open. */
    public boolean emojiShown;

    public void hideEmoji() {
        emojiShown = false;
    }

    public void hideKeyboard() {
        ViewUtil.hideKeyboard((android.content.Context) activity);
    }

    public void release() {
        reset();
        pkRecords.clear();
        roomInfo = null;
        anchorCharisma = null;
    }

    public boolean colorNicknameEnabled;

    public void setColorNickname(boolean enabled, Object nicknameColor) {
        this.colorNicknameEnabled = enabled;
        this.nicknameColor = enabled ? nicknameColor : null;
    }

    /** A room notice packet (type 0xD0001): it goes to the bottom bar with the anchor's charm. */
    public void handlePacket(BottomBarHelper bottomBar, com.taldanix.packet.PacketBase packet, Object anchorCharisma) {
        this.anchorCharisma = anchorCharisma;
        if (bottomBar != null) {
            bottomBar.addPacket(packet, 0);
        }
    }
}
