/*
 * Displays a page in a WebView under a titlebar, taking the URL from the "m_url" extra of the host
 * activity's intent. onCreate reads the URL, onCreateView inflates the layout with its titlebar,
 * enables JavaScript and installs back-key handling, and onActivityCreated loads the URL once the
 * WebView exists. Without an intent or extras, url stays null when it is loaded.
 */
package com.sohu.changyou.bbs.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import unnamed.LayoutIds;
import unnamed.ViewIds2;

public class Webview2Fragment extends TitlebarFragment {

    public WebView webView;
    public String url;

    /**
     * Static accessors let the anonymous key listener reach the WebView and the host activity.
     */
    public static WebView getWebView(Webview2Fragment fragment) {
        return fragment.webView;
    }

    public static Activity getHostActivity(Webview2Fragment fragment) {
        return fragment.activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so webView is already assigned when the URL is loaded.
        webView.loadUrl(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The URL comes from the host activity's intent, not from fragment arguments, so it
        // depends on whichever activity hosts this fragment.
        Intent intent = activity.getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                url = bundle.getString("m_url");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.inflateWithTitlebar(inflater, LayoutIds.fragment_webview2, container, false);
        webView = (WebView) view.findViewById(ViewIds2.fragment_webview2);

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Every back key-down is consumed. Back steps through page history, and back with no
                // history finishes the host activity. Other keys and key-up events fall through.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && getWebView(Webview2Fragment.this).canGoBack()) // 表示按返回键时的操作
                        getWebView(Webview2Fragment.this).goBack(); // 后退
                    else
                        Webview2Fragment.getHostActivity(Webview2Fragment.this).finish();
                    return true;
                }
                return false;
            }
        });

        WebSettings settings = webView.getSettings();
        // JavaScript is enabled for every page this WebView loads.
        settings.setJavaScriptEnabled(true);

        return view;
    }

    @Override
    public void setupTitlebar() {
        // The title is fixed and does not follow the loaded page.
        titlebar.setTitle("新天龙八部论坛");
    }

}
