/*
 * Builds the home selected page and, for HEI_YAN and RUO_CHU, splices a lottery notices shelf into
 * it. After the base class hands shelf data to createPage, those two sites fetch the lottery list
 * first and build the adapters only once that request succeeds or fails; the other sites build at
 * once. The same two sites start an hourly executor in onCreate that refetches the lottery list
 * and pushes it into the adapter at index 1 when that adapter is a ViewAdapter9. onDestroy stops
 * the executor before the base class tears down.
 */
package com.solviro.reader.activity.home.selected;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.solviro.reader.activity.home.BaseHomeListFragmentNew;
import com.solviro.reader.activity.home.views.ViewAdapterCreator;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter9;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 精选
 */

public class SelectedFragment extends BaseHomeListFragmentNew {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public boolean isRecommend() {
        return true;
    }

    /**
     * Created by timeDown and shut down in onDestroy; it stays null on sites that never call
     * timeDown, which is why onDestroy checks it.
     */
    private ScheduledThreadPoolExecutor scheduledThreadPoolExecutor;

    /**
     * Refreshes the lottery notices every hour: 0x36EE80 ms = 3,600,000 ms = 60 minutes, used as
     * both the first delay and the period. Each call creates a new single-thread executor, which
     * onDestroy shuts down.
     */
    private void timeDown() {
        scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
        scheduledThreadPoolExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                loopGetLottery();
            }
        }, 0x36EE80, 0x36EE80, TimeUnit.MILLISECONDS);
    }

    /**
     * Does nothing unless an adapter exists at index 1 and is a ViewAdapter9, which covers pages
     * where no notices shelf was inserted. Called from the executor's thread every hour.
     */
    final void loopGetLottery() {
        if (delegateAdapter != null && delegateAdapter.findAdapterByIndex(1) != null) {
            DelegateAdapter.Adapter tempAdapter = delegateAdapter.findAdapterByIndex(1);
            if (tempAdapter instanceof ViewAdapter9) {
                final ViewAdapter9 tempViewAdapter = (ViewAdapter9) tempAdapter;
                // The lottery endpoint is called with no parameters, so the map is sent empty.
                HashMap<String, String> params = new HashMap<>(16);
                new NetModel().doGet(SolviRoApi.SOLVIRO_HOME_LOTTERY_LIST, params, new INetCallBack<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        if (data != null) {
                            JSONObject dataJson = JsonUtil.getJSONObject(data, "data");
                            if (dataJson != null) {
                                JSONArray array = JsonUtil.getJSONArray(dataJson, "prizes");
                                String notifyIcon = JsonUtil.getString(dataJson, "notifyIcon");
                                // A missing or empty prizes array leaves the current notices as
                                // they are, and onFail below likewise keeps the old data.
                                if (array != null && array.length() > 0) {
                                    BaseShelf baseShelf = new BaseShelf();
                                    // Same layoutId, name, icon and list as the shelf built in
                                    // getLotteryList, so the refreshed shelf replaces the original
                                    // in the same form.
                                    baseShelf.layoutId = 9;
                                    baseShelf.shelfName = "notices";
                                    baseShelf.iconUrl = notifyIcon;
                                    baseShelf.list = array;
                                    tempViewAdapter.setData(baseShelf);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(String message) {

                    }
                });
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only HEI_YAN and RUO_CHU start the hourly refresh, matching the two sites that add the
        // notices shelf in createPage; RUO_CHU asks for the template with v=1.
        switch (Constants.SITE_TYPE) {
            case HEI_YAN:
                timeDown();
                setUrl("/recommend/template");
                break;
            case RUO_XIA:
                setUrl("/recommend/template");
                break;
            case ZHANG_WEN:
                break;
            case RUO_CHU:
                timeDown();
                setUrl("/recommend/template?v=1");
                break;
        }
    }

    @Override
    public void onDestroy() {
        // shutdownNow cancels the periodic task so it stops firing after the fragment is gone.
        if (scheduledThreadPoolExecutor != null) {
            scheduledThreadPoolExecutor.shutdownNow();
        }
        super.onDestroy();
    }

    @Override
    public void initShelfType() {
        // Rebuilt on each call with a single layout type: Layout_6 for HEI_YAN, Layout_5 for the
        // other three sites.
        shelfTypeList = new ArrayList<>();
        switch (Constants.SITE_TYPE) {
            case HEI_YAN:
                shelfTypeList.add(ViewAdapterCreator.EnumShelfLayoutType.Layout_6);
                break;
            case ZHANG_WEN:
            case RUO_CHU:
            case RUO_XIA:
                shelfTypeList.add(ViewAdapterCreator.EnumShelfLayoutType.Layout_5);
                break;
        }
    }

    @Override
    protected void createPage(JSONArray data) {
        parseShelfListFromResult(data);
        if (Constants.SITE_TYPE == EnumSiteType.HEI_YAN || Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
            getLotteryList();
        } else {
            delegateAdapter.setAdapters(viewAdapterCreator.createAdapters(shelfList, isRecommend()));
            delegateAdapter.notifyDataSetChanged();
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void getLotteryList() {
        // Once the base class flags the fragment as destroyed, no request is made and no adapters
        // are built.
        if (onDestory) {
            return;
        }
        HashMap<String, String> params = new HashMap<>(16);
        new NetModel().doGet(SolviRoApi.SOLVIRO_HOME_LOTTERY_LIST, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // Indicators are cleared before parsing, so they stop even when the response
                // carries no data.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.INVISIBLE);
                }
                if (data != null) {
                    JSONObject dataJson = JsonUtil.getJSONObject(data, "data");
                    if (dataJson != null) {
                        JSONArray array = JsonUtil.getJSONArray(dataJson, "prizes");
                        String dianshangUrl = JsonUtil.getString(dataJson, "activiUrl");
                        String notifyIcon = JsonUtil.getString(dataJson, "notifyIcon");
                        String huodongIcon = JsonUtil.getString(dataJson, "huodongIcon");
                        if (array != null && array.length() > 0) {
                            BaseShelf baseShelf = new BaseShelf();
                            baseShelf.layoutId = 9;
                            baseShelf.shelfName = "notices";
                            baseShelf.iconUrl = notifyIcon;
                            baseShelf.list = array;
                            // Inserts only when at least two shelves exist: with three shelves,
                            // notices becomes index 1 and the old shelves at 1 and 2 shift to 2
                            // and 3; with zero or one shelf the notices shelf is dropped.
                            if (shelfList.size() > 1) {
                                shelfList.add(1, baseShelf);
                            }
                        }
                        // Broadcasts the activity URL and icon only while the fragment is
                        // attached, since getActivity() returns null otherwise; this runs even
                        // when prizes is empty.
                        if (isAdded()) {
                            Intent intent = new Intent("local_notify");
                            intent.putExtra("type", EnumLocalTType.DOUBLE_ELE_ACTIVITY.getValue());
                            intent.putExtra("url", dianshangUrl);
                            intent.putExtra("huodongIcon", huodongIcon);
                            getActivity().sendBroadcast(intent);
                        }
                    }
                }
                // Runs whether or not data was parsed, so the page still shows the shelves from
                // createPage.
                delegateAdapter.setAdapters(viewAdapterCreator.createAdapters(shelfList, isRecommend()));
                delegateAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String message) {
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.INVISIBLE);
                }
                // On failure the page is still built from shelfList, only without a notices shelf.
                delegateAdapter.setAdapters(viewAdapterCreator.createAdapters(shelfList, isRecommend()));
                delegateAdapter.notifyDataSetChanged();
            }
        });
    }
}
