package com.ixraro.zzb.livehall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taldanix.bean.ChatUserSimpleBean;
import com.taldanix.listener.ErrorListener;
import com.taldanix.listener.MsgListener;
import com.taldanix.packet.PacketBase;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.view.custom.ChatCXGInputPanel;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.CustomGiftDataBean;
import com.ixraro.zzb.bean.GiftAnimBean;
import com.ixraro.zzb.cxgbean.ColorNicknameBean;
import com.ixraro.zzb.cxgbean.CxgConstantValue;
import com.ixraro.zzb.cxgbean.CxgDrawBean;
import com.ixraro.zzb.cxgbean.CxgGiftInfo;
import com.ixraro.zzb.cxgbean.CxgGiftList;
import com.ixraro.zzb.cxgbean.CxgPdHoleRoomInfo;
import com.ixraro.zzb.cxgbean.IndexRankBean;
import com.ixraro.zzb.cxgbean.ModularGradeBeen;
import com.ixraro.zzb.cxgbean.RoomModularBeen;
import com.ixraro.zzb.livehall.home.banner.ActivityEnteranceHolder;
import com.ixraro.zzb.livehall.home.banner.SeventhMoonHolder;
import com.ixraro.zzb.livehall.home.bean.CurrentAnchorBean;
import com.ixraro.zzb.livehall.home.bean.WeekStarBean;
import com.ixraro.zzb.livehall.home.bean.YearCeremonyBean;
import com.ixraro.zzb.selfview.CustomGiftView;
import com.ixraro.zzb.selfview.DragRelativeLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import unnamed.ActivityMsgHelper;
import unnamed.ActivityPanelHelper;
import unnamed.AppSettings;
import unnamed.BannerItem;
import unnamed.BattleListener;
import unnamed.ChatController;
import unnamed.ImageLoader;
import unnamed.LayerDataListener;
import unnamed.LifecycleScope;
import unnamed.LifecycleSubscriber;
import unnamed.LogUtil;
import unnamed.NetworkUtil;
import unnamed.PanelController;
import unnamed.PreferenceUtil;
import unnamed.RankDetailPopup;
import unnamed.RankInfoListener;
import unnamed.RankListPopup;
import unnamed.RoomActionListener;
import unnamed.RxConsumer;
import unnamed.RxFlow;
import unnamed.RxFunction;
import unnamed.RxSchedulers;
import unnamed.RxSource;
import unnamed.StringUtil;
import unnamed.SvgaConfig;
import unnamed.ToastUtil;
import unnamed.WealthBadgeRenderer;
import unnamed.WeekStarPanel;

@SuppressLint("SourceLockedOrientationActivity")
public abstract class BaseLayerNewFragment extends Fragment implements View.OnClickListener, MsgListener, ErrorListener,
        LayerDataListener, RankInfoListener, RoomActionListener, PanelController.Callback,
        BaseQuickAdapter.OnItemChildClickListener, ChatCXGInputPanel.OnSendListener, CustomGiftView.GiftListener,
        View.OnTouchListener, GestureDetector.OnGestureListener {
    /**
     * These static fields are shared by every instance, so a change made in one fragment is seen
     * by the others.
     */
    public static int liveType;
    public static boolean activityShown;
    public static int liveMode;
    public long roomId;
    public BattleListener bullfightTimer;
    public boolean isAdmin;
    public boolean isFullScreen;
    public DragRelativeLayout dragLayout;
    public boolean hasPendingAnim;
    public TextView onlineCountText;
    public ActivityMsgHelper activityMsgHandler;
    public WeekStarPanel chatSender;
    public String anchorAvatar;
    public ChatController chatController;
    public List<CurrentAnchorBean> anchorList;
    public CxgGiftList giftList;
    public RankListPopup dialog;
    public List<BannerItem> bannerItems;
    public View activityEntranceRoot;
    public ActivityPanelHelper activityPanel;
    public MessageHandler messageHandler;
    public String cacheKey;
    public View rootView;
    public String chatDraft;
    public SeventhMoonHolder seventhMoonHolder;
    public int currentPage;
    public RelativeLayout topLayout2;
    public String cachedText;
    public RelativeLayout bottomLayout2;
    public boolean isOtherJump;
    public LinearLayout bottomBar;
    public ListView chatListView;
    public boolean bullfightRunning;
    public LinearLayout bottomContainer;
    public FragmentActivity activity;
    public ActivityEnteranceHolder entranceHolder;
    public RelativeLayout.LayoutParams layoutParams;
    public RelativeLayout activityLayout;
    public ImageView activityImage;
    public TextView activityStatusText;
    public ChatUserSimpleBean selfUser;
    public TextView checkPointText;
    public ImageView checkPointIcon;
    public CxgPdHoleRoomInfo roomInfo;
    public Bitmap activityBitmap;
    public ColorNicknameBean nicknameColor;
    public RoomModularBeen modularInfo;
    public Timer countdownTimer;
    public long activityCountdown;
    public String anchorName;
    public String sessionId;
    public String anchorId;
    public Context appContext;
    public String appId = "";
    public long startTime = 0L;
    public int retryCount = 0;
    public int retryCount2 = 0;
    public boolean isKickedOut = false;
    public boolean sendFlag = false;
    /**
     * 33 is the starting activity state that message 180404 checks.
     */
    public int activityStatus = 33;
    public boolean floatingEnabled = false;

    /**
     * Passes messages to {@link #handleAtomMessage(AtomMsgIDBean, int)} while the fragment is attached.
     */
    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            // Messages that arrive after the fragment is detached are dropped, because
            // handleAtomMessage touches views and resources.
            if (BaseLayerNewFragment.this.isAdded()) {
                Object obj = message.obj;
                if (obj instanceof AtomMsgIDBean) {
                    BaseLayerNewFragment.this.handleAtomMessage((AtomMsgIDBean) obj, message.what);
                } else {
                    // A null obj is replaced with "" so String.valueOf yields an empty message
                    // instead of the text "null".
                    if (obj == null) {
                        message.obj = "";
                    }
                    BaseLayerNewFragment.this.handleAtomMessage(new AtomMsgIDBean(String.valueOf(message.obj), "", -1), message.what);
                }
            }
        }
    }

    public static BaseLayerNewFragment newInstance(boolean isFullScreen, int viewUserType,
                                                   String userIcon, String anchorName, String sessionId, long anchorId, boolean isOtherJump) {
        BaseLayerNewFragment fragment = null;
        // viewUserType 2 picks PcLayerFragment or PhoneLayerFragment by isFullScreen, and 1 picks
        // AnchorLayerFragment. Any other value returns null with no arguments set.
        if (2 == viewUserType) {
            if (!isFullScreen) {
                fragment = new PcLayerFragment();
            } else {
                fragment = new PhoneLayerFragment();
            }
        } else if (1 == viewUserType) {
            fragment = new AnchorLayerFragment();
        }
        // The bundle keys must match the ones restoreArguments reads. anchorName is stored under
        // "roleName", sessionId under "liveTitle" and anchorId under "liveId".
        Bundle args = new Bundle();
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

    /**
     * This static setter stores the value and returns it unchanged.
     */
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
        // The count is written only while the drag layout is visible.
        if (dragLayout != null && dragLayout.getVisibility() == View.VISIBLE && onlineCountText != null) {
            // Negative counts are shown as 0.
            int count = giftCardRoll < 0 ? 0 : giftCardRoll;
            onlineCountText.setText("" + count);
        }
    }

    @Override
    public void requestActivity(String os) {
        if (activityPanel != null) {
            activityPanel.request(os, roomId);
        }
    }

    @Override
    public void onLiveTypeChanged(int type) {
        liveType = type;
        if (entranceHolder != null) {
            entranceHolder.update(type);
        }
    }

    @Override
    public void showRankDialog(final int anchorIcon) {
        dialog = new RankListPopup(activity, topLayout2, sessionId, anchorIcon, roomId, activityShown, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null view from the rank list refreshes the panel and dismisses. Any real view
                // opens the rank detail popup.
                if (v == null) {
                    BaseLayerNewFragment.refreshPanel(BaseLayerNewFragment.this);
                    BaseLayerNewFragment.getRoomHelper(BaseLayerNewFragment.this).dismiss();
                    return;
                }
                BaseLayerNewFragment fragment = BaseLayerNewFragment.this;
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
        hasPendingAnim = true;
    }

    public final void restoreArguments(Bundle args) {
        isFullScreen = args.getBoolean("isFullScreen");
        liveMode = args.getInt("viewUserType");
        cacheKey = args.getString("userIcon");
        chatDraft = args.getString("liveTitle");
        isOtherJump = args.getBoolean("isOtherJump", false);
    }

    /**
     * 动态设置活动入口的图标  和 状态
     */
    public final void showActivityState(String modularType) {
        // In restricted mode the entrance is shown only when liveMode is 1.
        if (AppSettings.isRestricted() && liveMode != 1) return;
        // Nothing is shown until the bitmap exists. loadActivityImage sets it before calling this
        // method.
        if (activityBitmap == null) return;
        activityLayout.setVisibility(View.VISIBLE);
        checkPointIcon.setVisibility(View.GONE);
        checkPointText.setVisibility(View.GONE);
        activityImage.setImageBitmap(activityBitmap);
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
            // The checkpoint index is bounds-checked before get(). If it is out of range, the
            // status text keeps whatever it showed before. Example: checkPointValue 50 and
            // progress 42 give difference 8, shown as "差8个".
            if (modularInfo.checkPointList != null && modularInfo.checkPointList.size() > modularInfo.mCheckpoint && modularInfo.mCheckpoint >= 0) {
                ModularGradeBeen modularGradeBeen = modularInfo.checkPointList.get(modularInfo.mCheckpoint);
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
        if (giftList == null || giftList.getGiftInfoMap() == null) {
            LogUtil.log("cyj_live", "本地礼物列表为空");
            return;
        }
        CxgGiftInfo giftInfo = (CxgGiftInfo) giftList.getGiftInfoMap().get(giftId);
        boolean giftShield = PreferenceUtil.getBoolean("gift_shield", false);//屏蔽礼物
        if (propsIngratiate) {
            // The gift-shield preference hides effects unless the gift is front-end (range 1) or
            // liveMode is 1. The same rule repeats for the SVGA and special-count effects below.
            if (!giftShield || range == 1 || liveMode == 1) {
                CustomGiftDataBean light = CustomGiftDataBean.fromJson(giftPark);
                showCustomGift(range == 1, new GiftAnimBean(2, light, WealthBadgeRenderer.loadIcon(appContext, giftInfo.getSmallPic())));
            }
        } else {
            if (giftInfo != null) {
                SvgaConfig config = new SvgaConfig();
                config.type = 2;
                config.enabled = true;
                config.svgaUrl = useCustomSvga ? customSvga : giftInfo.getSvga();
                String userName = StringUtil.concat("@", userId);
                if (StringUtil.isNotEmpty(userName)) {
                    // The "@"-prefixed name is cut to 8 characters plus "...". For example,
                    // "@12345678" (9 characters) becomes "@1234567...".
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
                        // The cached gift info is cloned so the giver name, icon and time set
                        // below do not change the entry in the gift map.
                        CxgGiftInfo temp = (CxgGiftInfo) giftInfo.clone();
                        temp.setGiverNickname(userName);
                        temp.setCurtainGiftAppIcon(appIcon);

                        // For front-end gifts the curtain time is miaoshu × giftNum × multiple, so
                        // 5 × 10 × 2 gives 100. Otherwise it is miaoshu alone.
                        if (isFrontend) {
                            temp.setCurtainGiftTime(miaoshu * giftNum * multiple);
                        } else {
                            temp.setCurtainGiftTime(miaoshu);
                        }
                        playCurtainGift(isFrontend, config, temp);
                    } else {
                        playSvga(isFrontend, config);
                    }
                }
                // the local gift list is older than the gift's version
                if (giftVersion > giftInfo.getVersion()) {
                    updateGiftList(false);
                }
                // A gift with coeffectPower 1 returns here and never reaches the special-count
                // effect.
                if (giftInfo.getCoeffectPower() == 1) {
                    return;
                }
            }
            // These counts get an extra effect whose SVGA comes from the group map under the key
            // "<count>svga". This block also runs when the gift id was not in the map.
            if (giftNum == 99 || giftNum == 333 || giftNum == 521 || giftNum == 999 || giftNum == 1314) {//特殊礼物展示
                SvgaConfig specialEffect = new SvgaConfig();
                specialEffect.type = 3;
                specialEffect.enabled = true;
                specialEffect.svgaUrl = (String) giftList.getGroupMap().get(giftNum + "svga");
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
                    playSvga(isFrontend, specialEffect);
                }
                // The group map's "v" is compared with the incoming giftVersion. A larger map
                // version triggers a gift list refresh.
                if (StringUtil.toInt((String) giftList.getGroupMap().get("v")) > giftVersion) {
                    updateGiftList(false);
                }
            }
        }
    }

    public void handleAtomMessage(AtomMsgIDBean atomMsgIDBean, int msgId) {
        switch (msgId) {
            case 9:
                // The flag is set before the alert so other code can tell this was a kick-out.
                isKickedOut = true;
                showAlertPopup(false, "提示", atomMsgIDBean.getMsg(), null, false);
                break;
            case 13:
                if (StringUtil.isNotEmpty(atomMsgIDBean.getMsg())) {
                    ToastUtil.show(atomMsgIDBean.getMsg());
                }
                break;
            case 14:
                // A strewObj that is not a PacketBase, or a failure while handling it, is caught
                // and printed here.
                try {
                    PacketBase base = (PacketBase) atomMsgIDBean.getStrewObj();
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
                // The old timer is cancelled and cleared first so a running countdown does not
                // keep ticking after the state below changes.
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                // Only the first 180404 seen in state 33 can start a countdown. Once
                // activityStatus is 66, a later 180404 hides the entrance instead.
                if (activityStatus == 33) {
                    checkPointIcon.setVisibility(View.GONE);
                    checkPointText.setVisibility(View.GONE);
                    activityStatusText.setText("活动结束");
                    //判断时间，设置activityTime，entranceTime
                    modularInfo.isActivity = false;
                    // activityTime is cut by entranceTime, giving the milliseconds left. A
                    // countdown starts only when this is above 0 and at most 4 hours (14,400,000
                    // ms). For example, 90,000 ms left gives an activityCountdown of 90 seconds
                    // and moves activityStatus to 66. Exactly 0 leaves the entrance visible with
                    // "活动结束". A negative value hides the entrance.
                    modularInfo.activityTime = modularInfo.activityTime - modularInfo.entranceTime;
                    modularInfo.entranceTime = 0;
                    if (modularInfo.activityTime > 0 && modularInfo.activityTime <= 1000 * 60 * 60 * 4) {
                        activityStatus = 66;
                        activityCountdown = modularInfo.activityTime / 1000;
                        startCountdown();//开始倒计时
                    } else {
                        if (modularInfo.activityTime < 0) {//隐藏活动入口
                            modularInfo.activityTime = 0;
                            modularInfo.isEntrance = false;
                            activityLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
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
                // Each reconnect message raises retryCount. handleError reads it to space out
                // retries.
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
            activityPanel.refreshState();
        }
    }

    public void openH5(final String requestBd, String pageId, int requestType) {
        CxgConstantValue.openCxgH5(activity, requestBd, pageId, roomId + "", requestType);
    }

    /**
     * @param errorCode 直播接口抛出的错误码
     * @param value     错误信息
     */
    public final void handleError(int errorCode, String value) {
        switch (errorCode) {
            case 404:
                // Any exception while checking the network or posting is printed and the error is
                // dropped.
                try {
                    // With no connection no retry is scheduled. The user only gets a "网络断开" toast.
                    if (NetworkUtil.isConnected(getContext())) {
                        if (retryCount < 6) {
                            // The retry delay grows with retryCount: 0, 2, 4, 6, 8 and 10 seconds
                            // for counts 0 to 5. The delayed 2017072615 message raises retryCount.
                            // At a count of 6 the error goes out as message 9, which marks the
                            // user kicked out.
                            messageHandler.sendEmptyMessageDelayed(2017072615, retryCount * 2 * 1000);
                        } else {
                            messageHandler.obtainMessage(9, value).sendToTarget();
                        }
                    } else {
                        messageHandler.obtainMessage(13, "网络断开").sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 401007:
            case 409004:
            case 409007:
                messageHandler.obtainMessage(9, value).sendToTarget();
                break;
            case 402010://私聊等级限制
                // value is used as a format string. It needs one placeholder, filled with the
                // room's private chat level. The public chat case below works the same way.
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
            // Layouts are bound before each chatSender call so the panel has its views.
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
        // The list is refilled in a fixed order: power rank, popularity rank, new-anchor rank.
        // bannerItems keeps growing because it is only appended to here.
        anchorList.clear();
        anchorList.add(bean.getPowerRank()); // 战力榜
        anchorList.add(bean.getPeopleRank()); // 人气榜
        anchorList.add(bean.getNewRank()); // 新人榜
        bannerItems.add(new CxgDrawBean(anchorList, activityShown, liveType, 7));
        showActivityEntrance(false, true);
    }

    @Override
    public void addDrawBean(int index, boolean isOptions, boolean isAnchor, int stageNum) {
        // This returns early once the fragment has no host activity.
        if (getActivity() == null) return;
        if (bannerItems == null) {
            bannerItems = new ArrayList<>();
        }
        bannerItems.add(new CxgDrawBean(6, index, isOptions, isAnchor, stageNum));
        showActivityEntrance(false, false);
    }

    @Override
    public void onDrawList(List<CxgDrawBean> banner) {
        if (bannerItems == null) {
            bannerItems = new ArrayList<>();
        }
        // bannerItems is created even when the incoming list is empty. Entries with status 0 are
        // skipped.
        if (banner == null || banner.size() <= 0) return;
        for (int i = 0; i < banner.size(); i++) {
            if (banner.get(i).getStatus() == 0) continue;
            bannerItems.add(banner.get(i));
        }
        showActivityEntrance(false, false);
    }

    public final void updateRankInfo(IndexRankBean.MyObj bean) {
        // Rank updates are ignored while the drag layout is hidden.
        if (dragLayout != null && dragLayout.getVisibility() == View.VISIBLE) {
            updateBattleTime(bean.getTime(), bean.getStage(), bean.getLastTime());
            refreshBullfightTime();
            // Rank type 1 uses the monthly rank and any other value uses the weekly rank. The
            // stealing-tower view shows only for ranks 10 and above.
            if (bean.getRankType() == 1) {//月榜
                if (bean.getMonthRan() <= 10) {
                    updateStealingTowerLayout(true);
                    updateStealingTower(bean.getLeadingScore(), bean.getBehindScore(), bean.getMonthRan(), bean.getRankType());
                } else {
                    updateStealingTowerLayout(false);
                }
            } else {//周榜
                if (bean.getWeekRank() <= 10) {
                    updateStealingTowerLayout(true);
                    updateStealingTower(bean.getLeadingScore(), bean.getBehindScore(), bean.getWeekRank(), bean.getRankType());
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
        ((LifecycleSubscriber) RxFlow.of(serverPic)
                .subscribeOn(RxSchedulers.io())
                .flatMap((RxFunction<String, RxSource>) path -> {
                    // The bitmap is assigned before pic is emitted, so showActivityState always
                    // finds it set.
                    activityBitmap = WealthBadgeRenderer.loadBitmap(activity, path);
                    return RxFlow.of(pic);
                })
                .to(LifecycleScope.bind(this)))
                .subscribe((RxConsumer<String>) state -> showActivityState(state));
    }

}
