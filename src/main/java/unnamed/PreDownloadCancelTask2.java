/*
 * Same cancellation, run for the second pre-download manager: the chapter download thread is
 * cancelled before the catalog download thread, both through static calls.
 */
package unnamed;

import com.solviro.reader.application.BookCatalogDownloadManager;
import com.solviro.reader.application.ChapterDownloadManager;
import com.solviro.reader.application.PreDownloadManager2;

public class PreDownloadCancelTask2 implements Runnable{

	final PreDownloadManager2 manager;
	
	public PreDownloadCancelTask2(PreDownloadManager2 manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		ChapterDownloadManager.cancelThread();
		BookCatalogDownloadManager.cancelThread();
	}
}
