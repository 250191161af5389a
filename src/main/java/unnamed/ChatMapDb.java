/*
 * Maps a recipient string to an integer id kept in the CYIM_ChatMap_HJ table, and creates the row
 * the first time that recipient is seen. getMapId looks the row up, inserts it when it is absent,
 * and looks again. All access goes through getDatabase, which reopens the shared helper after
 * close only when a context has been set.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

public class ChatMapDb {
    public ChatDatabaseHelper database;
    public Context context;

    public ChatMapDb(ChatDatabaseHelper database) {
        this.database = database;
    }

    public final void open(Context context2) {
        this.database = ChatDatabaseHelper.getInstance(context2);
    }

    public ChatDatabaseHelper getDatabase() {
        if (this.database == null && this.context != null) {
            open(this.context);
        }
        return this.database;
    }

    public void close() {
        // The field is nulled so that getDatabase can tell the helper was closed and reopen it.
        if (this.database != null) {
            this.database.close();
            this.database = null;
        }
    }

    public boolean insertMessageTo(String str) {
        Object[] objArr = {str};
        return getDatabase().execSql("INSERT INTO CYIM_ChatMap_HJ (message_to) VALUES (?)", objArr);
    }

    public int getMapId(String str) {
        if (!TextUtils.isEmpty(str)) {
            String[] strArr = {str};
            Cursor query = getDatabase().query("SELECT map_id FROM CYIM_ChatMap_HJ WHERE message_to = ?", strArr);
            try {
                if (query != null && query.moveToFirst()) {
                    return query.getInt(query.getColumnIndex("map_id"));
                }
            } finally {
                if (query != null) {
                    query.close();
                }
            }
            // not mapped yet: insert it, then look it up again
            if (insertMessageTo(str)) {
                return getMapId(str);
            }
            return 0;
        }
        Logger.logError("com.ixraro.asmack", "getMapId error messageTo is null");
        return 0;
    }
}
