/*
 * Logs every loadUrl address under the cyj_web tag before loading. A NullPointerException from the
 * load is printed rather than thrown, and any exception from setOverScrollMode is silently
 * dropped.
 */
package com.ixraro.view.custom;

import android.webkit.WebView;

import unnamed.LogUtil;

public class WebViewEx extends WebView {
	
	protected WebViewEx() {
		super(null);
	}
	
	@Override
	public void loadUrl(String url) {
		
		LogUtil.log("cyj_web", "loadUrl " + "url = " + url);
		
		try {
			super.loadUrl(url);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	
	}	
	
    @Override
    public void setOverScrollMode(int mode) {
        try {
            super.setOverScrollMode(mode);
        } catch (Exception ignored) {
        }
    }
	
}
