package com.ixraro.zzb.account;

import android.widget.ListView;
import android.widget.TextView;

import com.ixraro.zzb.Account_IdentifyPhone;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_AccountList_Select;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.ixraro.zzb.AppTestSupport.next;
import static org.junit.Assert.assertEquals;

/** The home tab's certify-phone tool: the chosen account's certified phone, asked of the server, opens the phone page. */
@RunWith(RobolectricTestRunner.class)
public class IdentifyPhoneTest {

    @Test
    public void theChosenAccountsCertifiedPhoneOpensThePhonePage() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13918000051", "secret12");
        BackendServer.GameAccount account = AccountTestSupport.bound(main, "13918000051", "gamer051", "gpass51");
        account.phone = "13812345678";

        AppTestSupport.homeTool(main, 9251).performClick();
        CYSecurity_AccountList_Select select = next(CYSecurity_AccountList_Select.class);
        ((ListView) select.findViewById(R.id.lv_account_list)).performItemClick(null, 0, 0);

        Account_IdentifyPhone phone = next(Account_IdentifyPhone.class);
        assertEquals(0, phone.flipper.getDisplayedChild());
        assertEquals("138******78", ((TextView) phone.findViewById(R.id.tv_phoneNow)).getText().toString());
    }
}
