/*
 * Reads the saved danmaku preference into the fragment, defaulting to off, and opens the danmaku
 * only when it is on.
 */
package unnamed;

import com.solviro.reader.activity.read.ReadFragment;
import com.solviro.reader.model.service.ConfigService;

public class DanmakuConfigLoader implements Runnable {
    ReadFragment fragment;

    public DanmakuConfigLoader(ReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.isDanmakuOpened = ConfigService.getBooleanValue("config_read_open_danmaku", false);

        if (fragment.isDanmakuOpened)
            ReadFragment.performOpenDanmaku(fragment);
    }
}
