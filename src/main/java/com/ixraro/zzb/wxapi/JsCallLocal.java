/*
 * Receives a page's title, image and summary from JavaScript and copies each into entryActivity's
 * content information.
 */
package com.ixraro.zzb.wxapi;

import android.webkit.JavascriptInterface;

public class JsCallLocal {
    public CyjWebActivity entryActivity;

    public JsCallLocal(CyjWebActivity activity) {
        entryActivity = activity;
    }

    @JavascriptInterface
    public void getTitle(String title) {
        // Empty strings are skipped and leave the stored value in place, but a null passes this
        // check and is stored.
        if (!"".equals(title)) {
            entryActivity.getContentInformation().setTopic(title);
        }
    }

    @JavascriptInterface
    public void getImg(String img) {
        if (!"".equals(img)) {
            entryActivity.getContentInformation().setIconUrl(img);
        }
    }

    @JavascriptInterface
    public void getSummery(String summary) {
        if (!"".equals(summary)) {
            entryActivity.getContentInformation().setSummary(summary);
        }
    }
}
