/*
 * Runnable that, when run, has the application instance from getInstance send the restart-check
 * broadcast for the RESTART service type.
 */
package unnamed;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumServiceType;

/**
 * ReaderApplication。 发送断点续传检查的广播
 */
public class RestartCheckTask implements Runnable{
	
	/** 参数 */
	final ReaderApplication application;

	public RestartCheckTask(ReaderApplication application) {
		this.application = application;
	}

	@Override
	public void run() {
		ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(
				EnumServiceType.RESTART);
	}
}
