/*
 * Runnable that, when run, sends a broadcast with the pre-download action string through the
 * application context; receivers must filter on that exact string.
 */
package unnamed;

import android.content.Intent;

import com.solviro.reader.application.ReaderApplication;

/**
 * 预下载广播
 */
public class PreDownloadBroadcastTask implements Runnable{

	final ReaderApplication application;
	
	public PreDownloadBroadcastTask(ReaderApplication application) {
		this.application = application;
	}

	@Override
	public void run() {

		Intent intent = new Intent();
		intent.setAction("intent_filter_pre_download");
		application.sendBroadcast(intent);
	}

}
