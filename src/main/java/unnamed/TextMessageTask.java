/*
 * Builds and sends a text chat message through OutgoingMessage, keeping optional @ extra info.
 */
package unnamed;

import android.content.Context;

/**
 * 发送一条文字消息（单聊或群聊）
 */
public class TextMessageTask extends OutgoingMessage {

    public TextMessageTask(Context context, String toJid, String fromJid, String nickName, String userHead) {
        super(context, toJid, fromJid, nickName, userHead);
        // Set at construction, so every message from this task carries type 0.
        setMessageType(0);
    }

    /** 消息附带的扩展信息（@ 的对象） */
    public void setExtraInfo(String extraInfo) {
        // Null becomes an empty string, so the stored at-content is never null.
        setAtContent(extraInfo == null ? "" : extraInfo);
    }

    /** 生成消息包和消息记录后发出，返回是否发出 */
    public boolean send() {
        // build() must run first so that sendPacket() has the packet and record to send.
        build();
        return sendPacket();
    }
}
