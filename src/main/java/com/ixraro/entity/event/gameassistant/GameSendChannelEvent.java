/*
 * Bundles an XmppMessageBean with a content string, a message id, a sent flag and an integer
 * channel type, all set together by the sole constructor. Every field also has a public setter, so
 * an instance can be altered after creation.
 */
package com.ixraro.entity.event.gameassistant;

import com.ixraro.asmack.bean.XmppMessageBean;

public class GameSendChannelEvent {
    public XmppMessageBean xmppMessageBean;
    public String content;
    public String msgId;
    public boolean bMsgSend;
    public int channelType;


    public GameSendChannelEvent(XmppMessageBean xmppMessageBean,String content,String msgId,boolean bMsgSend,int channelType) {
        this.xmppMessageBean = xmppMessageBean;
        this.content = content;
        this.msgId = msgId;
        this.bMsgSend = bMsgSend;
        this.channelType = channelType;
    }

    public XmppMessageBean getXmppMessageBean() {
        return xmppMessageBean;
    }

    public void setXmppMessageBean(XmppMessageBean xmppMessageBean) {
        this.xmppMessageBean = xmppMessageBean;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Getter and setter names are derived from the bMsgSend field name, hence the lowercase b
     * right after is and set.
     */
    public boolean isbMsgSend() {
        return bMsgSend;
    }

    public void setbMsgSend(boolean bMsgSend) {
        this.bMsgSend = bMsgSend;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
