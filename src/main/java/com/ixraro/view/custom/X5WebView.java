/*
 * A com.tencent.smtt.sdk WebView that logs every URL before loading it. A NullPointerException
 * thrown while loading is printed rather than passed to the caller.
 */
package com.ixraro.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

import unnamed.Logger;

public class X5WebView extends WebView {
    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadUrl(String url) {
        Logger.info("cyj_web", "loadUrl url = "+ url);
        try {
            super.loadUrl(url);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
