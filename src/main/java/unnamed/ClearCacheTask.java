/*
 * Clears the app's cached data and then updates the settings screen to match. It empties the
 * ImageLoader disk cache, deletes the files under the directory from getPicassoCacheDir, calls
 * StringHelper.deleteCache and broadcasts a RESTART request. It then shows a success toast,
 * dismisses the given progress dialog and rewrites the size text in one list row. The screen steps
 * come after every deletion, so the size shown is measured on the emptied caches.
 */
package unnamed;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.setting.ConfigActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.util.FileUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ClearCacheTask implements Runnable {

    final ConfigActivity activity;
    final ProgressDialog progressDialog;
    /**
     * Passed to getChildAt, which counts the list's currently attached child rows, not adapter
     * positions.
     */
    final int itemIndex;

    public ClearCacheTask(ConfigActivity activity, ProgressDialog progressDialog, int index) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.itemIndex = index;
    }

    @Override
    public void run() {
        ImageLoader.getInstance().clearDiskCache();
        FileUtil.deleteFileUnderDir(ReaderApplication.getInstance().getPicassoCacheDir());
        StringHelper.deleteCache();
        ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.RESTART);

        Toast.makeText(ReaderApplication.getContext(), R.string.clear_cache_success, Toast.LENGTH_SHORT).show();
        progressDialog.dismiss();

        // Refresh the cache size shown in the settings row
        View convertView = activity.getListView().getChildAt(itemIndex);
        TextView valueView = (TextView) convertView.findViewById(R.id.text_view_1);
        valueView.setText(FileUtil.getCacheSize());
    }
}
