/*
 * Reads and writes two tables through Database: Bookmark, one row per book, and HookedBookmark,
 * which also keeps a progress value and is looked up by chapter or by latest save. Every save uses
 * REPLACE and stamps createTime with the current time, which is what the newest-first reads order
 * by.
 */
package com.solviro.reader.model.service;

import android.database.Cursor;

import com.solviro.reader.common.db.Database;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.domain.HookedBookmark;

import java.util.ArrayList;
import java.util.List;

/**
 * 书签 (每本书一条) 和对话小说的阅读记录 (每章一条)
 */
public class BookmarkService {

    public static Bookmark getBookmark(int bookId) {
        Bookmark bookmark = null;
        Cursor cursor = null;
        try {
            // Only the first matching row becomes the result; any error gives null, just as a
            // missing bookmark does.
            cursor = Database.findAllBySql("SELECT bookId, chapterId, position FROM Bookmark WHERE bookId = ?", new String[]{bookId + ""});
            if (cursor.moveToFirst()) {
                bookmark = new Bookmark(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return bookmark;
    }

    public static List<Bookmark> listBookmark() {
        List<Bookmark> bookmarks = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Newest first; on an error the rows read so far are still returned.
            cursor = Database.findAllBySql("SELECT bookId, chapterId, position FROM Bookmark ORDER BY createTime desc");
            while (cursor.moveToNext()) {
                bookmarks.add(new Bookmark(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return bookmarks;
    }

    /**
     * 保存书签, 替换该书原有的书签
     */
    public static void updateBookmark(int bookId, int chapterId, int position) {
        // Saving again refreshes createTime, which moves the book to the front of listBookmark.
        Database.execSql("REPLACE INTO Bookmark (bookId, chapterId, position, createTime) VALUES (?,?,?,?)",
                new Object[]{bookId, chapterId, position, System.currentTimeMillis()});
    }

    public static void delBookmark(int bookId) {
        Database.execSql("DELETE FROM Bookmark WHERE bookId=?", new Object[]{bookId});
    }

    public static void delBookmarkAll() {
        Database.execSql("DELETE FROM Bookmark");
    }

    /**
     * where is pasted into the SQL and id is bound as its only argument, so the fragment must hold
     * exactly one placeholder, as both callers' fragments do.
     */
    private static HookedBookmark findHookedBookmark(String where, int id) {
        HookedBookmark bookmark = null;
        Cursor cursor = null;
        try {
            cursor = Database.findAllBySql("SELECT bookId, chapterId, position, progress FROM HookedBookmark WHERE " + where,
                    new String[]{id + ""});
            if (cursor.moveToFirst()) {
                bookmark = new HookedBookmark(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return bookmark;
    }

    public static HookedBookmark getHookedBookmark(int chapterId) {
        // Should more than one row match the chapter, the first one the query yields is used.
        return findHookedBookmark("chapterId = ?", chapterId);
    }

    /**
     * 该书最近保存的阅读记录
     */
    public static HookedBookmark lastHookedBookmark(int bookId) {
        // ORDER BY and LIMIT travel inside the where fragment, after the bookId placeholder.
        return findHookedBookmark("bookId = ? ORDER BY createTime desc LIMIT 1", bookId);
    }

    public static void updateHookedBookmark(int bookId, int chapterId, int position, int progress) {
        Database.execSql("REPLACE INTO HookedBookmark (bookId, chapterId, position, progress, createTime) VALUES (?,?,?,?,?)",
                new Object[]{bookId, chapterId, position, progress, System.currentTimeMillis()});
    }
}
