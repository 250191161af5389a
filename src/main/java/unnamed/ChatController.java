package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixraro.listadapter.CxgOnlineViewerAdapter;
import com.ixraro.zzb.cxgbean.GuardBean;
import com.ixraro.zzb.livehall.BaseLayerNewFragment;
import com.ixraro.zzb.livehall.BaseViewerFragment;
import com.ixraro.zzb.livehall.adapater.GuardAdapter;
import com.ixraro.zzb.livehall.home.bean.FollowResp;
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

    /** Hides the header's panels: the guard list and the official room's anchors. */
    public void hidePanels() {
        panelsShown = false;
        if (guardPanel != null) {
            guardPanel.dismiss();
        }
        if (attachedPanel instanceof OfficePanel && ((OfficePanel) attachedPanel).isShowing()) {
            ((OfficePanel) attachedPanel).dismiss();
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
        showGuards();
    }

    /**
     * 在聊天区附上标签页（1 官方房、2 主播房）和它的面板. Tab 2 comes from the room anchor's follow
     * button: the anchor (id) is followed.
     */
    public void attachTab(int tab, String id, Object panel) {
        this.attachedTab = tab;
        this.attachedId = id;
        this.attachedPanel = panel;
        if (tab == 2) {
            follow(tab, id, cardController);
        }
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
        showGuards();
    }

    public void release() {
        released = true;
        hidePanels();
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
    /** The anchor's name in the header. */
    public TextView nameText;
    public final ArrayList<GuardBean> guardList = new ArrayList<>();
    /** The room's viewer list: who entered (their login packets), newest first; a tap on a head reaches the owner's onItemChildClick. */
    public RecyclerView viewerList;
    public CxgOnlineViewerAdapter viewerAdapter;
    /** The guards shown in the guard panel, the number the server counts and the panel's countdown. */
    public int guardTotal;
    public String guardCountdown;
    public GuardPanel guardPanel;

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
    public void setBannerView(View bannerView) {
        this.bannerView = bannerView;
        if (headerLayout != null && bannerView != null && bannerView.getParent() == null) {
            headerLayout.addView(bannerView);
        }
    }

    /**
     * Builds the header: the anchor's name over the online count, beside the anchor's head in the
     * room's anchor info (over the room root when the layer has none), and the viewers' heads in
     * the top bar's last row (under the count where the layer has no top bar).
     */
    public void buildHeader() {
        if (headerLayout == null && activity != null) {
            headerLayout = new RelativeLayout(activity);
            nameText = new TextView(activity);
            nameText.setId(View.generateViewId());
            nameText.setTextColor(Color.WHITE);
            headerLayout.addView(nameText);
            countText = new TextView(activity);
            countText.setId(View.generateViewId());
            countText.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            countParams.addRule(RelativeLayout.BELOW, nameText.getId());
            headerLayout.addView(countText, countParams);
            viewerAdapter = new CxgOnlineViewerAdapter(activity, new ArrayList<ChatUserSimpleBean>());
            if (owner instanceof BaseQuickAdapter.OnItemChildClickListener) {
                viewerAdapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) owner);
            }
            viewerList = new RecyclerView(activity);
            viewerList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            viewerList.setAdapter(viewerAdapter);
            View topBar = rootView == null ? null : rootView.findViewById(com.ixraro.zzb.R.id.xc_headP);
            if (topBar instanceof ViewGroup) {
                ((ViewGroup) topBar).addView(viewerList);
            } else {
                RelativeLayout.LayoutParams viewerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                viewerParams.addRule(RelativeLayout.BELOW, countText.getId());
                headerLayout.addView(viewerList, viewerParams);
            }
            View anchorInfo = rootView == null ? null : rootView.findViewById(com.ixraro.zzb.R.id.rl_anchorInfo);
            if (anchorInfo instanceof ViewGroup) {
                ((ViewGroup) anchorInfo).addView(headerLayout);
            } else if (rootView instanceof ViewGroup) {
                ((ViewGroup) rootView).addView(headerLayout);
            }
            setBannerView(bannerView);
        }
        running = true;
    }

    public RelativeLayout getHeaderLayout() {
        return headerLayout;
    }

    /** Phone mode: the header sits in the top bar. */
    public void showHeader() {
        if (headerLayout != null) {
            headerLayout.setVisibility(View.VISIBLE);
        }
    }

    /** Room state is reset for a new room. */
    public void resetRoom() {
        onlineCount = 0;
        guardList.clear();
        if (viewerAdapter != null) {
            viewerAdapter.setNewData(new ArrayList<ChatUserSimpleBean>());
        }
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

    /** The room is entered: the header shows the room's anchor (the viewer's enter info names it). */
    public void join(int type, String room, CardController cardController) {
        this.joinType = type;
        this.joinedRoom = room;
        this.cardController = cardController;
        running = true;
        if (owner instanceof BaseViewerFragment) {
            showAnchorName(((BaseViewerFragment) owner).anchorNickName);
        }
    }

    public void showAnchorName(String name) {
        if (nameText != null && name != null) {
            nameText.setText(name);
        }
    }

    /**
     * Follows anchor id the way the official room's follow icon does; once the server takes it the
     * room's follow state is "followed" (the follow button then opens the true love) and the
     * server's message is shown.
     */
    public void follow(int type, String id, CardController cardController) {
        this.followType = type;
        this.cardController = cardController;
        ChatConfigApi.followOfficeAnchor(owner, id).subscribe(bean -> {
            if (bean.isSuccess() && owner instanceof BaseLayerNewFragment) {
                FollowResp followed = new FollowResp();
                followed.setFollow(true);
                ((BaseLayerNewFragment) owner).followResp = followed;
            }
            ToastUtil.show(bean.getMsg());
        }, error -> ToastUtil.show("网络不给力，请稍后重试哦"));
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
        resetRoom();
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
        if (user != null && viewerAdapter != null) {
            // an entrant shows once, at the front
            for (int i = 0; i < viewerAdapter.getData().size(); i++) {
                if (viewerAdapter.getData().get(i).getUserId() == user.getUserId()) {
                    viewerAdapter.remove(i);
                    break;
                }
            }
            viewerAdapter.addData(0, user);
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
            if (anchorUser != null) {
                showAnchorName(anchorUser.getUserName());
            }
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

    /** A viewer bought the anchor's guard: the buyer joins the guard list. */
    public void onGuardPurchased(PurchaseGuard guard) {
        guardOnline = true;
        GuardBean bean = new GuardBean();
        bean.name = guard.userName;
        bean.caifu = guard.caifuGrade;
        bean.leftTime = guard.leftTime;
        bean.srcId = guard.headPortrait;
        guardList.add(0, bean);
        guardTotal++;
        showGuards();
    }

    public void updateGuardState(boolean online, int level) {
        this.guardOnline = online;
        this.guardLevel = level;
    }

    /**
     * Opens the guard panel over parent. With no list (the guard entry was tapped) the room's
     * guards are asked for; a page of them replaces (page 1 or less) or extends the list.
     */
    public void showGuardList(int totalSize, int pageNumber, ArrayList<GuardBean> list, String countdownText,
                              int liveMode, RelativeLayout parent, BattleListener listener) {
        if (guardPanel == null && activity != null && parent != null) {
            guardPanel = new GuardPanel(activity, parent);
        }
        guardCountdown = countdownText;
        if (list == null) {
            loadGuards();
        } else {
            if (pageNumber <= 1) {
                guardList.clear();
            }
            guardList.addAll(list);
            guardTotal = Math.max(totalSize, guardList.size());
        }
        if (guardPanel != null) {
            panelsShown = true;
            guardPanel.show();
            showGuards();
        }
    }

    /** The room's guards from the show-room server; the panel shows them once they arrive. */
    public void loadGuards() {
        final long room = roomId;
        ThreadPoolHelper.getInstance().execute(() -> {
            org.json.JSONObject answer = RoomApi.getRoomGuards(room);
            if (answer == null || answer.optInt("ret") != 27 || activity == null) {
                return;
            }
            ArrayList<GuardBean> guards = GuardBean.getList(answer.optJSONArray("msg"));
            activity.runOnUiThread(() -> {
                guardList.clear();
                if (guards != null) {
                    guardList.addAll(guards);
                }
                guardTotal = guardList.size();
                showGuards();
            });
        });
    }

    /** Shows the guard list, its count and the viewer's balance in the panel while it is open. */
    public void showGuards() {
        if (guardPanel != null && guardPanel.isShowing()) {
            guardPanel.bind();
        }
    }

    /** The room's guards over the room layer: how many, the list, the countdown and the viewer's balance. */
    public class GuardPanel extends BasePanel {
        public TextView titleText;
        public TextView balanceText;
        public RecyclerView listView;
        public GuardAdapter adapter;

        public GuardPanel(Context context, ViewGroup parent) {
            super(context, parent);
        }

        @Override
        public View createView(Context context) {
            titleText = new TextView(context);
            LinearLayout layout = titledColumn(context, titleText);
            balanceText = new TextView(context);
            balanceText.setTextColor(Color.parseColor("#FF7E00"));
            listView = new RecyclerView(context);
            listView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new GuardAdapter(context, guardList);
            listView.setAdapter(adapter);
            layout.addView(balanceText);
            layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dp(240f)));
            return layout;
        }

        public void bind() {
            titleText.setText("守护 " + guardTotal + "人" + (guardCountdown == null ? "" : "  " + guardCountdown));
            balanceText.setText(balance < 0 ? "" : "星钻余额 " + balance);
            adapter.notifyDataSetChanged();
        }
    }

    public void updateRank(int rank, int rankType) {
        this.rank = rank;
        this.rankType = rankType;
    }
}
