/*
 * Reads and writes public-message rows in CYIM_PubMsgList through the shared ChatDatabaseHelper,
 * with each row tied to a logged-in user by nowUserId. saveMessages stores a batch in one
 * transaction and skips type 5002 messages. removeRoomMessages reads those 5002 messages as
 * commands that delete rows by room. loadPublicMessages returns 20 rows per page and moves the
 * caller's PageState forward. Most methods catch and print exceptions, then return a neutral value
 * instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.asmack.bean.XmppUserBean;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageDao {

    /**
     * Set to null by closeDatabase; getDatabase gets it again on the next use.
     */
    public ChatDatabaseHelper dbHelper;
    public Context context;

    public ChatMessageDao(Context context) {
        this.context = context;
        initDatabase(context);
    }

    public final void initDatabase(Context context) {
        dbHelper = ChatDatabaseHelper.getInstance(context);
    }

    /**
     * After closeDatabase this fetches the helper again, provided a context was given; with no
     * context it returns null.
     */
    public ChatDatabaseHelper getDatabase() {
        if (this.dbHelper == null && this.context != null) {
            initDatabase(this.context);
        }
        return this.dbHelper;
    }

    public void markRead(String messageId) {
        try {
            // Writes 0 into messageRead for the row with this messageId; if no row matches,
            // nothing changes.
            Object[] objects = {Integer.valueOf(0), messageId};
            String sql = "update CYIM_PubMsgList set messageRead=? where messageId=?";
            getDatabase().execSql(sql, objects);
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    public void closeDatabase() {
        if (this.dbHelper != null) {
            this.dbHelper.close();
            this.dbHelper = null;
        }
    }

    public void saveMessages(List<XmppMessageBean> list) {
        SQLiteDatabase database = getDatabase().getDatabase();
        database.beginTransaction();
        SQLiteStatement statement = null;
        try {
        // REPLACE inserts a row, or overwrites the existing row when it conflicts with one of the
        // table's unique keys.
        statement = database.compileStatement("REPLACE into CYIM_PubMsgList(messageId, messageTo, messageToName, messageContent, messageDate, messageType, messageRoomNo, messageRead, nowUserId, messageExtend) values (?,?,?,?,?,?,?,?,?,?)");
        for (int i = 0; i < list.size(); i++) {
            try {
                XmppMessageBean xmppMessageBean = list.get(i);
                // Type 5002 messages are never stored; removeRoomMessages consumes them instead.
                if (5002 != xmppMessageBean.getMessageType()) {
                    statement.bindString(1, xmppMessageBean.getMessageId());
                    // bindString rejects null, so a missing recipient is stored as an empty
                    // string. A null nickname, description, id or user bean throws instead, and
                    // only that message is skipped.
                    statement.bindString(2, xmppMessageBean.getMessageTo() == null ? "" : xmppMessageBean.getMessageTo());
                    statement.bindString(3, xmppMessageBean.getUserBean().getNickName());
                    statement.bindString(4, xmppMessageBean.getMessageDesc());
                    statement.bindLong(5, xmppMessageBean.getMessageDate());
                    statement.bindLong(6, (long) xmppMessageBean.getMessageType());
                    // Columns hold other fields: messageRoomNo gets voiceTime, messageExtend gets
                    // voiceSize, and messageRead is 1 only for type 3002.
                    statement.bindLong(7, (long) xmppMessageBean.getVoiceTime());
                    statement.bindLong(8, (long) (xmppMessageBean.getMessageType() == 3002 ? 1 : 0));
                    statement.bindString(9, xmppMessageBean.getNowUserId());
                    statement.bindLong(10, (long) xmppMessageBean.getVoiceSize());
                    statement.execute();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                // Runs whether or not the message was stored, so each message starts with no bound
                // values.
                statement.clearBindings();
            }
        }
        // Marked successful after the loop, so a message that fails alone does not undo the
        // others. An exception outside the loop skips this line, and endTransaction then rolls the
        // batch back.
        database.setTransactionSuccessful();
        } finally {
            if (statement != null) {
                statement.close();
            }
            database.endTransaction();
        }
    }

    public List<XmppMessageBean> loadPublicMessages(PageState pageState, String userId) {
        try {
            List<XmppMessageBean> arrayList = new ArrayList<>();
            // Pages start at 1. Page 3 gives offset 40 and limit 20, which is rows 41 to 60 by
            // newest date.
            int page = Integer.parseInt(pageState.getPage());
            String[] args = new String[]{userId, String.valueOf((page - 1) * 20), String.valueOf(20)};
            Cursor query = getDatabase().query("select * from CYIM_PubMsgList where nowUserId=? order by messageDate desc limit ?,?", args);
            while (query.moveToNext()) {
                XmppMessageBean xmppMessageBean = new XmppMessageBean();
                xmppMessageBean.setMessageId(query.getString(query.getColumnIndex("messageId")));
                xmppMessageBean.setMessageTo(query.getString(query.getColumnIndex("messageTo")));
                xmppMessageBean.setMessageContent(query.getString(query.getColumnIndex("messageContent")));
                xmppMessageBean.setMessageDate(query.getLong(query.getColumnIndex("messageDate")));
                xmppMessageBean.setMessageType(query.getInt(query.getColumnIndex("messageType")));
                xmppMessageBean.setMessageState(query.getInt(query.getColumnIndex("messageRead")));
                // Reads back the columns saveMessages filled, so messageRoomNo refills voiceTime
                // and messageRead becomes the message state.
                xmppMessageBean.setVoiceTime(query.getInt(query.getColumnIndex("messageRoomNo")));
                XmppUserBean xmppUserBean = new XmppUserBean(xmppMessageBean.getMessageTo());
                xmppUserBean.setNickName(query.getString(query.getColumnIndex("messageToName")));
                // Head URL and auth come from the contact cache when the sender is known there;
                // otherwise they stay unset.
                RoomMember entry = ContactManager.getInstance().getEntry(xmppUserBean.getJid());
                if (entry != null) {
                    xmppUserBean.setUserHead(entry.getHeadUrl());
                    xmppUserBean.setAuth(entry.getAuth());
                }
                xmppMessageBean.setUserBean(xmppUserBean);
                arrayList.add(xmppMessageBean);
            }
            // Moves to the next page after each load. Example: page 3 with pageCount 3 stores page
            // 4, and since 4 > 3, hasMore turns false.
            int i = page + 1;
            pageState.setPage(String.valueOf(i));
            if (i > pageState.getPageCount()) {
                pageState.setHasMore(false);
            }
            query.close();
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null, not an empty list, when the page is not a number or the query fails.
            return null;
        }
    }

    /**
     * Synchronized on this DAO; a failed query counts as 0.
     */
    public synchronized int countMessages(String userId) {
        try {
            return getDatabase().queryForInt("select count(1) from CYIM_PubMsgList where nowUserId=?", new String[]{userId});
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    public boolean deleteMessage(String msgid) {
        try {
            Object[] objects = {msgid};
            String sql = "delete from CYIM_PubMsgList where messageId=?";
            getDatabase().execSql(sql, objects);
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    public boolean deleteMessagesFrom(String toJid, String nowUserId) {
        try {
            Object[] objects = {toJid, nowUserId};
            String sql = "delete from CYIM_PubMsgList where messageTo=? and nowUserId=?";
            getDatabase().execSql(sql, objects);
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }


    public void removeRoomMessages(List<XmppMessageBean> list) {
        for (int i = 0; i < list.size(); i++) {
            try {
                XmppMessageBean xmppMessageBean = list.get(i);
                if (5002 == xmppMessageBean.getMessageType()) {
                    // split takes a regular expression, so the dot in the separator matches any
                    // character. The parts are read as command code, room number and, for code 18,
                    // an extend value; for example "18#.#305#.#2" gives room 305 and extend 2.
                    String[] parts = xmppMessageBean.getMessageDesc().split("#.#");
                    int roomNo = AppUtils.parseIntSafe(parts[1]);
                    // Code 17 deletes every row of the room, and code 18 deletes only rows whose
                    // messageExtend matches; other codes do nothing. Too few parts throw and skip
                    // only this message.
                    switch (AppUtils.parseIntSafe(parts[0])) {
                        case 17:
                            String sql = "delete from CYIM_PubMsgList where messageRoomNo=? ";
                            Object[] args = new Object[1];
                            args[0] = Integer.valueOf(roomNo);
                            getDatabase().execSql(sql, args);
                            break;
                        case 18:
                            int extend = AppUtils.parseIntSafe(parts[2]);
                            String sql2 = "delete from CYIM_PubMsgList where messageRoomNo=? and messageExtend=? ";
                            Object[] args2 = new Object[2];
                            args2[0] = Integer.valueOf(roomNo);
                            args2[1] = Integer.valueOf(extend);
                            getDatabase().execSql(sql2, args2);
                            break;
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
