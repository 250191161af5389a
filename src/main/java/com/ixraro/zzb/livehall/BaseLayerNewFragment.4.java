package com.ixraro.zzb.livehall;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.taldanix.BoChat;
import com.taldanix.bean.ChatUserSimpleBean;
import com.taldanix.enter.UserEnterBean;
import com.taldanix.listener.ErrorListener;
import com.taldanix.listener.MsgListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixraro.entity.AnchorWeekSumResp;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.view.custom.ChatCXGInputPanel;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.HomeLyMicBean;
import com.ixraro.zzb.cxgbean.AnchorCharismaBeen;
import com.ixraro.zzb.cxgbean.ColorNicknameBean;
import com.ixraro.zzb.cxgbean.CxgGiftInfo;
import com.ixraro.zzb.cxgbean.CxgGiftList;
import com.ixraro.zzb.cxgbean.CxgGiftType;
import com.ixraro.zzb.cxgbean.RoomModularBeen;
import com.ixraro.zzb.livehall.banner.VerticalBanner;
import com.ixraro.zzb.livehall.danmu.DanmuContainerView;
import com.ixraro.zzb.livehall.home.FragmentCxgHome;
import com.ixraro.zzb.livehall.home.banner.ActivityEnteranceHolder;
import com.ixraro.zzb.livehall.home.bean.GiftListResp;
import com.ixraro.zzb.livehall.home.bean.ShowActivityResp;
import com.ixraro.zzb.selfview.CustomGiftView;
import com.ixraro.zzb.selfview.DragRelativeLayout;
import com.ixraro.zzb.selfview.MarqueeTextView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import unnamed.ActivityPanel;
import unnamed.AppConstants;
import unnamed.AppSettings;
import unnamed.BadgePopup;
import unnamed.BannerItem;
import unnamed.BattleListener;
import unnamed.BitmapCache;
import unnamed.BottomBarHelper;
import unnamed.BottomHelper;
import unnamed.CardController;
import unnamed.ChatConfigApi;
import unnamed.ChatController;
import unnamed.ChatLayoutController;
import unnamed.ConfirmDialogs;
import unnamed.DialogHelper;
import unnamed.DialogHelperTwo;
import unnamed.DimenUtil;
import unnamed.ExtraHandler;
import unnamed.GestureHelper;
import unnamed.GiftSorter;
import unnamed.ImagePreloader;
import unnamed.IntentNavigator;
import unnamed.LifecycleBinder;
import unnamed.LiveCallback;
import unnamed.LiveEventListener;
import unnamed.LiveRoomListener;
import unnamed.LiveStatePresenter;
import unnamed.LogUtil;
import unnamed.NetworkStateMonitor;
import unnamed.RedPacketController;
import unnamed.ResourceCleaner;
import unnamed.RoomHelper;
import unnamed.ToastUtil;
import unnamed.dv1;
import unnamed.q52;
import unnamed.rq1;
import unnamed.sr1;

/**
 * 直播间Fragment基类
 */
@SuppressLint("SourceLockedOrientationActivity")
public abstract class BaseLayerNewFragment extends Fragment implements View.OnClickListener, MsgListener, ErrorListener,
        LiveEventListener, LiveRoomListener, LiveCallback, NetworkStateMonitor.Listener,
        BaseQuickAdapter.OnItemChildClickListener, ChatCXGInputPanel.OnSendListener, CustomGiftView.GiftAnimListener, View.OnTouchListener, GestureDetector.OnGestureListener {

    public static int layerType;
    public long roomId;
    public ChatCXGInputPanel chatInputPanel;
    public BattleListener bullfightTimer;
    public CardController cardController;
    public ImageView headerIcon;
    public ChatLayoutController chatLayoutController;
    public int giftComboCount;
    public RoomHelper roomHelper;
    public int landscapeInputHeight;
    public HomeLyMicBean.LyMicObj lyMicObj;
    public boolean isFullScreen;
    public DragRelativeLayout dragLayout;
    public RedPacketController redPacketController;
    public MarqueeTextView marqueeText;
    public ArrayList<CxgGiftInfo> giftInfoList;
    public ChatController chatController;
    public CxgGiftList giftList;
    public boolean isAnchorOnline;
    public AccountBoundReceiver accountReceiver;
    public BroadcastEventReceiver connectionReceiver;
    public List<BannerItem> bannerItems;
    public BitmapCache bitmapCache;
    public VerticalBanner verticalBanner;
    public AnchorWeekSumResp.Obj weekSumObj;
    public ActivityPanel activityPanel;
    public MessageHandler messageHandler;
    public AnchorCharismaBeen anchorCharisma;
    public LiveStatePresenter chatPanel;
    public View rootView;
    public int currentPage;
    public GestureHelper gestureHandler;
    public CountDownTimer countDownTimer;
    public BottomHelper bottomHelper;
    public String pendingNotice;
    public LinearLayout bottomContainer;
    public DialogHelper dialogHelper;
    public long lastTouchTime;
    public DanmuContainerView danmuContainer;
    public BottomBarHelper bottomBarHelper;
    public String channelName;
    public DialogHelperTwo dialogHelper2;
    public boolean roomInfoLoaded;
    public ExtraHandler extraHandler;
    public FragmentActivity activity;
    public ActivityEnteranceHolder entranceHolder;
    public ChatUserSimpleBean currentUser;
    public ImageView floatIcon;
    public CountDownTimer autoHideTimer;
    public BadgePopup badgePopup;
    public ColorNicknameBean nicknameColor;//聊天颜色
    public RoomModularBeen modularInfo;
    public String anchorNick;
    public String anchorAvatar;
    public ImageView checkPointIcon;
    public Context appContext;
    public LinearLayout bottomPanel;
    public String currentUserId = "";
    public String appId = "";
    public long startTime = 0L;
    public String lastMsgId = "";
    public int retryCount = 0;
    public boolean chatEnabled = false;
    public boolean isLoading = false;
    public boolean isKickedOut = false;
    public boolean roomClosed = false;
    public BoChat chatClient = null;
    public boolean floatingEnabled = false;
    public boolean isPhoneLayout = false;

    public class BroadcastEventReceiver extends BroadcastReceiver {

        public BroadcastEventReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            BaseLayerNewFragment.this.handleBroadcast(context, intent);
        }
    }

    /**
     * 强制登出广播接收器（顶号登出）
     */
    public class AccountBoundReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag is set before the popup so that later checks already see the account as
            // logged out.
            isKickedOut = true;
            showAlertPopup(false, "提示", "您的账号已绑定到其他手机", "", false);
        }
    }

    public class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            // Messages that arrive after the fragment has been removed are dropped without
            // dispatch.
            if (BaseLayerNewFragment.this.isAdded()) {
                if (message.obj instanceof AtomMsgIDBean) {
                    BaseLayerNewFragment.this.dispatchMessage((AtomMsgIDBean) message.obj, message.what);
                } else {
                    // plain payloads are wrapped into a bean with the text as id
                    if (message.obj == null) {
                        message.obj = "";
                    }
                    // String.valueOf on a null object yields "null". Replacing null with "" first
                    // makes the wrapped id "" instead. The other fields are always "" and -1 here.
                    BaseLayerNewFragment.this.dispatchMessage(new AtomMsgIDBean(String.valueOf(message.obj), "", -1), message.what);
                }
            }
        }
    }

    public void requestGiftList(final boolean needBroadcast) {
        sr1<GiftListResp> responseCallback = giftListResp -> {
            if (!giftListResp.isSuccess()) {
                return;
            }
            CxgGiftList gifts = giftListResp.getObj();
            if (gifts == null) {
                return;
            }
            ArrayList<CxgGiftType> giftTypes = gifts.getGiftTypes();
            // If no type is named "心跳", the id stays 0 and 0 is still stored. If several match,
            // the last one wins. Every type must have a non-null name, and getGiftTypes() must not
            // return null.
            long xintiaoId = 0;
            for (CxgGiftType giftType : giftTypes) {
                if (giftType.getTypeName().equals("心跳")) {
                    xintiaoId = giftType.getTypeId();
                }
            }
            AppSettings.setHeartbeatGiftTypeId(xintiaoId);
            giftList = gifts;
            GiftSorter comparator = new GiftSorter();
            // The list is sorted in place before message 26 is posted, so whatever handles that
            // message sees the sorted order.
            if (giftList.getGiftInfoList() != null) {
                Collections.sort(giftList.getGiftInfoList(), comparator);
            }
            if (needBroadcast) {
                messageHandler.obtainMessage(26).sendToTarget();
            }
            // Preloading and type tagging run only while the field giftInfoList is still null.
            // That field is separate from giftList.getGiftInfoList(), so a non-null field skips
            // this loop even though the new list has been sorted and stored.
            if (giftList.getGiftInfoList() == null || giftInfoList != null) {
                return;
            }

            for (CxgGiftInfo cgi : giftList.getGiftInfoList()) {
                if (cgi != null) {
                    cgi.setCxgGiftType(xintiaoId);
                    ImagePreloader.preload(activity, cgi.getSmallPic(), true);
                }
            }
        };

        // A cached list is used when present. Otherwise the network is asked, and a successful
        // response is saved, so later calls take the cached branch. Both paths end in the same
        // callback, bound to this fragment's lifecycle.
        GiftListResp localGiftList = AppSettings.getCachedGiftList();
        if (localGiftList == null) {
            ChatConfigApi.getGiftList().a((sr1<GiftListResp>) giftListResp -> {
                if (giftListResp.isSuccess()) {
                    AppSettings.saveGiftList(giftListResp);
                }
            }).a(LifecycleBinder.bind(this)).a(responseCallback);
        } else {
            rq1.a(localGiftList).b(dv1.b()).a(LifecycleBinder.bind(this)).a(responseCallback);
        }
    }

    public void setMuted(boolean muted) {
        if (bottomHelper == null) {
            return;
        }
        // isLoading holds the mute state. It is left unchanged when bottomHelper is missing.
        isLoading = muted;
        if (isLoading) {
            bottomHelper.mute();
        } else {
            bottomHelper.unmute();
        }
    }

    public final void loadActivityBanners() {
        // The request runs only while the static regalActivity is null. If the server returns no
        // regal activity, the request is repeated on the next call.
        if (FragmentCxgHome.regalActivity != null) {
            return;
        }
        ChatConfigApi.getShowActivity(this).a(showActivityResp -> {
            if (!showActivityResp.isSuccess() || showActivityResp.getObj() == null) {
                return;
            }
            ShowActivityResp.ActivityObj ao = showActivityResp.getObj();
            FragmentCxgHome.regalActivity = ao.getRegal();
            if (FragmentCxgHome.regalActivity != null) {
                ImagePreloader.preload(appContext, FragmentCxgHome.regalActivity.getTaillightUrl(), false);
            }
            FragmentCxgHome.magpieActivity = ao.getMagpie();
            if (FragmentCxgHome.magpieActivity != null) {
                ImagePreloader.preload(appContext, FragmentCxgHome.magpieActivity.getTaillightUrl(), false);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context;
        activity = getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_Ok:
                StatService.onEvent(activity, "xiu_roomfllow", "直播间关注", 1);
                if (chatController != null) {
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
                if (isSpecialRoom()) {
                    ToastUtil.show("当前直播间暂不可用");
                    return;
                }
                // While the drag layout is shown, this click goes to the drag view's handler
                // instead of opening the anchor list.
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
                // The guard list opens only while the anchor is online, but the click is counted
                // either way.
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
                if (shouldSkipResize()) {
                    fullScreen = 1;
                }
                openWebPage("weekStarIndex.action", "周星", fullScreen);
                break;
            case R.id.rl_anchorInfo:
                StatService.onEvent(activity, "xiu_anchorhead", "主播头像", 1);
                updatePanelInfo();
                break;
            case R.id.tv_chatP:// 聊天输入框入口
                StatService.onEvent(activity, "xiu_chat", "聊天入口", 1);
                // chatInputPanel, bottomPanel and chatLayoutController are not null-checked. They
                // must be set before the chat entry is clickable.
                chatEnabled = false;
                bottomPanel.setVisibility(View.VISIBLE);
                chatInputPanel.enterCxgChatMode();
                chatLayoutController.showInput();
                break;
            case R.id.iv_cxgclose: // 关闭界面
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
                if (modularInfo == null) {
                    return;
                }
                StatService.onEvent(activity, "xiu_xlshdrk", "小拉收活动入口", 1);
                openH5Page("appUpgrade.action", modularInfo.nameActivity);
                break;
            case R.id.view_spring_expand:
                // checkPointIcon must be set before this view can be clicked.
                checkPointIcon.setSelected(!checkPointIcon.isSelected());
                break;
            case R.id.img_spring:
                openH5Page("valentineDay.action", "详情");
                break;
            case R.id.img_badge:
                if (badgePopup != null && badgePopup.isShowing()) {
                    badgePopup.dismiss();
                }
                // activity is null after onDetach, so orientation is only forced while attached.
                // The page opens regardless.
                if (activity != null) {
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
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // A stored nonzero giftComboCount wins. Otherwise a quarter of one screen dimension is
        // used, chosen by orientation; a reading of 1080 gives 270.
        int mInputRootViewBottomMargin = giftComboCount == 0 ? (isLandscape ? DimenUtil.getScreenHeight() : DimenUtil.getScreenWidth()) / 4
                : giftComboCount;
        // Integer division happens before the multiply. A reading of 1922 gives 1922 / 5 = 384,
        // then 384 * 3 = 1152, where 1922 * 3 / 5 would give 1153.
        int mStartHeightLandscape = landscapeInputHeight == 0 ? (isLandscape ? DimenUtil.getScreenWidth() : DimenUtil.getScreenHeight()) / 5 * 3 : landscapeInputHeight;
        chatLayoutController.onOrientationChanged(isLandscape, mInputRootViewBottomMargin, mStartHeightLandscape);
        // The auto-hide timer is cancelled only when returning to portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (autoHideTimer != null) {
                autoHideTimer.cancel();
            }
        }
    }

    @Override
    public void onConnectSuccess() {
        // A successful connection resets the retry counter before the room is entered.
        retryCount = 0;
        UserEnterBean bean = new UserEnterBean(currentUserId,
                anchorAvatar, appId, lastMsgId,
                AppConstants.deviceId);
        bean.setIsReConnect(anchorNick);

        // Entering is skipped when the client is missing or already closed.
        if (chatClient != null && !chatClient.isClose()) {
            chatClient.enterroom(bean);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        restoreArguments(getArguments());
        lastTouchTime = AppSettings.getLastTouchTime();
        channelName = AppSettings.getChannelName();
        // layerType is static and shared by every instance. It must be 1 or 2 here, or currentPage
        // keeps its earlier value, which is 0 on a fresh instance. isPhoneLayout is only set for
        // type 2.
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

        // The root view is inflated once and reused when the view is recreated, so later layout
        // choices do not take effect on an existing rootView.
        if (rootView == null) {
            rootView = inflater.inflate(currentPage, container, false);
        }
        // This listener and the q52 registration are undone in onDestroyView. onDestroy repeats
        // the q52 removal and also releases the monitor.
        NetworkStateMonitor.getInstance().setListener(this);
        q52.d().d(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pauseAnimations();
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
        // Receivers are unregistered through activity, which is still set here because onDetach
        // runs after onDestroy. Fields are nulled so a second pass skips them.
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
        // isKickedOut is also set by the account-bound receiver; here it marks the room as being
        // torn down.
        isKickedOut = true;
        releaseResources();
        if (bottomContainer != null) {
            bottomContainer.destroyDrawingCache();
            bottomContainer = null;
        }
        if (bitmapCache != null) {
            bitmapCache.clear();
        }

        AppSettings.setRoomData("");
        if (giftInfoList != null) {
            giftInfoList.clear();
        }
        if (bottomHelper != null) {
            bottomHelper.release();
        }

        ImagePreloader.clear();
        if (chatPanel != null) {
            chatPanel.release();
        }

        unregisterReceivers();

        if (autoHideTimer != null) {
            autoHideTimer.cancel();
        }
        if (activityPanel != null) {
            activityPanel.release();
        }

        q52.d().e(this);
        if (entranceHolder != null) {
            entranceHolder.release();
        }
        if (verticalBanner != null) {
            verticalBanner.destroyDrawingCache();
            verticalBanner.removeAllViews();
            verticalBanner.stopScroll();
            verticalBanner = null;
        }
        // chatLayoutController is released without a null check, so it must have been created by
        // this point.
        chatLayoutController.release();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (extraHandler != null) {
            extraHandler.release();
        }
        ResourceCleaner.releaseAll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        q52.d().e(this);
        NetworkStateMonitor.getInstance().setListener(null);
        if (messageHandler != null) {
            // Pending messages are removed with the view, so none are dispatched against a
            // destroyed layout.
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both references are null after detach. Click handlers that pass activity to StatService
        // or DialogHelpers run only while attached.
        appContext = null;
        activity = null;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (gestureHandler != null) {
            gestureHandler.setTouchDown(true);
        }
        // Returning true from onDown is what lets GestureDetector deliver the scroll and fling
        // events that follow.
        return true;
    }

    @Override
    public void onError(int code, String msg) {
        LogUtil.error("cyj_live", "BoChat msg error code = " + code + " msg = " + msg);
        handleErrorCode(code, msg);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_ImageHead:
                StatService.onEvent(view.getContext(), "xiu_userlist", "观众列表", 1);
                // Items of any other type in the adapter are ignored.
                Object o = adapter.getData().get(position);
                if (!(o instanceof ChatUserSimpleBean)) {
                    return;
                }
                ChatUserSimpleBean viewer = (ChatUserSimpleBean) o;
                int userId = viewer.getUserId();
                // A user id of 0 is ignored. Negative ids need a lookup first. Positive ids open
                // the card from the bean at hand.
                if (userId != 0) {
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
            bottomBarHelper.pause();
        }
        if (dialogHelper != null) {
            dialogHelper.setPaused(true);
        }
    }
}
