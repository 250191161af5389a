/*
 * Opens the change-password screen for the first bound account through the home tab's tool and the
 * account picker. One test checks the confirm button's two refusals: a password that breaks the
 * rule, then two entries that differ. The other test changes the password, then replays the
 * captured account/operate form with a swapped password and another cyjId, expecting refusals.
 * Finally it unbinds through the account list, where the old password is refused and the new one
 * accepted. replay posts a form to the backend directly.
 */
package com.ixraro.zzb.account;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_AccountList;
import com.ixraro.zzb.CYSecurity_AccountList_Select;
import com.ixraro.zzb.CYSecurity_ModifyPass;
import com.ixraro.zzb.CYSecurity_Unbind;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.ixraro.zzb.AppTestSupport.next;
import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Changing a bound game account's password: the title bar's confirm button checks the new password. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPassTest {

    /** The home tab's change-password tool, for the user's first bound account. */
    private static CYSecurity_ModifyPass open(MainTabActivity main) {
        // next takes the picker this click starts; the picker's first row then starts the change
        // screen.
        AppTestSupport.homeTool(main, 9253).performClick();
        CYSecurity_AccountList_Select select = next(CYSecurity_AccountList_Select.class);
        ((ListView) select.findViewById(R.id.lv_account_list)).performItemClick(null, 0, 0);
        return next(CYSecurity_ModifyPass.class);
    }

    @Test
    public void theConfirmButtonChecksTheNewPasswordAndItsRepeat() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13917000186", "secret12");
        AccountTestSupport.bound(main, "13917000186", "gamer186", "gpass186");

        CYSecurity_ModifyPass modify = open(main);
        Button confirm = modify.findViewById(R.id.layout_title).findViewById(R.id.bt_helpbtn_new);
        assertEquals("确认修改", confirm.getText().toString());

        ((EditText) modify.findViewById(R.id.et_modifypass)).setText("abc");
        confirm.performClick();
        // "abc" has three characters of one kind, so it fails both the 8–16 length and the
        // two-kinds rule in the message.
        assertEquals("密码需为8-16位，含字母、数字、符号中的至少两种，不含空格、逗号、引号和中文", ShadowToast.getTextOfLatestToast());

        ((EditText) modify.findViewById(R.id.et_modifypass)).setText("newpass186");
        ((EditText) modify.findViewById(R.id.et_modifypass_again)).setText("newpass187");
        confirm.performClick();
        // Both entries pass the rule (ten characters, letters and digits), which leaves the
        // mismatch as the only refusal.
        assertEquals("咦？两次密码输入不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNewPasswordIsTheOneTheAccountTakesAfterwards() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13917000189", "secret12");
        AccountTestSupport.bound(main, "13917000189", "gamer189", "gpass189");

        CYSecurity_ModifyPass modify = open(main);
        ((EditText) modify.findViewById(R.id.et_modifypass)).setText("newpass189");
        ((EditText) modify.findViewById(R.id.et_modifypass_again)).setText("newpass189");
        modify.findViewById(R.id.layout_title).findViewById(R.id.bt_helpbtn_new).performClick();
        // The test waits for the screen to finish as the sign the change went through, and checks
        // the toast afterwards.
        waitUntil("the change", modify::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // the same request replayed for nobody the server knows (50), or by another user (41), is refused
        Map<String, String> sent = new LinkedHashMap<>(AppTestSupport.backend.lastParams("account/operate"));
        // Only the password inside data is swapped, so the replay differs from the accepted
        // request in that and the cyjId alone.
        sent.put("data", sent.get("data").replace("newpass189", "stolen189"));
        sent.put("cyjId", "999999");
        assertTrue(replay(sent).contains("\"RetAOperate\":\"50\""));
        // addUser creates a real second user, so this cyjId is known to the server but does not
        // own the account.
        sent.put("cyjId", String.valueOf(AppTestSupport.backend.addUser("13917000190", "secret12").cyjId));
        assertTrue(replay(sent).contains("\"RetAOperate\":\"41\""));

        // unbinding asks for the account's password: the old one is refused, the new one taken
        AccountTestSupport.openAccountList(main);
        ListView rows = next(CYSecurity_AccountList.class).findViewById(R.id.lv_account_list);
        // The listener is called directly with a null view, as openUnbind does, standing for a
        // long press on the first row.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        CYSecurity_Unbind unbind = next(CYSecurity_Unbind.class);
        ((EditText) unbind.findViewById(R.id.et_unbindPass)).setText("gpass189");
        unbind.findViewById(R.id.bt_unbind).performClick();
        // The unbind asks for confirmation in a popup, and its OK button sends the request.
        unbind.sharePopup.getContentView().findViewById(R.id.bt_Ok).performClick();
        // The refusal shows up as on-screen text, matched against StrNewRet2 from the app's
        // resources.
        waitUntil("the old password's refusal", () -> AppTestSupport.shownText().contains(main.getString(R.string.StrNewRet2)));
        ((EditText) unbind.findViewById(R.id.et_unbindPass)).setText("newpass189");
        unbind.findViewById(R.id.bt_unbind).performClick();
        unbind.sharePopup.getContentView().findViewById(R.id.bt_Ok).performClick();
        // The screen finishing marks the accepted unbind, showing that the account now takes
        // newpass189.
        waitUntil("the unbind with the new password", unbind::isFinishing);
    }

    /** Posts the form to the backend as the app's client would and returns the answer. */
    private static String replay(Map<String, String> form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> f : form.entrySet()) {
            // Each value is URL-encoded and pairs are joined with &, with no separator before the
            // first, giving a form-encoded body.
            body.append(body.length() > 0 ? "&" : "").append(f.getKey()).append('=').append(URLEncoder.encode(f.getValue(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(AppTestSupport.backend.baseUrl() + "account/operate").openConnection();
        // With output enabled, HttpURLConnection sends the body as a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an error status, so the refusals are expected as normal
        // responses with a RetAOperate code in the body.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
