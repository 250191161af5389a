package com.taldanix;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taldanix.annotation.Mapping;
import com.taldanix.enums.PacketConstant;
import com.taldanix.listener.ErrorListener;
import com.taldanix.listener.MsgListener;
import com.taldanix.packet.PacketBase;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 直播间聊天连接：与聊天服务器保持一条 TCP 连接，每帧是一行 JSON。
 * 发送的帧带 type（(主键 << 16) + 子键）和各字段；收到的帧按 type 找到包类，
 * 按字段上的 @Mapping 键取值生成包对象，交给 MsgListener
 */
public class BoChat {
    public static boolean isDebug = false;

    public static final int TYPE_ENTER_ROOM = 0x10001;
    public static final int TYPE_CHAT = 0x2;
    public static final int TYPE_QUERY_USER = 0x30001;
    public static final int ERROR_CONNECT = 1;
    public static final int ERROR_CLOSED = 2;

    public final List<MsgListener> msgListeners = new CopyOnWriteArrayList<MsgListener>();
    public final List<ErrorListener> errorListeners = new CopyOnWriteArrayList<ErrorListener>();
    public final Gson gson = new Gson();
    public volatile Socket socket;
    public volatile Writer writer;
    public volatile boolean closed = true;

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
        close();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Socket s = new Socket();
                    s.connect(new InetSocketAddress(host, port), 15000);
                    socket = s;
                    writer = new OutputStreamWriter(s.getOutputStream(), Charset.forName("UTF-8"));
                    closed = false;
                    for (ErrorListener l : errorListeners) {
                        l.onConnectSuccess();
                    }
                    readLoop(s);
                } catch (Exception e) {
                    if (isDebug) {
                        e.printStackTrace();
                    }
                    boolean wasOpen = !closed;
                    closed = true;
                    for (ErrorListener l : errorListeners) {
                        l.onError(wasOpen ? ERROR_CLOSED : ERROR_CONNECT, String.valueOf(e.getMessage()));
                    }
                }
            }
        }, "BoChat").start();
    }

    public void readLoop(Socket s) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), Charset.forName("UTF-8")));
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.trim().isEmpty()) {
                continue;
            }
            PacketBase packet = parse(line);
            if (packet != null) {
                for (MsgListener l : msgListeners) {
                    l.onReciveMsg(packet);
                }
            }
        }
        throw new java.io.EOFException("closed by server");
    }

    /** 一帧 JSON 转为包对象；不认识的类型给出只有公共字段的 PacketBase */
    public PacketBase parse(String line) {
        try {
            JsonObject json = JsonParser.parseString(line).getAsJsonObject();
            int type = json.has("type") ? json.get("type").getAsInt() : 0;
            Class<? extends PacketBase> cls = PacketConstant.PacketClassEnum.getPacket(type);
            PacketBase packet = cls == null ? new PacketBase() : cls.newInstance();
            if (cls != null) {
                fill(packet, json);
            }
            packet.setType(type);
            if (json.has("retcode")) {
                packet.setRetcode(json.get("retcode").getAsInt());
            }
            if (json.has("retmsg")) {
                packet.setRetmsg(json.get("retmsg").getAsString());
            }
            if (json.has("version")) {
                packet.setVersion(json.get("version").getAsInt());
            }
            packet.setExtend(line);
            return packet;
        } catch (Exception e) {
            if (isDebug) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /** 按 @Mapping 把 JSON 的键填入对象的字段 */
    public void fill(Object target, JsonObject json) throws Exception {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Mapping mapping = field.getAnnotation(Mapping.class);
                if (mapping == null || !json.has(mapping.value()) || json.get(mapping.value()).isJsonNull()) {
                    continue;
                }
                field.setAccessible(true);
                JsonElement value = json.get(mapping.value());
                if ("object".equals(mapping.type()) && value.isJsonObject()) {
                    Object nested = field.getType().newInstance();
                    fill(nested, value.getAsJsonObject());
                    field.set(target, nested);
                } else if ("list".equals(mapping.type()) && value.isJsonArray()) {
                    Class<?> elementClass = listElementClass(field, mapping);
                    List<Object> list = new ArrayList<Object>();
                    JsonArray array = value.getAsJsonArray();
                    for (JsonElement element : array) {
                        if (element.isJsonObject() && elementClass != null) {
                            Object item = elementClass.newInstance();
                            fill(item, element.getAsJsonObject());
                            list.add(item);
                        } else if (elementClass != null) {
                            list.add(gson.fromJson(element, elementClass));
                        }
                    }
                    field.set(target, list);
                } else {
                    field.set(target, gson.fromJson(value, field.getGenericType()));
                }
            }
        }
    }

    public Class<?> listElementClass(Field field, Mapping mapping) {
        try {
            if (!mapping.name().isEmpty()) {
                return Class.forName(mapping.name());
            }
        } catch (ClassNotFoundException ignored) {
        }
        Type generic = field.getGenericType();
        if (generic instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
        }
        return null;
    }

    /** 发出一帧 */
    public synchronized boolean send(int type, Object body) {
        if (closed || writer == null) {
            return false;
        }
        try {
            JsonObject json = body == null ? new JsonObject() : gson.toJsonTree(body).getAsJsonObject();
            json.addProperty("type", type);
            writer.write(json.toString());
            writer.write('\n');
            writer.flush();
            return true;
        } catch (Exception e) {
            if (isDebug) {
                e.printStackTrace();
            }
            close();
            return false;
        }
    }

    /** 进入房间 */
    public boolean enterroom(Object enterBean) {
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
        closed = true;
        Socket s = socket;
        socket = null;
        writer = null;
        if (s != null) {
            try {
                s.close();
            } catch (Exception ignored) {
            }
        }
    }
}
