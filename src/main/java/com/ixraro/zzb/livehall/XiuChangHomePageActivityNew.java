/*
 * Drives a live-hall home screen: a collapsing header with an auto-scrolling banner sits above a
 * three-page ViewPager of LiveFragment lists. Scrolling the visible list moves the header up until
 * it reaches collapseLimit. Loading work is handed to TaskExecutor tasks, and handleMessage
 * switches on numeric message codes to show banners, build or refresh the fragments, apply a
 * login, show the sign dialog or close the screen. Role identity starts from intent extras and is
 * replaced through onActivityResult for request 524. The static liveInfoMap and currentLive back
 * the static live and replay queries.
 */
package com.ixraro.zzb.livehall;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.e.r;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixraro.localfile.BannerManager;
import unnamed.DensityUtil;
import com.ixraro.localfile.NetUtil;
import unnamed.StringUtil;
import com.ixraro.localfile.cache.CacheManager;
import com.ixraro.asmack.util.ScreenInfo;
import com.ixraro.asmack.util.TaskExecutor;
import com.ixraro.asmack.util.TimeUtil;
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.sharefunc.DialogUtil;
import com.ixraro.zb.ResourceUtil;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.CYSecurity_ActiveBind;
import com.ixraro.zzb.CYSecurity_InnerBrowser;
import com.ixraro.zzb.R;
import com.ixraro.zzb.common.CxgSession;
import com.ixraro.zzb.common.EventMessage;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.bean.AccountBean;
import com.ixraro.zzb.bean.AnchorCategory;
import com.ixraro.zzb.bean.HeaderScrollBean;
import com.ixraro.zzb.cxgbean.CxgParams;
import com.ixraro.zzb.selfview.AutoScrollViewPager;
import com.ixraro.zzb.selfview.PullToRefreshViewPage;
import com.ixraro.zzb.selfview.ScrollableChild;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class XiuChangHomePageActivityNew extends BaseActivity implements ViewPager.OnPageChangeListener,
        ScrollableChild {

    /**
     * Below API 11 (Honeycomb) the header is moved with scrollTo and the tracked scrollY; from 11
     * on, setTranslationY is used instead.
     */
    public static final boolean isPreHoneycomb = Integer.valueOf(Build.VERSION.SDK_INT).intValue() < 11;

    /**
     * The three page fragments, created once on message 18051614 in page order, so index i is
     * ViewPager page i and tab i.
     */
    ArrayList<LiveFragment> fragments;
    /**
     * Anchor categories handed to every fragment; the name at index 1, when present, becomes the
     * second tab's label.
     */
    ArrayList<AnchorCategory> categories;
    boolean loaded = false;
    private LinearLayout headerLayout;
    private PullToRefreshViewPage pullRefresh;
    private TextView[] tabViews;
    private ViewPager viewPager;
    private HomePagerAdapter homePagerAdapter;

    private ImageView searchButton;

    private LogoutReceiver logoutReceiver;

    /**
     * Name and avatar returned by a child activity for request 524. They are held until the login
     * message (27) copies them into roleName and roleAvatar, and then this is cleared.
     */
    private AccountBean pendingAccount;
    String roleId;
    String roleName;
    String roleAvatar;
    String roleCnMaster;

    private AutoScrollViewPager headerPager;
    /**
     * Message code answered by showing the banners list; it is final so it can serve as a switch
     * case label.
     */
    private final int bannerMessage = 20170330;
    private BannerManager bannerManager;
    /**
     * False until the first non-empty banner list has set up bannerManager; initHeader resets it.
     */
    private boolean bannerInited = false;
    private BannerAdapter bannerAdapter;
    /**
     * Banner items read by the bannerMessage case; cleared and nulled in onDestroy.
     */
    ArrayList<HeaderScrollBean> banners;

    /**
     * Last page reported by onPageScrolled.
     */
    int currentPage = 0;
    private int selectedTabBg = R.drawable.bg_tab_selected;
    private int unselectedTabBg = R.drawable.bg_tab_noselected;

    private LinearLayout userLayout;
    private ImageView userAvatar;
    private TextView userName;

    private LinearLayout rankLayout;
    private LinearLayout shopLayout;

    /**
     * Shared across all instances and keyed by room id; the schedule checks look rooms up here and
     * return false when a room is absent.
     */
    public static Map<String, LiveInfo> liveInfoMap = new HashMap<String, LiveInfo>();
    /**
     * The live that the static checks compare against. It is reset to null in onCreate and
     * onDestroy, and those checks return false while it is null.
     */
    public static LiveInfo currentLive;

    /**
     * Header offset used only before Honeycomb, stored as a positive amount scrolled up, so page
     * holders can be given headerView.getHeight() - scrollY.
     */
    private int scrollY;
    /**
     * Full header height computed in onCreate; computeScrollY also adds it as an extra offset.
     */
    private int headerHeight;

    long[] timestamps = new long[2];

    /**
     * True only for a positive roleJID that matches currentLive's role while currentLive has a
     * non-empty liveUrl; a null currentLive or a roleJID of 0 gives false.
     */
    public static boolean isLiveOnAir(long roleJID) {
        if (roleJID > 0 && currentLive != null && StringUtil.isNotEmpty(currentLive.liveUrl)
                && currentLive.roleJid == roleJID) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Scans the room's schedules for one that belongs to roleJID, is flagged live, has a positive
     * startTime and has not yet ended, and also requires a non-empty room liveUrl. Times are
     * compared in seconds because the current millis are divided by 1000, so an endTime of 1000
     * still matches while the current second is 1000 or less. A schedule with endTime 0 or below
     * never matches, since isFinalPalyed then stays false.
     */
    public static boolean hasLiveSchedule(String roomId, long roleJID) {
        LiveInfo info = liveInfoMap.get(roomId);
        if (info != null && info.schedules != null && info.schedules.size() > 0 && roleJID > 0) {
            int size = info.schedules.size();
            for (int i = 0; i < size; i++) {
                LiveSchedule schedule = info.schedules.get(i);
                boolean isFinalPalyed = false;
                long currentTime = TimeUtil.getCurrentTimeMillis(CYSecurity_Application.getInstance()) / 1000;
                if (schedule.endTime > 0) {
                    isFinalPalyed = schedule.endTime >= currentTime ? true : false;
                }
                if (schedule != null && schedule.roleJid == roleJID && schedule.isLive && schedule.startTime > 0
                        && isFinalPalyed && StringUtil.isNotEmpty(info.liveUrl)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }

    }

    /**
     * Same rule as isLiveOnAir, but it needs a non-empty replayUrl instead of liveUrl.
     */
    public static boolean isReplayReady(long roleJID) {
        if (roleJID > 0 && currentLive != null && StringUtil.isNotEmpty(currentLive.replayUrl)
                && currentLive.roleJid == roleJID) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Mirror of hasLiveSchedule for replays: it matches schedules flagged isReplay and requires
     * the room's replayUrl instead of liveUrl, with the same end-time test in seconds.
     */
    public static boolean hasReplaySchedule(String roomId, long roleJID) {
        LiveInfo info = liveInfoMap.get(roomId);
        if (info != null && info.schedules != null && info.schedules.size() > 0 && roleJID > 0) {
            int size = info.schedules.size();
            for (int i = 0; i < size; i++) {
                LiveSchedule schedule = info.schedules.get(i);
                boolean isFinalPalyed = false;
                long currentTime = TimeUtil.getCurrentTimeMillis(CYSecurity_Application.getInstance()) / 1000;
                if (schedule.endTime > 0) {
                    isFinalPalyed = schedule.endTime >= currentTime ? true : false;
                }
                if (schedule != null && schedule.roleJid == roleJID && schedule.isReplay && schedule.startTime > 0
                        && isFinalPalyed && StringUtil.isNotEmpty(info.replayUrl)) {

                    return true;
                }
            }
            return false;
        } else {
            return false;
        }

    }

    /**
     * Skipped entirely when no network is reported, so the header keeps whatever it already shows.
     */
    private void loadBanners() {
        if (NetUtil.isNetworkAvailable(this)) {
            TaskExecutor.getInstance().execute(new BannerLoadTask(this));
        }
    }

    /**
     * Unlike the other loaders, this runs without a network check. It always shows the loading
     * dialog first, and handleMessage dismisses that dialog on the next message of any code.
     */
    private void loadHomeData() {
        showLoading();
        TaskExecutor.getInstance().execute(new HomeDataTask(this));
    }

    SignActivityBeen signBean;
    private SignDialog signDialog;

    /**
     * Fetches sign-in info only while signBean is null; onActivityResult clears it so that a new
     * role fetches again.
     */
    private void loadSignInfo() {
        if (signBean == null) {
            TaskExecutor.getInstance().execute(new SignInfoTask(this));
        }
    }

    private void loadAnchorData() {
        TaskExecutor.getInstance().execute(new AnchorDataTask(this));
    }

    /**
     * A non-empty list shows the header and builds a fresh BannerAdapter. The first time, it also
     * sets the page count and adapter and starts auto scroll; later calls pass the new count and
     * adapter to update instead. A null or empty list hides both the pager and its layout.
     * Exceptions are printed rather than thrown, so a banner failure does not end message
     * handling.
     */
    private void showBanners(ArrayList<HeaderScrollBean> list) {

        try {

            if (list != null && list.size() > 0) {

                headerPager.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.VISIBLE);
                bannerAdapter = new BannerAdapter(this, list);
                bannerAdapter.setOnItemClickListener(
                        new BannerClickListener(this));

                if (!bannerInited) {
                    bannerManager.setPageCount(list.size());
                    bannerManager.setAdapter(bannerAdapter);
                    bannerManager.startScroll(3000, 3000);
                    bannerInited = true;
                } else {
                    bannerManager.update(list.size(), bannerAdapter);
                }

            } else {
                headerPager.setVisibility(View.GONE);
                headerLayout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public Dialog loadingDialog;
    private int imgHeaderHeight;

    /**
     * Colors and backgrounds the three tabs, marking only index as selected; an index outside 0 to
     * 2 leaves every tab unselected.
     */
    private void selectTab(int index) {
        for (int i = 0; i < 3; i++) {
            if (i == index) {
                tabViews[i].setTextColor(this.getResources().getColor(R.color.new_color_orange));
                tabViews[i].setBackgroundResource(selectedTabBg);
            } else {
                tabViews[i].setTextColor(this.getResources().getColor(R.color.note_color));
                tabViews[i].setBackgroundResource(unselectedTabBg);
            }
        }
    }

    /**
     * The user area, rank, shop, tabs and search all use this activity as their listener, so their
     * clicks are routed through onClick by view id. Only back and the pull-refresh header and
     * footer get dedicated listeners.
     */
    private void bindListeners() {
        backButton.setOnClickListener(new BackClickListener(this));
        userLayout.setOnClickListener(this);
        pullRefresh.setOnHeaderRefreshListener(new HeaderRefreshListener(this));

        pullRefresh.setOnFooterRefreshListener(new FooterRefreshListener(this));

        rankLayout.setOnClickListener(this);
        shopLayout.setOnClickListener(this);

        tabViews[0].setOnClickListener(this);
        tabViews[1].setOnClickListener(this);
        tabViews[2].setOnClickListener(this);

        searchButton.setOnClickListener(this);
    }

    /**
     * Depends on headerHeight and imgHeaderHeight, which onCreate computes before calling it.
     */
    private void initViews() {

        userLayout = (LinearLayout) findViewById(R.id.ll_circularImg_text);
        userAvatar = (ImageView) findViewById(R.id.icv_topRightImg);
        userName = (TextView) findViewById(R.id.tv_topRightText);
        userLayout.setVisibility(View.VISIBLE);

        pullRefresh = (PullToRefreshViewPage) findViewById(R.id.prv_pull);
        headerView = findViewById(R.id.fl_header);
        // headerView gets the full header height, while the image block inside it gets the shorter
        // imgHeaderHeight, which is exactly how far collapseLimit lets the header move up.
        headerView.getLayoutParams().height = headerHeight;

        LinearLayout img = (LinearLayout) this.findViewById(R.id.ll_imgheader);

        img.getLayoutParams().height = imgHeaderHeight;

        initHeader();
        rankLayout = (LinearLayout) findViewById(R.id.ll_rank);
        shopLayout = (LinearLayout) findViewById(R.id.ll_shop);

        tabViews = new TextView[4];
        tabViews[0] = (TextView) findViewById(R.id.bt_fineAnchor);
        tabViews[1] = (TextView) findViewById(R.id.bt_allAnchor);
        tabViews[2] = (TextView) findViewById(R.id.bt_myCare);

        searchButton = (ImageView) findViewById(R.id.iv_query);
        viewPager = (ViewPager) findViewById(R.id.vp_pager);

        fragments = new ArrayList<LiveFragment>();
        // A limit of 3 keeps all three pages alive when they move off screen during swipes.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(this);
        scrollY = 0;
        // Starts with the first tab highlighted to match page 0.
        selectTab(0);

    }

    /**
     * Any earlier dialog is dismissed first, so only one loading dialog is referenced. Clearing
     * FLAG_DIM_BEHIND leaves the screen behind it undimmed, and the dialog can be cancelled with
     * back.
     */
    private void showLoading() {
        dismissLoading();
        try {
            loadingDialog = DialogUtil.createLoadingDialog(this, "数据加载中...");
            loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The banner pager height is half the screen width, e.g. 540 px on a 1080 px wide screen.
     * Resetting bannerInited makes the next showBanners do the full first-time setup on the new
     * BannerManager.
     */
    private void initHeader() {
        bannerInited = false;
        headerPager = (AutoScrollViewPager) findViewById(R.id.asp_headerimg);
        headerLayout = (LinearLayout) findViewById(R.id.ll_headerLayout);
        ViewGroup.LayoutParams layoutParams = headerPager.getLayoutParams();
        layoutParams.height = ScreenInfo.displayMetrics.widthPixels / 2;
        bannerManager = new BannerManager(this, headerPager, headerLayout);
        bannerManager.setIndicators(ResourceUtil.loadDrawable(this, R.drawable.circle_true),
                ResourceUtil.loadDrawable(this, R.drawable.circle_false));
    }

    private PopupWindow.OnDismissListener dismissListener = new PopupDismissListener(this);

    final void loadHeaderData() {
        if (NetUtil.isNetworkAvailable(this)) {
            TaskExecutor.getInstance().execute(new HeaderDataTask(this));
        }
    }

    /**
     * When offline, this only shows a toast; when checkRoleUnbound finds the stored role missing,
     * it does nothing more because that check shows its own dialog. Otherwise it records the room
     * and anchor ids and opens the video screen for request 524, whose result onActivityResult
     * handles.
     */
    public void enterRoom(long roleJID, long anchorJID) {

        if (!NetUtil.isNetworkAvailable(this)) {
            DialogUtil.showToast(this, this.getResources().getString(R.string.NoteNetwork));
            return;
        }
        if (!checkRoleUnbound()) {
            roomId = roleJID;
            anchorId = anchorJID;
            startActivityForResult(
                    MainVideoActivity.createIntent(this, roomId, anchorId, roleAvatar, roleName),
                    524);
        }
    }

    private long roomId;
    private long anchorId;

    private View headerView;

    /**
     * Estimates how far a list has scrolled, using the first visible row's height for every row
     * above it. For example, firstVisiblePosition 2, a 200 px row with top -50 and headerHeight
     * 800 give 800 + 50 + 400 = 1250. Position 0 with top -30 gives 30, and an empty list gives 0.
     */
    public int computeScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();
        // once the first row has scrolled away, the header height counts as scrolled too
        int headerOffset = 0;
        if (firstVisiblePosition >= 1) {
            headerOffset = headerHeight;
        }
        return headerOffset + -top + firstVisiblePosition * c.getHeight();
    }

    /**
     * Most negative header offset, -imgHeaderHeight, so at most the image block is pushed off
     * screen and the rest of the header stays visible.
     */
    private int collapseLimit;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount, int position) {

        // Only the list on the page currently shown moves the header; scroll events from other
        // pages are ignored.
        if (viewPager.getCurrentItem() == position) {
            int s = computeScrollY(view);
            if (isPreHoneycomb) {
                // The offset is -s clamped at collapseLimit: with a limit of -705, s = 300 gives
                // -300 and s = 1250 gives -705. Before Honeycomb, scrollY stores the positive
                // value and scrollTo shifts the content up by it; otherwise the view itself is
                // translated.
                scrollY = -Math.max(-s, collapseLimit);
                headerView.scrollTo(0, scrollY);
                headerView.postInvalidate();
            } else {
                headerView.setTranslationY(Math.max(-s, collapseLimit));
            }
        }
    }

    @Override
    public void adjustScroll(int scrollHeight) {

    }

    /**
     * Each scroll step points pullRefresh at the list of the page under position and highlights
     * that tab. While a swipe is in progress (positionOffsetPixels above 0), the page coming into
     * view is told how much header is showing. That page is position when swiping back to a lower
     * page, and position + 1 otherwise.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        pullRefresh.setEnd(false);
        pullRefresh.setCanScress(true);
        if (fragments != null && fragments.size() > position) {
            LiveFragment f = fragments.get(position);
            pullRefresh.setListView(f.listView);
        }
        currentPage = position;
        selectTab(position);
        if (positionOffsetPixels > 0) {
            final int currentItem = viewPager.getCurrentItem();
            final r<ScrollableChild> scrollTabHolders = homePagerAdapter.getScrollableChildren();
            ScrollableChild currentHolder;

            if (position < currentItem) {
                currentHolder = scrollTabHolders.e(position);
            } else {
                currentHolder = scrollTabHolders.e(position + 1);
            }

            // Visible header height: before Honeycomb it is the view height minus scrollY;
            // otherwise it is the height plus the negative translation, e.g. 1000 + (-300) = 700.
            if (currentHolder != null) {
                if (isPreHoneycomb) {
                    currentHolder.adjustScroll(headerView.getHeight() - scrollY);
                    headerView.postInvalidate();
                } else {
                    currentHolder.adjustScroll((int) (headerView.getHeight() + headerView.getTranslationY()));
                }
            }
        }
    }

    /**
     * The newly selected page's holder receives the same visible-header height as in
     * onPageScrolled; a missing holder is skipped.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onPageSelected(int position) {
        viewPager.setCurrentItem(position);

        final r<ScrollableChild> scrollTabHolders = homePagerAdapter.getScrollableChildren();
        ScrollableChild currentHolder = (ScrollableChild) scrollTabHolders.e(position);

        if (currentHolder != null) {
            if (isPreHoneycomb) {
                currentHolder.adjustScroll(headerView.getHeight() - scrollY);
                headerView.postInvalidate();
            } else {
                currentHolder.adjustScroll((int) (headerView.getHeight() + headerView.getTranslationY()));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void handleMessage(EventMessage eventMsg, int msg) {
        // Every message, including those passed to super, first dismisses the loading dialog.
        dismissLoading();
        switch (msg) {
            case bannerMessage:
                try {
                    showBanners(banners);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 18051614:
                // The first time, three fragments are created for pages 0 to 2 with the shared
                // pullRefresh and categories; later messages only hand the new categories to the
                // existing ones.
                if (fragments.size() == 0) {
                    fragments.add(LiveFragment
                            .newInstance(0, pullRefresh, categories));
                    fragments.add(LiveFragment
                            .newInstance(1, pullRefresh, categories));
                    fragments.add(LiveFragment
                            .newInstance(2, pullRefresh, categories));
                } else {
                    for (int i = 0; i < fragments.size(); i++) {
                        fragments.get(i).setCategories(categories);
                    }
                }

                // Tab 1 shows category 1's name when there are at least two categories, and
                // otherwise the fixed all-anchors label.
                if (categories != null && categories.size() > 1) {
                    tabViews[1].setText(categories.get(1).getName());
                } else {
                    tabViews[1].setText("全部主播");
                }
                // A new adapter is built and installed each time, with this activity registered as
                // its scrollable child, and then all three pages load their data.
                homePagerAdapter = new HomePagerAdapter(this, f());
                homePagerAdapter.setScrollableChild(this);
                viewPager.setAdapter(homePagerAdapter);
                try {
                    if (fragments != null && fragments.size() >= 2) {
                        fragments.get(0).loadData();
                        fragments.get(1).loadData();
                        fragments.get(2).loadData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 27:
                // Only content equal to loginSuccess counts. A pending account from
                // onActivityResult overwrites the name and avatar once. Then the user header and
                // banners are refreshed, every fragment gets the session client type, and only
                // page 2 reloads its data.
                if (eventMsg != null && "loginSuccess".equals(eventMsg.getContent())) {
                    if (pendingAccount != null) {
                        roleName = pendingAccount.getAccount();
                        roleAvatar = pendingAccount.getAccStatus();
                        pendingAccount = null;
                    }
                    updateUserInfo(roleAvatar, roleName);
                    loadBanners();
                    for (int i = 0; i < fragments.size(); i++) {
                        fragments.get(i).setClientType(CxgSession.getClientType());
                        if (i == 2) {
                            fragments.get(2).loadData();
                        }
                    }
                }
                break;
            // Sets the stored role, master, avatar and name to empty, which makes checkRoleUnbound
            // return true from then on. It also removes a preference key named by the event
            // content before finishing.
            case 2017072117:
                // the Object cast selects the storing overload
                PreferenceUtil.put("CxgLoginRole", (Object) "");
                PreferenceUtil.put("CxgRoleCnMaster", (Object) "");
                PreferenceUtil.put("roleAvatar", (Object) "");
                PreferenceUtil.put("roleName", (Object) "");
                if (StringUtil.isNotEmpty(eventMsg.getContent())) {
                    PreferenceUtil.remove(eventMsg.getContent());
                }
                finish();
                break;

            // Reloads banners, sign info, header data and anchor data together; onDestroy removes
            // pending copies of this message from mainHandler.
            case 2017070816:
                loadBanners();
                loadSignInfo();
                loadHeaderData();
                loadAnchorData();
                break;
            // The sign dialog appears only when the content is Success and signBean has show equal
            // to 1 along with both awardList and signInfo; the dialog is built once and then
            // reused.
            case 20171204:
                if ("Success".equals(eventMsg.getContent())) {
                    if (signBean != null && signBean.show == 1
                            && signBean.awardList != null && signBean.signInfo != null) {

                        if (signDialog == null) {
                            signDialog = new SignDialog(
                                    this.getBaseContext(),
                                    findViewById(R.id.ll_root));
                            signDialog
                                    .setListener(new SignDialogListener(this));
                        }
                        signDialog.show(signBean);
                    }
                }
                break;
            case 2017071016:
                // Flag 6 makes the OK button finish this activity in onClick.
                showTipDialog(this,
                        "提示", "您的账号已绑定到其他手机",
                        R.id.ll_root, false, 6);
                break;

            default:
                super.handleMessage(eventMsg, msg);
        }
    }

    /**
     * Shows the text before the first @ as the name, so roleA@server shows roleA; a name without @
     * is shown whole, and null is passed straight to setText.
     */
    private void updateUserInfo(String head, String userName2) {
        loadImage(roleAvatar,
                R.drawable.chat_icon_role_default_circle, userAvatar);
        String name = userName2;
        if (userName2 != null && userName2.split("@").length > 0) {
            name = userName2.split("@")[0];
        }
        userName.setText(name);
    }

    /**
     * Request 524 comes from both the video room and the personal center. On RESULT_OK, the
     * returned name and avatar wait in pendingAccount until the login message applies them, while
     * the role id and master are taken at once. signBean is cleared so sign info is fetched again,
     * and home data reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 524 && resultCode == Activity.RESULT_OK) {
            pendingAccount = new AccountBean();
            pendingAccount.setAccount(
                    data.getStringExtra("RoleInfoName"));
            pendingAccount.setAccStatus(
                    data.getStringExtra("RoleInfoAvatar"));
            roleId = data.getStringExtra("roleJid");
            roleCnMaster = data.getStringExtra("RoleCnMaster");
            signBean = null;
            loadHomeData();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id; unlisted ids, and OK clicks with flags other than 5 or 6,
        // go to the base class.
        switch (v.getId()) {
            case R.id.bt_Ok:
                dismissTipDialog();
                // Flag 5 opens the bind screen with the password extra set to false; flag 6, set
                // by the already-bound dialogs, closes this screen.
                if (getTipDialogFlag() == 5) {
                    Intent intent = new Intent(context, CYSecurity_ActiveBind.class);
                    intent.putExtra(getResources().getString(R.string.StrExtKeyForPwd), false);
                    startActivity(intent);
                } else if (getTipDialogFlag() == 6) {
                    finish();
                    return;
                } else {
                    super.onClick(v);
                }
                break;
            case R.id.ll_circularImg_text:
                // The personal center receives the current role and session values and is started
                // for request 524, so a changed role comes back through onActivityResult.
                if (!checkRoleUnbound()) {
                    StatService.onEvent(context, "xiu_personal", "首页个人中心", 1);
                    Intent intent = new Intent(context, PersonalCenterActivity.class);
                    intent.putExtra("RoleInfoAvatar", roleAvatar);
                    intent.putExtra("clientType", CxgSession.getClientType());
                    intent.putExtra("RoleInfoName", roleName);
                    intent.putExtra("cookieName", CxgSession.cookieName);
                    intent.putExtra("roleCnMaster", roleCnMaster);
                    intent.putExtra("roleJid", roleId);
                    intent.putExtra("tlxcSid", CxgSession.sessionId);
                    this.startActivityForResult(intent, 524);
                }
                break;
            case R.id.ll_rank:
                StatService.onEvent(context, "xiu_rank", "首页排行榜", 1);
                startActivity(new Intent(context, RankingActivity.class));
                break;
            case R.id.ll_shop:
                StatService.onEvent(context, "xiu_mall", "首页商城", 1);
                openInnerBrowser("shopingListIndex.action", "商城");
                break;
            case R.id.bt_fineAnchor:
                StatService.onEvent(context, "xiu_choice", "精选主播", 1);
                // Tab clicks only move the pager; the highlight follows through onPageScrolled.
                viewPager.setCurrentItem(0);
                break;
            case R.id.bt_allAnchor:
                // Which statistics event is sent depends on whether category 1 carries that
                // specific name.
                if (categories != null && categories.size() > 1
                        && "天下会武".equals(categories.get(1).getName())) {
                    StatService.onEvent(context, "xiu_hwfenlei", "天下会武分类", 1);
                } else {
                    StatService.onEvent(context, "xiu_all", "全部主播", 1);
                }
                viewPager.setCurrentItem(1);
                break;
            case R.id.bt_myCare:
                StatService.onEvent(context, "xiu_my", "我的关注", 1);
                viewPager.setCurrentItem(2);
                break;
            case R.id.iv_query:
                if (!checkRoleUnbound()) {
                    Intent intent = new Intent(context, XiuChangSearch.class);
                    intent.putExtra("clientType", CxgSession.getClientType());
                    intent.putExtra("RoleInfoName", roleName);
                    intent.putExtra("RoleInfoAvatar", roleAvatar);
                    intent.putExtra("cookieName", CxgSession.cookieName);
                    intent.putExtra("tlxcSid", CxgSession.sessionId);
                    startActivity(intent);
                }
                break;
            default:
                super.onClick(v);
                break;
        }

    }

    /**
     * Builds the in-app browser address from the base URL and the action, then appends the client
     * type, session id, cookie name and the t and v flags as query values. For example, the shop
     * opens base + shopingListIndex.action?ct=...&ts=....
     */
    private void openInnerBrowser(String action, String pageTag) {
        Intent intent = new Intent(context, CYSecurity_InnerBrowser.class);
        intent.putExtra("loadUrl",
                ConstantValue.getBaseUrl() + action
                        + "?ct=" + CxgSession.getClientType()
                        + "&ts=" + CxgSession.sessionId + "&tcn=" + CxgSession.cookieName
                        + "&t=" + CxgParams.tFlag + "&v=" + CxgParams.vFlag
                        + "&openInner=openInner");
        intent.putExtra("MsgType", pageTag);
        startActivity(intent);
    }

    /**
     * Looser than isLiveOnAir: it matches a positive roleJid to currentLive without requiring any
     * URL.
     */
    public static boolean isCurrentRoom(long roleJid) {
        if (roleJid > 0 && currentLive != null && currentLive.roleJid == roleJid) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true, after showing the already-bound dialog with flag 6, when either the stored
     * master or the stored role id is empty; callers continue only on false.
     */
    public boolean checkRoleUnbound() {

        String roleCnMaster = PreferenceUtil.getString("CxgRoleCnMaster", "");
        String roleId = PreferenceUtil.getString("CxgLoginRole", "");
        if ("".equals(roleCnMaster) || "".equals(roleId)) {
            showTipDialog(this, "提示",
                    "您的账号已绑定到其他手机", R.id.ll_root, false,
                    6);
            return true;
        }
        return false;
    }

    /**
     * The heights are computed before super.onCreate and initViews. For a 1080 px wide screen
     * where dip2px gives 165 for 55 dp and 285 for 95 dp, imgHeaderHeight is 705, headerHeight is
     * 825 and collapseLimit is -705. layoutResId, title and pageName are also set before
     * super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        currentLive = null;

        roleId = getIntent().getStringExtra("RoleInfoId");
        roleName = getIntent().getStringExtra("RoleInfoName");
        roleAvatar = getIntent().getStringExtra("RoleInfoAvatar");
        roleCnMaster = getIntent().getStringExtra("RoleCnMaster");

        // Filled here when nothing has set it yet, because both heights and initHeader read its
        // width.
        if (ScreenInfo.displayMetrics == null) {
            ScreenInfo.displayMetrics = getResources().getDisplayMetrics();
        }
        imgHeaderHeight = ScreenInfo.displayMetrics.widthPixels / 2
                + DensityUtil.dip2px(this, 55.0F);

        headerHeight = ScreenInfo.displayMetrics.widthPixels / 2
                + DensityUtil.dip2px(this, 95.0F);

        collapseLimit = -imgHeaderHeight;
        layoutResId = R.layout.xiuchang_homepage_new;
        title = "畅秀阁";
        pageName = "畅秀阁";
        super.onCreate(savedInstanceState);
        initViews();
        loadHomeData();
        bindListeners();
        // Listens for unbind.cxg.logout until onDestroy unregisters the receiver.
        logoutReceiver = new LogoutReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("unbind.cxg.logout");

        this.registerReceiver(logoutReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate's receiver registration and drops shared state. This covers the static
        // currentLive, the cache, pending reload messages, each fragment after it is released, and
        // the banner list, adapter and manager.
        super.onDestroy();
        this.unregisterReceiver(logoutReceiver);
        CacheManager.getInstance().clear();
        mainHandler.removeMessages(2017070816);
        currentLive = null;
        if (fragments != null) {
            int size = fragments.size();
            for (int i = 0; i < size; i++) {
                LiveFragment fragment = fragments.get(i);
                fragment.release();
            }
            fragments.clear();
        }
        if (banners != null) {
            banners.clear();
            banners = null;
        }
        headerPager = null;
        if (bannerManager != null) {
            if (bannerAdapter != null) {
                bannerAdapter.release();
            }
            bannerManager.release();
            bannerManager = null;
        }
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Auto scroll stops while the screen is hidden and restarts in onResume; this also closes
        // the statistics page span that onResume opens.
        StatService.onPageEnd(this, pageName);
        if (headerPager != null) {
            headerPager.stopAutoScroll();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, pageName);
        if (headerPager != null) {
            headerPager.startAutoScroll();
        }
    }
}
