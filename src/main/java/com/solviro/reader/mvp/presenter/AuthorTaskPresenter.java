/*
 * Fetches author task pages from the mission endpoint and passes them to the view together with
 * the recommend and diamond previews. pageNo holds the last page that loaded and changes only on
 * success, so a failed pull-up asks for the same next page again. Each callback first checks that
 * the view is still attached. A failed fresh load shows the empty view, while a failed pull-up
 * reports a load-more failure.
 */
package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.AuthorTaskResult;
import com.solviro.reader.mvp.icontact.IAuthorTaskContact;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Loads the author tasks PAGE_SIZE at a time. A fresh load starts again at page 1; a pull-up asks
 * for the page after the last one loaded.
 */
public class AuthorTaskPresenter extends IAuthorTaskContact.IAuthorTaskPresenter {

    private static final int PAGE_SIZE = 10;
    /**
     * The last page that loaded successfully; it is 1 before any load.
     */
    private int pageNo = 1;

    @Override
    public NetModel getModel() {
        return new NetModel();
    }

    @Override
    public void loadData(final boolean isPullup) {
        // Example: after pages 1 and 2 have loaded, pageNo is 2, so a pull-up asks for page 3, and
        // a fresh load asks for page 1 and resets pageNo to 1 on success.
        final int page = isPullup ? pageNo + 1 : 1;
        if (!isPullup) {
            // Only a fresh load shows the full loading view; a pull-up leaves it as it is.
            baseView.setLoadingViewVisibility(View.VISIBLE);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        params.put("pageNo", String.valueOf(page));
        model.doGet(Constants.ANDROID_URL_MISSION, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // The view was detached before the reply came back, so there is nothing to update.
                if (baseView == null) {
                    return;
                }
                baseView.setLoadingViewVisibility(View.GONE);
                AuthorTaskResult result = (AuthorTaskResult) JsonUtil.JsonToBean(data.toString(), AuthorTaskResult.class);
                AuthorTaskResult.DataBean dataBean = result.getData();
                // Updated only after a reply parses, so pageNo never points at a page that failed.
                pageNo = page;
                baseView.bindAdapter(dataBean.getItems(), dataBean.getRecommendList(), dataBean.getDiamondsList(), isPullup);
                // Example: with a pageCount of 3, loading page 3 calls noHasMore; a pageCount of 0
                // or 1 calls it as soon as page 1 loads.
                if (pageNo >= dataBean.getPageCount()) {
                    baseView.noHasMore();
                }
            }

            @Override
            public void onFail(String error) {
                if (baseView == null) {
                    return;
                }
                baseView.setLoadingViewVisibility(View.GONE);
                // A failed pull-up keeps the rows already shown, while a failed first load shows
                // the empty view instead.
                if (isPullup) {
                    baseView.loadMoreFail();
                } else {
                    baseView.upDataEmptyView(true);
                }
            }
        });
    }
}
