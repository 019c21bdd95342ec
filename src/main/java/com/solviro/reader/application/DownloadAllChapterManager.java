/*
 * Downloads a list of chapters at once, sending one POST StringSyncThread per chapter id with a
 * "buy" cookie, and all replies report back to one Handler. Each reply is saved through
 * ChapterService.saveChapterWithExtras, and its id is added to successIds or failedIds. The
 * listener gets a start count, one progress event per reply, and a completion event once both
 * lists together match the number of requested ids.
 */
package com.solviro.reader.application;

import android.os.Handler;
import android.os.Message;

import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DownloadAllChapterManager implements Handler.Callback {

	private Handler handler;

	private int bookId;
	private OnChapterDownloadListener listener;
	private List<Integer> chapterIds = new ArrayList<Integer>();

	private List<Integer> successIds = new ArrayList<Integer>();
	private List<Integer> failedIds = new ArrayList<Integer>();

	public DownloadAllChapterManager(int bookId, List<Integer> chapterIds) {
		this(bookId, chapterIds, null);
	}

	public DownloadAllChapterManager(int bookId, List<Integer> chapterIds,
			OnChapterDownloadListener listener) {
		super();
		handler = new Handler(this);
		this.bookId = bookId;
		this.chapterIds = chapterIds;
		this.listener = listener;
	}

	public void download() {
		// Both lists are rebuilt on each call, so the completion check counts only replies
		// recorded after this call.
		successIds = new ArrayList<Integer>();
		failedIds = new ArrayList<Integer>();
		if (listener != null) {
			listener.onDownloadStarted(chapterIds == null ? 0 : chapterIds
					.size());
		}
		// An empty or null list sends no request and reports completion at once, with a total of 0
		// and two empty lists.
		if (chapterIds != null && chapterIds.size() > 0) {
			for (int i = 0; i < chapterIds.size(); i++) {
				int chapterId = chapterIds.get(i);
				Map<String, Object> cookies = new HashMap<String, Object>();
				cookies.put("buy", true);
				StringSyncThread syncThread = new StringSyncThread(handler,
						buildChapterUrl(bookId, chapterId), 55555, chapterId, cookies);
				syncThread.execute(EnumMethodType.POST);
			}
		} else {
			if (listener != null) {
				listener.onDownloadCompleted(0, successIds, failedIds);
			}
		}
	}

	private String buildChapterUrl(int bookId, int chapterId) {
		// Unlike the single-chapter managers, this builds the URL with
		// Constants.ANDROID_REQUEST_URL in front of the path.
		return Constants.ANDROID_REQUEST_URL + "/chapter1/" + bookId
				+ "?chapterId=" + chapterId;
	}

	@Override
	public boolean handleMessage(Message msg) {
		String syncString = (String) msg.obj;
		JSONObject object = JsonUtil.getJSONObject(syncString);
		JsonUtil.getString(object, "message");
		String title = JsonUtil.getString(object, "title");
		int chapterId = msg.arg1;

		switch (msg.what) {
		case 55555:
			boolean success = false;
			if (JsonUtil.getBoolean(object, "result")) {
				try {
					success = ChapterService.saveChapterWithExtras(bookId,
							chapterId, syncString);
					if (success) {
						System.out.println("--->下载章节 " + title + "(" + chapterId
								+ ")成功");
						successIds.add(chapterId);
					} else {
						System.out.println("--->保存章节 " + title + "(" + chapterId
								+ ")失败");
						failedIds.add(chapterId);
					}
				} catch (Exception e) {
					System.out.println("--->保存章节 " + title + "(" + chapterId
							+ ")时发生异常");
					failedIds.add(chapterId);
					e.printStackTrace();
				}
			} else {
				failedIds.add(chapterId);
			}
			if (listener != null) {
				// currentProgress is the number of replies handled so far, so with 4 ids the
				// second reply reports 2 of 4.
				listener.onDownloadProgressChanged(successIds.size()
						+ failedIds.size(), chapterIds.size(), chapterId,
						success);
			}
			if (isAllDone()) {
				if (listener != null) {
					listener.onDownloadCompleted(chapterIds.size(), successIds,
							failedIds);
				}
			}
			break;

		default:
			break;
		}
		return false;
	}

	/**
	 * Each reply adds exactly one id to one list, so duplicate ids still line up; for example, [7,
	 * 7] completes after two replies.
	 */
	private boolean isAllDone() {
		return failedIds.size() + successIds.size() == chapterIds.size();
	}

	public interface OnChapterDownloadListener {
		void onDownloadStarted(int downloadTotalCount);

		void onDownloadProgressChanged(int currentProgress, int totalCount,
				int currentId, boolean success);

		void onDownloadCompleted(int downloadTotalCount,
				List<Integer> successIds, List<Integer> failedIds);
	}

}
