/*
 * Shows recommended apps fetched from the server and lets the user open or download each one.
 * onCreate binds an ArrayAdapter to appItems and starts a request for "/app/list", and
 * handleMessage parses the reply into AppItems and refreshes the list. Taps go to
 * AppItemClickListener, which gets the activity. The two static methods expose the item list and
 * start a download for callers outside the activity.
 */
package com.solviro.reader.activity.setting;

import android.os.Bundle;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.APKDownloadManager;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppItemClickListener;

/**
 * 应用推荐：列出推荐的应用，点击后打开其页面或下载安装包。
 */
public class AppActivity extends BaseFragmentActivity {

    /**
     * One recommended app. apk is either a package link (contains ".apk") or a web page.
     */
    public static class AppItem {
        public String name;
        public String apk;

        @Override
        public String toString() {
            // ArrayAdapter labels each row with toString, so the row shows only the app name.
            return name;
        }
    }

    private List<AppItem> appItems = new ArrayList<>();
    private ArrayAdapter<AppItem> adapter;

    public static List<AppItem> getAppItems(AppActivity activity) {
        return activity.appItems;
    }

    public static void startApkDownload(AppActivity activity, String url) {
        // A new manager is made for every call, and it downloads into the user's SD card path.
        APKDownloadManager manager = new APKDownloadManager(activity, url, ReaderApplication.getInstance().getUserSdCardPath());
        manager.download();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.activity_app);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "应用推荐");

        ListView listView = (ListView) findViewById(R.id.list_view);
        // The adapter wraps appItems itself, so items that handleMessage adds to that list appear
        // after notifyDataSetChanged.
        adapter = new ArrayAdapter<>(this, R.layout.list_item_app, R.id.text_view, appItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AppItemClickListener(this));

        syncThread = new StringSyncThread(handler, "/app/list");
        syncThread.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory) {
            return false;
        }
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        // Items are appended, not replaced, so a second successful reply would add its apps after
        // those of the first. Any reply without a true "result" shows the network failure toast
        // and adds nothing.
        if (JsonUtil.getBoolean(json, "result")) {
            JSONArray data = JsonUtil.getJSONArray(json, "data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject app = JsonUtil.getJSONObject(data, i);
                AppItem item = new AppItem();
                item.name = JsonUtil.getString(app, "name");
                item.apk = JsonUtil.getString(app, "apk");
                appItems.add(item);
            }
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
