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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import unnamed.ChatAdapter;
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
import unnamed.PermissionChecker;
import unnamed.PopupHelper;
import unnamed.RankPanelHelper;
import unnamed.StringUtil;
import unnamed.SvgaConfig;
import unnamed.ViewUtil;

/**
 * Abstract base for the live room layer. It keeps the room's views and state, and routes Handler
 * messages, broadcasts, touches and popup dismissals back into the fragment.
 */
@SuppressLint("SourceLockedOrientationActivity")
public abstract class BaseLayerNewFragment extends Fragment implements View.OnClickListener, MsgListener, ErrorListener, ChatEventListener, OnRoomEventListener, OnBottomEventListener, DataListener.Callback, BaseQuickAdapter.OnItemChildClickListener, ChatCXGInputPanel.OnSendListener, CustomGiftView.OnAnimListener, View.OnTouchListener, GestureDetector.OnGestureListener {

    public class BroadcastEventReceiver extends BroadcastReceiver {
        public BroadcastEventReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // All work is forwarded to handleBroadcast, so the receiver holds no state of its own.
            BaseLayerNewFragment.this.handleBroadcast(context, intent);
        }
    }

    public class AccountBoundReceiver extends BroadcastReceiver {
        public AccountBoundReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag is set before the alert is shown. Dismissing that popup then finishes the
            // activity (see popupDismissListener).
            BaseLayerNewFragment.this.isKickedOut = true;
            BaseLayerNewFragment.this.showAlertPopup(false, "提示", "您的账号已绑定到其他手机", "", false);
        }
    }

    public class MessageHandler extends Handler {
        public MessageHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            // Messages that arrive after the fragment is detached are dropped, so dispatchMessage
            // never runs without an attached fragment.
            if (BaseLayerNewFragment.this.isAdded()) {
                Object obj = message.obj;
                if (obj instanceof AtomMsgIDBean) {
                    BaseLayerNewFragment.this.dispatchMessage((AtomMsgIDBean) message.obj, message.what);
                    return;
                }
                // A null payload becomes "" so that String.valueOf yields an empty string rather
                // than "null".
                if (obj == null) {
                    message.obj = "";
                }
                BaseLayerNewFragment baseLayerNewFragment = BaseLayerNewFragment.this;
                Object obj2 = message.obj;
                // Payloads that are not AtomMsgIDBean are wrapped in one, with an empty second
                // field and -1. dispatchMessage therefore always receives that type.
                baseLayerNewFragment.dispatchMessage(new AtomMsgIDBean(String.valueOf(obj2), "", -1), message.what);
            }
        }
    }

    public static int currentPage;
    public static boolean isFirstLoad;
    /**
     * Static, so every instance shares one value. The landscape touch listener reads it on each
     * event, while ChatPanelHelper only gets the value present when it is created.
     */
    public static int touchMode;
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
    public long lastGiftTime;
    public ImageView linkMicImage;
    public ChatFlyScreenDanMuPanel flyScreenPanel;
    public TextView linkMicText;
    public ChatSender chatSender;
    public ImageView linkMicCloseImage;
    public int screenWidth;
    public PopupHelper popupHelper;
    public int screenHeight;
    public HomeLyMicBean.LyMicObj lyMicObj;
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
    public CountDownTimer countDownTimer;
    public RelativeLayout bottomLayout2;
    public BitmapCache bitmapCache;
    public String anchorAvatar;
    public boolean isLandscape;
    public LinearLayout bottomContainer;
    public ChatAdapter chatAdapter;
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
    public String currentUserId = "";
    public String appId = "";
    public String roomPassword = "";
    public long lastRefreshTime = 0L;
    public long lastLoadTime = -1L;
    public String lastMsgId = "";
    public int giftCount = 0;
    public int comboCount = 0;
    public long lastEventId = -1L;
    public int retryCount = 0;
    public boolean isConnected = false;
    public boolean isReconnecting = false;
    public String followState = "no";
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

    public View.OnTouchListener landscapeTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Action 1 is ACTION_UP. While controls are locked, lifting the finger calls
            // dealUi(false) and re-shows the controls by hiding and then showing them. This check
            // runs before the orientation test, so it also applies in portrait.
            if (event.getAction() == 1 && BaseLayerNewFragment.this.gestureHelper != null && BaseLayerNewFragment.this.gestureHelper.isLocked()) {
                BaseLayerNewFragment.this.dealUi(false);
                GestureHelper gestureHelper = BaseLayerNewFragment.this.gestureHelper;
                if (gestureHelper != null) {
                    gestureHelper.hideControls();
                    BaseLayerNewFragment.this.gestureHelper.showControls();
                }
            }
            // Orientation 1 is portrait. There the listener never consumes the event, so normal
            // view touch handling proceeds.
            if (BaseLayerNewFragment.this.getResources().getConfiguration().orientation == 1) {
                return false;
            }
            if (2 == BaseLayerNewFragment.touchMode) {
                BaseLayerNewFragment fragment = BaseLayerNewFragment.this;
                if (!fragment.isControlLocked) {
                    // The pending countdown is cancelled on every event, including down and move.
                    // This keeps the controls up while the finger is on the screen and ensures
                    // that at most one hide timer is ever running.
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
                        // The event counts as consumed only if the gesture detector handles it.
                        // Without a GestureHelper the method returns false.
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
            BaseLayerNewFragment.this.dealUi(false);
        }
    };

    public View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BaseLayerNewFragment.this.onViewClicked(view.getId());
        }
    };

    public PopupWindow.OnDismissListener popupDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            BaseLayerNewFragment.this.onPopupDismissed();
            BaseLayerNewFragment fragment = BaseLayerNewFragment.this;
            // This runs after onPopupDismissed. A kicked-out session closes the whole activity
            // once its alert popup goes away.
            if (fragment.isKickedOut) {
                fragment.activity.finish();
            }
        }
    };

    // 1: start showing tree game tips, 2: hide the tip, 3: show the next tip
    public Handler treeGameTipHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            // For what 3, bannerItems must not be null, because it is iterated without a check.
            if (what != 1) {
                if (what != 2) {
                    if (what == 3) {
                        TreeGameBean bean = null;
                        for (int i = 0; i < BaseLayerNewFragment.this.bannerItems.size(); i++) {
                            BannerItem item = BaseLayerNewFragment.this.bannerItems.get(i);
                            if (item instanceof TreeGameBean) {
                                bean = (TreeGameBean) item;
                                break;
                            }
                        }
                        if (bean != null && bean.getObj() != null && bean.getObj().getTips() != null
                                && bean.getObj().getTips().size() > 0) {
                            // A pending hide is cancelled so that it cannot blank the tip that is
                            // about to be posted.
                            BaseLayerNewFragment.this.treeGameTipHandler.removeMessages(2);
                            // The tip is removed from the bean's list, so each tip is shown once.
                            // When the list empties, the next tick posts the hide event and the
                            // chain stops.
                            String tip = (String) bean.getObj().getTips().remove(0);
                            int resId = StringUtil.getStringResId(tip);
                            // Tips are first looked up as string resource names. When the lookup
                            // returns -1, the raw text is shown as is.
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
     * Static helpers take the fragment explicitly and only read one of its fields or forward to
     * one of its methods.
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
        fragment.refreshRoomViews();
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
        fragment.releaseRoomResources();
    }

    public static ActivityPanel getActivityPanel(BaseLayerNewFragment fragment) {
        return fragment.activityPanel;
    }

    public void updateMarqueeText(String str) {
        RelativeLayout relativeLayout = this.dragLayout;
        // Visibility 0 is VISIBLE. Text is only updated while the drag layout is on screen. Null
        // or empty text leaves the current marquee text unchanged.
        if (relativeLayout != null && relativeLayout.getVisibility() == 0) {
            MarqueeTextView marqueeTextView = this.marqueeText;
            if (marqueeTextView != null && !StringUtil.isEmpty(str)) {
                this.marqueeText.setNewText(str);
            }
        }
    }

    public final void initGiftBoxHelper() {
        // The handler is built only once. Later changes to appId, lastMsgId or lastEventId do not
        // reach an existing instance, but reset and bind run on every call.
        if (this.activityMsgHandler == null) {
            this.activityMsgHandler = new ActivityMsgHandler(this, this.activity, this.rootView, this.appId, this.lastMsgId, this.lastEventId);
        }
        this.activityMsgHandler.reset();
        this.activityMsgHandler.bind(this.floatingPanel, this.messageHandler);
    }

    public final void initBottomPanel() {
        this.bottomLayout2 = (RelativeLayout) this.rootView.findViewById(R.id.rl_bottom);
        // The height is read in a posted Runnable because before layout getHeight returns 0.
        // bottomHeight stays 0 until that Runnable runs.
        this.bottomLayout2.post(new Runnable() {
            @Override
            public void run() {
                BaseLayerNewFragment.this.bottomHeight = BaseLayerNewFragment.this.bottomLayout2.getHeight();
            }
        });
        // Created once and reused. init runs on each call.
        if (this.rankPanelHelper == null) {
            this.rankPanelHelper = new RankPanelHelper(this.activity, this, this.bottomLayout2, this.appId, this.messageHandler);
        }
        this.rankPanelHelper.init();
    }

    public final void initGiftContainer() {
        this.bottomContainer = (LinearLayout) this.rootView.findViewById(R.id.ll_gift_container);
        GiftHelper.instance().attach(this.bottomContainer);
        // The margin is set after bannerView has been laid out, placing the gift container half
        // the banner's height from the top. For example, a 300 px banner gives a topMargin of 150
        // px. The cast requires the container's parent to be a RelativeLayout.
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
        // Created once only. roomId, touchMode and the other constructor arguments are captured at
        // that moment, and later calls do not refresh them.
        if (this.chatPanel == null) {
            this.chatPanel = new ChatPanelHelper(this.activity, this.rootView, this.roomId, this, this.topLayout2, touchMode, this.appId, this.currentUserId, this.anchorAvatar2, this.lastLoadTime);
        }
    }

    public final void hideInputViews() {
        // The keyboard is hidden before the bottom input layout is hidden.
        ViewUtil.hideKeyboard((Context) this.activity);
        ViewUtil.hideView(this.bottomLayout);
    }
}
