/*
 * Reads and writes the reading-history table through the shared Database helper, mapping each row
 * to a Book and back. Reads run a SELECT whose column order fixes the cursor indexes 0 to 13, and
 * they close the cursor in finally. Writes pass bound parameters to execSql. Each insert or update
 * stamps readTime with the current clock, and the list query sorts on that column. addHistory and
 * updateHistory are static synchronized, so they share the class lock; the delete methods do not
 * take it.
 */
package com.solviro.reader.model.dao;

import android.database.Cursor;

import com.solviro.reader.common.db.Database;
import com.solviro.reader.model.domain.Book;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍历史缓存
 */
public class BookHistoryDao {

    /**
     * 列表 阅读历史20部
     */
    public static List<Book> listBookHistory() {
        List<Book> books = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Rows come newest readTime first. "limit 0,20" means offset 0 and at most 20 rows, so
            // a 21st, older entry is not returned.
            cursor = Database.findAllBySql("SELECT bookId,bookName,authorId,authorName,iconUrlSmall,updateTime," +
                    "lastChapterId, lastChapterName, introduce, followStatus, notifyNum, bookStatus, finished, readTime FROM BookHistory order by readTime desc limit 0,20");
            // A null cursor is treated as no rows, which gives an empty list.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Book book = new Book();
                    // The indexes must match the SELECT column list. Adding or reordering a column
                    // means shifting every index below.
                    book.setBookId(cursor.getInt(0));
                    book.setBookName(cursor.getString(1));
                    book.setAuthorId(cursor.getInt(2));
                    book.setAuthorName(cursor.getString(3));
                    book.setIconUrlSmall(cursor.getString(4));
                    book.setUpdateTime(cursor.getLong(5));
                    book.setLastChapterId(cursor.getInt(6));
                    book.setLastChapterName(cursor.getString(7));
                    book.setIntroduce(cursor.getString(8));
                    book.setFollowStatus(cursor.getInt(9));
                    book.setNotifyNum(cursor.getInt(10));
                    book.setBookStatus(cursor.getInt(11));
                    book.setFinished(cursor.getInt(12));
                    book.setReadIime(cursor.getLong(13));
                    books.add(book);
                }
            }
        } catch (Exception e) {
            // Any failure is only printed. Rows read before it stay in the returned list, so the
            // result may be partial rather than an error.
            e.printStackTrace();


        } finally {
            // The cursor is closed on both success and failure so it is not leaked.
            if (cursor != null) cursor.close();
        }
        return books;
    }


    /**
     * 获取单本
     */
    public static Book getBook(int bookId) {
        Book book = null;
        Cursor cursor = null;
        try {
            // The id is bound as a string argument, so 42 becomes "42".
            cursor = Database.findAllBySql("SELECT bookId,bookName,authorId,authorName,iconUrlSmall,updateTime, lastChapterId, lastChapterName, " +
                    "introduce, followStatus, notifyNum, bookStatus, finished, readTime FROM BookHistory WHERE bookId = ?", new String[]{bookId + ""});
            // Only the first matching row is read. With no match the method returns null.
            if (cursor != null && cursor.moveToFirst()) {
                book = new Book();
                book.setBookId(cursor.getInt(0));
                book.setBookName(cursor.getString(1));
                book.setAuthorId(cursor.getInt(2));
                book.setAuthorName(cursor.getString(3));
                book.setIconUrlSmall(cursor.getString(4));
                book.setUpdateTime(cursor.getLong(5));
                book.setLastChapterId(cursor.getInt(6));
                book.setLastChapterName(cursor.getString(7));
                book.setIntroduce(cursor.getString(8));
                book.setFollowStatus(cursor.getInt(9));
                book.setNotifyNum(cursor.getInt(10));
                book.setBookStatus(cursor.getInt(11));
                book.setFinished(cursor.getInt(12));
                book.setReadIime(cursor.getLong(13));
            }
        } catch (Exception e) {
            // Errors are printed and null is returned, the same result as not found.
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return book;
    }


    /**
     * 添加书籍记录
     */
    public static synchronized void addHistory(Book book) {
        // A null book is ignored. No existence check is made here, so callers choose between this
        // and updateHistory, as BookHistoryService does.
        if (book != null) {
            // readTime comes from the clock at insert time, not from the book, so the new entry
            // sorts first in listBookHistory.
            Database.execSql("INSERT INTO BookHistory (bookId, bookName, authorId, authorName, iconUrlSmall, updateTime, lastChapterId, lastChapterName, introduce, followStatus, notifyNum, bookStatus, finished, readTime) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
                    , new Object[]{book.getBookId(), book.getBookName(), book.getAuthorId(), book.getAuthorName(), book.getIconUrlSmall(), book.getUpdateTime(), book.getLastChapterId(), book.getLastChapterName(), book.getIntroduce(), book.getFollowStatus(), book.getNotifyNum(), book.getBookStatus(), book.getFinished(), System.currentTimeMillis()});
        }
    }


    /**
     * 删除记录
     */
    public static void delHistory(int bookId) {
        // Deletes every row with this bookId; an id with no row changes nothing.
        Database.execSql("DELETE FROM BookHistory WHERE bookId=?", new Object[]{bookId});
    }

    /**
     * 删除所有记录
     */
    public static void delBookHistoryAll() {
        // Clears the whole table with no condition.
        Database.execSql("DELETE FROM BookHistory");
    }

    /**
     * 更新阅读记录
     */
    public static synchronized void updateHistory(Book book) {
        // Matches the row by bookId and refreshes readTime to now. followStatus and notifyNum are
        // not in the SET list, so their stored values are kept. The book must not be null, since
        // its getters are called unguarded.
        Database.execSql("UPDATE BookHistory SET bookName=?,authorId=?,authorName=?,iconUrlSmall=?," +
                        "updateTime=?,lastChapterId=?, lastChapterName=?, introduce=?, bookStatus=?, finished=?, " +
                        "readTime=? WHERE bookId=?",
                new Object[]{book.getBookName(), book.getAuthorId(), book.getAuthorName(), book.getIconUrlSmall(),
                        book.getUpdateTime(), book.getLastChapterId(), book.getLastChapterName(),
                        book.getIntroduce(), book.getBookStatus(), book.getFinished(), System.currentTimeMillis(), book.getBookId()});
    }

}
