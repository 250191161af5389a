/*
 * Drives registration through the real screens against the in-memory backend. The first test asks
 * for an SMS code, reads it back from the server and submits it with a password. It then checks
 * that the main tabs open, the server holds the hashed password, and the my tab, finding no
 * nickname, sends the user to the info screen and then shows the new name. The second test checks
 * that a wrong code and an already-registered phone are refused with their messages.
 */
package com.ixraro.zzb.user;

import android.Manifest;
import android.widget.EditText;
import android.widget.TextView;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_CyjUserInfo;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.login.LoginActivity;
import com.ixraro.zzb.login.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendCrypto;
import backend.BackendServer;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // Each test gets the shared backend first, then the device setup (phone-state permission
        // and push binder) that the screens need before any of them starts.
        backend = AppTestSupport.backend();
        UserTestSupport.device();
    }

    @Test
    public void aNewUserRegistersAndIsHeld() {
        backend.addGame(1, "game one");
        LoginActivity login = AppTestSupport.loginScreen();
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity reg = AppTestSupport.next(RegisterActivity.class);
        ((EditText) reg.findViewById(R.id.et_phone)).setText("13977000011");
        reg.findViewById(R.id.bt_phoneCode).performClick();
        // The code is made on the server when the app's code request arrives, so the test polls
        // until `smsCode` for this phone is non-null before reading it.
        waitUntil("the sms code", () -> backend.smsCode("13977000011") != null);
        ((EditText) reg.findViewById(R.id.et_code)).setText(backend.smsCode("13977000011"));
        ((EditText) reg.findViewById(R.id.et_pwd)).setText("secret12");
        reg.findViewById(R.id.iv_check).performClick();
        reg.findViewById(R.id.bt_operation).performClick();
        // Robolectric does not start the next activity by itself; the host is built from the
        // intent the register screen fired, then taken through `setup()`.
        ActivityController<MainTabActivity> host = Robolectric.buildActivity(MainTabActivity.class,
                AppTestSupport.nextIntent(MainTabActivity.class)).setup();
        MainTabActivity tabs = host.get();
        // `register` keeps the sent md5 field lower-cased as `pwdHash`, so equality with
        // `md5("secret12")` lower-cased shows the app sent the digest of this password.
        assertEquals(backend.user("13977000011").pwdHash, BackendCrypto.md5("secret12").toLowerCase());

        // The my tab holds the new user: with no nickname yet it asks for one first.
        tabs.getWindow().getDecorView().findViewWithTag(MainTabActivity.TAG_MY).performClick();
        CYSecurity_CyjUserInfo info = AppTestSupport.next(CYSecurity_CyjUserInfo.class);
        ((EditText) info.findViewById(R.id.et_nick_name)).setText("新来的人");
        info.findViewById(R.id.bt_helpbtn_new).performClick();
        // Both waits are needed: the nickname reaching the server, and the info screen finishing,
        // happen separately and asynchronously.
        waitUntil("the nickname", () -> "新来的人".equals(backend.user("13977000011").nickName));
        waitUntil("the info screen to close", info::isFinishing);
        // Pausing and resuming the host makes the my tab show the user again, now with the
        // nickname the server holds.
        host.pause().resume();
        TextView phone = tabs.findViewById(R.id.tv_my_cyjAcc);
        TextView name = tabs.findViewById(R.id.tv_my_cyjName);
        waitUntil("the my tab to show the user", () -> "新来的人".equals(name.getText().toString()));
        // The account shows masked: the first three and last two digits of 13977000011, with `***`
        // between.
        assertEquals("139***11", phone.getText().toString());
    }

    /**
     * Runs the whole register form and returns the screen. A null `code` uses the code the server
     * really sent. It still waits for a code to be sent, so a refusal comes from the check, not
     * from a missing code.
     */
    private RegisterActivity fill(String phone, String code) {
        LoginActivity login = AppTestSupport.loginScreen();
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity reg = AppTestSupport.next(RegisterActivity.class);
        ((EditText) reg.findViewById(R.id.et_phone)).setText(phone);
        reg.findViewById(R.id.bt_phoneCode).performClick();
        waitUntil("the sms code", () -> backend.smsCode(phone) != null);
        ((EditText) reg.findViewById(R.id.et_code)).setText(code == null ? backend.smsCode(phone) : code);
        ((EditText) reg.findViewById(R.id.et_pwd)).setText("secret12");
        reg.findViewById(R.id.iv_check).performClick();
        reg.findViewById(R.id.bt_operation).performClick();
        return reg;
    }

    @Test
    public void aWrongCodeOrATakenPhoneIsRefusedWithItsMessage() {
        // The server answers retCCode 34 when the sent code differs from the one it holds, and
        // creates no user.
        RegisterActivity wrong = fill("13977000012", "000000");
        waitUntil("the wrong-code message", () -> AppTestSupport.shownText().contains(wrong.getString(R.string.StrNewRet34)));
        assertNull(backend.user("13977000012"));

        // `register` checks for an existing phone before it checks the code, so the real code
        // still gets retCCode 47, and the screen stays open.
        backend.addUser("13977000013", "other123");
        RegisterActivity taken = fill("13977000013", null);
        waitUntil("the taken-phone message", () -> AppTestSupport.shownText().contains(taken.getString(R.string.StrNewRet47)));
        assertFalse(taken.isFinishing());
    }
}
