/*
 * Robolectric tests that drive the feedback page against a test backend. Each test seeds one
 * problem type, signs in with its own phone number, opens the page through open(), fills the title
 * and content fields and clicks submit. A sent report is shown by the page finishing and by the
 * parameters the backend recorded for "report/insert". A refused one is shown by an on-screen
 * message and an unchanged report count. One test also walks the picture flow: the permission tip,
 * the picker launch, and a returned list of two same-named files.
 */
package com.ixraro.zzb.livehall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.basemodule.view.dialog.PermissionTipDialog;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.R;
import com.ixraro.zzb.imgetc.ImgFileDirectoryActivity;
import com.ixraro.zzb.livehall.home.feedback.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import backend.BackendServer;
import unnamed.FeedBackPermissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The anchor report / feedback page (the live room opens it with the anchor's id). */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    /**
     * Signs in, launches the page with master_id 601, then blocks until the type label shows the
     * seeded type, so callers must add that problem type to the backend first or the wait is never
     * met.
     */
    private FeedBackActivity open(String phone) throws Exception {
        AppTestSupport.signIn(phone, "secret12");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class).putExtra("master_id", 601L);
        FeedBackActivity page = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        TextView type = page.findViewById(R.id.tv_type_feed_back);
        AppTestSupport.waitUntil("the problem types", () -> "主播违规".equals(type.getText().toString()));
        return page;
    }

    @Test
    public void aReportWithTypeTitleAndTextIsSent() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        // Key 3 is the value the report must carry as problemType; parameters come back as
        // strings, hence "3" below.
        backend.addItem("problemTypes", Map.of("k", 3, "v", "主播违规"));
        FeedBackActivity page = open("13951000031");

        ((EditText) page.findViewById(R.id.edt_title_feed_back)).setText("直播内容不当");
        ((EditText) page.findViewById(R.id.edt_content_feed_back)).setText("直播间里说了不该说的话");
        page.findViewById(R.id.tv_submit_feed_back).performClick();

        // The page finishing marks the end of the submit, so lastParams is read only after it.
        AppTestSupport.waitUntil("the report", () -> page.isFinishing());
        Map<String, String> sent = backend.lastParams("report/insert");
        assertEquals("3", sent.get("problemType"));
        assertEquals("直播内容不当", sent.get("title"));
        assertEquals("直播间里说了不该说的话", sent.get("content"));
    }

    @Test
    public void aTitleUnderFiveCharactersIsNotSent() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        backend.addItem("problemTypes", Map.of("k", 3, "v", "主播违规"));
        FeedBackActivity page = open("13951000032");
        // The count is taken after open() so that only a report from the click below could change
        // it.
        int reports = backend.items("reports").size();

        ((EditText) page.findViewById(R.id.edt_title_feed_back)).setText("违规");
        ((EditText) page.findViewById(R.id.edt_content_feed_back)).setText("内容");
        page.findViewById(R.id.tv_submit_feed_back).performClick();

        // The two-character title is under the five the test name gives, so the page shows the
        // title tip string instead of sending.
        AppTestSupport.waitUntil("the message", () -> AppTestSupport.shownText().contains(page.getString(R.string.tip_title_feed_back)));
        assertEquals(reports, backend.items("reports").size());
        assertTrue(!page.isFinishing());
    }

    @Test
    public void typingOverASelectionInAFullTitleReplacesIt() throws Exception {
        AppTestSupport.backend().addItem("problemTypes", Map.of("k", 3, "v", "主播违规"));
        FeedBackActivity page = open("13951000034");
        EditText title = page.findViewById(R.id.edt_title_feed_back);
        // Fifteen characters fill the title, so any plain insertion would have to be cut.
        title.setText("一二三四五六七八九十一二三四五"); // the limit, 15
        title.setSelection(13, 15);
        // Commits through an input connection as a keyboard would; replacing characters 13 to 15
        // with two keeps the length at 15, giving the first thirteen plus the two new ones.
        title.onCreateInputConnection(new EditorInfo()).commitText("六七", 1);
        assertEquals("一二三四五六七八九十一二三六七", title.getText().toString());
    }

    @Test
    public void twoPicturesOfOneNameFromTwoFoldersAreBothSent() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        backend.addItem("problemTypes", Map.of("k", 3, "v", "主播违规"));
        FeedBackActivity page = open("13951000033");
        // Granted before the add tile is touched, so the flow reaches the tip dialog and then the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FeedBackPermissions.getPermissions());
        RecyclerView pics = page.findViewById(R.id.rcy_pic_feed_back);
        // With no pictures chosen, the list holds just the add tile.
        AppTestSupport.waitUntil("the add tile", () -> pics.getChildCount() == 1);
        AppTestSupport.touch(pics.getChildAt(0).findViewById(R.id.iv_item)); // the add slot
        // the page tells what the storage permission is for; the user allows it
        PermissionTipDialog[] tip = new PermissionTipDialog[1];
        // The one-slot array lets the lambda keep the dialog it found; allowView is also awaited
        // because the fragment can be attached before its view exists.
        AppTestSupport.waitUntil("the permission tip", () -> (tip[0] = (PermissionTipDialog) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PermissionTipDialog).findFirst().orElse(null)) != null && tip[0].allowView != null);
        AppTestSupport.touch(tip[0].allowView);
        // The captured picker intent is needed to hand a result back to the page.
        Intent pick = AppTestSupport.nextIntent(ImgFileDirectoryActivity.class);
        // the camera's and the download folder's picture, both named IMG_1.png
        ArrayList<String> files = new ArrayList<>();
        // Different sizes, 40x30 and 20x60, give the two PNGs different bytes, so their uploads
        // can be told apart.
        int[][] sizes = {{40, 30}, {20, 60}};
        for (int i = 0; i < 2; i++) {
            File folder = new File(page.getFilesDir(), i == 0 ? "camera" : "download");
            folder.mkdirs();
            File picture = new File(folder, "IMG_1.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(sizes[i][0], sizes[i][1], Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            files.add(picture.getPath());
        }
        // Delivers the paths under "files" as if the picker had returned them.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("files", files));

        ((EditText) page.findViewById(R.id.edt_title_feed_back)).setText("直播内容不当");
        ((EditText) page.findViewById(R.id.edt_content_feed_back)).setText("两张截图");
        page.findViewById(R.id.tv_submit_feed_back).performClick();

        AppTestSupport.waitUntil("the report", () -> page.isFinishing());
        // imgPaths is split on semicolons; two entries with differing bytes show that both
        // pictures were sent despite the shared name.
        String[] sent = backend.lastParams("report/insert").get("imgPaths").split(";");
        assertEquals(2, sent.length);
        assertFalse(Arrays.equals(download(sent[0]), download(sent[1])));
    }

    /**
     * Reads the whole body at the URL so that uploaded pictures can be compared byte for byte.
     */
    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
