/*
 * Stores and reads chat messages in the CYIM_ChatMsgList SQLite table, with most statements scoped
 * to one account through the nowUserId column. Every method reaches the database through
 * getDbHelper, which can reacquire the helper from the saved Context after close. Most methods
 * catch and print exceptions and return null, false or 0 instead of throwing, so callers must
 * treat those values as failure. insertMessages batches rows in one transaction with a compiled
 * statement, and loadMessagePage pages one conversation while advancing the caller's PageState.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.asmack.bean.XmppUserBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChatMsgDao {

    /**
     * Set by openDb or by the helper constructor. close nulls it, and after that getDbHelper
     * restores it only when a Context was supplied.
     */
    public ChatDatabaseHelper dbHelper;
    public Context context;

    /**
     * The Context is kept so getDbHelper can call openDb again after close.
     */
    public ChatMsgDao(Context context) {
        this.context = context;
        openDb(context);
    }

    public final void openDb(Context applicationContext) {
        dbHelper = ChatDatabaseHelper.getInstance(applicationContext);
    }

    /**
     * Data methods call this rather than reading dbHelper, so a DAO built from a Context keeps
     * working after close. If this returns null, most callers log the resulting
     * NullPointerException and return their failure value.
     */
    public ChatDatabaseHelper getDbHelper() {
        if (dbHelper == null && context != null) {
            openDb(context);
        }
        return dbHelper;
    }

    /**
     * context stays null here, so once close runs the helper cannot be reacquired.
     */
    public ChatMsgDao(ChatDatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Returns the content of every type-1 message addressed to friendId for this account, oldest
     * first. The list is empty when nothing matches and null if the query throws.
     */
    public List<String> queryMessageContents(String friendId, String nowUserId) {
        try {
            String sql = "select messageContent from CYIM_ChatMsgList where messageTo=? and messageType=? and nowUserId=?  order by messageDate asc";
            List<String> messageList = new ArrayList<String>();
            Cursor cursor = getDbHelper().query(sql, friendId, String.valueOf(1), nowUserId);
            while (cursor.moveToNext()) {
                String messageContent = cursor.getString(cursor
                        .getColumnIndex("messageContent"));
                messageList.add(messageContent);
            }
            cursor.close();
            return messageList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads messages addressed to pub_2, newest first, and parses each content string into a user.
     * filterSet keeps only the first, newest, row per jid. Deduplication runs after LIMIT, so a
     * page can hold fewer than size users, and a jid seen on an earlier page can come back on a
     * later one.
     */
    public List<XmppUserBean> queryRecentContacts(String nowUserName, int offset, int size) {
        try {
            List<XmppUserBean> result = new ArrayList<XmppUserBean>();

            Set<String> filterSet = new HashSet<String>();

            String sql = "select messageContent from CYIM_ChatMsgList where messageTo=? and nowUserId=? order by messageDate desc limit ?,?";
            Cursor cursor = getDbHelper().query(sql, new String[]{"pub_2", nowUserName, offset + "", size + ""});
            while (cursor.moveToNext()) {
                // Rows whose content does not split into exactly three parts give null and are
                // skipped.
                XmppUserBean item = parseUserFromCursor(cursor);
                if (item != null) {
                    if (!filterSet.contains(item.getJid())) {
                        filterSet.add(item.getJid());
                        result.add(item);
                    }
                }
            }
            filterSet.clear();
            cursor.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects content shaped as id#description#nickname. For example, 42#hi#Bob builds the user
     * from cyj_42 with description hi and nickname Bob. split drops trailing empty parts, so
     * 42#hi# yields two parts and returns null, just like a#b#c#d.
     */
    public final XmppUserBean parseUserFromCursor(Cursor cursor) {
        String messageContent = cursor.getString(cursor.getColumnIndex("messageContent"));
        String[] userArgs = messageContent.split("#");
        XmppUserBean user = null;
        if (userArgs.length == 3) {
            user = new XmppUserBean("cyj_" + userArgs[0]);
            user.setNickName(userArgs[2]);
            user.setDescription(userArgs[1]);
            boolean isFriend = ContactManager.getInstance().isCyjFriend(user.getNumberId());
            user.setOther(isFriend);
        }
        return user;
    }

    /**
     * Matches on messageId alone, so rows for every nowUserId with that id are updated.
     */
    public void updateMessageState(String messageId, int messageState) {
        try {
            String sql = "update CYIM_ChatMsgList set messageState=? where messageId=?";
            getDbHelper().execSql(sql, messageState, messageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All ids in the list get messageState 1. args[0] binds that state and the ids follow in
     * placeholder order. For example, a,b builds in (?,?) with args [1, a, b].
     */
    public void markMessagesRead(String messages) {
        try {
            List<String> ids = splitIdList(messages);
            StringBuilder placeholders = new StringBuilder();
            Object[] args = new Object[ids.size() + 1];
            args[0] = 1;
            for (int i = 0; i < ids.size(); i++) {
                placeholders.append(i == 0 ? "?" : ",?");
                args[i + 1] = ids.get(i);
            }
            String sql = "update CYIM_ChatMsgList set messageState=? where messageId in (" + placeholders
                    + ")";
            getDbHelper().execSql(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Splits a comma-separated list in which an item may be single-quoted and a doubled quote
     * inside quotes stands for one quote. For example, 'x''y', c ,d gives [x'y, c, d].
     */
    private static List<String> splitIdList(String messages) {
        List<String> ids = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        boolean quoted = false;
        boolean hasToken = false;
        // Null or empty input skips the loop, and because hasToken stays false the result is an
        // empty list.
        for (int i = 0; messages != null && i < messages.length(); i++) {
            char c = messages.charAt(i);
            if (quoted) {
                if (c != '\'') {
                    sb.append(c);
                } else if (i + 1 < messages.length() && messages.charAt(i + 1) == '\'') {
                    sb.append(c);
                    i++;
                } else {
                    quoted = false;
                }
            } else if (c == '\'') {
                quoted = true;
                hasToken = true;
            } else if (c == ',') {
                ids.add(sb.toString());
                sb.setLength(0);
                hasToken = true;
            } else if (!Character.isWhitespace(c)) {
                sb.append(c);
                hasToken = true;
            }
        }
        // hasToken makes a trailing empty item count, so a, gives [a, ""].
        if (hasToken) {
            ids.add(sb.toString());
        }
        return ids;
    }

    /**
     * All rows share one transaction and one compiled statement. A failure on one message is
     * logged and only that message is skipped, while the rest are still committed.
     */
    public void insertMessages(List<XmppMessageBean> ls) {
        ChatDatabaseHelper db = getDbHelper();
        SQLiteDatabase tsdb = db.getDatabase();
        tsdb.beginTransaction();

        // REPLACE overwrites any existing row that clashes with a new row on the table's unique
        // constraints instead of failing.
        String sql = "REPLACE into CYIM_ChatMsgList(messageId, messageFrom, messageTo, messageContent, messageDate, messageState, messageType, messageDesc, nowUserId) values (?,?,?,?,?,?,?,?,?)";
        SQLiteStatement stat = tsdb.compileStatement(sql);
        try {

        for (int i = 0; i < ls.size(); i++) {
            try {
                XmppMessageBean m = ls.get(i);
                stat.bindString(1, m.getMessageId());
                // Android's bindString rejects null, so messageFrom and messageDesc fall back to
                // "". A null in the other string fields throws, and that message is skipped
                // through the catch.
                stat.bindString(2, m.getMessageFrom() == null ? "" : m.getMessageFrom());
                stat.bindString(3, m.getMessageTo());
                stat.bindString(4, m.getMessageContent());
                stat.bindLong(5, m.getMessageDate());
                stat.bindLong(6, m.getMessageState());
                stat.bindLong(7, m.getMessageType());
                stat.bindString(8, m.getMessageDesc() == null ? "" : m.getMessageDesc());
                stat.bindString(9, m.getNowUserId());
                stat.execute();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Clearing the bindings after each row keeps values from one message from reaching
                // the next.
                stat.clearBindings();
            }

        }

            // The transaction commits even when some rows failed. An exception that escapes the
            // loop skips this line, and endTransaction then rolls everything back.
            tsdb.setTransactionSuccessful();
        } finally {
            stat.close();
            tsdb.endTransaction();
        }
    }

    /**
     * A plain insert, so a unique-key clash throws here and is only logged. insertMessages
     * replaces such rows instead.
     */
    public void insertMessage(XmppMessageBean bean) {
        try {
            String sql = "insert into CYIM_ChatMsgList(messageId, messageFrom, messageTo, messageContent, messageDate, messageState, messageType, messageDesc, nowUserId) values (?,?,?,?,?,?,?,?,?)";
            getDbHelper().execSql(sql, bean.getMessageId(), bean.getMessageFrom(),
                    bean.getMessageTo(), bean.getMessageContent(), bean.getMessageDate(),
                    bean.getMessageState(), bean.getMessageType(), bean.getMessageDesc(),
                    bean.getNowUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true means only that execSql did not throw; it does not mean a row existed.
     */
    public boolean deleteMessageById(String messageId, String nowUserId) {

        try {
            String sql = "delete from CYIM_ChatMsgList where messageId=? and nowUserId=?";
            getDbHelper().execSql(sql, messageId, nowUserId);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean deleteMessageFriends(String friendId, String nowUserId) {

        try {
            String sql = "delete from CYIM_ChatMsgList where messageTo=? and nowUserId=?";
            getDbHelper().execSql(sql, friendId, nowUserId);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Removes only the messages addressed to fristId and sent by secondId for this account, which
     * is one direction of the conversation.
     */
    public boolean deleteMessageFriend(String fristId, String secondId, String nowUserId) {

        try {
            String sql = "delete from CYIM_ChatMsgList where messageTo=? and messageFrom=? and nowUserId=?";
            getDbHelper().execSql(sql, fristId, secondId, nowUserId);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    // keeps only the newest 7000 messages of the conversation
    public void trimMessageRecord(String friendId, String nowUserId) {
        try {
            // The subquery picks the date of the 7001st newest row, and every row at or before
            // that date is deleted. With 7005 rows, the 5 oldest go, plus any rows that share the
            // boundary date. With 7000 rows or fewer, the subquery yields NULL, the comparison is
            // never true, and nothing is deleted.
            String sql = "delete from CYIM_ChatMsgList where messageDate <= (select messageDate from CYIM_ChatMsgList where messageTo=? and nowUserId=? ORDER BY messageDate desc LIMIT 7000,1) and nowUserId=? and messageTo=? ";
            // The arguments follow placeholder order: the subquery's two come first, then the
            // outer nowUserId and messageTo.
            getDbHelper().execSql(sql, friendId, nowUserId, nowUserId, friendId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Matches messageId alone, across every nowUserId. updateMessageDesc does the same.
     */
    public void updateMessageContent(String messageId, String messageContent) {
        try {
            String sql = "update CYIM_ChatMsgList set messageContent=? where messageId=?";
            getDbHelper().execSql(sql, messageContent, messageId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void updateMessageDesc(String messageId, String desc) {
        try {
            String sql = "update CYIM_ChatMsgList set messageDesc=? where messageId=?";
            getDbHelper().execSql(sql, desc, messageId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves every row in state 0 to state 2, for all accounts at once.
     */
    public void resetMessageStates() {
        try {
            String sql = "update CYIM_ChatMsgList set messageState=? where messageState=?";
            getDbHelper().execSql(sql, 2, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * synchronized only serialises calls on this DAO instance. A result of 0 means either no rows
     * or a failed query.
     */
    public synchronized int countChatMessages(String friend, String nowUserId) {
        try {
            String sql = "select count(1) from CYIM_ChatMsgList where messageTo=? and nowUserId=?";
            int temp = getDbHelper().queryForInt(sql, friend, nowUserId);
            return temp;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public int countSysMessages(String friendId, String nowUserId) {
        try {
            String sql = "select count(1) from CYIM_ChatMsgList where messageTo=? and messageType=? and nowUserId=?";
            // Counts only rows of messageType 5.
            int temp = getDbHelper().queryForInt(sql, friendId, String.valueOf(5), nowUserId);
            return temp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Loads page pageNo of 20 rows, newest first, limited to messageDate <= nowLabel, so rows
     * newer than nowLabel never shift later pages.
     */
    public List<XmppMessageBean> loadMessagePage(String friendId, PageState pageState, long nowLabel, String nowUserId, String jid) {
        try {

            String sql = "select * from CYIM_ChatMsgList where messageTo=? and messageDate<=? and nowUserId=? order by messageDate desc limit ?,?";
            List<XmppMessageBean> data = new ArrayList<XmppMessageBean>();

            // A non-numeric page number throws here, which returns null and leaves pageState
            // unchanged.
            int pageNo = Integer.parseInt(pageState.getPageNo());

            // The offset is (pageNo - 1) * 20, so page 1 reads rows 0 to 19 and page 3 starts at
            // row 40.
            Cursor cursor = getDbHelper()
                    .query(sql, friendId, String.valueOf(nowLabel), nowUserId, String.valueOf((pageNo - 1) * 20),
                            String.valueOf(20));
            while (cursor.moveToNext()) {
                XmppMessageBean msg = new XmppMessageBean();

                msg.setMessageType(cursor.getInt(cursor
                        .getColumnIndex("messageType")));

                // Type 3002 rows are dropped after LIMIT, so a page can hold fewer than 20
                // messages even when more exist.
                if (msg.getMessageType() == 3002) {
                    continue;
                }
                msg.setMessageId(cursor.getString(cursor
                        .getColumnIndex("messageId")));
                msg.setMessageFrom(cursor.getString(cursor
                        .getColumnIndex("messageFrom")));
                msg.setMessageTo(cursor.getString(cursor
                        .getColumnIndex("messageTo")));
                msg.setMessageContent(cursor.getString(cursor
                        .getColumnIndex("messageContent")));
                msg.setMessageDate(cursor.getLong(cursor
                        .getColumnIndex("messageDate")));
                msg.setMessageState(cursor.getInt(cursor
                        .getColumnIndex("messageState")));

                String f = msg.getMessageFrom();
                // isFrom is true when messageFrom differs from the part of jid before '@'. For
                // example, jid u1@host with sender u1 gives false.
                String o = jid.split("@")[0];
                if (!o.equals(f)) {
                    msg.setFrom(true);
                } else {
                    msg.setFrom(false);
                }

                msg.setMessageDesc(cursor.getString(cursor.getColumnIndex("messageDesc")));

                // Voice rows keep time-flag-size in messageDesc. For example, 12-0-3456 gives 12,
                // read true (flag 0) and 3456. A malformed value is logged, and the message is
                // still added.
                if (msg.getMessageType() == 2) {
                    try {
                        String[] voice = msg.getMessageDesc().split("-");
                        msg.setVoiceTime(Integer.parseInt(voice[0]));
                        msg.setVoiceReaded("0".equals(voice[1]));
                        msg.setVoiceSize(Long.parseLong(voice[2]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                data.add(msg);
            }

            // The page number advances even when rows were skipped. For example, with 3 total
            // pages, loading page 3 sets the next page to 4, and hasMore becomes false.
            pageState.setPageNo(String.valueOf(pageNo + 1));
            if (pageNo + 1 > pageState.getTotalPages()) {
                pageState.setHasMore(false);
            }
            cursor.close();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Clearing the field lets getDbHelper reopen the helper later when a Context was kept.
     */
    public void close() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

}
