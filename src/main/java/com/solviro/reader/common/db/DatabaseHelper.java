/*
 * Owns the app's single SQLite open helper at schema version 6. onCreate builds the complete
 * current schema for a fresh install. onUpgrade brings an older file to the same shape by running,
 * in order, every step whose threshold the old version falls below. Data code reaches the file
 * through getInstance, which creates the helper lazily with the application context. A schema
 * change needs a higher version, the new statement in onCreate and a matching guarded step in
 * onUpgrade, or fresh and upgraded installs will differ.
 */
package com.solviro.reader.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.LogUtil;

public class DatabaseHelper extends SQLiteOpenHelper {

    private Context context;
    private static DatabaseHelper instance = null;

    /**
     * 单例模式.
     *
     * @param context
     */
    private DatabaseHelper(Context context) {
        // With version 6, SQLiteOpenHelper calls onCreate when no database file exists and
        // onUpgrade when the stored version is lower, each inside a transaction, so a failing step
        // leaves the old version in place.
        super(context, Constants.ANDROID_DB_NAME, null, 6);
        this.context = context;
    }

    /**
     * Creation is guarded by the class lock so concurrent first callers share one helper; later
     * calls just return the stored instance.
     */
    public static DatabaseHelper getInstance() {
        synchronized (DatabaseHelper.class) {
            if (instance == null) {
                instance = new DatabaseHelper(ReaderApplication.getInstance());
            }
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        String createTbSql = "CREATE TABLE IF NOT EXISTS Book (bookId int, bookName varchar(64), authorId int,  authorName varchar(64), iconUrlSmall varchar(64), updateTime datetime, lastChapterId int, lastChapterName varchar(255), introduce varchar(2000), notifyNum int, followStatus int, bookStatus int, finished int, primary key (bookId))";
        db.execSQL(createTbSql);

        // Keyed by bookId alone, so each book holds at most one row here.
        createTbSql = "CREATE TABLE IF NOT EXISTS Bookmark (bookId int, chapterId int, position int, createTime datatime, primary key (bookId))";
        db.execSQL(createTbSql);
        createTbSql = "CREATE TABLE IF NOT EXISTS BookContent (bookId int, content BLOB, primary key (bookId))";
        db.execSQL(createTbSql);
        createTbSql = "CREATE TABLE IF NOT EXISTS ChapterVisitor (bookId int, chapterId int, createTime datatime, primary key (bookId, chapterId))";
        db.execSQL(createTbSql);
        // Because id is declared exactly as integer and is the only primary key column, SQLite
        // uses it as the rowid, so an insert that leaves id out gets a new one.
        createTbSql = "CREATE TABLE IF NOT EXISTS LocalMsg (id integer, type int, objectId int, time datatime, str varchar(255), primary key (id))";
        db.execSQL(createTbSql);
        createTbSql = "CREATE TABLE IF NOT EXISTS ServerMsg (id integer, type int, time datatime, content BLOB, primary key (id))";
        db.execSQL(createTbSql);

        //本地阅读记录
        createTbSql = "CREATE TABLE IF NOT EXISTS BookHistory (bookId int, bookName varchar(64), authorId int,  authorName varchar(64), iconUrlSmall varchar(64), updateTime datetime, lastChapterId int, lastChapterName varchar(255), introduce varchar(2000), notifyNum int, followStatus int, bookStatus int, finished int, readTime INTEGER, primary key (bookId))";
        db.execSQL(createTbSql);

        //保存私信消息
        createTbSql = "CREATE TABLE IF NOT EXISTS ChatMessage (msgId int, msgFrom varchar(64), msgTo varchar(64),  msgType varchar(64), msgContent varchar(64), msgIscoming int, msgDate varchar(64), msgIsReaded varchar(64), msgBak1 varchar(64), primary key (msgId))";
        db.execSQL(createTbSql);

        //添加书架排序字段
        db.execSQL("ALTER TABLE Book ADD COLUMN positionInShelf long");

        // Keyed by chapterId alone, so there is one row per chapter id whatever its bookId.
        createTbSql = "CREATE TABLE IF NOT EXISTS HookedBookmark (bookId int, chapterId int, position int, progress int, createTime datatime, primary key (chapterId))";
        db.execSQL(createTbSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each guard below is a separate if rather than an else-if, so steps accumulate: from
        // version 1 every block runs in order, while from version 3 only the version 4, 5 and 6
        // steps run.
        LogUtil.logd("DatabaseHelper", "数据库升级...");

        //==================版本1跳版本2执行的操作==========================
        if (oldVersion == 1) {
            //书籍章节目录格式由PROTOBUF格式转换成json格式，数据库存储格式不变
            LogUtil.logd("DatabaseHelper", "书籍章节目录格式由PROTOBUF格式转换成json格式，数据库存储格式不变");

            // Taken for every upgrade from version 1. The stored rows are wiped, but the table
            // structure is kept.
            db.execSQL("delete from Book");
            db.execSQL("delete from Bookmark");
            db.execSQL("delete from BookContent");
            db.execSQL("delete from ChapterVisitor");
            db.execSQL("delete from LocalMsg");
            db.execSQL("delete from ServerMsg");
        }
        if (oldVersion <= 2) {
            //本地阅读记录
            String createTbSql = "CREATE TABLE IF NOT EXISTS BookHistory (bookId int, bookName varchar(64), authorId int,  authorName varchar(64), iconUrlSmall varchar(64), updateTime datetime, lastChapterId int, lastChapterName varchar(255), introduce varchar(2000), notifyNum int, followStatus int, bookStatus int, finished int, readTime INTEGER, primary key (bookId))";
            // Reached when the old version is 1 or 2, after the version 1 rows have been wiped.
            db.execSQL(createTbSql);
        }

        // ALTER TABLE has no IF NOT EXISTS form, so this step relies on files older than version 4
        // lacking positionInShelf; onCreate adds the same column right after creating Book.
        if (oldVersion < 4) {
            //添加书架排序字段
            db.execSQL("ALTER TABLE Book ADD COLUMN positionInShelf long");
        }
        if (oldVersion < 5) {
            //保存私信消息
            String createTbSql = "CREATE TABLE IF NOT EXISTS ChatMessage (msgId int, msgFrom varchar(64), msgTo varchar(64),  msgType varchar(64), msgContent varchar(64), msgIscoming int, msgDate varchar(64), msgIsReaded varchar(64), msgBak1 varchar(64), primary key (msgId))";
            db.execSQL(createTbSql);
        }
        // A version-5 file gains only this table on its way to 6.
        if (oldVersion < 6) {
            String createTbSql = "CREATE TABLE IF NOT EXISTS HookedBookmark (bookId int, chapterId int, position int, progress int, createTime datatime, primary key (chapterId))";
            db.execSQL(createTbSql);
        }

    }
}
