/*
 * Checks the web page share path under Robolectric. A page served by the test backend opens in
 * CyjWebActivity, and the page's JavaScript bridge call turns on the hidden share button. Tapping
 * that button and then Weibo must record exactly one message in WeiboShareSDK.sent, carrying the
 * loaded URL and the page title. The sent list is static shared state, so it is emptied before
 * each test.
 */
package com.ixraro.zzb.community;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.games.GamesTestSupport;
import com.ixraro.zzb.wxapi.ActivityJsCallJava;
import com.ixraro.zzb.wxapi.CyjWebActivity;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

import unnamed.ActivityLauncher;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A web page that asks for sharing shows the share button, and Weibo is handed the page's title and address. */
@RunWith(RobolectricTestRunner.class)
public class WebShareTest {

    @Before
    public void forgetShares() {
        // The sent list is static and outlives a single test; without clearing it, a share
        // recorded earlier would break the count of one below.
        WeiboShareSDK.sent.clear();
    }

    @Test
    public void sharingAPageHandsItsTitleAndAddressToWeibo() throws Exception {
        MainTabActivity main = GamesTestSupport.signIn();
        String page = "<html><head><title>周年庆</title></head><body></body></html>";
        // The URL is built from the backend's base URL and the stored relative path. The same
        // string is later compared with what the web view loaded and with what Weibo received.
        AppTestSupport.backend.putFile("pages/share.html", page.getBytes(StandardCharsets.UTF_8));
        String url = AppTestSupport.backend.baseUrl() + "pages/share.html";

        ActivityLauncher.openWebPage(main, url, "活动");
        CyjWebActivity web = AppTestSupport.next(CyjWebActivity.class);
        // webView wraps a view; the Robolectric shadow of the underlying WebView records loaded
        // URLs and the JavaScript interfaces registered on it.
        ShadowWebView shadow = shadowOf((WebView) web.webView.getView());
        waitUntil("the page to load", () -> url.equals(shadow.getLastLoadedUrl()));
        View share = web.findViewById(R.id.bt_helpbtn_new);
        // Before the page asks for sharing, the button must be GONE; this pins the starting state
        // that the bridge call changes.
        assertEquals(View.GONE, share.getVisibility());

        // the page asks for the share button (window.jsCallAnd.setTitleIsshare(1))
        ((ActivityJsCallJava) shadow.getJavascriptInterface("jsCallAnd")).setTitleIsshare(1);
        // The test polls for the visibility change instead of asserting straight after the bridge
        // call.
        waitUntil("the share button", () -> share.getVisibility() == View.VISIBLE);
        String title = web.webView.getTitle(); // the title the web view reports for the page
        assertNotNull(title);
        share.performClick();
        // The first click opens the share popup and the second picks Weibo in it, so sharePopup2
        // must exist as soon as the share button is clicked.
        web.sharePopup2.wbButton.performClick();

        assertEquals(1, WeiboShareSDK.sent.size());
        Bundle sent = WeiboShareSDK.sent.get(0);
        // The Bundle keys are the Weibo message's link and title entries, matched against the
        // built URL and the web view's title.
        assertEquals(url, sent.getString("_weibo_message_action_url"));
        assertEquals(title, sent.getString("_weibo_message_title"));
    }
}
