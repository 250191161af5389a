/*
 * Drives a forum home tab that shows either a native list of recommended posts or an embedded web
 * forum, depending on which game is selected. `initViews` builds both layouts once, then
 * `switchGame` (called directly or through EventBus) picks a mode: game id 1 pages data into the
 * list through `loadData`, and any other id shows the web layer and reloads the portal page. The
 * `page`, `nextPage`, `currentRefresh` and `loadMore` fields together hold the paging state that
 * the refresh listeners set before each `loadData` call. File inputs from web pages and the avatar
 * popup share `filePathCallback`/`filePathsCallback` with `onActivityResult`, which answers the
 * page and clears them. Several click handlers and event subscribers reconcile the saved account
 * with the current user and then hand the stored forum token to `RegLoader` or `requestToken`.
 */
package com.ixraro.zzb;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.ixraro.entity.event.comm.ChangeBBSCookieEvent;
import com.ixraro.entity.event.comm.GameInfoEvent;
import com.ixraro.entity.event.comm.GetBBSTokenEvent;
import com.ixraro.entity.event.comm.GetLoginBBsEvent;
import com.ixraro.entity.event.comm.TabHeightChangedEvent;
import com.ixraro.topic.adapter.MyScrollAdapter;
import com.ixraro.view.custom.X5WebView;
import com.ixraro.view.dialog.SelectGameDialog;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.bean.FindEntity;
import com.ixraro.zzb.bean.FindItemEntity;
import com.ixraro.zzb.selfview.AutoScrollViewPager;
import com.ixraro.zzb.selfview.TopicHorizontalScrollView;
import com.ixraro.zzb.wxapi.NewBBSJsCallJava;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.entity.AccessTokenEntity;
import com.sohu.changyou.bbs.data.loader.RegLoader;
import com.sohu.changyou.bbs.fragment.MsgListFragment;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.IntentBuilder;
import unnamed.CookieCache;
import unnamed.BeautyPlayerAdapter;
import unnamed.PermissionHelper;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.FourGridAdapter;
import unnamed.AccountHelper;
import unnamed.HotListAdapter;
import unnamed.RecommendListAdapter;
import unnamed.PermissionUtils;
import unnamed.ImageSourcePopup;
import unnamed.AppUtils;
import unnamed.PopupBuilder;
import unnamed.BitmapCache;
import unnamed.ToastUtil;
import unnamed.ScreenUtil;
import unnamed.DialogHelper;
import unnamed.DialogHelper2;
import unnamed.ConfigStore;
import unnamed.DialogUtils;
import unnamed.GameSettings;
import unnamed.SubForumRequest;
import unnamed.AvatarUploader;
import unnamed.AccountManager;
import unnamed.DeviceInfoReporter;
import unnamed.RequestError;
import unnamed.CyjApi;
import unnamed.RefreshListener;
import unnamed.PermissionRequest;
import unnamed.DimenUtil;

public class Fragment_Info_new extends BaseFragment {
    /**
     * Permissions walked in order by `checkPermissions` before the camera is opened from the
     * image-source popup.
     */
    public static final String[] permissions = {Manifest.permission.CAMERA, Manifest.permission
            .WRITE_EXTERNAL_STORAGE};

    /**
     * Inflated once and kept across view re-creation, so `onCreateView` skips `initViews` whenever
     * this is already set.
     */
    public ViewGroup rootView;
    public X5WebView webView;
    public ImageView backButton;
    public ProgressBar progressBar;
    // 经典版首页
    public SmartRefreshLayout infoRefreshLayout;
    public ListView NewsInfoList;
    public LinearLayout noDataLayout;
    public FrameLayout webLayout;

    public ImageView noDataImage;

    public View headerView;
    public ImageView myImage;
    public ImageView messageImage;
    public AutoScrollViewPager bannerPager;
    public MyScrollAdapter bannerAdapter;
    public LinearLayout indicatorLinearLayout;
    public int screenWidth;
    /**
     * Single-file callback from the older file-chooser hook; it must receive a value or null
     * exactly once, after which it is cleared so a later chooser can be opened.
     */
    public ValueCallback<Uri> filePathCallback;
    /**
     * Set when a reload of the web portal was requested while the tab was not visible; `onShown`
     * and `onResume` act on it and `reloadHome` clears it.
     */
    public boolean needReload = false;
    // 游戏选择列表
    public SelectGameDialog gameDialog;

    /**
     * Next page number reported by the last successful load; pull-to-refresh only asks for another
     * page while it is above zero.
     */
    public int nextPage = 0;
    // 当前页
    public int page = 1;
    /**
     * Keeps `setupBanner` from starting auto-scroll more than once per `initViews` call, since a
     * banner update can happen on every first-page load.
     */
    public boolean bannerStarted = false;
    public RelativeLayout tlInfoLayout;
    public TextView[] tlInfoNavLabels;
    public TextView forumSignLabel;
    public GridView fourGrid;
    public ListView hotList;
    public RelativeLayout beautyPlayerLayout;
    public TopicHorizontalScrollView beautyPlayerScroll;

    public String girlNav;
    public ArrayList<FindItemEntity> slideEntities;
    public ArrayList<FindItemEntity> navEntities;
    public ArrayList<FindItemEntity> fourEntities;
    public ArrayList<FindItemEntity> hotEntities;
    public ArrayList<FindItemEntity> girlEntities;
    /**
     * Created here rather than on load so the list adapter and the item click handler can index
     * into it before any data arrives; later pages are appended to it.
     */
    public ArrayList<FindItemEntity> recommendEntities = new ArrayList<FindItemEntity>();

    public ImageSourcePopup photoWindow;
    public AvatarUploader photoHelper;
    /**
     * With `loadMore`, selects which of three load modes `loadData` runs in: neither set is a
     * full-screen load with a loading dialog, `currentRefresh` is a reset to page 1, `loadMore`
     * appends the next page.
     */
    public boolean currentRefresh = false;
    public boolean loadMore = false;
    public RecommendListAdapter infoAdapter;
    //是否被封号
    public boolean alreadyLoadSuc = false;

    /**
     * Indicator dot that is currently highlighted, so `selectIndicator` can turn it back to the
     * unselected bitmap before highlighting the next one.
     */
    public ImageView scrollPoint;
    public Bitmap scrollPointTrue;
    public Bitmap scrollPointFalse;
    /**
     * Multi-file callback from `onShowFileChooser`, answered with a one-element array in
     * `onActivityResult` or with null in `dismissPopups`.
     */
    public ValueCallback<Uri[]> filePathsCallback;

    public TextView titleText;

    /**
     * A reload requested while the fragment was hidden runs here, once the tab becomes visible.
     */
    @Override
    public void onShown() {
        super.onShown();
        if (needReload) {
            reloadHome();
        }
    }

    /**
     * Maps the event type to a `RegLoader` request type: 1 and any unknown value give LOGIN, 2
     * gives SETTING.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GetLoginBBsEvent(GetLoginBBsEvent event){
        RegLoader.AccessTokenRequestType type = RegLoader.AccessTokenRequestType.LOGIN;
        if(event.getType() == 1){
            type = RegLoader.AccessTokenRequestType.LOGIN;
        } else if(event.getType() == 2){
            type = RegLoader.AccessTokenRequestType.SETTING;
        }

        // For a failed type-2 request the stored token and register flag are passed on as they
        // are, with no check. Every other case navigates only when a token exists and the register
        // flag is not -1.
        if(event.isErr() && event.getType() == 2) {
            String bbsToken = unnamed.ConfigStore.getBbsToken(unnamed.AccountHelper.getUserId());
            int isRegister = unnamed.ConfigStore.getBbsRegister(unnamed.AccountHelper.getUserId());
            RegLoader regLoader = new RegLoader(getContext(), type);
            regLoader.navigateAfterLogin(isRegister,bbsToken);
        } else {
            String bbsToken = unnamed.ConfigStore.getBbsToken(unnamed.AccountHelper.getUserId());
            int isRegister = unnamed.ConfigStore.getBbsRegister(unnamed.AccountHelper.getUserId());
            if (!unnamed.AppUtils.isEmpty(bbsToken) && isRegister != -1) {
                RegLoader regLoader = new RegLoader(getContext(), type);
                regLoader.navigateAfterLogin(isRegister, bbsToken);
            }
        }
    }

    /**
     * The view hierarchy is built only on the first call; later calls reuse `rootView` but still
     * re-check the login state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null){
            rootView = (ViewGroup) inflater.inflate(R.layout.layout_fragment_info_new, null);
            initViews(unnamed.GameSettings.getGameInfo());
            initListeners();
        }
        // Runs on every view creation, so a user switch that happened while the view was gone is
        // picked up here.
        handleLoginState();
        return rootView;
    }

    public void showCameraPermissionSettings() {
        unnamed.DialogUtils.showPermissionDialog(getContext(), getResources().getString(R.string.permission_camera_storage_to_setting), false);
    }
    public void showStoragePermissionSettings() {
        unnamed.DialogUtils.showPermissionDialog(getContext(), getResources().getString(R.string.permission_camera_storage_to_setting), false);
    }
    /**
     * Stops banner auto-scroll and tears down the web view. After `destroyWebView` sets `webView`
     * to null, the null checks in `onPause` and `onResume` skip it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 销毁轮播图
        if (bannerPager != null)
            bannerPager.stopAutoScroll();
        if (gameDialog != null) {
            gameDialog.dismiss();
            gameDialog = null;
        }
        destroyWebView();
    }

    /**
     * Pauses the web view and drops any open game dialog, so a dialog is never kept across pause.
     * `onClick` creates a new one each time.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (webView != null)
            webView.onPause();
        if (gameDialog != null) {
            gameDialog.dismiss();
            gameDialog = null;
        }
    }

    /**
     * Delegates to the permission helper, which routes the grant results back to this fragment's
     * camera and rationale methods.
     */
    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        unnamed.PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 隐藏彈窗
     */
    public final void dismissPopups() {
        // Dismissing the popup also triggers its dismiss listener, which calls back into this
        // method. The callbacks are nulled after use, so a second pass finds nothing to deliver.
        if (photoWindow != null)
            photoWindow.dismiss();
        if (filePathCallback != null) {
            // Delivering null tells the web page that the file selection was cancelled, which lets
            // it open another chooser later.
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        if (filePathsCallback != null) {
            filePathsCallback.onReceiveValue(null);
            filePathsCallback = null;
        }
    }

    /**
     * Drives the progress bar and turns web file inputs into the app's image-source popup.
     */
    public class ChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        /**
         * The bar is hidden only at 100. `shouldOverrideUrlLoading` shows it again when it loads a
         * new URL itself.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);

            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uriValueCallback, String acceptType, String capture) {
            chooseFile(uriValueCallback);
        }

        /**
         * Returning true means this fragment now owns the callback and must answer it through
         * `onActivityResult` or `dismissPopups`.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (filePathCallback != null) {
                chooseFiles(filePathCallback);
                return true;
            } else {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        }

        public final void chooseFile(ValueCallback<Uri> uriValueCallback) {
            // A second request while the popup is already showing is ignored, and its callback is
            // never stored or answered.
            if (photoWindow != null && photoWindow.isShowing()) return;
            filePathCallback = uriValueCallback;
            showAvatarPopupFromWeb();
        }

        public final void chooseFiles(ValueCallback<Uri[]> uriValueCallback) {
            if (photoWindow != null && photoWindow.isShowing()) return;
            filePathsCallback = uriValueCallback;
            showAvatarPopupFromWeb();
        }

        /**
         * Both chooser paths open the same popup with image type "imghead", required size 640 and
         * the upload-icon flag set.
         */
        public final void showAvatarPopupFromWeb() {
            showAvatarPopupWith(R.id.rl_innerBrowser, "imghead", 640, true);
        }
    }

    /**
     * Decides which URLs stay in the embedded view, which go to an external app, and when the back
     * button is shown.
     */
    public class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.log("cyj_web", "OverrideUrl url = " + url);
            // URLs with this scheme return false, so the web view handles them itself without the
            // host checks below.
            if (url.startsWith("bytedance:")) {
                return false;
            }
            String host = Uri.parse(url).getHost();
            // A network URL whose host is missing the ".game.example" suffix and which `ZZBUtil`
            // does not whitelist is handed to an external viewer. The embedded view never loads
            // it, so the page's JS bridge is not exposed to it.
            if (android.webkit.URLUtil.isNetworkUrl(url) && (host == null || !host.endsWith(".game.example"))
                    && !ZZBUtil.isWhitelistedUrl(url)) {
                // 论坛以外的页面到第三方打开,不带本地接口
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }

            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            Logger.log("cyj_web", "hitTestResult  = " + hitTestResult);

            // With no hit-test result the URL is loaded here and the progress bar shown. Otherwise
            // the default handling decides.
            if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                progressBar.setVisibility(View.VISIBLE);
                view.loadUrl(url);
                return true;
            } else {
                Logger.log("cyj_web", "hitTestResult OverrideUrl url = " + url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            Logger.log("cyj_web", "onPageFinished url = " + url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            Logger.log("cyj_web", "onPageStarted url = " + url);
            // The three portal entry URLs are treated as home pages and hide the back button.
            // Other pages show it only when game id 3 is selected; for other games its visibility
            // is left unchanged.
            if ("https://bbs.game.example/portal.php?mobile=2".equals(url) ||
                    "https://bbs.game.example/portal.php".equals(url) ||
                    "https://bbs-weihu.game.example/bbsweihu.html?mobile=2".equals(url)){
                backButton.setVisibility(View.GONE);
            } else if (unnamed.GameSettings.getGameId() == 3) {
                backButton.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Any SSL error cancels the load, so pages with certificate problems are not shown.
         */
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            sslErrorHandler.cancel();
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            // Errors are only logged, and the page's own error content is left in place.
            Logger.log("cyj_web", "error --getErrorCode--" + webResourceError.getErrorCode() +
                    "error --getDescription--" + webResourceError.getDescription());
        }

    }
    /**
     * If the saved account differs from the current user, the checked flags in the local database
     * are updated (only when a bind id exists) and the forum login is cleared. Then the stored
     * forum token is checked for the current user.
     */
    public final void handleLoginState() {
        String currentGid = unnamed.ConfigStore.getSavedAccount();
        if (!unnamed.AppUtils.isEmpty(currentGid) && !currentGid.equals(unnamed.AccountHelper.getUserId())){
            String bindId = unnamed.ConfigStore.getBindId();
            if (!unnamed.AppUtils.isEmpty(bindId)) {
                getDbLogic().getDatabase().update(this.getResources().getString(R.string.StrSqKeyUAChecked), new Boolean[]{false});
                getDbLogic().getDatabase().update(this.getResources().getString(R.string.StrSqKeyUCChecked), new Object[]{true, bindId});
            }
            ZZBUtil.clearBbsLogin();
        }

        String bbsToken = unnamed.ConfigStore.getBbsToken(unnamed.AccountHelper.getUserId());
        int isRegister = unnamed.ConfigStore.getBbsRegister(unnamed.AccountHelper.getUserId());
        // With a token and a register flag other than -1, the token is validated through
        // `requestToken` as a LOGIN with event type 1. Otherwise, if the app user is logged in, a
        // type-1 token request is posted on EventBus.
        if(!unnamed.AppUtils.isEmpty(bbsToken) && isRegister != -1) {
            requestToken(isRegister, bbsToken, RegLoader.AccessTokenRequestType.LOGIN, 1);
        } else {
            if(unnamed.AppSettings.isLoggedIn()){
                ZZBUtil.clearBbsLogin();
                EventBus.getDefault().post(new GetBBSTokenEvent(1));
            }
        }
    }

    /**
     * Resets the paging flags, then binds views in a fixed order. The header is inflated and wired
     * before it is added to the list, and the web view is set up before `switchGame` can show it.
     */
    public void initViews(GameInfoEvent gameEvent) {
        bannerStarted = false;
        page = 1;
        currentRefresh = false;
        loadMore = false;

        // 加载图片
        scrollPointTrue = BitmapCache.getRawResourceBitmap(getActivity(), R.drawable.circle_true);
        // Both dot bitmaps are loaded up front. `createIndicators` and `selectIndicator` reload
        // them only if they are null.
        scrollPointFalse = BitmapCache.getRawResourceBitmap(getActivity(), R.drawable.circle_false);

        // 获取屏幕宽度
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels, used for the banner height, the indicator padding and the
        // four-grid item sizing.
        screenWidth = wm.getDefaultDisplay().getWidth();

        // titlebar
        titleText = (TextView)rootView.findViewById(R.id.tv_title_new_info);
        titleText.setOnClickListener(this);

        // banner head
        LayoutInflater bannerView = LayoutInflater.from(getActivity());
        // The header is inflated without a parent because it is attached as a list header further
        // down, not to the root layout.
        headerView = bannerView.inflate(R.layout.layout_fragment_info_head, null);
        View spaceView = rootView.findViewById(R.id.view_space);
        ViewGroup.LayoutParams spaceParams = spaceView.getLayoutParams();
        // The spacer view takes the status bar height so the title bar sits below it.
        spaceParams.height = unnamed.ScreenUtil.getStatusBarHeight();
        initHeaderViews();

        infoRefreshLayout = (SmartRefreshLayout) findChildView(rootView, R.id.refresh_layout);
        NewsInfoList = (ListView) findChildView(rootView, R.id.list_info);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_noData);
        noDataImage = (ImageView) rootView.findViewById(R.id.iv_noData);
        // The header is added before the adapter is set, so list positions include it. The item
        // click handler subtracts `getHeaderViewsCount()` for that reason.
        NewsInfoList.addHeaderView(headerView);
        infoAdapter = new RecommendListAdapter(getContext());
        NewsInfoList.setAdapter(infoAdapter);
        webLayout = (FrameLayout)rootView.findViewById(R.id.fl_web);

        initWebView();
        adjustBottomMargins();

        // Without cached game info, the game list is fetched and matched against the saved game
        // id. If the fetch fails, the code falls back to game id 1 with a fixed name.
        if (gameEvent == null) {
            CyjApi.getGameInfoList(this)
                    .subscribe(games -> {
                        if (games == null || games.isEmpty()) {
                            return;
                        }
                        // Each entry whose id matches the saved game id is stored and switched to.
                        // `miss` stays true only when no entry matched.
                        boolean miss = true;
                        for (GameInfoEvent e: games) {
                            if (e.getGameId() == unnamed.GameSettings.getGameId()) {
                                miss = false;
                                unnamed.GameSettings.setGameInfo(e);
                                switchGame(e);
                            }
                        }
                        // 游戏id无效时切换到第一个
                        if (miss) {
                            // The first entry becomes both the stored game info and the saved game
                            // id, so the next launch finds a match.
                            GameInfoEvent e = games.get(0);
                            unnamed.GameSettings.setGameInfo(e);
                            unnamed.GameSettings.setGameId(e.getGameId());
                            switchGame(e);
                        }
                    }, e -> {
                        // 获取游戏失败
                        switchGame(new GameInfoEvent(1, "天龙八部端游"));
                    });
        } else {
            switchGame(gameEvent);
        }

    }

    /**
     * Uses the current tab height as the bottom margin of both the list and the web container.
     * When it equals the activity-variant tab height, the regular tab height is used instead.
     */
    public final void adjustBottomMargins() {
        int margin = unnamed.ScreenUtil.getTabHeight();
        if (margin == (int)this.getResources().getDimension(R.dimen.tab_layout_height_activity)){
            margin = (int)this.getResources().getDimension(R.dimen.tab_layout_height);
        }

        if (infoRefreshLayout != null) {
            ViewGroup.LayoutParams params = infoRefreshLayout.getLayoutParams();
            // The margin is applied only when the parent is a RelativeLayout, and no layout
            // request follows here. It takes effect on the next layout pass.
            if (params instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams)params).bottomMargin = margin;
            }
        }

        if (webLayout != null) {
            ViewGroup.LayoutParams params = webLayout.getLayoutParams();
            if (params instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams)params).bottomMargin = margin;
            }
        }
    }

    /**
     * Binds the list header: profile and message buttons, banner, the four game-nav labels, the
     * four-grid, the hot list and the horizontal player strip, each opening forum pages through
     * `openBbs`.
     */
    public final void initHeaderViews() {
        myImage = (ImageView)headerView.findViewById(R.id.classic_my_iv);
        messageImage = (ImageView)headerView.findViewById(R.id.classic_message_iv);
        myImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when the network or account check fails. The cookie cache is
                // cleared before the stored token is re-read.
                if (!unnamed.DialogHelper.checkNetworkAndAccount(getActivity(), R.id.rl_root)) return;
                //先查看是否需要做后台登录
                unnamed.CookieCache.clear();
                String currentGid = unnamed.ConfigStore.getSavedAccount();
                if (!unnamed.AppUtils.isEmpty(currentGid) && !currentGid.equals(unnamed.AccountHelper.getUserId())){
                    String bindId = unnamed.ConfigStore.getBindId();
                    if (!unnamed.AppUtils.isEmpty(bindId)) {
                        getDbLogic().getDatabase().update(getResources().getString(R.string.StrSqKeyUAChecked), new Boolean[]{false});
                        getDbLogic().getDatabase().update(getResources().getString(R.string.StrSqKeyUCChecked), new Object[]{true, bindId});
                    }
                    ZZBUtil.clearBbsLogin();
                }

                String bbsToken = unnamed.ConfigStore.getBbsToken(unnamed.AccountHelper.getUserId());
                int isRegister = unnamed.ConfigStore.getBbsRegister(unnamed.AccountHelper.getUserId());
                // The loading dialog shown here is dismissed on every path inside `requestToken`.
                // The SETTING type with event type 2 makes a failed token request come back as a
                // type-2 event.
                if(!unnamed.AppUtils.isEmpty(bbsToken) && isRegister != -1) {
                    showLoadingDialog();
                    requestToken(isRegister, bbsToken, RegLoader.AccessTokenRequestType.SETTING, 2);
                } else {
                    if(unnamed.AppSettings.isLoggedIn()){
                        ZZBUtil.clearBbsLogin();
                        EventBus.getDefault().post(new GetBBSTokenEvent(2));
                    }
                }
            }
        });

        messageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!unnamed.DialogHelper.checkNetworkAndAccount(getActivity(), R.id.rl_root)) return;
                Intent it = unnamed.IntentBuilder.build(MsgListFragment.class);
                startActivity(it);
            }
        });

        bannerPager = (AutoScrollViewPager) headerView.findViewById(R.id.asp_headerimg);
        ViewGroup.LayoutParams bannerPagerParams = bannerPager.getLayoutParams();
        // The banner keeps a 5:2 aspect ratio. For example, a 1080-pixel-wide screen gives 1080 *
        // 2 / 5 = 432 pixels of height.
        bannerPagerParams.height = screenWidth * 2 / 5;
        indicatorLinearLayout = (LinearLayout) headerView.findViewById(R.id.ll_headerLayout);

        // 头条游戏导航
        tlInfoLayout = (RelativeLayout) headerView.findViewById(R.id.rl_tlinfo);
        // Exactly four labels, which is why `bindNavItems` stops after the fourth nav entry.
        tlInfoNavLabels = new TextView[4];
        tlInfoNavLabels[0] = (TextView) headerView.findViewById(R.id.tv_tlTeahouse);
        tlInfoNavLabels[1] = (TextView) headerView.findViewById(R.id.tv_visualshow);
        tlInfoNavLabels[2] = (TextView) headerView.findViewById(R.id.tv_factiondiscussion);
        tlInfoNavLabels[3] = (TextView) headerView.findViewById(R.id.tv_beautycamp);

        forumSignLabel = (TextView)headerView.findViewById(R.id.tv_forumsign);
        forumSignLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBbs(null, R.id.ll_root, null);
            }
        });


        fourGrid = (GridView) headerView.findViewById(R.id.gv_four);
        fourGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check guards clicks made while the list is still null or after a
                // reload replaced it with a shorter one.
                if (fourEntities != null&& position >= 0 && position < fourEntities.size()) {
                    openBbs(fourEntities.get(position).getUrl(), R.id.ll_root, fourEntities.get(position).getTitle());
                }
            }
        });
        hotList = (ListView) headerView.findViewById(R.id.lv_hot);
        hotList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (hotEntities != null&& position >= 0 && position < hotEntities.size()) {
                    openBbs(hotEntities.get(position).getUrl(), R.id.ll_root, hotEntities.get(position).getTitle());
                }
            }
        });
        beautyPlayerLayout = (RelativeLayout) headerView.findViewById(R.id.rl_beautyplayer);
        beautyPlayerScroll = (TopicHorizontalScrollView) headerView.findViewById(R.id.hs_beautyplayer);
        beautyPlayerScroll.setOnItemClickListener(new TopicHorizontalScrollView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (girlEntities != null&& position >= 0 && position < girlEntities.size()) {
                    openBbs(girlEntities.get(position).getUrl(), R.id.ll_root, girlEntities.get(position).getTitle());
                }
            }
        });
    }
    //-------------------------------------------------------------------------------------------------------
    // bbs
    //-------------------------------------------------------------------------------------------------------
    public final void initWebSettings() {
        // init setting
        WebSettings webSetting = webView.getSettings();

        // The web debugging flag is process-wide and is turned on whenever the API level allows
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets pages served over HTTPS load some HTTP sub-resources.
            webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setDisplayZoomControls(false);
        webSetting.setDomStorageEnabled(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // When online, the cache is bypassed so forum pages always show the current login state.
        // When offline, cached copies are preferred over failing loads.
        if (unnamed.NetworkUtil.isConnected(context)) {
            webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    /**
     * Binds the web view, back button and progress bar, applies settings, and registers the JS
     * bridge object under the name "newBBSJsCallAnd" together with both clients.
     */
    public final void initWebView() {
        // init view
        webView = (X5WebView) rootView.findViewById(R.id.webview);
        backButton = (ImageView) rootView.findViewById(R.id.bt_backbtn);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb);
        progressBar.setMax(100);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // Settings are applied before any URL is loaded. The first load happens only later,
        // through `reloadHome`.
        initWebSettings();

        // 与js交互
        /**
         * 参数1:是和js沟通的接口对象
         * 参数2:是和js对应的一个名称;
         */
        webView.addJavascriptInterface(new NewBBSJsCallJava(getActivity()), "newBBSJsCallAnd");

        // 设置客户端
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());

        // Back does nothing when the view has no history, so the home pages keep the button hidden
        // instead.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
    }

    /**
     * Only reloads while the web container is visible. History and cache are cleared so the portal
     * opens as a fresh first page with the current cookies. `needReload` is cleared even when
     * nothing was loaded.
     */
    public final void reloadHome() {
        if (webLayout.getVisibility() == View.VISIBLE) {
            webView.stopLoading();
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("https://bbs.game.example/portal.php?mobile=2");
        }
        needReload = false;
    }

    /**
     * Loading a blank page before clearing history leaves a single empty entry, so `canGoBack` has
     * nothing to return to.
     */
    public final void clearWeb() {
        webView.loadUrl("about:blank");
        webView.clearHistory();
    }

    /**
     * Blanks, stops and clears the view before destroying it, then drops the reference so later
     * lifecycle callbacks see null.
     */
    public final void destroyWebView() {
        if (webView != null) {
            clearWeb();
            webView.stopLoading();
            webView.clearHistory();
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }
    }

    //-------------------------------------------------------------------------------------------------------
    // 经典版
    //-------------------------------------------------------------------------------------------------------
    public void initListeners() {
        // Returns early when `initViews` has not run, because every listener below needs its
        // views.
        if (NewsInfoList == null)
            return;
        NewsInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position at or below `getHeaderViewsCount() - 1` is a header. For example,
                // with one header, position 3 maps to recommendation index 2.
                if (position >= 0 && position > NewsInfoList.getHeaderViewsCount() - 1) {
                    int realPos = position - NewsInfoList.getHeaderViewsCount();
                    if (realPos < recommendEntities.size()) {
                        openBbs(recommendEntities.get(realPos).getUrl(), R.id.ll_root, recommendEntities.get(realPos).getTitle());
                    }
                }
            }
        });

        // Offline, each handler just resets the refresh UI and returns. Both paths end in
        // `loadData` with the flags chosen here.
        infoRefreshLayout.setOnRefreshLoadMoreListener(new unnamed.RefreshListener() {
            @Override
            public void onRefresh(@NonNull unnamed.RefreshRequest refreshLayout) {
                if (!unnamed.NetworkUtil.isConnected((Context) getActivity())) {
                    refreshLayout.hideOverlay();
                    return;
                }
                // The pull gesture asks for `page + 1` in load-more mode while the server reported
                // a next page. Otherwise it just closes the indicator.
                if (nextPage > 0) {
                    page = page + 1;
                    currentRefresh = false;
                    loadMore = true;
                    loadData();
                } else {
                    refreshLayout.dismiss();
                }
            }

            @Override
            public void onLoadMore(@NonNull unnamed.RefreshRequest refreshLayout) {
                if (!unnamed.NetworkUtil.isConnected((Context) getActivity())) {
                    refreshLayout.reset();
                    return;
                }
                // The load-more gesture restarts at page 1 in refresh mode, which replaces the
                // lists in `loadData`.
                page = 1;
                currentRefresh = true;
                loadMore = false;
                loadData();
            }
        });

        // Reports a statistics event, reconciles the saved account like `handleLoginState`, then
        // opens the forum home through `RegLoader` when a token exists. Otherwise it requests a
        // new token and shows a network error toast.
        tlInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!unnamed.DialogHelper.checkNetworkAndAccount(getActivity(), R.id.ll_root)) return;
                unnamed.DeviceInfoReporter.onEvent(getActivity(), "Channel_BBS");
                //先查看是否需要做后台登录
                String currentGid = unnamed.ConfigStore.getSavedAccount();
                if (!unnamed.AppUtils.isEmpty(currentGid) && !currentGid.equals(unnamed.AccountHelper.getUserId())){
                    String bindId = unnamed.ConfigStore.getBindId();
                    if (!unnamed.AppUtils.isEmpty(bindId)) {
                        getDbLogic().getDatabase().update(getResources().getString(R.string.StrSqKeyUAChecked), new Boolean[]{false});
                        getDbLogic().getDatabase().update(getResources().getString(R.string.StrSqKeyUCChecked), new Object[]{true, bindId});
                    }
                    ZZBUtil.clearBbsLogin();
                }
                String bbsToken = unnamed.ConfigStore.getBbsToken(unnamed.AccountHelper.getUserId());
                int isRegister = unnamed.ConfigStore.getBbsRegister(unnamed.AccountHelper.getUserId());
                if(!unnamed.AppUtils.isEmpty(bbsToken) && isRegister != -1) {
                    new RegLoader(getActivity().getBaseContext(), RegLoader.AccessTokenRequestType.HOME).navigateAfterLogin(isRegister, bbsToken);
                } else {
                    if(unnamed.AppSettings.isLoggedIn()){
                        ZZBUtil.clearBbsLogin();
                        EventBus.getDefault().post(new GetBBSTokenEvent());
                    }
                    ToastUtil.show(R.string.net_error);
                }
            }
        });

        // Both views route to this fragment's `onClick`: no-data retries the load, and the player
        // strip header opens the `girlNav` URL.
        noDataLayout.setOnClickListener(this);
        beautyPlayerLayout.setOnClickListener(this);
    }

    /**
     * Fetches one page of home data for the current `page`. On success or failure it updates the
     * list, header sections and no-data view according to the mode flags, then resets both flags.
     */
    public final void loadData() {
        if (!unnamed.NetworkUtil.isConnected((Context) getActivity())) {
            // 无网络
            if (titleText != null) {
                // Offline, a notice popup is posted to run after the title view's current layout,
                // and no request is made. The flags are left as they were.
                titleText.post(() -> showPopupWindowAt(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.rl_root_main_tab, 2));
            }
            return;
        }
        // Cleared on every attempt, so only a new prohibited response blocks retries from the
        // no-data view.
        alreadyLoadSuc = false;

        // Only a first or retry load takes over the screen. Refresh and load-more keep the list
        // visible and use the pull indicators instead.
        if (!currentRefresh && !loadMore) {
            showCancelableLoading(true);
            infoRefreshLayout.setVisibility(View.GONE);
        }
        if (noDataLayout.getVisibility() == View.VISIBLE) {
            noDataLayout.setVisibility(View.GONE);
        }
        // The page is sent as a string with the current user's id. Each callback reads the mode
        // flags as they are when it runs.
        CyjApi.getFindData(this, app.getCyjUser().getCyjId(), String.valueOf(page))
                .subscribe(entity -> {
                    if(!loadMore && !currentRefresh){
                        dismissLoadingDialog();
                    }
                    if (currentRefresh) {
                        infoRefreshLayout.closeHeaderOrFooter();
                    } else if (loadMore) {
                        infoRefreshLayout.finishLoadMore();
                    }

                    // A prohibited account shows the server-provided default image in the no-data
                    // view. `alreadyLoadSuc` then stops taps on that view from retrying.
                    if (entity != null && entity.isProhibit()) {
                        //被封号
                        alreadyLoadSuc = true;
                        currentRefresh = false;
                        loadMore = false;
                        infoRefreshLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                        unnamed.ImageLoader2.displayImage(getActivity(), entity.getBbsDefaultPage(), R.drawable.img_info_default, noDataImage);
                        return;
                    }

                    FindEntity.FindData result = entity.getData();
                    // Only a result code of 1 with a data block counts as success. Anything else
                    // falls through to the no-data view for a full-screen load.
                    if (entity.getResult() == 1 && result != null) {
                        nextPage = result.getNextPage();
                        // In first-page modes every header section and the recommendation list are
                        // replaced. Slides are sorted by index and have type-2 items removed.
                        if (!loadMore) {
                            // 会覆盖数据的信息，导航 轮播 以及初始化的推荐数据等
                            girlNav = result.getGirl_nav();
                            slideEntities = sortByIndex(result.getSlide(), true);
                            navEntities = result.getNav();
                            fourEntities = result.getFour();
                            hotEntities = result.getHot();
                            girlEntities = result.getGirl();

                            // Cleared and refilled in place, because the adapter and the click
                            // handler both keep this same list instance.
                            recommendEntities.clear();
                            recommendEntities.addAll(result.getRecommand());

                            updateBanner(slideEntities);
                            bindNavItems();
                            showFourGrid();
                            showHotList();
                            showBeautyPlayer();

                            infoAdapter.setData(recommendEntities);
                            infoRefreshLayout.setVisibility(View.VISIBLE);

                        } else{
                            if (recommendEntities != null) {
                                if(result.getRecommand() != null && result.getRecommand().size() > 0){
                                    // 若数据不为空 则进行添加
                                    recommendEntities.addAll(result.getRecommand());
                                }else{
                                    // An empty extra page rolls `page` back, so the next pull asks
                                    // for the same page again. The list is nudged up 150 pixels to
                                    // move away from the bottom.
                                    page --;

                                    ToastUtil.show("获取失败，请重试");
                                    NewsInfoList.smoothScrollBy(-150, 0);
                                }

                            } else {
                                page --;
                            }
                        }

                        // Runs after a replace or an append. In replace mode the adapter has
                        // already received the list through `setData`.
                        infoAdapter.notifyDataSetChanged();

                    } else {
                        // A failed result hides the list only for a full-screen load. Refresh and
                        // load-more keep the data already shown.
                        if(!currentRefresh && !loadMore){
                            infoRefreshLayout.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    // 所有数据获取完之后统一回归状态
                    currentRefresh = false;
                    loadMore = false;

                }, e -> {
                    // On a request error, load-more rolls `page` back, refresh just closes the
                    // header, and a full-screen load shows the no-data view for a retry.
                    if (currentRefresh) {
                        infoRefreshLayout.closeHeaderOrFooter();
                    } else if (loadMore) {
                        infoRefreshLayout.finishLoadMore();
                        page --;
                    } else {
                        dismissLoadingDialog();
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    currentRefresh = false;
                    loadMore = false;
                    ToastUtil.show("获取失败，请重试");
                });
    }

    /**
     * Shared click handler for the title, the no-data view, the player strip header and the popup
     * cancel button. Other ids go to the base class.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_new_info:
                // Statistics are ended while the game picker is open and restarted when it is
                // dismissed. The dialog reference is kept so pause and destroy can close it.
                gameDialog = DialogHelper2.showSelectGameDialog(getFragmentManager(), (DialogInterface.OnDismissListener) d -> beginStatistics());
                endStatistics();
                break;
            case R.id.ll_noData:
                if (alreadyLoadSuc) return;
                loadData();
                break;
            case R.id.rl_beautyplayer:
                if (unnamed.AppUtils.isNotEmpty(girlNav)) {
                    openBbs(girlNav, R.id.ll_root, null);
                }
                break;
            case R.id.bt_cancel:
                dismissPopup();
                break;
            default:
                super.onClick(v);
        }
    }

    /**
     * Shows the banner and its dots only for a non-empty list, building one dot per slide before
     * the adapter is set. A null or empty list hides both.
     */
    public final void updateBanner(ArrayList<FindItemEntity> slideEntities) {
        if (slideEntities != null) {
            if (slideEntities.size() > 0) {
                bannerPager.setVisibility(View.VISIBLE);
                indicatorLinearLayout.setVisibility(View.VISIBLE);
                createIndicators(slideEntities.size());
                setupBanner(slideEntities);
            } else {
                bannerPager.setVisibility(View.GONE);
                indicatorLinearLayout.setVisibility(View.GONE);
            }

        } else {
            bannerPager.setVisibility(View.GONE);
            indicatorLinearLayout.setVisibility(View.GONE);
        }
    }


    public void showHotList() {

        if (hotEntities != null) {
            hotList.setVisibility(View.VISIBLE);
            // A new adapter is created for each data load. The list height is then set through
            // `ZZBUtil`.
            HotListAdapter hotListAdapter = new HotListAdapter(getActivity(), hotEntities);
            hotList.setAdapter(hotListAdapter);
            ZZBUtil.setListViewHeight(hotList);

        } else {
            hotList.setVisibility(View.GONE);
        }
    }

    public void showBeautyPlayer() {

        if (girlEntities != null) {
            beautyPlayerScroll.setVisibility(View.VISIBLE);
            BeautyPlayerAdapter beautyPlayeradapter = new BeautyPlayerAdapter(getActivity(), girlEntities);
            beautyPlayerScroll.setAdapter(beautyPlayeradapter, R.layout.item_head_beautyplayer);
        } else {
            beautyPlayerScroll.setVisibility(View.GONE);
        }
    }

    /**
     * Hidden when the list is null or empty. When shown, its height is set through `ZZBUtil` with
     * 2 and a 5 dp value converted to pixels.
     */
    public void showFourGrid() {
        if (fourEntities != null&& fourEntities.size() > 0) {
            FourGridAdapter fourgridadapter = new FourGridAdapter(getContext(), fourEntities, screenWidth);
            fourGrid.setAdapter(fourgridadapter);
            fourGrid.setVisibility(View.VISIBLE);
            ZZBUtil.setGridViewHeight(getContext(), fourGrid, 2, unnamed.DimenUtil.dp2px(getContext(), 5.0F));
        } else {
            fourGrid.setVisibility(View.GONE);
        }
    }

    public void bindNavItems() {
        if (navEntities != null) {
            int count = navEntities.size();
            // At most four entries are used, matching the four labels. A null entry leaves its
            // label's previous text and listener unchanged.
            for (int i = 0; i < count && i < 4; i++) {
                FindItemEntity item = navEntities.get(i);
                if (item != null) {
                    tlInfoNavLabels[i].setText(item.getTitle());
                    bindNavItem(i, item);
                }
            }
        }
    }

    /**
     * The listener captures this item, so a later data load replaces it by calling this method
     * again for the same index.
     */
    public void bindNavItem(int index, final FindItemEntity item) {
        tlInfoNavLabels[index].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBbs(item.getUrl(), R.id.ll_root, item.getTitle());
            }
        });
    }

    /**
     * Returns a new list ordered by `getIndex()` using insertion sort, or null for a null or empty
     * input. Each item goes before the first stored item with a larger index, so equal indexes
     * keep their arrival order.
     */
    public final ArrayList<FindItemEntity> sortByIndex(ArrayList<FindItemEntity> slideEntities, boolean isNeedJudgeVideo) {
        if (slideEntities != null&& slideEntities.size() != 0) {
            int count = slideEntities.size();
            ArrayList<FindItemEntity> sortedEntities = new ArrayList<FindItemEntity>();
            for (int i = 0; i < count; ++i) {
                FindItemEntity item = slideEntities.get(i);
                // With the flag set, items of type 2 are skipped. Here this removes them from the
                // banner slides.
                if(isNeedJudgeVideo && item.getType() == 2){
                    continue;
                }
                int index = 0;
                for ( ; index < sortedEntities.size(); ++index) {
                    FindItemEntity d = sortedEntities.get(index);
                    // For example, indexes 3, 1, 2 insert as [3], then 1 before 3 gives [1, 3],
                    // then 2 before 3 gives [1, 2, 3].
                    if (item != null && d != null && item.getIndex() < d.getIndex()) {
                        break;
                    }
                }
                sortedEntities.add(index, item);
            }
            return sortedEntities;
        }
        return null;
    }
    /**
     * Resumes the web view and runs a deferred reload only when the tab is also visible. `onShown`
     * covers the case where it becomes visible later.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (webView != null)
            webView.onResume();
        if (needReload&&visible)
            reloadHome();
    }

    /**
     * Builds a new adapter on each first-page load and registers `pageChangeListener`. Item 1 is
     * selected because the listener treats item 0 as a wrap page.
     */
    public final void setupBanner(ArrayList<FindItemEntity> slideList) {
        bannerAdapter = new MyScrollAdapter(getActivity(),slideList);
        bannerAdapter.setFragment(this);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setOnPageChangeListener(pageChangeListener);
        // Auto-scroll is started only once per `initViews`. The 3000 ms interval and the 2.0
        // scroll factor are applied on every call.
        if(!bannerStarted){
            bannerStarted = true;
            bannerPager.startAutoScroll(3000);
        }

        bannerPager.setInterval(3000);
        bannerPager.setScrollDurationFactor(2.0f);
        bannerPager.setCurrentItem(1);
    }
    /**
     * Ignored while the web view is missing or hidden. A login or account change reloads the
     * portal now, or on the next show when the tab is hidden, and a logout blanks the page. Other
     * actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeBBSCookie(ChangeBBSCookieEvent changeBBSCookieEvent){
        if (webView == null || webView.getVisibility() != View.VISIBLE) {
            return;
        }
        switch (changeBBSCookieEvent.getAction()) {
            case "login":
            case "changelogin":
                if (visible) reloadHome();
                else needReload = true;
                break;
            case "loginout":
                clearWeb();
                break;
        }
    }

    /**
     * Also an EventBus subscriber, so a game picked elsewhere switches this tab. Game id 1 shows
     * the native list and starts a load. Any other id shows the web layer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchGame(GameInfoEvent event) {
        titleText.setText(event.getGameName());
        if (event.getGameId() == 1) {
            // 经典版
            backButton.setVisibility(View.GONE);
            webLayout.setVisibility(View.GONE);
            infoRefreshLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            loadData();
            // The web page is blanked when leaving web mode. Any pending reload is then dropped,
            // because the web layer is hidden.
            clearWeb();

            needReload = false;
        } else {
            backButton.setVisibility(View.GONE);
            webLayout.setVisibility(View.VISIBLE);
            // The portal reload runs only when the tab is visible, otherwise it is deferred
            // through `needReload`. The list is scrolled back to the top for the next switch.
            if (visible) reloadHome();
            else needReload = true;

            infoRefreshLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            NewsInfoList.scrollTo(0, 0);
        }
    }

    /**
     * Reapplies the bottom margins whenever the tab bar height changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tabHeightChanged(TabHeightChangedEvent event) {
        adjustBottomMargins();
    }
    /**
     * Replaces all dots with `count` unselected ones and highlights the first. Any exception from
     * view creation is caught and ignored.
     */
    public final void createIndicators(int count) {
        try {
            indicatorLinearLayout.removeAllViews();
            ImageView imageView;
            for (int i = 0; i < count; i++) {

                imageView = new ImageView(getContext());
                if (scrollPointFalse == null)
                    scrollPointFalse = unnamed.BitmapCache.getRawResourceBitmap(getContext(), R.drawable.circle_false);
                imageView.setImageBitmap(scrollPointFalse);

                // Left padding is 10 pixels on screens up to 480 pixels wide and 15 pixels on
                // wider ones.
                if(screenWidth<= 480)
                    imageView.setPadding(10, 0, 0, 0);
                else
                    imageView.setPadding(15, 0, 0, 0);
                indicatorLinearLayout.addView(imageView);
            }
            // 选中第一个点
            selectIndicator(0);
        } catch (Exception e) {
        }
    }

    /**
     * Gives an endless-looking banner: the first and last adapter pages act as wrap pages and jump
     * without animation to the real page at the other end.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // For example, with an adapter count of 5, selecting item 0 jumps to item 3 and
            // selecting item 4 jumps to item 1. Items 1 to 3 highlight dots 0 to 2.
            if (position == 0) {
                bannerPager.setCurrentItem(bannerAdapter.getCount() - 2, false);
            }
            else if (position == bannerAdapter.getCount()-1) {
                bannerPager.setCurrentItem(1, false);
            }
            else {
                if (slideEntities == null||position <=0||position > slideEntities.size()) return;
                selectIndicator(position - 1);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick answers any pending web callback with null through
        // `dismissPopups`.
        if (resultCode != Activity.RESULT_OK) {
            dismissPopups();
            return;
        }
        Uri result;
        try {
            // Code 13 is passed to the camera helper and nothing is answered here. Code 51 answers
            // the single-file callback and 52 the multi-file callback, both started in
            // `openImageChooser`.
            if (requestCode == 13) {
                photoHelper.onCameraResult();

            } else if (requestCode == 51) {
                // When the result carries no URI, the helper's photo file is sent instead.
                result = data == null ? null : data.getData();
                if (result != null) {
                    filePathCallback.onReceiveValue(result);
                } else {
                    result = Uri.fromFile(photoHelper.getPhotoFile());
                    filePathCallback.onReceiveValue(result);
                }
                // The callback is cleared before the popup is dismissed, so the dismiss listener
                // does not send a second, null answer.
                filePathCallback = null;
                if (photoWindow != null)
                    photoWindow.dismiss();
                return;
            } else if (requestCode == 52){
                result = data == null ? null : data.getData();
                if (result != null) {
                    filePathsCallback.onReceiveValue(new Uri[]{result});
                } else {
                    result = Uri.fromFile(photoHelper.getPhotoFile());
                    filePathsCallback.onReceiveValue(new Uri[]{result});
                }
                filePathsCallback = null;
                if (photoWindow != null)
                    photoWindow.dismiss();
                return;

            }
        } catch (Exception exc) {
            // On any exception only the popup is dismissed. Its dismiss listener then answers a
            // still-pending callback with null.
            if (photoWindow != null) {
                photoWindow.dismiss();
            }
        }

    }

    /**
     * Turns the previously highlighted dot back to the unselected bitmap, then highlights the
     * child at `index`. For an out-of-range index `scrollPoint` ends up null and nothing stays
     * highlighted.
     */
    public final void selectIndicator(int index) {
        if (scrollPoint != null) {
            if (scrollPointFalse == null)
                scrollPointFalse = unnamed.BitmapCache.getRawResourceBitmap(getActivity(), R.drawable.circle_false);
            scrollPoint.setImageBitmap(scrollPointFalse);
        }
        scrollPoint = (ImageView) indicatorLinearLayout.getChildAt(index);
        if (scrollPoint == null) return;
        if (scrollPointTrue == null)
            scrollPointTrue = unnamed.BitmapCache.getRawResourceBitmap(getActivity(), R.drawable.circle_true);
        scrollPoint.setImageBitmap(scrollPointTrue);
    }

    /**
     * Walks `permissions` from `start`. At the first one that needs a tip, it shows the tip and
     * returns false. Confirming the tip resumes the walk at the next index and opens the camera if
     * the rest pass. It returns true only when no tip was needed.
     */
    public final boolean checkPermissions(int start, String tag, String... permissions) {
        int i = start;
        if (i < permissions.length) {
            int nextStart = i + 1;
            // For example, with camera and storage where only storage needs a tip: index 0
            // recurses to 1, the tip is shown and false is returned. Confirming it recurses to 2,
            // which returns true and opens the camera.
            if (unnamed.PermissionUtils.shouldShowTip(tag, permissions[i])) {
                unnamed.PermissionUtils.showTipDialog(getChildFragmentManager(), tag, permissions[i], v -> {
                    if (checkPermissions(nextStart, tag, permissions)) {
                        unnamed.PermissionHelper.openCameraWithPermissionCheck(this);
                    }
                });
                return false;
            } else {
                return checkPermissions(nextStart, tag, permissions);
            }
        }
        return true;
    }

    public void showAvatarPopupWith(int viewId, String imgType, int requireSize, boolean isUploadIcon) {
        showAvatarPopup(viewId, imgType, requireSize, isUploadIcon);
    }

    /**
     * A new image-source popup is created on each call. Gallery picks go to `openImageChooser`,
     * and camera picks go through the permission walk first.
     */
    public void showAvatarPopup(int viewId, final String imgType, final int requireSize, final boolean isUploadIcon) {
        photoWindow = new ImageSourcePopup(getActivity(), imgType, new ImageSourcePopup.ImageSourceListener() {

            @Override
            public void onPictureSelected(String imgType) {
                openImageChooser();
            }

            @Override
            public void onCameraSelected(String imgType) {
                if (checkPermissions(0, "bbs", permissions)) {
                    unnamed.PermissionHelper.openCameraWithPermissionCheck(Fragment_Info_new.this);
                }
            }

        });

        // The popup is shown only while the root view exists, but the helper and dismiss listener
        // are set up either way.
        if (rootView != null) {
            photoWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0); // 需要指定Gravity
        }
        // The helper is replaced on each call. `onActivityResult` and `openCamera` use whichever
        // helper was created last.
        photoHelper = new AvatarUploader(getActivity(), imgType, requireSize, isUploadIcon);
        setPopupDismissListener();

    }

    /**
     * From API 21 the content picker is started with code 52 and answers the multi-file callback.
     * Older versions use a pick or get-content chooser with code 51 for the single-file callback.
     */
    public void openImageChooser(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            startActivityForResult(chooserIntent, 52);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(Intent.createChooser(intent, "选择图片"), 51);

        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), 51);
        }
    }

    /**
     * Needs a connection and mounted external storage to start the camera. If the camera did not
     * start, the popup is closed, and its dismiss listener then cancels any pending web callback.
     */
    public void openCamera() {
        if (!unnamed.NetworkUtil.isConnected(getContext())) {
            ToastUtil.show(R.string.NoteNetwork);
            return;
        }
        unnamed.DeviceInfoReporter.onClickEvent(getContext(), "clickCameraChangeAvatar");
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            photoHelper.startCamera();
        } else {
            ToastUtil.show("没有SD卡");
        }
        if (!photoHelper.isCameraStarted()) {
            if (photoWindow != null && photoWindow.isShowing()) {
                photoWindow.dismiss();
            }
        }
    }

    public void showPermissionRationale(PermissionRequest request) {
        unnamed.DialogUtils.showProceedDialog(getContext(), request, getResources().getString(R.string.permission_camera_storage));
    }

    /**
     * Ties popup dismissal to `dismissPopups`, so a pending web file callback always gets an
     * answer when the popup goes away.
     */
    public void setPopupDismissListener() {
        photoWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                dismissPopups();
            }
        });

    }

    /**
     * With uid 0, the access token is reset and set to the forum token only when `isRegister` is
     * 1. A sub-forum request then runs before navigating. With any other uid, the code navigates
     * at once.
     */
    public final void requestToken(int isRegister, String bbsToken, RegLoader.AccessTokenRequestType type, int eventType) {
        int uid = unnamed.AccountManager.getInstance().getUid();
        Logger.log("cyj_http", "uid  requestAll =  " + uid);
        if (uid == 0) {
            unnamed.AccountManager.getInstance().setAccessToken("");
            AccessTokenEntity entity = new AccessTokenEntity();
            entity.isregister = isRegister;
            entity.access_token = bbsToken;
            if (isRegister == 1) {
                unnamed.AccountManager.getInstance().setAccessToken(entity.access_token);
            }
            new SubForumRequest(getActivity()).request(new SubForumRequest.Callback() {
                @Override
                public void onSuccess(Object result) {
                    dismissLoadingDialog();
                    new RegLoader(getContext(), type).navigateAfterLogin(isRegister, bbsToken);
                }

                @Override
                public void onFailure(RequestError error, Object result) {
                    dismissLoadingDialog();
                    // 令牌失效时重新获取
                    if (error.getCode() == -5) {
                        // Code -5 posts a token request carrying `eventType`, which is 1 for the
                        // login-state check and 2 for the profile button, instead of navigating.
                        EventBus.getDefault().post(new GetBBSTokenEvent(eventType));
                    } else {
                        new RegLoader(getContext(), type).navigateAfterLogin(isRegister, bbsToken);
                    }
                }
            }, BaseRequest.HttpRequestType.POST);
        } else {
            // The loading dialog is dismissed on this path too, because the profile button shows
            // it before calling here.
            dismissLoadingDialog();
            new RegLoader(getContext(), type).navigateAfterLogin(isRegister, bbsToken);
        }
    }

    /**
     * Constant id this screen reports to the statistics layer.
     */
    @Override
    public long getStatsId() {
        return 200001L;
    }
}
