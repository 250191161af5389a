package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixraro.asmack.bean.NewSessionBean;
import com.ixraro.asmack.bean.XmppChatListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 聊天列表Dao
 */
public class ChatListDao {

    /**
     * Comes from ChatDatabaseHelper.getInstance; close() nulls it, and getDbHelper fetches it
     * again.
     */
    public ChatDatabaseHelper dbHelper;

    public Context context;

    public ChatListDao(Context context) {
        this.context = context;
        initDbHelper(context);
    }

    /**
     * Final because the constructor calls it.
     */
    public final void initDbHelper(Context context) {
        dbHelper = ChatDatabaseHelper.getInstance(context);
    }

    /**
     * Fetches the helper again after close(); returns null only when both the helper and the
     * context are null.
     */
    public ChatDatabaseHelper getDbHelper() {
        if (dbHelper == null && context != null) {
            initDbHelper(context);
        }
        return dbHelper;
    }


    /**
     * 更新聊天列表用户昵称和头像
     *
     * @param jid
     * @param username
     * @param headimg
     * @param nowUserId
     */
    public void updateNameAndHead(String jid, String username,
                                  String headimg, String nowUserId,String nowRoleId) {
        // Like most methods here, errors are printed and swallowed, so callers get no failure
        // signal.
        try {
            Object[] bindArgs = {username, headimg, jid, nowUserId,nowRoleId};
            getDbHelper().execSql("update CYIM_ChatList_HJ set user_name=?, head_img=? where jid = ?  and now_user_id=? and now_role_id=?", bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询
     *
     * @param nowUserId
     * @return
     */
    public ArrayList<XmppChatListBean> queryChatList(String nowUserId,String nowRoleId,Set<String> onlineMembers, Set<String> tempRooms) {
        // Returns null on any error. tempRooms and onlineMembers must be non-null when any "tl_"
        // row exists, and tempRooms must accept adds.
        try {
            ArrayList<XmppChatListBean> data = new ArrayList<>();
            ArrayList<XmppChatListBean> sortData = new ArrayList<>();

            Cursor cursor = getDbHelper().query("select * from CYIM_ChatList_HJ where now_user_id=? and now_role_id=? order by last_time desc", new String[]{nowUserId,nowRoleId});

            while (cursor.moveToNext()) {
                XmppChatListBean bean = cursorToBean(cursor);
                // Takes the jid before the first '/'. It needs at least three '|' parts, or the
                // whole query returns null. Example: "tl_a|b|c/r" gives room key "tl_a|b|c" and
                // online key "b|c".
                if (bean.getJid().startsWith("tl_")) {
                    String temp = bean.getJid().split("/")[0];
                    boolean isOnline = onlineMembers.contains(temp.split("\\|")[1] + "|" + temp.split("\\|")[2]);
                    bean.setIsOnline(isOnline ? 1 : 0);
                    tempRooms.add(temp);
                }
                // Rows with a positive last_time come first, newest first, followed by the rest in
                // query order.
                if(bean.getLastTime()>0) {
                    data.add(bean);
                }else{
                    sortData.add(bean);
                }
            }
            data.addAll(sortData);
            cursor.close();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 查询有未读、草稿或@内容的聊天列表
     *
     * @param nowUserId
     * @param nowRoleId
     * @return
     */
    public List<XmppChatListBean> queryUnreadChatList(String nowUserId, String nowRoleId) {
        try {
            List<XmppChatListBean> data = new ArrayList<>();
            // A NULL draft or at_content does not match "<> ''", so only non-empty text counts.
            Cursor cursor = getDbHelper().query("select * from CYIM_ChatList_HJ where now_user_id=? and now_role_id=? and (message_unread > 0 or draft <> '' or at_content <> '')", new String[]{nowUserId, nowRoleId});
            while (cursor.moveToNext()) {
                data.add(cursorToBean(cursor));
            }
            cursor.close();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 转换对象
     *
     * @param cursor
     * @return
     */
    public final XmppChatListBean cursorToBean(Cursor cursor) {
        // Reads every column by name, so the cursor must come from a query selecting all of them.
        XmppChatListBean bean = new XmppChatListBean(cursor.getString(cursor.getColumnIndex("jid")));
        // Jids starting with "qz" or "gh" count as rooms.
        bean.setRoom(bean.getJid().startsWith("qz") || bean.getJid().startsWith("gh"));
        bean.setLastContent(cursor.getString(cursor.getColumnIndex("last_content")));
        bean.setLastTime(cursor.getLong(cursor.getColumnIndex("last_time")));
        bean.setNowUserId(cursor.getString(cursor.getColumnIndex("now_user_id")));
        bean.setUnReadCount(cursor.getInt(cursor.getColumnIndex("message_unread")));
        bean.setIsSuccess(cursor.getInt(cursor.getColumnIndex("is_success")));
        bean.setCaogao(cursor.getString(cursor.getColumnIndex("draft")));
        bean.setState(cursor.getString(cursor.getColumnIndex("state")));
        bean.setAtContent(cursor.getString(cursor.getColumnIndex("at_content")));
        bean.setAuth(cursor.getInt(cursor.getColumnIndex("auth")));
        bean.setUsername(cursor.getString(cursor.getColumnIndex("user_name")));
        bean.setHeadimg(cursor.getString(cursor.getColumnIndex("head_img")));
        bean.setNowRoleId(cursor.getString(cursor.getColumnIndex("now_role_id")));

        String jid=bean.getJid();
        RoomMember entry= ContactManager.getInstance().getEntry(jid);
        // A cached contact overrides the stored name, head image and auth.
        if(entry!=null){
            bean.setUsername(entry.getName());
            bean.setHeadimg(entry.getHeadImg());
            bean.setAuth(entry.getAuth());
        }
        try {
            // The segment after the first '/' is the room id. Lookup errors are ignored, so myName
            // stays unset.
            if(jid.contains("tl_")){
                String roomId=jid.split("/")[1];
                String myName=GlobalState.roomNames.get(roomId);
                bean.setMyName(myName);
            }
        }catch (Exception e){
        }
        return bean;
    }


    /**
     * 插入
     *
     * @param chatListBean
     */
    public void insertChatListIgnore(XmppChatListBean chatListBean) {
        try {
            // now_user_id always comes from the current user, not the bean. A row that conflicts
            // on a unique key is left untouched.
            Object[] bindArgs = {chatListBean.getJid(), chatListBean.getUsername(), chatListBean.getHeadimg(), chatListBean.getLastContent(), chatListBean.getLastTime(), GlobalState.currentUser.getCyjId(), chatListBean.getUnReadCount(), chatListBean.getIsSuccess(), chatListBean.getCaogao(), chatListBean.getState(), chatListBean.getAtContent(), chatListBean.getAuth(), chatListBean.getNowRoleId()};
            getDbHelper().execSql("insert OR IGNORE into CYIM_ChatList_HJ(jid, user_name, head_img, last_content, last_time, now_user_id, message_unread, is_success, draft, state, at_content, auth, now_role_id) values (?,?,?,?,?,?,?,?,?,?,?,?,?)", bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 保存
     *
     * @param chatListBean 聊天列表bean
     * @param setDraft     是否设置草稿
     */
    public void saveChatList(XmppChatListBean chatListBean, Boolean setDraft) {
        try {
            // A failed existence check reads as "not found", so the row is inserted or replaced.
            boolean isExists = existsChat(GlobalState.currentUser.getCyjId(), chatListBean.getNowRoleId(), chatListBean.getJid());
            if (!isExists) {
                insertOrReplaceChat(chatListBean);
            } else {
                //设置草稿
                if (setDraft) {
                    // Keeps the stored draft so that this update does not overwrite it. A null
                    // setDraft throws inside the try, and nothing is saved.
                    chatListBean.setCaogao(queryDraft(chatListBean.getNowRoleId(), chatListBean.getJid()));
                }
                updateChatList(chatListBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新聊天列表，未读数按 unReadCount 清零、置1、加1或减1
     *
     * @param chatListBean
     */
    public void updateChatList(XmppChatListBean chatListBean) {
        try {
            String sql;
            // Only 0 versus positive versus negative matters. A count of 5 still adds just 1.
            if (chatListBean.getUnReadCount() == 0) {
                sql = "update CYIM_ChatList_HJ set user_name=?, head_img=?, last_content=?, last_time=?, message_unread=0, is_success=?, draft=?, state=?, at_content=?, auth=? where now_user_id=? and jid=? and now_role_id=?";
            } else if ("HaoYouTuiJian".equals(chatListBean.getJid())) {
                sql = "update CYIM_ChatList_HJ set user_name=?, head_img=?, last_content=?, last_time=?, message_unread=1, is_success=?, draft=?, state=?, at_content=?, auth=? where now_user_id=? and jid=? and now_role_id=?";
            } else if (chatListBean.getUnReadCount() > 0) {
                sql = "update CYIM_ChatList_HJ set user_name=?, head_img=?, last_content=?, last_time=?, message_unread=message_unread+1, is_success=?, draft=?, state=?, at_content=?, auth=? where now_user_id=? and jid=? and now_role_id=?";
            } else {
                sql = "update CYIM_ChatList_HJ set user_name=?, head_img=?, last_content=?, last_time=?, message_unread=message_unread-1, is_success=?, draft=?, state=?, at_content=?, auth=? where now_user_id=? and jid=? and now_role_id=?";
            }
            // The order must match the placeholders: nine SET values, then user, jid, role.
            Object[] bindArgs = {chatListBean.getUsername(), chatListBean.getHeadimg(), chatListBean.getLastContent(), chatListBean.getLastTime(),
                    chatListBean.getIsSuccess(), chatListBean.getCaogao(), chatListBean.getState(), chatListBean.getAtContent(), chatListBean.getAuth(),
                    GlobalState.currentUser.getCyjId(), chatListBean.getJid(), chatListBean.getNowRoleId()};
            getDbHelper().execSql(sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否存在聊天列表
     *
     * @param nowUserId
     * @return
     */
    public boolean existsChat(String nowUserId,String nowRoleId, String jid) {
        try {
            String sql = "select COUNT(1) from CYIM_ChatList_HJ where now_user_id=? and now_role_id=? and jid=?";
            // Also returns false on error, so "false" does not prove absence.
            return getDbHelper().queryForInt(sql, new String[]{nowUserId,nowRoleId, jid}) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 查询草稿
     *
     * @param roleId
     * @param jid
     * @return
     */
    public String queryDraft(String roleId,String jid) {
        // Returns "" when there is no row or on error. A stored NULL draft comes back as null.
        String s = "";
        try {
            Cursor cursor = getDbHelper().query("select draft from CYIM_ChatList_HJ where now_user_id=? and now_role_id=? and jid=?", new String[]{GlobalState.currentUser.getCyjId(), roleId,jid});
            if (cursor.moveToNext()) {
                s = cursor.getString(cursor.getColumnIndex("draft"));
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 插入或者替换聊天列表
     *
     * @param chatListBean
     */
    public void insertOrReplaceChat(XmppChatListBean chatListBean) {
        try {
            Object[] bindArgs = {chatListBean.getJid(), chatListBean.getUsername(),
                    chatListBean.getHeadimg(), chatListBean.getLastContent(),
                    chatListBean.getLastTime(), GlobalState.currentUser.getCyjId(), chatListBean.getUnReadCount(),
                    chatListBean.getIsSuccess(), chatListBean.getCaogao(), chatListBean.getState(), chatListBean.getAtContent(), chatListBean.getAuth(), chatListBean.getNowRoleId()};
            // On a key conflict the old row is removed and replaced with these values.
            getDbHelper().execSql("insert or replace into CYIM_ChatList_HJ(jid, user_name, head_img, last_content, last_time, now_user_id, message_unread, is_success, draft, state, at_content, auth, now_role_id) values (?,?,?,?,?,?,?,?,?,?,?,?,?)", bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Not limited by role, so it removes the jid for every role of the user. Returns true even
     * when no row matched.
     */
    public boolean deleteChat(String jid,String now_user_id){
        try {
            //删除 聊天列表
            Object[] bindArgs1 = {jid,now_user_id};
            getDbHelper().execSql("delete from CYIM_ChatList_HJ where jid = ? and now_user_id=?", bindArgs1);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 关闭dbhelper
     */
    public void close() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

    /**
     * 移除临时聊天室
     *
     * @param curRoomId
     * @param userId
     */
    public boolean removeTempChats(String curRoomId, String userId) {
        try {
            // '%' and '_' inside curRoomId act as LIKE wildcards, which is why each jid is checked
            // again below.
            Cursor cursor = getDbHelper().query("select jid from CYIM_ChatList_HJ where jid like ? and now_user_id=?", new String[]{"%" + curRoomId, userId});
            while (cursor.moveToNext()) {
                // Errors are caught per row, so one bad row does not stop the others.
                try {
                    String jid = cursor.getString(cursor.getColumnIndex("jid"));

                    if (jid.contains("tl_")&&jid.endsWith(curRoomId)) {
                        deleteChat(jid,userId);
                        UnreadManager.getInstance().consumeUnread(jid);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 更新聊天列表 最后一条消息内容 和 时间
     *
     * @param jid
     * @param lastContent
     * @param lastTime
     * @param nowUserId
     * @return
     */
    public boolean updateLastContent(String jid, String lastContent, String lastTime, String nowUserId,String nowRoleId) {
        // lastTime is bound as text. True means no exception, not that a row changed.
        try {
            Object[] bindArgs = {lastContent, lastTime, jid, nowUserId,nowRoleId};
            getDbHelper().execSql("update CYIM_ChatList_HJ set last_content=? , last_time = ? where jid = ? and now_user_id=? and now_role_id=?", bindArgs);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * 更新未读数
     *
     * @param jid
     * @param nowUserId
     * @param num
     */
    public void updateUnreadCount(String jid, String nowUserId,String nowRoleId, int num) {
        // Sets an absolute count, unlike updateChatList, which adjusts it.
        try {
            Object[] bindArgs = {num, nowUserId,nowRoleId, jid};
            getDbHelper().execSql("update CYIM_ChatList_HJ set message_unread=? where now_user_id=? and now_role_id=? and jid=?", bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新消息发送成功状态
     *
     * @param jid
     * @param userId
     * @param success
     */
    public void updateSuccessState(String jid, String userId,String nowRoleId, int success) {
        try {
            Object[] bindArgs = {success, jid, userId,nowRoleId};
            getDbHelper().execSql("update CYIM_ChatList_HJ set is_success=? where jid = ? and now_user_id=? and now_role_id=?", bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 更新草稿内容
     *
     * @param content
     * @param jid
     * @param nowUserId
     */
    public void updateDraft(String content, String nowUserId, String nowRoleId,String jid) {
        try {
            Object[] bindArgs = {content, nowUserId,nowRoleId, jid};
            getDbHelper().execSql("update CYIM_ChatList_HJ set draft=? where now_user_id=? and now_role_id=? and jid=?", bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 在一个事务中保存新会话到聊天列表
     */
    public void saveNewSession(NewSessionBean newSessionBean) {
        // Exceptions are not caught here and go to the caller.
        SQLiteDatabase database = getDbHelper().getDatabase();
        database.beginTransaction();
        SQLiteStatement insertChatListStatement = database.compileStatement("REPLACE into CYIM_ChatList_HJ(jid, last_content, last_time, now_user_id, message_unread, is_success, state, auth, user_name, head_img, now_role_id) values (?,?,?,?,?,?,?,?,?,?,?)");
        // REPLACE deletes a conflicting row before inserting it, so columns not listed go back to
        // their defaults, including the draft.
        SQLiteStatement insertSimpleStatement = database.compileStatement("REPLACE into CYIM_ChatList_HJ(jid, last_content, last_time, now_user_id, message_unread, now_role_id) values (?,?,?,?,?,?)");

        XmppChatListBean listBean = newSessionBean.getChatListBean();
        // A blank last message writes nothing, but the empty transaction is still committed.
        if (!AppUtils.isBlank(listBean.getLastContent())) {
            // Without a username, the short form stores no name, head image, state or auth.
            if (AppUtils.isBlank(listBean.getUsername())) {
                insertSimpleStatement.bindString(1, listBean.getJid());
                insertSimpleStatement.bindString(2, listBean.getLastContent());
                insertSimpleStatement.bindLong(3, listBean.getLastTime());
                // bindString rejects null, so jid, content, user id and role id must be non-null.
                insertSimpleStatement.bindString(4, GlobalState.currentUser.getCyjId());
                insertSimpleStatement.bindLong(5, newSessionBean.getUnRead());
                insertSimpleStatement.bindString(6, listBean.getNowRoleId());
                insertSimpleStatement.execute();
                insertSimpleStatement.clearBindings();

            } else {
                insertChatListStatement.bindString(1, listBean.getJid());
                insertChatListStatement.bindString(2, listBean.getLastContent());
                insertChatListStatement.bindLong(3, listBean.getLastTime());
                insertChatListStatement.bindString(4, GlobalState.currentUser.getCyjId());
                insertChatListStatement.bindLong(5, newSessionBean.getUnRead());
                insertChatListStatement.bindLong(6, listBean.getIsSuccess());
                // The @ flag is stored in the state column as "1" or "".
                insertChatListStatement.bindString(7, UnreadManager.getInstance().hasAtFlag(listBean.getJid()) ? "1" : "");
                insertChatListStatement.bindLong(8, listBean.getAuth());
                // Null name and head image become "" because bindString rejects null.
                insertChatListStatement.bindString(9, listBean.getUsername() == null ? "" : listBean.getUsername());
                insertChatListStatement.bindString(10, listBean.getHeadimg() == null ? "" : listBean.getHeadimg());
                insertChatListStatement.bindString(11, listBean.getNowRoleId());
                insertChatListStatement.execute();
                insertChatListStatement.clearBindings();
            }
        }

        database.setTransactionSuccessful();
        database.endTransaction();
    }

}
