/*
 * Tests BoChat's packet codec and its socket reader. `frame` builds wire bytes, `body` wraps one
 * message in the server's envelope, and `sample` builds a message from a packet class's fields by
 * reflection. The tests round-trip every `PacketClassEnum` type, check a nested rank bean, reject
 * bad lengths and bodies, and run a real loopback connection whose stream is cut mid-frame.
 */
package com.taldanix;

import com.taldanix.annotation.Mapping;
import com.taldanix.enums.PacketConstant.PacketClassEnum;
import com.taldanix.listener.ErrorListener;
import com.taldanix.packet.PacketBase;
import com.taldanix.packet.PacketChatInfo;

import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The live-room packet codec: frames of (length, main key, sub key, JSON body) read by PacketIntent. */
@RunWith(RobolectricTestRunner.class)
public class PacketCodecTest {

    private static byte[] frame(int mainKey, int subKey, String body) {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        // ByteBuffer is big-endian. The length counts only the body, so a body "{}" gives a
        // 10-byte frame: 00 00 00 02, the main key, the sub key, then the 2 body bytes.
        return ByteBuffer.allocate(8 + data.length).putInt(data.length).putShort((short) mainKey)
                .putShort((short) subKey).put(data).array();
    }

    private static String body(JSONObject msg) throws Exception {
        // Every body has retcode "0", an empty retmsg, v 1, and `msg` as a one-element array
        // holding the message.
        return new JSONObject().put("retcode", "0").put("retmsg", "").put("v", 1)
                .put("msg", new JSONArray().put(msg)).toString();
    }

    /**
     * One counter runs through all `sample` calls, nested ones included, so every field in a test
     * run gets a distinct value. A value that lands in the wrong field then fails its assertion.
     */
    private int next;

    /** A value for each field the packet rules read, under its wire key, in the order the reader sees them. */
    private JSONObject sample(Class<?> cls) throws Exception {
        List<Field> fields = new ArrayList<>();
        boolean mapped = false;
        // Walks up to `Object`, skipping static, final and synthetic fields; `mapped` turns true
        // if any class in the chain annotates a field.
        for (Class<?> c = cls; c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()) || f.isSynthetic()) continue;
                fields.add(f);
                mapped |= f.isAnnotationPresent(Mapping.class);
            }
        }
        JSONObject json = new JSONObject();
        for (Field f : fields) {
            Mapping m = f.getAnnotation(Mapping.class);
            // Once any field carries `@Mapping`, unannotated fields are left out. A class with no
            // annotations uses every field under its own name.
            if (mapped && m == null) continue;
            String key = m == null ? f.getName() : m.value();
            Class<?> t = f.getType();
            next++;
            // Type "object" recurses into the field's class. Type "list" gives a one-element array
            // of the class named by `m.name()`.
            if (m != null && "object".equals(m.type())) json.put(key, sample(t));
            else if (m != null && "list".equals(m.type())) json.put(key, new JSONArray().put(sample(Class.forName(m.name()))));
            else if (t == String.class) json.put(key, "s" + next);
            else if (t == int.class || t == Integer.class) json.put(key, next);
            else if (t == long.class || t == Long.class) json.put(key, 10_000_000_000L + next);
            else if (t == boolean.class || t == Boolean.class) json.put(key, true);
            else if (t == int[].class) json.put(key, new JSONArray().put(next).put(next + 1));
            else if (t == String[].class) json.put(key, new JSONArray().put("s" + next).put("t" + next));
            else if (t == double.class || t == float.class) json.put(key, next + 0.5);
            else fail(cls.getSimpleName() + "." + f.getName() + ": a field type the reader cannot fill: " + t);
        }
        return json;
    }

    @Test
    public void everyPacketTypeDecodesToItsFieldsAndEncodesBackToTheSameBytes() throws Exception {
        for (PacketClassEnum e : PacketClassEnum.values()) {
            JSONObject fields = sample(e.packetClass);
            JSONObject msg;
            // These three types carry their fields beside an empty `ct`; every other type nests
            // them inside `ct`.
            if (e.type == 0 || e.type == 0x40002 || e.type == 0x560001) {
                msg = new JSONObject(fields.toString()).put("ct", "");
            } else {
                msg = new JSONObject().put("ct", fields);
            }
            // The high 16 bits are the main key and the low 16 the sub key: 0x40002 becomes main
            // 4, sub 2.
            byte[] bytes = frame(e.type >>> 16, e.type & 0xFFFF, body(msg));

            List<PacketBase> packets = BoChat.decode(bytes);
            assertEquals(e.name(), 1, packets.size());
            PacketBase packet = packets.get(0);
            assertSame(e.name(), e.packetClass, packet.getClass());
            assertEquals(e.name(), e.type, packet.getType());
            for (Field f : e.packetClass.getFields()) {
                Mapping m = f.getAnnotation(Mapping.class);
                // Only plain mapped fields that are not arrays are compared, both sides as
                // strings. Nested beans and arrays are covered by the byte comparison below.
                if (m != null && m.type().isEmpty() && !f.getType().isArray()) {
                    assertEquals(e.name() + "." + f.getName(), String.valueOf(fields.get(m.value())), String.valueOf(f.get(packet)));
                }
            }
            // Re-encoding must give the same bytes as the input, header and JSON text alike.
            assertArrayEquals(e.name(), bytes, BoChat.encode(packet));
        }
    }

    @Test
    public void anAnchorRankKeepsItsAnchorsTextNickname() throws Exception {
        // One anchor object fills all three ranks, sent as main 0xD0, sub 1.
        JSONObject anchor = new JSONObject().put("masterId", 7).put("nickName", "小乔").put("rank", 2);
        JSONObject ranks = new JSONObject().put("newRank", anchor).put("peopleRank", anchor).put("powerRank", anchor);
        com.taldanix.packet.YearCeremonyCurrentAnchorRankBean rank = (com.taldanix.packet.YearCeremonyCurrentAnchorRankBean)
                BoChat.decode(frame(0xD0, 1, body(new JSONObject().put("ct", ranks)))).get(0);
        assertEquals("小乔", String.valueOf(rank.getPowerRank().getNickName()));
        assertEquals(2, rank.getPowerRank().getRank());
    }

    @Test
    public void framesKeepTheirLengthAndTypeRules() throws Exception {
        String chat = body(new JSONObject().put("ct", new JSONObject().put("a", 7).put("b", "ann").put("c", "hi")));
        byte[] whole = frame(11, 1, chat);
        PacketChatInfo info = (PacketChatInfo) BoChat.decode(whole).get(0);
        assertEquals("ann: hi", info.userName + ": " + info.msg);

        // cut: the length says more than the stream holds
        try {
            // Dropping the last 3 bytes leaves fewer body bytes than the header promises, which
            // must raise `EOFException`.
            BoChat.decode(Arrays.copyOf(whole, whole.length - 3));
            fail("a cut frame was read");
        } catch (EOFException expected) {
        }
        // a length out of range, and bytes after the frame
        byte[] huge = whole.clone();
        // Only the length word is overwritten, with `MAX_BODY + 1`; the rest of the frame is
        // untouched.
        ByteBuffer.wrap(huge).putInt(BoChat.MAX_BODY + 1);
        byte[] longer = Arrays.copyOf(whole, whole.length + 1);
        for (byte[] bad : new byte[][]{huge, longer}) {
            try {
                BoChat.decode(bad);
                fail("a bad length was read");
            } catch (IOException expected) {
                // A bad length or trailing bytes must be an `IOException` other than
                // `EOFException`, so callers can tell them from a cut stream.
                assertTrue(!(expected instanceof EOFException));
            }
        }
        // an unknown type, main 3 sub 0, and a message without content give no packet
        assertNull(BoChat.decode(frame(0x7F, 1, chat)));
        assertNull(BoChat.decode(frame(3, 0, chat)));
        assertNull(BoChat.decode(frame(11, 1, body(new JSONObject().put("x", 1)))));
        assertNull(BoChat.decode(frame(11, 1, "{not json")));
        // an error answer is one plain packet with the server's code and message
        PacketBase error = BoChat.decode(frame(11, 1, "{\"retcode\":\"5\",\"retmsg\":\"muted\",\"msg\":[]}")).get(0);
        assertSame(PacketBase.class, error.getClass());
        assertEquals("5 muted", error.getRetcode() + " " + error.getRetmsg());
        // escaped content is unescaped before it is read
        String escaped = "{\"retcode\":\"0\",\"escapeflag\":\"1\",\"msg\":[{\"ct\":\"%7B%22c%22%3A%22%u4F60%u597D%22%7D\"}]}";
        assertEquals("你好", ((PacketChatInfo) BoChat.decode(frame(11, 1, escaped)).get(0)).msg);
    }

    @Test
    public void theConnectionPassesKnownPacketsOnAndReportsACutStream() throws Exception {
        // Port 0 picks a free loopback port; the backlog of 1 is enough for the single client.
        try (ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            BoChat chat = new BoChat();
            List<PacketBase> got = new CopyOnWriteArrayList<>();
            CountDownLatch closed = new CountDownLatch(1);
            // A one-element array lets the listener set the error code from inside its anonymous
            // class.
            int[] code = new int[1];
            chat.addMsgListener(got::add);
            chat.addErrorListener(new ErrorListener() {
                @Override
                public void onError(int c, String err) {
                    code[0] = c;
                    closed.countDown();
                }

                @Override
                public void onConnectSuccess() {
                }
            });
            chat.connect("127.0.0.1", server.getLocalPort());
            try (Socket s = server.accept()) {
                OutputStream out = s.getOutputStream();
                // The unknown-type frame is skipped without a packet, and the second frame is
                // delivered.
                out.write(frame(0x7F, 1, body(new JSONObject().put("ct", new JSONObject()))));
                out.write(frame(11, 1, body(new JSONObject().put("ct", new JSONObject().put("c", "first")))));
                byte[] cut = frame(11, 1, body(new JSONObject().put("ct", new JSONObject().put("c", "second"))));
                // Sending all but the last 4 bytes and then closing the socket leaves a frame cut
                // mid-body. The reader must report `ERROR_CLOSED`, not deliver it.
                out.write(cut, 0, cut.length - 4);
                out.flush();
            }
            assertTrue(closed.await(5, TimeUnit.SECONDS));
            assertEquals(BoChat.ERROR_CLOSED, code[0]);
            // Packets are posted to the main looper, so it is idled before counting. Only "first"
            // arrives.
            shadowOf(Looper.getMainLooper()).idle(); // packets reach the listeners on the main thread
            assertEquals(1, got.size());
            assertEquals("first", ((PacketChatInfo) got.get(0)).msg);
        }
    }
}
