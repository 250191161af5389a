/*
 * Runs the home tab: a header with the selected game, a six-digit code with a one-minute progress
 * bar, a horizontal tools row and a body list, and it routes their clicks to account, message,
 * scan, web and live pages. Presenter results arrive through the HomeView callbacks
 * (onHomeDataLoaded, showCodeDigits, updateCountdown) and are pushed into the adapters and header
 * views. EventBus subscribers react to game switches, tab height changes, message dots and logins.
 * Account fields are read from the local database and copied to the application object. initView
 * needs the presenter to exist, and initBodyList must run before initHeadView so the header can be
 * added to the body adapter.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixraro.entity.event.comm.AQMsgEvent;
import com.ixraro.entity.event.comm.GameInfoEvent;
import com.ixraro.entity.event.comm.SwitchMainTabEvent;
import com.ixraro.entity.event.comm.TabHeightChangedEvent;
import com.ixraro.sharefunc.DBLogic;
import com.ixraro.topic.util.RoundCornerImageView;
import com.ixraro.view.custom.CommRefreshHeader;
import com.ixraro.view.dialog.SelectGameDialog;
import com.ixraro.view.dialog.TLOperationDialog;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.BaseMvpFragment;
import com.ixraro.zzb.CYSecurity_AccountList_Select;
import com.ixraro.zzb.CYSecurity_AqMsg;
import com.ixraro.zzb.CYSecurity_CyjUserInfo;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.appplate.adapter.GameGeneralTools;
import com.ixraro.zzb.appplate.adapter.HomePageAdapter;
import com.ixraro.zzb.bean.AccountBean;
import com.ixraro.zzb.bean.AppHomeBodyBean;
import com.ixraro.zzb.bean.GameGeneralToolsBean;
import com.ixraro.zzb.cxgbean.CxgUserAdapterBean;
import com.ixraro.zzb.wxapi.CyjWebActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.RefreshRequest;
import unnamed.ImageLoader;
import unnamed.PermissionChecker;
import unnamed.EventTracker;
import unnamed.HomePresenter;
import unnamed.HomePresenterImpl;
import unnamed.ConfirmDialogs;
import unnamed.PresenterRegistry;
import unnamed.NetworkUtil;
import unnamed.HomeView;
import unnamed.IntentNavigator;
import unnamed.PrefKeys;
import unnamed.GameLauncher;
import unnamed.StringUtil;
import unnamed.GradientUtils;
import unnamed.GuidePopup;
import unnamed.TimeUtil;
import unnamed.LoginChecker;
import unnamed.VersionUtil;
import unnamed.ScanHelper;
import unnamed.GameWelfareDialog;
import unnamed.ThreadPoolHelper;
import unnamed.ContentClickListener;
import unnamed.RefreshListener;
import unnamed.LiveClickListener;
import unnamed.WelfareClickListener;
import unnamed.XmppClient;
import unnamed.GlobalState;
import unnamed.ActivityStack;
import unnamed.ToastUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.PrefsReader;
import unnamed.PermissionUtil;
import unnamed.ImEventType;
import unnamed.DimenUtil;
import unnamed.AppSettings;
import unnamed.TabConfig;
import org.greenrobot.eventbus.Subscribe;
import unnamed.PermissionDeniedException;

/**
 * 应用首页
 */
public class AppHomePage extends BaseMvpFragment<HomePresenter>
        implements HomeView, RefreshListener {
    // ---- 数据 ----
    public HomeHandler     handler          = null;
    /**
     * Registered in onAttach for the com.ixraro.pushmsg action and unregistered in onDestroy.
     */
    public HomeReceiver    receiver;
    /**
     * True only when the count query in refreshSscBinding finds at least one row; it becomes the
     * tools adapter's edit mode and is handed to the operation dialog.
     */
    public boolean         sscBound         = false;
    /**
     * Filled by loadCheckedAccount from the first checked row; loginAccount is set to empty when
     * there is no row or the read fails, and onResume then calls loadAccountState.
     */
    public String          loginAccount, bindId, mainAccount = "";
    /**
     * Cleared at the start of the first onResume, so the login checks there run once;
     * showGuidePopup runs from initView before that and still sees it set.
     */
    public boolean         firstResume      = true;
    /**
     * Last six digits parsed by showCodeDigits, kept so an operation dialog opened later from the
     * exclusive icon starts with the current code.
     */
    public int[]           codeDigits       = new int[6];
    /**
     * Last countdown text from updateCountdown, handed to the operation dialog when it opens.
     */
    public String          lastTimeText;

    /**
     * Static, so every instance shares the game last set by onHomeDataLoaded or switchGame; it is
     * null until one arrives, and the column listener and refreshGameHeader return early while it
     * is null.
     */
    public static GameInfoEvent currentGame;

    /**
     * Starts as the selected tab from TabConfig in onAttach and is overwritten with the game id
     * whenever loaded data carries game info; values 1 and 3 show the code area and choose the
     * analytics event names.
     */
    public int gameType;

    // ---- 控件 ----
    public CYSecurity_Application application = CYSecurity_Application.getAppInstance();
    public SmartRefreshLayout refreshLayout;
    public RecyclerView       bodyList;
    public View               headView;
    public RecyclerView       toolsList;
    public GameGeneralTools   toolsAdapter;
    public ImageView          sweepCodeIcon;
    public RoundCornerImageView gameIcon;
    public  TextView          gameNameText;
    public ImageView          exclusiveIcon;
    public ImageView          startUpIcon;
    public ImageView          switchIcon;
    public ImageView          themeIcon;
    public RelativeLayout     codeLayout;
    /**
     * Six digit views in order, filled by initCodeViews; view i shows codeDigits[i].
     */
    public TextView[]         codeViews;
    public TextView           lastTimeView;
    public ProgressBar        pwdProgress;
    public HomePageAdapter    pageAdapter;
    public GameWelfareDialog  loadingDialog;
    public GuidePopup         guidePopup;
    /**
     * At most one animator runs: restartProgress cancels the old one before starting another, and
     * onDestroy cancels it.
     */
    public ObjectAnimator     progressAnimator;
    public SelectGameDialog   selectGameDialog;
    public TLOperationDialog  operationDialog;

    @Override
    public void onHidden() {
        super.onHidden();
        // Pending switch targets are dropped on hide, so a login finished later does not open a
        // room chosen before the page was hidden.
        pendingChannelId = -1;
        pendingUserId = -1;
    }

    @Override
    public void onShown() {
        super.onShown();
        // 距上次刷新超过间隔时，通知 IM 刷新角色
        if (CYSecurity_Application.getInstance().getCyjUser() == null) {
            // Without a logged-in user there is no cyj id to send, so no role refresh is
            // requested.
            return;
        }
        final String cyjId = CYSecurity_Application.getInstance().getCyjUser().getCyjId();
        // The preference read and the fetch run on a pool thread; TimeUtil compares the stored
        // time with now using the interval argument 10.
        ThreadPoolHelper.getInstance().execute(() -> {
            long lastRefreshTime = PrefsReader.getLong(context, "IM_RefreshMyRole_Time");
            if (TimeUtil.isIntervalPassed(lastRefreshTime, System.currentTimeMillis(), 10L)) {
                // The user name is "cyj_" plus the id, so an id of 42 is sent as "cyj_42".
                XmppClient.getInstance().fetchRoleList(context, "cyj_" + cyjId, GlobalState.lastAccount);
            }
        });
    }


    /** 点击事件监听 */

    public ContentClickListener columnListener = (isDiscovery, column, columnTitle) -> {
        // Column clicks are ignored until a game has been loaded.
        if (currentGame == null) {
            return;
        }
        if (isDiscovery) {
            EventBus.getDefault().post(new SwitchMainTabEvent("tag_discovery"));
            return;
        }
        if (column == null) return;
        // gameType 1 opens the link through openBbs; every other game type opens it in
        // CyjWebActivity.
        if (gameType == 1) {
            openBbs(column.linkUrl, R.id.refresh_layout, column.title);
        } else {
            Intent i = new Intent(activity, CyjWebActivity.class);
            i.putExtra("url", column.linkUrl);
            activity.startActivity(i);
        }
    };

    public LiveClickListener liveListener = (isMore, showNo) -> {
        // The more button switches the main tab to live on its recommend page; a room click passes
        // the room number as the channel through checkNetworkAndSwitch.
        if (isMore) {
            EventBus.getDefault().post(new SwitchMainTabEvent("tag_live", "recommend"));
            return;
        }
        // Only the room number (showNo) is known here; the anchor id is left to the room.
        checkNetworkAndSwitch(showNo, 0L);
    };

    /**
     * Welfare clicks first require at least one bound account, then ask the presenter to claim the
     * reward for the given room and channel.
     */
    public WelfareClickListener accountListener = new WelfareClickListener() {
        @Override
        public void onWelfareResult(boolean isSs, int handRoom, String channelId) {

        }

        @Override
        public void onWelfareClick(boolean sweep, int handRoom, String channelId) {
            ArrayList<AccountBean> list = ZZBUtil.getAccountList(activity);
            // A null or empty list shows a popup with request code 5; its OK button reaches
            // onClick, which opens account binding for that code.
            if (list == null || list.size() == 0) {
                showPopupWindowAt(AppHomePage.this, "账户选择", "绑定账号后才可以领取奖励哦~",
                        R.id.rl_root_main_tab, 5);
                return;
            }
            // A sweep click only performs the account check above and claims nothing.
            if (sweep) {
                return;
            }
            if (presenter != null) {
                presenter.receiveReward(handRoom, channelId);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.layout_apphomepage;
    }


    /**
     * MVP
     */

    @Override
    public HomePresenter createPresenter() {
        // An existing presenter is reused; a new one is registered in PresenterRegistry, and
        // onDestroy unregisters and detaches it.
        if (presenter != null) {
            return presenter;
        }
        HomePresenterImpl impl = new HomePresenterImpl();
        PresenterRegistry.getInstance().register(impl);
        return impl;
    }


    /**
     * 生命周期
     */

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created here on the attaching thread, so runnables posted by the view callbacks later
        // run on that thread's looper.
        handler = new HomeHandler(this);
        receiver = new HomeReceiver();
        IntentFilter filter = new IntentFilter("com.ixraro.pushmsg");
        context.registerReceiver(receiver, filter);
        // Initial game type before any data loads; onHomeDataLoaded replaces it with the loaded
        // game id.
        gameType = TabConfig.getSelectedTab();
    }

    @Override
    public void initView() {
        refreshLayout = findView(R.id.refresh_layout);
        refreshLayout.setEnableLoadMore(false);
        updateHeaderPadding();
        CommRefreshHeader header = findView(R.id.refresh_header);
        // The refresh header is pushed below the status bar by giving it a top margin equal to the
        // status bar height.
        SmartRefreshLayout.k params = (SmartRefreshLayout.k) header.getLayoutParams();
        params.topMargin = DimenUtil.getStatusBarHeight();

        bodyList = findView(R.id.listBodyView);
        // Must come before initHeadView, which adds the header view to the pageAdapter created
        // here.
        initBodyList();

        // toolsAdapter does not exist yet, so this only sets sscBound; setupToolsList hands that
        // value to the adapter later.
        refreshSscBinding();
        // Runs while firstResume is still true, which showGuidePopup requires.
        checkFirstRun();

        initHeadView();
    }

    @Override
    public void bindRefreshListener() {
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initData() {
        bindRefreshListener();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppSettings.setExiting(false);
        ActivityStack.getInstance().setCurrentActivity(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Data is loaded on start only when the presenter reports that a reload is needed; true
        // asks for a full load.
        if (!presenter.shouldReload()) {
            return;
        }
        if (presenter != null) {
            presenter.loadData(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the first resume runs these checks: on the very first app run the flag is just
        // cleared; otherwise a missing user or empty cyj id opens login with code 2, and an empty
        // nickname opens the user info page with FROM 2.
        if (firstResume) {
            firstResume = false;
            if (Boolean.valueOf(AppSettings.isFirstRun())) {
                AppSettings.setFirstRun(false);
            } else {
                if (application == null || application.getCyjUser() == null) {
                    IntentNavigator.openLogin(getActivity(), 2);
                    // Each early return here skips the account loading and presenter notification
                    // below for this resume.
                    return;
                }
                String card = application.getCyjUser().getCyjId();
                if (card == null || "".equals(card)) {
                    ToastUtil.show("请您尽快完善【星云+】帐号信息，以便享受更加完善的专属游戏圈及专享资讯服务！");
                    IntentNavigator.openLogin(getActivity(), 2);
                    return;
                }
                String nick = application.getUserInfo().getNickName();
                if (nick == null || "".equals(nick)) {
                    ToastUtil.show("请您尽快完善【星云+】帐号信息，以便享受更加完善的专属游戏圈及专享资讯服务！");
                    Intent next = new Intent(getActivity(), CYSecurity_CyjUserInfo.class);
                    next.putExtra("FROM", 2);
                    getActivity().startActivity(next);
                    return;
                }
            }
        }

        // 账户、绑定状态信息
        if (AppSettings.isDbDirty()) {
            // A database marked dirty has its current DBLogic closed and the flag cleared before
            // the account queries below run.
            if (dbLogic != null){
                dbLogic.close();
            }
            AppSettings.setDbDirty(false);
        }
        loadCheckedAccount();
        // When no checked account was found, loadAccountState marks accounts as checked if any
        // exist and reads again.
        if (null == loginAccount || "".equals(loginAccount)) {
            loadAccountState();
        }
        // Re-read on every resume so the tools row reflects bindings made on other pages.
        refreshSscBinding(); // 绑定认证关联
        // The presenter is told last, after account state is loaded.
        presenter.onPageResume();
    }

    @Override
    public void setupToolsList(List<GameGeneralToolsBean> toolsList) {
        // The tools row scrolls horizontally; tool clicks go to onToolClick with the clicked bean.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        this.toolsList.setLayoutManager(linearLayoutManager);
        toolsAdapter = new GameGeneralTools(getContext(), v -> onToolClick(v));
        // sscBound decides the adapter's edit mode; later changes reach it through
        // refreshSscBinding.
        toolsAdapter.setTools(toolsList, sscBound);
        this.toolsList.setAdapter(toolsAdapter);
    }

    @Override
    public void setAdapterPage(int tag) {
        if (pageAdapter == null) return;
        // Marks the body item with this tag as received; ignored until the body list exists.
        pageAdapter.markWelfareReceived(tag);
    }

    public void onCameraRefused() {
        // Shown when the camera permission is refused; onCameraDenied shows the same settings
        // dialog.
        PermissionUtil.showSettingDialog(getContext(),
                getResources().getString(R.string.permission_sdkcamera_refuse), false);
    }

    public void showPermissionDialog(PermissionDeniedException e) {
        // Explains why the camera is needed, using the denial passed in.
        PermissionUtil.showRationale(getContext(),
                e, getResources().getString(R.string.permission_sdkcamera));
    }

    public void onCameraDenied() {
        PermissionUtil.showSettingDialog(getContext(),
                getResources().getString(R.string.permission_sdkcamera_refuse), false);
    }

    @Override
    public void onDestroyView() {
        // The inflated header is released with the view; initHeadView inflates a new one when the
        // view is rebuilt.
        if (headView != null) {
            headView.destroyDrawingCache();
            headView = null;
        }
        super.onDestroyView();
    }

    public final void updateHeaderPadding() {
        if (refreshLayout == null) return;
        // Keeps the list above the navigation bar; tabHeightChanged re-applies it when the tab bar
        // height changes.
        refreshLayout.setPadding(0, 0, 0, DimenUtil.getNavBarHeight());
    }

    public void initHeadView() {
        // Inflated without a parent because the body adapter hosts it as a header at the end of
        // this method.
        headView = View.inflate(activity, R.layout.layout_apphomepage_head, null);
        toolsList = headView.findViewById(R.id.listToolsView);
        toolsList.setFocusable(false);
        sweepCodeIcon = headView.findViewById(R.id.imageSweepCode);
        gameIcon = headView.findViewById(R.id.imageGameIcon);
        gameIcon.setRectAdius(DimenUtil.dp(12.0F));
        gameNameText = headView.findViewById(R.id.tvGameName);
        exclusiveIcon = headView.findViewById(R.id.tlExclusive);
        startUpIcon = headView.findViewById(R.id.startUpGame);
        switchIcon = headView.findViewById(R.id.imageSwitch);
        themeIcon = headView.findViewById(R.id.imageTheme);
        // These clicks go to onClick; the game icon and the switch icon share one case there.
        sweepCodeIcon.setOnClickListener(this);
        exclusiveIcon.setOnClickListener(this);
        startUpIcon.setOnClickListener(this);
        switchIcon.setOnClickListener(this);
        // gameIcon is handled like the switch icon and opens game selection.
        gameIcon.setOnClickListener(this);
        initCodeViews();
        pageAdapter.addHeaderView(headView);
    }

    /**
     * Needs headView and the presenter, which gives the progress maximum; codeLayout and
     * pwdProgress must be assigned before updateCodeVisibility uses them.
     */
    public final void initCodeViews() {
        codeLayout = headView.findViewById(R.id.rlCode);
        codeViews = new TextView[6];
        codeViews[0] = headView.findViewById(R.id.tvd1);
        codeViews[1] = headView.findViewById(R.id.tvd2);
        codeViews[2] = headView.findViewById(R.id.tvd3);
        codeViews[3] = headView.findViewById(R.id.tvd4);
        codeViews[4] = headView.findViewById(R.id.tvd5);
        codeViews[5] = headView.findViewById(R.id.tvd6);
        lastTimeView = headView.findViewById(R.id.tv_timeText);
        pwdProgress = headView.findViewById(R.id.pb_pwd);
        pwdProgress.setMax(presenter.getProgressMax());
        // 初始化时根据当前游戏类型设置密保码区域 & 进度条的可见性
        updateCodeVisibility(TabConfig.getSelectedTab());
    }

    public final void initBodyList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        bodyList.setLayoutManager(linearLayoutManager);
        // The adapter is built from the presenter's page data; later changes are shown by
        // notifyDataSetChanged in the load callbacks.
        pageAdapter = new HomePageAdapter(presenter.getPageData(), columnListener, liveListener, accountListener, null);
        bodyList.setAdapter(pageAdapter);
    }

    @Override
    public void showLoadingDialog(int what, String text, String text2) {
        // Created once and reused for later results; the user can cancel it.
        if (loadingDialog == null) {
            loadingDialog = new GameWelfareDialog(activity);
            loadingDialog.setCancelable(true);
        }
        loadingDialog.showResult(text, text2, what);
    }

    @Override
    public void showCodeDigits(String pwd) {
        // Null or empty codes and codes shorter than six characters are ignored; longer codes use
        // only their first six characters.
        if (TextUtils.isEmpty(pwd)) return;
        if (pwd.length() >= 6) {
            handler.post(() -> {
                for (int i = 0; i < 6; i++) {
                    // A code "428173" fills codeDigits with 4, 2, 8, 1, 7, 3; a non-digit
                    // character makes Integer.parseInt throw inside the posted task.
                    codeDigits[i] = Integer.parseInt(String.valueOf(pwd.charAt(i)));
                    // Hidden digit views are not updated, but codeDigits still keeps the value for
                    // the dialog.
                    if (codeViews != null && codeViews[i].getVisibility() == View.VISIBLE) {
                        codeViews[i].setText(String.valueOf(codeDigits[i]));
                    }
                }
                refreshOperationDialog();
                // true forces a fresh progress animation even if one is already running, so the
                // bar restarts with each new code.
                restartProgress(true);
            });
        }
    }

    @Override
    public void updateCountdown(String text) {
        handler.post(() -> {
            // Stored first so an operation dialog opened later shows the latest value.
            lastTimeText = text;
            updateOperationText(text);
            // false leaves a running animation alone and starts one only when none is running.
            restartProgress(false);
            if (lastTimeView != null && lastTimeView.getVisibility() == View.VISIBLE) {
                // A text of "45" is shown as "45''".
                lastTimeView.setText(text + "''");
            }
        });
    }

    public void openSettingsPage() {
        Activity activity = getActivity();
        IntentNavigator.openSettings(activity);
    }

    @Override
    public Context hostContext() {
        return getContext();
    }

    public final void showGuidePopup() {
        // Only shown before the first resume has run, which is when checkFirstRun calls it.
        if (!firstResume) return;
        SharedPreferences prefs =
                getActivity().getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        String boundAccount = prefs.getString(PrefKeys.KEY_BIND_ACCOUNT, "");
        // The guide appears only for users with a bound account and only until KEY_GUIDE_SHOWN has
        // been stored.
        if (StringUtil.isEmpty(boundAccount)) return;

        boolean guideShown = prefs.getBoolean(PrefKeys.KEY_GUIDE_SHOWN, false);
        if (guideShown) return;

        guidePopup = new GuidePopup(getContext(), popupClickListener);
        guidePopup.showAtLocation((View) findView(R.id.refresh_layout), Gravity.CENTER, 0, 0);
    }

    public View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_tipClose:
                    onGuideDismissed(false);
                    break;
                case R.id.iv_tipImg:
                    onGuideDismissed(true);
                    break;
                default:
                    break;
            }
        }
    };

    public final void onGuideDismissed(boolean shouldOpenLink) {
        SharedPreferences prefs = getActivity().getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        // Both the close button and the image mark the guide as shown; commit writes the flag
        // synchronously, before the popup closes.
        prefs.edit().putBoolean(PrefKeys.KEY_GUIDE_SHOWN, true).commit();
        guidePopup.dismiss();
        if (!shouldOpenLink) return;
        // Only the image click opens the stored guide URL, and only when it is not empty.
        String url = prefs.getString(PrefKeys.KEY_GUIDE_URL, "");
        if (StringUtil.isNotEmpty(url)) {
            Intent intent = new Intent(getActivity(), CyjWebActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    public final void checkFirstRun() {
        showGuidePopup();

        // Stores the current version code only while ifnewversion is still 0; once stored, it is
        // not overwritten here.
        SharedPreferences s = getActivity().getSharedPreferences("hello", Context.MODE_PRIVATE);
        int ifnewversion = s.getInt("ifnewversion", 0);
        if (ifnewversion != 0) {
            return;
        }
        SharedPreferences.Editor editor = s.edit();
        editor.putInt("ifnewversion", VersionUtil.getVersionCode());
        editor.commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchGame(GameInfoEvent bean) {
        // Kept in the shared static field before the presenter switches, so header and column
        // clicks use the new game.
        currentGame = bean;
        presenter.switchGame(bean.getGameId());
    }

    @Override
    public void onRefresh(@NonNull RefreshRequest request) {
        presenter.refresh();
    }

    @Override
    public void onHomeDataLoaded(AppHomeBodyBean body) {
        // The refresh header closes even when the body is null.
        refreshLayout.closeHeaderOrFooter();
        if (body == null) return;
        // 1. 设置gameInfo -》 更新游戏相关UI
        currentGame = body.gameInfo;
        // Without game info the id defaults to 1, which shows the code area, while gameType keeps
        // its old value; game info with id 3 sets gameType to 3.
        int id = 1;
        if (currentGame != null) {
            id = currentGame.getGameId();
            gameType = id;
        }
        updateCodeVisibility(id);
        refreshGameHeader();
        // 2. 设置data -》 加载body数据
        pageAdapter.setGameInfo(body.gameInfo);
        // Indicators are cleared before the full redraw so the new game's body starts fresh.
        pageAdapter.clearIndicators();
        pageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLayoutDataChanged(AppHomeBodyBean.BodyLayoutData layoutData) {
        pageAdapter.notifyDataSetChanged();
    }

    public final void refreshGameHeader() {
        // Skipped until both a game and the header views exist.
        if (currentGame == null || gameIcon == null) return;

        exclusiveIcon.setVisibility(View.VISIBLE);
        startUpIcon.setVisibility(View.VISIBLE);

        int placeholderRes = 0;

        // Game types 1 and 3 use the fixed game-type placeholder and hide the exclusive and
        // start-up icons; other types show both icons with placeholder 0.
        if (gameType == 1 || gameType == 3) {
            placeholderRes = R.drawable.icon_gametypetl;
            exclusiveIcon.setVisibility(View.GONE);
            startUpIcon.setVisibility(View.GONE);
        }

        ImageLoader.load(getActivity(), currentGame.getGameIcon(), placeholderRes, gameIcon, 0);
        ImageLoader.load(getActivity(), currentGame.getSkinUrl(), placeholderRes, themeIcon, 0);
        gameNameText.setText(currentGame.getGameName());
        // StringUtil.parseColor receives the font color from the game and the resource color as
        // its fallback.
        gameNameText.setTextColor(StringUtil.parseColor(currentGame.getFontColor(),
                ContextCompat.getColor(activity, R.color.color_9F6F33)));

        if (headView != null) {
            ImageLoader.loadBackground(activity, currentGame.getGameFunctionTitleImg(), android.R.color.transparent,
                    headView.findViewById(R.id.img_bg));
            View headerView = headView.findViewById(R.id.view_header_tool);
            View lineVIew = headView.findViewById(R.id.view_line);
            // Both modular colors are needed for the gradient; if either is empty the fixed
            // bordered background is used and the divider line shown.
            if (TextUtils.isEmpty(currentGame.getModularLightColor()) || TextUtils.isEmpty(currentGame.getModularDarkColor())) {
                headerView.setBackgroundResource(R.drawable.shape_ffffff_storke_e3e3e3_corner_bottom_12);
                lineVIew.setVisibility(View.VISIBLE);
            } else {
                Drawable drawable = GradientUtils.createGradient(currentGame.getModularLightColor(), currentGame.getModularDarkColor());
                headerView.setBackground(drawable);
                lineVIew.setVisibility(View.INVISIBLE);
            }
        }

    }

    public final void loadAccountState() {
        try {
            // Counts rows with the query held in resource StrSqKeySAAccount.
            int dbAccount = dbLogic.getDatabase()
                    .queryCount(getResources().getString(R.string.StrSqKeySAAccount), null);
            if(dbAccount>0){
                // Runs the statement held in resource StrSqKeyUAChecked with the single argument
                // true when any row was counted.
                dbLogic.getDatabase().execute(getResources().getString(R.string.StrSqKeyUAChecked), new Boolean[]{true});
            }
            // Reads the checked account again after the update.
            loadCheckedAccount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadCheckedAccount() {
        Cursor cursor = null;
        try {
            cursor = dbLogic.getDatabase()
                    .query(getResources().getString(R.string.StrSqKeySChecked), null);

            // Only the first row of the checked query is read.
            if (cursor.moveToNext()) {
                loginAccount = cursor.getString(cursor
                        .getColumnIndexOrThrow(cursor.getColumnName(DBLogic
                                .getColumnId2(DBLogic.DBColumnIdName.LoginAccountS.getColumnName()))));
                bindId = cursor.getString(cursor
                        .getColumnIndexOrThrow(cursor.getColumnName(DBLogic
                                .getColumnId2(DBLogic.DBColumnIdName.BindIdS.getColumnName()))));
                mainAccount = cursor.getString(cursor
                        .getColumnIndexOrThrow(cursor.getColumnName(DBLogic
                                .getColumnId2(DBLogic.DBColumnIdName.MainAccountS.getColumnName()))));
                // Semicolons are removed, so "a;b;" becomes "ab" before it is stored in the
                // application.
                loginAccount = loginAccount.replace(";", "");
                application.setBindId(bindId);
                application.setCnMaster(mainAccount);
                application.setAccount(loginAccount);
            } else {
                // No checked row: the login account and the application's account fields are set
                // to empty.
                loginAccount = "";
                application.setBindId("");
                application.setCnMaster("");
                application.setAccount("");
            }
            // The tracker gets the current mainAccount value after either branch.
            EventTracker.PARAMS.put("cnMaster", mainAccount);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure resets the same fields as the empty case, so callers see an empty
            // loginAccount.
            loginAccount = "";
            application.setBindId("");
            application.setCnMaster("");
            application.setAccount("");
        } finally {
            if (cursor != null) {
                // The cursor is closed on every path, including exceptions.
                cursor.close();
            }
        }
    }

    public final void refreshSscBinding() {
        // Reset first, so a failing query leaves it false and the adapter's edit mode unchanged.
        sscBound = false;
        try {
            int boundCount = dbLogic.getDatabase().queryCount(
                    getResources().getString(R.string.StrSqKeySSCAccount), new String[]{"1"});
            sscBound = boundCount > 0;
            if (toolsAdapter != null) {
                toolsAdapter.setEditMode(sscBound);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strings,
                                           @NonNull int[] grantRes) {
        super.onRequestPermissionsResult(i, strings, grantRes);
        // ScanHelper decides what the permission result means for scanning.
        ScanHelper.onPermissionResult(this, i, grantRes);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (selectGameDialog != null) {
            // Game selection is closed when the page pauses and created again on the next click.
            selectGameDialog.dismiss();
            selectGameDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // Undoes the registration from createPresenter and detaches the view before the
            // presenter reference is cleared.
            PresenterRegistry.getInstance().unregister(presenter);
            presenter.detachView();
            presenter = null;
        }
        AppSettings.setExiting(true);

        if (dbLogic != null) {
            dbLogic.close();
            dbLogic = null;
        }

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the failure is caught and logged.
        try {
            if (receiver != null) {
                getContext().unregisterReceiver(receiver);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        dismissPopup();
        if (refreshLayout != null) {
            refreshLayout.closeHeaderOrFooter();
        }
        if (handler != null) {
            // Removing every callback drops digit and countdown updates still queued, so they
            // never reach views after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        if (selectGameDialog != null) {
            selectGameDialog.dismiss();
            selectGameDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        // The shared pool used by onShown is released here.
        ThreadPoolHelper.getInstance().release();

        onDetach();
        super.onDestroy();
    }

    public void dismissPopup() {
        if (guidePopup != null) {
            guidePopup.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageSweepCode:
                // The scan event name depends on the game type; types other than 1 and 3 send no
                // event, but the scan starts for every type.
                if (gameType == 3) {
                    StatService.onEvent(activity, "home_return_scan_click",
                            "点击扫码功能 ", 1);
                } else if (gameType == 1) {
                    StatService.onEvent(activity, "home_tianlong_scan_click",
                            "点击扫码功能 ", 1);
                }

                ScanHelper.startScan(this);
                break;
            case R.id.tlExclusive:
                // The dialog gets the cached digits, countdown text and binding flag; its tool
                // clicks go to onToolClick.
                operationDialog = ConfirmDialogs.showOperationDialog(
                        getChildFragmentManager(), codeDigits, lastTimeText, sscBound, v -> onToolClick(v));
                break;
            case R.id.startUpGame:
                GameLauncher.launchGame("com.ixraro.apptestmodel", getActivity());
                break;
            case R.id.imageGameIcon:
            case R.id.imageSwitch:
                if (gameType == 3) {
                    StatService.onEvent(activity, "home_return_switchgame_click",
                            "点击切换游戏 ", 1);
                } else if (gameType == 1) {
                    StatService.onEvent(activity, "home_tianlong_switchgame_click",
                            "点击切换游戏 ", 1);
                }

                selectGameDialog = ConfirmDialogs.showSelectGame(getFragmentManager2());
                break;
            case R.id.bt_Ok:
                // Request code 5 comes from the welfare popup asking to bind an account; other
                // codes are left to the base class.
                if (getRequestCode() == 5) {
                    super.dismissPopup();
                    IntentNavigator.openAccountBind(getActivity(), false);
                } else {
                    super.onClick(view);
                }
                break;
            default:
                super.onClick(view);
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tabHeightChanged(TabHeightChangedEvent event) {
        updateHeaderPadding();
    }

    public final void refreshOperationDialog() {
        // Only a visible dialog is updated; otherwise it receives codeDigits when opened.
        if (operationDialog != null && operationDialog.isVisible()) {
            operationDialog.showPwd(codeDigits);
        }
    }

    public final void updateOperationText(String text) {
        if (operationDialog != null && operationDialog.isVisible()) {
            operationDialog.startCountdown(text);
        }
    }

    /**
     * The parameter shadows the field; initCodeViews passes the selected tab and onHomeDataLoaded
     * passes the game id.
     */
    public final void updateCodeVisibility(int gameType) {
        if (gameType == 1 || gameType == 3) {
            codeLayout.setVisibility(View.VISIBLE);
            pwdProgress.setVisibility(View.VISIBLE);
            // false starts an animation only when none is running.
            restartProgress(false);
        } else {
            codeLayout.setVisibility(View.GONE);
            pwdProgress.setVisibility(View.GONE);
        }
    }

    public void restartProgress(boolean countdown) {
        // With the bar hidden or missing, any animation is cancelled and the progress reset to 0.
        if (pwdProgress == null || pwdProgress.getVisibility() != View.VISIBLE) {
            if (progressAnimator != null) {
                progressAnimator.cancel();
                progressAnimator = null;
                pwdProgress.setProgress(0);
            }
            return;
        }

        // A running animation is kept unless countdown is true, which restarts it.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            if (!countdown) {
                return;
            }
        }

        // A presenter percent of 25 gives a start ratio of 0.25; 99 or more is reset to 0 and
        // stored back in the presenter.
        float startRatio = presenter.getProgressPercent() / 100.0f;

        if (startRatio >= 0.99f) {
            startRatio = 0.0f;
            presenter.setProgressPercent(0);
        }
        // Percent 25 gives 15000 ms elapsed and a duration of 45000 ms; the percent is read again
        // after any reset above.
        long remaining = (long) (presenter.getProgressPercent() * 60000.0f / 100.0f);
        // When the subtraction gives zero, a full 60000 ms is used, so the animator never gets a
        // zero duration.
        long duration = (60 * 1000 - remaining) == 0
                ? (60 * 1000) : (60 * 1000 - remaining);

        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }

        // With a maximum of 1000 and ratio 0.25 the bar runs linearly from 250 to 1000.
        progressAnimator = ObjectAnimator.ofInt(pwdProgress, "progress",
                (int) (startRatio * pwdProgress.getMax()), pwdProgress.getMax());
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
    }

    /** A tool of the tools row, handled like a tool view tagged with the tool's type. */
    public final void onToolClick(GameGeneralToolsBean tool) {
        // Wraps the tool type in a temporary view tag so both entry points share one handler.
        View view = new View(getContext());
        view.setTag(tool.toolsType);
        onToolClick(view);
    }

    public final void onToolClick(View view) {
        // Nothing happens when the permission check for this layout fails.
        if (!PermissionChecker.hasPermission(getActivity(), R.id.refresh_layout)) {
            return;
        }

        // The tag must be an Integer, since it is unboxed here.
        int tag = (int) view.getTag();
        // Tag 9254 opens the message page and clears the unread flag; for game types 1 and 3 it
        // also posts AQMsgEvent(false), which newAQMsg uses to hide the dots.
        if (tag == 9254) {
            if (gameType == 3) {
                StatService.onEvent(activity, "home_return_message_click",
                        "点击安全消息 ", 1);
                EventBus.getDefault().post(new AQMsgEvent(false));
            } else if (gameType == 1) {
                StatService.onEvent(activity, "home_tianlong_message_click",
                        "点击安全消息 ", 1);
                EventBus.getDefault().post(new AQMsgEvent(false));
            }
            AppSettings.setMsgUnread(false);
            Intent msg = new Intent(getActivity(), CYSecurity_AqMsg.class);
            getActivity().startActivity(msg);
            EventTracker.trackEvent(getActivity(), "showMsgList");
            return;
        }

        // The remaining tags open one account list page and differ only in the opt extra: 925
        // gives 3, 9251 gives 4, 9253 gives 1 and 9252 gives 2.
        Intent accountPage = new Intent(getActivity(), CYSecurity_AccountList_Select.class);
        switch (tag) {
            case 925:
                if (gameType == 3) {
                    StatService.onEvent(activity, "home_return_grant_click",
                            "点击账号授权 ", 1);
                } else if (gameType == 1) {
                    StatService.onEvent(activity, "home_tianlong_grant_click",
                            "点击账号授权 ", 1);
                }
                EventTracker.trackEvent(getActivity(), "clickAuthorize");
                accountPage.putExtra("opt", 3);
                break;
            case 9251:
                if (gameType == 3) {
                    StatService.onEvent(activity, "home_return_attestation_click",
                            "点击认证手机 ", 1);
                } else if (gameType == 1) {
                    StatService.onEvent(activity, "home_tianlong_attestation_click",
                            "点击认证手机 ", 1);
                }
                EventTracker.trackEvent(getActivity(), "clickAccBindPhone");
                accountPage.putExtra("opt", 4);
                break;
            case 9253:
                if (gameType == 3) {
                    StatService.onEvent(activity, "home_return_changepw_click",
                            "点击修改密码 ", 1);
                } else if (gameType == 1) {
                    StatService.onEvent(activity, "home_tianlong_changepw_click",
                            "点击修改密码 ", 1);
                }
                EventTracker.trackEvent(getActivity(), "showAccModifyPwd");
                accountPage.putExtra("opt", 1);
                break;
            case 9252:
                if (gameType == 3) {
                    StatService.onEvent(activity, "home_return_relieve_click",
                            "点击停解权 ", 1);
                } else if (gameType == 1) {
                    StatService.onEvent(activity, "home_tianlong_relieve_click",
                            "点击停解权 ", 1);
                }
                EventTracker.trackEvent(getActivity(), "showAccLock");
                accountPage.putExtra("opt", 2);
                break;
        }
        // An unmatched tag still opens the account page, without an opt extra.
        getActivity().startActivity(accountPage);
    }

    /**
     * Room and user waiting for a login; -1 means none, and onLoginSuccess, onHidden and a
     * successful switch reset both.
     */
    public long pendingChannelId = -1;
    public long pendingUserId    = -1;

    public final void checkNetworkAndSwitch(long channelId, long userId) {
        // Offline, a popup with request code 2 is shown and nothing else happens.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showPopupWindowAt(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.rl_root_main_tab, 2);
            return;
        }
        // A channel of 0 or less is dropped without a message.
        if (channelId <= 0) return;
        requestSwitchGame(userId, channelId);
    }

    public void requestSwitchGame(long userId, long channelId) {
        // Logged in, the switch starts at once; otherwise the target is stored and login opened,
        // and onLoginSuccess replays it.
        if (LoginChecker.isLoggedIn()) {
            IntentNavigator.startSwitch(hostContext(), userId, channelId);
            pendingUserId = -1;
            pendingChannelId = -1;
        } else {
            pendingUserId = userId;
            pendingChannelId = channelId;
            LoginChecker.login(getActivity(), getFragmentManager2());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newAQMsg(AQMsgEvent msg) {
        if (toolsAdapter != null) {
            // The message dot follows the event in the tools row and on tabs 1 and 3.
            toolsAdapter.setAccMsgVisible(msg.isShowPoint);
        }
        TabConfig.setPointVisible(1, msg.isShowPoint);
        TabConfig.setPointVisible(3, msg.isShowPoint);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(CxgUserAdapterBean bean) {
        // The pending switch runs only for a positive channel and a user of 0 or more, so the 0
        // passed by the live listener qualifies; both are cleared either way.
        if (pendingChannelId > 0 && pendingUserId >= 0) {
            IntentNavigator.startSwitch(hostContext(), pendingUserId, pendingChannelId);
        }
        pendingChannelId = -1;
        pendingUserId = -1;
    }


    /**
     * 自定义对象
     */

    public static class HomeHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a destroyed page reachable.
         */
        public WeakReference<AppHomePage> pageRef;

        // 弱引用持有页面，防内存泄露
        public HomeHandler(AppHomePage context) {
            pageRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message message) {
            // Messages arriving after the page is gone are dropped.
            if (pageRef.get() == null) return;
            int what = message.what;
        }
    }

    /**
     * An inner class, so it reaches the page's handler field directly; onAttach creates that
     * handler before registering this receiver.
     */
    public class HomeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every com.ixraro.pushmsg broadcast becomes message 22 on the page handler.
            handler.obtainMessage(22).sendToTarget();
        }
    }
}
