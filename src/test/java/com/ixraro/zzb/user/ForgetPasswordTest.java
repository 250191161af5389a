/*
 * Seeds a user with an old password and a game, then opens the forgotten-password screen from the
 * sign-in screen. The test requests an SMS code, reads that code back from the backend, and sets a
 * new password. The reset must finish its screen and open a fresh sign-in screen, where the new
 * password has to reach the main tabs. That proves the server stored the change.
 */
package com.ixraro.zzb.user;

import android.widget.EditText;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.login.ForgetPasswordActivity;
import com.ixraro.zzb.login.LoginActivity;

import org.junit.Test;

import unnamed.AccountHelper;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

/** A forgotten password is reset with the SMS code and the new one signs in. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    @Test
    public void aResetPasswordSignsIn() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        UserTestSupport.device();
        BackendServer.User user = backend.addUser("13975000041", "oldpass1");
        backend.addGame(1, "game one");
        user.gameId = 1;

        LoginActivity login = AppTestSupport.loginScreen();
        login.findViewById(R.id.tv_fogetPwd).performClick();
        ForgetPasswordActivity forget = AppTestSupport.next(ForgetPasswordActivity.class);
        // the sign-in screen fetched the device key as it opened; the user types meanwhile
        waitUntil("the device key", () -> AccountHelper.getIdKey() != null);
        ((EditText) forget.findViewById(R.id.et_phone)).setText("13975000041");
        forget.findViewById(R.id.bt_phoneCode).performClick();
        // The code is issued only after the request reaches the backend, so the test polls for it
        // before typing it in.
        waitUntil("the sms code", () -> backend.smsCode("13975000041") != null);
        ((EditText) forget.findViewById(R.id.et_code)).setText(backend.smsCode("13975000041"));
        ((EditText) forget.findViewById(R.id.et_pwd)).setText("newpass2");
        forget.findViewById(R.id.bt_operation).performClick();

        // A successful reset starts a new sign-in screen and finishes the reset screen, which the
        // next line checks.
        LoginActivity again = AppTestSupport.next(LoginActivity.class);
        assertTrue(forget.isFinishing());
        ((EditText) again.findViewById(R.id.et_phone)).setText("13975000041");
        ((EditText) again.findViewById(R.id.et_pwd)).setText("newpass2");
        again.findViewById(R.id.bt_operation).performClick();
        // Passes only if the main-tab screen is started, so a refused new password fails here.
        AppTestSupport.nextIntent(MainTabActivity.class);
    }
}
