/*
 * Fetches a book's chapter catalog the same way BookCatalogDownloadManager does, but checks
 * BookDao at response time to see whether the book is stored. A missing book gets its catalog
 * parsed and the raw reply cached, while an existing one has its chapter list updated. The thread
 * always gets false as its flag, the callback may be null, and no finished call follows.
 */
package com.solviro.reader.application;

import android.os.Handler;
import android.os.Message;

import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.dao.BookDao;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.vo.ChapterProto;

import org.json.JSONObject;

public class BookCatalogDownloadManager2 implements Handler.Callback {
	public static interface BookCatalogDownloadManagerCallback{
		void success(ChapterProto proto);
		void fail();
	}
	private Handler handler;
	private int bookId;
	private BookCatalogDownloadManagerCallback callback;
	/**
	 * This field is shared by all instances, so cancelThread and download stop whichever request
	 * was started last by any instance.
	 */
	private static StringSyncThread syncThread;
	private Book book;
	
	public BookCatalogDownloadManager2(int bookId, BookCatalogDownloadManagerCallback callback) {
		super();
		this.bookId = bookId;
		this.callback = callback;
		handler = new Handler(this);
	}
	public static void cancelThread(){
		if(syncThread!=null)
			syncThread.cancel(true);
	}
	
	public void download() {
		cancelThread();
		syncThread = new StringSyncThread(handler, buildChapterUrl(), false);
		syncThread.execute(new EnumMethodType[0]);
	}
	
	private String buildChapterUrl(){
		return "/book/"+bookId+"/chapter";
	}

	@Override
	public boolean handleMessage(Message msg) {
		String syncString = (String) msg.obj;
		JSONObject object = JsonUtil.getJSONObject(syncString);
		if(JsonUtil.getBoolean(object, "result")){
			JSONObject listObject = JsonUtil.getJSONObject(object, "list");
			String content = JsonUtil.getString(listObject, "content");
			
			// The book is looked up when the reply arrives, so a book saved between download and
			// response takes the update branch.
			book = BookDao.getBook(bookId);
			ChapterProto proto = null;
			if(book==null){
				// 不存在，保存目录
				proto = BookContentService.parseContent(content);
				StringHelper.saveCacheString(syncString, buildChapterUrl());
			}else{
				proto = BookContentService.updateChapterList(content, bookId);
			}
			// A null callback drops the result, but the catalog is still parsed or updated, and
			// cached if the book is missing.
			if(callback!=null){
				if(proto == null)
					callback.fail();
				else
					callback.success(proto);
			}
		}else{
			if(callback!=null)
				callback.fail();
		}
		return false;
	}

}
