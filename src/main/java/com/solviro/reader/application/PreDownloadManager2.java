/*
 * Works out which chapter and position to open for a book, without any UI, and reports them
 * through PreDownloadCallback.onSuccess. start tries a shelved book's bookmark or first chapter,
 * then a cached catalog, and finally a catalog download. bookId, chapterId and position are fields
 * shared by start, resolveBookmark and the download callback, so start must run first to set
 * bookId. cancel sets a volatile flag that other threads read through isCancelled.
 */
package com.solviro.reader.application;

import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.model.dao.BookDao;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.vo.ChapterProto;

import unnamed.PreDownloadCancelTask2;
import unnamed.PreDownloadCatalogCallback2;

public class PreDownloadManager2 implements
		ChapterDownloadManager2.ChapterDownloadManagerCallback {

	private int bookId;
	private int chapterId;
	private int position;
	private volatile boolean cancelled = false;
	private PreDownloadCallback callback;

	public PreDownloadManager2(PreDownloadCallback callback) {
		this.callback = callback;
	}

	/**
	 * A shelved book that resolves to no chapter takes the cache and download path as if it were
	 * not on the shelf. A cached catalog that still yields no chapter also leads to a download.
	 */
	public void start(int bookId) {
		this.bookId = bookId;
		LogUtil.logd("PreDownloadManager2",
				String.format("预加载管理器开始处理，书籍id=%d", bookId));
		boolean isStarted = false;
		if (isBookOnShelf(bookId)) {
			// 加载书签
			LogUtil.logd("PreDownloadManager2", "书籍在书架内");
			isStarted = resolveAndNotify(null);
		}
		if (!isStarted) {
			LogUtil.logd("PreDownloadManager2", "书籍不在书架内");
			final String bookCatalogStr = loadCachedCatalog(bookId);
			if (hasCache(bookCatalogStr)) {
				LogUtil.logd("PreDownloadManager2", "书籍有缓存");
				if (!resolveAndNotify(bookCatalogStr)) {
					downloadCatalog(bookId, new PreDownloadCatalogCallback2(this,
							bookId));
				}
			} else {
				LogUtil.logd("PreDownloadManager2", "书籍无缓存");
				downloadCatalog(bookId, new PreDownloadCatalogCallback2(this,
						bookId));
			}
		}
	}

	private boolean isBookOnShelf(int bookId) {
		return BookDao.getBook(bookId) != null;
	}

	private String loadCachedCatalog(int bookId) {
		return StringHelper.loadCacheString("/book/" + bookId + "/chapter");
	}

	private boolean hasCache(String cachedCatalog) {
		return StringUtil.strNotNull(cachedCatalog);
	}

	/**
	 * Sets chapterId and position, and a bookmark takes precedence over the passed catalog. A
	 * bookmark with chapter 0 falls back to the stored first chapter at position 0, and if that is
	 * also 0 the bookmark is deleted. Without a bookmark, the first chapter comes from the stored
	 * book, a ChapterProto or a catalog string, and any other type gives 0.
	 */
	private void resolveBookmark(Object obj) {
		Bookmark bookmark = loadBookmark(bookId);
		if (hasBookmark(bookmark)) {
			LogUtil.logd("PreDownloadManager2", "书籍有书签");
			chapterId = bookmark.getChapterId();
			position = bookmark.getPosition();
			if (chapterId == 0) {
				LogUtil.logd("PreDownloadManager2", "书签存在，但书签中章节Id=0");
				chapterId = BookContentService.getBookFirstChapterId(bookId);
				position = 0;
			}
			if (chapterId == 0) {
				LogUtil.logd("PreDownloadManager2",
						"书签存在，但书签中章节Id=0，且获取第一章章节Id也为0");
				BookmarkService.delBookmark(bookId);
			}
		} else {
			LogUtil.logd("PreDownloadManager2", "书籍没书签");
			if (obj == null) {
				chapterId = BookContentService.getBookFirstChapterId(bookId);
			} else {
				if (obj instanceof ChapterProto) {
					chapterId = BookContentService
							.getBookFirstChapterId((ChapterProto) obj);
				} else if (obj instanceof String) {
					chapterId = BookContentService
							.getBookFirstChapterId((String) obj);
				} else {
					chapterId = 0;
				}

			}
			position = 0;
		}
	}

	/**
	 * Success means a chapter id above 0. The result is true even when no callback is set, which
	 * still stops start from trying further sources.
	 */
	private boolean resolveAndNotify(Object obj) {
		resolveBookmark(obj);
		if (chapterId > 0) {
			if (callback != null) {
				callback.onSuccess(bookId, chapterId, position);
			}
			return true;
		} else {
			return false;
		}
	}

	private boolean hasBookmark(Bookmark bookmark) {
		return bookmark != null;
	}

	private Bookmark loadBookmark(int bookId) {
		return BookmarkService.getBookmark(bookId);
	}

	private void downloadCatalog(int bookId,
			BookCatalogDownloadManager2.BookCatalogDownloadManagerCallback callback) {
		new BookCatalogDownloadManager2(bookId, callback).download();
	}

	/**
	 * Reports the bookId given to start together with the chapter and position from the chapter
	 * download.
	 */
	@Override
	public void onChapterDownloadFinish(int chapterId, int position) {
		if (callback != null) {
			callback.onSuccess(bookId, chapterId, position);
		}
	}

	@Override
	public void onChapterDownloadSuccess() {

	}

	@Override
	public void onChapterDownloadFailed() {

	}

	public static interface PreDownloadCallback {

		public void onSuccess(int bookId, int chapterId, int position);

		public void onFailed(int bookId, int chapterId, int position);

		public void onCancel();
	}

	public static int getBookId(PreDownloadManager2 obj) {
		return obj.chapterId;
	}

	public static PreDownloadCallback getCallback(PreDownloadManager2 obj) {
		return obj.callback;
	}

	public static boolean isCancelled(PreDownloadManager2 obj) {
		return obj.cancelled;
	}

	public static boolean resolveAndNotifyFor(PreDownloadManager2 obj,
			Object object) {
		return obj.resolveAndNotify(object);
	}
	
	public static int getPosition(PreDownloadManager2 obj) {
		return obj.position;
	}

	/**
	 * The flag is set before the cancel task starts, so readers of isCancelled see it at once. The
	 * return value is false in every case.
	 */
	public boolean cancel() {
		cancelled = true;
		new Thread(new PreDownloadCancelTask2(this)).start();
		return false;
	}
}
