/*
 * Fetches the reviews of one user, PAGE_SIZE per page, from a path built from the user id.
 * loadData always starts again at page 1 and shows the loading view. loadMore asks for the page
 * after the last one that succeeded. Both go through request, which tells a first page from a
 * later one by the page number alone. A failed first page sends the view a null list rather than
 * showing the empty view.
 */
package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.solviro.reader.activity.homepage.CommentBean;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontact.IUserCommentContact;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Loads the reviews a user wrote, PAGE_SIZE at a time.
 */
public class UserCommentPresenter extends IUserCommentContact.IUserCommentPresenter {

    private static final int PAGE_SIZE = 20;
    /**
     * Part of the request path; it stays 0 until setUserId runs.
     */
    private int userId;
    private int pageNo = 1;

    @Override
    public NetModel getModel() {
        return new NetModel();
    }

    @Override
    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public void loadData(boolean isRefresh) {
        baseView.setLoadingViewVisibility(View.VISIBLE);
        request(1);
    }

    @Override
    public void loadMore() {
        // Example: after pages 1 and 2 have loaded, pageNo is 2, so this asks for page 3; if page
        // 3 fails, the next call asks for page 3 again.
        request(pageNo + 1);
    }

    private void request(final int page) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageNo", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        // Example: for user 42 the path is Constants.ANDROID_URL_REVIEW followed by
        // "/user/42/review".
        model.doGet(Constants.ANDROID_URL_REVIEW + "/user/" + userId + "/review", params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                if (baseView == null) {
                    return;
                }
                baseView.setLoadingViewVisibility(View.GONE);
                // The review list and pageCount sit under the reply's "data" key, so only that
                // object is mapped to CommentBean.
                CommentBean bean = (CommentBean) JsonUtil.JsonToBean(JsonUtil.getJSONObject(data, "data").toString(), CommentBean.class);
                pageNo = page;
                // page > 1 marks a later page; page 1 is passed as a fresh list.
                baseView.bindAdapter(bean.getItems(), page > 1);
                if (pageNo >= bean.getPageCount()) {
                    baseView.noHasMore();
                }
            }

            @Override
            public void onFail(String error) {
                if (baseView == null) {
                    return;
                }
                baseView.setLoadingViewVisibility(View.GONE);
                // A failed later page reports a load-more failure; a failed page 1 hands the view
                // a null list with isLoadMore false.
                if (page > 1) {
                    baseView.loadMoreFail();
                } else {
                    baseView.bindAdapter(null, false);
                }
            }
        });
    }
}
