/*
 * Timer task that forwards every scheduled run to CountTimeManager.tick for the manager it was
 * built with.
 */
package unnamed;

import com.solviro.reader.application.CountTimeManager;

import java.util.TimerTask;

/**
 * 定时任务
 */
public class CountTimeTask extends TimerTask {
	
	/** 参数 */
	final CountTimeManager manager;

	public CountTimeTask(CountTimeManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		CountTimeManager.tick(manager);
	}
}
