/*
 * Reaches the settings' account-security page the way a user does: the my tab, its fourth row,
 * then the settings list's first row. One test reads the row labels and the real-name row's note,
 * then taps the gesture-password row and expects an intent for PasswordActivity carrying FromMore.
 * The other waits for the uncertified note and marks real-name verification as needed. It then
 * adds a certification record to the backend and posts a RealAuthEvent; the page must show the ID
 * number, and the helper must stop asking for verification.
 */
package com.ixraro.zzb.account;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_MySet;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.PasswordActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cancel.CYSecurity_Account_Security;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ixraro.zzb.AppTestSupport.next;
import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The settings' account-security page, the app's way into setting its own pattern lock. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {

    /**
     * Each test passes its own phone so users on the backend do not collide. Each next call takes
     * the activity started by the previous click, so the clicks must run in this order.
     */
    static CYSecurity_Account_Security open(String phone) throws Exception {
        MainTabActivity tabs = AppTestSupport.signIn(phone, "secret12");
        tabs.getWindow().getDecorView().findViewWithTag(MainTabActivity.TAG_MY).performClick();
        // The my tab's list exists only after the tab is clicked, so the test waits for it before
        // clicking a row.
        waitUntil("the my tab", () -> tabs.findViewById(R.id.lv_myinfo) != null);
        ((AdapterView<?>) tabs.findViewById(R.id.lv_myinfo)).performItemClick(null, 3, 3);
        CYSecurity_MySet settings = next(CYSecurity_MySet.class);
        ((AdapterView<?>) settings.findViewById(R.id.lv_moreSettingsList)).performItemClick(null, 0, 0);
        return next(CYSecurity_Account_Security.class);
    }

    /**
     * Every row is its own item layout, so the label is looked up inside the row's view through
     * set_itemName.
     */
    static String rowName(CYSecurity_Account_Security page, int row) {
        return ((TextView) page.findViewById(row).findViewById(R.id.set_itemName)).getText().toString();
    }

    @Test
    public void theGesturePasswordRowOpensThePatternLockSetting() throws Exception {
        CYSecurity_Account_Security page = open("13917000181");
        assertEquals("账号安全", ((TextView) page.findViewById(R.id.tv_titleName)).getText().toString());
        assertEquals("手势密码", rowName(page, R.id.gesturePassword));
        assertEquals("更换手机号", rowName(page, R.id.changePhone));
        assertEquals("注销账号", rowName(page, R.id.cancelAccount));
        assertEquals("实名认证", rowName(page, R.id.layout_real_name_certification));
        // The certification state arrives after the page opens, hence the wait; 未认证 (not
        // certified) is what a user with no record sees.
        waitUntil("the certification state", () -> "未认证".contentEquals(
                ((TextView) page.findViewById(R.id.layout_real_name_certification).findViewById(R.id.tv_note)).getText()));

        page.findViewById(R.id.gesturePassword).performClick();
        // nextIntent only captures the started intent, so the lock screen itself is never built
        // here.
        Intent lock = AppTestSupport.nextIntent(PasswordActivity.class);
        assertTrue(lock.getBooleanExtra("FromMore", false));
    }

    @Test
    public void aUserCertifiedMeanwhileIsNoLongerAskedForRealNameVerification() throws Exception {
        CYSecurity_Account_Security page = open("13917000191");
        TextView note = page.findViewById(R.id.layout_real_name_certification).findViewById(R.id.tv_note);
        waitUntil("the certification state", () -> "未认证".contentEquals(note.getText()));
        // the hall's sign-in asked for real-name verification; the user is then certified in the
        // web page, which tells the app
        unnamed.LoginChecker.setNeedRealAuth(true);
        // The record is keyed by the current user's cyjId, so the page's reload after the event
        // finds it for this user.
        AppTestSupport.backend.addItem("realAuths", java.util.Map.of("cyjId", AppTestSupport.backend.currentUser().cyjId,
                "realName", "张三", "IDNumber", "110101********1234"));
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.ixraro.entity.event.comm.RealAuthEvent());
        waitUntil("the ID number", () -> "110101********1234".contentEquals(note.getText()));
        // Beyond the text shown, the shared flag set above must also be cleared by the event's
        // handling.
        org.junit.Assert.assertFalse(unnamed.AccountHelper.needsRealNameAuth());
    }
}
