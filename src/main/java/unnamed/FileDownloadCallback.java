/*
 * Receives OkHttp's result for a FileDownloadManager download and copies a 200 response body into
 * a file chosen from the manager's path fields. Progress, success and failure go to the manager's
 * handler as messages 1, 2 and 3. For message 1, arg1 is the percent; for 2, obj is the File; for
 * 3, obj is the Exception. Listeners therefore run on that handler's thread. The manager's byte
 * counters are shared state: the expected length is stored first, then a running count is reset
 * and grown per chunk. The isInTask flag is cleared on every path.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.solviro.reader.util.FileDownloadManager;
import com.solviro.reader.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * okhttp文件下载回调
 */

public class FileDownloadCallback implements Callback {
    final FileDownloadManager manager;

    public FileDownloadCallback(FileDownloadManager m) {
        this.manager = m;
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        manager.onDownloadFail(exception);
        // Unlike the other failure paths, this calls onDownloadFail directly on the thread OkHttp
        // invokes it from, not through the handler.
        manager.isInTask = false;
    }

    @Override
    public void onResponse(Call call, Response response) {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len;
        FileOutputStream fos = null;
        if (response.code() == 200) {
            try {
                is = response.body().byteStream();
                // The body's content length is stored as the expected size; it is the progress
                // denominator and is checked again after the copy.
                FileDownloadManager.setCurrentBytes(manager, response.body().contentLength());
                File file;
                // The file goes under stringPath when StringUtil.strNotNull accepts it, else under
                // filePath; with neither, the call is cancelled and the method returns without
                // posting a message, though the finally block still runs.
                if (StringUtil.strNotNull(manager.stringPath)) {
                    file = new File(manager.stringPath, manager.fileName);
                } else {
                    if (manager.filePath != null) {
                        file = new File(manager.filePath, manager.fileName);
                    } else {
                        System.out.println("文件路径有误，下载失败");
                        call.cancel();
                        return;
                    }
                }

                System.out.println("--->stringPath="+manager.stringPath);
                System.out.println("--->fileName="+manager.fileName);
                System.out.println("--->filePath="+manager.filePath);
                System.out.println("--->url="+manager.url);
                System.out.println("--->code="+response.code());
                fos = new FileOutputStream(file);
                FileDownloadManager.setTotalBytes(manager, 0L);
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    FileDownloadManager.setTotalBytes(manager, FileDownloadManager.getTotalBytes(manager) + len);
                    // The percent is computed in float, then truncated: 1,024 bytes written of
                    // 4,096 expected gives 25.
                    int progress = (int) (FileDownloadManager.getTotalBytes(manager) * 1.0f
                            / FileDownloadManager.getCurrentBytes(manager) * 100);

                    Message msg1 = FileDownloadManager.getHandler(manager).obtainMessage();
                    msg1.what = 1;
                    msg1.arg1 = progress;
                    FileDownloadManager.getHandler(manager).sendMessage(msg1);
                }
                fos.flush();

                // An expected size of zero is reported as failure (code 3) even though the stream
                // was copied.
                if (FileDownloadManager.getCurrentBytes(manager) != 0) {
                    Message msg1 = FileDownloadManager.getHandler(manager).obtainMessage();
                    msg1.what = 2;
                    msg1.obj = file;
                    FileDownloadManager.getHandler(manager).sendMessage(msg1);
                    Log.d("h_bl", "文件下载成功");
                } else {
                    Message msg2 = FileDownloadManager.getHandler(manager).obtainMessage();
                    msg2.what = 3;
                    msg2.obj = new RuntimeException("文件大小为 0");
                    FileDownloadManager.getHandler(manager).sendMessage(msg2);
                    Log.d("h_bl", "文件下载失败");
                }
            } catch (Exception e) {
                manager.isInTask = false;
                Message msg2 = FileDownloadManager.getHandler(manager).obtainMessage();
                msg2.what = 3;
                msg2.obj = e;
                FileDownloadManager.getHandler(manager).sendMessage(msg2);
                Log.d("h_bl", "文件下载失败");
            } finally {
                // This also runs after the early return above; errors while closing are ignored.
                manager.isInTask = false;
                try {
                    if (is != null)
                        is.close();
                } catch (IOException e) {
                }
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                }
            }
        } else {
            // Only status 200 is treated as success; any other code closes the body unread and
            // reports failure with code 3.
            manager.isInTask = false;
            response.body().close();
            Message msg2 = FileDownloadManager.getHandler(manager).obtainMessage();
            msg2.what = 3;
            msg2.obj = new RuntimeException("code is not 200");
            FileDownloadManager.getHandler(manager).sendMessage(msg2);
            Log.d("h_bl", "文件下载失败");
        }
    }
}
