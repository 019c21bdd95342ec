/*
 * Reacts to a tap in the app list by looking up the tapped item. It either opens the item's link
 * in WebActivity or, for APK links, shows a confirmation dialog whose OK is handled by
 * AppDownloadConfirmListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.R;
import com.solviro.reader.activity.setting.AppActivity;
import com.solviro.reader.activity.setting.WebActivity;
import com.solviro.reader.util.StringUtil;

public class AppItemClickListener implements AdapterView.OnItemClickListener {
    final AppActivity activity;

    public AppItemClickListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The list position indexes straight into the activity's item list.
        AppActivity.AppItem item = AppActivity.getAppItems(activity).get(i);
        if (item == null || item.apk == null) return;

        // The test is case-sensitive and checks two spellings, so a link containing ".apk" or
        // ".APK" anywhere counts as a download, while ".Apk" opens as a web page.
        if (!item.apk.contains(".apk") && !item.apk.contains(".APK")) {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("loadUrl", item.apk);
            intent.putExtra("title", "应用下载");
            activity.startActivity(intent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setPositiveButton(R.string.ok, new AppDownloadConfirmListener(this, item));
            builder.setNegativeButton(R.string.cancel, null);
            builder.setTitle(R.string.dialog_title);
            builder.setMessage("确认下载 \"" + ((item != null && StringUtil.strNotNull(item.name)) ? item.name : "该应用") + "\" 吗？");
            builder.show();
        }

    }
}
