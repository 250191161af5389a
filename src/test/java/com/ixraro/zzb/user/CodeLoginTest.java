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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/** A sign-in from a new device asks for the SMS code and goes on with it. */
@RunWith(RobolectricTestRunner.class)
public class CodeLoginTest {

    @Test
    public void aNewDeviceSignsInWithTheSmsCode() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        UserTestSupport.device();
        BackendServer.User user = backend.addUser("13971000021", "secret12");
        backend.addGame(1, "game one");
        user.gameId = 1;
        backend.setDeviceCheck(true);
        backend.setCodeLogin(true);
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.et_phone)).setText("13971000021");
            ((EditText) login.findViewById(R.id.et_pwd)).setText("secret12");
            login.findViewById(R.id.bt_operation).performClick();

            CodeLoginActivity code = AppTestSupport.next(CodeLoginActivity.class);
            code.findViewById(R.id.bt_phoneCode).performClick();
            waitUntil("the sms code", () -> backend.smsCode("13971000021") != null);
            ((EditText) code.findViewById(R.id.et_code)).setText(backend.smsCode("13971000021"));
            code.findViewById(R.id.bt_helpbtn_new).performClick();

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
        UserTestSupport.device();
        BackendServer.User user = backend.addUser("13971000022", "secret12");
        backend.addGame(1, "game one");
        user.gameId = 1;
        backend.setDeviceCheck(true);
        backend.setCodeLogin(true);
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.et_phone)).setText("13971000022");
            ((EditText) login.findViewById(R.id.et_pwd)).setText("secret12");
            login.findViewById(R.id.bt_operation).performClick();

            CodeLoginActivity code = AppTestSupport.next(CodeLoginActivity.class);
            code.findViewById(R.id.bt_phoneCode).performClick();
            waitUntil("the sms code", () -> backend.smsCode("13971000022") != null);
            String wrong = backend.smsCode("13971000022").startsWith("1") ? "000000" : "111111";
            ((EditText) code.findViewById(R.id.et_code)).setText(wrong);
            code.findViewById(R.id.bt_helpbtn_new).performClick();
            waitUntil("the wrong-code message", () -> AppTestSupport.shownText().contains("验证码错误，请重新输入"));
            assertEquals(false, code.isFinishing());
        } finally {
            backend.setDeviceCheck(false);
            backend.setCodeLogin(false);
        }
    }
}
