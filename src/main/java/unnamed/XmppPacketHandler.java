/*
 * Receives packets from the XMPP connection and dispatches them by kind, checking errors first: an
 * error whose condition is "cyj_err" or whose code is 503 updates the stored message state,
 * broadcasts it locally and stops. Presence subscribe requests are accepted automatically. Chat
 * messages are sorted by receipt, extension, mime type and sender into ImMessageEvent tasks queued
 * on XmppMessageManager, most after a delivery receipt is sent. Discovery results are either
 * applied as role and friend sync or pushed to ContactManager, and CYJForm packets are routed by
 * action to the room, notification, pending-member and pay-face handlers.
 * GlobalState.pendingMessages, keyed by packet ID, loses an entry when an error or a receipt for
 * that ID arrives, and results reach the UI through local broadcasts and EventBus posts.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.asmack.bean.XmppRoomBean;
import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.entity.event.gameassistant.NostalgicGameChangeChannelEvent;
import com.ixraro.entity.event.gameassistant.PayEmojiStatusEvent;
import com.ixraro.entity.event.gameassistant.RoleInfoUpdateEvent;
import com.ixraro.zb.CYJSecure;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.packet.MessageAttributes;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.packet.CYJForm;
import org.jivesoftware.smackx.packet.DiscoverItems;

/**
 * 数据包监听处理类
 * 处理来自服务器的数据包
 */
public class XmppPacketHandler implements PacketListener {

    /**
     * Used for string resources, DAOs, preferences and local broadcasts in every handler below.
     */
    public Context context;

    public XmppPacketHandler(Context context) {

        this.context = context;

    }

    /**
     * The error check runs before any type check, so it applies to presences, messages and IQs
     * alike; an error with another condition and another code is not handled here and falls
     * through to the normal type dispatch.
     */
    @Override
    @SuppressWarnings ("unchecked")
    public void processPacket (Packet packet) {

        Logger.info("com.ixraro.asmack", "--------- 接收：" + packet.toXML());

        if (packet.getError() != null && packet.getError().getCondition() != null) {
            //消息错误
            if (TextUtils.equals("cyj_err", packet.getError().getCondition()) || packet.getError().getCode() == 503) {
                // With code 503 alone the generic retry text is shown; when the condition is
                // "cyj_err" the server's own error message replaces it.
                String msg = context.getString(R.string.send_fail_please_retry);

                if (TextUtils.equals("cyj_err", packet.getError().getCondition())) msg = packet.getError().getMessage();

                Logger.debug("com.ixraro.asmack", "===错误的消息类型==packet.getError().getMessage()======" + packet.getError().getMessage());

                String jidFrom = packet.getFrom();
                // Senders whose JID starts with one of these three prefixes get no note broadcast;
                // for them the error text travels instead as "errorMsg" on the message-back intent
                // below.
                if (!jidFrom.startsWith("hjtm-tl")
                        && !jidFrom.startsWith("hjbp-tl")
                        && !jidFrom.startsWith("hjsj-tl")) {
                    Intent intent = new Intent();
                    intent.setAction("com.ixraro.asmack.show.note");
                    intent.putExtra("msg", msg);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }

                // The stored state of the message with this packet ID is set to 1027 when the
                // error code is 1027, and to 2 for any other code.
                ChatMsgDao msgDao = new ChatMsgDao(context);
                if (packet.getError().getCode() == 1027) {
                    msgDao.updateMessageState(packet.getPacketID(), 1027);
                } else {
                    msgDao.updateMessageState(packet.getPacketID(), 2);
                }

                msgDao.close();

                // The message-back intent always carries the packet ID and error code, and adds
                // "errorMsg" only for the three prefixed senders with a non-empty server message.
                Intent intent = new Intent();
                intent.putExtra("msgId", packet.getPacketID());
                intent.putExtra("errorCode", packet.getError().getCode());
                if (!TextUtils.isEmpty(packet.getError().getMessage())) {
                    if (jidFrom.startsWith("hjtm-tl") || jidFrom.startsWith("hjbp-tl") || jidFrom.startsWith("hjsj-tl"))
                        intent.putExtra("errorMsg", packet.getError().getMessage());
                }
                intent.setAction("com.ixraro.asmack.message.back");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                // Removing the pending entry means a receipt arriving later for the same ID finds
                // nothing and is ignored.
                GlobalState.pendingMessages.remove(packet.getPacketID());

                return;
            }

        }

        if (packet instanceof Presence) {

            Presence presence = (Presence) packet;

            String from = presence.getFrom(); // 发送方
            String to = presence.getTo(); // 接收方

            //---自动同意订阅请求
            if (presence.getType().equals(Presence.Type.subscribe)) {

                // Accepts the request by answering "subscribed" with from and to swapped; every
                // other presence type is received and left unhandled.
                Presence presence2 = new Presence(Presence.Type.subscribed);
                presence2.setFrom(to);
                presence2.setTo(from);
                XmppClient.getInstance().getConnection().sendPacket(presence2);
            }
            else if (presence.getType().equals(Presence.Type.subscribed)) {

            }
            else if (presence.getType().equals(Presence.Type.unsubscribe)) {

            }
            else if (presence.getType().equals(Presence.Type.unsubscribed)) {

            }
            //---用户下线
            else if (presence.getType().equals(Presence.Type.unavailable)) {

            }
            //---用户上线
            else if (presence.getType().equals(Presence.Type.available)) {

            }

        }

        //普通消息和群组消息
        else if (packet instanceof Message) {

            // The branches below are tried in order and the first match wins: delivery receipt,
            // room user extension (ignored), out-of-band extension, then everything else.
            Message msg = (Message) packet;

            //消息回执
            PacketExtension confirmExt = msg.getExtension("received", "urn:xmpp:receipts");
            // A receipt is matched to the pending message by packet ID; a receipt for an unknown
            // or already removed ID is dropped without a broadcast.
            if (confirmExt != null) {

                XmppMessageBean msgBean = GlobalState.pendingMessages.get(msg.getPacketID());
                if (msgBean == null) return;

                Logger.debug("com.ixraro.asmack", "===消息回执==msgBean.getMessageId======" + msgBean.getMessageId());
                // The bean's own message ID, not the packet ID, is passed to the manager and put
                // on the broadcast.
                XmppMessageManager.getInstance().addDeleteId(msgBean.getMessageId());

                Intent intent = new Intent();
                intent.putExtra("msgId", msgBean.getMessageId());
                intent.setAction("com.ixraro.asmack.message.back");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                GlobalState.pendingMessages.remove(msg.getPacketID());

            }
            // 排除群组消息
            else if (msg.getExtension("x", "http://jabber.org/protocol/muc#user") != null) {

            }
            else if (msg.getExtension("x", "jabber:x:oob") != null) {

                //需要发送消息回执
                ChatMessageHelper.sendReceipt(msg);

                // The receipt is sent before the task is queued; task code 1 marks this
                // out-of-band kind for XmppMessageManager.
                ImMessageEvent task = new ImMessageEvent(1, msg);
                XmppMessageManager.getInstance().addTask(task);

            }
            //聊天消息分类解析
            else {

                //自定义消息盒子	jabber:x:oob3
                PacketExtension oob3Ext = msg.getExtension("x", "jabber:x:oob3");

                // Each recognised mime sends a receipt, queues a task with its own code and
                // returns; an unrecognised mime from a sender other than "pub_3" or "pub_5" does
                // not return and falls through to the game extension checks below.
                if (oob3Ext != null) {
                    DefaultPacketExtension ext = (DefaultPacketExtension) oob3Ext;
                    String mime = ext.getValue("mime");

                    // mime 为空的情况
                    if (AppUtils.isBlank(mime)) return;


                    Logger.debug("com.ixraro.asmack", "===其他消息==mime======" + mime);

                    //系统调试消息
                    if ("debug/100".equals(mime)) {
                        // Debug messages are accepted only from JIDs starting with "pub_"; others
                        // are dropped without a receipt.
                        if (!msg.getFrom().startsWith("pub_")) return;

                        //需要发送消息回执
                        ChatMessageHelper.sendReceipt(msg);

                        // Since mime equals "debug/100" at this point, this test holds each time,
                        // so every accepted debug message is answered.
                        if (mime.endsWith("100")) {
                            //需要回复消息
                            replyWithTimestamp(ext, msg);
                        }
                        return;
                    }
                    //语音消息
                    else if ("audio/amr".equals(mime)) {
                        //需要发送消息回执
                        ChatMessageHelper.sendReceipt(msg);
                        // Task codes per mime here are 2 for audio, 4, 5 and 6 for the news, reply
                        // and disabled kinds, and 3000 for the remind kind.
                        ImMessageEvent task = new ImMessageEvent(2, msg);
                        XmppMessageManager.getInstance().addTask(task);
                        return;
                    }
                    else if ("news/msg".equals(mime)) {
                        //需要发送消息回执
                        ChatMessageHelper.sendReceipt(msg);
                        ImMessageEvent task = new ImMessageEvent(4, msg);
                        XmppMessageManager.getInstance().addTask(task);
                        return;
                    }
                    else if ("reply/msg".equals(mime)) {
                        //需要发送消息回执
                        ChatMessageHelper.sendReceipt(msg);
                        ImMessageEvent task = new ImMessageEvent(5, msg);
                        XmppMessageManager.getInstance().addTask(task);
                        return;
                    }
                    else if ("disabled/msg".equals(mime)) {
                        //需要发送消息回执
                        ChatMessageHelper.sendReceipt(msg);
                        ImMessageEvent task = new ImMessageEvent(6, msg);
                        XmppMessageManager.getInstance().addTask(task);
                        return;
                    }
                    else if ("101/remind".equals(mime)) {
                        //需要发送消息回执
                        ChatMessageHelper.sendReceipt(msg);
                        ImMessageEvent task = new ImMessageEvent(3000, msg);
                        XmppMessageManager.getInstance().addTask(task);
                        return;
                    }
                    else if ("101/oper".equals(mime)) {
                        //需要发送消息回执

                        ChatMessageHelper.sendReceipt(msg);

                        // Unlike the plain kinds, the extension's "param" value is handed to the
                        // task as a third argument.
                        String paramStr = ext.getValue("param");
                        ImMessageEvent task = new ImMessageEvent(7, msg, paramStr);
                        XmppMessageManager.getInstance().addTask(task);
                        return;
                    }
                    else if ("103/oper".equals(mime)) {
                        // Only senders whose JID starts with "pub_11" are accepted; this also
                        // admits any longer JID sharing that prefix.
                        if (!msg.getFrom().startsWith("pub_11")) return;

                        ChatMessageHelper.sendReceipt(msg);
                        String paramStr = ext.getValue("param");
                        ImMessageEvent task = new ImMessageEvent(9, msg, paramStr);
                        XmppMessageManager.getInstance().addTask(task);
                        return;
                    }
                    //修改密码
                    else if ("102/oper".equals(mime)) {
                        // No task is queued for this kind: the receipt is combined with a
                        // "changePass" reply, and the param string is handed directly to the
                        // password-change handler.
                        String paramStr = ext.getValue("param");
                        ChatMessageHelper.sendReceiptAndReply(context, msg, "changePass");
                        SecurityIntentHandler.handleChangePasswordLink(context, paramStr);
                        return;
                    }
                    //其他
                    else {
                        // The local part before "@" is compared exactly, so "pub_3@host/res" gives
                        // "pub_3" and matches, while "pub_30@host" does not.
                        String from = msg.getFrom();
                        if (from != null && "pub_3".equals(from.split("@")[0])) {
                            //需要发送消息回执
                            ChatMessageHelper.sendReceipt(msg);
                            ImMessageEvent task = new ImMessageEvent(3001, msg);
                            XmppMessageManager.getInstance().addTask(task);
                            return;
                        }
                        else if (from != null && "pub_5".equals(from.split("@")[0])) {
                            //需要发送消息回执
                            ChatMessageHelper.sendReceipt(msg);
                            ImMessageEvent task = new ImMessageEvent(5001, msg);
                            XmppMessageManager.getInstance().addTask(task);
                            return;
                        }
                    }
                }
                //游戏扩展，包括专用验证接口消息
                PacketExtension gameExt = msg.getExtension("x", "jabber:x:game");
                // Reached only when no oob3 branch returned; only the actions "yan" and
                // "yanSecond" are acted on, each recording the same statistic, sending a receipt
                // with a reply tagged by the action name, and passing the extension on for
                // validation.
                if (gameExt != null) {
                    DefaultPacketExtension ext = (DefaultPacketExtension) gameExt;
                    String action = ext.getValue("action");

                    if ("yan".equals(action)) {
                        StatUtils.onEvent(context, "recvQuickVerification", "IM收到一键验证请求", 1);
                        //游戏专用验证接口消息
                        ChatMessageHelper.sendReceiptAndReply(context, msg, "yan");

                        SecurityIntentHandler.handleValidationPacket(context, ext);
                    } else if (TextUtils.equals("yanSecond", action)) {
                        Logger.debug("com.ixraro.asmack", "yanSecond");
                        StatUtils.onEvent(context, "recvQuickVerification", "IM收到一键验证请求", 1);
                        //游戏专用验证接口消息 第二版
                        ChatMessageHelper.sendReceiptAndReply(context, msg, "yanSecond");

                        SecurityIntentHandler.handleValidationPacket(context, ext);
                    }

                } else if ("broadcast".equals(msg.getType().toString())) {
                    //需要发送消息回执
                    if (MessageAttributes.tipsOf(msg) == null) return;

                    // Broadcast-type messages without tips are dropped before any receipt; the
                    // rest are confirmed with an empty reply tag and queued with code 1000.
                    ChatMessageHelper.sendReceiptAndReply(context, msg, "");

                    ImMessageEvent task = new ImMessageEvent(1000, msg);
                    XmppMessageManager.getInstance().addTask(task);
                }
                //普通消息
                else {

                    // The body must be non-empty both as received and after
                    // ChatMessageHelper.stripMarkup removes markup, so a body made only of markup
                    // is ignored.
                    String bodyStr = msg.getBody();
                    if (bodyStr != null && !"".equals(bodyStr) && !"".equals(ChatMessageHelper.stripMarkup(bodyStr))) {

                        //排除消息
                        if (msg.getBody().contains("Room is locked. Please configure.")
                                || msg.getBody().contains("Welcome! You created new Multi User Chat Room. Room is locked now. Configure it please!")
                                || msg.getBody().contains("Room is now unlocked")) {
                            // Server notices about room locking and unlocking are discarded
                            // instead of being shown as chat.
                            return;
                        }

                        String from = msg.getFrom();
                        // Because && binds tighter than ||, this drops a null sender, or a sender
                        // containing "@muc." with no "/" resource, such as a bare room JID.
                        if (from == null || from.contains("@muc.") && !from.contains("/")) return;

                        // Messages from the "pub_3" account are queued with code 3001, the same
                        // code as the unknown-mime path above.
                        if ("pub_3".equals(from.split("@")[0])) {
                            //需要发送消息回执
                            ChatMessageHelper.sendReceipt(msg);
                            ImMessageEvent task = new ImMessageEvent(3001, msg);
                            XmppMessageManager.getInstance().addTask(task);
                        }

                        else {
                            // The three prefixed senders get no receipt and code 211227; all other
                            // senders get a receipt and code 0.
                            if (!from.startsWith("hjsj-tl")
                                    && !from.startsWith("hjbp-tl")
                                    && !from.startsWith("hjtm-tl")) {
                                //需要发送消息回执
                                ChatMessageHelper.sendReceipt(msg);
                                ImMessageEvent task = new ImMessageEvent(0, msg);
                                XmppMessageManager.getInstance().addTask(task);
                            } else {
                                ImMessageEvent task = new ImMessageEvent(211227, msg);
                                XmppMessageManager.getInstance().addTask(task);
                            }
                        }
                    }

                }
            }

        } else if (packet instanceof DiscoverItems) {
            // A syn-roles result is applied here and not pushed; the three activity nodes are
            // discarded; any other result node falls through to the push.
            DiscoverItems discoverItems = (DiscoverItems) packet;

            String node = discoverItems.getNode();
            // For a non-result type only the four listed nodes reach the push, and every other
            // node returns.
            if (IQ.Type.RESULT == discoverItems.getType()) {
                //自身角色信息同步
                if (TextUtils.equals(node, "syn-roles")) {
                    handleDiscoverItems(discoverItems);
                    return;
                }
                else if (TextUtils.equals(node, "festivalActivitys")
                        || TextUtils.equals(node, "xiuLian")
                        || TextUtils.equals(node, "baiTan"))
                    return;
            } else if (!("qz_cyj".equals(node) || "qz_tl".equals(node) || "gh_tl".equals(node) || "roles".equals(node))) {
                return;
            }
            // Hands the packet to ContactManager's push queue for processing outside this
            // listener.
            ContactManager.getInstance().enqueuePush(discoverItems);
        }

        //群组相关
        else if (packet instanceof CYJForm) {

            // A null action and any action not named below are ignored.
            CYJForm cyjForm = (CYJForm) packet;
            String roomAction = cyjForm.getAction();

            if (roomAction == null) return;

            //群配置
            if ("configRoom".equals(roomAction) || "applyRoom".equals(roomAction)) {

                Logger.debug("com.ixraro.asmack", "=====群配置======");

                // "configRoom" and "applyRoom" share one handler, which reads whichever member
                // list the form carries.
                handleRoomConfig(cyjForm);
            }
            //接收到免打扰消息
            else if ("notification".equals(roomAction)) {

                Logger.debug("com.ixraro.asmack", "=====消息免打扰列表======");

                handleDisturbNotification(cyjForm);
            }
            //审核中列表
            else if ("list".equals(roomAction)) {

                Logger.debug("com.ixraro.asmack", "=====待审核成员拉取======");

                broadcastValidMembers(cyjForm);
            }
            // 游戏中炫耀表情状态变更
            else if (TextUtils.equals(roomAction, "payFacePacket")) {
                handlePayFaceStatus(cyjForm);
            }

        }

    }

    /**
     * 调试消息：附上时间和校验码后原路回复
     */
    public final void replyWithTimestamp (DefaultPacketExtension ext, Message msg) {
        // Removes the extension, builds a "minutes#code" param from a one-time code, reattaches
        // the extension and sends the same Message object back with from and to swapped; when the
        // decrypted seed is null nothing is sent, and any exception is printed and swallowed.
        try {
            msg.removeExtension(ext);
            // Whole minutes since the epoch, e.g. 1,200,000 ms gives 20, which feeds both the code
            // generation and the first half of the param.
            long minutes = ChatMessageHelper.currentTimeMillis() / 60000L;
            String seed = CYJSecure.de(ConfigStore.getSerialValue());
            if (seed != null) {
                String code = ZZBUtil.generateOtpAtTime(context, seed, Long.valueOf(minutes));
                String minutesStr = "" + minutes;
                // E.g. minutes 20 with code C gives the param "20#C".
                ext.setValue("param", minutesStr + "#" + code);
                msg.addExtension(ext);
                String from = msg.getFrom();
                // Swapping the addresses routes the reply back to the sender of the debug message.
                msg.setFrom(msg.getTo());
                msg.setTo(from);
                XmppClient.getInstance().getConnection().sendPacket(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理游戏中炫耀表情状态变更
     */
    public final void handlePayFaceStatus (CYJForm cyjForm) {
        // The guid is given a "tl_" prefix when it lacks one, e.g. "123" becomes "tl_123", so it
        // can be compared with the current role JID; forms for other roles are ignored.
        try {
            String guid = (String) cyjForm.getField("guid");
            if (!guid.startsWith("tl_")) {
                guid = "tl_" + guid;
            }
            if (!TextUtils.isEmpty(guid) && TextUtils.equals(guid, GameSettings.getCurrentRoleJid())) {
                Object dataInfo = cyjForm.getField("dataInfo");
                // Only a non-empty ArrayList is read, and only the "payFacePacket" value of its
                // first map is used; the parsed int goes through ChatMessageHelper.toFlag before
                // being posted.
                if (dataInfo instanceof ArrayList && !((ArrayList) dataInfo).isEmpty()) {
                    ArrayList<HashMap<String, String>> contents = (ArrayList<HashMap<String, String>>) dataInfo;
                    String payFaceStr = contents.get(0).get("payFacePacket");
                    int payFace = AppUtils.parseInt(payFaceStr);
                    EventBus.getDefault().post(new PayEmojiStatusEvent(ChatMessageHelper.toFlag(payFace)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理消息免打扰
     */
    public final void handleDisturbNotification (CYJForm cyjForm) {
        // Resets the count to 0 for each JID in the "src" list, then stores the current time under
        // "IM_RefreshDisturb_Time"; the timestamp is also written when the list is null or empty,
        // but not when an exception is thrown first.
        try {
            List<Map> list = (List<Map>) cyjForm.getField("src");
            if (list != null && list.size() > 0) {
                Map m;
                // The update call sits in the loop's increment clause, so it runs after the body
                // assigns m from next(); e.g. a map with jid "a@b" resets the count for "a".
                for (Iterator iterator = list.iterator(); iterator.hasNext(); NotifyConfig.getInstance().updateCount(((String) m.get("jid"))
                        .split("@")[0], 0)) {
                    m = (Map) iterator.next();
                }

            }
            ChatMessageHelper.putPref(context, "IM_RefreshDisturb_Time", Long.valueOf(System.currentTimeMillis()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收到待审批的成员列表
     */
    public final void broadcastValidMembers (CYJForm cyjForm) {
        // Forwards the form's "list" field unchanged as a serializable extra, with operMem 3, to
        // listeners refreshing the room member list.
        Intent intent = new Intent();
        intent.setAction("com.ixraro.asmack.refresh.roomMemberList");
        Bundle bundle = new Bundle();
        bundle.putSerializable("validMemList", (Serializable) cyjForm.getField("list"));
        intent.putExtras(bundle);
        intent.putExtra("operMem", 3);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 群配置
     */
    public final void handleRoomConfig (CYJForm cyjForm) {
        // The form's sender is the room JID, e.g. "qz-5@host/nick" gives the room ID "qz-5", while
        // the join below uses the part before "/".
        String roomType = cyjForm.getFrom();
        String roomId = roomType.split("@")[0];
        String subject = (String) cyjForm.getField("roomName");
        String headImg = (String) cyjForm.getField("avatar");
        String description = (String) cyjForm.getField("intro");
        String roomNoStr = (String) cyjForm.getField("roomNo");
        // roomNo is parsed by AppUtils.parseInt before any lookup and is stored only when a room
        // record is created.
        int roomNo = AppUtils.parseInt(roomNoStr);


        // Set when the room is newly created or its name or avatar changes, and decides whether
        // the rename broadcast is sent at the end.
        boolean needNotifyNameChange = false;

        // Both DAOs stay open through member processing and are closed either in the self-removal
        // path or after the field updates.
        ChatterListDao cDao = new ChatterListDao(context);
        GroupRoomDao rDao = new GroupRoomDao(context);
        MultiUserChat muc;

        /**
         * 如果群组不存在，插入
         */
        XmppRoomBean room = rDao.findRoom(GlobalState.currentUser.getCyjId(), roomId);

        // A room that is unknown, or stored with affiliation "none", is recreated from the form
        // with empty strings for missing fields, then joined and registered.
        if (room == null || "none".equals(room.getAffiliation())) {
            room = new XmppRoomBean(roomId);
            room.setJid(roomId);
            room.setName(subject == null ? "" : subject);
            room.setAvatar(headImg == null ? "" : headImg);
            room.setNowUserId(GlobalState.currentUser.getCyjId());
            room.setJidFrom(GlobalState.lastAccount);
            room.setDescription(description == null ? "" : description);
            room.setRoomNo(roomNo);
            rDao.saveRoom(room);

            // Uses room.getAvatar(), which is already "" when the form had no avatar.
            ContactManager.getInstance().updateEntry(roomId, subject, room.getAvatar(), 0, "");

            RoomMember room_member = new RoomMember(roomId);
            room_member.load();

            // Joins with the bare room JID, e.g. "qz-5@host" from "qz-5@host/nick".
            muc = XmppClient.getInstance().joinRoom(roomType.split("/")[0]);

            GlobalState.registerRoom(context, muc);

            needNotifyNameChange = true;

        }

        /**
         * 处理退群或者被踢出群
         */
        List<Map> memList = (List) cyjForm.getField("member");
        List<Map> applyMemList = (List) cyjForm.getField("apply");

        //待审核的成员中拉取
        if (memList == null && applyMemList != null && applyMemList.size() > 0) {
            // The apply list is used only when the form has no member list at all; it is copied
            // into a fresh list.
            memList = new ArrayList<>();
            memList.addAll(applyMemList);
        }

        if (memList != null && memList.size() > 0) {
            ChatMsgDao msgDao = new ChatMsgDao(context);
            RoomMemberDao roomMemDao = new RoomMemberDao(context);

            // Each entry's JID has its resource removed; affiliation "none" means removal, any
            // other value means save.
            for (Map<String, String> map : memList) {

                String jid = map.get("jid").split("/")[0];
                String affiliation = map.get("affiliation");

                if ("none".equals(affiliation)) {
                    // When the removed member is the current account, all local data for the room
                    // is deleted and the method returns at once.
                    if (jid.equals(GlobalState.lastAccount))//当前用户退群或者被踢出群
                    {
                        cDao.deleteChatter(roomId, GlobalState.currentUser.getCyjId());
                        msgDao.deleteMessageFriends(roomId, GlobalState.currentUser.getCyjId());
                        rDao.deleteRoom(roomId, GlobalState.currentUser.getCyjId());
                        roomMemDao.deleteRoomMembers(roomId);//删除群成员表中与该群有关的数据

                        // Unread counts are taken from UnreadManager, and the stored chatter count
                        // is reset only when some were pending.
                        int unreadNums = UnreadManager.getInstance().consumeUnread(roomId);

                        if (unreadNums > 0) {
                            cDao.updateUnread(roomId, GlobalState.currentUser.getCyjId(), 0);//将未读数量重置为0
                        }

                        // All four DAOs are closed here because the early return below skips the
                        // closes further down.
                        cDao.close();
                        rDao.close();
                        msgDao.close();
                        roomMemDao.close();

                        try {

                            Intent i = new Intent();
                            i.setAction("com.ixraro.asmack.delete.room");
                            i.putExtra("roomId", roomId);

                            // The note is added when the room JID has no resource or its resource
                            // differs from GlobalState.lastJid; a "qz-" prefix selects the group
                            // wording, otherwise the guild wording, in "you are no longer a member
                            // of".
                            String[] roomIdStrs = roomType.split("/");
                            if (roomIdStrs.length < 2 || !GlobalState.lastJid.equals(roomIdStrs[1])) {
                                String showInfo = "您已不是" + (roomType.startsWith("qz-") ? "群组  " : "帮会 ") + subject + " 的成员";
                                i.putExtra("msg", showInfo);
                            }

                            LocalBroadcastManager.getInstance(context).sendBroadcast(i);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Returning here skips the name, avatar and description updates and the
                        // rename broadcast.
                        return;
                    } else {

                        // Other removed members are deleted by their local part only.
                        roomMemDao.deleteMember(roomId, jid.split("@")[0]);
                    }
                } else {
                    // Saved under the local part of the JID with the entry's affiliation; a
                    // contact entry is created only when none exists, so existing names and
                    // avatars are not overwritten.
                    String newMemName = jid.split("@")[0];
                    roomMemDao.saveMember(newMemName, affiliation, roomId);

                    String head_img = map.get("avatar");
                    String name = map.get("name");

                    if (ContactManager.getInstance().getEntry(newMemName) == null) {
                        ContactManager.getInstance().updateEntry(newMemName, name, head_img, 0, "");
                    }

                }
            }

            msgDao.close();
            roomMemDao.close();
        }

        /**
         * 更新名字
         */
        if (subject != null && !"".equals(subject)) {

            // A non-empty name updates the chatter list, the room table and the ContactManager
            // cache together.
            cDao.updateUsername(roomId, subject, GlobalState.currentUser.getCyjId());
            rDao.updateRoomName(roomId, subject, GlobalState.currentUser.getCyjId());

            ContactManager.getInstance().setEntryName(roomId, subject);

            needNotifyNameChange = true;
        }

        /**
         * 更新头像
         */
        if (headImg != null && !"".equals(headImg)) {
            // The avatar is updated in the same three places as the name.
            cDao.updateHeadimg(roomId, headImg, GlobalState.currentUser.getCyjId());
            rDao.updateAvatar(roomId, headImg, GlobalState.currentUser.getCyjId());

            ContactManager.getInstance().setEntryHead(roomId, headImg);

            needNotifyNameChange = true;
        }

        /**
         * 更新简介
         */
        if (description != null && !"".equals(description)) {
            // The description is stored only in the room table and does not trigger the rename
            // broadcast.
            rDao.updateDescription(roomId, description, GlobalState.currentUser.getCyjId());
        }

        cDao.close();
        rDao.close();

        /**
         * 群信息发生变更广播通知
         */
        if (needNotifyNameChange) {
            // The subject may be null here when only the avatar changed; the description extra is
            // added only when it is not blank.
            Intent intent = new Intent();
            intent.putExtra("subject", subject);
            intent.putExtra("roomId", roomId);
            if (AppUtils.isNotBlank(description))
                intent.putExtra("description", description);
            intent.setAction("com.ixraro.asmack.room.rename");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Applies each synced item in turn: role info items update the role database and, for the
     * current role, GameSettings plus an event, while friend items go to handleSyncFriend; other
     * item kinds are skipped.
     */
    public final void handleDiscoverItems (DiscoverItems discoverItems) {
        Iterator iterator = discoverItems.getItems();
        while (iterator.hasNext()) {
            DiscoverItems.Item item = (DiscoverItems.Item) iterator.next();
            //多角色同步过来的项
            if ((item instanceof DiscoverItems.SyncRoleInfoItem)
                    || item instanceof DiscoverItems.SyncFriendItem) {
                String roleNodeId = item.getEntityID();
                if (item instanceof DiscoverItems.SyncRoleInfoItem) {
                    try {
                        DiscoverItems.SyncRoleInfoItem infoItem = (DiscoverItems.SyncRoleInfoItem) item;
                        String value = infoItem.getValue();
                        // An unparsable type yields -1, which matches no case and leaves the item
                        // without effect.
                        switch (AppUtils.parseIntOrDefault(infoItem.getType(), -1)) {
                            case 0:
                                // A continue inside this switch moves on to the next item of the
                                // while loop, skipping the event post.
                                if (TextUtils.isEmpty(value)) continue;
                                // Sect, level and name changes (types 0, 1 and 9) are written for
                                // any role, but GameSettings and the event only follow for the
                                // role matching "tl_" plus the item ID.
                                MyRoleDao roleDao = new MyRoleDao(AppContext.getInstance().getContext());
                                roleDao.updateRoleMenpai(roleNodeId, value);
                                roleDao.close();
                                if (!TextUtils.equals("tl_" + roleNodeId, GameSettings.getCurrentRoleJid()))
                                    continue;
                                GameSettings.setRoleMenpai(value);
                                EventBus.getDefault().post(new RoleInfoUpdateEvent());
                                break;
                            case 1:
                                if (TextUtils.isEmpty(value)) continue;
                                MyRoleDao roleDao2 = new MyRoleDao(AppContext.getInstance().getContext());
                                roleDao2.updateRoleLevel(roleNodeId, value);
                                roleDao2.close();
                                if (!TextUtils.equals("tl_" + roleNodeId, GameSettings.getCurrentRoleJid()))
                                    continue;
                                GameSettings.setRoleLevel(value);
                                EventBus.getDefault().post(new RoleInfoUpdateEvent());
                                break;
                            case 2:
                            case 4:
                            case 8:
                                if (!TextUtils.equals("tl_" + roleNodeId, GameSettings.getCurrentRoleJid()))
                                    continue;
                                // Types 2, 4 and 8 store only the part before "@" as the channel
                                // public key, then post channel change event 2.
                                value = value.split("@")[0];
                                GameSettings.setChannelPubKey(value);
                                EventBus.getDefault().post(new NostalgicGameChangeChannelEvent(2));
                                break;
                            case 3:
                            case 7:
                                if (!TextUtils.equals("tl_" + roleNodeId, GameSettings.getCurrentRoleJid())
                                        || TextUtils.isEmpty(value))
                                    continue;
                                // Types 3 and 7 split "jid,key" at the first comma, e.g.
                                // "abc@host,xyz" gives channel JID "abc" and pass key "xyz"; a
                                // value without a comma changes nothing.
                                int splitIndex = value.indexOf(",");
                                if (splitIndex >= 0 && splitIndex < value.length()) {
                                    String value1 = value.substring(0, splitIndex);
                                    value1 = value1.split("@")[0];
                                    GameSettings.setChannelJid(value1);
                                    String value2 = value.substring(splitIndex + 1);
                                    GameSettings.setChannelPassKey(value2);
                                    EventBus.getDefault().post(new NostalgicGameChangeChannelEvent(1));
                                }
                                break;
                            case 5:
                                if (!TextUtils.equals("tl_" + roleNodeId, GameSettings.getCurrentRoleJid()))
                                    continue;
                                // Type 5 posts the pay-face status converted through
                                // ChatMessageHelper.toFlag, as handlePayFaceStatus does for forms.
                                int payFaceStatus = AppUtils.parseInt(value);
                                EventBus.getDefault().post(new PayEmojiStatusEvent(ChatMessageHelper.toFlag(payFaceStatus)));
                                break;
                            case 9:
                                if (TextUtils.isEmpty(value)) continue;
                                MyRoleDao roleDao3 = new MyRoleDao(AppContext.getInstance().getContext());
                                roleDao3.updateRoleName(roleNodeId, value);
                                roleDao3.close();
                                if (!TextUtils.equals("tl_" + roleNodeId, GameSettings.getCurrentRoleJid()))
                                    continue;
                                GameSettings.setRoleName(value);
                                EventBus.getDefault().post(new RoleInfoUpdateEvent());
                                break;
                        }
                    } catch (Exception e) {
                        // The catch sits inside the loop, so a failing role item is logged and the
                        // remaining items are still processed.
                        e.printStackTrace();
                    }
                } else if (item instanceof DiscoverItems.SyncFriendItem) {
                    DiscoverItems.SyncFriendItem syncFriendItem = (DiscoverItems.SyncFriendItem) item;
                    handleSyncFriend(syncFriendItem);
                }
            }
        }
    }

    /***
     * 多角色同步
     */
    public final void handleSyncFriend (DiscoverItems.SyncFriendItem syncFriendItem) {
        // Builds a friend bean from the item, then deletes it when oper is "1" or saves it when
        // oper is "0"; other oper values change nothing, and a refresh is broadcast only when the
        // item's own JID is the current role.
        try {
            ImStorage dao = new ImStorage(context);
            String currentUserId = CYSecurity_Application.getInstance().getCurrentUser().getCyjId();
            String peerId = syncFriendItem.getEntityID();
            // Both the peer ID and the item's own JID get a "tl_" prefix when missing, e.g. "88"
            // becomes "tl_88".
            if (!peerId.startsWith("tl_")) peerId = "tl_" + peerId;
            XmppUserBean userBean = new XmppUserBean(peerId);
            String jid = syncFriendItem.getMyJid();
            if (!jid.startsWith("tl_")) jid = "tl_" + jid;
            userBean.setNickName(syncFriendItem.getName());
            userBean.setUserHead(syncFriendItem.getAvatar());
            userBean.setNowUserId(currentUserId);
            userBean.setJidFrom(jid);
            userBean.setRelation(syncFriendItem.getTlRelation());

            String groupName = syncFriendItem.getGroup();
            if (groupName == null) groupName = "";
            userBean.group = groupName;
            // Integer.parseInt throws on a missing or non-numeric group ID, which is caught below
            // and leaves nothing saved or broadcast.
            userBean.setGroupOrder(Integer.parseInt(syncFriendItem.getGroupid()));
            userBean.grouping();
            if (TextUtils.equals(syncFriendItem.getOper(), "1")) {
                dao.deleteFriendRole(jid, peerId);
            } else if (TextUtils.equals(syncFriendItem.getOper(), "0")) {
                // Saving also adds the bean's JID to ContactManager's friend set and stores the
                // role under the current user.
                ContactManager.getInstance().getTlFriends().add(userBean.getJid());
                dao.saveFriendRole(userBean);
                dao.saveRoleFromUser(userBean, currentUserId);
            }
            // The storage is closed before the role check, so it is released on both return paths.
            dao.close();
            if (!TextUtils.equals(jid, GameSettings.getCurrentRoleJid())) return;
            Intent intent = new Intent();
            intent.setAction("com.ixraro.asmack.refresh.friendlist");
            intent.putExtra("getType", "success");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
