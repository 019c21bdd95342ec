/*
 * Downloads one chapter the same way ChapterDownloadManager does, but splits the reply into its
 * "key", "message", "title" and "additional" fields and stores them through
 * ChapterService.saveChapter. When a callback is set, it hears success or failure and then a
 * finish event carrying the chapter id and the count given at construction.
 */
package com.solviro.reader.application;

import android.os.Handler;
import android.os.Message;

import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;

import org.json.JSONObject;

public class ChapterDownloadManager2 implements Handler.Callback {
	public static interface ChapterDownloadManagerCallback{
		public void onChapterDownloadFinish(int chapterId,int allCount);

		public void onChapterDownloadSuccess();

		public void onChapterDownloadFailed();
	}
	private Handler handler;
	private int bookId;
	private ChapterDownloadManagerCallback callback;
	private static StringSyncThread syncThread;
	private int chapterId;
	/**
	 * This value is only relayed to onChapterDownloadFinish as allCount; nothing here reads or
	 * changes it.
	 */
	private int chapterCount;

	public ChapterDownloadManager2(int bookId, int chapterId,int chapterCount,ChapterDownloadManagerCallback callback) {
		super();
		this.bookId = bookId;
		this.chapterId = chapterId;
		this.callback = callback;
		this.chapterCount=chapterCount;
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
		return "/chapter1/"+bookId+"?chapterId="+chapterId;
	}

	@Override
	public boolean handleMessage(Message msg) {
		String syncString = (String) msg.obj;
		// Logs the book id, chapter id and raw reply before parsing.
		LogUtil.logd("ChapterDownloadManager2", String.format("下载书籍章节内容，书籍id=%d，章节id=%d, 返回数据=%s", bookId, chapterId, syncString));
		JSONObject object = JsonUtil.getJSONObject(syncString);
		String key=JsonUtil.getString(object, "key");
		String itemContent=JsonUtil.getString(object, "message");
		String title=JsonUtil.getString(object, "title");
		boolean success = false;
		if(JsonUtil.getBoolean(object, "result")){
			String additional=JsonUtil.getString(object, "additional");
			try {
				// The "message" field is stored as the chapter content, and any exception leaves
				// success false.
				success = ChapterService.saveChapter(bookId,chapterId,title,itemContent,additional,key);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Failure covers a false "result", a save that returns false and a thrown exception, and
		// the finish call follows in every case.
		if(callback!=null){
			if (success) {
				callback.onChapterDownloadSuccess();
			}else {
				callback.onChapterDownloadFailed();
			}
			callback.onChapterDownloadFinish(chapterId, chapterCount);
		}
		return success;
	}

}
