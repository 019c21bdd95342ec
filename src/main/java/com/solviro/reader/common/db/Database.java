/*
 * Wraps the shared helper's database in static calls. Raw queries return a cursor straight from
 * the readable database. insert and the two execSql variants run on the writable one and turn
 * SQLite failures into a printed stack trace plus a toast posted to the main thread. Callers learn
 * of a write failure only through insert's -1 result, since the execSql calls return nothing.
 */
package com.solviro.reader.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.Looper;

import unnamed.ToastTask;

public class Database {

    /**
     * The returned cursor is not closed here, so the caller owns it, and query errors are not
     * caught.
     */
    public static Cursor findAllBySql(String sql) {
        return DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, null);
    }

    public static Cursor findAllBySql(String sql, String[] selectionArgs) {
        return DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    /**
     * 执行插入操作.
     */
    public static long insert(String table, String nullColumnHack, ContentValues contentValues) {
        // The database is opened before the try, so an exception while opening reaches the caller
        // instead of the toast path.
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        long ret = -1;
        try {
            ret = db.insert(table, nullColumnHack, contentValues);
        } catch (SQLiteDiskIOException e) {
            e.printStackTrace();
            Database.showIoErrorToast();

        } catch (SQLiteFullException e) {
            e.printStackTrace();
            Database.showDiskFullToast();

        } catch (SQLiteException e) {
            e.printStackTrace();
            Database.showDbErrorToast();
        }
        // Stays -1 when an exception was caught; SQLiteDatabase.insert also returns -1 for a
        // failed insert, so -1 means no row was added either way.
        return ret;
    }

    public static void execSql(String sql) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        try {
            db.execSQL(sql);
        } catch (SQLiteDiskIOException e) {
            e.printStackTrace();
            Database.showIoErrorToast();

        } catch (SQLiteFullException e) {
            e.printStackTrace();
            Database.showDiskFullToast();

        } catch (SQLiteException e) {
            e.printStackTrace();
            Database.showDbErrorToast();
        }
    }

    /**
     * 执行数据库更新语句.
     *
     * @param sql 需要执行的sql语句.
     * @param o   执行sql时, 其中的数值占位符. 如sql="delete from test_table where a=? and b=?", o=new Object[]{a, b}
     */
    public static void execSql(String sql, Object[] o) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        try {
            db.execSQL(sql, o);

        } catch (SQLiteDiskIOException e) {
            e.printStackTrace();
            Database.showIoErrorToast();

        } catch (SQLiteFullException e) {
            e.printStackTrace();
            Database.showDiskFullToast();

        } catch (SQLiteException e) {
            e.printStackTrace();
            Database.showDbErrorToast();
        }
    }

    private static void showIoErrorToast() {
        showToast("数据库IO异常");
    }

    private static void showDiskFullToast() {
        showToast("数据库已满，请清理磁盘空间");
    }

    private static void showDbErrorToast() {
        showToast("数据库异常");
    }

    /**
     * Posting to a handler on the main looper lets these error paths be reached from a worker
     * thread while ToastTask runs on the main thread.
     */
    private static void showToast(String info) {
        new Handler(Looper.getMainLooper()).post(new ToastTask(info));
    }
}
