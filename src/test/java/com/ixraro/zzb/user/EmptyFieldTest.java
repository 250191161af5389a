/*
 * Drives the sign-in screen with both fields blank and then with only the phone filled, and the
 * registration screen with phone and password but no SMS code. Each tap of the operation button
 * must show the matching toast. The count of sign-in and registration requests the backend
 * recorded is taken before the taps and compared after them, so any such request sent by a refused
 * tap fails the test.
 */
package com.ixraro.zzb.user;

import android.widget.EditText;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.R;
import com.ixraro.zzb.login.LoginActivity;
import com.ixraro.zzb.login.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

/** A field left empty stops sign-in and registration with the message the code gives, before any request. */
@RunWith(RobolectricTestRunner.class)
public class EmptyFieldTest {

    @Test
    public void anEmptyFieldGetsItsMessage() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        UserTestSupport.device();
        // Taken before any tap, so the final comparison sees only the requests this test's taps
        // could have sent.
        long sent = signInsAndRegistrations(backend);
        LoginActivity login = AppTestSupport.loginScreen();
        // Both fields are still blank, so the phone check is the one that answers.
        login.findViewById(R.id.bt_operation).performClick();
        assertEquals("咦？还没输入手机号呢！", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_phone)).setText("13972000031");
        // The phone is now filled but the password is not, so the password check answers next.
        login.findViewById(R.id.bt_operation).performClick();
        assertEquals("咦？还没输入密码呢！", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity reg = AppTestSupport.next(RegisterActivity.class);
        ((EditText) reg.findViewById(R.id.et_phone)).setText("13972000031");
        ((EditText) reg.findViewById(R.id.et_pwd)).setText("secret12");
        // Phone and password are set and the code is left blank, so registration stops at the code
        // check.
        reg.findViewById(R.id.bt_operation).performClick();
        assertEquals("咦？还没输入验证码呢！", ShadowToast.getTextOfLatestToast());

        assertEquals(sent, signInsAndRegistrations(backend));
    }

    /**
     * Counts recorded request paths that equal either endpoint exactly.
     */
    private static long signInsAndRegistrations(BackendServer backend) {
        return backend.requests().stream().filter(r -> r.equals("secure/userlogin.aspx") || r.equals("secure/usereg.aspx")).count();
    }
}
