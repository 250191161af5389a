/*
 * Shows the help page from the H5 base URL in an X5 WebView placed inside a ViewFlipper. Child 0
 * holds the browser and child 1 a network-error page whose logo retries the load. initViews sends
 * an empty message so the handler configures the web view and loads the page after onCreate's
 * current step finishes. Destroying the web view before finishing is done on both the back button
 * and the back key.
 */
package com.ixraro.zzb;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

public class CYSecurity_Help extends BaseActivity{
	
	public ProgressBar progressBar;//加载进度
	public X5WebView webView;

	public ViewFlipper viewFlipper; 
	public final String helpUrl = ConstantValue.getH5Url()+"help.html";
	
	public ImageView netLogo;
	
	/**
	 * 设置帮助页面内容
	 */
	public final void initViews(){
		
		viewFlipper = (ViewFlipper) findViewById(R.id.vf_browser);
		viewFlipper.setDisplayedChild(0);
		webView = (X5WebView)findViewById(R.id.layout_browserview);    //获取webview
		
		
		progressBar = (ProgressBar)findViewById(R.id.pb); //获取进度条
		progressBar.setMax(100);
		// Setup and loading are left to the handler. webView and progressBar are assigned above,
		// so they are ready when it runs.
		handler.obtainMessage().sendToTarget();    //向Handler发起通知
		// 联网失败图标  
		ViewGroup.LayoutParams params;
		// The error logo takes two thirds of the screen width with a 306:216 aspect ratio. On a
		// 1080-pixel-wide screen that is 720 by 508 (720*216/306, truncated). It is centred with a
		// 180-pixel left margin and placed one eighth of the screen height from the top.
		int width = GlobalState.displayMetrics.widthPixels * 2 /3;
		int height = width * 216 /306;
		netLogo = (ImageView)findViewById(R.id.iv_netLogo);
		params = new RelativeLayout.LayoutParams(width, height);
		((RelativeLayout.LayoutParams) params).setMargins((GlobalState.displayMetrics.widthPixels-width)/2, GlobalState.displayMetrics.heightPixels /8, 0, 0);
		netLogo.setLayoutParams(params);
		netLogo = (ImageView)findViewById(R.id.iv_netLogo);
		netLogo.setOnClickListener(this);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public Handler handler = new Handler() {    //配置并加载网页
        public void handleMessage (Message msg) { 
        	WebSettings webSettings = webView.getSettings();    //获取ＷebＳettings
			webSettings.setSupportZoom(false);
			webSettings.setBuiltInZoomControls(true);
			
			if (android.os.Build.VERSION.SDK_INT < 18) {
				// The saved-password setting is only touched on SDK levels below 18.
				webSettings.setSavePassword(false);
			}
			// 不保存表单数据
			webSettings.setSaveFormData(false);
                webSettings.setJavaScriptEnabled(true);    //启用js脚本
			
            WebChromeClient wvcc = new WebChromeClient(){            //实时接收网页的加载情况
	        	
	        	 public void onProgressChanged(WebView view, int newProgress){ 
	        		 progressBar.setProgress(newProgress);       //更新进度条的当前值
	        		 // At 100 the bar is hidden and titleText is set back to the help title; while
	        		 // loading it holds the loading text.
	        		 if(newProgress==100){
	        			 titleText = "帮助";         //进度条消失时设置标题
	        			 progressBar.setVisibility(View.GONE); 
	        		 }else{
	        			 titleText = "加载中...";        //加载的过程中显示标题
	        		 }

	        	 }
	         }; 
	         webView.setWebChromeClient(wvcc);
	         
	         //捕获错误
	         webView.setWebViewClient(new WebViewClient(){
	 			public void onReceivedError(WebView view, int errorCode,
	 					String description, String failingUrl) {
	 				super.onReceivedError(view, errorCode, description, failingUrl);
	 				viewFlipper.setDisplayedChild(1);//显示网络错误页面
	 			}
	 			
	 			//证书校验失败时取消加载
	 			@Override
	 			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
					// A certificate error cancels the load instead of continuing.
					handler.cancel();
				}

	 			//拦截其他类型的URL  页面中不再以WEBVIEW的形式打开相应URL内容
	 			public boolean shouldOverrideUrlLoading(WebView view, String url){
	 				// mailto, geo and tel links open in a system app, and this page finishes.
	 				// Every other URL loads in the same web view. Returning true means the web
	 				// view never handles the URL on its own.
	 				if(url.startsWith("mailto:") || url.startsWith("geo:") ||url.startsWith("tel:")){
	 					// 交由系统应用处理
	 					Intent intent =new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	 					hostActivity.startActivity(intent);
	 					hostActivity.finish();
	        	    }else{  
	        	       	view.loadUrl(url);  
	        	    }  
	 				return true; 
	 			}	 			
	        });  
	        
	         webView.setDownloadListener(new DownloadListener(){  
	        	 // Downloads are handed to the system as a VIEW intent instead of being fetched in
	        	 // the page.
	        	 public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength){  
		    			   Uri uri = Uri.parse(url);  
		    			   Intent intent = new Intent(Intent.ACTION_VIEW,uri);
							startActivity(intent);
							//跳转系统页面进行下载
		    	   }
	         });
	         // A URL that is not a network URL shows the error page without trying to load it.
	         if(URLUtil.isNetworkUrl(helpUrl)){
	        	 webView.loadUrl(helpUrl);  // 加载需要显示的网页
	         }else{
	        	 viewFlipper.setDisplayedChild(1);//显示网络错误页面
	         }
        	
        }};
	
  	
	//关闭网页
	public final void destroyWebView(){
	    	 // Loading stops and the view is detached from its parent before it is destroyed. Any
	    	 // exception is printed, and the caller still finishes the activity.
	    	 try {   
	    		 webView.stopLoading();   
	    		 ((ViewGroup) webView.getParent()).removeView(webView);   
  	    		 webView.freeMemory();  
  	    		 webView.clearCache(true);  
  	    		 webView.destroyDrawingCache();  
  	    		 webView.destroy();    
  	    		 }catch (Exception e) {   
  	    		 e.printStackTrace();   
  	    		 }
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_netLogo:
			// Tapping the error logo switches back to the browser and retries the same URL.
			viewFlipper.setDisplayedChild(0);
			if(URLUtil.isNetworkUrl(helpUrl)){
	        	 webView.loadUrl(helpUrl);  // 加载需要显示的网页
	         }else{
	        	 viewFlipper.setDisplayedChild(1);//显示网络错误页面
	         }
			break;
		case R.id.bt_backbtn:
			destroyWebView();
			this.finish();			
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		pageName = "更多-帮助页面";
		layoutResId = R.layout.layout_browser;
		titleText = "帮助";
		super.onCreate(savedInstanceState);
		
		initViews();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    // Only the first back-key event (repeat count 0) destroys the web view and finishes. The
	    // key is still passed to the default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {  
	    	destroyWebView();
	        this.finish();  
	    }  
	    return super.onKeyDown(keyCode, event);  
	}  
}
