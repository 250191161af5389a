/*
 * Reads and writes group members in the CYIM_GroupMember table and turns each row into one of two
 * beans. readUser gives the plain XMPP view of a row, and readMember adds the avatar, auth and a
 * fallback name from ContactManager's cache. The list queries go through readRows, which owns the
 * cursor and returns whatever rows it read before an error. Those list queries skip rows whose
 * isDeleted is not 0, while the write methods store rows with isDeleted 0 and the delete methods
 * remove rows outright. Every call reaches the helper through getDatabase, so the DAO keeps
 * working after close().
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.ixraro.asmack.bean.XmppUserBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 群成员表 CYIM_GroupMember 的读写：jid、群名片 nameCard、身份 affiliation、所属群 roomId、是否被禁言 banned
 */
public class RoomMemberDao {
    /**
     * Kept so that getDatabase can fetch the helper again after close() has cleared it.
     */
    public Context context;
    public ChatDatabaseHelper database;

    public RoomMemberDao(Context context) {
        this.context = context;
        database = ChatDatabaseHelper.getInstance(context);
    }

    /**
     * Returns the shared helper and fetches it again when close() has set it to null; it stays
     * null only if the context is null too.
     */
    public ChatDatabaseHelper getDatabase() {
        if (database == null && context != null) {
            database = ChatDatabaseHelper.getInstance(context);
        }
        return database;
    }

    /** 身份转为数字：2 群主，3 管理员，1 成员，其他 0 */
    public static int roleOf(String affiliation) {
        // The literal is the receiver of each equals, so a null affiliation does not throw and
        // maps to 0.
        if ("owner".equals(affiliation)) {
            return 2;
        } else if ("admin".equals(affiliation)) {
            return 3;
        } else if ("member".equals(affiliation)) {
            return 1;
        }
        return 0;
    }

    /**
     * Every column named here must be in the cursor. A missing column makes getColumnIndex return
     * -1 and getString fail, and inside readRows that ends the read.
     */
    public final XmppUserBean readUser(Cursor cursor) {
        XmppUserBean user = new XmppUserBean(cursor.getString(cursor.getColumnIndex("jid")));
        user.setNickName(cursor.getString(cursor.getColumnIndex("nameCard")));
        // The raw affiliation text is stored in description, and the room id in jidFrom.
        // saveMembers reads both fields back from there.
        user.setDescription(cursor.getString(cursor.getColumnIndex("affiliation")));
        user.setMemBanned(cursor.getString(cursor.getColumnIndex("banned")));
        user.setJidFrom(cursor.getString(cursor.getColumnIndex("roomId")));
        // Only an owner row sets the other flag; admins and members leave it as it is.
        if ("owner".equals(user.getDescription())) {
            user.setOther(true);
        }
        return user;
    }

    /**
     * Unlike readUser, this does not read roomId. It takes the avatar and auth from the cached
     * contact when one exists.
     */
    public final RoomMember readMember(Cursor cursor) {
        String jid = cursor.getString(cursor.getColumnIndex("jid"));
        RoomMember member = new RoomMember(jid);
        String name = cursor.getString(cursor.getColumnIndex("nameCard"));
        RoomMember cached = ContactManager.getInstance().getEntry(jid);
        if (cached != null) {
            member.setHead(cached.getAvatar());
            member.setAuth(cached.getAuth());
            // The table's name card wins. The cached name is used only when the name card is
            // blank, and with no cached entry the name stays as the table has it.
            if (AppUtils.isBlank(name)) {
                name = cached.getName();
            }
        }
        member.setName(name);
        // Turns the affiliation text into the numeric role, and the banned flag goes into des.
        member.setRole(roleOf(cursor.getString(cursor.getColumnIndex("affiliation"))));
        member.setDes(cursor.getString(cursor.getColumnIndex("banned")));
        return member;
    }

    /** 一行读成一个对象 */
    public interface RowReader<T> {
        T read(Cursor cursor);
    }

    /** 查询的每一行经 reader 加入 into；出错时打印，返回已读到的 */
    public <T, C extends Collection<T>> C readRows(C into, String sql, String[] args, RowReader<T> reader) {
        Cursor cursor = null;
        try {
            // Any exception from the query or from the reader lands in the catch, so the caller
            // can get a partly filled collection back and cannot tell it from a complete one.
            cursor = getDatabase().query(sql, args);
            while (cursor.moveToNext()) {
                into.add(reader.read(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both the normal and the failing path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return into;
    }

    /** 群的全部成员 */
    public List<XmppUserBean> listMembers(String roomId) {
        // The first overload gives XmppUserBean rows in query order, with no role sorting.
        return readRows(new ArrayList<XmppUserBean>(), "select * from CYIM_GroupMember where roomId = ? and isDeleted = 0",
                new String[]{roomId}, this::readUser);
    }

    /** 群的全部成员名片，群主、管理员在前 */
    public List<RoomMember> listMembers(String roomId, boolean isTeamChat) {
        // list collects owners (role 2) and admins (role 3), and members collects everyone else.
        // Inside each group the query order is kept. For example, rows member A, owner B and admin
        // C come out as B, C, A.
        List<RoomMember> list = new ArrayList<RoomMember>();
        List<RoomMember> members = new ArrayList<RoomMember>();
        for (RoomMember member : readRows(new ArrayList<RoomMember>(),
                "select * from CYIM_GroupMember where roomId = ? and isDeleted = 0",
                new String[]{roomId}, this::readMember)) {
            if (member.getRole() == 2 || member.getRole() == 3) {
                list.add(member);
            } else {
                members.add(member);
            }
        }
        list.addAll(members);
        return list;
    }

    /** 被禁言（banned 等于 flag）的成员 */
    public List<XmppUserBean> queryMembersByFlag(String roomId, String flag) {
        // flag is compared as text with the stored banned value, which saveMembers and saveMember
        // write as "0" when none is given.
        return readRows(new ArrayList<XmppUserBean>(),
                "select * from CYIM_GroupMember where roomId = ? and banned = ? and isDeleted = 0",
                new String[]{roomId, flag}, this::readUser);
    }

    public int countMembers(String roomId) {
        try {
            // Counts only rows that are not deleted. On any exception it returns 0, the same
            // result as an empty room.
            return getDatabase().queryForInt("select count(1) from CYIM_GroupMember where roomId = ? and isDeleted = 0",
                    new String[]{roomId});
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public Set<String> loadMemberJids(String roomId) {
        // Only jid is selected, so column 0 is the jid. The HashSet drops duplicates.
        return readRows(new HashSet<String>(), "select jid from CYIM_GroupMember where roomId = ? and isDeleted = 0",
                new String[]{roomId}, cursor -> cursor.getString(0));
    }

    public RoomMember findMember(String roomId, String memberJid, boolean isTeamChat) {
        RoomMember member = null;
        Cursor cursor = null;
        try {
            // Both ids are cut at the first "@" to match the stored form. For example,
            // "bob/pc@host" becomes "bob/pc", and in a team chat it becomes "bob". A null
            // memberJid becomes "", which matches only an empty stored jid.
            String jid = memberJid == null ? "" : memberJid.split("@")[0];
            if (isTeamChat && jid.contains("/")) {
                jid = jid.split("/")[0];
            }
            // Unlike the list queries, this one does not filter on isDeleted. Only the first
            // matching row is read, and the method returns null when no row matches or the query
            // fails.
            cursor = getDatabase().query("select * from CYIM_GroupMember where roomId = ? and jid = ?",
                    new String[]{roomId.split("@")[0], jid});
            if (cursor.moveToNext()) {
                member = readMember(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return member;
    }

    public void saveMembers(List<XmppUserBean> members) {
        // A null list is ignored; an empty list runs no statement.
        if (members == null) {
            return;
        }
        for (XmppUserBean user : members) {
            // replace into inserts a row, or replaces the one that clashes on a unique constraint
            // of the table. The row is always stored as not deleted, and a null banned value is
            // stored as "0".
            getDatabase().execSql("replace into CYIM_GroupMember(jid, nameCard, affiliation, roomId, isDeleted, banned) values (?,?,?,?,0,?)",
                    new Object[]{user.getJid(), user.getNickName(), user.getDescription(), user.getJidFrom(),
                            user.getMemBanned() == null ? "0" : user.getMemBanned()});
        }
    }

    /** 新成员入群 */
    public void saveMember(String jid, String affiliation, String roomId) {
        // nameCard is not in the column list, so a new row takes the column's default name card
        // and the bean falls back to the cached contact name.
        getDatabase().execSql("replace into CYIM_GroupMember(jid, affiliation, roomId, isDeleted, banned) values (?,?,?,0,'0')",
                new Object[]{jid, affiliation, roomId});
    }

    public void deleteMember(String roomId, String jid) {
        // Removes the row itself rather than setting isDeleted. The ids are matched exactly as
        // given, with no cut at "@".
        getDatabase().execSql("delete from CYIM_GroupMember where roomId = ? and jid = ?", new Object[]{roomId, jid});
    }

    public void deleteRoomMembers(String roomId) {
        getDatabase().execSql("delete from CYIM_GroupMember where roomId = ?", new Object[]{roomId});
    }

    public void updateRole(String affiliation, String jid, String roomId) {
        getDatabase().execSql("update CYIM_GroupMember set affiliation = ? where jid = ? and roomId = ?",
                new Object[]{affiliation, jid, roomId});
    }

    public void updateNickName(String nickName, String jid, String roomId) {
        getDatabase().execSql("update CYIM_GroupMember set nameCard = ? where jid = ? and roomId = ?",
                new Object[]{nickName, jid, roomId});
    }

    /** 设置禁言状态，"1" 禁言，"0" 解除 */
    public void updateBanned(String banned, String jid, String roomId) {
        // The member and room ids are cut at "@" before matching, for example "bob@host" becomes
        // "bob". Null ids are passed on as null.
        getDatabase().execSql("update CYIM_GroupMember set banned = ? where jid = ? and roomId = ?",
                new Object[]{banned, jid == null ? null : jid.split("@")[0], roomId == null ? null : roomId.split("@")[0]});
    }

    /**
     * Same as updateBanned.
     */
    public void updateBanState(String banned, String jid, String roomId) {
        updateBanned(banned, jid, roomId);
    }

    /**
     * Same as updateBanned.
     */
    public void updateMemberState(String banned, String jid, String roomId) {
        updateBanned(banned, jid, roomId);
    }

    /**
     * Drops only the reference, and the next getDatabase call fetches the helper again.
     */
    public void close() {
        database = null;
    }
}
