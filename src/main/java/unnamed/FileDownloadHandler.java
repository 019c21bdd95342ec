/*
 * Delivers download events from the download callback to a FileDownloadManager, on the Looper
 * given to the constructor. Code 1 reports progress, code 2 passes the downloaded File to
 * onDownloadSuccess, and code 3 passes the Exception to onDownloadFail. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solviro.reader.util.FileDownloadManager;

import java.io.File;

/**
 * 文件下载异步回调
 */

public class FileDownloadHandler extends Handler {
    final FileDownloadManager manager;

    public FileDownloadHandler(FileDownloadManager fdm, Looper l) {
        super(l);
        this.manager = fdm;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
            case 1:
                // Passes the running byte count, then the expected size, then the percent carried
                // in arg1.
                manager.onDownloadProgressChanged(FileDownloadManager.getTotalBytes(manager) ,
                        FileDownloadManager.getCurrentBytes(manager), msg.arg1);
                break;
            case 2:
                File file = (File) msg.obj;
                manager.onDownloadSuccess(file);
                break;
            case 3:
                Exception e = (Exception) msg.obj;
                manager.onDownloadFail(e);
                break;
            default:
                break;
        }
    }
}
