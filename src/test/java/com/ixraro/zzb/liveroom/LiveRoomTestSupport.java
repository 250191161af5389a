/*
 * Listens on a loopback port from a daemon thread, decodes each frame a connected client writes
 * into a type and a UTF-8 body, and records it so tests can query frames by type. push writes
 * encoded packets back to the most recently accepted socket. Tests create a ChatServer, point the
 * app at port(), and push only after a connection has been accepted, since client is null until
 * then.
 */
package com.ixraro.zzb.liveroom;

import com.taldanix.BoChat;
import com.taldanix.packet.PacketBase;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The live room's chat server on loopback: records the frames the app sends and pushes packets to it. */
final class LiveRoomTestSupport {

    /** A frame the app sent: its type and JSON body. */
    static final class Sent {
        final int type;
        final String body;

        Sent(int type, String body) {
            this.type = type;
            this.body = body;
        }
    }

    static final class ChatServer implements AutoCloseable {
        final ServerSocket server;
        /**
         * Synchronized because the server thread appends while test threads read; iterating still
         * has to hold its lock, as sent(int) does.
         */
        final List<Sent> sent = Collections.synchronizedList(new ArrayList<>());
        /**
         * Volatile so that push and close on the test thread see the socket the server thread
         * stored; each accepted connection replaces it.
         */
        volatile Socket client;

        ChatServer() throws IOException {
            // Port 0 lets the system pick a free port, which port() reads back.
            server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
            Thread t = new Thread(this::serve, "chat-server");
            // Daemon, so the thread blocked in accept does not keep the JVM alive.
            t.setDaemon(true);
            t.start();
        }

        int port() {
            return server.getLocalPort();
        }

        private void serve() {
            try {
                while (true) {
                    Socket s = server.accept();
                    client = s;
                    DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
                    try {
                        while (true) {
                            // A frame is a four-byte big-endian body length, a four-byte type,
                            // then the body; readInt throws EOFException when the client closes,
                            // which ends this connection's loop.
                            int length = in.readInt();
                            // Joins two unsigned 16-bit halves, high half first: halves 1 and 2
                            // give 65538.
                            int type = (in.readUnsignedShort() << 16) + in.readUnsignedShort();
                            byte[] body = new byte[length];
                            in.readFully(body);
                            sent.add(new Sent(type, new String(body, StandardCharsets.UTF_8)));
                        }
                    } catch (IOException closed) {
                        // the app closed this connection
                    }
                }
            } catch (IOException e) {
                // server closed
            }
        }

        List<Sent> sent(int type) {
            List<Sent> out = new ArrayList<>();
            synchronized (sent) {
                for (Sent s : sent) if (s.type == type) out.add(s);
            }
            return out;
        }

        /** Sends a packet to the connected app, framed as the chat server does. */
        void push(PacketBase packet) throws Exception {
            OutputStream out = client.getOutputStream();
            out.write(BoChat.encode(packet));
            out.flush();
        }

        @Override
        public void close() throws IOException {
            // Closing the server makes accept throw, which ends the serve thread.
            server.close();
            if (client != null) client.close();
        }
    }

    private LiveRoomTestSupport() {
    }
}
