/*
 * Keeps one TCP connection to a chat server and speaks its framed JSON protocol over it. connect
 * closes any old socket and starts a worker thread that connects, reports onConnectSuccess, then
 * loops in readLoop until the stream fails, handing each decoded frame's packets to the message
 * listeners on the main thread. A failure is reported to the error listeners. send and its helpers
 * write frames on the caller's thread under the object's lock and close the connection on a write
 * error. A generation counter ties each worker to the connect call that started it, so a worker
 * from an older call neither publishes its socket nor reports errors. The static read, decode,
 * frame, encode and toJson methods hold the wire format and need no connection.
 */
package com.taldanix;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taldanix.annotation.Mapping;
import com.taldanix.listener.ErrorListener;
import com.taldanix.listener.MsgListener;
import com.taldanix.packet.PacketBase;

import com.taldanix.packet.PacketIntent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 直播间聊天连接：与聊天服务器保持一条 TCP 连接。每帧 = 4 字节包体长度 + 2 字节主键 + 2 字节子键 + UTF-8 JSON 包体；
 * 发送的包体是请求对象的字段；收到的包体由 PacketIntent 按 (主键 << 16) + 子键 找到包类，
 * 按字段上的 @Mapping 键取值生成包对象，交给 MsgListener
 */
public class BoChat {
    public static boolean isDebug = false;

    /**
     * Each type packs the main key into its high 16 bits and the sub key into its low 16, e.g.
     * 0x30001 is main key 3, sub key 1.
     */
    public static final int TYPE_ENTER_ROOM = 0x10001;
    public static final int TYPE_CHAT = 0x2;
    public static final int TYPE_QUERY_USER = 0x30001;
    public static final int ERROR_CONNECT = 1;
    public static final int ERROR_CLOSED = 2;
    /**
     * 4 bytes of length, then 2 for the main key and 2 for the sub key.
     */
    public static final int HEADER_LENGTH = 8;
    /**
     * Largest body read accepts: 1 << 20 = 1048576 bytes.
     */
    public static final int MAX_BODY = 1 << 20;
    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Copy-on-write lists, so the worker and main threads can iterate while listeners are added or
     * removed.
     */
    public final List<MsgListener> msgListeners = new CopyOnWriteArrayList<MsgListener>();
    public final List<ErrorListener> errorListeners = new CopyOnWriteArrayList<ErrorListener>();
    public final Gson gson = new Gson();
    public final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    public volatile Socket socket;
    public volatile OutputStream out;
    /**
     * Starts true; only a worker of the current generation sets it false, after connecting.
     */
    public volatile boolean closed = true;
    /**
     * Raised by each connect under the lock; a worker whose saved value no longer matches drops
     * out.
     */
    private int generation;

    public void addMsgListener(MsgListener listener) {
        if (listener != null && !msgListeners.contains(listener)) {
            msgListeners.add(listener);
        }
    }

    public void removeMsgListener(MsgListener listener) {
        msgListeners.remove(listener);
    }

    public void addErrorListener(ErrorListener listener) {
        if (listener != null && !errorListeners.contains(listener)) {
            errorListeners.add(listener);
        }
    }

    public void removeErrorListener(ErrorListener listener) {
        errorListeners.remove(listener);
    }

    public boolean isClose() {
        return closed;
    }

    /** 在后台线程连接并开始接收 */
    public void connect(final String host, final int port) {
        final int gen;
        synchronized (this) {
            close();
            // Closing and counting up in one locked step makes any worker still connecting for an
            // earlier call stale.
            gen = ++generation;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket s = new Socket();
                try {
                    // Blocks for up to 15000 ms.
                    s.connect(new InetSocketAddress(host, port), 15000);
                    synchronized (BoChat.this) {
                        // A later connect happened while this one was connecting; the new socket
                        // is closed without notifying anyone.
                        if (gen != generation) {
                            s.close();
                            return;
                        }
                        socket = s;
                        out = s.getOutputStream();
                        closed = false;
                    }
                    // Called on the worker thread, not the main thread.
                    for (ErrorListener l : errorListeners) {
                        l.onConnectSuccess();
                    }
                    // Returns only by throwing, so every connection ends in the catch block below.
                    readLoop(s);
                } catch (Exception e) {
                    if (isDebug) {
                        e.printStackTrace();
                    }
                    try {
                        s.close();
                    } catch (Exception ignored) {
                    }
                    boolean wasOpen;
                    synchronized (BoChat.this) {
                        // A stale worker reports nothing.
                        if (gen != generation) {
                            return;
                        }
                        // ERROR_CLOSED when this worker had opened the connection, ERROR_CONNECT
                        // when closed was still true.
                        wasOpen = !closed;
                        closed = true;
                        // Clears the fields only while they still point at this socket.
                        if (socket == s) {
                            socket = null;
                            out = null;
                        }
                    }
                    for (ErrorListener l : errorListeners) {
                        l.onError(wasOpen ? ERROR_CLOSED : ERROR_CONNECT, String.valueOf(e.getMessage()));
                    }
                }
            }
        }, "BoChat").start();
    }

    public void readLoop(Socket s) throws Exception {
        DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
        while (true) {
            List<PacketBase> packets = read(in);
            // A frame whose body could not be turned into packets is skipped, and reading goes on.
            if (packets == null) {
                continue;
            }
            // the listeners (the room's views) take the packets on the main thread, in order
            mainHandler.post(() -> {
                for (PacketBase packet : packets) {
                    for (MsgListener l : msgListeners) {
                        l.onReciveMsg(packet);
                    }
                }
            });
        }
    }

    /**
     * Reads one frame: body length (4 bytes, big-endian), main key and sub key (2 bytes each), then
     * the UTF-8 JSON body, which PacketIntent turns into packets. A stream that ends inside a frame
     * throws EOFException; a length outside 0..MAX_BODY throws IOException. A body the packet rules
     * do not read (unknown type, bad JSON, no ct) gives null and the connection goes on.
     */
    public static List<PacketBase> read(DataInputStream in) throws IOException {
        int length = in.readInt();
        // Checked before allocating, so a corrupt length cannot ask for more than MAX_BODY bytes.
        if (length < 0 || length > MAX_BODY) {
            throw new IOException("bad frame length " + length);
        }
        // Unsigned, 0 to 65535; e.g. bytes 00 01 00 01 give main key 1 and sub key 1, type
        // 0x10001.
        int mainKey = in.readUnsignedShort();
        int subKey = in.readUnsignedShort();
        byte[] body = new byte[length];
        in.readFully(body);
        try {
            // Any exception from packet building counts as an unreadable body; only stream errors
            // above end the connection.
            return PacketIntent.getPacket(mainKey, subKey, new String(body, UTF8));
        } catch (Exception e) {
            if (isDebug) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /** The packets of one whole frame; bytes left over after the frame are an error. */
    public static List<PacketBase> decode(byte[] frame) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(frame));
        List<PacketBase> packets = read(in);
        // available() on a byte array stream counts the unread bytes exactly, so a single extra
        // byte fails.
        if (in.available() > 0) {
            throw new IOException("bytes after the frame");
        }
        return packets;
    }

    /** A frame of type ((mainKey << 16) + subKey) around the JSON body. */
    public static byte[] frame(int type, String body) {
        byte[] data = body.getBytes(UTF8);
        // The casts keep the high and low 16 bits; e.g. type 0x30001 with body "{}" gives 10
        // bytes: length 2, then 0x0003, 0x0001, then the two body bytes.
        return ByteBuffer.allocate(HEADER_LENGTH + data.length).putInt(data.length)
                .putShort((short) (type >>> 16)).putShort((short) type).put(data).array();
    }

    /**
     * The frame a packet comes in (the chat server's side of PacketIntent): retcode, retmsg and v,
     * and one message whose "ct" holds the @Mapping fields (types 0, 0x40002 and 0x560001 keep them
     * in the message itself, beside an empty ct).
     */
    public static byte[] encode(PacketBase packet) throws Exception {
        JSONObject body = new JSONObject();
        // retcode is written as a string, and a null retmsg becomes "".
        body.put("retcode", String.valueOf(packet.getRetcode()));
        body.put("retmsg", packet.getRetmsg() == null ? "" : packet.getRetmsg());
        body.put("v", packet.getVersion());
        JSONObject fields = toJson(packet);
        int type = packet.getType();
        JSONObject msg;
        // These three types put the fields directly in the message; every other type nests them
        // under ct.
        if (type == 0 || type == 0x40002 || type == 0x560001) {
            msg = fields;
            msg.put("ct", "");
        } else {
            msg = new JSONObject();
            msg.put("ct", fields);
        }
        body.put("msg", new JSONArray().put(msg));
        return frame(type, body.toString());
    }

    /** The bean's fields under their @Mapping keys (or their names when the class maps none), as JSONHelper reads them. */
    public static JSONObject toJson(Object bean) throws Exception {
        List<Field> fields = new ArrayList<Field>();
        boolean mapped = false;
        // Walks from the bean's class up to, but not including, Object, so inherited fields are
        // written too.
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int m = field.getModifiers();
                // Static, final and compiler-made fields are never written.
                if (Modifier.isStatic(m) || Modifier.isFinal(m) || field.isSynthetic()) {
                    continue;
                }
                fields.add(field);
                mapped |= field.isAnnotationPresent(Mapping.class);
            }
        }
        JSONObject json = new JSONObject();
        for (Field field : fields) {
            Mapping mapping = field.getAnnotation(Mapping.class);
            // Once any field in the hierarchy has @Mapping, unannotated fields are left out.
            if (mapped && mapping == null) {
                continue;
            }
            field.setAccessible(true);
            Object value = field.get(bean);
            // Null fields are omitted rather than written as JSON null.
            if (value == null) {
                continue;
            }
            // e.g. ChatUserBean.userName is written under "name".
            String key = mapping == null ? field.getName() : mapping.value();
            String kind = mapping == null ? "" : mapping.type();
            if ("object".equals(kind)) {
                json.put(key, toJson(value));
            } else if ("list".equals(kind)) {
                JSONArray array = new JSONArray();
                for (Object item : (List<?>) value) {
                    // Strings, numbers and booleans go in as they are; any other element becomes
                    // an object by recursion.
                    array.put(item instanceof String || item instanceof Number || item instanceof Boolean ? item : toJson(item));
                }
                json.put(key, array);
            } else {
                json.put(key, JSONObject.wrap(value));
            }
        }
        return json;
    }

    /** 发出一帧 */
    public synchronized boolean send(int type, Object body) {
        // Returns false without writing when no connection is open.
        if (closed || out == null) {
            return false;
        }
        try {
            // The body must serialize to a JSON object, such as a bean, a map or a JsonObject;
            // anything else throws and takes the failure path below.
            JsonObject json = body == null ? new JsonObject() : gson.toJsonTree(body).getAsJsonObject();
            out.write(frame(type, json.toString()));
            out.flush();
            return true;
        } catch (Exception e) {
            if (isDebug) {
                e.printStackTrace();
            }
            // A failed write drops the connection; the caller only sees false.
            close();
            return false;
        }
    }

    /** 进入房间 */
    public boolean enterroom(Object enterBean) {
        // Sends enterBean's fields as Gson serializes them, under type 0x10001.
        return send(TYPE_ENTER_ROOM, enterBean);
    }

    /**
     * 发送聊天：chatType 0 公聊，2 对某人说；toUserId / toUserName 为对象，color 为文字颜色
     */
    public boolean sendMessage(String content, int chatType, String toUserId, String toUserName, String color) {
        JsonObject json = new JsonObject();
        json.addProperty("content", content);
        json.addProperty("chatType", chatType);
        json.addProperty("toUserId", toUserId);
        json.addProperty("toUserName", toUserName);
        json.addProperty("color", color);
        return send(TYPE_CHAT, json);
    }

    /** 查询房间内的用户信息 */
    public boolean sendQueryUserInfo(String roomId) {
        JsonObject json = new JsonObject();
        json.addProperty("roomId", roomId);
        return send(TYPE_QUERY_USER, json);
    }

    public void close() {
        // Set first, so send refuses new frames at once.
        closed = true;
        Socket s = socket;
        socket = null;
        out = null;
        if (s != null) {
            try {
                // Closing the socket also makes a blocked readLoop throw, which ends its worker.
                s.close();
            } catch (Exception ignored) {
            }
        }
    }
}
