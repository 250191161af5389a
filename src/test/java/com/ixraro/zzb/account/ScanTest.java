/*
 * Covers the home tab's scanner. openScanner taps the scan entry, accepts the camera tip dialog
 * held in the home fragment, and reaches Activity_Scan. decode then calls the BarcodeView's
 * registered callback with a QR result for a given text, so no camera frame is needed. Codes
 * seeded in the backend's qrLogins or ckbinds lists are matched against the scanned text. After
 * confirmation, each test checks that the signed-in user's cyjId was written into the seeded item.
 * Codes the server doesn't hold must end in the expired-code message, with the screen staying
 * open.
 */
package com.ixraro.zzb.account;

import android.Manifest;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ixraro.zzb.Activity_Scan;
import com.ixraro.zzb.Activity_ScanManager;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import backend.BackendServer;

import static com.ixraro.zzb.AppTestSupport.next;
import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's scanner hands a decoded code to the app, which acts on it. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {


    /** The camera is a device: the scanner's own callback gets the code the camera would decode. */
    private static void decode(Activity_Scan scan, String text) throws Exception {
        // Reflection reads BarcodeView's private callback field, the listener the scanner
        // registered for decoded codes.
        Field f = BarcodeView.class.getDeclaredField("callback");
        f.setAccessible(true);
        // decodeView is the scanner's wrapper; its inner BarcodeView holds the callback.
        BarcodeCallback callback = (BarcodeCallback) f.get(scan.decodeView.getBarcodeView());
        // The result carries only the text and the QR format. Raw bytes, result points and the
        // source image are null.
        callback.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
    }

    /** The home tab's scan entry; the first scan explains the camera's use before the scanner opens. */
    private static Activity_Scan openScanner(MainTabActivity main) {
        main.findViewById(R.id.llSweepCode).performClick();
        DialogFragment[] tip = new DialogFragment[1];
        // The tip dialog is a child fragment of the home fragment. The wait needs the first child
        // to exist and to have built its view before its allow button can be found. The array
        // keeps the dialog for use after the lambda.
        waitUntil("the camera tip", () -> !AppTestSupport.home(main).getChildFragmentManager().getFragments().isEmpty()
                && (tip[0] = (DialogFragment) AppTestSupport.home(main).getChildFragmentManager().getFragments().get(0)).getView() != null);
        tip[0].getView().findViewById(R.id.tv_allow).performClick();
        return next(Activity_Scan.class);
    }

    @Test
    public void aScannedSignInCodeIsConfirmedForTheSignedInUser() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13922000041", "secret12");
        BackendServer backend = AppTestSupport.backend;
        // addItem returns the seeded map, so the test can later read the fields the server writes
        // into it on confirmation.
        Map<String, Object> waiting = backend.addItem("qrLogins", Map.of("code", "https://pc.example/login_cyj?k=42"));
        // The camera permission is granted before the scanner opens, so the flow goes straight
        // past the permission request.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        Activity_Scan scan = openScanner(main);
        decode(scan, "https://pc.example/login_cyj?k=42");

        Activity_ScanManager manager = next(Activity_ScanManager.class);
        manager.findViewById(R.id.bt_cyjLogin).performClick();
        // String.valueOf turns a missing latest toast into the text "null", so the wait simply
        // keeps polling instead of throwing.
        waitUntil("the confirmation", () -> "成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Both sides pass through String.valueOf, so the check compares text whatever type each
        // value holds.
        assertEquals(String.valueOf(backend.user("13922000041").cyjId), String.valueOf(waiting.get("cyjId")));
    }

    @Test
    public void aScannedAccountCheckCodeShowsTheBoundAccountAndClosesOnceConfirmed() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13922000042", "secret12");
        BackendServer backend = AppTestSupport.backend;
        // The bound game account gives the account-check code an account to name.
        AccountTestSupport.bound(main, "13922000042", "gamer042", "gpass42");
        Map<String, Object> waiting = backend.addItem("ckbinds",
                Map.of("code", "https://pc.example/ckbind?k=43", "account", "gamer042", "tip", "电脑端请求验证"));
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        Activity_Scan scan = openScanner(main);
        decode(scan, "https://pc.example/ckbind?k=43");

        Activity_ScanManager manager = next(Activity_ScanManager.class);
        // The login button's becoming enabled marks the arrival of the account details, so the
        // text checks below run only after that.
        waitUntil("the account to check", () -> manager.loginButton.isEnabled());
        assertEquals("操作账号：gamer042", manager.accountView.getText().toString());
        assertEquals("电脑端请求验证", manager.noteView.getText().toString());
        manager.loginButton.performClick();
        waitUntil("the screen to close", manager::isFinishing);
        assertEquals("成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.valueOf(backend.user("13922000042").cyjId), waiting.get("cyjId"));
    }

    @Test
    public void anExpiredSignInCodeSaysSoAndTheScreenStays() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13922000043", "secret12");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        Activity_Scan scan = openScanner(main);
        // No qrLogins item is seeded for this code, so the server treats it as unknown.
        decode(scan, "https://pc.example/login_cyj?k=44");

        Activity_ScanManager manager = next(Activity_ScanManager.class);
        // Clearing earlier toasts keeps an older message from satisfying the wait below.
        ShadowToast.reset();
        manager.findViewById(R.id.bt_cyjLogin).performClick();
        waitUntil("the expired code's message", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("二维码已失效"));
        assertFalse(manager.isFinishing());
        // The expired message must come from a real qrcode/login request, not from a check inside
        // the app.
        assertTrue(AppTestSupport.backend.requests().contains("qrcode/login"));
    }

    @Test
    public void aPlainTextCodeShowsWhatTheLookupAnswers() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13922000045", "secret12");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        Activity_Scan scan = openScanner(main);
        ShadowToast.reset();
        // Text that is not a link is still sent to the lookup, and the lookup's answer is toasted.
        decode(scan, "no code of this app");
        waitUntil("the lookup's answer", () -> "二维码已失效".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(scan.isFinishing());
    }

    @Test
    public void aScannedGameSignInCodeIsConfirmedForTheAccountChosenFromTheBoundOnes() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13922000044", "secret12");
        BackendServer.GameAccount account = AccountTestSupport.bound(main, "13922000044", "gamer044", "gpass044");
        Map<String, Object> waiting = AppTestSupport.backend.addItem("qrLogins", Map.of("code", "https://game.example/login?k=45"));
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        Activity_Scan scan = openScanner(main);
        decode(scan, "https://game.example/login?k=45");

        Activity_ScanManager manager = next(Activity_ScanManager.class);
        // A game sign-in code makes the screen ask the user to pick one of the bound accounts.
        assertEquals("请选择要登录的账号", ((TextView) manager.findViewById(R.id.tv_serial_note)).getText().toString());
        ListView accounts = manager.findViewById(R.id.lv_account);
        // The single bound account gives exactly one row.
        assertEquals(1, accounts.getAdapter().getCount());
        // The row view is built from the adapter and passed to the click, as a real tap on the
        // list would supply it.
        View row = accounts.getAdapter().getView(0, null, accounts);
        accounts.performItemClick(row, 0, 0);
        waitUntil("the sign-in's confirmation", manager::isFinishing);
        waitUntil("its message", () -> "登录成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(String.valueOf(AppTestSupport.backend.user("13922000044").cyjId), waiting.get("cyjId"));
        // Besides the user's cyjId, the confirmation records the cnMaster of the chosen account.
        assertEquals(account.cnMaster, waiting.get("cnMaster"));
    }
}
