/*
 * Runs the app's home page: a pull-to-refresh list whose header holds a banner carousel, a
 * six-digit confirmation code with a 60-second progress bar, a four-column tool grid, a horizontal
 * game switcher and a security-message icon. AppHomePresenter pushes data back through the view
 * callbacks, such as showHomeBody, showGeneralTools, showTips for a new code and showToast for
 * countdown ticks. onAttach creates the HomeHandler and push receiver, and initView must then
 * build the adapter before the header, because the header is added to that adapter. Background
 * tasks on ThreadPools report back through handler message codes. EventBus subscribers on the main
 * thread react to game switches, skin changes and security messages, and all of them share the
 * static currentGame and the gameType field.
 */
package com.ixraro.zzb.appplate;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixraro.entity.TabResData;
import com.ixraro.entity.event.comm.AQMsgEvent;
import com.ixraro.entity.event.comm.GameInfoEvent;
import com.ixraro.entity.event.comm.MainTabChangedEvent;
import com.ixraro.entity.event.comm.SwitchMainTabEvent;
import com.ixraro.entity.event.comm.TabHeightChangedEvent;
import com.ixraro.entity.event.live.AliFaceEvent;
import com.ixraro.listadapter.HomeGameListAdapter;
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.sharefunc.DBLogic;
import com.ixraro.view.custom.AcceptAreaTouchView;
import com.ixraro.view.custom.CommRefreshHeader;
import com.ixraro.view.custom.LinearLayoutManagerEx;
import com.ixraro.view.dialog.SelectGameDialog;
import com.ixraro.view.dialog.TLOperationDialog;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.BaseMvpFragment;
import com.ixraro.zzb.CYSecurity_AqMsg;
import com.ixraro.zzb.CYSecurity_CyjUserInfo;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.StrategyGuideActivity;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.appplate.adapter.GameGeneralTools;
import com.ixraro.zzb.appplate.adapter.HomePageAdapter;
import com.ixraro.zzb.appplate.view.AppHomeMvpView;
import com.ixraro.zzb.bean.AccountBean;
import com.ixraro.zzb.bean.AppHomeBodyBean;
import com.ixraro.zzb.bean.CYContentInformation;
import com.ixraro.zzb.bean.CyjUserBean;
import com.ixraro.zzb.bean.GameGeneralToolsBean;
import com.ixraro.zzb.cxgbean.NostalgicGameUserBean;
import com.ixraro.zzb.livehall.banner.VerticalBanner;
import com.ixraro.zzb.livehall.banner.holder.Holder;
import com.ixraro.zzb.livehall.home.banner.LocalImageHolderView;
import com.ixraro.zzb.livehall.home.bean.BannerBean;
import com.ixraro.zzb.wxapi.CyjWebActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountHelper;
import unnamed.AppInfo;
import unnamed.AppUtils;
import unnamed.ActivityLauncher;
import unnamed.AppHomePresenter;
import unnamed.BannerHolderCreator;
import unnamed.ChatMessageHelper;
import unnamed.CyjApi;
import unnamed.ConfigStore;
import unnamed.ContentClickListener;
import unnamed.DateUtils;
import unnamed.DeviceInfoReporter;
import unnamed.DialogHelper;
import unnamed.DialogHelper2;
import unnamed.DialogUtils;
import unnamed.GameLauncher;
import unnamed.GameSettings;
import unnamed.GameWelfareDialog;
import unnamed.GlobalState;
import unnamed.GradientUtils;
import unnamed.ImageLoadListener;
import unnamed.ImageLoader2;
import unnamed.LaunchImageHelper;
import unnamed.LiveClickListener;
import unnamed.ListUtil;
import unnamed.ListenerRegistry;
import unnamed.NetworkUtil;
import unnamed.OnItemClickListener;
import unnamed.PermissionRequest;
import unnamed.PermissionUtils;
import unnamed.PopupBuilder;
import unnamed.ResultListener2;
import unnamed.ScanLauncher;
import unnamed.ScreenUtil;
import unnamed.StatUtils;
import unnamed.StrategyClickListener;
import unnamed.TabResManager;
import unnamed.Target2;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.ToolClickListener;
import unnamed.TipPopupWindow;
import unnamed.WelfareClickListener;
import unnamed.XmppClient;

/**
 * Serves as the presenter's MVP view and as a ResultListener2 popup callback. Many fields are
 * header views bound in initHeadView and bindHeadViews and stay null until then, so methods that
 * can run earlier check them before use.
 */
public class AppHomePageFragment extends BaseMvpFragment<AppHomePresenter> implements AppHomeMvpView, ResultListener2 {

    public LinearLayout pbTimeLayout;
    public ImageView skinImage;
    public RelativeLayout codeLayout;
    public TextView verificationText;
    public RecyclerView toolsList;
    public LinearLayout sweepCodeLayout;
    public ImageView sweepCodeImage;
    public TextView sweepCodeText;
    public ImageView exclusiveImage;
    public ImageView startUpImage;
    public ImageView aqMessageImage;
    public View aqRedDot;
    public TipPopupWindow tipPopup;
    /**
     * 一段实时的确认码数字
     */
    public int codeDigits[] = new int[6];
    /**
     * One TextView per code digit, indices 0 to 5 matching codeDigits; created in bindHeadViews,
     * so it is null before the header exists.
     */
    public TextView[] digitViews;
    /**
     * Id of the selected game, first read from GameSettings in onAttach and later set by
     * showHomeBody; ids 1 and 3 choose the stats event names and the security-message behaviour.
     */
    public int gameType;

    public ViewGroup lineContainer;

    public TextView timeText;
    public ProgressBar pwdProgress;
    public GameWelfareDialog loadingDialog2;
    public SelectGameDialog gameDialog;

    /**
     * Static, so every instance of this fragment shares it; set by showHomeBody and switchGame and
     * read by updateGameView, applyTabResData and discoveryCallback, which return early or fall
     * back when it is null.
     */
    public static GameInfoEvent currentGame;
    /**
     * Drives pwdProgress from its current position up to its max; rebuilt by updateProgress and
     * cancelled in onDestroy.
     */
    public ObjectAnimator progressAnimator;
    /**
     * Shaking animation for the security-message icon, started by startAqRotate and cancelled by
     * stopAqRedAnimation.
     */
    public ObjectAnimator rotateAnimator;
    /**
     * 是否存在SSC账号
     */
    public boolean hasSscAccount = false;

    /**
     * Only touched while it is visible; see updateOperationDialogCode and
     * updateOperationDialogText.
     */
    public TLOperationDialog operationDialog;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView bodyList;
    public HomePageAdapter homeAdapter;// 首页接口适配器
    /**
     * The Head view.
     */
    public View headView;
    public VerticalBanner<BannerBean.ObjBean> banner;
    public HomeGameListAdapter gameListAdapter;

    /**
     * These three are filled together by loadAccountFromDb from the checked-account row;
     * loginAccount becomes "" when there is no row.
     */
    public String loginAccount;
    public String bindId;
    public String mainAccount = "";
    /**
     * 账号模板适配器
     */
    public GameGeneralTools toolsAdapter;

    public String currentUserId;
    public String currentMaster;

    /**
     * Created in onAttach; pool threads and receivers send message codes here so the follow-up
     * work runs on the thread that created it.
     */
    public HomeHandler handler = null;

    /**
     * Written on a pool thread by matchCurrentUser and read by handleHandlerMessage for code
     * 20220212; a false value there makes the role get locked.
     */
    public boolean pendingAqSync;

    /**
     * Registered with LocalBroadcastManager in onAttach and unregistered in onDestroy.
     */
    public PushReceiver pushReceiver; // 消息推送

    /**
     * Opens the scan screen through ActivityLauncher.openScan with the hosting activity.
     */
    public void openAccountPage() {
        ActivityLauncher.openScan(getActivity());
    }

    /**
     * Each time the page is shown, a pool thread reads the last role-refresh time stored under
     * "IM_RefreshMyRole_Time". Once the timeout has passed and a user is logged in, it asks the
     * XMPP client to fetch the role list for the "cyj_"-prefixed id.
     */
    @Override
    public void onShown() {
        super.onShown();
        ThreadPools.getLargePool().execute(() -> {
            // The context can be gone by the time the pooled task runs, so the task gives up.
            if (context == null) return;
            long time = ChatMessageHelper.getLongPref(context, "IM_RefreshMyRole_Time");
            // 超过时限重新拉取
            if (DateUtils.isTimedOut(time, System.currentTimeMillis(), 10L)) {
                CyjUserBean cyjUserBean = CYSecurity_Application.getAppInstance().getCyjUser();
                if (cyjUserBean != null) {
                    // The last argument is whatever GlobalState.lastAccount holds when the task
                    // runs, not when the page was shown.
                    XmppClient.getInstance().fetchRoleList(context, "cyj_" + cyjUserBean.getCyjId(), GlobalState.lastAccount);
                }
            }
        });
    }

    /**
     * The order matters. refreshLayout must exist before updateBottomPadding, bodyList before
     * initAdapter, and initAdapter creates the homeAdapter that initHeadView adds the header to.
     * refreshSscFlag runs while toolsAdapter is still null, so it only sets the flag.
     */
    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        refreshLayout.setEnableLoadMore(false);
        updateBottomPadding();
        ((SmartRefreshLayout.l) ((CommRefreshHeader) findView(R.id.refresh_header)).getLayoutParams()).topMargin = ScreenUtil.getStatusBarHeight();
        // The refresh header's top margin was just set to the status-bar height, so the pull
        // indicator appears below it.
        bodyList = (RecyclerView) findView(R.id.listBodyView);
        initAdapter();
        refreshSscFlag();
        initTipAndVersion();
        initHeadView();
        initAccountState();
    }

    @Override
    public void initData() {
        // Pull-to-refresh events go to this fragment; load-more was switched off in initView.
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * 停止安全消息动画
     */
    public final void stopAqRedAnimation() {
        // Acts only if the animator was ever created. Resetting rotation to 0 is needed because
        // cancel leaves the icon at whatever angle it had reached.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            aqMessageImage.setRotation(0f);
            aqRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * If the account table has any rows, runs the update statement from StrSqKeyUAChecked with
     * true as its parameter. It then reloads the account fields so loginAccount reflects the
     * change at once; any database exception is printed and swallowed.
     */
    public final void markAccountChecked() {
        try {
            int c = dbLogic.getDatabase().queryCount(getResources().getString(R.string.StrSqKeySAAccount), null);// 查询总表Account
            if (c > 0) {
                dbLogic.getDatabase().execute(getResources().getString(R.string.StrSqKeyUAChecked), new Boolean[]{true});// 更新默认账号状态
            }
            //标记账号后立即赋值
            loadAccountFromDb();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissTipPopup() {
        // Does nothing when the popup was never created.
        if (tipPopup != null) {
            tipPopup.dismiss();
        }
    }

    // 数据获取和显示
    @Override
    public void showHomeBody(AppHomeBodyBean bodyData) {
        // 1. 设置当前游戏
        currentGame = bodyData.gameInfo;
        // Falls back to game id 1 when the body carries no game. gameType is only overwritten when
        // a game is present, so a missing game keeps the previous type while the code area is
        // still judged by id 1.
        int gameId = currentGame != null ? bodyData.gameInfo.getGameId() : 1;
        if (currentGame != null) {
            gameType = gameId;
        }

        // 2. 控制确认码区域显示
        updateCodeVisibility(gameId);

        // 3. 游戏渐变头部
        updateGameView();

        // 4. 刷新主体数据
        homeAdapter.setGameInfo(bodyData.gameInfo);
        // Indicators are cleared before the full notify, so the list redraws with the new game
        // info and no old indicators.
        homeAdapter.clearIndicators();
        homeAdapter.notifyDataSetChanged();
    }

    /**
     * An empty list, or a list with no entry for the current role id, ends in lockAccount. On a
     * match, the lock decision moves to the handler after matchCurrentUser changes the role state.
     */
    @Override
    public void showNostalgicUsers(ArrayList<NostalgicGameUserBean> nostalgicUsers) {
        if (nostalgicUsers.size() <= 0) {
            NetworkUtil.lockAccount(currentUserId);
            return;
        }
        if (!matchCurrentUser(nostalgicUsers)) {
            // 匹配不到关联账号
            NetworkUtil.lockAccount(currentUserId);
        }
    }

    /**
     * Searches linearly by juid and stops at the first match. On a match it runs changeRoleState
     * on a pool thread and then sends message 20220212; the handler locks the account only when
     * changeRoleState returned false.
     */
    public final boolean matchCurrentUser(ArrayList<NostalgicGameUserBean> nostalgicUsers) {
        for (int i = 0; i < nostalgicUsers.size(); i++) {
            if (nostalgicUsers.get(i).getJuid().equals(currentUserId)) {
                ThreadPools.getLargePool().execute(new Runnable() {
                    @Override
                    public void run() {
                        XmppClient xmppClient = XmppClient.getInstance();
                        pendingAqSync = xmppClient.changeRoleState(currentUserId, true);
                        // The message has no payload; handleHandlerMessage reads pendingAqSync,
                        // which was written just before the send on this same thread.
                        handler.obtainMessage(20220212).sendToTarget();
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * Pushes the latest six digits only while the dialog is shown; a hidden dialog is left alone.
     */
    public final void updateOperationDialogCode() {
        if (operationDialog != null && operationDialog.isVisible()) {
            operationDialog.showPwd(codeDigits);
        }
    }

    /**
     * Forwards the countdown text only to a visible dialog.
     */
    public final void updateOperationDialogText(String text) {
        if (operationDialog != null && operationDialog.isVisible()) {
            operationDialog.startCountdown(text);
        }
    }

    /**
     * On the main thread, starts the shaking icon and red dot when the event asks for the point
     * and stops them otherwise. It then stores the same flag twice, with 1 and 3 as the first
     * argument.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newAQMsg(AQMsgEvent event) {
        if (event.isShowPoint) {
            startAqRotate();
        } else {
            stopAqRedAnimation();
        }
        GameSettings.setHasNewAqMsg(1, event.isShowPoint);
        GameSettings.setHasNewAqMsg(3, event.isShowPoint);
    }


    @Override
    public void showGeneralTools(List<GameGeneralToolsBean> tools) {
        // Builds a fresh four-column grid and adapter on each call. Grid clicks pass -1 so that
        // handleToolClick takes the tool type from the bean.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        toolsList.setLayoutManager(layoutManager);

        toolsAdapter = new GameGeneralTools(getContext(),
                new ToolClickListener() {
                    @Override
                    public void onToolClick(GameGeneralToolsBean bean) {
                        handleToolClick(bean, -1);
                    }
                });
        // hasSscAccount must be current here; later changes reach the adapter through setEditMode
        // in refreshSscFlag.
        toolsAdapter.setTools(tools, hasSscAccount);
        toolsList.setAdapter(toolsAdapter);
    }

    @Override
    public void showTips(String tip) {
        // Ignores null, empty or shorter-than-six tips. Otherwise the first six characters are
        // parsed on the handler thread; for example "482913xyz" gives codeDigits {4,8,2,9,1,3},
        // and the rest is ignored. A non-digit among the six makes Integer.parseInt throw.
        if (TextUtils.isEmpty(tip) || tip.length() < 6) {
            return;
        }
        handler.post(() -> {
            for (int i = 0; i < 6; i++) {
                codeDigits[i] = Integer.parseInt(String.valueOf(tip.charAt(i)));
                // 添加非空检查，避免 NPE
                if (digitViews != null && digitViews[i].getVisibility() == View.VISIBLE) {
                    // Hidden digit views keep their old text, but codeDigits is still updated so
                    // the dialog shows the new code.
                    digitViews[i].setText(codeDigits[i] + "");
                }
            }
            updateOperationDialogCode();
            // true marks a fresh code, so a running progress animation is rebuilt from the
            // presenter's progress instead of kept.
            updateProgress(true);
        });
    }

    @Override
    public void showToast(String countdownText) {
        // Treats its argument as countdown text: it updates the dialog and the time label and
        // calls updateProgress(false), which leaves a running animation alone.
        handler.post(() -> {
            // 更新操作对话框倒计时文本
            updateOperationDialogText(countdownText);
            updateProgress(false);
            if (timeText != null && timeText.getVisibility() == View.VISIBLE) {
                // Two apostrophes follow the number, so "45" shows as 45''.
                timeText.setText(countdownText + "''");
            }
        });
    }

    /**
     * 控制界面动画的开始
     */
    public void updateProgress(boolean isStart) {
        // 还原动画
        if (pwdProgress == null || pwdProgress.getVisibility() != View.VISIBLE) {
            // When the bar is hidden, a running animation is dropped and the bar returns to 0, so
            // it starts clean when shown again.
            if (progressAnimator != null) {
                progressAnimator.cancel();
                progressAnimator = null;
                pwdProgress.setProgress(0);
            }
            return;
        }
        // A tick (isStart false) never interrupts a running animation, while a new code (isStart
        // true) always rebuilds it.
        if (progressAnimator != null) {
            if (progressAnimator.isRunning()) {
                if (!isStart) {
                    return;// 动画进行中且非开始调用时不更新
                }
            }
        }

        if (presenter == null) return;

        // presenter.getProgress() is a percentage of the cycle, from 0 to 100; progress becomes
        // its fraction.
        float progress = (((float) presenter.getProgress()) / 100);
        long currentTime = 0;

        // At 99% or more the cycle counts as finished and restarts from 0, both here and in the
        // presenter, so the next line reads 0.
        if (progress >= 0.99) {
            progress = 0;
            presenter.setProgress(0);
        }
        // Elapsed milliseconds of the 60,000 ms cycle. For example, progress 25 gives currentTime
        // 15,000 and animTime 45,000, and the bar animates from 0.25 of max up to max over 45
        // seconds.
        currentTime = (long) (presenter.getProgress() * 60000.0F/*动画时长*/ / 100.0F);

        long animTime = 60000/*动画时长*/ - currentTime;
        // Keeps the duration above zero; a zero-length animation would jump straight to max.
        if (animTime == 0) animTime = 60000;

        // Only one animator may drive the bar, so the old one is cancelled before being replaced.
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        // max was set to presenter.getRefreshInterval() in bindHeadViews, so the start value
        // scales with that interval.
        progressAnimator = ObjectAnimator.ofInt(pwdProgress, "progress",
                (int) (progress * pwdProgress.getMax()), pwdProgress.getMax());
        progressAnimator.setDuration(animTime);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
    }

    /**
     * 刷新游戏头部视图
     */
    public final void updateGameView() {
        // Needs both a game and an inflated header; otherwise nothing is redrawn.
        if (currentGame == null || headView == null) return;
        int gameId = gameType;
        // For game ids 1 and 3 the two game-specific header buttons are hidden; other ids leave
        // their visibility as it was.
        if (gameId == 1 || gameId == 3) {
            exclusiveImage.setVisibility(View.GONE);
            startUpImage.setVisibility(View.GONE);
        }

        if (headView != null) {
            ImageLoader2.displayImageInActivity(activity,
                    currentGame.getGameFunctionTitleImg(), android.R.color.transparent,
                    (ImageView) headView.findViewById(R.id.img_bg));  // 游戏背景图片

            View viewHeaderTool = headView.findViewById(R.id.view_header_tool);
            View viewLine = headView.findViewById(R.id.view_line);

            // A dynamic background from the tab resources takes priority over the game's gradient,
            // following the same rules as the header part of applyTabResData.
            String dynamicImg = TabResManager.getTabRes().getDynamicBgImg();
            if(!TextUtils.isEmpty(dynamicImg)) {
                headView.setPadding(0, 0, 0, 0);
                ImageLoader2.setBackgroundImage(getContext(), dynamicImg, viewHeaderTool, 0);
                viewLine.setVisibility(View.INVISIBLE);
            } else {
                headView.setPadding(0, 0, 0, ScreenUtil.getDimenPx(R.dimen.dip_10));

                // The gradient needs both the light and the dark colour; if either is missing, the
                // background is cleared and the divider line is shown instead.
                if (!TextUtils.isEmpty(currentGame.getModularLightColor()) && !TextUtils.isEmpty(currentGame.getModularDarkColor())) {
                    viewHeaderTool.setBackground(GradientUtils.createGradient(currentGame.getModularLightColor(), currentGame.getModularDarkColor()));
                    viewLine.setVisibility(View.INVISIBLE);
                } else {
                    viewHeaderTool.setBackground(null);
                    viewLine.setVisibility(View.VISIBLE);
                }
            }
        }
        // 控制轮播显示
        if (banner != null) {
            // Banner pages use the img_layout holder. Indicators and looping are turned on only
            // for two or more banners, since a single page has nothing to loop through.
            banner.setData(new BannerHolderCreator() {
                @Override
                public Holder createHolder(View itemView, int index) {
                    return new LocalImageHolderView(itemView, getActivity());
                }

                @Override
                public int getLayoutId(int position) {
                    return R.layout.img_layout;
                }
            }, presenter.getBanners());
            if (presenter.getBanners().size() > 1) {
                banner.setIndicatorVisible(true);
                banner.setLoopEnabled(true);
            } else {
                banner.setIndicatorVisible(false);
                banner.setLoopEnabled(false);
            }
        }

        // The position is looked up again in presenter.getBanners(), so the listener relies on the
        // same list that was passed to setData.
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                openBannerLink((BannerBean.ObjBean) presenter.getBanners().get(position));
            }
        });

        // Redraws the game switcher so the selected game is marked.
        if (gameListAdapter != null) {
            gameListAdapter.notifyDataSetChanged();
        }
    }

    public final void refreshSscFlag() {
        // Reset first, so a database error during the count leaves the flag false.
        hasSscAccount = false;
        try {
            // Runs the count query with "1" as its only argument; any row makes the flag true.
            if (dbLogic.getDatabase().queryCount(getResources().getString(R.string.StrSqKeySSCAccount), new String[]{"1"}) > 0) {
                hasSscAccount = true;
            } else {
                hasSscAccount = false;
            }

            // 刷新编辑模式
            if (toolsAdapter != null) {
                // Keeps an existing tool grid in step with the new flag.
                toolsAdapter.setEditMode(hasSscAccount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after headView is inflated, which initHeadView does first. It binds the code-area
     * views and sets the bar max before updateCodeVisibility may start an animation against that
     * max.
     */
    public final void bindHeadViews() {
        codeLayout = headView.findViewById(R.id.rlCode);
        skinImage = headView.findViewById(R.id.iv_skin);
        lineContainer = headView.findViewById(R.id.tvd_line);
        pbTimeLayout = headView.findViewById(R.id.ll_pb_time);
        digitViews = new TextView[6];
        digitViews[0] = headView.findViewById(R.id.tvd1);
        digitViews[1] = headView.findViewById(R.id.tvd2);
        digitViews[2] = headView.findViewById(R.id.tvd3);
        digitViews[3] = headView.findViewById(R.id.tvd4);
        digitViews[4] = headView.findViewById(R.id.tvd5);
        digitViews[5] = headView.findViewById(R.id.tvd6);
        timeText = headView.findViewById(R.id.tv_timeText);

        pwdProgress = headView.findViewById(R.id.pb_pwd);
        // Every later progress value is scaled against this max.
        pwdProgress.setMax(presenter.getRefreshInterval());

        // Uses the game id stored in GameSettings, not gameType.
        int gameId = GameSettings.getGameId();
        updateCodeVisibility(gameId);
    }

    /**
     * Only game ids 1 and 3 show the code area and progress bar. Showing it also resumes the bar
     * from the presenter's progress with isStart false; other ids hide both and leave any animator
     * untouched.
     */
    public final void updateCodeVisibility(int gameId) {
        // 控制确认码显示
        if (gameId == 1
                || gameId == 3) {
            codeLayout.setVisibility(View.VISIBLE);
            pwdProgress.setVisibility(View.VISIBLE);
            updateProgress(false);
        } else {
            codeLayout.setVisibility(View.GONE);
            pwdProgress.setVisibility(View.GONE);
        }
    }

    /**
     * The four callbacks passed here are the listener fields declared below. The category list
     * comes from the presenter, so the presenter must exist before initView runs.
     */
    public final void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        bodyList.setLayoutManager(layoutManager);
        homeAdapter = new HomePageAdapter(presenter.getCategories(),
                discoveryCallback, countdownCallback, accountCallback, strategyGuideCallback);
        bodyList.setAdapter(homeAdapter);
    }

    /**
     * Does nothing when offline. For game id 1 the login role is locked at once; other games first
     * look for a stored account that shares the current master.
     */
    public final void initAccountState() {
        if (NetworkUtil.isNetworkAvailable()) {
            if (GameSettings.getGameId() == 1) {
                currentUserId = GameSettings.getLoginRole();
                NetworkUtil.lockAccount(currentUserId);
            } else {
                requestNostalgicUsers();
            }
        }
    }

    /**
     * Locks the role unless the master and role are both known and some stored account has the
     * same master. In that case the presenter loads nostalgic users and showNostalgicUsers
     * decides. Example: master "a" with accounts whose masters are "b" and "a" leads to the
     * presenter call, while an empty master locks at once.
     */
    public final void requestNostalgicUsers() {
        currentUserId = GameSettings.getLoginRole();
        currentMaster = GameSettings.getMasterName();
        ArrayList<AccountBean> accounts = ZZBUtil.loadAllAccounts(context);
        if (!TextUtils.isEmpty(currentMaster) && !TextUtils.isEmpty(currentUserId)
                && !ListUtil.isEmpty(accounts) && accounts.size() != 0) {
            // 查找与当前主账号一致的账号
            List<AccountBean> matched = new ArrayList<>();
            for (AccountBean account : accounts) {
                if (currentMaster.equals(account.getCnMaster())) {
                    matched.add(account);
                    // Only whether a match exists matters, so the loop stops at the first one.
                    break;
                }
            }
            if (matched.size() == 0) {
                NetworkUtil.lockAccount(currentUserId);
                return;
            }
            presenter.loadNostalgicUsers(getActivity(), currentMaster);
            return;
        }
        NetworkUtil.lockAccount(currentUserId);
    }

    /**
     * Shows the tip popup first. It then writes the current version code under "ifnewversion" in
     * the "hello" preferences, but only while the stored value is still 0, so the first recorded
     * version is kept.
     */
    public final void initTipAndVersion() {
        showTipPopup();
        try {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            SharedPreferences sharedPref = activity.getSharedPreferences("hello", Context.MODE_PRIVATE);
            if (sharedPref.getInt("ifnewversion", 0) == 0) {
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt("ifnewversion", AppInfo.getVersionCode());
                // commit writes synchronously, so the value is on disk before the next read.
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the tip only on first creation, only when a tip image is stored, and only if it was
     * not clicked or closed before; closeTipPopup sets that flag. initView runs before onResume,
     * so firstResume is still true on the first pass.
     */
    public final void showTipPopup() {
        if (!firstResume) {
            return;
        }
        try {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            SharedPreferences sharedPref = activity.getSharedPreferences(LaunchImageHelper.launchTag,
                    Context.MODE_PRIVATE);
            if (AppUtils.isBlank(sharedPref.getString(LaunchImageHelper.tipImageKey, ""))) {
                return;
            }
            // 已点击或显示过则不再展示
            if (sharedPref.getBoolean(LaunchImageHelper.tipClickKey, false)) {
                return;
            }
            tipPopup = new TipPopupWindow(getContext(), tipClickListener);
            // Centred over the refresh layout, which exists because initView bound it first.
            tipPopup.showAtLocation((View) findView(R.id.refresh_layout), Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pads the list by the bottom tab height so its end is not covered by the tab bar; it runs
     * again on each TabHeightChangedEvent.
     */
    public final void updateBottomPadding() {
        if (refreshLayout != null) {
            refreshLayout.setPadding(0, 0, 0, ScreenUtil.getBottomTabHeight());
        }
    }

    /**
     * The "more" click switches the main tab through EventBus; otherwise the item's link opens in
     * StrategyGuideActivity. A null item is ignored.
     */
    public StrategyClickListener strategyGuideCallback = new StrategyClickListener() {
        @Override
        public void onStrategyClick(boolean more, AppHomeBodyBean.BodyColumnList item, String fragmentTag) {
            if (more) {
                // 更多
                EventBus.getDefault().post(new SwitchMainTabEvent("tag_strategy_guide"));
                return;
            }

            if (item == null) return;

            Intent intent = new Intent(activity, StrategyGuideActivity.class);
            intent.putExtra("url", item.linkUrl);
            activity.startActivity(intent);
        }
    };
    /**
     * Ignored until a game is known. For game type 1 the link opens through openBbs, anchored on
     * the refresh layout; other types open it in CyjWebActivity.
     */
    public ContentClickListener discoveryCallback = new ContentClickListener() {
        @Override
        public void onContentClick(boolean more, AppHomeBodyBean.BodyColumnList item, String fragmentTag) {
            if (currentGame == null) return;
            // 更多
            if (more) {
                EventBus.getDefault().post(new SwitchMainTabEvent("tag_discovery"));
                return;
            }

            if (item == null) return;

            if (gameType == 1) {
                openBbs(item.linkUrl, R.id.refresh_layout, item.title);
            } else {
                Intent intent = new Intent(activity, CyjWebActivity.class);
                intent.putExtra("url", item.linkUrl);
                activity.startActivity(intent);
            }

        }
    };
    /**
     * Empty: countdown clicks from the body list are accepted and dropped.
     */
    public LiveClickListener countdownCallback = new LiveClickListener() {
        @Override
        public void onLiveClick(boolean isRefresh, long countdownTime) {
        }
    };

    /**
     * With no stored account, a popup with request code 5 asks the user to bind one, and onClick's
     * bt_Ok case uses that code to open the bind screen. With accounts, a click that is not "more"
     * claims the tool through the presenter.
     */
    public WelfareClickListener accountCallback = new WelfareClickListener() {
        @Override
        public void onWelfareClick(boolean more, int type, String fragmentTag) {
            ArrayList<AccountBean> list = ZZBUtil.loadAllAccounts((Context) activity);
            // 账户数据判断
            if (list == null || list.size() == 0) {
                showPopupWindowAt(AppHomePageFragment.this, "账户选择", "绑定账号后才可以领取奖励哦~", R.id.rl_root_main_tab, 5);
                return;
            }

            if (more) return;
            if (presenter != null) {
                presenter.claimTool(type, fragmentTag);
            }
        }

        // Claim results are ignored here.
        @Override
        public void onWelfareResult(boolean sus, int type, String info) {
        }
    };

    /**
     * Reloads user times and promotions whenever a popup result arrives; the data itself is not
     * used.
     */
    @Override
    public void onResult2(@NonNull PopupBuilder data) {
        presenter.loadCyjUserTimes();
        presenter.loadPromotion();
    }

    /**
     * Inflates the list header, binds its views and click handlers, sets up the banner, code area
     * and game switcher, adds the header to homeAdapter and applies the current skin. It must run
     * after initAdapter.
     */
    public final void initHeadView() {
        // 1. 初始化头部视图
        headView = View.inflate(activity, R.layout.layout_apphomepage_head, null);
        banner = headView.findViewById(R.id.cb_home_page);
        verificationText = headView.findViewById(R.id.imageverification);
        // 开始自动翻页
        banner.setIndicatorIds(new int[]{R.drawable.circular_home_bannerfalse, R.drawable.circular_banner_fc8652});
        // The banner turns a page every 5000 ms.
        banner.startAutoScroll(5000L);// 轮播动画间隔

        // 调整翻页指示器的底部间距
        try {
            // Lifts the page indicator by 56 dp. If the lookup or cast fails, the indicator stays
            // where the layout put it.
            View v = banner.findViewById(R.id.loPageTurningPoint);
            RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) v.getLayoutParams();
            l.bottomMargin = ScreenUtil.dpToPx(56.0F);
            v.setLayoutParams(l);
        } catch (Exception e) {
            // 更新指示器失败，按照默认处理
            e.printStackTrace();
        }

        toolsList = headView.findViewById(R.id.listToolsView);
        toolsList.setFocusable(false);

        sweepCodeLayout = headView.findViewById(R.id.llSweepCode);
        sweepCodeText = headView.findViewById(R.id.tvSweepCode);
        sweepCodeImage = headView.findViewById(R.id.imageSweepCode);

        // 天龙游戏，独有功能
        exclusiveImage = headView.findViewById(R.id.tlExclusive);
        startUpImage = headView.findViewById(R.id.startUpGame);
        aqMessageImage = headView.findViewById(R.id.img_aq_message);
        aqRedDot = headView.findViewById(R.id.img_aq_red);

        // The tag 9254 equals the tool type that onClick passes to handleToolClick for this icon.
        aqMessageImage.setTag(9254);
        ViewGroup.LayoutParams params = aqMessageImage.getLayoutParams();
        // Moves the icon below the status bar plus 10 dp, but only when its parent is a
        // RelativeLayout.
        if (params instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) params).topMargin = ScreenUtil.getStatusBarHeight() + ScreenUtil.dpToPx(10.0F);
            aqMessageImage.setLayoutParams(params);
        }

        // All four clicks go to this fragment's onClick, which switches on the view id.
        this.sweepCodeLayout.setOnClickListener(this);
        this.exclusiveImage.setOnClickListener(this);
        this.startUpImage.setOnClickListener(this);
        this.aqMessageImage.setOnClickListener(this);

        // Binds the code-area views from the same header.
        bindHeadViews();

        RecyclerView listGameView = headView.findViewById(R.id.recycler_game_list);
        // 设置游戏列表布局
        LinearLayoutManagerEx layoutListGameManager = new LinearLayoutManagerEx(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        listGameView.setLayoutManager(layoutListGameManager);
        // 获取游戏列表
        ArrayList<GameInfoEvent> gameList = GameSettings.getGameList();
        // A null stored list becomes an empty one, so the adapter always gets a list.
        if (gameList == null) {
            gameList = new ArrayList<>();
        }
        gameListAdapter = new HomeGameListAdapter(getActivity(), gameList);
        gameListAdapter.setOnItemClickListener(gameItemClickListener);
        listGameView.setAdapter(gameListAdapter);

        // homeAdapter was created in initAdapter, which initView calls first.
        homeAdapter.addHeaderView(headView);
        // Gives the activity's force-auth overlay the scan button as its anchor; onDestroyView
        // clears it again.
        if (activity instanceof MainTabActivity) {
            AcceptAreaTouchView view = ((MainTabActivity) activity).getForceAuthView();
            if (view != null) {
                view.setAnchorView(sweepCodeLayout);
            }
        }

        // 内容背景
        TabResData tabRes = TabResManager.getTabRes();
        // Applies the current skin once; later changes arrive through tabResChanged.
        applyTabResData(tabRes);
    }

    /**
     * Only type 1 events act: a tip dialog is shown and the face result is reported with the
     * event's master and certify id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void aliFaceSuccess(AliFaceEvent event) {
        if (event != null) {
            if (event.type == 1) {
                DialogHelper2.showFaceIDCardTipDialog(getChildFragmentManager(), 1, "null", null, null, -1L);
                // 通知人脸验证结果
                submitAccountInfo(event.cnMaster, event.certifyId);
            }
        }
    }

    /**
     * Clicking the current game does nothing. Otherwise it shows a loading dialog, saves the game
     * locally and reports it to the server, toasting only a failed reply. It then posts the
     * GameInfoEvent that switchGame handles to close the dialog and refresh, and finally checks
     * whether the login token was taken over.
     */
    public BaseQuickAdapter.OnItemClickListener gameItemClickListener = new BaseQuickAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            GameInfoEvent item = (GameInfoEvent) adapter.getData().get(position);
            int gameId = item.getGameId();
            if (gameId == GameSettings.getGameId()) {
                // 选中当前游戏
                return;
            }

            showLoadingDialog();

            // Saved before the server call, so the local choice stands whatever the server
            // answers.
            GameSettings.saveGameInfo(item);
            // 告诉服务器游戏切换
            CyjApi.saveGameOpt(AppHomePageFragment.this, gameId,
                    CYSecurity_Application.getAppInstance().getCyjUser().getCyjId())
                    .subscribe(response -> {
                        if (!response.isSuccess()) {
                            ToastUtil.show(response.getMsg());
                        }
                    });

            // 发出游戏切换消息
            EventBus.getDefault().post(item);
            // 检测是否被挤
            checkKickOut();
        }
    };

    /**
     * A click on the image closes the tip and opens its stored link; the close button only closes
     * it.
     */
    public View.OnClickListener tipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_tipImg:
                    closeTipPopup(true);
                    break;
                case R.id.iv_tipClose:
                    closeTipPopup(false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Marks the tip as handled before dismissing it, so showTipPopup will not show it again. It
     * opens the stored URL in a web page only for an image click with a non-blank URL.
     */
    public final void closeTipPopup(boolean isTip) {
        try {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }

            SharedPreferences sharedPref = activity.getSharedPreferences(LaunchImageHelper.launchTag,
                    Context.MODE_PRIVATE);

            // 标记已点击或显示过
            sharedPref.edit().putBoolean(LaunchImageHelper.tipClickKey, true).commit();
            tipPopup.dismiss();

            if (!isTip) {
                return;
            }

            String url = sharedPref.getString(LaunchImageHelper.tipUrlKey, "");
            if (AppUtils.isNotBlank(url)) {
                Intent intent = new Intent(activity, CyjWebActivity.class);
                intent.putExtra("url", url);
                // Starts the page from this fragment; the URL travels in the "url" extra.
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the overlay anchor set in initHeadView so the activity no longer holds this
     * fragment's view, then drops headView.
     */
    @Override
    public void onDestroyView() {
        if (activity instanceof MainTabActivity) {
            AcceptAreaTouchView view = ((MainTabActivity) activity).getForceAuthView();
            if (view != null) {
                view.setAnchorView(null);
            }
        }

        if (headView != null) {
            headView.destroyDrawingCache();
            headView = null;
        }

        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainTabChanged(MainTabChangedEvent event) {
        // Any main tab change reloads the time slots.
        presenter.loadTimeSlots();
    }

    /**
     * Dismisses and drops the game-selection dialog when the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (gameDialog != null) {
            gameDialog.dismiss();
            gameDialog = null;
        }
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the request code and grant results to ScanLauncher after the base class has seen
        // them.
        ScanLauncher.onPermissionResult(this, requestCode, grantResults);
    }

    /**
     * True until the first onResume; showTipPopup relies on it still being true while initView
     * runs.
     */
    public boolean firstResume = true;

    /**
     * Checks the login state on the first resume only, unless the user comes straight from login.
     * No user sends them to login; an empty id shows a notice and sends them to login; an empty
     * nickname opens the user-info page with FROM 2. Each of these paths returns before the
     * refresh below.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            if (!ConfigStore.isFromLogin()) {
                if (app == null || app.getCyjUser() == null) {
                    ActivityLauncher.openLogin(getActivity(), 2);
                    return;
                }
                String ID = app.getCyjUser().getCyjId();
                if (ID == null || "".equals(ID)) {
                    showMessage("请您尽快完善【示例+】帐号信息，以便享受更加完善的专属游戏圈及专享资讯服务！");
                    ActivityLauncher.openLogin(getActivity(), 2);
                    return;
                }

                String alias = app.getXmppUser().getNickName();
                if (alias == null || "".equals(alias)) {
                    showMessage("请您尽快完善【示例+】帐号信息，以便享受更加完善的专属游戏圈及专享资讯服务！");
                    Intent intent = new Intent(getActivity(), CYSecurity_CyjUserInfo.class);
                    intent.putExtra("FROM", 2);
                    getActivity().startActivity(intent);
                    return;
                }
            } else {
                // The from-login flag is used up here, so a later first-resume check does not skip
                // the login checks.
                ConfigStore.setFromLogin(false);
            }
        }

        // After an account login, the database connection is closed and the flag is cleared before
        // the account is reloaded below.
        if (ConfigStore.isAcLogin()) {
            if (dbLogic != null) {
                dbLogic.close();
            }
            ConfigStore.setAcLogin(false);
        }

        // 更新全局用户信息
        loadAccountFromDb();
        // 登录账号为空时, 默认处理逻辑
        if (loginAccount == null || "".equals(loginAccount)) {
            // With no checked account, the default account is marked and then reloaded.
            markAccountChecked();
        }
        refreshSscFlag();

        presenter.calibrateTime(); // 校准时间
        presenter.loadTimeSlots();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the code countdown only for a logged-in user.
        if (!presenter.isLoggedIn()) {
            return;
        }
        if (presenter != null) {
            presenter.startCountdown(true);
        }
    }

    /**
     * Receives the GameInfoEvent posted by gameItemClickListener. It updates the static game, asks
     * the presenter to refresh everything for that id and reloads the game list from GameSettings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchGame(GameInfoEvent gameInfo) {
        dismissLoadingDialog();
        currentGame = gameInfo;
        presenter.refreshAll(gameInfo.getGameId());
        hideLoading2();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tabHeightChanged(TabHeightChangedEvent event) {
        // Re-applies the bottom padding for the new tab height.
        updateBottomPadding();
    }

    //region 消息推送
    public class PushReceiver extends BroadcastReceiver {
        /**
         * Delivered on the main thread by LocalBroadcastManager; every push broadcast is forwarded
         * to the handler as message code 22.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            handler.obtainMessage(22).sendToTarget();
        }
    }
    //endregion

    public final void checkKickOut() {
        // Asks the server to validate the token. A RET of "50", which the code marks as a
        // duplicate token, sends message 50; that message logs out and shows the restart dialog.
        // Exceptions thrown while setting up the call are printed.
        try {
            CyjApi.validateTokenSimple(this).subscribe(cyjBaseBean -> {
                // 50: Token重复
                if (cyjBaseBean.getRET().equals("50")) {
                    if (handler != null) {
                        handler.obtainMessage(50, "").sendToTarget();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 从数据库读取当前账号
     */
    public void loadAccountFromDb() {
        // Reads the first row of the checked-account query into loginAccount, bindId and
        // mainAccount and publishes them through AccountHelper. With no row, loginAccount is
        // cleared and empty strings are published, but mainAccount keeps its previous value.
        Cursor cursor = null;
        try {
            cursor = dbLogic.getDatabase().query(
                    getResources().getString(R.string.StrSqKeySChecked), null);
            if (cursor.moveToNext()) {
                // 数据库列与属性绑定
                loginAccount = cursor.getString(cursor.getColumnIndexOrThrow(cursor
                        .getColumnName(DBLogic.getColumnId2(DBLogic.DBColumnIdName.LoginAccountS.getColumnName()))));
                bindId = cursor.getString(cursor.getColumnIndexOrThrow(cursor
                        .getColumnName(DBLogic.getColumnId2(DBLogic.DBColumnIdName.BindIdS.getColumnName()))));
                mainAccount = cursor.getString(cursor.getColumnIndexOrThrow(cursor
                        .getColumnName(DBLogic.getColumnId2(DBLogic.DBColumnIdName.MainAccountS.getColumnName()))));
                // Strips every semicolon, so "abc;" becomes "abc" before it is published.
                loginAccount = loginAccount.replace(";", "");
                AccountHelper.setUserInfo(loginAccount, mainAccount, bindId);
            } else {
                loginAccount = "";
                AccountHelper.setUserInfo("", "", "");
            }
            // Runs in both branches, so the reported master is the last one loaded.
            DeviceInfoReporter.userBehavior.put("cnMaster", mainAccount);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed even when a column lookup throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    @Override
    public void onHidden() {
        super.onHidden();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tabResChanged(TabResData data) {
        // Re-skins the page on each TabResData event.
        applyTabResData(data);
    }

    /**
     * Applies a skin in three parts: the header background, using the same rules as
     * updateGameView; the code area's skin image; and the scan icon and text colours. Each part
     * falls back to a built-in drawable or colour when its field is empty.
     */
    public final void applyTabResData(TabResData data) {
        // 顶部游戏背景
        if (headView != null) {
            View viewHeaderTool = headView.findViewById(R.id.view_header_tool);
            View viewLine = headView.findViewById(R.id.view_line);
            String dynamicImg = data.getDynamicBgImg();
            if (!TextUtils.isEmpty(dynamicImg)) {
                headView.setPadding(0, 0, 0, 0);
                ImageLoader2.setBackgroundImage(getContext(), dynamicImg,
                        viewHeaderTool, 0);
                viewLine.setVisibility(View.INVISIBLE);
            } else {
                headView.setPadding(0, 0, 0, ScreenUtil.getDimenPx(R.dimen.dip_10));
                if (currentGame != null && !TextUtils.isEmpty(currentGame.getModularLightColor())
                        && !TextUtils.isEmpty(currentGame.getModularDarkColor())) {
                    viewHeaderTool.setBackground(GradientUtils.createGradient(currentGame.getModularLightColor(),
                            currentGame.getModularDarkColor()));
                    viewLine.setVisibility(View.INVISIBLE);
                } else {
                    viewHeaderTool.setBackground(null);
                    viewLine.setVisibility(View.VISIBLE);
                }
            }
        }

        // 账号信息区域皮肤
        if (codeLayout != null && skinImage != null) {
            // Without a skin image, the code area uses the plain drawable; with one, the image
            // replaces the background and loads with a listener.
            String dynamicImg = data.getDynamicImg();
            if (TextUtils.isEmpty(dynamicImg)) {
                skinImage.setVisibility(View.GONE);
                codeLayout.setBackgroundResource(R.drawable.back_f5f6fe);
            } else {
                skinImage.setVisibility(View.VISIBLE);
                codeLayout.setBackground(null);
                ImageLoader2.displayImageWithListener(getActivity(),
                        dynamicImg, 0,
                        skinImage, new ImageLoadListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model,
                                                           Target2<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // 调整各个控件位置，保证居于皮肤中部
                                if (skinImage != null) {
                                    // 等待绘制完成后再处理
                                    skinImage.postDelayed(() ->  {
                                        // Measures 100 ms after the image loads. d is 80% of the
                                        // skin's height minus the bottom of the time row. For
                                        // example, a height of 400 and a bottom of 260 give d =
                                        // 60, so 30 px is added to each top margin.
                                        double d = ((double) (skinImage != null ? skinImage.getMeasuredHeight() : 0))
                                                * 0.8 - (pbTimeLayout != null ? pbTimeLayout.getBottom() : 0);
                                        // Only positive room moves anything. Half of it goes to
                                        // the top margins of both the hint text and the digit row,
                                        // so they sit centred in the skin.
                                        if (d > 0) {
                                            if (verificationText != null) {
                                                ViewGroup.LayoutParams layoutParams = verificationText.getLayoutParams();
                                                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                                                    RelativeLayout.LayoutParams rLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                                                    rLayoutParams.topMargin += (d / 2d);
                                                    verificationText.setLayoutParams(layoutParams);
                                                }
                                            }

                                            if (lineContainer != null) {
                                                ViewGroup.LayoutParams layoutParams = lineContainer.getLayoutParams();
                                                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                                                    RelativeLayout.LayoutParams rLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                                                    rLayoutParams.topMargin += (d / 2d);
                                                    lineContainer.setLayoutParams(layoutParams);
                                                }
                                            }
                                        }
                                    }, 100L);// 延迟100ms
                                }

                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                        Target2<Drawable> target, boolean isFirstResource) {
                                return false;
                            }
                        });
            }

        }
        // 扫码标签
        if (sweepCodeImage != null) {
            // The scan icon falls back to the built-in image; a remote image uses that same image
            // as its placeholder while loading.
            String dynamicScanImg = data.getDynamicScanImg();
            if (TextUtils.isEmpty(dynamicScanImg)) {
                sweepCodeImage.setImageResource(R.drawable.image_sweepcode);
            } else {
                ImageLoader2.displayImageInActivity(getActivity(),
                        dynamicScanImg, R.drawable.image_sweepcode, sweepCodeImage);
            }
        }

        if (sweepCodeText != null) {
            // Colours come from the tab resources, with fixed resource colours as defaults.
            sweepCodeText.setTextColor(AppUtils.parseColorOrDefault(data.getDynamicScanFrontColor(),
                    ContextCompat.getColor(activity, R.color.new_color_orange)));
        }

        if (timeText != null) {
            timeText.setTextColor(AppUtils.parseColorOrDefault(data.getDynamdynamicFrontColor(),
                    ContextCompat.getColor(activity, R.color.new_color_gray_note)));
        }

        if (verificationText != null) {
            verificationText.setTextColor(AppUtils.parseColorOrDefault(data.getDynamicTextImg(),
                    ContextCompat.getColor(activity, R.color.color_828282)));
        }
    }


    /**
     * 页面消息处理
     */
    public static class HomeHandler extends Handler {
        /**
         * Holds the fragment weakly so queued messages do not keep it alive; a message that
         * arrives after it has been collected is dropped.
         */
        public WeakReference<AppHomePageFragment> fragmentRef;

        public HomeHandler(AppHomePageFragment fragment) {
            fragmentRef = new WeakReference<AppHomePageFragment>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            AppHomePageFragment mSelf = fragmentRef.get();
            if (mSelf == null) return;
            mSelf.handleHandlerMessage(msg);
        }
    }

    /**
     * Code 50 (the duplicate token from checkKickOut) clears the login on a pool thread while the
     * restart dialog is shown at once. Code 20220212 locks the current role unless changeRoleState
     * returned true.
     */
    public void handleHandlerMessage(Message msg) {
        switch (msg.what) {
            case 50: {
                ThreadPools.getLargePool().execute(() -> {
                    dialogFactory.logoutAndClear();
                });
                dialogFactory.showRestartDialog();
                break;

            }
            case 20220212: {
                if (!pendingAqSync) {
                    NetworkUtil.lockAccount(currentUserId);
                }
                break;
            }
        }
    }

    /**
     * Tears down in this order: unregisters and stops the presenter, closes the database,
     * unregisters the receiver, and releases the role when online. It then closes popups and the
     * refresh state, clears handler messages, dismisses dialogs, cancels the progress animator,
     * shuts down the large pool, and calls onDetach before super.
     */
    @Override
    public void onDestroy() {
        if (presenter != null) {
            ListenerRegistry.getInstance().unregister(presenter);
            presenter.stopCountdown();
            // With presenter null, callbacks that check it afterwards skip their work.
            presenter = null;
        }

        // 关闭数据库连接
        if (dbLogic != null) {
            dbLogic.close();
            dbLogic = null;
        }

        // 接收广播处理
        try {
            if (pushReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(pushReceiver);
            }

            if (NetworkUtil.isNetworkAvailable()) {
                // The counterpart of lockAccount elsewhere; it is only attempted when the network
                // is available.
                NetworkUtil.releaseAccount(currentUserId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 消除提示信息
        dismissTipPopup();

        // 结束刷新状态
        showLoading4();

        if (handler != null) {
            // Drops pending message codes and any posted showTips or showToast runnables.
            handler.removeCallbacksAndMessages(null);
        }

        if (gameDialog != null) {
            gameDialog.dismiss();
            gameDialog = null;
        }

        if (loadingDialog2 != null) {
            loadingDialog2.dismiss();
            loadingDialog2 = null;
        }

        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }

        // 关闭线程池
        ThreadPools.getLargePool().shutdown();
        onDetach();
        super.onDestroy();
    }

    /**
     * Creates the handler and registers the push receiver before any view work, so background
     * tasks and showTips have a handler to post to. gameType starts from GameSettings.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 消息处理
        handler = new HomeHandler(this);

        // 接收广播处理, 初始化广播监听消息
        pushReceiver = new PushReceiver();
        IntentFilter filter = new IntentFilter("com.ixraro.pushmsg");
        // Registered with the context passed to onAttach; onDestroy unregisters through the
        // fragment's context field.
        LocalBroadcastManager.getInstance(context).registerReceiver(pushReceiver, filter);

        gameType = GameSettings.getGameId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_apphomepage;
    }


    @Override
    public long getStatsId() {
        return 1L;
    }

    /**
     * Handles header clicks. The scan button logs a stat for game 3 or 1 and then scans. bt_Ok
     * with request code 5, set by accountCallback, dismisses the popup and opens binding.
     * startUpGame launches the given package, the security icon goes through handleToolClick with
     * 9254, and every other id goes to the base class.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llSweepCode: {
                if (gameType == 3) {
                    StatUtils.onEvent(activity, "home_return_scan_click", "点击扫码功能 ", 1);
                } else if (gameType == 1) {
                    StatUtils.onEvent(activity, "home_tianlong_scan_click", "点击扫码功能 ", 1);
                }

                // When checkPermission returns true, a camera tip is shown first and scanning
                // starts from its callback; otherwise scanning starts at once.
                if (PermissionUtils.checkPermission("scan_code",
                        "android.permission.CAMERA")) {
                    PermissionUtils.showPermissionTip(getChildFragmentManager(), "scan_code",
                            "android.permission.CAMERA",
                            v -> ScanLauncher.launchScan(this));
                } else {
                    ScanLauncher.launchScan(this);
                }

                break;
            }
            case R.id.bt_Ok: {
                if (getRequestCode() == 5) {
                    dismissPopup();
                    ActivityLauncher.openActiveBind(getActivity(), false);
                } else {
                    super.onClick(view);
                }

                break;
            }
            case R.id.startUpGame: {
                GameLauncher.launchGame("com.ixraro.apptestmodel", getActivity());
                break;
            }
            case R.id.img_aq_message: {
                // 安全消息
                handleToolClick(null, 9254);
                break;
            }
            default:
                super.onClick(view);
                break;
        }
    }

    public final void startAqRotate() {
        // 启动旋转动画
        if (rotateAnimator == null || !rotateAnimator.isRunning()) {
            // Starts only when no shake is running, so repeated events do not stack. Of the 14
            // keyframes, the first seven intervals swing between +30 and -30 degrees, and the last
            // six hold at 0, which gives a pause inside each 2000 ms loop. The loop repeats
            // forever until stopAqRedAnimation cancels it.
            rotateAnimator = ObjectAnimator.ofFloat(aqMessageImage, "rotation", 0f, 30f, -30f, 30f, -30f, 30f, -30f, 0f, 0f, 0f, 0f, 0f, 0f, 0f);
            rotateAnimator.setDuration(2000);
            rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            rotateAnimator.start();

            //显示红点
            aqRedDot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses an existing presenter. A new one is registered with ListenerRegistry, matching the
     * unregister in onDestroy.
     */
    @Override
    public AppHomePresenter createPresenter() {
        if (presenter != null) {
            return (AppHomePresenter) presenter;
        }
        AppHomePresenter homePresenter = new AppHomePresenter();
        ListenerRegistry.getInstance().register(homePresenter);
        return homePresenter;
    }

    /**
     * Marks the welfare item at this position as received; the call is ignored before the adapter
     * exists.
     */
    @Override
    public void showPageState(int position) {
        if (homeAdapter == null) {
            return;
        }
        homeAdapter.markWelfareReceived(position);
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    /**
     * Reloads the game list from GameSettings so the new selection shows.
     */
    @Override
    public void hideLoading2() {
        if (gameListAdapter != null) {
            gameListAdapter.setNewData(GameSettings.getGameList());
        }
    }

    /**
     * Reports the face result without waiting on it; both the result and any error are ignored.
     */
    public final void submitAccountInfo(String cnMaster, String certifyId) {
        CyjApi.noticeFace(this, cnMaster, certifyId).subscribe(r -> {
        },e -> {});
    }

    /**
     * Creates the result dialog lazily and reuses it. It can be cancelled and is dismissed in
     * onDestroy.
     */
    @Override
    public void showError(int code, String msg, String fragmentTag) {
        // 显示错误信息
        if (loadingDialog2 == null) {
            loadingDialog2 = new GameWelfareDialog(activity);
            loadingDialog2.setCancelable(true);
        }
        loadingDialog2.showResult(msg, fragmentTag, code);
    }

    /**
     * Stops when the network and account check fails. tagFrag -1 means the type comes from the
     * bean, as for grid clicks; the security icon passes 9254 with a null bean. The first four
     * types log a stat for game 3 or 1 and open the account picker with modes 1, 2, 4 and 3 in
     * turn.
     */
    public final void handleToolClick(GameGeneralToolsBean bean, int tagFrag) {
        if (!DialogHelper.checkNetworkAndAccount(getActivity(), R.id.refresh_layout)) {
            return;
        }
        if (tagFrag == -1) {
            // On this path bean must not be null.
            tagFrag = bean.toolsType;
        }
        switch (tagFrag) {
            case 9253: {
                if (3 == gameType) {
                    StatUtils.onEvent(activity, "home_return_changepw_click", "点击修改密码 ", 1);
                } else if (1 == gameType) {
                    StatUtils.onEvent(activity, "home_tianlong_changepw_click", "点击修改密码 ", 1);
                }
                DeviceInfoReporter.sendMappedEvent(getActivity(), "showAccModifyPwd");
                ActivityLauncher.openAccountListSelect(getActivity(), 1);
                break;
            }
            case 9252:
                if (3 == gameType) {
                    StatUtils.onEvent(activity, "home_return_relieve_click", "点击停解权 ", 1);
                } else if (1 == gameType) {
                    StatUtils.onEvent(activity, "home_tianlong_relieve_click", "点击停解权 ", 1);
                }
                DeviceInfoReporter.sendMappedEvent(getActivity(), "showAccLock");
                ActivityLauncher.openAccountListSelect(getActivity(), 2);
                break;
            case 9251:
                if (3 == gameType) {
                    StatUtils.onEvent(activity, "home_return_attestation_click", "点击认证手机 ", 1);
                } else if (1 == gameType) {
                    StatUtils.onEvent(activity, "home_tianlong_attestation_click", "点击认证手机 ", 1);
                }
                DeviceInfoReporter.sendMappedEvent(getActivity(), "clickAccBindPhone");
                ActivityLauncher.openAccountListSelect(getActivity(), 4);
                break;
            case 925:
                if (3 == gameType) {
                    StatUtils.onEvent(activity, "home_return_grant_click", "点击账号授权 ", 1);
                } else if (1 == gameType) {
                    StatUtils.onEvent(activity, "home_tianlong_grant_click", "点击账号授权 ", 1);
                }
                DeviceInfoReporter.sendMappedEvent(getActivity(), "clickAuthorize");
                ActivityLauncher.openAccountListSelect(getActivity(), 3);
                break;

            case 9257:
                // 绑定页面
                ActivityLauncher.openBindAccountList(getActivity());
                break;
            // 进入怀旧工具
            case 9258:
                ActivityLauncher.openNostalgiaTool(getActivity());
                break;
            case 9256:
                // 发起人脸识别
                DialogHelper2.showClassicsFaceLoginDialog(getChildFragmentManager(), 3, null, null);
                break;
            // Reads bean.promotionTitle, so this type only works when it comes from a grid tool
            // with a bean.
            case 9259:
                //查看补时活动
                DialogHelper2.showCarnivalPromotionDialog(getChildFragmentManager(), bean.promotionTitle);
                break;
            case 9260:
                //查看补时结果
                DialogHelper2.showCarnivalResultDialog(getChildFragmentManager());
                break;
            // 安全消息入口
            case 9254:
                // The clearing event is posted only for game 3 or 1, but the message list opens
                // for every game.
                if (3 == gameType) {
                    StatUtils.onEvent(activity, "home_return_message_click", "点击安全消息 ", 1);
                    EventBus.getDefault().post(new AQMsgEvent(false));
                } else if (1 == gameType) {
                    StatUtils.onEvent(activity, "home_tianlong_message_click", "点击安全消息 ", 1);
                    EventBus.getDefault().post(new AQMsgEvent(false));
                }
                Intent intent = new Intent(getActivity(), CYSecurity_AqMsg.class);
                getActivity().startActivity(intent);
                DeviceInfoReporter.sendMappedEvent(getActivity(), "showMsgList");
                break;
            default:
                break;
        }
    }

    /**
     * Ends any header or footer refresh animation; onDestroy calls it too.
     */
    @Override
    public void showLoading4() {
        if (refreshLayout != null) {
            refreshLayout.closeHeaderOrFooter();
        }
    }

    /**
     * Handles only urlType 0. It appends fixed query parameters to the URL and gives URLs
     * containing "demand" the info type -5. The content reaches CyjWebActivity through the static
     * ConstantValue.contentInfo rather than an intent extra, so it is set before startActivity.
     */
    public final void openBannerLink(BannerBean.ObjBean bean) {
        if (bean != null && bean.getUrlType() == 0) {
            CYContentInformation information = new CYContentInformation();
            information.setContentUrl(bean.getUrl() + "?openInner=openInner&dzappbbshub=1");
            information.setComment(false);
            if (bean.getUrl().contains("demand")) {
                information.setInfo_type(-5);
            }
            ConstantValue.contentInfo = information;
            Intent intent = new Intent(getActivity(), CyjWebActivity.class);
            intent.putExtra("pageTitle", bean.getTitle());
            startActivity(intent);
        }
    }

    public void showPermissionDialog(PermissionRequest permissionRequest) {
        // Shows the camera rationale dialog and hands over the pending request so the user can
        // proceed.
        DialogUtils.showProceedDialog(getContext(), permissionRequest,
                getResources().getString(R.string.permission_camera));
    }

    public void showPermissionDialog() {
        // Sends the user to settings with the camera-permission message; showPermissionDialogAgain
        // below shows the same dialog.
        DialogUtils.showPermissionDialog(getContext(),
                getResources().getString(R.string.permission_camera_to_setting), false);
    }

    public void showPermissionDialogAgain() {
        DialogUtils.showPermissionDialog(getContext(),
                getResources().getString(R.string.permission_camera_to_setting), false);
    }

}
