/*
 * Shows a web page inside the app and decides where links, downloads and special URLs go. onCreate
 * reads the launch extras, lets the base activity build the screen, then initViews posts an empty
 * message to uiHandler; handleMessage configures the WebView, installs its clients, picks the
 * start URL and loads it. The whitelist result for the start URL is kept in useWebLoad and later
 * decides whether clicked links stay inside the WebView. Back handling walks the page history
 * first and closes the activity only when there is nothing to go back to.
 */
package com.ixraro.zzb;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.ixraro.asmack.activity.CYChat_ImgBrowser;
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.view.custom.X5WebView;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.wxapi.ActivityJsCallJava;
import com.ixraro.zzb.wxapi.CyjWebActivity;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.MimeTypeMap;
import com.tencent.smtt.sdk.URLUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import unnamed.CookieCache;
import unnamed.AppUtils;
import unnamed.DialogHelper;
import unnamed.MemoryCache;
import unnamed.AppInfo;
import unnamed.GlobalState;

/**
 * Expects an intent with extras, because readExtras reads from getExtras() without a null check.
 */
public class CYSecurity_InnerBrowser extends BaseActivity
{
	public X5WebView webView;
	public ViewFlipper viewFlipper;
	public ProgressBar progressBar;
	public ImageView loadingImage;
	public boolean loadCommon = false;
	public boolean gonePdView = false;
	public int peopleCard;
	public boolean isNaturalPerson;
	public String anchorName;
	public long anchorId;
	public int viewUserType;
	public String anchorHeadUrl;
	public String extendUrl, loadUrl;
	public String msgType, oldPayMd5;
	public String from;
	public View innerBrowserLayout;
	public int infoType;
	public ImageView netLogo;
	public boolean useWebLoad;
	public boolean isLevelWealth;
	public int isAnchor;
	public String rid;
	/*********************生命周期*****************/
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		//现有初始化数据
		readExtras();
		// These fields are set before super.onCreate, and titleText comes from msgType, so
		// readExtras has to run first.
		pageName = "查看Web页面";//要加载的页面名称 以及提示信息
		layoutResId = R.layout.layout_browser;//加载的布局文件
		titleText = msgType;// msgType标题 可能静态
		requireLogin = false;
		if (infoType == 3)
		{
			helpIconRes = R.drawable.help_selector;
		}
		super.onCreate(savedInstanceState);
		// initViews looks views up by id, so it runs only after super.onCreate; readIntentFields
		// runs before it because those values are captured into the JavaScript bridge once the
		// page loads.
		readIntentFields(getIntent());
		initViews();
		if (!loadCommon)
		{
			getDbLogic().markMessageRead(oldPayMd5);
		}
	}

	/** The page closes itself (finishByWeb). */
	public void onWebFinish()
	{
		finish();
	}

	@Override
	public void onDestroy()
	{
		// The WebView is torn down before the shared caches are released and before the base
		// activity finishes destroying.
		destroyWebView();
		CookieCache.release();
		MemoryCache.getInstance().clearAll();
		super.onDestroy();
	}

	/**
	 * 销毁WebView
	 */
	public void destroyWebView()
	{
		// After this the field is null, so reloadWebView and sendAccount must not be called once
		// it has run.
		if (webView != null)
		{
			webView.stopLoading();
			webView.removeAllViewsInLayout();
			webView.removeAllViews();
			// The view is detached from its parent before destroy() so the layout no longer holds
			// a view that has been destroyed.
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null)
			{
				parent.removeView(webView);
			}
			webView.freeMemory();
			webView.clearCache(true);
			webView.destroyDrawingCache();
			webView.destroy();
			webView = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Repeats from a held key are ignored, and the back key is always consumed here, including
		// when it only steps back in the page history.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			// When the activity was opened with a "from" extra and DialogHelper.defaultTrue is
			// false, the home tab is opened before this screen closes.
			if (handleBackPressed())
			{
				if (!AppUtils.isEmpty(from) && !DialogHelper.defaultTrue)
				{
					Intent intent = new Intent(this, MainTabActivity.class);
					intent.putExtra("openWhich", "tag_home");
					startActivity(intent);
				}
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void reloadWebView()
	{
		// The reload is posted to the UI thread, so callers on other threads can use it.
		this.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				webView.reload();
			}
		});
	}

	/**
	 * Returns true when the activity should close and false when it went back one page. It returns
	 * true on the shopping list page even if there is history, when there is no history, and when
	 * any call throws.
	 */
	public boolean handleBackPressed()
	{
		boolean done = true;
		try
		{
			String loadUrl = webView.getOriginalUrl();
			if (AppUtils.isNotEmpty(loadUrl) && loadUrl.contains("shopingListIndex.action"))
			{
				return done;
			}
			if (webView.canGoBack())
			{
				webView.goBack();
				done = false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return done;
	}

	public final void readExtras()
	{
		// Reads the launch extras. An empty "MsgType" becomes the loading text, which is used as
		// the title until the page sends its own.
		Bundle extras = getIntent().getExtras();
		extendUrl = extras.getString("ExtendUrl");
		loadUrl = extras.getString("loadUrl");
		msgType = extras.getString("MsgType");
		if (TextUtils.isEmpty(msgType))
			msgType = "加载中...";
		oldPayMd5 = extras.getString("OldPayMd5");
		from = extras.getString("from");
		loadCommon = extras.getBoolean("loadCommon", false);
		infoType = extras.getInt("info_type");
		extras.getString("clearAqAnim");
		isLevelWealth = extras.getBoolean("islevelWealth", false);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_netLogo:
				// The netLogo sits on the error page, so tapping it switches back to the page view
				// and retries the same URL choice that handleMessage makes.
				viewFlipper.setDisplayedChild(0);

				String weburl;
				if (AppUtils.isNotEmpty(loadUrl))
				{
					weburl = loadUrl;
				}
				else
				{
					if (extendUrl != null && !extendUrl.equals("") && !extendUrl.equals("0"))
					{
						if (loadCommon)
						{
							weburl = extendUrl;
						}
						else
						{
							weburl = ConstantValue.getBaseUrl() + extendUrl;
						}
					}
					else
					{
						weburl = ConstantValue.getBaseUrl() + "message.html";
					}
				}
				if (URLUtil.isNetworkUrl(weburl))
				{
					// This retry can only remove the bridge; the bridge is added only in
					// handleMessage.
					useWebLoad = ZZBUtil.isWhitelistedUrl(weburl);
					if (!useWebLoad)
					{
						webView.removeJavascriptInterface("jsCallAnd");
					}
					webView.loadUrl(weburl);
				}
				else
				{
					// A URL that is not http or https is not loaded, and the error page is shown
					// instead.
					viewFlipper.setDisplayedChild(1);
				}
				break;
			case R.id.imageWebClose:
				this.finish();
				break;
			case R.id.bt_helpbtn:
				Intent userProtocol = new Intent(this, CyjWebActivity.class);
				startActivity(userProtocol);
				break;
			case R.id.bt_backbtn:
				if (handleBackPressed())
				{
					if (!AppUtils.isEmpty(from) && !DialogHelper.defaultTrue)
					{
						Intent intent = new Intent(this, MainTabActivity.class);
						intent.putExtra("openWhich", "tag_home");
						startActivity(intent);
					}
					finish();
				}
				break;

		}
	}

	public void sendAccount(String loginAccount, String account)
	{
		String webString;
		String jsonString;
		// Builds the JSON by plain concatenation. For example, "a" and "b" give
		// javascript:receiveaccount('{"loginaccount":"a","account":"b"}'), which works only if the
		// page defines receiveaccount.
		jsonString = "{\"loginaccount\":" + "\"" + loginAccount + "\"," + "\"account\":" + "\"" + account + "\"}";
		webString = "receiveaccount(" + "\'" + jsonString + "\'" + ")";
		webString = String.format("javascript:" + webString);
		webView.loadUrl(webString);
	}

	public final void readIntentFields(Intent intent)
	{
		// Each missing extra falls back to false, 0 or null; these values go to the JavaScript
		// bridge in handleMessage.
		gonePdView = intent.getBooleanExtra("gonePdView", false);
		peopleCard = intent.getIntExtra("peopleCard", 0);
		isNaturalPerson = intent.getBooleanExtra("isNaturalPerson", false);
		anchorName = intent.getStringExtra("anchorName");
		anchorId = intent.getLongExtra("anchorId", 0);
		viewUserType = intent.getIntExtra("viewUserType", 0);
		anchorHeadUrl = intent.getStringExtra("anchorHeadUrl");
		rid = intent.getStringExtra("rid");
		isAnchor = intent.getIntExtra("isAnchor", 0);
	}

	public final void initViews()
	{
		innerBrowserLayout = findViewById(R.id.rl_innerBrowser);
		viewFlipper = (ViewFlipper) findViewById(R.id.vf_browser);
		viewFlipper.setDisplayedChild(0);
		webView = (X5WebView) findViewById(R.id.layout_browserview);
		webView.clearHistory();
		webView.clearFormData();
		// Posts an empty message, so the WebView is configured and loaded on a later pass of the
		// main loop and not inside onCreate.
		uiHandler.obtainMessage().sendToTarget();
		progressBar = (ProgressBar) findViewById(R.id.pb);
		RelativeLayout underline = (RelativeLayout) titleLayout.findViewById(R.id.layout_title);
		if (isLevelWealth)
		{
			underline.setVisibility(View.GONE);
		}
		if (gonePdView)
		{
			progressBar.setVisibility(View.GONE);
		}
		else
		{
			progressBar.setMax(100);
		}

		// The logo takes two thirds of the screen width and keeps a 306:216 shape. On a 1080×1920
		// screen this gives 720×508, with a left margin of 180 and a top margin of 240.
		int netLogoWidth = GlobalState.displayMetrics.widthPixels * 2 / 3;
		int netLogoHeight = netLogoWidth * 216 / 306;
		netLogo = (ImageView) findViewById(R.id.iv_netLogo);
		RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(netLogoWidth, netLogoHeight);
		logoParams.setMargins((GlobalState.displayMetrics.widthPixels - netLogoWidth) / 2, GlobalState.displayMetrics.heightPixels / 8, 0, 0);
		netLogo.setLayoutParams(logoParams);
		netLogo.setOnClickListener(this);
	}

	/**
	 * Created when the activity object is built, so it is bound to the main looper. It ignores the
	 * message contents, and it is also handed to ActivityJsCallJava, so any message sent to it
	 * reapplies every setting and reloads the start URL.
	 */
	public Handler uiHandler = new Handler()
	{
		@Override
		@SuppressLint({"SetJavaScriptEnabled", "HandlerLeak"})
		public void handleMessage(Message msg)
		{
			WebSettings webSettings = webView.getSettings();
			webSettings.setSupportZoom(false);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setSavePassword(false);
			webSettings.setSaveFormData(false);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setDomStorageEnabled(true); //设置DOM存储 正常加载html5代码
			webSettings.setAppCacheEnabled(false);
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setBlockNetworkImage(false);
			if (Build.VERSION.SDK_INT >= 21)
			{
				// 兼容模式混合内容
				webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}
			// Caching is turned off here and the cache is also cleared in destroyWebView, so every
			// visit fetches the pages again.
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			// Appends the app's version name and code to the default user agent, so pages can tell
			// they are running inside the app.
			webSettings.setUserAgentString(webSettings.getUserAgentString() + " CYoujia2/" + AppInfo.getVersionName() + "-" + AppInfo.getVersionCode());
			WebChromeClient webChromeClient = new WebChromeClient()
			{
				@Override
				public void onProgressChanged(WebView view, int newProgress)
				{
					if (!gonePdView)
					{
						progressBar.setProgress(newProgress);
					}
					// At 100 the bar is hidden even when gonePdView left it visible, and the
					// loading image is hidden as well if one is set and showing.
					if (newProgress == 100)
					{
						progressBar.setVisibility(View.GONE);
						if (loadingImage != null && loadingImage.getVisibility() == View.VISIBLE)
						{
							loadingImage.setVisibility(View.GONE);
						}
					}
				}

				@Override
				public void onReceivedTitle(WebView view, String title)
				{
					// Empty titles are ignored so the title from MsgType stays on screen until the
					// page sends a real one.
					if (!TextUtils.isEmpty(title))
					{
						titleText = title;
						CYSecurity_InnerBrowser.this.setTitle2(title);
					}
				}
			};
			webView.setWebChromeClient(webChromeClient);
			WebViewClient webViewClient = new WebViewClient()
			{
				@Override
				public void onPageFinished(WebView webView, String url)
				{
					super.onPageFinished(webView, url);
				}

				@Override
				public void onReceivedError(WebView view, final int errorCode, final String description, final String failingUrl)
				{
					//用可见View显示
					super.onReceivedError(view, errorCode, description, failingUrl);
					// Any load error switches the flipper to the error page, whose logo lets the
					// user retry.
					viewFlipper.setDisplayedChild(1);
				}

				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
				{
					// 证书校验失败时不继续加载
					handler.cancel();
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView webView, String url)
				{
					// Always returns true, so the WebView never follows a link by itself. Links
					// that stay inside are loaded again with loadUrl, and all others go to other
					// apps. For mailto, geo and tel links the browser activity also closes.
					if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:"))
					{
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						hostActivity.startActivity(intent);
						hostActivity.finish();
					}
					else if (url.endsWith(".mp4"))
					{ // 视频地址单独处理
						// The MIME type comes from the file extension, so the video opens in a
						// player and not in a browser.
						String extension = MimeTypeMap.getFileExtensionFromUrl(url);
						String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(url), mimeType);
						hostActivity.startActivity(intent);
					}
					else if (url.startsWith("http://showimage"))
					{ // 点击查看大图
						Uri uri = Uri.parse(url);
						// Only the "src" query value is shown, passed as the single image and as a
						// one-item list.
						String src = uri.getQueryParameter("src");
						String[] imgUrlArr = { src };
						Intent intent = new Intent(hostActivity, CYChat_ImgBrowser.class);
						intent.putExtra("imgUrl", src);
						intent.putExtra("imgUrlArr", imgUrlArr);
						intent.putExtra("from", "info");
						hostActivity.startActivity(intent);
					}
					else
					{ // 要是位于白名单,则在本地打开,否则到第三方打开
						// A link stays inside only when both the start URL and the link are
						// whitelisted. If the first page was not whitelisted, every link leaves
						// the app.
						if (useWebLoad && ZZBUtil.isWhitelistedUrl(url))
						{
							webView.loadUrl(url);
						}
						else
						{
							Uri uri = Uri.parse(url);
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(uri);
							hostActivity.startActivity(intent);
						}
					}
					return true;
				}
			};
			webView.setWebViewClient(webViewClient);
			webView.setDownloadListener(new DownloadListener()
			{
				// 用来监听web view画面中有关下载的部分
				@Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
				{
					// Downloads are not handled here; the URL is handed to whatever app can view
					// it.
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			});
			String url;
			// loadUrl wins. Otherwise a non-empty extendUrl other than "0" is used as it is when
			// loadCommon is set, or added to the base URL when it is not. For example,
			// "news/1.html" becomes base + "news/1.html". With neither value, the base URL's
			// message.html is loaded.
			if (AppUtils.isNotEmpty(loadUrl))
			{
				url = loadUrl;
			}
			else
			{
				if (extendUrl != null && !extendUrl.equals("") && !extendUrl.equals("0"))
				{
					if (loadCommon)
					{
						url = extendUrl;
					}
					else
					{
						url = ConstantValue.getBaseUrl() + extendUrl;
					}
				}
				else
				{
					url = ConstantValue.getBaseUrl() + "message.html";
				}
			}
			if (URLUtil.isNetworkUrl(url))
			{
				useWebLoad = ZZBUtil.isWhitelistedUrl(url);
				// Pages from whitelisted hosts get the "jsCallAnd" bridge, which can reach this
				// activity, its handler and its layout. For any other start URL the bridge is
				// removed before loading.
				if (useWebLoad)
				{
					webView.addJavascriptInterface(new ActivityJsCallJava(CYSecurity_InnerBrowser.this, peopleCard, isNaturalPerson, anchorName,
							anchorId, uiHandler, innerBrowserLayout, viewUserType, anchorHeadUrl, isAnchor, rid), "jsCallAnd");
				}
				else
				{
					webView.removeJavascriptInterface("jsCallAnd");
				}
				webView.loadUrl(url);
			}
			else
			{
				viewFlipper.setDisplayedChild(1);
			}
		}
	};
}
