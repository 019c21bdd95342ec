/*
 * Fetches one rank list from /mission/rank, PAGE_SIZE entries per page, for the rank type set
 * beforehand. On a fresh load, up to HEAD_SIZE leading entries of page 1 are split off as the head
 * and the rest become rows. A later page goes to the view whole, with an empty head. pageNo
 * changes only on success, and each callback first checks that the view is still attached.
 */
package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.AuthorTaskRankResult;
import com.solviro.reader.mvp.icontact.IAuthorTaskRankContact;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads one rank list, 1 for recommend tickets and 2 for diamonds. The first HEAD_SIZE entries of
 * page 1 form the head; every other entry is a row.
 */
public class AuthorTaskRankPresenter extends IAuthorTaskRankContact.IAuthorTaskRankPresenter {

    private static final int PAGE_SIZE = 20;
    private static final int HEAD_SIZE = 3;
    /**
     * Sent as the rankType parameter; it stays 0 until setRankType runs, so set it before the
     * first loadData.
     */
    private int rankType;
    /**
     * The last page that loaded; a load-more asks for pageNo + 1.
     */
    private int pageNo = 1;

    @Override
    public NetModel getModel() {
        return new NetModel();
    }

    @Override
    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    @Override
    public void loadData(final boolean isLoadMore) {
        // Example: after page 1 has loaded, pageNo is 1, so a load-more asks for page 2 and a
        // fresh load asks for page 1 again.
        final int page = isLoadMore ? pageNo + 1 : 1;
        if (!isLoadMore) {
            baseView.setLoadingViewVisibility(View.VISIBLE);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("rankType", String.valueOf(rankType));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        params.put("pageNo", String.valueOf(page));
        model.doGet("/mission/rank", params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                if (baseView == null) {
                    return;
                }
                baseView.setLoadingViewVisibility(View.GONE);
                AuthorTaskRankResult result = (AuthorTaskRankResult) JsonUtil.JsonToBean(data.toString(), AuthorTaskRankResult.class);
                // The list is copied so that taking the head entries out does not change the
                // parsed result; a null rank list would make this constructor throw.
                List<AuthorTaskRankResult.RankListBean> rows = new ArrayList<AuthorTaskRankResult.RankListBean>(result.getRankList());
                List<AuthorTaskRankResult.RankListBean> head = new ArrayList<AuthorTaskRankResult.RankListBean>();
                // Example: a first page of 20 entries gives a head of 3 and 17 rows, and a first
                // page of 2 entries gives a head of 2 and no rows; a load-more passes every entry
                // as a row.
                if (!isLoadMore) {
                    while (head.size() < HEAD_SIZE && !rows.isEmpty()) {
                        head.add(rows.remove(0));
                    }
                }
                // Set only after success, so a failed load-more asks for the same page again.
                pageNo = page;
                baseView.bindAdapter(rows, head, isLoadMore);
                // Reaching the server's pageCount tells the view to stop offering more pages, even
                // after a fresh load.
                if (pageNo >= result.getPageCount()) {
                    baseView.noHasMore();
                }
            }

            @Override
            public void onFail(String error) {
                if (baseView == null) {
                    return;
                }
                baseView.setLoadingViewVisibility(View.GONE);
                // A failed load-more keeps the earlier rows, while a failed first load shows the
                // empty view.
                if (isLoadMore) {
                    baseView.loadMoreFail();
                } else {
                    baseView.upDataEmptyView(true);
                }
            }
        });
    }
}
