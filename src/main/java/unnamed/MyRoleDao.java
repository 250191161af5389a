/*
 * Reads and writes rows of the CYIM_MyRole table through a ChatDatabaseHelper, with most queries
 * scoped to the signed-in user by the nowUserId column and, where asked, to a game by game_id.
 * Each public method fetches the helper through getDbHelper, which reopens it lazily after close()
 * when a context is held. List queries share readRolesFromCursor to turn rows into XmppRoleBean
 * objects, ordered by level descending. The hide column splits roles into visible (hide=0) and
 * hidden (hide=1) sets. Failures are caught and printed, and callers get null, false or nothing in
 * place of a result, so they must handle null.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.ixraro.asmack.bean.XmppRoleBean;
import com.ixraro.zzb.bean.ThreeString;
import com.ixraro.zzb.cxgbean.NostalgicGameUserBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 我的角色表 CYIM_MyRole 的数据访问
 */
public class MyRoleDao {

	/**
	 * Set by openDatabase or the helper-only constructor, and set to null by close(); a DAO built
	 * from a helper alone has no context, so after close() getDbHelper returns null.
	 */
	public ChatDatabaseHelper dbHelper;

	public Context context;

	/**
	 * Uses the argument rather than the context field, so it can run from the constructor and from
	 * getDbHelper alike.
	 */
	public final void openDatabase(Context context) {
		dbHelper = ChatDatabaseHelper.getInstance(context);
	}

	/**
	 * Reopens only when the helper was dropped by close() and a context was kept; otherwise
	 * returns the current field, which may be null.
	 */
	public ChatDatabaseHelper getDbHelper() {
		if (dbHelper == null) {
			if (this.context != null) {
				openDatabase(this.context);
			}
		}
		return dbHelper;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public MyRoleDao(Context context) {
		// Stored before opening so getDbHelper can reopen the helper after a later close().
		this.context = context;
		openDatabase(context);
	}

	/**
	 * Leaves context null, so this instance cannot reopen the helper once close() has run.
	 */
	public MyRoleDao(ChatDatabaseHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	// 缓存昵称
	public void cacheRoleNames(String nowUserId) {
		// Puts juid to roleName for each visible role of the user into GlobalState.roomNames;
		// entries already there for other juids are not removed.
		try {
			Cursor cursor = getDbHelper().query("select juid,roleName from CYIM_MyRole where hide=0 and nowUserId=?",
					new String[] { nowUserId });
			while (cursor.moveToNext()) {
				GlobalState.roomNames.put(cursor.getString(cursor.getColumnIndex("juid")),
						cursor.getString(cursor.getColumnIndex("roleName")));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据主账号删除角色
	 * 
	 * @param cnMaster
	 * @param nowUserId
	 */
	public void deleteMasterRoles(String cnMaster, String nowUserId) {
		try {
			// Removes every role of this master account for the given user, hidden or not.
			getDbHelper().execSql("delete from CYIM_MyRole where cnMaster=? and nowUserId=?",
					new Object[] { cnMaster, nowUserId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除角色
	 * 
	 * @param cnMaster
	 * @param juid
	 */
	public void deleteRole(String cnMaster, String juid) {
		try {
			// Matched by cnMaster and juid only, so matching rows are deleted whatever their
			// nowUserId.
			getDbHelper().execSql("delete from CYIM_MyRole where cnMaster=? and juid=?",
					new Object[] { cnMaster, juid });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询所有角色
	 * 
	 * @param nowUserId
	 * @return
	 */
	public List<XmppRoleBean> getRolesByUser(String nowUserId) {
		// Includes hidden roles; gives an empty list when the user has none and null only when the
		// query throws.
		try {
			ArrayList<XmppRoleBean> result = new ArrayList<XmppRoleBean>();
			Cursor cursor = getDbHelper().query("select * from CYIM_MyRole where nowUserId=? order by level desc",
					new String[] { nowUserId });
			readRolesFromCursor(cursor, result);
			cursor.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 查询可见角色
	 * 
	 * @param nowUserId
	 * @param gameId
	 * @return
	 */
	public List<XmppRoleBean> getVisibleRolesByGame(String nowUserId, int gameId) {
		try {
			ArrayList<XmppRoleBean> result = new ArrayList<XmppRoleBean>();
			// gameId goes in as text through String.valueOf because query binds a String array.
			Cursor cursor = getDbHelper().query(
					"select * from CYIM_MyRole where hide=0 and nowUserId=? and game_id=? order by level desc",
					new String[] { nowUserId, String.valueOf(gameId) });
			readRolesFromCursor(cursor, result);
			cursor.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据游戏ID 查询所有角色
	 * 
	 * @param nowUserId
	 * @param gameId
	 * @return
	 */
	public List<XmppRoleBean> getHiddenRoles(String nowUserId, int gameId) {
		// Despite its doc, the hide=1 filter means only hidden roles of this game are returned.
		try {
			ArrayList<XmppRoleBean> result = new ArrayList<XmppRoleBean>();
			Cursor cursor = getDbHelper().query(
					"select * from CYIM_MyRole where hide=1 and nowUserId=? and game_id=? order by level desc",
					new String[] { nowUserId, String.valueOf(gameId) });
			readRolesFromCursor(cursor, result);
			cursor.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same filter as getVisibleRolesByGame but without the hide condition, so hidden and visible
	 * roles both come back.
	 */
	public List<XmppRoleBean> getRolesByUserAndGame(String nowUserId, int gameId) {
		try {
			ArrayList<XmppRoleBean> result = new ArrayList<XmppRoleBean>();
			Cursor cursor = getDbHelper().query(
					"select * from CYIM_MyRole where nowUserId=? and game_id=? order by level desc",
					new String[] { nowUserId, String.valueOf(gameId) });
			readRolesFromCursor(cursor, result);
			cursor.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据主账号查询角色
	 * 
	 * @param cnMaster
	 * @param nowUserId
	 * @return
	 */
	public List<XmppRoleBean> getRolesByMaster(String cnMaster, String nowUserId) {
		// All roles under one master account for the user, across every game and both hide states.
		try {
			ArrayList<XmppRoleBean> result = new ArrayList<XmppRoleBean>();
			Cursor cursor = getDbHelper().query(
					"select * from CYIM_MyRole where cnMaster=? and nowUserId=? order by level desc",
					new String[] { cnMaster, nowUserId });
			readRolesFromCursor(cursor, result);
			cursor.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据主账号查询角色
	 * 
	 * @param cnMaster
	 * @param nowUserId
	 * @return
	 */
	public List<XmppRoleBean> getRolesByMasterAndGame(String cnMaster, String nowUserId, int gameId) {
		try {
			ArrayList<XmppRoleBean> result = new ArrayList<XmppRoleBean>();
			Cursor cursor = getDbHelper().query(
					"select * from CYIM_MyRole where cnMaster=? and nowUserId=? and game_id=? order by level desc",
					new String[] { cnMaster, nowUserId, String.valueOf(gameId) });
			readRolesFromCursor(cursor, result);
			cursor.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据主账号查询可见角色
	 * 
	 * @param cnMaster
	 * @param nowUserId
	 * @return
	 */
	public List<XmppRoleBean> getVisibleRolesByMasterAndGame(String cnMaster, String nowUserId, int gameId) {
		// Narrowest list query: visible, one master, one user, one game.
		try {
			ArrayList<XmppRoleBean> result = new ArrayList<XmppRoleBean>();
			Cursor cursor = getDbHelper().query(
					"select * from CYIM_MyRole where hide=0 and cnMaster=? and nowUserId=? and game_id=? order by level desc",
					new String[] { cnMaster, nowUserId, String.valueOf(gameId) });
			readRolesFromCursor(cursor, result);
			cursor.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据juid查询角色
	 * 
	 * @param juid
	 * @param nowUserId
	 * @return
	 */
	public XmppRoleBean getRoleByJuid(String juid, String nowUserId) {
		// Unlike readRolesFromCursor, this does not set the refresh time. If several rows match,
		// the loop keeps the last one. With no match the loop never runs and null is returned.
		try {
			Cursor cursor = getDbHelper().query(
					"select * from CYIM_MyRole where juid = ? and nowUserId=?",
					new String[] { juid, nowUserId });
			XmppRoleBean role = null;
			while (cursor.moveToNext()) {
				role = new XmppRoleBean(juid);
				role.setName(cursor.getString(cursor.getColumnIndex("roleName")));
				role.setZoneWorldID(cursor.getString(cursor.getColumnIndex("zoneWorldID")));
				role.setZoneWorldName(cursor.getString(cursor.getColumnIndex("zoneWorldName")));
				role.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
				role.setLevel(cursor.getString(cursor.getColumnIndex("level")));
				role.setMenpai(cursor.getString(cursor.getColumnIndex("menpai")));
				role.setEquipScore(cursor.getString(cursor.getColumnIndex("equipScore")));
				role.setCnMaster(cursor.getString(cursor.getColumnIndex("cnMaster")));
				role.setMl(cursor.getInt(cursor.getColumnIndex("ml")));
				// A row counts as hidden only when its hide column reads back as the text "1"; any
				// other value, null included, gives false.
				role.setHide("1".equals(cursor.getString(cursor.getColumnIndex("hide"))));
			}
			cursor.close();
			return role;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据juid查询可见角色
	 * 
	 * @param juid
	 * @param nowUserId
	 * @return
	 */
	public XmppRoleBean getVisibleRoleByJuid(String juid, String nowUserId) {
		// Same mapping as getRoleByJuid, but the hide=0 filter lets it set hide to false without
		// reading the column.
		try {
			Cursor cursor = getDbHelper().query(
					"select * from CYIM_MyRole where hide=0 and juid = ? and nowUserId=?",
					new String[] { juid, nowUserId });
			XmppRoleBean role = null;
			while (cursor.moveToNext()) {
				role = new XmppRoleBean(juid);
				role.setName(cursor.getString(cursor.getColumnIndex("roleName")));
				role.setZoneWorldID(cursor.getString(cursor.getColumnIndex("zoneWorldID")));
				role.setZoneWorldName(cursor.getString(cursor.getColumnIndex("zoneWorldName")));
				role.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
				role.setLevel(cursor.getString(cursor.getColumnIndex("level")));
				role.setMenpai(cursor.getString(cursor.getColumnIndex("menpai")));
				role.setEquipScore(cursor.getString(cursor.getColumnIndex("equipScore")));
				role.setCnMaster(cursor.getString(cursor.getColumnIndex("cnMaster")));
				role.setMl(cursor.getInt(cursor.getColumnIndex("ml")));
				role.setHide(false);
			}
			cursor.close();
			return role;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 判断角色是否存在
	 * 
	 * @param juid
	 * @param nowUserId
	 * @return
	 */
	public boolean hasRole(String juid, String nowUserId) {
		// A query error also yields false, so the caller cannot tell a failure from an absent
		// role.
		try {
			return getDbHelper().queryForInt("select count(*) from CYIM_MyRole where juid = ? and nowUserId=?",
					new String[] { juid, nowUserId }) > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 刷新角色等级
	 * 
	 * @param juid
	 * @param level
	 */
	public void updateRoleLevel(String juid, String level) {
		try {
			// The juid is normalised to carry the "tl_" prefix, e.g. "123" becomes "tl_123" and
			// "tl_123" stays as is. The update is not scoped by nowUserId, so it changes that
			// juid's rows for every user.
			if (!juid.startsWith("tl_")) {
				juid = "tl_" + juid;
			}
			getDbHelper().execSql("update CYIM_MyRole set level=? where juid=?", new Object[] { level, juid });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 刷新角色门派
	 * 
	 * @param juid
	 * @param menpai
	 */
	public void updateRoleMenpai(String juid, String menpai) {
		// Same "tl_" normalisation and user-wide scope as updateRoleLevel.
		try {
			if (!juid.startsWith("tl_")) {
				juid = "tl_" + juid;
			}
			getDbHelper().execSql("update CYIM_MyRole set menpai=? where juid=?", new Object[] { menpai, juid });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存角色
	 * 
	 * @param role
	 * @param nowUserId
	 */
	public void saveRole(XmppRoleBean role, String nowUserId) {
		// "insert or replace" makes this an upsert: a row conflicting on the table's unique key is
		// replaced whole, so fields not held by the bean are lost. The column list and the value
		// array must stay in the same order, fourteen each; role_refresh_time is stamped with the
		// current time in milliseconds.
		try {
			getDbHelper().execSql(
					"insert or replace into CYIM_MyRole(juid, roleName, zoneWorldID, zoneWorldName, avatar, level, menpai, equipScore, cnMaster, hide, nowUserId, ml, role_refresh_time, game_id) "
							+ "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					new Object[] { role.getJid(), role.getName(), role.getZoneWorldID(), role.getZoneWorldName(),
							role.getAvatar(), role.getLevel(), role.getMenpai(), role.getEquipScore(),
							role.getCnMaster(), role.isHide(), nowUserId, role.getMl(), System.currentTimeMillis(),
							role.getGameId() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 刷新角色昵称
	 * 
	 * @param juid
	 * @param roleName
	 */
	public void updateRoleName(String juid, String roleName) {
		// Same "tl_" prefix rule and same lack of a nowUserId filter as the other single-field
		// updates.
		try {
			if (!juid.startsWith("tl_")) {
				juid = "tl_" + juid;
			}
			getDbHelper().execSql("update CYIM_MyRole set roleName=? where juid=?", new Object[] { roleName, juid });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改角色隐藏状态
	 * 
	 * @param hide
	 * @param juid
	 * @param nowUserId
	 */
	public void updateRoleHide(boolean hide, String juid, String nowUserId) {
		// Unlike the level, menpai and name updates, the juid is used as given, with no "tl_"
		// prefix added, and the update is limited to one user.
		try {
			getDbHelper().execSql("update CYIM_MyRole set hide=? where juid=? and nowUserId=?",
					new Object[] { hide, juid, nowUserId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询角色所在区服列表
	 * 
	 * @param nowUserId
	 * @param gameId
	 * @return
	 */
	public List<ThreeString> getZoneWorlds(String nowUserId, int gameId) {
		// Grouping by zoneWorldName yields one entry per zone name among visible roles; the
		// zoneWorldID comes from one of the grouped rows, and the third string is always empty.
		try {
			List<ThreeString> result = new ArrayList<ThreeString>();
			Cursor cursor = getDbHelper().query(
					"select zoneWorldName,zoneWorldID from CYIM_MyRole where hide=0 and nowUserId=? and game_id=? group by zoneWorldName",
					new String[] { nowUserId, String.valueOf(gameId) });
			while (cursor.moveToNext()) {
				result.add(new ThreeString(cursor.getString(cursor.getColumnIndex("zoneWorldName")), cursor
						.getString(cursor.getColumnIndex("zoneWorldID")), ""));
			}
			cursor.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 从数据库返回结果中读取所有角色信息
	 * 
	 * @param cursor
	 * @param outRoles
	 */
	public final void readRolesFromCursor(Cursor cursor, List<XmppRoleBean> outRoles) {
		// Reads from the cursor's current position to the end and appends to outRoles without
		// clearing it; the caller owns and closes the cursor.
		while (cursor.moveToNext()) {
			String jid = cursor.getString(cursor.getColumnIndex("juid"));
			XmppRoleBean role = new XmppRoleBean(jid);
			role.setName(cursor.getString(cursor.getColumnIndex("roleName")));
			role.setZoneWorldID(cursor.getString(cursor.getColumnIndex("zoneWorldID")));
			role.setZoneWorldName(cursor.getString(cursor.getColumnIndex("zoneWorldName")));
			role.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
			role.setLevel(cursor.getString(cursor.getColumnIndex("level")));
			role.setMenpai(cursor.getString(cursor.getColumnIndex("menpai")));
			role.setEquipScore(cursor.getString(cursor.getColumnIndex("equipScore")));
			role.setCnMaster(cursor.getString(cursor.getColumnIndex("cnMaster")));
			role.setMl(cursor.getInt(cursor.getColumnIndex("ml")));
			role.setHide("1".equals(cursor.getString(cursor.getColumnIndex("hide"))));
			role.setRefreshTime(cursor.getLong(cursor.getColumnIndex("role_refresh_time")));
			outRoles.add(role);
		}
	}

	/**
	 * 获取所有juid
	 * 
	 * @return
	 */
	public Set<String> getJuids(String nowUserId) {
		// Juids come back exactly as stored, across hidden and visible roles.
		try {
			Set<String> juids = new HashSet<String>();
			Cursor cursor = getDbHelper().query("select juid from CYIM_MyRole where nowUserId=?",
					new String[] { nowUserId });
			while (cursor.moveToNext()) {
				juids.add(cursor.getString(cursor.getColumnIndex("juid")));
			}
			cursor.close();
			return juids;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取可见的juids（去掉@之后的部分）
	 * 
	 * @return
	 */
	public Set<String> getVisibleJuids(String nowUserId) {
		try {
			Set<String> juids = new HashSet<String>();
			Cursor cursor = getDbHelper().query("select juid from CYIM_MyRole where hide=0 and nowUserId=?",
					new String[] { nowUserId });
			while (cursor.moveToNext()) {
				// Keeps the text before the first "@": "abc@host" becomes "abc", and a juid with
				// no "@" is kept whole. Two juids that differ only after the "@" collapse into one
				// set entry.
				juids.add(cursor.getString(cursor.getColumnIndex("juid")).split("@")[0]);
			}
			cursor.close();
			return juids;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 更新角色信息
	 * 
	 * @param juid
	 * @param cnMaster
	 * @param avatar
	 * @param menpai
	 * @param equipScore
	 */
	public void refreshRoleInfo(String juid, String cnMaster, String avatar, String menpai, String equipScore) {
		try {
			// Besides the given fields, ml is reset to 0 and the refresh time restamped; rows are
			// matched by juid and cnMaster for every user.
			getDbHelper().execSql(
					"update CYIM_MyRole set ml=0,avatar=?,menpai=?,equipScore=?,role_refresh_time=? where juid=? and cnMaster=?",
					new Object[] { avatar, menpai, equipScore, System.currentTimeMillis(), juid, cnMaster });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改角色信息
	 * 
	 * @param juid
	 * @param cnMaster
	 * @param roleName
	 * @param zoneWorldID
	 * @param zoneWorldName
	 * @param hide
	 * @param ml
	 */
	public void updateRoleProfile(String juid, String cnMaster, String roleName, String zoneWorldID,
			String zoneWorldName, boolean hide, int ml) {
		try {
			// Rewrites the name, zone, hide flag and ml together and restamps role_refresh_time,
			// matched like refreshRoleInfo on juid and cnMaster.
			getDbHelper()
					.execSql(
							"update CYIM_MyRole set roleName=?,zoneWorldID=?,zoneWorldName=?,hide=?,ml=?,role_refresh_time=? where juid=? and cnMaster=?",
							new Object[] { roleName, zoneWorldID, zoneWorldName, hide, ml, System.currentTimeMillis(),
									juid, cnMaster });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 批量修改MyRole表JUID字段，去除域名后缀
	 */
	public void stripJuidSeparator() {
		try {
			// Removes every occurrence of XmppClient.domainSuffix from every juid in the table,
			// for all users at once.
			getDbHelper()
					.execSql("update CYIM_MyRole set juid=REPLACE(juid,?,?)",
							new String[] { XmppClient.domainSuffix, "" });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取所有的主账号
	 * 
	 * @return String[]
	 */
	public String[] getCnMasters(String nowUserId, String game_id) {
		// Returns null both when no visible role matches and when the query fails; game_id is
		// bound as given, not converted from an int.
		String[] cnMasters = null;
		try {
			int i = 0;
			Cursor cursor = getDbHelper().query(
					"select distinct cnMaster from CYIM_MyRole where hide=0 and nowUserId=? and game_id=? ",
					new String[] { nowUserId, game_id });
			// The array is sized from the row count, so each distinct master fills exactly one
			// slot.
			if (cursor.getCount() > 0) {
				cnMasters = new String[cursor.getCount()];
				while (cursor.moveToNext()) {
					cnMasters[i] = cursor.getString(cursor.getColumnIndex("cnMaster"));
					i++;
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return cnMasters;
	}

	/**
	 * Safe to call twice: the second call sees null and does nothing, and the next getDbHelper
	 * call reopens only if a context is held.
	 */
	public void close() {
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}
	}

	/**
	 * 怀旧服需要取出的数据model
	 */
	public ArrayList<NostalgicGameUserBean> getNostalgicUsers(String cnMaster, String nowUserId, int gameId) {
		// The juid fills both allAccount and juid, roleName goes to account and avatar to
		// headPortrait; hidden roles are included.
		try {
			ArrayList<NostalgicGameUserBean> result = new ArrayList<NostalgicGameUserBean>();
			Cursor cursor = getDbHelper()
					.query("select juid,roleName,zoneWorldName,avatar,cnMaster,level,menpai from CYIM_MyRole where cnMaster=? and nowUserId=? and game_id=? order by level desc",
							new String[] { cnMaster, nowUserId, String.valueOf(gameId) });
			while (cursor.moveToNext()) {
				NostalgicGameUserBean juser = new NostalgicGameUserBean();
				juser.setAllAccount(cursor.getString(cursor.getColumnIndex("juid")));
				juser.setJuid(cursor.getString(cursor.getColumnIndex("juid")));
				juser.setAccount(cursor.getString(cursor.getColumnIndex("roleName")));
				juser.setHeadPortrait(cursor.getString(cursor.getColumnIndex("avatar")));
				juser.setCnMaster(cursor.getString(cursor.getColumnIndex("cnMaster")));
				juser.setZoneWorldName(cursor.getString(cursor.getColumnIndex("zoneWorldName")));
				juser.setLevel(cursor.getString(cursor.getColumnIndex("level")));
				juser.setMenpai(cursor.getString(cursor.getColumnIndex("menpai")));
				result.add(juser);
			}
			cursor.close();

			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 查询指定游戏下所有角色的juid
	 * 
	 * @return
	 */
	public ArrayList<NostalgicGameUserBean> getNostalgicRoles(int gameId, String nowUserId) {
		// Only juid is filled on each bean; hidden roles are included and the list is ordered by
		// level descending.
		try {
			ArrayList<NostalgicGameUserBean> result = new ArrayList<NostalgicGameUserBean>();
			Cursor cursor = getDbHelper().query(
					"select * from CYIM_MyRole where game_id=? and nowUserId=? order by level desc",
					new String[] { String.valueOf(gameId), nowUserId });
			while (cursor.moveToNext()) {
				NostalgicGameUserBean juser = new NostalgicGameUserBean();
				juser.setJuid(cursor.getString(cursor.getColumnIndex("juid")));
				result.add(juser);
			}
			cursor.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Forwards unchanged to updateRoleHide.
	 */
	public void setRoleHidden(boolean hide, String juid, String nowUserId) {
		updateRoleHide(hide, juid, nowUserId);
	}
}
