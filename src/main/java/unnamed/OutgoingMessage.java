/*
 * Builds one outgoing XMPP chat message and sends it through Smack. Callers set body, at-content
 * and message type, then call build, which first makes the Message packet and then an
 * XmppMessageBean. The bean is filled from the packet and stored in GlobalState.pendingMessages
 * under the packet ID. sendPacket routes the packet through a multi-user room or a one-to-one
 * Chat, creating either on demand, and returns false on any exception.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.asmack.bean.XmppUserBean;

import java.util.HashMap;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.packet.MessageAttributes;

public abstract class OutgoingMessage {
    public Context context;
    public String body;
    public int messageType;
    public String atContent = "";
    /**
     * Set by the constructor from the recipient ID prefix; it picks the packet type and address in
     * buildPacket and the route in sendPacket.
     */
    public boolean isGroupChat = false;
    public Message packet;
    /**
     * Built by buildMessageBean; null until build runs.
     */
    public XmppMessageBean messageBean;

    public String toJid;
    public String fromJid;
    public String nickName;
    public String userHead;

    public OutgoingMessage(Context c, String aToJid, String aFromJid, String aNickName, String aUserHead) {
        context = c;

        toJid = aToJid;
        fromJid = aFromJid;

        nickName = aNickName;
        userHead = aUserHead;

        //群聊，聊天和新游戏的ID
        if (toJid.startsWith("qz-") || toJid.startsWith("gh-")) {
            // A recipient starting with qz- or gh-, or with one of the three -tl prefixes below,
            // is sent as a group chat; any other recipient is one-to-one.
            isGroupChat = true;
        } else if (toJid.startsWith("hjtm-tl") || toJid.startsWith("hjbp-tl") || toJid.startsWith("hjsj-tl")) {
            isGroupChat = true;
        }
    }
    public void build(){
        // Order matters: buildMessageBean reads the packet ID, so the packet must exist first.
        // body, atContent and messageType must be set before this call, because both steps copy
        // them.
        buildPacket();

        buildMessageBean();
    }
    public Context getContext() { return context; }
    public String getPacketId()
    {
        // Throws NullPointerException before build has run, since packet is still null.
        return packet.getPacketID();
    }
    public XmppMessageBean getMessageBean() { return this.messageBean; }
    public Message getPacket() { return this.packet; }
    public final void buildPacket() {

        packet = new Message();
        // Asks the receiver for a delivery receipt under XEP-0184.
        packet.addExtension(new DefaultPacketExtension("request", "urn:xmpp:receipts"));
        // The sender keeps its full JID and gets the fixed resource /CYJ.
        packet.setFrom(fromJid + "/CYJ");
        HashMap<String, String> extendedInfo = new HashMap<String, String>();
        // atContent starts as an empty string, so the extension carries the at key even when
        // nothing was set.
        extendedInfo.put(MessageAttributes.AtKey, atContent);

        packet.setBody(body);
        packet.addExtension(new MessageAttributes(extendedInfo));
        if (isGroupChat)
        {
            // The resource part is cut off and the room domain is added, e.g. room1/nick becomes
            // room1 followed by XmppClient.mucDomainSuffix. One-to-one packets get no to address
            // here and are left to sendPacket's Chat.
            packet.setTo(toJid.split("/")[0] + XmppClient.mucDomainSuffix);
            packet.setType(Message.Type.groupchat);
        }
    }

    public final void buildMessageBean() {
        messageBean = new XmppMessageBean();
        messageBean.setMessageId(packet.getPacketID());
        // Keeps only the part before @, e.g. abc@host gives abc; the same value becomes the now
        // role ID below.
        messageBean.setMessageFrom(fromJid.split("@")[0]);
        messageBean.setMessageTo(toJid);
        messageBean.setMessageContent(body);
        // State starts at 0, and the date is taken from ChatMessageHelper.getServerTime.
        messageBean.setMessageDate(ChatMessageHelper.getServerTime());
        messageBean.setMessageState(0);
        messageBean.setMessageType(messageType);

        XmppUserBean xmppUserBean = new XmppUserBean("");
        xmppUserBean.setUserHead(userHead);
        xmppUserBean.setNickName(nickName);

        messageBean.setUserBean(xmppUserBean);
        messageBean.setNowUserId(GlobalState.currentUser.getCyjId());
        messageBean.setNowRoleId(fromJid.split("@")[0]);
        // Stored under the packet ID so later code can look the bean up by that ID; each build
        // adds one entry.
        GlobalState.pendingMessages.put(packet.getPacketID(), messageBean);

    }

    public boolean sendPacket()
    {
        try {
            if (isGroupChat) {
                // Rooms are looked up by the bare ID; a missing room is joined and registered so
                // the next send finds it. Either way, GlobalState.currentRoom ends up pointing at
                // this room.
                GlobalState.currentRoom = GlobalState.roomChats.get(toJid.split("/")[0]);
                if (GlobalState.currentRoom == null) {
                    GlobalState.currentRoom = XmppClient.getInstance().joinRoom(toJid.split("/")[0]);
                    GlobalState.registerRoom(context, GlobalState.currentRoom);
                }
                GlobalState.currentRoom.sendMessage(packet);

            } else {
                // One-to-one chats are keyed by the bare ID plus XmppClient.domainSuffix; when
                // none exists, a new Chat is created with no listener.
                Chat chat = GlobalState.getUserChat(toJid.split("/")[0] + XmppClient.domainSuffix);

                if (chat == null) {
                    chat = GlobalState.chatManager.createChat(toJid.split("/")[0] + XmppClient.domainSuffix, null);
                }


                chat.sendMessage(packet);

            }
        } catch (Exception localException)
        {
            // Every exception makes the send return false. Only one whose message contains Not
            // connected to server also reports the error to XmppClient and broadcasts a local
            // reconnection intent with msg set to show.
            localException.printStackTrace();
        	if (localException.getMessage() != null
                    && localException.getMessage().contains("Not connected to server"))
            {
                XmppClient.getInstance().handleConnectionError(localException.getMessage());
	
	            Intent reConnectionIntent = new Intent("com.ixraro.asmack.reConnection.num");
	            reConnectionIntent.putExtra("msg", "show");
	            LocalBroadcastManager.getInstance(context).sendBroadcast(reConnectionIntent);
            }

            return false;
        }

        return true;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setAtContent(String atContent) {
        this.atContent = atContent;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }
}
