package com.ixraro.zzb.account;

import android.Manifest;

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
import static org.robolectric.Shadows.shadowOf;

/** The home tab's scanner hands a decoded code to the app, which acts on it. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {


    /** The camera is a device: the scanner's own callback gets the code the camera would decode. */
    private static void decode(Activity_Scan scan, String text) throws Exception {
        Field f = BarcodeView.class.getDeclaredField("callback");
        f.setAccessible(true);
        BarcodeCallback callback = (BarcodeCallback) f.get(scan.decodeView.getBarcodeView());
        callback.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
    }

    @Test
    public void aScannedSignInCodeIsConfirmedForTheSignedInUser() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13922000041", "secret12");
        BackendServer backend = AppTestSupport.backend;
        Map<String, Object> waiting = backend.addItem("qrLogins", Map.of("code", "https://pc.example/login_cyj?k=42"));
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        main.findViewById(R.id.llSweepCode).performClick(); // the home tab's scan entry
        // the first scan explains the camera's use first
        DialogFragment[] tip = new DialogFragment[1];
        waitUntil("the camera tip", () -> !AppTestSupport.home(main).getChildFragmentManager().getFragments().isEmpty()
                && (tip[0] = (DialogFragment) AppTestSupport.home(main).getChildFragmentManager().getFragments().get(0)).getView() != null);
        tip[0].getView().findViewById(R.id.tv_allow).performClick();
        Activity_Scan scan = next(Activity_Scan.class);
        decode(scan, "https://pc.example/login_cyj?k=42");

        Activity_ScanManager manager = next(Activity_ScanManager.class);
        manager.findViewById(R.id.bt_cyjLogin).performClick();
        waitUntil("the confirmation", () -> "成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(String.valueOf(backend.user("13922000041").cyjId), String.valueOf(waiting.get("cyjId")));
    }
}
