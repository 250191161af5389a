/*
 * Stores chat messages in the CYIM_ChatMsg_HJ table through a ChatDatabaseHelper and limits most
 * queries to the owning user id and role id. Operations on a whole conversation first turn a jid
 * into a numeric map id using a short-lived ChatMapDb, then filter or tag rows by that id. Every
 * SQL call goes through getDatabase, which reopens the helper after closeDatabase has cleared it,
 * so the store can still be used after a close as long as a context was given. An exception inside
 * a try block is printed and becomes a false, zero or null result, or nothing at all.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.ixraro.asmack.bean.XmppMessageBean;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageStore {
    /**
     * Helper returned by ChatDatabaseHelper.getInstance. closeDatabase sets it to null, and it
     * stays null until getDatabase reopens it.
     */
    public ChatDatabaseHelper database;
    /**
     * Kept so that getDatabase can reopen the helper after a close.
     */
    public Context context;

    public ChatMessageStore(Context ctx) {
        context = ctx;
        openDatabase(ctx);
    }

    public final void openDatabase(Context ctx) {
        database = ChatDatabaseHelper.getInstance(ctx);
    }

    public ChatDatabaseHelper getDatabase() {
        // The helper is reopened only when a context exists. With a null context after
        // closeDatabase, this returns null.
        if (database == null && context != null) {
            openDatabase(context);
        }
        return database;
    }

    public void markPendingAsSent() {
        try {
            // Changes every row with message_state 0 to state 2, for all users and roles, because
            // no user or role filter is applied.
            Object[] temp = new Object[2];
            temp[0] = 2;
            temp[1] = 0;
            getDatabase().execSql("update CYIM_ChatMsg_HJ set message_state=? where message_state=?", temp);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void closeDatabase() {
        if (database != null) {
            database.close();
            // Clearing the field makes the next getDatabase call fetch the helper again.
            database = null;
        }
    }

    /**
     * Deletes by message id only within the given user and role. It returns false only when the
     * SQL throws, so true does not mean that a row existed.
     */
    public boolean deleteMessage(String messageId, String nowUserId, String nowRoleId) {
        try {
            Object[] temp = new Object[3];
            temp[0] = messageId;
            temp[1] = nowUserId;
            temp[2] = nowRoleId;
            getDatabase().execSql("delete from CYIM_ChatMsg_HJ where message_id=? and now_user_id=? and now_role_id=?", temp);
            return true;
        } catch (Exception e) {

            e.printStackTrace();
            return false;
        }
    }

    /**
     * Synchronized on this store, so concurrent counts run one at a time. It returns 0 both for an
     * empty conversation and on any exception.
     */
    public synchronized int countMessages(String jid,
                                          String nowUserId, String nowRoleId) {
        try {
            // The jid is turned into the map id that rows are filed under. The ChatMapDb is closed
            // before the count runs on the helper it was built with.
            ChatMapDb mapDb = new ChatMapDb(getDatabase());
            int mapId = mapDb.getMapId(jid);
            mapDb.close();
            String[] selectionArgs = new String[3];
            selectionArgs[0] = String.valueOf(mapId);
            selectionArgs[1] = nowUserId;
            selectionArgs[2] = nowRoleId;
            return getDatabase().queryForInt("select count(1) from CYIM_ChatMsg_HJ where map_id=? and now_user_id=? and now_role_id=?", selectionArgs);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Files the message under the map id that getMapId returns for its recipient (getMessageTo).
     * loadMessages and deleteMessagesByMap later look up rows through that same jid.
     */
    public void insertMessage(XmppMessageBean msgBean) {
        // This lookup is outside the try block, so an exception from ChatMapDb reaches the caller
        // instead of being printed.
        ChatMapDb mapDb = new ChatMapDb(getDatabase());
        int mapId = mapDb.getMapId(msgBean.getMessageTo());
        mapDb.close();
        try {
            Object[] temp = new Object[11];
            temp[0] = msgBean.getMessageId();//消息id
            temp[1] = msgBean.getMessageFrom();//消息来源
            temp[2] = msgBean.getMessageTo();//消息去向
            temp[3] = msgBean.getMessageContent();//消息内容
            temp[4] = msgBean.getMessageDate();//消息时间
            temp[5] = msgBean.getMessageState();//消息状态
            temp[6] = msgBean.getMessageType();//消息类型
            temp[7] = msgBean.getMessageDesc();
            temp[8] = msgBean.getNowUserId();
            temp[9] = msgBean.getNowRoleId();
            temp[10] = mapId;
            getDatabase()
                    .execSql(
                            "insert into CYIM_ChatMsg_HJ(message_id, message_from, message_to, message_content, message_date, message_state, message_type, message_desc, now_user_id, now_role_id, map_id) values (?,?,?,?,?,?,?,?,?,?,?)",
                            temp);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Updates by message id alone, whatever the user or role.
     */
    public void updateMessageState(String messageId, int messageState) {
        try {
            Object[] temp = new Object[2];
            temp[0] = messageState;
            temp[1] = messageId;
            getDatabase().execSql(
                    "update CYIM_ChatMsg_HJ set message_state=? where message_id=?",
                    temp);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Sets message_state to 1 for each id in a comma-separated list, and binds each id as its own
     * parameter. Example: "'a','b''c'" gives "... in (?,?)" with the arguments [1, a, b'c].
     */
    public void markMessagesRead(String messageIds) {
        try {
            List<String> ids = splitIdList(messageIds);
            Object[] temp = new Object[1 + ids.size()];

            // Index 0 binds the new state. The ids follow from index 1, in the same order as the
            // placeholders.
            temp[0] = 1;
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < ids.size(); i++) {
                if (i > 0) {
                    placeholders.append(',');
                }
                placeholders.append('?');
                temp[i + 1] = ids.get(i);
            }
            String msgIds = "update CYIM_ChatMsg_HJ set message_state=? where message_id in (" + placeholders + ")";
            getDatabase().execSql(msgIds,
                    temp);

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Splits the input on commas and trims each part. It removes one pair of surrounding single
     * quotes and turns doubled quotes back into one. Empty parts are dropped, and null gives an
     * empty list. Example: "x, 'y''z', ,''" yields [x, y'z], because the bare '' is empty once its
     * quotes are removed.
     */
    private static List<String> splitIdList(String messageIds) {
        List<String> ids = new ArrayList<String>();
        if (messageIds == null) {
            return ids;
        }
        for (String part : messageIds.split(",")) {
            String id = part.trim();
            // The length check stops a lone quote from counting as both the opening and the
            // closing quote.
            if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
                id = id.substring(1, id.length() - 1).replace("''", "'");
            }
            if (id.length() > 0) {
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * @param jid         in message_from or message_to
     * @param pageState   分页信息
     * @param messageDate 消息时间
     * @param nowUserId   用户ID
     * @param nowRoleId   角色ID
     * @return 分页后的列表
     */
    public List<XmppMessageBean> loadMessages(String jid,
                                              PageState pageState, long messageDate, String nowUserId, String nowRoleId, String userAccount) {
        try {
            ChatMapDb mapDb = new ChatMapDb(getDatabase());
            int mapId = mapDb.getMapId(jid);
            mapDb.close();

            List<XmppMessageBean> list = new ArrayList<XmppMessageBean>();
            // A page holds at most 20 rows, newest first, none later than messageDate. Page 3
            // reads with offset (3 - 1) * 20 = 40 and limit 20. A page number that is not numeric
            // throws here, and the method returns null.
            int pageNo = Integer.parseInt(pageState.getPageNo());
            String[] temp = new String[6];
            temp[0] = String.valueOf(mapId);
            temp[1] = String.valueOf(messageDate);
            temp[2] = nowUserId;
            temp[3] = nowRoleId;
            temp[4] = String.valueOf((pageNo - 1) * 20);
            temp[5] = String.valueOf(20);

            Cursor cur = getDatabase()
                    .query("select * from CYIM_ChatMsg_HJ where map_id=? and message_date<=? and now_user_id=? and now_role_id=? order by message_date desc limit ?,?",
                            temp);

            try {
            while (cur.moveToNext()) {
                XmppMessageBean msgBean = new XmppMessageBean();
                msgBean.setMessageType(cur.getInt(cur
                        .getColumnIndex("message_type")));
                // Rows of type 3002 are dropped after they are read, so a page can return fewer
                // than 20 messages even when later pages exist.
                if (msgBean.getMessageType() == 3002)//如果是3002，则不显示
                    continue;
                msgBean.setMessageId(cur.getString(cur
                        .getColumnIndex("message_id")));//消息id
                msgBean.setMessageFrom(cur.getString(cur
                        .getColumnIndex("message_from")));//消息来源
                msgBean.setMessageTo(cur.getString(cur
                        .getColumnIndex("message_to")));//消息去向
                msgBean.setMessageContent(cur.getString(cur
                        .getColumnIndex("message_content")));//消息内容
                msgBean.setMessageDate(cur.getLong(cur
                        .getColumnIndex("message_date")));//消息时间
                msgBean.setMessageState(cur.getInt(cur
                        .getColumnIndex("message_state")));//消息状态
                // Only the part of userAccount before '@' is compared. For "alice@host", a row
                // from "alice" gets setFrom(false) and a row from any other sender gets
                // setFrom(true).
                String xmppAccount = userAccount.split("@")[0];

                if (!msgBean.getMessageFrom().equals(xmppAccount)) {//是否是接收
                    msgBean.setFrom(true);
                } else {
                    msgBean.setFrom(false);
                }

                msgBean.setMessageDesc(cur.getString(cur
                        .getColumnIndex("message_desc")));//消息描述

                if (msgBean.getMessageType() == 2) {
                    try {
                        // A type 2 description is read as duration-flag-size. For example,
                        // "12-0-3456" gives voiceTime 12, voiceReaded true (flag "0") and
                        // voiceSize 3456. A malformed description keeps the fields set before the
                        // failure, and the message is still added.
                        String[] audioMsgData = msgBean.getMessageDesc().split("-");
                        String voiceTime = audioMsgData[0];
                        String voiceReadFlag = audioMsgData[1];
                        String voiceSize = audioMsgData[2];
                        msgBean.setVoiceTime(Integer.parseInt(voiceTime));
                        msgBean.setVoiceReaded("0".equals(voiceReadFlag) ? true : false);
                        msgBean.setVoiceSize(Long.parseLong(voiceSize));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                list.add(msgBean);
            }
            } finally {
                // The cursor is closed even if a row fails to map. That exception then reaches the
                // outer catch, and the method returns null.
                cur.close();
            }
            // The page number moves forward only after a successful read, so the caller's
            // PageState already points at the next page. hasMore becomes false once that number is
            // greater than getPageCount.
            pageNo += 1;
            pageState.setPageNo(String.valueOf(pageNo));

            if (pageNo > pageState.getPageCount()) {
                pageState.setHasMore(false);
            }
            return list;
        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removes a whole conversation for the user and role, using the same jid-to-map-id lookup as
     * loadMessages. It returns false only if a step throws.
     */
    public boolean deleteMessagesByMap(String jid,
                                       String nowUserId, String nowRoleId) {
        try {
            ChatMapDb mapDb = new ChatMapDb(getDatabase());
            int mapId = mapDb.getMapId(jid);
            mapDb.close();
            Object[] temp = new Object[3];
            temp[0] = mapId;
            temp[1] = nowUserId;
            temp[2] = nowRoleId;
            getDatabase()
                    .execSql(
                            "delete from CYIM_ChatMsg_HJ where map_id=? and now_user_id=? and now_role_id=?",
                            temp);
            return true;
        } catch (Exception e) {

            e.printStackTrace();
            return false;
        }
    }
}
