/*
 * Pairs a message type code with its packet and stamps it with the wall-clock creation time in
 * milliseconds.
 */
package unnamed;

/**
 * 直播间聊天区排队显示的一条消息
 */
public class ChatMessage {
    public final int type;
    public final Object packet;
    public final long time = System.currentTimeMillis();

    public ChatMessage(int type, Object packet) {
        this.type = type;
        this.packet = packet;
    }
}
