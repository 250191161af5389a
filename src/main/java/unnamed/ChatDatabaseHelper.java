/*
 * Keeps one SQLite connection for the chat store behind a lazily built singleton and defines the
 * schema of every table it uses. Building the helper opens the connection, which makes
 * SQLiteOpenHelper call onCreate for a new file or onUpgrade when the stored version is lower.
 * onUpgrade mixes version checks with hasColumn and hasTable probes, so column and table steps
 * that are already done are skipped. query, execSql and queryForInt share the one connection and
 * lock on the helper instance. close does nothing, so the connection stays open until
 * closeDatabase shuts it and clears the singleton.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Sqlite帮助类
 */

public class ChatDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Volatile so the unlocked first check in getInstance never sees a half-built helper;
	 * closeDatabase sets it back to null.
	 */
	public static volatile ChatDatabaseHelper instance = null;
	/**
	 * The one connection that every query method uses; it is opened in the constructor and left
	 * null after closeDatabase, so callers need a fresh helper from getInstance after closing.
	 */
	public SQLiteDatabase database = null;
	/**
	 * Kept so onUpgrade can remove stored preferences; it must be set before the connection opens,
	 * since opening may run onUpgrade.
	 */
	public Context context;

	/**
	 * 创建最近聊天记录sql语句
	 */
	public String chatterListSql = "CREATE TABLE if not exists CYIM_ChatterList " +
			"(jid varchar(200) primary key, username varchar(100) , headimg varchar(255) , " +
			"last_content text, last_time mediumtext, nowUserId varchar(200),message_unread integer," +
			"isSuccess integer,caogao varchar(400),state varchar(400),atcontent varchar(400),auth integer default 0)";

	/**
	 * 创建聊天记录
	 */
	public String chatMsgListSql = "create table if not exists CYIM_ChatMsgList " +
			"(messageId char(200) primary key, messageFrom char(255), messageTo char(255), " +
			"messageContent TEXT, messageDate long, messageState INTEGER DEFAULT 0, messageType INTEGER," +
			"messageDesc varchar(255),nowUserId varchar(255))";

	/**
	 * 创建公众号聊天记录Sql
	 */
	public String pubMsgListSql = "create table if not exists CYIM_PubMsgList (" +
			"messageId char(200)  NOT NULL ON CONFLICT FAIL, " +
			"messageTo char(255), " +
			"messageToName char(255), " +
			"messageContent TEXT, " +
			"messageDate long, " +
			"messageType INTEGER DEFAULT 0, " +
			"messageRoomNo INTEGER," +
			"messageRead INTEGER DEFAULT 0, " +
			"nowUserId varchar(255), " +
			"messageExtend long, " +
			"PRIMARY KEY ([messageId]))";

	/**
	 * 群组
	 */
	public String groupInfoSql = "CREATE TABLE if not exists [CYIM_GroupInfo] ([roomId] VARCHAR(255) NOT NULL ON CONFLICT FAIL, [roomName] VARCHAR(200), [avatar] VARCHAR(255), " +
			"[nowUserId] VARCHAR(255), [auth] integer default 0, [roomBanned] VARCHAR(10), [affiliation] VARCHAR(50), [desp] VARCHAR(255), [roomNo] integer default 0, [memberCode] VARCHAR(50), PRIMARY KEY (roomId))";
	/**
	 * Same columns as CYIM_GroupInfo, but the key is the pair (roomId, desp), so one roomId can
	 * hold several rows that differ in desp.
	 */
	public String groupInfoNewSql = "CREATE TABLE if not exists [CYIM_GroupInfoNew] ([roomId] VARCHAR(255) NOT NULL ON CONFLICT FAIL, [roomName] VARCHAR(200), [avatar] VARCHAR(255), " +
			"[nowUserId] VARCHAR(255), [auth] integer default 0, [roomBanned] VARCHAR(10), [affiliation] VARCHAR(50), [desp] VARCHAR(255), [roomNo] integer default 0, [memberCode] VARCHAR(50), PRIMARY KEY (roomId, desp))";
	/**
	 * Keyed by the pair (jid, roomId), so one jid has at most one row per room; isDeleted defaults
	 * to 0.
	 */
	public String groupMemberSql = "CREATE TABLE if not exists [CYIM_GroupMember] ([jid] VARCHAR(255) NOT NULL ON CONFLICT FAIL, [nameCard] VARCHAR(200), [affiliation] VARCHAR(200), " +
			"[roomId] VARCHAR(255), [isDeleted] integer default 0,[banned] VARCHAR(10), PRIMARY KEY (jid, roomId))";

	/**
	 * 消息免打扰
	 */
	public String noDisturbSql = "CREATE TABLE if not exists [CYIM_NoDisturb] ([jid] VARCHAR(255) NOT NULL, [status] integer default 0, [nowUserId] VARCHAR(255), PRIMARY KEY (jid,status))";

	/**
	 * 我的角色
	 */
	public String myRoleSql = "CREATE TABLE if not exists [CYIM_MyRole] ([juid] VARCHAR(255), [roleName] VARCHAR(200), [zoneWorldID] VARCHAR(255), " +
			"[zoneWorldName] VARCHAR(255), [avatar] VARCHAR(255), [level] integer(255), " +
			"[menpai] VARCHAR(255), [equipScore] VARCHAR(255), [cnMaster] VARCHAR(255), [hide] VARCHAR(20), " +
			"[sex] VARCHAR(20), [nowUserId] VARCHAR(255), [ml] integer(255) default 0, [role_refresh_time] VARCHAR(255), [game_id] INTEGER default 1, PRIMARY KEY (juid))";

	/**
	 * 所有CYIM用户
	 */
	public String allUserSql = "CREATE TABLE  if not exists [CYIM_AllUser] ([jid] VARCHAR(255), [nickName] VARCHAR(100), [sex] VARCHAR(1), [userHead] VARCHAR(255), " +
			"[property] integer default 0,[birthday] VARCHAR(20), [description] VARCHAR(200), [moreMsg] VARCHAR(200), [lastTime] long, [nowUserId] VARCHAR(255), PRIMARY KEY (jid))";

	/**
	 * 好友CYJ
	 */
	public String friendCyjSql = "CREATE TABLE  if not exists [CYIM_FriendCYJ] ([jidOther] VARCHAR(255), [nowUserId] VARCHAR(255), PRIMARY KEY (jidOther))";

	/**
	 * 所有角色
	 */
	public String allRoleSql = "CREATE TABLE  if not exists [CYIM_AllRole] ([roleId] VARCHAR(255), [roleName] VARCHAR(100), [level] VARCHAR(20), " +
			"[menpai] VARCHAR(20), [menpaiId] VARCHAR(20), [zoneWorldID] VARCHAR(255), [zoneWorldName] VARCHAR(255), [equipScore] VARCHAR(255), " +
			"[avatar] VARCHAR(255), [lastTime] long, [cyjId] VARCHAR(255), [nowUserId] VARCHAR(255), [game_id] INTEGER default 1, PRIMARY KEY (roleId))";

	/**
	 * 好友角色
	 */
	public String friendRoleSql = "CREATE TABLE  if not exists [CYIM_FriendRole] ([roleId] VARCHAR(255), [roleIdOther] VARCHAR(255), [tlRelation] VARCHAR(50), " +
			"[tlGroup] VARCHAR(100), [groupOrder] VARCHAR(100), [game_id] INTEGER default 1, PRIMARY KEY (roleId, roleIdOther))";

	/**
	 * 公众号表
	 */
	public String pubAccountSql = "CREATE TABLE  if not exists [CYIM_PubAcount]([id] VARCHAR(255), [nowUserId] VARCHAR(255), [name] VARCHAR(255), " +
			"[des] VARCHAR(600), [auth] VARCHAR(20), [level] VARCHAR(20), [property] VARCHAR(255), [userhead] VARCHAR(255), " +
			"[mainbody] VARCHAR(400), [focusall] VARCHAR(255), [flag] VARCHAR(255), [substate] VARCHAR(20), [disturbstate] VARCHAR(20), PRIMARY KEY (id))";

	/**
	 * Keyed by (info_id, info_type), so one info_id may have one row per type; every column is
	 * text.
	 */
	public String infomationListSql = "create table if not exists infomationList (info_id varchar(255) NOT NULL, " +
			"info_type varchar(255), topic varchar(255), publish_datetime varchar(255), author varchar(255), summary varchar(255), " +
			"iconUrl varchar(255), contentUrl varchar(255), commentNum varchar(255), PRIMARY KEY (info_id, info_type))";

	/**
	 * AUTOINCREMENT makes SQLite hand out ids that only grow and are never reused, even after rows
	 * are deleted.
	 */
	public String notificationIdSql = "CREATE TABLE  if not exists [NotificationId]([id] integer primary key autoincrement, [isShow] VARCHAR(255), " +
			"[type] VARCHAR(255), [jid] VARCHAR(255), [notifyId] integer(255))";
	/**
	 * 好友推荐
	 */
	public String friendRecommendSql = "CREATE TABLE  if not exists [CYIM_FriendRecommend] ([userId] VARCHAR(255), [description] VARCHAR(200), " +
			"[note] VARCHAR(100), [nowUserId] VARCHAR(255), [isShow] integer default 0," +
			"PRIMARY KEY (userId,isShow))";

	/********************************* 新聊天 *********************************/

	/** 聊天好友表 */
	private static final String CYIM_ChatList_HJ_Sql = "CREATE TABLE IF NOT EXISTS CYIM_ChatList_HJ ("
			+ "   jid             VARCHAR(200) PRIMARY KEY,"
			+ "    user_name       VARCHAR(100) ," /* 姓名/标题 */
			+ "    head_img        VARCHAR(255) ," /* 头像 */
			+ "    last_content    TEXT," /* 最后内容 */
			+ "    last_time       INTEGER," /* 最后时间 */
			+ "    now_user_id     VARCHAR(200)," /* 当前角色ID */
			+ "   now_role_id     VARCHAR(200)," /* 当前与此对象的角色ID */
			+ "   message_unread  INTEGER," /* 未读数 */
			+ "   is_success      INTEGER," /* 成功失败与否 */
			+ "   draft           VARCHAR(400)," /* 草稿 */
			+ "   state           VARCHAR(400)," /* 临时显示状态 */
			+ "   at_content      VARCHAR(400)," /* @信息 */
			+ "   auth            INTEGER DEFAULT 0)";

	/** 聊天信息表 */
	private static final String CYIM_ChatMsg_HJ_Sql = "CREATE TABLE IF NOT EXISTS CYIM_ChatMsg_HJ ("
			+ "   message_id      VARCHAR(200) PRIMARY KEY,"
			+ "    message_to      VARCHAR(255)," /* 发给 */
			+ "    message_from    VARCHAR(255)," /* 发自 */
			+ "    message_content TEXT," /* 内容 */
			+ "    message_date    INTEGER," /* 时间 */
			+ "    message_state   INTEGER DEFAULT 0," /* 状态 */
			+ "    message_type    INTEGER," /* 类型 */
			+ "   message_desc    VARCHAR(255)," /* 备注 */
			+ "   now_user_id     VARCHAR(200)," /* 我的userId */
			+ "   now_role_id     VARCHAR(255)," /* 我的roleId */
			+ "   map_id          INTEGER)"; /* 映射 */
	/** 聊天信息表索引 */
	private static final String CYIM_ChatMsg_HJ_Index_Sql = "CREATE INDEX id_index ON CYIM_ChatMsg_HJ (now_user_id, now_role_id, map_id);";

	/**
	 * 建立映射表
	 */
	private static final String CYIM_ChatMap_HJ = "CREATE TABLE IF NOT EXISTS CYIM_ChatMap_HJ("
			+ "map_id      INTEGER  PRIMARY KEY  AUTOINCREMENT,"
			+ "message_to  TEXT     NOT NULL     UNIQUE)";

	/********************************* 新聊天 *********************************/


	/**
	 * 静态单例初始化Sqlite帮助对象
	 * 
	 * @param mContext 上下文
	 * @return ChatDatabaseHelper 单例
	 */
	public static ChatDatabaseHelper getInstance(Context mContext) {
		// Double-checked locking: the unlocked check skips the lock once the helper exists, and
		// the second check inside the lock stops two threads from each building one. The context
		// passed on later calls is ignored while an instance exists.
		if (instance == null) {
			synchronized (ChatDatabaseHelper.class) {
				if (instance == null) {
					instance = new ChatDatabaseHelper(mContext);
				}
			}
		}
		return instance;
	}

	/**
	 * Sqlite数据库帮助类的构造方法
	 * 
	 * @param context 上下文
	 */
	public ChatDatabaseHelper(Context context) {
		// The version from AppInfo is compared with the one stored in the file; a higher value
		// makes the open below run onUpgrade.
		super(context, CyimName, null, AppInfo.getDatabaseVersion());
		// Assigned before the connection is opened, because onUpgrade may run during that open and
		// passes context to ChatMessageHelper.removePref.
		this.context = context;
		if (database != null) {
			try {
				database.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			// Opening here rather than lazily runs onCreate or onUpgrade inside the constructor;
			// if the writable open throws, the helper falls back to a readable connection.
			database = getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			database = getReadableDatabase();
		}
	}

	/**
	 * Left empty so a close call on the helper does not shut the shared connection; closeDatabase
	 * reaches the real close through super.close.
	 */
	@Override
	public synchronized void close() {
	}

	/**
	 * Leaves database null and clears the singleton, so a later getInstance call builds a new
	 * helper with an open connection.
	 */
	public void closeDatabase() {
		// Cleared under the same class lock that getInstance uses, and only while the singleton is
		// still this helper, so closing an older helper never drops a newer one.
		synchronized (ChatDatabaseHelper.class) {
			if (instance == this) {
				instance = null;
			}
		}
		super.close();
		if (database != null) {
			database.close();
			database = null;
		}
	}

	/**
	 * 数据库名
	 */
	private static final String CyimName = "ixraroIM.db";

	/**
	 * Runs once for a new database file, inside the constructor's open, and builds every table at
	 * its latest layout, so none of onUpgrade's ALTER steps are needed afterwards.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(chatMsgListSql);
		db.execSQL(chatterListSql);
		db.execSQL(pubMsgListSql);
		db.execSQL(allUserSql);
		db.execSQL(friendCyjSql);
		db.execSQL(allRoleSql);
		db.execSQL(friendRoleSql);
		db.execSQL(friendRecommendSql);
		db.execSQL(groupInfoSql);
		db.execSQL(groupInfoNewSql);
		db.execSQL(groupMemberSql);
		db.execSQL(noDisturbSql);
		db.execSQL(myRoleSql);
		// **************公众号相关数据库信息
		db.execSQL(infomationListSql);
		db.execSQL(pubAccountSql);
		db.execSQL(notificationIdSql);

		// **** 新聊天 ****
		db.execSQL(CYIM_ChatMap_HJ);
		db.execSQL(CYIM_ChatList_HJ_Sql);
		db.execSQL(CYIM_ChatMsg_HJ_Sql);
		// The index goes last because it names columns of CYIM_ChatMsg_HJ; its CREATE INDEX has no
		// IF NOT EXISTS, so it may run only once per table.
		db.execSQL(CYIM_ChatMsg_HJ_Index_Sql);
		// **** 新聊天 ****
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// All steps share one try: the first exception is printed and skips the rest, and because
		// it is not rethrown, SQLiteOpenHelper still stores newVersion.
		try {

			// The CYIM_Friend drop uses IF EXISTS, so an absent table does not stop the upgrade.
			if (oldVersion < 49) {
				// Only databases older than 49 get this block: an upgrade from 48 runs it, an
				// upgrade from 49 skips it.
				db.execSQL(chatterListSql);
				db.execSQL(chatMsgListSql);
				db.execSQL(allUserSql);
				db.execSQL(friendCyjSql);
				db.execSQL(allRoleSql);
				db.execSQL(friendRoleSql);
				// 此处删除旧好友表
				db.execSQL("drop table if exists CYIM_Friend");
				db.execSQL(friendRecommendSql);

				db.execSQL(groupInfoSql);
				db.execSQL(groupMemberSql);
				// Empties CYIM_NoDisturb and removes the two stored refresh times in the same
				// step.
				db.execSQL("delete from CYIM_NoDisturb");
				ChatMessageHelper.removePref(context, "IM_RefreshForbidden_Time");
				ChatMessageHelper.removePref(context, "IM_RefreshDisturb_Time");
			}

			// Runs only when the upgrade crosses into version 54: 53 to 55 creates the table, 54
			// to 55 does not.
			if (newVersion >= 54 && oldVersion <= 53) {
				db.execSQL(groupInfoNewSql);
			}
			// **************公众号相关数据库信息
			db.execSQL(pubMsgListSql);
			db.execSQL(myRoleSql);
			db.execSQL(infomationListSql);
			db.execSQL(pubAccountSql);
			db.execSQL(notificationIdSql);

			// ALTER TABLE ADD fails on a column that already exists, so each addition is guarded
			// by hasColumn; the guards run after the CREATE statements, so the tables exist by
			// then.
			if (!hasColumn(db, "CYIM_MyRole", "ml")) {
				db.execSQL("ALTER TABLE CYIM_MyRole ADD ml integer default 0");
			}

			if (!hasColumn(db, "CYIM_MyRole", "role_refresh_time")) {
				db.execSQL("ALTER TABLE CYIM_MyRole ADD role_refresh_time VARCHAR(255)");
			}
			if (!hasColumn(db, "CYIM_NoDisturb", "status")) {
				db.execSQL("ALTER TABLE CYIM_NoDisturb ADD status integer default 0");
			}

			if (!hasColumn(db, "CYIM_PubMsgList", "messageExtend")) {
				db.execSQL("ALTER TABLE CYIM_PubMsgList ADD messageExtend long ");
			}
			// 增加游戏ID字段
			if (!hasColumn(db, "CYIM_MyRole", "game_id")) {
				// Rows already in the table take the default value 1 for the new game_id column.
				String sql = "ALTER TABLE CYIM_MyRole ADD COLUMN game_id INTEGER default 1";
				db.execSQL(sql);
			}

			if (!hasColumn(db, "CYIM_AllRole", "game_id")) {
				String sql = "ALTER TABLE CYIM_AllRole ADD COLUMN game_id INTEGER default 1";
				db.execSQL(sql);
			}

			if (!hasColumn(db, "CYIM_FriendRole", "game_id")) {
				String sql = "ALTER TABLE CYIM_FriendRole ADD COLUMN game_id INTEGER default 1";
				db.execSQL(sql);
			}

			// **** 新聊天 ****
			db.execSQL(CYIM_ChatMap_HJ);
			db.execSQL(CYIM_ChatList_HJ_Sql);
			// CYIM_ChatMsg_HJ is checked by name instead of relying on IF NOT EXISTS, because its
			// index statement would fail if it ran a second time.
			if (!hasTable(db, "CYIM_ChatMsg_HJ")) {
				db.execSQL(CYIM_ChatMsg_HJ_Sql);
				db.execSQL(CYIM_ChatMsg_HJ_Index_Sql);
			}
			// **** 新聊天 ****
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询
	 * 
	 * @param sql SQL语句
	 * @param selectionArgs 参数
	 * @return Cursor
	 */
	public synchronized Cursor query(String sql, String... selectionArgs) {
		// The returned cursor belongs to the caller, who must close it; the lock covers only
		// starting the query.
		return database.rawQuery(sql, selectionArgs);
	}

	/**
	 * 执行sql语句
	 * 
	 * @param sql SQL语句
	 * @param obj sql语句中的参数
	 * @return 是否执行成功
	 */
	public synchronized boolean execSql(String sql, final Object... obj) {
		// With no extra arguments the varargs array is empty, not null, so the bound form still
		// runs; the plain form runs only for an explicit null.
		try {
			if (obj != null) {
				database.execSQL(sql, obj);
			} else {
				database.execSQL(sql);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			// Only SQLException becomes false; other runtime exceptions reach the caller.
			return false;
		}
		return true;
	}

	/**
	 * 获得数据库
	 */
	public SQLiteDatabase getDatabase() {
		// Null after closeDatabase.
		return database;
	}

	/**
	 * 统计，返回最后一行第一列的整数值
	 * 
	 * @param sql SQL语句
	 * @param selectionArgs 参数
	 */
	public synchronized int queryForInt(String sql, String... selectionArgs) {
		// Keeps the first column of the last row and returns 0 when there are no rows; for a
		// select count(*) query that is the single count row.
		final Cursor cursor = database.rawQuery(sql, selectionArgs);
		int count = 0;
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * 判断某张表中是否存在指定的字段
	 *
	 * @param tableName 表名
	 * @param columnName 列名
	 */
	public final boolean hasColumn(SQLiteDatabase db, String tableName, String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			// sqlite_master holds each table's CREATE text, and the LIKE pattern makes this a
			// substring test on that text: for column ml the pattern is %ml%, which matches any
			// statement containing ml anywhere. SQLite rewrites that text when ALTER TABLE adds a
			// column, so added columns count too.
			cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?",
					new String[] { tableName, "%" + columnName + "%" });
			if (null != cursor && cursor.moveToFirst()) {
				result = true;
			}
		} catch (Exception e) {
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}

		// Any exception from the query is swallowed and reported as false.
		return result;
	}

	/** 判断表是否存在 */
	public final boolean hasTable(SQLiteDatabase db, String tableName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			// Matches any schema entry with that name, whatever its type; errors are swallowed and
			// reported as false.
			cursor = db.rawQuery("select * from sqlite_master where name = ?", new String[] { tableName });
			if (null != cursor && cursor.moveToFirst()) {
				result = true;
			}
		} catch (Exception e) {

		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

}
