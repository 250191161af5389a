/*
 * Anchor-side overlay for a live room: it reads the room description from fragment arguments or
 * saved state, runs a start countdown and an on-air clock, and turns incoming packets into updates
 * of the lyMic, PK, guard and chat widgets. dispatchPacket is the hub; it switches on the packet
 * type code and, for lyMic packets, changes three pieces of shared state: lyMicType/lyMicActive
 * for the anchor-to-anchor lyMic view, anchorLymicActive for the dialog page to open, and
 * pendingApplies, which holds one 60-second timeout thread per pending apply. Confirmations go
 * through one alert popup, so onClick stores a tag in pendingAction and showTips acts on it and
 * resets it. The host must implement HostCallback before onAttach. onViewCreated creates
 * pendingApplies and restores the live info before initView builds the control panel and views
 * that later handlers use.
 */
package com.ixraro.zzb.livehall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldanix.bean.ChatUserBean;
import com.taldanix.bean.ChatUserSimpleBean;
import com.taldanix.bean.LymicUserBean;
import com.taldanix.packet.AnchorRejectAcceptLymic;
import com.taldanix.packet.AppAnchorlyLymic;
import com.taldanix.packet.ApplyLymic;
import com.taldanix.packet.InvitationUserLymic;
import com.taldanix.packet.LymicAppAccept;
import com.taldanix.packet.LymicAppRefuse;
import com.taldanix.packet.LymicApplyDelect;
import com.taldanix.packet.LymicOpenOrCloss;
import com.taldanix.packet.PacketAudioStateMsg;
import com.taldanix.packet.PacketBase;
import com.taldanix.packet.PacketLiveStart;
import com.taldanix.packet.PacketPKAnchorMsg;
import com.taldanix.packet.PacketPkTimeMsg;
import com.taldanix.packet.PacketUserMsg;
import com.taldanix.packet.PurchaseGuard;
import com.ixraro.entity.AnchorInfoBean;
import com.ixraro.entity.AnchorTokenResp;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.entity.TrueLoveDetailBean;
import com.ixraro.entity.event.live.ForceCloseLyMicEvent;
import com.ixraro.entity.event.live.StopLiveEvent;
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.view.dialog.HandlePKInviteDialog;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.HomeLyMicBean;
import com.ixraro.zzb.bean.LyMicTypeBean;
import com.ixraro.zzb.bean.LymicMsgBean;
import com.ixraro.zzb.cxgbean.CxgPdHoleInfo;
import com.ixraro.zzb.cxgbean.FreeGiftBeen;
import com.ixraro.zzb.livehall.dialog.AnchorLymicDialog;
import com.ixraro.zzb.livehall.dialog.GuardTipsDialog;

import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import unnamed.AnchorControlPanel;
import unnamed.ImageLoader;
import unnamed.BottomHelper;
import unnamed.DensityUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ConfirmDialogs;
import unnamed.SpanText;
import unnamed.MsgBusCallback;
import unnamed.ClickUtil;
import unnamed.IntentNavigator;
import unnamed.MsgBus;
import io.reactivex.disposables.Disposable;
import unnamed.LifecycleBinder;
import unnamed.LifecycleTransformers;
import unnamed.StringUtil;
import io.reactivex.Flowable;
import io.reactivex.functions.Action;
import org.greenrobot.eventbus.EventBus;
import unnamed.LogUtil;
import unnamed.ChatConfigApi;
import io.reactivex.functions.Consumer;
import unnamed.ToastUtil;
import unnamed.DimenUtil;
import unnamed.SvgaConfig;

/**
 * 主播控制层
 */
public class AnchorLayerFragment extends BaseLayerNewFragment implements HandlePKInviteDialog.InviteActionListener {
    /**
     * Built in initView. Mute state, the lyMic open flag, the apply info and the title editor all
     * go through this panel.
     */
    public AnchorControlPanel controlPanel;
    /** A PK is running (set with the lyMic dialog's PK state). */
    public boolean isPking;
    /**
     * True while an anchor apply is waiting to be seen. A click on anchorLymic reads it to pick
     * page 0 over page 1, and a type-2 message on the lyMic bus channel clears it.
     */
    public boolean anchorLymicActive;
    public ImageView anchorExplainIv;
    public TextView anchorLymicTv;
    public AnchorLymicDialog anchorLymicDialog;
    public ImageView anchorLymicAvatar;
    public AnchorLayerFragment.HostCallback callback;
    /**
     * Based on elapsedRealtime, so the on-air clock keeps counting correctly if the wall clock is
     * changed.
     */
    public long startTime2; //开播时间
    public Timer timer; //开播时间计时器
    public TextView timerTv;
    /**
     * Tag for the shared alert popup: "closeLyMIc", "anchorCloseLyMIc" or "no". showTips treats
     * every other value, including "no", as a request to stop the live, so it must be reset to
     * "no" after each confirmation.
     */
    public String pendingAction = "no";
    public View anchorLymicView; //主播连麦
    public TextView countdownTv; //直播开始倒计时
    public Disposable countdownDisposable;
    public View trueLoveView;
    public ImageView lyMicCoverIv;
    /**
     * One timeout thread per pending apply, keyed by the other side's masterId. Its size is the
     * number shown by refreshLyMicCount. The threads never change it from their own thread; they
     * post their removal through messageHandler.
     */
    public LongSparseArray<AnchorLayerFragment.ApplyTimeoutThread> pendingApplies;
    public HandlePKInviteDialog pkInviteDialog;
    public ImageView newLyMicMsgIv; //新连麦提示
    public ChatUserBean anchorChatUser;

    public CxgPdHoleInfo liveInfo;

    /**
     * 0 while the anchor lyMic is idle. Otherwise it holds the type passed to updateLyMicState
     * with a state other than 0 or 3. It is also handed to activityPanel with every packet and
     * used as the id by loadAnchorInfo from the rlAnchorR click.
     */
    public int lyMicType = 0; // 主播连麦状态
    /**
     * Set by updateLyMicState for an active state and cleared by several close packets. The
     * 9109505 packet reads it to choose between resetting the anchor view and resetting the
     * audience button.
     */
    public boolean lyMicActive = false;

    @Override
    public void onViewCreatedHook() {
        if (getArguments() == null) {
            return;
        }
        Serializable serializable = getArguments().getSerializable("key_live_info");
        if (!(serializable instanceof CxgPdHoleInfo)) {
            return;
        }
        liveInfo = (CxgPdHoleInfo) serializable;
        parseLiveInfo();
    }

    /**
     * Counts as showing when either the bottom input panel is visible or the control panel popup
     * is up; onSwitch checks the same two things in this order.
     */
    public boolean isControlPanelShowing() {
        if (bottomPanel.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (controlPanel != null && controlPanel.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * 更新直播标题
     *
     * @param title 标题
     */
    public final void updateTitle(String title) {
        ChatConfigApi.updateLiveTitle(this, title).subscribe((e) -> {
            if (e.isSuccess()) {
                ToastUtil.show("直播标题修改成功");
                inputEdit.setText("");
                bottomPanel.setVisibility(View.GONE);
                chatAdapter.hideInput();
            } else {
                String msg = e.getMsg();
                ToastUtil.show(TextUtils.isEmpty(msg) ? "操作失败" : msg);
            }
        }, e -> {
            ToastUtil.show("操作失败");
        });
    }

    /**
     * Passes "1" because onTipText skips the token request for any other tip while a token is
     * cached; "1" forces a fresh token before setup runs again.
     */
    public final void reconnectChat() {
        if (chatClient == null || chatClient.isClose()) {
            onTipText("1");
        }
    }

    /**
     * 加载主播头像
     */
    public void loadAnchorAvatar(final String photoUrl) {
        if (TextUtils.isEmpty(photoUrl)) {
            return;
        }
        ImageLoader.load(activity, photoUrl, R.drawable.icon_cxg_anchorlymic, anchorLymicAvatar);
    }

    /**
     * 复位连麦状态
     */
    public void resetLyMicState() {
        if (bannerController != null)
            bannerController.resetLyMic();
        updateLyMicButton(3, 0);
        updateLyMicState(3, 0);
    }

    /**
     * 发送连麦回调
     */
    public final void sendLyMicCallback() {
        // Posts 2 on the same channel that registerLyMicCallback listens on. onDestroy calls it.
        MsgBus.get().post("com.ixraro.zzb.livehall.lyMIcnumberBackCall", 2);
    }

    @Override
    public void initLinkMicViews() {
        bottomView = rootView.findViewById(R.id.includeLymic);
        linkMicImage = bottomView.findViewById(R.id.imgLianMai);
        linkMicText = bottomView.findViewById(R.id.tvLianMai);
        linkMicText.setText(R.string.viewer_ly_mic);
        closeIcon = bottomView.findViewById(R.id.img_explain);
        closeIcon.setOnClickListener(this);
        bottomView.setOnClickListener(this);

        newLyMicMsgIv = rootView.findViewById(R.id.imagLymicNewMsg);
        anchorLymicView = rootView.findViewById(R.id.anchorLymic);
        anchorLymicAvatar = anchorLymicView.findViewById(R.id.imgALymic);
        anchorLymicTv = anchorLymicView.findViewById(R.id.tvALymic);
        anchorExplainIv = anchorLymicView.findViewById(R.id.imgAchorexplain);
        anchorLymicTv.setText("主播连麦");
        anchorLymicView.setOnClickListener(this);
        anchorExplainIv.setOnClickListener(this);
        registerLyMicCallback();
    }

    @Override
    public void initView() {
        if (rankPanelHelper != null) {
            rankPanelHelper.init();
            lyMicCoverIv = rankPanelHelper.getLyMicCover();
        }
        countdownTv = rootView.findViewById(R.id.live_countdown_tv);
        countdownTv.setVisibility(View.VISIBLE);
        if (chatController != null)
            chatController.init();
        //主播功能按钮
        controlPanel = new AnchorControlPanel(activity, this, appId, roomId, roomTitle, lastMsgId, roomCover, roomNotice, this);
        initLinkMicViews();
        startCountdown2();
        //真爱连麦    有红点就显示
        trueLoveView = rootView.findViewById(R.id.view_true_love_point);
        loadTrueLoveRedDot();
        timerTv = bannerLayout.findViewById(R.id.timer_tv);
        //计时
        startTime2 = SystemClock.elapsedRealtime();
        // A timer left over from an earlier initView is cancelled first, so only one clock ever
        // updates timerTv.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer("开机计时器");
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Whole seconds since startTime2. For example, 3725 s gives 3725/3600 = 1,
                // 3725%3600/60 = 2 and 3725%60 = 5, shown as "01:02:05".
                int record = (int) ((SystemClock.elapsedRealtime() - AnchorLayerFragment.this.startTime2) / 1000);
                String sHour = new DecimalFormat("00").format(record / 3600);
                String sMinutes = new DecimalFormat("00").format(record % 3600 / 60);
                String sSecond = new DecimalFormat("00").format(record % 60);
                // TimerTask runs on the Timer's own thread, so the text is set through
                // messageHandler rather than touched directly here.
                messageHandler.post(() -> {
                    if (timerTv != null) {
                        timerTv.setText(sHour + ":" + sMinutes + ":" + sSecond);
                        timerTv.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, 0, 1000);
        // The banner height follows the screen width times the shared player ratio, so the player
        // keeps one aspect ratio on every screen.
        int bannerViewHeight = (int) (DimenUtil.getScreenWidth() * BaseLayerNewFragment.PLAYER_HEIGHT_RATIO);
        bannerView.getLayoutParams().height = bannerViewHeight;

        // getTop is only meaningful after layout, so the chat list margin is set in a posted
        // runnable. For example, a banner top of 100 px on a 1920 px screen gives a top margin of
        // 100 + 960 = 1060 px.
        bannerView.post(() -> {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chatListView.getLayoutParams();
            int bannerTop = bannerView.getTop();
            layoutParams.topMargin = bannerTop + DimenUtil.getScreenHeight() / 2;
            if (this.activity instanceof AnchorLiveActivity) {
                ((AnchorLiveActivity) this.activity).setBannerTop(bannerTop);
            }
        });
        expressionPanel.setVisibility(View.GONE);

        // Restores PK data that saveLyMicPkData put into the arguments, so a recreated fragment
        // can resume a running PK on the activity panel.
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable("key_pk_data");
            if (serializable instanceof LymicMsgBean && activityPanel != null) {
                activityPanel.restorePkData((LymicMsgBean) serializable, roomId);
            }
        }
        loadLyMicApplies();
    }

    @Override
    public void initData() {
        activity.finish();
    }

    public void onInitFinished() {

    }

    @Override
    public void onUserMsg(PacketUserMsg p) {

    }

    public void onSystemText(String text) {

    }

    @Override
    public void refreshData() {
    }

    @Override
    public void releasePresenter() {
        super.releasePresenter();
        if (activityPanel != null) {
            activityPanel.release();
        }
    }

    public String getChatTitle() {
        return null;
    }

    @Override
    public boolean shouldSkipResize() {
        return true;
    }

    /**
     * Clears any unconfirmed popup tag.
     */
    public void onLoad() {
        pendingAction = "no";
    }

    /**
     * Ids of 0 or below are ignored. Interrupting the thread makes it post its own removal, which
     * then finds the entry already gone. The count label is refreshed even when no thread was
     * found.
     */
    public final void removePendingApply(long pendingApply) {
        if (pendingApply > 0) {
            ApplyTimeoutThread thread = pendingApplies.get(pendingApply);
            if (thread != null) {
                thread.interrupt();
                pendingApplies.remove(pendingApply);
            }
            refreshLyMicCount();
        }
    }

    @Override
    public void refreshUi() {
        ChatConfigApi.getAnchorCharm(this, roomId).subscribe(chatAnchorCharismaCharmResp -> {
            if (!chatAnchorCharismaCharmResp.isSuccess()) {
                return;
            }
            anchorCharisma = chatAnchorCharismaCharmResp.getObj();
        });
    }

    @Override
    public void onTaskFinished() {
        ChatConfigApi.getFreeGifts(this).subscribe(r -> {
            if (!r.isSuccess()) {
                return;
            }
            ArrayList<FreeGiftBeen> freeGiftLists = r.getObj();
            if (null == freeGiftLists) {
                return;
            }
            int giftListSize = freeGiftLists.size();
            freeGiftMap = new HashMap<>();
            for (int i = 0; i < giftListSize; i++) {
                FreeGiftBeen freeGiftBeen = freeGiftLists.get(i);
                if (freeGiftBeen != null) {
                    freeGiftMap.put(freeGiftBeen.getFreeGiftId(), freeGiftBeen);
                }
            }
        });
    }

    @Override
    public void onSwitch(boolean isFrontState) {
        if (bottomPanel.getVisibility() == View.VISIBLE) {
            bottomPanel.setVisibility(View.GONE);
            chatAdapter.hideInput();
            return;
        }
        if (controlPanel != null && controlPanel.isShowing()) {
            controlPanel.dismiss();
        }
        if (bottomLayout2.getVisibility() != View.VISIBLE) {
            bottomLayout2.setVisibility(View.VISIBLE);
        }
        if (isFrontState) {
            EventBus.getDefault().post(new StopLiveEvent());
        }
    }


    /**
     * Type 1 drops the pending apply for masterId and refreshes the count. Type 2 marks the anchor
     * apply as seen, so the next anchorLymic click opens page 1. Other types are ignored.
     */
    public final void registerLyMicCallback() {
        MsgBus.get().register(new MsgBusCallback<LyMicTypeBean>("com.ixraro.zzb.livehall.lyMIcnumberBackCall") {
            @Override
            public void onEvent(LyMicTypeBean pMessage) {
                switch (pMessage.type) {
                    case 1:
                        removePendingApply(pMessage.masterId);
                        break;
                    case 2:
                        anchorLymicActive = false;
                        if (anchorLymicDialog != null) {
                            anchorLymicDialog.setHasNewApply(anchorLymicActive);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onLoginRequired() {
        ChatConfigApi.getAnchorWeekSum(this, roomId).subscribe((r) -> {
            if (r.isSuccess()) {
                weekSumObj = r.getObj();
            }
            // This branch checks the field rather than the response. A failed request still
            // reports "succ" if an earlier call filled weekSumObj.
            if (weekSumObj != null) {
                messageHandler.obtainMessage(20170518, "succ").sendToTarget();
            } else {
                messageHandler.obtainMessage(20170518, "error").sendToTarget();
            }
        });
    }

    /**
     * 更新主播连麦数
     */
    public final void refreshLyMicCount() {
        int lyMicCount = pendingApplies.size();
        if (lyMicCount <= 0) {
            anchorLymicTv.setText("主播连麦");
        } else {
            String lyMicCountHintString = lyMicCount + "主播申请";
            if (lyMicCount >= 100) {
                lyMicCountHintString = "99+主播申请";
            }
            anchorLymicTv.setText(lyMicCountHintString);
        }
    }

    /**
     * 真爱连麦   有红点就显示
     */
    public final void loadTrueLoveRedDot() {
        ChatConfigApi.getTrueLoveAnchorRed(this).subscribe(r -> {
            if (r.isSuccess() && r.isShowRed()) {
                trueLoveView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        callback = (AnchorLayerFragment.HostCallback) context;
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.imgAchorexplain:
                // The tag is set before the popup opens because showTips reads it when the user
                // confirms.
                pendingAction = "anchorCloseLyMIc";
                showAlertPopup(false, "关闭连麦", "您是否确定要关闭连麦？", null, true);
                break;
            case R.id.optionMore:
                controlPanel.show(rootView);
                // INVISIBLE keeps the bar's layout space while the panel is up; onSwitch makes it
                // visible again.
                bottomLayout2.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_repIcon:
                if (activityMsgHandler != null) {
                    activityMsgHandler.handleClick(1, currentUserId, roomId, floatingPanel, messageHandler);
                }
                break;
            case R.id.img_explain:
                pendingAction = "closeLyMIc";
                showAlertPopup(false, "关闭连麦", "您是否确定要关闭连麦？", null, true);
                break;
            case R.id.rlAnchorR:
                loadAnchorInfo(lyMicType, true);
                break;
            case R.id.anchorLymic:
                ensureLyMicDialog();
                anchorLymicDialog.setLyMicType(lyMicType);
                // With a waiting apply the dialog opens on page 0 and its new-apply mark is
                // cleared. Otherwise it opens on page 1. anchorLymicActive itself is not changed
                // here.
                if (anchorLymicActive) {
                    anchorLymicDialog.setHasNewApply(false);
                    anchorLymicDialog.showPage(0);
                } else {
                    anchorLymicDialog.showPage(1);
                }
                break;
            case R.id.includeLymic:
                // 连麦拦点击
                startMicConnect(6, (LymicUserBean) null);
                break;
            case R.id.weekStartRl:
                // shouldSkipResize returns true in this class, so 1 is always passed.
                IntentNavigator.openWeekStar(activity, roomId, shouldSkipResize() ? 1 : 0);
                break;
            case R.id.live_title_tv:
                controlPanel.dismiss();
                bottomPanel.setVisibility(View.VISIBLE);
                // Input mode 4 makes the send button call onSend with type 4, which routes the
                // text to updateTitle instead of chat.
                chatInputPanel.setInputMode(4, "请输入直播标题", true);
                chatAdapter.showInput();
                break;
            case R.id.bt_Ok:
                if (trueLoveView.getVisibility() == View.VISIBLE) {
                    trueLoveView.setVisibility(View.GONE);
                }
                handleTrueLoveStatus();
                break;
            case R.id.iv_cxgclose:
                // Leaving is blocked while either static lyMic flag is set.
                if (AnchorLiveActivity.isAudienceLyMicing || AnchorLiveActivity.isAnchorLyMicing) {
                    ToastUtil.show("正处于连麦中，断开连麦方可退出直播间。");
                } else {
                    // No tag is set here, so the confirm falls into showTips' default branch and
                    // posts StopLiveEvent. That only works while pendingAction is still "no".
                    showAlertPopup(false, "关播确认", "直播即将停止，是否确认？", "", true);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    // 查看真爱连麦信息
    public final void handleTrueLoveStatus() {
        ChatConfigApi.getTrueLoveDetail(this, 1).subscribe(r -> {
            if (!r.isSuccess()) {
                return;
            }
            TrueLoveDetailBean bean = r.getObj();
            if (bean == null) {
                return;
            }
            // Status -1, 1 when unread, and 2 open the status page with modes 3, 2 and 1. Status 0
            // either opens creation or shows the level limits. Errors show nothing, and the loading
            // dialog is shown on subscribe and dismissed on completion or error.
            switch (bean.getStatus()) {
                case -1:
                    IntentNavigator.openTrueLoveStatus(getContext(), 3, roomId, bean.getApplyName(), bean.getReason());
                    break;
                case 0:
                    if (bean.isCanCreate()) {
                        IntentNavigator.openTrueLoveCreate(getContext());
                    } else {
                        ConfirmDialogs.showTrueLoveLimitDialog(getFragmentManager(), bean.getMasterLevelLimit(), bean.getFansLevelLimit());
                    }
                    break;
                case 1:
                    if (bean.isRead()) {
                        // Page 1 is set on the bean before it is passed to the detail page.
                        bean.setPage(1);
                        IntentNavigator.openTrueLoveDetail(getContext(), bean, String.valueOf(roomId), true);
                    } else {
                        IntentNavigator.openTrueLoveStatus(getContext(), 2, roomId, bean.getName(), bean.getReason());
                    }
                    break;
                case 2:
                    IntentNavigator.openTrueLoveStatus(getContext(), 1, roomId, bean.getApplyName(), bean.getReason());
                    break;
            }
        }, e -> {
            dismissDialog();
        }, this::dismissDialog, disposable -> {
            showLoadingDialog();
        });
    }

    /**
     * A dialog that is already showing is dismissed first, so show runs again with the new flag
     * instead of being ignored.
     */
    public void updateLyMicDialog(boolean isLymit) {
        ensureLyMicDialog();
        if (anchorLymicDialog.isShowing()) {
            anchorLymicDialog.dismiss();
        }

        anchorLymicDialog.show(isLymit);
    }

    /**
     * Clears the cached anchor chat user together with both panels, so an old anchor is not shown
     * after reset.
     */
    public void resetChatState() {
        if (activityPanel != null) {
            activityPanel.reset();
        }
        anchorChatUser = null;
        if (chatPanel != null) {
            chatPanel.reset();
        }
    }

    /**
     * Fetches the audience apply list for roomId. A response with code other than "0" or with no
     * object ends the chain with an IOException. Otherwise a second request fetches the role id,
     * and both results are zipped into one bean. The subscription is tied to this fragment's
     * lifecycle.
     */
    public final void loadLyMicApplies() {
        io.reactivex.Observable.just(roomId)
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(id -> ChatConfigApi.getLyMicApplies(id))
                .flatMap(res -> {
                    if (!TextUtils.equals("0", res.getCode()) || res.getObj() == null) {
                        throw new IOException("appAudienceMic/applysMic.action fail");
                    }
                    // zip waits for both requests, so the label is only updated once the role id
                    // is stored in the apply object.
                    return io.reactivex.Observable.zip(
                            io.reactivex.Observable.just(res),
                            ChatConfigApi.getLyMicRoleId(roomId)
                                    .map(r -> r.getObj() == null ? 0L : r.getObj().getRoleId()),
                            AnchorLayerFragment::bindRoleId);
                })
                .compose(LifecycleBinder.<HomeLyMicBean>bind(this))
                .subscribe(bean -> {
                    if (bean.getObj() == null) {
                        return;
                    }
                    lyMicObj = bean.getObj();
                    int totalNum = lyMicObj.getApplySize();
                    String lyMicHint;
                    // For example, 0 applies show "用户连麦", 42 show "42用户申请" and 150 show "99+用户申请".
                    if (totalNum <= 0) {
                        lyMicHint = "用户连麦";
                    } else if (totalNum <= 99) {
                        lyMicHint = totalNum + "用户申请";
                    } else {
                        lyMicHint = "99+用户申请";
                    }
                    linkMicText.setText(lyMicHint);
                    closeIcon.setVisibility(View.GONE);
                    linkMicImage.setImageResource(R.drawable.logo_lianmai);
                    controlPanel.setLyMicInfo(lyMicObj);
                    // A non-empty image array posts ForceCloseLyMicEvent after the label and panel
                    // have been updated.
                    if (lyMicObj.getImgs() != null && lyMicObj.getImgs().length > 0) {
                        EventBus.getDefault().post(new ForceCloseLyMicEvent());
                    }
                });
    }

    /**
     * Only reached after the non-null check in loadLyMicApplies, so getObj is not null here.
     */
    public static HomeLyMicBean bindRoleId(HomeLyMicBean b, Long roleId) throws Exception {
        b.getObj().setRoleId(roleId);
        return b;
    }

    /**
     * Copies room, chat and user fields into the shared base fields. liveInfo and its user, room,
     * chat and live parts must be non-null.
     */
    public final void parseLiveInfo() {
        // 处理基本信息
        currentUserId = String.valueOf(liveInfo.getUserInfo().getUserId());
        roomInfo = liveInfo.getRoomInfo();
        nicknameColor = liveInfo.getColorNicknameBean();
        appId = String.valueOf(roomInfo.getRoomId());
        defaultText = liveInfo.getChatInfo().getsRecommendIp();
        msgCount = liveInfo.getChatInfo().getsPort();
        // roomId and sessionStartTime both get the room's masterId, while appId holds the room id.
        sessionStartTime = roomId = roomInfo.getMasterId();
        String atName = roomInfo.getZhuboName();
        if (StringUtil.isEmpty(atName)) {
            atName = "主播";
        }
        // Splits at the last "@". For example, "abc@srv" gives sessionId "abc" and anchorId "@srv"
        // (the "@" is kept). A name without "@" gives itself and "". An empty name becomes "主播".
        int i = atName.lastIndexOf("@");
        sessionId = i > -1 ? atName.substring(0, i) : atName;
        anchorId = i > -1 ? atName.substring(i) : "";
        lastMsgId = atName;
        // anchorAvatar holds the live token, which onTipText reuses instead of requesting a new
        // one.
        anchorAvatar = liveInfo.getLiveInfo().getToken();
    }

    /**
     * The dialog is created on first use. Click, atom-message and updateLyMicDialog paths call
     * this first, while dispatchPacket checks for null instead.
     */
    public final void ensureLyMicDialog() {
        if (anchorLymicDialog == null) {
            anchorLymicDialog =
                    new AnchorLymicDialog(getActivity(), this, topLayout2, 1);
        }
    }

    @Override
    public void onTipText(String tip) {
        io.reactivex.Observable.just(tip)
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(s -> {
                    if (!"1".equals(tip) && !StringUtil.isEmpty(anchorAvatar)) {
                        return io.reactivex.Observable.just(new AnchorTokenResp(true));
                    }
                    return ChatConfigApi.getAnchorToken(appId);
                })
                .as(LifecycleTransformers.autoDispose(this))
                .subscribe(resp -> {
                    if (resp.isSuccess()) {
                        if (resp.getObj() != null && !TextUtils.isEmpty(resp.getObj().getToken())) {
                            anchorAvatar = resp.getObj().getToken();
                        }
                        initTaldaNix(tip);
                    }
                });
    }

    /**
     * Any earlier countdown is disposed so two cannot write to countdownTv. intervalRange emits
     * 0..3 one second apart, remaining is 4, 3, 2, 1, and the text shows 3, 2, 1, 0 before the
     * view is hidden on completion.
     */
    public final void startCountdown2() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        int countDownNum = 4;
        countdownDisposable = Flowable.intervalRange(0, countDownNum, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    public int remaining;

                    @Override
                    public void accept(Long pLong) throws Exception {
                        remaining = (int) (countDownNum - pLong);
                        countdownTv.setText("" + (remaining - 1));
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        countdownTv.setVisibility(View.GONE);
                    }
                })
                .subscribe();
    }

    /**
     * The visibility check stops a second hide from being queued while the hint is already
     * showing; the hint disappears 3000 ms after it first appears.
     */
    public final void showNewLyMicMsg() {
        if (newLyMicMsgIv.getVisibility() != View.VISIBLE) {
            newLyMicMsgIv.setVisibility(View.VISIBLE);
            messageHandler.postDelayed(() -> newLyMicMsgIv.setVisibility(View.GONE), 3000);
        }
    }

    public void resetControlPanel() {
        controlPanel.reset();
    }

    @Override
    public void openH5Page(String webUrl, String titleDefault) {
        callback.setStreamingEnabled(false);
        super.openH5Page(webUrl, titleDefault);
    }

    /**
     * Releases the presenter, then reloads anchor info using type as the id, without switching the
     * chat tab.
     */
    public void setLyMicType(int type) {
        this.lyMicType = type;
        releasePresenter();
        loadAnchorInfo(type, false);
    }

    @Override
    public void onConnect(long id) {
        handlePkInviteResult(id, true);
    }

    /**
     * Both flags are cleared first, so states 0 and 3 (and an early return when the view is not
     * built) leave them at 0 and false. Any other state stores the type, shows the close icon and
     * "主播连麦中", and marks the view active. The idle path shows the pending count and the default
     * avatar again.
     */
    public void updateLyMicState(int state, int type) {
        lyMicType = 0;
        lyMicActive = false;
        if (anchorLymicView == null) {
            return;
        }
        if (state != 3 && state != 0) {
            lyMicType = type;
            anchorExplainIv.setVisibility(View.VISIBLE);
            anchorLymicTv.setText("主播连麦中");
            lyMicActive = true;
            if (anchorLymicDialog != null) {
                anchorLymicDialog.setLyMicState(lyMicType);
            }
            return;
        }
        refreshLyMicCount();
        anchorExplainIv.setVisibility(View.GONE);
        anchorLymicAvatar.setImageResource(R.drawable.icon_cxg_anchorlymic);
        if (anchorLymicDialog != null) {
            anchorLymicDialog.setLyMicState(0);
        }
    }

    @Override
    public void onRefuse(long id) {
        handlePkInviteResult(id, false);
    }

    /**
     * On success the invite dialog is dismissed if there is one; on failure the server message is
     * shown and the dialog stays open.
     */
    public final void handlePkInviteResult(long id, boolean isAccept) {
        ChatConfigApi.replyPkInvite(this, id, isAccept).subscribe(result -> {
            if (result.isSuccess()) {
                if (pkInviteDialog != null) {
                    pkInviteDialog.dismiss();
                }
            } else {
                ToastUtil.show(result.getMsg());
            }
        });
    }

    /**
     * @param roleId   连麦人角色id
     * @param roleType 操作类型
     */
    public final void updateLyMicRole(long roleId, int roleType) {
        if (bannerController != null && roleType != -1) {
            bannerController.updateLyMicRole(roleId, roleType);
        }
        if (lyMicObj == null) {
            return;
        }
        if (roleType == 0 || roleType == -1) {
            lyMicObj.removeLyMicRoleId(roleId);
        }

        if (AnchorLiveActivity.isAudienceLyMicing) {
            linkMicText.setText(R.string.ly_mic_ing);
        } else {
            linkMicText.setText(getLyMicText());
        }
    }

    @Override
    public void handleAtomMessage(AtomMsgIDBean bean, int what) {
        if (what == 20180103) {
            if (activityMsgHandler != null) {
                activityMsgHandler.setCoverView(lyMicCoverIv);
            }
        } else if (what == 20200409) {
            long roleId = StringUtil.parseLong(bean.getMsg());
            if (roleId > 0) {
                updateApplyState(roleId, 0);
            }
        } else {
            super.handleAtomMessage(bean, what);
        }
    }

    @Override
    public void onSend(String text, int type) {
        if (type == 1) {
            super.onSend(text, type);
        } else if (type == 4) {
            if (TextUtils.isEmpty(text)) {
                ToastUtil.show("直播标题不可为空");
                return;
            }
            updateTitle(text);
        }
    }

    @Override
    public void showTips(int dialogViewId) {
        if (dialogViewId == R.id.bt_Ok) {//确定
            if ("closeLyMIc".equals(pendingAction)) {
                if (activity instanceof AnchorLiveActivity) {
                    ((AnchorLiveActivity) activity).closeLyMic();
                }
            } else if ("anchorCloseLyMIc".equals(pendingAction)) {
                if (isPking) {
                    ToastUtil.show(R.string.pking_refuse_close_ly_mic);
                } else {
                    updateLyMicDialog(false);
                }
            } else {
                EventBus.getDefault().post(new StopLiveEvent());
            }
            pendingAction = "no";
            dismissAlertPopup();
        } else if (dialogViewId == R.id.bt_cancel) {
            pendingAction = "no";
            dismissAlertPopup();
        }
    }

    @Override
    public void onBoChatEvent(SpanText boChatChannelBacklogEvent) {
        if (isLoading) {
            return;
        }
        if (bottomHelper == null) {
            int bottomPadding = DensityUtil.dip2px(appContext, 40);
            bottomHelper = new BottomHelper(activity,
                    layoutMode - bottomPadding, null, topLayout2);
        }
        bottomHelper.show(boChatChannelBacklogEvent);
    }

    @Override
    public void onGiftEnded(SvgaConfig s) {
        String uniqueID = s.uniqueId;
        LogUtil.d("secretKeysecretKey", "svgaFinished: " + uniqueID);
        if (!TextUtils.isEmpty(uniqueID)) {
            if (activity instanceof AnchorLiveActivity) {
                ((AnchorLiveActivity) activity).onSvgaFinished(uniqueID);
            }
            LogUtil.d("secretKeysecretKey", "svgaFinished11: " + uniqueID);
        }
        super.onGiftEnded(s);
    }

    @Override
    public void handlePacket(PacketBase packet) {
        super.handlePacket(packet);
        if (activityPanel != null) {
            activityPanel.handlePacket(packet, lyMicType);
        }
    }

    @Override
    public void dispatchPacket(PacketBase packet) {
        LogUtil.d("cyj_live", "dealMsgInfo = " + packet.getType());
        switch (packet.getType()) {
            case 327684: {
                // With a dialog, the flag takes whatever addAnchor returns. Without one, it is set
                // to true so the first open shows page 0. Either way a 60-second timeout starts
                // and the new-apply hint flashes.
                AppAnchorlyLymic appAnchorlyLymicInvite = (AppAnchorlyLymic) packet;
                if (anchorLymicDialog != null) {
                    anchorLymicActive = anchorLymicDialog.addAnchor(appAnchorlyLymicInvite, 0);
                } else {
                    anchorLymicActive = true;
                }
                startPendingApply(appAnchorlyLymicInvite);
                showNewLyMicMsg();
                break;
            }
            case 393220: {
                // Builds a lyMic request on the channel named after this room with type 3. Ids are
                // narrowed to int, so values beyond the int range would wrap.
                AppAnchorlyLymic lymic = (AppAnchorlyLymic) packet;
                if (lymic == null) return;
                ImageLoader.load(activity, lymic.getHeadUrl(), R.drawable.icon_cxg_anchorlymic, anchorLymicAvatar);
                LymicMsgBean lymicMsgBean = new LymicMsgBean();
                lymicMsgBean.channelKey = lymic.getChannelKey();
                lymicMsgBean.channelName = String.valueOf(roomId);
                lymicMsgBean.lyMicMasterId = (int) roomId;
                lymicMsgBean.lyMicPartMasterId = (int) lymic.getMasterid();
                lymicMsgBean.lyMicPartRoleId = String.valueOf(lymic.getMasterid());
                lymicMsgBean.lyMIcType = 3;
                MsgBus.get().post("com.ixraro.zzb.livehall.AnchorLiveActivity.lymic", lymicMsgBean);
                break;
            }
            case 458756: {
                // Shows the no-response toast and marks that anchor with state 2 in an existing
                // dialog.
                AppAnchorlyLymic appAnchorlyLymicRefuse = (AppAnchorlyLymic) packet;
                if (appAnchorlyLymicRefuse == null) return;
                ToastUtil.show(R.string.other_can_not_response);
                if (anchorLymicDialog != null) {
                    anchorLymicDialog.updateAnchorState(appAnchorlyLymicRefuse.getMasterid(), 2);
                }
                break;
            }
            case 524292: {
                // The toast and the flag reset happen for any packet with this code; the dialog
                // refresh and removal of the pending apply only happen when it is an
                // AppAnchorlyLymic.
                lyMicActive = false;
                ToastUtil.show(R.string.other_can_not_response);
                if (packet instanceof AppAnchorlyLymic) {
                    AppAnchorlyLymic appAnchorlyLymic = (AppAnchorlyLymic) packet;

                    if (anchorLymicDialog != null && anchorLymicDialog.isShowing()) {
                        anchorLymicDialog.refresh();
                    }
                    removePendingApply(appAnchorlyLymic.getMasterid());
                }
                break;
            }
            case 589828:
                MsgBus.get().post("com.ixraro.zzb.livehall.AnchorLiveActivity.lymic.close");
                break;
            case 655364: {
                // Same as 393220, except that the channel is named after the other anchor's
                // masterId, the type is 5, and the pending apply for that anchor is dropped.
                AppAnchorlyLymic lymic = (AppAnchorlyLymic) packet;
                if (lymic == null) return;
                ImageLoader.load(activity, lymic.getHeadUrl(), R.drawable.icon_cxg_anchorlymic, anchorLymicAvatar);
                LymicMsgBean lymicMsgBean = new LymicMsgBean();
                lymicMsgBean.channelKey = lymic.getChannelKey();
                long masterId = lymic.getMasterid();
                lymicMsgBean.channelName = String.valueOf(masterId);
                lymicMsgBean.lyMicMasterId = (int) roomId;
                lymicMsgBean.lyMicPartMasterId = (int) masterId;
                lymicMsgBean.lyMicPartRoleId = String.valueOf(lymic.getMasterid());
                lymicMsgBean.lyMIcType = 5;
                MsgBus.get().post("com.ixraro.zzb.livehall.AnchorLiveActivity.lymic", lymicMsgBean);

                removePendingApply(lymic.getMasterid());
                break;
            }
            case 720900:
            case 917508: {
                // Both codes clear the flag and post the close message before the null check, so
                // these run even if the cast value is null.
                lyMicActive = false;
                MsgBus.get().post("com.ixraro.zzb.livehall.AnchorLiveActivity.lymic.close");
                AppAnchorlyLymic appAnchorlyLymicClose = (AppAnchorlyLymic) packet;
                if (appAnchorlyLymicClose == null) return;
                if (anchorLymicDialog != null) {
                    anchorLymicDialog.updateAnchorState(appAnchorlyLymicClose.getMasterid(), 2);
                }
                break;
            }
            case 786436: {
                // updateLyMicState(3, 0) clears lyMicActive as well; the extra clear keeps the
                // flag false on this path.
                lyMicActive = false;
                updateLyMicState(3, 0);
                AppAnchorlyLymic appAnchorlyLymic = (AppAnchorlyLymic) packet;
                if (appAnchorlyLymic == null) return;
                if (anchorLymicDialog != null) {
                    anchorLymicDialog.updateAnchorState(appAnchorlyLymic.getMasterid(), 2);
                }
                break;
            }
            case 851972: {
                // The anchor is added to the dialog with mode 1 only when the dialog exists, but
                // the pending timeout is dropped in either case.
                AppAnchorlyLymic appAnchorlyLymicAccept = (AppAnchorlyLymic) packet;
                if (anchorLymicDialog != null) {
                    anchorLymicDialog.addAnchor(appAnchorlyLymicAccept, 1);
                }
                removePendingApply(appAnchorlyLymicAccept.getMasterid());
                break;
            }
            case 983041: {
                // The live-start packet gets a synthetic chat user for this anchor (id roomId,
                // role "3", name sessionId) before it goes to the bottom bar.
                PacketLiveStart pspStart = (PacketLiveStart) packet;
                if (pspStart == null) return;
                pspStart.setChatUser(new ChatUserSimpleBean());
                pspStart.getChatUser().setUserId((int) roomId);
                pspStart.getChatUser().setRoomRoles("3");
                pspStart.getChatUser().setUserName(sessionId);
                pspStart.getChatUser().setMasterLevel(roomInfo.getCurrentLevel());

                bottomBarHelper.addPacket(packet, 0);
                break;
            }
            case 1179649:
                // 关闭当前直播间
                if (!activity.isFinishing()) {
                    ToastUtil.show("收到关播通知，退出直播");
                    EventBus.getDefault().post(new StopLiveEvent());
                }
                break;
            case 1638401:
                if (packet instanceof PacketAudioStateMsg) {
                    PacketAudioStateMsg stateMsg = (PacketAudioStateMsg) packet;
                    // Status 0 turns mute on; any other status turns it off.
                    controlPanel.setMute(stateMsg.getStatus() == 0);
                }
                super.dispatchPacket(packet);
                break;
            case 1966084:
                if (packet instanceof PacketPKAnchorMsg) {
                    PacketPKAnchorMsg msg1 = (PacketPKAnchorMsg) packet;
                    // The returned dialog is kept so that handlePkInviteResult can dismiss it
                    // after a successful reply.
                    pkInviteDialog = ConfirmDialogs.showPkInviteDialog(getFragmentManager(), msg1.getMasterIdLong(), msg1.getAnchorName(), this);
                }
                break;
            case 2031620:
                ToastUtil.show(R.string.other_accept_pk_invite);
                break;
            case 2097156:
            case 2162692:
                ToastUtil.show(R.string.other_can_not_pk);
                break;
            // Only a guard bought in this room (the packet's room id equals appId) shows the tips
            // dialog and refreshes the guard timer.
            case 6225921: {
                PurchaseGuard guard = (PurchaseGuard) packet;
                if (String.valueOf(guard.getRoomId()).equals(appId)) {
                    //观众开通守护
                    new GuardTipsDialog(activity, guard.getUserName(), GuardTipsDialog.GuardEnum.Fans_Open_Guard, "", "", null).show();
                    bullfightTimer.refreshGuard(roomId);
                }
                super.dispatchPacket(packet);
                break;
            }
            case 6750209: {
                PacketLiveStart livePacketInfoPush = (PacketLiveStart) packet;
                if (livePacketInfoPush == null) return;

                // Same as 983041, but the user name is sessionId plus anchorId, so the part after
                // "@" is kept.
                livePacketInfoPush.setChatUser(new ChatUserSimpleBean());
                livePacketInfoPush.getChatUser().setUserId((int) roomId);
                livePacketInfoPush.getChatUser().setRoomRoles("3");
                livePacketInfoPush.getChatUser().setUserName(sessionId + anchorId);
                livePacketInfoPush.getChatUser().setMasterLevel(roomInfo.getCurrentLevel());

                bottomBarHelper.addPacket(packet, 0);
                break;
            }
            case 6815745:
                ToastUtil.show("连麦结束");
                bottomBarHelper.addPacket(packet, 0);
                break;
            case 7864321:
                if (packet instanceof PacketPkTimeMsg && anchorLymicDialog != null) {
                    int timeType = ((PacketPkTimeMsg) packet).getTimeType();
                    // timeType 1 sets isPking and 5 clears it; other values, or a missing dialog,
                    // leave the flag as it was.
                    if (timeType == 1) {
                        anchorLymicDialog.setPking(isPking = true);
                    } else if (timeType == 5) {
                        anchorLymicDialog.setPking(isPking = false);
                    }
                }
                super.dispatchPacket(packet);
                break;
            case 8519681: {
                LymicOpenOrCloss lymicOpenOrCloss = (LymicOpenOrCloss) packet;
                // Type 0 means the panel shows lyMic as open; any other type shows it as closed.
                int typeIsOpen = lymicOpenOrCloss.getLyMicType();
                controlPanel.setLyMicOpen(typeIsOpen == 0);
                break;
            }
            case 8585217: {
                // 用户申请连麦
                ApplyLymic applyMsg = (ApplyLymic) packet;
                if (applyMsg == null) return;
                // addLyMicApplicant ignores the bean if the apply list has not loaded yet or an
                // audience lyMic is in progress.
                addLyMicApplicant(applyMsg.getLymicUserBean());
                break;
            }
            case 8650753: {
                LymicApplyDelect delect = (LymicApplyDelect) packet;
                if (delect == null) return;
                updateLyMicRole(delect.getRoleId(), delect.getDelectType());
                break;
            }
            case 8716289: {
                AnchorRejectAcceptLymic rejectAccept = (AnchorRejectAcceptLymic) packet;
                if (rejectAccept == null) return;
                // Online 0 shows "即将开始" and, with a user bean, removes its role with -1 (no banner
                // update) and loads its icon, then returns. Online 1 removes the role with 0 and
                // updates the banner as well. Other values do nothing.
                if (rejectAccept.getOnline() == 0 && linkMicText != null) {
                    linkMicText.setText("即将开始");
                    if (rejectAccept.getLymicUserBean() != null) {
                        updateLyMicRole(rejectAccept.getLymicUserBean().getRoleId(), -1);
                        ImageLoader.loadCircle(activity, rejectAccept.getLymicUserBean().getIcon(), R.drawable.logo_lianmai,
                                linkMicImage);
                    }
                    return;
                }
                if (rejectAccept.getOnline() == 1) {
                    updateLyMicRole(rejectAccept.getLymicUserBean().getRoleId(), 0);
                }
                break;
            }
            case 8781825: {
                LymicAppAccept accept = (LymicAppAccept) packet;
                if (accept == null) return;
                // Builds a type-1 lyMic request on this room's channel, using the accepting user's
                // own role id as the part role id.
                LymicMsgBean lymicMsgBean = new LymicMsgBean();
                lymicMsgBean.channelKey = accept.getChannelKey();
                lymicMsgBean.channelName = String.valueOf(roomId);
                lymicMsgBean.lyMicMasterId = (int) roomId;
                lymicMsgBean.lyMicPartMasterId = (int) accept.getMasterId();
                lymicMsgBean.lyMicPartRoleId = String.valueOf(accept.getMyRoleId());
                lymicMsgBean.lyMIcType = 1;
                MsgBus.get().post("com.ixraro.zzb.livehall.AnchorLiveActivity.lymic", lymicMsgBean);
                break;
            }
            case 8847361: {
                ToastUtil.show("观众未接受连麦");
                // The default lyMic image comes back before the refused role is removed and the
                // banner updated.
                linkMicImage.setImageResource(R.drawable.logo_lianmai);

                LymicAppRefuse refuseMsg = (LymicAppRefuse) packet;
                if (refuseMsg != null && refuseMsg.getLymicUserBean() != null) {
                    updateLyMicRole(refuseMsg.getLymicUserBean().getRoleId(), 0);
                }
                break;
            }
            case 9109505: {
                // lyMicActive decides which side to reset: the anchor lyMic view when it is set,
                // otherwise the audience button. Role type 2 removes no id from lyMicObj; it only
                // refreshes the banner and the label.
                if (lyMicActive) {
                    updateLyMicState(3, 0);
                } else {
                    updateLyMicButton(3, 0);
                }
                lyMicActive = false;
                MsgBus.get().post("com.ixraro.zzb.livehall.AnchorLiveActivity.lymic.close");
                ToastUtil.show("连麦关闭");
                InvitationUserLymic invitationUserLymic = (InvitationUserLymic) packet;
                if (invitationUserLymic == null) return;
                updateLyMicRole(0L, 2);
                break;
            }
            default:
                super.dispatchPacket(packet);
                break;

        }
    }

    /**
     * Types 0 and 3 show the idle button with the current count text; any other type shows the
     * close icon, the "in progress" text and the banner's lyMic look. Only type 0 also calls
     * updateLyMicRole, with roleType as the first argument.
     */
    public void updateLyMicButton(int buttonType, int roleType) {
        if (buttonType != 0 && buttonType != 3) {
            closeIcon.setImageResource(R.drawable.img_cxg_close);
            linkMicText.setText(R.string.ly_mic_ing);
            closeIcon.setVisibility(View.VISIBLE);
            if (bannerController != null) {
                bannerController.showLyMicing();
            }
            return;
        }
        closeIcon.setVisibility(View.GONE);
        linkMicText.setText(getLyMicText());
        linkMicImage.setImageResource(R.drawable.logo_lianmai);
        if (buttonType == 0) {
            updateLyMicRole(roleType, 0);
        }
    }

    /**
     * Creates the dialog if needed so the state reaches it even before it has been shown.
     */
    public void updateApplyState(long roleId, int state) {
        ensureLyMicDialog();
        anchorLymicDialog.notifyApply(roleId, state);
    }

    /**
     * The role id joins lyMicObj's list and the label is recalculated from it; the banner gets the
     * applicant with mode 0.
     */
    public final void addLyMicApplicant(LymicUserBean bean) {
        if (lyMicObj == null || bean == null || AnchorLiveActivity.isAudienceLyMicing) {
            return;
        }
        lyMicObj.addLyMicRoleId(bean.getRoleId());
        if (!AnchorLiveActivity.isAudienceLyMicing) {
            linkMicText.setText(getLyMicText());
        }
        if (bannerController != null) {
            bannerController.addApplicant(bean, 0);
        }
    }

    /**
     * On success the info is applied. The chat panel switches to tab 3 only when asked to and the
     * info object is not null.
     */
    public void loadAnchorInfo(long masterId, boolean openTabWhenSuccess) {
        ChatConfigApi.getAnchorInfo(this, masterId).subscribe(r -> {
            if (r.isSuccess()) {
                AnchorInfoBean anchorInfoBean = r.getObj();
                applyAnchorInfo(anchorInfoBean);
                if (anchorInfoBean != null && openTabWhenSuccess && chatPanel != null) {
                    chatPanel.selectTab(3);
                }
            }
        });
    }

    /**
     * Builds the anchor's chat user with role "3334" and the name as "name@server", the same form
     * that parseLiveInfo splits at the last "@", then passes it to both panels.
     */
    public final void applyAnchorInfo(AnchorInfoBean bean) {
        if (bean == null) {
            return;
        }
        try {
            anchorChatUser = new ChatUserBean();
            anchorChatUser.setRoomRoles("3334");
            anchorChatUser.setUserId((int) bean.getMasterId());
            anchorChatUser.setUserName(bean.getName() + "@" + bean.getServerName());
            anchorChatUser.setMasterLevel(bean.getMasterLevel());
            anchorChatUser.setIcon(bean.getIcon());
            anchorChatUser.setCharmLevel(bean.getCharmLevel());
            if (activityPanel != null) {
                activityPanel.setAnchor(bean.getName(), anchorChatUser.getIcon());
            }
            if (chatPanel != null) {
                chatPanel.setAnchor(anchorChatUser, bean);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Only ids above 0 get a timeout thread and count toward the label. The thread is keyed by
     * masterId, so a repeat invite for the same id interrupts the earlier thread and replaces the
     * map entry.
     */
    public final void startPendingApply(AppAnchorlyLymic invitationUserLymic) {
        long pendingApply = invitationUserLymic.getMasterid();
        if (pendingApply > 0) {
            ApplyTimeoutThread previous = pendingApplies.get(pendingApply);
            if (previous != null) {
                previous.interrupt();
            }
            ApplyTimeoutThread thread = new ApplyTimeoutThread(pendingApply);
            thread.start();
            pendingApplies.put(pendingApply, thread);
            refreshLyMicCount();
        }
    }

    /**
     * Written into the existing arguments bundle so initView can restore the PK after recreation;
     * without arguments nothing is saved.
     */
    public void saveLyMicPkData(LymicMsgBean data) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putSerializable("key_pk_data", data);
            setArguments(bundle);
        }
    }

    /**
     * Waits 60 seconds for an apply. If not interrupted, it sends message 20200409 with masterId
     * as its object, the same code handleAtomMessage handles, and then removes its own map entry.
     */
    public class ApplyTimeoutThread extends Thread {
        public long masterId;

        public ApplyTimeoutThread(long masterId) {
            this.masterId = masterId;
        }

        /**
         * Removal runs through messageHandler, and the identity check stops an older thread from
         * removing the newer thread that replaced it for the same masterId.
         */
        private void removeSelfOnMainThread() {
            messageHandler.post(() -> {
                if (pendingApplies.get(masterId) == this) {
                    pendingApplies.remove(masterId);
                }
            });
        }

        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(60000);
                Message message = new Message();
                message.what = 20200409;
                message.obj = this.masterId;
                messageHandler.sendMessage(message);
                removeSelfOnMainThread();
            } catch (InterruptedException e) {
                removeSelfOnMainThread();
                e.printStackTrace();
            }

        }
    }

    @Override
    public void handleBroadcast(Context pCtx, Intent pIntent) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(pIntent.getAction())) {

            int mNetWorkState = StringUtil.getNetworkType(pCtx);
            switch (mNetWorkState) {
                case 2:
                case 3:
                case 4:
                case 5:
                    callback.showTip("当前是" + mNetWorkState + "G网络");
                    reconnectChat();
                    break;
                case 10:
                    callback.showTip("WIFI网络已连接");
                    reconnectChat();
                    break;
                default:
                    break;
            }
        } else if ("XingzhuanBalanceCalibration".equals(pIntent.getAction())) {
            loadSurplus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AnchorLayerFragment.this.sendLyMicCallback();
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        for (int i = 0; i < pendingApplies.size(); i++) {
            pendingApplies.valueAt(i).interrupt();
        }
        pendingApplies.clear();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (liveInfo != null) {
            outState.putSerializable("key_live_info", liveInfo);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        this.activity = getActivity();
        layerType = 3;
        pendingApplies = new LongSparseArray<>();
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            Serializable serializable = savedInstanceState.getSerializable("key_live_info");
            if (serializable instanceof CxgPdHoleInfo) {
                liveInfo = (CxgPdHoleInfo) serializable;
                parseLiveInfo();
            }
        }
        loadMuteState();
    }

    /**
     * Mute is only applied when every level of the response is present; otherwise the panel keeps
     * its current setting.
     */
    public final void loadMuteState() {
        ChatConfigApi.getMicState(this, appId).subscribe(resp -> {
            if (resp.isSuccess() && resp.getObj() != null && resp.getObj().getOrder() != null && resp.getObj().getOrder().getState() != null) {
                controlPanel.setMute(resp.getObj().getOrder().getState().isMute());
            }
        });
    }


    /**
     * Must be implemented by the hosting activity (see onAttach); it turns streaming on or off and
     * shows network tips.
     */
    public interface HostCallback {
        void setStreamingEnabled(boolean enabled);

        void showTip(String msg);
    }
}
