/*
 * Downloads a list of chapters of one book in the background and reports progress through
 * broadcasts. onStartCommand copies the chapter ids and book id from the start intent into the
 * shared fields, then starts a DownloadThread unless one is still running. The thread posts each
 * chapter, saves successful responses through ChapterService and sorts the ids into the downloaded
 * and failed lists. It broadcasts a started event, one progress event per chapter and a complete
 * event, all on the same action, and stops the service when it ends.
 */
package com.solviro.reader.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.dic.EnumChapterDownloadStatus;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChapterDownloadService extends Service {

	/**
	 * Ids to fetch, replaced only when a new thread is started; DownloadThread reads it while it
	 * runs.
	 */
	private ArrayList<Integer> chapterIdList = new ArrayList<Integer>();
	
	/**
	 * Filled by DownloadThread, cleared at the start of each run and sent in the complete
	 * broadcast.
	 */
	private ArrayList<Integer> downloadedChapterIds = new ArrayList<Integer>();
	
	private ArrayList<Integer> failedChapterIds = new ArrayList<Integer>();
	
	/**
	 * Book the ids belong to; 0, the intent default, makes the thread finish without downloading
	 * anything.
	 */
	private int bookId;
	
	private DownloadThread downloadThread;
	
	public ChapterDownloadService(){
		
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service can only be started, not bound.
		return null;
	}
	
	@Override
	public void onCreate() {
		LogUtil.logd("ChapterDownloadService", "--->onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.logd("ChapterDownloadService", "--->onStartCommand");
		// A null intent carries no ids to read, so the service stops at once.
		if(intent == null){
			LogUtil.logd("ChapterDownloadService", "--->onStartCommand 空的intent，无数据，停止");
			stopSelf();
		}else{
			ArrayList<Integer> newChapterIdList = intent.getIntegerArrayListExtra("chapterIdList");
			int newBookId = intent.getIntExtra("bookId", 0);
			LogUtil.logd("ChapterDownloadService", "--->onStartCommand chapterIdList=" + newChapterIdList + ",bookId=" + newBookId);
			// While a thread is alive, the new ids and book id are dropped, so a request sent
			// during a download is not queued and has to be sent again after the complete
			// broadcast.
			if(downloadThread != null){
				LogUtil.logd("ChapterDownloadService", "--->onStartCommand 存在线程实例");
				if(downloadThread.isAlive()){
					LogUtil.logd("ChapterDownloadService", "--->onStartCommand 线程正在运行，不处理");
				}else{
					LogUtil.logd("ChapterDownloadService", "--->onStartCommand 线程运行结束，新建并开启线程");
					chapterIdList = newChapterIdList;
					bookId = newBookId;
					downloadThread = new DownloadThread();
					downloadThread.start();
				}
			}else{
				LogUtil.logd("ChapterDownloadService", "--->onStartCommand 不存在线程实例，新建并开启线程");
				chapterIdList = newChapterIdList;
				bookId = newBookId;
				downloadThread = new DownloadThread();
				downloadThread.start();
			}
		}
		// Not sticky: if the process is killed, the service is not recreated, so an interrupted
		// download is not resumed.
		return START_NOT_STICKY;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.logd("ChapterDownloadService", "--->onDestroy");
	}
	
	class DownloadThread extends Thread{

		@Override
		public void run() {
			// Clearing here keeps the results of a previous run out of this run's progress counts
			// and complete broadcast.
			downloadedChapterIds.clear();
			failedChapterIds.clear();
			// A null or empty list, or a zero book id, still sends a complete broadcast with total
			// 0 and empty lists, so a listener waiting for the end gets it.
			if(chapterIdList == null || chapterIdList.size() == 0 || bookId == 0){
				sendCompleteBroadcast(0, downloadedChapterIds, failedChapterIds);
				LogUtil.logd("ChapterDownloadService", "--->没有需要下载的章节，任务结束");
				stopSelf();
				return;
			}
			sendStartedBroadcast(chapterIdList.size());
            for(int i = 0;i < chapterIdList.size(); i ++){
            	int chapterId = chapterIdList.get(i);
            	boolean success = false;
            	Map<String, Object> params = new HashMap<String, Object>();
        		params.put("buy", Boolean.TRUE);
        		params.put("download", Boolean.TRUE);
            	// Chapters are fetched one after another on this thread, each posted with the buy
            	// and download flags set.
            	String chapterResponse = HttpUtils.doPost(buildChapterUrl(bookId, chapterId), params);
            	JSONObject chapterJson = JsonUtil.getJSONObject(chapterResponse);
            	String title = JsonUtil.getString(chapterJson, "title");
            	// Only a response whose result flag is true is saved; otherwise the chapter counts
            	// as failed, with success left false.
            	if(JsonUtil.getBoolean(chapterJson, "result")){
            		try {
						success = ChapterService.saveChapterWithExtras(bookId, chapterId, chapterResponse);
						if(success){
                    		System.out.println("--->下载章节 " + title + "(" + chapterId + ")成功");
                    		downloadedChapterIds.add(chapterId);
                    	}else{
                    		System.out.println("--->保存章节 " + title + "(" + chapterId + ")失败");
                    		failedChapterIds.add(chapterId);
                    	}
					} catch (Exception e) {
						// An exception while saving marks the chapter failed, and the loop goes on
						// to the next id.
						System.out.println("--->保存章节 " + title + "(" + chapterId + ")时发生异常");
						failedChapterIds.add(chapterId);
						e.printStackTrace();
					}
            	}else{
            		failedChapterIds.add(chapterId);
            	}
            	// Count is the number of chapters handled so far, successful or not; with three
            	// ids, the second chapter reports count 2 and total 3.
            	sendProgressBroadcast(downloadedChapterIds.size() + failedChapterIds.size(), chapterIdList.size(), chapterId, success);
            }
            sendCompleteBroadcast(chapterIdList.size(), downloadedChapterIds, failedChapterIds);
            LogUtil.logd("ChapterDownloadService", "--->任务结束");
            stopSelf();
		}
	}
	
	private String buildChapterUrl(int bookId, int chapterId) {
		// For book 12 and chapter 345 this gives the base URL followed by
		// "/chapter1/12?chapterId=345".
		return Constants.ANDROID_REQUEST_URL + "/chapter1/" + bookId + "?chapterId=" + chapterId;
	}
	
	private void sendStartedBroadcast(int totalCount){
		Intent intent = new Intent();
		intent.setAction("intent_filter_chapter_download");
		intent.putExtra("bookId", bookId);
		intent.putExtra("total", totalCount);
		intent.putExtra("type", EnumChapterDownloadStatus.STATE_STARTED);
		sendBroadcast(intent);
	}
	
	private void sendProgressBroadcast(int count, int totalCount, int chapterId, boolean result){
		Intent intent = new Intent();
		intent.setAction("intent_filter_chapter_download");
		intent.putExtra("bookId", bookId);
		intent.putExtra("count", count);
		intent.putExtra("total", totalCount);
		intent.putExtra("chapterId", chapterId);
		intent.putExtra("success", result);
		intent.putExtra("type", EnumChapterDownloadStatus.STATE_PROGRESS_CHANGED);
		sendBroadcast(intent);
	}
	
	/**
	 * Total is the requested count, not the number downloaded; a listener compares it with the two
	 * id lists.
	 */
	private void sendCompleteBroadcast(int totalCount, ArrayList<Integer> successChapterIds, ArrayList<Integer> failedChapterIds){
		Intent intent = new Intent();
		intent.setAction("intent_filter_chapter_download");
		intent.putExtra("bookId", bookId);
		intent.putExtra("total", totalCount);
		intent.putIntegerArrayListExtra("downloadedChapterIdList", successChapterIds);
		intent.putIntegerArrayListExtra("downloadFailedChapterIdList", failedChapterIds);
		intent.putExtra("type", EnumChapterDownloadStatus.STATE_COMPLETE);
		sendBroadcast(intent);
	}
}
