/*
 * Runnable that stops pre-downloading by cancelling the chapter download thread first and then the
 * catalog download thread, both through static methods on their managers.
 */
package unnamed;

import com.solviro.reader.application.BookCatalogDownloadManager;
import com.solviro.reader.application.ChapterDownloadManager;
import com.solviro.reader.application.PreDownloadManager;

public class PreDownloadCancelTask implements Runnable{

	final PreDownloadManager manager;
	
	public PreDownloadCancelTask(PreDownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		ChapterDownloadManager.cancelThread();
		BookCatalogDownloadManager.cancelThread();
	}

}
