/*
 * Each test starts from a newly signed-up user with the camera permission granted. It shows the
 * ID-card tip dialog for master "cn1" and world 7, confirms it, and ticks the terms box on the
 * identity form that opens. Tests then fill name and ID number through submit and steer the
 * outcome with the backend's faceIdentities items and the static ZIMFacade.testCode, which
 * tearDown resets so one test's code never carries into the next. A passed check is traced from
 * the last id in ZIMFacade.verified to the matching faceCertify item on the backend.
 */
package com.ixraro.zzb.user;

import android.Manifest;
import android.os.SystemClock;
import android.widget.EditText;

import com.alipay.face.api.ZIMFacade;
import com.ixraro.face.FillOutIdCardActivity;
import com.ixraro.face.dialog.FaceIDCardTipDialog;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;
import unnamed.DialogHelper2;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Face verification: the ID-card tip (as the face sign-in dialogs show it) opens the identity form;
 * the identity is checked against the game world, a certify id is fetched and the face stand-in
 * verifies it.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceVerifyTest {

    private BackendServer backend;
    private FillOutIdCardActivity form;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.backend();
        MainTabActivity tabs = UserTestSupport.newUser("验脸人").get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The "cn1" and 7L given here are what the passing test later expects as cnMaster and
        // worldId ("7") on the certify record.
        FaceIDCardTipDialog tip = DialogHelper2.showFaceIDCardTipDialog(tabs.getSupportFragmentManager(), 0, "cn1", null, null, 7L);
        // The dialog's view exists only once the fragment has been attached, so the confirm button
        // is looked up after the wait.
        waitUntil("the tip", () -> tip.getView() != null);
        tip.getView().findViewById(R.id.tv_confirm).performClick();
        form = AppTestSupport.next(FillOutIdCardActivity.class);
        form.findViewById(R.id.iv_check).performClick(); // agrees to the terms
    }

    @After
    public void tearDown() {
        // testCode is static and shared by every test in the run, so it is put back to the
        // interrupted code after each one.
        ZIMFacade.testCode = ZIMFacade.CODE_INTERRUPTED;
    }

    private void submit(String name, String idCard) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_id_card)).setText(idCard);
        form.findViewById(R.id.bt_operation).performClick();
    }

    @Test
    public void aPassedFaceClosesTheForm() {
        Map<String, Object> certified = null;
        backend.addItem("faceIdentities", Map.of("idCard", "11010519491231002X", "userName", "张三"));
        // 1000 is the code under which the face step passes and the form finishes.
        ZIMFacade.testCode = 1000;
        submit("张三", "11010519491231002X");
        waitUntil("the form to close", form::isFinishing);
        // The newest verified id is matched against each faceCertify item's id. If none matches,
        // certified stays null and the first assertion throws.
        String certifyId = ZIMFacade.verified.get(ZIMFacade.verified.size() - 1);
        for (Map<String, Object> c : backend.items("faceCertify")) {
            if (String.valueOf(c.get("id")).equals(certifyId)) certified = c;
        }
        assertEquals("张三", certified.get("userName"));
        assertEquals("cn1", certified.get("cnMaster"));
        assertEquals("7", certified.get("worldId"));
    }

    @Test
    public void anInterruptedFaceOrAStrangersIdentityKeepsTheForm() {
        backend.addItem("faceIdentities", Map.of("idCard", "110105194912310038", "userName", "李四"));
        // The ID number differs from the stored identity's, so the identity check refuses before
        // any face step runs.
        submit("李四", "110105194912310029");
        waitUntil("the mismatch", () -> "身份信息与游戏账号不符".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        SystemClock.sleep(1100); // the button ignores a second tap within a second
        // This time the identity matches and testCode is not set by this test, so the face step
        // ends interrupted and the form must stay open.
        submit("李四", "110105194912310038");
        waitUntil("the interruption", () -> "验证中断".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(form.isFinishing());
    }
}
