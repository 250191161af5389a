/*
 * Caches content items in the infomationList table through the ChatDatabaseHelper instance.
 * saveInformation writes one row per item, and getInformationModel reads all rows back and splits
 * them by info_type into two lists. clearInformation empties the table. Every database error is
 * printed and swallowed, so callers see no exception.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.ixraro.zzb.bean.CYContentInformation;
import com.ixraro.zzb.bean.CYContentInformationModel;

import java.util.ArrayList;

public class InformationCache {

    /**
     * The context is kept so that getDatabase can reopen the helper after closeDatabase has
     * cleared it.
     */
    public Context context;
    public ChatDatabaseHelper database;

    public InformationCache(Context mContext) {
        this.context = mContext;
        openDatabase(mContext);
    }

    public final void openDatabase(Context mContext) {
        database = ChatDatabaseHelper.getInstance(mContext);
    }

    public void clearInformation() {
        try {
            String sql = "delete from infomationList";
            getDatabase().execSql(sql, new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This reopens the helper lazily after closeDatabase. It returns null only when no context was
     * given.
     */
    public ChatDatabaseHelper getDatabase() {
        if (database == null && context != null) {
            openDatabase(context);
        }
        return database;
    }

    /**
     * Returns null if any step throws. has_next is always set to "1", whatever the row count.
     */
    public CYContentInformationModel getInformationModel() {
        try {
            CYContentInformationModel model = new CYContentInformationModel();
            model.setHas_next("1");
            ArrayList<CYContentInformation> informationList = new ArrayList<>();
            ArrayList<CYContentInformation> activityList = new ArrayList<>();
            // Sorting by info_type descending puts type 1 rows before type 0, each sorted by
            // publish_datetime as stored, newest first.
            String sql = "select * from infomationList order by info_type desc, publish_datetime desc";
            Cursor cursor = getDatabase().query(sql, null);
            while (cursor.moveToNext()) {
                CYContentInformation information = new CYContentInformation();
                information.setInfo_id(cursor.getInt(cursor.getColumnIndex("info_id")));
                information.setInfo_type(cursor.getInt(cursor.getColumnIndex("info_type")));
                information.setTopic(cursor.getString(cursor.getColumnIndex("topic")));
                information.setPublish_datetime(cursor.getString(cursor.getColumnIndex("publish_datetime")));
                information.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
                information.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
                information.setIconUrl(cursor.getString(cursor.getColumnIndex("iconUrl")));
                information.setContentUrl(cursor.getString(cursor.getColumnIndex("contentUrl")));
                information.setCommentNum(cursor.getInt(cursor.getColumnIndex("commentNum")));
                // Type 1 rows go to the info list and type 0 rows to the activity list. Rows of
                // any other type are read but dropped.
                if (information.getInfo_type() == 1) {
                    informationList.add(information);
                } else if (information.getInfo_type() == 0) {
                    activityList.add(information);
                }
            }

            model.setInfo_list(informationList);
            model.setActivity_list(activityList);
            cursor.close();
            return model;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void closeDatabase() {
        if (database != null) {
            database.close();
            // The field is nulled so that the next getDatabase call opens the helper again.
            database = null;
        }
    }

    public void saveInformation(CYContentInformation information) {
        try {
            // INSERT OR REPLACE replaces a row that clashes on a unique or primary key of the
            // table instead of failing, so saving the same item twice does not add a duplicate.
            String sql = "INSERT OR REPLACE INTO infomationList(info_id, info_type, topic, publish_datetime, author, summary, iconUrl, contentUrl, commentNum)" +
                    " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
            // The argument order must match the column list above one for one.
            Object[] args = new Object[]{information.getInfo_id(), information.getInfo_type(), information.getTopic(), information.getPublish_datetime(), information.getAuthor()
                    , information.getSummary(), information.getIconUrl(), information.getContentUrl(), information.getCommentNum()};
            getDatabase().execSql(sql, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
