/*
 * Robolectric tests that check which behaviour and exception records reach the backend's
 * behaviourLogs list and which of the app's kept files remain afterwards. network() sets the
 * connected network type before an upload, and log() builds LogService with an intent naming the
 * kind, behavior or exception, plus an optional behaviour map, then runs one start command. Each
 * test notes the list's size before acting and reads records from that index on, so entries from
 * earlier tests are not counted. Uploads run asynchronously, hence the waitUntil polls.
 */
package com.ixraro.zzb.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixraro.userbehaviour.LogService;
import com.ixraro.zzb.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import unnamed.DeviceInfoReporter;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Behaviour and exception logs: the welcome screen starts their upload; kept on the device off WIFI,
 * sent to the statistics server on WIFI.
 */
@RunWith(RobolectricTestRunner.class)
public class BehaviourLogTest {

    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.backend();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Replaces the active network with a connected one of the given ConnectivityManager type;
     * TYPE_WIFI lets uploads go and TYPE_MOBILE keeps records on the device.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * A null map leaves the USERBEHAVIOUR_RESULT_MAP extra out, as exception uploads do, since
     * they send lines from the kept file. create() followed by startCommand with flags 0 and start
     * id 1 runs the service as one system start would.
     */
    private void log(String kind, HashMap<String, String> behaviour) {
        Intent intent = new Intent(app, LogService.class).putExtra("behavior_or_exception", kind);
        if (behaviour != null) intent.putExtra("USERBEHAVIOUR_RESULT_MAP", behaviour);
        Robolectric.buildService(LogService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void theWelcomeScreenSendsTheKeptRecordAndExceptionLog() throws Exception {
        // what the version before the upgrade kept on the device
        try (FileOutputStream out = app.openFileOutput("USERBEHAVIOR.txt", Context.MODE_PRIVATE)) {
            // Kept files hold one record per line: the behaviour file as key=value pairs, the
            // exception file as comma-separated where and error pairs.
            out.write("clickLiveHall=3\n".getBytes(StandardCharsets.UTF_8));
        }
        try (FileOutputStream out = app.openFileOutput("EXCEPTION_CY.txt", Context.MODE_PRIVATE)) {
            out.write("where=Fragment_My,error=IllegalStateException\n".getBytes(StandardCharsets.UTF_8));
        }
        network(ConnectivityManager.TYPE_WIFI);
        int before = backend.items("behaviourLogs").size();

        // The welcome screen asks for the log service, but under Robolectric that start is only
        // queued, not run.
        AppTestSupport.firstStart();

        // the system runs each start of the log service the welcome screen asked for
        List<Intent> starts = new ArrayList<>();
        waitUntil("the log service's starts", () -> {
            Intent i;
            // Drains the shadow's queue of started services and keeps only LogService starts,
            // dropping any other service started on the way.
            while ((i = shadowOf(app).getNextStartedService()) != null) {
                if (LogService.class.getName().equals(i.getComponent().getClassName())) starts.add(i);
            }
            // One start per kind is expected; a third start would leave this false until waitUntil
            // gives up.
            return starts.size() == 2;
        });
        for (Intent start : starts) Robolectric.buildService(LogService.class, start).create().startCommand(0, 1);
        waitUntil("both to be sent", () -> backend.items("behaviourLogs").size() >= before + 2);
        Map<String, Object> record = null, exception = null;
        // Looks only at the two records this test added, telling the exception one apart by its
        // where key whatever order they arrive in.
        for (Map<String, Object> sent : backend.items("behaviourLogs").subList(before, before + 2)) {
            if (sent.containsKey("where")) exception = sent; else record = sent;
        }
        assertEquals("3", record.get("clickLiveHall"));
        assertEquals("android", record.get("systemType"));
        assertEquals("Fragment_My IllegalStateException", exception.get("where") + " " + exception.get("error"));
        // Each kept file is deleted once its contents are sent, so both have to disappear.
        waitUntil("the sent files to go", () -> !new File(app.getFilesDir(), "USERBEHAVIOR.txt").exists()
                && !new File(app.getFilesDir(), "EXCEPTION_CY.txt").exists());
    }

    @Test
    public void aBehaviourRecordIsKeptOffWifiAndSentOnWifi() throws Exception {
        HashMap<String, String> clicks = new HashMap<>();
        clicks.put("clickLiveHall", "3");

        network(ConnectivityManager.TYPE_MOBILE);
        // Off WIFI the record is written to USERBEHAVIOR.txt instead of being sent.
        log("behavior", clicks);
        // the next start reads the kept record back
        DeviceInfoReporter.userBehavior.clear();
        DeviceInfoReporter.loadUserBehavior(Robolectric.buildActivity(Activity.class).get());
        assertEquals("3", DeviceInfoReporter.userBehavior.get("clickLiveHall"));
        // Besides the logged clicks, the read-back map carries a recordTime entry.
        assertTrue(DeviceInfoReporter.userBehavior.containsKey("recordTime"));
        int before = backend.items("behaviourLogs").size();

        network(ConnectivityManager.TYPE_WIFI);
        // On WIFI the map that was read back is logged again and sent, after which the kept file
        // is removed.
        log("behavior", new HashMap<>(DeviceInfoReporter.userBehavior));
        waitUntil("the record to be sent", () -> backend.items("behaviourLogs").size() > before);
        Map<String, Object> sent = backend.items("behaviourLogs").get(before);
        assertEquals("3", sent.get("clickLiveHall"));
        waitUntil("the kept record to go", () -> !new File(app.getFilesDir(), "USERBEHAVIOR.txt").exists());
    }

    @Test
    public void aFailedPushRegistrationLeavesALineThatTheNextUploadSends() throws Exception {
        File kept = new File(app.getFilesDir(), "EXCEPTION_CY.txt");
        // A 500 from push registration makes the app catch the error and write a line to
        // EXCEPTION_CY.txt; the finally block restores the endpoint so later tests get normal
        // answers.
        backend.setFailure("push/register", 500);
        try {
            AppTestSupport.signIn("13960000311", "secret12");
            PushTestSupport.startPushService();
            waitUntil("the caught error's line", kept::exists);
        } finally {
            backend.setFailure("push/register", 0);
        }
        int before = backend.items("behaviourLogs").size();
        network(ConnectivityManager.TYPE_WIFI);
        log("exception", null);
        waitUntil("the line to be sent", () -> backend.items("behaviourLogs").size() > before);
        Map<String, Object> sent = backend.items("behaviourLogs").get(before);
        // The line's where holds the call site that caught the error, and error begins with the
        // exception's class name.
        assertTrue(String.valueOf(sent.get("where")).startsWith("unnamed.CyjApi.execute("));
        assertTrue(String.valueOf(sent.get("error")).startsWith("rxhttp.wrapper.exception.HttpStatusCodeException"));
    }

    @Test
    public void theSystemRestartingTheLogServiceWithNoIntentEndsNothing() throws Exception {
        // the system starts a sticky service it brought back after its process ended with no intent
        LogService service = Robolectric.buildService(LogService.class).create().get();
        // Passes a null intent, as the system does when it restarts a sticky service; the test
        // passes as long as this call does not throw.
        service.onStartCommand(null, 0, 2);
    }

    @Test
    public void exceptionLogsAreSentLineByLineOnWifiOnly() throws Exception {
        try (FileOutputStream out = app.openFileOutput("EXCEPTION_CY.txt", Context.MODE_PRIVATE)) {
            out.write("where=Fragment_Aq,error=NullPointerException\n".getBytes(StandardCharsets.UTF_8));
        }
        int before = backend.items("behaviourLogs").size();
        network(ConnectivityManager.TYPE_MOBILE);
        log("exception", null);
        // With no event to wait for, a fixed pause gives a mobile-network upload time to show up;
        // a send arriving later than that would go unnoticed.
        Thread.sleep(300);
        assertEquals(before, backend.items("behaviourLogs").size());

        network(ConnectivityManager.TYPE_WIFI);
        log("exception", null);
        waitUntil("the log to be sent", () -> backend.items("behaviourLogs").size() > before);
        Map<String, Object> sent = backend.items("behaviourLogs").get(before);
        assertEquals("Fragment_Aq NullPointerException", sent.get("where") + " " + sent.get("error"));
        waitUntil("the sent log to go", () -> !new File(app.getFilesDir(), "EXCEPTION_CY.txt").exists());
        assertFalse(new File(app.getFilesDir(), "EXCEPTION_CY.txt").exists());
    }

    @Test
    public void eachExceptionLineIsSentWithItsOwnKeysOnly() throws Exception {
        try (FileOutputStream out = app.openFileOutput("EXCEPTION_CY.txt", Context.MODE_PRIVATE)) {
            out.write(("where=Fragment_My,error=IllegalStateException,thread=main\n"
                    + "where=Fragment_Aq,error=NullPointerException\n").getBytes(StandardCharsets.UTF_8));
        }
        int before = backend.items("behaviourLogs").size();
        network(ConnectivityManager.TYPE_WIFI);
        log("exception", null);
        waitUntil("both lines to be sent", () -> backend.items("behaviourLogs").size() >= before + 2);
        // Reading the second record at before + 1 assumes the lines are sent in file order.
        Map<String, Object> second = backend.items("behaviourLogs").get(before + 1);
        assertEquals("Fragment_Aq NullPointerException", second.get("where") + " " + second.get("error"));
        // the first line's thread is no part of the second line's record
        assertFalse(second.containsKey("thread"));
    }
}
