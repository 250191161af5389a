/*
 * Carries one received chat message and its event type until a worker turns it into a stored
 * record. The record can be taken only once, even when several threads ask for it at the same
 * time.
 */
package unnamed;

import com.ixraro.asmack.bean.XmppMessageBean;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;

/**
 * 收到的一条待入库的聊天消息，由 XmppMessageManager 的工作线程取出处理
 */
public class ImMessageEvent {
    public final int eventType;
    public final Message packet;
    /** 操作类消息带的参数 */
    public final String payload;
    /**
     * Set by the first drain; later drains see it and return nothing.
     */
    public boolean drained;

    public ImMessageEvent(int eventType, Message packet) {
        this(eventType, packet, null);
    }

    public ImMessageEvent(int eventType, Message packet, String payload) {
        this.eventType = eventType;
        this.packet = packet;
        this.payload = payload;
    }

    public int getEventType() {
        return eventType;
    }

    public Message getPacket() {
        return packet;
    }

    public String getPayload() {
        return payload;
    }

    /** 群通知会带来好友关系的变化，处理后要刷新好友 */
    public boolean isFinal() {
        // Only this event type counts; every other type returns false.
        return eventType == 3001;
    }

    /** 取出这条消息生成的消息记录，只取一次 */
    public synchronized List<XmppMessageBean> drainStored(long serverTime) {
        // Always returns a list: one record on the first call, and an empty list on each later
        // call.
        List<XmppMessageBean> list = new ArrayList<XmppMessageBean>();
        if (!drained) {
            drained = true;
            list.add(new XmppMessageBean(packet, eventType, serverTime));
        }
        return list;
    }

    public List<XmppMessageBean> drainBeans(long serverTime) {
        // Shares the same one-time flag, so calling either drain method uses up the record.
        return drainStored(serverTime);
    }
}
