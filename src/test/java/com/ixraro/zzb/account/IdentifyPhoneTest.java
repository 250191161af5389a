/*
 * Binds one account with a certified phone, picks it through the home tab's certify-phone tool,
 * and builds Account_IdentifyPhone from the intent the picker started. The page is a flipper.
 * Tapping 更换手机号 moves it to child 1, the old phone's code page; the right code and 下一步 then move
 * it to child 2, the new phone's page. At each step assertHidden checks that views of the other
 * children are not shown, and the controller is torn down at the end.
 */
package com.ixraro.zzb.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraro.zzb.Account_IdentifyPhone;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_AccountList_Select;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static com.ixraro.zzb.AppTestSupport.next;
import static com.ixraro.zzb.AppTestSupport.nextIntent;
import static com.ixraro.zzb.AppTestSupport.touch;
import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The home tab's certify-phone tool opens the chosen account's certified phone; 更换手机号 and the
 * old phone's code lead on to the new phone's page, each page shown alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class IdentifyPhoneTest {

    @Test
    public void thePhonePagesShowOneAtATime() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13918000051", "secret12");
        BackendServer.GameAccount account = AccountTestSupport.bound(main, "13918000051", "gamer051", "gpass51");
        // The returned object is the backend's own account, so setting its phone after binding is
        // what the page will read.
        account.phone = "13812345678";

        AppTestSupport.homeTool(main, 9251).performClick();
        CYSecurity_AccountList_Select select = next(CYSecurity_AccountList_Select.class);
        ((ListView) select.findViewById(R.id.lv_account_list)).performItemClick(null, 0, 0);

        // A controller is kept, rather than just the activity, so the test can drive the page's
        // lifecycle to its end itself.
        ActivityController<Account_IdentifyPhone> opened =
                Robolectric.buildActivity(Account_IdentifyPhone.class, nextIntent(Account_IdentifyPhone.class)).setup();
        Account_IdentifyPhone phone = opened.get();
        touch(phone.findViewById(R.id.bt_phoneChange));
        waitUntil("the old phone's code page", () -> phone.flipper.getDisplayedChild() == 1);
        // The mask keeps the first three and last two digits: 13812345678 shows as 138******78.
        assertEquals("认证手机：138******78", ((TextView) phone.findViewById(R.id.tv_oldPhone)).getText().toString());
        assertHidden(phone, R.id.bt_phoneChange, R.id.rl_newPhoneGet);

        ((EditText) phone.findViewById(R.id.et_oldPhoneCode)).setText(AppTestSupport.backend.smsCode("13812345678"));
        // The code comes from the backend for the old phone, so this step needs the code issued to
        // that number.
        touch(phone.findViewById(R.id.bt_helpbtn_new)); // 下一步
        waitUntil("the new phone's page", () -> phone.flipper.getDisplayedChild() == 2);
        // Requesting the new phone's code starts a countdown, which is why the activity is
        // destroyed below.
        touch(phone.findViewById(R.id.rl_newPhoneGet));
        assertHidden(phone, R.id.tv_phoneNow, R.id.rl_oldPhoneGet, R.id.old_voice_code_tv);
        opened.pause().stop().destroy(); // its code countdown ends with the page
    }

    private static void assertHidden(Account_IdentifyPhone phone, int... ids) {
        for (int id : ids) {
            View view = phone.findViewById(id);
            // isShown is false when the view or any ancestor is hidden, so a view inside a hidden
            // flipper child passes; the message names the failing view by its resource entry name.
            assertFalse(view.getResources().getResourceEntryName(id) + " shows beside the page", view.isShown());
        }
    }
}
