/*
 * Checks the two in-app browser screens, the inner browser and the web activity, against pages
 * served by the test backend. Each loaded page exposes a jsCallAnd bridge object; the tests fetch
 * it from the shadow web view, call its methods directly (some on a separate thread through
 * onBridgeThread), then look for the effect: title text, finishing, dialogs, popups or started
 * intents. Link tests pass a URL through the web view client with follow and check whether it
 * loaded in place or left as an ACTION_VIEW intent. servePage, openInnerPage and openWebPage
 * prepare a loaded page for the tests.
 */
package com.ixraro.zzb.community;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.ixraro.asmack.bean.XmppRoleBean;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.games.GamesTestSupport;
import com.ixraro.zzb.CYSecurity_InnerBrowser;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.wxapi.ActivityJsCallJava;
import com.ixraro.zzb.wxapi.CyjWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;
import unnamed.ActivityLauncher;
import unnamed.DialogHelper;
import unnamed.GameSettings;
import unnamed.MyRoleDao;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app browsers load the server's pages and answer the pages' calls to the app (window.jsCallAnd). */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * The script only calls queryCYJID through the bridge, and the same text is the expected body
     * when servePage reads the page back.
     */
    private static final String PAGE = "<html><head><title>活动</title></head><body>"
            + "<script>var me = JSON.parse(window.jsCallAnd.queryCYJID());</script></body></html>";

    /** Serves the page on the loopback server and returns its address. */
    private static String servePage(BackendServer backend, String name) throws Exception {
        // Reading the file back over HTTP before returning checks that the server really serves
        // it, so a later load failure can't be blamed on the file.
        backend.putFile("pages/" + name, PAGE.getBytes(StandardCharsets.UTF_8));
        String url = backend.baseUrl() + "pages/" + name;
        try (InputStream in = new URL(url).openStream()) {
            assertEquals(PAGE, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        return url;
    }

    /**
     * The x5 view wraps a platform WebView reached through getView, and Robolectric's shadow of
     * that view records loads, history and JavaScript interfaces.
     */
    private static ShadowWebView shadowWeb(com.tencent.smtt.sdk.WebView x5) {
        return shadowOf((WebView) x5.getView());
    }

    /**
     * Follows a link of the shown page as the web view does (its client decides); returns the
     * screen the link opened outside the app, or null.
     */
    public static Intent follow(com.tencent.smtt.sdk.WebView x5, String url) {
        WebView view = (WebView) x5.getView();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A link to an outside site opens in the phone's browser, not in the view that holds the app's bridge. */
    public static void assertOpensOutside(com.tencent.smtt.sdk.WebView x5, String shownUrl) {
        Intent outside = follow(x5, "https://outside.example/page");
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://outside.example/page", outside.getDataString());
        // This last check shows that the view did not also load the outside link in place.
        assertEquals(shownUrl, shadowWeb(x5).getLastLoadedUrl());
    }

    @Test
    public void theInnerBrowserLoadsThePageAndAnswersItsCalls() throws Exception {
        MainTabActivity main = com.ixraro.zzb.games.GamesTestSupport.signIn();
        String url = servePage(AppTestSupport.backend, "inner.html");

        ActivityLauncher.openInnerBrowserLoad(main, url, "帮助");
        CYSecurity_InnerBrowser browser = AppTestSupport.next(CYSecurity_InnerBrowser.class);
        ShadowWebView web = shadowWeb(browser.webView);
        waitUntil("the page to load", () -> url.equals(web.getLastLoadedUrl()));

        ActivityJsCallJava page = (ActivityJsCallJava) web.getJavascriptInterface("jsCallAnd");
        // The bridge answers with a one-field JSON object holding the signed-in user's numeric
        // cyjId, the value the served page parses.
        assertEquals("{\"jid\":" + AppTestSupport.backend.currentUser().cyjId + "}", page.queryCYJID());
        page.setTitleText("新标题");
        waitUntil("the page's title", () -> "新标题".equals(browser.titleTextView.getText().toString()));
        // The inner browser closes on finishByWeb(0); the web activity test below passes 1 and
        // also expects finishing.
        page.finishByWeb(0);
        assertTrue(browser.isFinishing());
    }

    /** The inner browser's page (as a web link opens it), loaded, with its bridge. */
    static ActivityJsCallJava openInnerPage(String name) throws Exception {
        MainTabActivity main = GamesTestSupport.signIn();
        String url = servePage(AppTestSupport.backend, name);
        ActivityLauncher.openInnerBrowserLoad(main, url, "帮助");
        CYSecurity_InnerBrowser browser = AppTestSupport.next(CYSecurity_InnerBrowser.class);
        ShadowWebView web = shadowWeb(browser.webView);
        waitUntil("the page to load", () -> url.equals(web.getLastLoadedUrl()));
        return (ActivityJsCallJava) web.getJavascriptInterface("jsCallAnd");
    }

    @Test
    public void theInnerBrowsersPageHidingTheCommentBarLeavesThePageOpen() throws Exception {
        ActivityJsCallJava page = openInnerPage("comment.html");
        // A null result means the call threw nothing off the main thread; idling the main looper
        // then runs whatever it posted before finishing is checked.
        assertEquals(null, onBridgeThread(() -> page.isComment(1)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.activity.isFinishing());
    }

    @Test
    public void theInnerBrowsersPageAskingForACloseAlertLeavesThePageOpen() throws Exception {
        ActivityJsCallJava page = openInnerPage("closealert.html");
        assertEquals(null, onBridgeThread(() -> page.setWebCloseAlert(true)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.activity.isFinishing());
    }

    @Test
    public void theInnerBrowsersPagePhotoFromTheCameraOpensTheCamera() throws Exception {
        ActivityJsCallJava page = openInnerPage("camera.html");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(null, onBridgeThread(page::queryPhoto));
        waitUntil("the photo sources", () -> page.popWindow.isShowing());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        page.popWindow.cameraButton.performClick();
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
    }

    @Test
    public void theInnerBrowserOpensTheServersLinksInPlaceAndOutsideLinksOutside() throws Exception {
        MainTabActivity main = com.ixraro.zzb.games.GamesTestSupport.signIn();
        String url = servePage(AppTestSupport.backend, "links.html");
        ActivityLauncher.openInnerBrowserLoad(main, url, "帮助");
        CYSecurity_InnerBrowser browser = AppTestSupport.next(CYSecurity_InnerBrowser.class);
        waitUntil("the page to load", () -> url.equals(shadowWeb(browser.webView).getLastLoadedUrl()));

        assertOpensOutside(browser.webView, url);
        // A page under the backend's own base must stay in the view: follow returns no intent, and
        // the view's last load becomes that page.
        String own = AppTestSupport.backend.baseUrl() + "pages/inner.html";
        assertEquals(null, follow(browser.webView, own));
        assertEquals(own, shadowWeb(browser.webView).getLastLoadedUrl());
    }

    @Test
    public void backOnTheSecondPageOfANoticesBrowserGoesBackInPlace() throws Exception {
        MainTabActivity main = GamesTestSupport.signIn();
        String url = servePage(AppTestSupport.backend, "notice.html");
        // the browser as a push notice opens it (MqttPushService.fillCommonBrowserIntent)
        Intent notice = new Intent(main, CYSecurity_InnerBrowser.class);
        notice.putExtra("ExtendUrl", url);
        notice.putExtra("MsgType", "通知");
        notice.putExtra("loadCommon", true);
        notice.putExtra("from", "notification");
        CYSecurity_InnerBrowser browser = Robolectric.buildActivity(CYSecurity_InnerBrowser.class, notice).setup().get();
        ShadowWebView web = shadowWeb(browser.webView);
        waitUntil("the page to load", () -> url.equals(web.getLastLoadedUrl()));
        String second = AppTestSupport.backend.baseUrl() + "pages/inner.html";
        follow(browser.webView, second);
        // Two history entries make the view able to go back, so back should step back within the
        // view instead of closing the browser.
        web.pushEntryToHistory(url);
        web.pushEntryToHistory(second);

        // the app was in the background when the notice was tapped (CYSecurity_ActiveBind.onStop clears the flag)
        DialogHelper.defaultTrue = false;
        try {
            browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } finally {
            DialogHelper.defaultTrue = true;
        }
        // Exactly one goBack, no finishing and no started activity together show that back stayed
        // in place.
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(browser.isFinishing());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theWebActivityLoadsThePageAndAnswersItsCalls() throws Exception {
        ActivityJsCallJava page = openWebPage("web.html");
        String info = page.getCyjBasicInfo();
        // The whole info string is the assertion message, and its phone field must equal the
        // signed-in account.
        assertTrue(info, info.contains("\"phone\":\"" + AppTestSupport.backend.currentUser().account + "\""));
        page.finishByWeb(1);
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void theWebActivityOpensTheServersLinksInPlaceAndOutsideLinksOutside() throws Exception {
        MainTabActivity main = com.ixraro.zzb.games.GamesTestSupport.signIn();
        String url = servePage(AppTestSupport.backend, "weblinks.html");
        ActivityLauncher.openWebPage(main, url, "活动");
        CyjWebActivity web = AppTestSupport.next(CyjWebActivity.class);
        waitUntil("the page to load", () -> url.equals(shadowWeb(web.webView).getLastLoadedUrl()));

        assertOpensOutside(web.webView, url);
        String own = AppTestSupport.backend.baseUrl() + "pages/web.html";
        assertEquals(null, follow(web.webView, own));
        assertEquals(own, shadowWeb(web.webView).getLastLoadedUrl());
    }

    /** Runs a page's call to the app on a thread of its own, as the web view's bridge thread runs it; returns what it threw. */
    static Throwable onBridgeThread(Runnable call) throws InterruptedException {
        // The array carries the thrown value out of the lambda; join makes the thread's write
        // visible to the read that follows.
        Throwable[] thrown = new Throwable[1];
        Thread bridge = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        bridge.start();
        bridge.join();
        return thrown[0];
    }

    /** The web activity's page, loaded, with its bridge. */
    static ActivityJsCallJava openWebPage(String name) throws Exception {
        MainTabActivity main = GamesTestSupport.signIn();
        String url = servePage(AppTestSupport.backend, name);
        ActivityLauncher.openWebPage(main, url, "活动");
        CyjWebActivity web = AppTestSupport.next(CyjWebActivity.class);
        ShadowWebView shadow = shadowWeb(web.webView);
        waitUntil("the page to load", () -> url.equals(shadow.getLastLoadedUrl()));
        return (ActivityJsCallJava) shadow.getJavascriptInterface("jsCallAnd");
    }

    @Test
    public void thePagesRoleQueryShowsTheRoleListFromTheBridgeThread() throws Exception {
        ActivityJsCallJava page = openWebPage("roles.html");
        // A role saved for the current game and user gives queryMyRole something to list; its
        // dialog is then awaited as the latest alert.
        XmppRoleBean role = new XmppRoleBean("tl_7001");
        role.setName("角色一");
        role.setGameId(GameSettings.getGameId());
        new MyRoleDao(page.activity).saveRole(role, String.valueOf(AppTestSupport.backend.currentUser().cyjId));

        assertEquals(null, onBridgeThread(page::queryMyRole));
        waitUntil("the role list", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void thePagesAccountQueryShowsTheAccountPickerFromTheBridgeThread() throws Exception {
        ActivityJsCallJava page = openWebPage("accounts.html");
        // The dialog is polled for, as it may appear only after the bridge thread's call has
        // returned.
        assertEquals(null, onBridgeThread(page::queryaccountList));
        waitUntil("the account picker", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void thePagesPhotoQueryShowsThePhotoSourcesFromTheBridgeThread() throws Exception {
        ActivityJsCallJava page = openWebPage("photo.html");
        assertEquals(null, onBridgeThread(page::queryPhoto));
        waitUntil("the photo sources", () -> page.popWindow.isShowing());
    }

    @Test
    public void thePagesSignCodeCallAnswersWithTheServersCode() throws Exception {
        ActivityJsCallJava page = openWebPage("code.html");
        String[] answer = new String[1];
        // actionGetCode returns a value, so this test starts its own thread instead of using
        // onBridgeThread, in order to keep the answer.
        Thread bridge = new Thread(() -> answer[0] = page.actionGetCode());
        bridge.start();
        waitUntil("the bridge's answer", () -> !bridge.isAlive());
        // The answer must be a JSON object whose code is exactly six digits; on failure the
        // message shows the actual answer.
        assertTrue(answer[0], answer[0].matches("\\{\"code\":\"\\d{6}\"}"));
    }
}
