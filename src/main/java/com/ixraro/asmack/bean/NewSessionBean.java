package com.ixraro.asmack.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.UnreadManager;

/**
 * 同一会话（同一 jid）新收到的一批消息，以及由它们生成的会话列表项和通知内容
 */
public class NewSessionBean implements Serializable, Cloneable {
    public static final long serialVersionUID = 1L;

    public String jid;
    public List<XmppMessageBean> msgs = new ArrayList<XmppMessageBean>();
    public int unRead;
    public boolean memberChanged;
    public XmppChatListBean chatListBean;

    public NewSessionBean(XmppMessageBean bean) {
        this.jid = bean.getJid();
        putNewMsg(bean);
    }

    public void putNewMsg(XmppMessageBean bean) {
        msgs.add(bean);
        // 这里只收新到的消息，每条都算未读；会话的未读数由 UnreadManager 跨批次累计
        unRead = UnreadManager.getInstance().addUnread(jid);
        // 群成员进出等通知会改变群资料
        if (bean.isNotice()) {
            memberChanged = true;
        }
    }

    public String getJid() {
        return jid;
    }

    public List<XmppMessageBean> getMsgs() {
        return msgs;
    }

    public int getUnRead() {
        return unRead;
    }

    public boolean getMemberChanged() {
        return memberChanged;
    }

    public XmppMessageBean getLastMsg() {
        return msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
    }

    /** 由最后一条消息生成会话列表项 */
    public void initChatListBean() {
        XmppMessageBean last = getLastMsg();
        if (last != null) {
            chatListBean = last.createChatListBean();
            chatListBean.setUnReadCount(unRead);
        }
    }

    public XmppChatListBean getChatListBean() {
        return chatListBean;
    }

    /** 聊天消息（文字 0、图片 1、语音 2）的通知是 showNotification 的 5，点开聊天页；其余类型照原值 */
    public int getNoticeType() {
        XmppMessageBean last = getLastMsg();
        int type = last == null ? -1 : last.getMessageType();
        return type >= 0 && type <= 2 ? 5 : type;
    }

    public String getNoticeWord() {
        XmppMessageBean last = getLastMsg();
        return last == null ? "" : last.messageChatList;
    }

    public String getExtendValue() {
        XmppMessageBean last = getLastMsg();
        return last == null ? "" : last.getMessageFrom();
    }

    public void clearUp() {
        msgs.clear();
        unRead = 0;
        memberChanged = false;
        chatListBean = null;
    }

    @Override
    public NewSessionBean clone() {
        try {
            NewSessionBean copy = (NewSessionBean) super.clone();
            copy.msgs = new ArrayList<XmppMessageBean>(msgs);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
