package com.ixraro.zzb.livehall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taldanix.BoChat;
import com.taldanix.bean.ChatUserSimpleBean;
import com.taldanix.bean.ComboBean;
import com.taldanix.bean.GiftBean;
import com.taldanix.listener.ErrorListener;
import com.taldanix.listener.MsgListener;
import com.taldanix.packet.PacketBase;
import com.taldanix.packet.PacketGiftComboMsg;
import com.taldanix.packet.PacketGiftFMsg;
import com.taldanix.packet.PacketGiftMsg;
import com.taldanix.packet.PacketHeadline;
import com.taldanix.packet.PacketLoginRet;
import com.taldanix.packet.PacketSubCount;
import com.taldanix.packet.SendTrueLoveGift;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.view.custom.ChatCXGInputPanel;
import com.ixraro.zzb.CYSecurity_InnerBrowser;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.bean.HomeLyMicBean;
import com.ixraro.zzb.cxgbean.CxgConstantValue;
import com.ixraro.zzb.cxgbean.CxgGiftInfo;
import com.ixraro.zzb.cxgbean.CxgGiftList;
import com.ixraro.zzb.cxgbean.CxgPdHoleRoomInfo;
import com.ixraro.zzb.cxgbean.FreeGiftBeen;
import com.ixraro.zzb.cxgbean.SpringLoveBean;
import com.ixraro.zzb.livehall.dialog.GiftBoxDialog;
import com.ixraro.zzb.livehall.home.FragmentCxgHome;
import com.ixraro.zzb.livehall.home.bean.FollowResp;
import com.ixraro.zzb.selfview.CustomGiftView;
import com.ixraro.zzb.selfview.DragRelativeLayout;
import java.util.ArrayList;
import java.util.Map;
import unnamed.ActivityBanner;
import unnamed.AppSettings;
import unnamed.BattleListener;
import unnamed.ChatController;
import unnamed.ChatMessageListener;
import unnamed.ChatPanel;
import unnamed.ComboGiftItem;
import unnamed.ComboGiftManager;
import unnamed.DimenUtil;
import unnamed.EnterBarClickListener;
import unnamed.EnterEffectQueue;
import unnamed.GiftAnimCallback;
import unnamed.ImEventType;
import unnamed.IntentNavigator;
import unnamed.LiveRoomCallback;
import unnamed.LogUtil;
import unnamed.RoomDialogManager;
import unnamed.RoomExtraHelper;
import unnamed.SpUtil;
import unnamed.StageCallback;
import unnamed.StringUtil;
import unnamed.SvgaConfig;
import unnamed.TipPopup;
import unnamed.ToastUtil;
import unnamed.UserCardDialog;
import unnamed.UserInfo;
import unnamed.WealthBadgeRenderer;
import unnamed.WebJsBridge;

@SuppressLint("SourceLockedOrientationActivity")
public abstract class BaseLayerNewFragment extends Fragment implements View.OnClickListener, MsgListener, ErrorListener,
        GiftAnimCallback, StageCallback, LiveRoomCallback, WebJsBridge.Callback, BaseQuickAdapter.OnItemChildClickListener,
        ChatCXGInputPanel.OnSendListener, CustomGiftView.OnGiftListener, View.OnTouchListener,
        GestureDetector.OnGestureListener {

    public static int liveMode;
    public long roomId;
    public ChatMessageListener chatListener;
    public BattleListener bullfightTimer;
    public boolean isAdmin;
    public ImageView linkMicImage;
    public int landscapeInputHeight;
    public HomeLyMicBean.LyMicObj lyMicObj;
    public DragRelativeLayout dragLayout;
    public ImageView rankIcon;
    public int caifuLevel;
    public GiftBoxDialog giftBoxDialog;
    public String anchorName;
    public ChatController chatController;
    public Map<Long, FreeGiftBeen> freeGiftMap;
    public RelativeLayout bannerLayout;
    public CxgGiftList giftList;
    public RoomDialogManager dialog;
    public ActivityBanner activityBanner;
    public FollowResp followResp;
    public LinearLayout enterBarLayout;
    public MessageHandler messageHandler;
    public ChatPanel chatPanel;
    public View rootView;
    public int currentPage;
    public RelativeLayout topLayout2;
    public String badgeName;
    public CountDownTimer countDownTimer;
    public RelativeLayout bottomLayout2;
    public LinearLayout bottomLayout;
    public String pendingTag;
    public ListView chatListView;
    public UserCardDialog dialogHelper2;
    public RoomExtraHelper extraHandler;
    public LinearLayout bottomBar;
    public FragmentActivity activity;
    public RelativeLayout.LayoutParams layoutParams;
    public RelativeLayout activityLayout;
    public ImageView avatarView;
    public ChatUserSimpleBean selfUser;
    public CountDownTimer autoHideTimer;
    public CxgPdHoleRoomInfo roomInfo;
    public TipPopup badgePopup;
    public boolean downBadge;
    public boolean hasNewBadge;
    public String cachedText;
    public SpringLoveBean.SpringLoveObj springLoveInfo;
    public RelativeLayout activityLayout2;
    public String sessionId;
    public TextView rankText;
    public LinearLayout bottomContainer;
    public String currentUserId = "";
    public int retryCount = 0;
    public boolean chatEnabled = false;
    public String chatState = "no";
    public boolean chatReady = false;
    public BoChat chatClient = null;
    public boolean hasLoggedIn = false;
    public boolean isActivityOpen = false;

    /**
     * Routes one chat packet by type. Cases that break fall through to the final forward as
     * message 14, while cases that return drop the packet after their own handling. The free-gift
     * and true-love cases may swap in a synthesized gift packet of type 196609, so the handler
     * sees them as normal gifts.
     */
    public void dispatchPacket2(PacketBase packetBase) {
        switch (packetBase.getType()) {
            case 0: {
                ChatUserSimpleBean bean = ((PacketLoginRet) packetBase).getUserBean();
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
                        // Posted through messageHandler so the click listener is set on the
                        // handler's thread. The listener captures this login's bean, so the bar
                        // opens the latest entrant.
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                enterBarLayout.setOnClickListener(new EnterBarClickListener(BaseLayerNewFragment.this, bean));
                            }
                        });
                    }
                }

                // Wrapping the role list in commas makes ",3," match only the whole role 3, so
                // "13,30" becomes ",13,30," and does not match. A role-3 user returns here, which
                // skips the entry animation and the forward at the end of the method.
                String roomRoles = "," + bean.getRoomRoles() + ",";
                if (roomRoles.contains(",3,")) {
                    return;
                }

                // 入场SVGA动效
                if (!isSpecialRoom()) {
                    boolean ifBroadCast = bean.getExtraInfo() != null && (bean.getExtraInfo().isNeedBroadCast() || loggedInUser);
                    if (ifBroadCast) {
                        boolean isShielded = SpUtil.getBoolean("ShieldingStateKey" + getCurrentUid(), false);
                        // Shielding hides only entry effects of level 4 or below. Higher levels
                        // still play.
                        boolean respectRod = isShielded && bean.getExtraInfo().getSvgLevel() <= 4;
                        if (!respectRod) {
                            SvgaConfig config = new SvgaConfig();
                            config.type = 1;
                            config.enabled = true;
                            config.url = bean.getExtraInfo().getSvgaUrl();
                            config.clickable = bean.getExtraInfo().isSvgclick();
                            config.level = bean.getExtraInfo().getSvgLevel();
                            config.animName = bean.getExtraInfo().getAnimeName();
                            this.anchorName = bean.getExtraInfo().getPalmId();

                            String userName1 = StringUtil.join("@", bean.getUserName());
                            // Names longer than 8 characters are cut to their first 8 plus "...".
                            // A 10-character name shows as 8 characters, "..." and the entry
                            // suffix.
                            config.text = (StringUtil.isNotEmpty(userName1) && userName1.length() > 8
                                    ? userName1.substring(0, 8) + "..." : userName1) + " 入场";
                            queueGiftAnim(false, config);
                        }
                    }
                }
                // Only the wealth-level-0 case returns here, so login packets from level-0 users
                // are never forwarded as message 14.
                if (bean.getCaifuLevel() < 1) {
                    return;
                }
                break;
            }

            case 196609:
                try {
                    PacketGiftMsg giftMsg = (PacketGiftMsg) packetBase;
                    GiftBean giftBean = giftMsg.getGiftBean();
                    // When the gift is in the local list, its small picture replaces the packet's
                    // icon. Any failure is only logged, and the packet is still forwarded after
                    // the break.
                    CxgGiftInfo giftInfo = (CxgGiftInfo) this.giftList.getGiftInfoMap().get(giftBean.getGiftId());
                    if (giftInfo != null) {
                        giftBean.setGiftIcon(giftInfo.getSmallPic());
                    }
                    WealthBadgeRenderer.preload(activity, giftBean.getGiftIcon(), false);

                    showGiftAnim(Long.valueOf(giftBean.getGiftId()), giftMsg.getUserBean().getUserName(), giftBean.getVersion(), giftBean
                            .getGiftCount(), giftBean.getComboGroupNum(), 0, giftBean.getSecretKey(), giftMsg
                            .getIsRandomGift(), giftMsg.getAppGiftAnim(), giftMsg.isCustomDrawGift(), giftMsg.getFhg(), giftMsg
                            .getCurtainGiftAppIcon(), giftMsg.getCurtainGiftTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 786433: {
                PacketHeadline packetHeadline = (PacketHeadline) packetBase;
                // A headline for a gift missing from the local list is dropped without forwarding.
                CxgGiftInfo giftInfo = (CxgGiftInfo) this.giftList.getGiftInfoMap().get(packetHeadline.getGiftId());
                if (giftInfo == null) {
                    return;
                }
                WealthBadgeRenderer.preload(activity, giftInfo.getSmallPic(), false);
                break;
            }

            case 1507329:
                // Message 9 carries the server text, and the packet is also forwarded as message
                // 14 afterwards.
                chatState = "chatClosed";
                messageHandler.obtainMessage(9, packetBase.getRetmsg()).sendToTarget();
                break;

            // 人数更新
            case 4325377: {
                PacketSubCount packetSubCount = (PacketSubCount) packetBase;
                if (followResp != null && followResp.getObj() != null) {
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
                boolean isShield = SpUtil.getBoolean("gift_shield", false);
                // When gift shielding is on, the whole combo batch is dropped, but only in live
                // mode 2.
                if (isShield && liveMode == 2) {
                    return;
                }
                ArrayList<ComboGiftItem> comboItems = new ArrayList<>();
                for (ComboBean comboBean : comboMsg.getComboList()) {
                    // The user's own combos are skipped, as are gifts missing from the local gift
                    // list.
                    if (currentUserId.equals(String.valueOf(comboBean.getUserId()))) {
                        continue;
                    }
                    CxgGiftInfo info = (CxgGiftInfo) this.giftList.getGiftInfoMap().get(comboBean.getGiftId());
                    if (info == null) {
                        continue;
                    }
                    boolean ifAdmin = FragmentCxgHome.isAdminRole(comboBean.getUserRoleId());
                    String uName = StringUtil.join("@", comboBean.getUserName());
                    // Total value is count × price × groups. For example, 2 gifts at price 10 in 3
                    // groups give 60.
                    comboItems.add(new ComboGiftItem(uName, info.getSmallPic(), comboBean.getComboGroupNum(), "送出" + info.getGiftName(),
                            comboBean.getGiftPrice(), comboBean.getGiftCount() * comboBean.getGiftPrice() * comboBean
                            .getComboGroupNum(), comboBean.getComboUuid(), 0, comboBean.getGiftCount(), comboBean
                            .getUserHeadPortrait(), ifAdmin, comboBean.isUserIsGuard(), comboBean.isUserIsHeartGift()));
                }
                // Called even when every item was skipped, so the list may be empty.
                ComboGiftManager.getInstance().show(activity, comboItems);
                break;
            }

            // 免费礼物转为普通送礼消息
            case 6684673: {
                PacketGiftFMsg giftFMsg = (PacketGiftFMsg) packetBase;
                // An unknown free gift drops the packet. A known one with an empty image URL is
                // forwarded unchanged as the free-gift packet.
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
                    // The icon is copied only when the flag is exactly "1".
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
                    packetBase = packetGiftMsg;
                }
                break;
            }

            /* 送真心 */
            case 12058625:
                // If the packet is not a SendTrueLoveGift, or it has no icon, the original packet
                // is forwarded unchanged.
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
                        // Total pieces sent. For example, count 50 and group 5 give 250, which is
                        // over 200, so it is shown as a combo with count 50, comboNum 50 and group
                        // 5. Count 10 and group 10 give 100, which is shown as one gift of 100
                        // with combo values 1.
                        int gCount = count * group;
                        // 总数超过200时按连击展示
                        boolean isCombo = gCount > 200;
                        packetGiftMsg.getGiftBean().setGiftCount(isCombo ? count : gCount);
                        packetGiftMsg.getGiftBean().setComboNum(isCombo ? count : 1);
                        packetGiftMsg.getGiftBean().setComboGroupNum(isCombo ? group : 1);
                        packetGiftMsg.getGiftBean().setGiftIcon(icon);

                        // The packet-level fields repeat the gift-bean values so both copies
                        // agree.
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

        // Every packet that reaches this point goes to the handler, including any substituted gift
        // packet.
        messageHandler.obtainMessage(14, new AtomMsgIDBean(packetBase)).sendToTarget();
    }

    /** 打开H5页面 */
    public void openH5Page(String url, String key) {
        // The room id is passed to the page as a string.
        CxgConstantValue.openCxgH5(activity, url, key, "" + roomId);
    }

    /** 显示用户资料卡，userId 最小取 10 */
    public void showVideoInfo(long userId) {
        // User ids below 10 are raised to 10, so 3 shows the card for 10.
        if (userId < 10) {
            userId = 10;
        }
        // The card dialog is built once and then reused. Its label is "nick ( phone )" when both
        // are present, the nick alone when there is no phone, and otherwise the phone as is.
        if (dialogHelper2 == null) {
            CYSecurity_Application app = (CYSecurity_Application) activity.getApplication();
            String phone = ImEventType.account.getPhone();
            String nickName = app.getUserInfo().getNickName();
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
        // While settings are locked, hints are shown only in live mode 1.
        if (AppSettings.isLocked() && liveMode != 1) {
            return;
        }
        onHintText(text);
    }

    @Override
    public void onStageChanged(final int state) {
        // The icon changes only when both views exist. States other than 0, 1 and 2 leave it as it
        // is.
        if (dragLayout != null) {
            if (this.rankIcon != null) {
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
            dialog.onEvent(10);
        }
        BattleListener timer = this.bullfightTimer;
        if (timer != null) {
            timer.reset();
        }
    }

    /** 横屏时切换底部栏，显示后5秒自动隐藏 */
    public void hideControlsDelayed(boolean ui) {
        // Only landscape toggles the bottom bar. Portrait does nothing.
        int curOrientation = getResources().getConfiguration().orientation;
        if (curOrientation == Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        toggleBottomLayout();
        if (bottomLayout2.getVisibility() == View.VISIBLE) {
            // The pending timer is cancelled first, so only one auto-hide can be running.
            if (autoHideTimer != null) {
                autoHideTimer.cancel();
            }
            // Hides after 5000 ms. The 1000 ms ticks do nothing.
            autoHideTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // The exit animations play on the banner and the bottom bar before the
                    // overlays are hidden.
                    bannerLayout.startAnimation(AnimationUtils.loadAnimation(activity, com.ixraro.zzb.R.anim.anim_exit_bottom));
                    bottomLayout2.startAnimation(AnimationUtils.loadAnimation(activity, com.ixraro.zzb.R.anim.anim_bom_exit_bottom));
                    hideOverlays();
                    autoHideTimer.cancel();
                }
            };
            autoHideTimer.start();
        } else {
            // When the bar is now hidden, any pending auto-hide is cancelled.
            if (autoHideTimer != null) {
                autoHideTimer.cancel();
            }
        }
    }

    /**
     * Stores the banner on the fragment and returns it unchanged.
     */
    public static ActivityBanner setInfoPanelHolder(BaseLayerNewFragment obj, ActivityBanner banner) {
        obj.activityBanner = banner;
        return banner;
    }

    /** TCP登录成功后记录本人信息 */
    public void onUserLogin(ChatUserSimpleBean bean) {
        // A successful login clears the retry count and stores the user's own wealth level for the
        // gift box.
        this.hasLoggedIn = true;
        this.retryCount = 0;
        this.selfUser = bean;
        this.caifuLevel = bean.getCaifuLevel();
        if (giftBoxDialog != null) {
            giftBoxDialog.setMyselfCaifuLevel(caifuLevel);
        }
        LogUtil.log("cyj_live", "TCP登录成功 MyUserInfo = " + bean.toString());

        // The controller gets the room and client only after login, then the finish hook runs.
        if (null != chatController) {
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
        // Converts milliseconds to seconds because the activity dates are compared in seconds;
        // 12345 ms becomes 12. Before the start date nothing changes. After the display date the
        // entry is hidden. Up to the stop date the activity counts as open. Between stop and
        // display, the text changes to the ended notice.
        long truncated = timeMillis / 1000;
        if (truncated >= springLoveInfo.getStartDate()) {
            if (truncated > springLoveInfo.getDisplayDate()) {
                activityLayout2.setVisibility(View.GONE);
                return;
            } else {
                if (activityLayout2.getVisibility() != View.VISIBLE) {
                    activityLayout2.setVisibility(View.VISIBLE);
                }
            }
            if (truncated <= springLoveInfo.getStopDate()) {
                // This method never sets the flag back to false.
                isActivityOpen = true;
                return;
            }
            rankText.setText("活动结束");
        }
    }

    @Override
    public void onPanelAction(String actionId) {
        // Unknown action ids are ignored. In live mode 1 the guard, integral and mall actions do
        // nothing. Panel changes run on the UI thread, while the browser page is closed right away
        // without waiting for them.
        switch (actionId) {
            case "showAnchorWeekRank":
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (chatPanel != null) {
                            chatPanel.showPanel(11);
                        }
                    }
                });
                CYSecurity_InnerBrowser.closePage();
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
                CYSecurity_InnerBrowser.closePage();
                break;

            case "showOpenGuardView":
                if (1 == liveMode) {
                    break;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onGuardListUpdate(3, 0, null, null);
                    }
                });
                CYSecurity_InnerBrowser.closePage();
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
                CYSecurity_InnerBrowser.closePage();
                break;

            case "showShoppingMall":
                if (1 == liveMode) {
                    break;
                }
                IntentNavigator.openShoppingMall((Context) activity, isAdmin);
                break;
        }
    }

    /**
     * Stores the value in landscapeInputHeight and returns it unchanged.
     */
    public static int setStageState(BaseLayerNewFragment obj, int value) {
        obj.landscapeInputHeight = value;
        return value;
    }

    /** 在头像处显示提示弹窗 */
    public final void showTipView(@StringRes int resId) {
        // Any earlier popup is dismissed, so only one shows at a time. Showing it clears both
        // badge flags.
        if (badgePopup != null) {
            badgePopup.dismiss();
        }
        badgePopup = new TipPopup(getContext(), resId);
        badgePopup.showBelow(avatarView, DimenUtil.dp2px(7.0F));
        downBadge = false;
        hasNewBadge = false;
    }

    /**
     * Stores the timer in countDownTimer and returns it unchanged.
     */
    public static CountDownTimer setTimeoutTimer(BaseLayerNewFragment obj, CountDownTimer timer) {
        obj.countDownTimer = timer;
        return timer;
    }
}
