/*
 * Runs a background loop that periodically syncs the user's shelf with a server. Each pass
 * reconciles the local list of shelved book ids, queues new or changed books, checks each queued
 * book's catalog against the server and broadcasts progress to the shelf screen. Clients control
 * it through the CheckBinder returned from onBind, which starts, interrupts or restarts one
 * CheckThread kept in a static field. A pass runs doCheck, where checkBookShelf fills
 * needCheckBookIds and processCheckQueue sends each id through buildCatalogInfo and checkBook. The
 * updating flag marks a pass in progress so restartCheck can hold off, and the thread sleeps
 * checkIntervalMillis between passes until running is cleared or it is interrupted.
 */
package com.solviro.reader.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.BookContent;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.service.web.CheckClient;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.vo.ChapterProto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ShelfRestartCallback;

/**
 * 后台服务，检查书架更新
 */
public class ShelfCheckService extends Service {
	private final String logTag = "ShelfCheckService";
	private CheckBinder binder;
	/**
	 * Ids of the books to check in the current pass; null until checkBookShelf first runs, then
	 * replaced by a fresh list on every pass, so ids never carry over from one pass to the next.
	 */
	private ArrayList<Integer> needCheckBookIds;
	/**
	 * Pause between passes: 1000*60*5 = 300,000 ms, or five minutes; the error code "500" in
	 * checkBookShelf raises it to 20 minutes, and nothing here sets it back.
	 */
	private int checkIntervalMillis = 1000 * 60 * 5;
	private ExecutorService executor;
	private CheckClient client;

	/**
	 * Static, so getCheckThread can reach the current thread without a service instance; init,
	 * startCheckThread and restartTask each replace it with a new CheckThread.
	 */
	private static CheckThread checkThread;
	/**
	 * True while doCheck is inside a pass; it is also reset at the end of every loop iteration.
	 * restartCheck does nothing while it is set.
	 */
	private boolean updating = false; // 服务更新任务标识

	public static CheckThread getCheckThread() {
		return checkThread;
	}

	public static CheckThread setCheckThread(CheckThread checkThread) {
		ShelfCheckService.checkThread = checkThread;
		return checkThread;
	}

	public ShelfCheckService() {
		binder = new CheckBinder();
	}

	/**
	 * Set when a client binds; nothing in this class clears it.
	 */
	public static boolean isBind = false;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.logi(ShelfCheckService.this.logTag, "后台任务绑定...");

		isBind = true;
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.logi(ShelfCheckService.this.logTag, "后台任务创建...");
		// Android calls onCreate before onBind, so client and checkThread exist before the binder
		// can use them.
		init();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		return super.onStartCommand(intent, flags, startId);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.logi(ShelfCheckService.this.logTag, "后台任务销毁...");
		cancelTask();
	}

	private void init() {
		initExecutor();
		client = new CheckClient();
		// The thread made here is never started; startCheck replaces it with a started one.
		checkThread = new CheckThread();
	}

	private void initExecutor() {
		this.executor = Executors.newSingleThreadExecutor();
	}

	private synchronized void startCheckThread() {
		LogUtil.logi(ShelfCheckService.this.logTag, "开启任务...");
		// Replaces the stored thread with a new, started one; an earlier thread keeps its own
		// running flag.
		checkThread = new CheckThread();
		checkThread.start();
	}

	private void cancelTask() {
		LogUtil.logi(ShelfCheckService.this.logTag, "取消任务...");
		// Clears the flag and interrupts, so a sleeping thread exits without waiting for its
		// current sleep to end.
		if (checkThread != null) {
			checkThread.setRunning(false);
			checkThread.interrupt();
		}
	}

	private void stopTask() {

		LogUtil.logi(ShelfCheckService.this.logTag, "停止任务...");
		if (checkThread != null) {
			// Interrupts without clearing running. A sleeping thread gets InterruptedException and
			// its catch clears running. A busy thread keeps the interrupt flag, which checkBook
			// and processCheckQueue poll, and its next Thread.sleep throws at once.
			checkThread.interrupt();
		}

	}

	private synchronized void restartTask() {
		LogUtil.logi(ShelfCheckService.this.logTag, "重启任务1...");
		// The callback is set before any state change, so whichever loop ends next reports
		// onFinished to it.
		checkThread.setCallback(new ShelfRestartCallback(this));
		// TIMED_WAITING means the loop is inside Thread.sleep between passes; the interrupt ends
		// the loop, and run then calls the callback.
		if (checkThread.getState() == Thread.State.TIMED_WAITING) {
			LogUtil.logi(ShelfCheckService.this.logTag,
					"restartTaskThread...interrupt");
			checkThread.interrupt();
		} else if (checkThread.getState() == Thread.State.TERMINATED) { // 线程已经结束

			LogUtil.logi(ShelfCheckService.this.logTag,
					"restartTaskThread...Thread.State.TERMINATED");

			// A finished Java thread can't be started again, so a new one is created.
			checkThread = new CheckThread();
			checkThread.setRunning(true);
			checkThread.start();

		} else if (checkThread == null) { // 线程为空
			LogUtil.logi(ShelfCheckService.this.logTag,
					"restartTaskThread...checkThread=null");
			checkThread = new CheckThread();
			checkThread.setRunning(true);
			checkThread.start();
		} else {
			LogUtil.logi(ShelfCheckService.this.logTag,
					"restartTaskThread...checkThread!=null");
			// Any other state, such as RUNNABLE in the middle of a pass, only clears the flag; the
			// loop leaves after the current doCheck and then calls the callback.
			checkThread.setRunning(false);
		}

	}

	/**
	 * 执行任务的线程
	 *
	 */
	public class CheckThread extends Thread {
		/**
		 * Called once on this thread after the loop exits; restartTask sets it.
		 */
		private TaskCallback callback;

		/**
		 * Loop flag; it is cleared by setRunning(false) or when the sleep is interrupted.
		 */
		private boolean running = true;
		/**
		 * Server time taken from config in checkBookShelf and sent back as the time parameter of
		 * the shelf request.
		 */
		private long lastCheckTime = 0;

		// Android 最低线程优先级
		private int threadPriority = 19;

		public void setCallback(TaskCallback callback) {
			this.callback = callback;
		}

		@Override
		public void run() {
			android.os.Process.setThreadPriority(threadPriority);
			// 设置该线程为后台线程

			LogUtil.logi(logTag, String.format("线程开始运行，线程id=%d....",
					Thread.currentThread().getId()));
			LogUtil.logi(logTag, String.format("run=" + running));

			while (running) {
				try {
					LogUtil.logi(
							logTag,
							String.format(
									"后台任务开始执行，执行线程id=%d.....................................",
									Thread.currentThread().getId()));

					doCheck();

					// restartTask or cancelTask can clear running while doCheck runs; checking
					// here exits without first sleeping a full interval.
					if (!running) {
						LogUtil.logi(logTag, "线程在执行完doCheck被中断！！！！");
						break;
					}

					LogUtil.logi(logTag,
							"本次任务结束...................................................................");
					// An interrupt during this sleep throws InterruptedException, and the catch
					// then ends the loop.
					Thread.sleep(checkIntervalMillis);
				} catch (InterruptedException e) {
					running = false;
					LogUtil.logi(logTag, "线程被中断！！！！");
				} finally {
					// Reset after every iteration, including an interrupted one, so an early exit
					// never leaves restartCheck blocked.
					updating = false;
				}
			}

			updating = false;
			if (callback != null)
				callback.onFinished();

			LogUtil.logi(logTag, String.format("线程id=%d，运行结束...",
					Thread.currentThread().getId()));
		}

		/**
		 * 生成书籍的目录信息
		 *
		 * @param bookId
		 * @return
		 */
		private BookCatalogInfo buildCatalogInfo(int bookId) {
			// Counts volumes and chapters together: two volumes with 3 and 4 chapters give
			// itemCount 2+3+4 = 9. The JSON is an array with one object per volume, mapping the
			// volume id as a string to its chapter ids in order.
			BookCatalogInfo catalogInfo = new BookCatalogInfo();

			// Stays empty when the book has no stored content or no volumes; its MD5 is still sent
			// to the server.
			String catalogJson = "";
			int itemCount = 0;

			try {
				BookContent bookContent = BookContentService
						.getBookContent(bookId);
				if (bookContent != null) {
					ChapterProto bookChapter = ChapterProto
							.parseFrom(bookContent.getContent());
					int volumeCount = bookChapter.getVolumeCount();
					JSONArray catalogJSONArray = new JSONArray();
					for (int i = 0; i < volumeCount; i++) {

						itemCount++;

						ChapterProto.Volume volume = bookChapter.getVolume(i);
						int chapterCount = volume.getChapterCount();
						JSONArray volumeJSONArray = new JSONArray();
						JSONObject volumeJSONObject = new JSONObject();
						for (int j = 0; j < chapterCount; j++) {

							itemCount++;
							volumeJSONArray.put(j, volume.getChapter(j)
									.getChapterId());
							// The put sits inside the chapter loop, so a volume with no chapters
							// adds an empty object to the array.
							volumeJSONObject.put(volume.getVolumeId() + "",
									volumeJSONArray);
						}
						catalogJSONArray.put(i, volumeJSONObject);
						// Rebuilt after each volume, so after the loop it holds the whole array.
						catalogJson = catalogJSONArray.toString();
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			catalogInfo.setItemCount(itemCount);
			catalogInfo.setCatalogJson(catalogJson);
			return catalogInfo;
		}

		/**
		 * 添加书籍至待更新任务队列中
		 */
		private boolean addToCheckList(Integer bookId) {
			// Returns false only when no queue exists. An id already queued counts as success, so
			// an id found in both shelfList and newBookList is queued once.
			boolean isSuccess = false;

			// 1、校验任务队列是否存在
			if (needCheckBookIds == null) {
				return isSuccess;
			}

			// 2、添加至队列中（如果已存在，则不添加）
			if (!needCheckBookIds.contains(bookId)) {
				isSuccess = needCheckBookIds.add(bookId);
			} else {
				isSuccess = true;
				LogUtil.logi(logTag, "needCheckBookList.contains id=" + bookId);
			}

			return isSuccess;
		}

		/**
		 * 检查书籍的更新情况
		 *
		 * @param bookId
		 * @param catalogJson
		 * @param itemCount
		 * @return
		 */
		public boolean checkBook(int bookId, String catalogJson, int itemCount) {

			// Returns false when offline, when all three requests give no response, or when
			// interrupted; any non-empty response returns true, even one whose result is false.
			String responseStr = null;

			boolean isConnected = ReaderApplication.getInstance()
					.isNetworkConnected();
			if (!isConnected) {
				LogUtil.logi("ShelfCheckService", "netWork error");
				return false;
			}

			String md5 = MD5.MD5(catalogJson);
			// Stays "0" when the book is not stored locally.
			String updateTime = "0";
			Book book = BookService.getBook(bookId);
			if (book != null) {
				updateTime = book.getUpdateTime() + "";
			}
			// For book 42 with 9 catalog items and no local book, the request becomes
			// /ios/book/check/42?md5=<MD5 of catalogJson>&chapterCount=9&time=0.
			String params = String.format(
					"?md5=%s&chapterCount=%d&time=%s", md5,
					itemCount, updateTime);

			LogUtil.logd("ShelfCheckService", "params=" + params);

			// Makes up to three attempts and stops at the first non-empty response; an IOException
			// is only logged before the next try.
			for (int i = 0; i < 3; i++) {
				try {
					String urlRequset = String.format("/ios/book/check/%d",
							bookId) + params;
					responseStr = client.sendRequest(EnumMethodType.GET, urlRequset);
					if (StringUtil.strNotNull(responseStr)) {
						break;
					}
				} catch (IOException e) {
					e.printStackTrace();
					LogUtil.logi("ShelfCheckService", String.format(
							"checkBook[%d] http exception", bookId));
				}

			}

			// Checked after the network calls, so an interrupt raised during them skips every
			// local write below.
			if (Thread.currentThread().isInterrupted()) {
				LogUtil.logi(logTag, "线程更新书籍 id=" + bookId + " 中 被中断！！！！");
				return false;
			}

			if (StringUtil.strIsNull(responseStr)) {
				return false;
			} else {
				LogUtil.logi("ShelfCheckService", "checkbook id=" + bookId
						+ "....." + responseStr);

				JSONObject responseJsonObject = JsonUtil
						.getJSONObject(responseStr);
				if (JsonUtil.getBoolean(responseJsonObject, "result")) {
					boolean consistent = JsonUtil.getBoolean(
							responseJsonObject, "consistent");
					JSONObject bookJSONObject = JsonUtil.getJSONObject(
							responseJsonObject, "book");
					JSONArray catalogJSONArray = JsonUtil.getJSONArray(
							responseJsonObject, "list");

					LogUtil.logi("ShelfCheckService", "consistent=" + consistent);
					// When consistent, the server list is appended only if it is non-empty, and
					// newChapterlist is then applied with the flag true; otherwise updateCatalog
					// replaces the catalog with the flag false.
					if (consistent) {// 本地目录为最新
						LogUtil.logi("ShelfCheckService", "appendToCatalog");
						long start = System.currentTimeMillis();
						if (catalogJSONArray != null
								&& catalogJSONArray.length() > 0) {
							BookContentService.appendToCatalog(bookId,
									catalogJSONArray);
						}
						if (responseJsonObject.has("newChapterlist")) {
							JSONArray newChapterListJSONArray = JsonUtil.getJSONArray(responseJsonObject, "newChapterlist");
							LogUtil.logd("ShelfCheckService", "newChapterListJSONArray=" + newChapterListJSONArray.toString());
							BookContentService.updateCatalog(bookId, newChapterListJSONArray, true);
						}
						long end = System.currentTimeMillis();
						LogUtil.logi("ShelfCheckService",
								"appendToCatalog 处理完毕 时间=" + (end - start));

					} else {// 本地目录不为最新
						LogUtil.logi("ShelfCheckService", "updateCatalog");
						long start = System.currentTimeMillis();
						BookContentService.updateCatalog(bookId, catalogJSONArray, false);
						long end = System.currentTimeMillis();
						LogUtil.logi("ShelfCheckService",
								"updateCatalog 处理完毕 时间=" + (end - start));
					}

					// 更新书籍信息
					// 如果书架不存在 ，则添加至书架
					if (BookService.getBook(bookId) == null) {
						BookService.addBookToShelf(bookJSONObject);
					} else {
						BookService.updateBookToShelf(bookJSONObject);
					}
					// 如果书籍不存在，则添加至书籍表

					BookService.updateBook(BookService.getBook(bookJSONObject));

					// 更改书签
					if (bookJSONObject.has("chapterId")
							&& bookJSONObject.has("position")) {
						// The bookmark is changed only when the server's book carries both
						// chapterId and position.
						int chapterId = JsonUtil.getInt(bookJSONObject,
								"chapterId");
						int position = JsonUtil.getInt(bookJSONObject,
								"position");

						LogUtil.logi("ShelfCheckService", String.format(""
								+ "checkbook bookmark={chapterId=%d, position=%d}",
								chapterId, position));
						BookmarkService.updateBookmark(bookId, chapterId, 0);

					}
				}
			}
			return true;
		}

		/**
		 * 处理书籍更新任务队列
		 *
		 * @return 处理完毕的书籍数量
		 */
		private int processCheckQueue() {
			// Walks the queue from last to first, so for the queue [4,3] book 3 is checked before
			// book 4.
			LogUtil.logi(
					logTag,
					String.format("开始处理更新书籍队列，共有%d本书籍需要更新。",
							needCheckBookIds.size()));

			// Counts every book whose check returned, whether or not it succeeded; checkBookShelf
			// compares this with the queue size to decide whether to save the check time.
			int hasCheckBookCount = 0;
			if (needCheckBookIds == null || needCheckBookIds.size() == 0) {
				// An empty queue returns 0, which equals its size of 0, so the caller still saves
				// the check time.
				notifyShelf(EnumLocalTType.RELOAD_SHELF_NO_NEED);
			} else {
				for (int i = (needCheckBookIds.size() - 1); i >= 0; i--) {
					int bookId = needCheckBookIds.get(i);
					// The interrupt checks before and after each book stop the batch; skipped
					// books leave the count below the queue size.
					if (Thread.currentThread().isInterrupted()) {
						LogUtil.logi(logTag, "线程更新书籍 id=" + bookId
								+ " 前 被中断！！！！");
						break;
					}
					LogUtil.logi(logTag, "处理更新书籍id=" + bookId);

					BookCatalogInfo catalogInfo = buildCatalogInfo(bookId);

					long st = System.currentTimeMillis();
					boolean status = checkBook(bookId,
							catalogInfo.getCatalogJson(),
							catalogInfo.getItemCount()); // 更新书籍目录与书籍信息
					long et = System.currentTimeMillis();

					if (Thread.currentThread().isInterrupted()) {
						LogUtil.logi(logTag, "");
						break;
					}
					hasCheckBookCount++;

					LogUtil.logi(logTag, "处理更新书籍,id=" + bookId + ",时间="
							+ (et - st));
					// 通知书架
					if (status) { // 书籍更新成功
						// SHELF_SHOW_ADD is broadcast only for books that checkBook reported as
						// done; the end notice follows only when the whole batch ran without
						// interruption.
						notifyShelfBook(EnumLocalTType.SHELF_SHOW_ADD, bookId);
					}
				}

				if (Thread.currentThread().isInterrupted()) {
					LogUtil.logi(logTag, "");
					return hasCheckBookCount;
				}
				notifyShelf(EnumLocalTType.SHELF_SHOW_ADD_END);// 通知书架一整批处理结束

			}

			LogUtil.logi(logTag, "处理更新书籍队列完毕");
			return hasCheckBookCount;
		}

		/**
		 * 同步书架更新
		 */
		private void doCheck() {
			boolean isConnected = ReaderApplication.getInstance()
					.isNetworkConnected();
			// Returns before updating is set, so restartCheck is never held off by an offline
			// pass.
			if (!isConnected) {
				LogUtil.logi(logTag, "没有网络连接，退出本次后台任务。 ");
				return;
			}

			// Set here so that a restartCheck arriving during the server work is ignored.
			updating = true;

			if (!running) {
				LogUtil.logi(
						logTag,
						"线程在执行完checkClintInfoIsUpdate被中断！！！！");
				return;
			}

			// Runs the shelf sync first, then the WIFI and A8 binds; both binds run even when
			// checkBookShelf returned early.
			if (isUserLoggedIn()) {
				// 1、修正书架内容，删除无效、添加新推荐、更新已有
				checkBookShelf();

				//  WIFI绑定
				bindWIFI();

				// A8绑定
				bindA8();
				if (!running) {
					LogUtil.logi(
							logTag,
							"线程在执行完checkBookShelf被中断！！！！");
				}
			} else {
				LogUtil.logi(logTag, "用户未登录，不需要检查更新书架。 ");
			}

			updating = false;
		}


		/**
		 * Sends the bind request only when the WIFI extension is on, a recommended book id is set
		 * and no earlier bind succeeded. The flag is saved only when "status" is true, so a failed
		 * attempt repeats on every pass.
		 */
		private void bindWIFI(){
			if(ReaderApplication.getInstance().isWIFIExtension()){
				int bookId = ReaderApplication.getInstance().getRecommendBookId();
				boolean isBind = ConfigService.getBooleanValue("config_bind_wifi", false);
				LogUtil.logi(logTag, "绑定wifi isBind="+isBind);
				if(bookId != 0 && !isBind){
					String responseStr = null;
					try {
						LogUtil.logi(logTag, "绑定wifi 开始发送请求");
						responseStr = client.sendRequest(EnumMethodType.GET,Constants.ANDROID_URL_BIND_WIFI + "?bookId="+bookId);
						LogUtil.logi(logTag, "绑定wifi 已发送请求");
					} catch (IOException e1) {
						e1.printStackTrace();
						LogUtil.logi(logTag, "绑定wifi 发生异常");
					}
					if(StringUtil.strNotNull(responseStr)){
						LogUtil.logi(logTag, "绑定wifi responseStr=" + responseStr);

						JSONObject jsonObject = JsonUtil.getJSONObject(responseStr);
						if (JsonUtil.getBoolean(jsonObject,	"status")) {
							ConfigService.saveValue("config_bind_wifi", true);
						}
					}
				}
			}
		}


		/**
		 * 绑定A8
		 */
		private void bindA8(){
			// Like bindWIFI, but it needs no recommended book and always sends bookId=0 and
			// type=0.
			if(ReaderApplication.getInstance().isASOExtension()){
				boolean isBind = ConfigService.getBooleanValue("config_bind_A8", false);
				LogUtil.logi(logTag, "绑定A8 isBind="+isBind);
				if(!isBind){
					String responseStr = null;
					try {
						LogUtil.logi(logTag, "绑定A8 开始发送请求");
						responseStr = client.sendRequest(EnumMethodType.GET,Constants.ANDROID_URL_BIND_A8 + "?bookId=0&type=0");
						LogUtil.logi(logTag, "绑定A8 已发送请求");
					} catch (IOException e1) {
						e1.printStackTrace();
						LogUtil.logi(logTag, "绑定A8 发生异常");
					}
					if(StringUtil.strNotNull(responseStr)){
						LogUtil.logi(logTag, "绑定A8 responseStr=" + responseStr);

						JSONObject jsonObject = JsonUtil.getJSONObject(responseStr);
						if (JsonUtil.getBoolean(jsonObject,	"status")) {
							ConfigService.saveValue("config_bind_A8", true);
						}
					}
				}
			}
		}


		/**
		 * 通过MD5的比较来确定书籍是否需要更新
		 */
		private void checkBookShelf() {
			LogUtil.logi(logTag, "开始检查书架内容是否有更新...");

			needCheckBookIds = new ArrayList<Integer>();

			String bookShelfIdsStr = BookService.getBookShelfIdsStr();

			lastCheckTime = ConfigService
					.getLongValue("config_shelf_check_time");
			// An empty local shelf sends time 0 instead of the stored time.
			if (StringUtil.strIsNull(bookShelfIdsStr)) {
				lastCheckTime = 0;
			}
			// The shelf is sent as the MD5 of the id string, not as the ids themselves.
			String md5 = MD5.MD5(bookShelfIdsStr);

			String params = String.format("?md5=%s&time=%s", md5, lastCheckTime
					+ "");
			String responseStr = null;

			try {
				responseStr = client.sendRequest(EnumMethodType.GET, "/ios/shelf/check"
						+ params);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// With no response, the shelf reloads from the database and no check time is saved.
			if (StringUtil.strIsNull(responseStr)) {

				LogUtil.logi(logTag, "responseStr is null");
				notifyShelf(EnumLocalTType.RELOAD_SHELF_FROM_DB);
				// 返回空
				return;
			} else {
				LogUtil.logi(logTag, responseStr);
			}

			JSONObject jsonObject = JsonUtil.getJSONObject(responseStr);
			// A response that can't be parsed ends the pass with no broadcast.
			if (jsonObject == null) {
				LogUtil.logi(logTag, "error........checkBookShelf");
				// 返回
				return;
			} else {
				if (JsonUtil.getBoolean(jsonObject, "result")) {

					// 开始处理推荐书籍id列表
					if (jsonObject.has("shelfList")) {
						JSONArray shelfJSONArray = JsonUtil.getJSONArray(
								jsonObject, "shelfList");

						// An empty shelfList returns here before newBookList is read, so changed
						// books are not queued in that case.
						if (shelfJSONArray == null
								|| shelfJSONArray.length() == 0) {
							LogUtil.logi(logTag, "书架内容没有变化，不需要处理。");
							notifyShelf(EnumLocalTType.RELOAD_SHELF_NO_NEED);
							return;
						}

						// Example: local shelf [1,2,3], server shelfList [2,3,4] and newBookList
						// [3]: book 1 is deleted, 4 is queued, then 3, giving the queue [4,3].
						ArrayList<Integer> newBookIdsList = new ArrayList<Integer>();
						for (int i = 0; i < shelfJSONArray.length(); i++) {
							try {
								Integer bookId = (Integer) shelfJSONArray.get(i);
								newBookIdsList.add(bookId);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// 优先处理老书架 中应该删除掉的书
						LogUtil.logi(logTag, "开始处理旧书架中应该删除掉的书");

						// Removed books are deleted before any new book is queued.
						List<Integer> oldBookIdsList = BookService
								.listBookShelfIds();
						for (Integer bookId : oldBookIdsList) {
							if (!newBookIdsList.contains(bookId)) {
								LogUtil.logi(logTag, "更新书架，从本地删除book id="
										+ bookId);
								BookService.delBook(bookId);
							}
						}
						LogUtil.logi(logTag, "处理旧书架中应该删除掉的书  处理完毕");

						LogUtil.logi(logTag, "开始处理新书");
						{
							LogUtil.logi(logTag, "本地书架=" + oldBookIdsList.toString());
							LogUtil.logi(logTag, "新书架  =" + newBookIdsList.toString());

							for (int j = 0; j < newBookIdsList.size(); j++) {
								Integer bookId = newBookIdsList.get(j);
								// 获取比较本地书架中是否存在
								if (!oldBookIdsList.contains(bookId)) {

									LogUtil.logi(logTag, "处理新书 添加书bookId="
											+ bookId + " 到更新书籍任务队列");

									addToCheckList(bookId);
								}
							}
							LogUtil.logi(logTag, "处理新书 处理完毕");
						}
						LogUtil.logi(logTag, "newBookIdsList=" + newBookIdsList.toString());
					}

					// 开始处理有修改的书籍id列表

					JSONArray newBooksArray = JsonUtil.getJSONArray(jsonObject,
							"newBookList");
					// newBookList is read even when shelfList is absent from the response.
					if (newBooksArray == null || newBooksArray.length() == 0) {
						LogUtil.logi(logTag, "没有书籍需要更新...");
					} else {
						for (int i = 0; i < newBooksArray.length(); i++) {

							try {
								Integer bookId = (Integer) newBooksArray.get(i);
								addToCheckList(bookId);

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
						LogUtil.logi(logTag, "needCheckBookList="
								+ needCheckBookIds.toString());
					}

					// 处理书籍更新列表，包括添加进书架
					if (!running) {
						LogUtil.logi(logTag,
								"线程在执行完checkShelfList被中断！！！！");
						return;
					}

					// Only when every queued book was handled does the server's "millis" become
					// the next lastCheckTime; an interrupted batch keeps the old time, so the next
					// pass sends it again.
					int handleNum = processCheckQueue();
					if (handleNum == needCheckBookIds.size()) {
						// 更新最近检查时间
						ConfigService
								.saveValue("config_shelf_check_time",
										JsonUtil.getLong(jsonObject, "millis"));
					}

					// 检查结束
				} else {
					Log.d("ShelfCheckService", "--->检查书架时异常");
					// Only a failed login ("ac-62") clears every local book and shows an empty
					// shelf; any other error keeps the shelf as it is.
					String errorCode = JsonUtil.getString(jsonObject, "code");
					if(!TextUtils.isEmpty(errorCode)){
						//用户验证未通过 退出客户端，进去登录页
						if(errorCode.equals("ac-62")){
							BookService.delBookAll(true);
							notifyShelf(EnumLocalTType.SHELF_SHOW_EMPTY);
							Log.d("ShelfCheckService", "--->检查书架时用户未登录");
							ReaderApplication.getInstance().logout(true);
							notifyShelf(EnumLocalTType.SHELF_SHOW_EMPTY);
						}else if("500".equals(errorCode)){
							// 1000*60*20 = 1,200,000 ms, or 20 minutes, between later passes.
							checkIntervalMillis = 1000*60*20;
						}
					}

				}
			}

		}

		/**
		 * false lets the loop end after its current step; restartTask sets true before starting a
		 * replacement thread.
		 */
		public void setRunning(boolean running) {
			this.running = running;
		}

	}

	public class CheckBinder extends Binder {

		/**
		 * Any exception from starting the thread is printed and not passed to the caller.
		 */
		public void startCheck() {
			try {
				startCheckThread();

			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtil.logi("TAG", "startCheck() executed...");
		}

		public void stopCheck() {
			// Only interrupts, as described at stopTask; the running flag is left as it is.
			stopTask();
		}

		public void restartCheck() {
			// While a pass runs, the request is dropped rather than queued, and the loop goes on
			// with its own schedule.
			if (updating) {
				LogUtil.logi(logTag, "更新任务中，直接返回等更新完通知...");
			} else {
				restartTask();
			}
		}

	}

	/**
	 * onFinished runs on the check thread after its loop exits.
	 */
	public interface TaskCallback {
		void onFinished();
	}

	private void notifyShelf(EnumLocalTType type) {
		// Shelf-wide events carry bookId 0.
		notifyShelfBook(type, 0);
	}

	/**
	 * 推送信息给书架，添加书籍
	 *
	 * @param type
	 */
	private void notifyShelfBook(EnumLocalTType type, int bookId) {
		LogUtil.logi(ShelfCheckService.this.logTag, "推送信息给书架：" + type.getDesc());
		// Broadcast with the action "local_notify" and the extras "type" (the enum's value) and
		// "bookId"; any receiver registered for that action gets it.
		Intent intent = new Intent();
		intent.setAction("local_notify");
		intent.putExtra("type", type.getValue());
		intent.putExtra("bookId", bookId);

		sendBroadcast(intent);
	}

	private boolean isUserLoggedIn() {
		// When this is false, doCheck skips all server work for the pass.
		return ReaderApplication.getInstance().userIsLogin();
	}

	/**
	 * Holds the catalog JSON and item count from one buildCatalogInfo call; checkBook sends them
	 * as the md5 and chapterCount parameters.
	 */
	class BookCatalogInfo {
		private String catalogJson;
		private int itemCount;

		public int getItemCount() {
			return itemCount;
		}

		public void setItemCount(int itemCount) {
			this.itemCount = itemCount;
		}

		public String getCatalogJson() {
			return catalogJson;
		}

		public void setCatalogJson(String catalogJson) {
			this.catalogJson = catalogJson;
		}
	}

}
