package com.ixraro.zzb.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixraro.mqtt.MqttPushService;
import com.ixraro.topic.activity.CYTopic_TopicDetail;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.DialogActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.login.LoginActivity;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import unnamed.ConfigStore;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push: the MQTT service against a mosquitto broker of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class MqttPushTest {

    @AfterClass
    public static void stopBroker() {
        PushTestSupport.stop();
    }

    @After
    public void dropConnection() throws Exception {
        if (MqttPushService.mqttClient != null && MqttPushService.mqttClient.isConnected()) {
            MqttPushService.mqttClient.disconnect();
        }
        MqttPushService.mqttClient = null;
    }

    /** Signs in; sign-in starts the push service, which registers the device's push id with the backend and connects to the broker that registration names. */
    private Application signInAndConnect(String phone) throws Exception {
        PushTestSupport.broker();
        AppTestSupport.signIn(phone, "secret12");
        Application app = RuntimeEnvironment.getApplication();
        Intent start = null;
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(MqttPushService.class.getName())) start = i;
        }
        assertNotNull("sign-in starts the push service", start);
        Robolectric.buildService(MqttPushService.class, start).create().startCommand(0, 1);
        waitUntil("the push connection", () -> MqttPushService.mqttClient != null && MqttPushService.mqttClient.isConnected());
        return app;
    }

    /** A payload: reserver 0, kind, content and extend with their 2-hex-digit lengths, time, notify flag. */
    private static String payload(String kind, String content, String extend, String flag) {
        return "0" + kind + String.format("%02x", content.length()) + content + String.format("%02x", extend.length()) + extend
                + "0" + flag + "00" + "02" + "42";
    }

    private static void publish(String... payloads) throws Exception {
        MqttClient publisher = new MqttClient("tcp://127.0.0.1:" + PushTestSupport.port, "tester", new MemoryPersistence());
        publisher.connect();
        for (String p : payloads) {
            publisher.publish(ConfigStore.getPushId(), new MqttMessage(p.getBytes(StandardCharsets.UTF_8)));
        }
        publisher.disconnect();
    }

    private static List<Notification> shown(Application app, String text) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> out = new ArrayList<>();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) out.add(n);
        }
        return out;
    }

    @Test
    public void aMessageOnTheUsersTopicBecomesANotificationThatOpensItsScreen() throws Exception {
        Application app = signInAndConnect("13964000001");
        // kind 7 (a topic): extend = the topic id
        publish(payload("7", "Spring event opens", "T123", "Y"));
        waitUntil("the notification", () -> !shown(app, "Spring event opens").isEmpty());
        shown(app, "Spring event opens").get(0).contentIntent.send();
        Intent opened = AppTestSupport.nextIntent(CYTopic_TopicDetail.class);
        assertEquals("T123", opened.getStringExtra("topicId"));
    }

    @Test
    public void quietRepeatedAndUnknownMessagesAreNotShown() throws Exception {
        Application app = signInAndConnect("13964000002");
        int unread = ConfigStore.getAqCount();
        publish(payload("3", "Quiet notice", "http://127.0.0.1/q", "N"),   // flag N: counted, not shown
                payload("3", "Server notice", "http://127.0.0.1/n", "Y"),
                payload("3", "Server notice", "http://127.0.0.1/n", "Y"),  // the same message again
                payload("Z", "Unknown kind", "", "Y"),
                payload("7", "Last one", "T9", "Y"));
        waitUntil("the last notification", () -> !shown(app, "Last one").isEmpty());
        assertEquals(1, shown(app, "Server notice").size());
        assertTrue(shown(app, "Quiet notice").isEmpty());
        assertTrue(shown(app, "Unknown kind").isEmpty());
        assertTrue(ConfigStore.getAqCount() > unread);
    }

    @Test
    public void aKickMessageSignsTheUserOutWithTheExpiredLoginDialog() throws Exception {
        signInAndConnect("13964000003");
        // kind 8: the account signed in elsewhere, the session is over
        publish(payload("8", "kicked", "", "Y"));
        DialogActivity dialog = AppTestSupport.next(DialogActivity.class);
        assertEquals("登录失效", ((android.widget.TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("您的登录已失效，请重新登录", ((android.widget.TextView) dialog.findViewById(R.id.tv_text)).getText().toString());
        dialog.findViewById(R.id.bt_button).performClick();
        AppTestSupport.nextIntent(LoginActivity.class);
        assertTrue(dialog.isFinishing());
    }
}
