package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraro.entity.AnchorInfoBean;
import com.ixraro.zzb.cxgbean.ColorNicknameBean;
import com.ixraro.zzb.cxgbean.CxgRankBeen;
import com.ixraro.zzb.livehall.BaseViewerFragment;
import com.taldanix.bean.ChatUserBean;
import com.taldanix.bean.ChatUserSimpleBean;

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

    /** Selects a tab of the panel; the PK tab shows the PK records. */
    public void selectTab(int tab) {
        this.selectedTab = tab;
        if (tab == PK_TAB && topLayout instanceof ViewGroup) {
            if (pkPanel == null) {
                pkPanel = new TextPanel(activity, (ViewGroup) topLayout);
            }
            pkPanel.show();
            StringBuilder text = new StringBuilder("PK记录");
            for (String record : pkRecords) {
                text.append('\n').append(record);
            }
            pkPanel.textView.setText(text);
        }
    }

    /**
     * 打开排行面板，type 为排行种类: 11 the anchors' week rank, 22 the contribution rank of this
     * room's anchor. The rows are loaded from the show-room server and listed in the panel.
     */
    public void showRankPanel(int type) {
        this.rankType = type;
        if (!(topLayout instanceof ViewGroup) || (type != 11 && type != 22)) {
            return;
        }
        if (rankPanel == null) {
            rankPanel = new RankPanel(activity, (ViewGroup) topLayout);
        }
        rankPanel.show();
        rankPanel.titleText.setText((anchorName == null ? "" : anchorName + " ") + (type == 11 ? "主播榜" : "贡献榜"));
        rankPanel.adapter.setList(null);
        final long anchor = anchorId();
        ThreadPoolHelper.getInstance().execute(() -> {
            CxgRankBeen rank = type == 11 ? RoomApi.getTopRank(anchor, 1, 20, 2, 0) : RoomApi.getRankList(anchor, 1, 20, 0, 0);
            activity.runOnUiThread(() -> {
                if (rankType != type || rankPanel == null) {
                    return;
                }
                if (rank == null) {
                    ToastUtil.show("网络不给力，请稍后重试哦");
                    return;
                }
                rankPanel.adapter.setList(rank.list);
            });
        });
    }

    /** The anchor of the room: bound with the room info, the anchor's chat user, or the viewer layer's anchor. */
    public long anchorId() {
        if (StringUtil.isNotEmpty(anchorUid)) {
            return StringUtil.toLong(anchorUid);
        }
        if (anchorUser instanceof ChatUserBean) {
            return ((ChatUserBean) anchorUser).getUserId();
        }
        return host instanceof BaseViewerFragment ? ((BaseViewerFragment) host).masterId : 0L;
    }

    public RankPanel rankPanel;
    public TextPanel pkPanel;
    public UserCardPanel userCard;

    /** A rank over the room layer: its title and rows. */
    public static class RankPanel extends BasePanel {
        public TextView titleText;
        public RankListAdapter adapter;

        public RankPanel(Context context, ViewGroup parent) {
            super(context, parent);
        }

        @Override
        public View createView(Context context) {
            titleText = new TextView(context);
            LinearLayout layout = titledColumn(context, titleText);
            ListView list = new ListView(context);
            adapter = new RankListAdapter(context, null, 36, false);
            list.setAdapter(adapter);
            layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dp(300f)));
            return layout;
        }
    }

    /** A text over the room layer (the PK records). */
    public static class TextPanel extends BasePanel {
        public TextView textView;

        public TextPanel(Context context, ViewGroup parent) {
            super(context, parent);
        }

        @Override
        public View createView(Context context) {
            textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundColor(Color.parseColor("#E6000000"));
            textView.setOnClickListener(v -> dismiss());
            return textView;
        }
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

    /** The panel of the room's entries: 11 and 22 the ranks, 33 the PK records. */
    public void showPanel(int type) {
        if (type == 33) {
            selectTab(PK_TAB);
        } else {
            showRankPanel(type);
        }
    }

    /** The user whose card is open; color is the viewer's nickname colour for the card's chat. */
    public Object nicknameColor;

    /** Opens the card of a user of the room; the user is then the one a private chat goes to. */
    public void showUserCard(Object user, Object nicknameColor) {
        this.nicknameColor = nicknameColor;
        ChatUserBean cardUser = null;
        if (user instanceof ChatUserBean) {
            cardUser = (ChatUserBean) user;
        } else if (user instanceof ChatUserSimpleBean) {
            ChatUserSimpleBean simple = (ChatUserSimpleBean) user;
            cardUser = new ChatUserBean();
            cardUser.setUserId(simple.getUserId());
            cardUser.setUserName(simple.getUserName());
            cardUser.setIcon(simple.getIcon());
        }
        openCard(cardUser, null);
    }

    /**
     * Opens the room anchor's card from the anchor's info (anchor/info): with its city, start
     * time, follow state, fans and room number too.
     */
    public void showAnchorCard(AnchorInfoBean info) {
        ChatUserBean anchor = new ChatUserBean();
        anchor.setRoomRoles("3");
        anchor.setUserId((int) info.getMasterId());
        anchor.setUserName(info.getName() + "@" + info.getServerName());
        anchor.setIcon(info.getIcon());
        openCard(anchor, info);
    }

    private void openCard(ChatUserBean cardUser, AnchorInfoBean info) {
        if (cardUser == null || !(topLayout instanceof ViewGroup)) {
            return;
        }
        if (userCard == null) {
            userCard = new UserCardPanel(activity, (ViewGroup) topLayout);
        }
        ColorNicknameBean color = nicknameColor instanceof ColorNicknameBean ? (ColorNicknameBean) nicknameColor : null;
        if (info == null) {
            userCard.show(cardUser, null, null, null, 0, 0L, null, color);
        } else {
            userCard.show(cardUser, info.getAddress(), info.getStartTime(), info.getSubStatus(), info.getMasterFanNum(),
                    info.getMasterNo(), info.getMasterAccount(), color);
        }
        this.selectedUser = userCard.getTarget();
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
        for (BasePanel panel : new BasePanel[]{rankPanel, pkPanel, userCard}) {
            if (panel != null) {
                panel.dismiss();
            }
        }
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
