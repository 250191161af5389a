package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.zzb.cxgbean.GuardBean;
import com.taldanix.BoChat;
import com.taldanix.bean.ChatUserSimpleBean;
import com.taldanix.packet.PacketBase;
import com.taldanix.packet.PacketOnlineCountRet;
import com.taldanix.packet.PacketSubCount;
import com.taldanix.packet.PacketUserInfo;
import com.taldanix.packet.PurchaseGuard;

import java.util.ArrayList;

/**
 * 直播间聊天区的状态：清晰度名、是否正在直播、守护信息、菜单数据、余额，
 * 以及聊天区上方附着的标签页和面板
 */
public class ChatController {
    public String bps;
    public boolean live;
    public Object guard;
    public Object menuData;
    public long balance;
    public long roomId;
    public Object roleId;
    public View roomInfoView;
    public int attachedTab = -1;
    public String attachedId;
    public Object attachedPanel;
    public boolean panelsShown;
    public boolean released;

    public void init() {
        released = false;
        panelsShown = false;
    }

    /** 当前清晰度名，如 "高清"、"音频" */
    public void setBps(String bps) {
        this.bps = bps;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    @SuppressWarnings("unchecked")
    public <T> T getMenuData() {
        return (T) menuData;
    }

    public void setMenuData(Object menuData) {
        this.menuData = menuData;
    }

    @SuppressWarnings("unchecked")
    public <T> T getGuard() {
        return (T) guard;
    }

    public void setGuard(Object guard) {
        this.guard = guard;
    }

    public void hidePanels() {
        panelsShown = false;
        if (roomInfoView != null) {
            roomInfoView.setVisibility(View.GONE);
        }
    }

    /** 刷新房间信息显示（余额、房间号、自己的角色） */
    public void refreshRoomInfo(View layerRoot, long balance, long roomId, Object roleId) {
        updateRoomInfo(layerRoot, balance, roomId, roleId);
    }

    public void updateRoomInfo(View layerRoot, long balance, long roomId, Object roleId) {
        this.roomInfoView = layerRoot;
        this.balance = balance;
        this.roomId = roomId;
        this.roleId = roleId;
    }

    /** 在聊天区附上标签页（1 官方房、2 主播房）和它的面板 */
    public void attachTab(int tab, String id, Object panel) {
        this.attachedTab = tab;
        this.attachedId = id;
        this.attachedPanel = panel;
    }

    /** 排行变化时在图标上播放提示 */
    public void handleRankAnim(Object bean, View icon) {
        if (icon == null) {
            return;
        }
        icon.setVisibility(View.VISIBLE);
        icon.animate().cancel();
        icon.setScaleX(1.3f);
        icon.setScaleY(1.3f);
        icon.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }

    public void onBalance(long balance) {
        this.balance = balance;
    }

    public void release() {
        released = true;
        roomInfoView = null;
        attachedPanel = null;
        guard = null;
    }

    // ---- the room header side (anchor, online count, follow, guard, rank) ----
    public Activity activity;
    public View rootView;
    public Object owner;
    public boolean phoneMode;
    public boolean fullScreen;
    public RelativeLayout headerLayout;
    public View bannerView;
    public String sessionId;
    public String anchorId;
    public BoChat chatClient;
    public CardController cardController;
    public int joinType;
    public int followType;
    public String joinedRoom;
    public int onlineCount;
    public int fanCount;
    public ChatUserSimpleBean anchorUser;
    public ChatUserSimpleBean selfUser;
    public boolean selfMatch;
    public boolean guardOnline;
    public int guardLevel;
    public int rank;
    public int rankType;
    public int taskCount;
    public boolean paused;
    public boolean running;
    public TextView countText;
    public final ArrayList<GuardBean> guardList = new ArrayList<>();

    public ChatController() {
    }

    public ChatController(Activity activity, View rootView, Object owner, boolean phoneMode, boolean fullScreen) {
        this.activity = activity;
        this.rootView = rootView;
        this.owner = owner;
        this.phoneMode = phoneMode;
        this.fullScreen = fullScreen;
    }

    /** Puts the banner view into the header. */
    public void a(View bannerView) {
        this.bannerView = bannerView;
        if (headerLayout != null && bannerView != null && bannerView.getParent() == null) {
            headerLayout.addView(bannerView);
        }
    }

    /** Builds the header layout over the room root. */
    public void l() {
        if (headerLayout == null && activity != null) {
            headerLayout = new RelativeLayout(activity);
            countText = new TextView(activity);
            headerLayout.addView(countText);
            if (rootView instanceof ViewGroup) {
                ((ViewGroup) rootView).addView(headerLayout);
            }
            a(bannerView);
        }
        running = true;
    }

    public RelativeLayout h() {
        return headerLayout;
    }

    /** Phone mode: the header sits in the top bar. */
    public void j() {
        if (headerLayout != null) {
            headerLayout.setVisibility(View.VISIBLE);
        }
    }

    /** Hides the header's popups and panels. */
    public void k() {
        hidePanels();
    }

    /** Room state is reset for a new room. */
    public void b() {
        onlineCount = 0;
        guardList.clear();
        rank = 0;
        init();
    }

    public void hidePopup() {
        hidePanels();
    }

    /** The chat list is laid out again for the orientation (it may be hidden in landscape). */
    public void updateLayout(int orientation, ListView chatList) {
        if (chatList != null) {
            chatList.requestLayout();
        }
    }

    public void setRoom(String sessionId, String anchorId, long roomId) {
        this.sessionId = sessionId;
        this.anchorId = anchorId;
        this.roomId = roomId;
    }

    public void join(int type, String room, CardController cardController) {
        this.joinType = type;
        this.joinedRoom = room;
        this.cardController = cardController;
        running = true;
    }

    public void follow(int type, String room, CardController cardController) {
        this.followType = type;
        this.joinedRoom = room;
        this.cardController = cardController;
    }

    public void pause() {
        paused = true;
    }

    public void stop() {
        running = false;
        paused = false;
    }

    public void clear() {
        guardList.clear();
        anchorUser = null;
        selfUser = null;
        onlineCount = 0;
    }

    public void update() {
        paused = false;
        showCount();
    }

    public void reset() {
        b();
        showCount();
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setChatClient(BoChat chatClient) {
        this.chatClient = chatClient;
    }

    public void onLogin(ChatUserSimpleBean user, String currentUserId, boolean match) {
        if (user != null && currentUserId != null && currentUserId.equals(String.valueOf(user.getUserId()))) {
            selfUser = user;
            selfMatch = match;
        }
    }

    /** Fan count and other counts of the room. */
    public void onPacket(PacketBase packet) {
        if (packet instanceof PacketSubCount) {
            fanCount = ((PacketSubCount) packet).getCount();
        }
    }

    public void updateOnlineCount(PacketBase packet) {
        if (packet instanceof PacketOnlineCountRet) {
            onlineCount = ((PacketOnlineCountRet) packet).getCount();
            showCount();
        }
    }

    public void showCount() {
        if (countText != null) {
            countText.setText(String.valueOf(onlineCount));
        }
    }

    public void updateAnchorInfo(PacketBase packet) {
        if (packet instanceof PacketUserInfo) {
            anchorUser = ((PacketUserInfo) packet).getChatUser();
        }
    }

    /** A chat-server notice for the room (type 0x10000): the client asks for the online count again. */
    public void handleChatPacket(PacketBase packet, BoChat client) {
        if (client != null && joinedRoom != null) {
            client.sendQueryUserInfo(joinedRoom);
        }
    }

    /** The result of a room request (type 0x10006): a failure is shown. */
    public void handleChatResult(PacketBase packet, BoChat client) {
        if (packet != null && packet.getRetcode() != 0 && packet.getRetmsg() != null) {
            ToastUtil.show(packet.getRetmsg());
        }
    }

    public void handleTaskPacket(PacketBase packet) {
        taskCount++;
    }

    public void onGuardPurchased(PurchaseGuard guard) {
        guardOnline = true;
    }

    public void updateGuardState(boolean online, int level) {
        this.guardOnline = online;
        this.guardLevel = level;
    }

    public void showGuardList(int totalSize, int pageNumber, ArrayList<GuardBean> list, String countdownText,
                              int liveMode, RelativeLayout parent, BattleListener listener) {
        if (pageNumber <= 1) {
            guardList.clear();
        }
        if (list != null) {
            guardList.addAll(list);
        }
    }

    public void updateRank(int rank, int rankType) {
        this.rank = rank;
        this.rankType = rankType;
    }
}
