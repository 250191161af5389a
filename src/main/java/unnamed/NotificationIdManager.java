/*
 * Reads notification-id rows of one type from the NotificationId table through ChatDatabaseHelper.
 * The helper is fetched in the constructor. closeDb closes and drops it, and getDb fetches it
 * again on next use as long as a context was given.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class NotificationIdManager {

    public ChatDatabaseHelper db;
    public Context context;

    public NotificationIdManager(Context context) {
        this.context = context;
        initDb(context);
    }

    public final void initDb(Context context) {
        db = ChatDatabaseHelper.getInstance(context);
    }

    public ChatDatabaseHelper getDb() {
        if (db == null && context != null) {
            initDb(context);
        }

        return db;
    }

    /**
     * Setting db to null after closing is what lets getDb fetch a new helper on the next query.
     */
    public void closeDb() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    /**
     * 根据类型查询数据
     */
    public List<NotificationIdBean> queryByType(String type) {
        Cursor cursor = null;
        try {
            List<NotificationIdBean> beans = new ArrayList<>();
            String sql = "select * from NotificationId where type = ?";

            // The type is bound as a query argument rather than pasted into the SQL text.
            cursor = getDb().query(sql, new String[]{type});
            while (cursor.moveToNext()) {
                NotificationIdBean bean = new NotificationIdBean();
                bean.setType(cursor.getString(cursor.getColumnIndex("type")));
                bean.setJid(cursor.getString(cursor.getColumnIndex("jid")));
                // notifyId is read as text and parsed. A non-numeric value throws, and like any
                // failure here it makes the method return null after the cursor is closed.
                bean.setNotifyId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("notifyId"))));
                bean.setIsShow(cursor.getString(cursor.getColumnIndex("isShow")));
                beans.add(bean);
            }
            // No matching rows gives an empty list, which differs from the null returned on
            // failure.
            return beans;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

}
