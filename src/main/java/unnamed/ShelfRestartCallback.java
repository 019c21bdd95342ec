/*
 * Task callback that restarts the shelf check each time a task finishes, by storing a new
 * CheckThread in ShelfCheckService's static slot and starting it.
 */
package unnamed;

import com.solviro.reader.service.ShelfCheckService;
import com.solviro.reader.util.LogUtil;

/**
 * 书架检查任务重启回调
 */

public class ShelfRestartCallback implements ShelfCheckService.TaskCallback {
    final ShelfCheckService service;

    public ShelfRestartCallback(ShelfCheckService scs) {
        this.service = scs;
    }

    /**
     * 回调结束
     */
    @Override
    public void onFinished() {
        // 重启任务
        LogUtil.logi("ShelfCheckService", "重启任务2...");
        // A fresh thread is created because a Java Thread can be started only once; CheckThread is
        // an inner class, hence service.new.
        ShelfCheckService.setCheckThread(service.new CheckThread());
        ShelfCheckService.getCheckThread().start();
    }
}
