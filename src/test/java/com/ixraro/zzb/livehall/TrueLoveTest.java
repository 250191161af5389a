package com.ixraro.zzb.livehall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.createtruelove.CreateTrueLoveActivity;
import com.ixraro.zzb.livehall.trueloveedit.TrueLoveEditActivity;
import com.ixraro.zzb.truelovedetail.TrueLoveDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.BackendServer;
import unnamed.IntentNavigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The anchor's true-love (fan) group, as the anchor's live layer opens its pages. */
@RunWith(RobolectricTestRunner.class)
public class TrueLoveTest {

    @Test
    public void anAnchorAppliesForAGroupWithItsName() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        AppTestSupport.signIn("13957000071", "secret12");
        IntentNavigator.openTrueLoveCreate(RuntimeEnvironment.getApplication());
        CreateTrueLoveActivity create = AppTestSupport.next(CreateTrueLoveActivity.class);

        create.groupNameEdit.setText("星光团");
        create.findViewById(R.id.tv_confirm).performClick();
        // The confirm tap only shows a dialog, and the request goes out once its positive button
        // is tapped, so the test waits for the dialog before pressing it.
        AppTestSupport.waitUntil("the confirm dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AppTestSupport.waitUntil("the application", () -> create.isFinishing());
        assertEquals("星光团", backend.lastParams("TrueLoveService/createGroup").get("p0"));
    }

    @Test
    public void anApprovedGroupOpensShowsItsNoticeAndTheNoticeIsEdited() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        AppTestSupport.signIn("13957000072", "secret12");
        // The user's cyjId as a string becomes the group's masterId, so the seeded group is this
        // user's own; the last check finds it again by the same value.
        String me = String.valueOf(backend.user("13957000072").cyjId);
        backend.addItem("trueLoveGroups", Map.of("masterId", me, "name", "月光", "notice", "欢迎", "status", 1));
        IntentNavigator.openTrueLoveStatus(RuntimeEnvironment.getApplication(), 2, 9601L, "月光", null);
        CreateTrueLoveActivity status = AppTestSupport.next(CreateTrueLoveActivity.class);
        assertEquals(status.getString(R.string.audit_success), ((TextView) status.findViewById(R.id.tv_title)).getText().toString());

        status.findViewById(R.id.tv_open).performClick();
        TrueLoveDetailActivity detail = AppTestSupport.next(TrueLoveDetailActivity.class);
        assertEquals("月光" + detail.getString(R.string.true_love_group), detail.groupName.getText().toString());
        assertEquals(detail.getString(R.string.group_notice_with) + "欢迎", detail.noticeText.getText().toString());

        detail.findViewById(R.id.img_modify).performClick();
        TrueLoveEditActivity edit = AppTestSupport.next(TrueLoveEditActivity.class);
        ((EditText) edit.findViewById(R.id.edit_content)).setText("周五晚八点见");
        edit.findViewById(R.id.tv_confirm).performClick();

        // The detail page stays open under the edit page and refreshes its notice after the save,
        // so the wait is on its text ending with the new notice.
        AppTestSupport.waitUntil("the new notice", () -> detail.noticeText.getText().toString().endsWith("周五晚八点见"));
        assertTrue(edit.isFinishing());
        assertEquals("周五晚八点见", backend.items("trueLoveGroups").stream()
                .filter(g -> me.equals(g.get("masterId"))).findFirst().get().get("notice"));
    }
}
