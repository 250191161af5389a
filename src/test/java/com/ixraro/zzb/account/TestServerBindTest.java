/*
 * Tests binding a test-server game account on CYSecurity_ActiveBind_SYLY, opened through
 * AccountTestSupport. The account is seeded with addGameAccount, typed in with a password and
 * submitted with the title-bar button. held then checks the backend's testServerBinds list for a
 * record with that account. A wrong password shows a refusal, empties the password field and binds
 * nothing, while the right one closes the screen with a success toast. Chinese characters typed
 * after the account name are dropped by the field itself.
 */
package com.ixraro.zzb.account;

import android.widget.EditText;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_ActiveBind_SYLY;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.ixraro.zzb.AppTestSupport.next;
import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Binding a test-server game account from the account list's second bind entry. */
@RunWith(RobolectricTestRunner.class)
public class TestServerBindTest {

    /**
     * equals is called on the argument, so a bind record lacking an account key simply fails to
     * match.
     */
    private static boolean held(String account) {
        List<Map<String, Object>> binds = AppTestSupport.backend.items("testServerBinds");
        return binds.stream().anyMatch(b -> account.equals(b.get("account")));
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneBindsTheAccount() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13916000051", "secret12");
        AppTestSupport.backend.addGameAccount("tester051", "tpass51");

        CYSecurity_ActiveBind_SYLY bind = AccountTestSupport.openTestServerBind(main);

        ((EditText) bind.findViewById(R.id.act_account)).setText("tester051");
        ((EditText) bind.findViewById(R.id.et_accountpass)).setText("wrong51");
        // bt_helpbtn_new is the title bar's bind button.
        bind.findViewById(R.id.bt_helpbtn_new).performClick();
        // shownText is used rather than the latest toast, so the refusal is found wherever the
        // screen shows it.
        waitUntil("the refusal", () -> AppTestSupport.shownText().contains("账号或密码错误"));
        // After a refusal the password field is emptied, ready for a new entry.
        assertEquals("", ((EditText) bind.findViewById(R.id.et_accountpass)).getText().toString());
        assertFalse(bind.isFinishing());
        assertFalse(held("tester051"));

        ((EditText) bind.findViewById(R.id.et_accountpass)).setText("tpass51");
        bind.findViewById(R.id.bt_helpbtn_new).performClick();
        waitUntil("the bind", bind::isFinishing);
        assertEquals("成功绑定城战测试服帐号，开始体验吧！", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(held("tester051"));
    }

    @Test
    public void chineseCharactersPastedAfterTheAccountAreDroppedAndTheAccountBinds() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13916000052", "secret12");
        AppTestSupport.backend.addGameAccount("tester052", "tpass52");

        CYSecurity_ActiveBind_SYLY bind = AccountTestSupport.openTestServerBind(main);

        ((EditText) bind.findViewById(R.id.act_account)).setText("tester052帐号");
        // The field already holds only the Latin part right after setText, so the filtering
        // happens as the text is set, not at submit.
        assertEquals("tester052", ((EditText) bind.findViewById(R.id.act_account)).getText().toString());
        ((EditText) bind.findViewById(R.id.et_accountpass)).setText("tpass52");
        bind.findViewById(R.id.bt_helpbtn_new).performClick();
        waitUntil("the bind", bind::isFinishing);
        assertTrue(held("tester052"));
    }
}
