package com.ixraro.zzb.push;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/** A mosquitto broker of its own on a free loopback port (the setting mqtt.test.port points at it). */
final class PushTestSupport {

    private static Process broker;
    static int port;

    private PushTestSupport() {
    }

    static synchronized int broker() throws Exception {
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

    static synchronized void stop() {
        if (broker != null) broker.destroy();
        broker = null;
    }
}
