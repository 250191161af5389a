/*
 * Abstract base for the live-room overlay layers. newInstance picks the anchor, phone or PC
 * subclass, onCreateView and onViewCreated build the views, helpers and chat state in a fixed
 * order, and onDestroy releases them. A chat-server packet arrives in onReciveMsg and is
 * pre-processed by dispatchPacket2. It then travels as message 14 through MessageHandler into
 * handleAtomMessage, handlePacket and the type switch in dispatchPacket. Gift and entry animations
 * share two queues, with the high-priority one drained first and hasPendingAnim letting only one
 * play at a time. Activity entries collect in bannerItems for showActivityEntrance, and static
 * fields such as liveMode and layerType are shared by every instance.
 */
package com.ixraro.zzb.livehall;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taldanix.BoChat;
import com.taldanix.bean.ChatUserSimpleBean;
import com.taldanix.listener.ErrorListener;
import com.taldanix.listener.MsgListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixraro.entity.AnchorWeekSumResp;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.entity.event.live.TreeGameTipEvent;
import com.ixraro.view.custom.ChatBroadcastPanel;
import com.ixraro.view.custom.ChatCXGInputPanel;
import com.ixraro.view.custom.ChatExpressionPanel;
import com.ixraro.view.custom.ChatFlyScreenDanMuPanel;
import com.ixraro.view.custom.ChatSelectDanMuColorPanel;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.GiftAnimBean;
import com.ixraro.zzb.bean.HomeLyMicBean;
import com.ixraro.zzb.cxgbean.AnchorCharismaBeen;
import com.ixraro.zzb.cxgbean.ColorNicknameBean;
import com.ixraro.zzb.cxgbean.CxgConstantValue;
import com.ixraro.zzb.cxgbean.CxgGiftInfo;
import com.ixraro.zzb.cxgbean.CxgGiftList;
import com.ixraro.zzb.cxgbean.CxgHistoryBean;
import com.ixraro.zzb.cxgbean.CxgPdHoleRoomInfo;
import com.ixraro.zzb.cxgbean.FreeGiftBeen;
import com.ixraro.zzb.cxgbean.RoomModularBeen;
import com.ixraro.zzb.cxgbean.SpringLoveBean;
import com.ixraro.zzb.cxgbean.TreeGameBean;
import com.ixraro.zzb.livehall.banner.VerticalBanner;
import com.ixraro.zzb.livehall.danmu.DanmuContainerView;
import com.ixraro.zzb.livehall.dialog.GiftBoxDialog;
import com.ixraro.zzb.livehall.home.banner.ActivityEnteranceHolder;
import com.ixraro.zzb.livehall.home.banner.SeventhMoonHolder;
import com.ixraro.zzb.livehall.home.bean.CurrentAnchorBean;
import com.ixraro.zzb.livehall.home.bean.FollowResp;
import com.ixraro.zzb.selfview.CustomGiftView;
import com.ixraro.zzb.selfview.DragRelativeLayout;
import com.ixraro.zzb.selfview.MarqueeTextView;
import com.opensource.svgaplayer.SVGAImageView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;
import com.ixraro.zzb.cxgbean.PopUserBean;
import unnamed.RewardInfo;
import unnamed.CurtainMessage;
import unnamed.RankListPopup;
import unnamed.RankDetailPopup;
import unnamed.RedPacketPanel;
import unnamed.UserCardDialog;
import unnamed.TipPopup;
import unnamed.ChatLayoutController;
import unnamed.MoonPanelHelper;
import unnamed.ExtraHandler;
import unnamed.MicLinkController;
import unnamed.RoomNoticePopup;
import unnamed.MemorialDialog;
import unnamed.SendGiftPopup;
import unnamed.RoomPresenter;
import unnamed.AudioPermissionDispatcher;
import unnamed.ComboGiftItem;
import unnamed.ComboGiftManager;
import unnamed.EnterEffectQueue;
import unnamed.ResourceCleaner;
import unnamed.NetworkStateMonitor;
import unnamed.EnterBarClickListener;
import unnamed.ActivityHelper;
import unnamed.ActivityMsgHandler;
import unnamed.ActivityPanel;
import unnamed.BannerController;
import unnamed.BannerItem;
import unnamed.BattleListener;
import unnamed.BitmapCache;
import unnamed.BottomBarHelper;
import unnamed.BottomHelper;
import unnamed.CardController;
import unnamed.SoftKeyboardHelper;
import unnamed.SvgaEffectPlayer;
import unnamed.ComboCache;
import unnamed.ChatController;
import unnamed.ChatDialog;
import unnamed.ChatEventListener;
import unnamed.ChatHelper;
import unnamed.ChatListener;
import unnamed.ChatMessage;
import unnamed.ChatPanelHelper;
import unnamed.ChatSender;
import unnamed.DataListener;
import unnamed.DialogHelper;
import org.greenrobot.eventbus.EventBus;
import unnamed.FloatingPanel;
import unnamed.GestureHelper;
import unnamed.GiftHelper;
import unnamed.InfoPanelHolder;
import unnamed.LogUtil;
import unnamed.OnBottomEventListener;
import unnamed.OnRoomEventListener;
import unnamed.PanelOwner;
import unnamed.GiftSorter;
import unnamed.FlyDanmuHelper;
import unnamed.ChatClient;
import unnamed.PrefsHelper;
import unnamed.PermissionChecker;
import unnamed.PopupHelper;
import unnamed.RankPanelHelper;
import unnamed.StringUtil;
import unnamed.SvgaConfig;
import unnamed.ViewUtil;
import android.app.Activity;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.view.animation.AnimationUtils;
import com.ixraro.utils.softkeybroad.PanelType;
import com.ixraro.zzb.cxgbean.H5BullfightTimeBean;
import com.ixraro.zzb.cxgbean.ModularGradeBeen;
import java.util.TimerTask;
import unnamed.AppSettings;
import unnamed.ChatConfigApi;
import unnamed.DimenUtil;
import unnamed.EventDispatcher;
import unnamed.InputPanel;
import unnamed.WealthBadgeRenderer;
import android.text.TextUtils;
import com.taldanix.packet.PacketBase;
import com.taldanix.packet.PacketSysMsg;
import com.ixraro.entity.AnniversaryCakeDetailTaskInfoResp;
import com.ixraro.entity.event.comm.AnniverSaryEvent;
import com.ixraro.view.custom.floatwindow.FloatVideoWindowView;
import com.ixraro.zzb.bean.CustomGiftDataBean;
import com.ixraro.zzb.cxgbean.AnniversaryCakeEnterResp;
import com.ixraro.zzb.cxgbean.H5OneKeySendGiftBean;
import com.ixraro.zzb.cxgbean.SendGiftInfo;
import java.net.URLDecoder;
import org.greenrobot.eventbus.ThreadMode;
import unnamed.BitmapLoader;
import unnamed.EventHandler;
import unnamed.FloatWindowManager;
import unnamed.LifecycleBinder;
import unnamed.RxLifecycleHelper;
import unnamed.ListUtil;
import unnamed.ParamEventHandler;
import unnamed.PermissionUtil;
import unnamed.RxConsumer;
import unnamed.RxSchedulers;
import org.greenrobot.eventbus.Subscribe;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.baidu.mobstat.StatService;
import com.taldanix.enter.UserEnterBean;
import com.ixraro.zzb.cxgbean.CxgGiftType;
import com.ixraro.zzb.livehall.home.FragmentCxgHome;
import com.ixraro.zzb.livehall.home.bean.GiftListResp;
import com.ixraro.zzb.livehall.home.bean.ShowActivityResp;
import java.util.Collections;
import unnamed.AppConstants;
import unnamed.ConfirmDialogs;
import unnamed.IntentNavigator;
import unnamed.ToastUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import android.os.Build;
import android.support.annotation.NonNull;
import com.ixraro.entity.event.live.TrueLoveBadgeWearEvent;
import com.ixraro.zzb.cxgbean.CxgDrawBean;
import unnamed.ChatPanel;
import unnamed.DensityUtil;
import unnamed.PermissionHelper;
import unnamed.PrefKeys;
import unnamed.VersionUtil;
import android.support.annotation.StringRes;
import com.taldanix.bean.ComboBean;
import com.taldanix.bean.GiftBean;
import com.taldanix.packet.PacketGiftComboMsg;
import com.taldanix.packet.PacketGiftFMsg;
import com.taldanix.packet.PacketGiftMsg;
import com.taldanix.packet.PacketHeadline;
import com.taldanix.packet.PacketLoginRet;
import com.taldanix.packet.PacketSubCount;
import com.taldanix.packet.SendTrueLoveGift;
import com.ixraro.zzb.CYSecurity_InnerBrowser;
import com.ixraro.zzb.application.CYSecurity_Application;
import unnamed.ImEventType;
import unnamed.UserInfo;
import com.ixraro.zzb.cxgbean.IndexRankBean;
import com.ixraro.zzb.livehall.home.bean.WeekStarBean;
import com.ixraro.zzb.livehall.home.bean.YearCeremonyBean;
import unnamed.ImageLoader;
import unnamed.NetworkUtil;
import unnamed.RxFlow;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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
import com.taldanix.packet.PacketBroadcast;
import com.taldanix.packet.PacketCakeGiftNum;
import com.taldanix.packet.PacketCakeKnifeMsg;
import com.taldanix.packet.PacketCakeMsg;
import com.taldanix.packet.PacketCakeTurnTableMsg;
import com.taldanix.packet.PacketChatInfo;
import com.taldanix.packet.PacketFPMsg;
import com.taldanix.packet.PacketOnlineCountRet;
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
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.zzb.livehall.anniversarycake.AnniversaryCakeActivity;
import org.json.JSONObject;
import unnamed.ActivityStack;
import unnamed.ChatMessageHelper;
import unnamed.SpanText;
import android.view.Gravity;
import android.view.ViewStub;
import com.taldanix.bean.LymicUserBean;
import com.taldanix.packet.TokimekiMemorialBean;
import com.ixraro.zzb.cxgbean.GuardBean;
import com.ixraro.zzb.livehall.banner.holder.Holder;
import com.ixraro.zzb.livehall.home.AnniversaryCakeHolder;
import com.ixraro.zzb.livehall.home.banner.TreeGameEnterHolder;
import unnamed.BannerHolderCreator;
import unnamed.PermissionPrompt;
import unnamed.RxObservable;
import com.ixraro.entity.TrueLoveBadgeInfoResp;
import com.ixraro.entity.event.comm.DefaultEvent;
import com.ixraro.zzb.bean.CXGMoreBean;
import com.ixraro.zzb.cxgbean.CxgShareRoomBean;
import unnamed.ChatListAdapter;

/**
 * The fragment acts as its own click, touch, gesture, chat message, chat error, room event, input
 * send and custom gift animation listener, so most methods below are interface callbacks that a
 * subclass may override. Subclasses must supply initView and onUserMsg.
 */
@SuppressLint("SourceLockedOrientationActivity")
public abstract class BaseLayerNewFragment extends Fragment implements View.OnClickListener, MsgListener, ErrorListener, ChatEventListener, OnRoomEventListener, OnBottomEventListener, DataListener.Callback, BaseQuickAdapter.OnItemChildClickListener, ChatCXGInputPanel.OnSendListener, CustomGiftView.OnAnimListener, View.OnTouchListener, GestureDetector.OnGestureListener, PanelOwner {

    /**
     * Registered by registerNetworkReceiver for connectivity changes and the balance calibration
     * action. It hands every broadcast to handleBroadcast, which the base leaves empty for
     * subclasses to fill.
     */
    public class BroadcastEventReceiver extends BroadcastReceiver {
        public BroadcastEventReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            BaseLayerNewFragment.this.handleBroadcast(context, intent);
        }
    }

    /**
     * Registered by initViews for the "unbind.cxg.logout" action and unregistered in onDestroy.
     */
    public class AccountBoundReceiver extends BroadcastReceiver {
        public AccountBoundReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // isKickedOut is set before the popup opens, so dismissing the popup runs
            // dismissListener down the branch that finishes the host activity.
            BaseLayerNewFragment.this.isKickedOut = true;
            BaseLayerNewFragment.this.showAlertPopup(false, "提示", "您的账号已绑定到其他手机", "", false);
        }
    }

    /**
     * Created in initBase through the no-argument Handler constructor, so it runs on the Looper of
     * the thread that calls initBase, which is the main thread during onViewCreated. All packet UI
     * work, retries, toasts and kick popups go through it as numbered messages.
     */
    public class MessageHandler extends Handler {
        public MessageHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            // Messages queued before the fragment was detached are dropped here. onDestroyView
            // also clears the queue with removeCallbacksAndMessages.
            if (BaseLayerNewFragment.this.isAdded()) {
                Object obj = message.obj;
                // Senders that already wrap their payload, such as the packet path (message 14)
                // and loadSurplus, skip the wrapping below.
                if (obj instanceof AtomMsgIDBean) {
                    BaseLayerNewFragment.this.handleAtomMessage((AtomMsgIDBean) message.obj, message.what);
                    return;
                }
                // A null obj is replaced by "" because String.valueOf would otherwise turn it into
                // the text "null". For example, handleError can send message 13 with a null value,
                // which then reaches the toast branch as "" and shows nothing.
                if (obj == null) {
                    message.obj = "";
                }
                BaseLayerNewFragment baseLayerNewFragment = BaseLayerNewFragment.this;
                Object obj2 = message.obj;
                // Plain payloads are wrapped with id -1. message.what picks the case in
                // handleAtomMessage.
                baseLayerNewFragment.handleAtomMessage(new AtomMsgIDBean(String.valueOf(obj2), "", -1), message.what);
            }
        }
    }

    /** The player (and banner) height is the screen width times this: 16:9 video. */
    public static final float PLAYER_HEIGHT_RATIO = 9f / 16f;
    /**
     * Layout resource id picked in onCreateView from layerType and isFullScreen. Because it is
     * static, a later instance whose layerType is neither 1 nor 2 would reuse the previous value.
     */
    public static int currentPage;
    /**
     * Static flag for the private-letter mode: handleAction sets it, onSend reads it to choose the
     * target, and dispatchPacket clears it when the user's own chat message comes back.
     */
    public static boolean isFirstLoad;
    /**
     * Only when this equals 2 does landscapeTouchListener handle touches. It is also handed to
     * ChatPanelHelper when that helper is first created.
     */
    public static int touchMode;
    /**
     * Room number used in every request and report. The user whose id equals roomId is treated as
     * the anchor, for example in dispatchPacket and handleChatUser.
     */
    public long roomId;
    public BattleListener battleListener;
    public LinearLayout inputLayout;
    public ConcurrentLinkedQueue<ChatMessage> chatMessageQueue;
    public View inputCoverView;
    public ConcurrentLinkedQueue<ChatMessage> pendingMessageQueue;
    public ChatCXGInputPanel chatInputPanel;
    public String anchorId;
    public ChatListener chatListener;
    public EditText chatEditText;
    public long anchorUserId;
    public FloatingPanel floatingPanel;
    public ChatExpressionPanel expressionPanel;
    public boolean bullfightRunning;
    public ChatController chatController;
    public ChatSelectDanMuColorPanel danmuColorPanel;
    public String anchorUid;
    public View linkMicView;
    public ChatBroadcastPanel broadcastPanel;
    /**
     * Compared with the roleId of guard purchase and true-love packets to decide whether they
     * concern this viewer, and passed to the mic link controller.
     */
    public long lastGiftTime;
    public ImageView linkMicImage;
    public ChatFlyScreenDanMuPanel flyScreenPanel;
    public TextView linkMicText;
    public ChatSender chatSender;
    public ImageView linkMicCloseImage;
    public int screenWidth;
    public PopupHelper popupHelper;
    public int screenHeight;
    /**
     * When this is null, startMicConnect refuses to link for non-anchor layers. getLyMicText reads
     * its applicant count.
     */
    public HomeLyMicBean.LyMicObj lyMicObj;
    /**
     * High-priority animation queue. playNextGiftAnim always polls it before pendingGiftQueue.
     */
    public ConcurrentLinkedQueue<GiftAnimBean> giftAnimQueue;
    public boolean isControlLocked;
    public DragRelativeLayout dragLayout;
    public ConcurrentLinkedQueue<GiftAnimBean> bigGiftAnimQueue;
    public ImageView dragCloseImage;
    public boolean giftAnimPlaying;
    public RelativeLayout noticeLayout;
    public CustomGiftView customGiftView;
    public TextView noticeTitleText;
    public RankPanelHelper rankPanelHelper;
    public TextView noticeContentText;
    public ActivityMsgHandler activityMsgHandler;
    public TextView noticeTimeText;
    public ChatHelper chatHelper;
    public MarqueeTextView marqueeText;
    public int giftBoxType;
    public GiftBoxDialog giftBoxDialog;
    public ArrayList<CxgGiftInfo> giftInfoList;
    public String marqueeContent;
    public DialogHelper dialogHelper;
    public Map<Long, FreeGiftBeen> freeGiftMap;
    public List<CurrentAnchorBean> currentAnchorList;
    public RelativeLayout activityLayout;
    public CxgGiftList giftList;
    public ActivityPanel activityPanel;
    public boolean activityShown;
    public AccountBoundReceiver accountBoundReceiver;
    public InfoPanelHolder infoPanelHolder;
    public BroadcastEventReceiver broadcastEventReceiver;
    public List<BannerItem> bannerItems;
    public FollowResp followResp;
    public PermissionChecker permissionChecker;
    public VerticalBanner verticalBanner;
    public LinearLayout bottomLayout;
    public ChatDialog chatDialog;
    public AnchorWeekSumResp.Obj anchorWeekSum;
    public View bannerContainer;
    public BottomHelper bottomHelper;
    public MessageHandler messageHandler;
    public AnchorCharismaBeen anchorCharisma;
    public String roomTitle;
    public ChatPanelHelper chatPanel;
    public View rootView;
    public CardController cardController;
    public String roomCover;
    public SeventhMoonHolder seventhMoonHolder;
    public int roomType;
    public boolean isRoomClosed;
    public GestureHelper gestureHelper;
    public RelativeLayout topLayout2;
    public String anchorNickname;
    /**
     * Landscape touch hide timer, read and replaced through getTimeoutTimer and setTimeoutTimer
     * from the anonymous touch listener and cancelled in onDestroy.
     */
    public CountDownTimer countDownTimer;
    public RelativeLayout bottomLayout2;
    public BitmapCache bitmapCache;
    public String anchorAvatar;
    public boolean isLandscape;
    public LinearLayout bottomContainer;
    /**
     * Keyboard and panel coordinator built in initViews. reset closes the keyboard and any open
     * panel, and refresh re-applies panel heights.
     */
    public SoftKeyboardHelper chatAdapter;
    public String anchorSignature;
    public long followCount;
    public DanmuContainerView danmuContainer;
    public BottomBarHelper bottomBarHelper;
    public String roomNotice;
    public String activityUrl;
    public ListView chatListView;
    public BannerController bannerController;
    public boolean isGuardian;
    public ActivityHelper activityHelper;
    public LinearLayout chatLayout;
    public FragmentActivity activity;
    public ActivityEnteranceHolder activityEntranceHolder;
    public RelativeLayout.LayoutParams layoutParams;
    public RelativeLayout anchorInfoLayout;
    public boolean isAnchorInfoLoaded;
    public ImageView closeImage;
    public ImageView anchorAvatarImage;
    public TextView anchorNameText;
    public ChatUserSimpleBean chatUser;
    public TextView anchorIdText;
    public RelativeLayout giftRankLayout;
    public ImageView followImage;
    public CountDownTimer followTipTimer;
    public CxgPdHoleRoomInfo roomInfo;
    public Bitmap anchorBitmap;
    public SvgaConfig svgaConfig;
    public ColorNicknameBean colorNickname;
    public RoomModularBeen roomModular;
    public boolean isMuted;
    public List<CxgHistoryBean> historyList;
    public Timer refreshTimer;
    public boolean isPaused;
    public String userToken;
    public int userLevel;
    public long enterRoomTime;
    public Dialog loadingDialog;
    public String userNickname;
    public SpringLoveBean.SpringLoveObj springLoveObj;
    public View bannerView;
    public String userAvatar;
    public int keyboardHeight;
    public String anchorAvatar2;
    public RelativeLayout springLoveLayout;
    public int bottomHeight;
    public String userSign;
    public TextView springLoveText;
    public int topHeight;
    public String userCity;
    public ImageView springLoveImage;
    public Context appContext;
    public SVGAImageView svgaImageView;
    public LinearLayout topBarLayout;
    /**
     * Compared by string equality with user ids from packets to spot the user's own messages,
     * logins and combos. The empty default matches no id.
     */
    public String currentUserId = "";
    /**
     * Compared with the room id carried in guard and cake packets, and checked by isSpecialRoom.
     * The empty default matches none of them.
     */
    public String appId = "";
    public String roomPassword = "";
    public long lastRefreshTime = 0L;
    /**
     * The -1 default keeps the balance check in the H5 one-key gift handler off until a
     * non-negative value is stored.
     */
    public long lastLoadTime = -1L;
    public String lastMsgId = "";
    public int giftCount = 0;
    public int comboCount = 0;
    public long lastEventId = -1L;
    /**
     * Reconnect counter: handleError uses it for the retry delay and gives up at 6.
     * onConnectSuccess, onUserLogin and onViewCreated reset it to 0.
     */
    public int retryCount = 0;
    public boolean isConnected = false;
    public boolean isReconnecting = false;
    public String followState = "no";
    /**
     * When true, closing the alert popup finishes the host activity through the dismiss listeners.
     */
    public boolean isKickedOut = false;
    public boolean isFinishing = false;
    public boolean isDestroyed = false;
    public boolean isFollowing = false;
    public BoChat boChat = null;
    public boolean isChatConnected = false;
    public int frameInterval = 33;
    public boolean isSpringLoveShown = false;
    public int noticeIndex = 0;
    public boolean isGiftPanelShown = false;
    public boolean isInputShown = false;
    public boolean isActivityLoaded = false;

    /**
     * Installed on rootView by setupTouchListener.
     */
    public View.OnTouchListener landscapeTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Action 1 is ACTION_UP. While controls are locked, lifting the finger calls
            // hideControlsDelayed(false) and re-shows the controls by hiding and then showing them. This check
            // runs before the orientation test, so it also applies in portrait.
            if (event.getAction() == 1 && BaseLayerNewFragment.this.gestureHelper != null && BaseLayerNewFragment.this.gestureHelper.isLocked()) {
                BaseLayerNewFragment.this.hideControlsDelayed(false);
                GestureHelper gestureHelper = BaseLayerNewFragment.this.gestureHelper;
                if (gestureHelper != null) {
                    gestureHelper.hideControls();
                    BaseLayerNewFragment.this.gestureHelper.showControls();
                }
            }
            // Orientation value 1 is Configuration.ORIENTATION_PORTRAIT. In portrait the touch is
            // left for other handlers.
            if (BaseLayerNewFragment.this.getResources().getConfiguration().orientation == 1) {
                return false;
            }
            // Each touch in mode 2 cancels the pending hide timer, so the controls stay up while
            // the finger moves.
            if (2 == BaseLayerNewFragment.touchMode) {
                BaseLayerNewFragment fragment = BaseLayerNewFragment.this;
                if (!fragment.isControlLocked) {
                    if (BaseLayerNewFragment.getTimeoutTimer(fragment) != null) {
                        BaseLayerNewFragment.getTimeoutTimer(BaseLayerNewFragment.this).cancel();
                    }
                    if (event.getAction() == 1) {
                        GestureHelper gestureHelper = BaseLayerNewFragment.this.gestureHelper;
                        if (gestureHelper != null && !gestureHelper.isLocked()) {
                            BaseLayerNewFragment.this.gestureHelper.showControls();
                        }
                        // Hide the controls again one second after the finger is lifted
                        BaseLayerNewFragment.setTimeoutTimer(BaseLayerNewFragment.this, new CountDownTimer(1000L, 1000L) {
                            @Override
                            public void onFinish() {
                                GestureHelper gestureHelper = BaseLayerNewFragment.this.gestureHelper;
                                if (gestureHelper != null && !gestureHelper.isLocked()) {
                                    BaseLayerNewFragment.this.gestureHelper.hideControls();
                                }
                            }

                            @Override
                            public void onTick(long millisUntilFinished) {
                            }
                        });
                        BaseLayerNewFragment.getTimeoutTimer(BaseLayerNewFragment.this).start();
                    }
                    GestureHelper gestureHelper = BaseLayerNewFragment.this.gestureHelper;
                    if (gestureHelper != null) {
                        // The gesture detector's result becomes this listener's return value,
                        // which tells the view whether the touch was consumed.
                        return gestureHelper.getGestureDetector().onTouchEvent(event);
                    }
                }
            }
            return false;
        }
    };

    public View.OnClickListener hideControlsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LogUtil.debug("dealUidealUi", "clickListener: ");
            BaseLayerNewFragment.this.hideControlsDelayed(false);
        }
    };

    /**
     * Forwards the clicked view id to onViewClicked, which the base leaves empty.
     */
    public View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BaseLayerNewFragment.this.onViewClicked(view.getId());
        }
    };

    /**
     * When the popup closes after a kick-out, the activity is finished. This does the same work as
     * dismissListener further down.
     */
    public PopupWindow.OnDismissListener popupDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            BaseLayerNewFragment.this.onPopupDismissed();
            BaseLayerNewFragment fragment = BaseLayerNewFragment.this;
            if (fragment.isKickedOut) {
                fragment.activity.finish();
            }
        }
    };

    // 1: start showing tree game tips, 2: hide the tip, 3: show the next tip
    public Handler treeGameTipHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Message 1 starts the tip chain only if no message 3 is already queued, so repeated
            // starts never run two chains at once. Message 2 hides the tip, and message 3 shows
            // the next one.
            int what = message.what;
            if (what != 1) {
                if (what != 2) {
                    if (what == 3) {
                        TreeGameBean bean = null;
                        // The tips come from the first TreeGameBean in bannerItems, so bannerItems
                        // must be set before message 3 is handled.
                        for (int i = 0; i < BaseLayerNewFragment.this.bannerItems.size(); i++) {
                            BannerItem item = BaseLayerNewFragment.this.bannerItems.get(i);
                            if (item instanceof TreeGameBean) {
                                bean = (TreeGameBean) item;
                                break;
                            }
                        }
                        if (bean != null && bean.getObj() != null && bean.getObj().getTips() != null
                                && bean.getObj().getTips().size() > 0) {
                            // A pending hide (message 2) is removed first so it cannot cut off the
                            // tip about to be shown.
                            BaseLayerNewFragment.this.treeGameTipHandler.removeMessages(2);
                            // Tips are taken out of the bean's own list, so each tip is shown
                            // once. For example, with tips [a, b], a shows at once, b one second
                            // later, and the hide event is posted at two seconds.
                            String tip = (String) bean.getObj().getTips().remove(0);
                            // A return of -1 means the tip is not a string resource name, so the
                            // raw text is shown.
                            int resId = StringUtil.getStringResId(tip);
                            String text = resId != -1 ? BaseLayerNewFragment.this.getString(resId) : tip;
                            EventBus.getDefault().post(new TreeGameTipEvent(true, text));
                            BaseLayerNewFragment.this.treeGameTipHandler.sendEmptyMessageDelayed(3, 1000L);
                            return;
                        }
                        EventBus.getDefault().post(new TreeGameTipEvent(false));
                        return;
                    }
                } else {
                    EventBus.getDefault().post(new TreeGameTipEvent(false));
                }
            } else if (!BaseLayerNewFragment.this.treeGameTipHandler.hasMessages(3)) {
                BaseLayerNewFragment.this.treeGameTipHandler.sendEmptyMessage(3);
            }
        }
    };

    /**
     * Static accessors let the inner and anonymous classes reach the fragment's fields and
     * methods.
     */
    public static InfoPanelHolder getInfoPanelHolder(BaseLayerNewFragment fragment) {
        return fragment.infoPanelHolder;
    }

    public static void callResetRoomState(BaseLayerNewFragment fragment) {
        fragment.resetRoomState();
    }

    public static int getScreenWidth(BaseLayerNewFragment fragment) {
        return fragment.screenWidth;
    }

    public static RelativeLayout.LayoutParams getLayoutParams(BaseLayerNewFragment fragment) {
        return fragment.layoutParams;
    }

    public static void callRefreshRoomViews(BaseLayerNewFragment fragment) {
        fragment.refreshUi();
    }

    public static CountDownTimer getTimeoutTimer(BaseLayerNewFragment fragment) {
        return fragment.countDownTimer;
    }

    public static long getEnterRoomTime(BaseLayerNewFragment fragment) {
        return fragment.enterRoomTime;
    }

    public static SeventhMoonHolder getSeventhMoonHolder(BaseLayerNewFragment fragment) {
        return fragment.seventhMoonHolder;
    }

    public static void callReleaseRoomResources(BaseLayerNewFragment fragment) {
        fragment.releaseAll();
    }

    public static ActivityPanel getActivityPanel(BaseLayerNewFragment fragment) {
        return fragment.activityPanel;
    }

    /**
     * Returns the modular activity countdown in seconds, the value startCountdown decrements each
     * second.
     */
    public static long getLastSpringTime(BaseLayerNewFragment fragment) {
        return fragment.activityCountdown;
    }

    public static RelativeLayout.LayoutParams getGiftLayoutParams(BaseLayerNewFragment fragment) {
        return fragment.layoutParams;
    }

    /**
     * Saved keyboard heights. The keyboard listener in initViews writes them when a new height is
     * measured.
     */
    public static int getLandscapeInputHeight(BaseLayerNewFragment fragment) {
        return fragment.landscapeInputHeight;
    }

    public static void setLandscapeInputHeight(BaseLayerNewFragment fragment, int height) {
        fragment.landscapeInputHeight = height;
    }

    public static int getPortraitInputHeight(BaseLayerNewFragment fragment) {
        return fragment.portraitInputHeight;
    }

    public static void setPortraitInputHeight(BaseLayerNewFragment fragment, int height) {
        fragment.portraitInputHeight = height;
    }

    /** CustomGiftView's animation callbacks, passed on to the layer's gift queue handlers. */
    @Override
    public void onAnimStart() {
        // showGiftView sets hasPendingAnim, which stops enqueueGiftAnim from starting another
        // animation over this one.
        showGiftView();
    }

    @Override
    public void onAnimEnd() {
        // Ends in playNextGiftAnim, so the next queued animation starts right after a custom gift
        // finishes.
        onGiftAnimFinish();
    }

    @Override
    public void onAnimError(Exception e) {
        // A failing custom gift goes to onError, which clears the view and moves on, so one broken
        // animation does not stop the queue.
        onError(e);
    }

    /** Hooks for the room layers: clicks, popup events and panel state the subclasses act on. */
    public void onViewClicked(int viewId) {
    }

    public void onPopupClick(int viewId) {
    }

    public void onPopupDismissed() {
    }

    /** Shows the chat input, or closes it with its panels and the keyboard. */
    public void setInputPanelVisible(boolean visible) {
        // bottomPanel is null until initViews has run, and then nothing happens.
        if (bottomPanel == null) {
            return;
        }
        // When closing, the keyboard helper is reset first so the keyboard and any open panel
        // close together with the input.
        if (!visible && chatAdapter != null) {
            chatAdapter.reset();
        }
        bottomPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hook that onSystemMessage calls; the base does nothing.
     */
    public void togglePanel() {
    }

    /** Opens the room anchor's user card, with the anchor's info from the show-room server (anchor/info). */
    public void updatePanelInfo() {
        // Needs chatPanel, which initRoomEntryHelper creates in onViewCreated.
        if (chatPanel == null) {
            return;
        }
        ChatConfigApi.queryAnchorInfo(this, chatPanel.anchorId()).subscribe(resp -> {
            // chatPanel is checked again inside the callback because the response arrives some
            // time after the request.
            if (resp.isSuccess() && resp.getObj() != null && chatPanel != null) {
                chatPanel.showAnchorCard(resp.getObj());
            }
        });
    }

    /**
     * Hook called with true when a bullfight experience packet reports a rank of 10 or better, and
     * with false otherwise.
     */
    public void setPanelLocked(boolean locked) {
    }

    /** Hooks the concrete room layers fill in (layout binding, login, tasks, animations, ranks). */
    public void bindLayouts() {
    }

    /**
     * Called from resetRoomState after the gift list request.
     */
    public void onLoginRequired() {
    }

    /**
     * Called last in onUserLogin, once the user's own login packet has been processed.
     */
    public void onTaskFinished() {
    }

    /**
     * Called first in onDestroy.
     */
    public void pauseAnimations() {
    }

    /**
     * Called from resetRoomState after refreshUi.
     */
    public void loadRankInfo() {
    }

    /**
     * Called from resetRoomState before initGiftBoxHelper.
     */
    public void registerReceivers() {
    }

    /**
     * Each layer handles the room packets that only it shows and passes the others here, where
     * they are routed by type (dispatchPacket).
     */
    public void handlePacket(PacketBase packet) {
        // Runs on MessageHandler's thread because packets reach it as message 14.
        dispatchPacket(packet);
    }

    public void updateMarqueeText(String str) {
        RelativeLayout relativeLayout = this.dragLayout;
        // The marquee exists only after showTowerRank has inflated the tower layout, and it is
        // updated only while that layout is visible (0 is View.VISIBLE).
        if (relativeLayout != null && relativeLayout.getVisibility() == 0) {
            MarqueeTextView marqueeTextView = this.marqueeText;
            // Empty text is ignored, so the last marquee message stays on screen.
            if (marqueeTextView != null && !StringUtil.isEmpty(str)) {
                this.marqueeText.setNewText(str);
            }
        }
    }

    public final void initGiftBoxHelper() {
        // Created once with the values of that moment, then reset and bound again on every
        // resetRoomState so it follows the current room.
        if (this.activityMsgHandler == null) {
            this.activityMsgHandler = new ActivityMsgHandler(this, this.activity, this.rootView, this.appId, this.lastMsgId, this.lastEventId);
        }
        this.activityMsgHandler.reset();
        // Binds the current floatingPanel and messageHandler. resetRoomState runs after initBase
        // in onViewCreated, so the handler exists by then.
        this.activityMsgHandler.bind(this.floatingPanel, this.messageHandler);
    }

    public final void initBottomPanel() {
        this.bottomLayout2 = (RelativeLayout) this.rootView.findViewById(R.id.rl_bottom);
        // The height is read in a posted runnable because the layout has not been measured yet
        // during init. bottomHeight stays 0 until that runnable runs.
        this.bottomLayout2.post(new Runnable() {
            @Override
            public void run() {
                BaseLayerNewFragment.this.bottomHeight = BaseLayerNewFragment.this.bottomLayout2.getHeight();
            }
        });
        // The helper is created once, but init runs on every call.
        if (this.rankPanelHelper == null) {
            this.rankPanelHelper = new RankPanelHelper(this.activity, this, this.bottomLayout2, this.appId, this.messageHandler);
        }
        this.rankPanelHelper.init();
    }

    public final void initGiftContainer() {
        this.bottomContainer = (LinearLayout) this.rootView.findViewById(R.id.ll_gift_container);
        // Gift banners are attached to this container through the shared GiftHelper instance.
        GiftHelper.instance().attach(this.bottomContainer);
        // bannerView must already be set by initViews. The top margin becomes half the player
        // placeholder's measured height, for example 300 px for a 600 px placeholder.
        this.bannerView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) BaseLayerNewFragment.this.bottomContainer.getLayoutParams();
                layoutParams.topMargin = BaseLayerNewFragment.this.bannerView.getHeight() / 2;
                BaseLayerNewFragment.this.bottomContainer.setLayoutParams(layoutParams);
            }
        });
        ComboCache.initComboBmp(getContext());
        this.danmuContainer = (DanmuContainerView) this.rootView.findViewById(R.id.dm_fpcontainer);
    }

    public final void initRoomEntryHelper() {
        // Created once, so the touchMode, avatar and load time captured here are not updated by
        // later changes to those fields.
        if (this.chatPanel == null) {
            this.chatPanel = new ChatPanelHelper(this.activity, this.rootView, this.roomId, this, this.topLayout2, touchMode, this.appId, this.currentUserId, this.anchorAvatar2, this.lastLoadTime);
        }
    }

    public final void hideInputViews() {
        ViewUtil.hideKeyboard((Context) this.activity);
        ViewUtil.hideView(this.bottomLayout);
    }


    public static int appType;
    public LinearLayout giftListLayout;
    /**
     * SVGA queues created in initViews and cleared in releaseRoom, so releaseRoom needs initViews
     * to have run.
     */
    public ConcurrentLinkedQueue<SvgaConfig> pendingMessages;
    public View inputHolderView;
    public ConcurrentLinkedQueue<SvgaConfig> chatMsgQueue;
    /**
     * Filled only through setPresenterCallback. onViewCreated calls it without a null check, so it
     * must be set by the time onViewCreated reaches setRoomNo.
     */
    public RoomPresenter bullfightTimer;
    public EditText inputEdit;
    public ChatSelectDanMuColorPanel colorPanel;
    public View linkMicLayout;
    public ImageView closeIcon;
    /**
     * Saved keyboard heights; 0 means no height has been saved yet, and initViews then uses a
     * fallback.
     */
    public int portraitInputHeight;
    public int landscapeInputHeight;
    public boolean isFullScreen;
    /**
     * Normal-priority animation queue, polled only when giftAnimQueue is empty.
     */
    public ConcurrentLinkedQueue<GiftAnimBean> pendingGiftQueue;
    /**
     * True while a gift, entry or upgrade animation is playing. enqueueGiftAnim starts playback
     * only when this is false.
     */
    public boolean hasPendingAnim;
    public MarqueeTextView marqueeTextView;
    public String noticeText;
    public List<CurrentAnchorBean> anchorList;
    public RelativeLayout bannerLayout;
    public AccountBoundReceiver accountReceiver;
    /**
     * Used by showLoadingDialog to create the loading dialog. It is built in initBase only when
     * activity is set.
     */
    public PermissionChecker anchorRankHelper;
    public String anchorName;
    public int layoutMode;
    public MoonPanelHelper moonPanelHelper;
    public boolean isLiveStarted;
    public LinearLayout bottomBar;
    public ImageView avatarView;
    public ImageView activityImage;
    public TextView activityStatusText;
    public ChatUserSimpleBean selectedUser;
    public TextView checkPointText;
    public RelativeLayout bottomLayout3;
    public ImageView checkPointIcon;
    public RoomModularBeen modularInfo;
    /**
     * java.util.Timer that counts down the modular activity. It runs on its own thread, which is
     * why the end is reported back through messageHandler.
     */
    public Timer countdownTimer;
    /**
     * Seconds left on the modular countdown, derived from entranceTime or activityTime in
     * milliseconds divided by 1000.
     */
    public long activityCountdown;
    public RelativeLayout activityLayout2;
    public TextView rankText;
    public ImageView bannerImage;
    public SVGAImageView svgaView;
    public LinearLayout bottomPanel;
    /**
     * When non-zero, onConfigurationChanged uses it as the input root's bottom margin instead of a
     * quarter of the screen. setPendingIndex writes it.
     */
    public int giftComboCount = 0;
    public boolean isPrepared = false;
    public boolean isInBackground = false;
    public int maxInputLength = 33;
    public boolean isPanelShown = false;
    public int unreadCount = 0;
    public boolean hasLoaded = false;
    /**
     * Set on the transparent holder above the input, so a tap outside the input box closes the
     * input.
     */
    public View.OnClickListener hidePanelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LogUtil.debug("dealUidealUi", "clickListener: ");
            BaseLayerNewFragment.this.setInputPanelVisible(false);
        }
    };

    public void initViews() {
        // The presenter is not stored here; bullfightTimer is filled only by setPresenterCallback.
        new RoomPresenter(this);
        StringUtil.saveRoomEnterTime(activity, System.currentTimeMillis());  //本地记录当前打开直播间的时间
        // May add a draw entry to bannerItems and show the entrance, which needs rootView, already
        // inflated by onCreateView.
        checkDailyDrawLimit();

        // The late-night show panel appears only for appType 2 in the non-full-screen layout.
        if (2 == appType && !isFullScreen) {
            initMoonPanel();
        }
        // Queues must exist before releaseRoom clears them.
        pendingMessages = new ConcurrentLinkedQueue<>();
        chatMsgQueue = new ConcurrentLinkedQueue<>();
        svgaView = (SVGAImageView) rootView.findViewById(R.id.svgaView);
        // chatListener plays type-1 animations from playNextGiftAnim. The fragment is registered
        // as its callback, so onGiftEnded advances the queue.
        chatListener = new SvgaEffectPlayer(getResources().getDimension(R.dimen.sp_14), getResources().getColor(R.color.xc_chat_gold), activity);
        chatListener.attach(svgaView, this);

        topLayout2 = (RelativeLayout) rootView.findViewById(R.id.fl_video_info);
        // Must run after rootView is inflated because it looks up the bottom layout.
        initBottomPanel();
        bottomBar = (LinearLayout) rootView.findViewById(R.id.ll_newMsg);
        chatListView = (ListView) rootView.findViewById(R.id.lv_chatInfoP);
        chatListView.setVerticalFadingEdgeEnabled(true);
        chatListView.setFadingEdgeLength(100);
        // Every chat row from dispatchPacket goes through this helper via addPacket. The user's
        // own id is formatted here so the helper can spot the user's own rows.
        bottomBarHelper = new BottomBarHelper(chatListView, this, bottomBar, StringUtil.formatUserId(currentUserId));
        bottomLayout3 = (RelativeLayout) rootView.findViewById(R.id.bottomView);
        bannerView = rootView.findViewById(R.id.view_player_placeholder);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_welcome_container);
        // showSidePanel sets bannerLayout, which initActivityPanel then hands to ActivityPanel, so
        // these two calls keep this order.
        showSidePanel();
        showFansPanel();
        initActivityPanel();
        //账号在其他手机绑定的广播
        if (accountReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(accountReceiver);
        }
        accountReceiver = new AccountBoundReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("unbind.cxg.logout");

        if (getActivity() != null) {
            getActivity().registerReceiver(accountReceiver, filter);
        }

        //春节活动
        activityLayout2 = (RelativeLayout) rootView.findViewById(R.id.rlActivity);
        activityLayout2.setOnClickListener(this);
        rankText = (TextView) rootView.findViewById(R.id.springRanking);
        bannerImage = (ImageView) rootView.findViewById(R.id.img_spring);
        View springExpand = rootView.findViewById(R.id.view_spring_expand);
        springExpand.setOnClickListener(this);

        // The modular activity entry exists only outside lite mode or for appType 1.
        // loadModularInfo repeats the same test, so activityLayout stays unset when the entry is
        // skipped.
        if (!AppSettings.isLiteMode() || appType == 1) {
            activityLayout = (RelativeLayout) rootView.findViewById(R.id.modularActivity);
            activityImage = (ImageView) rootView.findViewById(R.id.bgmodular);
            activityStatusText = (TextView) rootView.findViewById(R.id.tvModularLeft);
            checkPointText = (TextView) rootView.findViewById(R.id.tvModularRight);
            checkPointIcon = (ImageView) rootView.findViewById(R.id.imgModular);
            // Hidden until updateModularProgress or showActivityState decides to show it.
            activityLayout.setVisibility(View.GONE);
            activityLayout.setOnClickListener(this);
            loadModularInfo();
        }
        showRankPanel();

        bottomPanel = (LinearLayout) rootView.findViewById(R.id.layout_input);
        // All input views are looked up inside bottomPanel, so they must be children of
        // R.id.layout_input.
        giftListLayout = (LinearLayout) bottomPanel.findViewById(R.id.ll_chat_input_body);
        inputHolderView = bottomPanel.findViewById(R.id.view_chat_input_holder);
        inputHolderView.setOnClickListener(hidePanelClickListener);

        chatInputPanel = (ChatCXGInputPanel) bottomPanel.findViewById(R.id.panel_chat_input);
        avatarView = chatInputPanel.getImgTrueLoveBadge();
        avatarView.setOnClickListener(this);
        // The base returns false from shouldSkipResize, so the badge and input-type switch are
        // shown unless a subclass overrides it.
        if (!shouldSkipResize()) {
            chatInputPanel.setBadgeVisibility(View.VISIBLE);
            chatInputPanel.setInputTypeVisibility(View.VISIBLE);
        }
        chatInputPanel.setOnSendListener(this);
        inputEdit = chatInputPanel.getEditInput();

        expressionPanel = (ChatExpressionPanel) bottomPanel.findViewById(R.id.panel_chat_express);
        expressionPanel.bindEditText(inputEdit);
        expressionPanel.setOwner(this);

        colorPanel = (ChatSelectDanMuColorPanel) bottomPanel.findViewById(R.id.panel_chat_select_dan_mu_color);
        colorPanel.setOwner(this);
        colorPanel.setManager(getFragmentManager());
        colorPanel.setEditText(inputEdit);

        broadcastPanel = (ChatBroadcastPanel) bottomPanel.findViewById(R.id.panel_chat_broadcast);
        broadcastPanel.setOwner(this);

        flyScreenPanel = (ChatFlyScreenDanMuPanel) bottomPanel.findViewById(R.id.panel_chat_fly_screen_dan_mu);
        flyScreenPanel.setManager(getFragmentManager());
        flyScreenPanel.setOwner(this);

        portraitInputHeight = AppSettings.loadPortraitInputHeight();
        landscapeInputHeight = AppSettings.loadLandscapeInputHeight();
        chatAdapter = new SoftKeyboardHelper(appContext);
        chatAdapter.setContentView(topLayout2);
        chatAdapter.setInputBody(giftListLayout);
        chatAdapter.setInputPanel((InputPanel) chatInputPanel);
        chatAdapter.setExpressionPanel((ChatPanel) expressionPanel);
        chatAdapter.setDanMuColorPanel(colorPanel);
        chatAdapter.setBroadcastPanel((ChatPanel) broadcastPanel);
        chatAdapter.setFlyScreenPanel(flyScreenPanel);
        // Fallback when no height is saved: a quarter of the screen height in portrait. For a 1920
        // px screen that is 480 px.
        chatAdapter.setPortraitPanelHeight(portraitInputHeight == 0 ? DimenUtil.getScreenHeight() / 4 : portraitInputHeight);
        chatAdapter.setLandscapePanelHeight(landscapeInputHeight == 0 ?
                DimenUtil.getScreenWidth() / 5 * 3 : landscapeInputHeight);
        chatAdapter.setOnKeyboardListener(new SoftKeyboardHelper.OnKeyboardListener() {

            @Override
            public void onKeyboardOpen(int keyboardHeight) {
                LogUtil.debug("KeyboardHelper", "open keyboardHeight = " + keyboardHeight);
                // A new keyboard height is saved only when it differs from the stored one, so the
                // next keyboard or panel opens at the right size.
                if (isLandscape) {
                    if (getLandscapeInputHeight(BaseLayerNewFragment.this) != keyboardHeight) {
                        setLandscapeInputHeight(BaseLayerNewFragment.this, keyboardHeight);
                        AppSettings.saveLandscapeInputHeight(keyboardHeight);
                    }
                } else {
                    if (getPortraitInputHeight(BaseLayerNewFragment.this) != keyboardHeight) {
                        setPortraitInputHeight(BaseLayerNewFragment.this, keyboardHeight);
                        AppSettings.savePortraitInputHeight(keyboardHeight);
                    }
                }
                chatInputPanel.setPanelHeight(keyboardHeight);
                // In input mode 1 the panels are refreshed 200 ms later through refreshGiftState,
                // which calls chatAdapter.refresh.
                if (chatInputPanel.getCurrentInputMode() == 1) {
                    avatarView.postDelayed(() -> refreshGiftState(BaseLayerNewFragment.this), 200L);
                }
            }

            @Override
            public void onKeyboardClose() {
                LogUtil.debug("KeyboardHelper", "close keyboard");
                // When the keyboard closes, the chat list gets its original layout params back,
                // but only if it is visible and no panel is still open.
                if (getGiftLayoutParams(BaseLayerNewFragment.this) != null) {
                    if (chatListView.getVisibility() == View.VISIBLE) {
                        if (chatInputPanel.getCurrentPanelType() == PanelType.NONE) {
                            chatListView.setLayoutParams(getGiftLayoutParams(BaseLayerNewFragment.this));
                        }
                    }
                }
            }
        });

        // Hidden chat lists are left alone. When all panels close, the list returns to the params
        // saved in layoutParams.
        chatAdapter.setOnPanelChangeListener(type -> {
            if (chatListView.getVisibility() != View.VISIBLE) return;
            if (type == PanelType.NONE) {
                if (layoutParams != null) {
                    chatListView.setLayoutParams(layoutParams);
                }
            } else if (chatInputPanel.getCurrentInputMode() == 2 || chatInputPanel.getCurrentInputMode() == 3 || chatInputPanel.getCurrentInputMode() == 4) {
                //这些输入模式下不调整聊天列表
            } else {
                // The list's original params are saved on the first shrink and reused for every
                // later restore.
                if (layoutParams == null) {
                    layoutParams = (RelativeLayout.LayoutParams) chatListView.getLayoutParams();
                }
                // While a panel is open, the list becomes 100 dp tall and sits on the parent's
                // bottom, keeping the original width and side margins.
                RelativeLayout.LayoutParams paramsClone = new RelativeLayout.LayoutParams(layoutParams.width, DimenUtil.dp2px(100.0F));
                paramsClone.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                paramsClone.leftMargin = layoutParams.leftMargin;
                paramsClone.rightMargin = layoutParams.rightMargin;
                switch (type) {
                    case INPUT_MOTHOD:
                    case CORRECTION:
                        // The bottom margin is the open panel's height plus the input bar's
                        // height. For example, a 600 px panel and a 120 px bar give a 720 px
                        // margin, so the newest messages sit just above the panel.
                        paramsClone.bottomMargin = ((chatInputPanel.getPanelHeight() + chatInputPanel.getHeight()));
                        break;
                    case EXPRESSION:
                        paramsClone.bottomMargin = (expressionPanel.getPanelHeight() + chatInputPanel.getHeight());
                        break;
                    case SELECT_DAN_MU_COLOR:
                        paramsClone.bottomMargin = (colorPanel.getPanelHeight() + chatInputPanel.getHeight());
                        break;
                    case BROADCAST:
                        paramsClone.bottomMargin = (broadcastPanel.getPanelHeight() + chatInputPanel.getHeight());
                        break;
                    case FLY_SCREEN_DAN_MU:
                        paramsClone.bottomMargin = (flyScreenPanel.getPanelHeight() + chatInputPanel.getHeight());
                        break;
                }

                chatListView.setLayoutParams(paramsClone);
            }
        });

        // 礼物动画队列初始化
        giftAnimQueue = new ConcurrentLinkedQueue<>();
        pendingGiftQueue = new ConcurrentLinkedQueue<>();
        customGiftView = (CustomGiftView) rootView.findViewById(R.id.custom_gift_view);
        // Custom drawn gifts may use at most the full screen width.
        customGiftView.setMaxDrawAreaWidth(DimenUtil.getScreenWidth());
        customGiftView.setOnCustomGiftAnimListener(this);

        // The room's own taps (follow, guard, ranks, anchor, chat entry, close, clear screen,
        // report, week star, red packet, PK, more rooms, badge) go to onClick.
        for (int id : new int[]{R.id.bt_Ok, R.id.llwolkenritter, R.id.llAnchorList, R.id.ll_reward, R.id.rl_anchorInfo,
                R.id.tv_chatP, R.id.iv_cxgclose, R.id.clear_screen_iv, R.id.tv_report, R.id.weekStartRl, R.id.redPacket,
                R.id.iv_pk, R.id.cxg_more_live_room_iv, R.id.img_badge}) {
            // Every id in this list must exist in each layer layout, because findViewById is used
            // here without a null check.
            rootView.findViewById(id).setOnClickListener(this);
        }
    }

    public void toggleBottomLayout() {
        // In portrait the chat list is animated and the new-message bar is hidden along with the
        // bottom bar. In landscape only the bottom bar animates.
        final int orientation = getResources().getConfiguration().orientation;
        if (chatController != null) {
            // Any popup from the controller is closed before the layout changes.
            chatController.hidePopup();
        }
        if (bannerLayout.getVisibility() == View.VISIBLE) {
            bottomLayout2.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_bom_exit_bottom));
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                chatListView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_bom_exit_bottom));
                bottomBar.setVisibility(View.GONE);
            }
        } else {
            bottomLayout2.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_bom_enter_top));
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                chatListView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_bom_enter_top));
            }
        }
        if (chatController != null) {
            chatController.updateLayout(orientation, chatListView);
        }
        if (bottomLayout2 != null) {
            // Both bars flip between VISIBLE and INVISIBLE. INVISIBLE keeps their space in the
            // layout.
            bottomLayout2.setVisibility(bottomLayout2.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        }
        if (bottomLayout3 != null) {
            bottomLayout3.setVisibility(bottomLayout3.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        }
    }


    public final void initMoonPanel() {
        //宵夜节目列表初始化
        if (moonPanelHelper == null) {
            moonPanelHelper = new MoonPanelHelper(rootView, activity, this);
        }
        moonPanelHelper.show();
    }

    @Override
    public void refreshBullfightTime() {
        if (bullfightTimer != null) {
            Handler handler = messageHandler;
            if (handler != null) {
                // Posted to messageHandler so the H5 countdown event goes out on the handler's
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        H5BullfightTimeBean h5BullfightTimeBean = null;
                        if (bullfightTimer != null) {
                            h5BullfightTimeBean = bullfightTimer.getBullfightTime();
                            // Marks the bean as a time update. When the presenter has no bullfight
                            // time, null is posted instead.
                            if (h5BullfightTimeBean != null) {
                                h5BullfightTimeBean.updateTime = true;
                            }
                        }
                        EventDispatcher.getInstance().post("com.ixraro.zzb.wxapi.CyjWebActivity.updateH5Countdown", h5BullfightTimeBean);
                    }
                });
            }
        }
    }

    public void releaseAll() {
        // The refreshData hook runs before the helpers are disabled.
        refreshData();
        if (bottomHelper != null) {
            bottomHelper.setEnabled(false);
            bottomHelper.release();
        }
        if (dialogHelper != null) {
            dialogHelper.setEnabled(false);
        }
    }

    @Override
    public void showLoadingDialog() {
        try {
            // Any dialog already showing is dismissed first, so only one loading dialog exists at
            // a time.
            dismissDialog();
            Activity host = getActivity();
            // No dialog is created for a missing or finishing host. Any exception is only printed.
            if (host != null && !host.isFinishing()) {
                loadingDialog = anchorRankHelper.createLoadingDialog(host, "数据加载中");
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isSpecialRoom() {
        // Fixed room ids for which the anchor rank, guard and week star entries are blocked and
        // entry SVGAs are skipped. The empty default appId matches none.
        return appId.equals("2200106930") || appId.equals("2200010502") || appId.equals("2200028501") || appId.equals("2200047515");
    }

    @Override
    public String getCurrentUid() {
        // The current user's id as a string. dispatchPacket2 uses it to key the entry-effect
        // shielding preference.
        return "" + AppSettings.getUserId();
    }

    @Override
    public void onGiftAnimFinish() {
        // The view is hidden and reset before the next animation is pulled from the queues.
        hasPendingAnim = false;
        customGiftView.setVisibility(View.INVISIBLE);
        customGiftView.reset();
        playNextGiftAnim();
    }

    public void initLinkMicViews() {
        linkMicImage = (ImageView) rootView.findViewById(R.id.imgLianMai);
        linkMicText = (TextView) rootView.findViewById(R.id.tvLianMai);
        closeIcon = (ImageView) rootView.findViewById(R.id.img_explain);
        closeIcon.setOnClickListener(this);
    }

    @Override
    public void showGiftView() {
        // Marks the queue busy so enqueueGiftAnim does not start another animation over the custom
        // gift.
        hasPendingAnim = true;
        customGiftView.setVisibility(View.VISIBLE);
    }

    public void refreshRankUi() {
        if (bannerController == null) {
            return;
        }
        // bannerController is the mic link controller once startMicConnect has created it.
        bannerController.refresh();
    }

    @Override
    public void onGiftAnimEnd() {
        // Ends an SVGA animation and starts the next one in the queues.
        hasPendingAnim = false;
        playNextGiftAnim();
    }

    public final void startCountdown() {
        // Any running timer is cancelled, so only one countdown ever runs.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                BaseLayerNewFragment fragment = BaseLayerNewFragment.this;
                // Runs on the Timer's background thread once per second, starting after one
                // second. For example, with activityCountdown 3 the value is 2 after 1 s, 1 after
                // 2 s and 0 after 3 s, and then message 180404 is sent.
                setActivityCountdown(fragment, getLastSpringTime(fragment) - 1L);
                // Once the value reaches 0, message 180404 is sent on every tick until
                // handleAtomMessage cancels this timer.
                if (getLastSpringTime(BaseLayerNewFragment.this) <= 0L) {
                    messageHandler.obtainMessage(180404).sendToTarget();
                }
            }
        }, 1000L, 1000L);
    }


    public final void loadModularInfo() {
        // Skipped under the same condition that made initViews leave the modular views unset.
        if (AppSettings.isLiteMode() && appType != 1) {
            return;
        }
        ChatConfigApi.requestRoomModular(this, roomId).subscribe(roomModularResp -> {
            if (!roomModularResp.isSuccess()) {
                return;
            }
            if (roomModularResp.getObj() == null) {
                return;
            }
            // The bean replaces any earlier one, and updateModularProgress then derives the
            // current checkpoint and the countdown from it.
            modularInfo = RoomModularBeen.getBeen(roomModularResp.getObj());
            updateModularProgress();

            if (modularInfo.checkPointList != null && modularInfo.checkPointList.size() > 0) {
                for (int i = 0, rank = modularInfo.checkPointList.size(); i < rank; i++) {
                    ModularGradeBeen item = modularInfo.checkPointList.get(i);
                    if (item == null) {
                        continue;
                    }
                    // Preloads each checkpoint's icon so later state changes can show it without
                    // waiting.
                    WealthBadgeRenderer.preloadImage(activity, item.appIconPath);
                    WealthBadgeRenderer.preloadImage(activity, item.appIconPath);
                }
            }
        });
    }

    /**
     * Set from the "viewUserType" argument: 1 for the AnchorLayerFragment layer and 2 for the
     * phone and PC viewer layers. Being static, it holds the value from the most recently created
     * fragment.
     */
    public static int liveMode;
    public boolean isAdmin;
    public androidx.fragment.app.DialogFragment giftPanel;
    /**
     * Private-letter target values stored by handleAction. onSend passes them to sendMessage while
     * isFirstLoad is true.
     */
    public String pendingNotice;
    /**
     * Rank list popup built by showRankDialog. Its click callback reaches it through
     * getRoomHelper.
     */
    public RankListPopup dialog;
    public RankDetailPopup rankDetailPopup;
    /**
     * Created or updated by dispatchPacket's 6094849 case with the packet's total.
     */
    public AnchorWeekSumResp.Obj weekSumObj;
    public String pendingTag;
    public String chatDraft;
    public boolean initialized;
    public String cachedText;
    /**
     * Name of the worn true-love badge, stored by setBadge and compared in the true-love upgrade
     * case.
     */
    public String badgeName;
    public Object roomDataHelper;
    public String bullfightIssue;
    public boolean reconnecting;
    /**
     * Replaced each time the banner's holder creator builds a default-type holder. Later updates
     * such as turn-table counts go to this holder.
     */
    public ActivityEnteranceHolder entranceHolder;
    /**
     * Holds the forceShow value of the last showActivityEntrance call. loadCakeTasks and
     * onDrawItem pass it back in.
     */
    public boolean inputVisible;
    public SendGiftPopup sendGiftPopup;
    public ColorNicknameBean nicknameColor;
    public boolean badgeExpiring;
    public boolean hasNewBadge;
    public SpringLoveBean.SpringLoveObj springLoveInfo;
    public View activityEntranceRoot;
    public String sessionId;
    /**
     * The moneyTotal of the last H5 one-key gift request.
     */
    public long startTime = 0L;
    public int retryCount2 = 0;
    public boolean isFlyScreenOn = false;
    public boolean fullScreen = false;
    /**
     * 33 while the countdown runs on entranceTime and 66 while it runs on activityTime. Message
     * 180404 reads it to decide what happens when the countdown ends.
     */
    public int activityStatus = 33;
    public boolean isActivityOpen = false;

    public final void registerEventHandlers() {
        // Three global handlers keyed by name strings. unregisterEventHandlers removes them by the
        // same strings, so a name changed in one place must be changed in the other.
        EventDispatcher.getInstance().register(new EventHandler("com.ixraro.zzb.livehall.BaseLayerNewFragment.baselayerbullfighttime") {
            @Override
            public void onEvent() {
                refreshBullfightTime();
            }

        });
        EventDispatcher.getInstance().register(new ParamEventHandler<String>("com.ixraro.zzb.livehall.BaseLayerNewFragment.H5ONEKEYSENDGIFT") {
            @Override
            public void onEvent(String jsonStr) {
                // The anchor layer (liveMode 1) ignores one-key gift requests.
                if (liveMode == 1) {
                    return;
                }
                try {
                    H5OneKeySendGiftBean bean = H5OneKeySendGiftBean.getBean(jsonStr);
                    // A gift id and a singular count above zero are both required. Anything else,
                    // including a payload that does not parse, sends nothing.
                    if (bean != null && bean.giftId > 0 && bean.getGiftSingular() > 0) {
                        startTime = bean.moneyTotal;
                        // For currency type 1, once lastEventId holds a value, a moneyTotal above
                        // it opens showVideoInfo instead of sending. For example, lastEventId 50
                        // and moneyTotal 100 opens the card for 100; with lastEventId -1 the gift
                        // is sent.
                        if (bean.currencyType == 1 && lastEventId > -1 && lastEventId < startTime) {
                            showVideoInfo(startTime);

                            return;
                        }

                        int giftSigular = bean.giftSingular;
                        // A group count of 0 or less is sent as 1.
                        int giftGroup = bean.giftGroup <= 0 ? 1 : bean.giftGroup;
                        SendGiftInfo sendGiftInfo = new SendGiftInfo("", 0, giftSigular, giftGroup, bean.getGiftId(), bean.currencyType, "0", false);
                        sendGiftInfo.h5oneKeySend = true;
                        onSendGift(sendGiftInfo);
                    }
                } catch (Exception e) {
                    // a malformed payload is ignored
                }

            }
        });
        EventDispatcher.getInstance().register(new EventHandler("com.ixraro.zzb.livehall.BaseLayerNewFragment.lynamicpermissions") {
            @Override
            public void onEvent() {
                // Requests the audio permission through the generated dispatcher, which calls back
                // onAudioPermissionGranted or onAudioPermissionDenied.
                AudioPermissionDispatcher.requestWithCheck(BaseLayerNewFragment.this);
            }

        });
    }

    /** The microphone may be used now: the mic link panel refreshes its state. */
    public void onAudioPermissionGranted() {
        if (bannerController != null) {
            bannerController.refresh();
        }
    }

    public void onAudioPermissionDenied() {
        // The denial tip is shown once, without a retry.
        PermissionUtil.showTip(getContext(), getString(com.ixraro.zzb.R.string.permission_audio_refuse), false);
    }

    public final void loadCakeTasks() {
        // The activity entry query runs first, on the io scheduler.
        io.reactivex.Observable.just(Integer.valueOf(1))
                .subscribeOn(RxSchedulers.io())
                .flatMap(o -> ChatConfigApi.getCakeEnter())
                .flatMap(resp -> {
                    // A missing, failed or closed activity throws here, which ends the chain
                    // before the task request is made.
                    if (!resp.isSuccess() || resp.getObj() == null || !resp.getObj().isOpen()) {
                        throw new IllegalStateException("\u6d3b\u52a8\u672a\u5f00\u542f");
                    }
                    return ChatConfigApi.getCakeTaskInfo(roomId);
                })
                .compose(LifecycleBinder.<AnniversaryCakeDetailTaskInfoResp>bind(this))
                .subscribe(resp -> {
                    if (resp.isSuccess() && resp.getObj() != null) {
                        // The task info becomes one more banner item, and the entrance is redrawn
                        // with the previous forceShow value.
                        if (bannerItems == null) bannerItems = new ArrayList<>();
                        bannerItems.add(resp.getObj());
                        showActivityEntrance(inputVisible, false);
                    }
                });
    }

    public final void unregisterEventHandlers() {
        EventDispatcher.getInstance().unregister("com.ixraro.zzb.livehall.BaseLayerNewFragment.baselayerbullfighttime");
        EventDispatcher.getInstance().unregister("com.ixraro.zzb.livehall.BaseLayerNewFragment.H5ONEKEYSENDGIFT");
        EventDispatcher.getInstance().unregister("com.ixraro.zzb.livehall.BaseLayerNewFragment.lynamicpermissions");
    }

    public void releasePresenter() {
        // Bound to the close button, and it releases only the activity panel.
        if (activityPanel != null) {
            activityPanel.release();
        }
    }

    public final void initBase() {
        // initViews runs before messageHandler is created, so nothing in initViews may post to the
        // handler.
        initViews();
        // Clears any kick from an earlier run, so the next popup dismissal does not finish the
        // activity.
        isKickedOut = false;
        messageHandler = new MessageHandler();
        if (activity != null) {
            // The loading-dialog helper and bitmap cache need a host activity. Without one they
            // stay null.
            anchorRankHelper = new PermissionChecker(activity);
            bitmapCache = new BitmapCache();
        }
    }

    public void setupChatSender() {
        // chatSender must already exist, which showRankPanel ensures during initViews.
        chatSender.setBottomHelper(bottomHelper);
        chatSender.setLayoutMode(layoutMode);
        chatSender.setAnchorView(activityEntranceRoot);
        chatSender.setContainer(bannerLayout);
    }

    public void releaseRoom() {
        // keep the chat connection alive while the floating video window is open
        if (FloatWindowManager.get(FloatVideoWindowView.TAG) == null) {
            disconnectChatClient();
        } else {
            ChatClient.removeMsgListener((MsgListener) this);
            ChatClient.removeErrorListener((ErrorListener) this);
        }
        // The SVGA queues from initViews are emptied, so releaseRoom needs initViews to have run.
        pendingMessages.clear();
        chatMsgQueue.clear();
        // The controller is stopped and cleared before the timers and the SVGA player are
        // released.
        if (chatController != null) {
            chatController.stop();
            chatController.clear();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (chatListener != null) {
            chatListener.release();
            // The player is dropped, so playNextGiftAnim no longer starts type-1 animations after
            // this point.
            chatListener = null;
        }
    }

    public final void sendWelcomeAndHistoryMessages() {
        if (chatController != null) {
            // Joins the chat room before any welcome or history rows are added.
            chatController.setRoom(sessionId, anchorId, roomId);
            chatController.join(1, roomId + "", cardController);
        }
        if (nicknameColor != null) {
            bottomBarHelper.setColorNickname(nicknameColor);
        }
        try {
            // roomInfo must be set. If it is null, the exception is caught below and neither the
            // welcome nor the history rows are added.
            if (StringUtil.isNotEmpty(roomInfo.getSysWelcome())) {

                PacketSysMsg sysMsg = new PacketSysMsg();

                // The welcome is added as a type 1572865 system message after URL-decoding with
                // UTF-8, so an encoded "%20" shows as a space.
                sysMsg.setType(1572865);

                sysMsg.setMsg(URLDecoder.decode(roomInfo.getSysWelcome(), "UTF-8"));

                bottomBarHelper.addMessage(sysMsg, 0L);
            }
            if (!ListUtil.isEmpty(historyList)) {
                for (CxgHistoryBean bean : historyList) {
                    if (!ListUtil.isEmpty(bean.getMsg())) {
                        // Only the first message of each history entry becomes a chat row, in list
                        // order.
                        bottomBarHelper.addMessage((PacketBase) bean.getMsg().get(0), 0L);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void disconnectChatClient() {
        try {
            // Errors while releasing are only printed, so teardown carries on.
            ChatClient.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateModularProgress() {
        // When the entrance flag is off, the layout is hidden and nothing else is computed.
        if (modularInfo.isEntrance) {
            if (modularInfo.checkPointList != null && modularInfo.checkPointList.size() > 0) {
                int mSize = modularInfo.checkPointList.size();
                // the current checkpoint is the first one whose value is not reached yet
                for (int i = 0; i < mSize; i++) {
                    ModularGradeBeen modularGradeBeen = modularInfo.checkPointList.get(i);
                    // For example, with checkpoint values [100, 300, 500], a progress of 250 gives
                    // mCheckpoint 1.
                    if (modularInfo.progress < modularGradeBeen.checkPointValue) {
                        modularInfo.mCheckpoint = i;
                        break;
                    } else {
                        // Only the last checkpoint can mark completion. A progress of 600 with the
                        // list above gives mCheckpoint 2 and isComplete.
                        if (i == mSize - 1) {
                            if (modularInfo.progress >= modularGradeBeen.checkPointValue) {
                                modularInfo.mCheckpoint = i;
                                modularInfo.isComplete = true;
                            }
                        }
                    }
                }
                // The icon path and state name chosen here are the keys that showActivityState
                // uses to pick its texts.
                if (modularInfo.isComplete) {
                    loadActivityImage(modularInfo.completeIconPath, "activityComplete");
                } else {
                    if (!modularInfo.isActivity) {
                        loadActivityImage(modularInfo.checkPointList.get(modularInfo.mCheckpoint).appIconPath, "activityListEnd");
                    } else {
                        loadActivityImage(modularInfo.checkPointList.get(modularInfo.mCheckpoint).appIconPath, "activityListIng");
                    }
                }
                // a countdown is only shown within the last four hours
                if (modularInfo.entranceTime > 0 && modularInfo.entranceTime <= 4 * 60 * 60 * 1000) {
                    activityStatus = 33;
                    activityCountdown = modularInfo.entranceTime / 1000;
                    startCountdown();
                } else if (modularInfo.activityTime > 0 && modularInfo.activityTime <= 4 * 60 * 60 * 1000) {
                    activityStatus = 66;
                    activityCountdown = modularInfo.activityTime / 1000;
                    startCountdown();
                }
            }
        } else {
            activityLayout.setVisibility(View.GONE);
        }
    }

    public final void setupTouchListener() {
        // The touch listener goes on the whole layer view.
        rootView.setOnTouchListener(landscapeTouchListener);
    }

    public void toggleChatShow() {
        // When the input is open it closes together with the keyboard and panels. Otherwise the
        // landscape controls are toggled.
        if (bottomPanel.getVisibility() == View.VISIBLE) {
            chatAdapter.reset();
            bottomPanel.setVisibility(View.GONE);
        } else {
            hideControlsDelayed(false);
        }
    }

    public void applyConfiguration() {
        // Repositions the tower rank layout for the current orientation.
        adjustTowerLayout(getResources().getConfiguration());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(AnniverSaryEvent event) {
        // Delivered on the main thread. The turn-table count goes to the current default banner
        // holder.
        int lottery_ct = event.getLottery_ct();
        if (entranceHolder != null) {
            entranceHolder.updateTurnTableCount(lottery_ct, inputVisible);
        }
    }

    public void dismissPopups() {
        // ChatHelper is a PopupWindow. It is the alert popup created by showPopupWithActions.
        PopupWindow popupWindow = chatHelper;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Clearing the fly-screen flag changes the confirm text of the next alert popup.
        isFlyScreenOn = false;
    }

    public void dismissPanels() {
        PopupWindow popupWindow = chatHelper;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        ChatPanelHelper cxgInputPdLayout01 = chatPanel;
        if (cxgInputPdLayout01 != null) {
            cxgInputPdLayout01.hideKeyboard();
            cxgInputPdLayout01.hideEmoji();
        }
        androidx.fragment.app.DialogFragment portraitGiftPanel = giftPanel;
        if (portraitGiftPanel != null) {
            portraitGiftPanel.dismiss();
        }
        // Either the input closes or, when it was already closed, the landscape controls are
        // toggled.
        if (bottomPanel.getVisibility() == View.VISIBLE) {
            bottomPanel.setVisibility(View.GONE);
            chatAdapter.reset();
        } else {
            hideControlsDelayed(false);
        }
    }

    public void closePanels() {
        // Cleared before the popup is dismissed, so the dismiss listener does not finish the
        // activity during this close.
        isKickedOut = false;
        PopupWindow popupWindow = chatHelper;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (chatPanel != null) {
            chatPanel.hideKeyboard();
        }
        if (giftPanel != null) {
            giftPanel.dismiss();
        }
        if (sendGiftPopup != null && sendGiftPopup.isShown()) {
            sendGiftPopup.dismiss();
        }
        // bottomPanel must already exist here.
        bottomPanel.setVisibility(View.GONE);
        chatAdapter.reset();
        // Broadcasts "close_action" through EventDispatcher after all panels are closed.
        EventDispatcher.getInstance().post("close_action");
    }

    public final void showBadgeTip() {
        if (hasNewBadge || badgeExpiring) {
            // A new badge takes priority over an expiring one.
            int badge = hasNewBadge ? com.ixraro.zzb.R.string.get_new_badge : com.ixraro.zzb.R.string.have_bage_exp_down;
            // Posted to the badge view so the tip is anchored after that view has been laid out.
            avatarView.post(() -> showTipView(badge));
        }
    }

    public void pause() {
        FloatingPanel panel = floatingPanel;
        // The floating panel is dismissed only if it is showing.
        if (panel != null && panel.isShowing()) {
            floatingPanel.dismiss();
        }
        if (chatController != null) chatController.pause();
    }

    public void updateAnchorCard() {
        if (chatPanel != null) {
            // Passes the room, follow, charm and nickname-colour state as they stand at the time
            // of the call.
            chatPanel.bindRoomInfo(roomInfo, anchorUid, followResp, anchorName, anchorCharisma, nicknameColor);
        }
    }

    public void loadSurplus() {
        ChatConfigApi.getSurplus(this).subscribe(response -> {
            if (response.getData() != null) {
                // The surplus is sent as a Long in message 20171017 to the handler thread.
                messageHandler.obtainMessage(20171017, new AtomMsgIDBean(Long.valueOf(response.getData().getSurplus())))
                        .sendToTarget();
            }
        });
    }

    public final void loadSpringLove() {
        ChatConfigApi.getSpringLove(this, roomId).subscribe(bean -> {
            // Cleared first, so a failed or out-of-range response leaves the activity closed. The
            // error consumer clears it as well.
            isActivityOpen = false;
            // The entry shows when start ≤ now < displayDate, and ranking is open while now ≤
            // stopDate. For example, with start 100, stop 200 and display 300: now 150 shows the
            // rank, 250 shows the ended text, and 300 leaves the entry untouched.
            if (bean.isSuccess() && bean.getObj() != null
                    && (springLoveInfo = bean.getObj()).getCurrentTimestamp() >= springLoveInfo.getStartDate()
                    && springLoveInfo.getCurrentTimestamp() < springLoveInfo.getDisplayDate()) {
                activityLayout2.setVisibility(View.VISIBLE);
                if (springLoveInfo.getCurrentTimestamp() <= springLoveInfo.getStopDate()) {
                    isActivityOpen = true;
                    if (springLoveInfo.isInList()) {
                        rankText.setText("\u4e3b\u64ad\u6392\u540d:" + springLoveInfo.getRank());
                    } else {
                        rankText.setText("\u4e3b\u64ad\u672a\u4e0a\u699c");
                    }
                } else {
                    rankText.setText("\u6d3b\u52a8\u7ed3\u675f");
                }
            }
        }, throwable -> isActivityOpen = false);
    }

    public final void playNextGiftAnim() {
        GiftAnimBean bean;
        // High-priority items always go first. When both queues are empty nothing plays and
        // hasPendingAnim keeps its value.
        if (giftAnimQueue.size() > 0) {
            bean = giftAnimQueue.poll();
        } else if (pendingGiftQueue.size() > 0) {
            bean = pendingGiftQueue.poll();
        } else {
            bean = null;
        }
        if (bean != null) {
            int type = bean.getType();
            if (type == 1) {
                // Type 1 is an SVGA for the player. hasPendingAnim is set only when the player
                // actually starts.
                if (chatListener != null && bean.getSvgaBeen() != null) {
                    hasPendingAnim = true;
                    chatListener.play(bean.getSvgaBeen());
                }
                CxgGiftInfo giftInfo = bean.getGiftInfo();
                // A curtain gift also needs an icon and a positive time before its curtain is
                // posted to the handler.
                if (giftInfo != null && giftInfo.isCurtainGift() && !TextUtils.isEmpty(giftInfo.getCurtainGiftAppIcon())
                        && giftInfo.getCurtainGiftTime() > 0) {
                    messageHandler.post(() -> showCurtainGift(giftInfo.getGiftName(), giftInfo.getCurtainGiftAppIcon(),
                            giftInfo.getCurtainGiftTime(), giftInfo.getGiverNickname()));
                }
            } else if (type == 2 && bean.getCustomGiftData() != null) {
                // Type 2 is a custom drawn gift. hasPendingAnim is set later, when CustomGiftView
                // reports its start through showGiftView.
                CustomGiftDataBean customGiftData = bean.getCustomGiftData();
                customGiftView.setBitmapSource(bean.getGiftBitmap());
                customGiftView.startAnimation(customGiftData.getPointArray(), customGiftData.getWidth(), customGiftData.getHeight(),
                        customGiftData.getPicWidth());
            }
        }
    }

    public final void loadRoomNotice() {
        ChatConfigApi.getRoomNotice(this).subscribe(bean -> {
            if (bean.isSuccess() && bean.getObj() != null) {
                RoomNoticePopup popup = new RoomNoticePopup(activity, topLayout2, bean.getObj());
                // Admins get the notice popup in admin mode.
                popup.setAdminMode(isAdmin);
                popup.show();
            }
        });
    }

    public String getLyMicText() {
        HomeLyMicBean.LyMicObj obj = lyMicObj;
        // With no mic object or no applicants, the default label is shown: the viewer text for
        // liveMode 1 and the audio text otherwise.
        if (obj == null || obj.getLyMicRoleSize() <= 0) {
            return liveMode == 1 ? getString(com.ixraro.zzb.R.string.viewer_ly_mic)
                    : getString(com.ixraro.zzb.R.string.audio_ly_mic);
        }
        // Counts up to 99 are shown as they are, and larger counts are capped. For example, 150
        // applicants give "99+" with the same suffix.
        return lyMicObj.getLyMicRoleSize() <= 99 ? lyMicObj.getLyMicRoleSize() + "\u7528\u6237\u7533\u8bf7"
                : "99+\u7528\u6237\u7533\u8bf7";
    }


    /**
     * Set equal to liveMode by restoreArguments. onCreateView uses it to pick the layout.
     */
    public static int layerType;
    public ImageView headerIcon;
    /**
     * Built in the field initializer, so it exists before onCreateView. onDestroy releases it.
     */
    public ChatLayoutController chatLayoutController = new ChatLayoutController(this);
    public Object roomHelper;
    public RedPacketPanel redPacketController;
    public boolean isAnchorOnline;
    public BroadcastEventReceiver connectionReceiver;
    public GestureHelper gestureHandler;
    public long lastTouchTime;
    public String channelName;
    public UserCardDialog dialogHelper2;
    public boolean roomInfoLoaded;
    public ExtraHandler extraHandler;
    public ChatUserSimpleBean currentUser;
    public ImageView floatIcon;
    /**
     * Five-second landscape hide timer from hideControlsDelayed. It is cancelled when the screen
     * turns to portrait or the fragment is destroyed.
     */
    public CountDownTimer autoHideTimer;
    public TipPopup badgePopup;
    public String anchorNick;
    /**
     * True while a private letter is being composed, set by handleAction. The chat entry button
     * sets it back to false, and onSend then sends a public message (type 0).
     */
    public boolean chatEnabled = false;
    public boolean isLoading = false;
    public boolean roomClosed = false;
    /**
     * Null until initTaldaNix runs. onConnectSuccess checks for that, but onSend and
     * requestUserInfo expect the client to be set.
     */
    public BoChat chatClient = null;
    public boolean floatingEnabled = false;
    public boolean isPhoneLayout = false;

    public void requestGiftList(final boolean needBroadcast) {
        Consumer<GiftListResp> responseCallback = giftListResp -> {
            if (!giftListResp.isSuccess()) {
                return;
            }
            CxgGiftList gifts = giftListResp.getObj();
            if (gifts == null) {
                return;
            }
            ArrayList<CxgGiftType> giftTypes = gifts.getGiftTypes();
            long xintiaoId = 0;
            // The type named "心跳" is found by name. If several match, the last one wins; if none
            // match, 0 is stored and stamped on every gift.
            for (CxgGiftType giftType : giftTypes) {
                if (giftType.getTypeName().equals("心跳")) {
                    xintiaoId = giftType.getTypeId();
                }
            }
            AppSettings.setHeartbeatGiftTypeId(xintiaoId);
            giftList = gifts;
            // Gifts are sorted with GiftSorter before any lookup or display uses the list.
            GiftSorter comparator = new GiftSorter();
            if (giftList.getGiftInfoList() != null) {
                Collections.sort(giftList.getGiftInfoList(), comparator);
            }
            // When requested, message 26 tells the handler that a fresh list is in place.
            if (needBroadcast) {
                messageHandler.obtainMessage(26).sendToTarget();
            }
            // Icon preloading and type stamping happen only while the giftInfoList field is null.
            if (giftList.getGiftInfoList() == null || giftInfoList != null) {
                return;
            }

            for (CxgGiftInfo cgi : giftList.getGiftInfoList()) {
                if (cgi != null) {
                    cgi.setCxgGiftType(xintiaoId);
                    WealthBadgeRenderer.preload(activity, cgi.getSmallPic(), true);
                }
            }
        };

        // A cached list is used only while no list is held yet. Otherwise the network is asked,
        // and a successful response is saved for later loads. Both paths end in the same
        // callback, bound to this fragment's lifecycle.
        GiftListResp localGiftList = giftList == null ? AppSettings.getCachedGiftList() : null;
        if (localGiftList == null) {
            ChatConfigApi.getGiftList().doOnNext(giftListResp -> {
                if (giftListResp.isSuccess()) {
                    AppSettings.saveGiftList(giftListResp);
                }
            }).compose(LifecycleBinder.<GiftListResp>bind(this)).subscribe(responseCallback);
        } else {
            io.reactivex.Observable.just(localGiftList).subscribeOn(AndroidSchedulers.mainThread()).as(RxLifecycleHelper.bindLifecycle(this)).subscribe(responseCallback);
        }
    }

    public void setMuted(boolean muted) {
        if (bottomHelper == null) {
            return;
        }
        isLoading = muted;
        // The mute state is kept in isLoading.
        if (isLoading) {
            bottomHelper.mute();
        } else {
            bottomHelper.unmute();
        }
    }

    public final void loadActivityBanners() {
        // FragmentCxgHome.currentActivity is static, so once one layer has loaded it, later layers
        // make no request.
        if (FragmentCxgHome.currentActivity != null) {
            return;
        }
        ChatConfigApi.getShowActivity(this).subscribe(showActivityResp -> {
            if (!showActivityResp.isSuccess() || showActivityResp.getObj() == null) {
                return;
            }
            ShowActivityResp.ActivityObj ao = showActivityResp.getObj();
            FragmentCxgHome.currentActivity = ao.getRegal();
            if (FragmentCxgHome.currentActivity != null) {
                // Both taillight images are preloaded into the shared badge renderer cache.
                WealthBadgeRenderer.preload(appContext, FragmentCxgHome.currentActivity.getTaillightUrl(), false);
            }
            FragmentCxgHome.roleActivity = ao.getMagpie();
            if (FragmentCxgHome.roleActivity != null) {
                WealthBadgeRenderer.preload(appContext, FragmentCxgHome.roleActivity.getTaillightUrl(), false);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both references are cleared in onDetach, so callbacks arriving after detach see null.
        appContext = context;
        activity = getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_Ok:
                StatService.onEvent(activity, "xiu_roomfllow", "直播间关注", 1);
                if (chatController != null) {
                    // Follow requests go through the chat controller with code 2 and the room as a
                    // string.
                    chatController.follow(2, roomId + "", cardController);
                }
                break;
            case R.id.cxg_more_live_room_iv:
                // 跳转到更多精彩直播间
                ConfirmDialogs.showMoreLiveRooms(getFragmentManager());
                break;
            case R.id.iv_pk:
                if (chatPanel != null) {
                    chatPanel.showPanel(33);
                }
                break;
            case R.id.llAnchorList:
                StatService.onEvent(activity, "xiu_anchorrank", "直播间主播榜", 1);
                // Special rooms get a toast and return at once, after the analytics event has been
                // sent.
                if (isSpecialRoom()) {
                    ToastUtil.show("当前直播间暂不可用");
                    return;
                }
                // While the tower rank layout is visible, this button reports the orientation
                // instead of opening the anchor rank.
                if (dragLayout != null && dragLayout.getVisibility() == View.VISIBLE) {
                    reportOrientationChanged();
                    break;
                }
                if (chatPanel != null) {
                    chatPanel.showPanel(11);//主播榜
                }
                break;
            case R.id.ll_reward://贡献榜
                StatService.onEvent(activity, "xiu_payrank", "直播间贡献榜", 1);
                if (chatPanel != null) {
                    chatPanel.showPanel(22);
                }
                break;
            case R.id.llwolkenritter:
                if (isSpecialRoom()) {
                    ToastUtil.show("当前直播间暂不可用");
                    return;
                }
                // The guard list opens only while the anchor is online. The analytics event is
                // sent either way.
                if (isAnchorOnline) {
                    onGuardListUpdate(3, 0, null, null);
                }
                StatService.onEvent(activity, "xiu_SHentrance", "守护入口点击量", 1);
                break;

            case R.id.weekStartRl:
                if (isSpecialRoom()) {
                    ToastUtil.show("当前直播间暂不可用");
                    return;
                }
                int fullScreen = 0;
                // Layers that skip resizing open the week star page in full screen (flag 1).
                if (shouldSkipResize()) {
                    fullScreen = 1;
                }
                openH5("weekStarIndex.action", "周星", fullScreen);
                break;
            case R.id.rl_anchorInfo:
                StatService.onEvent(activity, "xiu_anchorhead", "主播头像", 1);
                updatePanelInfo();
                break;
            case R.id.tv_chatP:// 聊天输入框入口
                StatService.onEvent(activity, "xiu_chat", "聊天入口", 1);
                // Opening chat from this button always starts a public message, so onSend uses
                // type 0.
                chatEnabled = false;
                bottomPanel.setVisibility(View.VISIBLE);
                chatInputPanel.enterCxgChatMode();
                chatLayoutController.showInput();
                break;
            case R.id.iv_cxgclose: // 关闭界面
                // Only the activity panel is released; the room itself stays open.
                releasePresenter();
                break;
            case R.id.clear_screen_iv://清屏
                toggleBottomLayout();
                break;
            case R.id.redPacket:
                StatService.onEvent(activity, "xiu_hongbaozs", "左上红包", 1);
                if (redPacketController != null) {
                    redPacketController.open();
                }
                break;
            case R.id.modularActivity:
                // modularInfo stays null until loadModularInfo succeeds, so taps before that do
                // nothing.
                if (modularInfo == null) {
                    return;
                }
                StatService.onEvent(activity, "xiu_xlshdrk", "小拉收活动入口", 1);
                openH5Page("appUpgrade.action", modularInfo.nameActivity);
                break;
            case R.id.view_spring_expand:
                // The spring entry's selected state is toggled.
                activityLayout2.setSelected(!activityLayout2.isSelected());
                break;
            case R.id.rlActivity:
            case R.id.img_spring:
                openH5Page("valentineDay.action", "详情");
                break;
            case R.id.img_badge:
                if (badgePopup != null && badgePopup.isShowing()) {
                    badgePopup.dismiss();
                }
                if (activity != null) {
                    // The screen is forced to portrait before the badge page opens.
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                IntentNavigator.openBadgePage(v.getContext(), String.valueOf(roomId));
                break;
            case R.id.tv_report://直播间举报
                IntentNavigator.openReportPage(getContext(), String.valueOf(roomId), getString(R.string.tip_accusation_success));
                break;
            case R.id.dragViewTower:
                StatService.onEvent(activity, "room_listfight_click", "点击“防偷塔”功能入口", 1);
                reportOrientationChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the new configuration is used, because the screen metrics may not have updated yet.
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Bottom margin in portrait is the screen width / 4, for example 1080 / 4 = 270 px, unless
        // giftComboCount holds a value. In landscape the screen height is used.
        int mInputRootViewBottomMargin = giftComboCount == 0 ? (isLandscape ? DimenUtil.getScreenHeight() : DimenUtil.getScreenWidth()) / 4
                : giftComboCount;
        // Start height uses the same integer division as initViews, for example 1920 / 5 = 384,
        // then 384 * 3 = 1152.
        int mStartHeightLandscape = landscapeInputHeight == 0 ? (isLandscape ? DimenUtil.getScreenWidth() : DimenUtil.getScreenHeight()) / 5 * 3 : landscapeInputHeight;
        chatLayoutController.onOrientationChanged(isLandscape, mInputRootViewBottomMargin, mStartHeightLandscape);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Controls are not auto-hidden in portrait, so a pending hide timer is cancelled.
            if (autoHideTimer != null) {
                autoHideTimer.cancel();
            }
        }
    }

    @Override
    public void onConnectSuccess() {
        // A successful connection resets the reconnect counter used by handleError.
        retryCount = 0;
        UserEnterBean bean = new UserEnterBean(currentUserId,
                anchorAvatar, appId, lastMsgId,
                AppConstants.deviceId);
        bean.setIsReConnect(anchorNick);

        // The enter request is sent only while the client is open.
        if (chatClient != null && !chatClient.isClose()) {
            chatClient.enterroom(bean);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read first because layerType and isFullScreen pick the layout. The
        // fragment must therefore be created through newInstance, which sets the arguments.
        restoreArguments(getArguments());
        parseArguments();
        lastTouchTime = AppSettings.getLastTouchTime();
        channelName = AppSettings.getChannelName();
        if (2 == layerType) {
            if (isFullScreen) {
                currentPage = R.layout.fragment_phonelayer;
                isPhoneLayout = true;
            } else {
                currentPage = R.layout.fragment_layer;
                isPhoneLayout = false;
            }
        } else if (1 == layerType) {
            currentPage = R.layout.fragment_anchorlayer;
        }

        // The root is inflated only once. A recreated view gets the same root back with its state
        // kept.
        if (rootView == null) {
            rootView = inflater.inflate(currentPage, container, false);
        }
        // This listener and the EventBus registration are undone in onDestroyView. onDestroy repeats
        // the EventBus removal and also releases the monitor.
        NetworkStateMonitor.getInstance().setListener(this);
        // EventBus throws if a subscriber registers twice, so the unregister in onDestroyView is
        // what makes a second onCreateView succeed.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The hooks run before any helper is released.
        pauseAnimations();
        // closePanels clears isKickedOut, and it is set again below before releaseRoom.
        closePanels();

        NetworkStateMonitor.getInstance().release();

        if (marqueeText != null) {
            marqueeText.stopMarquee();
        }
        if (bullfightTimer != null) {
            bullfightTimer.stop();
        }
        if (dialogHelper2 != null) {
            dialogHelper2.dismiss();
            dialogHelper2.release();
        }
        // Receivers are unregistered through the activity, which is still attached during
        // onDestroy.
        if (accountReceiver != null) {
            activity.unregisterReceiver(accountReceiver);
            accountReceiver = null;
        }
        if (connectionReceiver != null) {
            activity.unregisterReceiver(connectionReceiver);
            connectionReceiver = null;
        }
        if (danmuContainer != null) {
            danmuContainer.clear();
        }
        if (bottomBarHelper != null) {
            bottomBarHelper.release();
        }

        if (dialogHelper != null) {
            dialogHelper.release();
        }
        isKickedOut = true;
        releaseRoom();
        if (bottomContainer != null) {
            bottomContainer.destroyDrawingCache();
            bottomContainer = null;
        }
        if (bitmapCache != null) {
            bitmapCache.clear();
        }

        // The stored room data is cleared, as it is on entry in onViewCreated.
        AppSettings.setRoomData("");
        if (giftInfoList != null) {
            giftInfoList.clear();
        }
        if (bottomHelper != null) {
            bottomHelper.release();
        }

        // Clears the shared badge bitmap cache for every screen that uses it.
        WealthBadgeRenderer.cache.evictAll();
        if (chatPanel != null) {
            chatPanel.release();
        }

        unregisterEventHandlers();

        if (autoHideTimer != null) {
            autoHideTimer.cancel();
        }
        if (activityPanel != null) {
            activityPanel.release();
        }

        EventBus.getDefault().unregister(this);
        if (entranceHolder != null) {
            entranceHolder.release();
        }
        if (verticalBanner != null) {
            verticalBanner.destroyDrawingCache();
            verticalBanner.removeAllViews();
            verticalBanner.stopAutoScroll();
            verticalBanner = null;
        }
        chatLayoutController.release();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (extraHandler != null) {
            extraHandler.release();
        }
        // ResourceCleaner releases its resources last.
        ResourceCleaner.releaseAll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        NetworkStateMonitor.getInstance().setListener(null);
        if (messageHandler != null) {
            // Queued packets, reconnect retries and toasts are dropped when the view goes away.
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Any callback after detach finds appContext and activity null.
        appContext = null;
        activity = null;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (gestureHandler != null) {
            gestureHandler.setTouchDown(true);
        }
        // Returning true marks the down event as handled, so the rest of the gesture keeps
        // arriving.
        return true;
    }

    @Override
    public void onError(int code, String msg) {
        LogUtil.error("cyj_live", "BoChat msg error code = " + code + " msg = " + msg);
        // Chat client errors are logged and then mapped by handleError to a retry, toast or kick
        // popup.
        handleError(code, msg);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_ImageHead:
                StatService.onEvent(view.getContext(), "xiu_userlist", "观众列表", 1);
                Object o = adapter.getData().get(position);
                if (!(o instanceof ChatUserSimpleBean)) {
                    return;
                }
                ChatUserSimpleBean viewer = (ChatUserSimpleBean) o;
                // The id is cast to int. An id of 0 is ignored.
                int userId = (int) viewer.getUserId();
                if (userId != 0) {
                    // Negative ids are looked up on the chat server. Positive ids open the card
                    // with the list's own data.
                    if (userId < 0) {
                        requestUserInfo(userId);
                    } else {
                        if (chatPanel != null) {
                            chatPanel.showUserCard(viewer, nicknameColor);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bottomBarHelper != null) {
            // Both helpers pause so nothing updates while the fragment is hidden.
            bottomBarHelper.pause();
        }
        if (dialogHelper != null) {
            dialogHelper.pause();
        }
    }


    public static int liveType;
    public int bannerIndex;
    public boolean isOtherJump;
    public View bottomView;
    public ChatUserSimpleBean selfUser;
    public String defaultText = "";
    public String cacheKey;
    public int lastQueriedUid = 0;
    public Bitmap activityBitmap;
    public int msgCount;
    public RelativeLayout topLayout;
    public TextView nameText, fansText;
    public Object roomDialogHelper;


    // BoChat
    @Override
    public void onReciveMsg(PacketBase PacketBase) {
        try {
            if (PacketBase != null) {
                // Runs on whatever thread ChatClient calls back on. Only logging and
                // pre-processing happen here.
                LogUtil.debug("cyj_live", "onReciveMsg type = " + PacketBase.getType() + " PacketBase = " + PacketBase.toString());

            } else {
                LogUtil.debug("cyj_live", "onReciveMsg PacketBase = null");
            }
            // Any exception from one packet is printed, so the listener keeps receiving later
            // packets.
            dispatchPacket2(PacketBase);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the generated audio permission dispatcher.
        AudioPermissionDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }



    @Override
    public void onResume() {
        super.onResume();
        // bottomBarHelper is created in initViews, which onViewCreated runs before onResume.
        bottomBarHelper.resume();
        if (dialogHelper != null) {
            dialogHelper.setPaused(false);
        }
        if (activityPanel != null) {
            activityPanel.resume();
        }
    }


    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float d_x, float d_y) {
        if (gestureHandler != null) {
            gestureHandler.onScroll(e1, e2, d_x, d_y);
        }
        // Scrolls are passed to the gesture helper but never reported as consumed.
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrueLoveBadgeWear(TrueLoveBadgeWearEvent event) {
        // Wearing a badge elsewhere redraws the badge on this input bar, on the main thread.
        setBadge(event.getName(), event.getLevel());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Global handlers are registered before any view exists, so an H5 event can arrive during
        // setup.
        registerEventHandlers();
        onViewCreatedHook();
        // Builds the views and the message handler. Everything below depends on it.
        initBase();
        // Needs bannerView, which initViews set.
        initGiftContainer();
        // Subclass view setup runs after the shared views exist.
        initView();
        retryCount = 0;
        onTipText("0");
        // Needs bottomBarHelper and chatController from initViews.
        sendWelcomeAndHistoryMessages();
        AppSettings.setRoomData("");
        // Needs messageHandler from initBase, because initGiftBoxHelper binds it.
        resetRoomState();
        loadSurplus();
        registerNetworkReceiver();
        hideInputViews();
        setupTouchListener();
        initRoomEntryHelper();
        // bullfightTimer must be set by this point.
        bullfightTimer.setRoomNo(roomId);
        bullfightTimer.loadTreeGame();
        bullfightTimer.loadActivity();
        bullfightTimer.pushCountdown();
        bullfightTimer.markStage();
        bullfightTimer.loadGuardState();
        bullfightTimer.setRankRoomId(String.valueOf(roomId));
        bullfightTimer.setGiftRankRoomId(String.valueOf(roomId));
        // The anchor rank list must exist before any rank callback or year ceremony packet
        // arrives.
        anchorList = new ArrayList<>();
        // The fan marks are skipped on layers that skip resizing.
        if (!shouldSkipResize()) {
            bullfightTimer.markFans();
            bullfightTimer.markFansCount();
        }
    }

    public void updateChatPanel(boolean z) {
        if (chatPanel != null) {
            chatPanel.setColorNickname(z, nicknameColor);
        }
    }

    public final void reportRoomEnter() {
        int isManager;
        if (isAdmin) {
            isManager = 1;
        } else {
            isManager = 0;
        }
        // The admin state goes in twice, as 1 or 0 and as a boolean.
        IntentNavigator.reportRoomEnter(activity, roomId, isManager, liveType, isManager != 0, sessionId);
    }


    public void updateStealingTowerLayout(boolean z) {
        // Only while the tower layout is inflated and visible.
        if (dragLayout != null && dragLayout.getVisibility() == 0) {
            // true shows both score texts with a 16 dp marquee. false hides them and gives the
            // marquee 28 dp.
            if (z) {
                nameText.setVisibility(View.VISIBLE);
                fansText.setVisibility(View.VISIBLE);
                marqueeText.getLayoutParams().height = DensityUtil.dip2px(activity, 16.0F);
                topLayout.setBackgroundResource(R.drawable.bg_stealingtower);
            } else {
                nameText.setVisibility(View.GONE);
                fansText.setVisibility(View.GONE);
                marqueeText.getLayoutParams().height = DensityUtil.dip2px(activity, 28.0F);
                topLayout.setBackgroundResource(R.drawable.bg_stealingtowerother);
            }
        }
    }

    public void reportOrientationChanged() {
        int i = getResources().getConfiguration().orientation;
        // The onCodeChanged hook gets the raw orientation value.
        onCodeChanged(i);
        // bannerIndex is 1 for month ranks and 0 otherwise, set in showTowerRank.
        IntentNavigator.reportRoomOrientation(activity, roomId, isAdmin ? 1 : 0, liveMode == 1 ? 1 : 0, bannerIndex);
    }

    @Override
    public void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void stopActivityPanel() {
        if (activityPanel != null) {
            activityPanel.stop();
        }
    }

    /**
     * 初始化聊天
     */
    public void initTaldaNix(String nickname) {
        // Must run before onSend, requestUserInfo or onUserLogin use chatClient. releaseRoom
        // removes the listeners added here.
        chatClient = ChatClient.obtain();
        ChatClient.addMsgListener((MsgListener) this);
        ChatClient.addErrorListener((ErrorListener) this);
        // The nickname is kept for the enter request in onConnectSuccess.
        anchorNick = nickname;
    }


    public static int getSavedIndex(BaseLayerNewFragment fragment) {
        return fragment.landscapeInputHeight;
    }

    public static int setPendingIndex(BaseLayerNewFragment fragment, int index) {
        // Stores the value that onConfigurationChanged uses as the input bottom margin.
        fragment.giftComboCount = index;
        return index;
    }

    public final void registerNetworkReceiver() {
        // The previous receiver is unregistered first, so only one is ever registered.
        if (connectionReceiver != null) {
            activity.unregisterReceiver(connectionReceiver);
        }
        connectionReceiver = new BroadcastEventReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("XingzhuanBalanceCalibration");
        activity.registerReceiver(connectionReceiver, intentFilter);
    }

    public final void checkDailyDrawLimit() {
        // The stored preference string is converted by StringUtil.toInt, and the draw entry is added
        // only in liveMode 2 when VersionUtil.getVersionCode() is below that value.
        int sum = StringUtil.toInt(appContext.getSharedPreferences(PrefKeys.h, Context.MODE_PRIVATE).getString(PrefKeys.t, ""));
        if (VersionUtil.getVersionCode() < sum && 2 == liveMode) {
            if (bannerItems == null) {
                bannerItems = new ArrayList<>();
            }
            bannerItems.add(new CxgDrawBean(2));
            // The entrance is redrawn with forceShow false.
            showActivityEntrance(false, false);
        }
    }

    public final void showRankPanel() {
        if (chatSender == null) {
            // Created once. The second argument is true only for viewer layers (liveMode 2).
            chatSender = new ChatSender(activity, rootView, 2 == liveMode, isFullScreen);
        }
        chatSender.show();
    }

    public final void showFansPanel() {
        // Layers that skip resizing get no back bar.
        if (!shouldSkipResize()) {
            if (extraHandler == null) {
                extraHandler = new ExtraHandler(activity, rootView, isOtherJump, lastTouchTime, channelName);
            }
            extraHandler.showBackBar();
        }
    }

    public final void showSidePanel() {
        if (chatController == null) {
            chatController = new ChatController(activity, rootView, this, 2 == liveMode, isFullScreen);
        }
        chatController.setBannerView(bannerView);
        chatController.buildHeader();
        bannerLayout = chatController.getHeaderLayout();
        // The header is shown only in viewer layers.
        if (2 == liveMode) {
            chatController.showHeader();
        }
    }

    public void updateKeyboardLayout(int keyboardHeight) {
        LogUtil.debug("dealUidealUi", "keyDownLayout: ");
        String brand = android.os.Build.BRAND;
        // The brand is matched case-insensitively: "meizu" or "smartisan" gives onSwitch(false),
        // and any other brand gives onSwitch(true).
        if (StringUtil.isNotEmpty(brand) && (brand.toLowerCase().contains("meizu") || brand.toLowerCase().contains("smartisan"))) {
            onSwitch(false);
        } else {
            onSwitch(true);
        }
    }

    public void hideOverlays() {
        // Unlike toggleBottomLayout, the bars are hidden here without animation.
        if (chatController != null) {
            chatController.hidePopup();
        }
        if (bottomLayout2 != null) {
            bottomLayout2.setVisibility(View.INVISIBLE);
        }
        if (bottomLayout3 != null) {
            bottomLayout3.setVisibility(View.INVISIBLE);
        }
    }

    public void resetRoomState() {
        // The presenter is pointed at this room and cleared before anything reloads.
        if (bullfightTimer != null) {
            bullfightTimer.setRoomId("" + roomId);
            bullfightTimer.clearRoom();
        }
        registerReceivers();
        initGiftBoxHelper();
        if (chatController != null) {
            chatController.resetRoom();
        }
        // The gift list is fetched without the message-26 notice.
        requestGiftList(false);
        onLoginRequired();
        refreshUi();
        loadRankInfo();
        // The cake tasks load last, after the hooks have run.
        loadCakeTasks();
    }

    public final void initActivityPanel() {
        if (activityPanel == null) {
            // bannerLayout must already be set by showSidePanel.
            activityPanel = new ActivityPanel(activity, rootView, bannerLayout, shouldSkipResize(), this);
        }
    }

    // Queries the user's info off the main thread, skipping the uid that was queried last.
    public final void requestUserInfo(final int roomId) {
        // A query is skipped while an answer for the same id is still outstanding. dispatchPacket
        // sets lastQueriedUid back to 0 when the matching user info packet arrives.
        if (lastQueriedUid == roomId) {
            return;
        }
        io.reactivex.Observable.just(1).subscribeOn(RxSchedulers.io())
                .compose(LifecycleBinder.<Integer>bind(this))
                .subscribe(integer -> {
                    // lastQueriedUid is set only when the callback runs, so two calls made before
                    // that both send a query. chatClient must already be set by initTaldaNix.
                    lastQueriedUid = roomId;
                    chatClient.sendQueryUserInfo(String.valueOf(roomId));
                });
    }

    public ImageView rankIcon;
    /**
     * The user's own wealth level, from the user's login packet and from the user's own wealth
     * upgrades. It is passed on to the gift box.
     */
    public int caifuLevel;
    public ActivityEnteranceHolder activityBanner;
    public BannerHolderCreator bannerHolderCreator;
    /**
     * True when the banner has more than one item. The touch interceptor blocks swipes while it is
     * false.
     */
    public boolean bannerSwipeable;
    public RewardInfo rewardInfo;
    public LinearLayout enterBarLayout;
    public boolean downBadge;
    /**
     * Set to "chatClosed" by packet 1507329. The next alert popup then uses the exit-room confirm
     * text.
     */
    public String chatState = "no";
    public boolean chatReady = false;
    public boolean hasLoggedIn = false;

    public void dispatchPacket2(PacketBase packetBase) {
        // Pre-processing on the receiving thread. Packets that are not returned early go on as
        // message 14 at the end.
        switch (packetBase.getType()) {
            case 0: {
                ChatUserSimpleBean bean = ((PacketLoginRet) packetBase).getUserBean();
                // True only for the user's own login packet, which also updates the user's own
                // state.
                boolean loggedInUser = currentUserId.equals(String.valueOf(bean.getUserId()));
                if (loggedInUser) {
                    onUserLogin(bean);
                }

                // 入场条
                if (bean.getExtraInfo() != null && bean.getCaifuLevel() >= bean.getExtraInfo().getMinIconWealthLevel()
                        && (bean.getExtraInfo().isShowWlcm() || (loggedInUser && bean.getExtraInfo()
                        .getMinIconWealthLevel() > 0))) {
                    if (bean.getCaifuLevel() >= bean.getExtraInfo().getMinIconWealthLevel()) {
                        String userName = StringUtil.join("@", bean.getUserName());
                        UserInfo userInfo = new UserInfo(bean.getCaifuLevel(), userName);
                        EnterEffectQueue.enqueue(userInfo);
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The click listener must be set on the main thread, so it is
                                // posted.
                                enterBarLayout.setOnClickListener(new EnterBarClickListener(BaseLayerNewFragment.this, bean));
                            }
                        });
                    }
                }

                // Roles are wrapped in commas so ",3," matches only a whole role. For example,
                // "2,3" becomes ",2,3," and matches, while "13" does not. Role-3 logins stop here
                // and are never shown.
                String roomRoles = "," + bean.getRoomRoles() + ",";
                if (roomRoles.contains(",3,")) {
                    return;
                }

                // 入场SVGA动效
                if (!isSpecialRoom()) {
                    boolean ifBroadCast = bean.getExtraInfo() != null && (bean.getExtraInfo().isNeedBroadCast() || loggedInUser);
                    if (ifBroadCast) {
                        boolean isShielded = PrefsHelper.getBoolean("ShieldingStateKey" + getCurrentUid(), false);
                        // A user who shields effects still sees entry animations above level 4.
                        // Level 4 and below are skipped.
                        boolean respectRod = isShielded && bean.getExtraInfo().getSvgLevel() <= 4;
                        if (!respectRod) {
                            SvgaConfig config = new SvgaConfig();
                            config.type = 1;
                            config.enabled = true;
                            config.filePath = bean.getExtraInfo().getSvgaUrl();
                            config.clickable = bean.getExtraInfo().isSvgclick();
                            config.level = bean.getExtraInfo().getSvgLevel();
                            config.animName = bean.getExtraInfo().getAnimeName();
                            this.anchorName = bean.getExtraInfo().getPalmId();

                            String userName1 = StringUtil.join("@", bean.getUserName());
                            // Names longer than 8 characters keep their first 8 followed by "...",
                            // so a 10-character name shows 8 characters plus the dots.
                            config.text = (StringUtil.isNotEmpty(userName1) && userName1.length() > 8
                                    ? userName1.substring(0, 8) + "..." : userName1) + " 入场";
                            queueGiftAnim(false, config);
                        }
                    }
                }
                // Logins with a wealth level below 1 are not forwarded to the chat list.
                if (bean.getCaifuLevel() < 1) {
                    return;
                }
                break;
            }

            case 196609:
                try {
                    PacketGiftMsg giftMsg = (PacketGiftMsg) packetBase;
                    GiftBean giftBean = giftMsg.getGiftBean();
                    // Without a local gift list the exception is caught below. The packet is still
                    // forwarded, but without its effect.
                    CxgGiftInfo giftInfo = (CxgGiftInfo) this.giftList.getGiftInfoMap().get(giftBean.getGiftId());
                    if (giftInfo != null) {
                        giftBean.setGiftIcon(giftInfo.getSmallPic());
                    }
                    WealthBadgeRenderer.preload(activity, giftBean.getGiftIcon(), false);

                    // range 0 means these effects are never high priority and are subject to gift
                    // shielding.
                    showGiftEffect(Long.valueOf(giftBean.getGiftId()), giftMsg.getUserBean().getUserName(), giftBean.getVersion(), giftBean
                            .getGiftCount(), giftBean.getComboGroupNum(), 0, giftBean.getSecretKey(), giftMsg
                            .getIsRandomGift(), giftMsg.getAppGiftAnim(), giftMsg.isCustomDrawGift(), giftMsg.getFhg(), giftMsg
                            .getCurtainGiftAppIcon(), giftMsg.getCurtainGiftTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 786433: {
                PacketHeadline packetHeadline = (PacketHeadline) packetBase;
                CxgGiftInfo giftInfo = (CxgGiftInfo) this.giftList.getGiftInfoMap().get(packetHeadline.getGiftId());
                // An unknown headline gift is dropped. With no gift list at all, the exception
                // reaches onReciveMsg and the packet is dropped there.
                if (giftInfo == null) {
                    return;
                }
                WealthBadgeRenderer.preload(activity, giftInfo.getSmallPic(), false);
                break;
            }

            case 1507329:
                chatState = "chatClosed";
                // Message 9 shows the popup with the packet's text and marks the user as kicked.
                messageHandler.obtainMessage(9, packetBase.getRetmsg()).sendToTarget();
                break;

            // 人数更新
            case 4325377: {
                PacketSubCount packetSubCount = (PacketSubCount) packetBase;
                if (followResp != null && followResp.getObj() != null) {
                    // The fan count is stored and handed to the controller, and this packet never
                    // reaches the chat list.
                    followResp.getObj().setMasterFanNum(packetSubCount.getCount());
                }
                if (chatController != null) {
                    chatController.onPacket(packetBase);
                }
                return;
            }

            // 连赠
            case 5373953: {
                PacketGiftComboMsg comboMsg = (PacketGiftComboMsg) packetBase;
                boolean isShield = PrefsHelper.getBoolean("gift_shield", false);
                // Viewers who shield gifts see no combo banners.
                if (isShield && liveMode == 2) {
                    return;
                }
                ArrayList<ComboGiftItem> comboItems = new ArrayList<>();
                for (ComboBean comboBean : comboMsg.getComboList()) {
                    // The user's own combos and gifts missing from the local list are skipped.
                    if (currentUserId.equals(String.valueOf(comboBean.getUserId()))) {
                        continue;
                    }
                    CxgGiftInfo info = (CxgGiftInfo) this.giftList.getGiftInfoMap().get(comboBean.getGiftId());
                    if (info == null) {
                        continue;
                    }
                    boolean ifAdmin = FragmentCxgHome.isCurrentRole(comboBean.getUserRoleId());
                    String uName = StringUtil.join("@", comboBean.getUserName());
                    // Total value is count × price × groups. For example, 10 gifts at price 5 in 3
                    // groups is 150.
                    comboItems.add(new ComboGiftItem(uName, info.getSmallPic(), comboBean.getComboGroupNum(), "送出" + info.getGiftName(),
                            comboBean.getGiftPrice(), comboBean.getGiftCount() * comboBean.getGiftPrice() * comboBean
                            .getComboGroupNum(), comboBean.getComboUuid(), 0, comboBean.getGiftCount(), comboBean
                            .getUserHeadPortrait(), ifAdmin, comboBean.isUserIsGuard(), comboBean.isUserIsHeartGift()));
                }
                ComboGiftManager.getInstance().show(activity, comboItems);
                break;
            }

            // 免费礼物转为普通送礼消息
            case 6684673: {
                PacketGiftFMsg giftFMsg = (PacketGiftFMsg) packetBase;
                // A free gift with no local entry is dropped.
                FreeGiftBeen giftBeen = freeGiftMap.get(giftFMsg.getGiftId());
                if (giftBeen == null) {
                    return;
                }
                if (StringUtil.isNotEmpty(giftBeen.getImgUrl())) {
                    PacketGiftMsg packetGiftMsg = new PacketGiftMsg();
                    packetGiftMsg.setType(196609);
                    packetGiftMsg.getUserBean().setUserId(giftFMsg.getUserId());
                    packetGiftMsg.getUserBean().setRoleId(giftFMsg.getRoleId());
                    packetGiftMsg.getUserBean().setCxgGuard(giftFMsg.isCxgGuard());
                    packetGiftMsg.getUserBean().setUserName(giftFMsg.getUserName());
                    packetGiftMsg.getUserBean().setCaifuLevel(giftFMsg.getCaifuLevel());
                    packetGiftMsg.getUserBean().setFensiLevel(giftFMsg.getFensiLevel());
                    packetGiftMsg.getUserBean().setGfb(giftFMsg.getGfb());
                    String isNaturalPerson = giftFMsg.getNaturalPerson();//是否显示真人图标
                    packetGiftMsg.getUserBean().setIsNaturalPerson(isNaturalPerson);
                    if ("1".equals(isNaturalPerson)) {
                        packetGiftMsg.getUserBean().setIcon(giftFMsg.getIconNew());
                    }
                    packetGiftMsg.getGiftBean().setIsFree(1);
                    packetGiftMsg.getGiftBean().setGiftId(giftFMsg.getGiftId());
                    packetGiftMsg.getGiftBean().setGiftName(giftBeen.getGiftName());
                    packetGiftMsg.getGiftBean().setComboGroupNum(1);
                    packetGiftMsg.getGiftBean().setComboNum(1);
                    packetGiftMsg.getGiftBean().setGiftCount(1);
                    packetGiftMsg.getGiftBean().setGiftIcon(giftBeen.getImgUrl());
                    WealthBadgeRenderer.preload(activity, giftBeen.getImgUrl(), false);
                    // The packet is replaced, so it continues as an ordinary gift message (type
                    // 196609). Without an image the original packet goes on unchanged.
                    packetBase = packetGiftMsg;
                }
                break;
            }

            /* 送真心 */
            case 12058625:
                if (packetBase instanceof SendTrueLoveGift) {
                    SendTrueLoveGift sgm = (SendTrueLoveGift) packetBase;
                    String icon = sgm.getAppPic();
                    if (StringUtil.isNotEmpty(icon)) {
                        PacketGiftMsg packetGiftMsg = new PacketGiftMsg();
                        packetGiftMsg.setType(196609);
                        packetGiftMsg.setUserBean(sgm.getInfo());
                        packetGiftMsg.getGiftBean().setIsFree(1);
                        packetGiftMsg.getGiftBean().setGiftId(sgm.getGiftId());
                        packetGiftMsg.getGiftBean().setGiftName(sgm.getGiftName());
                        int count = sgm.getCount();
                        int group = sgm.getGroup();
                        int gCount = count * group;
                        // 总数超过200时按连击展示
                        boolean isCombo = gCount > 200;
                        packetGiftMsg.getGiftBean().setGiftCount(isCombo ? count : gCount);
                        packetGiftMsg.getGiftBean().setComboNum(isCombo ? count : 1);
                        packetGiftMsg.getGiftBean().setComboGroupNum(isCombo ? group : 1);
                        packetGiftMsg.getGiftBean().setGiftIcon(icon);

                        packetGiftMsg.setComboFlag(isCombo);
                        packetGiftMsg.setGiftName(sgm.getGiftName());
                        packetGiftMsg.setGiftCount(isCombo ? count : gCount);
                        packetGiftMsg.setComboNum(isCombo ? count : 1);
                        packetGiftMsg.setComboGroupNum(isCombo ? group : 1);
                        WealthBadgeRenderer.preload(activity, icon, false);
                        packetBase = packetGiftMsg;
                    }
                }
                break;

            default:
                break;
        }

        // Every packet still here is wrapped and sent to the handler thread, where
        // handleAtomMessage passes it to handlePacket.
        messageHandler.obtainMessage(14, new AtomMsgIDBean(packetBase)).sendToTarget();
    }

    /** 打开H5页面 */
    public void openH5Page(String url, String key) {
        // Request type 0 opens the page in normal mode.
        IntentNavigator.openRoomH5(activity, url, key, "" + roomId, 0);
    }

    /** 显示用户资料卡，userId 最小取 10 */
    public void showVideoInfo(long userId) {
        // For example, an id of 3 becomes 10.
        if (userId < 10) {
            userId = 10;
        }
        // The card is built once, so the name and phone label reflect the values at first use.
        if (dialogHelper2 == null) {
            CYSecurity_Application app = (CYSecurity_Application) activity.getApplication();
            String phone = ImEventType.currentUser == null ? "" : ImEventType.currentUser.getPhone();
            String nickName = app.getUserInfo().getNickName();
            // The label is "nickname ( phone )" when both exist, the nickname alone when only it
            // exists, and the phone or "" otherwise.
            if (StringUtil.isNotEmpty(nickName) && StringUtil.isNotEmpty(phone)) {
                phone = nickName + " ( " + phone + " )";
            } else if (!StringUtil.isEmpty(nickName)) {
                phone = nickName;
            }
            dialogHelper2 = new UserCardDialog(activity, phone, app.getAccountInfo().getCyjId());
            dialogHelper2.setListener(new UserCardDialog.Listener() {
                @Override
                public void onAction() {
                    BaseLayerNewFragment.this.onDestroyHook();
                }
            });
        }
        View parent = rootView.findViewById(com.ixraro.zzb.R.id.fl_video_info);
        dialogHelper2.show(parent, userId);
    }

    @Override
    public void onHintRequest(final String text) {
        // Non-anchor layers drop hints while the app is locked.
        if (AppSettings.isLocked() && liveMode != 1) {
            return;
        }
        onHintText(text);
    }

    @Override
    public void onStageChanged(final int state) {
        if (dragLayout != null) {
            if (this.rankIcon != null) {
                // Stage 0, 1 or 2 picks the icon, and any other value leaves the current icon.
                switch (state) {
                    case 1:
                        this.rankIcon.setImageResource(com.ixraro.zzb.R.drawable.icon_cxgdnstage_ing);
                        break;
                    case 2:
                        this.rankIcon.setImageResource(com.ixraro.zzb.R.drawable.icon_cxgdnstage_end);
                        break;
                    case 0:
                        this.rankIcon.setImageResource(com.ixraro.zzb.R.drawable.icon_cxgdnstage_getset);
                        break;
                }
            }
        }
    }

    @Override
    public void onToastMessage(String msg) {
        ToastUtil.show(msg);
        if (dialog != null) {
            // The rank popup gets event 10 and the presenter is reset after the toast.
            dialog.onEvent(10);
        }
        RoomPresenter timer = this.bullfightTimer;
        if (timer != null) {
            timer.reset();
        }
    }

    /** 横屏时切换底部栏，显示后5秒自动隐藏 */
    public void hideControlsDelayed(boolean ui) {
        // Portrait never auto-hides the controls.
        int curOrientation = getResources().getConfiguration().orientation;
        if (curOrientation == Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        toggleBottomLayout();
        // After the toggle, visible controls get a fresh five-second timer that replaces any
        // earlier one. Hidden controls just cancel the timer.
        if (bottomLayout2.getVisibility() == View.VISIBLE) {
            if (autoHideTimer != null) {
                autoHideTimer.cancel();
            }
            autoHideTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // The exit animations run and then the bars are hidden without another toggle.
                    bannerLayout.startAnimation(AnimationUtils.loadAnimation(activity, com.ixraro.zzb.R.anim.anim_exit_bottom));
                    bottomLayout2.startAnimation(AnimationUtils.loadAnimation(activity, com.ixraro.zzb.R.anim.anim_bom_exit_bottom));
                    hideOverlays();
                    autoHideTimer.cancel();
                }
            };
            autoHideTimer.start();
        } else {
            if (autoHideTimer != null) {
                autoHideTimer.cancel();
            }
        }
    }

    public static ActivityEnteranceHolder setInfoPanelHolder(BaseLayerNewFragment obj, ActivityEnteranceHolder banner) {
        obj.activityBanner = banner;
        return banner;
    }

    public static RankListPopup getRoomHelper(BaseLayerNewFragment obj) {
        return obj.dialog;
    }

    public static RankDetailPopup getPlayerHelper(BaseLayerNewFragment obj) {
        return obj.rankDetailPopup;
    }

    public static RankDetailPopup setPlayerHelper(BaseLayerNewFragment obj, RankDetailPopup popup) {
        obj.rankDetailPopup = popup;
        return popup;
    }

    /** The rank list was closed from inside: the rank entry is redrawn. */
    public static void refreshPanel(BaseLayerNewFragment obj) {
        obj.refreshRankUi();
    }

    /** H5 asked for the integral tasks: the room's modular info is loaded again. */
    public static void reloadLayer(BaseLayerNewFragment obj) {
        obj.loadIntegralInfo();
    }

    /** The keyboard opened over the gift count input: the panels take the new input height. */
    public static void refreshGiftState(BaseLayerNewFragment obj) {
        if (obj.chatAdapter != null) {
            obj.chatAdapter.refresh();
        }
    }

    /** Reads the room a layer opens from its arguments (the viewer's enter-room info); the base has none. */
    public void parseArguments() {
    }

    /** The room info on screen (balance, room, own role) is refreshed; the base refreshes the room. */
    public void refreshRoomInfo() {
        refreshRoom();
    }

    /** Back was pressed with the given type (1 back key, 2 close button): open panels close first. */
    public void onKeyBack(int type) {
        closePanels();
    }

    /** The reward book entry is shown: the base only remembers it. */
    public void showBookIcon(RewardInfo info) {
        rewardInfo = info;
    }

    public void hideBookIcon(RewardInfo info) {
        rewardInfo = null;
    }

    /** The viewer's integral tasks; the anchor side has none. */
    public void loadIntegralInfo() {
    }

    /** A curtain gift arrived: the layer shows it on its curtain (the viewer has one). */
    public void showCurtainGift(String giftName, String icon, int seconds, String giver) {
        // The base only wraps the fields into a CurtainMessage. showCurtain decides how it is
        // displayed.
        showCurtain(new CurtainMessage(giftName, icon, seconds, giver));
    }

    public void showCurtain(CurtainMessage message) {
    }

    /** Closes the in-app browser page that asked the room to show a native panel. */
    public static void closeInnerBrowser() {
        // Nothing happens when the in-app browser is not in the activity stack.
        android.app.Activity page = ActivityStack.getInstance().find(CYSecurity_InnerBrowser.class);
        if (page != null) {
            page.finish();
        }
    }

    /** TCP登录成功后记录本人信息 */
    public void onUserLogin(ChatUserSimpleBean bean) {
        // Marks the login as done and resets the reconnect counter.
        this.hasLoggedIn = true;
        this.retryCount = 0;
        this.selfUser = bean;
        this.caifuLevel = bean.getCaifuLevel();
        if (giftBoxDialog != null) {
            // The gift box gets the new wealth level at once.
            giftBoxDialog.setMyselfCaifuLevel(caifuLevel);
        }
        LogUtil.log("cyj_live", "TCP登录成功 MyUserInfo = " + bean.toString());

        if (null != chatController) {
            // The controller receives the room and client only after the user's own login.
            chatController.setRoomId(roomId);
            chatController.setChatClient(chatClient);
        }
        onTaskFinished();
    }

    /** 根据当前时间刷新活动入口的显示 */
    public final void refreshSpringLove(long timeMillis) {
        if (this.springLoveInfo == null) {
            return;
        }
        // Gift time in milliseconds is compared with dates in seconds. For example, 150,500 ms
        // becomes 150.
        long truncated = timeMillis / 1000;
        if (truncated >= springLoveInfo.getStartDate()) {
            // Past the display date the entry is hidden. Before the start date nothing changes.
            if (truncated > springLoveInfo.getDisplayDate()) {
                activityLayout2.setVisibility(View.GONE);
                return;
            } else {
                if (activityLayout2.getVisibility() != View.VISIBLE) {
                    activityLayout2.setVisibility(View.VISIBLE);
                }
            }
            // While ranking is open the flag is set and the rank text stays. After the stop date
            // the ended text replaces it.
            if (truncated <= springLoveInfo.getStopDate()) {
                isActivityOpen = true;
                return;
            }
            rankText.setText("活动结束");
        }
    }

    @Override
    public void onPanelAction(String actionId) {
        switch (actionId) {
            case "showAnchorWeekRank":
                // H5 callbacks may arrive off the main thread, so panels are opened on the UI
                // thread. The in-app browser is then closed.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (chatPanel != null) {
                            chatPanel.showPanel(11);
                        }
                    }
                });
                closeInnerBrowser();
                break;

            case "showContributionRankView":
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (chatPanel != null) {
                            chatPanel.showPanel(22);
                        }
                    }
                });
                closeInnerBrowser();
                break;

            case "showOpenGuardView":
                // The anchor layer ignores the guard, integral and shopping mall requests.
                if (1 == liveMode) {
                    break;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onGuardListUpdate(3, 0, null, null);
                    }
                });
                closeInnerBrowser();
                break;

            case "showIntegralView":
                if (1 == liveMode) {
                    break;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseLayerNewFragment.reloadLayer(BaseLayerNewFragment.this);
                    }
                });
                closeInnerBrowser();
                break;

            case "showShoppingMall":
                if (1 == liveMode) {
                    break;
                }
                // The mall opens without closing the in-app browser.
                IntentNavigator.openShoppingMall((Context) activity, isAdmin);
                break;
        }
    }

    public static int setStageState(BaseLayerNewFragment obj, int value) {
        obj.landscapeInputHeight = value;
        return value;
    }

    /** 在头像处显示提示弹窗 */
    public final void showTipView(@StringRes int resId) {
        // Any earlier tip is dismissed, so only one is ever shown.
        if (badgePopup != null) {
            badgePopup.dismiss();
        }
        badgePopup = new TipPopup(getContext(), resId);
        badgePopup.showBelow(avatarView, DimenUtil.dp2px(7.0F));
        // Clears the badge flags, so each tip shows only once.
        downBadge = false;
        hasNewBadge = false;
    }

    public static CountDownTimer setTimeoutTimer(BaseLayerNewFragment obj, CountDownTimer timer) {
        obj.countDownTimer = timer;
        return timer;
    }

    public TextView onlineCountText;
    public boolean sendFlag = false;

    public static BaseLayerNewFragment newInstance(boolean isFullScreen, int viewUserType,
                                                   String userIcon, String anchorName, String sessionId, long anchorId, boolean isOtherJump) {
        BaseLayerNewFragment fragment = null;
        // viewUserType 2 gives the PC layer, or the phone layer in full screen. 1 gives the anchor
        // layer. Any other value returns null.
        if (2 == viewUserType) {
            if (!isFullScreen) {
                fragment = new PcLayerFragment();
            } else {
                fragment = new PhoneLayerFragment();
            }
        } else if (1 == viewUserType) {
            fragment = new AnchorLayerFragment();
        }
        Bundle args = new Bundle();
        // The keys must match those read in restoreArguments.
        args.putBoolean("isFullScreen", isFullScreen);
        args.putInt("viewUserType", viewUserType);
        args.putString("userIcon", userIcon);
        args.putString("roleName", anchorName);
        args.putString("liveTitle", sessionId);
        args.putLong("liveId", anchorId);
        args.putBoolean("isOtherJump", isOtherJump);
        if (fragment != null) {
            fragment.setArguments(args);
        }
        return fragment;

    }

    public static long setActivityCountdown(BaseLayerNewFragment fragment, long activityCountdown) {
        fragment.activityCountdown = activityCountdown;
        return activityCountdown;
    }

    public static SeventhMoonHolder setSeventhMoonHolder(BaseLayerNewFragment fragment, SeventhMoonHolder holder) {
        fragment.seventhMoonHolder = holder;
        return holder;
    }

    @Override
    public void updateCount(int type, int giftCardRoll) {
        if (dragLayout != null && dragLayout.getVisibility() == View.VISIBLE && onlineCountText != null) {
            // Negative counts show as 0.
            int count = giftCardRoll < 0 ? 0 : giftCardRoll;
            onlineCountText.setText("" + count);
        }
    }

    @Override
    public void requestActivity(String os) {
        if (activityPanel != null) {
            // Needs the activity panel from initViews.
            activityPanel.request(os, roomId);
        }
    }

    @Override
    public void onLiveTypeChanged(int type) {
        // liveType is static, so the new type applies to every instance.
        liveType = type;
        if (entranceHolder != null) {
            entranceHolder.updatePeopleCard(type);
        }
    }

    @Override
    public void showRankDialog(final int anchorIcon) {
        dialog = new RankListPopup(activity, topLayout2, sessionId, anchorIcon, roomId, activityShown, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null view means the list closed itself, so the rank entry is refreshed and the
                // list dismissed.
                if (v == null) {
                    BaseLayerNewFragment.refreshPanel(BaseLayerNewFragment.this);
                    BaseLayerNewFragment.getRoomHelper(BaseLayerNewFragment.this).dismiss();
                    return;
                }
                BaseLayerNewFragment fragment = BaseLayerNewFragment.this;
                // The detail popup opens over the list and keeps a reference to it. Its click
                // reloads the presenter with 10.
                BaseLayerNewFragment.setPlayerHelper(fragment, new RankDetailPopup(fragment.activity, fragment, fragment.topLayout2,
                        BaseLayerNewFragment.getRoomHelper(fragment), liveType, isAdmin, activityShown, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bullfightTimer.load(10);
                    }
                }));
                BaseLayerNewFragment.getPlayerHelper(BaseLayerNewFragment.this).init();
                BaseLayerNewFragment.getPlayerHelper(BaseLayerNewFragment.this).show();
            }
        });
        dialog.init();
        dialog.show();
    }

    @Override
    public void onUserNameChanged(String str) {
        onNameChanged(str);
    }

    @Override
    public void onYearCeremonyData(YearCeremonyBean.DataBean bean) {
        if (bean == null) {
            return;
        }
        // Stored before the rank check so later popups use it.
        activityShown = bean.isActivityShow();
        if (bean.isRankShow()) {
            if (bullfightTimer != null) {
                bullfightTimer.load(roomId);
                bullfightTimer.show();
            }
        }
    }

    @Override
    public void onGiftAnim(SvgaConfig config) {
        // Marks the queue busy when an animation starts from outside the queue.
        hasPendingAnim = true;
    }

    public final void restoreArguments(Bundle args) {
        isFullScreen = args.getBoolean("isFullScreen");
        // Static fields take the value from the latest fragment's arguments.
        liveMode = args.getInt("viewUserType");
        layerType = liveMode;
        cacheKey = args.getString("userIcon");
        chatDraft = args.getString("liveTitle");
        // Missing "isOtherJump" defaults to false.
        isOtherJump = args.getBoolean("isOtherJump", false);
    }

    /**
     * 动态设置活动入口的图标  和 状态
     */
    public final void showActivityState(String modularType) {
        // Non-anchor layers in restricted mode never show the entry, and nothing is shown before
        // the bitmap has loaded.
        if (AppSettings.isRestricted() && liveMode != 1) return;
        if (activityBitmap == null) return;
        activityLayout.setVisibility(View.VISIBLE);
        checkPointIcon.setVisibility(View.GONE);
        checkPointText.setVisibility(View.GONE);
        activityImage.setImageBitmap(activityBitmap);
        // The state string chosen by updateModularProgress or updateGiftProgress picks the texts
        // and the icons shown.
        if ("activityComplete".equals(modularType)) {
            activityStatusText.setTextColor(getResources().getColor(R.color.white));
            if (modularInfo.isActivity) {
                activityStatusText.setText("恭喜通关");
            } else {
                activityStatusText.setText("活动结束");
            }
        } else if ("activityListEnd".equals(modularType)) {//所有活动结束
            activityStatusText.setText("活动结束");
        } else if ("activityListIng".equals(modularType)) {//活动进行中
            checkPointIcon.setVisibility(View.VISIBLE);
            checkPointText.setVisibility(View.VISIBLE);
            if (modularInfo.checkPointList != null && modularInfo.checkPointList.size() > modularInfo.mCheckpoint && modularInfo.mCheckpoint >= 0) {
                ModularGradeBeen modularGradeBeen = modularInfo.checkPointList.get(modularInfo.mCheckpoint);
                // difference is stored for updateGiftProgress. For example, checkpoint 300 with
                // progress 250 gives 50.
                modularInfo.difference = modularGradeBeen.checkPointValue - modularInfo.progress;
                activityStatusText.setText("差" + modularInfo.difference + "个");
                checkPointText.setText("过关");
            }
            ImageLoader.load(activity, modularInfo.giftPath, 0, checkPointIcon, 0);
        }
    }

    public void showGiftEffect(Long giftId, String userId, int giftVersion, int giftNum,
                               int multiple, int range, String textColor, boolean useCustomSvga,
                               String customSvga, boolean propsIngratiate, String giftPark,
                               String appIcon, int miaoshu) {
        // Without a local gift list the effect is only logged.
        if (giftList == null || giftList.getGiftInfoMap() == null) {
            LogUtil.log("cyj_live", "本地礼物列表为空");
            return;
        }
        CxgGiftInfo giftInfo = (CxgGiftInfo) giftList.getGiftInfoMap().get(giftId);
        boolean giftShield = PrefsHelper.getBoolean("gift_shield", false);//屏蔽礼物
        // Custom drawn gifts become type-2 animations built from the JSON in giftPark, with the
        // gift's small icon as the brush bitmap.
        if (propsIngratiate) {
            // Shielding hides gifts from viewers, except the user's own gifts (range 1) and gifts
            // on the anchor layer.
            if (!giftShield || range == 1 || liveMode == 1) {
                CustomGiftDataBean light = CustomGiftDataBean.fromJson(giftPark);
                enqueueGiftAnim(range == 1, new GiftAnimBean(2, light, WealthBadgeRenderer.loadIcon(appContext, giftInfo.getSmallPic())));
            }
        } else {
            if (giftInfo != null) {
                SvgaConfig config = new SvgaConfig();
                config.type = 2;
                config.enabled = true;
                // A custom SVGA, when requested, replaces the gift's default one.
                config.filePath = useCustomSvga ? customSvga : giftInfo.getSvga();
                String userName = StringUtil.concat("@", userId);
                if (StringUtil.isNotEmpty(userName)) {
                    if (userName.length() > 8) {
                        userName = userName.substring(0, 8) + "...";
                    }
                }
                config.text = userName + " 送主播";
                boolean isFrontend = range == 1;
                if (!TextUtils.isEmpty(textColor)) {
                    config.textColor = textColor;
                }
                if (!giftShield || isFrontend || liveMode == 1) {
                    if (giftInfo.isCurtainGift()) {
                        // The list entry is cloned, so the giver and curtain fields are set on a
                        // copy and the shared entry is left unchanged.
                        CxgGiftInfo temp = (CxgGiftInfo) giftInfo.clone();
                        temp.setGiverNickname(userName);
                        temp.setCurtainGiftAppIcon(appIcon);

                        if (isFrontend) {
                            // The user's own curtain time grows with the gifts. For example, 5 s ×
                            // 10 gifts × 2 combos is 100 s; for others only the base time is used.
                            temp.setCurtainGiftTime(miaoshu * giftNum * multiple);
                        } else {
                            temp.setCurtainGiftTime(miaoshu);
                        }
                        queueGiftWithInfo(isFrontend, config, temp);
                    } else {
                        queueGiftAnim(isFrontend, config);
                    }
                }
                // the local gift list is older than the gift's version
                if (giftVersion > giftInfo.getVersion()) {
                    requestGiftList(false);
                }
                // Gifts with coeffectPower 1 get no extra effect for special counts.
                if (giftInfo.getCoeffectPower() == 1) {
                    return;
                }
            }
            // These counts add a group animation whose path is the group map entry "<count>svga",
            // for example "521svga".
            if (giftNum == 99 || giftNum == 333 || giftNum == 521 || giftNum == 999 || giftNum == 1314) {//特殊礼物展示
                SvgaConfig specialEffect = new SvgaConfig();
                specialEffect.type = 3;
                specialEffect.enabled = true;
                specialEffect.filePath = (String) giftList.getGroupMap().get(giftNum + "svga");
                String name = StringUtil.concat("@", userId);
                if (StringUtil.isNotEmpty(name)) {
                    if (name.length() > 8) {
                        name = name.substring(0, 8) + "...";
                    }
                }
                specialEffect.text = name + " " + "送主播";
                if (!TextUtils.isEmpty(textColor)) {
                    specialEffect.textColor = textColor;
                }
                boolean isFrontend = range == 1;
                if (!giftShield || isFrontend || liveMode == 1) {
                    queueGiftAnim(isFrontend, specialEffect);
                }
                // A group map version above the gift's version also triggers a fresh list request.
                if (StringUtil.toInt((String) giftList.getGroupMap().get("v")) > giftVersion) {
                    requestGiftList(false);
                }
            }
        }
    }

    public void handleAtomMessage(AtomMsgIDBean atomMsgIDBean, int msgId) {
        switch (msgId) {
            case 9:
                // Message 9 means a forced exit: the popup's dismissal finishes the activity.
                isKickedOut = true;
                showAlertPopup(false, "提示", atomMsgIDBean.getMsg(), null, false);
                break;
            case 13:
                // Empty text, including null turned into "" by MessageHandler, shows no toast.
                if (StringUtil.isNotEmpty(atomMsgIDBean.getMsg())) {
                    ToastUtil.show(atomMsgIDBean.getMsg());
                }
                break;
            case 14:
                try {
                    PacketBase base = (PacketBase) atomMsgIDBean.getStrewObj();
                    // Packets reach the type switch here, on the handler's thread.
                    handlePacket(base);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 180314:
                if (activityPanel != null) {
                    activityPanel.reset();
                    activityPanel.refresh();
                }
                break;
            case 180403:
                if (activityPanel != null) {
                    activityPanel.reload();
                }
                break;
            case 180404:
                // The countdown ended, so the timer is cancelled first to stop repeated 180404
                // messages.
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                // When the entrance countdown ends, the activity time is reduced by the entrance
                // time. For example, 10,000,000 − 3,600,000 = 6,400,000 ms is within four hours,
                // so status 66 starts a 6400 s countdown.
                if (activityStatus == 33) {
                    checkPointIcon.setVisibility(View.GONE);
                    checkPointText.setVisibility(View.GONE);
                    activityStatusText.setText("活动结束");
                    //判断时间，设置activityTime，entranceTime
                    modularInfo.isActivity = false;
                    modularInfo.activityTime = modularInfo.activityTime - modularInfo.entranceTime;
                    modularInfo.entranceTime = 0;
                    if (modularInfo.activityTime > 0 && modularInfo.activityTime <= 1000 * 60 * 60 * 4) {
                        activityStatus = 66;
                        activityCountdown = modularInfo.activityTime / 1000;
                        startCountdown();//开始倒计时
                    } else {
                        // A negative remainder hides the entry. A remainder over four hours leaves
                        // the entry as it is with no countdown.
                        if (modularInfo.activityTime < 0) {//隐藏活动入口
                            modularInfo.activityTime = 0;
                            modularInfo.isEntrance = false;
                            activityLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // When the activity countdown ends, the entry is hidden for good.
                    modularInfo.activityTime = 0;
                    modularInfo.isEntrance = false;
                    activityLayout.setVisibility(View.GONE);
                }
                break;
            case 1802072:
                if (chatController != null) {
                    chatController.update();
                }
                break;
            case 1802073:
                if (chatController != null) {
                    chatController.reset();
                }
                break;
            case 20180103:
                if (activityMsgHandler != null)
                    activityMsgHandler.refresh();
                break;
            case 2017072615://重连
                // A retry counts toward the limit of 6 in handleError, and the tip hook gets "1".
                retryCount++;
                onTipText("1");
                break;
            case 2017080309:
                updateChatPanel(false);
                break;
            default:
                break;
        }
    }

    public void onPacket(PacketBase packetBase) {
        if (activityPanel != null) {
            // Any packet refreshes the activity panel's state.
            activityPanel.refreshState();
        }
    }

    public void openH5(final String requestBd, String pageId, int requestType) {
        // requestType passes through unchanged to the H5 opener.
        IntentNavigator.openRoomH5(activity, requestBd, pageId, roomId + "", requestType);
    }

    /**
     * @param errorCode 直播接口抛出的错误码
     * @param value     错误信息
     */
    public final void handleError(int errorCode, String value) {
        switch (errorCode) {
            case 404:
                try {
                    // When connected, retries wait retryCount × 2 s, that is 0, 2, 4, 6, 8 and 10
                    // s for counts 0 to 5. At 6 the kick popup shows the error text.
                    if (NetworkUtil.isConnected(getContext())) {
                        if (retryCount < 6) {
                            messageHandler.sendEmptyMessageDelayed(2017072615, retryCount * 2 * 1000);
                        } else {
                            messageHandler.obtainMessage(9, value).sendToTarget();
                        }
                    } else {
                        // Without a network no retry is scheduled, only a toast.
                        messageHandler.obtainMessage(13, "网络断开").sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 401007:
            case 409004:
            case 409007:
                // These codes end the session through the kick popup.
                messageHandler.obtainMessage(9, value).sendToTarget();
                break;
            case 402010://私聊等级限制
                // The error text is a format string completed with the room's chat level limit.
                messageHandler.obtainMessage(13, String.format(value, roomInfo.getPrivateChatLevel())).sendToTarget();
                break;
            case 402015://公聊等级限制
                messageHandler.obtainMessage(13, String.format(value, roomInfo.getPublicChatLevel())).sendToTarget();
                break;
            default:
                messageHandler.obtainMessage(13, value).sendToTarget();
                break;
        }
    }

    @Override
    public void onStageInfo(int stageNum, int modularType, int states, boolean isGrades) {
        if (chatSender != null) {
            // The bindLayouts hook runs before each chatSender call, so subclass layouts are in
            // place.
            bindLayouts();
            chatSender.showStage(stageNum, modularType, states, isGrades, sendFlag);
        }
    }

    @Override
    public void onGiftRank(final String giftName, boolean isEffect, List<WeekStarBean> contributionUser, List<WeekStarBean> wealthUser) {
        if (chatSender != null) {
            bindLayouts();
            chatSender.showGiftRank(giftName, isEffect, sendFlag, contributionUser, wealthUser);
        }
    }

    @Override
    public void onWeekStar(int position, boolean hasCover, List<WeekStarBean> shopList, List<WeekStarBean> whiteStar) {
        if (chatSender != null) {
            bindLayouts();
            chatSender.showWeekStar(hasCover, sendFlag, shopList, whiteStar);
        }
    }

    @Override
    public void onYearCeremonyRank(YearCeremonyBean.DataBean bean) {
        if (bean == null) return;
        if (bannerItems == null) {
            bannerItems = new ArrayList<>();
        }
        // The shared anchor list is rebuilt as power, popularity and newcomer ranks before the
        // entry is added.
        anchorList.clear();
        anchorList.add(bean.getPowerRank()); // 战力榜
        anchorList.add(bean.getPeopleRank()); // 人气榜
        anchorList.add(bean.getNewRank()); // 新人榜
        bannerItems.add(new CxgDrawBean(anchorList, activityShown, liveType, 7));
        showActivityEntrance(false, true);
    }

    @Override
    public void addDrawBean(int index, boolean isOptions, boolean isAnchor, int stageNum) {
        if (getActivity() == null) return;
        if (bannerItems == null) {
            bannerItems = new ArrayList<>();
        }
        // Each call adds a new entry, even if an identical one is already present.
        bannerItems.add(new CxgDrawBean(6, index, isOptions, isAnchor, stageNum));
        showActivityEntrance(false, false);
    }

    @Override
    public void onDrawList(List<CxgDrawBean> banner) {
        if (bannerItems == null) {
            bannerItems = new ArrayList<>();
        }
        // bannerItems is created even when the list is empty, but the entrance is redrawn only
        // when items arrive.
        if (banner == null || banner.size() <= 0) return;
        for (int i = 0; i < banner.size(); i++) {
            // Items with status 0 are skipped.
            if (banner.get(i).getStatus() == 0) continue;
            bannerItems.add(banner.get(i));
        }
        showActivityEntrance(false, false);
    }

    public final void updateRankInfo(IndexRankBean.MyObj bean) {
        if (dragLayout != null && dragLayout.getVisibility() == View.VISIBLE) {
            // The countdown is reported and sent to H5 before the rank texts are updated.
            reportCountdown(bean.getTime(), bean.getStage(), bean.getLastTime());
            refreshBullfightTime();
            if (bean.getRankType() == 1) {//月榜
                // Ranks 10 and better show the score texts; lower ranks get the compact tower.
                if (bean.getMonthRan() <= 10) {
                    updateStealingTowerLayout(true);
                    updateTowerRankText(bean.getLeadingScore(), bean.getBehindScore(), bean.getMonthRan(), bean.getRankType());
                } else {
                    updateStealingTowerLayout(false);
                }
            } else {//周榜
                if (bean.getWeekRank() <= 10) {
                    updateStealingTowerLayout(true);
                    updateTowerRankText(bean.getLeadingScore(), bean.getBehindScore(), bean.getWeekRank(), bean.getRankType());
                } else {
                    updateStealingTowerLayout(false);
                }
            }
            if (StringUtil.isNotEmpty(bean.getMessage())) {
                updateMarqueeText(bean.getMessage());
            }
        }
    }

    /**
     * Loads the activity bitmap off the main thread, then shows the given state.
     */
    public final void loadActivityImage(String serverPic, final String pic) {
        RxFlow.of(serverPic)
                .subscribeOn(RxSchedulers.io())
                .flatMap(path -> {
                    // The bitmap is stored in the field, which showActivityState then reads on the
                    // main thread.
                    activityBitmap = WealthBadgeRenderer.loadBitmap(activity, path);
                    return RxFlow.of(pic);
                })
                .observeOn(RxSchedulers.MAIN_THREAD)
                .compose(LifecycleBinder.<String>bind(this))
                .subscribe(state -> showActivityState(state));
    }

    public FlyDanmuHelper flyDanmuHelper;

    public LinearLayout bottomPanel2;
    public Object uiHelper;
    public boolean forwardEnabled = false;

    // Routes each chat-server packet to the matching view or helper by its type code.
    public void dispatchPacket(PacketBase packet) {
        try {
            int type = packet.getType();
            String svgaUrl = "";
            boolean isMatch;

            switch (type) {
                case 0:
                    PacketLoginRet loginRet = (PacketLoginRet) packet;
                    ChatUserSimpleBean myUserInfo = loginRet.getUserBean();
                    // Sets the anchor flag and admin flag on the packet before it becomes a chat
                    // row.
                    isMatch = FragmentCxgHome.isCurrentRole(myUserInfo.getRoleId());
                    if (chatController != null) {
                        chatController.onLogin(myUserInfo, currentUserId, isMatch);
                    }

                    loginRet.setAnchor(liveMode == 1);
                    loginRet.setPerson(isAdmin ? true : false);
                    bottomBarHelper.addPacket(packet, myUserInfo.getUserId());
                    break;
                case 2:
                case 131074:
                    PacketUserMsg packetUserMsg = (PacketUserMsg) packet;
                    // The anchor is the user whose id equals roomId, and that user is shown with
                    // role 3 and the current charm level.
                    if (packetUserMsg.getAchatUser() != null && roomId == packetUserMsg.getAchatUser().getUserId()) {
                        packetUserMsg.getAchatUser().setRoomRoles("3");
                        if (anchorCharisma != null) {
                            packetUserMsg.getAchatUser().setCharmLevel(anchorCharisma.getCurrentLevel());
                        }
                    }

                    if (packetUserMsg.getBchatUser() != null && roomId == packetUserMsg.getBchatUser().getUserId()) {
                        packetUserMsg.getBchatUser().setRoomRoles("3");
                    }

                    // Subclasses receive user messages only while forwardEnabled is true.
                    if (forwardEnabled) {
                        onUserMsg(packetUserMsg);
                    }

                    // The user's own message ends the private-letter mode that handleAction
                    // started.
                    if (currentUserId.equals(String.valueOf((packetUserMsg.getAchatUser().getUserId()))) && isFirstLoad) {
                        isFirstLoad = false;
                    }

                    bottomBarHelper.addPacket(packet, packetUserMsg.getAchatUser().getUserId());
                    break;
                case 4:
                    PacketBannedInfo bannedInfo = (PacketBannedInfo) packet;
                    // A ban of the current user (action 0) opens the exit popup, and the row is
                    // not added.
                    if (bannedInfo.getAction() == 0
                            && currentUserId.equals(String.valueOf(bannedInfo.getBchatUser().getUserId()))) {
                        isKickedOut = true;
                        showPopupWithActions(false, "提示", "您已被移出该直播间",
                                null, false, false);

                        return;
                    }

                    String barStr = "," + bannedInfo.getAchatUser().getRoomRoles() + ",";
                    if (anchorCharisma != null && barStr.contains(",3,")) {
                        bannedInfo.getAchatUser().setCharmLevel(anchorCharisma.getCurrentLevel());
                    }

                    bottomBarHelper.addPacket(packet, bannedInfo.getBchatUser().getUserId());
                    break;
                case 65540:
                case 131076:
                    PacketBannedInfo resultMsg = (PacketBannedInfo) packet;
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
                    // The anchor icon is stored both in the field and in AppSettings.
                    AppSettings.setAnchorIcon(anchorAvatar2 = ((PacketUserInfo) packet).getChatUser().getIcon());
                    if (chatController != null) {
                        chatController.updateAnchorInfo(packet);
                    }

                    return;
                case 6094849:
                    PacketYbTotal ybTotal = (PacketYbTotal) packet;
                    if (weekSumObj == null) {
                        weekSumObj = new AnchorWeekSumResp.Obj(ybTotal.getTotal());
                    } else {
                        weekSumObj.setTotal(ybTotal.getTotal());
                    }

                    return;
                case 196609:
                    PacketGiftMsg giftMsg = (PacketGiftMsg) packet;
                    bottomBarHelper.addPacket(packet, giftMsg.getUserBean().getUserId());
                    // Progress counts each gift: 10 gifts × 3 combos adds 30.
                    int curentBatch = giftMsg.getGiftBean().getGiftCount() * giftMsg.getGiftBean().getComboNum();
                    updateGiftProgress(giftMsg.getGiftBean().getGiftId(), curentBatch);
                    refreshSpringLove(giftMsg.getGiftBean().getGiftTime());
                    break;
                case 262146:
                    PacketUserInfo userInfoBeen = (PacketUserInfo) packet;
                    // Only the answer to the pending query opens a card.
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
                    // Levels fall into bands of five capped at 6. For example, level 12 gives 12 /
                    // 5 + 1 = 3, so caifu3.svga is used; level 30 and above uses band 6.
                    if (packetUserUpgrade.getLevel() >= 30) {
                        levelNum = 6;
                    } else {
                        levelNum = packetUserUpgrade.getLevel() / 5 + 1;
                    }

                    String info = "";
                    int otherLevel = 0, anchorLevel = 0;
                    if (packetUserUpgrade.getUpgradeType() == 3) {
                        info = ConstantValue.getImageUrl() + "sjdh/svga/caifu" + levelNum + ".svga";
                        otherLevel = packetUserUpgrade.getLevel();
                        // The user's own wealth upgrade also raises the level limits of the
                        // expression, colour and fly-screen panels.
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
                        info = ConstantValue.getImageUrl() + "sjdh/svga/zhubo" + levelNum + ".svga";
                        anchorLevel = packetUserUpgrade.getLevel();
                    } else if (packetUserUpgrade.getUpgradeType() == 5) {
                        if (currentUserId.equals("" + packetUserUpgrade.getUserBean().getUserId())) {
                            packetUserUpgrade.getLevel();
                        }
                    }

                    // Upgrade animations use the normal-priority queue.
                    if (StringUtil.isNotEmpty(info)) {
                        SvgaConfig svgaConfig = new SvgaConfig();
                        svgaConfig.animType = 5;
                        svgaConfig.isUpgrade = true;
                        svgaConfig.wealthLevel = otherLevel;
                        svgaConfig.anchorLevel = anchorLevel;
                        svgaConfig.filePath = info;
                        String mName = StringUtil.formatName("@", packetUserUpgrade.getUserBean().getUserName());
                        if (StringUtil.isNotEmpty(mName) && mName.length() > 8) {
                            mName = mName.substring(0, 8) + "...";
                        }
                        mName = "恭喜 " + mName + " 升级到 ";
                        svgaConfig.tipText = mName;
                        queueGiftAnim(false, svgaConfig);
                    }

                    bottomBarHelper.addPacket(packet, packetUserUpgrade.getUserBean().getUserId());
                    break;
                case 2031617:
                    PacketBroadcast broadcast = (PacketBroadcast) packet;
                    String giftUserStr = StringUtil.formatName("@", broadcast.getUserName());
                    // Offsets bracket the sender and the anchor name. For example, "@ab" with
                    // content "hi" gives "@ab：hi，来自 ", with start 3, end 10, and end 12 for the
                    // anchor name "Lu".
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
                    CxgGiftInfo gift = (CxgGiftInfo) giftList.getGiftInfoMap().get(headline.getGiftId());
                    // An unknown headline gift is dropped.
                    if (gift == null) {
                        return;
                    }

                    String giftUser = StringUtil.formatName("@", headline.getSentUserName());
                    int giftMaxLength = giftUser.length();
                    String anchorName = StringUtil.formatName("@", headline.getMasterName());
                    // The second span starts 4 characters after the sender. For example, a
                    // 3-character sender gives 7, and a 3-character anchor name ends the span at
                    // 10.
                    int ptnLength = giftMaxLength + 4;
                    int anchorNameMaxLength = ptnLength + anchorName.length();
                    int giftCount = headline.getGiftCount();
                    String comboGroupStr = " ";
                    // Group text appears only when 11 or more gifts were sent.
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
                    // Private chat packets and their results are handled by the controller and
                    // never reach the chat list.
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
                    // Messages with no anchor list go to every room. Otherwise the room number
                    // must be in the list, and non-numeric entries are skipped. For example,
                    // "12,abc,34" matches room 34.
                    if (StringUtil.isEmpty(packetSysMsg.getAnchorIds())) {
                        bottomBarHelper.addPacket(packet, 0);
                    } else {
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
                    // Purchases for this room are shown as a row from the anchor.
                    if (appId.equals(String.valueOf(purchaseGuard.getRoomId()))) {
                        ChatUserSimpleBean temp = new ChatUserSimpleBean();
                        temp.setUserId((int) roomId);
                        purchaseGuard.setChatUser(temp);
                        bottomBarHelper.addPacket(purchaseGuard, 0);
                        // A purchase by this viewer's own role enables the guard fly-screen
                        // option.
                        if (purchaseGuard.getRoleId() == lastGiftTime && flyScreenPanel != null) {
                            flyScreenPanel.setIsGuard(true);
                        }
                    }

                    if (chatController != null) {
                        chatController.onGuardPurchased(purchaseGuard);
                    }

                    // The guard state is refreshed for every purchase, whichever room it was made
                    // in.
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
                    // Offsets 12 and 15 depend on where guard_sccess_chat places its two
                    // placeholders, so they must change whenever that string resource does.
                    spanText.setFirstStart(12);
                    spanText.setFirstEnd(guardName.length() + 12);
                    spanText.setSecondStart(guardName.length() + 15);
                    spanText.setSecondEnd(guardName.length() + 15
                            + anchors.length());

                    onBoChatEvent(spanText);
                    break;
                case 5439489:
                    PacketActivityGift activityGift = (PacketActivityGift) packet;
                    // Only packets with the isIssd flag are shown.
                    if (!activityGift.isIssd()) {
                        return;
                    }

                    spanText = new SpanText(activityGift.getMsg(), 5439489,
                            activityGift.getMasterNo(), activityGift.getRoomId());
                    spanText.masterName = activityGift.getMasterName();
                    onBoChatEvent(spanText);
                    break;
                case 10092545:
                    setMuted(false);
                    PacketCakeTurnTableMsg turnTableMsg = (PacketCakeTurnTableMsg) packet;
                    String turnName = StringUtil.formatName("@", turnTableMsg.getUsername());
                    String turnPrize = turnTableMsg.getAwardname();
                    String turnStr = String.format(activity.getString(R.string.table_price_head), turnName, turnPrize);
                    spanText = new SpanText(turnStr, 10092545, turnTableMsg.getMasterid(), 0L);
                    // Offsets 2 and 8 depend on the layout of the table_price_head resource.
                    spanText.setFirstStart(2);
                    spanText.setFirstEnd(turnName.length() + 2);
                    spanText.setSecondStart(turnName.length() + 8);
                    spanText.setSecondEnd(turnName.length() + 8 + turnPrize.length());
                    onBoChatEvent(spanText);
                    break;
                case 5177345:
                    PacketUserCharm userCharm = (PacketUserCharm) packet;
                    // The anchor's charm level only ever goes up. anchorCharisma must be set
                    // before this packet arrives.
                    if (userCharm.getLevel() > anchorCharisma.getCurrentLevel()) {
                        anchorCharisma.setCurrentLevel(userCharm.getLevel());
                    }

                    return;
                case 13565953:
                    // Only the anchor layer shows ceremony rows, and only when both names are
                    // present.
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
                    // The three ranks replace the list's contents, and the entry holder redraws
                    // them.
                    anchorList.clear();
                    anchorList.add(anchor0);
                    anchorList.add(anchor1);
                    anchorList.add(anchor2);
                    if (entranceHolder != null) {
                        entranceHolder.updateAnchorList(anchorList);
                    }
                    break;
                case 4849665:
                    PacketFPMsg fpMsg = (PacketFPMsg) packet;
                    SpanText msg = new SpanText(fpMsg.getCaifulevel(), fpMsg.getUserName(),
                            fpMsg.getMsgType(), fpMsg.getFensiLevel(), fpMsg.getMsg(),
                            "", "", 0L,
                            4849665, StringUtil.toLong(appId), 0, 0, 0, 0);
                    msg.setCxgGuard(fpMsg.isCxgGuard());
                    // The fly danmu helper is created on first use.
                    if (flyDanmuHelper == null) {
                        flyDanmuHelper = new FlyDanmuHelper(danmuContainer, activity);
                    }

                    flyDanmuHelper.show(msg);
                    break;
                case 11599873:
                    PacketSysMsg packetSysMsg2 = (PacketSysMsg) packet;
                    if (packetSysMsg2 != null) {
                        bottomBarHelper.addPacket(packet, 0);
                    }
                    break;
                case 11141121:
                    SpecialEffectsMsg specialEffectsMsg = (SpecialEffectsMsg) packet;
                    PacketSysMsg sysMsgbroad = new PacketSysMsg();
                    sysMsgbroad.setType(1572865);
                    // Special-effect messages become system rows (type 1572865).
                    sysMsgbroad.setMsg(specialEffectsMsg.getMessage());
                    bottomBarHelper.addPacket(sysMsgbroad, 0);
                    break;
                case 11206657:
                    specialEffectsMsg = (SpecialEffectsMsg) packet;
                    ToastUtil.show(specialEffectsMsg.getMessage());
                    break;
                case 10551297:
                    SvgaConfig svgaConfig = new SvgaConfig();
                    // The crow animation is loaded from assets.
                    svgaConfig.filePath = "crow.svga";
                    svgaConfig.isUpgrade = false;
                    svgaConfig.fromAssets = true;
                    queueGiftAnim(false, svgaConfig);
                    break;
                case 9568257:
                    PacketActivityNYMsg nyMsg = (PacketActivityNYMsg) packet;
                    if (isActivityOpen) {
                        springLoveInfo.setRank(nyMsg.getRank());
                        // Ranks from 1 to 100 count as listed. For example, 0 or 101 shows the
                        // not-listed text.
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
                    activityShown = false;
                    if (dialog != null) {
                        dialog.setActivityShown(false);
                    }

                    if (activityBanner != null) {
                        activityBanner.setWarBeComeActive(activityShown);
                    }

                    if (entranceHolder != null) {
                        entranceHolder.setWarBeComeActive(activityShown);
                    }

                    messageHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            EventDispatcher.getInstance().post("com.ixraro.zzb.wxapi.CyjWebActivity.updateActivityShow", activityShown);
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
                    if (activityPanel != null) {
                        activityPanel.handlePacket(packet, -1);
                    }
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
                                EventDispatcher.getInstance().post("com.ixraro.zzb.wxapi.CyjWebActivity.updateH5Countdown", mData);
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

                    // Ranks 10 and better lock the panel and show the scores.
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
                            EventDispatcher.getInstance().post("com.ixraro.zzb.wxapi.CyjWebActivity.updateAnchorEmpirical",
                                    experIence);
                        }
                    });

                    break;
                case 13107201:
                case 13238273:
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
                        updateMarqueeText(bullfightMessage.getMessage());
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                EventDispatcher.getInstance().post("com.ixraro.zzb.wxapi.CyjWebActivity.updateH5Bullfightnew", messageJson);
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
                        // For example, user "Ann" and award "Cup" give an 13-character text with
                        // spans 4 to 7 for the name and 10 to 13 for the award.
                        startPosition = tree2.length();
                        String tree3 = tree2 + "抽到了" + tree1;
                        spanText = new SpanText(tree3, 14024705, 4, startPosition, tree3.length() - tree1.length(), tree3.length());
                        spanText.masterNo = -1L;
                        onBoChatEvent(spanText);
                    }
                    break;
                case 11993089:
                    if (packet instanceof TrueLoveAnchorAudit) {
                        TrueLoveAnchorAudit loveAnchorAudit = (TrueLoveAnchorAudit) packet;

                        // Approvals are always shown. Rejections show only on layers that skip
                        // resizing.
                        if (loveAnchorAudit.getStatus() == 1) {
                            bottomBarHelper.addPacket(packet, 0);
                            String auditOperater = loveAnchorAudit.getName();
                            String auditContentSucess = getString(R.string.true_love_audit_success, auditOperater);
                            // Spans start just after the first "【" in the resource text.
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
                        int levelInt = StringUtil.toInt(loveLevel);

                        // Upgrades at level 20 and above also post a chat banner.
                        if (levelInt >= 20) {
                            svgaUrl = getString(R.string.true_love_upgrade, userNamePrefixed, loveName, loveLevel);
                            int indexhe = svgaUrl.indexOf("喜") + 1;
                            int indexMingzi = svgaUrl.indexOf("【") + 1;
                            spanText = new SpanText(svgaUrl, 11927553, indexhe, indexhe + userNamePrefixed.length(), indexMingzi, indexMingzi + loveName.length());
                            onBoChatEvent(spanText);
                        }

                        // From level 16 everyone gets the animation at normal priority. Below that
                        // only the viewer whose role matches gets it, at high priority.
                        if (levelInt >= 16) {
                            String appImg = loveUpgrade.getAppImg();

                            if (StringUtil.isNotEmpty(appImg)) {
                                SvgaConfig svgaConfig1 = new SvgaConfig();
                                svgaConfig1.filePath = appImg;
                                queueGiftAnim(false, svgaConfig1);
                            }
                        } else {
                            if (TextUtils.equals(loveUpgrade.getRoleId(), String.valueOf(lastGiftTime))) {
                                String appImg = loveUpgrade.getAppImg();

                                if (StringUtil.isNotEmpty(appImg)) {
                                    SvgaConfig svgaConfig1 = new SvgaConfig();
                                    svgaConfig1.filePath = appImg;
                                    queueGiftAnim(true, svgaConfig1);
                                }
                            }
                        }

                        // The viewer's own upgrade of the worn badge refreshes the true-love
                        // state.
                        if (TextUtils.equals(loveUpgrade.getRoleId(), String.valueOf(lastGiftTime))
                                && TextUtils.equals(loveName, badgeName) && !shouldSkipResize()) {
                            bullfightTimer.refreshTrueLove();
                        }
                    }

                    break;
                case 12124161:
                    if (packet instanceof TrueLoveNewMember) {
                        TrueLoveNewMember loveNewMember = (TrueLoveNewMember) packet;
                        // A new member with this viewer's role sets hasNewBadge for the next badge
                        // tip.
                        if (loveNewMember.getRoleId() == lastGiftTime) {
                            hasNewBadge = true;

                            String appImg = loveNewMember.getAppImg();

                            if (StringUtil.isNotEmpty(appImg)) {
                                SvgaConfig svgaConfig1 = new SvgaConfig();
                                svgaConfig1.filePath = appImg;
                                queueGiftAnim(true, svgaConfig1);
                            }
                        }
                    }
                    break;
                case 12320769:
                    PacketCakeMsg cakeMsg = (PacketCakeMsg) packet;
                    if (entranceHolder != null) {
                        entranceHolder.showCakeAnim(cakeMsg);
                    }
                    break;
                case 12517377:
                    PacketCakeMsg cakeMsg1 = (PacketCakeMsg) packet;
                    // Only scenes above 0 add a chat row.
                    if (cakeMsg1.getScene() > 0) {
                        bottomBarHelper.addPacket(packet, 0);
                    }

                    if (seventhMoonHolder != null) {
                        // With one banner item the holder updates itself. With more, every
                        // view-type-13 item gets the new progress and cake count, and the banner
                        // is redrawn.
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
                            verticalBanner.refresh();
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
                    // The gamer span starts at 0 and the anchor span 3 characters after it,
                    // matching cxg_seventh_moon_head.
                    spanText.setFirstStart(0);
                    spanText.setFirstEnd(gamePerson.length());
                    spanText.setSecondStart(gamePerson.length() + 3);
                    spanText.setSecondEnd(gamePerson.length() + 3 + masterInfo.length());
                    onBoChatEvent(spanText);
                    // The celebration animation plays only in the room it belongs to.
                    if (("" + cakeMsg2.getRoomId()).equals(appId)) {
                        svgaConfig = new SvgaConfig();
                        svgaConfig.filePath = "sevenmoon.svga";
                        svgaConfig.isUpgrade = false;
                        svgaConfig.fromAssets = true;
                        queueGiftAnim(false, svgaConfig);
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
                        // Drawn lotteries queue their SVGA at normal priority.
                        if (lotteryMsg.isDrawn()) {
                            SvgaConfig svgaConfig1 = new SvgaConfig();
                            svgaConfig1.animType = 2;
                            svgaConfig1.isUpgrade = false;
                            svgaConfig1.svgaPath = lotteryMsg.getAppSvga();
                            GiftAnimBean animBean = new GiftAnimBean(1, svgaConfig1);
                            enqueueGiftAnim(false, animBean);
                            if (!shouldSkipResize()) {
                                // After 3 s the prize dialog opens in the cake activity if it is
                                // open, otherwise as a fragment dialog.
                                messageHandler.postDelayed(() -> {
                                    AnniversaryCakeActivity activity = (AnniversaryCakeActivity) ActivityStack.getInstance().find(AnniversaryCakeActivity.class);
                                    if (activity != null) {
                                        activity.showDialog(roomId);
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
                        // For example, a 3-character sender and a 4-character anchor give spans 2
                        // to 5 and 11 to 15.
                        spanText = new SpanText(cakeContent, 12845057,
                                2, 2 + cakeSenderName.length(),
                                2 + cakeSenderName.length() + 6,
                                2 + cakeSenderName.length() + 6 + cakeMasterName.length());
                        SpannableStringBuilder style = new SpannableStringBuilder(cakeContent);
                        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(appContext, R.color.color_dcf7ff));
                        // The reward at the end of the text is coloured separately.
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
                    // The anchor row gets role 3 and the anchor id appended to the name. Others
                    // are marked user type 10.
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
            // One bad packet is logged and the rest keep flowing.
            LogUtil.error("cyj_live", "Exception " + e.toString());
            e.printStackTrace();
        }
    }

    public long sessionStartTime;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Forwards the popup button's id to onPopupClick.
            BaseLayerNewFragment.this.onPopupClick(view.getId());
        }
    };

    public PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            BaseLayerNewFragment.this.onPopupDismissed();
            // A popup closed after a kick-out finishes the host activity.
            if (BaseLayerNewFragment.this.isKickedOut) {
                BaseLayerNewFragment.this.activity.finish();
            }
        }
    };

    public void dismissAlertPopup() {
        if (this.chatHelper != null && this.chatHelper.isShowing()) {
            this.chatHelper.dismiss();
        }
    }

    public void showAlertPopup(boolean showTitle, String title, String message, String buttonText, boolean showIcon) {
        showPopupWithActions(showTitle, title, message, buttonText, showIcon, true);
    }

    public void showPopupWithActions(boolean showTitle, String title, String message, String buttonText, boolean showIcon, boolean showDismiss) {
        // Any popup already showing is replaced, so only one is on screen.
        if (this.chatHelper != null && this.chatHelper.isShowing()) {
            this.chatHelper.dismiss();
        }

        this.chatHelper = new ChatHelper(this.activity, this.clickListener, title, message, true);
        this.chatHelper.setOnDismissListener(this.dismissListener);
        if (showTitle) {
            // 0 is View.VISIBLE.
            this.chatHelper.setTitleVisibility(0);
        }

        // The fly-screen text takes priority over the chat-closed text.
        if (this.isFlyScreenOn) {
            this.chatHelper.setConfirmText("继续");
        } else if ("chatClosed".equals(this.chatState)) {
            this.chatHelper.setConfirmText("退出直播间");
        }

        this.chatHelper.setShowIcon(showIcon);
        this.chatHelper.setShowDismiss(showDismiss);
        // The popup is centred over the video info area.
        this.chatHelper.showAtLocation((View) this.rootView.findViewById(R.id.fl_video_info), Gravity.CENTER, 0, 0);
    }

    public void handleChatUser(ChatUserSimpleBean user) {
        // The anchor gets the anchor card from the server, and anyone else gets the local user
        // card.
        if (this.roomId == user.getUserId()) {
            this.updatePanelInfo();
        } else {
            if (this.chatPanel != null) {
                this.chatPanel.showUserCard(user, this.nicknameColor);
            }
        }
    }

    public void onSystemMessage(PacketSysMsg sysMsg) {
        this.togglePanel();
    }

    public void showMemorialDialog(TokimekiMemorialBean data) {
        boolean isLiveMode = liveMode == 1;
        // The dialog is shown over the top layout in anchor or viewer mode.
        MemorialDialog dialog = new MemorialDialog(this.activity, this.topLayout2);
        dialog.show(data.getAppimage(), isLiveMode, data.getId(), this.roomId);
    }

    @Override
    public void onSend(String content, final int layerSelection) {
        // Empty input shows a toast and keeps the text.
        if (StringUtil.isEmpty(content)) {
            ToastUtil.show("请输入内容");
        } else {
            // Sending runs on the io scheduler. The text is cleared by posting to the EditText.
            io.reactivex.Observable.just(1).subscribeOn(RxSchedulers.io()).compose(LifecycleBinder.<Integer>bind(this)).subscribe(integer -> {
                if (chatEnabled) {
                    // Private letters started from H5 go to the stored target.
                    if (isFirstLoad) {
                        inputEdit.post(() -> inputEdit.setText(""));
                        chatClient.sendMessage(content, 2, pendingNotice, pendingTag, colorPanel.getPaintColor());
                    } else {
                        // With no selected user nothing is sent and the text stays.
                        if (chatPanel == null || chatPanel.getSelectedUser() == null) {
                            return;
                        }
                        inputEdit.post(() -> inputEdit.setText(""));
                        chatClient.sendMessage(content, 2, String.valueOf(chatPanel.<PopUserBean>getSelectedUser().getUserBean().getUserId()), chatPanel.<PopUserBean>getSelectedUser().getUserBean().getUserName(), colorPanel.getPaintColor());
                    }
                } else {
                    inputEdit.post(() -> inputEdit.setText(""));
                    // Public messages use type 0 with no target.
                    chatClient.sendMessage(content, 0, "", "", colorPanel.getPaintColor());
                }
            });
        }
    }

    public final void updateGiftProgress(long giftId, int quantity) {
        // Non-anchor layers skip progress updates in restricted mode.
        if (!AppSettings.isRestrictedMode() || liveMode == 1) {
            // Only this activity's gift ids count, and only while the activity runs and is not
            // complete.
            if (this.modularInfo != null && (this.modularInfo.pcGiftId == giftId || this.modularInfo.appGiftId == giftId) && !this.modularInfo.isComplete && this.modularInfo.isActivity && this.modularInfo.checkPointList != null) {
                try {
                    this.modularInfo.progress += quantity;
                    this.modularInfo.difference -= quantity;
                    String iconPath;

                    // Move on through the checkpoints until one is ahead of the current progress
                    while (true) {
                        // A negative difference moves through the checkpoints. For example,
                        // checkpoints [100, 300, 500] at progress 90 with difference 10: a gift of
                        // 250 gives 340, checkpoint 1 (300) is passed, and checkpoint 2 is kept
                        // with difference 160.
                        if (this.modularInfo.difference < 0) {
                            if (this.modularInfo.mCheckpoint != this.modularInfo.checkPointList.size() - 1 || this.modularInfo.checkPointList.get(this.modularInfo.mCheckpoint).checkPointValue >= this.modularInfo.progress) {
                                ++this.modularInfo.mCheckpoint;
                                if (this.modularInfo.checkPointList.size() > this.modularInfo.mCheckpoint && this.modularInfo.checkPointList.get(this.modularInfo.mCheckpoint).checkPointValue >= this.modularInfo.progress) {
                                    this.modularInfo.difference = this.modularInfo.checkPointList.get(this.modularInfo.mCheckpoint).checkPointValue - this.modularInfo.progress;
                                    iconPath = this.modularInfo.checkPointList.get(this.modularInfo.mCheckpoint).appIconPath;
                                    break;
                                }
                                continue;
                            }
                            // Past the last checkpoint, difference drops to 0 and completion
                            // follows below.
                            this.modularInfo.difference = 0;
                        }
                        // "appTcp" marks that only the remaining count text needs updating.
                        iconPath = "appTcp";
                        break;
                    }

                    String labelText = "activityListIng";
                    // Reaching 0 exactly either completes the last checkpoint or moves to the next
                    // icon.
                    if (this.modularInfo.difference <= 0) {
                        if (this.modularInfo.mCheckpoint >= this.modularInfo.checkPointList.size() - 1) {
                            this.modularInfo.mCheckpoint = this.modularInfo.checkPointList.size() - 1;
                            this.modularInfo.isComplete = true;
                            labelText = "activityComplete";
                            iconPath = this.modularInfo.completeIconPath;
                        } else {
                            ++this.modularInfo.mCheckpoint;
                            if (this.modularInfo.mCheckpoint >= this.modularInfo.checkPointList.size()) {
                                this.modularInfo.mCheckpoint = this.modularInfo.checkPointList.size() - 1;
                            }

                            iconPath = this.modularInfo.checkPointList.get(this.modularInfo.mCheckpoint).appIconPath;
                        }
                    }

                    // The count text changes in place. Other changes reload the icon and state.
                    if ("appTcp".equals(iconPath)) {
                        this.activityStatusText.setText("差" + this.modularInfo.difference + "个");
                    } else {
                        this.loadActivityImage(iconPath, labelText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onGiftEnded(SvgaConfig info) {
        // An SVGA ended, so the next queued animation starts.
        this.hasPendingAnim = false;
        this.playNextGiftAnim();
    }

    public void queueGiftAnim(boolean highPriority, SvgaConfig info) {
        this.queueGiftWithInfo(highPriority, info, (CxgGiftInfo) null);
    }

    public void queueGiftWithInfo(boolean highPriority, SvgaConfig info, CxgGiftInfo cxgInfo) {
        // Only paths ending in ".svga" are queued; any other path is dropped.
        if (!StringUtil.isEmpty(info.filePath) && info.filePath.endsWith(".svga")) {
            this.enqueueGiftAnim(highPriority, new GiftAnimBean(info, cxgInfo));
        }
    }

    public void enqueueGiftAnim(boolean highPriority, GiftAnimBean bean) {
        if (highPriority) {
            this.giftAnimQueue.add(bean);
        } else {
            this.pendingGiftQueue.add(bean);
        }

        // An idle queue starts playback at once. Otherwise the item waits its turn.
        if (!this.hasPendingAnim) {
            this.playNextGiftAnim();
        }

    }

    @Override
    public void onGuardState(boolean isOnline, int level, boolean isPremium) {
        this.isAnchorOnline = isOnline;
        if (this.chatController != null) {
            // The controller and the fly-screen panel receive the new guard state.
            this.chatController.updateGuardState(isOnline, level);
        }
        if (this.flyScreenPanel != null) {
            this.flyScreenPanel.setIsGuard(isPremium);
        }
    }

    @Override
    public void onGuardListUpdate(int totalSize, int pageNumber, ArrayList<GuardBean> list, String countdownText) {
        if (this.chatController != null) {
            // The list is shown through the chat controller with the presenter for paging.
            this.chatController.showGuardList(totalSize, pageNumber, list, countdownText, liveMode, this.topLayout2, this.bullfightTimer);
        }
    }

    @Override
    public void setPresenterCallback(RoomPresenter presenter) {
        this.bullfightTimer = presenter;
    }

    @Override
    public void showTowerRank(IndexRankBean.MyObj rankData) {
        if (this.dragLayout == null) {
            // ViewStub.inflate works only once, so the views are looked up only on the first call.
            this.dragLayout = (DragRelativeLayout) ((ViewStub) this.rootView.findViewById(R.id.stubTower)).inflate();
            this.topLayout = (RelativeLayout) this.rootView.findViewById(R.id.rlTower);
            this.onlineCountText = (TextView) this.rootView.findViewById(R.id.tvTowerTime);
            this.nameText = (TextView) this.rootView.findViewById(R.id.towerValueLeft);
            this.fansText = (TextView) this.rootView.findViewById(R.id.towerValueRight);
            this.marqueeText = (MarqueeTextView) this.rootView.findViewById(R.id.towerRankNew);
            this.rankIcon = (ImageView) this.rootView.findViewById(R.id.imagTowerStage);
            this.dragLayout.setOnClickListener(this);
        } else {
            this.dragLayout.setVisibility(View.VISIBLE);
        }

        if (rankData != null) {
            this.bannerIndex = 0;
            // Month ranks (type 1) set bannerIndex to 1.
            if (rankData.getRankType() == 1) {
                this.bannerIndex = 1;
            }
        }

        this.adjustTowerLayout(this.getResources().getConfiguration());
        this.updateRankInfo(rankData);
    }

    @Override
    public void addDrawRank(int periodNumber, String prizeName, String prizeStatus, String prizeImage) {
        if (this.bannerItems == null) {
            this.bannerItems = new ArrayList<>();
        }

        this.bannerItems.add(new CxgDrawBean(periodNumber, prizeName, prizeStatus, prizeImage, 1));
        this.showActivityEntrance(false, false);
    }

    public void showActivityEntrance(boolean forceShow, boolean shouldFetchData) {
        this.inputVisible = forceShow;
        // The views are looked up and set up once. Later calls only replace the data.
        if (this.activityEntranceRoot == null) {
            this.activityEntranceRoot = this.rootView.findViewById(R.id.activityEntranceRoot);
        }

        this.activityEntranceRoot.setVisibility(View.VISIBLE);
        if (this.verticalBanner == null) {
            this.verticalBanner = (VerticalBanner) this.rootView.findViewById(R.id.activityEntrance);
            // 55 px of top padding pushes the indicator below the entries.
            this.verticalBanner.indicatorContainer.setPadding(0, 55, 0, 0);
            this.verticalBanner.setIndicatorIds(new int[]{R.drawable.circular_bannerfalse, R.drawable.circular_banner_orange});
            this.verticalBanner.startAutoScroll(3000L);
            this.verticalBanner.viewPager.addOnItemTouchListener(new androidx.recyclerview.widget.RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(androidx.recyclerview.widget.RecyclerView rv, MotionEvent e) {
                    // Swipes are taken away from the pages while manual paging is off.
                    return !bannerSwipeable && e.getActionMasked() == MotionEvent.ACTION_MOVE;
                }
            });
            this.bannerHolderCreator = new BannerHolderCreator() {
                @Override
                public Holder createHolder(View itemView, int viewType) {
                    // View types 11, 13 and 12 get their own holders. Every other type becomes the
                    // default holder, which replaces entranceHolder.
                    if (viewType == 11) {
                        return new TreeGameEnterHolder(itemView, BaseLayerNewFragment.this, BaseLayerNewFragment.this.sessionStartTime, BaseLayerNewFragment.this.sessionId, BaseLayerNewFragment.this.lastMsgId, BaseLayerNewFragment.this.treeGameTipHandler);
                    } else if (viewType == 13) {
                        BaseLayerNewFragment.setSeventhMoonHolder(BaseLayerNewFragment.this, new SeventhMoonHolder(itemView, BaseLayerNewFragment.this.activity, BaseLayerNewFragment.this.roomId, BaseLayerNewFragment.this, BaseLayerNewFragment.this.shouldSkipResize()));
                        return BaseLayerNewFragment.getSeventhMoonHolder(BaseLayerNewFragment.this);
                    } else if (viewType == 12) {
                        return new AnniversaryCakeHolder(BaseLayerNewFragment.this, itemView, BaseLayerNewFragment.this.roomId, StringUtil.parseLong(BaseLayerNewFragment.this.currentUserId));
                    } else {
                        BaseLayerNewFragment.this.entranceHolder = new ActivityEnteranceHolder(itemView, BaseLayerNewFragment.this.activity, BaseLayerNewFragment.this.roomId, BaseLayerNewFragment.this.appId, BaseLayerNewFragment.this.shouldSkipResize(), BaseLayerNewFragment.liveMode, BaseLayerNewFragment.this.isAdmin, BaseLayerNewFragment.this.sessionId, BaseLayerNewFragment.this.anchorAvatar2, BaseLayerNewFragment.this.bullfightTimer, BaseLayerNewFragment.this.topLayout2, BaseLayerNewFragment.this);
                        return BaseLayerNewFragment.this.entranceHolder;
                    }
                }

                @Override
                public int getLayoutId(int viewType) {
                    return viewType == 11 ? R.layout.item_tree_game_enter : (viewType == 13 ? R.layout.activity_seventh_moon : (viewType == 12 ? R.layout.item_anniversary_cake : R.layout.item_cxg_activity));
                }
            };
        }

        // bannerItems must be non-null before this call.
        this.verticalBanner.setData(this.bannerHolderCreator, this.bannerItems);
        // One item turns off swiping and looping. More than one turns them on.
        boolean paged = this.bannerItems.size() > 1;
        this.bannerSwipeable = paged;
        // setLoopEnabled also redraws the pages and goes back to the first one.
        this.verticalBanner.setLoopEnabled(paged);

    }

    public final void reportCountdown(long totalTimeMs, int currentRound, int remainingTimeMs) {
        if (this.bullfightTimer != null) {
            // Only the remaining time is used, in whole seconds. For example, 65,500 ms becomes
            // 65, and negative values become 0.
            int totalSeconds = remainingTimeMs / 1000;
            if (totalSeconds < 0) {
                totalSeconds = 0;
            }

            this.bullfightTimer.onCountdown(currentRound, totalSeconds);
        }
    }

    public void updateTowerRankText(int leadScore, int behindScore, int rank, int rankType) {
        if (this.dragLayout != null && this.dragLayout.getVisibility() == View.VISIBLE) {
            if (this.chatController != null) {
                this.chatController.updateRank(rank, rankType);
            }

            // With no lead at rank 2, the name text shows the No.2 label instead of the lead
            // score.
            if (leadScore <= 0 && rank == 2) {
                if (rankType == 1) {
                    this.nameText.setText("主播月榜No.2");
                } else {
                    this.nameText.setText("主播周榜No.2");
                }
            } else {
                if (leadScore <= 0) {
                    leadScore = 0;
                }

                this.fansText.setText("领先下一名" + leadScore);
            }

            // Rank 1 and better always shows the No.1 label. Otherwise the gap behind is shown,
            // clamped to 0.
            if (rank <= 1) {
                if (rankType == 1) {
                    this.nameText.setText("主播月榜No.1");
                } else {
                    this.nameText.setText("主播周榜No.1");
                }
            } else if (behindScore <= 0 && rank == 2) {
                if (rankType == 1) {
                    this.nameText.setText("主播月榜No.2");
                } else {
                    this.nameText.setText("主播周榜No.2");
                }
            } else {
                if (behindScore < 0) {
                    behindScore = 0;
                }

                this.nameText.setText("落后上一名" + behindScore);
            }
        }

    }

    public void adjustTowerLayout(Configuration newConfig) {
        if (this.dragLayout != null && this.dragLayout.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.dragLayout.getLayoutParams();
            RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(params.width, params.height);
            // The anchor layer, the full-screen layer and portrait put the tower below the player.
            // Landscape viewers get it aligned to the player's top.
            if (liveMode == 1 || this.isFullScreen || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                newParams.addRule(RelativeLayout.BELOW, R.id.view_player_placeholder);
            } else {
                newParams.addRule(RelativeLayout.ALIGN_TOP, R.id.view_player_placeholder);
            }

            this.dragLayout.setLayoutParams(newParams);
        }
    }

    @Override
    public void handleGiftAction(SpanText action) {
        // Bullfight number-one messages are shown through the same hook as other banners.
        onBoChatEvent(action);
    }

    public void startMicConnect(int channelId, LymicUserBean user) {
        // Viewers cannot link without a mic object, and the anchor layer always can.
        if (liveMode != 1 && this.lyMicObj == null) {
            ToastUtil.show("连麦功能已禁用!");
        } else {
            if (this.bannerController != null && this.bannerController.isShowing()) {
                this.bannerController.dismiss();
            }

            // Created once with the mic object of that moment.
            if (this.bannerController == null) {
                this.bannerController = new MicLinkController(this.appContext, this, this.topLayout2, this.lastGiftTime, this.roomId, this.lyMicObj, this.linkMicText);
            }

            this.bannerController.connect(this.roomId, channelId, user);
        }
    }

    public void showAudioPermissionRationale(PermissionPrompt prompt) {
        // Shows the audio rationale with the prompt's continue and cancel actions.
        PermissionUtil.showRationale(getContext(), prompt, getString(R.string.permission_audio));
    }

    @Override
    public void showMessageAndMaybeDismiss(String message, boolean shouldDismissDialog) {
        ToastUtil.show(message);
        if (shouldDismissDialog && this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    @Override
    public void onDrawRankReceived(CxgDrawBean drawBean) {
        if (drawBean != null) {
            CxgDrawBean.Stub dataWrapper = drawBean.getObj();
            if (dataWrapper != null) {
                List<CxgDrawBean> itemList = dataWrapper.getData();
                if (itemList != null && !itemList.isEmpty()) {
                    CxgDrawBean firstItem = itemList.get(0);
                    // Only the first item counts, and only when it has the rank flag. It is then
                    // shown as activity type 3.
                    if (firstItem.isRankShow()) {
                        firstItem.cxgActivityType = 3;
                        if (this.bannerItems == null) {
                            this.bannerItems = new ArrayList<>();
                        }

                        this.bannerItems.add(firstItem);
                        this.showActivityEntrance(false, false);
                    }

                }
            }
        }
    }

    @Override
    public void onRecordMessage(String eventType, long timestamp, String sender, String content) {
        switch (eventType) {
            case "showPKRecord":
                // The anchor layer ignores PK record requests.
                if (1 == liveMode) {
                    return;
                }

                if (this.chatPanel != null) {
                    this.chatPanel.showPkRecord(sender, content);
                }

                closeInnerBrowser();
                break;
            default:
                break;
        }
    }


    public Object roomStateListener;
    public BroadcastEventReceiver broadcastReceiver;
    public String roomName;
    public String extraInfo = "";
    public long lastTime = 0L;

    @Override
    public void onError(Exception e) {
        // A failed custom gift is cleared and the queue moves on.
        this.hasPendingAnim = false;

        this.customGiftView.setVisibility(View.INVISIBLE);
        this.customGiftView.stopGiftAnims();
        this.playNextGiftAnim();

    }

    @Override
    public void onSendMessage(String toName, String content, int toId, String toServer) {
        if (this.chatSender != null) {
            // bindLayouts runs before the message goes out through chatSender.
            this.bindLayouts();
            this.chatSender.send(toName, content, toId, toServer);
        }

    }

    @Override
    public void handleAction(final String action, final long uid, final String name, final String q, final String r, final String s) {
        // Runs on the UI thread, because the request may come from H5.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (action.equals("showPrivateLetter")) {
                    // A uid of 0 or less means the other side has closed private chat.
                    if (uid <= 0L) {
                        ToastUtil.show("对方已关闭私聊");
                    } else {
                        BaseLayerNewFragment.this.chatEnabled = true;
                        BaseLayerNewFragment.this.pendingTag = name;
                        BaseLayerNewFragment.this.pendingNotice = q;
                        BaseLayerNewFragment.this.cachedText = r;
                        BaseLayerNewFragment.this.coverUrl = s;
                        // The static flag makes onSend use the stored target instead of the
                        // panel's selected user.
                        BaseLayerNewFragment.this.isFirstLoad = true;
                        String userName = StringUtil.concat("@", name);
                        BaseLayerNewFragment.this.bottomPanel.setVisibility(View.VISIBLE);
                        BaseLayerNewFragment.this.chatInputPanel.showInput(1,
                                "对" + userName + "悄悄说，最多30字");
                        BaseLayerNewFragment.this.chatAdapter.refresh();
                    }

                    // The in-app browser is closed whichever branch ran.
                    if (ActivityStack.getInstance().getActivity(CYSecurity_InnerBrowser.class) != null) {
                        ActivityStack.getInstance().getActivity(CYSecurity_InnerBrowser.class).finish();
                    }
                }
            }
        });
    }

    public abstract void onUserMsg(PacketUserMsg pack);

    public void onBoChatEvent(SpanText pack) {

    }

    public void showTips(int event) {
    }
    public String coverUrl;

    public void handleBroadcast(Context context, Intent intent) {

    }

    public void onCodeChanged(int code) {

    }

    public void onNameChanged(String tip) {

    }

    public void onHintText(String tip) {

    }

    public void onTipText(String tip) {

    }

    public void onSwitch(boolean enabled) {

    }

    public boolean isBlocked(long targetUid) {
        // The base never blocks anyone.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    public void refreshData() {

    }

    public void refreshUi() {

    }

    public void onViewCreatedHook() {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on views that use this listener.
        return true;
    }
    public int contentHeight;

    /**
     * 调整内容区域的高度
     *
     * @param lp
     */
    public void adjustContentHeight(RelativeLayout.LayoutParams lp) {
        // The content height applies only to non-full-screen layers that do not skip resizing.
        if (!this.isFullScreen && !this.shouldSkipResize()) {
            this.contentHeight = lp.height;
            if (this.bannerView != null) {
                ViewGroup.LayoutParams bannerParam = this.bannerView.getLayoutParams();
                bannerParam.height = lp.height;
                this.bannerView.setLayoutParams(bannerParam);
            }
        }
    }

    @Override
    public int onMoreItemAction(View v, CXGMoreBean item) {
        return 0;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public void onSendGift(SendGiftInfo info) {
    }

    @Override
    public void onWeekStarUpdate(boolean show, boolean clear, List<WeekStarBean> allStars, List<WeekStarBean> latestStars) {

    }

    @Override
    public void onShareRooms(List<CxgShareRoomBean.Stub> rooms) {
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    public boolean shouldSkipResize() {
        // The base returns false. Subclasses that return true skip resizing and change many
        // branches above.
        return false;
    }

    @Override
    public void onTreeGameUpdate(TreeGameBean entity) {
        if (this.bannerItems == null) {
            this.bannerItems = new ArrayList<BannerItem>();
        }
        // 已有种树游戏条目时原位替换，否则追加
        int index = -1;
        // An existing tree game entry is replaced in place, so the banner order stays the same.
        for (int i = 0; i < this.bannerItems.size(); ++i) {
            BannerItem e = this.bannerItems.get(i);
            if (e instanceof TreeGameBean) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            this.bannerItems.remove(index);
            this.bannerItems.add(index, entity);
        } else {
            this.bannerItems.add(entity);
        }
        if (entity != null && entity.getObj() != null) {
            int showType = entity.getObj().getTipShowType();
            ArrayList<String> strList = entity.getObj().getTips();
            // Show type 1 adds one more tip to the end of the entity's list.
            if (showType == 1) {
                strList.add(this.getString(R.string.reap_the_fruit));
            }
        }
        this.showActivityEntrance(false, false);
    }

    @Override
    public void onDrawItem(int roomLevel, boolean isLight, boolean canCover, int prizeNum) {
        if (getActivity() == null) {
            return;
        }
        if (this.bannerItems == null) {
            this.bannerItems = new ArrayList<BannerItem>();
        }
        this.bannerItems.add(new CxgDrawBean(5, roomLevel, isLight, canCover, prizeNum));
        // The current forceShow value is kept.
        this.showActivityEntrance(this.inputVisible, false);
    }

    public void onDestroyHook() {

    }

    public abstract void initView();

    public void initData() {
    }

    public void initListeners() {
    }

    public void refreshRoom() {
    }

    public void onExitRoom() {
    }

    public void onEnterRoom() {
    }

    public boolean isChatClientRegisted = false;

    @Subscribe
    public void onDefaultEvent(DefaultEvent event) {
    }

    @Override
    public void onTrueLoveBadge(TrueLoveBadgeInfoResp.TrueLoveBadgeInfo info){
        // A red badge means a new one. The down flag is set only when the badge is not new.
        this.hasNewBadge = info.isRed();
        this.downBadge = !hasNewBadge && info.isDown();
        this.setBadge(info.getName(),info.getLevel());

    }
    public final void setBadge( String badgeName, String level){
        this.badgeName = badgeName;
        // An empty name shows the no-badge icon. Otherwise the badge image is drawn from the name
        // and level.
        if( TextUtils.isEmpty(badgeName)){
            avatarView.setImageResource(R.drawable.ic_no_badge);
        } else{
            avatarView.setImageBitmap(WealthBadgeRenderer.createBadgeBitmap(getContext(),badgeName,level));

        }
    }
}
