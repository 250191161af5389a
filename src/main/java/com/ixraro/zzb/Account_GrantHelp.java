/*
 * Shows an account-authorization help page in an X5 web view inside a ViewFlipper, where child 0
 * holds the browser and child 1 is the fallback shown when the page can't load. onCreate sets the
 * layout and title, then initViews finds the views, sizes the logo and posts an empty message to
 * the handler. The handler's handleMessage configures the web view and loads faqUrl. Tapping the
 * logo retries the load, and back, the back key or destruction each tear the web view down through
 * releaseWebView.
 */
package com.ixraro.zzb;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.view.custom.X5WebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.URLUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import unnamed.GlobalState;

/**
 * 账号授权帮助页面
 */
public class Account_GrantHelp extends BaseActivity {
	public final String faqUrl = ConstantValue.getH5Url() + "account_faq.html";

	public ImageView netLogo;
	public X5WebView webView;
	public ViewFlipper viewFlipper;

	/**
	 * Starts on the browser child and defers web view setup to the handler, so setup runs on a
	 * later pass of the message loop rather than inside this method.
	 */
	public final void initViews() {
		viewFlipper = (ViewFlipper) findViewById(R.id.vf_browser);
		viewFlipper.setDisplayedChild(0);

		webView = (X5WebView) findViewById(R.id.layout_browserview);

		handler.obtainMessage().sendToTarget();

		// Logo is two thirds of the screen width with a fixed 306:216 aspect; e.g. width 1080
		// gives 720×508 (720*216/306 truncated), a left margin of 180 to center it, and a top
		// margin of one eighth of the screen height.
		int width = GlobalState.displayMetrics.widthPixels * 2 / 3;
		int height = width * 216 / 306;

		netLogo = (ImageView) findViewById(R.id.iv_netLogo);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.setMargins((GlobalState.displayMetrics.widthPixels - width) / 2, GlobalState.displayMetrics.heightPixels / 8, 0, 0);
		netLogo.setLayoutParams(params);
		netLogo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_backbtn:
			releaseWebView();
			finish();
			break;
		case R.id.iv_netLogo:
			viewFlipper.setDisplayedChild(0);
			// The logo acts as a retry: it flips back to the browser and reloads, or returns to
			// the fallback child if the address is not an http/https URL.
			if (URLUtil.isNetworkUrl(faqUrl)) {
				webView.loadUrl(faqUrl);
			} else {
				viewFlipper.setDisplayedChild(1);
			}

			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) tears down; the event still goes on to super
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			releaseWebView();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		releaseWebView();
		super.onDestroy();
	}

	/**
	 * 回收Webview
	 */
	public final void releaseWebView() {
		// This runs from back, the back key and again from onDestroy, so a later call finds the
		// view already detached; any exception is caught and printed instead of escaping.
		try {
			webView.stopLoading();
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.freeMemory();
			webView.clearCache(true);
			webView.destroyDrawingCache();
			webView.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 配置webView并加载帮助页面
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			WebSettings webSetting = webView.getSettings();

			webSetting.setSupportZoom(false);
			webSetting.setBuiltInZoomControls(true);
			if (Build.VERSION.SDK_INT < 18) {
				webSetting.setSavePassword(false);
			}
			webSetting.setSaveFormData(false);
			webSetting.setJavaScriptEnabled(true);
			WebChromeClient wvcc = new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int progress) {
					// Only the title text field changes: it reads loading until progress reaches
					// 100.
					if (progress == 100) {
						titleText = "账号授权";
					} else {
						titleText = "加载中...";
					}
				}
			};

			webView.setWebChromeClient(wvcc);

			webView.setWebViewClient(new WebViewClient() {

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);

					viewFlipper.setDisplayedChild(1);
				}

				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					// Any certificate error cancels the request rather than proceeding.
					handler.cancel();
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Every link is loaded in this same view, and returning true stops the default
					// handling.
					view.loadUrl(url);
					return true;
				}
			});
			webView.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
					// Downloads are not saved here; the URL is handed to whatever activity handles
					// ACTION_VIEW.
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			});

			if (URLUtil.isNetworkUrl(faqUrl)) {
				webView.loadUrl(faqUrl);
			} else {
				viewFlipper.setDisplayedChild(1);
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		pageName = "账号授权帮助页面";
		layoutResId = R.layout.layout_browser;
		titleText = "账号授权";
		// initViews has to follow super.onCreate because its findViewById lookups need the layout
		// to be in place.
		super.onCreate(savedInstanceState);
		initViews();
	}
}
