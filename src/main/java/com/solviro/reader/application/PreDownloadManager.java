/*
 * Opens the reader for a book after making sure the chapter to show is available locally.
 * dowloadChapterList looks for stored book content, then a cached catalog, and otherwise downloads
 * the catalog. loadChapter picks the chapter from the bookmark or the first chapter, then either
 * reads at once or downloads that chapter first. While a download runs, a centered loading popup
 * is shown and the window ignores touches. onBack cancels the download and sets backPressed, so
 * the download listener does not open the reader afterwards.
 */
package com.solviro.reader.application;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.BookContent;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.vo.ChapterProto;

import org.json.JSONObject;

import java.util.List;

import unnamed.PreDownloadCancelTask;
import unnamed.PreDownloadCatalogCallback;

public class PreDownloadManager {

	private Activity activity;
	private ListView listView;
	private String bookName;
	private String bookJson;

	private IPreDownloadManagerCallback callback;
	private boolean backPressed;

	/**
	 * The list view is used only as the anchor for showing the popup. The popup is created once
	 * here and reused for every download.
	 */
	public PreDownloadManager(Activity activity, ListView listView,
			String bookName, String bookJson) {
		this.activity = activity;
		this.listView = listView;
		this.bookName = bookName;
		this.bookJson = bookJson;

		View loadingView = LayoutInflater.from(activity).inflate(
				R.layout.loading_view, null);
		loadingPopup = new PopupWindow(loadingView,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Listens for one chapter download and carries the values loadChapter chose, so the reader
	 * opens at the same spot once the chapter arrives. If back was pressed meanwhile, it does
	 * nothing and leaves the popup and touch state as onBack set them.
	 */
	class ChapterDownloadListener implements
			ChapterDownloadManager.IChapterDownloadManagerCallback {

		private int bookId;
		private int chapterId;
		private int position;
		private String bookJson;

		public ChapterDownloadListener(int bookId, int chapterId, int position,
				String bookJson) {
			this.bookId = bookId;
			this.chapterId = chapterId;
			this.position = position;
			this.bookJson = bookJson;
		}

		@Override
		public void finished() {
			if (!backPressed) {
				loadingPopup.dismiss();
				enableClick();

				read(bookId, chapterId, position, bookJson);
			}
		}
	}

	/**
	 * A bookmark whose chapter is no longer in the catalog falls back to chapter 0, and chapter 0
	 * becomes the first chapter at position 0. For example, a bookmark on chapter 57 that is
	 * missing from the list opens the first chapter, while a valid bookmark keeps its saved
	 * position.
	 */
	private void loadChapter(int bookId, byte[] content) {
		int chapterId = 0;
		int position = 0;

		// 书签处理
		Bookmark bookmark = BookmarkService.getBookmark(bookId);
		List<ChapterProto.Chapter> chapters = BookContentService
				.getChapterListOnly(content);
		if (bookmark != null) {
			chapterId = bookmark.getChapterId();
			position = bookmark.getPosition();

			if (!BookContentService.hasChapter(chapters, chapterId)) {
				chapterId = 0;
			}
		}
		if (chapterId == 0) {
			chapterId = BookContentService.getFirstChapterId(chapters);
			position = 0;
		}

		// A chapter already stored opens at once without the popup. Otherwise backPressed is reset
		// first, so a back press during an earlier download cannot suppress this one.
		if (ChapterService.hasChapter(bookId, chapterId)) {
			read(bookId, chapterId, position, bookJson);
		} else {
			loadingPopup.showAtLocation(listView, Gravity.CENTER, 0, 0);
			disableClick();
			backPressed = false;
			new ChapterDownloadManager(bookId, chapterId,
					new ChapterDownloadListener(bookId, chapterId, position,
							bookJson)).download();
		}
	}

	/**
	 * Stored book content is tried first. The cached catalog is tried only when BookService has no
	 * record of the book. It keeps the chapter data as a string under list.content, and if parsing
	 * yields null the code falls through to the download.
	 */
	public void dowloadChapterList(int bookId) {
		BookContent bookContent = BookContentService.getBookContent(bookId);
		if (bookContent != null) {
			loadChapter(bookId, bookContent.getContent());
		} else {
			// 检查书籍缓存
			Book book = BookService.getBook(bookId);
			if (book == null) {
				// 先使用cache
				String bookCatalogStr = StringHelper.loadCacheString("/book/"
						+ bookId + "/chapter");
				if (StringUtil.strNotNull(bookCatalogStr)) {
					JSONObject object = JsonUtil.getJSONObject(JsonUtil
							.getJSONObject(bookCatalogStr), "list");
					ChapterProto chapProto = BookContentService
							.parseContent(JsonUtil.getString(object, "content"));
					if (chapProto != null) {
						loadChapter(bookId, chapProto.toByteArray());
						return;
					}
				}
			}

			loadingPopup.showAtLocation(listView, Gravity.CENTER, 0, 0);
			disableClick();
			backPressed = false;
			// The book record, which may be null here, is passed to the catalog download together
			// with a callback tied to this manager and book.
			new BookCatalogDownloadManager(bookId,
					new PreDownloadCatalogCallback(this, bookId), book)
					.download();
		}
	}

	public void read(int bookId, int chapterId, int position, String bookJson) {
		if (callback != null) {
			callback.goRead();
		}
		Intent intent = new Intent(activity, ReadActivity.class);
		intent.putExtra("bookId", bookId);
		intent.putExtra("chapterId", chapterId);
		intent.putExtra("position", position);
		intent.putExtra("bookName", bookName);
		intent.putExtra("bookJsonStr", bookJson);
		activity.startActivity(intent);
	}

	/**
	 * FLAG_NOT_TOUCHABLE makes the whole window ignore touches. Each disableClick here is undone
	 * by enableClick in the download listener or in onBack.
	 */
	public void disableClick() {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	public void enableClick() {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	/**
	 * Returns true when a back press was used up by cancelling a visible download, so the caller
	 * should not also act on it. The cancel task runs on its own thread rather than on the calling
	 * thread.
	 */
	public boolean onBack() {
		if (loadingPopup.isShowing()) {
			loadingPopup.dismiss();

			enableClick();
			// 取消预下载任务
			new Thread(new PreDownloadCancelTask(this)).start();

			backPressed = true;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Dismissing here keeps the popup from staying attached to the window of an activity that is
	 * being destroyed.
	 */
	public void onDestroy() {
		if (loadingPopup != null && loadingPopup.isShowing()) {
			loadingPopup.dismiss();
		}
	}

	private PopupWindow loadingPopup;

	/**
	 * These static methods give code outside the class access to the popup, the back flag and
	 * loadChapter.
	 */
	public static PopupWindow getLoadingPopup(PreDownloadManager obj) {
		return obj.loadingPopup;
	}

	public static boolean isBackPressed(PreDownloadManager obj) {
		return obj.backPressed;
	}
	
	public static void loadChapterFor(PreDownloadManager obj, int bookId, byte[] content) {
		obj.loadChapter(bookId, content);
	}

	public IPreDownloadManagerCallback getCallback() {
		return callback;
	}

	public void setCallback(IPreDownloadManagerCallback callback) {
		this.callback = callback;
	}


	/**
	 * goRead is called just before the reader activity is started.
	 */
	public static interface IPreDownloadManagerCallback {
		public void goRead();
	}
}
