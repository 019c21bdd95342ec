/*
 * Saves reading progress. It writes the fragment's chapter and position to the local bookmark, and
 * updates reading history when a current book is set. The bookmark goes to the server only when
 * the chapter differs from the one saved before and the user is logged in.
 */
package unnamed;

import com.solviro.reader.activity.read.BaseReadFragment;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookHistoryService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.util.LogUtil;

/**
 * 保存阅读进度task
 */
public class BookmarkSaveTask implements Runnable {
    final BaseReadFragment fragment;

    public BookmarkSaveTask(BaseReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LogUtil.logd(BaseReadFragment.getLogTag(), "更新本地书签");
        // Read before updateBookmark so the check below compares against the previously saved
        // chapter. With no local bookmark the old chapter counts as 0, so any nonzero chapter is
        // uploaded.
        Bookmark bookmarkLocal = BookmarkService.getBookmark(fragment.bookId);
        int chapterIdLocal = bookmarkLocal != null ? bookmarkLocal.getChapterId() : 0;
        // The position is read once, so the local and server bookmarks get the same value.
        int currentPosition = fragment.getCurrentPosition();
        BookmarkService.updateBookmark(fragment.bookId, fragment.currChapterId, currentPosition);
        if (null != fragment.currentBook) {//保存阅读记录
            BookHistoryService.addOrUpdateHistory(fragment.currentBook);// 处理阅读阅读历史
        }
        // For example, saved chapter 12 and current 15 uploads, while current 12 updates only
        // locally.
        if (fragment.currChapterId != chapterIdLocal && BaseReadFragment.isLogin(fragment)) {// 如果用户登录
            fragment.uploadBookmarkToServer(fragment.bookId, fragment.currChapterId, currentPosition);// 保存服务器书签
        }
    }
}
