/*
 * Binds a game account and gives the user the pattern "0,1,2,5" on the backend. It then restarts
 * the app from the welcome screen, which fetches that pattern into ConfigStore. Entering opens the
 * pattern lock, and its note opens the forgot page. There, the title-bar button is pressed with no
 * account typed and must only toast a prompt for the account.
 */
package com.ixraro.zzb.account;

import android.widget.Button;
import android.widget.TextView;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_AndroidActivity;
import com.ixraro.zzb.CYSecurity_ForgetPwd;
import com.ixraro.zzb.CYSecurity_Welcome;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.PasswordActivity;
import com.ixraro.zzb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.ConfigStore;

import static com.ixraro.zzb.AppTestSupport.next;
import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/** The pattern lock's "forgot" link leads to checking a bound game account instead. */
@RunWith(RobolectricTestRunner.class)
public class ForgetGesturePasswordTest {

    @Test
    public void theForgotLinkOpensTheAccountCheckWhoseButtonAsksForTheAccount() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13921000187", "secret12");
        AccountTestSupport.bound(main, "13921000187", "gamer187", "gpass187");
        AppTestSupport.backend.user("13921000187").imgPwd = "0,1,2,5";

        // Clearing updateChecked makes firstStart behave like a fresh process rather than a return
        // to a running app.
        CYSecurity_AndroidActivity.updateChecked = false; // a new start of the app's process, from the launcher
        CYSecurity_Welcome welcome = AppTestSupport.firstStart();
        // The enter button is pressed only after the pattern fetched at start is stored, so the
        // lock opened next has one to check.
        waitUntil("the pattern from the server", () -> "0,1,2,5".equals(ConfigStore.getImgPwd()));
        welcome.findViewById(R.id.bt_enter).performClick();
        PasswordActivity lock = next(PasswordActivity.class);

        lock.findViewById(R.id.tv_passwordnote).performClick();
        CYSecurity_ForgetPwd forget = next(CYSecurity_ForgetPwd.class);
        assertEquals("忘记手势密码", ((TextView) forget.findViewById(R.id.tv_titleName)).getText().toString());
        forget.findViewById(R.id.ll_forget_pwd).performClick(); // a tap beside the fields closes the keyboard
        // The confirm button lives in the shared title layout, so it is looked up inside
        // layout_title.
        Button check = forget.findViewById(R.id.layout_title).findViewById(R.id.bt_helpbtn_new);
        assertEquals("密码验证", check.getText().toString());
        check.performClick();
        // 请输入账号 (enter the account) is the refusal for the empty account field.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
    }
}
