/*
 * Shares one writable SQLite database through a reference count: the first acquire opens it and
 * the release that brings the count back to zero closes it. getInstance with a non-null context
 * must run first, because it creates the open helper that acquire uses.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
    public static SQLiteOpenHelper openHelper;
    public static Context appContext;
    public AtomicInteger refCount = new AtomicInteger();
    public SQLiteDatabase database;

    public static class Holder2 {
        public final static DatabaseManager instance = new DatabaseManager();

        public static DatabaseManager get() {
            return instance;
        }
    }

    public DatabaseManager() {
    }

    /**
     * Only the first call with a non-null context stores the application context and builds the
     * helper; later contexts are ignored, and every call returns the same instance.
     */
    public static DatabaseManager getInstance(Context context) {
        if(appContext == null && context != null) {
            appContext = context.getApplicationContext();
            openHelper = OpenHelperFactory.create(appContext);
        }
        return Holder2.get();
    }

    /**
     * Each acquire must be matched by one release; the database is reopened only when the count is
     * zero.
     */
    synchronized public SQLiteDatabase acquire() {
        if(refCount.get() == 0) {
            database = openHelper.getWritableDatabase();
        }
        refCount.incrementAndGet();
        return database;
    }

    synchronized public void release() {
        try {
            if(refCount.decrementAndGet() == 0) {
                // Any failure while closing is swallowed, and the count has already been
                // decremented by then.
                database.close();
            }
        } catch (Throwable t) {
        }
    }
}
