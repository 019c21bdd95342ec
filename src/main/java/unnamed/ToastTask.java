/*
 * Shows the captured message as a long toast using the application context; run it on a Looper
 * thread such as the main thread.
 */
package unnamed;

import android.widget.Toast;

import com.solviro.reader.application.ReaderApplication;

/**
 * 弹出toast显示
 */
//显示信息
public final class ToastTask implements Runnable {
    final String m;

    public ToastTask(String m) {
        this.m = m;
    }

    @Override
    public void run() {
        Toast.makeText(ReaderApplication.getContext(), m, Toast.LENGTH_LONG).show();
    }
}
