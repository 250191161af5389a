/*
 * Robolectric tests that open UpgradeDialog on a bare FragmentActivity, tap its update button, and
 * build DownLoadService from the intent the app queued, then watch the title of notification 8 for
 * the end of the download. setUp makes the update optional, lets the app request package installs
 * and sets the package name, which the service fetches from the backend under apk/. One test
 * serves 300,000 random bytes and compares the cached file byte for byte. The other serves nothing
 * and checks the failure toast, zero progress, and that tapping the notification starts the
 * service again.
 */
package com.ixraro.zzb.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.R;
import com.ixraro.zzb.service.DownLoadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import backend.BackendServer;
import unnamed.ConfigStore;
import unnamed.FileUtils2;
import unnamed.UpgradeDialog;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The update download: the upgrade dialog starts DownLoadService, which fetches the package from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadServiceTest {

    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.backend();
        app = RuntimeEnvironment.getApplication();
        ConfigStore.setMandatory(false);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true); // the user allows installs from the app
        ConfigStore.setApkName("cyj-update.apk"); // the package name an update check holds
    }

    /** Opens the upgrade dialog as the settings screen does (on any screen), taps update and starts the service the app asked for. */
    private DownLoadService startFromUpgradeDialog() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new UpgradeDialog(host).showMessageDialog("", 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.but_updata).performClick();
        // Robolectric only records startService, so the test reads the queued intent and builds
        // the service itself; assertNotNull fails if the tap started nothing.
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull(start);
        assertEquals(DownLoadService.class.getName(), start.getComponent().getClassName());
        // Only create() runs, so the download is expected to begin when the service is created.
        return Robolectric.buildService(DownLoadService.class, start).create().get();
    }

    private String title() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 8 carries the download's state; it is null until one is posted, which keeps
        // the wait conditions false.
        Notification n = shadowOf(nm).getNotification(8);
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    @Test
    public void thePackageIsDownloadedWithItsProgress() throws Exception {
        byte[] apk = new byte[300_000];
        // Seed 1 makes the package bytes the same on every run.
        new Random(1).nextBytes(apk);
        backend.putFile("apk/cyj-update.apk", apk);

        DownLoadService service = startFromUpgradeDialog();
        waitUntil("the download to finish", () -> "【畅游+】下载成功".equals(title()));
        assertEquals(100, service.progress);
        assertArrayEquals(apk, Files.readAllBytes(new File(FileUtils2.getApkCacheDir(), "cyj-update.apk").toPath()));
    }

    @Test
    public void aMissingPackageOffersADownloadAgain() throws Exception {
        // With no file at that path the download fails.
        backend.putFile("apk/cyj-update.apk", null);
        DownLoadService service = startFromUpgradeDialog();
        waitUntil("the failure", () -> "【畅游+】下载失败".equals(title()));
        assertEquals("下载失败，请重试", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, service.progress);

        // tapping the notification starts the download service again
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sending the notification's PendingIntent records a service start, and the next assertion
        // checks that it is DownLoadService again.
        shadowOf(nm).getNotification(8).contentIntent.send();
        assertEquals(DownLoadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
