/*
 * Handles the catalog download that the pre-download manager starts for one chapter. On success it
 * passes the catalog's serialized bytes on to chapter loading. On failure it shows a network
 * toast. On finish it re-enables clicks and closes the loading popup.
 */
package unnamed;

import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.application.BookCatalogDownloadManager;
import com.solviro.reader.application.PreDownloadManager;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.vo.ChapterProto;

/**
 * 预下载（按章下载）。下载当前章节目录的回调
 *
 */
public class PreDownloadCatalogCallback implements BookCatalogDownloadManager.IBookCatalogDownloadManagerCallback{

	/** 传出的参数 */
	final PreDownloadManager manager;
	/** 当前章节的index */
	final int chapterIndex;
	
	public PreDownloadCatalogCallback(PreDownloadManager manager,int chapterIndex) {
		this.manager = manager;
		this.chapterIndex = chapterIndex;
	}

	@Override
	public void success(ChapterProto bookCatalog) {
		// Skips chapter loading once the user has pressed back, so a catalog that arrives late
		// does not start a download.
		if (!PreDownloadManager.isBackPressed(manager)) {
			// 下载章节
			PreDownloadManager.loadChapterFor(manager, chapterIndex, bookCatalog.toByteArray());
		}
	}

	/** 加载目录和章节失败。可能是单个失败 */
	@Override
	public void fail() {
		// 弹出提示
		Toast.makeText(ReaderApplication.getContext(), R.string.network_fail,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void finished() {
		// 下载结束
		manager.enableClick();
		if (PreDownloadManager.getLoadingPopup(manager).isShowing()) {
			PreDownloadManager.getLoadingPopup(manager).dismiss();
		}
	}
}
