package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the shared local database of {@link DatabaseManager} ("shared_data.db"); tables are made
 * by the code that uses them (CREATE TABLE IF NOT EXISTS).
 */
public final class OpenHelperFactory {
    public static final String DB_NAME = "shared_data.db";
    public static final int DB_VERSION = 1;

    private OpenHelperFactory() {
    }

    public static SQLiteOpenHelper create(Context context) {
        return new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }
}
