/*
 * Tests granting a bound game account to other game accounts through Account_Grant, reached from a
 * home-tab tool and the account picker. The main test grants to two accounts and reopens the page
 * to see both reloaded. It deletes one row, then sees a grant refused once the grantor's user is
 * gone from the server. Finally it signs in a second user bound to a grantee account and cancels
 * the grant from the granted-to-me list. The grantees helper reads the server's grants record, so
 * each step is also checked on the server's side.
 */
package com.ixraro.zzb.account;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.zzb.Account_Grant;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_AccountList_Select;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static com.ixraro.zzb.AppTestSupport.next;
import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Granting a bound game account to other accounts from the home tab's grant entry, and cancelling a grant from either side. */
@RunWith(RobolectricTestRunner.class)
public class AccountGrantTest {

    /**
     * Filters the server's grants by the grantor's cnMaster and returns the grantee login names in
     * stored order. Callers compare with List.of, so order matters.
     */
    private static List<Object> grantees(String grantorCnMaster) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : AppTestSupport.backend.items("grants")) {
            if (grantorCnMaster.equals(g.get("grantorCnMaster"))) out.add(g.get("granteeLoginCn"));
        }
        return out;
    }

    private static void grantTo(Account_Grant grant, String account, int listed) {
        ask(grant, account);
        // Waits for the page's list to reach the expected size, because the grant is confirmed
        // asynchronously.
        waitUntil("the grant to " + account + " in the list", () -> grant.grantedList.size() == listed);
    }

    /** The add-grant entry, the account typed, next. */
    private static void ask(Account_Grant grant, String account) {
        grant.findViewById(R.id.tv_addGrant).performClick();
        ((EditText) grant.findViewById(R.id.actv_addGrant)).setText(account);
        grant.findViewById(R.id.bt_addGrantNext).performClick();
    }

    @Test
    public void twoGrantsAreListedCancellingOneRemovesOnlyItAndAnUnknownCallerIsRefused() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13917000071", "secret12");
        BackendServer.GameAccount mine = AccountTestSupport.bound(main, "13917000071", "gamer071", "gpass71");
        AppTestSupport.backend.addGameAccount("friend072", "fpass72");
        BackendServer.GameAccount friend = AppTestSupport.backend.addGameAccount("friend073", "fpass73");

        AppTestSupport.homeTool(main, 925).performClick();
        CYSecurity_AccountList_Select select = next(CYSecurity_AccountList_Select.class);
        ((ListView) select.findViewById(R.id.lv_account_list)).performItemClick(null, 0, 0);
        Account_Grant grant = next(Account_Grant.class);
        assertEquals(0, grant.grantedList.size());

        grantTo(grant, "friend072", 1);
        grantTo(grant, "friend073", 2);
        assertEquals(List.of("friend072", "friend073"), grantees(mine.cnMaster));

        // opened again, the page lists both grants from the server
        grant.finish();
        ((ListView) select.findViewById(R.id.lv_account_list)).performItemClick(null, 0, 0);
        // Finishing the page and picking the row again builds a new page, which loads its lists
        // from the server.
        Account_Grant again = next(Account_Grant.class);
        assertEquals(2, again.grantedList.size());
        assertEquals(0, again.grantToMeList.size());

        // the first row's delete, confirmed, cancels that grant only
        RecyclerView rows = again.recyclerGrantedAccount;
        // Measured and laid out so the RecyclerView creates its row views. Without this,
        // findViewHolderForAdapterPosition would return null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // each row shows until when its grant lasts
        TextView until = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_showTime);
        assertTrue(until.getText().toString().matches("有效期至：\\d{4}-\\d{2}-\\d{2} .*"));
        cancelFirst(rows);
        waitUntil("the cancelled grant to leave the list", () -> again.grantedList.size() == 1);
        // The first row was friend072, so friend073 is what remains, both on the page and on the
        // server.
        assertEquals("friend073", again.grantedList.get(0).getGranteeLoginCn());
        assertEquals(List.of("friend073"), grantees(mine.cnMaster));

        // once the server no longer knows the user (the account cancelled elsewhere), its grant is refused
        AppTestSupport.backend.removeUser("13917000071");
        ask(again, "friend072");
        // String.valueOf turns a missing toast (null) into "null", so equals does not throw while
        // no toast exists yet.
        waitUntil("the refusal", () -> "授权校验失败，请重试".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(List.of("friend073"), grantees(mine.cnMaster));

        // the grantee's owner finds the grant under 授权给我的账号 and may cancel it; while bound to neither account it may not
        MainTabActivity other = AppTestSupport.signIn("13917000074", "secret12");
        Map<String, Object> binding = AccountTestSupport.bind(other, "13917000074", friend);
        AppTestSupport.homeTool(other, 925).performClick();
        CYSecurity_AccountList_Select accounts = next(CYSecurity_AccountList_Select.class);
        // The row is searched for by cnMaster rather than assumed to be 0.
        int row = 0;
        while (!friend.cnMaster.equals(accounts.accountList.get(row).getCnMaster())) row++;
        ((ListView) accounts.findViewById(R.id.lv_account_list)).performItemClick(null, row, row);
        Account_Grant toMe = next(Account_Grant.class);
        assertEquals(1, toMe.grantToMeList.size());
        RecyclerView toMeRows = toMe.recyclerGrantToMe;
        toMeRows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        toMeRows.layout(0, 0, 1080, 1920);
        // Only the server's record changes here, and the page still lists the grant, so the cancel
        // below reaches the server and is refused.
        AppTestSupport.backend.user("13917000074").bound.remove(binding); // unbound elsewhere
        cancelFirst(toMeRows);
        waitUntil("the refusal", () -> "账号未绑定".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(List.of("friend073"), grantees(mine.cnMaster));
        // The same map is put back, restoring the binding, so the same cancel now succeeds.
        AppTestSupport.backend.user("13917000074").bound.add(binding);
        cancelFirst(toMeRows);
        waitUntil("the grant to me to leave the list", () -> toMe.grantToMeList.isEmpty());
        // Once the grantee's side has cancelled friend073's grant, the grantor has no grants left.
        assertEquals(List.of(), grantees(mine.cnMaster));
    }

    /** The first row's 取消授权, confirmed. */
    private static void cancelFirst(RecyclerView rows) {
        // Clicks the delete on row 0 and confirms through the latest alert dialog's positive
        // button. The rows must already be laid out.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_granted_to).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aChineseCharacterTypedWithALetterIsDroppedAndTheLetterKept() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13917000075", "secret12");
        AccountTestSupport.bound(main, "13917000075", "gamer075", "gpass75");
        Account_Grant grant = AccountTestSupport.openGrant(main);
        grant.findViewById(R.id.tv_addGrant).performClick();
        EditText account = grant.findViewById(R.id.actv_addGrant);
        account.setText("friend");
        account.getText().append("7中");
        // Appending 7中 to friend keeps the 7 and drops 中, leaving friend7.
        assertEquals("friend7", account.getText().toString());
    }
}
