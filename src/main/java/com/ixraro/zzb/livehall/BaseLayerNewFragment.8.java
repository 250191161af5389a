package com.ixraro.zzb.livehall;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taldanix.BoChat;
import com.taldanix.bean.ChatUserSimpleBean;
import com.taldanix.listener.ErrorListener;
import com.taldanix.listener.MsgListener;
import com.taldanix.packet.AnniversaryCakeBroadcastMsg;
import com.taldanix.packet.AnniversaryCakeStartLotteryMsg;
import com.taldanix.packet.AnniversaryCakeSysMsg;
import com.taldanix.packet.AnniversaryCakeTaskMsg;
import com.taldanix.packet.AnnualCeremony;
import com.taldanix.packet.BullfightEliminateNotice;
import com.taldanix.packet.BullfightExperIence;
import com.taldanix.packet.BullfightMessage;
import com.taldanix.packet.BullfightNo1Message;
import com.taldanix.packet.CountdownCalibration;
import com.taldanix.packet.PacketActivityGift;
import com.taldanix.packet.PacketActivityNYMsg;
import com.taldanix.packet.PacketAudioStateMsg;
import com.taldanix.packet.PacketBannedInfo;
import com.taldanix.packet.PacketBase;
import com.taldanix.packet.PacketBroadcast;
import com.taldanix.packet.PacketCakeGiftNum;
import com.taldanix.packet.PacketCakeKnifeMsg;
import com.taldanix.packet.PacketCakeMsg;
import com.taldanix.packet.PacketCakeTurnTableMsg;
import com.taldanix.packet.PacketChatInfo;
import com.taldanix.packet.PacketFPMsg;
import com.taldanix.packet.PacketGiftMsg;
import com.taldanix.packet.PacketHeadline;
import com.taldanix.packet.PacketLoginRet;
import com.taldanix.packet.PacketOnlineCountRet;
import com.taldanix.packet.PacketSysMsg;
import com.taldanix.packet.PacketUserCharm;
import com.taldanix.packet.PacketUserInfo;
import com.taldanix.packet.PacketUserMsg;
import com.taldanix.packet.PacketUserUpgrade;
import com.taldanix.packet.PacketYbTotal;
import com.taldanix.packet.PurchaseGuard;
import com.taldanix.packet.SpecialEffectsMsg;
import com.taldanix.packet.TreeGameBroadcastMsg;
import com.taldanix.packet.TreeGameGiveCharmMsg;
import com.taldanix.packet.TrueLoveAnchorAudit;
import com.taldanix.packet.TrueLoveNewMember;
import com.taldanix.packet.TrueLoveViewerUpgrade;
import com.taldanix.packet.YearCeremonyCurrentAnchorRankBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixraro.entity.AnchorWeekSumResp;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.view.custom.ChatCXGInputPanel;
import com.ixraro.view.custom.ChatExpressionPanel;
import com.ixraro.view.custom.ChatFlyScreenDanMuPanel;
import com.ixraro.view.custom.ChatSelectDanMuColorPanel;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.GiftAnimBean;
import com.ixraro.zzb.cxgbean.AnchorCharismaBeen;
import com.ixraro.zzb.cxgbean.ColorNicknameBean;
import com.ixraro.zzb.cxgbean.CxgDrawBean;
import com.ixraro.zzb.cxgbean.CxgGiftInfo;
import com.ixraro.zzb.cxgbean.CxgGiftList;
import com.ixraro.zzb.cxgbean.CxgPdHoleRoomInfo;
import com.ixraro.zzb.cxgbean.H5BullfightTimeBean;
import com.ixraro.zzb.cxgbean.SpringLoveBean;
import com.ixraro.zzb.livehall.anniversarycake.AnniversaryCakeActivity;
import com.ixraro.zzb.livehall.banner.VerticalBanner;
import com.ixraro.zzb.livehall.danmu.DanmuContainerView;
import com.ixraro.zzb.livehall.dialog.GiftBoxDialog;
import com.ixraro.zzb.livehall.home.FragmentCxgHome;
import com.ixraro.zzb.livehall.home.banner.ActivityEnteranceHolder;
import com.ixraro.zzb.livehall.home.banner.SeventhMoonHolder;
import com.ixraro.zzb.livehall.home.bean.CurrentAnchorBean;
import com.ixraro.zzb.selfview.CustomGiftView;
import com.ixraro.zzb.selfview.DragRelativeLayout;
import java.util.List;
import org.json.JSONObject;
import unnamed.ActivityBanner;
import unnamed.BottomBarHelper;
import unnamed.ActivityDialog;
import unnamed.ActivityPacketHandler;
import unnamed.ActivityPanel;
import unnamed.ActivityStack;
import unnamed.AnimQueueListener;
import unnamed.AppSettings;
import unnamed.BannerItem;
import unnamed.BattleListener;
import unnamed.ChatController;
import unnamed.ChatMessageHelper;
import unnamed.ConfirmDialogs;
import unnamed.EventDispatcher;
import unnamed.ExtraHandler;
import unnamed.FlyDanmuHelper;
import unnamed.LayoutWatcher;
import unnamed.LiveUiHelper;
import unnamed.LogUtil;
import unnamed.PanelCallback;
import unnamed.RoomEventListener;
import unnamed.SpanText;
import unnamed.StringUtil;
import unnamed.SvgaConfig;
import unnamed.ToastUtil;
import unnamed.UserInfoPanel;
import unnamed.WebBridge;

/**
 * This base fragment for the live room takes chat-server packets, UI callbacks and broadcasts and
 * passes them to the panels, helpers and web bridge it holds.
 */
@SuppressLint("SourceLockedOrientationActivity")
public abstract class BaseLayerNewFragment extends Fragment implements View.OnClickListener, MsgListener,
        ErrorListener, AnimQueueListener, RoomEventListener, PanelCallback, LayoutWatcher.Listener,
        BaseQuickAdapter.OnItemChildClickListener, ChatCXGInputPanel.OnSendListener, CustomGiftView.GiftViewListener,
        View.OnTouchListener, GestureDetector.OnGestureListener {

    /**
     * This flag is static, so every instance of this fragment shares it.
     */
    public static boolean activityShown = false;
    public static int liveMode;
    public FragmentActivity activity;
    public String currentUserId = "";
    public int currentPage;
    public int retryCount2 = 0;
    public GiftBoxDialog giftBoxDialog;
    public LinearLayout bottomPanel;
    public List<BannerItem> bannerItems;
    public VerticalBanner verticalBanner;
    public List<CurrentAnchorBean> anchorList;
    public ExtraHandler extraHandler;
    public boolean isKickedOut = false;
    public Context appContext;
    public BoChat chatClient = null;
    public MessageHandler messageHandler;
    public int caifuLevel;
    public TextView rankText;
    public View rootView;
    public String cachedText;
    public ChatController chatController;
    public ChatSelectDanMuColorPanel colorPanel;
    public LinearLayout bottomBar;
    public BattleListener bullfightTimer;
    public BottomBarHelper bottomBarHelper;
    public RelativeLayout.LayoutParams layoutParams;
    public String anchorAvatar2;
    public boolean isAdmin;

    public String sessionId;
    public String anchorId;
    public SeventhMoonHolder seventhMoonHolder;
    public AnchorWeekSumResp.Obj weekSumObj;
    public String pendingTag;
    public ActivityPanel activityPanel;
    public boolean isFirstLoad;
    public DragRelativeLayout dragLayout;
    public ActivityPacketHandler activityMsgHandler;
    public RelativeLayout topLayout2;
    public RelativeLayout bottomLayout2;
    public boolean bullfightRunning;
    public ActivityBanner activityBanner;
    public ActivityDialog dialog;
    public UserInfoPanel chatPanel;
    public ActivityEnteranceHolder entranceHolder;
    public DanmuContainerView danmuContainer;
    public AnchorCharismaBeen anchorCharisma;
    public CxgPdHoleRoomInfo roomInfo;
    public FlyDanmuHelper dialogHelper;
    public ColorNicknameBean nicknameColor;
    public ListView chatListView;
    public ChatFlyScreenDanMuPanel flyScreenPanel;
    public long lastGiftTime;
    public long startTime = 0L;
    public boolean isActivityOpen = false;
    public ChatExpressionPanel expressionPanel;
    public SpringLoveBean.SpringLoveObj springLoveInfo;
    public String appId = "";
    /**
     * A value of 0 means no user card is waiting for its info packet.
     */
    public int lastQueriedUid = 0;
    public long roomId;
    public LinearLayout bottomPanel2;
    public boolean hasNewBadge;
    public String badgeName;
    public LiveUiHelper uiHelper;
    public CxgGiftList giftList;
    public boolean forwardEnabled = false;

    /**
     * This receiver hands every broadcast to handleBroadcast on this fragment.
     */
    public class BroadcastEventReceiver extends BroadcastReceiver {

        public BroadcastEventReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            handleBroadcast(context, intent);
        }
    }

    /**
     * This receiver marks the session as kicked out before showing the popup, so later code can
     * tell the session ended.
     */
    public class AccountBoundReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag is set before the popup, so it already holds while the popup is showing.
            isKickedOut = true;
            showAlertPopup(false, "提示", "您的账号已绑定到其他手机", "", false);
        }
    }

    /**
     * This handler turns every message into an AtomMsgIDBean before dispatching it.
     */
    public class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment is detached are dropped, so dispatch never
            // touches views or resources of a detached fragment.
            if (!isAdded()) {
                return;
            }

            if (msg.obj instanceof AtomMsgIDBean) {
                BaseLayerNewFragment.this.dispatchMessage((AtomMsgIDBean) msg.obj, msg.what);
            } else {
                // A null obj is replaced because String.valueOf(null Object) would give the text
                // "null". Any other non-bean object is wrapped with an empty second field and id
                // -1.
                if (msg.obj == null) {
                    msg.obj = "";
                }

                BaseLayerNewFragment.this.dispatchMessage(new AtomMsgIDBean(String.valueOf(msg.obj), "", -1), msg.what);
            }
        }

    }

    // Routes each chat-server packet to the matching view or helper by its type code.
    public void dispatchPacket(PacketBase packet) {
        // Any exception in a case, such as a failed cast or a missing nested bean, is logged and
        // the rest of that packet is dropped. Nothing runs after the switch, so return and break
        // end dispatch in the same way.
        try {
            int type = packet.getType();
            String svgaUrl = "";
            boolean isMatch;

            switch (type) {
                case 0:
                    PacketLoginRet loginRet = (PacketLoginRet) packet;
                    ChatUserSimpleBean myUserInfo = loginRet.getUserBean();
                    isMatch = FragmentCxgHome.isCurrentRole(myUserInfo.getRoleId());
                    if (chatController != null) {
                        chatController.onLogin(myUserInfo, currentUserId, isMatch);
                    }

                    // The login packet records whether this client is the anchor (liveMode 1) and
                    // whether it is an admin before it reaches the bottom bar.
                    loginRet.setAnchor(liveMode == 1);
                    loginRet.setPerson(isAdmin ? true : false);
                    bottomBarHelper.addPacket(packet, myUserInfo.getUserId());
                    break;
                case 2:
                case 131074:
                    PacketUserMsg packetUserMsg = (PacketUserMsg) packet;
                    // roomId is compared with user ids here. A sender or target whose id equals it
                    // is given role "3", which the ban cases test for.
                    if (packetUserMsg.getAchatUser() != null && roomId == packetUserMsg.getAchatUser().getUserId()) {
                        packetUserMsg.getAchatUser().setRoomRoles("3");
                        if (anchorCharisma != null) {
                            packetUserMsg.getAchatUser().setCharmLevel(anchorCharisma.getCurrentLevel());
                        }
                    }

                    if (packetUserMsg.getBchatUser() != null && roomId == packetUserMsg.getBchatUser().getUserId()) {
                        packetUserMsg.getBchatUser().setRoomRoles("3");
                    }

                    if (forwardEnabled) {
                        onUserMsg(packetUserMsg);
                    }

                    if (currentUserId.equals(String.valueOf((packetUserMsg.getAchatUser().getUserId()))) && isFirstLoad) {
                        isFirstLoad = false;
                    }

                    bottomBarHelper.addPacket(packet, packetUserMsg.getAchatUser().getUserId());
                    break;
                case 4:
                    PacketBannedInfo bannedInfo = (PacketBannedInfo) packet;
                    // Action 0 naming the current user removes them from the room. The popup is
                    // shown and the packet is not added to chat.
                    if (bannedInfo.getAction() == 0
                            && currentUserId.equals(String.valueOf(bannedInfo.getBchatUser().getUserId()))) {
                        isKickedOut = true;
                        showPopupWithActions(false, "提示", "您已被移出该直播间",
                                null, false, false);

                        return;
                    }

                    // The roles are wrapped in commas so that ",3," matches role 3 only as a whole
                    // entry. For example, "1,3" becomes ",1,3," and matches, while "13,5" becomes
                    // ",13,5," and does not. Only a sender holding role 3 gets the current charm
                    // level copied in.
                    String barStr = "," + bannedInfo.getAchatUser().getRoomRoles() + ",";
                    if (anchorCharisma != null && barStr.contains(",3,")) {
                        bannedInfo.getAchatUser().setCharmLevel(anchorCharisma.getCurrentLevel());
                    }

                    bottomBarHelper.addPacket(packet, bannedInfo.getBchatUser().getUserId());
                    break;
                case 65540:
                case 131076:
                    PacketBannedInfo resultMsg = (PacketBannedInfo) packet;
                    // Same whole-entry test as the single ban case: the comma wrapping stops "13"
                    // or "31" from counting as role 3.
                    String rmlStr = "," + resultMsg.getAchatUser().getRoomRoles() + ",";
                    if (anchorCharisma != null && rmlStr.contains(",3,")) {
                        resultMsg.getAchatUser().setCharmLevel(anchorCharisma.getCurrentLevel());
                    }

                    bottomBarHelper.addPacket(packet, resultMsg.getBchatUser().getUserId());
                    break;
                case 5505025:
                    PacketOnlineCountRet onlineCountRet = (PacketOnlineCountRet) packet;
                    if (chatController != null) {
                        chatController.updateOnlineCount(packet);
                    }

                    break;
                case 5636097:
                    // The anchor icon is stored both in anchorAvatar2 and in AppSettings.
                    AppSettings.setAnchorIcon(anchorAvatar2 = ((PacketUserInfo) packet).getChatUser().getIcon());
                    if (chatController != null) {
                        chatController.updateAnchorInfo(packet);
                    }

                    return;
                case 6094849:
                    PacketYbTotal ybTotal = (PacketYbTotal) packet;
                    // The week total is created on the first packet and updated in place after
                    // that.
                    if (weekSumObj == null) {
                        weekSumObj = new AnchorWeekSumResp.Obj(ybTotal.getTotal());
                    } else {
                        weekSumObj.setTotal(ybTotal.getTotal());
                    }

                    return;
                case 196609:
                    PacketGiftMsg giftMsg = (PacketGiftMsg) packet;
                    bottomBarHelper.addPacket(packet, giftMsg.getUserBean().getUserId());
                    // The highlighted batch is count times combo. For example, 10 gifts sent with
                    // combo 3 add 30 to the progress for that gift id.
                    int curentBatch = giftMsg.getGiftBean().getGiftCount() * giftMsg.getGiftBean().getComboNum();
                    updateGiftProgress(giftMsg.getGiftBean().getGiftId(), curentBatch);
                    refreshSpringLove(giftMsg.getGiftBean().getGiftTime());
                    break;
                case 262146:
                    PacketUserInfo userInfoBeen = (PacketUserInfo) packet;
                    // The card opens only for the user last asked about. The id is then cleared,
                    // so a later info packet for the same user does not open it again.
                    if (userInfoBeen.getChatUser().getUserId() == lastQueriedUid) {
                        lastQueriedUid = 0;
                        if (chatPanel != null) {
                            chatPanel.showUserCard(userInfoBeen.getChatUser(), nicknameColor);
                        }
                    }

                    return;
                case 1310721:
                    PacketUserUpgrade packetUserUpgrade = (PacketUserUpgrade) packet;
                    int levelNum;
                    // The animation index runs from 1 to 6: levels 0–4 give 1, 25–29 give 6, and
                    // 30 or more is capped at 6. For example, level 17 gives 17/5+1 = 4, which
                    // selects caifu4.svga or zhubo4.svga.
                    if (packetUserUpgrade.getLevel() >= 30) {
                        levelNum = 6;
                    } else {
                        levelNum = packetUserUpgrade.getLevel() / 5 + 1;
                    }

                    String info = "";
                    int otherLevel = 0, anchorLevel = 0;
                    // Only type 3 and type 2 produce an animation. Type 3 also pushes the new
                    // level into the current user's panels when the upgraded user is the current
                    // user. Type 5 changes nothing visible.
                    if (packetUserUpgrade.getUpgradeType() == 3) {
                        info = ConstantValue.getResBaseUrl() + "sjdh/svga/caifu" + levelNum + ".svga";
                        otherLevel = packetUserUpgrade.getLevel();
                        if (TextUtils.equals(currentUserId, "" + packetUserUpgrade.getUserBean().getUserId())) {
                            caifuLevel = packetUserUpgrade.getUserBean().getCaifuLevel();
                            if (giftBoxDialog != null) {
                                giftBoxDialog.setMyselfCaifuLevel(caifuLevel);
                            }

                            expressionPanel.applyUserLevel(otherLevel);
                            colorPanel.setLevel(otherLevel);
                            flyScreenPanel.setLevel(otherLevel);
                        }
                    } else if (packetUserUpgrade.getUpgradeType() == 2) {
                        info = ConstantValue.getResBaseUrl() + "sjdh/svga/zhubo" + levelNum + ".svga";
                        anchorLevel = packetUserUpgrade.getLevel();
                    } else if (packetUserUpgrade.getUpgradeType() == 5) {
                        if (currentUserId.equals("" + packetUserUpgrade.getUserBean().getUserId())) {
                            packetUserUpgrade.getLevel();
                        }
                    }

                    if (StringUtil.isNotEmpty(info)) {
                        SvgaConfig svgaConfig = new SvgaConfig();
                        svgaConfig.animType = 5;
                        svgaConfig.isUpgrade = true;
                        svgaConfig.wealthLevel = otherLevel;
                        svgaConfig.anchorLevel = anchorLevel;
                        svgaConfig.svgaPath = info;
                        String mName = StringUtil.formatName("@", packetUserUpgrade.getUserBean().getUserName());
                        // A formatted name longer than 8 characters is cut to its first 8
                        // characters plus "...", so the upgrade banner keeps a bounded width.
                        if (StringUtil.isNotEmpty(mName) && mName.length() > 8) {
                            mName = mName.substring(0, 8) + "...";
                        }
                        mName = "恭喜 " + mName + " 升级到 ";
                        svgaConfig.tipText = mName;
                        enqueueGiftAnim(false, svgaConfig);
                    }

                    bottomBarHelper.addPacket(packet, packetUserUpgrade.getUserBean().getUserId());
                    break;
                case 2031617:
                    PacketBroadcast broadcast = (PacketBroadcast) packet;
                    String giftUserStr = StringUtil.formatName("@", broadcast.getUserName());
                    // The offsets are taken before the master name is appended. endPosition marks
                    // where the master name will begin and endPosition2 where it ends. For
                    // example, "@Ann" (4) with content "hi" gives "@Ann：hi，来自 ", so endPosition is
                    // 11, and master "Bob" gives endPosition2 14.
                    int startPosition = giftUserStr.length();
                    String giftStr = giftUserStr + "：" + broadcast.getContent() + "，来自 ";
                    int endPosition = giftStr.length();
                    int endPosition2 = endPosition + broadcast.getMasterName().length();
                    giftStr += broadcast.getMasterName() + " 的房间。";
                    SpanText spanText = new SpanText(0, "", 0, 0,
                            giftStr, "", " ", broadcast.getMasterNo(),
                            2031617,
                            broadcast.getRoomId(), 0, startPosition, endPosition, endPosition2);
                    spanText.masterName = broadcast.getMasterName();
                    onBoChatEvent(spanText);
                    break;
                case 786433:
                    PacketHeadline headline = (PacketHeadline) packet;
                    // A headline whose gift id is not in the gift list is dropped.
                    CxgGiftInfo gift = (CxgGiftInfo) giftList.getGiftInfoMap().get(headline.getGiftId());
                    if (gift == null) {
                        return;
                    }

                    String giftUser = StringUtil.formatName("@", headline.getSentUserName());
                    int giftMaxLength = giftUser.length();
                    String anchorName = StringUtil.formatName("@", headline.getMasterName());
                    // The anchor-name range starts 4 characters after the sender name and is
                    // exactly as long as the formatted anchor name. For example, sender "@Ann" (4)
                    // and anchor "@Bob" (4) give 4, 8 and 12.
                    int ptnLength = giftMaxLength + 4;
                    int anchorNameMaxLength = ptnLength + anchorName.length();
                    int giftCount = headline.getGiftCount();
                    String comboGroupStr = " ";
                    // The group count is only shown for 11 gifts or more. Smaller counts keep a
                    // single space before the gift name.
                    if (giftCount >= 11) {
                        comboGroupStr = headline.getComboGroupNum() + "组 ";
                    }

                    spanText = new SpanText(headline.getSentCaifuLevel(), giftUser + " 送给", headline.getMasterLevel(),
                            headline.getCharmLevel(), anchorName + " " + headline.getGiftCount()
                            + "个" + comboGroupStr + headline.getGiftName(), gift.getSmallPic(), " ",
                            headline.getMasterNo(), 786433,
                            headline.getRoomId(), 0, giftMaxLength,
                            ptnLength,
                            anchorNameMaxLength);
                    spanText.masterName = headline.getMasterName();
                    onBoChatEvent(spanText);
                    return;
                case 851969:
                    if (chatPanel != null) {
                        chatPanel.handlePacket(bottomBarHelper, packet, anchorCharisma);
                    }

                    break;
                case 65536:
                    if (chatController != null) {
                        chatController.handleChatPacket(packet, chatClient);
                    }

                    return;
                case 65542:
                    if (chatController != null) {
                        chatController.handleChatResult(packet, chatClient);
                    }

                    return;
                case 7077889:
                    if (chatController != null) {
                        chatController.handleTaskPacket(packet);
                    }
                    break;
                case 1572865:
                    PacketSysMsg packetSysMsg = (PacketSysMsg) packet;
                    if (StringUtil.isEmpty(packetSysMsg.getAnchorIds())) {
                        bottomBarHelper.addPacket(packet, 0);
                    } else {
                        // An empty id list shows the message in every room. Otherwise it is shown
                        // only if some entry equals roomId. isNumber runs first, so a non-numeric
                        // entry is skipped instead of making parseLong throw. For example,
                        // "12,abc,34" with roomId 34 is shown.
                        String[] strings = packetSysMsg.getAnchorIds().split(",");
                        isMatch = false;
                        for (int i = 0, length = strings.length; i < length; i++) {
                            if (StringUtil.isNumber(strings[i]) && Long.parseLong(strings[i]) == roomId) {
                                isMatch = true;
                                break;
                            }
                        }

                        if (isMatch) {
                            bottomBarHelper.addPacket(packet, 0);
                        }
                    }

                    break;
                case 6225921:
                    PurchaseGuard purchaseGuard = (PurchaseGuard) packet;
                    // Only a guard bought for this room is added to chat, with its chat user set
                    // to roomId. The controller and bullfightTimer are notified for every guard
                    // packet, whichever room it names.
                    if (appId.equals(String.valueOf(purchaseGuard.getRoomId()))) {
                        ChatUserSimpleBean temp = new ChatUserSimpleBean();
                        temp.setUserId((int) roomId);
                        purchaseGuard.setChatUser(temp);
                        bottomBarHelper.addPacket(purchaseGuard, 0);
                        // When the buyer's role id equals lastGiftTime, the fly-screen panel is
                        // switched to guard mode.
                        if (purchaseGuard.getRoleId() == lastGiftTime && flyScreenPanel != null) {
                            flyScreenPanel.setIsGuard(true);
                        }
                    }

                    if (chatController != null) {
                        chatController.onGuardPurchased(purchaseGuard);
                    }

                    bullfightTimer.refreshGuard(roomId);
                    break;
                case 6881281:
                    if (activityMsgHandler != null) {
                        activityMsgHandler.handleStartPacket(packet, roomId, anchorCharisma, bottomBarHelper);
                    }
                    break;
                case 6946817:
                    if (activityMsgHandler != null) {
                        activityMsgHandler.handleUpdatePacket(packet, roomId, anchorCharisma, bottomBarHelper);
                    }
                    break;
                case 7012353:
                    if (activityMsgHandler != null) {
                        activityMsgHandler.handleEndPacket(packet, roomId, anchorCharisma, bottomBarHelper);
                    }
                    break;
                case 8192001:
                    PurchaseGuard guard = (PurchaseGuard) packet;
                    String anchors = " " + guard.getAnchorName() + " ";
                    String guardName = " " + StringUtil.formatName("@", guard.getUserName()) + " ";
                    String gameString = String.format(activity.getString(R.string.guard_sccess_chat), guardName,
                            anchors);
                    spanText = new SpanText(gameString, 8192001,
                            guard.getAnchorNo(), guard.getRoomId());
                    spanText.masterName = guard.getAnchorName();
                    // Offsets 12 and 15 are fixed positions within the guard_sccess_chat text. The
                    // guard name starts at index 12, and the anchor name starts 3 characters after
                    // the guard name ends. For example, guardName " @Ann " (6) gives 12..18 and
                    // then 21..21 plus the anchor length. Changing the resource text before or
                    // between the placeholders shifts the highlight.
                    spanText.setFirstStart(12);
                    spanText.setFirstEnd(guardName.length() + 12);
                    spanText.setSecondStart(guardName.length() + 15);
                    spanText.setSecondEnd(guardName.length() + 15
                            + anchors.length());

                    onBoChatEvent(spanText);
                    break;
                case 5439489:
                    PacketActivityGift activityGift = (PacketActivityGift) packet;
                    if (!activityGift.isIssd()) {
                        return;
                    }

                    spanText = new SpanText(activityGift.getMsg(), 5439489,
                            activityGift.getMasterNo(), activityGift.getRoomId());
                    spanText.masterName = activityGift.getMasterName();
                    onBoChatEvent(spanText);
                    break;
                case 10092545:
                    // Sound is switched on before the turntable prize line is shown.
                    setMuted(false);
                    PacketCakeTurnTableMsg turnTableMsg = (PacketCakeTurnTableMsg) packet;
                    String turnName = StringUtil.formatName("@", turnTableMsg.getUsername());
                    String turnPrize = turnTableMsg.getAwardname();
                    String turnStr = String.format(activity.getString(R.string.table_price_head), turnName, turnPrize);
                    spanText = new SpanText(turnStr, 10092545, turnTableMsg.getMasterid(), 0L);
                    // Offsets 2 and 8 are tied to the table_price_head text. The name starts at
                    // index 2 and the prize 6 characters after the name ends. For example,
                    // turnName "@Ann" (4) gives 2..6 and 12..12 plus the prize length.
                    spanText.setFirstStart(2);
                    spanText.setFirstEnd(turnName.length() + 2);
                    spanText.setSecondStart(turnName.length() + 8);
                    spanText.setSecondEnd(turnName.length() + 8 + turnPrize.length());
                    onBoChatEvent(spanText);
                    break;
                case 5177345:
                    PacketUserCharm userCharm = (PacketUserCharm) packet;
                    // The charm level is only ever raised, so a late packet carrying a lower level
                    // cannot roll it back.
                    if (userCharm.getLevel() > anchorCharisma.getCurrentLevel()) {
                        anchorCharisma.setCurrentLevel(userCharm.getLevel());
                    }

                    return;
                case 13565953:
                    // Outside liveMode 1 this packet is ignored. Inside liveMode 1 it is only
                    // added to chat when both the role name and the master name are present.
                    if (liveMode == 1) {
                        AnnualCeremony ceremony = (AnnualCeremony) packet;
                        if (ceremony.getRoleName() != null && ceremony.getMasterName() != null) {
                            bottomBarHelper.addPacket(packet, 0);
                        } else {

                            return;
                        }
                    }
                    break;
                case 13631489:
                    YearCeremonyCurrentAnchorRankBean anchorRankBean =
                            (YearCeremonyCurrentAnchorRankBean) packet;
                    if (anchorRankBean == null) {
                        return;
                    }

                    com.taldanix.packet.CurrentAnchorBean currentAnchorBean0 = anchorRankBean.getPowerRank();
                    com.taldanix.packet.CurrentAnchorBean currentAnchorBean1 = anchorRankBean.getPeopleRank();
                    com.taldanix.packet.CurrentAnchorBean currentAnchorBean2 = anchorRankBean.getNewRank();
                    CurrentAnchorBean anchor0 = new CurrentAnchorBean(currentAnchorBean0.getRank(),
                            currentAnchorBean0.getActualPrice());
                    CurrentAnchorBean anchor1 = new CurrentAnchorBean(currentAnchorBean1.getRank(),
                            currentAnchorBean1.getActualPrice());
                    CurrentAnchorBean anchor2 = new CurrentAnchorBean(currentAnchorBean2.getRank(),
                            currentAnchorBean2.getActualPrice());
                    // The list is rebuilt in a fixed order, power then people then new rank, which
                    // updateAnchorRanks receives as given.
                    anchorList.clear();
                    anchorList.add(anchor0);
                    anchorList.add(anchor1);
                    anchorList.add(anchor2);
                    if (entranceHolder != null) {
                        entranceHolder.updateAnchorRanks(anchorList);
                    }
                    break;
                case 4849665:
                    PacketFPMsg fpMsg = (PacketFPMsg) packet;
                    SpanText msg = new SpanText(fpMsg.getCaifulevel(), fpMsg.getUserName(),
                            fpMsg.getMsgType(), fpMsg.getFensiLevel(), fpMsg.getMsg(),
                            "", "", 0L,
                            4849665, StringUtil.toLong(appId), 0, 0, 0, 0);
                    msg.setCxgGuard(fpMsg.isCxgGuard());
                    // The fly-screen helper is created on the first fly-screen message and reused
                    // after that.
                    if (dialogHelper == null) {
                        dialogHelper = new FlyDanmuHelper(danmuContainer, activity);
                    }

                    dialogHelper.show(msg);
                    break;
                case 11599873:
                    PacketSysMsg packetSysMsg2 = (PacketSysMsg) packet;
                    if (packetSysMsg2 != null) {
                        bottomBarHelper.addPacket(packet, 0);
                    }
                    break;
                case 11141121:
                    SpecialEffectsMsg specialEffectsMsg = (SpecialEffectsMsg) packet;
                    // The effect text is repackaged as a type 1572865 system message so the bottom
                    // bar renders it as one. It is added directly, so the anchor-id filter of the
                    // 1572865 case does not apply.
                    PacketSysMsg sysMsgbroad = new PacketSysMsg();
                    sysMsgbroad.setType(1572865);
                    sysMsgbroad.setMsg(specialEffectsMsg.getMessage());
                    bottomBarHelper.addPacket(sysMsgbroad, 0);
                    break;
                case 11206657:
                    specialEffectsMsg = (SpecialEffectsMsg) packet;
                    ToastUtil.show(specialEffectsMsg.getMessage());
                    break;
                case 10551297:
                    SvgaConfig svgaConfig = new SvgaConfig();
                    // This animation and the seventh-moon one are loaded from the app assets
                    // rather than from a URL.
                    svgaConfig.svgaPath = "crow.svga";
                    svgaConfig.isUpgrade = false;
                    svgaConfig.fromAssets = true;
                    enqueueGiftAnim(false, svgaConfig);
                    break;
                case 9568257:
                    PacketActivityNYMsg nyMsg = (PacketActivityNYMsg) packet;
                    if (isActivityOpen) {
                        springLoveInfo.setRank(nyMsg.getRank());
                        // Only ranks 1 to 100 count as on the list. Zero, negative or larger ranks
                        // show the off-list text.
                        if (nyMsg.getRank() <= 100 && nyMsg.getRank() > 0) {
                            springLoveInfo.setInList(true);
                            rankText.setText("主播排名:" + springLoveInfo.getRank());
                        } else {
                            springLoveInfo.setInList(false);
                            rankText.setText("主播未上榜");
                        }
                    }
                    break;
                case 13697025:
                    StringUtil.saveTimestamp(activity, System.currentTimeMillis());
                    if (bullfightTimer != null) {
                        bullfightTimer.refreshState();
                    }
                    break;
                case 13762561:
                    // activityShown is static, so resetting it hides the activity for every
                    // instance of this fragment. The same value is then pushed to the dialog, the
                    // banner, the entrance and the web page.
                    activityShown = false;
                    if (dialog != null) {
                        dialog.setActivityShown(false);
                    }

                    if (activityBanner != null) {
                        activityBanner.setActivityShown(activityShown);
                    }

                    if (entranceHolder != null) {
                        entranceHolder.setActivityShown(activityShown);
                    }

                    // The web call is posted, so it runs on the handler's looper on a later pass
                    // and reads activityShown as it stands at that time.
                    messageHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            WebBridge.getInstance().invoke("com.ixraro.zzb.wxapi.CyjWebActivity.updateActivityShow", activityShown);
                        }
                    });
                    break;
                case 7864321:
                    bullfightRunning = true;
                    if (activityPanel != null) {
                        activityPanel.onSequenceChange(packet, roomId);
                    }

                    break;
                case 7929857:
                    if (activityPanel != null) {
                        activityPanel.onTipStart(packet, roomId);
                    }

                    break;
                case 7995393:
                    bullfightRunning = false;
                    handlePacket(packet);
                    break;
                case 11534337:
                    if (bottomBarHelper == null) {
                        return;
                    }

                    bottomBarHelper.addPacket(packet, 0);
                    break;
                case 1638401:
                    PacketAudioStateMsg audioStateMsg = (PacketAudioStateMsg) packet;
                    ChatUserSimpleBean myInfo = new ChatUserSimpleBean();
                    // Only the room's own user gets anchor role "3" and levels. Anyone else is
                    // marked as user type 10.
                    if (audioStateMsg.getUserId() == roomId) {
                        myInfo.setRoomRoles("3");
                        myInfo.setUserName(sessionId);
                        myInfo.setMasterLevel(roomInfo.getCurrentLevel());
                        if (anchorCharisma != null) {
                            myInfo.setCharmLevel(anchorCharisma.getCurrentLevel());
                        }
                    } else {
                        myInfo.setUserType(10);
                    }

                    audioStateMsg.setChatUser(myInfo);
                    bottomBarHelper.addPacket(audioStateMsg, 0);
                    break;
                case 13434881:
                    if (bottomBarHelper == null) {
                        return;
                    }

                    BullfightEliminateNotice eliminateNotice = (BullfightEliminateNotice) packet;
                    if (eliminateNotice == null || StringUtil.isEmpty(eliminateNotice.getMessage())) {
                        return;
                    }

                    bottomBarHelper.addPacket(packet, 0);
                    break;
                case 13303809:
                    CountdownCalibration calibration = (CountdownCalibration) packet;
                    if (calibration == null) {
                        return;
                    }

                    // Stage 0 or 1 with countdown type 1 asks the server for the room's countdown
                    // again. Stage 2 with type 0 ends the countdown and tells the web page the
                    // remaining time is 0. Any other type 1 or type 2 calibration reports the
                    // times directly. Because the earlier branches match first, the last branch
                    // only sees type 1 at stages other than 0 and 1, or type 2 at any stage.
                    if (calibration.getStage() == 0
                            && calibration.getCountdownType() == 1) {
                        if (bullfightTimer != null) {
                            bullfightTimer.requestCountdown("" + roomId);
                        }
                    } else if (calibration.getStage() == 1
                            && calibration.getCountdownType() == 1) {
                        if (bullfightTimer != null) {
                            bullfightTimer.requestCountdown("" + roomId);
                        }
                    } else if (calibration.getStage() == 2
                            && calibration.getCountdownType() == 0) {
                        if (dragLayout != null) {
                            dragLayout.setVisibility(View.GONE);
                            if (bullfightTimer != null) {
                                bullfightTimer.stopCountdown();
                            }
                        }

                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                H5BullfightTimeBean mData = new H5BullfightTimeBean();
                                mData.updateTime = true;
                                mData.type = 2;
                                mData.residualCountdown = 0;
                                WebBridge.getInstance().invoke("com.ixraro.zzb.wxapi.CyjWebActivity.updateH5Countdown", mData);
                            }
                        });
                    } else if (calibration.getCountdownType() == 1 || calibration.getCountdownType() == 2) {
                        reportCountdown(calibration.getLastTime(), calibration.getStage(), calibration.getAllTime());

                        refreshBullfightTime();
                    }

                    break;
                case 13369345:
                    BullfightNo1Message no1Message = (BullfightNo1Message) packet;
                    if (no1Message == null) {
                        return;
                    }

                    SpanText no1Text = new SpanText(no1Message.getMessage(), 13369345, no1Message.getMasterNo(), no1Message.getRoomId());
                    no1Text.masterName = no1Message.getNickName();
                    no1Text.rankType = no1Message.getRankType();
                    handleGiftAction(no1Text);
                    break;
                case 13172737:
                    BullfightExperIence experIence = (BullfightExperIence) packet;
                    if (experIence == null) {
                        return;
                    }

                    // A rank of 10 or lower locks the panel and shows the score gap. Any other
                    // rank unlocks the panel.
                    if (experIence.getRank() <= 10) {
                        setPanelLocked(true);
                        updateTowerRankText(experIence.getLeadIngScore(), experIence.getBehindScore(),
                                experIence.getRank(), experIence.getRankType());
                    } else {
                        setPanelLocked(false);
                    }

                    messageHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            WebBridge.getInstance().invoke("com.ixraro.zzb.wxapi.CyjWebActivity.updateAnchorEmpirical",
                                    experIence);
                        }
                    });

                    break;
                case 13107201:
                case 13238273:
                    // Two packet types share this case, so the cast is guarded.
                    if (packet instanceof BullfightMessage) {
                        BullfightMessage bullfightMessage = (BullfightMessage) packet;
                        if (StringUtil.isEmpty(bullfightMessage.getMessage())) {
                            return;
                        }

                        // Built with JSONObject so quotes in the message cannot break the payload.
                        String messageJson = new JSONObject()
                                .put("showTime", String.valueOf(bullfightMessage.getShowTime()))
                                .put("message", bullfightMessage.getMessage())
                                .toString();
                        // The marquee changes at once, while the web page gets the JSON on a later
                        // handler pass.
                        updateMarqueeText(bullfightMessage.getMessage());
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                WebBridge.getInstance().invoke("com.ixraro.zzb.wxapi.CyjWebActivity.updateH5Bullfightnew", messageJson);
                            }
                        });
                    }

                    break;
                case 14090241:
                    if (packet instanceof TreeGameGiveCharmMsg) {
                        TreeGameGiveCharmMsg charmMsg = (TreeGameGiveCharmMsg) packet;
                        charmMsg.setAnchorName(sessionId);
                        bottomBarHelper.addPacket(charmMsg, 0);
                    }
                    break;
                case 14024705:
                    if (packet instanceof TreeGameBroadcastMsg) {
                        TreeGameBroadcastMsg broadcastMsg = (TreeGameBroadcastMsg) packet;
                        String tree0 = broadcastMsg.getUserName();
                        String tree1 = broadcastMsg.getAwardName();
                        String tree2 = "• 恭喜" + tree0;
                        startPosition = tree2.length();
                        String tree3 = tree2 + "抽到了" + tree1;
                        // "• 恭喜" is 4 characters long, so the first range covers exactly the user
                        // name and the second covers the award at the end. For example, name "Ann"
                        // and award "Cake" give "• 恭喜Ann抽到了Cake": 4..7 and 10..14.
                        spanText = new SpanText(tree3, 14024705, 4, startPosition, tree3.length() - tree1.length(), tree3.length());
                        spanText.masterNo = -1L;
                        onBoChatEvent(spanText);
                    }
                    break;
                case 11993089:
                    if (packet instanceof TrueLoveAnchorAudit) {
                        TrueLoveAnchorAudit loveAnchorAudit = (TrueLoveAnchorAudit) packet;

                        if (loveAnchorAudit.getStatus() == 1) {
                            bottomBarHelper.addPacket(packet, 0);
                            String auditOperater = loveAnchorAudit.getName();
                            String auditContentSucess = getString(R.string.true_love_audit_success, auditOperater);
                            // The operator name is placed right after the first "【" in the
                            // resource text. If the resource has no "【", indexOf returns -1 and
                            // the range starts at 0.
                            startPosition = auditContentSucess.indexOf("【");
                            spanText = new SpanText(auditContentSucess, 11993089, startPosition + 1,
                                    startPosition + auditOperater.length() + 1, 0, 0);
                            onBoChatEvent(spanText);
                        } else if (loveAnchorAudit.getStatus() == -1 && shouldSkipResize()) {
                            bottomBarHelper.addPacket(packet, 0);
                            String auditOperater = loveAnchorAudit.getName();
                            String auditContentSucess = getString(R.string.true_love_audit_fail, auditOperater);
                            startPosition = auditContentSucess.indexOf("【");
                            spanText = new SpanText(auditContentSucess, 11993089, startPosition + 1,
                                    startPosition + auditOperater.length() + 1, 0, 0);
                            onBoChatEvent(spanText);
                        }

                        // The true-love point is made visible whenever shouldSkipResize() is true,
                        // whatever the status.
                        if (shouldSkipResize()) {
                            rootView.findViewById(R.id.view_true_love_point).setVisibility(View.VISIBLE);
                        }
                    }

                    break;
                case 11927553:
                    if (packet instanceof TrueLoveViewerUpgrade) {
                        TrueLoveViewerUpgrade loveUpgrade = (TrueLoveViewerUpgrade) packet;
                        bottomBarHelper.addPacket(packet, 0);
                        String loveLevel = loveUpgrade.getLevel();
                        String userNamePrefixed = StringUtil.formatName("@", loveUpgrade.getUsername());
                        String loveName = loveUpgrade.getName();
                        // Three thresholds apply. From level 20 a chat announcement is added. From
                        // level 16 the animation is queued for everyone. Below 16 it is queued
                        // with true, and only when the role id equals lastGiftTime. A level that
                        // toInt cannot read falls into the lowest band.
                        int levelInt = StringUtil.toInt(loveLevel);

                        if (levelInt >= 20) {
                            svgaUrl = getString(R.string.true_love_upgrade, userNamePrefixed, loveName, loveLevel);
                            // The user name span starts right after "喜" and the badge name span
                            // right after "【" in the true_love_upgrade text.
                            int indexhe = svgaUrl.indexOf("喜") + 1;
                            int indexMingzi = svgaUrl.indexOf("【") + 1;
                            spanText = new SpanText(svgaUrl, 11927553, indexhe, indexhe + userNamePrefixed.length(), indexMingzi, indexMingzi + loveName.length());
                            onBoChatEvent(spanText);
                        }

                        if (levelInt >= 16) {
                            String appImg = loveUpgrade.getAppImg();

                            if (StringUtil.isNotEmpty(appImg)) {
                                SvgaConfig svgaConfig1 = new SvgaConfig();
                                svgaConfig1.svgaPath = appImg;
                                enqueueGiftAnim(false, svgaConfig1);
                            }
                        } else {
                            if (TextUtils.equals(loveUpgrade.getRoleId(), String.valueOf(lastGiftTime))) {
                                String appImg = loveUpgrade.getAppImg();

                                if (StringUtil.isNotEmpty(appImg)) {
                                    SvgaConfig svgaConfig1 = new SvgaConfig();
                                    svgaConfig1.svgaPath = appImg;
                                    enqueueGiftAnim(true, svgaConfig1);
                                }
                            }
                        }

                        // refreshTrueLove runs only when the role id matches lastGiftTime, the
                        // badge name equals badgeName, and shouldSkipResize() is false.
                        if (TextUtils.equals(loveUpgrade.getRoleId(), String.valueOf(lastGiftTime))
                                && TextUtils.equals(loveName, badgeName) && !shouldSkipResize()) {
                            bullfightTimer.refreshTrueLove();
                        }
                    }

                    break;
                case 12124161:
                    if (packet instanceof TrueLoveNewMember) {
                        TrueLoveNewMember loveNewMember = (TrueLoveNewMember) packet;
                        if (loveNewMember.getRoleId() == lastGiftTime) {
                            hasNewBadge = true;

                            String appImg = loveNewMember.getAppImg();

                            if (StringUtil.isNotEmpty(appImg)) {
                                SvgaConfig svgaConfig1 = new SvgaConfig();
                                svgaConfig1.svgaPath = appImg;
                                enqueueGiftAnim(true, svgaConfig1);
                            }
                        }
                    }
                    break;
                case 12320769:
                    PacketCakeMsg cakeMsg = (PacketCakeMsg) packet;
                    if (entranceHolder != null) {
                        entranceHolder.updateCake(cakeMsg);
                    }
                    break;
                case 12517377:
                    PacketCakeMsg cakeMsg1 = (PacketCakeMsg) packet;
                    // Only a scene above 0 adds a chat line. The banner update runs for every
                    // scene.
                    if (cakeMsg1.getScene() > 0) {
                        bottomBarHelper.addPacket(packet, 0);
                    }

                    if (seventhMoonHolder != null) {
                        // With at most one banner item the holder shows the cake change itself.
                        // Otherwise every item of view type 13 is updated, with its cake count set
                        // to the holder's count plus boomNum, before the banner is redrawn. The
                        // fractional part of the progress value is dropped by the int cast.
                        if (bannerItems.size() <= 1) {
                            seventhMoonHolder.showCakeAdd(cakeMsg1, true);
                        } else {
                            for (int i = 0; i < bannerItems.size(); i++) {
                                if (bannerItems.get(i).getViewType() == 13) {
                                    CxgDrawBean drawBean = (CxgDrawBean) bannerItems.get(i);
                                    drawBean.setProgress((int) cakeMsg1.getProcess());
                                    drawBean.setCakeNum((int) (seventhMoonHolder.getCakeNum() + cakeMsg1.getBoomNum()));
                                }
                            }

                            seventhMoonHolder.showCakeAdd(cakeMsg1, false);
                            verticalBanner.notifyDataChanged();
                        }
                    }
                    break;
                case 12582913:
                    PacketCakeKnifeMsg cakeKnifeMsg = (PacketCakeKnifeMsg) packet;
                    if (seventhMoonHolder != null) {
                        seventhMoonHolder.showKnifeMessage(cakeKnifeMsg, appId);
                    }
                    break;
                case 12386305:
                    PacketCakeKnifeMsg cakeMsg2 = (PacketCakeKnifeMsg) packet;
                    String masterInfo = " " + cakeMsg2.getMasterName() + " ";
                    String gamePerson = " " + StringUtil.formatName("@", cakeMsg2.getGamerName()) + " ";
                    gameString = String.format(activity.getString(R.string.cxg_seventh_moon_head), gamePerson, masterInfo);
                    spanText = new SpanText(gameString, 12386305,
                            cakeMsg2.getMasterNo(), cakeMsg2.getRoomId());
                    spanText.masterName = cakeMsg2.getMasterName();
                    // In the cxg_seventh_moon_head text the player name leads and the master name
                    // starts 3 characters after it. For example, gamePerson " @Ann " (6) gives
                    // 0..6 and 9..9 plus the masterInfo length.
                    spanText.setFirstStart(0);
                    spanText.setFirstEnd(gamePerson.length());
                    spanText.setSecondStart(gamePerson.length() + 3);
                    spanText.setSecondEnd(gamePerson.length() + 3 + masterInfo.length());
                    onBoChatEvent(spanText);
                    // The seventh-moon animation only plays in the room the message names. Other
                    // rooms only get the chat line.
                    if (("" + cakeMsg2.getRoomId()).equals(appId)) {
                        svgaConfig = new SvgaConfig();
                        svgaConfig.svgaPath = "sevenmoon.svga";
                        svgaConfig.isUpgrade = false;
                        svgaConfig.fromAssets = true;
                        enqueueGiftAnim(false, svgaConfig);
                    }
                    break;
                case 12648449:
                    PacketCakeGiftNum cakeGiftNum = (PacketCakeGiftNum) packet;
                    if (cakeGiftNum != null) {
                        bottomBarHelper.addPacket(packet, cakeGiftNum.getMasterId());
                    }
                    break;
                case 12713985:
                    if (packet instanceof AnniversaryCakeStartLotteryMsg) {
                        AnniversaryCakeStartLotteryMsg lotteryMsg = (AnniversaryCakeStartLotteryMsg) packet;
                        if (lotteryMsg.isDrawn()) {
                            SvgaConfig svgaConfig1 = new SvgaConfig();
                            svgaConfig1.animType = 2;
                            svgaConfig1.isUpgrade = false;
                            svgaConfig1.svgaPath = lotteryMsg.getAppSvga();
                            GiftAnimBean animBean = new GiftAnimBean(1, svgaConfig1);
                            enqueueGiftAnim(false, animBean);
                            // Three seconds after the draw animation is queued, an open
                            // AnniversaryCakeActivity refreshes its lottery. If none is open, a
                            // confirm dialog is shown instead. The local activity inside the
                            // lambda hides the field of the same name.
                            if (!shouldSkipResize()) {
                                messageHandler.postDelayed(() -> {
                                    AnniversaryCakeActivity activity = (AnniversaryCakeActivity) ActivityStack.getInstance().find(AnniversaryCakeActivity.class);
                                    if (activity != null) {
                                        activity.refreshLottery(roomId);
                                    } else {
                                        ConfirmDialogs.show(getFragmentManager(), roomId);
                                    }
                                }, 3_000);
                            }
                        }
                    }

                    break;
                case 12845057:
                    if (packet instanceof AnniversaryCakeBroadcastMsg) {
                        AnniversaryCakeBroadcastMsg cakeBroadcastMsg = (AnniversaryCakeBroadcastMsg) packet;
                        String cakeMasterName = cakeBroadcastMsg.getTargetMasterName();
                        String cakeSenderName = cakeBroadcastMsg.getMasterName();
                        String cakeReward = cakeBroadcastMsg.getPrizeName();
                        String cakeContent = getString(R.string.anniversary_cake_broadcast, cakeSenderName,
                                cakeMasterName, cakeReward);
                        // The sender name starts at index 2 and the target master 6 characters
                        // after the sender ends. For example, sender "Ann" gives 2..5 and 11..11
                        // plus the master length. The colour span assumes the prize name is the
                        // last text in the resource.
                        spanText = new SpanText(cakeContent, 12845057,
                                2, 2 + cakeSenderName.length(),
                                2 + cakeSenderName.length() + 6,
                                2 + cakeSenderName.length() + 6 + cakeMasterName.length());
                        SpannableStringBuilder style = new SpannableStringBuilder(cakeContent);
                        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(appContext, R.color.color_dcf7ff));
                        style.setSpan(span, cakeContent.length() - cakeReward.length(), cakeContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanText.setSpannable(style);
                        spanText.masterNo = cakeBroadcastMsg.getMasterNo();
                        spanText.masterName = cakeMasterName;
                        spanText.setRoomId(cakeBroadcastMsg.getRoomId());
                        onBoChatEvent(spanText);
                    }

                    break;
                case 12910593:
                    if (packet instanceof AnniversaryCakeTaskMsg) {
                        AnniversaryCakeTaskMsg cakeTaskMsg = (AnniversaryCakeTaskMsg) packet;
                        EventDispatcher.getDefault().post(cakeTaskMsg);
                    }

                    break;
                case 12779521:
                    if (packet instanceof AnniversaryCakeSysMsg) {
                        bottomBarHelper.addPacket(packet, 0);
                    }

                    break;
                case 720897:
                    PacketChatInfo chatInfo = (PacketChatInfo) packet;
                    ChatUserSimpleBean myUserInfo2 = new ChatUserSimpleBean();
                    // As with the audio case, only the room's own user is given role "3", here
                    // with anchorId appended to the name.
                    if (chatInfo.getUserId() == roomId) {
                        myUserInfo2.setRoomRoles("3");
                        myUserInfo2.setUserName(chatInfo.getUserName() + anchorId);
                        myUserInfo2.setMasterLevel(roomInfo.getCurrentLevel());
                        if (anchorCharisma != null) {
                            myUserInfo2.setCharmLevel(anchorCharisma.getCurrentLevel());
                        }
                    } else {
                        myUserInfo2.setUserType(10);
                    }

                    chatInfo.setChatUser(myUserInfo2);
                    bottomBarHelper.addPacket(chatInfo, 0);
                    break;
                default:
                    break;

            }
        } catch (Exception e) {
            LogUtil.error("cyj_live", "Exception " + e.toString());
            e.printStackTrace();
        }
    }
}
