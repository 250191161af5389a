/*
 * SQLiteOpenHelper that runs write statements and raw queries on one application database. Every
 * write helper funnels into execute, which opens a writable database, runs the statement with or
 * without bind arguments and closes the helper again. Queries open a readable database and return
 * the live Cursor for the caller to read and close. Tables are created from SQL kept in string
 * resources. Upgrades add missing columns to t_push_info and t_account and create the IM user
 * table for versions before 49.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixraro.zzb.R;

/**
 * Description:自定义数据库帮助类
 */

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Database last opened by execute, query or queryCount; close() releases it and resets it to
     * null.
     */
    public SQLiteDatabase db = null;
    public Context context;

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory,
                          int version) {
        super(context, name, cursorFactory, version);
        this.context = context;
    }

    /**
     * 执行SQL语句
     *
     * @param sql       SQL语句
     * @param bindArgs  SQL预编译参数
     */
    public void execute(String sql, Object[] bindArgs) {
        this.db = this.getWritableDatabase();
        // A null argument array runs the statement without binding.
        if (bindArgs != null){
            this.db.execSQL(sql, bindArgs);
        }else {
            this.db.execSQL(sql);
        }
        // Each write closes the helper and the database again, so the next call reopens it.
        this.close();
    }

    /** Same as {@link #execute}; the names the screens use. */
    public void execSql(String sql, Object[] bindArgs) {
        execute(sql, bindArgs);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        execute(sql, bindArgs);
    }

    public void update(String sql, Object[] bindArgs) {
        execute(sql, bindArgs);
    }

    public void putValue(String sql, Object[] bindArgs) {
        execute(sql, bindArgs);
    }

    /** Same as {@link #query}. */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return query(sql, selectionArgs);
    }

    /**
     * 执行查询
     */
    public synchronized Cursor query(String sql, String[] selectionArgs) {
        // The returned Cursor reads from this.db and is left open for the caller.
        this.db = this.getReadableDatabase();
        return this.db.rawQuery(sql, selectionArgs);
    }

    /**
     * 释放内存空间
     */
    @Override
    public void close() {
        super.close();
        if (this.db != null) {
            this.db.close();
            this.db = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(this.context.getResources().getString(R.string.StrSqCreateTable));
        db.execSQL(this.context.getResources().getString(R.string.StrSqCreatePushInfoTable));
        db.execSQL(this.context.getResources().getString(R.string.SqCreateCyjUserTable));
        db.execSQL(this.context.getResources().getString(R.string.SqCreateCyImUserTable));
    }

    /**
     * 数据库执行修改操作时，升级数据库方法
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //在这里升级数据库，更新表结构操作
        try {
            // Each column is added only when the schema check does not find it, so the upgrade can
            // run on any earlier layout.
            if (!DialogHelper.existsInSchema(db, "t_push_info", "city", false)) {
                db.execSQL("ALTER TABLE t_push_info ADD city VARCHAR(20)");
            }
            if (!DialogHelper.existsInSchema(db, "t_push_info", "isNew", false)) {
                db.execSQL("ALTER TABLE t_push_info ADD isNew VARCHAR(1) DEFAULT('0')");
            }

            if (!DialogHelper.existsInSchema(db, "t_account", "AccStatus", false)) {
                db.execSQL("ALTER TABLE t_account ADD AccStatus VARCHAR(10) DEFAULT('N')");
            }
            // Databases older than version 49 get the IM user table that onCreate builds for new
            // installs.
            if (oldVersion < 49) {
                db.execSQL(this.context.getResources().getString(R.string.SqCreateCyImUserTable));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing makes SQLiteOpenHelper abandon the upgrade instead of recording the new
            // version over a half-altered schema.
            throw new RuntimeException(e);
        }
    }

    /**
     * 执行查询数据总条数
     */
    public synchronized int queryCount(String sql, String[] selectionArgs) {
        this.db = this.getReadableDatabase();
        Cursor cursor = this.db.rawQuery(sql, selectionArgs);
        // Counts the rows of the result set, so the SQL decides what is counted; the Cursor is
        // closed here.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

}
