/*
 * Fetches the recommendation template from the relative URL "/recommend/template" through its base
 * list fragment, with caching turned on, and shows a fixed layout. Responses arrive in
 * handleMessage as a JSON string. When the "result" flag is true, the raw string is saved to the
 * string cache under that same relative URL. Otherwise the error view is shown. Once onDestory is
 * set, messages are left unhandled.
 */
package com.solviro.reader.activity.read;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;

import org.json.JSONObject;

/**
 * 最后一章阅读完毕之后的推荐
 */
public class LastChapterEndRecomendFragment extends BaseNetListFragment {
    String logTag = LastChapterEndRecomendFragment.class.getName();
    private LayoutInflater layoutInflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutInflater = getLayoutInflater(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_last_chapter_end_recomend, container, false);
        return v;
    }

    @Override
    public boolean isUseCache() {
        return true;
    }

    @Override
    public String getRelUrl() {
        return "/recommend/template";
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false after teardown leaves the views untouched and reports the message as not
        // handled.
        if (!this.onDestory) {
            if (this.loadingView != null) {
                this.loadingView.setVisibility(View.INVISIBLE);
            }
            boolean isError = false;
            String jsonStr = (String) msg.obj;
            JSONObject json = JsonUtil.getJSONObject(jsonStr);
            LogUtil.logd(logTag, jsonStr);
            boolean result = JsonUtil.getBoolean(json, "result");
            // Only a true "result" saves the response, so a failed reply never overwrites a good
            // cached copy.
            if (result) {
                JsonUtil.getJSONArray(json, "data");
                StringHelper.saveCacheString(jsonStr, getRelUrl());
            } else {
                isError = true;
            }
            if (this.errorView != null) {
                this.errorView.setVisibility(isError ? View.VISIBLE : View.INVISIBLE);
            }
            return true;
        } else {
            return false;
        }
    }
}
