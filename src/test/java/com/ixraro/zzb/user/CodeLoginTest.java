package com.ixraro.zzb.user;

import android.widget.EditText;
import android.widget.TextView;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.login.CodeLoginActivity;
import com.ixraro.zzb.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/** A sign-in from a new device asks for the SMS code and goes on with it. */
@RunWith(RobolectricTestRunner.class)
public class CodeLoginTest {

    /**
     * Signs the user in from a new device (the server asks for the SMS code), asks for the code on
     * the code screen the app opens and types the code the server sent, or a wrong one.
     */
    static CodeLoginActivity signInWithCode(BackendServer backend, String phone, boolean right) throws Exception {
        LoginActivity login = AppTestSupport.loginScreen();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("secret12");
        login.findViewById(R.id.bt_operation).performClick();

        CodeLoginActivity code = AppTestSupport.next(CodeLoginActivity.class);
        code.findViewById(R.id.bt_phoneCode).performClick();
        waitUntil("the sms code", () -> backend.smsCode(phone) != null);
        String sent = backend.smsCode(phone);
        ((EditText) code.findViewById(R.id.et_code)).setText(right ? sent : sent.startsWith("1") ? "000000" : "111111");
        code.findViewById(R.id.bt_helpbtn_new).performClick();
        return code;
    }

    /** A user of game one, on a server that checks the device and asks for the SMS code. */
    static BackendServer.User newDeviceUser(BackendServer backend, String phone) {
        UserTestSupport.device();
        BackendServer.User user = backend.addUser(phone, "secret12");
        backend.addGame(1, "game one");
        user.gameId = 1;
        backend.setDeviceCheck(true);
        backend.setCodeLogin(true);
        return user;
    }

    @Test
    public void aNewDeviceSignsInWithTheSmsCode() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        BackendServer.User user = newDeviceUser(backend, "13971000021");
        try {
            signInWithCode(backend, "13971000021", true);

            AppTestSupport.next(MainTabActivity.class);
            assertEquals(String.valueOf(user.cyjId), CYSecurity_Application.getAppInstance().getCyjUser().getCyjId());
            assertEquals(user, backend.currentUser());
        } finally {
            backend.setDeviceCheck(false);
            backend.setCodeLogin(false);
        }
    }

    @Test
    public void aWrongSmsCodeIsRefusedWithTheWrongCodeMessage() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        newDeviceUser(backend, "13971000022");
        try {
            CodeLoginActivity code = signInWithCode(backend, "13971000022", false);
            waitUntil("the wrong-code message", () -> AppTestSupport.shownText().contains("验证码错误，请重新输入"));
            assertEquals(false, code.isFinishing());
        } finally {
            backend.setDeviceCheck(false);
            backend.setCodeLogin(false);
        }
    }
}
