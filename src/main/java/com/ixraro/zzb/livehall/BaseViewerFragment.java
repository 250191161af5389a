/*
 * Runs the viewer side of a live room on top of BaseLayerNewFragment. parseArguments copies the
 * enter-room bean into fields, initViews and onViewCreated build the panels, and handlePacket and
 * dispatchPacket2 react to chat-server packets. View work is often posted to messageHandler as
 * numbered messages that handleAtomMessage handles, for example 20170516 for a paid gift result. A
 * paid send runs giftBoxListener, onSendGift, ChatConfigApi.sendGift, then handleAtomMessage. A
 * star-diamond cost waits in pendingGiftMap until the user's own gift packet returns, and is then
 * taken off balance. dialogAction tells onPopupClick which alert its buttons belong to.
 */
package com.ixraro.zzb.livehall;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.taldanix.bean.ChatUserBean;
import com.taldanix.bean.ChatUserSimpleBean;
import com.taldanix.bean.GiftBean;
import com.taldanix.bean.LymicUserBean;
import com.taldanix.packet.AnchorRejectAcceptLymic;
import com.taldanix.packet.ApplyLymic;
import com.taldanix.packet.InvitationUserLymic;
import com.taldanix.packet.LymicAppRefuse;
import com.taldanix.packet.LymicApplyDelect;
import com.taldanix.packet.LymicEstablishFail;
import com.taldanix.packet.LymicOpenOrCloss;
import com.taldanix.packet.PacketAudioStateMsg;
import com.taldanix.packet.PacketBase;
import com.taldanix.packet.PacketBpsBean;
import com.taldanix.packet.PacketCakeTurnTableMsg;
import com.taldanix.packet.PacketChangeOfficeRoomMsg;
import com.taldanix.packet.PacketChatInfo;
import com.taldanix.packet.PacketGiftFail;
import com.taldanix.packet.PacketGiftMsg;
import com.taldanix.packet.PacketGuessMsg;
import com.taldanix.packet.PacketIntegralRedPoint;
import com.taldanix.packet.PacketLiveStart;
import com.taldanix.packet.PacketSevenMsg;
import com.taldanix.packet.PacketSysMsg;
import com.taldanix.packet.TreeGameTaskMsg;
import com.taldanix.packet.WarTeamBaby;
import com.ixraro.basemodule.common.BaseApplication;
import com.ixraro.entity.AnchorInfoBean;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.entity.FloatVideoWindowBean;
import com.ixraro.entity.RoomTokenResp;
import com.ixraro.entity.SendGiftResp;
import com.ixraro.entity.TrueLoveDetailBean;
import com.ixraro.entity.event.live.OpenGiftEvent;
import com.ixraro.entity.event.live.VideoPathChangedEvent;
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.view.custom.ChatFlyScreenDanMuPanel;
import com.ixraro.view.custom.floatwindow.FloatActivity;
import com.ixraro.view.custom.floatwindow.FloatVideoWindowView;
import com.ixraro.view.dialog.CXGConsumeConfirmDialog;
import com.ixraro.zzb.CYSecurity_InnerBrowser;
import com.ixraro.zzb.CYSecurity_InnerBrowser_DialogStyle;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.CXGMoreBean;
import com.ixraro.zzb.bean.CYContentInformation;
import com.ixraro.zzb.bean.CustomGiftBean;
import com.ixraro.zzb.bean.CustomGiftDataBean;
import com.ixraro.zzb.bean.DisplayBean;
import com.ixraro.zzb.bean.HomeLyMicBean;
import com.ixraro.zzb.bean.LiesMicBean;
import com.ixraro.zzb.cxgbean.AnchorCharismaBeen;
import com.ixraro.zzb.cxgbean.CompetitionBeen;
import com.ixraro.zzb.cxgbean.CxgDrawBean;
import com.ixraro.zzb.cxgbean.CxgGiftInfo;
import com.ixraro.zzb.cxgbean.CxgGiftList;
import com.ixraro.zzb.cxgbean.CxgShareRoomBean;
import com.ixraro.zzb.cxgbean.DefinitionBean;
import com.ixraro.zzb.cxgbean.EnterRoomInfoBean;
import com.ixraro.zzb.cxgbean.FreeGiftBeen;
import com.ixraro.zzb.cxgbean.GuardBean;
import com.ixraro.zzb.cxgbean.SendGiftInfo;
import com.ixraro.zzb.cxgbean.TurnTableHomeBean;
import com.ixraro.zzb.cxgbean.UpdateLymicData;
import com.ixraro.zzb.cxgbean.VieToAnswerBeen;
import com.ixraro.zzb.livehall.danmu.DanmuContainerView;
import com.ixraro.zzb.livehall.dialog.GiftBoxDialog;
import com.ixraro.zzb.livehall.dialog.GuardTipsDialog;
import com.ixraro.zzb.livehall.home.FragmentCxgHome;
import com.ixraro.zzb.livehall.home.bean.WeekStarBean;
import com.ixraro.zzb.livehall.turntable.TurnTableActivity;
import com.ixraro.zzb.payment.PaymentActivity;
import com.ixraro.zzb.selfview.ClickImageView;
import com.ixraro.zzb.selfview.NewMsgTipView;
import com.ixraro.zzb.selfview.baseRecycler.BaseRecyclerAdapter;
import com.ixraro.zzb.wxapi.CyjWebActivity;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.ActionDialog;
import unnamed.ActivityStack;
import unnamed.AlertPopup;
import unnamed.AppConstants;
import unnamed.AppContext;
import unnamed.ChatClient;
import unnamed.EnterRoomDialog;
import unnamed.WeekStarPanel;
import com.ixraro.entity.TrueLoveDetailResp;
import unnamed.AppSettings;
import unnamed.BasePanel;
import unnamed.ChatConfigApi;
import unnamed.ClickUtil;
import com.ixraro.zzb.cxgbean.CxgHistoryBean;
import unnamed.UserCardPanel;
import unnamed.RedPacketPanel;
import unnamed.TaskTracker;
import unnamed.LotteryPanel;
import unnamed.DanmuController;
import unnamed.CompetitionDialog;
import unnamed.ConfirmDialogs;
import unnamed.CurtainMessage;
import unnamed.CurtainPanel;
import unnamed.DefinitionPanel;
import unnamed.DimenUtil;
import unnamed.EventCallback;
import unnamed.EventCenter;
import unnamed.PermissionCallback;
import unnamed.FloatPermissionUtil;
import unnamed.FloatWindowManager;
import unnamed.ComboGiftItem;
import unnamed.ComboGiftManager;
import unnamed.WealthBadgeRenderer;
import unnamed.RenewCallback;
import unnamed.ImageLoader;
import unnamed.IntentNavigator;
import unnamed.LianMaiController;
import unnamed.LifecycleBinder;
import unnamed.LifecycleObservable;
import unnamed.ListUtil;
import unnamed.LogUtil;
import unnamed.LoginChecker;
import unnamed.MenuHost;
import unnamed.MoreMenuPanel;
import unnamed.OfficePanel;
import unnamed.PrefsHelper;
import unnamed.ProjectionHelper;
import unnamed.ProjectionPanel;
import unnamed.QuizPanel;
import unnamed.RankPanelHelper;
import unnamed.RewardInfo;
import unnamed.RomUtil;
import unnamed.RxConsumer;
import unnamed.RxObservable;
import unnamed.RxSchedulers;
import unnamed.ShortcutListener;
import unnamed.SimpleEventCallback;
import unnamed.StringUtil;
import unnamed.ToastUtil;

@SuppressLint("SourceLockedOrientationActivity")
public abstract class BaseViewerFragment extends BaseLayerNewFragment implements MenuHost.MenuListener {

    /**
     * Keys for EventCenter. resetEvents posts a value under this key and four others when the
     * fragment is destroyed. Of these keys, initLianMaiEvents and registerEmojiLockEvent register
     * callbacks only for emojiLockAction, updateLianMaiAction and towerXyAction.
     */
    public static String paintballAction = "com.ixraro.zzb.livehall.xcg.paintballListener";
    /** A paintball picked in the paintball list (the tag, or -1 for none). */
    public static final String EVENT_PAINTBALL_SELECT = "com.ixraro.zzb.livehall.xcg.paintballSelect";
    public static final String EVENT_EMOJI_TYPE = "com.ixraro.zzb.livehall.xcg.emojiType";
    public static String emojiLockAction = "com.ixraro.zzb.livehall.xcg.emoji.islocking";
    public static String emojiSwitchAction = "com.ixraro.zzb.livehall.xcg.emoji.listswitch";
    public static String updateLianMaiAction = "com.ixraro.zzb.livehall.BaseViewerFragment.updatelymic";
    /**
     * The callback registered for this key in initLianMaiEvents only re-runs applyConfiguration.
     * That method does nothing while bottomLayout is hidden.
     */
    public static String towerXyAction = "com.ixraro.zzb.livehall.BaseViewerFragment.upTowerViewXyParams";

    //free gift
    public SendGiftInfo lastSendInfo;
    /**
     * The free-gift tier that findFreeGift picked from freeGiftMap for userLevel. It is null when
     * no tier matches or nothing has loaded yet, and then sendFreeGift shows the waiting alert.
     */
    public FreeGiftBeen freeGift;
    /**
     * The repeating Timer made by startFreeGiftTimer. It is cancelled and set to null when
     * loadFreeGifts reloads, in releaseRoom, and in message 201705172 once freeGiftResidue reaches
     * zero.
     */
    public Timer freeGiftTimer;
    /**
     * The user id that showAnchorCard loads when either anchor area (rlAnchorL or rlAnchorR) is
     * tapped.
     */
    public long anchorTargetId;

    /**
     * Created once in showCompetition and then reused. showCompetition passes each new state to
     * show, and an indexNo 1 "create" packet calls reset on it.
     */
    public CompetitionDialog competitionDialog;
    /**
     * Competition state built from PacketSevenMsg packets in handlePacket. loadCompetition merges
     * the server's rightAmount and choice into it. It is null until the first such packet arrives.
     */
    public CompetitionBeen competition;
    /**
     * Looked up only when simple mode is off, so it stays null in simple mode. Every path that
     * uses it returns early in simple mode. It is shown for 5000 ms and then hidden by message
     * 18051518.
     */
    public ImageView tipQuizImage;
    /**
     * Guess state. onGuessStart, packet 7798785 and loadGuessStatus fill it, and showGuessPanel
     * and refreshGuessOptions read it.
     */
    public VieToAnswerBeen quizBean;
    public QuizPanel quizPanel;

    /**
     * The office-room views are looked up in onShareRooms. Until that method runs they are null.
     */
    public View officeRoot;
    public TextView officeAnchorName;
    public View officeFellowIcon;
    /**
     * The frame animation taken from the background of officeLiveIv. onShareRooms starts it and
     * onDestroy stops it if it is running.
     */
    public AnimationDrawable officeAnim;

    //bps
    public List<PacketBpsBean> bpsList;
    /**
     * Index into bpsList. parseArguments clamps a saved index to the list's last index. With
     * lyMicStream set it points at the last entry.
     */
    public int bpsIndex;
    /**
     * Only the value "1" turns on switching between the normal quality and the lyMic quality in
     * applyDefaultBps and applyBpsConfig. When it is empty, parseArguments reads no quality config
     * at all.
     */
    public String bpsDisplayConfig;
    public boolean lotteryFlag;
    /**
     * Created the first time definition_tv is clicked, with the list and the selection at that
     * moment. Later clicks only update the selection and the modes.
     */
    public DefinitionPanel definitionPanel;
    public String currentBpsName;
    /**
     * When this is 1, cdnTypeDefault is passed as the selected CDN type to the menu and the
     * definition panel. Any other value passes -1.
     */
    public int bpsDefaultType;
    public int cdnTypeDefault;
    public List<DefinitionBean> definitionBeans;
    /**
     * bottomEditor points at the same view. sendChat shows it again after a gift-count input.
     */
    public RelativeLayout bottomViewLayout;
    /**
     * Stored under the prefs key "shieldScreen" and read back in initViews. The more menu changes
     * it and passes it to the curtain and danmu controllers.
     */
    public boolean shieldScreen;
    public DanmuContainerView danmuView;
    public ImageView bookImage;

    //lianmai
    public CountDownTimer lianMaiTimer;
    /**
     * Small icon shown after the countdown folds the full link-mic view away. Tapping it opens the
     * full view again and starts a new countdown.
     */
    public ImageView narrowLianMaiIcon;

    /**
     * The four tip and icon views come from rankPanelHelper in initRankPanel. They are only as
     * non-null as that helper makes them.
     */
    public NewMsgTipView integralTip;
    public ClickImageView quizIcon;
    public ClickImageView guessIcon;
    public NewMsgTipView giftTip;
    /**
     * Set to false on every connectivity change and back to true only for network type 10. While
     * it is false, the projection menu item shows a hint instead of the device panel.
     */
    public boolean projectionReady;
    /**
     * Last url sent to a projection device, with all spaces removed. onVideoPathChanged does
     * nothing when the new url matches it.
     */
    public String lastVideoPath;
    public ProjectionPanel projectionPanel;
    /**
     * Set when a ROM-specific float-permission screen is opened from onPopupClick. The next
     * onResume clears it and checks once whether the permission was granted.
     */
    public boolean resumeFloatCheck;
    public String anchorInfo;
    /**
     * parseArguments sets it when anchorInfo JSON has an "e" array. Packet 6750209 sets it, and
     * packets 983041 and 6815745 clear it. launchFloatWindow uses it for the float window's size
     * and position.
     */
    public boolean lymicFlag;
    /**
     * Maps the gift uid returned by the send request to the star-diamond cost of that send. An
     * entry is removed when the user's own gift packet arrives, and the cost is then taken off
     * balance. It is also removed when a "000011" failure turns into the insufficient-balance
     * alert. Created in onViewCreated and cleared in releaseRoom.
     */
    public HashMap<String, Long> pendingGiftMap;
    /**
     * Room for the "toRoom" jump alert. It is -1 until a jump tip or a system-message link sets
     * it, and onPopupClick opens it on confirm.
     */
    public long targetRoomId = -1L;
    /**
     * VIP level from the enter-room bean. findFreeGift maps it to a free-gift tier.
     */
    public int userLevel = 0;
    /**
     * Free gifts usable right now. Each timer tick adds freeGiftMaxCount to it, and each free send
     * that succeeds subtracts one, never going below 0.
     */
    public int freeGiftCount = 0;
    public int freeGiftMaxCount = 0;
    /**
     * Free gifts still to be earned today. Each tick takes freeGiftMaxCount away from it, and the
     * timer stops once it is at or below 0.
     */
    public int freeGiftResidue = 0;
    /**
     * Minutes between free-gift ticks. startFreeGiftTimer turns it into milliseconds for both the
     * delay and the period.
     */
    public int freeGiftInterval = 0;
    /**
     * Reward style from showBookIcon. Styles 1 to 4 use the smaller book size in applyBookSize.
     */
    public int cornerStyle = -1;
    /**
     * False in audio mode. onMoreItemClick toggles it. It decides the projection media type (102
     * for video, 101 for audio) and whether quality names go to chatController.
     */
    public boolean isVideoMode = true;

    //room, from the enter-room arguments (parseArguments)
    public long masterId;
    /**
     * Room number, also copied into MainVideoActivity.anchorNo. checkSwitchRoom and
     * onSystemMessage compare jump targets with it.
     */
    public long anchorNo;
    public String masterAccount;
    public long anchorAccount;
    /**
     * The anchor name before the last "@". anchorServerSuffix holds the rest, and packet handlers
     * join the two again for the anchor's chat lines.
     */
    public String anchorNickName;
    /** "@server" part of the anchor name, added back to the anchor's chat lines */
    public String anchorServerSuffix = "";
    /**
     * connectRoom opens the chat connection to this host and to serverPort. onSendGift also sends
     * it with each gift request.
     */
    public String serverIp;
    public int serverPort;
    /**
     * Room token. refreshTokenAndConnect replaces it when the server returns a new one, and
     * launchFloatWindow hands it to the float window.
     */
    public String token;
    public String userIconUrl;
    /**
     * The user's role name with an "@" prefix from StringUtil.addPrefix, also stored as lastMsgId.
     * It is the sender name shown on the user's own gift effects and combo rows.
     */
    public String userRoleName;
    public List<CxgHistoryBean> cxgHistory;
    /**
     * Passed to IntentNavigator.reopenRoom when a lyMic start packet's terminal does not match the
     * current screen mode.
     */
    public int enterSource;
    public int giftBoxConfig;
    public Object menuConfig;
    public Object roomExtra;

    //self
    /** Star-diamond balance. -1 means not known yet (refreshBalance loads it). */
    public long balance = -1L;
    /**
     * Cost of the send in progress. sendGift sets it, the success path and both alert confirms
     * reset it to 0, and onSendGift stores it in pendingGiftMap. showAlert shows it highlighted
     * when a highlight is given.
     */
    public long consumeAmount;
    /**
     * The user's role id, set in onUserLogin. It is compared with lyMic user role ids to spot the
     * user's own lyMic entries.
     */
    public long selfRoleId;
    /**
     * Set from the login roles: 20 when the roles hold both 2 and 4, 2 or 4 when only one of them,
     * and unchanged otherwise. sendChat lets types 2 and 20 send private chat below wealth level
     * 3.
     */
    public int roomRoleType;
    public String selfRoleType = "";
    /**
     * Parsed with Integer.parseInt in sendChat, so it must stay a decimal number.
     */
    public String selfLevelText = "0";
    /**
     * True when the login bean's isNaturalPerson is "1". Such users get no activity info in the
     * gift box, and guess packets are ignored for them.
     */
    public boolean isNaturalPerson;
    /**
     * With isPrivateChat set, sendChat sends to a target instead of the room. usePendingTag picks
     * pendingTagUser and pendingNameText as that target instead of the user-card target.
     */
    public boolean isPrivateChat;
    public boolean usePendingTag;
    public long pendingTagUser;
    public String pendingNameText;

    //state
    /** What the open alert is for ("no", "closeLyMIc", "float_window_close", ...), read in onDialogButtonClick. */
    public String dialogAction = "no";
    /**
     * True after a live-start packet (983041) and false after a lyMic-start packet (6750209). On
     * lyMic end the stream stop is announced only while it is false.
     */
    public boolean isLiveStart;
    /**
     * Set when the network alert is shown. From then on alerts confirm with "继续", and the confirm
     * button restarts the stream instead of running dialogAction.
     */
    public boolean isNonWifiTip;
    /**
     * Set when the user cancels the network alert. After that, a confirm click only closes the
     * alert, and the chest opening in rankPanelHelper receives it.
     */
    public boolean isPlayRefused;
    /**
     * While true, showCurtain shows nothing.
     */
    public boolean isReleased;
    /**
     * When set, the next onGiftAvailable clears it and refreshes room info if there is a guard,
     * instead of opening the gift box.
     */
    public boolean pendingRefresh;
    /**
     * True while the last bps entry is selected as the lyMic stream. While it is set, a saved
     * quality index does not overwrite bpsIndex.
     */
    public boolean lyMicStream;
    public boolean weekStarFlag;
    /**
     * Video area height. showCurtain uses it to size the curtain panel when the panel is first
     * created.
     */
    public int videoHeight;

    //panels
    public AlertPopup alertPopup;
    public View.OnClickListener alertClickListener = v -> onPopupClick(v.getId());
    /**
     * When the alert closes, dialogAction goes back to "no".
     */
    public PopupWindow.OnDismissListener alertDismissListener = () -> dialogAction = "no";
    /**
     * Created by showCurtain on first use. Its height is fixed from videoHeight at that moment.
     */
    public CurtainPanel curtainPanel;
    public UserCardPanel userCardPanel;
    /**
     * Created on demand by showLyMicPanel or by the "closeLyMIc" confirm, with the lyMicObj of
     * that moment.
     */
    public LianMaiController lyMicController;
    /**
     * Built once by showOptionMenu, and only when chatController exists. Later calls refresh its
     * modes and listeners.
     */
    public MoreMenuPanel moreMenuPanel;
    public OfficePanel officePanel;
    /**
     * The same instance is also stored as the layer's redPacketController in initViews.
     */
    public RedPacketPanel redPacketPanel;
    /**
     * Records chat and gift tasks against masterId. initViews passes the office room id to it in
     * office rooms.
     */
    public TaskTracker taskTracker = new TaskTracker();
    public WeekStarPanel weekStarPanel;
    public LotteryPanel lotteryPanel;
    public DanmuController danmuController;
    public ViewGroup rankContainer;
    public View bottomEditor;

    //bottom panel
    public View.OnClickListener panelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // While the curtain reports it is busy, the tap is ignored completely.
            if (curtainPanel != null && curtainPanel.isBusy()) return;
            bottomPanel.setVisibility(View.GONE);
            chatAdapter.hideInput();

            // If a user card is open, the tap only closes it and goes no further.
            if (userCardPanel != null && userCardPanel.isShowing()) {
                userCardPanel.dismiss();
                return;
            }
            pauseAnimations();
            // A curtain with room type 10092545 opens the lottery screen for the current room
            // instead of offering a room jump.
            if (curtainPanel != null && curtainPanel.roomType == 10092545) {
                IntentNavigator.openLottery(activity, roomId, lotteryFlag, 0L);
                return;
            }
            // A room id of -1 means the curtain links to no room, and the tap then only closes
            // panels. The owner id is compared as a string, with officeRoomId in office rooms and
            // with roomId elsewhere. A match shows a toast, and a mismatch shows the jump alert.
            if (curtainPanel != null && curtainPanel.getRoomId() != -1L) {
                if (MainVideoActivity.isOfficeRoom()) {
                    if (String.valueOf(curtainPanel.getOwnerId()).equals(MainVideoActivity.officeRoomId)) {
                        ToastUtil.show("您已处于当前直播间");
                    } else {
                        showRoomJumpTip();
                    }
                } else {
                    if (String.valueOf(roomId).equals(String.valueOf(curtainPanel.getOwnerId()))) {
                        ToastUtil.show("您已处于当前直播间");
                    } else {
                        showRoomJumpTip();
                    }
                }
            }
        }
    };

    /**
     * Callbacks from the gift box dialog. onGiftSelected keeps the latest selection and its
     * specific type, and the send methods read them.
     */
    public GiftBoxDialog.GiftBoxCallback giftBoxListener = new GiftBoxDialog.GiftBoxCallback() {
        public CxgGiftInfo selectedGift;
        public int specificType;
        public CXGConsumeConfirmDialog confirmDialog;

        @Override
        public void onGiftSelected(CxgGiftInfo info, int type) {
            selectedGift = info;
            specificType = type;
        }

        @Override
        public void onCustomCountClick() {
            // Input mode 2 is the gift-count entry. sendChat type 2 reopens the gift box with the
            // typed number, and handleBack reopens the box when modes 2 or 3 are closed.
            showGiftNumberInput(2);
        }

        // Returns true only when the gift goes out at once, without a confirm dialog. A needed
        // login, no selection, too little balance or an open confirm each return false. When the
        // confirm dialog is shown it also returns false, and the gift is sent from the dialog's
        // callback.
        @Override
        public boolean sendGift(int count) {
            StatService.onEvent(activity, "xiu_pay", "打赏按钮", 1);
            if (LoginChecker.needLogin()) {
                ConfirmDialogs.showLogin(getChildFragmentManager());
                return false;
            }
            CxgGiftInfo gift = selectedGift;
            if (gift == null) {
                ToastUtil.show("请选择需要赠送的礼物");
                return false;
            }
            // payType 1 is priced with altPrice, and only then is the balance checked, and only
            // once it is known (above -1). For example, altPrice 10 and count 5 give 50, so a
            // balance of 30 opens the insufficient alert for 50.
            if (gift.payType == 1) {
                long price = gift.altPrice * count;
                consumeAmount = price;
                long currentBalance = balance;
                if (currentBalance > -1L && currentBalance < price) {
                    onInsufficientBalance(price);
                    return false;
                }
            } else {
                // Other pay types use getPrice and are not checked against balance here. A failure
                // from the server is handled later, in onSendGift.
                consumeAmount = gift.getPrice() * count;
            }
            // The confirm is skipped only when the user opted out and either the count is 1 or
            // less or combo sends were opted out too. Count 10 with only the single opt-out still
            // shows the dialog.
            if (StringUtil.isConsumeConfirmSkipped(appContext) && (count <= 1 || AppSettings.isComboConfirmSkipped())) {
                SendGiftInfo info = new SendGiftInfo("", count, 1, selectedGift.getGiftId(), selectedGift.payType, "0",
                        (selectedGift.showCombo == 1));
                info.setCxgGiftInfo(selectedGift);
                info.setGiftSpecificType(specificType);
                BaseViewerFragment.this.onSendGift(info);
                dialogAction = "no";
                return true;
            }
            // The span runs from 5 to length + 5, which colours giftText right after its
            // five-character lead text. A two-character gift name with count 3 gives a giftText of
            // length 6, so the span is 5 to 11.
            String giftText = "“" + selectedGift.getGiftName() + "”" + count + "个";
            int length = giftText.length();
            if (getContext() != null) {
                // When a confirm is already open, a second tap neither opens another one nor
                // sends.
                if (confirmDialog != null && confirmDialog.isVisible()) {
                    return false;
                }
                // payType 0 is labelled 元宝 and every other type 星钻. The callback's flag says
                // whether "don't ask again" was ticked.
                confirmDialog = ConfirmDialogs.showConsumeConfirm(getFragmentManager(), "购买确认",
                        StringUtil.colorSpan("您即将购买" + giftText + "消费" + consumeAmount
                                        + (selectedGift.payType == 0 ? "元宝" : "星钻"), 5, length + 5,
                                ContextCompat.getColor(getContext(), R.color.new_color_orange)), skip -> {
                            if (skip) {
                                StringUtil.setConsumeConfirmSkipped(activity, true);
                                if (count > 1) {
                                    AppSettings.setComboConfirmSkipped(true);
                                }
                            }
                            // The dialog hears about the confirmed paid gift before the request
                            // goes out.
                            GiftBoxDialog dialog = giftBoxDialog;
                            if (dialog != null) {
                                dialog.onPaidGiftConfirmed(selectedGift, count);
                            }
                            SendGiftInfo info = new SendGiftInfo("", count, 1, selectedGift.getGiftId(),
                                    selectedGift.payType, "0", (selectedGift.showCombo == 1));
                            info.setCxgGiftInfo(selectedGift);
                            info.setGiftSpecificType(specificType);
                            BaseViewerFragment.this.onSendGift(info);
                        });
            }
            return false;
        }

        @Override
        public void sendFreeGift(int count) {
            StatService.onEvent(activity, "xiu_freegift", "免费礼物", 1);
            if (LoginChecker.needLogin()) {
                ConfirmDialogs.showLogin(getChildFragmentManager());
                return;
            }
            if (freeGiftCount > 0 && freeGift != null) {
                SendGiftInfo info = new SendGiftInfo("", -1, 1, 1, freeGift.getFreeGiftId(), -1, "1", false);
                BaseViewerFragment.this.onSendGift(info);
            } else {
                dialogAction = "no";
                showAlert(false, "礼物提示",
                        "免费礼物每天在线" + freeGiftInterval + "分钟生成" + freeGiftMaxCount
                                + "个，今日还可以获取" + freeGiftResidue + "个，请耐心等待",
                        null, false);
            }
        }

        @Override
        public void sendGroupGift(int count) {
            if (LoginChecker.needLogin()) {
                ConfirmDialogs.showLogin(getChildFragmentManager());
                return;
            }
            CxgGiftInfo gift = selectedGift;
            if (gift == null) {
                ToastUtil.show("请选择需要赠送的礼物");
                return;
            }
            BaseViewerFragment.this.sendGroupGift(gift, count);
            dialogAction = "no";
        }

        @Override
        public void openRecharge() {
            StatService.onEvent(appContext, "xiu_chongzhi", "星钻充值入口", 1);
            Intent intent = new Intent(appContext, PaymentActivity.class);
            intent.putExtra("isFail", true);
            startActivity(intent);
        }

        @Override
        public void sendCustomGift(CxgGiftInfo info, ArrayList<CustomGiftBean.Point> points, int width, int height,
                                     int offsetX, int offsetY) {
            if (LoginChecker.needLogin()) {
                ConfirmDialogs.showLogin(getChildFragmentManager());
                return;
            }
            String drawData = CustomGiftDataBean.toJson(points, width, height, offsetX, offsetY);
            SendGiftInfo sendInfo = new SendGiftInfo("", points.size(), 1, info.getGiftId(), info.payType, "0",
                    (info.showCombo == 1));
            sendInfo.setCxgGiftInfo(info);
            sendInfo.setGiftSpecificType(4);
            sendInfo.setCustomDrawData(drawData);
            BaseViewerFragment.this.onSendGift(sendInfo);
        }
    };

    /**
     * Events from the projection helper. initViews adds this listener and onDestroy removes it.
     */
    public ProjectionHelper.ProjectionCallback projectionCallback = new ProjectionHelper.ProjectionCallback() {
        @Override
        public void onInitResult(boolean success) {
            // A failed init sets the panel's device list to null.
            if (projectionPanel != null && !success) projectionPanel.setDevices(null);
        }

        @Override
        public void onConnect(LelinkServiceInfo info, int mode) {
            LelinkPlayerInfo playerInfo = new LelinkPlayerInfo();
            playerInfo.setType(isVideoMode ? 102 : 101);
            String url = BaseLiveViewFragment.streamUrl.trim().replace(" ", "");
            lastVideoPath = url;
            playerInfo.setUrl(url);
            playerInfo.setLelinkServiceInfo(info);
            ProjectionHelper.play(playerInfo);
            ToastUtil.showRes(R.string.projection_screen_connect_success);
        }

        @Override
        public void onDisconnect(LelinkServiceInfo info, int what, int extra) {
            ToastUtil.showRes(R.string.projection_screen_connect_fail);
        }

        @Override
        public void onBrowse(boolean fromInit, final List<LelinkServiceInfo> infoList) {
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (projectionPanel != null) {
                        List<LelinkServiceInfo> listS = null;
                        for (LelinkServiceInfo info : infoList) {
                            if (TextUtils.equals(info.getTypes(), "IM")) {
                                if (listS == null) {
                                    listS = new ArrayList<>();
                                }
                                listS.add(info);
                            }
                        }
                        if (listS != null) {
                            infoList.removeAll(listS);
                        }

                        if (fromInit) {
                            projectionPanel.setDevices(infoList);
                        } else {
                            projectionPanel.updateDevices(infoList);
                        }
                    }
                }
            });
        }

        @Override
        public void onError(int what, int extra) {
            ToastUtil.showRes(R.string.projection_screen_connect_fail);
        }
    };

    /**
     * Picking a device only connects. Playback starts in projectionCallback.onConnect.
     */
    public ProjectionPanel.ProjectionSelectListener projectionSelectListener = new ProjectionPanel.ProjectionSelectListener() {
        @Override
        public void onSelect(LelinkServiceInfo info) {
            ProjectionHelper.connect(info);
        }
    };

    /**
     * Registered on appContext in onStart and unregistered in onStop, so it is active only while
     * the fragment is started.
     */
    public BroadcastReceiver homeKeyReceiver = new HomeKeyReceiver();

    private class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (!(TextUtils.equals("homekey", reason) || TextUtils.equals("recentapps", reason))) {
                    return;
                }
                if (!AppSettings.isFloatOnHome()) {
                    return;
                }
                //float window
                if (RomUtil.needFloatPermissionTip(appContext)) {
                    dialogAction = "float_window_background";
                    showAlert(false, getString(R.string.open_float_video_window),
                            getString(R.string.tip_float_video_window), null, true, false);
                } else {
                    if (TextUtils.equals("recentapps", reason)) {
                        if (RomUtil.ignoresRecentApps()) {
                            return;
                        }
                    }
                    launchFloatWindow();
                }
            }
        }
    }

    //init
    @Override
    public void parseArguments() {
        if (getArguments() == null) {
            return;
        }
        Serializable serializable = getArguments().getSerializable("enter_room_info");
        if (!(serializable instanceof EnterRoomInfoBean)) {
            return;
        }
        EnterRoomInfoBean bean = (EnterRoomInfoBean) serializable;
        currentUserId = String.valueOf(bean.getUserInfo().getUserId());
        roomId = StringUtil.toLong(bean.getRoomId());
        serverIp = bean.getIp();
        serverPort = bean.getPort();
        roomInfo = bean.getRoomInfo();
        colorNickname = bean.getColorNicknameBean();
        // One value fills both sessionStartTime and masterId.
        sessionStartTime = masterId = bean.getMasterId();
        anchorNo = bean.getAnchorNo();
        masterAccount = bean.getMasteraccount();
        anchorAccount = bean.getAnchorAccount();
        isFullScreen = bean.isFullScreen;
        MainVideoActivity.anchorNo = anchorNo;
        // The anchor name must contain "@", or substring(0, -1) throws. "Anna@s1" gives the nick
        // "Anna" (also the sessionId) and the suffix "@s1".
        String zhuboName = roomInfo.getZhuboName();
        int lastIndexOf = zhuboName.lastIndexOf("@");
        sessionId = anchorNickName = zhuboName.substring(0, lastIndexOf);
        anchorServerSuffix = zhuboName.substring(lastIndexOf, zhuboName.length());
        userLevel = bean.getUserInfo().getTLVipLevel();
        lastMsgId = userRoleName = StringUtil.addPrefix("@", bean.getUserInfo().getRoleName());
        cxgHistory = bean.getCxgHistoryBean();
        // The quality fields are read only when the display config is not empty, so bpsList can
        // stay null.
        if (!TextUtils.isEmpty(bpsDisplayConfig = bean.getBpsDisplayConfig())) {
            definitionBeans = bean.getBpsBeans();
            bpsList = bean.getBpsListConfig();
            bpsDefaultType = bean.getBpsDefaultType();
            cdnTypeDefault = bean.getCdnType();
            // A saved index of -1 means none is saved, and the server default is used. A saved
            // index past the end is clamped: saved 5 with three entries gives 2.
            int selectIndex = AppSettings.getBpsIndex();
            if (selectIndex == -1) {
                selectIndex = bean.getBpsDefaultConfig();
            } else if (selectIndex > bean.getBpsListConfig().size() - 1) {
                selectIndex = bean.getBpsListConfig().size() - 1;
            }
            bpsIndex = selectIndex;
            currentBpsName = ((PacketBpsBean) bean.getBpsListConfig().get(bpsIndex)).getBpsName();
        }
        // The icon url is built from the app host, the context path and the user's icon id.
        userIconUrl = "http://" + AppConstants.HOST + "/" + AppConstants.CONTEXT_PATH + "/images/head/"
                + bean.getUserInfo().getUserIconId() + ".png";
        token = bean.getToken();
        String info = anchorInfo = bean.getAnchorInfo();
        // lymicFlag becomes true when the anchor JSON has an "e" array. If parsing fails, for
        // example on null, lymicFlag is not touched and the bottom bar gets the user id, or 0 when
        // the id is not numeric.
        try {
            lymicFlag = new JSONObject(info).optJSONArray("e") != null;
        } catch (Exception e) {
            e.printStackTrace();
            if (bottomBarHelper != null) {
                bottomBarHelper.setUserId(StringUtil.parseIntOrZero(currentUserId));
            }
        }
    }

    /**
     * Switches to the lyMic quality only when the display config is "1" and the lyMic stream is
     * not already on, so repeated calls do nothing. It selects the last bpsList entry, so bpsList
     * must be non-null here. In audio mode the panel gets -2 instead of an index.
     */
    public final void applyDefaultBps() {
        if (!TextUtils.isEmpty(bpsDisplayConfig) && bpsDisplayConfig.equals("1") && !lyMicStream) {
            lyMicStream = true;
            currentBpsName = AppSettings.getLyMicBpsName();
            if (definitionPanel != null) {
                definitionPanel.setLyMicMode(lyMicStream);
                definitionPanel.setSelected(isVideoMode ? bpsList.size() - 1 : -2);
                definitionPanel.refresh();
            }
            bpsIndex = bpsList.size() - 1;
            if (chatController != null && isVideoMode) chatController.setBps(currentBpsName);
        }
    }

    /**
     * Closes the gift box and opens the text input in the given mode. The hint caps the number at
     * 9999.
     */
    public final void showGiftNumberInput(int inputMode) {
        dismissGiftDialogIfShowing();
        bottomPanel.setVisibility(View.VISIBLE);
        chatInputPanel.setInputMode(inputMode, "请输入数字，最大9999", true);
        chatAdapter.showInput();
    }

    /**
     * linkMicView must exist, because its visibility is read first. When it is visible, a new 5000
     * ms countdown replaces any old one. When the countdown ends, an animation runs and the full
     * view folds into the narrow icon. When it is not visible, any running countdown is only
     * cancelled.
     */
    public final void startLianMaiCountdown() {
        if (linkMicView.getVisibility() == View.VISIBLE) {
            if (lianMaiTimer != null) lianMaiTimer.cancel();
            //开始执行倒计时
            lianMaiTimer = new CountDownTimer(5000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // The activity may be gone or finishing by the time the countdown ends. Then
                    // nothing is animated.
                    if (activity == null) return;
                    if (activity.isFinishing()) return;
                    Animation animation = AnimationUtils.loadAnimation
                            (activity, R.anim.anim_lianmai);
                    linkMicView.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            linkMicView.setVisibility(View.GONE);
                            narrowLianMaiIcon.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    lianMaiTimer.cancel();
                }
            }.start();
        } else {
            if (lianMaiTimer != null) lianMaiTimer.cancel();
        }
    }

    /**
     * Styles 1 to 4 get a 54 × 50 dp book and any other style 78 × 71 dp. Without a bookImage
     * nothing changes.
     */
    public final void applyBookSize(int cornerStyle) {
        if (bookImage == null) return;
        RelativeLayout.LayoutParams bookLayoutParms = (RelativeLayout.LayoutParams)
                bookImage.getLayoutParams();
        if (cornerStyle == 1 || cornerStyle == 2 || cornerStyle == 3 || cornerStyle == 4) {
            bookLayoutParms.height = DimenUtil.dp(50f);
            bookLayoutParms.width = DimenUtil.dp(54f);
        } else {
            bookLayoutParms.height = DimenUtil.dp(71f);
            bookLayoutParms.width = DimenUtil.dp(78f);
        }
        bookImage.setLayoutParams(bookLayoutParms);
    }

    /**
     * False when no lyMic state has loaded. handleBroadcast uses it to keep the stream running
     * during lyMic on network changes.
     */
    public boolean isLyMicing() {
        return lyMicObj != null && lyMicObj.isLyMIcing();
    }

    @Override
    public void initViews() {
        super.initViews();
        // one red-packet panel: the layer's red-packet tap opens it, the more menu's item shows it
        redPacketController = redPacketPanel = new RedPacketPanel(activity, topLayout2);
        if (activityPanel != null) activityPanel.init(anchorInfo, masterId, this);
        shieldScreen = PrefsHelper.getBoolean("shieldScreen", false);
        boolean simpleMode = AppSettings.isSimpleMode();
        bottomViewLayout = (RelativeLayout) rootView.findViewById(R.id.bottomView);
        bottomEditor = bottomViewLayout;
        initRankPanel(simpleMode);
        // In simple mode tipQuizImage stays null. The guess methods return early in simple mode
        // before they touch it.
        if (!simpleMode) {
            tipQuizImage = (ImageView) rootView.findViewById(R.id.tipQuiz);
        }
        danmuView = (DanmuContainerView) rootView.findViewById(R.id.dm_chat);
        initEmojiLockEvents();
        // A tapped shortcut phrase is logged as a stat, checked for login, then sent as normal
        // room chat. The send and the chat task record run on the io scheduler, and the
        // subscription is tied to the fragment's lifecycle.
        chatInputPanel.setShortcutData(new ShortcutListener<String>() {
            @Override
            public void onItemClick(View view, int position, String data) {
                if (data != null) {
                    StatService.onEvent(activity, data, data, 1);
                    if (LoginChecker.needLogin()) {
                        ConfirmDialogs.showLogin(getChildFragmentManager());
                        return;
                    }
                    ((LifecycleObservable) RxObservable.just(Integer.valueOf(1)).subscribeOn(RxSchedulers.io())
                            .compose(LifecycleBinder.bind(BaseViewerFragment.this)))
                            .subscribe(new RxConsumer<Integer>() {
                                @Override
                                public void accept(Integer integer) throws Exception {
                                    chatClient.sendMessage(data, 0, "", "",
                                            colorPanel.getPaintColor());
                                    taskTracker.recordChat(masterId, false);
                                }
                            });
                }
            }
        });
        // Chat task records for office rooms are tied to the office room id.
        if (MainVideoActivity.isOfficeRoom()) {
            taskTracker.setOfficeRoomId(MainVideoActivity.officeRoomId);
        }
        if (chatController != null) chatController.setLive(MainVideoActivity.isOfficeRoom());

        // A subclass may already have set bookImage, and the lookup runs only when it has not.
        if (bookImage == null)
            bookImage = (ImageView) rootView.findViewById(R.id.clickBookIv);
        bookImage.setOnClickListener(this);
        rootView.findViewById(R.id.iv_giftP).setOnClickListener(this);
        rootView.findViewById(R.id.optionMore).setOnClickListener(this);

        bindLayouts();
        ProjectionHelper.addListener(projectionCallback);
    }

    /**
     * Shows the guard-expiring dialog for this anchor. A renewal from it refreshes room info,
     * which also updates chatController.
     */
    public void onGuardExpireDialog() {
        GuardTipsDialog dialog = new GuardTipsDialog(activity, anchorNickName,
                GuardTipsDialog.GuardEnum.Guadr_Soon_Expire, "", "", null);
        dialog.setRenewCallback(new RenewCallback() {
            @Override
            public void onRenew(Object data) {
                refreshRoomInfo();
            }
        });
        dialog.show();
    }

    /**
     * Does nothing in simple mode. The link-mic entry is shown only when the response code is "0",
     * there is an object, mic is not banned (banMic 0) and the white flag is set. Any other result
     * hides both link-mic views and stops the countdown.
     */
    public final void loadLianMaiState() {
        if (isLyMicBlocked()) return;
        ChatConfigApi.queryLyMicState(this, masterId).subscribe(resp -> {
            if (resp != null && "0".equals(resp.getCode()) && resp.getObj() != null &&
                    resp.getObj().getBanMic() == 0 && resp.getObj().isWhiteFlag()) {
                // The ViewStub can be inflated only once. A null linkMicView is the sign that it
                // has not been inflated yet.
                if (linkMicView == null) initLinkMicViews();
                lyMicObj = resp.getObj();
                // After the object is stored, the view is shown, filled from lyMicObj, and the
                // fold countdown starts, in that order.
                if (linkMicView.getVisibility() != View.VISIBLE) linkMicView.setVisibility(View.VISIBLE);
                refreshLianMaiView();
                startLianMaiCountdown();
            } else {
                if (linkMicView != null) linkMicView.setVisibility(View.GONE);
                if (narrowLianMaiIcon != null) narrowLianMaiIcon.setVisibility(View.GONE);
                if (lianMaiTimer != null) lianMaiTimer.cancel();
            }
        });
    }

    /**
     * A window is built only when no window with this tag exists, or when its view exists but is
     * not attached. A tag with no view does nothing. Any exception is printed and no window is
     * shown.
     */
    public final void launchFloatWindow() {
        try {
            if (FloatWindowManager.get(FloatVideoWindowView.TAG) == null
                    || FloatWindowManager.get(FloatVideoWindowView.TAG).getView() != null
                    && !FloatWindowManager.get(FloatVideoWindowView.TAG).getView().isAttachedToWindow()) {
                if (getArguments() == null) {
                    return;
                }
                Serializable serializable = getArguments().getSerializable("enter_room_info");
                if (!(serializable instanceof EnterRoomInfoBean)) {
                    return;
                }
                FloatVideoWindowBean bean = new FloatVideoWindowBean();
                ArrayList<String> pathList = new ArrayList<>(1);
                String originalPath = "";
                int cdnType = -1;
                float videoRatio;
                int flowHeight;
                int flowWidth;
                // Outside MainVideoActivity the path list is empty, the ratio and flow size are 0
                // and cdnType stays -1.
                if (activity instanceof MainVideoActivity) {
                    MainVideoActivity videoActivity = (MainVideoActivity) activity;
                    pathList = videoActivity.getVideoPathList();
                    originalPath = videoActivity.getOriginalVideoPath();
                    videoRatio = videoActivity.getVideoRatio();
                    flowWidth = videoActivity.getFlowWidth();
                    flowHeight = videoActivity.getFlowHeight();
                    cdnType = videoActivity.getCdnType();
                } else {
                    videoRatio = 0.0F;
                    flowWidth = 0;
                    flowHeight = 0;
                }
                // The current stream url goes first in the path list, ahead of the activity's
                // paths.
                pathList.add(0, BaseLiveViewFragment.streamUrl);
                EnterRoomInfoBean roomInfoBean = (EnterRoomInfoBean) serializable;
                roomInfoBean.setToken(token);
                roomInfoBean.setCdnType(cdnType);
                bean.setEnterRoomInfoBean(roomInfoBean);
                bean.setAudioMode(!isVideoMode);
                bean.setBpsListConfig(bpsList);
                bean.setPwd(MainVideoActivity.password);
                bean.setVideoPathList(pathList);
                bean.setOriginalVideoPath(originalPath);
                bean.setOfficeRoomId(MainVideoActivity.officeRoomId);
                bean.setOfficeMasterNo(MainVideoActivity.officeMasterNo);
                bean.setFlowWidth(flowWidth);
                bean.setFlowHeight(flowHeight);
                bean.setLMIng(lymicFlag);
                BaseApplication application = AppContext.getInstance().getApplication();
                FloatVideoWindowView view = new FloatVideoWindowView(application);
                view.applyBean(bean);
                // Height is width × ratio when a ratio is known, truncated to int: width 300 and
                // ratio 0.5625 give 168. Otherwise scaleByMode sizes it for the screen mode and
                // lyMic.
                int width = FloatVideoWindowView.computeBaseWidth(isFullScreen, lymicFlag);
                int height = videoRatio > 0.0F ? (int) (width * videoRatio)
                        : FloatVideoWindowView.scaleByMode(width, isFullScreen, lymicFlag);
                FloatWindowManager.Builder builder = FloatWindowManager.with(application);
                builder.setView(view);
                builder.setWidth(width);
                builder.setHeight(height);
                // The window starts at 0.7 across in full screen without lyMic and 0.5 otherwise,
                // at 0.6 down. The first argument of setX and setY is passed as given.
                builder.setX(0, isFullScreen && !lymicFlag ? 0.7F : 0.5F);
                builder.setY(1, 0.6F);
                builder.setMoveType(1);
                builder.setTag(FloatVideoWindowView.TAG);
                builder.build();
                FloatWindowManager.get(FloatVideoWindowView.TAG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When balance is not known yet, a reload starts in the background and the box opens with the
     * old value. The box opens now if gifts are loaded, or the list is requested otherwise.
     */
    public final void openGiftList() {
        StatService.onEvent(activity, "xiu_giftlist", "礼物列表入口", 1);
        if (balance < 0L) refreshBalance();
        if (giftInfoList != null && giftInfoList.size() > 0) {
            showGiftBox();
        } else {
            requestGiftList(true);
        }
    }

    /**
     * Only updates an existing panel that is in its result state, and quizBean must be non-null
     * then. The option counts come from quizBean.
     */
    public final void refreshGuessOptions() {
        if (AppSettings.isSimpleMode()) return;
        if (quizPanel == null
                || QuizPanel.STATE_RESULT != quizPanel.getState()) return;
        quizPanel.updateOptions(quizBean.states,
                quizBean.selectType, quizBean.getOptions1Count(), quizBean.getOptions2Count());
    }

    /**
     * Called from onDestroy before EventCenter.unregisterAll, so the registered callbacks still
     * receive these values.
     */
    public final void resetEvents() {
        EventCenter.getInstance().post(updateLianMaiAction, 2);
        EventCenter.getInstance().post(towerXyAction, 0);
        EventCenter.getInstance().post(paintballAction, 2);
        EventCenter.getInstance().post(emojiLockAction, 2);
        EventCenter.getInstance().post(emojiSwitchAction, 2);
    }

    /**
     * Only works on a visible link-mic view, and lyMicObj must be set. When the user's own session
     * runs, the user joins the channel (with uid 0 if the user id is not numeric) and the close
     * icon shows. Otherwise the text shows the applicant count: 0 or less gives the default text,
     * 150 gives "99+用户申请" and 7 gives "7用户申请". A known image then switches it to the in-progress
     * text.
     */
    public final void refreshLianMaiView() {
        if (linkMicView == null || linkMicView.getVisibility() != View.VISIBLE) return;
        closeIcon.setVisibility(View.GONE);
        if (lyMicObj.isOwnRunning()) {
            if (StringUtil.isNotEmpty(lyMicObj.getChannelKey())) {
                int optionUid = (StringUtil.isNumeric(currentUserId) ?
                        Integer.parseInt(currentUserId) : 0);
                sendAgoraIntent(lyMicObj.getChannelKey(), "" + masterId, optionUid, true);
            }
            closeIcon.setVisibility(View.VISIBLE);
            linkMicText.setText(R.string.ly_mic_ing);
            lyMicObj.setLyMIcing(true);
            if (lyMicObj.getImgs() != null && lyMicObj.getImgs().length > 0) {
                ImageLoader.loadWithDefault(activity,
                        lyMicObj.getImgs()[0], R.drawable.logo_lianmai, linkMicImage);
            }
            closeIcon.setVisibility(View.VISIBLE);
            closeIcon.setImageResource(R.drawable.img_cxg_close);
        } else {
            int lymicNum = lyMicObj.getApplySize();
            if (lymicNum <= 0) {
                linkMicText.setText(R.string.audio_ly_mic);
            } else if (lymicNum > 99) {
                linkMicText.setText("99+用户申请");
            } else {
                linkMicText.setText(lymicNum + "用户申请");
            }
            linkMicImage.setImageResource(R.drawable.logo_lianmai);
            if (lyMicObj.getImgs() != null && lyMicObj.getImgs().length > 0) {
                lyMicObj.setLyMIcing(true);
                linkMicText.setText(R.string.ly_mic_ing);
                ImageLoader.loadWithDefault(activity,
                        lyMicObj.getImgs()[0], R.drawable.logo_lianmai, linkMicImage);
            }
        }
    }

    /**
     * Needs competition state. It first closes the dialog-style inner browser and the turntable
     * screen if they are on the activity stack. It builds the dialog once, closes other panels,
     * then shows the current state.
     */
    public void showCompetition() {
        if (competition == null) {
            return;
        }
        if (ActivityStack.getInstance().find(CYSecurity_InnerBrowser_DialogStyle.class) != null) {
            ActivityStack.getInstance().find(CYSecurity_InnerBrowser_DialogStyle.class).finish();
        }
        if (ActivityStack.getInstance().find(TurnTableActivity.class) != null) {
            ActivityStack.getInstance().find(TurnTableActivity.class).finish();
        }
        // The dialog keeps the room id, role name and masterId it was built with.
        if (competitionDialog == null) {
            (competitionDialog = new CompetitionDialog(getContext(), this, topLayout2, userRoleName, masterId))
                    .setRoomId(roomId);
        }
        dismissPanels();
        competitionDialog.show(competition);
    }

    /**
     * Does nothing in simple mode or with no quizBean. The panel is built on first use. If it is
     * already showing, it is dismissed and shown again so it draws the current bean. A failed or
     * errored choice resets the choice through showGuessError.
     */
    public final void showGuessPanel() {
        if (AppSettings.isSimpleMode()) return;
        if (quizBean == null) return;
        BasePanel panel = quizPanel;
        if (panel == null) {
            (quizPanel = new QuizPanel(getContext(), topLayout2)).setListener(new QuizPanel.Listener() {
                @Override
                public void onChoose(int option, long quizId) {
                    ChatConfigApi.sendGuessChoice(BaseViewerFragment.this, option, quizId, masterId)
                            .subscribe(bean -> {
                                if (!bean.isSuccess()) {
                                    showGuessError(bean.getMsg());
                                }
                            }, e -> showGuessError(""));
                }
            });
        } else if (panel.isShowing()) {
            quizPanel.dismiss();
        }
        quizPanel.show(quizBean);
        tipQuizImage.setVisibility(View.GONE);
        // Opening the panel hides the tip at once, so the pending 5000 ms hide message is removed.
        messageHandler.removeMessages(18051518);
    }

    /**
     * At most one gift box at a time, and it needs a fragment manager. Activity info is added only
     * for users who are not natural persons.
     */
    public final void showGiftBox() {
        if (giftBoxDialog != null && giftBoxDialog.isVisible()) {
            return;
        }
        if (getFragmentManager() != null) {
            (giftBoxDialog = ConfirmDialogs.showGiftBox(getFragmentManager(),
                    getResources().getConfiguration().orientation, R.id.fl_video_info, giftList, freeGift,
                    roomModular, masterId, giftBoxConfig)).setCallback(giftBoxListener);
            if (freeGift != null) {
                giftBoxDialog.setFreeGift(freeGift);
            }
            if (!isNaturalPerson) {
                if (roomModular != null) {
                    giftBoxDialog.setActivityInfo(roomModular);
                }
            }
            // Orientation 1 is portrait and picks the portrait guide images. Any other value picks
            // the landscape set. The guide is shown every time the box opens.
            int[] guideImages = getResources().getConfiguration().orientation == 1
                    ? new int[]{R.drawable.ic_guide_gift_box1, R.drawable.ic_guide_gift_box2,
                    R.drawable.ic_guide_gift_box3, R.drawable.ic_guide_gift_box4}
                    : new int[]{R.drawable.ic_guide_gift_box_land_1, R.drawable.ic_guide_gift_box_land_2,
                    R.drawable.ic_guide_gift_box_land_3, R.drawable.ic_guide_gift_box_land_4};
            GuideFragment.show(getFragmentManager(), R.id.fl_video_info, 136, guideImages);
        }
    }

    /**
     * A saved quality index replaces bpsIndex unless the lyMic stream is on. The menu is built
     * once, when chatController exists. Modes, listeners and red packets are refreshed on every
     * call, and the last line toggles the menu open or closed.
     */
    public void showOptionMenu() {
        int selectIndex = AppSettings.getBpsIndex();
        if (selectIndex != -1 && !lyMicStream) {
            bpsIndex = selectIndex;
        }
        int selectCdnType = bpsDefaultType == 1 ? cdnTypeDefault : -1;
        if (moreMenuPanel == null && chatController != null) {
            (moreMenuPanel = new MoreMenuPanel(getContext(), this, topLayout2, roomInfo.getRoomId(), masterId, anchorNo,
                    menuConfig, chatController.getMenuData(), selectCdnType, currentBpsName, shieldScreen,
                    anchorNickName, roomInfo, roomExtra)).setOnListener(this);
            moreMenuPanel.setOnRecyclerViewListener(new BaseRecyclerAdapter.OnRecyclerViewListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Any item click reloads the integral info, which updates the menu and the red
                    // dot.
                    loadIntegralInfo();
                }

                @Override
                public boolean onItemLongClick(int position) {
                    return false;
                }
            });
            moreMenuPanel.setBpsData(bpsList, bpsIndex, bpsDisplayConfig);
            moreMenuPanel.setDialogCallback(new ActionDialog.Callback() {
                @Override
                public void onConfirm() {
                    // Confirming the menu's action dialog records a chat task with the flag true.
                    taskTracker.recordChat(masterId, true);
                }

                @Override
                public void onOther() {
                }

                @Override
                public void cancel() {
                }
            });
        }
        moreMenuPanel.setLyMicMode(lyMicStream);
        moreMenuPanel.setLyMicObj(lyMicObj);
        moreMenuPanel.setNaturalPerson(isNaturalPerson);
        moreMenuPanel.setVideoMode(isVideoMode);
        moreMenuPanel.setBpsIndex(bpsIndex);
        moreMenuPanel.setRoomType(6);
        moreMenuPanel.setOnMenuChangeListener(new MoreMenuPanel.OnMenuChangeListener() {
            @Override
            public void onBpsChanged(String bps, boolean changed) {
                if (changed) {
                    currentBpsName = bps;
                    if (chatController != null) chatController.setBps(bps);
                }
            }

            @Override
            public void onShieldChanged(boolean shield) {
                shieldScreen = shield;
                PrefsHelper.putBoolean("shieldScreen", shieldScreen);
                if (curtainPanel != null) curtainPanel.setShieldScreen(shieldScreen);
                if (danmuController != null) danmuController.setShieldScreen(shieldScreen);
            }
        });
        if (redPacketPanel != null) redPacketPanel.attachMenu(moreMenuPanel);
        // the more button opens the menu and closes it again
        if (moreMenuPanel.isShowing()) moreMenuPanel.dismiss(); else moreMenuPanel.show();
    }

    @Override
    public void initLinkMicViews() {
        ViewStub stub = (ViewStub) rootView.findViewById(R.id.stubLianMai);
        narrowLianMaiIcon = (ImageView) rootView.findViewById(R.id.narrow_lianmai_iv);
        (linkMicView = stub.inflate()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLyMicPanel(1, (LymicUserBean) null);
            }
        });
        narrowLianMaiIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linkMicView.setVisibility(View.VISIBLE);
                narrowLianMaiIcon.setVisibility(View.GONE);
                startLianMaiCountdown();
            }
        });
        startLianMaiCountdown();
        super.initLinkMicViews();
    }

    /**
     * The panel is built once on appContext. The selection listener is set again and the panel
     * opens for the current orientation.
     */
    public final void showProjectionPanel() {
        if (projectionPanel == null) {
            projectionPanel = new ProjectionPanel(appContext, topLayout2);
        }
        projectionPanel.setOnSelectProjectionDeviceListener(projectionSelectListener);
        projectionPanel.show(getResources().getConfiguration().orientation);
    }

    /**
     * With pendingRefresh set, the first call only refreshes room info, and only when a guard
     * exists. Later calls open the gift box.
     */
    public void onGiftAvailable() {
        if (pendingRefresh) {
            pendingRefresh = false;
            if (chatController.getGuard() != null) refreshRoomInfo();
        } else {
            showGiftBox();
        }
    }

    /**
     * With float-on-exit on, a ROM that needs a permission tip gets an alert marked
     * "float_window_close", and the method returns without leaving. That alert's cancel button
     * finishes the activity. Otherwise the float window opens before the room is left and the
     * activity is finished.
     */
    public void onExitRequested() {
        if (AppSettings.isFloatOnExit()) {
            if (RomUtil.needFloatPermissionTip(appContext)) {
                dialogAction = "float_window_close";
                showAlert(false, getString(R.string.open_float_video_window),
                        getString(R.string.tip_float_video_window), null, true, false);
                return;
            }
            launchFloatWindow();
        }
        exitRoom();
        activity.finish();
    }

    @Override
    public void bindLayouts() {
        super.bindLayouts();
        if (activityPanel != null) {
            if (activityPanel.isSingleMode()) {
                lyMicStream = false;
                activityPanel.showSingleMode();
                return;
            } else {
                applyDefaultBps();
                activityPanel.showLyMicMode();
            }
        }
    }

    @Override
    public void releaseRoom() {
        super.releaseRoom();
        if (pendingGiftMap != null) {
            pendingGiftMap.clear();
        }
        if (freeGiftTimer != null) {
            freeGiftTimer.cancel();
            freeGiftTimer = null;
        }
    }

    @Override
    public void applyConfiguration() {
        if (bottomLayout != null && bottomLayout.getVisibility() == View.VISIBLE) {
            super.applyConfiguration();
        }
    }

    @Override
    public void dismissPanels() {
        dismissGiftDialogIfShowing();
        super.dismissPanels();
    }

    @Override
    public void closePanels() {
        dismissGiftDialogIfShowing();
        if (competitionDialog != null) competitionDialog.dismiss();
        if (lyMicController != null && lyMicController.isShowing()) lyMicController.dismiss();
        super.closePanels();
    }

    @Override
    public void pauseAnimations() {
        super.pauseAnimations();
        if (chatController != null) chatController.hidePanels();
        if (lyMicController != null && lyMicController.isShowing()) lyMicController.dismiss();
        if (officePanel != null && officePanel.isShowing()) officePanel.dismiss();
    }

    @Override
    public void refreshRoomInfo() {
        super.refreshRoomInfo();
        if (chatController != null)
            chatController.refreshRoomInfo(topLayout2, balance, roomId, selfRoleId);
    }

    /**
     * On success it stores anchorCharisma, whose level is later put on the anchor's chat lines,
     * and shows the charm level in the bottom bar.
     */
    public void loadCharmInfo() {
        ChatConfigApi.queryCharm(this, masterId).subscribe(resp -> {
            if (resp.isSuccess()) {
                AnchorCharismaBeen charisma = anchorCharisma = resp.getObj();
                bottomBarHelper.setCharm(charisma.getMasterId(), anchorCharisma.getCurrentLevel());
            }
        });
    }

    /**
     * On success the free-gift map is rebuilt from the list, keyed by free gift id, with null
     * entries skipped. A null list keeps the old map. The tier and its counters are copied, and an
     * open gift box is updated. The timer restarts only when standard time, residue, company and
     * interval are all above 0. On failure freeGiftCount becomes 0.
     */
    public void loadFreeGifts() {
        ChatConfigApi.queryFreeGifts(this).subscribe(resp -> {
            if (resp.isSuccess()) {
                ArrayList<FreeGiftBeen> list = resp.getObj();
                if (list != null) {
                    int len = list.size();
                    freeGiftMap = new HashMap<>();
                    for (int i = 0; i < len; i++) {
                        FreeGiftBeen bean = list.get(i);
                        if (bean != null) {
                            freeGiftMap.put(bean.getFreeGiftId(), bean);
                        }
                    }
                }
                if (freeGiftMap != null && freeGiftMap.size() > 0) {
                    freeGift = findFreeGift();
                    if (freeGift != null) {
                        freeGiftCount = freeGift.getTotal();
                        freeGiftMaxCount = freeGift.getMaxCount();
                        freeGiftResidue = freeGift.getResidueNumber();
                        freeGiftInterval = freeGift.getTimeInterval();
                        if (giftBoxDialog != null && giftBoxDialog.isVisible()) {
                            giftBoxDialog.setFreeGift(freeGift);
                        }
                        // Any old timer is cancelled first, so there is never more than one timer
                        // after a reload.
                        if (freeGiftTimer != null) {
                            freeGiftTimer.cancel();
                            freeGiftTimer = null;
                        }
                        if (freeGift.getSetStandardTime() > 0 && freeGift.getResidueNumber()
                                > 0 && freeGift.getCompany() > 0 && freeGift.getTimeInterval()
                                > 0) {
                            startFreeGiftTimer();
                        }
                    }
                }
            } else {
                freeGiftCount = 0;
            }
        });
    }

    /**
     * Any post under emojiLockAction shows the wealth-level tip dialog, and the posted value is
     * not read.
     */
    public final void registerEmojiLockEvent() {
        EventCenter.getInstance().register(new EventCallback<Integer>(emojiLockAction) {
            @Override
            public void onEvent(Integer type) {
                ConfirmDialogs.showTipDialog(getFragmentManager(), 5, getString(R.string.tip_emoji_caifu_level));
            }
        });
    }

    /**
     * Stores the week sum on success. Then it posts 20170518 to messageHandler with "succ" when a
     * week sum is held, even an older one, and "error" when none is.
     */
    public void loadWeekSum() {
        ChatConfigApi.queryWeekSum(this, masterId).subscribe(resp -> {
            if (resp.isSuccess()) {
                weekSumObj = resp.getObj();
            }
            if (weekSumObj != null) {
                messageHandler.obtainMessage(20170518, "succ").sendToTarget();
            } else {
                messageHandler.obtainMessage(20170518, "error").sendToTarget();
            }
        });
    }

    /**
     * Registers two callbacks. The first mirrors lyMic updates onto the link-mic entry, and the
     * second re-runs layout on towerXyAction.
     */
    public final void initLianMaiEvents() {
        EventCenter.getInstance().register(new EventCallback<UpdateLymicData>(updateLianMaiAction) {
            @Override
            public void onEvent(UpdateLymicData lymicData) {
                // The update is ignored with no data, no lyMic state, mic banned (banMic 1) or any
                // of the three views missing.
                if (lymicData == null) {
                    return;
                }
                if (lyMicObj == null) return;
                //已关闭连麦
                if (lyMicObj.getBanMic() == 1) return;
                if (linkMicImage == null || linkMicText == null || closeIcon == null)
                    return;
                // The role list is rebuilt only when its size differs from the update's list, then
                // the text is refreshed.
                if (lymicData.lyMicBeans != null) {
                    if (lyMicObj.getLyMicRoleSize() != lymicData.lyMicBeans.size()) {
                        lyMicObj.removeAllLyMic();
                        for (LiesMicBean commonBean : lymicData.lyMicBeans) {
                            lyMicObj.addLyMicRoleId(commonBean.getRoleId());
                        }
                    }
                    linkMicText.setText(getLyMicText());
                }
                // A running session that the update reports as ended goes back to the default
                // image without a close icon, and nothing more is done.
                if (lyMicObj.isLyMIcing()) {
                    if (!lymicData.isLymicIng) {
                        lyMicObj.setLyMIcing(lymicData.isLymicIng);
                        lyMicObj.setLyMIcing(false);
                        linkMicImage.setImageResource(R.drawable.logo_lianmai);
                        closeIcon.setVisibility(View.GONE);
                        return;
                    }
                }
                // A newly reported session stores and shows its picture. The close icon and the
                // in-progress text appear only when the session is the user's own.
                if (lymicData.isLymicIng && !lyMicObj.isLyMIcing()) {
                    lyMicObj.setLyMIcing(lymicData.isLymicIng);
                    lyMicObj.setImgs(new String[]{lymicData.picLymic});
                    ImageLoader.loadWithDefault(activity,
                            lyMicObj.getImgs()[0], R.drawable.logo_lianmai,
                            linkMicImage);
                    closeIcon.setVisibility(View.GONE);
                    if (lymicData.isMyLymic) {
                        lyMicObj.setLyMIcing(lymicData.isMyLymic);
                        closeIcon.setVisibility(View.VISIBLE);
                        closeIcon.setImageResource(R.drawable.img_cxg_close);
                        linkMicText.setText(R.string.ly_mic_ing);
                    }
                }
            }
        });

        EventCenter.getInstance().register(new SimpleEventCallback(towerXyAction) {
            @Override
            public void onEvent() {
                applyConfiguration();
            }
        });
    }

    /**
     * Tells the server the user left this room number. The response is not used.
     */
    public final void exitRoom() {
        ChatConfigApi.exitRoom(anchorNo).subscribe(bean -> {
        });
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.bt_Ok:
                // A followed anchor opens the true-love list. Otherwise a stat is logged and chat
                // tab 2 is attached for masterId with the office panel.
                if (followResp != null && followResp.isFollow()) {
                    showTrueLove();
                } else {
                    StatService.onEvent(activity, "xiu_roomfllow", "直播间关注", 1);
                    if (chatController != null)
                        chatController.attachTab(2, "" + masterId, officePanel);
                }
                break;
            case R.id.clickBookIv:
                taskTracker.showBook(anchorName, roomId, "0", bookImage);
                break;
            // Uses the same saved-index and CDN rules as showOptionMenu. The panel is built once
            // with the list at that time, and later clicks update its selection and modes.
            case R.id.definition_tv: {
                int selectIndex = AppSettings.getBpsIndex();
                int selectCdnType = -1;
                if (selectIndex != -1 && !lyMicStream) {
                    bpsIndex = selectIndex;
                }
                if (bpsDefaultType == 1) {
                    selectCdnType = cdnTypeDefault;
                }
                if (definitionPanel == null) {
                    (definitionPanel = new DefinitionPanel(activity, topLayout2)).setData(bpsList, bpsIndex, selectCdnType);
                }
                definitionPanel.setOnListener(this);
                definitionPanel.setSelected(isVideoMode ? bpsIndex : -2);
                definitionPanel.setVideoMode(isVideoMode);
                definitionPanel.setOnBpsSelectListener(new DefinitionPanel.OnBpsSelectListener() {
                    @Override
                    public void onSelect(String bps) {
                        currentBpsName = bps;
                        if (chatController != null) chatController.setBps(bps);
                    }
                });
                definitionPanel.setLyMicMode(lyMicStream);
                definitionPanel.show();
                break;
            }
            case R.id.imgSevenDay:
                IntentNavigator.openSevenDay(activity, roomId, masterId, 0);
                break;
            // With no lyMic state the click is ignored. Otherwise the close-lyMic alert opens, and
            // onPopupClick closes the session on confirm.
            case R.id.img_explain:
                if (lyMicObj == null) return;
                dialogAction = "closeLyMIc";
                showAlert(false, "关闭连麦", "您是否确定要关闭连麦？", null, true);
                break;
            // Same steps as openGiftList, and the new-gift tip is hidden as well.
            case R.id.iv_giftP:
                StatService.onEvent(activity, "xiu_giftlist", "礼物列表入口", 1);
                if (balance < 0L) refreshBalance();
                if (giftInfoList != null && giftInfoList.size() > 0) {
                    showGiftBox();
                } else {
                    requestGiftList(true);
                }
                giftTip.setVisibility(View.GONE);
                break;
            case R.id.optionMore:
                showOptionMenu();
                break;
            // The presenter is released before the exit path runs.
            case R.id.iv_cxgclose:
                // 关闭界面: the viewer leaves the room
                releasePresenter();
                onExitRequested();
                break;
            case R.id.rlAnchorL:
            case R.id.rlAnchorR:
                showAnchorCard(anchorTargetId);
                break;
            case R.id.tv_chestTime:
                StatService.onEvent(activity, "xiu_box", "宝箱", 1);
                if (rankPanelHelper != null) {
                    // The chest is opened with the current alert action and the play-refused flag.
                    rankPanelHelper.openChest(dialogAction, isPlayRefused);
                }
                break;
            case R.id.vieToAnswer:
                StatService.onEvent(getContext(), "xiu_zbjjc", "直播间竞猜入口", 1);
                showGuessPanel();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    //close
    @Override
    public void onDestroy() {
        super.onDestroy();
        messageHandler.removeMessages(18051518);
        resetEvents();
        if (rankPanelHelper != null) {
            rankPanelHelper.refresh(true, isPlayRefused);
            rankPanelHelper.release();
        }
        if (chatController != null) chatController.release();
        if (officePanel != null) {
            if (officePanel.isShowing()) officePanel.dismiss();
            officePanel.release();
        }
        if (officeAnim != null && officeAnim.isRunning()) {
            officeAnim.stop();
        }
        // The controller is closed only when this user's own lyMic session is running and a
        // controller exists.
        if (lyMicObj != null && lyMicObj.isOwnRunning() && lyMicController != null) {
            lyMicController.close(true);
        }
        if (lianMaiTimer != null) {
            lianMaiTimer.cancel();
        }
        EventCenter.getInstance().unregisterAll();

        //镜像停止
        ProjectionHelper.removeListener(projectionCallback);
        ProjectionHelper.release();
    }

    /**
     * Called through EventBus on the main thread. It opens the gift list the same way as the gift
     * button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenGift(OpenGiftEvent event) {
        openGiftList();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (rankPanelHelper != null) {
            rankPanelHelper.pause();
        }
    }

    /**
     * Helpers resume first. If a ROM permission screen was opened, one check runs for MIUI,
     * Huawei, Meizu and 360 ROMs, and a failure shows a toast. Other ROMs get no check.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (rankPanelHelper != null)
            rankPanelHelper.resume();

        if (resumeFloatCheck) {
            resumeFloatCheck = false;
            boolean needRequest = (RomUtil.isMiui() && !FloatPermissionUtil.checkMiui(appContext)) ||
                    (RomUtil.isHuawei() && !FloatPermissionUtil.checkHuawei(appContext))
                    || (RomUtil.isMeizu() && !FloatPermissionUtil.checkMeizu(appContext)) ||
                    (RomUtil.is360() && !FloatPermissionUtil.check360(appContext));
            if (needRequest) {
                ToastUtil.showRes(R.string.get_float_window_permission_fail);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each onStart registers the home-key receiver once and onStop unregisters it. The two
        // must stay paired, because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        appContext.registerReceiver(homeKeyReceiver, homeFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        appContext.unregisterReceiver(homeKeyReceiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPathChanged(VideoPathChangedEvent event) {
        if (!isVideoMode) return;
        String url = event.getVideoPath().trim().replace(" ", "");
        if (TextUtils.equals(lastVideoPath, url)) {
            return;
        }
        lastVideoPath = url;
        if (ProjectionHelper.isConnected()) {
            final List<LelinkServiceInfo> list = ProjectionHelper.getConnectedDevices();
            LogUtil.d("lebo", "connect = " + (list.isEmpty() ? "null" : list.get(0).getName()));
            if (!list.isEmpty()) {
                ProjectionHelper.stop();
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LelinkServiceInfo info = list.get(0);
                        LelinkPlayerInfo playerInfo = new LelinkPlayerInfo();
                        playerInfo.setType(isVideoMode ? 102 : 101);
                        playerInfo.setUrl(lastVideoPath);
                        playerInfo.setLelinkServiceInfo(info);
                        ProjectionHelper.play(playerInfo);
                    }
                }, 2000);
            }
        }
    }

    //start
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initRoomViews runs right after the layer's setup. pendingGiftMap exists from here on,
        // before any gift request can answer.
        super.onViewCreated(view, savedInstanceState);
        initRoomViews();
        pendingGiftMap = new HashMap<>();
        if (rankPanelHelper != null) rankPanelHelper.refresh(false, isPlayRefused);
        loadIntegralInfo();
        initLianMaiEvents();
        loadDisplayInfo();
    }

    /**
     * Only showGiftView is handled here. It does nothing while liveMode is 1. Otherwise it opens
     * the gift list like the gift button and closes the inner browser.
     */
    @Override
    public void onPanelAction(String action) {
        super.onPanelAction(action);
        switch (action) {
            case "showGiftView":
                if (1 == BaseLayerNewFragment.liveMode) return;
                if (balance < 0L) {
                    refreshBalance();
                }
                if (giftInfoList != null && giftInfoList.size() > 0) {
                    showGiftBox();
                } else {
                    requestGiftList(true);
                }
                closeInnerBrowser();
                break;
        }
    }

    /**
     * Merges the server's right-answer count into the current competition. When the competition is
     * in its "operate" phase with the same answer id, it also takes the server's choice and shows
     * the dialog again.
     */
    public final void loadCompetition() {
        ChatConfigApi.queryCompetition(this, masterId).subscribe(resp -> {
            CompetitionBeen competitionBeen = resp.getObj();
            if (resp.isSuccess() && competition != null && competitionBeen != null) {
                competition.rightAmount = competitionBeen.rightAmount;
                if ("operate".equals(competition.beenType)) {
                    if (StringUtil.isNotEmpty(competition.answerId) && competition.answerId.equals(competitionBeen.answerId)) {
                        competition.choice = competitionBeen.choice;
                        showCompetition();
                    }
                }
            }
        });
    }

    /**
     * Returns true when it closed a visible gift box, which lets onKeyBack use up the back press.
     */
    public boolean dismissGiftDialogIfShowing() {
        if (giftBoxDialog != null && giftBoxDialog.isVisible()) {
            ConfirmDialogs.dismissGiftBox(getFragmentManager(),
                    getResources().getConfiguration().orientation);
            return true;
        }
        return false;
    }

    /**
     * The helper is built once, with rankContainer, roomId and messageHandler. Later calls only
     * change simple mode and fetch its views again.
     */
    public final void initRankPanel(boolean simpleMode) {
        if (rankPanelHelper == null) {
            rankPanelHelper = new RankPanelHelper(activity, this, rankContainer, roomId, messageHandler);
        }
        rankPanelHelper.setSimpleMode(simpleMode);
        integralTip = rankPanelHelper.getIntegralTip();
        quizIcon = rankPanelHelper.getQuizIcon();
        guessIcon = rankPanelHelper.getGuessIcon();
        giftTip = rankPanelHelper.getGiftTip();
    }

    public final void initEmojiLockEvents() {
        registerEmojiLockEvent();
    }

    /**
     * Posts the result on messageHandler under the web page's one-key-send callback key. Any
     * exception from posting is swallowed.
     */
    public final void notifyOneKeySend(final boolean succ) {
        try {
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    EventCenter.getInstance().post("com.ixraro" +
                            ".zzb.wxapi.CyjWebActivity.oneKeySendGiftCallBack", Boolean.valueOf(succ));
                }
            });
        } catch (Exception e) {

        }
    }

    // maps the user's VIP level to the free gift tier
    public final FreeGiftBeen findFreeGift() {
        int type = 0;
        if (userLevel >= 0 && userLevel <= 4) {
            type = 0;
        } else if (userLevel == 5 || userLevel == 6) {
            type = 1;
        } else if (userLevel == 7 || userLevel == 8) {
            type = 2;
        } else if (userLevel >= 9) {
            type = 3;
        }
        Set<Long> set = freeGiftMap.keySet();
        Iterator<Long> iterator_key = set.iterator();
        while (iterator_key.hasNext()) {
            Long giftId = iterator_key.next();
            FreeGiftBeen bean = freeGiftMap.get(giftId);
            if (bean != null && bean.getGiftType() == type) {
                return bean;
            }
        }
        return null;
    }

    /**
     * On success it gives the data to an existing menu and shows the red dot only while a task is
     * unfinished.
     */
    public void loadIntegralInfo() {
        ChatConfigApi.queryModular(this).subscribe(bean -> {
            if (bean.isSuccess() && bean.getObj() != null) {
                if (moreMenuPanel != null) {
                    moreMenuPanel.setIntegral(bean.getObj());
                }
                if (MoreMenuPanel.hasUnfinishedTask(bean.getObj())) {
                    integralTip.setVisibility(View.VISIBLE);
                } else {
                    integralTip.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Does nothing in simple mode. An answered guess gets its choice back as selectType. A visible
     * panel is redrawn when the guess is open (state 0) or its results are published.
     */
    public final void loadGuessStatus() {
        if (AppSettings.isSimpleMode()) return;
        ChatConfigApi.queryGuessState(this, masterId).subscribe(resp -> {
            if (resp.isSuccess()) {
                quizBean = resp.getObj();
                if (quizBean != null && quizBean.isHasAnswered()) {
                    quizBean.setSelectType(quizBean.getChoice());
                }
                if (quizPanel != null && quizPanel.isShowing()) {
                    if (quizBean != null && (quizBean.states == 0 || quizBean.publishedResults)) {
                        showGuessPanel();
                    }
                }
            }
        });
    }

    /**
     * Type "1" or a blank token fetches a new room token. Any other type with a token reuses it as
     * a ready response. Any error sets chatClient to null and gives a failed response, so no
     * connect happens. On success a returned token replaces the old one before connectRoom.
     */
    public void refreshTokenAndConnect(final String type) {
        ((LifecycleObservable) RxObservable.just(type).subscribeOn(RxSchedulers.io()).flatMap(value -> {
            if (!"1".equals(value) && !StringUtil.isBlank(token)) {
                return RxObservable.just(new RoomTokenResp(true));
            }
            return ChatConfigApi.queryRoomToken(roomId);
        }).onErrorReturn(e -> {
            chatClient = null;
            return new RoomTokenResp(false);
        }).compose(LifecycleBinder.bind(this))).subscribe(new RxConsumer<RoomTokenResp>() {
            @Override
            public void accept(RoomTokenResp resp) throws Exception {
                if (resp.isSuccess()) {
                    if (resp.getObj() != null) token = resp.getObj().getToken();
                    connectRoom(type);
                }
            }
        });
    }

    /**
     * When display is on, the quiz icon shows, a lottery banner item of type 4 is added and the
     * activity entrance shows. Each successful call with display on adds another item.
     */
    public final void loadDisplayInfo() {
        ChatConfigApi.queryDisplay(this).subscribe(resp -> {
            if (resp.isSuccess()) {
                DisplayBean.ObjBean obj = resp.getObj();
                boolean open = obj.isDisplay();
                lotteryFlag = obj.isLotteryflag();
                if (open) {
                    if (quizIcon != null) {
                        quizIcon.setVisibility(View.VISIBLE);
                    }
                    if (bannerItems == null) {
                        bannerItems = new ArrayList<>();
                    }
                    bannerItems.add(new CxgDrawBean(4, lotteryFlag));
                    showActivityEntrance(lotteryFlag, false);
                }
            }
        });
    }

    /**
     * An open gift box takes the back press. Otherwise the layer handles it.
     */
    @Override
    public void onKeyBack(int type) {
        if (dismissGiftDialogIfShowing()) return;
        super.onKeyBack(type);
    }

    /**
     * The four subscribe handlers are next, error, complete and subscribe. A result without data
     * opens nothing. The list opens at page 1 for masterId.
     */
    public final void showTrueLove() {
        ChatConfigApi.queryTrueLove(this, String.valueOf(masterId), 1).subscribe((TrueLoveDetailResp resp) -> {
            if (resp.isSuccess()) {
                TrueLoveDetailBean mData = resp.getObj();
                if (mData != null) {
                    mData.setPage(1);
                    IntentNavigator.openTrueLove(getContext(), mData, String.valueOf(masterId), false);
                }
            }
        }, e -> {
            dismissDialog();
            ToastUtil.show("加载失败");
        }, this::dismissDialog, disposable -> {
            // Portrait is forced and loading shown when the request is subscribed. Loading is
            // hidden on completion and on error.
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            showLoadingDialog();
        });
    }

    /**
     * curtainPanel must exist. The jump target is its room id, and the alert's confirm opens that
     * room.
     */
    public final void showRoomJumpTip() {
        dialogAction = "toRoom";
        targetRoomId = curtainPanel.getRoomId();
        showAlert(false, "跳转提示",
                "即将跳转到 " + StringUtil.addPrefix("@", curtainPanel.getRoomName()) + " " +
                        "的直播间", null, true);
    }

    /**
     * Does nothing in simple mode. The JSON fills quizBean, with states defaulting to -1 and the
     * other numbers to 0. View work runs on messageHandler. A parse error is printed and nothing
     * changes in the view.
     */
    public void onGuessStart(String result) {
        if (AppSettings.isSimpleMode()) {
            return;
        }
        try {
            if (quizBean == null) quizBean = new VieToAnswerBeen();
            JSONObject object = new JSONObject(result);
            quizBean.states = object.optInt("states", -1);
            quizBean.permission = object.optInt("permission", 0);
            quizBean.flag = object.optInt("flag", 0);
            quizBean.rightCode = object.optInt("rightCode", 0);
            quizBean.errorCode = object.optInt("errorCode", 0);
            quizBean.maxCode = object.optInt("maxCode", 0);
            quizBean.ownCode = object.optInt("ownCode", 0);
            quizBean.inTime = object.optString("nowTime", "");
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Flag 1 shows the guess icon. When there is permission and the guess is open,
                    // the tip shows for 5000 ms. A logged-in user with a known state gets
                    // loadGuessStatus. Any other flag hides the icon.
                    if (quizBean.flag == 1) {
                        guessIcon.setVisibility(View.VISIBLE);
                        if (quizBean.permission > 0 && quizBean.states == 0) {
                            tipQuizImage.setVisibility(View.VISIBLE);
                            messageHandler.sendEmptyMessageDelayed(18051518, 5000);
                        }
                        if (hasLoggedIn && quizBean.states >= 0) {
                            loadGuessStatus();
                        }
                    } else {
                        guessIcon.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both the delay and the period are freeGiftInterval minutes in milliseconds: 10 gives 600000
     * ms. Timer.schedule throws for a period of 0 or less, so the interval must be positive, as
     * loadFreeGifts checks.
     */
    public final void startFreeGiftTimer() {
        freeGiftTimer = new Timer();
        freeGiftTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's own thread. The fields change in a runnable posted to
                // the handler, and all view work is left to message 201705172. Each tick moves
                // freeGiftMaxCount from the remaining pool into the usable count. For example,
                // residue 4 and max 2 go 4→2→0. The handler then cancels the timer once residue
                // is ≤ 0.
                messageHandler.post(() -> {
                    if (freeGiftResidue > 0) {
                        freeGiftCount = freeGiftCount + freeGiftMaxCount;
                        freeGiftResidue = freeGiftResidue - freeGiftMaxCount;
                    }
                    messageHandler.obtainMessage(201705172).sendToTarget();
                });
            }
        }, freeGiftInterval * 60 * 1000, freeGiftInterval * 60 * 1000);
    }

    /**
     * Leaves the lyMic quality when the display config is "1". It goes back to the saved index, or
     * keeps the current one, and refreshes the panel and chatController. bpsList must be non-null.
     */
    public final void applyBpsConfig() {
        if (!TextUtils.isEmpty(bpsDisplayConfig) && bpsDisplayConfig.equals("1")) {
            lyMicStream = false;
            int selectIndex = AppSettings.getBpsIndex();
            if (selectIndex != -1) {
                bpsIndex = selectIndex;
            }
            currentBpsName = bpsList.get(bpsIndex).getBpsName();

            if (definitionPanel != null) {
                definitionPanel.setLyMicMode(lyMicStream);
                definitionPanel.setSelected(isVideoMode ? bpsIndex : -2);
                definitionPanel.refresh();
            }
            if (chatController != null && isVideoMode) chatController.setBps(currentBpsName);
        }
    }

    /**
     * Item type "0" (paid) goes to message 20170516 and any other type to 201705171. An empty
     * message is replaced by a default failure text.
     */
    public final void handleSendGiftResult(String itemType, String msg) {
        if (TextUtils.equals("0", itemType)) {
            messageHandler.obtainMessage(20170516, TextUtils.isEmpty(msg) ? "送礼失败" : msg).sendToTarget();
        } else {
            messageHandler.obtainMessage(201705171, TextUtils.isEmpty(msg) ? "送礼失败" : msg).sendToTarget();
        }
    }

    /**
     * Returns true and shows a toast when the target is this room. Otherwise it stores the target
     * for a later jump and returns false.
     */
    public boolean checkSwitchRoom(long targetId) {
        if (targetId == anchorNo) {
            ToastUtil.show("您已在当前直播间，无需切换");
            return true;
        }
        targetRoomId = targetId;
        return false;
    }

    /**
     * The card gets role "3" for this room's anchor and "3333" for any other anchor. The name is
     * the anchor name, "@" and the server name, and the id is cast to int. Nothing shows without a
     * userCardPanel.
     */
    public void showAnchorCard(long targetId) {
        ChatConfigApi.queryAnchorInfo(this, targetId).subscribe(resp -> {
            if (resp.isSuccess()) {
                AnchorInfoBean obj = resp.getObj();
                ChatUserBean bean = new ChatUserBean();
                if (obj.getMasterId() == masterId) {
                    bean.setRoomRoles("3");
                } else {
                    bean.setRoomRoles("3333");
                }
                bean.setUserId((int) obj.getMasterId());
                bean.setUserName(obj.getName() + "@" + obj.getServerName());
                bean.setMasterLevel(obj.getMasterLevel());
                bean.setIcon(obj.getIcon());
                bean.setCharmLevel(obj.getCharmLevel());
                if (userCardPanel != null) {
                    userCardPanel.show(bean, obj.getAddress(), obj.getStartTime(), obj.getSubStatus(),
                            obj.getMasterFanNum(), obj.getMasterNo(), obj.getMasterAccount(), colorNickname);
                }
            }
        });
    }

    /**
     * An open input panel is closed first, and if it was a gift-count input (mode 2 or 3) the gift
     * box reopens. Otherwise input is hidden, and exit leaves the room.
     */
    public void handleBack(boolean exit) {
        if (bottomPanel.getVisibility() == View.VISIBLE) {
            bottomPanel.setVisibility(View.GONE);
            chatAdapter.hideInput();
            if (chatInputPanel.getCurrentInputMode() == 2
                    || chatInputPanel.getCurrentInputMode() == 3) {
                showGiftBox();
            }
            return;
        }
        setInputPanelVisible(false);
        if (exit) {
            onExitRequested();
        }
    }

    /**
     * Only type 196609 (PacketGiftMsg) is handled here, and every other type goes to the layer.
     * Message 14 is posted for the packet even when handling threw.
     */
    @Override
    public void dispatchPacket2(PacketBase base) {
        if (base.getType() != 196609) {
            super.dispatchPacket2(base);
            return;
        }
        try {
            PacketGiftMsg msg = (PacketGiftMsg) base;
            GiftBean giftBean = msg.getGiftBean();
            // The gift icon is taken from the local gift list when the id is known there. It is
            // preloaded before any effect plays.
            CxgGiftInfo info = (CxgGiftInfo) giftList.getGiftInfoMap().get(giftBean.getGiftId());
            if (info != null) {
                giftBean.setGiftIcon(info.getSmallPic());
            }
            WealthBadgeRenderer.preload(appContext, giftBean.getGiftIcon(), false);
            boolean isRandomGift = msg.getIsRandomGift();
            // For the user's own gifts only random gifts play an effect here, because message
            // 20170516 plays the user's other gifts. A uid found in pendingGiftMap takes its cost
            // off balance once and is then removed.
            if (currentUserId.equals(String.valueOf(msg.getUserBean().getUserId()))) {
                if (isRandomGift) {
                    showGiftEffect(Long.valueOf(giftBean.getGiftId()), msg.getUserBean().getUserName(),
                            giftBean.getVersion(), giftBean.getGiftCount(), giftBean.getComboGroupNum(), 1,
                            giftBean.getSecretKey(), isRandomGift, msg.getAppGiftAnim(), false, "",
                            msg.getCurtainGiftAppIcon(), msg.getCurtainGiftTime());
                }
                String giftUid = giftBean.getGiftUid();
                if (pendingGiftMap != null && pendingGiftMap.containsKey(giftUid)) {
                    long amount = pendingGiftMap.get(giftUid).longValue();
                    balance -= amount;
                    pendingGiftMap.remove(giftUid);
                }
            } else {
                showGiftEffect(Long.valueOf(giftBean.getGiftId()), msg.getUserBean().getUserName(),
                        giftBean.getVersion(), giftBean.getGiftCount(), giftBean.getComboGroupNum(), 0,
                        giftBean.getSecretKey(), isRandomGift, msg.getAppGiftAnim(), msg.isCustomDrawGift(),
                        msg.getFhg(), msg.getCurtainGiftAppIcon(), msg.getCurtainGiftTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        messageHandler.obtainMessage(14, new AtomMsgIDBean(base)).sendToTarget();
    }

    /**
     * quizPanel must exist. An empty message is replaced by a default failure text.
     */
    public final void showGuessError(String msg) {
        quizPanel.resetChoice();
        ToastUtil.show(TextUtils.isEmpty(msg) ? "竞猜操作失败" : msg);
    }

    /**
     * The height is fixed when the panel is created. With the week-star panel visible it is
     * videoHeight − 38 dp + the curtain height, otherwise videoHeight − 40 dp.
     */
    public void showCurtain(CurtainMessage message) {
        if (isReleased) {
            return;
        }
        if (curtainPanel == null) {
            int curtainHeight = DimenUtil.getDimen(R.dimen.fragment_base_layer_curtain_height);
            int height = weekStarPanel != null && weekStarPanel.getView().getVisibility() != View.GONE
                    ? videoHeight - DimenUtil.dp(38.0F) + curtainHeight
                    : videoHeight - DimenUtil.dp(40.0F);
            (curtainPanel = new CurtainPanel(activity, height, panelClickListener, topLayout2)).setShieldScreen(shieldScreen);
        }
        curtainPanel.show(message);
    }

    /**
     * Handles the three alert controls: the checkbox only logs a stat, cancel undoes the pending
     * action, and confirm runs the action named by dialogAction.
     */
    @Override
    public void onPopupClick(int id) {
        if (id != R.id.bt_Ok) {
            if (id != R.id.bt_cancel) {
                if (id == R.id.cb_check) {
                    StatService.onEvent(activity, "xiu_nowarning", "不再提醒勾选", 1);
                }
            } else {
                // Cancelling the network alert sets play as refused. Cancelling a float alert
                // turns off both float settings, and for the exit alert it also finishes the
                // activity.
                if (isNonWifiTip) {
                    isPlayRefused = true;
                }
                dismissAlert();
                consumeAmount = 0L;
                if (TextUtils.equals("float_window_close", dialogAction)
                        || TextUtils.equals("float_window_background", dialogAction)) {
                    AppSettings.setFloatOnExit(false);
                    AppSettings.setFloatOnHome(false);
                    if (TextUtils.equals("float_window_close", dialogAction)) {
                        activity.finish();
                    }
                }
                dialogAction = "no";
            }
        } else {
            // Confirming the network alert restarts the stream and marks the first visit as done,
            // without looking at dialogAction.
            if (isNonWifiTip) {
                sendLiveUrl("", -1);
                dismissAlert();
                PrefsHelper.putBoolean("firstInLiveRoom", false);
                return;
            }
            dismissAlert();
            // After play was refused, a confirm only closes the alert.
            if (isPlayRefused) {
                return;
            }
            if ("isBalance".equals(dialogAction)) {
                consumeAmount = 0L;
            } else if ("toRoom".equals(dialogAction)) {
                IntentNavigator.openRoom(activity, targetRoomId, true, false);
            } else if ("warTeamBaby".equals(dialogAction)) {
                IntentNavigator.openWebAction(activity, "appGoGameBabyList.action");
            } else if ("closeLyMIc".equals(dialogAction)) {
                // Closing lyMic works only on the user's own running session. The controller is
                // built first if the panel was never opened.
                if (lyMicObj.isOwnRunning()) {
                    if (lyMicController == null) {
                        lyMicController = new LianMaiController(appContext, this, topLayout2, selfRoleId, masterId,
                                lyMicObj, linkMicText);
                    }
                    lyMicController.close(false);
                }
            } else if (TextUtils.equals("float_window_close", dialogAction)
                    || TextUtils.equals("float_window_background", dialogAction)) {
                // Meizu opens its permission screen and checks again on resume. API 23 and up uses
                // FloatActivity, whose callback reports the result, so no resume check is needed.
                // MIUI, Huawei and 360 open their own screens with a resume check, and any other
                // ROM does nothing.
                resumeFloatCheck = true;
                if (RomUtil.isMeizu()) {
                    FloatPermissionUtil.applyMeizu(appContext);
                } else if (Build.VERSION.SDK_INT >= 23) {
                    resumeFloatCheck = false;
                    FloatActivity.start(appContext, new PermissionCallback() {
                        @Override
                        public void onDenied() {
                            ToastUtil.showRes(R.string.get_float_window_permission_fail);
                        }

                        @Override
                        public void onGranted() {
                        }
                    });
                } else if (RomUtil.isMiui()) {
                    FloatPermissionUtil.applyMiui(appContext);
                } else if (RomUtil.isHuawei()) {
                    FloatPermissionUtil.applyHuawei(appContext);
                } else if (RomUtil.is360()) {
                    FloatPermissionUtil.apply360(appContext);
                } else {
                    resumeFloatCheck = false;
                }
            }
            dialogAction = "no";
        }
    }

    /**
     * The panel is built on first use, then filled and given the rank state and weekStarFlag.
     */
    @Override
    public void onWeekStarUpdate(boolean showRank, boolean isCurrentWeek, List<WeekStarBean> list, List<WeekStarBean> lastList) {
        initWeekStarPanel();
        if (weekStarPanel != null) {
            weekStarPanel.setData(isCurrentWeek, list, lastList);
            weekStarPanel.updateState(showRank, isCurrentWeek, weekStarFlag);
        }
    }

    /**
     * masterId and selfRoleId are added as longs before the text is joined: 100 and 5 give
     * "105aleadyShow".
     */
    public String getPopupKey() {
        return masterId + selfRoleId + "aleadyShow";
    }

    /**
     * Handles the numbered messages posted to messageHandler in this class. Unknown numbers go to
     * the layer.
     */
    @Override
    public void handleAtomMessage(AtomMsgIDBean bean, int what) {
        switch (what) {
            case 26:
                // The gift list has arrived: giftInfoList is taken from giftList when one is
                // there, then the gift box opens.
                if (giftInfoList == null) {
                    giftInfoList = new ArrayList<>();
                }
                if (giftList != null && giftList.getGiftInfoList() != null) {
                    giftInfoList = giftList.getGiftInfoList();
                }
                showGiftBox();
                break;
            case 1053518:
                if (chatController != null)
                    chatController.handleRankAnim(bean, officeFellowIcon);
                break;
            case 18032366:
                if (activityPanel != null) {
                    activityPanel.updateValue((long) StringUtil.parseIntOrZero(bean.getMsg()), 0L);
                }
                break;
            case 18051518:
                tipQuizImage.setVisibility(View.GONE);
                break;
            // A success carries SendGiftInfo with "SendGiftSucc". Blind-box gifts play no effect
            // here. A combo row shows when combo is on or the count is 11 or more. Any other
            // result shows its message in an alert.
            case 20170516: {
                SendGiftInfo info = (SendGiftInfo) bean.getStrewObj();
                if (info != null && "SendGiftSucc".equals(info.getRetMsg())) {
                    CxgGiftInfo giftInfo = info.getCxgGiftInfo();
                    if (giftInfo != null) {
                        if (!giftInfo.isBlindBox())
                            showGiftEffect(Long.valueOf(giftInfo.getGiftId()), userRoleName, 0, info.getSendCount(),
                                    1, 1, null, false, "",
                                    info.getGiftSpecificType() == 4,
                                    info.getCustomDrawData(), giftInfo.getCurtainGiftAppIcon(),
                                    giftInfo.getCurtainGiftTime()
                            );
                        if (info.comboEnable() || info.getSendCount() >= 11) {
                            ArrayList<ComboGiftItem> giftAniList = new ArrayList<>();
                            // Coins are price × count × total groups, and 4 times that for
                            // star-diamond gifts. Price 10, count 11 and 2 groups give 220, or
                            // 880.
                            int coins = giftInfo.getPrice() * info.getSendCount() *
                                    info.getSendTotalGroup();
                            int totalCoins = info.isXinzuan == 1 ? coins * 4 : coins;
                            boolean g = FragmentCxgHome.isCurrentRole(selfRoleId);
                            giftAniList.add(new ComboGiftItem(userRoleName, giftInfo.getSmallPic(),
                                    info.getSendTotalGroup(), "送出" + giftInfo.getGiftName(),
                                    giftInfo.getExperience(), totalCoins,
                                    info.getUuid(), 1, info.getSendCount(),
                                    info.getUserHeadPortrait(), g, info.isGuard(),
                                    info.isHeartGift()));
                            ComboGiftManager.getInstance().show(activity, giftAniList);
                        }
                    }
                    consumeAmount = 0L;
                    break;
                }
                if (StringUtil.isNotEmpty(bean.getMsg())) {
                    dialogAction = "no";
                    showAlert(false, "提示", bean.getMsg(), null, false);
                }
                break;
            }
            case 20171017: {
                // The new balance arrives as a Long and is also passed to chatController.
                long money = balance = (Long) bean.getStrewObj();
                if (chatController != null) {
                    chatController.onBalance(money);
                }
                break;
            }
            // A free send that succeeded lowers the count, never below 0, and the tier's total. A
            // failure shows its text and reloads the free gifts so the counts match the server
            // again.
            case 201705171:
                if ("SendGiftSucc".equals(bean.getMsg())) {
                    freeGiftCount--;
                    if (freeGiftCount < 0) freeGiftCount = 0;
                    if (freeGift != null) {
                        freeGift.setTotal(freeGift.getTotal() - 1);
                        if (giftBoxDialog != null && giftBoxDialog.isVisible()) {
                            giftBoxDialog.setFreeGift(freeGift);
                        }
                    }
                    break;
                }
                ToastUtil.show(bean.getMsg());
                loadFreeGifts();
                break;
            // View side of a timer tick: the timer stops once residue is at or below 0. The gift
            // tip shows and the tier total is set to freeGiftCount.
            case 201705172:
                if (freeGiftResidue <= 0) {
                    if (freeGiftTimer != null) {
                        freeGiftTimer.cancel();
                        freeGiftTimer = null;
                    }
                }
                giftTip.setVisibility(View.VISIBLE);
                if (freeGift != null) {
                    freeGift.setTotal(freeGiftCount);
                    if (giftBoxDialog != null) giftBoxDialog.setFreeGift(freeGift);
                }
                break;
            default:
                super.handleAtomMessage(bean, what);
                break;
        }
    }

    //更新个人信息
    @Override
    public void onUserLogin(ChatUserSimpleBean bean) {
        super.onUserLogin(bean);
        if (quizBean != null && quizBean.states >= 0) {
            loadGuessStatus();
        }
        selfRoleId = bean.getRoleId();
        isNaturalPerson = "1".equals(bean.getIsNaturalPerson());
        bean.getFensiLevel();
        String roomRole = bean.getRoomRoles();
        if (StringUtil.isNotEmpty(roomRole)) {
            // Wrapping the roles in commas matches whole entries only: "12,4" becomes ",12,4,",
            // which holds ",4," but not ",2,", so roomRoleType becomes 4.
            roomRole = "," + roomRole + ",";
            if (roomRole.contains(",2,") && roomRole.contains(",4,")) {
                roomRoleType = 20;
            } else if (roomRole.contains(",2,")) {
                roomRoleType = 2;
            } else if (roomRole.contains(",4,")) {
                roomRoleType = 4;
            }
        }
        loadLianMaiState();
        final int level = bean.getCaifuLevel();
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                expressionPanel.applyUserLevel(level);
                colorPanel.setLevel(level);
                flyScreenPanel.setLevel(level);
            }
        });
    }

    /**
     * Sends the stream url and CDN type as a global broadcast on appContext. The network-alert
     * paths send an empty url with -1. Without appContext nothing is sent.
     */
    public void sendLiveUrl(String rmtpUrl, int cdnType) {
        if (appContext != null) {
            Intent intent = new Intent();
            intent.setAction("com.ixraro.live.cxg.getliveurl");
            intent.putExtra("rtmpUrl", rmtpUrl);
            intent.putExtra("cdnType", cdnType);
            appContext.sendBroadcast(intent);
        }
    }

    /**
     * Only a reward marked to be shown sets the style and size and makes the icon clickable. The
     * image is chosen by the reward's name, and other names keep the old image.
     */
    @Override
    public void showBookIcon(RewardInfo daShang) {
        super.showBookIcon(daShang);
        if (bookImage != null && daShang.isShow) {
            applyBookSize(cornerStyle = daShang.style);
            bookImage.setVisibility(View.VISIBLE);
            bookImage.setClickable(true);
            String content = daShang.name;
            if (content.equals("辞云鸢")) {
                ImageLoader.loadGif(activity, R.drawable.yun_kite, bookImage);
            } else if (content.equals("降龙十八掌")) {
                ImageLoader.loadDrawable(activity, R.drawable.bookclick, bookImage);
            }
        }
    }

    /**
     * Does nothing once the activity is gone. It shows the office-room bar, starts its animation
     * and loads the office icon from MainVideoActivity. It wires the anchor card, follow and
     * expand taps, and fills the names from the first shared anchor.
     */
    @Override
    public void onShareRooms(List<CxgShareRoomBean.Stub> shareAnchorList) {
        if (activity == null) return;
        officeRoot = rootView.findViewById(R.id.officeRoot);
        officeRoot.setVisibility(View.VISIBLE);
        officeAnim = (AnimationDrawable) ((ImageView) rootView.findViewById
                (R.id.officeLiveIv)).getBackground();
        officeAnim.start();

        officeAnchorName = (TextView) rootView.findViewById(R.id.officeAnchorNameTv);
        officeFellowIcon = rootView.findViewById(R.id.officeFellowIv);
        ImageView officeIconIv = (ImageView) rootView.findViewById(R.id.officeIconIv);
        if (activity instanceof MainVideoActivity) {
            ImageLoader.loadUrl(activity,
                    ((MainVideoActivity) activity).officeIcon, officeIconIv);
        }
        officeIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAnchorCard(MainVideoActivity.officeAnchorId);
            }
        });

        // A successful follow shows the server message and hides the follow icon. Fast repeat taps
        // are dropped.
        officeFellowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) return;
                ChatConfigApi.followOfficeAnchor(BaseViewerFragment.this, MainVideoActivity.officeAnchorId)
                        .subscribe(bean -> {
                            if (activity != null && bean.isSuccess()) {
                                ToastUtil.show(bean.getMsg());
                                officeFellowIcon.setVisibility(View.GONE);
                            }
                        });
            }
        });

        TextView officeNameTv = (TextView) rootView.findViewById(R.id.officeNameTv);
        if (!ListUtil.isEmpty(shareAnchorList)) {
            officeNameTv.setText(shareAnchorList.get(0).getName());
            officeAnchorName.setText(shareAnchorList.get(0).getMasterName());
        }
        View shareRoomAnchorRl = rootView.findViewById(R.id.shareRoomAnchorRl);
        final View officeTopLl = rootView.findViewById(R.id.officeTopLl);
        shareRoomAnchorRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (officePanel != null) officePanel.expand(officeTopLl);
            }
        });
        // One shared anchor shows the "live now" text, and n anchors show n − 1 upcoming: 3
        // anchors give "2位主播即将开播". The panel's count callback uses the same rule.
        final TextView anchorWillTv = (TextView) rootView.findViewById(R.id.anchorWillTv);
        if (!ListUtil.isEmpty(shareAnchorList)) {
            if (shareAnchorList.size() == 1) {
                anchorWillTv.setText("精彩直播进行中");
            } else {
                anchorWillTv.setText((shareAnchorList.size() - 1) + "位主播即将开播");
            }
        }
        // The panel is built once. Later calls only replace its anchors. Auto-expand runs once,
        // then the activity flag is cleared.
        if (officePanel == null) {
            officePanel = new OfficePanel(appContext, this, rootView, new OfficePanel.Listener() {
                @Override
                public void onCountChanged(int size) {
                    if (size <= 1) {
                        anchorWillTv.setText("精彩直播进行中");
                    } else {
                        anchorWillTv.setText((size - 1) + "位主播即将开播");
                    }
                }

                @Override
                public void onAnchorClick(long anchorId) {
                    showAnchorCard(anchorId);
                }

                @Override
                public void onData(Object data) {

                }
            });
        }
        officePanel.setAnchors(shareAnchorList);
        if (activity instanceof MainVideoActivity && ((MainVideoActivity) activity).autoExpandOffice) {
            ((MainVideoActivity) activity).autoExpandOffice = false;
            officePanel.expand(officeTopLl);
        }
        if (chatController != null)
            chatController.attachTab(1, "" + MainVideoActivity.officeAnchorId, officePanel);
    }

    /**
     * Packet types handled for the viewer. Exceptions from any case are printed and the packet is
     * dropped. Types not listed go to the layer. Nothing runs after the switch, so break and
     * return have the same effect here.
     */
    @Override
    public void handlePacket(PacketBase base) {
        try {
            int type = base.getType();
            switch (type) {
                case 720897: {
                    // Chat lines from the anchor get role "3", the name with the server suffix,
                    // the anchor level, and the charm level when it has loaded. Lines from other
                    // users get user type 10.
                    PacketChatInfo info = (PacketChatInfo) base;
                    ChatUserSimpleBean bean = new ChatUserSimpleBean();
                    if (info.getUserId() == masterId) {
                        bean.setRoomRoles("3");
                        bean.setUserName(info.getUserName() + anchorServerSuffix);
                        bean.setMasterLevel(roomInfo.getCurrentLevel());
                        if (anchorCharisma != null) {
                            bean.setCharmLevel(anchorCharisma.getCurrentLevel());
                        }
                    } else {
                        bean.setUserType(10);
                    }
                    info.setChatUser(bean);
                    break;
                }
                case 983041: {
                    if (redPacketPanel != null) {
                        redPacketPanel.onLiveStart();
                    }
                    isLiveStart = true;
                    // Reason 1 resets the play state. When terminal 2 does not match the current
                    // full-screen mode, the office anchor's room opens again and nothing else is
                    // done.
                    PacketLiveStart start = (PacketLiveStart) base;
                    if (start.getReason() == 1 && activity instanceof MainVideoActivity) {
                        ((MainVideoActivity) activity).setPlayState(0);
                    }
                    if ((start.getTerminal() == 2) != isFullScreen) {
                        IntentNavigator.openRoom(activity, MainVideoActivity.officeAnchorId,
                                MainVideoActivity.switchFlag, true);
                        return;
                    }
                    if (rankPanelHelper != null) {
                        rankPanelHelper.resume();
                    }
                    start.setChatUser(new ChatUserSimpleBean());
                    start.getChatUser().setUserId((int) masterId);
                    start.getChatUser().setRoomRoles("3");
                    start.getChatUser().setUserName(anchorNickName);
                    start.getChatUser().setMasterLevel(roomInfo.getCurrentLevel());
                    if (anchorCharisma != null) {
                        start.getChatUser().setCharmLevel(anchorCharisma.getCurrentLevel());
                    }
                    // The packet's quality config is used when it is present and its default index
                    // is in range, and its url is sent. Otherwise the saved index applies. With
                    // config "1" and a valid index, each url is rewritten from the packet's stream
                    // url: entry 0 plain, and entry 1 with suffix "hd" as url + "_hd".
                    if (!TextUtils.isEmpty(start.getBpsDisplayConfig()) && !ListUtil.isEmpty(start.getBpsListConfig())
                            && start.getBpsDefaultConfig() < start.getBpsListConfig().size()) {
                        bpsIndex = start.getBpsDefaultConfig();
                        bpsList = start.getBpsListConfig();
                        currentBpsName = ((PacketBpsBean) start.getBpsListConfig().get(start.getBpsDefaultConfig()))
                                .getBpsName();
                        sendLiveUrl(((PacketBpsBean) start.getBpsListConfig().get(start.getBpsDefaultConfig()))
                                .getBpsValue(), -1);
                    } else {
                        int selectIndex = AppSettings.getBpsIndex();
                        if (selectIndex != -1) {
                            bpsIndex = selectIndex;
                        }
                        if (!TextUtils.isEmpty(bpsDisplayConfig) && bpsDisplayConfig.equals("1") && bpsList != null
                                && bpsList.size() > bpsIndex) {
                            if (definitionBeans != null && definitionBeans.size() > 0) {
                                // The loop runs over definitionBeans but writes into bpsList, so
                                // bpsList must have at least as many entries.
                                for (int i = 0; i < definitionBeans.size(); i++) {
                                    if (i == 0) {
                                        bpsList.get(i).setBpsValue(start.getStreamUrl());
                                    } else {
                                        bpsList.get(i).setBpsValue(start.getStreamUrl() + "_"
                                                + definitionBeans.get(i).getSuffix());
                                    }
                                }
                            }
                            sendLiveUrl(bpsList.get(bpsIndex).getBpsValue(), start.getCdnType());
                        } else {
                            sendLiveUrl(start.getStreamUrl(), start.getCdnType());
                        }
                    }
                    if (activity instanceof MainVideoActivity) {
                        ((MainVideoActivity) activity).onStreamEvent("av");
                    }
                    lymicFlag = false;
                    break;
                }
                case 1179649:
                    // A stream stop pauses the rank helper, tells the activity and ends red-packet
                    // live mode.
                    if (rankPanelHelper != null) {
                        rankPanelHelper.pause();
                    }
                    if (activity instanceof MainVideoActivity) {
                        ((MainVideoActivity) activity).onStreamEvent("stop");
                    }
                    if (redPacketPanel != null) {
                        redPacketPanel.onLiveStop();
                    }
                    return;
                case 1638401: {
                    // Audio-state lines get the same anchor-or-user labelling as chat, without the
                    // server suffix, and go straight to the bottom bar.
                    PacketAudioStateMsg msg = (PacketAudioStateMsg) base;
                    ChatUserSimpleBean bean = new ChatUserSimpleBean();
                    if (msg.getUserId() == masterId) {
                        bean.setRoomRoles("3");
                        bean.setUserName(anchorNickName);
                        bean.setMasterLevel(roomInfo.getCurrentLevel());
                        if (anchorCharisma != null) {
                            bean.setCharmLevel(anchorCharisma.getCurrentLevel());
                        }
                    } else {
                        bean.setUserType(10);
                    }
                    msg.setChatUser(bean);
                    bottomBarHelper.addMessage(base, 0L);
                    return;
                }
                // A lyMic stream starting. When the packet lists linked users with mic type 1, the
                // first user is added as linked. When the user is among them, the room stream is
                // not switched for this user.
                case 6750209: {
                    if (redPacketPanel != null) {
                        redPacketPanel.onLiveStart();
                    }
                    isLiveStart = false;
                    if (activity instanceof MainVideoActivity) {
                        ((MainVideoActivity) activity).setPlayState(0);
                    }
                    PacketLiveStart start = (PacketLiveStart) base;
                    if (start == null) {
                        return;
                    }
                    // stays true unless this user is among the linked mic users
                    boolean notSelf = true;
                    if (start.getLymicUserBean() != null && start.getLymicUserBean().size() > 0
                            && start.getMicType() == 1) {
                        List<LymicUserBean> lymicUsers = start.getLymicUserBean();
                        addLyMicUser(lymicUsers.get(0), 1);
                        int size = lymicUsers.size();
                        for (int i = 0; i < size; i++) {
                            if (lymicUsers.get(i).getRoleId() == selfRoleId) {
                                notSelf = false;
                                break;
                            }
                        }
                    }
                    // For other viewers the lyMic layout is applied. A terminal of 2 or 3 that
                    // does not match full screen reopens the room and stops here.
                    if (notSelf) {
                        lymicFlag = true;
                        if (activityPanel != null) {
                            activityPanel.onLyMicStart(start, masterId, this);
                        }
                        bindLayouts();
                        if ((start.getTerminal() == 2 || start.getTerminal() == 3) != isFullScreen) {
                            IntentNavigator.reopenRoom(activity, anchorNo, enterSource);
                            return;
                        }
                    }
                    if (rankPanelHelper != null) {
                        rankPanelHelper.resume();
                    }
                    // Other viewers get the lyMic stream url, the lyMic quality and an "lmAv"
                    // stream event.
                    if (notSelf) {
                        sendLiveUrl(start.getStreamUrl(), start.getCdnType());
                        applyDefaultBps();
                        if (activity instanceof MainVideoActivity) {
                            ((MainVideoActivity) activity).onStreamEvent("lmAv");
                        }
                    }
                    start.setChatUser(new ChatUserSimpleBean());
                    start.getChatUser().setUserId((int) masterId);
                    start.getChatUser().setRoomRoles("3");
                    start.getChatUser().setUserName(anchorNickName + anchorServerSuffix);
                    start.getChatUser().setMasterLevel(roomInfo.getCurrentLevel());
                    if (anchorCharisma != null) {
                        start.getChatUser().setCharmLevel(anchorCharisma.getCurrentLevel());
                    }
                    return;
                }
                // lyMic ended: the layout and quality go back to normal. When no plain live stream
                // has started, the stop is announced. Linked users are cleared with type 2, and
                // the channel is left with an empty key.
                case 6815745:
                    lymicFlag = false;
                    if (activityPanel != null) {
                        activityPanel.onLyMicEnd();
                    }
                    bindLayouts();
                    applyBpsConfig();
                    if (rankPanelHelper != null) {
                        rankPanelHelper.pause();
                    }
                    if (!isLiveStart) {
                        if (activity instanceof MainVideoActivity) {
                            ((MainVideoActivity) activity).onStreamEvent("lyEndStop");
                        }
                        if (redPacketPanel != null) {
                            redPacketPanel.onLiveStop();
                        }
                    }
                    if (activity instanceof MainVideoActivity) {
                        ((MainVideoActivity) activity).setPlayState(0);
                    }
                    removeLyMicUser(0L, 2);
                    sendAgoraIntent("", "", 0, false);
                    return;
                case 7208961: {
                    // "create" starts or advances the competition. An indexNo 1 create resets the
                    // right-answer count and the dialog. "operate" gives the answer to a question
                    // this app created. Without a competition, or with code "000001", a new one is
                    // built from the packet and merged with the server.
                    PacketSevenMsg msg = (PacketSevenMsg) base;
                    if (msg != null) {
                        String sevenType = msg.getSevenType();
                        if ("create".equals(sevenType)) {
                            if (competition == null) {
                                (competition = new CompetitionBeen()).answerId = msg.getAnswerId();
                                quizIcon.setVisibility(View.VISIBLE);
                                if (msg.getIndexNo() != 1) {
                                    loadCompetition();
                                }
                            } else if (msg.getIndexNo() == 1) {
                                if (competition != null) {
                                    competition.rightAmount = 0;
                                }
                                if (competitionDialog != null) {
                                    competitionDialog.reset();
                                }
                            }
                            competition.isAppCreate = true;
                            competition.create(msg.getIndexNo(), msg.getAnswerId(), msg.getOption(), msg.getSubject());
                            showCompetition();
                        } else if ("operate".equals(sevenType)) {
                            if (competition != null && StringUtil.isNotEmpty(competition.answerId)
                                    && competition.answerId.equals(msg.getAnswerId()) && competition.isAppCreate) {
                                competition.isAppCreate = false;
                                competition.operate(msg.getOptionPeople(), msg.getCorrectIndex());
                                // A choice equal to the correct index counts as a right answer.
                                // Question 12 also carries the 元宝 amount.
                                if (competition.choice == msg.getCorrectIndex()) {
                                    competition.rightAmount++;
                                }
                                if (msg.getIndexNo() == 12) {
                                    competition.ybNumber = msg.getYuanbao();
                                }
                                showCompetition();
                            } else if (competition == null || "000001".equals(competition.code)) {
                                (competition = new CompetitionBeen()).index = msg.getIndexNo();
                                competition.answerId = msg.getAnswerId();
                                competition.subject = msg.getSubject();
                                if (StringUtil.isNotEmpty(msg.getOption())) {
                                    competition.option = msg.getOption().split(",");
                                }
                                if (msg.getIndexNo() == 12) {
                                    competition.ybNumber = msg.getYuanbao();
                                }
                                competition.operate(msg.getOptionPeople(), msg.getCorrectIndex());
                                loadCompetition();
                                if (quizIcon.getVisibility() != View.VISIBLE) {
                                    quizIcon.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                    return;
                }
                case 7274497: {
                    // Only failures for this user are handled. Code "000011" for a known pending
                    // uid drops that uid, shows the insufficient-balance alert and reloads the
                    // balance. Other failures show their message.
                    PacketGiftFail fail = (PacketGiftFail) base;
                    if (currentUserId.equals(String.valueOf(fail.getMasterId()))) {
                        if ("000011".equals(fail.getCode())) {
                            String giftUuid = fail.getGiftUuid();
                            if (pendingGiftMap.containsKey(giftUuid)) {
                                long amount = pendingGiftMap.get(giftUuid).longValue();
                                pendingGiftMap.remove(giftUuid);
                                onInsufficientBalance(amount);
                                refreshBalance();
                            }
                        } else if (StringUtil.isNotEmpty(fail.getMsg())) {
                            ToastUtil.show(fail.getMsg());
                        }
                    }
                    return;
                }
                case 7798785: {
                    // Natural persons ignore guess packets. A "create" resets quizBean to a new
                    // open guess. With only one option both options get it. The tip shows for 5000
                    // ms, and a visible panel that is not answering is redrawn.
                    if (isNaturalPerson) {
                        return;
                    }
                    PacketGuessMsg msg = (PacketGuessMsg) base;
                    if (quizBean == null) {
                        quizBean = new VieToAnswerBeen();
                    }
                    if ("create".equals(msg.getGuessType())) {
                        quizBean.quizId = msg.getGuessId();
                        quizBean.topic = msg.getGuessC();
                        quizBean.states = 0;
                        quizBean.selectType = -1;
                        quizBean.setUsersArray(null);
                        quizBean.options1Count = 0;
                        quizBean.options2Count = 0;
                        quizBean.orrectOptions = -1;
                        if (msg.getGuessB() != null) {
                            quizBean.setOptions("");
                            if (msg.getGuessB().length == 2) {
                                quizBean.options1 = msg.getGuessB()[0];
                                quizBean.options2 = msg.getGuessB()[1];
                            } else {
                                quizBean.options1 = msg.getGuessB()[0];
                                quizBean.options2 = msg.getGuessB()[0];
                            }
                        }
                        tipQuizImage.setVisibility(View.VISIBLE);
                        messageHandler.sendEmptyMessageDelayed(18051518, 5000L);
                        guessIcon.setVisibility(View.VISIBLE);
                        if (quizPanel != null && QuizPanel.STATE_ANSWERING != quizPanel.getState()
                                && quizPanel.isShowing()) {
                            showGuessPanel();
                        }
                        quizBean.publishedResults = false;
                        break;
                    }
                    // A "status" for the current guess sets the state from the first entry. State
                    // 2 also sets the correct option, and shows the result panel only if the user
                    // picked option 1 or 2. States 1, 3 and 0 only refresh the options.
                    if ("status".equals(msg.getGuessType()) && quizBean.quizId == msg.getGuessD()
                            && msg.getGuessB() != null) {
                        quizBean.newTime = msg.getQuizTime();
                        if ("2".equals(msg.getGuessB()[0])) {
                            quizBean.states = 2;
                            quizBean.orrectOptions = Integer.parseInt(msg.getGuessC());
                            if (quizBean.selectType != 1 && quizBean.selectType != 2) {
                                refreshGuessOptions();
                                break;
                            }
                            quizBean.publishedResults = true;
                            showGuessPanel();
                            break;
                        }
                        if ("1".equals(msg.getGuessB()[0])) {
                            quizBean.states = 1;
                            refreshGuessOptions();
                            break;
                        }
                        if ("3".equals(msg.getGuessB()[0])) {
                            quizBean.states = 3;
                            refreshGuessOptions();
                            break;
                        }
                        if ("0".equals(msg.getGuessB()[0])) {
                            quizBean.states = 0;
                            refreshGuessOptions();
                        }
                        break;
                    }
                    // A "choose" update sets the two option counts, with 0 for non-numeric text.
                    if ("choose".equals(msg.getGuessType())) {
                        if (msg.getGuessB() != null) {
                            quizBean.setUsersArray(null);
                            String[] guessB = msg.getGuessB();
                            quizBean.options1Count = StringUtil.parseIntOrZero(guessB[0]);
                            quizBean.options2Count = StringUtil.parseIntOrZero(guessB[1]);
                            refreshGuessOptions();
                        }
                        break;
                    }
                    // Any other guess type reopens the guess as open and published, with the tip
                    // and icon shown.
                    if (quizBean.states != 0) {
                        quizBean.states = 0;
                        quizBean.publishedResults = true;
                        tipQuizImage.setVisibility(View.VISIBLE);
                        messageHandler.sendEmptyMessageDelayed(18051518, 5000L);
                        guessIcon.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case 8060929: {
                    WarTeamBaby baby = (WarTeamBaby) base;
                    break;
                }
                case 8323073:
                    break;
                case 8519681: {
                    // Only packets for this room's anchor count. Type 1 bans mic. A user with
                    // their own session running keeps the entry and only gets the chat line.
                    // Otherwise the entry is hidden. Type 0 lifts the ban for an own session, or
                    // reloads the lyMic state for everyone else.
                    LymicOpenOrCloss closs = (LymicOpenOrCloss) base;
                    if (closs != null && closs.getMasterId() == masterId) {
                        if (closs.getLyMicType() == 1 && linkMicView != null) {
                            if (lyMicController != null && lyMicController.isShowing()) {
                                lyMicController.removeUser(0L, 1);
                                lyMicController.setBanMic(1);
                            }
                            if (lyMicObj != null) {
                                lyMicObj.setBanMic(1);
                                lyMicObj.removeAllLyMic();
                                if (lyMicObj.isOwnRunning()) {
                                    bottomBarHelper.addMessage(base, 0L);
                                    return;
                                }
                            }
                            linkMicView.setVisibility(View.GONE);
                            narrowLianMaiIcon.setVisibility(View.GONE);
                            if (lianMaiTimer != null) {
                                lianMaiTimer.cancel();
                            }
                        } else if (closs.getLyMicType() == 0) {
                            if (lyMicObj != null && lyMicObj.isOwnRunning()) {
                                lyMicObj.setBanMic(0);
                                if (lyMicController != null && lyMicController.isShowing()) {
                                    lyMicController.setBanMic(0);
                                }
                                return;
                            }
                            loadLianMaiState();
                        }
                        bottomBarHelper.addMessage(base, 0L);
                        break;
                    }
                    return;
                }
                case 8585217: {
                    // An application adds the user as an applicant (type 0).
                    ApplyLymic lymic = (ApplyLymic) base;
                    if (lymic != null && lymic.getLymicUserBean() != null) {
                        addLyMicUser(lymic.getLymicUserBean(), 0);
                        break;
                    }
                    return;
                }
                case 8650753: {
                    LymicApplyDelect delect = (LymicApplyDelect) base;
                    if (delect == null) {
                        return;
                    }
                    removeLyMicUser(delect.getRoleId(), delect.getDelectType());
                    break;
                }
                case 8716289: {
                    // A user marked offline (online 0) opens the panel with type 3 when it is this
                    // user, or is removed otherwise. In any other case a refusal alert is shown to
                    // this user only, the panel closes, and the user is removed from applicants.
                    AnchorRejectAcceptLymic lymic = (AnchorRejectAcceptLymic) base;
                    if (lymic == null) {
                        return;
                    }
                    LymicUserBean lymicUserBean = lymic.getLymicUserBean();
                    if (lymicUserBean == null) {
                        return;
                    }
                    if (lymicUserBean.getRoleId() == selfRoleId) {
                        lymicUserBean.setOneself(true);
                    }
                    if (lymic.getOnline() == 0) {
                        if (lymicUserBean.getRoleId() == selfRoleId) {
                            showLyMicPanel(3, lymicUserBean);
                            break;
                        }
                        removeLyMicUser(lymicUserBean.getRoleId(), 0);
                        break;
                    }
                    if (lymicUserBean.isOneself()) {
                        dialogAction = "lyMicRefuse";
                        showAlert(false, "连麦请求被拒绝", "主播已拒绝您的连麦请求", null, false);
                        if (lyMicController != null) {
                            lyMicController.dismiss();
                        }
                    }
                    removeLyMicUser(lymicUserBean.getRoleId(), 0);
                    break;
                }
                case 8847361: {
                    LymicAppRefuse refuse = (LymicAppRefuse) base;
                    if (refuse != null && refuse.getLymicUserBean() != null) {
                        removeLyMicUser(refuse.getLymicUserBean().getRoleId(), 0);
                        break;
                    }
                    return;
                }
                case 8912897: {
                    // An invitation for this room joins the channel with the user's numeric id, or
                    // 0 if the id is not numeric.
                    InvitationUserLymic lymic = (InvitationUserLymic) base;
                    if (lymic == null) {
                        return;
                    }
                    if (lymic.getMasterId() == masterId) {
                        int optionUid = StringUtil.isNumeric(currentUserId) ? Integer.parseInt(currentUserId) : 0;
                        sendAgoraIntent(lymic.getChannelKey(), "" + masterId, optionUid, true);
                    }
                    break;
                }
                case 9109505:
                    if (lyMicObj != null) {
                        lyMicObj.setOwnRunning(false);
                    }
                    break;
                case 9175041: {
                    LymicEstablishFail establishFail = (LymicEstablishFail) base;
                    if (establishFail == null) {
                        return;
                    }
                    // The user's own entry is removed, using id 0 when the user id is not numeric.
                    removeLyMicUser(StringUtil.isNumeric(currentUserId) ? Integer.parseInt(currentUserId) : 0L, 0);
                    break;
                }
                case 9764865: {
                    // In an office room, a packet for the same shared room opens the room of the
                    // packet's master number.
                    PacketChangeOfficeRoomMsg msg = (PacketChangeOfficeRoomMsg) base;
                    if (MainVideoActivity.isOfficeRoom()
                            && msg.getShareRoomId() == Long.parseLong(MainVideoActivity.officeRoomId)) {
                        IntentNavigator.openRoom(activity, msg.getMasterNo(), true, true);
                    }
                    break;
                }
                // The text "true" shows the integral red dot and anything else hides it.
                case 9830401:
                    if ("true".equals(((PacketIntegralRedPoint) base).getIsTaskFinish())) {
                        integralTip.setVisibility(View.VISIBLE);
                        break;
                    }
                    integralTip.setVisibility(View.GONE);
                    break;
                case 9895937: {
                    // Turntable results are broadcast locally under two actions. The room-wide
                    // list gets award name, user and award. The user's own list gets award name
                    // and time.
                    PacketCakeTurnTableMsg msg = (PacketCakeTurnTableMsg) base;
                    TurnTableHomeBean.Price price = new TurnTableHomeBean.Price();
                    price.setAwardname(msg.getAwardname());
                    price.setUsername(msg.getUsername());
                    price.setAward(msg.getAward());
                    Intent intent = new Intent();
                    intent.setAction("table_list_action");
                    intent.putExtra("bean", price);
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    break;
                }
                case 9961473: {
                    PacketCakeTurnTableMsg msg = (PacketCakeTurnTableMsg) base;
                    TurnTableHomeBean.Price price = new TurnTableHomeBean.Price();
                    price.setAwardname(msg.getAwardname());
                    price.setTime(msg.getTime());
                    Intent intent = new Intent();
                    intent.setAction("my_table_list_action");
                    intent.putExtra("bean", price);
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    break;
                }
                case 10027009: {
                    PacketCakeTurnTableMsg msg = (PacketCakeTurnTableMsg) base;
                    if (lotteryPanel != null) {
                        lotteryPanel.updateCount(msg.getLottery_ct(), lotteryFlag);
                    }
                    break;
                }
                // The office list is reloaded only while its panel is showing.
                case 10485761:
                    if (officePanel != null && officePanel.isShowing()) {
                        officePanel.refreshList();
                    }
                    break;
                // Tree-game task packets are posted on the default EventBus.
                case 13959169:
                    if (base instanceof TreeGameTaskMsg) {
                        EventBus.getDefault().post(base);
                    }
                    break;
                default:
                    super.handlePacket(base);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With deleteType 2 the whole session ended: the role list is kept, but the session and
     * own-running flags are cleared and the icon is reset. Any other type removes only that role.
     * The text then shows in-progress or the applicant text, and the controller gets the removal
     * when it exists.
     */
    public final void removeLyMicUser(long roleId, int deleteType) {
        if (lyMicObj == null) {
            return;
        }
        if (deleteType != 2) {
            lyMicObj.removeLyMicRoleId(roleId);
        }
        if (linkMicView != null) {
            if (lyMicObj.isLyMIcing() && deleteType == 2) {
                lyMicObj.setOwnRunning(false);
                lyMicObj.setLyMIcing(false);
                closeIcon.setVisibility(View.GONE);
                linkMicImage.setImageResource(R.drawable.logo_lianmai);
            }
            if (lyMicObj.isLyMIcing()) {
                linkMicText.setText(R.string.ly_mic_ing);
            } else {
                linkMicText.setText(getLyMicText());
            }
        }
        if (lyMicController == null) {
            return;
        }
        lyMicController.removeUser(roleId, deleteType);
    }

    /**
     * Every packet also goes to the activity panel, with -1 as its second argument.
     */
    @Override
    public void onPacket(PacketBase base) {
        super.onPacket(base);
        if (activityPanel != null) {
            activityPanel.onPacket(base, -1);
        }
    }

    /**
     * Sends one group gift with the given count. Success updates the gift box, a refusal shows the
     * server message, and an error shows the send-failed text.
     */
    public final void sendGroupGift(CxgGiftInfo info, int count) {
        ChatConfigApi.sendGroupGift(this, masterId, 1, count, info.getGroupGiftId()).subscribe(bean -> {
            if (bean.isSuccess()) {
                if (giftBoxDialog != null) {
                    giftBoxDialog.onGroupGiftSent(info, count);
                }
            } else {
                ToastUtil.show(bean.getMsg());
            }
        }, e -> ToastUtil.showRes(R.string.send_gift_fail));
    }

    /**
     * The two-argument-shorter form lets a tap outside close the alert.
     */
    public void showAlert(boolean styled, String title, String content, String highlight, boolean showCancel) {
        showAlert(styled, title, content, highlight, showCancel, true);
    }

    /**
     * A new popup is built on each call. A non-empty highlight colours that text in the content,
     * using consumeAmount. The confirm label depends on the network-alert flag and on
     * dialogAction. The popup is centred (gravity 17) over fl_video_info.
     */
    public void showAlert(boolean styled, String title, String content, String highlight, boolean showCancel,
                          boolean outsideCancelable) {
        try {
            if (alertPopup != null && alertPopup.isShowing()) {
                alertPopup.dismiss();
            }
            (alertPopup = new AlertPopup(activity, alertClickListener, title, content, true))
                    .setOnDismissListener(alertDismissListener);
            if (StringUtil.isNotEmpty(highlight)) {
                alertPopup.setContentText(StringUtil.highlightSpan(activity, content, highlight, "" + consumeAmount,
                        R.color.new_color_orange));
            }
            if (styled) {
                alertPopup.setMode(0);
            }
            if (isNonWifiTip) {
                alertPopup.setConfirmText("继续");
            } else if ("warTeamBaby".equals(dialogAction)) {
                alertPopup.setConfirmText("查看宝贝名单");
            } else if ("chatClosed".equals(dialogAction)) {
                alertPopup.setConfirmText("退出直播间");
            } else if (!"cxgEmojiislocking".equals(dialogAction) && !"cxgpaintball".equals(dialogAction)) {
                if (TextUtils.equals(dialogAction, "float_window_close")
                        || TextUtils.equals(dialogAction, "float_window_background")) {
                    alertPopup.setConfirmText(getString(R.string.open));
                    alertPopup.setCancelText(getString(R.string.not_open));
                }
            } else {
                alertPopup.setConfirmText("我知道了");
            }
            alertPopup.showCancel(showCancel);
            alertPopup.setOutsideCancelable(outsideCancelable);
            alertPopup.showAtLocation((View) rootView.findViewById(R.id.fl_video_info), 17, 0, 0);
        } catch (Exception e) {
        }
    }

    //gift
    @Override
    public void onSendGift(SendGiftInfo info) {
        // Item type "0" logs a paid request and "1" a free one. The request's subscribe handler
        // logs a general request stat.
        if ("0".equals(info.getItemType())) {
            StatService.onEvent(appContext, "xiu_ffqq", "付费送礼请求事件", 1);
        } else if ("1".equals(info.getItemType())) {
            StatService.onEvent(appContext, "xiu_mfqq", "免费送礼请求事件", 1);
        }
        ChatConfigApi.sendGift(this, masterId, serverIp, roomId, info.getSendCount(), info.getSendGroup(),
                info.getGiftId().longValue(), info.getItemType(), info.getCustomDrawData()).subscribe(resp -> {
            // One-key sends from the web page only report success to the page and record the gift
            // task. The count is multiplied by the groups: 3 × 2 groups records 6.
            if (info.h5oneKeySend) {
                notifyOneKeySend(resp.isSuccess());
                if (taskTracker != null) {
                    int isXinzuan = info.isXinzuan == 1 ? 1 : 0;
                    int count = info.getSendCount();
                    count = info.getSendGroup() > 0 ?
                            count * info.getSendGroup() : count;
                    taskTracker.recordGift(masterId, info.getGiftId().longValue(),
                            isXinzuan, count);
                }
                return;
            }
            if (resp.isSuccess()) {
                SendGiftResp.Obj respBean = resp.getObj();
                // A paid star-diamond send stores its cost under the returned uid, to be taken off
                // balance when the packet comes back. Free sends that succeed go to 201705171.
                if ("0".equals(info.getItemType())) {
                    if (info.isXinzuan == 1 && resp.getObj() != null) {
                        pendingGiftMap.put(resp.getObj().getGiftUID(), consumeAmount);
                    }
                    info.setRetMsg("SendGiftSucc");
                    if (info.comboEnable() || info.getSendCount() >= 11) {//根据返回时间进行处理
                        // Same gift, same count and at most 3000 ms apart: the send keeps the
                        // earlier uuid and adds its groups to the total, so 1 + 1 makes 2.
                        // Otherwise a new uuid starts the count.
                        if (lastSendInfo != null && lastSendInfo.getGiftId().compareTo
                                (info.getGiftId()) == 0 && lastSendInfo.getSendCount() ==
                                info.getSendCount() && info.getSendTime() - lastSendInfo
                                .getSendTime() <= 3000) {
                            info.setUuid(lastSendInfo.getUuid());
                            info.setSendTotalGroup(info.getSendGroup() +
                                    lastSendInfo.getSendTotalGroup());
                            info.setUserHeadPortrait(respBean.getUserHeadPortrait());
                            info.setWeekRich(respBean.isWeekRich());
                            info.setGuard(respBean.isGuard());
                            info.setHeartGift(respBean.isHeartGift());
                        } else {
                            info.setUuid(UUID.randomUUID().toString());
                            info.setSendTotalGroup(info.getSendGroup());
                            info.setUserHeadPortrait(respBean.getUserHeadPortrait());
                            info.setWeekRich(respBean.isWeekRich());
                            info.setGuard(respBean.isGuard());
                            info.setHeartGift(respBean.isHeartGift());
                        }
                        lastSendInfo = info;
                    }
                    messageHandler.obtainMessage(20170516, new AtomMsgIDBean
                            (info)).sendToTarget();
                } else {
                    messageHandler.obtainMessage(201705171, "SendGiftSucc").sendToTarget();
                }
            } else {
                // Code "000004" goes to message 9 with its text. Other failures and errors go
                // through handleSendGiftResult.
                if (TextUtils.equals(resp.getCode(), "000004")) {
                    messageHandler.obtainMessage(9, resp.getMsg()).sendToTarget();
                } else {
                    handleSendGiftResult(info.getItemType(), resp.getMsg());
                }
            }
        }, e -> handleSendGiftResult(info.getItemType(), "数据异常"), () -> {
        }, disposable -> StatService.onEvent(activity, "xiu_slqq", "送礼请求事件", 1));
    }

    public void onToast(String msg) {
        if (msg != null) {
            ToastUtil.show(msg);
        }
    }

    /**
     * Closes the entering dialog first. Link type 1 opens the link as an announcement page through
     * ConstantValue.contentInfo. Type 2 reads the room number after the last "/": ".../12345"
     * gives 12345. Non-numeric text is ignored and this room only shows a toast.
     */
    @Override
    public void onSystemMessage(PacketSysMsg packetSysMsg) {
        dismissEnterDialog();
        if (packetSysMsg != null && StringUtil.isNotEmpty(packetSysMsg.getLinks())) {
            if (packetSysMsg.getLinkType() == 1) {
                CYContentInformation bean = new CYContentInformation();
                bean.setContentUrl(packetSysMsg.getLinks());
                bean.setComment(false);
                ConstantValue.contentInfo = bean;
                Intent intent = new Intent(appContext, CyjWebActivity.class);
                intent.putExtra("pageTitle", "公告");
                startActivity(intent);
            } else if (packetSysMsg.getLinkType() == 2) {
                String roomStr = packetSysMsg.getLinks().substring(packetSysMsg.getLinks()
                        .lastIndexOf("/") + 1);
                if (!StringUtil.isNumeric(roomStr)) return;
                long room = Long.parseLong(roomStr);
                if (anchorNo == room) {
                    ToastUtil.show("您已处于当前直播间");
                    return;
                }
                dialogAction = "toRoom";
                targetRoomId = room;
                showAlert(false, "跳转提示",
                        "即将跳转到其他直播间",
                        null, true);
            }
        }
    }

    /**
     * Every connectivity change turns projection off first. Types 2 to 5 pause the stream unless
     * lyMic runs, with an alert on the first visit and a toast afterwards. Type 10 pauses the
     * stream, closes the alert and turns projection on. For both groups, a missing or closed chat
     * client reconnects with a new token. The calibration action reloads the balance.
     */
    @Override
    public void handleBroadcast(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            int type = StringUtil.getNetworkType(context);
            projectionReady = false;
            if (type == 2 || type == 3 || type == 4 || type == 5) {
                if (!isLyMicing()) {
                    if (activity instanceof MainVideoActivity)
                        ((MainVideoActivity) activity).pauseLive();
                    if (PrefsHelper.getBoolean("firstInLiveRoom", true)) {
                        isNonWifiTip = true;
                        showAlert(false, "非WI-FI网络", "继续观看会产生流量费用，"
                                + "建议您在WI-FI环境下观看", null, true, false);
                    } else {
                        ToastUtil.showRes(R.string.live_warn_des);
                        sendLiveUrl("", -1);
                    }
                }
                if (chatClient == null || chatClient.isClose()) {
                    refreshTokenAndConnect("1");
                }
            } else if (type == 10) {
                if (!isLyMicing()) {
                    if (activity instanceof MainVideoActivity)
                        ((MainVideoActivity) activity).pauseLive();
                    sendLiveUrl("", -1);
                }
                if (chatClient == null || chatClient.isClose()) {
                    refreshTokenAndConnect("1");
                }
                dismissAlert();
                projectionReady = true;
            }
        } else if ("XingzhuanBalanceCalibration".equals(intent.getAction())) {
            refreshBalance();
        }
    }

    /**
     * Returns 1 after switching to audio, 2 after switching to video, and -1 for any other item.
     */
    @Override
    public int onMoreItemClick(View v, CXGMoreBean bean) {
        switch (bean.id) {
            case R.id.audioMode:
            case R.id.recyclerView: {
                int mode = 1;
                if (isVideoMode) {
                    isVideoMode = false;
                    ToastUtil.show("正在为您切换音频，请耐心等待");
                    if (chatController != null) chatController.setBps("音频");
                } else {
                    isVideoMode = true;
                    mode = 2;
                    ToastUtil.show("正在为您切换视频，请耐心等待");
                    if (chatController != null) chatController.setBps(currentBpsName);
                }
                if (activity instanceof MainVideoActivity)
                    ((MainVideoActivity) activity).switchAudioMode();
                return mode;
            }
            case R.id.clear_screen:
                hideOverlays();
                break;
            case R.id.projection_screen:
                if (projectionReady) {
                    showProjectionPanel();
                } else {
                    ConfirmDialogs.showMessageDialog(getFragmentManager(),
                            getString(R.string.StrTip),
                            getString(R.string.please_connect_wifi));
                }
                break;
            // The red-packet panel opens in mode 1 with the user's id and icon.
            case R.id.send_red_packet:
                if (redPacketPanel != null) {
                    redPacketPanel.show(1, currentUserId, userIconUrl, moreMenuPanel, messageHandler);
                }
                break;
            default:
                break;
        }
        return -1;
    }

    @Override
    public void hideBookIcon(RewardInfo daShang) {
        super.hideBookIcon(daShang);
        if (bookImage != null && bookImage.getVisibility() == View.VISIBLE) {
            bookImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGuardListUpdate(int expCaifu, int expGuardian, ArrayList<GuardBean> guardianUserList,
                            String engageTime) {
        // chatController gets the room info again after the guard list changes.
        super.onGuardListUpdate(expCaifu, expGuardian, guardianUserList, engageTime);
        if (chatController != null)
            chatController.updateRoomInfo(topLayout2, balance, roomId, selfRoleId);
    }

    /**
     * Ignored with no lyMic state or mic banned. Type 1 marks the user as linked: they leave the
     * applicants, their icon shows, and own-running is set only for this user. Other types add an
     * applicant. The controller gets the user when it exists.
     */
    public final void addLyMicUser(LymicUserBean bean, int type) {
        if (lyMicObj != null && lyMicObj.getBanMic() != 1) {
            if (linkMicView != null) {
                if (type == 1) {
                    lyMicObj.removeLyMicRoleId(bean.getRoleId());
                    ImageLoader.loadWithDefault(activity, bean.getIcon(), R.drawable.chat_icon_role_default_circle,
                            linkMicImage);
                    lyMicObj.setLyMIcing(true);
                    linkMicText.setText(R.string.ly_mic_ing);
                    if (bean.getRoleId() == selfRoleId) {
                        lyMicObj.setOwnRunning(true);
                        closeIcon.setImageResource(R.drawable.img_cxg_close);
                        closeIcon.setVisibility(View.VISIBLE);
                    } else {
                        lyMicObj.setOwnRunning(false);
                    }
                } else {
                    lyMicObj.addLyMicRoleId(bean.getRoleId());
                    if (lyMicObj.isLyMIcing()) {
                        linkMicText.setText(R.string.ly_mic_ing);
                    } else {
                        linkMicText.setText(getLyMicText());
                    }
                }
            }
            if (lyMicController == null) {
                return;
            }
            lyMicController.onUser(bean, type);
        }
    }

    /** The star-diamond balance is below what a send costs: the alert says so, and its confirm drops the send. */
    public void onInsufficientBalance(long amount) {
        consumeAmount = amount;
        dialogAction = "isBalance";
        showAlert(false, "余额不足", "本次需要" + amount + "星钻，您的星钻余额不足，无法赠送。", String.valueOf(amount), false);
    }

    /** Loads the star-diamond balance again. */
    public void refreshBalance() {
        // A response without data leaves the balance as it was. Errors are printed.
        ChatConfigApi.getSurplus(this).subscribe(resp -> {
            if (resp.getData() != null) {
                balance = resp.getData().getSurplus();
            }
        }, Throwable::printStackTrace);
    }

    /** LyMic is not offered in simple mode. */
    public boolean isLyMicBlocked() {
        return AppSettings.isSimpleMode();
    }

    /** Opens the lyMic panel; with a user (type as in the packet) that user is shown in it. */
    public void showLyMicPanel(int type, LymicUserBean user) {
        // Without lyMic state nothing opens. The controller is built on first use.
        if (lyMicObj == null) {
            return;
        }
        if (lyMicController == null) {
            lyMicController = new LianMaiController(appContext, this, topLayout2, selfRoleId, masterId,
                    lyMicObj, linkMicText);
        }
        if (user != null) {
            lyMicController.onUser(user, type);
        }
        lyMicController.show();
    }

    /** Connects the chat connection of the room again (type "1" after a new token). */
    public final void connectRoom(String type) {
        // initTaldaNix runs with the anchor's nick before the connect to serverIp and serverPort.
        initTaldaNix(anchorNickName);
        ChatClient.connect(serverIp, serverPort);
    }

    public void dismissAlert() {
        if (alertPopup != null && alertPopup.isShowing()) {
            alertPopup.dismiss();
        }
    }

    public final void initWeekStarPanel() {
        if (weekStarPanel == null) {
            weekStarPanel = new WeekStarPanel(activity, topLayout2);
        }
    }

    /** Closes the room's entering dialog of the activity. */
    public void dismissEnterDialog() {
        if (activity instanceof MainVideoActivity) {
            EnterRoomDialog dialog = ((MainVideoActivity) activity).roomLoadingDialog;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Sent as a global broadcast from the activity. Leaving a session passes an empty key, uid 0
     * and false.
     */
    public void sendAgoraIntent(String channelKey, String anchorId,
                                int optionalUid, boolean lyMicState) {
        Intent it = new Intent();
        it.setAction("com.ixraro.lymic.agora");
        it.putExtra("channelKey", channelKey);
        it.putExtra("anchorId", anchorId);
        it.putExtra("optionalUid", optionalUid);
        it.putExtra("isLyMic", lyMicState);
        activity.sendBroadcast(it);
    }

    /** Chat (mode 1) goes out as the layer's chat; the other modes (gift count, gift, broadcast, fly-screen danmu) by sendChat. */
    @Override
    public void onSend(String text, int type) {
        // Type 1 is room chat, handled by the layer.
        if (type == 1) {
            super.onSend(text, type);
        } else {
            sendChat(text, type);
        }
    }

    /**
     * Login and non-blank text are required. Type 2 reopens the gift box and sets the typed count
     * 500 ms later. Type 3 only reopens it. Types 5 and 6 need a remaining count, and a used style
     * for type 6, and take one off on success. Other types send chat on the io scheduler.
     */
    public void sendChat(String key, int type) {
        if (LoginChecker.needLogin()) {
            ConfirmDialogs.showLogin(getChildFragmentManager());
            return;
        }
        if (StringUtil.isBlank(key)) {
            ToastUtil.show("请输入内容");
            return;
        }
        if (type == 2) {
            inputEdit.setText("");
            bottomPanel.setVisibility(View.GONE);
            chatAdapter.hideInput();
            bottomEditor.setVisibility(View.VISIBLE);
            showGiftBox();
            if (giftBoxDialog != null) {
                messageHandler.postDelayed(() -> {
                    giftBoxDialog.setCount(StringUtil.parseIntOrZero(key));
                }, 500);
            }
            return;
        } else if (type == 3) {
            inputEdit.setText("");
            bottomPanel.setVisibility(View.GONE);
            chatAdapter.hideInput();
            showGiftBox();
            return;
        } else if (type == 5) {
            if (broadcastPanel.getCount() > 0) {
                ChatConfigApi.sendCustomText(this, key, roomId).subscribe(t -> {
                    if (t.isSuccess()) {
                        broadcastPanel.decrementCount();
                        inputEdit.setText("");
                    } else {
                        if (TextUtils.equals(t.getCode(), "000067")) {
                            ConfirmDialogs.showTipDialog(getFragmentManager(), 2,
                                    getString(R.string.tip_not_have_usable_count));
                        } else {
                            ToastUtil.show(t.getMsg());
                        }
                    }
                }, e -> ToastUtil.showRes(R.string.send_fail));
            } else {
                ConfirmDialogs.showTipDialog(getFragmentManager(), 2,
                        getString(R.string.tip_not_have_usable_count));
            }
            return;
        } else if (type == 6) {
            if (flyScreenPanel.getCount() > 0) {
                if (ChatFlyScreenDanMuPanel.getUsedStyleBean() != null) {
                    ChatConfigApi.sendStyledDanmu(this,
                            key, ChatFlyScreenDanMuPanel.getUsedStyleBean().getId(), roomId).subscribe(t -> {
                        if (t.isSuccess()) {
                            flyScreenPanel.decrementCount();
                            inputEdit.setText("");
                        } else {
                            if (TextUtils.equals(t.getCode(), "000066")) {
                                ConfirmDialogs.showTipDialog(getFragmentManager(), 3,
                                        getString(R.string.tip_not_have_usable_count));
                            } else {
                                ToastUtil.show(t.getMsg());
                            }
                        }
                    }, e -> ToastUtil.showRes(R.string.send_fail));
                }
            } else {
                ConfirmDialogs.showTipDialog(getFragmentManager(), 3,
                        getString(R.string.tip_not_have_usable_count));
            }
            return;
        }
        ((LifecycleObservable) RxObservable.just(Integer.valueOf(1)).subscribeOn(RxSchedulers.io())
                .compose(LifecycleBinder.bind(BaseViewerFragment.this)))
                .subscribe(new RxConsumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Private chat to the user-card target is blocked below wealth level 3
                        // unless the room role is 2 or 20. Without a target nothing is sent. With
                        // a pending tag the same limit uses selfLevelText and selfRoleType. The
                        // input clears on its own view thread before each send.
                        if (isPrivateChat) {
                            if (!usePendingTag) {
                                if (userCardPanel != null && userCardPanel.getTarget() != null) {
                                    if (selfUser != null) {
                                        if (selfUser.getCaifuLevel() < 3) {
                                            if (roomRoleType != 2 && roomRoleType != 20) {
                                                ToastUtil.show(getString(R.string.tip_treasure_level_less_then_three));
                                                return;
                                            }
                                        }
                                        if (chatClient != null) {
                                            inputEdit.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    inputEdit.setText("");
                                                }
                                            });
                                            chatClient.sendMessage(key, 2,
                                                    String.valueOf(userCardPanel.getTarget().getUserBean().getUserId()),
                                                    userCardPanel.getTarget().getUserBean().getUserName(),
                                                    colorPanel.getPaintColor());
                                        }
                                        return;
                                    }
                                }
                                return;
                            }
                            if (Integer.parseInt(selfLevelText) < 3 && !selfRoleType.equals("2")
                                    && !selfRoleType.equals("20")) {
                                ToastUtil.show(getString(R.string.tip_treasure_level_less_then_three));
                            } else if (chatClient != null) {
                                inputEdit.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        inputEdit.setText("");
                                    }
                                });
                                chatClient.sendMessage(key, 2, String.valueOf(pendingTagUser),
                                        pendingNameText, colorPanel.getPaintColor());
                            }
                        } else if (chatClient != null) {
                            inputEdit.post(new Runnable() {
                                @Override
                                public void run() {
                                    inputEdit.setText("");
                                }
                            });
                            chatClient.sendMessage(key, 0, "", "",
                                    colorPanel.getPaintColor());
                            taskTracker.recordChat(masterId, false);
                        }
                    }
                });
    }

    /**
     * Called from onViewCreated right after the layer's view setup, before pendingGiftMap and the
     * loaders.
     */
    public abstract void initRoomViews();
}
