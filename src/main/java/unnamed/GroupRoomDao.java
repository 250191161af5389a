/*
 * Reads and writes rows of CYIM_GroupInfoNew through a ChatDatabaseHelper, each row being one room
 * as seen by one local user (roomId plus nowUserId). Readers map rows into XmppRoomBean objects
 * and supply a default name when roomName is null; writers pass values as bound SQL arguments. The
 * query and update methods other than saveRooms catch their own exceptions, print them, and return
 * null, an empty string or nothing. close drops the helper and getDatabase fetches it again from
 * the stored context, so an instance can still be used after close.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixraro.asmack.bean.XmppRoomBean;

import java.util.ArrayList;
import java.util.List;

public class GroupRoomDao {
	/**
	 * Kept so getDatabase can fetch the helper again after close has nulled it.
	 */
	public Context context;
	public ChatDatabaseHelper database;

	public GroupRoomDao(Context context) {
		this.context = context;
		initDatabase(context);
	}

	/**
	 * Final because the constructor calls it, so a subclass override cannot run before the
	 * subclass is initialised.
	 */
	public final void initDatabase(Context context) {
		database = ChatDatabaseHelper.getInstance(context);
	}

	public ChatDatabaseHelper getDatabase() {
		if (database == null && context != null) {
			initDatabase(context);
		}
		return database;
	}

	/**
	 * 查找一个room
	 * 
	 * @param nowUserId
	 * @param roomId
	 * @return
	 */
	public XmppRoomBean findRoom(String nowUserId, String roomId) {
		// When several rows match, the loop keeps the last one; no match or any error gives null.
		// A null roomName becomes 群组 for a "qz-" roomId and 帮会 otherwise, a failing roomNo read
		// becomes 0 and a null affiliation becomes "".
		try {
			XmppRoomBean room = null;
			Cursor cursor = getDatabase()
					.query("select * from CYIM_GroupInfoNew "
							+ "where roomId = ? and nowUserId=?",
							new String[] { roomId, nowUserId });
			while (cursor.moveToNext()) {
				room = new XmppRoomBean(cursor.getString(cursor
						.getColumnIndex("roomId")));
				room.setJid(cursor.getString(cursor.getColumnIndex("roomId")));
				room.setAvatar(cursor.getString(cursor
						.getColumnIndex("avatar")));
				room.setName(cursor.getString(cursor
						.getColumnIndex("roomName")));
				if (room.getName() == null) {
					room.setName(room.getJid().startsWith("qz-") ? "群组"
							: "帮会");
				}
				room.setAuth(cursor.getInt(cursor.getColumnIndex("auth")));
				room.setRoomBanned(cursor.getString(cursor
						.getColumnIndex("roomBanned")));
				room.setDescription(cursor.getString(cursor
						.getColumnIndex("desp")));
				try {
					room.setRoomNo(cursor.getInt(cursor.getColumnIndex("roomNo")));
				} catch (Exception e) {
					room.setRoomNo(0);
				}
				String affiliation = cursor.getString(cursor
						.getColumnIndex("affiliation"));
				if (affiliation == null)
					affiliation = "";
				room.setAffiliation(affiliation);
				room.setMemberCode(cursor.getString(cursor
						.getColumnIndex("memberCode")));
			}
			cursor.close();
			return room;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 查询一类roomId
	 * 
	 * @param roomId
	 * @return
	 */
	public List<XmppRoomBean> queryRooms(String nowUserId, String roomId,
			String groupType) {
		// roomId is a prefix: "qz-" is matched as LIKE "qz-%". A groupType starting with "tl_"
		// must also equal desp; otherwise only rows with a non-null affiliation are returned. No
		// rows give an empty list, an error gives null.
		try {
			List<XmppRoomBean> rooms = new ArrayList<XmppRoomBean>();
			Cursor cursor;
			if (AppUtils.isNotBlank(groupType)
					&& groupType.startsWith("tl_")) {
				cursor = getDatabase()
						.query("select * from CYIM_GroupInfoNew where desp=? and roomId like ? "
								+ " and nowUserId=?",
								new String[] { groupType, roomId + "%",
										nowUserId });
			} else {
				cursor = getDatabase()
						.query("select * from CYIM_GroupInfoNew "
								+ "where roomId like ?  and nowUserId=? and affiliation is not null",
								new String[] { roomId + "%", nowUserId });
			}
			while (cursor.moveToNext()) {
				XmppRoomBean room;
				room = new XmppRoomBean(cursor.getString(cursor
						.getColumnIndex("roomId")));
				room.setJid(cursor.getString(cursor.getColumnIndex("roomId")));
				room.setAvatar(cursor.getString(cursor
						.getColumnIndex("avatar")));
				room.setName(cursor.getString(cursor
						.getColumnIndex("roomName")));
				// A three-way fallback, unlike findRoom and getRooms, so ids outside "qz-" and
				// "gh-" are named 怀旧频道.
				if (room.getName() == null) {
					if (room.getJid().startsWith("qz-")) {
						room.setName("群组");
					} else if (room.getJid().startsWith("gh-")) {
						room.setName("帮会");
					} else {
						room.setName("怀旧频道");
					}
				}
				// Pinyin fields are built after the name fallback, so they come from a non-null
				// name.
				room.setPinyin(PinyinUtils.toPinyin(room.getName()));
				room.setPinyinHeader(PinyinUtils.toPinyinInitials(room
						.getName()));
				room.setAuth(cursor.getInt(cursor.getColumnIndex("auth")));
				room.setRoomBanned(cursor.getString(cursor
						.getColumnIndex("roomBanned")));
				room.setDescription(cursor.getString(cursor
						.getColumnIndex("desp")));

				try {
					room.setRoomNo(cursor.getInt(cursor.getColumnIndex("roomNo")));
				} catch (Exception e) {
					e.printStackTrace();
					room.setRoomNo(0);
				}

				String affiliation = cursor.getString(cursor
						.getColumnIndex("affiliation"));
				if (affiliation == null)
					affiliation = "";
				room.setAffiliation(affiliation);
				room.setMemberCode(cursor.getString(cursor
						.getColumnIndex("memberCode")));
				rooms.add(room);
			}
			cursor.close();
			return rooms;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 查询所有服务的房间
	 * 
	 * @param userId
	 * @param serviceName
	 * @return List<String>
	 */
	public List<String> queryRoomIds(String userId, String serviceName) {
		// serviceName is bound as the LIKE pattern unchanged, so the caller must include any %
		// wildcard; without one it matches only that roomId.
		try {
			List<String> rooms = new ArrayList<String>();
			Cursor cursor = getDatabase()
					.query("select roomId from CYIM_GroupInfoNew where roomId like ?"
							+ " and nowUserId=?",
							new String[] { serviceName, userId });
			while (cursor.moveToNext()) {
				rooms.add(cursor.getString(cursor.getColumnIndex("roomId")));
			}
			cursor.close();
			return rooms;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		// Nulling the field makes a second close do nothing and lets getDatabase fetch the helper
		// again.
		if (database != null) {
			database.close();
			database = null;
		}
	}

	/**
	 * 更新描述
	 * 
	 * @param roomId
	 *            房间id
	 * @param description
	 *            描述
	 */
	public void updateDescription(String roomId, String description,
			String userId) {
		// Matches both roomId and nowUserId, so only this user's copy changes; no matching row
		// changes nothing.
		try {
			Object[] args = { description, roomId, userId };
			String sql = "update CYIM_GroupInfoNew set desp=? where roomId=? and nowUserId=?";
			getDatabase().execSql(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存一个room
	 * 
	 * @param room
	 *            房间
	 */
	public void saveRoom(XmppRoomBean room) {
		// Unlike saveRooms, nowUserId comes from the bean and null values are passed through
		// as-is. replace into removes any row that conflicts on a unique constraint before
		// inserting.
		try {
			Object[] args = { room.getJid(), room.getName(), room.getAvatar(),
					room.getNowUserId(), room.getRoomBanned(), room.getAuth(),
					room.getDescription(), room.getRoomNo(),
					room.getAffiliation(), room.getMemberCode() };
			String sql = "replace into CYIM_GroupInfoNew(roomId, roomName, avatar,"
					+ " nowUserId, roomBanned, auth, desp, roomNo, affiliation,memberCode) "
					+ "values (?,?,?,?,?,?,?,?,?,?)";
			getDatabase().execSql(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除roomId不同且描述相同的room
	 * 
	 * @param serverId
	 * @param userId
	 */
	public void deleteRoomsExcept(String serverId, String userId) {
		// The first argument is compared with roomId using != and the second with desp; no
		// nowUserId condition applies.
		try {
			Object[] args = { serverId, userId };
			String sql = "delete from CYIM_GroupInfoNew where roomId !=? and desp=?";
			getDatabase().execSql(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在一个事务中批量保存room
	 */
	public void saveRooms(List<XmppRoomBean> list) {
		// All rows share one transaction and one compiled statement, whose bindings are cleared
		// between rows. Exceptions are not caught here: setTransactionSuccessful is reached only
		// after the last row, so a failure makes endTransaction roll back every row and the
		// exception reaches the caller. A null or empty list returns before the database is
		// touched.
		if (list == null || list.size() == 0)
			return;
		SQLiteDatabase db = getDatabase().getDatabase();
		db.beginTransaction();
		try {
		String sql = "replace into CYIM_GroupInfoNew(roomId, roomName, avatar,"
				+ " nowUserId, roomBanned, auth, desp, roomNo, affiliation, memberCode) "
				+ "values (?,?,?,?,?,?,?,?,?,?)";
		SQLiteStatement stat = db.compileStatement(sql);
		try {
		for (int i = 0; i < list.size(); i++) {
			XmppRoomBean room = list.get(i);
			stat.bindString(1, room.getJid());
			stat.bindString(2, room.getName());
			stat.bindString(3, room.getAvatar());
			// nowUserId is the current global user rather than the bean's, so
			// GlobalState.currentUser must be set.
			stat.bindString(4, GlobalState.currentUser.getCyjId());
			// Blank values are bound as "" because SQLiteStatement.bindString rejects null.
			stat.bindString(5,
					AppUtils.isBlank(room.getRoomBanned()) ? "" : room.getRoomBanned());
			stat.bindLong(6, room.getAuth());
			// For these group prefixes desp holds jidFrom, the service recorded by
			// DiscoverItemsHandler, instead of the room description.
			if(room.getJid().startsWith("qz-tl_")
					|| room.getJid().startsWith("gh-tl_")
					|| room.getJid().startsWith("hjtm-tl")
					|| room.getJid().startsWith("hjbp-tl")
					|| room.getJid().startsWith("hjsj-tl")){
				stat.bindString(7, room.getJidFrom());
			}else{
				stat.bindString(7, AppUtils.isBlank(room
						.getDescription()) ? "" : room.getDescription());
			}
			stat.bindLong(8, room.getRoomNo());
			stat.bindString(9, AppUtils.isBlank(room.getAffiliation()) ? ""
					: room.getAffiliation());
			stat.bindString(10,
					AppUtils.isBlank(room.getMemberCode()) ? "" : room
							.getMemberCode());
			stat.execute();
			stat.clearBindings();
		}
		} finally {
			stat.close();
		}
		db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 修改群的名字
	 * 
	 * @param roomId
	 *            房间
	 * @param name
	 *            新名字
	 * @param userId
	 *            当前用户
	 */
	public void updateRoomName(String roomId, String name, String userId) {
		// Renames only this user's row for the room.
		try {
			Object[] args = { name, roomId, userId };
			String sql = "update CYIM_GroupInfoNew set roomName=? "
					+ "where roomId = ? and nowUserId=?";
			getDatabase().execSql(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取群的描述
	 */
	public String getDescription(String userId, String roomId) {
		// Returns "" when no row matches or on error; a NULL desp comes back as null from
		// Cursor.getString.
		String description = "";
		try {
			Cursor cursor = getDatabase()
					.query("select desp from CYIM_GroupInfoNew "
							+ "where roomId=? and nowUserId=?",
							new String[] { roomId, userId });
			if (cursor.moveToNext()) {
				description = cursor.getString(cursor.getColumnIndex("desp"));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return description;
	}

	/**
	 * 获取所有的群
	 * 
	 * @return List<Room>
	 */
	public List<XmppRoomBean> getRooms(String nowUserId) {
		// A lighter mapping than findRoom: description, affiliation, roomNo and roomBanned stay
		// unset. A null roomName falls back to 群组 or 帮会; an error gives null.
		try {
			XmppRoomBean room;
			List<XmppRoomBean> rooms = new ArrayList<XmppRoomBean>();
			Cursor cursor = getDatabase()
					.query("select * from CYIM_GroupInfoNew where nowUserId=?",
							new String[] { nowUserId });
			while (cursor.moveToNext()) {
				room = new XmppRoomBean(cursor.getString(cursor
						.getColumnIndex("roomId")));
				room.setJid(cursor.getString(cursor.getColumnIndex("roomId")));
				room.setAvatar(cursor.getString(cursor
						.getColumnIndex("avatar")));
				room.setName(cursor.getString(cursor.getColumnIndex("roomName")));
				if (room.getName() == null) {
					room.setName(room.getJid().startsWith("qz-") ? "群组" : "帮会");
				}
				room.setAuth(cursor.getInt(cursor.getColumnIndex("auth")));
				room.setMemberCode(cursor.getString(cursor
						.getColumnIndex("memberCode")));
				rooms.add(room);
			}
			cursor.close();
			return rooms;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/*
	 * 更新群头像
	 */
	public void updateAvatar(String roomId, String base64, String localUserId) {
		// Writes the avatar string only into this user's row for the room.
		try {
			Object[] args = { base64, roomId, localUserId };
			String sql = "update CYIM_GroupInfoNew set avatar=? where roomId = ? and nowUserId=?";
			getDatabase().execSql(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新群的权限
	 * 
	 * @param roomId
	 * @param auth
	 */
	public void updateAuth(String roomId, int auth, String userId) {
		// auth is boxed into the argument array and stored as an integer value.
		try {
			Object[] args = { auth, roomId, userId };
			String sql = "update CYIM_GroupInfoNew set auth=? where roomId=? and nowUserId=?";
			getDatabase().execSql(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除一个房间
	 * 
	 * @param roomId
	 */
	public void deleteRoom(String roomId, String localUserId) {
		// Deletes only the given user's row, leaving other users' copies of the room.
		try {
			Object[] args = { roomId, localUserId };
			String sql = "delete from CYIM_GroupInfoNew where roomId=? and nowUserId=?";
			getDatabase().execSql(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
