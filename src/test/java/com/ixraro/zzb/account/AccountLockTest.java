/*
 * Signs a user in, binds two game accounts, and sets the second one's server status to "1". It
 * then uses the home tab's lock tool and the account picker to reach each account's rights page.
 * The first account is shown as usable and is locked with the rights button; the second is shown
 * as locked and is unlocked the same way. Each step checks the backend's status ("1" after the
 * lock, "0" after the unlock) and the page's status text, which both helpers read from
 * tv_accStatus.
 */
package com.ixraro.zzb.account;

import android.widget.ListView;
import android.widget.TextView;

import com.ixraro.zzb.Account_UserRight;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_AccountList_Select;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static com.ixraro.zzb.AppTestSupport.next;
import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/** Locking and unlocking bound game accounts from the home tab's lock entry. */
@RunWith(RobolectricTestRunner.class)
public class AccountLockTest {

    @Test
    public void lockingAUsableAccountAndUnlockingALockedOneChangeTheirState() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13918000031", "secret12");
        AccountTestSupport.bound(main, "13918000031", "gamer031", "gpass31");
        AccountTestSupport.bound(main, "13918000031", "gamer032", "gpass32");
        // This is the live list the backend keeps for the user, so the waits below see the
        // server's changes; index 1 is the second account, since bind appends in order.
        List<Map<String, Object>> onServer = AppTestSupport.backend.user("13918000031").bound;
        onServer.get(1).put("status", "1");

        AppTestSupport.homeTool(main, 9252).performClick();
        CYSecurity_AccountList_Select select = next(CYSecurity_AccountList_Select.class);
        ListView accounts = select.findViewById(R.id.lv_account_list);

        // Position 0 is the first row, the account that is still usable.
        accounts.performItemClick(null, 0, 0);
        Account_UserRight usable = next(Account_UserRight.class);
        assertState(usable, R.string.StrAccStatusB1);
        usable.findViewById(R.id.bt_acc_right).performClick();
        // The lock goes through the server asynchronously, so the test polls rather than asserting
        // right after the click.
        waitUntil("the lock", () -> "1".equals(onServer.get(0).get("status")));
        waitUntil("the locked state", () -> hasState(usable, R.string.StrAccStatusB2));

        accounts.performItemClick(null, 1, 1);
        Account_UserRight locked = next(Account_UserRight.class);
        assertState(locked, R.string.StrAccStatusB2);
        locked.findViewById(R.id.bt_acc_right).performClick();
        waitUntil("the unlock", () -> "0".equals(onServer.get(1).get("status")));
        waitUntil("the usable state", () -> hasState(locked, R.string.StrAccStatusB1));
        // Unlocking the second account must leave the first one's lock in place.
        assertEquals("1", onServer.get(0).get("status"));
    }

    /**
     * Returns a boolean rather than asserting, so it can serve as a waitUntil condition polled
     * until the text changes.
     */
    private static boolean hasState(Account_UserRight screen, int text) {
        return screen.getString(text).equals(((TextView) screen.findViewById(R.id.tv_accStatus)).getText().toString());
    }

    private static void assertState(Account_UserRight screen, int text) {
        assertEquals(screen.getString(text), ((TextView) screen.findViewById(R.id.tv_accStatus)).getText().toString());
    }
}
