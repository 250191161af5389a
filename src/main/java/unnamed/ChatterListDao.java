/*
 * Stores the conversation list of each logged-in account in table CYIM_ChatterList, where a row is
 * found by its jid together with nowUserId. Every query and update first calls getDbHelper(). That
 * method returns the helper given to the constructor, or rebuilds it from the Context after
 * close() has cleared it. Reads turn cursor rows into XmppChatListBean objects through
 * readChatter, which lets ContactManager's data override the stored profile. Writes use either one
 * parameterised statement or, in saveChatters and saveSession, a compiled statement run inside one
 * transaction. Most methods catch exceptions, print them and return null, false, zero or nothing.
 */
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

public class ChatterListDao
{

    /**
     * Set by either constructor. close() sets it back to null, and getDbHelper can rebuild it only
     * if this instance holds a context.
     */
    public ChatDatabaseHelper dbHelper;
    /**
     * Stays null when the instance is built from a helper, so in that case a helper dropped by
     * close() is never recreated.
     */
    public Context context;

    public ChatterListDao( ChatDatabaseHelper dbHelper )
    {
        this.dbHelper = dbHelper;
    }

    public ChatterListDao( Context context )
    {
        this.context = context;
        initDbHelper( context );
    }

    /**
     * Being final, it cannot be overridden, so the call in the constructor always runs this body.
     */
    public final void initDbHelper( Context context )
    {
        dbHelper = ChatDatabaseHelper.getInstance( context );
    }

    /**
     * Restores the helper after close() when a context exists. Without one it returns null, and
     * each caller's own try block then catches the resulting NullPointerException.
     */
    public ChatDatabaseHelper getDbHelper()
    {
        if ( dbHelper == null )
        {
            if ( context != null )
                initDbHelper( context );
        }
        return dbHelper;
    }

    /**
     * Matches on a substring of username: keyStr "an" is bound as "%an%" and matches "Dana". Rows
     * come newest first by last_time. Any % or _ inside keyStr also acts as a LIKE wildcard.
     * Returns null if the query or a row read throws.
     */
    public List<XmppChatListBean> searchChatters( String nowUserId, String keyStr )
    {
        try
        {
            List<XmppChatListBean> chatters = new ArrayList<XmppChatListBean>();
            Cursor c = getDbHelper().query( "select * from CYIM_ChatterList where username like ? and nowUserId=" +
                    "? order by last_time desc", new String[] { "%" + keyStr + "%", nowUserId } );
            while ( c.moveToNext() )
            {
                chatters.add( readChatter( c ) );
            }
            c.close();
            return chatters;
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * OR IGNORE means that when a uniqueness constraint rejects the row, the existing row stays as
     * it is and no error is raised. nowUserId comes from GlobalState.currentUser, not from the
     * bean.
     */
    public void insertChatter( XmppChatListBean bean )
    {
        try
        {
            // The order of the values must match the column list in the SQL below, one value for
            // each of the twelve placeholders.
            Object[] params = new Object[] { bean.getJid(), bean.getUsername(), bean.getHeadimg(), bean
                    .getLastContent(), bean.getLastTime(), GlobalState.currentUser.getCyjId(), bean.getUnReadCount(), bean
                    .getIsSuccess(), bean.getCaogao(), bean.getState(), bean.getAtContent(), bean.getAuth() };
            String sql = "insert OR IGNORE into CYIM_ChatterList(jid, username, headimg, last_content, last_time, nowUserId, "
                    + "message_unread, isSuccess, caogao, state, atcontent, auth) values " + "(?,?,?,?,?,?,?,?,?,?,?,?)";
            getDbHelper().execSql( sql, params );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

    }

    // 批量更新会话列表
    public void saveChatters( ArrayList<XmppChatListBean> listChatters )
    {
        // A null or empty list does nothing. Unlike insertChatter, nowUserId is taken from each
        // bean. REPLACE overwrites any conflicting row with all twelve columns.
        if ( listChatters != null && listChatters.size() > 0 )
        {
            // One transaction around the loop means one commit for the whole batch instead of one
            // for each row.
            SQLiteDatabase database = getDbHelper().getDatabase();
            database.beginTransaction(); // 手动设置开始事务
            // 批量插入
            SQLiteStatement insertSQL = database.compileStatement( "REPLACE into CYIM_ChatterList(jid, last_content,"
                    + " last_time, nowUserId, message_unread, isSuccess, state, auth, username, headimg,caogao,atcontent)"
                    + " values (?,?,?,?,?,?,?,?,?,?,?,?)" );
            int len = listChatters.size();
            for ( int i = 0; i < len; i++ )
            {
                // bindString throws on null, so a row whose jid, last content or nowUserId is null
                // is skipped here. The loop then goes on with the next bean.
                try
                {
                    XmppChatListBean chatter = listChatters.get( i );
                    insertSQL.bindString( 1, chatter.getJid() );
                    insertSQL.bindString( 2, chatter.getLastContent() );
                    insertSQL.bindLong( 3, chatter.getLastTime() );
                    insertSQL.bindString( 4, chatter.getNowUserId() );
                    insertSQL.bindLong( 5, chatter.getUnReadCount() ); // message_unread
                    insertSQL.bindLong( 6, chatter.getIsSuccess() );
                    // Nullable text columns get "" in place of null, which keeps bindString from
                    // throwing for these fields.
                    insertSQL.bindString( 7, chatter.getState() == null ? "" : chatter.getState() ); // state
                    insertSQL.bindLong( 8, chatter.getAuth() );
                    insertSQL.bindString( 9, chatter.getUsername() == null ? "" : chatter.getUsername() ); // username
                    insertSQL.bindString( 10, chatter.getHeadimg() == null ? "" : chatter.getHeadimg() ); // headimg
                    insertSQL.bindString( 11, chatter.getCaogao() == null ? "" : chatter.getCaogao() );
                    insertSQL.bindString( 12, chatter.getAtContent() == null ? "" : chatter.getAtContent() );
                    insertSQL.execute();
                }
                catch ( Exception e )
                {
                    e.printStackTrace();
                }
                finally
                {
                    // Runs after a failure too, so the next row never picks up values left from a
                    // failed one.
                    insertSQL.clearBindings();
                }

            }
            // Rows that were skipped do not stop the commit; every row that executed is kept.
            database.setTransactionSuccessful(); // 设置事务成功完成
            database.endTransaction(); // 处理完成
            insertSQL.close();
        }
    }

    /**
     * Matches on jid only, so it changes the row under every nowUserId that holds this jid.
     */
    public void updateUsernameAndContent( String username, String lastContent, String jid )
    {
        try
        {
            Object[] params = new Object[] { username, lastContent, jid };
            String sql = "update CYIM_ChatterList set username=?,last_content=? where jid=?";
            getDbHelper().execSql( sql, params );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Picks rows that need attention: unread count above zero, or a non-empty caogao or atcontent.
     * A NULL caogao or atcontent makes "<> ''" evaluate to NULL, which counts as false, so such
     * rows qualify only through message_unread. No ordering is applied.
     */
    public List<XmppChatListBean> listUnread( String nowId )
    {
        try
        {
            List<XmppChatListBean> chatters = new ArrayList<XmppChatListBean>();
            Cursor c = getDbHelper().query( "select * from CYIM_ChatterList where nowUserId=? and "
                    + "(message_unread > 0 or caogao <> '' or atcontent <> '')", new String[] { nowId } );
            while ( c.moveToNext() )
            {
                chatters.add( readChatter( c ) );
            }
            c.close();
            return chatters;
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads only the jid column, newest first by last_time. Returns null on failure, which is
     * different from an empty list.
     */
    public List<String> listJids( String nowUserId )
    {

        try
        {
            List<String> chatters = new ArrayList<String>();
            Cursor c = getDbHelper().query( "select jid from CYIM_ChatterList where nowUserId=? order by last_time "
                    + "desc", new String[] { nowUserId } );
            while ( c.moveToNext() )
            {
                chatters.add( c.getString( c.getColumnIndex( "jid" ) ) );
            }
            c.close();
            return chatters;
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Changes only last_content. last_time and the unread count stay as they are.
     */
    public void updateLastContent( String jid, String content, String nowUserId )
    {
        try
        {
            Object[] params = new Object[] { content, jid, nowUserId };
            String sql = "update CYIM_ChatterList set last_content=? where jid = ? and nowUserId=?";
            getDbHelper().execSql( sql, params );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * The parameter order is username, jid, nowUserId, matching the order of the placeholders.
     */
    public void updateUsername( String jid, String username, String nowUserId )
    {
        try
        {
            Object[] params = new Object[] { username, jid, nowUserId };
            String sql = "update CYIM_ChatterList set username=? where jid = ? and nowUserId=?";
            getDbHelper().execSql( sql, params );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns true whenever the statement ran, including when no row matched.
     */
    public boolean deleteChatter( String jid, String nowUserId )
    {
        try
        {
            Object[] params = new Object[] { jid, nowUserId };
            String sql = "delete from CYIM_ChatterList where jid = ? and nowUserId=?";
            getDbHelper().execSql( sql, params );
            return true;
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The LIKE pattern "%"+roomName finds jids ending in roomName. The loop then keeps only those
     * that also contain "tl_". For roomName "r1", "tl_a|b|r1" is deleted and "x_r1" is left.
     */
    public boolean deleteTlChatters( String roomName, String nowUserId )
    {
        try
        {
            Cursor c = getDbHelper().query( "select jid from CYIM_ChatterList where jid like ? and nowUserId=?",
                    new String[] { "%" + roomName, nowUserId } );
            while ( c.moveToNext() )
            {
                try
                {
                    String jid = c.getString( c.getColumnIndex( "jid" ) );
                    // endsWith repeats the LIKE test with exact case, because SQLite LIKE ignores
                    // ASCII case. A failure on one row is caught here, so the remaining rows are
                    // still processed.
                    if ( jid.contains( "tl_" ) && jid.endsWith( roomName ) )
                    {
                        deleteChatter( jid, nowUserId );
                        // Also clears the unread state that UnreadManager holds for the deleted
                        // jid.
                        UnreadManager.getInstance().consumeUnread( jid );
                    }
                }
                catch ( Exception e )
                {
                    e.printStackTrace();
                }
            }
            c.close();
            return true;
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes the send status flag for one conversation of the given account.
     */
    public void updateIsSuccess( String jid, String nowUserId, int isSuccess )
    {
        try
        {
            Object[] params = new Object[] { isSuccess, jid, nowUserId };
            String sql = "update CYIM_ChatterList set isSuccess=? where jid = ? and nowUserId=?";
            getDbHelper().execSql( sql, params );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Inserts when no row exists for the current user and jid, and updates otherwise. When
     * isCancel is true, the stored caogao replaces the bean's value, so updateChatter writes the
     * existing one back. A null isCancel throws on unboxing in the update branch; the catch
     * absorbs it and no row is written.
     */
    public void saveChatter( XmppChatListBean bean, Boolean isCancel )
    {
        try
        {
            // exists returns false on a query error, so a failed check goes to insertOrReplace
            // rather than the update.
            boolean isEx = exists( GlobalState.currentUser.getCyjId(), bean.getJid() );
            if ( !isEx )
            {
                insertOrReplace( bean );
            }
            else
            {
                if ( isCancel )
                    bean.setCaogao( getCaogao( bean.getJid() ) );
                updateChatter( bean );
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * OR REPLACE removes any conflicting row before inserting, so every column comes from the
     * bean, including caogao and the unread count.
     */
    public void insertOrReplace( XmppChatListBean bean )
    {
        try
        {
            Object[] params = new Object[] { bean.getJid(), bean.getUsername(), bean.getHeadimg(), bean
                    .getLastContent(), bean.getLastTime(), GlobalState.currentUser.getCyjId(), bean.getUnReadCount(), bean
                    .getIsSuccess(), bean.getCaogao(), bean.getState(), bean.getAtContent(), bean.getAuth() };
            String sql = "insert or replace into CYIM_ChatterList(jid, username, headimg, last_content, last_"
                    + "time, nowUserId," + " message_unread, isSuccess, caogao, " + "state, atcontent, auth) "
                    + "values " + "(?,?,?,?,?,?,?,?,?,?,?,?)";
            getDbHelper().execSql( sql, params );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * The %s picks how message_unread changes. A bean count of 0 sets it to 0. jid "HaoYouTuiJian"
     * with a nonzero count sets 1. Any other positive count adds one to the stored value whatever
     * the bean's number, so stored 3 with bean 5 gives 4. A negative count subtracts one.
     */
    public void updateChatter( XmppChatListBean bean )
    {

        try
        {
            // The template holds no % other than %s, so String.format changes only that slot.
            String sql = "update CYIM_ChatterList set " + "username=?, headimg=?, %s, isSuccess=?, caogao=?, "
                    + "state=?, atcontent=?, auth=?" + " where nowUserId=? and jid=?";
            if ( bean.getUnReadCount() == 0 )
            {
                sql = String.format( sql, "last_content=?, last_time=?, message_unread=0" );
            }
            else if ( "HaoYouTuiJian".equals( bean.getJid() ) )
            {
                sql = String.format( sql, "last_content=?, last_time=?, message_unread=1" );
            }
            else
            {
                if ( bean.getUnReadCount() > 0 )
                    sql = String.format( sql, "last_content=?, last_time=?, message_unread=message_unread+1" );
                else
                    sql = String.format( sql, "last_content=?, last_time=?, message_unread=message_unread-1" );
            }
            // The values follow the placeholders as they stand after formatting. The two inserted
            // ones, last_content and last_time, sit between headimg and isSuccess, and the where
            // clause takes nowUserId before jid.
            Object[] params = new Object[] { bean.getUsername(), bean.getHeadimg(), bean.getLastContent(), bean
                    .getLastTime(), bean.getIsSuccess(), bean.getCaogao(), bean.getState(), bean.getAtContent(), bean
                    .getAuth(), GlobalState.currentUser.getCyjId(), bean.getJid() };
            getDbHelper().execSql( sql, params );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * The bound order caogao, nowUserId, jid matches the set clause and then the where clause.
     */
    public void updateCaogao( String caogao, String nowUserId, String jid )
    {
        try
        {
            Object[] params = new Object[] { caogao, nowUserId, jid };
            String sql = "update CYIM_ChatterList set caogao=? where nowUserId=? and jid=?";
            getDbHelper().execSql( sql, params );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    // 只读取 jid 和 last_content
    public XmppChatListBean getChatter( String nowUserId, String jid )
    {
        // Returns null when no row matches or the read fails. Only jid and last_content are copied
        // into the bean, and unlike readChatter, ContactManager is not consulted.
        try
        {
            Cursor cursor = getDbHelper().query( "select * from CYIM_ChatterList where nowUserId=? and jid=?",
                    new String[] { nowUserId, jid } );
            XmppChatListBean bean = null;
            if ( cursor.moveToNext() )
            {
                bean = new XmppChatListBean( cursor.getString( cursor.getColumnIndex( "jid" ) ) );
                bean.setLastContent( cursor.getString( cursor.getColumnIndex( "last_content" ) ) );
            }
            cursor.close();
            return bean;
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Filters by the current user's id. Returns "" when no row matches or the query fails, but a
     * stored NULL comes back as null from getString.
     */
    public String getCaogao( String jid )
    {
        String txt = "";
        try
        {
            Cursor cursor = getDbHelper().query( "select caogao from CYIM_ChatterList where nowUserId=? and jid=?",
                    new String[] { GlobalState.currentUser.getCyjId(), jid } );
            if ( cursor.moveToNext() )
            {
                txt = cursor.getString( cursor.getColumnIndex( "caogao" ) );
            }

            cursor.close();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return txt;
    }

    /**
     * Writes an empty string, not NULL, so listUnread-style "<> ''" tests see the state as
     * cleared.
     */
    public void clearState( String nowUserId, String jid )
    {
        try
        {
            Object[] params = new Object[] { nowUserId, jid };
            String sql = "update CYIM_ChatterList set state='' where nowUserId=? and jid=?";
            getDbHelper().execSql( sql, params );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 both when the row is missing and when the query fails; callers cannot tell these
     * cases apart.
     */
    public int getUnreadCount( String nowUserId, String jid )
    {
        int count = 0;
        try
        {
            String sql = "select message_unread from CYIM_ChatterList where nowUserId=? and jid=?";
            Cursor cursor = getDbHelper().query( sql, new String[] { nowUserId, jid } );
            if ( cursor.moveToNext() )
            {
                count = cursor.getInt( cursor.getColumnIndex( "message_unread" ) );
            }
            cursor.close();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * A query error returns false, the same as no row.
     */
    public boolean exists( String nowUserId, String jid )
    {
        int count = 0;
        try
        {
            String sql = "select COUNT(1) from CYIM_ChatterList where nowUserId=? and jid=?";
            count = getDbHelper().queryForInt( sql, new String[] { nowUserId, jid } );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            return false;
        }
        return count > 0;
    }

    /**
     * For jids containing "tl_" it counts prefix matches. "tl_a|b" becomes LIKE "tl_a|b%", which
     * also counts rows whose jid carries a "/..." suffix. The "_" inside the pattern also matches
     * any single character. A null jid throws inside the try, and the method returns 0.
     */
    public int countChatters( String nowUserId, String jid )
    {
        try
        {
            int count = 0;
            String sql;
            if ( jid.contains( "tl_" ) )
            {
                sql = "select COUNT(1) from CYIM_ChatterList where nowUserId=? and jid like ?";
                jid += "%";
            }
            else
            {
                sql = "select COUNT(1) from CYIM_ChatterList where nowUserId=? and jid = ?";
            }

            count = getDbHelper().queryForInt( sql, new String[] { nowUserId, jid } );
            return count;

        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Sets the field to null so a later getDbHelper call can rebuild it when a context is held.
     */
    public void close()
    {
        if ( dbHelper != null )
        {
            dbHelper.close();
            dbHelper = null;
        }
    }

    /**
     * Reads every row for nowUserId, newest first. For jids starting with "tl_", it sets isOnline
     * and appends the jid to the caller's tlList. A failure on any row returns null, and tlList
     * may already be partly filled.
     */
    public List<XmppChatListBean> listChatters( String nowUserId,

                                                Set<String> onlineUser, List<String> tlList )
    {
        try
        {
            List<XmppChatListBean> chatters = new ArrayList<XmppChatListBean>();
            Cursor c = getDbHelper().query( "select * from CYIM_ChatterList where nowUserId=? order by last_time desc",
                    new String[] { nowUserId } );
            while ( c.moveToNext() )
            {
                XmppChatListBean bean = readChatter( c );
                if ( bean.getJid().startsWith( "tl_" ) )
                {
                    // Strips any "/..." suffix, then splits on "|". "tl_a|u7|r1/nick" gives jid
                    // "tl_a|u7|r1" and the lookup key "u7|r1". A jid with fewer than three parts
                    // throws here.
                    String jid = bean.getJid().split( "/" )[0];
                    // 查询群成员是否在线
                    String tl_jid = jid.split( "\\|" )[1];
                    bean.setIsOnline( onlineUser.contains( tl_jid + "|" + jid.split( "\\|" )[2] ) ? 1 : 0 );
                    tlList.add( jid );
                }
                chatters.add( bean );
            }
            c.close();
            return chatters;
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return null;
    }

    // 更新通信录未读
    public void updateUnread( String jid, String nowUserId, int unread )
    {
        // Sets an absolute count, unlike the increments and decrements in updateChatter.
        try
        {
            Object[] params = new Object[] { unread, nowUserId, jid };
            String sql = "update CYIM_ChatterList set message_unread=? where nowUserId=? and jid=?";
            getDbHelper().execSql( sql, params );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Changes only headimg. Other profile columns go through updateProfile.
     */
    public void updateHeadimg( String jid, String headimg, String nowUserId )
    {
        try
        {
            Object[] params = new Object[] { headimg, jid, nowUserId };
            String sql = "update CYIM_ChatterList set headimg=? where jid = ?  and nowUserId=?";
            getDbHelper().execSql( sql, params );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Writes username, headimg and auth together in one statement.
     */
    public void updateProfile( String jid, String username, String photo, int auth, String nowUserId )
    {
        try
        {
            Object[] params = new Object[] { username, photo, auth, jid, nowUserId };
            String sql = "update CYIM_ChatterList set username=?, headimg=?, auth=? where jid = ?  and nowUserId=?";
            getDbHelper().execSql( sql, params );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Expects the cursor to sit on a row with all CYIM_ChatterList columns, as from select *.
     * getColumnIndex returns -1 for a missing column, and the read then throws. The room flag is
     * set for jids starting with "qz" or "gh".
     */
    public final XmppChatListBean readChatter( Cursor c )
    {
        XmppChatListBean bean = new XmppChatListBean( c.getString( c.getColumnIndex( "jid" ) ) );
        bean.setRoom( bean.getJid().startsWith( "qz" ) || bean.getJid().startsWith( "gh" ) );
        bean.setLastContent( c.getString( c.getColumnIndex( "last_content" ) ) );
        bean.setLastTime( c.getLong( c.getColumnIndex( "last_time" ) ) );
        bean.setNowUserId( c.getString( c.getColumnIndex( "nowUserId" ) ) );
        bean.setUnReadCount( c.getInt( c.getColumnIndex( "message_unread" ) ) );
        bean.setIsSuccess( c.getInt( c.getColumnIndex( "isSuccess" ) ) );
        bean.setCaogao( c.getString( c.getColumnIndex( "caogao" ) ) );
        bean.setState( c.getString( c.getColumnIndex( "state" ) ) );
        bean.setAtContent( c.getString( c.getColumnIndex( "atcontent" ) ) );
        bean.setAuth( c.getInt( c.getColumnIndex( "auth" ) ) );
        bean.setUsername( c.getString( c.getColumnIndex( "username" ) ) );
        bean.setHeadimg( c.getString( c.getColumnIndex( "headimg" ) ) );

        String jid = bean.getJid();
        // When ContactManager has an entry for the jid, its nickname, headimg and auth take
        // precedence over the stored values.
        RoomMember entry = ContactManager.getInstance().getEntry( jid );
        if ( entry != null )
        {
            bean.setUsername( entry.getNickname() );
            bean.setHeadimg( entry.getHeadimg() );
            bean.setAuth( entry.getAuth() );
        }

        // For "tl_" jids, the text after the first "/" is the key into GlobalState.roomNames. A
        // jid without "/" throws, which is swallowed here, so myName stays unset.
        try
        {
            if ( jid.contains( "tl_" ) )
            {
                String nickName = jid.split( "/" )[1];
                bean.setMyName( GlobalState.roomNames.get( nickName ) );
            }
        }
        catch ( Exception e )
        {}

        return bean;
    }

    /**
     * Writes one session row inside a transaction and writes nothing when the last content is
     * blank. Neither statement includes caogao or atcontent. If REPLACE resolves a conflict, the
     * old row is deleted, so the columns left out take their table defaults.
     */
    public void saveSession( NewSessionBean item )
    {
        SQLiteDatabase database = getDbHelper().getDatabase();
        database.beginTransaction(); // 手动设置开始事务
        // 批量插入
        SQLiteStatement
                insertSQL =
                database.compileStatement( "REPLACE into CYIM_ChatterList(jid, last_content," + " last_time, "
                        + "nowUserId, message_unread, isSuccess, state, auth,"
                        + " username, headimg) values " + "(?,?,?,?,?,?,?,?,?,?)" );
        // Used when the username is blank. It writes only jid, content, time, account and unread
        // count.
        SQLiteStatement
                insertSQLUnson =
                database.compileStatement( "REPLACE into CYIM_ChatterList(jid, last_content,"
                        + " last_time, nowUserId, " + "message_unread) values " + "(?,?,?,?,?)" );

        XmppChatListBean chatter = item.getChatListBean();
        if ( !AppUtils.isBlank( chatter.getLastContent() ) )
        {
            if ( AppUtils.isBlank( chatter.getUsername() ) )
            {
                insertSQLUnson.bindString( 1, chatter.getJid() );
                insertSQLUnson.bindString( 2, chatter.getLastContent() );
                insertSQLUnson.bindLong( 3, chatter.getLastTime() );
                insertSQLUnson.bindString( 4, GlobalState.currentUser.getCyjId() );
                insertSQLUnson.bindLong( 5, item.getUnRead() );
                insertSQLUnson.execute();
                insertSQLUnson.clearBindings();
            }
            else
            {
                insertSQL.bindString( 1, chatter.getJid() );
                insertSQL.bindString( 2, chatter.getLastContent() );
                insertSQL.bindLong( 3, chatter.getLastTime() );
                insertSQL.bindString( 4, GlobalState.currentUser.getCyjId() );
                insertSQL.bindLong( 5, item.getUnRead() );
                insertSQL.bindLong( 6, chatter.getIsSuccess() );
                // state gets "1" when UnreadManager reports an at-flag for the jid, and ""
                // otherwise.
                insertSQL.bindString( 7, UnreadManager.getInstance().hasAtFlag( chatter.getJid() ) ? "1" : "" );
                // state
                insertSQL.bindLong( 8, chatter.getAuth() );
                insertSQL.bindString( 9, chatter.getUsername() == null ? "" : chatter.getUsername() ); // username
                insertSQL.bindString( 10, chatter.getHeadimg() == null ? "" : chatter.getHeadimg() ); // headimg
                insertSQL.execute();
                insertSQL.clearBindings();
            }
        }

        // Commits even when the blank-content check skipped both statements, ending an empty
        // transaction.
        database.setTransactionSuccessful(); // 设置事务成功完成
        database.endTransaction(); // 处理完成
        insertSQL.close();
        insertSQLUnson.close();
    }

}
