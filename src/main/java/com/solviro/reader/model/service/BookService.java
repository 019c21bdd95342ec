/*
 * Converts server book JSON into Book objects and keeps the local shelf in step through BookDao.
 * Full adds and updates write shelf state too, while updateBook and updateBookToShelf change only
 * the book info; updateBookToShelf also raises the unread update count kept in the local row.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.dic.EnumFollowStatus;
import com.solviro.reader.model.dao.BookDao;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

import java.util.List;

/**
 * 书架
 */
public class BookService {

    /**
     * 转换书籍JSON (详情的 book, 收藏返回的 data, 书架检查的 book); null 时返回 null
     */
    public static Book getBook(JSONObject bookObj) {
        if (bookObj == null) {
            return null;
        }
        Book book = new Book();
        book.setBookId(JsonUtil.getInt(bookObj, "bookId"));
        book.setBookName(JsonUtil.getString(bookObj, "name"));
        book.setAuthorId(JsonUtil.getInt(bookObj, "authorId"));
        book.setAuthorName(JsonUtil.getString(bookObj, "author"));
        book.setIconUrlSmall(JsonUtil.getString(bookObj, "iconUrlSmall"));
        book.setIntroduce(JsonUtil.getString(bookObj, "introduce"));
        book.setLastChapterId(JsonUtil.getInt(bookObj, "lastChapterId"));
        book.setLastChapterName(JsonUtil.getString(bookObj, "lastChapterName"));
        book.setUpdateTime(JsonUtil.getLong(bookObj, "updateTime"));
        book.setBookStatus(JsonUtil.getInt(bookObj, "bookStatus"));// 连载、完结、其他
        book.setFinished(JsonUtil.getInt(bookObj, "finished"));
        book.setFollowStatus(JsonUtil.getInt(bookObj, "followStatus"));
        // A parsed book always starts with a count of 0; updateBookToShelf writes the real count
        // in a separate step.
        book.setNotifyNum(0);
        return book;
    }

    /**
     * 获取书架上的单本, 不在书架上时返回 null
     */
    public static Book getBook(int bookId) {
        return BookDao.getBook(bookId);
    }

    public static List<Book> listBookShelf() {
        return BookDao.listBookShelf();
    }

    public static List<Book> listBookShelfOrderByPosition() {
        return BookDao.listBookShelfOrderByPosition();
    }

    public static List<Integer> listBookShelfIds() {
        return BookDao.listBookShelfIds();
    }

    /**
     * 书架书籍id, 从小到大以 "," 连接, 如 "12,34"; 书架为空时为 ""
     */
    public static String getBookShelfIdsStr() {
        // A comma goes only between ids, e.g. 12 then 34 give "12,34" and a single id gives no
        // comma.
        StringBuilder ids = new StringBuilder();
        for (Integer bookId : BookDao.listBookShelfIds()) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(bookId);
        }
        return ids.toString();
    }

    /**
     * 添加至书架, 或更新书架上的书籍 (包括书架位置等状态)
     */
    public static void addOrUpdateBook(Book book) {
        // The existing row decides between insert and update, at the cost of one extra read.
        if (BookDao.getBook(book.getBookId()) == null) {
            BookDao.addBook(book);
        } else {
            BookDao.updateBook(book);
        }
    }

    /**
     * 服务器书架上的书籍添加至本地书架; 没有书架位置, 书架加载时以更新时间作为位置
     */
    public static void addBookToShelf(JSONObject bookObj) {
        // Unlike addOrUpdateBook, no check for an existing row is made first.
        BookDao.addBook(getBook(bookObj));
    }

    /**
     * 用服务器的书籍信息更新书架; 接受更新的书籍最新章节变化时未读更新数加一
     */
    public static void updateBookToShelf(JSONObject bookObj) {
        Book book = getBook(bookObj);
        Book local = BookDao.getBook(book.getBookId());
        // Books not on the local shelf are ignored, not added.
        if (local == null) {
            return;
        }
        int notifyNum = local.getNotifyNum();
        // The count rises only for books whose local follow status is NORMAL, and only by one per
        // call: local lastChapterId 100, server 105 and count 2 give 3, however many chapters came
        // out.
        if (local.getFollowStatus() == EnumFollowStatus.NORMAL.getValue()
                && local.getLastChapterId() != book.getLastChapterId()) {
            notifyNum++;
        }
        BookDao.updateBookInfo(book);
        // The count comes from the local row read before the info update, so the 0 from getBook is
        // not what gets written.
        BookDao.updateNotifyNum(book.getBookId(), notifyNum);
    }

    /**
     * 只更新书籍信息, 书架状态不变
     */
    public static void updateBook(Book book) {
        BookDao.updateBookInfo(book);
    }

    public static void updateBookNotify(int bookId, EnumFollowStatus status) {
        // This status is what updateBookToShelf checks before counting updates.
        BookDao.updateFollowStatus(bookId, status.getValue());
    }

    public static void clearBookNotifyNum(int bookId) {
        BookDao.updateNotifyNum(bookId, 0);
    }

    public static void updateBookPositionInSheld(int bookId, long positionInShelf) {
        BookDao.updatePositionInShelf(bookId, positionInShelf);
    }

    public static void delBook(int bookId) {
        BookDao.delBook(bookId);
    }

    /**
     * 清空书架; keepBookmark 为 false 时书签一并删除
     */
    public static void delBookAll(boolean keepBookmark) {
        // Only BookDao and BookmarkService are called here; chapter files and catalogs belong to
        // their own services.
        BookDao.delBookAll();
        if (!keepBookmark) {
            BookmarkService.delBookmarkAll();
        }
    }
}
