/*
 * A settings screen with four fixed rows: the push switch, showing images on mobile networks,
 * clearing the cache, and checking for updates. onCreate adds the rows in the order the ITEM_
 * constants expect, and onListItemClick acts by row position. handleMessage reads the "/version"
 * reply tagged WHAT_VERSION. When that reply reports a newer version, it stores apkUrl, which
 * startApkDownload later downloads.
 */
package com.solviro.reader.activity.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseListActivity;
import com.solviro.reader.activity.common.SampleAdapter;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.APKDownloadManager;
import com.solviro.reader.util.FileUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.widget.switchbutton.SwitchButton;

import org.json.JSONObject;

import unnamed.ClearCacheTask;
import unnamed.UpdateClickListener;

/**
 * 设置：推送开关、移动网络下显示图片、清除缓存、检查更新
 */
public class ConfigActivity extends BaseListActivity {
    /**
     * Tags the version reply so handleMessage can tell it apart from messages the base class
     * handles.
     */
    private static final int WHAT_VERSION = 1;

    /**
     * Row order. Row 0 must stay the push switch, because SampleItemCheckListener also resumes or
     * stops JPush for position 0.
     */
    private static final int ITEM_ACCEPT_NOTIFY = 0;
    private static final int ITEM_SHOW_IMAGE = 1;
    private static final int ITEM_CLEAR_CACHE = 2;
    private static final int ITEM_UPDATE = 3;

    private SampleAdapter adapter;
    /**
     * Set only by a version reply that reports a newer versionCode; startApkDownload reads it.
     */
    private String apkUrl;
    /**
     * Kept so that a later call can see whether a download is still running.
     */
    private APKDownloadManager apkDownloadManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);
        setupToobar();
        setToobatTitle("设置");
        setupGoback();

        adapter = new SampleAdapter(this);
        // The two switch rows start from their saved value, which defaults to true when nothing is
        // saved.
        adapter.add(new SampleAdapter.SampleItem("接收推送消息",
                ConfigService.getBooleanValue("config_accept_notify", true), "config_accept_notify",
                SampleAdapter.EnumSampleItemType.CHECKED));
        adapter.add(new SampleAdapter.SampleItem("2G/3G/4G网络下显示图片",
                ConfigService.getBooleanValue("config_show_image", true), "config_show_image",
                SampleAdapter.EnumSampleItemType.CHECKED));
        // The cache size is read once, here, when the screen is created.
        adapter.add(new SampleAdapter.SampleItem("清除缓存", false, FileUtil.getCacheSize(),
                SampleAdapter.EnumSampleItemType.NORMAL));
        adapter.add(new SampleAdapter.SampleItem("检查更新", false, "当前版本 " + ReaderApplication.getVersionName(),
                SampleAdapter.EnumSampleItemType.NORMAL));
        setListAdapter(adapter);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        switch (position) {
            case ITEM_ACCEPT_NOTIFY:
            case ITEM_SHOW_IMAGE: {
                // The switch's own listener saves the value under the row's name.
                SampleAdapter.SampleItem item = adapter.getItem(position);
                // A tap on the row flips both the item and its switch, so tapping the row acts
                // like tapping the switch.
                item.checked = !item.checked;
                ((SwitchButton) v.findViewById(R.id.toggle_button)).setChecked(item.checked);
                break;
            }
            case ITEM_CLEAR_CACHE: {
                ProgressDialog progressDialog = ProgressDialog.show(this, getString(R.string.dialog_title), "正在清除缓存，请稍候。");
                // The dialog and the row position go to ClearCacheTask. The task is posted to this
                // activity's handler and runs later, not inside the click.
                handler.post(new ClearCacheTask(this, progressDialog, position));
                break;
            }
            case ITEM_UPDATE:
                // Without a connection no request is made, and only the failure toast shows.
                if (!ReaderApplication.getInstance().isNetworkConnected()) {
                    Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The previous request thread is passed to cancelThread before syncThread is
                // replaced by the new version request.
                cancelThread(syncThread);
                syncThread = new StringSyncThread(handler, "/version", WHAT_VERSION);
                syncThread.execute();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory) {
            return false;
        }
        if (msg.what == WHAT_VERSION) {
            JSONObject result = JsonUtil.getJSONObject((String) msg.obj);
            if (JsonUtil.getBoolean(result, "result")) {
                // Only a strictly larger server versionCode offers an update: an installed 12
                // against a server 12 shows "已是最新版本", and against 13 it shows the dialog.
                if (ReaderApplication.getVersionCode() < JsonUtil.getInt(result, "versionCode")) {
                    apkUrl = JsonUtil.getString(result, "apkUrl");
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // "现在更新" goes to UpdateClickListener, and cancel only closes the dialog.
                    builder.setPositiveButton("现在更新", new UpdateClickListener(this));
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.setTitle(getString(R.string.find_new_version));
                    builder.setMessage(JsonUtil.getString(result, "message"));
                    builder.show();
                } else {
                    Toast.makeText(this, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        // Messages with any other what value go to the base class.
        return super.handleMessage(msg);
    }

    /**
     * Only one download runs at a time; a second request while one is active only shows a toast.
     */
    public static void startApkDownload(ConfigActivity activity) {
        if (activity.apkDownloadManager != null && activity.apkDownloadManager.isInTask) {
            Toast.makeText(ReaderApplication.getContext(), "下载任务正在后台进行中", Toast.LENGTH_SHORT).show();
        } else {
            // Each new download uses the apkUrl saved by the last version reply and the user's SD
            // card path.
            activity.apkDownloadManager = new APKDownloadManager(activity, activity.apkUrl,
                    ReaderApplication.getInstance().getUserSdCardPath());
            activity.apkDownloadManager.download();
        }
    }
}
