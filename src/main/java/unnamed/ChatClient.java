/*
 * Holds one process-wide BoChat. obtain creates it on first use, and connect and the add calls go
 * through obtain. getClient and the remove calls never create a client.
 */
package unnamed;

import com.taldanix.BoChat;
import com.taldanix.listener.ErrorListener;
import com.taldanix.listener.MsgListener;

/**
 * 全局共用的直播间聊天连接
 */
public class ChatClient {

    public static BoChat client;

    public static synchronized BoChat getClient() {
        return client;
    }

    /**
     * Synchronized so that two threads cannot each create a client.
     */
    public static synchronized BoChat obtain() {
        if (client == null) {
            client = new BoChat();
        }
        return client;
    }

    public static void connect(String host, int port) {
        obtain().connect(host, port);
    }

    public static void addMsgListener(MsgListener listener) {
        obtain().addMsgListener(listener);
    }

    public static synchronized void removeMsgListener(MsgListener listener) {
        if (client != null) {
            client.removeMsgListener(listener);
        }
    }

    public static void addErrorListener(ErrorListener listener) {
        obtain().addErrorListener(listener);
    }

    public static synchronized void removeErrorListener(ErrorListener listener) {
        if (client != null) {
            client.removeErrorListener(listener);
        }
    }

    /** 断开并丢弃连接 */
    public static synchronized void release() {
        // Closes the connection and empties both listener lists before dropping the instance, so
        // the next obtain starts with a new client and no old listeners.
        if (client != null) {
            client.close();
            client.msgListeners.clear();
            client.errorListeners.clear();
            client = null;
        }
    }
}
