/*
 * Tests binding game accounts to a signed-in user and unbinding them through
 * CYSecurity_AccountList, CYSecurity_ActiveBind and CYSecurity_Unbind. Each test signs in its own
 * phone number and prepares game accounts or bindings on the BackendServer. It then types and
 * clicks through the screens and checks both the screens and the server's bound list for that
 * user. The sent helper counts requests by path, so a test can show that a check on the phone
 * stopped a request. Failure cases cover empty fields, a wrong password, an account locked by
 * another user, a wrong security answer, and the server's bind limit.
 */
package com.ixraro.zzb.account;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_AccountList;
import com.ixraro.zzb.CYSecurity_ActiveBind;
import com.ixraro.zzb.CYSecurity_Unbind;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

import static com.ixraro.zzb.AppTestSupport.next;
import static com.ixraro.zzb.AppTestSupport.nextIntent;
import static com.ixraro.zzb.AppTestSupport.touch;
import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding a game account from the account list, and unbinding it again. */
@RunWith(RobolectricTestRunner.class)
public class AccountBindTest {

    /**
     * Counts exact path matches in the server's request log. Tests compare the count before and
     * after an action to show that nothing was sent.
     */
    private static int sent(BackendServer backend, String path) {
        return (int) backend.requests().stream().filter(path::equals).count();
    }

    @Test
    public void aBoundAccountShowsInTheListAndUnbindingRemovesIt() throws Exception {
        // Each test signs in a different phone number, so each one starts from its own bound list.
        MainTabActivity main = AppTestSupport.signIn("13916000011", "secret12");
        BackendServer backend = AppTestSupport.backend;
        backend.addGameAccount("gamer001", "gpass01");

        AccountTestSupport.openAccountList(main);
        // Built from the intent that openAccountList started. The controller is kept so the list
        // can be paused and resumed later.
        ActivityController<CYSecurity_AccountList> listScreen =
                Robolectric.buildActivity(CYSecurity_AccountList.class, nextIntent(CYSecurity_AccountList.class)).setup();
        CYSecurity_AccountList list = listScreen.get();
        // A new user starts with no bound accounts.
        assertEquals(0, list.accounts.size());

        // bind: the list checks the bind limit, then opens the bind screen
        list.findViewById(R.id.bind_iv).performClick();
        CYSecurity_ActiveBind bind = next(CYSecurity_ActiveBind.class);
        ((EditText) bind.findViewById(R.id.act_account)).setText("gamer001");
        ((EditText) bind.findViewById(R.id.et_accountpass)).setText("gpass01");
        bind.findViewById(R.id.bt_accountID).performClick();
        // The bind screen finishing marks the server's acceptance. The binding is then counted on
        // the server's side.
        waitUntil("the bind to finish", bind::isFinishing);
        assertEquals(1, backend.user("13916000011").bound.size());

        // Going through pause and resume refreshes the list, as the counts checked after each
        // cycle show.
        listScreen.pause().resume();
        assertEquals(1, list.accounts.size());
        // The row carries the same bindId that the server stored for the binding.
        assertEquals(backend.user("13916000011").bound.get(0).get("bindId"), list.accounts.get(0).getBindId());

        // unbind: a long press opens the unbind screen for that account
        ListView rows = list.findViewById(R.id.lv_account_list);
        // The long-click listener is called directly, with a null view, for position 0, the only
        // account.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        CYSecurity_Unbind unbind = next(CYSecurity_Unbind.class);
        ((EditText) unbind.findViewById(R.id.et_unbindPass)).setText("gpass01");
        unbind.findViewById(R.id.bt_unbind).performClick();
        // The unbind button opens a confirmation popup, and its OK button sends the request.
        unbind.sharePopup.getContentView().findViewById(R.id.bt_Ok).performClick();
        waitUntil("the unbind to finish", unbind::isFinishing);
        assertTrue(backend.user("13916000011").bound.isEmpty());

        listScreen.pause().resume();
        assertEquals(0, list.accounts.size());
    }

    @Test
    public void anAccountWithAQuestionAndAPhoneCodeShowsThemInTurnAndBindsOnARightAnswer() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13916000017", "secret12");
        BackendServer backend = AppTestSupport.backend;
        BackendServer.GameAccount account = backend.addGameAccount("gamer017", "gpass17");
        // Cert 'C' holds the certified phone. Cert 'G' holds a question and its answer joined by
        // '#', so 我的小学 is shown and 阳光小学 is the right answer.
        account.certs.put('C', "13816000017");
        account.certs.put('G', "我的小学#阳光小学");

        AccountTestSupport.openAccountList(main);
        CYSecurity_AccountList list = next(CYSecurity_AccountList.class);
        touch(list.findViewById(R.id.bind_iv));
        CYSecurity_ActiveBind bind = next(CYSecurity_ActiveBind.class);
        ((EditText) bind.findViewById(R.id.act_account)).setText("gamer017");
        ((EditText) bind.findViewById(R.id.et_accountpass)).setText("gpass17");
        touch(bind.findViewById(R.id.bt_accountID));

        // the question comes first; a wrong answer is refused and binds nothing
        waitUntil("the question step", () -> bind.findViewById(R.id.bt_sendquestion).isShown());
        // Only the part before '#' is shown, after the label.
        assertEquals("问题：我的小学", ((TextView) bind.findViewById(R.id.tv_question)).getText().toString());
        ((EditText) bind.findViewById(R.id.et_queAnswer)).setText("月亮小学");
        touch(bind.findViewById(R.id.bt_sendquestion));
        waitUntil("the refusal", () -> AppTestSupport.shownText().contains(main.getString(R.string.StrNewRetG1)));
        // Closing the refusal dialog through its determine_tv button gives control back to the
        // bind screen.
        touch(ShadowDialog.getLatestDialog().findViewById(R.id.determine_tv));
        assertTrue(backend.user("13916000017").bound.isEmpty());

        // 切换 turns to the phone code, which binds it
        touch(bind.findViewById(R.id.bt_helpbtn_new));
        // The phone from cert 'C' is shown in full after the label.
        assertEquals("认证手机：13816000017", ((TextView) bind.findViewById(R.id.tv_phoneemail)).getText().toString());
        touch(bind.findViewById(R.id.rl_getCode));
        waitUntil("the sms code", () -> backend.smsCode("13816000017") != null);
        ((EditText) bind.findViewById(R.id.et_peCercode)).setText(backend.smsCode("13816000017"));
        touch(bind.findViewById(R.id.bt_sendcode));
        waitUntil("the bind to finish", bind::isFinishing);
        // The new binding carries the bindId the server gave the game account.
        assertEquals(account.bindId, backend.user("13916000017").bound.get(0).get("bindId"));
    }

    @Test
    public void emptyAccountOrPasswordGetTheirMessagesAndNothingIsSent() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13916000012", "secret12");
        BackendServer backend = AppTestSupport.backend;
        // One account is bound first, so the list has a row for the unbind part of this test.
        AccountTestSupport.bound(main, "13916000012", "gamer012", "gpass12");

        AccountTestSupport.openAccountList(main);
        CYSecurity_AccountList list = next(CYSecurity_AccountList.class);
        list.findViewById(R.id.bind_iv).performClick();
        CYSecurity_ActiveBind bind = next(CYSecurity_ActiveBind.class);
        // Counts are taken before the clicks. The same counts afterwards show that the empty-field
        // checks stopped the requests before anything was sent.
        int checks = sent(backend, "account/checkPassword");
        int unbinds = sent(backend, "account/unbind");
        bind.findViewById(R.id.bt_accountID).performClick();
        // With both fields empty, the account field is checked first.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.act_account)).setText("gamer099");
        bind.findViewById(R.id.bt_accountID).performClick();
        // With an account but no password, the password message follows.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertEquals(checks, sent(backend, "account/checkPassword"));

        ListView rows = list.findViewById(R.id.lv_account_list);
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        CYSecurity_Unbind unbind = next(CYSecurity_Unbind.class);
        // Old toasts are cleared so the next assertion sees only the unbind screen's message.
        ShadowToast.reset();
        unbind.findViewById(R.id.bt_unbind).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // An empty password stops the unbind before the confirmation popup is made, so sharePopup
        // stays null.
        assertNull(unbind.sharePopup);
        assertEquals(unbinds, sent(backend, "account/unbind"));
    }

    @Test
    public void aChineseCharacterInThePastedUnbindPasswordIsDroppedAndTheRestUnbinds() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13916000018", "secret12");
        AccountTestSupport.bound(main, "13916000018", "gamer018", "gpass18");

        CYSecurity_Unbind unbind = AccountTestSupport.openUnbind(main);
        EditText password = unbind.findViewById(R.id.et_unbindPass);
        password.setText("gpass密18");
        // The field drops 密 and keeps the rest, so gpass18, the right password, is what gets sent.
        assertEquals("gpass18", password.getText().toString());
        unbind.findViewById(R.id.bt_unbind).performClick();
        unbind.sharePopup.getContentView().findViewById(R.id.bt_Ok).performClick();
        waitUntil("the unbind to finish", unbind::isFinishing);
        assertTrue(AppTestSupport.backend.user("13916000018").bound.isEmpty());
    }

    @Test
    public void aWrongGamePasswordAndALockedAccountGetTheirMessagesAndChangeNothing() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13916000013", "secret12");
        BackendServer backend = AppTestSupport.backend;
        backend.addGameAccount("gamer013", "gpass13");
        // gamer014 is bound to this user so the list has a row to unbind, while gamer013 stays
        // unbound for the failed binds.
        AccountTestSupport.bound(main, "13916000013", "gamer014", "gpass14");
        String wrongPassword = main.getString(R.string.StrNewRet2);

        AccountTestSupport.openAccountList(main);
        CYSecurity_AccountList list = next(CYSecurity_AccountList.class);
        list.findViewById(R.id.bind_iv).performClick();
        CYSecurity_ActiveBind bind = next(CYSecurity_ActiveBind.class);
        ((EditText) bind.findViewById(R.id.act_account)).setText("gamer013");
        ((EditText) bind.findViewById(R.id.et_accountpass)).setText("wrong13");
        bind.findViewById(R.id.bt_accountID).performClick();
        waitUntil("the bind screen's message", () -> AppTestSupport.shownText().contains(wrongPassword));
        // After the wrong password, the user still has only the one binding made before.
        assertEquals(1, backend.user("13916000013").bound.size());
        assertFalse(bind.isFinishing());

        // the right password of an account its owner has locked reads as the lock
        backend.addUser("13916000016", "secret12").bound.add(new HashMap<>(Map.of("account", "gamer013", "status", "1")));
        ((EditText) bind.findViewById(R.id.et_accountpass)).setText("gpass13");
        bind.findViewById(R.id.bt_accountID).performClick();
        waitUntil("the lock's message", () -> AppTestSupport.shownText().contains(main.getString(R.string.StrNewRet6to8)));
        assertFalse(bind.isFinishing());

        ListView rows = list.findViewById(R.id.lv_account_list);
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        CYSecurity_Unbind unbind = next(CYSecurity_Unbind.class);
        ((EditText) unbind.findViewById(R.id.et_unbindPass)).setText("wrong14");
        unbind.findViewById(R.id.bt_unbind).performClick();
        // Dialogs are cleared before the confirmation is pressed, so the wait below can only match
        // the unbind answer's message and not the bind screen's earlier one.
        ShadowDialog.reset();
        unbind.sharePopup.getContentView().findViewById(R.id.bt_Ok).performClick();
        waitUntil("the unbind screen's message", () -> AppTestSupport.shownText().contains(wrongPassword));
        assertEquals(1, backend.user("13916000013").bound.size());
        assertFalse(unbind.isFinishing());
    }

    @Test
    public void atTheServersBindLimitTheListSaysSoAndOpensNoBindScreen() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13916000015", "secret12", "Binder");
        AccountTestSupport.bound(main, "13916000015", "gamer015", "gpass15");
        // A limit of 1, with one account already bound, puts the user at the limit.
        AppTestSupport.backend.setBindLimit(1);
        try {
            AccountTestSupport.openAccountList(main);
            CYSecurity_AccountList list = next(CYSecurity_AccountList.class);
            list.findViewById(R.id.bind_iv).performClick();
            // The expected message is StrNewRet14_1, then the limit 1, then StrNewRet14_2.
            String limit = main.getString(R.string.StrNewRet14_1) + 1 + main.getString(R.string.StrNewRet14_2);
            waitUntil("the limit message", () -> AppTestSupport.shownText().contains(limit));
            // No activity was started, so the bind screen never opened.
            assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
        } finally {
            // Set back to 5 in finally, so the limit changes again even when an assertion above
            // fails.
            AppTestSupport.backend.setBindLimit(5);
        }
    }
}
