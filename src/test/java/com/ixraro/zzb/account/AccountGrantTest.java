package com.ixraro.zzb.account;

import android.widget.EditText;
import android.widget.ListView;

import com.ixraro.zzb.Account_Grant;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_AccountList_Select;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static com.ixraro.zzb.AppTestSupport.next;
import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/** Granting a bound game account to another account from the home tab's grant entry. */
@RunWith(RobolectricTestRunner.class)
public class AccountGrantTest {

    @Test
    public void aGrantIsAddedToTheServerAndShownInTheGrantedList() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13917000071", "secret12");
        BackendServer.GameAccount mine = AccountTestSupport.bound(main, "13917000071", "gamer071", "gpass71");

        AppTestSupport.homeTool(main, 925).performClick();
        CYSecurity_AccountList_Select select = next(CYSecurity_AccountList_Select.class);
        ((ListView) select.findViewById(R.id.lv_account_list)).performItemClick(null, 0, 0);
        Account_Grant grant = next(Account_Grant.class);
        assertEquals(0, grant.grantedList.size());

        grant.findViewById(R.id.tv_addGrant).performClick();
        ((EditText) grant.findViewById(R.id.actv_addGrant)).setText("friend072");
        grant.findViewById(R.id.bt_addGrantNext).performClick();

        waitUntil("the grant in the list", () -> grant.grantedList.size() == 1);
        List<Map<String, Object>> grants = AppTestSupport.backend.items("grants");
        assertEquals(1, grants.size());
        assertEquals(mine.cnMaster, grants.get(0).get("grantorCnMaster"));
        assertEquals("friend072", grants.get(0).get("granteeLoginCn"));

        // opened again, the page lists the grant from the server among the granted accounts
        grant.finish();
        ((ListView) select.findViewById(R.id.lv_account_list)).performItemClick(null, 0, 0);
        Account_Grant again = next(Account_Grant.class);
        assertEquals(1, again.grantedList.size());
        assertEquals(0, again.grantToMeList.size());
    }
}
