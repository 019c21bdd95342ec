/*
 * Sits between callers and BookHistoryDao: it converts book JSON into a Book and decides whether
 * to insert or update a history row. Most methods pass straight through to the DAO. The getBook
 * overloads differ by argument: the int form queries the table, the JSONObject form parses, and
 * the private List form searches an in-memory list. Parse failures yield null, and the write is
 * then skipped.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.model.dao.BookHistoryDao;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.JsonUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookHistoryService {
    private static final String TAG = "BookHistoryService";

    /**
     * Walks the array in order and stops at the first element whose bookId equals the book's id.
     */
    private static boolean hasBook(Book book, JSONArray history) {
        boolean flag = false;
        for (int i = 0; i < history.length(); i++) {
            if (JsonUtil.getInt(JsonUtil.getJSONObject(history, i), "bookId") == book.getBookId()) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    private static Book getBook(List<Book> history, int bookId) {
        // A null or empty list, or bookId 0, returns null without scanning. Otherwise the first
        // book with the id is returned.
        if (history == null || history.size() == 0 || bookId == 0) {
            return null;
        }
        for (Book book : history) {
            if (book.getBookId() == bookId) return book;
        }
        return null;
    }


    /**
     * 列表 阅读历史20部
     */
    public static List<Book> listBookHistory() {
        return BookHistoryDao.listBookHistory();
    }


    /**
     * 获取单本
     */
    public static Book getBook(int bookId) {
        return BookHistoryDao.getBook(bookId);
    }

    /**
     * 添加书籍记录
     */
    public static void addBookToHistory(JSONObject bookObj) {
        Book book = getBook(bookObj);
        // Unparseable JSON gives null, and nothing is stored. The insert is unconditional, so an
        // id already in history is not checked here.
        if (book == null) return;
        BookHistoryDao.addHistory(book);
    }

    /**
     * 转换
     */
    public static Book getBook(JSONObject bookObj) {
        // Required keys use getInt/getString, so a missing key stops parsing. The exception is
        // printed and null is returned.
        Book book = new Book();
        try {
            int bookId = bookObj.getInt("bookId");
            String bookName = bookObj.getString("name");
            String authorName = bookObj.getString("author");
            String authorIcon = bookObj.getString("iconUrlSmall");
            int lastChapterId = bookObj.getInt("lastChapterId");
            String lastChapterName = bookObj.getString("lastChapterName");
            String interduce = bookObj.getString("introduce");
            // updateTime is read as epoch milliseconds; wrapping it in a Date and calling getTime
            // gives back the same number.
            Date updatetime = new Date(bookObj.getLong("updateTime"));
            int status = bookObj.getInt("bookStatus");// 连载、完结、其他
            int authorId = bookObj.getInt("authorId");
            int finished = JsonUtil.getInt(bookObj, "finished");
            book.setAuthorId(authorId);
            book.setAuthorName(authorName);
            book.setBookId(bookId);
            book.setBookName(bookName);
            book.setIconUrlSmall(authorIcon);
            book.setIntroduce(interduce);
            book.setLastChapterId(lastChapterId);
            book.setLastChapterName(lastChapterName);
            // notifyNum starts at 0. followStatus and readTime are not set here, and addHistory
            // supplies readTime itself.
            book.setNotifyNum(0);
            book.setUpdateTime(updatetime.getTime());
            book.setBookStatus(status);
            book.setFinished(finished);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return book;
    }

    /**
     * 删除所有记录
     */
    public static void delHistoryAll() {
        BookHistoryDao.delBookHistoryAll();
    }

    /**
     * 删除记录
     */
    public static void delHistory(int bookId) {
        BookHistoryDao.delHistory(bookId);
    }

    /**
     * 添加历史记录或更新记录
     */
    public static void addOrUpdateHistory(JSONObject bookObj) {
        Book book = getBook(bookObj);
        if (book == null) return;
        // This calls the int overload, which is a database lookup. For example, bookId 42 with no
        // row is inserted, and with an existing row it is updated with a fresh readTime.
        if (getBook(book.getBookId()) == null) {
            BookHistoryDao.addHistory(book);
        } else {
            BookHistoryDao.updateHistory(book);
        }

    }

    /**
     * 添加历史记录或更新记录
     */
    public static void addOrUpdateHistory(Book book) {
        // Makes the same choice for a Book that is already built. The book must not be null,
        // because its id is read before any check.
        if (getBook(book.getBookId()) == null) {
            BookHistoryDao.addHistory(book);
        } else {
            BookHistoryDao.updateHistory(book);
        }

    }


}
