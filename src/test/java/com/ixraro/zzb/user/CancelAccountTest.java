package com.ixraro.zzb.user;

import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_LaunchActivity;
import com.ixraro.zzb.CYSecurity_MySet;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.cancel.CYSecurity_Account_cancel;
import com.ixraro.zzb.cancel.CancelAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import unnamed.ConfigStore;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Cancelling the account from the settings, with the SMS code that a touch on 获取验证码 sends,
 * removes it on the server, ends the session and restarts the app from its launcher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CancelAccountTest {

    @Test
    public void cancellingTheAccountSignsOut() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        MainTabActivity tabs = UserTestSupport.newUser("要走的人").get();
        BackendServer.User user = backend.currentUser();
        tabs.getWindow().getDecorView().findViewWithTag(MainTabActivity.TAG_MY).performClick();
        waitUntil("the my tab", () -> tabs.findViewById(R.id.lv_myinfo) != null);
        ((AdapterView<?>) tabs.findViewById(R.id.lv_myinfo)).performItemClick(null, 3, 3);
        CYSecurity_MySet settings = AppTestSupport.next(CYSecurity_MySet.class);
        ((AdapterView<?>) settings.findViewById(R.id.lv_moreOtherList)).performItemClick(null, 7, 7);

        CYSecurity_Account_cancel apply = AppTestSupport.next(CYSecurity_Account_cancel.class);
        CheckBox agree = apply.findViewById(R.id.agreeCb);
        waitUntil("the agreement to unlock", agree::isClickable);
        agree.setChecked(true);
        apply.findViewById(R.id.applyCancelTv).performClick();

        CancelAccountActivity cancel = AppTestSupport.next(CancelAccountActivity.class);
        AppTestSupport.touch(cancel.findViewById(R.id.getCodeTv));
        String phone = CYSecurity_Application.getAppInstance().getCyjUser().getPhone();
        waitUntil("the sms code", () -> backend.smsCode(phone) != null);
        ((EditText) cancel.findViewById(R.id.codeEt)).setText(backend.smsCode(phone));
        cancel.findViewById(R.id.nextStepTv).performClick();
        cancel.tipDialog.getContentView().findViewById(R.id.bt_Ok).performClick(); // the confirm popup

        waitUntil("the account to go", () -> backend.user(user.account) == null);
        AppTestSupport.nextIntent(CYSecurity_LaunchActivity.class);
        assertNull(backend.currentUser());
        assertFalse("the app still holds the signed-in user", ConfigStore.isLoginValid());
    }
}
