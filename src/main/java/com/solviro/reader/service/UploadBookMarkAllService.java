/*
 * Uploads every locally stored bookmark to the server on a worker thread. Each start intent makes
 * onHandleIntent load all bookmarks from BookmarkService and send one GET per bookmark, carrying
 * its book, chapter and position; the responses are not read.
 */
package com.solviro.reader.service;

import android.app.IntentService;
import android.content.Intent;

import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.util.StringUtil;

import java.util.List;

public class UploadBookMarkAllService extends IntentService {

	public UploadBookMarkAllService() {
		super("UploadBookMarkAllService");
	}

	private void syncBookmark(int bookId, int chapterId, int position) {
		LogUtil.logd("UploadBookMarkAllService", "同步书签到服务器: " + "bookId=" + bookId + ",   chapterId=" + chapterId);
		String url = NetUtil.getBookMarkSyncUrl(bookId, chapterId, position);
		// An empty sync url skips the bookmark, and a url that does not start with "http" is
		// treated as a path and prefixed with the request base.
		if(!StringUtil.strIsNull(url)){
			if(!url.startsWith("http")){
				url = Constants.ANDROID_REQUEST_URL + url;
			}
			HttpUtils.doGet(url);
		}
	}
	
	private void uploadAllBookmarks(){
		List<Bookmark> bookmarks = BookmarkService.listBookmark();
		if(bookmarks != null && bookmarks.size() > 0){
			int count = bookmarks.size();
			LogUtil.logd("UploadBookMarkAllService", "本次需上传本地书签个数：" + count);
			// Bookmarks are sent one by one in list order; a null entry is skipped and the rest
			// are still sent.
			for(int i = 0;i < count;i ++){
				Bookmark bookmark = bookmarks.get(i);
				if(bookmark != null){
					int bookId = bookmark.getBookId();
					int chapterId = bookmark.getChapterId();
					int position = bookmark.getPosition();
					syncBookmark(bookId, chapterId, position);
				}
			}
		}else{
			LogUtil.logd("UploadBookMarkAllService", "本地书签为空，不上传");
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		LogUtil.logd("UploadBookMarkAllService", "UploadBookMarkAllService 启动 onStart");
		super.onStart(intent, startId);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.logd("UploadBookMarkAllService", "UploadBookMarkAllService 销毁");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		uploadAllBookmarks();
	}

}
