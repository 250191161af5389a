package com.ixraro.zzb.livehall;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taldanix.listener.ErrorListener;
import com.taldanix.listener.MsgListener;
import com.taldanix.packet.PacketBase;
import com.taldanix.packet.PacketSysMsg;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixraro.entity.AnchorWeekSumResp;
import com.ixraro.entity.AnniversaryCakeDetailTaskInfoResp;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.entity.event.comm.AnniverSaryEvent;
import com.ixraro.view.custom.ChatCXGInputPanel;
import com.ixraro.view.custom.floatwindow.FloatVideoWindowView;
import com.ixraro.zzb.bean.CustomGiftDataBean;
import com.ixraro.zzb.bean.GiftAnimBean;
import com.ixraro.zzb.bean.HomeLyMicBean;
import com.ixraro.zzb.cxgbean.AnchorCharismaBeen;
import com.ixraro.zzb.cxgbean.AnniversaryCakeEnterResp;
import com.ixraro.zzb.cxgbean.ColorNicknameBean;
import com.ixraro.zzb.cxgbean.CxgGiftInfo;
import com.ixraro.zzb.cxgbean.CxgGiftList;
import com.ixraro.zzb.cxgbean.CxgHistoryBean;
import com.ixraro.zzb.cxgbean.CxgPdHoleRoomInfo;
import com.ixraro.zzb.cxgbean.H5OneKeySendGiftBean;
import com.ixraro.zzb.cxgbean.ModularGradeBeen;
import com.ixraro.zzb.cxgbean.RoomModularBeen;
import com.ixraro.zzb.cxgbean.SendGiftInfo;
import com.ixraro.zzb.cxgbean.SpringLoveBean;
import com.ixraro.zzb.livehall.banner.VerticalBanner;
import com.ixraro.zzb.livehall.home.banner.ActivityEnteranceHolder;
import com.ixraro.zzb.livehall.home.bean.FollowResp;
import com.ixraro.zzb.selfview.CustomGiftView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityPanel;
import unnamed.AudioPermissionDispatcher;
import unnamed.BasePanel;
import unnamed.BitmapLoader;
import unnamed.BoundStream;
import unnamed.ChatBottomHelper;
import unnamed.ChatClientManager;
import unnamed.ChatConfigApi;
import unnamed.ChatController;
import unnamed.ChatInputController;
import unnamed.ChatInputLayout;
import unnamed.ChatMessagePanel;
import unnamed.ChatPopupWindow;
import unnamed.ChatSender;
import unnamed.ChatThreadManager;
import unnamed.EntranceItem;
import unnamed.EventDispatcher;
import unnamed.EventHandler;
import unnamed.FloatWindowManager;
import unnamed.FloatingPanel;
import unnamed.GiftPanel;
import unnamed.LayoutObserver;
import unnamed.LifecycleBinder;
import unnamed.ListUtil;
import unnamed.MessageCallback;
import unnamed.ParamEventHandler;
import unnamed.PermissionChecker;
import unnamed.PermissionUtil;
import unnamed.RoomCallback;
import unnamed.RoomDataHelper;
import unnamed.RoomDialog;
import unnamed.RoomListener;
import unnamed.RoomNoticePopup;
import unnamed.RxConsumer;
import unnamed.RxFunction;
import unnamed.RxSchedulers;
import unnamed.RxStream;
import unnamed.RxStreamSource;
import unnamed.SendGiftPopup;
import unnamed.StringUtil;
import org.greenrobot.eventbus.Subscribe;
import unnamed.SvgaConfig;
import unnamed.SvgaPlayer;
import unnamed.UserCardController;

@SuppressLint("SourceLockedOrientationActivity")
public abstract class BaseLayerNewFragment extends Fragment implements View.OnClickListener, MsgListener, ErrorListener, MessageCallback, RoomListener, RoomCallback, LayoutObserver.Listener, BaseQuickAdapter.OnItemChildClickListener, ChatCXGInputPanel.OnSendListener, CustomGiftView.AnimationListener, View.OnTouchListener, GestureDetector.OnGestureListener {
    public static int liveMode;
    public long roomId;
    public SvgaPlayer chatListener;
    public ConcurrentLinkedQueue<SvgaConfig> pendingMessages;
    public ConcurrentLinkedQueue<SvgaConfig> chatMsgQueue;
    public FloatingPanel floatingPanel;
    public boolean isAdmin;
    public UserCardController cardController;
    public String anchorName;
    public ChatInputController chatAdapter;
    public HomeLyMicBean.LyMicObj lyMicObj;
    public ConcurrentLinkedQueue<GiftAnimBean> giftAnimQueue;
    public ConcurrentLinkedQueue<GiftAnimBean> pendingGiftQueue;
    public boolean hasPendingAnim;
    public CustomGiftView customGiftView;
    public GiftPanel giftPanel;
    public ChatSender chatSender;
    public String pendingNotice;
    public ChatController chatController;
    public RelativeLayout bannerLayout;
    public CxgGiftList giftList;
    public RoomDialog dialog;
    public AccountBoundReceiver accountReceiver;
    public List<EntranceItem> bannerItems;
    public FollowResp followResp;
    public BitmapLoader bitmapCache;
    public VerticalBanner verticalBanner;
    public PermissionChecker anchorRankHelper;
    public AnchorWeekSumResp.Obj weekSumObj;
    public View bannerView;
    public ActivityPanel activityPanel;
    public MessageHandler messageHandler;
    public AnchorCharismaBeen anchorCharisma;
    public String pendingTag;
    public ChatInputLayout chatPanel;
    public View rootView;
    public ChatPopupWindow chatHelper;
    public String chatDraft;
    public int currentPage;
    public boolean initialized;
    public RelativeLayout topLayout2;
    public String cachedText;
    public ChatBottomHelper bottomHelper;
    public String badgeName;
    public RoomDataHelper roomDataHelper;
    public String bullfightIssue;
    public ChatMessagePanel bottomBarHelper;
    public boolean reconnecting;
    public FragmentActivity activity;
    public ActivityEnteranceHolder entranceHolder;
    public RelativeLayout.LayoutParams layoutParams;
    public RelativeLayout activityLayout;
    public boolean inputVisible;
    public ImageView avatarView;
    public ImageView activityImage;
    public TextView activityStatusText;
    public ImageView checkPointIcon;
    public CxgPdHoleRoomInfo roomInfo;
    public SendGiftPopup sendGiftPopup;
    public ColorNicknameBean nicknameColor;
    public RoomModularBeen modularInfo;
    public boolean badgeExpiring;
    public List<CxgHistoryBean> historyList;
    public Timer countdownTimer;
    public boolean hasNewBadge;
    public String anchorAvatar;
    public long activityCountdown;
    public SpringLoveBean.SpringLoveObj springLoveInfo;
    public View activityEntranceRoot;
    public int layoutMode;
    public String anchorUid;
    public RelativeLayout activityLayout2;
    public String sessionId;
    public TextView rankText;
    public String anchorId;
    public LinearLayout bottomPanel;
    public long startTime = 0L;
    public int retryCount2 = 0;
    public long lastEventId = -1L;
    public boolean isKickedOut = false;
    public boolean isFlyScreenOn = false;
    public boolean fullScreen = false;
    public int activityStatus = 33;
    public boolean isActivityOpen = false;

    public final void registerEventHandlers() {
        EventDispatcher.getInstance().register(new EventHandler("com.ixraro.zzb.livehall.BaseLayerNewFragment.baselayerbullfighttime") {
            @Override
            public void onEvent() {
                refreshBullfightTime();
            }

        });
        EventDispatcher.getInstance().register(new ParamEventHandler<String>("com.ixraro.zzb.livehall.BaseLayerNewFragment.H5ONEKEYSENDGIFT") {
            @Override
            public void onEvent(String jsonStr) {
                // In live mode 1, H5 one-key gift requests are ignored.
                if (liveMode == 1) {
                    return;
                }
                try {
                    H5OneKeySendGiftBean bean = H5OneKeySendGiftBean.getBean(jsonStr);
                    // A gift is only sent when the payload parses and both the gift id and the
                    // single count are positive.
                    if (bean != null && bean.giftId > 0 && bean.getGiftSingular() > 0) {
                        startTime = bean.moneyTotal;
                        // With currency type 1 and a known lastEventId (anything above -1) that is
                        // below the total, showVideoInfo is called and no gift is sent.
                        if (bean.currencyType == 1 && lastEventId > -1 && lastEventId < startTime) {
                            showVideoInfo(startTime);

                            return;
                        }

                        int giftSigular = bean.giftSingular;
                        // A missing or non-positive group count is sent as a group of 1.
                        int giftGroup = bean.giftGroup <= 0 ? 1 : bean.giftGroup;
                        SendGiftInfo sendGiftInfo = new SendGiftInfo("", 0, giftSigular, giftGroup, bean.getGiftId(), bean.currencyType, "0", false);
                        // This flag marks the send as coming from the H5 one-key path.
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
                AudioPermissionDispatcher.requestWithCheck(BaseLayerNewFragment.this);
            }

        });
    }

    public void onAudioPermissionDenied() {
        PermissionUtil.showTip(getContext(), getString(com.ixraro.zzb.R.string.permission_audio_refuse), false);
    }

    public final void loadCakeTasks() {
        ((BoundStream) RxStream.just(Integer.valueOf(1))
                .subscribeOn(RxSchedulers.io())
                .flatMap((RxFunction) ((RxFunction<Integer, RxStreamSource>) o -> ChatConfigApi.getCakeEnter()))
                .flatMap((RxFunction) ((RxFunction<AnniversaryCakeEnterResp, RxStreamSource>) resp -> {
                    // Throwing here ends the chain, so the task-info request is only made while
                    // the event is reported as open.
                    if (!resp.isSuccess() || resp.getObj() == null || !resp.getObj().isOpen()) {
                        throw new IllegalStateException("\u6d3b\u52a8\u672a\u5f00\u542f");
                    }
                    return ChatConfigApi.getCakeTaskInfo(roomId);
                }))
                .bindTo(LifecycleBinder.bind(this)))
                .subscribe((RxConsumer<AnniversaryCakeDetailTaskInfoResp>) resp -> {
                    if (resp.isSuccess() && resp.getObj() != null) {
                        // Each successful load appends another entry, and nothing here removes
                        // earlier ones, so calling this twice adds the item twice.
                        if (bannerItems == null) bannerItems = new ArrayList<>();
                        bannerItems.add(resp.getObj());
                        // The entrance is redrawn with the current input visibility so the new
                        // item appears.
                        showActivityEntrance(inputVisible, false);
                    }
                });
    }

    public final void unregisterEventHandlers() {
        // The event names must match those passed to register in registerEventHandlers, or the
        // handlers stay registered.
        EventDispatcher.getInstance().unregister("com.ixraro.zzb.livehall.BaseLayerNewFragment.baselayerbullfighttime", 0);
        EventDispatcher.getInstance().unregister("com.ixraro.zzb.livehall.BaseLayerNewFragment.H5ONEKEYSENDGIFT", 2);
        EventDispatcher.getInstance().unregister("com.ixraro.zzb.livehall.BaseLayerNewFragment.lynamicpermissions", 0);
    }

    public void releasePresenter() {
        if (activityPanel != null) {
            activityPanel.release();
        }
    }

    public final void initBase() {
        initViews();
        // The kicked-out flag is cleared on every init so that an earlier account-bound notice
        // does not carry over.
        isKickedOut = false;
        messageHandler = new MessageHandler();
        // The helpers need an activity and are left null when none is attached.
        if (activity != null) {
            anchorRankHelper = new PermissionChecker(activity);
            bitmapCache = new BitmapLoader(activity);
        }
    }

    public void setupChatSender() {
        // chatSender must already exist; this only passes it the current layout pieces.
        chatSender.setBottomHelper(bottomHelper);
        chatSender.setLayoutMode(layoutMode);
        chatSender.setAnchorView(activityEntranceRoot);
        chatSender.setContainer(bannerLayout);
    }

    public void releaseRoom() {
        // The chat thread is stopped before the client connection is dropped or detached.
        disconnectChatClient();
        // keep the chat connection alive while the floating video window is open
        if (FloatWindowManager.get(FloatVideoWindowView.TAG) == null) {
            ChatClientManager.disconnect();
        } else {
            // With the floating window open, only this fragment's listeners are removed so the
            // shared connection keeps serving the window.
            ChatClientManager.removeMsgListener((MsgListener) this);
            ChatClientManager.removeErrorListener((ErrorListener) this);
        }
        pendingMessages.clear();
        chatMsgQueue.clear();
        if (chatController != null) {
            chatController.stop();
            chatController.clear();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            // The field is nulled so a later countdown creates a fresh Timer; a cancelled Timer
            // cannot be reused.
            countdownTimer = null;
        }
        if (chatListener != null) {
            chatListener.release();
            // Once this is null, playNextGiftAnim skips SVGA playback.
            chatListener = null;
        }
    }

    public final void sendWelcomeAndHistoryMessages() {
        if (chatController != null) {
            // The room must be set before joining, because join uses the same room id.
            chatController.setRoom(sessionId, anchorId, roomId);
            chatController.join(1, roomId + "", cardController);
        }
        if (nicknameColor != null) {
            bottomBarHelper.setColorNickname(nicknameColor);
        }
        try {
            // If roomInfo is null, the exception is caught below and the history messages are
            // skipped as well.
            if (StringUtil.isNotEmpty(roomInfo.getSysWelcome())) {

                PacketSysMsg sysMsg = new PacketSysMsg();

                sysMsg.setType(1572865);

                // The welcome text is URL-encoded and is decoded as UTF-8 before display.
                sysMsg.setMsg(URLDecoder.decode(roomInfo.getSysWelcome(), "UTF-8"));

                bottomBarHelper.addMessage(sysMsg, 0L);
            }
            if (!ListUtil.isEmpty(historyList)) {
                // Only the first message of each history entry is shown; entries with no messages
                // are skipped.
                for (CxgHistoryBean bean : historyList) {
                    if (!ListUtil.isEmpty(bean.getMsg())) {
                        bottomBarHelper.addMessage((PacketBase) bean.getMsg().get(0), 0L);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure stops the remaining history from being added, and the exception is only
            // logged.
            e.printStackTrace();
        }
    }

    public final void disconnectChatClient() {
        try {
            ChatThreadManager.getInstance().stop(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateModularProgress() {
        if (modularInfo.isEntrance) {
            if (modularInfo.checkPointList != null && modularInfo.checkPointList.size() >= 0) {
                int mSize = modularInfo.checkPointList.size();
                // the current checkpoint is the first one whose value is not reached yet
                for (int i = 0; i < mSize; i++) {
                    ModularGradeBeen modularGradeBeen = modularInfo.checkPointList.get(i);
                    if (modularInfo.progress < modularGradeBeen.checkPointValue) {
                        modularInfo.mCheckpoint = i;
                        break;
                    } else {
                        // This method only ever sets isComplete to true and never clears it, so a
                        // completed state persists across later calls.
                        if (i == mSize - 1) {
                            if (modularInfo.progress >= modularGradeBeen.checkPointValue) {
                                modularInfo.mCheckpoint = i;
                                modularInfo.isComplete = true;
                            }
                        }
                    }
                }
                // The icon is chosen from the checkpoint index computed above, so the loop must
                // run first.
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
        rootView.setOnTouchListener(rootTouchListener);
    }

    public void toggleChatShow() {
        if (bottomPanel.getVisibility() == View.VISIBLE) {
            // The chat adapter is reset whenever the bottom panel is hidden.
            chatAdapter.reset();
            bottomPanel.setVisibility(View.GONE);
        } else {
            hideControlsDelayed(false);
        }
    }

    public void applyConfiguration() {
        adjustTowerLayout(getResources().getConfiguration());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(AnniverSaryEvent event) {
        int lottery_ct = event.getLottery_ct();
        // Lottery counts that arrive before the entrance holder exists are dropped.
        if (entranceHolder != null) {
            entranceHolder.updateLotteryCount(lottery_ct, inputVisible);
        }
    }

    public void dismissPopups() {
        PopupWindow popupWindow = chatHelper;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // The fly-screen flag is cleared even when no popup exists.
        isFlyScreenOn = false;
    }

    public void dismissPanels() {
        PopupWindow popupWindow = chatHelper;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        ChatInputLayout cxgInputPdLayout01 = chatPanel;
        if (cxgInputPdLayout01 != null) {
            cxgInputPdLayout01.hideKeyboard();
            cxgInputPdLayout01.hideEmoji();
        }
        GiftPanel portraitGiftPanel = giftPanel;
        if (portraitGiftPanel != null) {
            portraitGiftPanel.dismiss();
        }
        // If the bottom panel is already hidden, this falls back to the delayed control hide.
        if (bottomPanel.getVisibility() == View.VISIBLE) {
            bottomPanel.setVisibility(View.GONE);
            chatAdapter.reset();
        } else {
            hideControlsDelayed(false);
        }
    }

    public void closePanels() {
        // Closing the panels also clears the kicked-out flag and then notifies "close_action"
        // listeners.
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
        bottomPanel.setVisibility(View.GONE);
        chatAdapter.reset();
        EventDispatcher.getInstance().post("close_action");
    }

    public final void showBadgeTip() {
        if (hasNewBadge || badgeExpiring) {
            // A new badge takes priority over an expiring one.
            int badge = hasNewBadge ? com.ixraro.zzb.R.string.get_new_badge : com.ixraro.zzb.R.string.have_bage_exp_down;
            // Posting to the avatar view defers the tip until that view's message queue runs it on
            // the UI thread.
            avatarView.post(() -> showTipView(badge));
        }
    }

    public void pause() {
        BasePanel panel = floatingPanel;
        if (panel != null && panel.isShowing()) {
            floatingPanel.dismiss();
        }
        // Pausing dismisses the floating panel only if it is showing.
        if (chatController != null) chatController.pause();
    }

    public void updateAnchorCard() {
        // Anchor details are bound only once the chat panel exists.
        if (chatPanel != null) {
            chatPanel.bindRoomInfo(roomInfo, anchorUid, followResp, anchorName, anchorCharisma, nicknameColor);
        }
    }

    public void loadSurplus() {
        ChatConfigApi.getSurplus(this).subscribe(response -> {
            // Responses without data post nothing; the surplus is handed to the handler as a Long.
            if (response.getData() != null) {
                messageHandler.obtainMessage(20171017, new AtomMsgIDBean(Long.valueOf(response.getData().getSurplus())))
                        .sendToTarget();
            }
        });
    }

    public final void loadSpringLove() {
        ChatConfigApi.getSpringLove(this, roomId).subscribe(bean -> {
            // The flag is reset first so that a failed or out-of-window response leaves the
            // activity closed.
            isActivityOpen = false;
            // The layout shows when start ≤ now < display date. For example, with start 100, stop
            // 200 and display 300, a timestamp of 250 shows the layout with the ended text, and
            // 150 shows the rank.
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
        // Only one animation is taken per call, and giftAnimQueue is always drained before
        // pendingGiftQueue.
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
                if (chatListener != null && bean.getSvgaBeen() != null) {
                    // hasPendingAnim is set only when an SVGA animation actually starts.
                    hasPendingAnim = true;
                    chatListener.play(bean.getSvgaBeen());
                }
                CxgGiftInfo giftInfo = bean.getGiftInfo();
                if (giftInfo != null && giftInfo.isCurtainGift() && !TextUtils.isEmpty(giftInfo.getCurtainGiftAppIcon())
                        && giftInfo.getCurtainGiftTime() > 0) {
                    // The curtain runs through messageHandler, on the looper of the thread that
                    // created it in initBase.
                    messageHandler.post(() -> showCurtainGift(giftInfo.getGiftName(), giftInfo.getCurtainGiftAppIcon(),
                            giftInfo.getCurtainGiftTime(), giftInfo.getGiverNickname()));
                }
            } else if (type == 2 && bean.getCustomGiftData() != null) {
                CustomGiftDataBean customGiftData = bean.getCustomGiftData();
                customGiftView.setBitmapSource(bean.getGiftBitmap());
                customGiftView.play(customGiftData.getPointArray(), customGiftData.getWidth(), customGiftData.getHeight(),
                        customGiftData.getPicWidth());
            }
        }
    }

    public final void loadRoomNotice() {
        ChatConfigApi.getRoomNotice(this).subscribe(bean -> {
            // A popup is only created for a successful response that has content.
            if (bean.isSuccess() && bean.getObj() != null) {
                RoomNoticePopup popup = new RoomNoticePopup(activity, topLayout2, bean.getObj());
                popup.setAdminMode(isAdmin);
                popup.show();
            }
        });
    }

    public String getLyMicText() {
        HomeLyMicBean.LyMicObj obj = lyMicObj;
        // With no data or no applicants, the text depends on the live mode.
        if (obj == null || obj.getLyMicRoleSize() <= 0) {
            return liveMode == 1 ? getString(com.ixraro.zzb.R.string.viewer_ly_mic)
                    : getString(com.ixraro.zzb.R.string.audio_ly_mic);
        }
        // Counts above 99 are capped, so 150 is shown with the "99+" prefix.
        return lyMicObj.getLyMicRoleSize() <= 99 ? lyMicObj.getLyMicRoleSize() + "\u7528\u6237\u7533\u8bf7"
                : "99+\u7528\u6237\u7533\u8bf7";
    }

    public class BroadcastEventReceiver extends BroadcastReceiver {

        public BroadcastEventReceiver() {
        }

        @Override
        public void onReceive(Context c, Intent i) {
            onBroadcastReceived(c, i);
        }
    }

    public class AccountBoundReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context c, Intent i) {
            // The flag is set before the alert so that code checking it already sees the
            // kicked-out state.
            isKickedOut = true;
            showAlertPopup(false, "\u63d0\u793a",
                    "\u60a8\u7684\u8d26\u53f7\u5df2\u7ed1\u5b9a\u5230\u5176\u4ed6\u624b\u673a", "", false);
        }

    }

    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            // Messages that arrive after the fragment is detached are discarded.
            if (isAdded()) {
                if (message.obj instanceof AtomMsgIDBean) {
                    dispatchMessage((AtomMsgIDBean) message.obj, message.what);
                } else {
                    // A null payload becomes an empty string, so the wrapped bean always carries
                    // text and the id -1.
                    if (message.obj == null) message.obj = "";
                    dispatchMessage(new AtomMsgIDBean(message.obj + "", "", -1), message.what);
                }
            }
        }
    }

}
