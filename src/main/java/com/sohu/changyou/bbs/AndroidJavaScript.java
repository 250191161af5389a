/*
 * Receives calls from page script through a WebView JavaScript interface. These calls arrive on a
 * background thread, so each call meant for JsCallback is posted to a main-looper Handler.
 * getSource only stores the HTML in a volatile field that other threads can read.
 */
package com.sohu.changyou.bbs;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * 帖子网页调用的 window.Android 接口：页面报告总页数、收藏状态或要求刷新时转给 JsCallback（在主线程）
 */
public class AndroidJavaScript {

    public interface JsCallback {
        void onTotalPage(String totalPage);

        void onFavoriteState(String favorite);

        void onRefresh();
    }

    public final JsCallback callback;
    /**
     * Bound to the main looper whatever thread builds the object, so every callback runs on the UI
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** 最近一次 getSource 收到的页面 HTML */
    public volatile String source;

    public AndroidJavaScript(JsCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void getSource(String html) {
        // Written on the bridge thread. volatile makes the latest value visible to the thread that
        // reads it.
        source = html;
    }

    @JavascriptInterface
    public void getTotalPage(final String totalPage) {
        // Values are passed on as the page sent them, as strings, and the callback parses them.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onTotalPage(totalPage);
            }
        });
    }

    @JavascriptInterface
    public void isFavorite(final String favorite) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFavoriteState(favorite);
            }
        });
    }

    @JavascriptInterface
    public void refresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRefresh();
            }
        });
    }
}
