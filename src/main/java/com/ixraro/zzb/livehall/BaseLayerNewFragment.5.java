package com.ixraro.zzb.livehall;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taldanix.BoChat;
import com.taldanix.bean.ChatUserSimpleBean;
import com.taldanix.listener.ErrorListener;
import com.taldanix.listener.MsgListener;
import com.taldanix.packet.PacketBase;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixraro.entity.AnchorWeekSumResp;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.entity.event.live.TrueLoveBadgeWearEvent;
import com.ixraro.view.custom.ChatCXGInputPanel;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.ColorNicknameBean;
import com.ixraro.zzb.cxgbean.CxgDrawBean;
import com.ixraro.zzb.cxgbean.CxgGiftList;
import com.ixraro.zzb.cxgbean.CxgHistoryBean;
import com.ixraro.zzb.cxgbean.CxgPdHoleRoomInfo;
import com.ixraro.zzb.cxgbean.RoomModularBeen;
import com.ixraro.zzb.cxgbean.SpringLoveBean;
import com.ixraro.zzb.livehall.home.banner.ActivityEnteranceHolder;
import com.ixraro.zzb.livehall.home.bean.CurrentAnchorBean;
import com.ixraro.zzb.selfview.CustomGiftView;
import com.ixraro.zzb.selfview.DragRelativeLayout;
import com.ixraro.zzb.selfview.MarqueeTextView;
import com.opensource.svgaplayer.SVGAImageView;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;
import org.greenrobot.eventbus.ThreadMode;
import unnamed.ActivityPanel;
import unnamed.AppSettings;
import unnamed.BannerController;
import unnamed.BannerItem;
import unnamed.BattleListener;
import unnamed.BoChatClients;
import unnamed.BottomBarHelper;
import unnamed.BoundaryListener;
import unnamed.CardController;
import unnamed.ChatController;
import unnamed.ChatListener;
import unnamed.ChatPanel;
import unnamed.ChatSender;
import unnamed.DensityUtil;
import unnamed.DialogHelper;
import unnamed.EventSubscriber;
import unnamed.ExtraHandler;
import unnamed.FloatingPanel;
import unnamed.GestureHandler;
import unnamed.IntentNavigator;
import unnamed.LifecycleScope;
import unnamed.LogUtil;
import unnamed.PermissionDispatcher;
import unnamed.PermissionHelper;
import unnamed.PrefKeys;
import unnamed.RoomDialogHelper;
import unnamed.RoomListener;
import unnamed.RxConsumer;
import unnamed.RxSchedulers;
import unnamed.RxStream;
import unnamed.StringUtil;
import unnamed.SvgaConfig;
import unnamed.VersionUtil;
import unnamed.ViewListener;

/**
 * Base for live-room overlay fragments. It implements the chat, room, gesture and gift callbacks
 * and leaves the hooks such as dispatchMessage, dispatchPacket2 and shouldSkipResize to
 * subclasses.
 */
@SuppressLint({"SourceLockedOrientationActivity"})
public abstract class BaseLayerNewFragment extends Fragment implements View.OnClickListener, MsgListener, ErrorListener, RoomListener, BoundaryListener, ViewListener, PermissionHelper.Callback, BaseQuickAdapter.OnItemChildClickListener, ChatCXGInputPanel.OnSendListener, CustomGiftView.GiftListener, View.OnTouchListener, GestureDetector.OnGestureListener {

    // Static, so every instance shares these values. liveMode 2 turns on the draw entry and the
    // mode-2 variants of the chat helpers.
    public static int liveType, liveMode;
    public long roomId;
    public FragmentActivity activity;
    public Context appContext;
    public int bannerIndex;
    public List<BannerItem> bannerItems;
    public List<CurrentAnchorBean> anchorList;
    public String anchorId, cachedText, channelName, anchorNick;
    public String anchorAvatar, anchorAvatar2;
    public boolean isOtherJump, isFirstLoad, isFullScreen, isAdmin;
    public RelativeLayout bottomLayout2, bottomLayout3, bannerLayout, activityLayout2;
    public View rootView, bottomView, bannerView;
    public int landscapeInputHeight, giftComboCount;
    public ImageView bannerImage;
    public BattleListener bullfightTimer;
    public ChatUserSimpleBean selfUser;
    public String sessionId, defaultText = "";
    public String currentUserId = "", cacheKey;
    public int retryCount = 0, lastQueriedUid = 0, activityStatus = 33;
    public CxgPdHoleRoomInfo roomInfo;
    public Bitmap activityBitmap;
    public AnchorWeekSumResp.Obj weekSumObj;//周贡献
    public ConcurrentLinkedQueue<SvgaConfig> pendingMessages;

    public RoomModularBeen modularInfo;

    public BoChat chatClient = null;
    public ColorNicknameBean nicknameColor;
    public SpringLoveBean.SpringLoveObj springLoveInfo;
    public List<CxgHistoryBean> historyList;
    public int currentPage, msgCount;
    public AccountBoundReceiver accountReceiver;
    public BroadcastEventReceiver connectionReceiver;
    public Timer countdownTimer;
    public long activityCountdown, startTime = 0;
    public RelativeLayout topLayout;
    public TextView nameText, fansText, rankText, checkPointText;
    public MarqueeTextView marqueeText;
    public SVGAImageView svgaView;
    public CxgGiftList giftList;
    public Dialog loadingDialog;
    public boolean isActivityOpen = false;
    public long lastTouchTime;

    public GestureHandler gestureHandler;
    public ChatListener chatListener;
    public DragRelativeLayout dragLayout;
    public CardController cardController;

    public MessageHandler messageHandler;

    public BottomBarHelper bottomBarHelper;
    public ChatSender chatSender;
    public ExtraHandler extraHandler;
    public ChatController chatController;
    public ActivityPanel activityPanel;
    public ActivityEnteranceHolder entranceHolder;
    public DialogHelper dialogHelper;
    public RoomDialogHelper roomDialogHelper;
    public BannerController bannerController;
    public ChatPanel chatPanel;
    public FloatingPanel floatingPanel;

    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment is detached are dropped, so subclasses never
            // touch views or the activity without a host.
            if (isAdded()) {
                if (msg.obj instanceof AtomMsgIDBean) {
                    AtomMsgIDBean anchorMsgbean = (AtomMsgIDBean) msg.obj;
                    dispatchMessage(anchorMsgbean, msg.what);
                } else {
                    // A null payload becomes "" so that String.valueOf below yields "" rather than
                    // the text "null".
                    if (msg.obj == null) {
                        msg.obj = "";
                    }
                    // Non-bean payloads are wrapped with an empty second field and id -1, so
                    // dispatchMessage always receives an AtomMsgIDBean.
                    AtomMsgIDBean anchorMsgbean = new AtomMsgIDBean(String.valueOf(msg.obj), "", -1);
                    dispatchMessage(anchorMsgbean, msg.what);
                }
            }
        }
    }


    // BoChat
    @Override
    public void onReciveMsg(PacketBase PacketBase) {
        // Any exception from handling a packet is caught and printed here, so it never reaches the
        // BoChat caller.
        try {
            if (PacketBase != null) {
                LogUtil.b("cyj_live", "onReciveMsg type = " + PacketBase.getType() + " PacketBase = " + PacketBase.toString());

            } else {
                LogUtil.b("cyj_live", "onReciveMsg PacketBase = null");
            }
            // This also runs for a null packet, so dispatchPacket2 must accept null.
            dispatchPacket2(PacketBase);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionDispatcher.a(this, requestCode, grantResults);
    }



    @Override
    public void onResume() {
        super.onResume();
        bottomBarHelper.h();
        if (dialogHelper != null) {
            dialogHelper.b(false);
        }
        if (activityPanel != null) {
            activityPanel.k();
        }
    }


    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float d_x, float d_y) {
        if (gestureHandler != null) {
            gestureHandler.a(e1, e2, d_x, d_y);
        }
        // Returning false leaves the scroll unconsumed.
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @EventSubscriber(threadMode = ThreadMode.MAIN)
    public void onTrueLoveBadgeWear(TrueLoveBadgeWearEvent event) {
        setBadge(event.getName(), event.getLevel());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initHandlers();
        onViewCreatedHook();
        initViews();
        initGiftContainer();
        initView();
        // The retry counter and the tip text are reset each time the view is recreated.
        retryCount = 0;
        onTipText("0");
        sendWelcomeMessages();
        AppSettings.h("");
        resetRoomState();
        loadSurplusBalance();
        registerNetworkReceiver();
        hideInputViews();
        bindTouchListener();
        initRoomEntryHelper();
        // bullfightTimer is used here without a null check, unlike in resetRoomState, so one of
        // the init steps above must already have assigned it.
        bullfightTimer.b(roomId);
        bullfightTimer.k();
        bullfightTimer.f();
        bullfightTimer.i();
        bullfightTimer.c();
        bullfightTimer.h();
        bullfightTimer.d(String.valueOf(roomId));
        bullfightTimer.c(String.valueOf(roomId));
        anchorList = new ArrayList<>();
        // The two extra timer steps run only when shouldSkipResize() is false, the same condition
        // that gates showFansPanel.
        if (!shouldSkipResize()) {
            bullfightTimer.g();
            bullfightTimer.l();
        }
    }

    public void updateChatPanel(boolean z) {
        if (chatPanel != null) {
            chatPanel.a(z, nicknameColor);
        }
    }

    public final void reportRoomEnter() {
        int isManager;
        // The same isAdmin value is passed twice, once as 1/0 and once as a boolean.
        if (isAdmin) {
            isManager = 1;
        } else {
            isManager = 0;
        }
        IntentNavigator.a(activity, roomId, isManager, liveType, isManager != 0, sessionId);
    }


    public void updateStealingTowerLayout(boolean z) {
        // 0 is View.VISIBLE. Nothing changes while the drag layout is hidden or gone.
        if (dragLayout != null && dragLayout.getVisibility() == 0) {
            if (z) {
                nameText.setVisibility(View.VISIBLE);
                fansText.setVisibility(View.VISIBLE);
                marqueeText.getLayoutParams().height = DensityUtil.a(activity, 16.0F);
                topLayout.setBackgroundResource(R.drawable.bg_stealingtower);
            } else {
                nameText.setVisibility(View.GONE);
                fansText.setVisibility(View.GONE);
                // When the name and fan rows are hidden, the marquee grows from 16dp to 28dp.
                marqueeText.getLayoutParams().height = DensityUtil.a(activity, 28.0F);
                topLayout.setBackgroundResource(R.drawable.bg_stealingtowerother);
            }
        }
    }

    public void reportOrientationChanged() {
        int i = getResources().getConfiguration().orientation;
        onCodeChanged(i);
        // Only liveMode 1 maps to 1; every other mode is sent as 0.
        IntentNavigator.a(activity, roomId, isAdmin ? 1 : 0, liveMode == 1 ? 1 : 0, bannerIndex);
    }

    @Override
    public void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void stopActivityPanel() {
        if (activityPanel != null) {
            activityPanel.e();
        }
    }

    /**
     * 初始化聊天
     */
    public void initTaldaNix(String nickname) {
        chatClient = BoChatClients.a(defaultText, msgCount);
        // This fragment becomes both the message listener and the error listener, so packets
        // arrive through onReciveMsg.
        BoChatClients.a((MsgListener) this);
        BoChatClients.a((ErrorListener) this);
        anchorNick = nickname;
    }


    public static int getSavedIndex(BaseLayerNewFragment fragment) {
        return fragment.landscapeInputHeight;
    }

    // Returns the value it stores, so callers can assign and use it in one expression.
    public static int setPendingIndex(BaseLayerNewFragment fragment, int index) {
        fragment.giftComboCount = index;
        return index;
    }

    public class BroadcastEventReceiver extends BroadcastReceiver {

        public BroadcastEventReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            handleBroadcast(context, intent);
        }
    }

    public final void registerNetworkReceiver() {
        connectionReceiver = new BroadcastEventReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Connectivity changes and the balance broadcast both go through handleBroadcast. The
        // receiver is registered on the activity, not on appContext.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("XingzhuanBalanceCalibration");
        activity.registerReceiver(connectionReceiver, intentFilter);
    }

    public final void checkDailyDrawLimit() {
        // The stored preference string is converted by StringUtil.g, and the draw entry is added
        // only in liveMode 2 when VersionUtil.e() is below that value.
        int sum = StringUtil.g(appContext.getSharedPreferences(PrefKeys.h, Context.MODE_PRIVATE).getString(PrefKeys.t, ""));
        if (VersionUtil.e() < sum && 2 == liveMode) {
            // bannerItems is created on first use. Each call that passes the check appends one
            // more CxgDrawBean.
            if (bannerItems == null) {
                bannerItems = new ArrayList<>();
            }
            bannerItems.add(new CxgDrawBean(2));
            showActivityEntrance(false, false);
        }
    }

    public final void showRankPanel() {
        // The helper is built once. Later changes to liveMode or isFullScreen do not reach an
        // existing instance.
        if (chatSender == null) {
            chatSender = new ChatSender(activity, rootView, 2 == liveMode, isFullScreen);
        }
        chatSender.d();
    }

    public final void showFansPanel() {
        // When shouldSkipResize() is true, no ExtraHandler is ever created.
        if (!shouldSkipResize()) {
            if (extraHandler == null) {
                extraHandler = new ExtraHandler(activity, rootView, isOtherJump, lastTouchTime, channelName);
            }
            extraHandler.a();
        }
    }

    public final void showSidePanel() {
        if (chatController == null) {
            chatController = new ChatController(activity, rootView, this, 2 == liveMode, isFullScreen);
        }
        chatController.a(bannerView);
        chatController.l();
        // bannerLayout is replaced by the controller's layout. initActivityPanel captures
        // bannerLayout when it builds ActivityPanel, so the order of these two calls matters.
        bannerLayout = chatController.h();
        if (2 == liveMode) {
            chatController.j();
        }
    }

    public void updateKeyboardLayout(int keyboardHeight) {
        LogUtil.a("dealUidealUi", "keyDownLayout: ");
        String brand = android.os.Build.BRAND;
        // Devices whose brand contains "meizu" or "smartisan" (case-insensitive) get
        // onSwitch(false); all others get onSwitch(true).
        if (StringUtil.j(brand) && (brand.toLowerCase().contains("meizu") || brand.toLowerCase().contains("smartisan"))) {
            onSwitch(false);
        } else {
            onSwitch(true);
        }
    }

    public void hideOverlays() {
        if (chatController != null) {
            chatController.k();
        }
        if (bottomLayout2 != null) {
            // INVISIBLE keeps the bars' space in the layout, unlike GONE.
            bottomLayout2.setVisibility(View.INVISIBLE);
        }
        if (bottomLayout3 != null) {
            bottomLayout3.setVisibility(View.INVISIBLE);
        }
    }

    public void resetRoomState() {
        // Null-checked because this method can also run outside onViewCreated.
        if (bullfightTimer != null) {
            bullfightTimer.a("" + roomId);
            bullfightTimer.a();
        }
        registerReceivers();
        initGiftBoxHelper();
        if (chatController != null) {
            chatController.b();
        }
        requestGiftList(false);
        onLoginRequired();
        refreshUi();
        loadRankInfo();
        loadCakeTasks();
    }

    public final void initActivityPanel() {
        if (activityPanel == null) {
            activityPanel = new ActivityPanel(activity, rootView, bannerLayout, shouldSkipResize(), this);
        }
    }

    // Queries the user's info off the main thread, skipping the uid that was queried last.
    public final void requestUserInfo(final int roomId) {
        // The parameter shadows the roomId field and is compared with lastQueriedUid. A repeat of
        // the last uid sends no query.
        if (lastQueriedUid == roomId) {
            return;
        }
        RxStream.a(1).b(RxSchedulers.b())
                .a(LifecycleScope.a(this))
                .a((RxConsumer<Integer>) integer -> {
                    // lastQueriedUid is set only when the callback runs, so two calls made before
                    // that both send a query. chatClient must already be set by initTaldaNix.
                    lastQueriedUid = roomId;
                    chatClient.sendQueryUserInfo(String.valueOf(roomId));
                });
    }
}
