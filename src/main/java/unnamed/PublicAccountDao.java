/*
 * Reads and writes rows of the CYIM_PubAcount table through ChatDatabaseHelper, mapping thirteen
 * columns to and from XmppPublicAccountBean. The query and update methods catch and print their
 * own exceptions: reads then return null and writes do nothing. close releases and forgets the
 * helper, and getDbHelper obtains it again from the stored context, so a DAO keeps working after
 * close.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.ixraro.asmack.bean.XmppPublicAccountBean;

import java.util.ArrayList;
import java.util.List;

public class PublicAccountDao {
    /**
     * Null after close until getDbHelper obtains it again.
     */
    public ChatDatabaseHelper dbHelper;
    /**
     * Kept so that getDbHelper can get the helper again after close.
     */
    public Context context;

    public final void initDb(Context context) {
        dbHelper = ChatDatabaseHelper.getInstance(context);
    }

    public PublicAccountDao(Context context) {
        this.context = context;
        initDb(context);
    }

    /**
     * All queries and updates go through here rather than the field, so they still work after
     * close; the result stays null when no context was given.
     */
    public ChatDatabaseHelper getDbHelper() {
        if (dbHelper == null && context != null) {
            initDb(context);
        }
        return dbHelper;
    }

    /**
     * 查找订阅号信息
     */
    public XmppPublicAccountBean findAccount(String id) {
        try {
            Cursor cursor = getDbHelper().query("select * from CYIM_PubAcount where id = ?", new String[] {id});
            if (cursor.moveToNext()) {
                XmppPublicAccountBean bean = new XmppPublicAccountBean(id);
                bean.setNowUserId(cursor.getString(cursor.getColumnIndex("nowUserId")));
                bean.setName(cursor.getString(cursor.getColumnIndex("name")));
                bean.setDes(cursor.getString(cursor.getColumnIndex("des")));
                // auth is read as a string and converted with AppUtils.parseIntSafe, to match the
                // int value that save writes.
                bean.setAuth(AppUtils.parseIntSafe(cursor.getString(cursor.getColumnIndex("auth"))));
                bean.setLevel(cursor.getString(cursor.getColumnIndex("level")));
                bean.setProperty(cursor.getString(cursor.getColumnIndex("property")));
                bean.setUserHead(cursor.getString(cursor.getColumnIndex("userhead")));
                bean.setMainBody(cursor.getString(cursor.getColumnIndex("mainbody")));
                bean.setFocusall(cursor.getString(cursor.getColumnIndex("focusall")));
                bean.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
                bean.setSubstate(cursor.getString(cursor.getColumnIndex("substate")));
                bean.setDisturbstate(cursor.getString(cursor.getColumnIndex("disturbstate")));
                // The cursor is closed on both the found and not-found paths.
                cursor.close();
                return bean;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Same lookup and null results as findAccount; here the cursor is closed in one place after
     * the optional fill.
     */
    public XmppPublicAccountBean queryAccount(String id) {
        try {
            Cursor cursor = getDbHelper().query("select * from CYIM_PubAcount where id = ?", new String[] {id});
            XmppPublicAccountBean bean = null;
            if (cursor.moveToNext()) {
                bean = new XmppPublicAccountBean(id);
                bean.setNowUserId(cursor.getString(cursor.getColumnIndex("nowUserId")));
                bean.setName(cursor.getString(cursor.getColumnIndex("name")));
                bean.setDes(cursor.getString(cursor.getColumnIndex("des")));
                bean.setAuth(AppUtils.parseIntSafe(cursor.getString(cursor.getColumnIndex("auth"))));
                bean.setLevel(cursor.getString(cursor.getColumnIndex("level")));
                bean.setProperty(cursor.getString(cursor.getColumnIndex("property")));
                bean.setUserHead(cursor.getString(cursor.getColumnIndex("userhead")));
                bean.setMainBody(cursor.getString(cursor.getColumnIndex("mainbody")));
                bean.setFocusall(cursor.getString(cursor.getColumnIndex("focusall")));
                bean.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
                bean.setSubstate(cursor.getString(cursor.getColumnIndex("substate")));
                bean.setDisturbstate(cursor.getString(cursor.getColumnIndex("disturbstate")));
            }
            cursor.close();
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A second call does nothing because the field is cleared; later calls through getDbHelper
     * reopen the helper.
     */
    public void close() {
    	if (null != dbHelper) {
    		dbHelper.close();
    		dbHelper = null;
    	}
    }

    /**
     * 删除某一类
     */
    public void deleteBySubstate(String substate) {
        // Removes every row with the given substate, whether that is none or many.
        try {
            getDbHelper().execSql("delete from CYIM_PubAcount where substate = ?", new Object[] { substate });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存订阅号信息
     */
    public void save(XmppPublicAccountBean bean) {
        try {
            // With insert or replace, a row that conflicts on a unique key is replaced rather than
            // the insert failing; the thirteen values bind in the listed column order.
            getDbHelper().execSql("insert or replace into CYIM_PubAcount(id, nowUserId, name, des, auth, level, property, userhead, mainbody, focusall, flag, substate, disturbstate) values (?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] {
                    bean.getJid(), bean.getNowUserId(), bean.getName(), bean.getDes(), bean.getAuth(), bean.getLevel(), bean.getProperty(), bean.getUserHead(), bean.getMainBody(), bean.getFocusall(), bean.getFlag(), bean.getSubstate(), bean.getDisturbstate()
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新订阅号信息
     */
    public void updateSubstate(String type, String id) {
        try {
            // Changes only substate for the matching id; an unknown id updates nothing and raises
            // no error.
            getDbHelper().execSql("update CYIM_PubAcount set substate=? where id=?", new Object[] {
                    type, id
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除订阅号信息
     */
    public void deleteById(String id) {
        try {
            getDbHelper().execSql("delete from CYIM_PubAcount where id=?", new Object[] { id });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one bean per remaining cursor row to the caller's list, taking each id from the id
     * column. It neither catches exceptions nor closes the cursor; both are left to the caller.
     */
    public final void readAccounts(Cursor cursor, List<XmppPublicAccountBean> accounts) {
        String id;
        XmppPublicAccountBean bean;
        while (cursor.moveToNext()) {
            id = cursor.getString(cursor.getColumnIndex("id"));
            bean = new XmppPublicAccountBean(id);
            bean.setNowUserId(cursor.getString(cursor.getColumnIndex("nowUserId")));
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setDes(cursor.getString(cursor.getColumnIndex("des")));
            bean.setAuth(AppUtils.parseIntSafe(cursor.getString(cursor.getColumnIndex("auth"))));
            bean.setLevel(cursor.getString(cursor.getColumnIndex("level")));
            bean.setProperty(cursor.getString(cursor.getColumnIndex("property")));
            bean.setUserHead(cursor.getString(cursor.getColumnIndex("userhead")));
            bean.setMainBody(cursor.getString(cursor.getColumnIndex("mainbody")));
            bean.setFocusall(cursor.getString(cursor.getColumnIndex("focusall")));
            bean.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
            bean.setSubstate(cursor.getString(cursor.getColumnIndex("substate")));
            bean.setDisturbstate(cursor.getString(cursor.getColumnIndex("disturbstate")));
            accounts.add(bean);
        }
    }

    /**
     * An empty table gives an empty list; a failed query gives null.
     */
    public List<XmppPublicAccountBean> findAll() {
        try {
            List<XmppPublicAccountBean> accounts = new ArrayList<>();
            Cursor cursor;
            cursor = getDbHelper().query("select * from CYIM_PubAcount", null);
            readAccounts(cursor, accounts);
            cursor.close();
            return accounts;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Changes only disturbstate for the matching id.
     */
    public void updateDisturbState(String disturbstate, String id) {
        try {
            getDbHelper().execSql("update CYIM_PubAcount set disturbstate=? where id=?", new Object[] {
                    disturbstate, id
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Alias of findAccount.
     */
    public XmppPublicAccountBean findById(String id) {
        return findAccount(id);
    }

    /**
     * Alias of updateDisturbState, whose name differs only in the case of one letter.
     */
    public void updateDisturbstate(String disturbstate, String id) {
        updateDisturbState(disturbstate, id);
    }
}
