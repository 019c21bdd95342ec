/*
 * Static SQLite access to the Book table through the Database helper, with no state of its own.
 * Every read selects the columns in COLUMNS and turns each row into a Book with readBook, so the
 * two must stay in step. Reads catch and print exceptions and return an empty list or null instead
 * of throwing. Writes pass bound arguments to execSql, and the full-row writes are synchronized on
 * the class.
 */
package com.solviro.reader.model.dao;

import android.database.Cursor;

import com.solviro.reader.common.db.Database;
import com.solviro.reader.model.domain.Book;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架书籍
 */
public class BookDao {

    /**
     * Fourteen columns, read by index 0 to 13 in readBook and repeated in the same order by the
     * INSERT in addBook; adding a column means changing all three.
     */
    private static final String COLUMNS = "bookId,bookName,authorId,authorName,iconUrlSmall,updateTime," +
            "lastChapterId, lastChapterName, introduce, followStatus, notifyNum, bookStatus, finished, positionInShelf";

    private static Book readBook(Cursor cursor) {
        // Column indexes 0 to 13 follow the COLUMNS order.
        Book book = new Book();
        book.setBookId(cursor.getInt(0));
        book.setBookName(cursor.getString(1));
        book.setAuthorId(cursor.getInt(2));
        book.setAuthorName(cursor.getString(3));
        book.setIconUrlSmall(cursor.getString(4));
        // updateTime and positionInShelf are read with getLong, the other numbers with getInt,
        // matching the Book field types.
        book.setUpdateTime(cursor.getLong(5));
        book.setLastChapterId(cursor.getInt(6));
        book.setLastChapterName(cursor.getString(7));
        book.setIntroduce(cursor.getString(8));
        book.setFollowStatus(cursor.getInt(9));
        book.setNotifyNum(cursor.getInt(10));
        book.setBookStatus(cursor.getInt(11));
        book.setFinished(cursor.getInt(12));
        book.setPositionInShelf(cursor.getLong(13));
        return book;
    }

    private static List<Book> listBooks(String orderBy) {
        // The list is never null; it is empty or partial if the query throws.
        List<Book> books = new ArrayList<>();
        Cursor cursor = null;
        try {
            // orderBy is joined into the SQL as text; the two callers below pass fixed clauses.
            cursor = Database.findAllBySql("SELECT " + COLUMNS + " FROM Book ORDER BY " + orderBy);
            while (cursor.moveToNext()) {
                books.add(readBook(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            if (cursor != null) cursor.close();
        }
        return books;
    }

    /**
     * 书架列表, 最近更新的在前
     */
    public static List<Book> listBookShelf() {
        // Newest first: a book with updateTime 2000 comes before one with 1000.
        return listBooks("updateTime desc");
    }

    /**
     * 书架列表, 按书架位置排序 (位置大的在前)
     */
    public static List<Book> listBookShelfOrderByPosition() {
        // Largest position first: a book at positionInShelf 5 comes before one at 3.
        return listBooks("positionInShelf desc");
    }

    /**
     * 书架书籍id, 从小到大
     */
    public static List<Integer> listBookShelfIds() {
        // Same catch-and-return pattern as listBooks, selecting bookId alone in ascending order;
        // the result can be empty but is never null.
        List<Integer> ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = Database.findAllBySql("SELECT bookId FROM Book ORDER BY bookId");
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return ids;
    }

    /**
     * 获取单本, 不在书架上时返回 null
     */
    public static Book getBook(int bookId) {
        Book book = null;
        Cursor cursor = null;
        try {
            // The id is bound as a string argument: bookId 42 binds "42".
            cursor = Database.findAllBySql("SELECT " + COLUMNS + " FROM Book WHERE bookId = ?", new String[]{bookId + ""});
            // Only the first matching row is read; no match leaves book null.
            if (cursor.moveToFirst()) {
                book = readBook(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return book;
    }

    /**
     * Values are bound in the listed column order, bookId first, so the two lists must be
     * reordered together.
     */
    public static synchronized void addBook(Book book) {
        Database.execSql("INSERT INTO Book (bookId, bookName, authorId, authorName, iconUrlSmall, updateTime, lastChapterId, lastChapterName, introduce, followStatus, notifyNum, bookStatus, finished, positionInShelf) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
                , new Object[]{book.getBookId(), book.getBookName(), book.getAuthorId(), book.getAuthorName(), book.getIconUrlSmall(), book.getUpdateTime(), book.getLastChapterId(), book.getLastChapterName(), book.getIntroduce(), book.getFollowStatus(), book.getNotifyNum(), book.getBookStatus(), book.getFinished(), book.getPositionInShelf()});
    }

    /**
     * 更新全部字段
     */
    public static synchronized void updateBook(Book book) {
        // bookId is bound last because it fills the WHERE placeholder; every other stored column
        // is overwritten, shelf state included.
        Database.execSql("UPDATE Book SET bookName=?,authorId=?,authorName=?,iconUrlSmall=?,updateTime=?,lastChapterId=?,lastChapterName=?," +
                        "introduce=?,followStatus=?,notifyNum=?,bookStatus=?,finished=?,positionInShelf=? WHERE bookId=?",
                new Object[]{book.getBookName(), book.getAuthorId(), book.getAuthorName(), book.getIconUrlSmall(), book.getUpdateTime(),
                        book.getLastChapterId(), book.getLastChapterName(), book.getIntroduce(), book.getFollowStatus(), book.getNotifyNum(),
                        book.getBookStatus(), book.getFinished(), book.getPositionInShelf(), book.getBookId()});
    }

    /**
     * 只更新书籍信息, 保留书架状态 (followStatus, notifyNum, positionInShelf)
     */
    public static synchronized void updateBookInfo(Book book) {
        // Eleven placeholders: ten book values, then bookId for WHERE.
        Database.execSql("UPDATE Book SET bookName=?,authorId=?,authorName=?,iconUrlSmall=?,updateTime=?,lastChapterId=?,lastChapterName=?," +
                        "introduce=?,bookStatus=?,finished=? WHERE bookId=?",
                new Object[]{book.getBookName(), book.getAuthorId(), book.getAuthorName(), book.getIconUrlSmall(), book.getUpdateTime(),
                        book.getLastChapterId(), book.getLastChapterName(), book.getIntroduce(), book.getBookStatus(),
                        book.getFinished(), book.getBookId()});
    }

    /**
     * Single-column update; an unknown bookId matches no row and changes nothing.
     */
    public static void updateFollowStatus(int bookId, int followStatus) {
        Database.execSql("UPDATE Book SET followStatus=? WHERE bookId=?", new Object[]{followStatus, bookId});
    }

    public static void updateNotifyNum(int bookId, int notifyNum) {
        Database.execSql("UPDATE Book SET notifyNum=? WHERE bookId=?", new Object[]{notifyNum, bookId});
    }

    public static void updatePositionInShelf(int bookId, long positionInShelf) {
        Database.execSql("UPDATE Book SET positionInShelf=? WHERE bookId=?", new Object[]{positionInShelf, bookId});
    }

    /**
     * Removes one book; delBookAll below empties the table.
     */
    public static void delBook(int bookId) {
        Database.execSql("DELETE FROM Book WHERE bookId=?", new Object[]{bookId});
    }

    public static void delBookAll() {
        Database.execSql("DELETE FROM Book");
    }
}
