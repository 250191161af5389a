/*
 * Drives the app's update path end to end against the test backend. An update entry and a seeded
 * random package are stored on the server, and the signed-in user reaches the version check
 * through the my tab and its settings list. The update dialog must show the entry's version and
 * log. A touch on its update button must start DownLoadService, whose run is awaited through its
 * success notification, and the cached file must match the served bytes exactly.
 */
package com.ixraro.zzb.account;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_MySet;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.service.DownLoadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import backend.BackendServer;
import unnamed.FileUtils2;

import static com.ixraro.zzb.AppTestSupport.next;
import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The settings' version check shows the server's update, and a touch on 立即更新 downloads its package. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class UpgradeTest {

    @Test
    public void theVersionCheckShowsTheUpdateAndDownloadsItsPackage() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        MainTabActivity tabs = AppTestSupport.signIn("13922000071", "secret12");
        // The entry offers an update (isUpdate 1) that is not forced (isMandatory 0); its
        // packageName is also the name the served file and the cached download are checked under.
        Map<String, Object> update = new LinkedHashMap<>();
        update.put("packageName", "cyj-2.7.0.apk");
        update.put("appVersion", "2.7.0");
        update.put("isUpdate", 1);
        update.put("isMandatory", 0);
        update.put("updateLog", "修复若干问题");
        backend.addItem("appUpdates", update);
        // Seed 7 gives the same 200,000 bytes on every run, and this same array is compared with
        // the downloaded file at the end.
        byte[] apk = new byte[200_000];
        new Random(7).nextBytes(apk);
        backend.putFile("apk/cyj-2.7.0.apk", apk);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true); // the user allows installs from the app

        // The my tab is found by its tag in the decor view; its list only exists once the tab's
        // fragment is shown, hence the wait.
        tabs.getWindow().getDecorView().findViewWithTag(MainTabActivity.TAG_MY).performClick();
        waitUntil("the my tab", () -> tabs.findViewById(R.id.lv_myinfo) != null);
        ((AdapterView<?>) tabs.findViewById(R.id.lv_myinfo)).performItemClick(null, 3, 3);
        // Item 3 of the my-info list must have opened the settings screen; item 3 of the settings
        // list then starts the version check.
        CYSecurity_MySet settings = next(CYSecurity_MySet.class);
        ((AdapterView<?>) settings.findViewById(R.id.lv_moreSettingsList)).performItemClick(null, 3, 3);
        // A one-element array lets the lambda below keep the dialog it found, since a captured
        // local must be effectively final.
        Dialog[] dialog = new Dialog[1];
        waitUntil("the upgrade dialog", () -> (dialog[0] = ShadowDialog.getLatestDialog()) != null
                && dialog[0].isShowing() && dialog[0].findViewById(R.id.tv_version) != null);
        assertEquals("2.7.0", ((TextView) dialog[0].findViewById(R.id.tv_version)).getText().toString());
        assertEquals("修复若干问题", ((TextView) dialog[0].findViewById(R.id.tv_upgradeText)).getText().toString());

        View updateButton = dialog[0].findViewById(R.id.but_updata);
        waitUntil("立即更新 laid out in the dialog's window", () -> updateButton.getWidth() > 0); // the window wraps its content
        AppTestSupport.touch(updateButton);
        Intent start;
        do { // the services the app started, up to the download
            start = shadowOf(app).getNextStartedService();
        } while (!DownLoadService.class.getName().equals(start.getComponent().getClassName()));
        // The service is built with the captured start intent and created; the result is then read
        // from notification 8 and its success title, not from the service itself.
        Robolectric.buildService(DownLoadService.class, start).create();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil("the download", () -> shadowOf(nm).getNotification(8) != null && "【畅游+】下载成功".equals(
                String.valueOf(shadowOf(nm).getNotification(8).extras.getCharSequence(Notification.EXTRA_TITLE))));
        // The package must land in FileUtils2's apk cache dir under the entry's packageName, byte
        // for byte.
        assertArrayEquals(apk, Files.readAllBytes(new File(FileUtils2.getApkCacheDir(), "cyj-2.7.0.apk").toPath()));
    }
}
