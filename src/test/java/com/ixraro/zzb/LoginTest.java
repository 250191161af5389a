/*
 * Tests sign-in through LoginActivity against the BackendServer from AppTestSupport. Each test
 * registers a user on the server, types a phone and password into the form and presses its button,
 * then checks where the app went or what it showed. The three cases are a successful sign-in that
 * opens MainTabActivity, a sign-in opened by another screen that returns RESULT_OK, and a wrong
 * password that keeps the form open.
 */
package com.ixraro.zzb;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;

import com.ixraro.zzb.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import unnamed.ActivityLauncher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in with account and password against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.backend();
        // Granted before each test, so any check the app makes for READ_PHONE_STATE finds it
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private LoginActivity signIn(String phone, String password) {
        return signIn(AppTestSupport.loginScreen(), phone, password);
    }

    /**
     * Fills both fields and clicks the operation button. It returns the same activity so callers
     * can inspect it once the asynchronous answer has come.
     */
    private LoginActivity signIn(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.bt_operation).performClick();
        return login;
    }

    @Test
    public void signInWithAGameChosenReachesTheMainTabsAndOneWithoutItsSessionIsRefused() throws Exception {
        // The user is given gameId 1 after addGame(1, ...), so this account signs in with a game
        // already chosen.
        BackendServer.User user = backend.addUser("13813000001", "secret12", 10001);
        backend.addGame(1, "game one");
        user.gameId = 1;

        LoginActivity login = signIn("13813000001", "secret12");

        AppTestSupport.nextIntent(MainTabActivity.class);
        // The login screen finishing shows that it handed over to the main tabs rather than
        // staying open.
        assertTrue(login.isFinishing());
        // it went to the login server with the session cookie of getloginkey.aspx; sent again without it, it is refused
        Request again = new Request.Builder().url(backend.baseUrl() + "secure/userlogin.aspx")
                .post(new FormBody.Builder().add("info", backend.lastParams("secure/userlogin.aspx").get("info")).build()).build();
        // A new OkHttpClient holds no cookies, so this replay sends the app's own info parameter
        // without the session. An nRet of "4" in the body is the refusal.
        assertTrue(new OkHttpClient().newCall(again).execute().body().string().contains("\"nRet\":\"4\""));
    }

    @Test
    public void signInAskedForByAScreenClosesOnceSignedIn() {
        BackendServer.User user = backend.addUser("13813000003", "secret12", 10003);
        user.nickName = "回来的人";
        // a screen that needs a signed-in user opens sign-in as ActivityLauncher.openLogin does (FROM 2)
        ActivityLauncher.openLogin(Robolectric.buildActivity(Activity.class).setup().get(), 2);

        // The login screen is built from the intent that openLogin started, so whatever openLogin
        // put into it, including the 2, reaches the screen.
        LoginActivity login = signIn(AppTestSupport.loginScreen(AppTestSupport.nextIntent(LoginActivity.class)), "13813000003", "secret12");

        waitUntil("the sign-in to close", login::isFinishing);
        // RESULT_OK tells the screen that asked for sign-in that the user is now signed in.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void aWrongPasswordStaysOnSignInWithTheMessage() {
        backend.addUser("13813000002", "secret12", 10002);

        LoginActivity login = signIn("13813000002", "wrong999");

        // Waiting for the request first makes sure the message checked next comes from the
        // server's answer, not from a check made before sending.
        waitUntil("the login answer", () -> backend.requests().contains("secure/userlogin.aspx"));
        waitUntil("the message", () -> AppTestSupport.shownText().contains("账号或密码错误"));
        // A refused sign-in leaves the form open so the user can try again.
        assertFalse(login.isFinishing());
    }
}
