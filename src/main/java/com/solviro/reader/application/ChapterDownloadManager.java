/*
 * Downloads one chapter's content on a StringSyncThread. If the reply's "result" flag is true,
 * handleMessage passes the whole raw response to ChapterService.saveChapterWithExtras. The
 * callback only learns that the attempt ended, not whether saving worked.
 */
package com.solviro.reader.application;

import android.os.Handler;
import android.os.Message;

import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

public class ChapterDownloadManager implements Handler.Callback {
	public static interface IChapterDownloadManagerCallback{
		public void finished();
	}
	private Handler handler;
	private int bookId;
	private int chapterId;
	private IChapterDownloadManagerCallback callback;
	/**
	 * This field is static and shared, so a new download cancels any chapter request still running
	 * from another instance of this class.
	 */
	private static StringSyncThread syncThread;
	
	public ChapterDownloadManager(int bookId, int chapterId, IChapterDownloadManagerCallback callback) {
		super();
		this.bookId = bookId;
		this.chapterId = chapterId;
		this.callback = callback;
		handler = new Handler(this);
	}
	public static void cancelThread(){
		if(syncThread!=null)
			syncThread.cancel(true);
	}
	
	public void download() {
		cancelThread();
		syncThread = new StringSyncThread(handler, buildChapterUrl(),true);
		syncThread.execute(new EnumMethodType[0]);
	}
	
	private String buildChapterUrl(){
		// For book 12 and chapter 5 this yields "/chapter1/12?chapterId=5".
		return "/chapter1/"+bookId+"?chapterId="+chapterId;
	}

	@Override
	public boolean handleMessage(Message msg) {
		String syncString = (String) msg.obj;
		JSONObject object = JsonUtil.getJSONObject(syncString);
		JsonUtil.getString(object, "key");
		JsonUtil.getString(object, "message");
		JsonUtil.getString(object, "title");
		boolean success = false;
		if(JsonUtil.getBoolean(object, "result")){
			JsonUtil.getString(object, "additional");
			try {
				// Exceptions from saving are printed and swallowed, leaving success false so that
				// finished still runs.
				success = ChapterService.saveChapterWithExtras(bookId,chapterId,syncString);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The callback is called without a null check, so the constructor must receive a non-null
		// callback.
		callback.finished();
		return success;
	}

}
