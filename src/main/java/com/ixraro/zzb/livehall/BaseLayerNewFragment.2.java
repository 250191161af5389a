package com.ixraro.zzb.livehall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taldanix.BoChat;
import com.taldanix.bean.ChatUserSimpleBean;
import com.taldanix.listener.ErrorListener;
import com.taldanix.listener.MsgListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixraro.utils.softkeybroad.PanelType;
import com.ixraro.view.custom.ChatBroadcastPanel;
import com.ixraro.view.custom.ChatCXGInputPanel;
import com.ixraro.view.custom.ChatExpressionPanel;
import com.ixraro.view.custom.ChatFlyScreenDanMuPanel;
import com.ixraro.view.custom.ChatSelectDanMuColorPanel;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.GiftAnimBean;
import com.ixraro.zzb.bean.HomeLyMicBean;
import com.ixraro.zzb.cxgbean.AnchorCharismaBeen;
import com.ixraro.zzb.cxgbean.CxgGiftInfo;
import com.ixraro.zzb.cxgbean.CxgHistoryBean;
import com.ixraro.zzb.cxgbean.H5BullfightTimeBean;
import com.ixraro.zzb.cxgbean.ModularGradeBeen;
import com.ixraro.zzb.cxgbean.RoomModularBeen;
import com.ixraro.zzb.cxgbean.SpringLoveBean;
import com.ixraro.zzb.livehall.danmu.DanmuContainerView;
import com.ixraro.zzb.livehall.home.bean.CurrentAnchorBean;
import com.ixraro.zzb.selfview.CustomGiftView;
import com.ixraro.zzb.selfview.MarqueeTextView;
import com.opensource.svgaplayer.SVGAImageView;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import unnamed.AppSettings;
import unnamed.BattleListener;
import unnamed.BottomPanelHelper;
import unnamed.BannerController;
import unnamed.ChatConfigApi;
import unnamed.ChatLayoutController;
import unnamed.ChatListHelper;
import unnamed.DimenUtil;
import unnamed.EventDispatcher;
import unnamed.InputPanel;
import unnamed.KeyboardPanel;
import unnamed.LiveRoomView;
import unnamed.LoadingDialogs;
import unnamed.LogUtil;
import unnamed.MoonPanelHelper;
import unnamed.PopupHelper;
import unnamed.QueuedMessage;
import unnamed.RoomDialogHelper;
import unnamed.RoomLoadingView;
import unnamed.RoomPresenter;
import unnamed.SoftKeyboardHelper;
import unnamed.StringUtil;
import unnamed.SvgaEffectPlayer;
import unnamed.UserIdProvider;
import unnamed.WealthBadgeRenderer;

// Base fragment of the live room screen: wires the chat input and expression/colour/broadcast/fly-screen
// panels, the keyboard handling, the gift animation and activity widgets, and the room countdown timer.
@SuppressLint("SourceLockedOrientationActivity")
public abstract class BaseLayerNewFragment extends Fragment implements View.OnClickListener,
        MsgListener, ErrorListener, LiveRoomView, RoomLoadingView, UserIdProvider, PopupHelper.Listener,
        BaseQuickAdapter.OnItemChildClickListener, ChatCXGInputPanel.OnSendListener,
        CustomGiftView.OnCustomGiftAnimListener, View.OnTouchListener, GestureDetector.OnGestureListener {

    /**
     * Shared by all instances of this class. The shown code checks only the values 1 and 2.
     */
    public static int appType;
    public long roomId;
    public SvgaEffectPlayer chatListener;
    public LinearLayout giftListLayout;
    public ConcurrentLinkedQueue<QueuedMessage> pendingMessages;
    public View inputHolderView;
    public ConcurrentLinkedQueue<QueuedMessage> chatMsgQueue;
    public ChatCXGInputPanel chatInputPanel;
    public BattleListener bullfightTimer;
    public EditText inputEdit;
    /**
     * 表情面板
     */
    public ChatExpressionPanel expressionPanel;
    public ChatSelectDanMuColorPanel colorPanel;
    public View linkMicLayout;
    public ChatBroadcastPanel broadcastPanel;
    public ImageView linkMicImage;
    public ChatFlyScreenDanMuPanel flyScreenPanel;
    public TextView linkMicText;
    public SoftKeyboardHelper chatAdapter;
    public ImageView closeIcon;
    public int portraitInputHeight;
    public BannerController bannerController;
    public int landscapeInputHeight;
    public HomeLyMicBean.LyMicObj lyMicObj;
    public boolean isFullScreen;
    public ConcurrentLinkedQueue<GiftAnimBean> giftAnimQueue;
    public ConcurrentLinkedQueue<GiftAnimBean> pendingGiftQueue;
    public boolean hasPendingAnim;
    public CustomGiftView customGiftView;
    public MarqueeTextView marqueeTextView;
    public ArrayList<CxgGiftInfo> giftInfoList;
    public String noticeText;
    public ChatLayoutController chatController;
    public List<CurrentAnchorBean> anchorList;
    public RelativeLayout bannerLayout;
    public AccountBoundReceiver accountReceiver;
    public LinearLayout bottomLayout;
    public LoadingDialogs anchorRankHelper;
    public MessageHandler messageHandler;
    public AnchorCharismaBeen anchorCharisma;
    public String anchorName;
    public View rootView;
    public String anchorAvatar;
    public int layoutMode;
    public MoonPanelHelper moonPanelHelper;
    public RelativeLayout topLayout2;
    public String roomTitle;
    public RelativeLayout bottomLayout2;
    public BottomPanelHelper bottomHelper;
    public LinearLayout topBarLayout;
    public RoomDialogHelper dialogHelper;
    public DanmuContainerView danmuContainer;
    public ChatListHelper bottomBarHelper;
    public ListView chatListView;
    public boolean isLiveStarted;
    public LinearLayout bottomBar;
    public FragmentActivity activity;
    public RelativeLayout.LayoutParams layoutParams;
    public RelativeLayout activityLayout;
    public boolean isPaused;
    public ImageView avatarView;
    public ImageView activityImage;
    public TextView activityStatusText;
    public ChatUserSimpleBean selectedUser;
    public TextView checkPointText;
    public RelativeLayout bottomLayout3;
    public ImageView checkPointIcon;
    public RoomModularBeen modularInfo;
    public List<CxgHistoryBean> historyList;
    public Timer countdownTimer;
    public long activityCountdown;
    public Dialog loadingDialog;
    public SpringLoveBean.SpringLoveObj springLoveObj;
    public View bannerView;
    public RelativeLayout activityLayout2;
    public TextView rankText;
    public ImageView bannerImage;
    public Context appContext;
    public SVGAImageView svgaView;
    public LinearLayout bottomPanel;
    public String currentUserId = "";
    /**
     * Starts non-null so that the equals calls in isSpecialRoom work before any id is assigned.
     */
    public String appId = "";
    public int giftComboCount = 0;
    public int retryCount = 0;
    public boolean isPrepared = false;
    public boolean isDestroyed = false;
    public boolean isLandscape = false;
    public boolean isInBackground = false;
    public BoChat boChat = null;
    public int maxInputLength = 33;
    public boolean isPanelShown = false;
    public int unreadCount = 0;
    public boolean hasLoaded = false;
    /**
     * Attached to the empty holder area above the input bar, so a tap there closes the input
     * panel.
     */
    public View.OnClickListener hidePanelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LogUtil.debug("dealUidealUi", "clickListener: ");
            BaseLayerNewFragment.this.setInputPanelVisible(false);
        }
    };

    // 账号在其他手机上绑定后收到的广播
    public class AccountBoundReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseLayerNewFragment fragment = BaseLayerNewFragment.this;
            fragment.accountUnbound = true;
            fragment.showAlertPopup(false, "\u63d0\u793a",
                    "\u60a8\u7684\u8d26\u53f7\u5df2\u7ed1\u5b9a\u5230\u5176\u4ed6\u624b\u673a", "", false);
        }
    }

    /**
     * Expects rootView, activity and appContext to be set already, because every view lookup and
     * helper below uses them. The panels must all be found before the keyboard helper is wired to
     * them.
     */
    public void initViews() {
        new RoomPresenter(this);
        StringUtil.saveRoomEnterTime(activity, System.currentTimeMillis());  //本地记录当前打开直播间的时间
        checkDailyDrawLimit();

        // The moon panel is built only for appType 2 and only when not in full screen.
        if (2 == appType && !isFullScreen) {
            initMoonPanel();
        }
        pendingMessages = new ConcurrentLinkedQueue<>();
        chatMsgQueue = new ConcurrentLinkedQueue<>();
        svgaView = (SVGAImageView) rootView.findViewById(R.id.svgaView);
        chatListener = new SvgaEffectPlayer(getResources().getDimension(R.dimen.sp_14), getResources().getColor(R.color.xc_chat_gold), activity);
        chatListener.attach(svgaView, this);

        topLayout2 = (RelativeLayout) rootView.findViewById(R.id.fl_video_info);
        initBottomPanel();
        bottomBar = (LinearLayout) rootView.findViewById(R.id.ll_newMsg);
        chatListView = (ListView) rootView.findViewById(R.id.lv_chatInfoP);
        chatListView.setVerticalFadingEdgeEnabled(true);
        chatListView.setFadingEdgeLength(100);
        bottomBarHelper = new ChatListHelper(chatListView, this, bottomBar, StringUtil.formatUserId(currentUserId));
        bottomLayout3 = (RelativeLayout) rootView.findViewById(R.id.bottomView);
        bannerView = rootView.findViewById(R.id.view_player_placeholder);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_welcome_container);
        showSidePanel();
        showFansPanel();
        initActivityPanel();
        //账号在其他手机绑定的广播
        accountReceiver = new AccountBoundReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("unbind.cxg.logout");

        // The receiver is registered only when the fragment is attached, so accountReceiver can
        // exist without being registered. Android throws IllegalArgumentException when
        // unregistering a receiver that was never registered.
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

        // This is the same condition under which loadModularInfo runs. When it is false, the
        // modular views stay null.
        if (!AppSettings.isLiteMode() || appType == 1) {
            activityLayout = (RelativeLayout) rootView.findViewById(R.id.modularActivity);
            activityImage = (ImageView) rootView.findViewById(R.id.bgmodular);
            activityStatusText = (TextView) rootView.findViewById(R.id.tvModularLeft);
            checkPointText = (TextView) rootView.findViewById(R.id.tvModularRight);
            checkPointIcon = (ImageView) rootView.findViewById(R.id.imgModular);
            activityLayout.setVisibility(View.GONE);
            activityLayout.setOnClickListener(this);
            loadModularInfo();
        }
        showRankPanel();

        bottomPanel = (LinearLayout) rootView.findViewById(R.id.layout_input);
        giftListLayout = (LinearLayout) bottomPanel.findViewById(R.id.ll_chat_input_body);
        inputHolderView = bottomPanel.findViewById(R.id.view_chat_input_holder);
        inputHolderView.setOnClickListener(hidePanelClickListener);

        chatInputPanel = (ChatCXGInputPanel) bottomPanel.findViewById(R.id.panel_chat_input);
        avatarView = chatInputPanel.getImgTrueLoveBadge();
        avatarView.setOnClickListener(this);
        // The badge and input-type views are shown only when no resize is skipped.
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

        // A stored height of 0 means no keyboard has been measured yet in that orientation, so a
        // fraction of the screen is used instead.
        portraitInputHeight = AppSettings.loadPortraitInputHeight();
        landscapeInputHeight = AppSettings.loadLandscapeInputHeight();
        chatAdapter = new SoftKeyboardHelper(appContext);
        chatAdapter.setContentView(topLayout2);
        chatAdapter.setInputBody(giftListLayout);
        chatAdapter.setInputPanel((InputPanel) chatInputPanel);
        chatAdapter.setExpressionPanel((KeyboardPanel) expressionPanel);
        chatAdapter.setDanMuColorPanel(colorPanel);
        chatAdapter.setBroadcastPanel((KeyboardPanel) broadcastPanel);
        chatAdapter.setFlyScreenPanel(flyScreenPanel);
        // For example, a screen height of 1920 gives a portrait panel of 480.
        chatAdapter.setPortraitPanelHeight(portraitInputHeight == 0 ? DimenUtil.getScreenHeight() / 4 : portraitInputHeight);
        // The division happens before the multiplication. A width of 1082 gives 216 * 3 = 648, not
        // 649.
        chatAdapter.setLandscapePanelHeight(landscapeInputHeight == 0 ?
                DimenUtil.getScreenWidth() / 5 * 3 : landscapeInputHeight);
        chatAdapter.setOnKeyboardListener(new SoftKeyboardHelper.OnKeyboardListener() {

            @Override
            public void onKeyboardOpen(int keyboardHeight) {
                LogUtil.debug("KeyboardHelper", "open keyboardHeight = " + keyboardHeight);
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
                if (chatInputPanel.getCurrentInputMode() == 1) {
                    // Posting through a view runs the refresh on the UI thread, 200 ms after the
                    // keyboard opens, but only in input mode 1.
                    avatarView.postDelayed(() -> refreshGiftState(BaseLayerNewFragment.this), 200L);
                }
            }

            @Override
            public void onKeyboardClose() {
                LogUtil.debug("KeyboardHelper", "close keyboard");
                // The gift layout params are restored only when they exist, the chat list is
                // visible, and no panel is still open.
                if (getGiftLayoutParams(BaseLayerNewFragment.this) != null) {
                    if (chatListView.getVisibility() == View.VISIBLE) {
                        if (chatInputPanel.getCurrentPanelType() == PanelType.NONE) {
                            chatListView.setLayoutParams(getGiftLayoutParams(BaseLayerNewFragment.this));
                        }
                    }
                }
            }
        });

        chatAdapter.setOnPanelChangeListener(type -> {
            // Layout is left alone while the chat list is hidden.
            if (chatListView.getVisibility() != View.VISIBLE) return;
            if (type == PanelType.NONE) {
                if (layoutParams != null) {
                    chatListView.setLayoutParams(layoutParams);
                }
            } else if (chatInputPanel.getCurrentInputMode() == 2 || chatInputPanel.getCurrentInputMode() == 3 || chatInputPanel.getCurrentInputMode() == 4) {
                //这些输入模式下不调整聊天列表
            } else {
                // The original params are captured once, the first time a panel opens. A later
                // capture would get the replacement params set below, and then NONE could no
                // longer restore the original layout.
                if (layoutParams == null) {
                    layoutParams = (RelativeLayout.LayoutParams) chatListView.getLayoutParams();
                }
                // The new params are 100 dp tall, pinned to the bottom, and keep the original
                // width and side margins.
                RelativeLayout.LayoutParams paramsClone = new RelativeLayout.LayoutParams(layoutParams.width, DimenUtil.dp2px(100.0F));
                paramsClone.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                paramsClone.leftMargin = layoutParams.leftMargin;
                paramsClone.rightMargin = layoutParams.rightMargin;
                switch (type) {
                    case INPUT_MOTHOD:
                    case CORRECTION:
                        // The bottom margin lifts the list above the open panel plus the input
                        // bar. For example, a 600 px panel and a 120 px bar give a margin of 720.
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
        // Gift drawing is limited to the full screen width.
        customGiftView.setMaxDrawAreaWidth(DimenUtil.getScreenWidth());
        customGiftView.setOnCustomGiftAnimListener(this);
    }

    /**
     * The animation is chosen from bannerLayout's visibility, while the visibility flip below
     * applies to bottomLayout2 and bottomLayout3. The chat list animates only in portrait, and the
     * new-message bar is hidden only when exiting in portrait.
     */
    public void toggleBottomLayout() {
        final int orientation = getResources().getConfiguration().orientation;
        if (chatController != null) {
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
            // The toggle is VISIBLE to INVISIBLE, which keeps the layout space. Any other state,
            // GONE included, becomes VISIBLE.
            bottomLayout2.setVisibility(bottomLayout2.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        }
        if (bottomLayout3 != null) {
            bottomLayout3.setVisibility(bottomLayout3.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        }
    }


    /**
     * The helper is created once and reused. show() runs on every call.
     */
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
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        H5BullfightTimeBean h5BullfightTimeBean = null;
                        // bullfightTimer is checked again because it may be cleared before the
                        // posted task runs. The event is still posted, with null, when no time is
                        // available.
                        if (bullfightTimer != null) {
                            h5BullfightTimeBean = bullfightTimer.getBullfightTime();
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
        // Helpers are disabled before bottomHelper is released.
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
            dismissDialog();
            Activity host = getActivity();
            if (host != null && !host.isFinishing()) {
                loadingDialog = anchorRankHelper.createLoadingDialog(host, "数据加载中");
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isSpecialRoom() {
        return appId.equals("2200106930") || appId.equals("2200010502") || appId.equals("2200028501") || appId.equals("2200047515");
    }

    @Override
    public String getCurrentUid() {
        // Concatenating with a string turns the numeric id into a string.
        return "" + AppSettings.getUserId();
    }

    @Override
    public void onGiftAnimFinish() {
        // Cleared before playNextGift so the next gift is not held back as pending.
        hasPendingAnim = false;
        customGiftView.setVisibility(View.INVISIBLE);
        customGiftView.reset();
        playNextGift();
    }

    public void initLinkMicViews() {
        linkMicImage = (ImageView) rootView.findViewById(R.id.imgLianMai);
        linkMicText = (TextView) rootView.findViewById(R.id.tvLianMai);
        closeIcon = (ImageView) rootView.findViewById(R.id.img_explain);
        closeIcon.setOnClickListener(this);
    }

    @Override
    public void showGiftView() {
        hasPendingAnim = true;
        customGiftView.setVisibility(View.VISIBLE);
    }

    public void refreshRankUi() {
        if (bannerController == null) {
            return;
        }
        bannerController.refresh();
    }

    @Override
    public void onGiftAnimEnd() {
        hasPendingAnim = false;
        playNextGift();
    }

    /**
     * Cancels any running timer first, so only one countdown runs at a time. The first tick comes
     * after 1 s, then one every 1 s.
     */
    public final void startCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, not the UI thread. Each tick stores one less than
                // getLastSpringTime's value through setActivityCountdown.
                BaseLayerNewFragment fragment = BaseLayerNewFragment.this;
                setActivityCountdown(fragment, getLastSpringTime(fragment) - 1L);
                // UI work is handed to messageHandler through message 180404, sent on each tick
                // while the value is zero or below.
                if (getLastSpringTime(BaseLayerNewFragment.this) <= 0L) {
                    messageHandler.obtainMessage(180404).sendToTarget();
                }
            }
        }, 1000L, 1000L);
    }


    public final void loadModularInfo() {
        // This is the same gate as in initViews. The modular views exist only when it passes.
        if (AppSettings.isLiteMode() && appType != 1) {
            return;
        }
        ChatConfigApi.requestRoomModular(this, roomId).subscribe(roomModularResp -> {
            // A failed response, or a response with no object, leaves modularInfo unchanged.
            if (!roomModularResp.isSuccess()) {
                return;
            }
            if (roomModularResp.getObj() == null) {
                return;
            }
            modularInfo = RoomModularBeen.getBeen(roomModularResp.getObj());
            // Progress is updated before the icons are preloaded.
            updateModularProgress();

            // Null checkpoint entries are skipped. Preloading runs for the others.
            if (modularInfo.checkPointList != null && modularInfo.checkPointList.size() > 0) {
                for (int i = 0, rank = modularInfo.checkPointList.size(); i < rank; i++) {
                    ModularGradeBeen item = modularInfo.checkPointList.get(i);
                    if (item == null) {
                        continue;
                    }
                    WealthBadgeRenderer.preloadImage(activity, item.appIconPath);
                    WealthBadgeRenderer.preloadImage(activity, item.appIconPath);
                }
            }
        });
    }
}
