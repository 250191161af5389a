/*
 * Binds one game account and sets its server status to "1". It then opens 共享账号 from the my tab and
 * taps the first row through its view, which opens the account's detail. Clicking the detail's
 * first option opens Account_UserRight. That page's accountStatus must carry the server's "1", and
 * the detail's first option must read 停权.
 */
package com.ixraro.zzb.account;

import android.widget.ListView;

import com.ixraro.zzb.Account_UserRight;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_AccountDetail;
import com.ixraro.zzb.CYSecurity_AccountList;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.ixraro.zzb.AppTestSupport.next;
import static org.junit.Assert.assertEquals;

/**
 * A finger's tap on an account row of 共享账号 opens its detail, whose status row asks the server for
 * the account's state and opens the rights page with it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountStatusTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aTapOnTheRowOpensTheDetailWhoseStatusRowOpensTheRightsPageWithTheAccountsStateOnTheServer() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13918000041", "secret12");
        AccountTestSupport.bound(main, "13918000041", "gamer041", "gpass41");
        AppTestSupport.backend.user("13918000041").bound.get(0).put("status", "1");

        AccountTestSupport.openAccountList(main);
        CYSecurity_AccountList list = next(CYSecurity_AccountList.class);
        ListView rows = list.findViewById(R.id.lv_account_list);
        // Rows appear only once the account list has loaded, so the tap waits for a first child.
        AppTestSupport.waitUntil("the row", () -> rows.getChildCount() > 0);
        // The row is tapped through its view, as a finger would, not through performItemClick.
        AppTestSupport.touch(rows.getChildAt(0));
        CYSecurity_AccountDetail detail = next(CYSecurity_AccountDetail.class);

        ((ListView) detail.findViewById(R.id.lv_opt_list)).performItemClick(null, 0, 0);
        Account_UserRight rights = next(Account_UserRight.class);
        // The rights page must hold the status the server returned for the account.
        assertEquals("1", rights.accountStatus);
        assertEquals("停权", detail.optionItems.get(0).getsString());
    }
}
