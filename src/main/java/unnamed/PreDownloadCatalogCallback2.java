/*
 * Callback for the second pre-download manager's catalog request. Unless the request was
 * cancelled, the manager resolves a successful catalog and sends the notification. A failure goes
 * to the manager's listener with the chapter index, book id and position.
 */
package unnamed;

import com.solviro.reader.application.BookCatalogDownloadManager2;
import com.solviro.reader.application.PreDownloadManager2;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.vo.ChapterProto;

/**
 * 预下载（按章下载）。下载目录的回调
 *
 */
public class PreDownloadCatalogCallback2 implements BookCatalogDownloadManager2.BookCatalogDownloadManagerCallback{

	/** 传出参数 */
	final PreDownloadManager2 manager;
	final int chapterIndex;

	public PreDownloadCatalogCallback2(PreDownloadManager2 manager,
			int chapterIndex) {
		this.manager = manager;
		this.chapterIndex = chapterIndex;
	}

	/** 当前章节目录加载成功 */
	@Override
	public void success(ChapterProto bookCatalog) {
		LogUtil.logd("PreDownloadManager2", "下载书籍章节目录成功");
		// A cancelled run still receives the catalog, but it drops the catalog and fires only
		// onCancel.
		if (PreDownloadManager2.isCancelled(manager)) {
			if(PreDownloadManager2.getCallback(manager) != null)
				PreDownloadManager2.getCallback(manager).onCancel();
			return;
		}
		PreDownloadManager2.resolveAndNotifyFor(manager,bookCatalog);
			
	}

	/** 当前章节目录加载失败 */ 
	@Override
	public void fail() {
		// The listener is optional; when the callback is null, the failure is not reported.
		if(PreDownloadManager2.getCallback(manager) != null)
			PreDownloadManager2.getCallback(manager).onFailed(
					chapterIndex,
					PreDownloadManager2.getBookId(manager),
					PreDownloadManager2.getPosition(manager));
	}
}
