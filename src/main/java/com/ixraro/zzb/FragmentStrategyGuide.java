/*
 * Hosts the strategy guide site in an X5 web view inside a tab, with a progress bar and a close
 * button that returns to the guide's home page, whose address depends on
 * ConstantValue.isLegacyMode(). GuideWebViewClient keeps in-site links in the view and records
 * each new address in urlHistory, showing the close button once more than one is recorded. Other
 * http or https hosts that ZZBUtil.isWhitelistedUrl does not accept open in an outside app. The
 * close button and a tab switch to this fragment reset the history and reload the home page.
 * needsReload, when set, makes the next onShown, or onResume while visible, reload it.
 */
package com.ixraro.zzb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraro.entity.event.comm.SwitchMainTabEvent;
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.view.custom.X5WebView;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.wxapi.NewBBSJsCallJava;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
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
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.Logger;

public class FragmentStrategyGuide extends BaseFragment{

    public X5WebView webView;
    public TextView closeButton;
    /**
     * Addresses visited through GuideWebViewClient, in order; the close button is shown while it
     * holds more than one.
     */
    public List<String> urlHistory = new ArrayList<String>();
    public ProgressBar progressBar ;
    /**
     * When true, the next onShown, or onResume while visible, reloads the home page; loadHomePage
     * sets it back to false.
     */
    public boolean needsReload;
    public ViewGroup rootView;
    @Override
    public void onShown() {
        super.onShown();
        if (needsReload) {
            loadHomePage();
        }
    }

    /**
     * Nulling the field after destroy makes the pause and resume hooks skip the destroyed view.
     */
    public final void destroyWebView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyWebView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The web view's own pause and resume follow the fragment's, and are skipped once the view
        // has been destroyed.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        // A pending reload waits until the fragment is visible, so a hidden tab does not load the
        // page.
        if (needsReload && visible) {
            loadHomePage();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused, but initViews runs on every call, so each view
        // creation rebinds the listeners and loads the home page again.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_strategy_guide, null);
        }

        initViews(savedInstanceState);
        return rootView;
    }
    @Override
    public void onClick(View v){
        if (v.getId()==R.id.bt_bacClose) {
            // With one or no recorded page the view is already at its start and the click does
            // nothing; otherwise history is cleared, the home page reloaded and the button hidden
            // again.
            if (urlHistory.size() > 1) {
                urlHistory.clear();
                progressBar.setVisibility(View.VISIBLE);
                webView.loadUrl(ConstantValue.isLegacyMode() ? "https://guide.example/index.shtml" : "https://guide.example/m/index.shtml ");
                closeButton.setVisibility(View.GONE);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectTab(SwitchMainTabEvent tabSwitchEvent) {
        // Only a switch to this tab's tag resets the page; the reload also clears needsReload.
        if (tabSwitchEvent.fragmentTag.equals("tag_strategy_guide")) {
            if (urlHistory != null) {
                urlHistory.clear();
            }
            loadHomePage();
            closeButton.setVisibility(View.GONE);
        }
    }
    /**
     * Binds the views, makes this fragment the click listener for the close control and the two
     * back controls, configures the web view, attaches the script bridge under the name
     * newBBSJsCallAnd and loads the home page.
     */
    public final void initViews(Bundle savedInstanceState){
        webView = (X5WebView) rootView.findViewById(R.id.webview);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb);
        closeButton = (TextView) rootView.findViewById(R.id.bt_bacClose);
        closeButton.setOnClickListener(this);

        ImageView buttonBack = (ImageView) rootView.findViewById(R.id.bt_backbtn);
        buttonBack.setOnClickListener(this);

        TextView buttonBack1 = (TextView) rootView.findViewById(R.id.bt_bacTv);
        buttonBack1.setOnClickListener(this);


        progressBar.setMax(100);

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        initWebSettings();

        // 与js交互
        webView.addJavascriptInterface(new NewBBSJsCallJava(getActivity()), "newBBSJsCallAnd");


        // web客户端
        GuideWebViewClient guideWebViewClient = new GuideWebViewClient();
        // The client is set before the first load so that links on the home page are routed
        // through it.
        webView.setWebViewClient(guideWebViewClient);
        webView.loadUrl(ConstantValue.isLegacyMode() ? "https://guide.example/index.shtml" : "https://guide.example/m/index.shtml ");
    }

    public final void initWebSettings() {
        // webview界面优化
        WebSettings webSettings = webView.getSettings();
        // Pinch zoom stays supported while every on-screen zoom control is hidden.
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // 设置缩放控件
        if (Build.VERSION.SDK_INT > 11) {
            webView.getSettings().setDisplayZoomControls(false);
        }
        webSettings.setSavePassword(false);//设置密码保存为无
        webSettings.setSaveFormData(false);//设置表单数据保存为无

        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);//启用数据库

        webSettings.setPluginState(WebSettings.PluginState.ON);//设置是否启用插件

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//启用支持javascript打开新的窗口

        webSettings.setAllowFileAccess(true);//访问文件

        // Neither the app cache nor the HTTP cache is used, so each page is fetched from the
        // network.
        webSettings.setAppCacheEnabled(false);//不启用缓存

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets https pages load some http resources instead of blocking all
            // of them.
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }


        // 设置 webView webChromeClient
        WebChromeClient chromeClient = new WebChromeClient() {
            // Tracks the full-screen view a page requests, such as a video, while the web view is
            // swapped out of its parent.
            private View customView = null;
            private IX5WebChromeClient.CustomViewCallback customViewCallback = null;

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                // If a full-screen view is already active, the new request only reports the old
                // one as hidden and shows nothing.
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                    return;
                }
                // The full-screen view takes the web view's place in the same parent, and
                // rootLayout stays hidden until onHideCustomView swaps them back.
                ViewGroup viewGroup = (ViewGroup) (webView.getParent());
                viewGroup.removeView(webView);
                viewGroup.addView(view);
                customView = view;
                customViewCallback = callback;
                rootLayout.setVisibility(View.GONE);
            }

            @Override
            public void onHideCustomView() {
                // Only undoes a swap made by onShowCustomView; the callback is released before the
                // web view is put back and rootLayout shown.
                if (customView != null) {

                    if (customViewCallback != null) {
                        customViewCallback.onCustomViewHidden();
                        customViewCallback = null;
                    }

                    ViewGroup viewGroup = (ViewGroup) customView.getParent();
                    viewGroup.removeView(customView);
                    viewGroup.addView(webView);

                    if (rootLayout != null) {
                        rootLayout.setVisibility(View.VISIBLE);
                    }
                    customView = null;
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                // Page dialogs are never shown: alerts are confirmed at once, and confirm and
                // prompt dialogs are cancelled, so scripts read them as declined.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       JsResult result) {
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {
                result.cancel();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden and pageTag gets its finished text; any lower value
                // sets the loading text.
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    pageTag = "活动详情";
                    progressBar.setVisibility(View.GONE);
                } else {
                    pageTag = "加载中...";
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (filePathCallback != null) {
                    return true;
                } else {

                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
            }
        };
        webView.setWebChromeClient(chromeClient);
    }
    // 活动详情页
    public class GuideWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug("cyj_web", "OverrideUrl url = " + url);
            // Only http and https links are handled here; other schemes return false so the web
            // view deals with them itself.
            if (url != null && (url.startsWith("http:")||url.startsWith("https:"))) {
                // Returning true after starting the intent stops the web view from loading the
                // outside link itself.
                if (!"guide.example".equals(Uri.parse(url).getHost()) && !ZZBUtil.isWhitelistedUrl(url)) {
                    // 攻略站以外的页面到第三方打开,不带本地接口
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Reaching the mobile home address, compared with the same trailing space the load
                // calls use, starts the history over.
                if ("https://guide.example/m/index.shtml ".equals(url)) {
                    urlHistory.clear();
                }
                // A link to the page already shown is not recorded, so a reload does not count as
                // a step; the close button appears from the second recorded page.
                if (!url.equals(webView.getUrl())) {
                    urlHistory.add(url);
                    if (urlHistory.size() > 1) {
                        closeButton.setVisibility(View.VISIBLE);
                    }
                }

                progressBar.setVisibility(View.VISIBLE);
                // The link is loaded explicitly and true returned, so the progress bar shows for
                // each in-site navigation.
                view.loadUrl(url);
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.debug("cyj_web", "OverrideUrl url onPageStarted= " + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            // Load errors are only logged; the page is left as it is.
            Logger.debug("cyj_web", "error ----" + error);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // 证书错误时取消加载
            sslErrorHandler.cancel();
        }
    }
    /**
     * Shows the progress bar, loads the home address for the current mode, and clears needsReload
     * so that a pending reload runs only once.
     */
    public final void loadHomePage() {
        progressBar.setVisibility(View.VISIBLE);
        webView.loadUrl(ConstantValue.isLegacyMode() ? "https://guide.example/index.shtml" : "https://guide.example/m/index.shtml ");
        needsReload = false;
    }
}
