/*
 * Runnable wrapping a single LocalLogHelper.saveLog call with the tag and message captured at
 * construction.
 */
package unnamed;

import com.solviro.reader.common.cache.LocalLogHelper;

/**
 * 保存日志
 */
public final class LogSaveTask implements Runnable {
    final String tag;
    final String m;

    public LogSaveTask(String tag, String m) {
        this.tag = tag;
        this.m = m;
    }

    @Override
    public void run() {
        LocalLogHelper.saveLog(tag, m);
    }
}
