/*
 * Shows the user's scratch card log. On create it sends one request for ANDROID_URL_CARD/user/log,
 * and handleMessage turns the reply's rf.items array into a list for a new CardLogAdapter. A
 * failed or empty reply still sets an adapter, just with no rows.
 */
package com.solviro.reader.activity.lottery.cardCenter;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CardLogAdapter;

/**
 * 类介绍:刮刮卡记录
 */
public class CardLogActivity extends BaseFragmentActivity{
    private ListView logList;
    private List<JSONObject> logItems;
    private CardLogAdapter logAdapter;

    StringSyncThread logThread;
    private final int logRequestCode = 47;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_log);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "抽奖记录", false);
        logList = (ListView) findViewById(R.id.card_LogList);
        hideReadModeView();
    }

    /**
     * Only sends the log request; the reply returns to handleMessage tagged with request code 47.
     */
    private void hideReadModeView() {
        logThread = new StringSyncThread(handler, Constants.ANDROID_URL_CARD+"/user/log", logRequestCode);
        logThread.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        String result = (String) msg.obj;
        JSONObject resultObj = JsonUtil.getJSONObject(result);
        switch (msg.what) {
            case logRequestCode: {
                logItems = new ArrayList<JSONObject>();
                if (JsonUtil.getBoolean(resultObj, "status")) {
                    LogUtil.logi("cardloglog",resultObj.toString());
                    JSONObject obj = JsonUtil.getJSONObject(resultObj, "rf");
                    JSONArray array = JsonUtil.getJSONArray(obj, "items");
                    if(array != null && array.length() != 0){
                        for(int i=0;i<array.length();i++)
                            logItems.add(JsonUtil.getJSONObject(array, i));
                    }
                }
                // A new adapter is made for each response, so the list always matches the latest
                // reply.
                logAdapter = new CardLogAdapter(this, logItems);
                logList.setAdapter(logAdapter);
            } break;

        }
        return super.handleMessage(msg);
    }
}
