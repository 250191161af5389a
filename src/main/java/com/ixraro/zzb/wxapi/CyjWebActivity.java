/*
 * Shows one information item as a web page in an X5 WebView, with a native comment panel, WeChat
 * and Weibo sharing, and the file, location, payment and SMS hand-offs the page asks for. onCreate
 * builds contentInfo from the intent URL or from the shared ConstantValue.contentInfo, or fetches
 * it by newId first; setupWxApi then calls initViews, which posts to webSetupHandler to configure
 * the WebView, install its clients and JavaScript bridges, and load the display URL. A ViewFlipper
 * switches between the page (child 0), the load-error view (child 1), the comment list (child 2)
 * and the first-load failure view (child 3). Network results for comments and for fetching the
 * item arrive on RxJava callbacks and are turned into Message codes for ActivityHandler, so
 * handleMessage6 updates the shared comments list, adapter and counters on the main thread. WeChat
 * share results come back through onResp, which closes the activity, and Weibo results come back
 * through onShareResult.
 */
package com.ixraro.zzb.wxapi;

import com.ixraro.zb.ZZBUtil;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.ixraro.asmack.activity.CYChat_ImgBrowser;
import com.ixraro.asmack.bean.XmppRoleBean;
import com.ixraro.entity.event.comm.ChangeBBSCookieEvent;
import com.ixraro.entity.event.comm.RealAuthEvent;
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.view.custom.X5WebView;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.CYSecurity_CyjUserInfo;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.bean.CYContentInformation;
import com.ixraro.zzb.bean.InfoCommResponse;
import com.ixraro.zzb.bean.InformationComment;
import com.ixraro.zb.KeyboardLayout;
import com.ixraro.zzb.selfview.PullRefreshAndLoadMoreListView;
import com.ixraro.zzb.selfview.PullToRefreshListView;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.MimeTypeMap;
import com.tencent.smtt.sdk.URLUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppInfo;
import unnamed.AppUtils;
import unnamed.ActivityLauncher;
import unnamed.BaseBundleHandler;
import unnamed.BaseRuleHolder;
import unnamed.BitmapTransformer;
import unnamed.BitmapUtil;
import unnamed.CommentMenuDialog;
import unnamed.CommentAdapter3;
import unnamed.ConfigStore;
import unnamed.ConfigurablePlugin;
import unnamed.CryptoUtil;
import unnamed.CyjApi;
import unnamed.DeviceInfoReporter;
import unnamed.DialogHelper;
import unnamed.DialogUtils;
import unnamed.Emitter;
import unnamed.EventTracker2;
import unnamed.Function;
import unnamed.GlobalState;
import unnamed.IdGenerator;
import unnamed.NetworkUtil;
import unnamed.Observable;
import unnamed.PageConfig;
import unnamed.PageInfo;
import unnamed.PayResult;
import unnamed.PermissionResultHandler;
import unnamed.RxLifecycleBinder;
import unnamed.RxSchedulers;
import unnamed.ShareResultCallback;
import unnamed.SharePopupWindow;
import unnamed.StatUtils;
import unnamed.StatusBarUtil;
import unnamed.ThreadPools;
import unnamed.ThrowingConsumer;
import unnamed.ToastUtil;
import unnamed.WeiboMultiMessage;
import unnamed.WeiboShareFactory;
import unnamed.WeiboShareHandler;
import unnamed.WxShareUtils;

/**
 * Acts as its own click listener, WeChat event handler, Weibo share callback and long-click
 * listener for the comment list; onItemClick overrides an inherited method and is also registered
 * on the list in initViews, so taps and long presses on comments both end up in this class.
 */
@SuppressLint("NewApi")
public class CyjWebActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler, ShareResultCallback, AdapterView.OnItemLongClickListener {
    /**
     * Root layout R.id.rl_innerBrowser. initViews also casts the same view to KeyboardLayout, and
     * the jsCallAnd bridge receives it when it is created.
     */
    public View innerBrowserView = null;
    /**
     * Child 0 is the web page, 1 the load-error view (shown on a receive error or a non-network
     * display URL), 2 the comment list, and 3 the view shown when the first comment load fails.
     */
    public ViewFlipper contentFlipper;
    public X5WebView webView;
    public ProgressBar progressBar;
    public ImageView netLogoView;

    /**
     * While false, the back key does not step back through web history even when the page has
     * history. onShowCustomView clears it for fullscreen video and onHideCustomView sets it again.
     */
    public boolean canGoBackInWeb = true;
    /**
     * When true and the WebView has no history left, the back key calls the page's willclose()
     * instead of leaving. setCloseAlert sets it.
     */
    public boolean closeOnBack = false;
    /**
     * Read from the "launch" extra. Only when it is true does onCreate start the usage timer that
     * onDestroy stops.
     */
    public boolean launchedFlag;
    /**
     * Guards the timer pair so that a start without an end, or an end without a start, records
     * nothing extra.
     */
    public boolean usageTimingActive;
    /**
     * SystemClock.elapsedRealtime() in milliseconds at timer start.
     */
    public long usageStartTime;

    public File tempImageFile;
    /**
     * This activity's own copy of the item. It stays null when loadContentFromIntent sends the
     * user home, or until a newId fetch succeeds.
     */
    public CYContentInformation contentInfo;
    /**
     * Set only by the Weibo share button. handleBack then also opens the main tab screen.
     */
    public boolean backToHome = false;

    /**
     * fromSource holds the "from" extra; the values "fromUserLog", "fromNotification" and
     * "real_auth" each change behaviour. pageUrl starts as the intent URL and is overwritten by
     * each URL that shouldOverrideUrlLoading intercepts. pubId is sent only with top-level
     * comments.
     */
    public String fromSource, pageUrl, pubId;

    /**
     * View id of the WeChat share button that was pressed. onResp records the extra success
     * statistics only when it is the timeline button.
     */
    public int shareTargetId;
    /**
     * Loaded on a pool thread when the share popup opens. If it is still null when a share is
     * built, each builder falls back to a bundled image and stores that here.
     */
    public Bitmap shareThumbnail;
    public SharePopupWindow sharePopup2;
    /**
     * Set before handing off to another app. onStop clears it and sets DialogHelper.defaultTrue
     * once for that hand-off.
     */
    public boolean shareFinishPending = false;
    /**
     * Created only when the Weibo share button is pressed.
     */
    public WeiboShareHandler shareApi;
    public IWXAPI wxApi;

    public LinearLayout commentLayout;
    public TextView commentText;
    public LinearLayout commentNumLayout;
    public TextView commentNumText;
    public ImageView commentIcon;
    public PullRefreshAndLoadMoreListView commentList;
    /**
     * Local copy of a comment that was just posted. It is put at the head of the list once an
     * adapter exists and is then cleared.
     */
    public InformationComment pendingComment;
    public PopupWindow commentPopup;
    /**
     * Backing list of commentAdapter. Load-more pages are appended to it, and a fresh first page
     * replaces it.
     */
    public List<InformationComment> comments;
    /**
     * The page most recently returned by the server, held until handleMessage6 uses it.
     */
    public List<InformationComment> newComments;
    public CommentAdapter3 commentAdapter;
    /**
     * Paging state for comment requests. loadComments resets it to page "1" with refresh on, and
     * load-more passes it unchanged and asks hasMore() first.
     */
    public PageInfo commentPageParams;
    public KeyboardLayout keyboardLayout;
    /**
     * replyTarget is the comment being answered in "one" mode, and case 4 of handleMessage6 also
     * bumps its like count. longPressComment is the comment handed to the long-press menu.
     */
    public InformationComment replyTarget, longPressComment;
    public ImageView commentExceptionIcon;
    public EditText commentInput;
    public Button commentSendButton;

    public ActivityHandler activityHandler;
    /**
     * Text actually sent: trimmed, with runs of newlines collapsed. fillCommentInfo copies it into
     * the local comment.
     */
    public String commentContent;
    /**
     * "all" posts a top-level comment; any other value (the code sets "one") replies to
     * replyTarget.
     */
    public String commentMode;
    /**
     * True only while this code has opened the comment popup and keyboard. The popup's dismiss
     * listener hides the keyboard only while it is set.
     */
    public boolean replying;

    /**
     * File chooser callbacks from the page, one for a single Uri and one for a Uri array. Each is
     * answered once and then set to null, either with a picked file or with null from
     * clearPendingCallbacks.
     */
    public ValueCallback<Uri> fileCallback;
    public ValueCallback<Uri[]> fileCallbackArray;

    /**
     * Set by startLocationUpdates. onDestroy unregisters the listener from it and clears it.
     */
    public LocationManager locationManager;

    @Override
    public boolean shouldShowTitle() {
        return false;
    }

    /**
     * When the avatar picker popup closes, any file chooser callback that is still pending is
     * answered with null, so the page does not wait for a file that will never come.
     */
    @Override
    public void onDataReady() {
        avatarPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearPendingCallbacks();
            }
        });
    }

    /**
     * Any message delivered here, whatever its what value, runs the whole WebView setup and loads
     * the display URL. initViews posts the first one after assigning webView, and the handler is
     * also given to the jsCallAnd bridge.
     */
    @SuppressLint({"SetJavaScriptEnabled", "HandlerLeak", "JavascriptInterface"})
    public Handler webSetupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            WebSettings settings = webView.getSettings();
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setAllowUniversalAccessFromFileURLs(true);

            // The call that hides the zoom controls is limited to API 12 and later. Pinch zoom
            // stays on, but the on-screen zoom buttons are not drawn.
            if (Build.VERSION.SDK_INT > 11) {
                settings.setDisplayZoomControls(false);
            }
            settings.setSavePassword(false);
            settings.setSaveFormData(false);
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setAllowFileAccess(true);
            settings.setBuiltInZoomControls(true);
            // With the app cache off and LOAD_NO_CACHE set, every navigation is fetched from the
            // network, not from cached copies.
            settings.setAppCacheEnabled(false);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setBlockNetworkImage(false);

            // From API 21 on, mixed-content mode is set to compatibility, so an HTTPS page can
            // still load some HTTP subresources.
            if (Build.VERSION.SDK_INT >= 21) {
                settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            if (Build.VERSION.SDK_INT >= 19) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            // Appends " CYoujia2/" plus the app version name, a hyphen and the version code to the
            // default user agent, so pages can tell they run inside this app.
            settings.setUserAgentString(settings.getUserAgentString() + " CYoujia2/" + AppInfo.getVersionName() + "-" + AppInfo.getVersionCode());

            // Handles fullscreen video, JavaScript alert, confirm and prompt dialogs, load
            // progress, page titles and file choosers for the page.
            WebChromeClient wvcc = new WebChromeClient() {
                // Fullscreen view and its callback, held while a video is shown in place of the
                // WebView. Both are null otherwise.
                private View xprogressvideo = null;
                private IX5WebChromeClient.CustomViewCallback customViewCallback = null;

                // Goes back to portrait and swaps the fullscreen view back out for the WebView in
                // the same parent. Because of the null check, a hide with no active fullscreen
                // view changes only orientation.
                @Override
                public void onHideCustomView() {

                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//切换成竖屏
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                    if (xprogressvideo != null) {
                        //隐藏全屏的View
                        if (customViewCallback != null) {
                            customViewCallback.onCustomViewHidden();
                            customViewCallback = null;
                        }

                        ViewGroup parent = (ViewGroup) xprogressvideo.getParent();
                        // The video view is removed before the WebView is added back, so the
                        // parent holds only one of the two at a time.
                        parent.removeView(xprogressvideo);
                        parent.addView(webView);
                        titleLayout.setVisibility(View.VISIBLE);
                        this.xprogressvideo = null;
                        CyjWebActivity.this.canGoBackInWeb = true;
                    }
                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    // Returning true tells the WebView the alert is handled, so no default dialog
                    // appears. Without a host activity, nothing is shown at all.
                    if (hostActivity == null) {
                        return true;
                    }
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
                        builder.setTitle("提示")
                                .setMessage(message)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                });
                        // Not cancelable, so the dialog closes only through OK, and
                        // result.confirm() runs when it does.
                        builder.setCancelable(false);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return true;
                }

                // Shows the page's confirm text with OK and Cancel, which map to result.confirm()
                // and result.cancel(). Returning true replaces the WebView's own dialog.
                @Override
                public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
                    builder.setTitle("提示")
                            .setMessage(message)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    });
                    // The key listener consumes every key, back included, so the keyboard cannot
                    // close the dialog without an answer to the page.
                    builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            return true;
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    return true;
                }

                // Shows the prompt with a single-line field filled with defaultValue. OK returns
                // the edited text, and the neutral button cancels. As in onJsConfirm, all keys are
                // consumed.
                @Override
                public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                    builder.setTitle("对话框")
                            .setMessage(message);
                    final EditText input = new EditText(view.getContext());
                    input.setSingleLine();
                    input.setText(defaultValue);
                    builder.setView(input)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm(input.getText().toString());
                                }
                            })
                            .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.cancel();
                                }
                            });
                    builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            return true;
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    return true;
                }

                // The bar runs from 0 to 100, since initViews sets its max to 100, and it is
                // hidden when loading reaches 100. titleText switches between a loading label and
                // a fixed detail label.
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    progressBar.setProgress(newProgress);

                    if (newProgress == 100) {
                        titleText = "活动详情";
                        progressBar.setVisibility(View.GONE);
                    } else {
                        titleText = "加载中...";
                    }
                }

                // Empty titles are ignored, so the previous title stays. Otherwise the page title
                // replaces titleText and is shown.
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    if (!TextUtils.isEmpty(title)) {
                        titleText = title;
                        setTitle2(titleText);
                    }
                }

                // Forces landscape and puts the video view into the WebView's parent in place of
                // the WebView. If a fullscreen view is already active, its callback is told it was
                // hidden and cleared, and the new view is not shown.
                @Override
                public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//切换成横屏
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }

                    if (customViewCallback != null) {
                        customViewCallback.onCustomViewHidden();
                        customViewCallback = null;
                        return;
                    }
                    ViewGroup parent = (ViewGroup) webView.getParent();
                    parent.removeView(webView);
                    parent.addView(view);
                    this.xprogressvideo = view;
                    this.customViewCallback = callback;
                    titleLayout.setVisibility(View.GONE);
                    // Web history back is disabled while the video is fullscreen. onHideCustomView
                    // turns it back on.
                    CyjWebActivity.this.canGoBackInWeb = false;
                }

                // Stores the array callback and opens the photo picker. Returning true tells the
                // WebView the chooser is handled and the answer will arrive later through
                // onActivityResult or clearPendingCallbacks.
                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                    if (filePathCallback != null) {
                        setFileCallbackArray(filePathCallback);
                        return true;
                    } else {
                        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                    }
                }

                // Entry point for older WebView versions that use a single-Uri callback. It
                // follows the same picker flow.
                @Override
                public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                    setFileCallbackUri(valueCallback);
                }
            };
            webView.setWebChromeClient(wvcc);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onLoadResource(WebView arg0, String arg1) {
                    super.onLoadResource(arg0, arg1);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                // Any main load error switches the flipper to the error view (child 1). Tapping
                // the logo there (iv_netLogo) reloads the page.
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    contentFlipper.setDisplayedChild(1);
                }

                // handler.cancel() aborts the load on any certificate error. The page is not
                // shown, and onReceivedError is not involved.
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel();
                }

                // Routes every navigation. Checks run in order and the first match wins; the
                // method always returns true, so the WebView never navigates on its own. Allowed
                // pages are loaded explicitly with loadUrl, and schemes that match no branch are
                // dropped silently.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The URL is stored in the field. The SMS confirmation below reads the field
                    // when its button is tapped.
                    pageUrl = url;
                    // 拦截支付宝h5支付url，由sdk发起支付，回调中加载返回的url
                    boolean isAliPay = new PayTask(hostActivity).payInterceptorWithUrl(pageUrl, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(final PayResult result) {
                            final String url = result.getReturnUrl();
                            if (!AppUtils.isBlank(url)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.loadUrl(url);
                                    }
                                });
                            }
                        }
                    });
                    if (isAliPay) {
                        return true;
                    }

                    // These schemes go to the system through ACTION_VIEW. shareFinishPending is
                    // set so that onStop marks the hand-off when the other app comes forward.
                    if (pageUrl.startsWith("weixin://wap/pay?") || pageUrl.startsWith("mailto:") || pageUrl.startsWith("geo:") || pageUrl.startsWith("tel:")) {
                        shareFinishPending = true;
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(pageUrl));
                        hostActivity.startActivity(intent);
                    } else if (pageUrl.endsWith(".mp4")) {
                        shareFinishPending = true;
                        String temp = MimeTypeMap.getFileExtensionFromUrl(pageUrl);
                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(temp);
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setDataAndType(Uri.parse(pageUrl), mimeType);
                        hostActivity.startActivity(intent);
                    } else if (pageUrl.startsWith("http://showimage")) {
                        Uri uri = Uri.parse(pageUrl);
                        String src = uri.getQueryParameter("src");
                        String[] imgUrlArr = {src};
                        Intent intent = new Intent(hostActivity, CYChat_ImgBrowser.class);
                        intent.putExtra("imgUrl", src);
                        intent.putExtra("imgUrlArr", imgUrlArr);
                        intent.putExtra("from", "info");
                        hostActivity.startActivity(intent);
                        return true;
                    } else if (pageUrl.startsWith("alipays:") || pageUrl.startsWith("alipay")) {
                        try {
                            hostActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(pageUrl)));
                        } catch (Exception e) {
                            new AlertDialog.Builder(hostActivity)
                                    .setMessage("未检测到支付宝客户端，请安装后重试。")
                                    .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                            hostActivity.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .show();
                        }
                    } else if (pageUrl.contains("wx.tenpay.com")) {
                        Map<String, String> extraHeaders = new HashMap<String, String>();
                        extraHeaders.put("referer", AppConfig.referer);
                        webView.loadUrl(pageUrl, extraHeaders);
                    } else if (pageUrl.startsWith("sms:") || pageUrl.startsWith("smsto:")) {
                        showTopPopupWithText(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendSms(pageUrl);
                                dismissSharePopup();
                            }
                        }, "即将通过系统短信发送", "将使用本机号码发送，可能产生短信资费，具体以您的手机号码套餐为准。需您手动点击发送短信", "去发送");
                    } else if (URLUtil.isNetworkUrl(pageUrl) && (ZZBUtil.isWhitelistedUrl(pageUrl)
                            || TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(contentInfo.getDisplayUrl()).getHost()))) {
                        view.loadUrl(pageUrl);
                    } else if (URLUtil.isNetworkUrl(pageUrl)) {
                        // 白名单和本页站点以外的页面到第三方打开,不带本地接口
                        hostActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl)));
                    }
                    return true;
                }
            });
            // Downloads are not handled here. The URL goes to the system through ACTION_VIEW.
            webView.setDownloadListener(new DownloadListener() {
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
            // Three JavaScript bridges are exposed under the names jsCallAnd, jsLocal and
            // newBBSJsCallAnd. fetchShareInfo calls getters on jsLocal, and the jsCallAnd bridge
            // also receives webSetupHandler and the root view.
            webView.addJavascriptInterface(new ActivityJsCallJava(CyjWebActivity.this, CyjWebActivity.this, webSetupHandler, innerBrowserView), "jsCallAnd");
            webView.addJavascriptInterface(new JsCallLocal(CyjWebActivity.this), "jsLocal");
            webView.addJavascriptInterface(new NewBBSJsCallJava(CyjWebActivity.this), "newBBSJsCallAnd");

            // This local pageUrl shadows the field, so the first load uses the item's display URL
            // and not the intercepted-URL field. A display URL that is not http or https goes
            // straight to the error view.
            String pageUrl = contentInfo.getDisplayUrl();
            if (URLUtil.isNetworkUrl(pageUrl)) {
                StatUtils.onEvent(hostActivity, "clickInformationDetailUrl", pageUrl, 1);
                webView.loadUrl(pageUrl);
            } else {
                contentFlipper.setDisplayedChild(1);
            }
        }
    };

    /**
     * Main-thread EventBus subscriber. When the WebView is visible and the event's action is
     * "login" or "changelogin", the activity closes; any other action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeBBSCookie(ChangeBBSCookieEvent event) {
        if (webView != null && webView.getVisibility() == View.VISIBLE) {
            String action = event.getAction();
            switch (action) {
                case "login":
                case "changelogin": {
                    finish();
                    break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These fields are assigned before super.onCreate is called, so moving them below that
        // call would change what the inherited onCreate can read.
        pageName = "web页面打开";
        layoutResId = R.layout.layout_info_browser;
        titleText = "详情";

        fromSource = getIntent().getStringExtra("from");
        pubId = getIntent().getStringExtra("pubId");
        pageUrl = getIntent().getStringExtra("url");
        // Defaults to true when the caller does not pass "is_check_login".
        requireLogin = getIntent().getBooleanExtra("is_check_login", true);
        launchedFlag = getIntent().getBooleanExtra("launch", false);

        if (launchedFlag) {
            recordUsageStart();
        }

        // May finish the activity and leave contentInfo null when there is neither a network URL
        // nor a shared item.
        loadContentFromIntent();

        // contentInfo can still be null here, and the empty catch absorbs the exception from
        // isShare(). Only a shareable item gets the share button label.
        try {
            if (contentInfo.isShare()) {
                helpButtonText = "分享";
            }
        } catch (Exception e) {
        }

        // A non-blank "pageTitle" extra replaces the default title until the page reports its own
        // title.
        String pageTitle = getIntent().getStringExtra("pageTitle");
        if (AppUtils.isNotBlank(pageTitle)) {
            titleText = pageTitle;
            setTitle2(pageTitle);
        }

        StatusBarUtil.setStatusBar(this, 0, null);
        super.onCreate(savedInstanceState);

        // Without an item, the "newId" extra decides. If parseIntSafe gives zero or less the
        // activity closes; otherwise the item is fetched and stored globally. Message 20180309
        // then lets handleMessage6 adopt it and call setupWxApi, and 201803091 shows an
        // open-failure toast. activityHandler is created before the request so both callbacks can
        // post to it.
        if (contentInfo == null) {
            String newId = getIntent().getStringExtra("newId");
            if (AppUtils.parseIntSafe(newId) <= 0) {
                finish();
            } else {
                activityHandler = new ActivityHandler(this);
                CyjApi.getOneNews(this, newId).subscribe(new ThrowingConsumer<CYContentInformation>() {
                    @Override
                    public void accept(CYContentInformation contentInformation) throws Exception {
                        ConstantValue.contentInfo = contentInformation;
                        activityHandler.obtainMessage(20180309).sendToTarget();
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        activityHandler.obtainMessage(201803091).sendToTarget();
                    }
                });
            }
        } else {
            // With an item already present, views and the WeChat API are set up at once.
            activityHandler = new ActivityHandler(this);
            setupWxApi();
        }
    }

    /**
     * Must run only once contentInfo is non-null, because initViews reads its comment count
     * without a null check. It then registers the WeChat API and lets it inspect the launch
     * intent, which can deliver a result to onResp.
     */
    public final void setupWxApi() {
        initViews();

        wxApi = WXAPIFactory.createWXAPI(hostActivity, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(hostActivity.getIntent(), this);

        // Opening from the user log jumps straight to the comment list, the same state the
        // comment-count button produces, and loads comments if no adapter exists yet.
        if ("fromUserLog".equals(fromSource)) {
            commentNumText.setText("原文");
            commentIcon.setVisibility(View.GONE);
            contentFlipper.setDisplayedChild(2);
            if (commentAdapter == null) {
                loadComments();
            }
        }
    }

    /**
     * Finds and sizes views, starts WebView setup, and wires the comment list's refresh, load-more
     * and item listeners and the keyboard listener.
     */
    public final void initViews() {
        setBackButtonImage(R.drawable.btn_close);
        setTitleBarOption(false);

        innerBrowserView = findViewById(R.id.rl_innerBrowser);
        contentFlipper = (ViewFlipper) findViewById(R.id.vf_browser);
        contentFlipper.setDisplayedChild(0);
        webView = (X5WebView) findViewById(R.id.layout_browserview);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        progressBar.setMax(100);
        // The setup message is handled on a later pass of the main looper, after initViews
        // returns. webView is assigned above because the handler reads it.
        webSetupHandler.obtainMessage().sendToTarget();

        // The logo takes two thirds of the screen width, with its height in a fixed 216:306 ratio,
        // and it is centred with a top margin of one eighth of the screen height. For 1080×1920
        // this gives 720 wide, 720*216/306 = 508 high (integer division), a left margin of 180 and
        // a top margin of 240.
        int logoWidth = GlobalState.displayMetrics.widthPixels * 2 / 3;
        int logoHeight = logoWidth * 216 / 306;
        netLogoView = (ImageView) findViewById(R.id.iv_netLogo);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(logoWidth, logoHeight);
        logoParams.setMargins((GlobalState.displayMetrics.widthPixels - logoWidth) / 2, GlobalState.displayMetrics.heightPixels / 8, 0, 0);
        netLogoView.setLayoutParams(logoParams);
        netLogoView.setOnClickListener(this);

        commentPageParams = new PageInfo();
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        commentText = (TextView) findViewById(R.id.tv_comment);
        // The comment hint text is 80% of the content text size, and the count text uses the full
        // size.
        commentText.setTextSize(DialogHelper.getContentTextSize() * 0.8f);
        commentText.requestFocus();
        commentText.setOnClickListener(this);
        // The comment bar is hidden for items that do not allow comments, such as items built from
        // a plain URL in loadContentFromIntent.
        if (contentInfo != null && !contentInfo.isComment())
            commentLayout.setVisibility(View.GONE);
        commentNumLayout = (LinearLayout) findViewById(R.id.ll_commentNum);
        commentNumLayout.setOnClickListener(this);
        commentNumText = (TextView) findViewById(R.id.tv_commentNum);
        commentNumText.setText(String.valueOf(contentInfo.getCommentNum()));
        commentNumText.setTextSize(DialogHelper.getContentTextSize());
        commentIcon = (ImageView) findViewById(R.id.iv_commentIcon);
        commentList = (PullRefreshAndLoadMoreListView) findViewById(R.id.lv_commentList);
        commentList.setOnItemClickListener(this);
        commentList.setOnItemLongClickListener(this);
        // Pull-to-refresh reloads from page one through loadComments.
        commentList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            public void onRefresh() {
                loadComments();
            }
        });
        // Offline, load-more just ends. With more pages, the next page is requested with the
        // current paging state. Without more pages, a "noMore" message is sent; all three outcomes
        // are finished in case 3 of handleMessage6.
        commentList.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
            public void onLoadMore() {
                if (!loadingHelper.getHelper().isConnected()) {
                    commentList.finishLoadMore(true);
                } else if (commentPageParams.hasMore()) {
                    CyjApi.getInfoComments(CyjWebActivity.this, String.valueOf(contentInfo.getInfo_id()), CYSecurity_Application.getAppInstance().getCyjUser().getCyjId(), commentPageParams)
                            .subscribe(new ThrowingConsumer<List<InformationComment>>() {
                                @Override
                                public void accept(List<InformationComment> result) throws Exception {
                                    newComments = result;
                                    activityHandler.obtainMessage(3, "success").sendToTarget();
                                }
                            }, new ThrowingConsumer<Throwable>() {
                                @Override
                                public void accept(Throwable e) throws Exception {
                                    activityHandler.obtainMessage(3, "exception").sendToTarget();
                                }
                            });
                } else {
                    activityHandler.obtainMessage(3, "noMore").sendToTarget();
                }
            }
        });
        commentExceptionIcon = (ImageView) findViewById(R.id.iv_commentException);
        commentExceptionIcon.setOnClickListener(this);

        // Same view as innerBrowserView. When the keyboard hides, replying is cleared before the
        // popup is dismissed, so the popup's dismiss listener does not try to hide the keyboard
        // again.
        keyboardLayout = (KeyboardLayout) findViewById(R.id.rl_innerBrowser);
        keyboardLayout.setOnSizeChangedListener(new KeyboardLayout.OnSizeChangedListener() {
            @Override
            public void onKeyboardStateChanged(boolean isVisible) {
                if (!isVisible) {
                    replying = false;
                    if (commentPopup != null) {
                        commentPopup.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Any result other than RESULT_OK answers every pending file callback with null. Request 51
     * answers the single-Uri callback and 52 the array callback, using the returned data or, if
     * there is none, the picker's photo file. Other request codes pass through untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != Activity.RESULT_OK) {
            clearPendingCallbacks();
            return;
        }
        try {
            if (requestCode == 51) {
                Uri result = intent == null ? null : intent.getData();
                if (result != null) {
                    fileCallback.onReceiveValue(result);
                } else {
                    result = Uri.fromFile(avatarPicker.getPhotoFile());
                    fileCallback.onReceiveValue(result);
                }
                // The callback is cleared before the popup is dismissed, because dismissing runs
                // clearPendingCallbacks through the listener from onDataReady, which would
                // otherwise answer a second time with null.
                fileCallback = null;

                if (avatarPopup != null) {
                    avatarPopup.dismiss();
                }
            } else if (requestCode == 52) {
                Uri result = intent == null ? null : intent.getData();
                if (result != null) {
                    fileCallbackArray.onReceiveValue(new Uri[]{result});
                } else {
                    result = Uri.fromFile(avatarPicker.getPhotoFile());
                    fileCallbackArray.onReceiveValue(new Uri[]{result});
                }
                fileCallbackArray = null;

                if (avatarPopup != null) {
                    avatarPopup.dismiss();
                }
            }
        } catch (Exception e) {
            // On any failure, for example a callback that is already null, dismissing the popup
            // answers whatever callback is still pending with null through the dismiss listener.
            if (avatarPopup != null) {
                avatarPopup.dismiss();
            }
        }
    }

    /**
     * The request code depends only on the API level. From API 21 it is 52, answered through the
     * array callback; below that it is 51, with ACTION_PICK on the media store for API 19–20 and
     * ACTION_GET_CONTENT below 19.
     */
    @Override
    public void onPictureSelected(String from) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            startActivityForResult(chooserIntent, 52);
        } else {
            Intent i = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("image/*");
            } else {
                i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            startActivityForResult(Intent.createChooser(i, "选择图片"), 51);
        }
    }

    /**
     * While the picker popup is showing, a new request is ignored and the first stored callback
     * stays in place. Otherwise the callback is stored and the picker opens.
     */
    public final void setFileCallbackUri(ValueCallback<Uri> filePathUri) {
        if (avatarPopup != null && avatarPopup.isShowing()) {
            return;
        }
        fileCallback = filePathUri;
        startPhotoPick();
    }

    /**
     * Array version of the same rule, used by onShowFileChooser.
     */
    public final void setFileCallbackArray(ValueCallback<Uri[]> filePathArray) {
        if (avatarPopup != null && avatarPopup.isShowing()) {
            return;
        }
        fileCallbackArray = filePathArray;
        startPhotoPick();
    }

    /**
     * Dismisses the picker and answers each pending callback with null, then clears it. A chooser
     * callback that is never answered can keep the page from opening another chooser.
     */
    public final void clearPendingCallbacks() {
        if (avatarPopup != null) {
            avatarPopup.dismiss();
        }
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
        if (fileCallbackArray != null) {
            fileCallbackArray.onReceiveValue(null);
            fileCallbackArray = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_backbtn: {
                handleBack();
                break;
            }
            // First asks the page for its share title, summary and image through jsLocal, then
            // shows the share popup. The thumbnail is downloaded on a pool thread, so it may not
            // be ready when a share button is pressed.
            case R.id.bt_helpbtn_new: {
                fetchShareInfo();

                sharePopup2 = new SharePopupWindow(CyjWebActivity.this, shareClickListener);
                sharePopup2.showAtLocation((View) findViewById(R.id.rl_innerBrowser), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                ThreadPools.getLargePool().execute(new Runnable() {
                    @Override
                    public void run() {
                        shareThumbnail = BitmapUtil.loadFromUrl(contentInfo.getIconUrl(), 1000, "");
                    }
                });
                StatUtils.onEvent(hostActivity, "official_share_click", "点击“分享”按钮（公众号）", 1);
                break;
            }
            // Commenting needs a non-empty user id, an item that allows comments and a network
            // connection. Then a top-level ("all") popup opens with the keyboard.
            case R.id.tv_comment: {
                if (app.getCyjUser() != null && app.getCyjUser().getCyjId() != null && !"".equals(app.getCyjUser().getCyjId())) {
                    if (!contentInfo.isComment()) {
                        ToastUtil.show("抱歉，该资讯暂时不能评论");
                        return;
                    }
                    if (!NetworkUtil.isAvailable(hostActivity)) {
                        showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.rl_innerBrowser, 2);
                        return;
                    }
                    commentMode = "all";
                    showCommentPopup(findViewById(R.id.rl_innerBrowser), "我来说两句…");
                    toggleKeyboard(true);
                    replying = true;
                } else {
                    ToastUtil.show("您还没有注册悦享+，快去注册吧");
                    return;
                }
                break;
            }
            // Toggles between the page and the comment list. While comments show, the counter
            // reads "原文" and the icon is hidden; the first switch loads comments because no
            // adapter exists yet.
            case R.id.ll_commentNum: {
                if (contentFlipper.getDisplayedChild() == 0) {
                    commentNumText.setText("原文");
                    commentIcon.setVisibility(View.GONE);
                    contentFlipper.setDisplayedChild(2);
                    if (commentAdapter == null) {
                        loadComments();
                    }
                    DeviceInfoReporter.sendMappedEvent(hostActivity, "showCommentList");
                } else {
                    commentNumText.setText(String.valueOf(contentInfo.getCommentNum()));
                    commentIcon.setVisibility(View.VISIBLE);
                    contentFlipper.setDisplayedChild(0);
                }
                break;
            }
            // Retry from the error view: returns to the page and reloads the display URL, or goes
            // back to the error view if that URL is not http or https.
            case R.id.iv_netLogo: {
                contentFlipper.setDisplayedChild(0);
                String pageUrl = contentInfo.getDisplayUrl();
                if (URLUtil.isNetworkUrl(pageUrl)) {
                    StatUtils.onEvent(hostActivity, "clickInformationDetailUrl", pageUrl, 1);
                    webView.loadUrl(pageUrl);
                } else {
                    contentFlipper.setDisplayedChild(1);
                }
                break;
            }
            case R.id.iv_commentException: {
                loadComments();
                break;
            }
            case R.id.bt_comment: {
                sendComment();
                break;
            }
            default: {
                super.onClick(v);
                break;
            }
        }
    }

    /**
     * Checks user, network and non-empty text, then posts on the io scheduler with the request
     * bound to the activity's lifecycle. Error code 1 builds the local comment, using errMsg as
     * its new id, and sends message 1; code 2 sends message 0 with the server's text; anything
     * else, or a failure, sends a plain message 0.
     */
    public final void sendComment() {
        if ("all".equals(commentMode)) {
            DeviceInfoReporter.sendMappedEvent(hostActivity, "clickSendComment");
        } else {
            DeviceInfoReporter.sendMappedEvent(hostActivity, "clickReplyComment");
        }
        if (app.getCyjUser() == null || app.getCyjUser().getCyjId() == null || "".equals(app.getCyjUser().getCyjId())) {
            ToastUtil.show("您还没有注册悦享+，快去注册吧");
        } else if (!NetworkUtil.isAvailable(hostActivity)) {
            showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.rl_innerBrowser, 2);
        } else {
            commentContent = commentInput.getText().toString();
            if ("".equals(commentContent.trim())) {
                ToastUtil.show("还是说点什么吧…");
            } else {
                //用\n代替所有连续回车/换行符
                commentContent = commentContent.trim().replaceAll("\n+", "\n");
                // The popup is dismissed only after the checks pass, so invalid input leaves it
                // open for editing.
                showLoading3();
                commentPopup.dismiss();
                Observable.just(1).subscribeOn(RxSchedulers.io()).flatMap(new Function<Integer, Emitter<InfoCommResponse>>() {
                    public Emitter<InfoCommResponse> apply(Integer processingUrls) {
                        // The request is signed with a digest of the text, the current time in
                        // seconds and the user's token, and the same seconds value is sent with
                        // it. For example, 1,700,000,000,500 ms becomes 1,700,000,000.
                        long date = ZZBUtil.getCurrentTime() / 1000L;
                        String key = CryptoUtil.digest(commentContent + date + app.getCyjUser().getToken());
                        // "all" posts to the topic with pubId. Any other mode posts a reply tied
                        // to replyTarget's comment id.
                        if (TextUtils.equals("all", commentMode)) {
                            return CyjApi.sendTopicComment(String.valueOf(contentInfo.getInfo_id()), commentContent, CYSecurity_Application.getAppInstance().getCyjUser().getCyjId(), pubId, date, key);
                        } else {
                            return CyjApi.buildInfoCommentRequest(String.valueOf(contentInfo.getInfo_id()), CYSecurity_Application.getAppInstance().getCyjUser().getCyjId(), String.valueOf(replyTarget.getCommentId()), commentContent, date, key);
                        }
                    }
                }).to(RxLifecycleBinder.bindUntilDestroyFlagged(this)).subscribe(new ThrowingConsumer<InfoCommResponse>() {
                    @Override
                    public void accept(InfoCommResponse result) throws Exception {
                        if (result.getErrCode() == 1) {
                            fillCommentInfo(result.getErrMsg());
                            activityHandler.obtainMessage(1).sendToTarget();
                        } else if (result.getErrCode() == 2) {
                            activityHandler.obtainMessage(0, result.getErrMsg()).sendToTarget();
                        } else
                            activityHandler.obtainMessage(0).sendToTarget();
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        activityHandler.obtainMessage(0).sendToTarget();
                    }
                });
            }
        }
    }

    /**
     * Builds the just-posted comment locally from the user profile so the list can show it before
     * reloading. A non-"all" mode also copies the reply target's name, text and date as a quote.
     */
    public final void fillCommentInfo(String commentId) {
        pendingComment = new InformationComment();
        pendingComment.setCommentId(AppUtils.parseIntSafe(commentId));
        pendingComment.setInfoId(contentInfo.getInfo_id());
        pendingComment.setUserId(AppUtils.parseIntSafe(app.getCyjUser().getCyjId()));
        pendingComment.setCommentDate(System.currentTimeMillis());
        pendingComment.setCommentContent(commentContent);
        pendingComment.setFavourCount(0);
        pendingComment.setUsername(app.getUserProfile().getNickName());
        pendingComment.setUserIcon(app.getUserProfile().getUserHead());
        pendingComment.setUsersex(app.getUserProfile().getSex());
        pendingComment.setAuth(app.getUserProfile().getAuth());
        pendingComment.setbGooded(false);
        if ("all".equals(commentMode)) {
            pendingComment.setQuote(false);
        } else {
            pendingComment.setQuote(true);
            pendingComment.setQuoteName(replyTarget.getUsername());
            pendingComment.setQuoteContent(replyTarget.getCommentContent());
            pendingComment.setQuoteDate(replyTarget.getCommentDate());
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * Maps the WeChat result code to a toast. On success, the device-first-share event is recorded
     * only once, guarded by a stored flag, and the timeline button's success statistics are
     * recorded only here, since friend shares are counted when sent. Every result, failure
     * included, then closes the activity.
     */
    @Override
    public void onResp(BaseResp resp) {
        String msgTitle;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                StatUtils.onEvent(this, "CYEventUserSharedFailed", "用户分享失败次数", 1);
                DeviceInfoReporter.log("CYEventUserSharedFailed");
                msgTitle = "deny";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                msgTitle = "取消分享";
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (TextUtils.isEmpty(ConfigStore.getCyEventDeviceShared())) {
                    ConfigStore.setCyEventDeviceShared("CYEventDeviceShared");
                    StatUtils.onEvent(this, "CYEventDeviceShared", "设备分享次数", 1);
                }
                if (R.id.iv_pyq == shareTargetId) {
                    StatUtils.onEvent(this, "CYEventUserSharedSuccess", "用户分享成功次数", 1);
                    StatUtils.onEvent(this, "channelWeiXinShared", contentInfo.getTopic(), 1);
                    if (app.getCyjUser() != null && !AppUtils.isBlank(app.getCyjUser().getCyjId())) {
                        String eventLabel = app.getCyjUser().getCyjId() + "-微信分享-" + contentInfo.getTopic();
                        StatUtils.onEvent(this, "userAndInfoAndChannelShared", eventLabel, 1);
                    } else {
                        String eventLabel = "未注册自然人-微信分享-" + contentInfo.getTopic();
                        StatUtils.onEvent(this, "userAndInfoAndChannelShared", eventLabel, 1);
                    }
                    DeviceInfoReporter.log("CYEventUserSharedSuccess");
                }
                msgTitle = "分享成功！";
                break;
            default:
                StatUtils.onEvent(this, "CYEventUserSharedFailed", "用户分享失败次数", 1);
                DeviceInfoReporter.log("CYEventUserSharedFailed");
                msgTitle = "分享失败，请重试";
                break;
        }
        ToastUtil.show(msgTitle);
        finish();
    }

    /**
     * Both share SDKs inspect each new intent for their results: Weibo first, which leads to
     * onShareResult, then WeChat, which leads to onResp. setIntent makes the new intent the
     * current one in between.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        shareApi.handleIntent(intent, this);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * Only the first back press, with repeat count 0, is handled, in this order: web history, page
     * close alert, leaving landscape, and finally handleBack. Other keys and repeats go to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // With history present the method returns false even when canGoBackInWeb blocks the
            // step, so during fullscreen video a back press neither navigates nor reaches
            // handleBack.
            if (webView.canGoBack()) {
                if (canGoBackInWeb) {
                    webView.goBack();
                }
                return false;
            }
            if (closeOnBack) {
                notifyWebWillClose();
                return false;
            }
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//切换成竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return false;
            }
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * From the comment list, back returns to the page instead of leaving. Otherwise the activity
     * finishes with RESULT_OK, after opening the main tab first when launched from a notification;
     * backToHome opens the main tab in either case.
     */
    public final void handleBack() {
        if (backToHome) {
            Intent intent = new Intent();
            intent.setClass(this, MainTabActivity.class);
            intent.putExtra("openWhich", "tag_home");
            intent.putExtra("msgActivityBack", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        if (contentFlipper.getDisplayedChild() == 2) {
            commentNumText.setText(String.valueOf(contentInfo.getCommentNum()));
            commentIcon.setVisibility(View.VISIBLE);
            contentFlipper.setDisplayedChild(0);
            if (commentAdapter == null) {
                loadComments();
            }
        } else {
            if ("fromNotification".equals(fromSource)) {
                DialogHelper.defaultTrue = true;
                Intent intent = new Intent();
                intent.setClass(this, MainTabActivity.class);
                intent.putExtra("openWhich", "tag_home");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Only tells the page that it will close. The activity stays open until the page calls back,
     * for example into onWebFinish.
     */
    public final void notifyWebWillClose() {
        webView.loadUrl(String.format("javascript:willclose()"));
    }

    /**
     * A network URL from the intent becomes a fresh item of type 2 with comments off. Otherwise
     * the shared item is copied field by field into a new object, so later changes here, such as
     * to topic, URL or count, do not touch ConstantValue.contentInfo. With neither, the user is
     * sent to the home tab and this activity finishes.
     */
    public final void loadContentFromIntent() {
        if (URLUtil.isNetworkUrl(pageUrl)) {
            contentInfo = new CYContentInformation();
            contentInfo.setInfo_type(2);
            contentInfo.setContentUrl(pageUrl);
            contentInfo.setComment(false);
        } else if (ConstantValue.contentInfo == null) {
            Intent intent = new Intent();
            intent.setClass(this, MainTabActivity.class);
            intent.putExtra("openWhich", "tag_home");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            contentInfo = new CYContentInformation();
            contentInfo.setInfo_type(ConstantValue.contentInfo.getInfo_type());
            contentInfo.setComment(ConstantValue.contentInfo.isComment());
            contentInfo.setContentUrl(ConstantValue.contentInfo.getContentUrl());
            contentInfo.setCommentNum(ConstantValue.contentInfo.getCommentNum());
            contentInfo.setInfo_id(ConstantValue.contentInfo.getInfo_id());
            contentInfo.setTopic(ConstantValue.contentInfo.getTopic());
            contentInfo.setSummary(ConstantValue.contentInfo.getSummary());
            contentInfo.setIconUrl(ConstantValue.contentInfo.getIconUrl());
        }
    }

    /**
     * Current page title and URL are set first as defaults. Then three javascript: URLs pass the
     * page's share.title, share.desc and share.img to the jsLocal bridge; on a page without a
     * global share object each script throws and the defaults stay.
     */
    public final void fetchShareInfo() {
        contentInfo.setTopic(webView.getTitle());
        contentInfo.setContentUrl(webView.getUrl());
        //获取网页分享的 标题 摘要 和缩略图地址
        String jsCallType = "window.jsLocal.getTitle(share.title);";
        String jsCall = "javascript:" + jsCallType;
        webView.loadUrl(jsCall);
        jsCallType = "window.jsLocal.getSummery(share.desc);";
        jsCall = "javascript:" + jsCallType;
        webView.loadUrl(jsCall);
        jsCallType = "window.jsLocal.getImg(share.img);";
        jsCall = "javascript:" + jsCallType;
        webView.loadUrl(jsCall);
    }

    /**
     * Offline, the refresh spinner stops, a "fail" message follows (case 2 shows child 3 if
     * nothing was loaded before), and the network popup is posted to run after the current pass.
     * Online, the spinner shows only on the first load, paging restarts at page one, and the
     * result replaces the list.
     */
    public final void loadComments() {
        if (!NetworkUtil.isAvailable(hostActivity)) {
            commentList.onRefreshComplete();
            activityHandler.obtainMessage(2, "fail").sendToTarget();
            commentList.post(new Runnable() {
                @Override
                public void run() {
                    showTopPopupWithType(CyjWebActivity.this, "提示", getResources().getString(R.string.NoteNetwork), R.id.rl_innerBrowser, 2);
                }
            });
        } else {
            if (commentAdapter == null) {
                showLoading3();
            }
            commentPageParams.setPageNo("1");
            commentPageParams.setRefresh(true);
            CyjApi.getInfoComments(CyjWebActivity.this, String.valueOf(contentInfo.getInfo_id()), app.getCyjUser().getCyjId(), commentPageParams)
                    .subscribe(new ThrowingConsumer<List<InformationComment>>() {
                        @Override
                        public void accept(List<InformationComment> result) throws Exception {
                            newComments = result;
                            comments = result;
                            activityHandler.obtainMessage(2, "success").sendToTarget();
                        }
                    }, new ThrowingConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            activityHandler.obtainMessage(2, "fail").sendToTarget();
                        }
                    });
        }
    }

    /**
     * Passes the two values to the page's receiveaccount() as a JSON string built by
     * concatenation. For example, ("a","b") gives
     * javascript:receiveaccount('{"loginaccount":"a","account":"b"}').
     */
    public void sendAccountToWeb(String loginAccount, String account) {
        String json = "{\"loginaccount\":\"" + loginAccount + "\",\"account\":\"" + account + "\"}";

        webView.loadUrl(String.format("javascript:receiveaccount('" + json + "')"));
    }

    /**
     * Sends the role's name, level, avatar, equipment score, zone and faction to receiverole() as
     * JSON, with "sex" always empty.
     */
    public void sendRoleToWeb(XmppRoleBean xmppRoleBean) throws JSONException {
        JSONObject roleInfo = new JSONObject();
        String nick = xmppRoleBean.getName();
        String level = xmppRoleBean.getLevel();
        String head = xmppRoleBean.getAvatar();
        String score = xmppRoleBean.getEquipScore();
        String server = xmppRoleBean.getZoneWorldName();
        String menpai = xmppRoleBean.getMenpai();

        roleInfo.put("nick", nick);
        roleInfo.put("level", level);
        roleInfo.put("head", head);
        roleInfo.put("score", score);
        roleInfo.put("sex", "");
        roleInfo.put("server", server);
        roleInfo.put("menpai", menpai);

        String json = roleInfo.toString();
        webView.loadUrl(String.format("javascript:receiverole('" + json + "')"));
    }

    /**
     * index counts into comments, not list positions. The liked flag is flipped, and the new count
     * is getGoodCount() plus one for action 1, minus one for any other action; for example 5 with
     * action 1 gives 6.
     */
    public void toggleCommentFavour(int index, int action) {
        InformationComment comment = comments.get(index);
        comment.setbGooded(!comment.getbGooded());
        if (action == 1) {
            comment.setFavourCount(comment.getGoodCount() + 1);
        } else {
            comment.setFavourCount(comment.getGoodCount() - 1);
        }
    }

    /**
     * A known location goes to receivelocation() as {"longitude":…,"latitude":…}. A null location
     * instead registers GPS updates (at most every 10 s or 1000 m), so a later fix arrives through
     * onLocationChanged. Exceptions, such as those from a missing permission, are printed and
     * swallowed.
     */
    public final void sendLocationToWeb(Location location) {
        try {
            if (location != null) {
                JSONObject locationJSON = new JSONObject();
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                locationJSON.put("longitude", longitude);
                locationJSON.put("latitude", latitude);
                String json = locationJSON.toString();
                webView.loadUrl(String.format("javascript:receivelocation('" + json + "')"));
            } else {
                if (null != locationManager) {
                    //最短间隔10秒、最小距离1000米更新一次GPS信息
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000,
                            1000, locationListener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every callback that has a location feeds sendLocationToWeb. A disabled provider passes null,
     * which registers the slower GPS updates.
     */
    public LocationListener locationListener = new LocationListener() {
        // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            // Provider被enable时触发此函数，比如GPS被打开
            Location location = locationManager.getLastKnownLocation(provider);
            try {
                sendLocationToWeb(location);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Provider被disable时触发此函数，比如GPS被关闭
            try {
                sendLocationToWeb((Location) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            //当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
            try {
                sendLocationToWeb(location);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Stops usage timing and tears down the WebView before the superclass, and unregisters the
     * location listener so it no longer receives updates. After the superclass, a "real_auth"
     * launch posts RealAuthEvent, and the picker's output is deleted.
     */
    @Override
    public void onDestroy() {
        recordUsageEnd();
        destroyWebView();
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            locationManager = null;
        }
        super.onDestroy();

        if (TextUtils.equals(fromSource, "real_auth")) {
            EventBus.getDefault().post(new RealAuthEvent());
        }

        if (avatarPicker != null) {
            avatarPicker.deleteOutput();
        }
    }

    /**
     * Stops loading and detaches the WebView from its parent, then frees memory, clears cache and
     * history and destroys it. Any exception is printed and ignored.
     */
    public void destroyWebView() {
        try {
            if (webView != null) {
                webView.stopLoading();
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.freeMemory();
                webView.clearCache(true);
                webView.clearHistory();
                webView.destroyDrawingCache();
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs once per external hand-off: the flag is cleared so a later stop does not repeat
        // this.
        if (shareFinishPending) {
            shareFinishPending = false;
            DialogHelper.defaultTrue = true;
        }
    }

    public CYContentInformation getContentInformation() {
        return contentInfo;
    }

    /**
     * Uses the downloaded thumbnail or, if there is none, the app icon, stored back into
     * shareThumbnail, shrunk to 100×100 for the Weibo image part.
     */
    public final ImageObject createShareImageObject() {
        ImageObject imageObject = new ImageObject();
        if (shareThumbnail == null) {
            shareThumbnail = BitmapFactory.decodeResource(hostActivity.getResources(), R.mipmap.icon);
        }
        imageObject.setImageObject(BitmapTransformer.shrink(shareThumbnail, 100, 100));
        return imageObject;
    }

    /**
     * Weibo web card with a generated id, the item's topic, summary and content URL, and the app
     * icon shrunk to 60×60 as the thumbnail, whatever thumbnail was downloaded.
     */
    public final WebpageObject createShareWebpageObject() {
        WebpageObject webpageObject = new WebpageObject();
        webpageObject.identify = IdGenerator.generate();
        webpageObject.title = contentInfo.getTopic();
        webpageObject.description = contentInfo.getSummary();
        webpageObject.setThumbImage(BitmapTransformer.shrink(BitmapFactory.decodeResource(hostActivity.getResources(), R.mipmap.icon), 60, 60));
        webpageObject.actionUrl = contentInfo.getContentUrl();
        webpageObject.defaultText = "悦享+";
        return webpageObject;
    }

    /**
     * The topic followed by a fixed source suffix.
     */
    public final TextObject createShareTextObject() {
        TextObject textObject = new TextObject();
        textObject.text = contentInfo.getTopic() + " （来自：悦享+）";
        return textObject;
    }

    public final void startPhotoPick() {
        showAvatarPicker(R.id.rl_innerBrowser, "imghead", 640, true);
    }

    /**
     * Inflates the popup once and reuses it. Each call sets the hint, focuses the input and shows
     * the popup at the bottom of positionView; SOFT_INPUT_ADJUST_RESIZE keeps the popup above the
     * keyboard.
     */
    public final void showCommentPopup(View positionView, String hint) {
        if (commentPopup == null) {
            View contentView = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.layout_info_popwindow, null);
            commentInput = (EditText) contentView.findViewById(R.id.et_comment);
            // When a typed or pasted chunk contains any match of the pattern, the filter returns
            // "" and drops the whole chunk, not just the matching characters; otherwise null keeps
            // the input as it is.
            commentInput.setFilters(new InputFilter[]{new InputFilter() {
                private Pattern pattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", 66);

                public CharSequence filter(CharSequence content, int start, int end, Spanned dest, int dstart, int dend) {
                    Matcher matcher = pattern.matcher(content);
                    return matcher.find() ? "" : null;
                }
            }});
            commentSendButton = (Button) contentView.findViewById(R.id.bt_comment);
            commentSendButton.setOnClickListener(this);
            // Width -1 and height -2 are the layout constants for match-parent and wrap-content.
            // The last argument makes the popup focusable so the EditText can take input.
            this.commentPopup = new PopupWindow(contentView, -1, -2, true);
        }
        commentInput.setHint(hint);
        commentInput.requestFocus();

        commentPopup.setFocusable(true);
        commentPopup.setOutsideTouchable(true);
        commentPopup.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentPopup.showAtLocation(positionView, Gravity.BOTTOM, 0, 0);
        // Hides the keyboard on dismiss only when this code opened it for a comment, which keeps
        // the keyboard listener in initViews from causing a second hide.
        commentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (replying) {
                    toggleKeyboard(false);
                    replying = false;
                }
            }
        });
        // Returning false leaves every touch to the popup's normal handling, including outside
        // touches, which dismiss it.
        commentPopup.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * With a focused view, the keyboard is shown or hidden for it. With no focus, toggleSoftInput
     * is called in both directions and flips the keyboard's current state.
     */
    public final void toggleKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            View editor = getCurrentFocus();
            if (show) {
                if (editor != null) {
                    imm.showSoftInput(editor, 0);
                } else {
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            } else {
                if (editor != null) {
                    imm.hideSoftInputFromWindow(editor.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        }
    }

    /**
     * After the same checks as the comment button, a user without a nickname is sent to the
     * profile screen. Otherwise the tapped comment becomes the reply target in "one" mode.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (app.getCyjUser() != null && app.getCyjUser().getCyjId() != null && !"".equals(app.getCyjUser().getCyjId())) {
            if (!contentInfo.isComment()) {
                ToastUtil.show("抱歉，该资讯暂时不能评论");
                return;
            }
            if (!NetworkUtil.isAvailable(hostActivity)) {
                showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.rl_innerBrowser, 2);
                return;
            }
            String cyjId = app.getCyjUser().getCyjId();
            String auth = app.getUserProfile().getNickName();
            if (cyjId == null || "".equals(cyjId)) {
                ActivityLauncher.openLogin(this, 2);
            } else if (auth == null || "".equals(auth)) {
                Intent intent = new Intent(this, CYSecurity_CyjUserInfo.class);
                intent.putExtra("FROM", 2);
                startActivity(intent);
            } else {
                // Position 0 is the list header, so position p maps to comments[p-1]; with 10
                // comments, positions 1–10 are comments and position 11 is the footer, which is
                // ignored.
                int commentPosition = position;//头部
                if (commentPosition - 1 == comments.size())//尾部
                    return;
                replyTarget = comments.get(commentPosition - 1);
                commentMode = "one";
                showCommentPopup(findViewById(R.id.rl_innerBrowser), "回复：" + replyTarget.getUsername());
                toggleKeyboard(true);
                replying = true;
            }
        } else {
            ToastUtil.show("您还没有注册悦享+，快去注册吧");
        }
    }

    /**
     * Acts only while the flipper shows the comment list or the failure view. It opens the comment
     * menu for comments[position-1], using the same header offset as onItemClick, and consumes the
     * press.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (contentFlipper.getDisplayedChild() == 1 || contentFlipper.getDisplayedChild() == 0)
            return false;

        int commentPosition = position;//头部
        longPressComment = comments.get(commentPosition - 1);
        new CommentMenuDialog(hostActivity, R.id.rl_innerBrowser, longPressComment, app.getCyjUser().getCyjId(), ConstantValue.infoCommentType, "对资讯评论的操作");
        return true;
    }

    /**
     * Closes the popup and counts the share, then builds the request for the chosen target. Items
     * of type -5 use a fixed title, description and image; other items use topic and summary, with
     * the app icon if no thumbnail was downloaded. The fallback is scaled to 150×150, and every
     * WeChat thumbnail is shrunk to 100×100 before conversion to bytes.
     */
    public View.OnClickListener shareClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            sharePopup2.dismiss();
            StatUtils.onEvent(hostActivity, "CYEventUserShared", "用户分享次数", 1);
            DeviceInfoReporter.log("CYEventUserShared");
            switch (v.getId()) {
                case R.id.iv_pyq:
                case R.id.iv_wx: {
                    if (v.getId() == R.id.iv_wx) {
                        StatUtils.onEvent(hostActivity, "official_share_wefriends_click", "点击分享路径（公众号/微信好友）", 1);
                    } else {
                        StatUtils.onEvent(hostActivity, "official_share_wecircle_click", "点击分享路径（公众号/朋友圈）", 1);
                    }
                    shareFinishPending = true;
                    shareTargetId = v.getId();

                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = contentInfo.getContentUrl();

                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    if (contentInfo.getInfo_type() == -5) {
                        msg.title = "天龙嘉年华精彩集锦";
                        msg.description = "新门派桃花岛大解读，还有天龙挚友许嵩演唱，更多精彩现场环节，快来一同回顾吧！";
                        if (shareThumbnail == null) {
                            shareThumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.tianlong_carnival);
                            shareThumbnail = BitmapTransformer.scale(shareThumbnail, 150, 150);
                        }
                    } else {
                        msg.title = contentInfo.getTopic();
                        msg.description = contentInfo.getSummary();
                        if (shareThumbnail == null) {
                            shareThumbnail = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
                            shareThumbnail = BitmapTransformer.scale(shareThumbnail, 150, 150);
                        }
                    }
                    Bitmap thumbBmp = BitmapTransformer.shrink(shareThumbnail, 100, 100);
                    msg.thumbData = WxShareUtils.bmpToByteArray(thumbBmp, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = WxShareUtils.buildTransaction("webpage");
                    req.message = msg;

                    // A friend share counts as a success as soon as it is sent. A timeline share
                    // falls back to a friend chat when the installed app does not support the
                    // timeline, and its success is counted later in onResp.
                    if (v.getId() == R.id.iv_wx) {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        StatUtils.onEvent(hostActivity, "CYEventUserSharedSuccess", "用户分享成功次数", 1);
                        StatUtils.onEvent(hostActivity, "channelWeiXinShared", contentInfo.getTopic(), 1);
                        if (app.getCyjUser() != null && !AppUtils.isBlank(app.getCyjUser().getCyjId())) {
                            String eventLabel = app.getCyjUser().getCyjId() + "-微信分享-" + contentInfo.getTopic();
                            StatUtils.onEvent(hostActivity, "userAndInfoAndChannelShared", eventLabel, 1);
                        } else {
                            String eventLabel = "未注册自然人-微信分享-" + contentInfo.getTopic();
                            StatUtils.onEvent(hostActivity, "userAndInfoAndChannelShared", eventLabel, 1);
                        }
                        DeviceInfoReporter.log("CYEventUserSharedSuccess");
                    } else {
                        req.scene = WxShareUtils.isTimelineSupported(wxApi) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    }
                    // sendReq returning false means the request never reached WeChat, so onResp
                    // will not run for it.
                    if (!wxApi.sendReq(req)) {
                        ToastUtil.show("微信分享失败");
                    }
                    break;
                }
                case R.id.iv_wb: {
                    StatUtils.onEvent(hostActivity, "official_share_blog_click", "点击分享路径（公众号/微博）", 1);
                    backToHome = true;
                    shareFinishPending = true;

                    shareApi = WeiboShareFactory.create(hostActivity, "YOUR_WEIBO_APP_KEY");
                    shareApi.registerApp();

                    // Nothing is sent unless the Weibo API reports ready. At result code 10351 or
                    // above, text, image and web card go as one message; below that, only the web
                    // card is sent. Both use the current time in milliseconds as the transaction
                    // id.
                    if (shareApi.isReady()) {
                        if (shareApi.getResultCode() >= 10351) {
                            WeiboMultiMessage message = new WeiboMultiMessage();
                            message.textObject = createShareTextObject();
                            message.imageObject = createShareImageObject();
                            message.webpageObject = createShareWebpageObject();

                            ConfigurablePlugin transaction = new ConfigurablePlugin();
                            transaction.id = String.valueOf(System.currentTimeMillis());
                            transaction.delegate = message;

                            try {
                                shareApi.handleEvent(transaction);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            PageConfig config = new PageConfig();
                            config.webpageObject = createShareWebpageObject();

                            BaseRuleHolder transaction = new BaseRuleHolder();
                            transaction.id = String.valueOf(System.currentTimeMillis());
                            transaction.config = config;

                            try {
                                shareApi.handleEvent(transaction);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * Code 0 is success, with the device-first-share event recorded once and the Weibo channel
     * statistics; 1 is cancel; 2 is failure. Any other code shows an empty toast text. Unlike
     * onResp, the activity stays open.
     */
    @Override
    public void onShareResult(BaseBundleHandler result) {
        String msgTitle;
        switch (result.resultCode) {
            case 0:
                if (TextUtils.isEmpty(ConfigStore.getCyEventDeviceShared())) {
                    ConfigStore.setCyEventDeviceShared("CYEventDeviceShared");
                    StatUtils.onEvent(this, "CYEventDeviceShared", "设备分享次数", 1);
                }
                StatUtils.onEvent(this, "CYEventUserSharedSuccess", "用户分享成功次数", 1);
                StatUtils.onEvent(this, "channelWeiBoShared", contentInfo.getTopic(), 1);
                if (app.getCyjUser() != null && !AppUtils.isBlank(app.getCyjUser().getCyjId())) {
                    String eventLabel = app.getCyjUser().getCyjId() + "-微博分享-" + contentInfo.getTopic();
                    StatUtils.onEvent(this, "userAndInfoAndChannelShared", eventLabel, 1);
                } else {
                    String eventLabel = "未注册自然人-微博分享-" + contentInfo.getTopic();
                    StatUtils.onEvent(this, "userAndInfoAndChannelShared", eventLabel, 1);
                }
                DeviceInfoReporter.log("CYEventUserSharedSuccess");
                msgTitle = "分享成功！";
                break;
            case 1:
                msgTitle = "取消分享";
                break;
            case 2:
                StatUtils.onEvent(this, "CYEventUserSharedFailed", "用户分享失败次数", 1);
                DeviceInfoReporter.log("CYEventUserSharedFailed");
                msgTitle = "分享失败";
                break;
            default:
                msgTitle = "";
                break;
        }
        ToastUtil.show(msgTitle);
    }

    /**
     * Opens an SMS app with ACTION_SENDTO and the page's sms: or smsto: URI, checking first that
     * some app can handle it. Without such an app, or on any exception, only a toast is shown.
     */
    public final void sendSms(String messageSchemeUrl) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse(messageSchemeUrl));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                ToastUtil.show("未找到短信应用");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("无法打开短信应用");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Can be called from any thread, such as a JavaScript bridge call, because the reload itself
     * is posted to the UI thread.
     */
    public void reloadWebView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.reload();
            }
        });
    }

    /** The page closes itself (finishByWeb): leave as the back button does. */
    public void onWebFinish() {
        handleBack();
    }

    /** The page wants to be told before it is closed by back (setWebCloseAlert). */
    public void setCloseAlert(boolean alert) {
        setCloseOnBack(alert);
    }

    /**
     * Read by onKeyDown on the next back press when the WebView has no history left.
     */
    public void setCloseOnBack(boolean closeOnBack) {
        this.closeOnBack = closeOnBack;
    }

    /**
     * Starts timing only after the privacy agreement is accepted and while no timing is running.
     * elapsedRealtime is not changed by wall-clock adjustments.
     */
    public void recordUsageStart() {
        if (ConfigStore.isAgreePrivacyAgreement() && !usageTimingActive) {
            usageTimingActive = true;
            usageStartTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Reports whole seconds, truncated. For example, a start at 120,000 ms and an end at 185,500
     * ms report 65,500/1000 = 65.
     */
    public void recordUsageEnd() {
        if (ConfigStore.isAgreePrivacyAgreement() && usageTimingActive) {
            usageTimingActive = false;
            EventTracker2.track(1000001L,
                    (SystemClock.elapsedRealtime() - usageStartTime) / 1000L);
        }
    }

    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results are forwarded to PermissionResultHandler, which handles them for this
        // activity.
        PermissionResultHandler.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Both the denied and the never-ask outcomes show the same dialog pointing to the location
     * settings.
     */
    public void onLocationPermissionDenied() {
        DialogUtils.showPermissionDialog(this,
                getResources().getString(R.string.permission_location_to_setting), true);
    }

    public void onLocationPermissionNeverAsk() {
        DialogUtils.showPermissionDialog(this,
                getResources().getString(R.string.permission_location_to_setting), true);
    }

    /**
     * Registers GPS updates every second with no minimum distance. When GPS is enabled, the last
     * known location from the best coarse, low-power provider is sent at once, and a null location
     * adds the slower update request in sendLocationToWeb; when GPS is disabled, only a toast
     * appears.
     */
    public void startLocationUpdates() {
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // 注册监听函数
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                1000, 0, locationListener);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Criteria criteria = new Criteria();

            //设置为粗略精度
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            String provider = locationManager.getBestProvider(criteria, true);
            Location location = locationManager.getLastKnownLocation(provider);

            sendLocationToWeb(location);
        } else {
            ToastUtil.show("定位失败,请检查是否开启手机定位或者是否同意软件读取手机定位");
        }
    }

    /**
     * Holds the activity through a WeakReference, so messages still queued after it is destroyed
     * do not keep it alive. Once it is collected, such messages are dropped.
     */
    public static class ActivityHandler extends Handler {
        public WeakReference<CyjWebActivity> activityRef;

        public ActivityHandler(CyjWebActivity activity) {
            activityRef = new WeakReference<CyjWebActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CyjWebActivity activity = activityRef.get();
            if (activity == null) return;
            activity.handleMessage6(msg);
        }
    }

    /**
     * Runs on the main thread for every result posted by the network callbacks and always
     * dismisses the loading indicator first. Codes: 0 post failed, 1 posted, 2 first comment page,
     * 3 next page, 4 like result, 20180309 item fetched, 201803091 fetch failed.
     */
    public void handleMessage6(Message msg) {
        dismissLoading();
        switch (msg.what) {
            case 0: {
                // The server's own message is shown when there is one; otherwise a generic failure
                // text.
                if (!AppUtils.isBlank((String) msg.obj)) {
                    ToastUtil.show((String) msg.obj);
                } else {
                    ToastUtil.show("发表失败，请重试");
                }
                break;
            }
            case 1: {
                ToastUtil.show("发表成功！");
                commentInput.setText("");
                // The count is raised locally, without a reload. The label changes only while the
                // page is shown, because during the comment list it reads "原文".
                contentInfo.setCommentNum(contentInfo.getCommentNum() + 1);
                if (contentFlipper.getDisplayedChild() == 0) {
                    commentNumText.setText(String.valueOf(contentInfo.getCommentNum()));
                }
                // With no adapter yet, a full reload runs, and case 2 will put pendingComment at
                // the head. Otherwise the comment list is shown and the local comment is inserted
                // at index 0 at once.
                if (commentAdapter == null) {
                    loadComments();
                } else {
                    contentFlipper.setDisplayedChild(2);
                    if (pendingComment != null) {
                        comments.add(0, pendingComment);
                        commentAdapter.notifyDataSetChanged();
                        pendingComment = null;
                    }
                }
                break;
            }
            case 2: {
                commentList.onRefreshComplete();
                String message = (String) msg.obj;
                if ("success".equals(message)) {
                    contentFlipper.setDisplayedChild(2);
                    if (pendingComment != null) {
                        // A reload after posting may already hold the server's copy of the new
                        // comment, so entries with the same id are removed before the local copy
                        // is inserted at the head.
                        for (int i = 0; i < comments.size(); i++) {
                            if (comments.get(i).getCommentId() == pendingComment.getCommentId()) {
                                comments.remove(i);
                            }
                        }
                        comments.add(0, pendingComment);
                        pendingComment = null;
                    }
                    // Each successful first-page load builds a new adapter over the replaced list,
                    // with text sized to the screen width.
                    commentAdapter = new CommentAdapter3(this, comments, DialogHelper.getTextSizeByWidth());
                    commentList.setAdapter(commentAdapter);
                } else {
                    ToastUtil.show("获取失败，请重试");
                    // A failure switches to child 3 only when nothing was loaded before; an
                    // existing list stays visible with just a toast.
                    if (commentAdapter == null) {
                        contentFlipper.setDisplayedChild(3);
                    }
                }
                break;
            }
            case 3: {
                String message = (String) msg.obj;
                if ("success".equals(message)) {
                    // The new page is appended to the list the adapter already shows, so one
                    // notify redraws it.
                    comments.addAll(newComments);
                    commentAdapter.notifyDataSetChanged();
                    commentList.finishLoadMore(true);
                } else if ("exception".equals(message)) {
                    ToastUtil.show("获取失败，请重试");
                    // After a failure the list scrolls back up 150 pixels, away from the load-more
                    // footer. "noMore" is the only outcome that passes false to finishLoadMore.
                    commentList.smoothScrollBy(-150, 0);
                    commentList.finishLoadMore(true);
                } else {
                    commentList.finishLoadMore(false);
                }
                break;
            }
            case 4: {
                String message = (String) msg.obj;
                if ("success".equals(message)) {
                    ToastUtil.show("点赞成功！");
                    if (replyTarget != null) {
                        // A successful like adds one to replyTarget's count. With no reply target,
                        // only the toast appears.
                        replyTarget.setFavourCount(replyTarget.getFavourCount() + 1);
                        commentAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.show("点赞失败，请重试");
                }
                break;
            }
            case 20180309: {
                // The fetched object is adopted directly, not copied as in loadContentFromIntent,
                // so later changes through contentInfo also show in ConstantValue.contentInfo.
                // setupWxApi can run now because contentInfo is non-null.
                contentInfo = ConstantValue.contentInfo;
                setupWxApi();
                break;
            }
            case 201803091: {
                ToastUtil.show("打开失败");
                break;
            }
        }
    }
}
