package com.ixraro.zzb.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixraro.mqtt.MqttPushService;
import com.ixraro.topic.activity.CYTopic_TopicDetail;
import com.ixraro.zzb.AppTestSupport;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import unnamed.ConfigStore;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Push: the MQTT service against a mosquitto broker of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class MqttPushTest {

    @AfterClass
    public static void stopBroker() {
        PushTestSupport.stop();
    }

    @Test
    public void aMessageOnTheUsersTopicBecomesANotificationThatOpensItsScreen() throws Exception {
        PushTestSupport.broker();
        AppTestSupport.signIn("13900000001", "secret12");
        // sign-in starts the push service; it registers the device's push id with the backend and
        // connects to the broker that registration names
        Application app = RuntimeEnvironment.getApplication();
        Intent start = null;
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(MqttPushService.class.getName())) start = i;
        }
        assertNotNull("sign-in starts the push service", start);
        Robolectric.buildService(MqttPushService.class, start).create().startCommand(0, 1);
        waitUntil("the push connection", () -> MqttPushService.mqttClient != null && MqttPushService.mqttClient.isConnected());

        // kind 7 (a topic): content "Spring event opens", extend = the topic id, time, notify flag Y
        String content = "Spring event opens";
        String payload = "07" + String.format("%02x", content.length()) + content + "04" + "T123" + "0Y" + "00" + "02" + "42";
        MqttClient publisher = new MqttClient("tcp://127.0.0.1:" + PushTestSupport.port, "tester", new MemoryPersistence());
        publisher.connect();
        publisher.publish(ConfigStore.getPushId(), new MqttMessage(payload.getBytes(StandardCharsets.UTF_8)));
        publisher.disconnect();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil("the notification", () -> shadowOf(nm).getAllNotifications().stream()
                .anyMatch(n -> content.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))));
        Notification shown = null;
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (content.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) shown = n;
        }
        shown.contentIntent.send();
        Intent opened = AppTestSupport.nextIntent(CYTopic_TopicDetail.class);
        assertEquals("T123", opened.getStringExtra("topicId"));
    }
}
