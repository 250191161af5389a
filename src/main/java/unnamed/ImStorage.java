/*
 * Caches chat contacts in local SQLite tables through a shared ChatDatabaseHelper: user profiles
 * in CYIM_AllUser, game roles in CYIM_AllRole, role-to-role friendships in CYIM_FriendRole,
 * account-level friend ids in CYIM_FriendCYJ, public accounts in CYIM_PubAcount and friend
 * recommendations in CYIM_FriendRecommend. Writers compile a parameterised statement, or pass bind
 * values to execSql, and batch writers run all rows inside one transaction. Query methods map each
 * row to a bean with the read helpers, close the cursor, and return null, zero or false when
 * anything throws. Database access goes through getDbHelper, which can rebuild the helper from a
 * stored context after close. Several methods also read or update the in-memory friend set held by
 * ContactManager and take the current account id from GlobalState.currentUser.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixraro.asmack.bean.JidBase;
import com.ixraro.asmack.bean.XmppPublicAccountBean;
import com.ixraro.asmack.bean.XmppRoleBean;
import com.ixraro.asmack.bean.XmppUserBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用户信息入库
 */

public class ImStorage {
    /**
     * Set only by the Context constructor; it is what lets getDbHelper recreate the helper after
     * close.
     */
    public Context context;
    /**
     * Cleared by close, so code that needs the helper reads it through getDbHelper, which can
     * reopen it when a context is known.
     */
    public ChatDatabaseHelper dbHelper;

    /**
     * Uses the given helper as is and stores no context, so once close has run, getDbHelper has
     * nothing to rebuild from and returns null.
     */
    public ImStorage(ChatDatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Keeps the context so the helper can be fetched again through ChatDatabaseHelper.getInstance
     * after close.
     */
    public ImStorage(Context context) {
        this.context = context;
        initDbHelper(context);
    }

    /**
     * Called from the constructor and from getDbHelper; being final, a subclass cannot override it
     * while the constructor is still running.
     */
    public final void initDbHelper(Context context) {
        dbHelper = ChatDatabaseHelper.getInstance(context);
    }

    // Lazily reopens the helper when it was closed but a context is known
    public ChatDatabaseHelper getDbHelper() {
        if (dbHelper == null && context != null) {
            initDbHelper(context);
        }
        return dbHelper;
    }

    /**
     * Writes one CYIM_FriendRole row per bean, with the owning role from getJidFrom and the friend
     * role from getJid. An exception skips setTransactionSuccessful, so the endTransaction in
     * finally rolls back the whole batch and the exception reaches the caller.
     */
    public void saveFriendRoles(List<XmppUserBean> friendRoles) {
        SQLiteDatabase database = getDbHelper().getDatabase();
        database.beginTransaction();
        try {
        SQLiteStatement statement = database.compileStatement("replace into CYIM_FriendRole(roleId, roleIdOther, tlRelation, tlGroup, groupOrder, game_id) values (?,?,?,?,?,?)");
        for (int i = 0; i < friendRoles.size(); i++) {
            XmppUserBean friendRole = friendRoles.get(i);
            statement.bindString(1, friendRole.getJidFrom());
            String otherId = friendRole.getJid();
            int gameId = friendRole.getGameId();
            // A missing game id (zero or negative) is derived from the friend id: 3 when
            // AppUtils.isZeroSuffixed accepts it, else 1. For example a bean with gameId 0 stores
            // 1 or 3 depending on its id, while gameId 2 is stored unchanged.
            if (gameId <= 0) {
                gameId = AppUtils.isZeroSuffixed(otherId) ? 3 : 1;
            }
            statement.bindString(2, otherId);
            statement.bindString(3, friendRole.getRelation());
            statement.bindString(4, friendRole.group);
            statement.bindLong(5, friendRole.getGroupOrder());
            statement.bindLong(6, gameId);
            statement.execute();
            // The one compiled statement is reused for every row; clearBindings resets its
            // parameters before the next bean is bound.
            statement.clearBindings();
        }
        // Reached only after every row has executed; without it endTransaction discards all the
        // writes.
        database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Maps the current CYIM_AllUser cursor row to a new XmppUserBean. The caller positions and
     * closes the cursor, and getColumnIndex returns -1 for a column missing from the projection,
     * so the query must select every column read here, as select * does.
     */
    public final XmppUserBean readUser(Cursor cursor) {
        String jid = cursor.getString(cursor.getColumnIndex("jid"));
        XmppUserBean user = new XmppUserBean(jid);
        user.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
        user.setUserHead(cursor.getString(cursor.getColumnIndex("userHead")));
        // The property column fills the bean's auth value; saveAccounts and saveUserInfo write
        // getAuth back into the same column.
        user.setAuth(cursor.getInt(cursor.getColumnIndex("property")));
        if (AppUtils.isBlank(user.getDescription())) {
            user.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        }
        user.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
        user.setSex(cursor.getString(cursor.getColumnIndex("sex")));
        user.setNowUserId(cursor.getString(cursor.getColumnIndex("nowUserId")));
        return user;
    }

    /**
     * Builds the bean from the jid argument instead of reading roleId from the row, so
     * findRoleBean passes the id it queried with. lastTime becomes the refresh time, which
     * saveRole and saveRoles set to the write time.
     */
    public final XmppRoleBean readRoleBean(String jid, Cursor cursor) {
        XmppRoleBean user = new XmppRoleBean(jid);
        user.setName(cursor.getString(cursor.getColumnIndex("roleName")));
        user.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
        user.setLevel(cursor.getString(cursor.getColumnIndex("level")));
        user.setMenpai(cursor.getString(cursor.getColumnIndex("menpai")));
        user.setMenpaiId(cursor.getString(cursor.getColumnIndex("menpaiId")));
        user.setZoneWorldID(cursor.getString(cursor.getColumnIndex("zoneWorldID")));
        user.setZoneWorldName(cursor.getString(cursor.getColumnIndex("zoneWorldName")));
        user.setEquipScore(cursor.getString(cursor.getColumnIndex("equipScore")));
        user.setCyjId(cursor.getString(cursor.getColumnIndex("cyjId")));
        user.setRefreshTime(cursor.getLong(cursor.getColumnIndex("lastTime")));
        return user;
    }

    /**
     * Turns a CYIM_FriendRecommend row into a full user by looking the recommended userId up in
     * CYIM_AllUser under the current account's cyjId. A recommendation whose profile is not cached
     * yields null, and listRecommendUsers drops it.
     */
    public final XmppUserBean readRecommendUser(Cursor cursor) {
        XmppUserBean user = findUser(cursor.getString(cursor.getColumnIndex("userId")), GlobalState.currentUser.getCyjId());
        if (user == null) return null;
        // The recommendation row's description, note and nowUserId overwrite the values read from
        // the cached profile, with note going into fRoleId.
        user.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        user.setfRoleId(cursor.getString(cursor.getColumnIndex("note")));
        user.setNowUserId(cursor.getString(cursor.getColumnIndex("nowUserId")));
        // Marks the user through setOther when ContactManager reports its number id as an
        // account-level friend.
        user.setOther(ContactManager.getInstance().isCyjFriend(user.getNumberId()));
        return user;
    }

    /**
     * Reads only roleId, roleName and avatar, which is exactly what getRoleUser and findRole
     * select; role name and avatar go into the bean's nick name and head fields.
     */
    public final XmppUserBean readRoleUser(Cursor cursor) {
        XmppUserBean user = new XmppUserBean(cursor.getString(cursor.getColumnIndex("roleId")));
        user.setNickName(cursor.getString(cursor.getColumnIndex("roleName")));
        user.setUserHead(cursor.getString(cursor.getColumnIndex("avatar")));
        return user;
    }

    /**
     * Returns the first CYIM_AllUser row matching both the jid and the owning account, or null
     * when none matches or the query throws.
     */
    public XmppUserBean findUser(String userId, String nowUserId) {
        try {
            Cursor cursor = getDbHelper().query("select * from CYIM_AllUser where jid=? and nowUserId=?", new String[]{userId, nowUserId});
            XmppUserBean user = null;
            if (cursor.moveToNext()) {
                user = readUser(cursor);
            }
            cursor.close();
            return user;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Lighter lookup than findUser: it selects only the four columns it maps into a RoomMember and
     * serves as the database fallback in loadCachedFriends.
     */
    public final RoomMember loadCachedUser(String userId, String nowUserId) {
        try {
            Cursor cursor = getDbHelper().query("select jid,nickName,userHead,property from CYIM_AllUser where jid=? and nowUserId=?", new String[]{userId, nowUserId});
            RoomMember member = null;
            if (cursor.moveToNext()) {
                member = new RoomMember(cursor.getString(cursor.getColumnIndex("jid")));
                member.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
                member.setUserHead(cursor.getString(cursor.getColumnIndex("userHead")));
                member.setProperty(cursor.getInt(cursor.getColumnIndex("property")));
            }
            cursor.close();
            return member;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Looks a role up by roleId alone, across all owning accounts, and returns the first row;
     * loadFriendMap resolves friend ids through it.
     */
    public XmppUserBean getRoleUser(String userId) {
        try {
            Cursor cursor = getDbHelper().query("select roleName,avatar,roleId from CYIM_AllRole where roleId=? ", new String[]{userId});
            XmppUserBean user = null;
            if (cursor.moveToNext()) {
                user = readRoleUser(cursor);
            }
            cursor.close();
            return user;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Runs the same query and mapping as getRoleUser; loadFriendMapWithRoles resolves friend ids
     * through this one.
     */
    public XmppUserBean findRole(String jid) {
        try {
            Cursor cursor = getDbHelper().query("select roleName,avatar,roleId from CYIM_AllRole where roleId=? ", new String[]{jid});
            XmppUserBean user = null;
            if (cursor.moveToNext()) {
                user = readRoleUser(cursor);
            }
            cursor.close();
            return user;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike the two role lookups above, it filters by nowUserId and selects every column, because
     * readRoleBean reads the full role profile.
     */
    public XmppRoleBean findRoleBean(String roleId, String nowUserId) {
        try {
            Cursor cursor = getDbHelper().query("select * from CYIM_AllRole where roleId=? and nowUserId=? ", new String[]{roleId, nowUserId});
            XmppRoleBean user = null;
            if (cursor.moveToNext()) {
                user = readRoleBean(roleId, cursor);
            }
            cursor.close();
            return user;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Returns an empty list when the account has no cached users but null when the query fails, so
     * callers must handle both.
     */
    public List<XmppUserBean> listUsers(String nowUserId) {
        try {
            List<XmppUserBean> users = new ArrayList<>();
            Cursor cursor = getDbHelper().query("select * from CYIM_AllUser where nowUserId=? ", new String[]{nowUserId});
            while (cursor.moveToNext()) {
                XmppUserBean user = readUser(cursor);
                users.add(user);
            }
            cursor.close();
            return users;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Stores a mixed list in one transaction: user beans go to CYIM_AllUser and public-account
     * beans to CYIM_PubAcount, while any other JidBase subtype is skipped. A null or empty list
     * returns before the database is opened.
     */
    public void saveAccounts(List<JidBase> accounts, String nowUserId) {
        if (accounts == null || accounts.size() == 0) return;
        SQLiteDatabase database = getDbHelper().getDatabase();
        database.beginTransaction();
        try {
        SQLiteStatement statement = database.compileStatement("replace into CYIM_AllUser(jid, nickName, userHead, property, sex, description, nowUserId,birthday,lastTime) values (?,?,?,?,?,?,?,?,?)");
        // Both statements are compiled before the loop so each bean is routed to the matching one
        // without recompiling per row.
        SQLiteStatement publicAccountSql = database.compileStatement("insert or replace into CYIM_PubAcount(id, nowUserId, name, des, auth, level, property, userhead, mainbody, focusall, flag, substate, disturbstate) values (?,?,?,?,?,?,?,?,?,?,?,?,?)");
        for (int i = 0; i < accounts.size(); i++) {
            JidBase baseAccount = accounts.get(i);
            if (baseAccount instanceof XmppUserBean) {
                XmppUserBean account = (XmppUserBean) baseAccount;
                statement.bindString(1, account.getJid());
                statement.bindString(2, account.getNickName());
                statement.bindString(3, account.getUserHead());
                statement.bindLong(4, account.getAuth());
                statement.bindString(5, account.getSex());
                statement.bindString(6, account.getDescription());
                statement.bindString(7, nowUserId);
                statement.bindString(8, account.getBirthday());
                // lastTime records the write time in epoch milliseconds.
                statement.bindLong(9, System.currentTimeMillis());
                statement.execute();
                statement.clearBindings();
            } else if (baseAccount instanceof XmppPublicAccountBean) {
                XmppPublicAccountBean userBean = (XmppPublicAccountBean) baseAccount;
                publicAccountSql.bindString(1, userBean.getJid());
                publicAccountSql.bindString(2, nowUserId);
                publicAccountSql.bindString(3, userBean.getName());
                publicAccountSql.bindString(4, userBean.getDes());
                // Whatever getAuth returns is bound in its string form, e.g. 2 becomes "2".
                publicAccountSql.bindString(5, userBean.getAuth() + "");
                publicAccountSql.bindString(6, userBean.getLevel());
                publicAccountSql.bindString(7, userBean.getProperty());
                publicAccountSql.bindString(8, userBean.getUserHead());
                publicAccountSql.bindString(9, userBean.getMainBody());
                publicAccountSql.bindString(10, userBean.getFocusall());
                publicAccountSql.bindString(11, userBean.getFlag());
                publicAccountSql.bindString(12, userBean.getSubstate());
                publicAccountSql.bindString(13, userBean.getDisturbstate());
                publicAccountSql.execute();
                publicAccountSql.clearBindings();
            }
        }
        database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Writes only the five columns that user beans can supply. If a row conflicts with an existing
     * key, SQLite's REPLACE deletes the old row before inserting, so columns not named here, such
     * as level, menpai and lastTime, lose values saved earlier by saveRole or saveRoles.
     */
    public void saveRoleUsers(List<XmppUserBean> users, String nowUserId) {
        SQLiteDatabase database = getDbHelper().getDatabase();
        database.beginTransaction();
        try {
        SQLiteStatement statement = database.compileStatement("insert or replace into CYIM_AllRole(roleId, roleName, avatar, nowUserId, game_id) values (?,?,?,?,?)");
        for (int i = 0; i < users.size(); i++) {
            XmppUserBean account = users.get(i);
            String jid = account.getJid();
            int gameId = account.getGameId();
            if (gameId <= 0) {
                gameId = AppUtils.isZeroSuffixed(jid) ? 3 : 1;
            }
            statement.bindString(1, jid);
            statement.bindString(2, account.getNickName());
            // bindString throws on null, so a head that AppUtils.isBlank reports as blank is
            // stored as an empty string.
            statement.bindString(3, AppUtils.isBlank(account.getUserHead()) ? "" : account.getUserHead());
            statement.bindString(4, nowUserId);
            statement.bindLong(5, gameId);
            statement.execute();
            statement.clearBindings();
        }
        database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Single-row write through execSql with no explicit transaction; bind values follow the order
     * of the column list, and a failure is only printed, never rethrown.
     */
    public void saveUserInfo(XmppUserBean userBean) {
        try {
            Object[] objs = {userBean.getJid(), userBean.getNickName(), userBean.getSex(), userBean.getUserHead(), userBean.getAuth(),
                    userBean.getBirthday(), userBean.getDescription(), userBean.getNowUserId(), System.currentTimeMillis()};
            getDbHelper().execSql("replace into CYIM_AllUser(jid, nickName, sex, userHead, property, birthday, description, nowUserId, lastTime) values (?,?,?,?,?,?,?,?,?)", objs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * INSERT OR IGNORE skips a row that conflicts with an existing key, so member data fills in
     * users not yet cached but does not refresh a stored profile. The owner column is the current
     * account from GlobalState, not a parameter.
     */
    public void saveUsers(List<RoomMember> members) {
        SQLiteDatabase database = getDbHelper().getDatabase();
        database.beginTransaction();
        SQLiteStatement statement = database.compileStatement("insert or ignore into CYIM_AllUser(jid, nickName, userHead, nowUserId) values (?,?,?,?)");
        for (int i = 0; i < members.size(); i++) {
            RoomMember user = members.get(i);
            statement.bindString(1, user.getJid());
            // Blank nick names and heads are stored as empty strings because bindString throws on
            // null.
            statement.bindString(2, AppUtils.isBlank(user.getNickName()) ? "" : user.getNickName());
            statement.bindString(3, AppUtils.isBlank(user.getUserHead()) ? "" : user.getUserHead());
            statement.bindString(4, GlobalState.currentUser.getCyjId());
            statement.execute();
            statement.clearBindings();
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Resolves each friend id of the role through getRoleUser, skips ids without a cached role,
     * then adds relation, group and order from the friendship row. Results are keyed by jid, so
     * two rows for one friend leave only the later one. A null roleId returns null before any
     * query.
     */
    public Map<String, XmppUserBean> loadFriendMap(String roleId) {
        if (roleId == null) return null;
        try {
            Map<String, XmppUserBean> users = new HashMap<>();
            Cursor cursor = getDbHelper().query("select * from CYIM_FriendRole where roleId=? ", new String[]{roleId});
            while (cursor.moveToNext()) {
                String roleIdOther = cursor.getString(cursor.getColumnIndex("roleIdOther"));
                XmppUserBean friend = getRoleUser(roleIdOther);
                if (friend == null) continue;
                friend.setRelation(cursor.getString(cursor.getColumnIndex("tlRelation")));
                friend.setGroup(cursor.getString(cursor.getColumnIndex("tlGroup")));
                friend.setGroupOrder(cursor.getInt(cursor.getColumnIndex("groupOrder")));
                users.put(friend.getJid(), friend);
            }
            cursor.close();
            return users;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Same walk as loadFriendMap, but friend ids are resolved with findRole.
     */
    public Map<String, XmppUserBean> loadFriendMapWithRoles(String roleId, String nowUserId) {
        if (roleId == null) return null;
        try {
            Map<String, XmppUserBean> users = new HashMap<>();
            Cursor cursor = getDbHelper().query("select * from CYIM_FriendRole where roleId=? ", new String[]{roleId});
            while (cursor.moveToNext()) {
                String roleIdOther = cursor.getString(cursor.getColumnIndex("roleIdOther"));
                XmppUserBean friend = findRole(roleIdOther);
                if (friend == null) continue;
                friend.setRelation(cursor.getString(cursor.getColumnIndex("tlRelation")));
                friend.setGroup(cursor.getString(cursor.getColumnIndex("tlGroup")));
                friend.setGroupOrder(cursor.getInt(cursor.getColumnIndex("groupOrder")));
                users.put(friend.getJid(), friend);
            }
            cursor.close();
            return users;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Saves a single user bean as a role row with the same five columns and game id fallback as
     * saveRoleUsers, inside its own transaction.
     */
    public void saveRoleFromUser(XmppUserBean user, String nowUserId) {
        SQLiteDatabase database = getDbHelper().getDatabase();
        database.beginTransaction();
        try {
        SQLiteStatement statement = database.compileStatement("insert or replace into CYIM_AllRole(roleId, roleName, avatar, nowUserId, game_id) values (?,?,?,?,?)");
        String loginRoleId = user.getJid();
        int gameId = user.getGameId();
        if (gameId <= 0) {
            gameId = AppUtils.isZeroSuffixed(loginRoleId) ? 3 : 1;
        }
        statement.bindString(1, loginRoleId);
        statement.bindString(2, user.getNickName());
        statement.bindString(3, AppUtils.isBlank(user.getUserHead()) ? "" : user.getUserHead());
        statement.bindString(4, nowUserId);
        statement.bindLong(5, gameId);
        statement.execute();
        statement.clearBindings();
        database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Full role write of all thirteen columns, with lastTime set to now and the same fallback game
     * id as the other writers; a null role returns without opening the database.
     */
    public void saveRole(XmppRoleBean user, String nowUserId) {
        if (user == null) return;
        SQLiteDatabase database = getDbHelper().getDatabase();
        database.beginTransaction();
        try {
        SQLiteStatement statement = database.compileStatement("replace into CYIM_AllRole(roleId, roleName, level, menpai, menpaiId, zoneWorldID, zoneWorldName, equipScore, avatar, lastTime,nowUserId,cyjId, game_id) values (?,?,?,?,?,?,?,?,?,?,?,?,?)");
        String loginRoleId = user.getJid();
        int gameId = user.getGameId();
        if (gameId <= 0) {
            gameId = AppUtils.isZeroSuffixed(loginRoleId) ? 3 : 1;
        }
        statement.bindString(1, loginRoleId);
        statement.bindString(2, user.getName());
        statement.bindString(3, user.getLevel());
        statement.bindString(4, user.getMenpai());
        statement.bindString(5, user.getMenpaiId());
        statement.bindString(6, user.getZoneWorldID());
        statement.bindString(7, user.getZoneWorldName());
        // equipScore, avatar and cyjId fall back to an empty string when blank, since bindString
        // throws on null.
        statement.bindString(8, AppUtils.isBlank(user.getEquipScore()) ? "" : user.getEquipScore());
        statement.bindString(9, AppUtils.isBlank(user.getAvatar()) ? "" : user.getAvatar());
        statement.bindLong(10, System.currentTimeMillis());
        statement.bindString(11, nowUserId);
        statement.bindString(12, AppUtils.isBlank(user.getCyjId()) ? "" : user.getCyjId());
        statement.bindLong(13, gameId);
        statement.execute();
        statement.clearBindings();
        database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Batch form of saveRole: one statement reused per role inside one transaction, so a failure
     * rolls back every role of the call. Each row takes its own currentTimeMillis, so lastTime can
     * differ slightly between rows. Null or empty input is a no-op.
     */
    public void saveRoles(List<XmppRoleBean> roles, String nowUserId) {
        if (roles == null || roles.size() == 0) return;
        SQLiteDatabase database = getDbHelper().getDatabase();
        database.beginTransaction();
        try {
        SQLiteStatement statement = database.compileStatement("replace into CYIM_AllRole(roleId, roleName, level, menpai, menpaiId, zoneWorldID, zoneWorldName, equipScore, avatar, lastTime,nowUserId,cyjId, game_id) values (?,?,?,?,?,?,?,?,?,?,?,?,?)");
        for (int i = 0; i < roles.size(); i++) {
            XmppRoleBean role = roles.get(i);
            String loginRoleId = role.getJid();
            int gameId = role.getGameId();
            if (gameId <= 0) {
                gameId = AppUtils.isZeroSuffixed(loginRoleId) ? 3 : 1;
            }
            statement.bindString(1, loginRoleId);
            statement.bindString(2, role.getName());
            statement.bindString(3, role.getLevel());
            statement.bindString(4, role.getMenpai());
            statement.bindString(5, role.getMenpaiId());
            statement.bindString(6, role.getZoneWorldID());
            statement.bindString(7, role.getZoneWorldName());
            statement.bindString(8, AppUtils.isBlank(role.getEquipScore()) ? "" : role.getEquipScore());
            statement.bindString(9, AppUtils.isBlank(role.getAvatar()) ? "" : role.getAvatar());
            statement.bindLong(10, System.currentTimeMillis());
            statement.bindString(11, nowUserId);
            statement.bindString(12, AppUtils.isBlank(role.getCyjId()) ? "" : role.getCyjId());
            statement.bindLong(13, gameId);
            statement.execute();
            statement.clearBindings();
        }
        database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Single-row form of saveFriendRoles with the same column mapping and game id fallback.
     */
    public void saveFriendRole(XmppUserBean friendRole) {
        SQLiteDatabase database = getDbHelper().getDatabase();
        database.beginTransaction();
        try {
        SQLiteStatement statement = database.compileStatement("replace into CYIM_FriendRole(roleId, roleIdOther, tlRelation, tlGroup, groupOrder, game_id) values (?,?,?,?,?,?)");
        statement.bindString(1, friendRole.getJidFrom());
        String otherId = friendRole.getJid();
        int gameId = friendRole.getGameId();
        if (gameId <= 0) {
            gameId = AppUtils.isZeroSuffixed(otherId) ? 3 : 1;
        }
        statement.bindString(2, otherId);
        statement.bindString(3, friendRole.getRelation());
        statement.bindString(4, friendRole.group);
        statement.bindLong(5, friendRole.getGroupOrder());
        statement.bindLong(6, gameId);
        statement.execute();
        statement.clearBindings();
        database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Stores each account-level friend id under the current account from GlobalState. A null set
     * returns early, while an empty set still opens and commits an empty transaction.
     */
    public void saveCyjFriendIds(Set<String> cyjFriendIds) {
        if (cyjFriendIds == null) return;
        SQLiteDatabase database = getDbHelper().getDatabase();
        database.beginTransaction();
        SQLiteStatement statement = database.compileStatement("replace into CYIM_FriendCYJ(jidOther, nowUserId) values (?,?)");
        for (String friendId : cyjFriendIds) {
            statement.bindString(1, friendId);
            statement.bindString(2, GlobalState.currentUser.getCyjId());
            statement.execute();
            statement.clearBindings();
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * When ContactManager already holds a friend set, the id is added there as well as to
     * CYIM_FriendCYJ under the current account.
     */
    public void addCyjFriend(String cyjId) {
        try {
            Set<String> cyjFriends = ContactManager.getInstance().getCyjFriends();
            if (cyjFriends != null) cyjFriends.add(cyjId);
            Object[] objs = {cyjId, GlobalState.currentUser.getCyjId()};
            getDbHelper().execSql("replace into CYIM_FriendCYJ(jidOther, nowUserId) values (?,?)", objs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Counterpart of addCyjFriend: removes the id from ContactManager, then deletes the row for
     * the given account.
     */
    public void deleteCyjFriend(String cyjId, String nowUserId) {
        try {
            ContactManager.getInstance().removeCyjFriend(cyjId);
            Object[] objs = {cyjId, nowUserId};
            getDbHelper().execSql("delete FROM CYIM_FriendCYJ where jidOther=? and nowUserId=?", objs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds RoomMembers for the account-level friends. The id set comes from ContactManager or,
     * when that is null, from CYIM_FriendCYJ, and is then cached back into ContactManager so later
     * calls skip the query.
     */
    public List<RoomMember> loadCachedFriends() {
        try {
            Set<String> cyjFriendIds = ContactManager.getInstance().getCyjFriends();
            if (cyjFriendIds == null) {
                cyjFriendIds = getCyjFriendIds(GlobalState.currentUser.getCyjId());
                if (cyjFriendIds == null) return null;
                ContactManager.getInstance().setCyjFriends(cyjFriendIds);
            }
            List<RoomMember> users = new ArrayList<>();
            for (String cyjId : cyjFriendIds) {
                // Friend ids are kept without a prefix and turned into user jids here, e.g. 12345
                // becomes cyj_12345.
                String userId = "cyj_" + cyjId;
                // Lookup order is the in-memory entry, then the cached CYIM_AllUser row, then a
                // bare RoomMember holding only the jid, so every id that is not hidden yields
                // exactly one member.
                RoomMember user = ContactManager.getInstance().getEntry(userId);
                if (user == null) {
                    user = loadCachedUser(userId, GlobalState.currentUser.getCyjId());
                    if (user == null) {
                        user = new RoomMember(userId);
                    }
                }
                // Hidden members are left out of the result while their ids stay in the friend
                // set.
                if (user.isHidden()) continue;
                users.add(user);
            }
            return users;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Collects friend ids from the friendships of every role, with no owner filter; the set keeps
     * one copy of an id shared by several roles.
     */
    public Set<String> getFriendRoleIdOthers() {
        try {
            Set<String> roleIdOthers = new HashSet<>();
            Cursor cursor = getDbHelper().query("select roleIdOther from CYIM_FriendRole  ", null);
            while (cursor.moveToNext()) {
                roleIdOthers.add(cursor.getString(cursor.getColumnIndex("roleIdOther")));
            }
            cursor.close();
            return roleIdOthers;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Returns an empty set for an account with no friends and null on a query failure;
     * loadCachedFriends treats null as nothing to show.
     */
    public Set<String> getCyjFriendIds(String nowUserId) {
        try {
            Set<String> cyjIds = new HashSet<>();
            Cursor cursor = getDbHelper().query("select jidOther from CYIM_FriendCYJ where nowUserId=? ", new String[]{nowUserId});
            while (cursor.moveToNext()) {
                cyjIds.add(cursor.getString(cursor.getColumnIndex("jidOther")));
            }
            cursor.close();
            return cyjIds;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * An aggregate without GROUP BY returns exactly one row, and the alias num lets getColumnIndex
     * find the count. A failure yields 0, the same as having no friends.
     */
    public int countCyjFriends(String nowUserId) {
        try {
            int num = 0;
            Cursor cursor = getDbHelper().query("select count(1) num from CYIM_FriendCYJ where nowUserId=? ", new String[]{nowUserId});
            if (cursor.moveToNext()) {
                num = cursor.getInt(cursor.getColumnIndex("num"));
            }
            cursor.close();
            return num;
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Writes one recommendation with isShow as given; markRecommendShown later turns rows with 0
     * into 1.
     */
    public void saveRecommendUser(XmppUserBean recommend, int isShow) {
        try {
            Object[] objs = {recommend.getJid(), recommend.getDescription(), recommend.getNowUserId(), isShow};
            getDbHelper().execSql("insert or replace into CYIM_FriendRecommend (userId, description, nowUserId, isShow) values (?,?,?,?)", objs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * isShow is passed as text because query takes String arguments, e.g. 0 becomes "0". Rows
     * whose profile is missing from CYIM_AllUser are dropped by readRecommendUser returning null.
     */
    public ArrayList<XmppUserBean> listRecommendUsers(String nowUserId, int isShow) {
        try {
            ArrayList<XmppUserBean> users = new ArrayList<>();
            Cursor cursor = getDbHelper().query("select * from CYIM_FriendRecommend where nowUserId=? and isShow=?", new String[]{nowUserId, isShow + ""});
            while (cursor.moveToNext()) {
                XmppUserBean user = readRecommendUser(cursor);
                if (user != null) {
                    users.add(user);
                }
            }
            cursor.close();
            return users;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Changes every isShow 0 row of the account to 1; rows with any other value are untouched.
     */
    public void markRecommendShown(String nowUserId) {
        try {
            Object[] objs = {nowUserId};
            getDbHelper().execSql("update CYIM_FriendRecommend set isShow=1 where isShow=0 and nowUserId=?", objs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes only the account's rows with the given isShow value, e.g. 1 removes the ones
     * markRecommendShown has flipped.
     */
    public void deleteRecommendUsers(String nowUserId, int isShow) {
        try {
            Object[] objs = {nowUserId, isShow};
            getDbHelper().execSql("delete from CYIM_FriendRecommend where nowUserId=? and isShow=?", objs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Prunes stored friendships of the role that are absent from the fresh list: each stored
     * roleIdOther is compared with every bean's jid, and unmatched rows are deleted one by one
     * while the cursor stays open. A null or empty list returns false and deletes nothing; true
     * means the pass finished.
     */
    public boolean removeMissingFriendRoles(String LoginedRoleId, List<XmppUserBean> friendRoles) {
        if (friendRoles == null || friendRoles.size() <= 0) return false;
        try {
            Cursor cursor = getDbHelper().query("select roleIdOther from CYIM_FriendRole where roleId=? ", new String[]{LoginedRoleId});
            int size = friendRoles.size();
            while (cursor.moveToNext()) {
                // E.g. stored friends B, C and D against a list with jids B and D delete only C.
                String roleIdOrther = cursor.getString(cursor.getColumnIndex("roleIdOther"));
                boolean exist = false;
                for (int i = 0; i < size; i++) {
                    if (roleIdOrther.equals(friendRoles.get(i).getJid())) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    Object[] objs = {LoginedRoleId, roleIdOrther};
                    getDbHelper().execSql("delete FROM CYIM_FriendRole where roleId=? and roleIdOther=?", objs);
                }
            }
            cursor.close();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Removes every friendship owned by the role, the full reset that removeMissingFriendRoles
     * declines for an empty list.
     */
    public void deleteFriendRoles(String LoginedRoleId) {
        try {
            Object[] objs = {LoginedRoleId};
            getDbHelper().execSql("delete FROM CYIM_FriendRole where roleId=? ", objs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes a single friendship of the logged-in role; failures are only printed.
     */
    public void deleteFriendRole(String LoginedRoleId, String roleIdOrther) {
        try {
            Object[] objs = {LoginedRoleId, roleIdOrther};
            getDbHelper().execSql("delete FROM CYIM_FriendRole where roleId=? and roleIdOther=?", objs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Existence check by row count: any matching row makes it true, and a query failure reads as
     * false.
     */
    public boolean hasFriendRole(String LoginedRoleId, String roleIdOrther) {
        try {
            boolean hasFriend = false;
            Cursor cursor = getDbHelper().query("select * from CYIM_FriendRole where roleIdOther=? and roleId=?", new String[]{roleIdOrther, LoginedRoleId});
            if (cursor.getCount() > 0)
                hasFriend = true;
            cursor.close();
            return hasFriend;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Closes the helper and drops the reference; the next getDbHelper call gets a helper again
     * only when this instance was built with a context.
     */
    public void close() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }
}
