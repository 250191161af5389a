package com.ixraro.zzb.livehall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taldanix.BoChat;
import com.taldanix.bean.ChatUserSimpleBean;
import com.taldanix.bean.LymicUserBean;
import com.taldanix.listener.ErrorListener;
import com.taldanix.listener.MsgListener;
import com.taldanix.packet.PacketSysMsg;
import com.taldanix.packet.TokimekiMemorialBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixraro.view.custom.ChatCXGInputPanel;
import com.ixraro.view.custom.ChatFlyScreenDanMuPanel;
import com.ixraro.view.custom.ChatSelectDanMuColorPanel;
import com.ixraro.zzb.CYSecurity_InnerBrowser;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.GiftAnimBean;
import com.ixraro.zzb.bean.HomeLyMicBean;
import com.ixraro.zzb.cxgbean.ColorNicknameBean;
import com.ixraro.zzb.cxgbean.CxgDrawBean;
import com.ixraro.zzb.cxgbean.CxgGiftInfo;
import com.ixraro.zzb.cxgbean.GuardBean;
import com.ixraro.zzb.cxgbean.IndexRankBean;
import com.ixraro.zzb.cxgbean.RoomModularBeen;
import com.ixraro.zzb.livehall.banner.VerticalBanner;
import com.ixraro.zzb.livehall.banner.holder.Holder;
import com.ixraro.zzb.livehall.home.AnniversaryCakeHolder;
import com.ixraro.zzb.livehall.home.banner.ActivityEnteranceHolder;
import com.ixraro.zzb.livehall.home.banner.SeventhMoonHolder;
import com.ixraro.zzb.livehall.home.banner.TreeGameEnterHolder;
import com.ixraro.zzb.selfview.CustomGiftView;
import com.ixraro.zzb.selfview.DragRelativeLayout;
import com.ixraro.zzb.selfview.MarqueeTextView;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import unnamed.AppSettings;
import unnamed.BannerHolderCreator;
import unnamed.BannerItem;
import unnamed.BattleListener;
import unnamed.ChatUserPanel;
import unnamed.GiftPlayCallback;
import unnamed.GuardController;
import unnamed.LifecycleScope;
import unnamed.LiveAlertPopup;
import unnamed.LiveDialog;
import unnamed.LiveLayerCallback;
import unnamed.MemorialDialog;
import unnamed.MicLinkController;
import unnamed.PermissionPrompt;
import unnamed.PermissionUtil;
import unnamed.RoomDataLoader;
import unnamed.RoomDialogHelper;
import unnamed.RoomInfoCallback;
import unnamed.RxObservable;
import unnamed.RxSchedulers;
import unnamed.ScopedObservable;
import unnamed.SpanText;
import unnamed.StringUtil;
import unnamed.SvgaConfig;
import unnamed.ToastUtil;

/**
 * Abstract layer drawn over a live room. It takes chat client messages and errors, room and gift
 * callbacks, input-panel sends and touch events. It also owns the popups, the tower rank box, the
 * activity banner and the gift animation queues.
 */
@SuppressLint("SourceLockedOrientationActivity")
public abstract class BaseLayerNewFragment extends Fragment implements View.OnClickListener, MsgListener, ErrorListener, LiveLayerCallback, RoomInfoCallback, GiftPlayCallback, RoomDataLoader.Listener, BaseQuickAdapter.OnItemChildClickListener, ChatCXGInputPanel.OnSendListener, CustomGiftView.GiftListener, View.OnTouchListener, GestureDetector.OnGestureListener {
    public boolean isMuted = false;
    public boolean isFlyScreenOn = false;
    public ColorNicknameBean nicknameColor;
    public Context appContext;

    /**
     * Gift SVGA clips queue here; hasPendingAnim is true while one is playing.
     */
    public MessageHandler messageHandler;
    public String currentUserId = "";

    public String appId = "";

    public boolean isFullScreen;
    /**
     * Static, so every instance shares one mode; many branches treat 1 as a separate mode.
     */
    public static int liveMode;
    public String cachedText;
    public long lastGiftTime;
    public ChatUserPanel chatPanel;
    public ChatFlyScreenDanMuPanel flyScreenPanel;
    public ChatSelectDanMuColorPanel colorPanel;
    public GuardController chatController;

    public RelativeLayout.LayoutParams layoutParams;
    public String lastMsgId = "";

    /**
     * Compared against "chatClosed" when the alert popup picks its confirm label.
     */
    public String chatState = "no";
    public View rootView;

    public DragRelativeLayout dragLayout;
    public RelativeLayout topLayout;
    public TextView onlineCountText;
    public TextView nameText;
    public TextView fansText;
    public ImageView rankIcon;
    public MarqueeTextView marqueeText;
    public BattleListener bullfightTimer;
    public boolean isAnchorOnline;
    public int currentPage;
    public LiveDialog dialog;
    public RoomDialogHelper dialogHelper;
    public List<BannerItem> bannerItems;
    public VerticalBanner verticalBanner;
    public View activityEntranceRoot;
    public int bannerIndex = 0;

    /**
     * Normal-priority gift clips. Concurrent queues let gifts be added from any thread.
     */
    public ConcurrentLinkedQueue<GiftAnimBean> pendingGiftQueue;
    /**
     * High-priority gift clips, filled by enqueueGiftAnim when highPriority is true.
     */
    public ConcurrentLinkedQueue<GiftAnimBean> giftAnimQueue;
    public boolean inputVisible;
    public BoChat chatClient = null;
    public boolean hasLoggedIn = false;
    public ActivityEnteranceHolder entranceHolder;
    public String pendingNotice;
    public TextView linkMicText;
    public HomeLyMicBean.LyMicObj lyMicObj;
    public MicLinkController bannerController;
    public long roomId;
    public boolean isAdmin;
    public String sessionId;
    public String anchorAvatar2;
    public long sessionStartTime;
    public boolean chatEnabled = false;
    public boolean isFirstLoad;
    public String pendingTag;
    public RoomModularBeen modularInfo;
    public TextView activityStatusText;
    public String badgeName;
    public ListView chatListView;
    public RelativeLayout topLayout2;
    public FragmentActivity activity;
    public LiveAlertPopup chatHelper;

    public EditText inputEdit;
    public boolean bullfightRunning;
    public boolean hasPendingAnim;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BaseLayerNewFragment.this.onPopupClick(view.getId());
        }
    };

    /**
     * onPopupDismissed runs first, and only then may the host activity be finished.
     */
    public PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            BaseLayerNewFragment.this.onPopupDismissed();
            if (BaseLayerNewFragment.this.finishOnDismiss) {
                BaseLayerNewFragment.this.activity.finish();
            }
        }
    };

    public void showAlertPopup(boolean showTitle, String title, String message, String buttonText, boolean showIcon) {
        showPopupWithActions(showTitle, title, message, buttonText, showIcon, true);
    }

    /**
     * Only one alert popup shows at a time: a visible one is dismissed before its replacement is
     * built.
     */
    public void showPopupWithActions(boolean showTitle, String title, String message, String buttonText, boolean showIcon, boolean showDismiss) {
        if (this.chatHelper != null && this.chatHelper.isShowing()) {
            this.chatHelper.dismiss();
        }

        this.chatHelper = new LiveAlertPopup(this.activity, this.clickListener, title, message, true);
        this.chatHelper.setOnDismissListener(this.dismissListener);
        if (showTitle) {
            // 0 is View.VISIBLE.
            this.chatHelper.setTitleVisibility(0);
        }

        // The fly-screen label wins over the chat-closed label. Otherwise the popup keeps its
        // default label.
        if (this.isFlyScreenOn) {
            this.chatHelper.setConfirmText("继续");
        } else if ("chatClosed".equals(this.chatState)) {
            this.chatHelper.setConfirmText("退出直播间");
        }

        this.chatHelper.setShowIcon(showIcon);
        this.chatHelper.setShowDismiss(showDismiss);
        this.chatHelper.showAtLocation(this.rootView.findViewById(R.id.fl_video_info), Gravity.CENTER, 0, 0);
    }

    public void handleChatUser(ChatUserSimpleBean user) {
        // A user whose id equals roomId refreshes the panel instead of opening a user card.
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
        MemorialDialog dialog = new MemorialDialog(this.activity, this.topLayout2);
        dialog.show(data.getAppimage(), isLiveMode, data.getId(), this.roomId);
    }

    @Override
    public void onSend(String content, final int layerSelection) {
        // Empty input only shows a toast; nothing is sent and the field is not cleared.
        if (StringUtil.isEmpty(content)) {
            ToastUtil.show("请输入内容");
        } else {
            ((ScopedObservable) RxObservable.just(1).subscribeOn(RxSchedulers.io()).autoDispose(LifecycleScope.from(this))).subscribe(integer -> {
                if (chatEnabled) {
                    if (isFirstLoad) {
                        inputEdit.post(() -> inputEdit.setText(""));
                        chatClient.sendMessage(content, 2, pendingNotice, pendingTag, colorPanel.getPaintColor());
                    } else {
                        // Without a selected user this branch sends nothing and leaves the typed
                        // text in place.
                        if (chatPanel == null || chatPanel.getSelectedUser() == null) {
                            return;
                        }
                        inputEdit.post(() -> inputEdit.setText(""));
                        chatClient.sendMessage(content, 2, String.valueOf(chatPanel.getSelectedUser().getUserBean().getUserId()), chatPanel.getSelectedUser().getUserBean().getUserName(), colorPanel.getPaintColor());
                    }
                } else {
                    // With chat disabled the message goes out as type 0 with an empty target.
                    inputEdit.post(() -> inputEdit.setText(""));
                    chatClient.sendMessage(content, 0, "", "", colorPanel.getPaintColor());
                }
            });
        }
    }

    /**
     * Counts a gift toward the room activity only for the activity's app or PC gift id, and only
     * while the activity runs and is not complete. In restricted mode this happens only in mode 1.
     */
    public final void updateGiftProgress(long giftId, int quantity) {
        if (!AppSettings.isRestrictedMode() || liveMode == 1) {
            if (this.modularInfo != null && (this.modularInfo.pcGiftId == giftId || this.modularInfo.appGiftId == giftId) && !this.modularInfo.isComplete && this.modularInfo.isActivity && this.modularInfo.checkPointList != null) {
                try {
                    this.modularInfo.progress += quantity;
                    this.modularInfo.difference -= quantity;
                    String iconPath;

                    // Move on through the checkpoints until one is ahead of the current progress
                    while (true) {
                        if (this.modularInfo.difference < 0) {
                            // On the last checkpoint with progress already past its value,
                            // difference is pinned to 0 and the completion branch below takes
                            // over.
                            if (this.modularInfo.mCheckpoint != this.modularInfo.checkPointList.size() - 1 || this.modularInfo.checkPointList.get(this.modularInfo.mCheckpoint).checkPointValue >= this.modularInfo.progress) {
                                ++this.modularInfo.mCheckpoint;
                                if (this.modularInfo.checkPointList.size() > this.modularInfo.mCheckpoint && this.modularInfo.checkPointList.get(this.modularInfo.mCheckpoint).checkPointValue >= this.modularInfo.progress) {
                                    this.modularInfo.difference = this.modularInfo.checkPointList.get(this.modularInfo.mCheckpoint).checkPointValue - this.modularInfo.progress;
                                    iconPath = this.modularInfo.checkPointList.get(this.modularInfo.mCheckpoint).appIconPath;
                                    break;
                                }
                                continue;
                            }
                            this.modularInfo.difference = 0;
                        }
                        // "appTcp" is a marker meaning no new icon: only the remaining count text
                        // is updated.
                        iconPath = "appTcp";
                        break;
                    }

                    String labelText = "activityListIng";
                    // Example with checkpoints [10, 30], mCheckpoint 1, progress 25 and difference
                    // 5. A gift of 10 makes difference -5, which is pinned to 0, so the activity
                    // is marked complete with completeIconPath.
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

                    if ("appTcp".equals(iconPath)) {
                        // Example: difference 2 shows "差2个".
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

    /**
     * Ending a clip clears the busy flag before pulling the next one, so playNextGift can start
     * it.
     */
    @Override
    public void onGiftEnded(SvgaConfig info) {
        this.hasPendingAnim = false;
        this.playNextGift();
    }

    public void queueGiftAnim(boolean highPriority, SvgaConfig info) {
        this.queueGiftWithInfo(highPriority, info, (CxgGiftInfo) null);
    }

    public void queueGiftWithInfo(boolean highPriority, SvgaConfig info, CxgGiftInfo cxgInfo) {
        // Only non-empty paths ending in ".svga" are queued; other files are dropped silently.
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

        // Playback starts only when nothing is playing; otherwise onGiftEnded picks the clip up
        // later.
        if (!this.hasPendingAnim) {
            this.playNextGift();
        }

    }

    @Override
    public void onGuardState(boolean isOnline, int level, boolean isPremium) {
        this.isAnchorOnline = isOnline;
        if (this.chatController != null) {
            this.chatController.updateGuardState(isOnline, level);
        }
        if (this.flyScreenPanel != null) {
            this.flyScreenPanel.setIsGuard(isPremium);
        }
    }

    @Override
    public void onGuardListUpdate(int totalSize, int pageNumber, ArrayList<GuardBean> list, String countdownText) {
        if (this.chatController != null) {
            this.chatController.showGuardList(totalSize, pageNumber, list, countdownText, liveMode, this.topLayout2, this.bullfightTimer);
        }
    }

    @Override
    public void setPresenterCallback(BattleListener presenter) {
        this.bullfightTimer = presenter;
    }

    @Override
    public void showTowerRank(IndexRankBean.MyObj rankData) {
        if (this.dragLayout == null) {
            // The first call inflates the ViewStub and caches its views. A stub can be inflated
            // only once, so later calls just show the cached layout.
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

        // Rank type 1 selects index 1; any other type selects 0. Null data keeps the previous
        // index.
        if (rankData != null) {
            this.bannerIndex = 0;
            if (rankData.getRankType() == 1) {
                this.bannerIndex = 1;
            }
        }

        // adjustTowerLayout acts only on a visible tower, so this must come after it is shown or
        // inflated.
        this.adjustTowerLayout(this.getResources().getConfiguration());
        this.updateRankInfo(rankData);
    }

    @Override
    public void addDrawRank(int periodNumber, String prizeName, String prizeStatus, String prizeImage) {
        if (this.bannerItems == null) {
            this.bannerItems = new ArrayList<>();
        }

        // Draw entries added here carry activity type 1. Each call appends, so repeated calls add
        // duplicates.
        this.bannerItems.add(new CxgDrawBean(periodNumber, prizeName, prizeStatus, prizeImage, 1));
        this.showActivityEntrance(false, false);
    }

    public void showActivityEntrance(boolean forceShow, boolean shouldFetchData) {
        // The banner and its holder creator are built once; later calls only reload the pages.
        this.inputVisible = forceShow;
        if (this.activityEntranceRoot == null) {
            this.activityEntranceRoot = this.rootView.findViewById(R.id.activityEntranceRoot);
        }

        this.activityEntranceRoot.setVisibility(View.VISIBLE);
        if (this.verticalBanner == null) {
            this.verticalBanner = (VerticalBanner) this.rootView.findViewById(R.id.activityEntrance);
            this.verticalBanner.setIndicatorPadding(0, 55, 0, 0);
            this.verticalBanner.setPageIndicator(new int[]{R.drawable.circular_bannerfalse, R.drawable.circular_banner_orange});
            // Pages turn every 3000 ms.
            this.verticalBanner.startTurning(3000L);
            this.verticalBanner.setHolderCreator(new BannerHolderCreator() {
                @Override
                public Holder createHolder(View itemView, int viewType) {
                    // View types 11, 13 and 12 must map to the same layouts in getLayoutId below.
                    // Any other type falls back to the activity entrance holder.
                    if (viewType == 11) {
                        return new TreeGameEnterHolder(itemView, BaseLayerNewFragment.this, BaseLayerNewFragment.this.sessionStartTime, BaseLayerNewFragment.this.sessionId, BaseLayerNewFragment.this.lastMsgId, BaseLayerNewFragment.this.tipHandler);
                    } else if (viewType == 13) {
                        // The latest seventh-moon holder is kept on the fragment so other code can
                        // reach it after creation.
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
            });
        }

        // After reloading, the banner returns to the first page. Looping and manual paging are
        // enabled only when there is more than one page.
        this.verticalBanner.setPages(this.bannerItems);
        this.verticalBanner.setCurrentItem(0);
        if (this.bannerItems.size() > 1) {
            this.verticalBanner.setCanLoop(true);
            this.verticalBanner.setManualPageable(true);
        } else {
            this.verticalBanner.setCanLoop(false);
            this.verticalBanner.setManualPageable(false);
        }

    }

    public final void reportCountdown(long totalTimeMs, int currentRound, int remainingTimeMs) {
        if (this.bullfightTimer != null) {
            // Integer division truncates: 4999 ms reports 4 seconds. Negative remainders report 0.
            int totalSeconds = remainingTimeMs / 1000;
            if (totalSeconds < 0) {
                totalSeconds = 0;
            }

            this.bullfightTimer.onCountdown(currentRound, totalSeconds);
        }
    }

    public void updateTowerRankText(int leadScore, int behindScore, int rank, int rankType) {
        // Does nothing unless the tower box is inflated and visible.
        if (this.dragLayout != null && this.dragLayout.getVisibility() == View.VISIBLE) {
            if (this.chatController != null) {
                this.chatController.updateRank(rank, rankType);
            }

            // Example: rank 3, leadScore 20 and behindScore -5 show "领先下一名20" and "落后上一名0". Rank 1
            // always shows the No.1 title, whatever the scores.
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
            // New params copy only width and height, so BELOW and ALIGN_TOP never pile up across
            // calls. Any margins on the old params are dropped.
            RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(params.width, params.height);
            // The box sits below the player in mode 1, in full screen or in portrait. Otherwise it
            // aligns with the player's top.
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
        onBoChatEvent(action);
    }

    public void startMicConnect(int channelId, LymicUserBean user) {
        // Outside mode 1, linking needs lyMicObj; without it only a toast is shown.
        if (liveMode != 1 && this.lyMicObj == null) {
            ToastUtil.show("连麦功能已禁用!");
        } else {
            if (this.bannerController != null && this.bannerController.isShowing()) {
                this.bannerController.dismiss();
            }

            // The controller is built once. The constructor values, including lastGiftTime and
            // lyMicObj, are passed only at that first creation.
            if (this.bannerController == null) {
                this.bannerController = new MicLinkController(this.appContext, this, this.topLayout2, this.lastGiftTime, this.roomId, this.lyMicObj, this.linkMicText);
            }

            this.bannerController.connect(this.roomId, channelId, user);
        }
    }

    public void showAudioPermissionRationale(PermissionPrompt prompt) {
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
            // Only the first entry of the list is used, and only when it is flagged for rank
            // display. It is tagged as activity type 3.
            CxgDrawBean.Stub dataWrapper = drawBean.getObj();
            if (dataWrapper != null) {
                List<CxgDrawBean> itemList = dataWrapper.getData();
                if (itemList != null && !itemList.isEmpty()) {
                    CxgDrawBean firstItem = itemList.get(0);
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
                // PK records are ignored in mode 1.
                if (1 == liveMode) {
                    return;
                }

                if (this.chatPanel != null) {
                    this.chatPanel.showPkRecord(sender, content);
                }

                // The current inner browser is closed even when no chat panel exists.
                CYSecurity_InnerBrowser.closeCurrent();
                break;
            default:
                break;
        }
    }

}
