package com.ixraro.zzb.push;

import android.app.Application;
import android.content.Intent;

import com.ixraro.mqtt.MqttPushService;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.MainTabActivity;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import unnamed.ConfigStore;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A mosquitto broker of its own on a free loopback port (the setting mqtt.test.port points at it). */
public final class PushTestSupport {

    private static Process broker;
    public static int port;

    private PushTestSupport() {
    }

    public static synchronized int broker() throws Exception {
        if (broker == null || !broker.isAlive()) {
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            File dir = new File("target/mosquitto");
            dir.mkdirs();
            broker = new ProcessBuilder("/usr/sbin/mosquitto", "-p", String.valueOf(port))
                    .redirectErrorStream(true).redirectOutput(new File(dir, "broker.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
            long end = System.currentTimeMillis() + 10000;
            while (true) {
                try (Socket ignored = new Socket("127.0.0.1", port)) {
                    break;
                } catch (IOException e) {
                    if (System.currentTimeMillis() > end) throw e;
                    Thread.sleep(50);
                }
            }
        }
        System.setProperty("mqtt.test.host", "127.0.0.1");
        System.setProperty("mqtt.test.port", String.valueOf(port));
        return port;
    }

    public static synchronized void stop() {
        if (broker != null) broker.destroy();
        broker = null;
    }

    /**
     * Signs in and returns the main tabs; sign-in starts the push service, which registers the
     * device's push id with the backend and connects to the broker that registration names.
     */
    public static MainTabActivity signInAndConnect(String phone) throws Exception {
        broker();
        MainTabActivity main = AppTestSupport.signIn(phone, "secret12");
        startPushService();
        waitUntil("the push connection", () -> MqttPushService.mqttClient != null && MqttPushService.mqttClient.isConnected());
        return main;
    }

    /** Runs the start of the push service that the sign-in asked for (it registers the device's push id). */
    public static void startPushService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = null;
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(MqttPushService.class.getName())) start = i;
        }
        assertNotNull("sign-in starts the push service", start);
        Robolectric.buildService(MqttPushService.class, start).create().startCommand(0, 1);
    }

    /** Drops the push connection a test made. */
    public static void disconnect() throws Exception {
        if (MqttPushService.mqttClient != null && MqttPushService.mqttClient.isConnected()) {
            MqttPushService.mqttClient.disconnect();
        }
        MqttPushService.mqttClient = null;
    }

    /** A payload: reserver 0, kind, content and extend with their 2-hex-digit lengths, time, notify flag. */
    public static String payload(String kind, String content, String extend, String flag) {
        return "0" + kind + String.format("%02x", content.length()) + content + String.format("%02x", extend.length()) + extend
                + "0" + flag + "00" + "02" + "42";
    }

    /** Publishes the payloads on the signed-in device's push topic. */
    public static void publish(String... payloads) throws Exception {
        MqttClient publisher = new MqttClient("tcp://127.0.0.1:" + port, "tester", new MemoryPersistence());
        publisher.connect();
        for (String p : payloads) {
            publisher.publish(ConfigStore.getPushId(), new MqttMessage(p.getBytes(StandardCharsets.UTF_8)));
        }
        publisher.disconnect();
    }
}
