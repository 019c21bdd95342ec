package com.solviro.reader.mvp.icontact;

import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.entry.AuthorTaskRankResult;
import com.solviro.reader.mvp.model.NetModel;

import java.util.List;

/**
 * One author rank list (recommend tickets or diamonds): the top entries as its head, the rest
 * page by page.
 */
public interface IAuthorTaskRankContact {

    interface IAuthorTaskRankView {
        void bindAdapter(List<AuthorTaskRankResult.RankListBean> data, List<AuthorTaskRankResult.RankListBean> rankHead,
                         boolean isLoadMore);

        void noHasMore();

        void loadMoreFail();

        void upDataEmptyView(boolean isShow);

        void setLoadingViewVisibility(int visibility);
    }

    abstract class IAuthorTaskRankPresenter extends BasePresenter<IAuthorTaskRankView, NetModel> {
        public abstract void setRankType(int rankType);

        public abstract void loadData(boolean isLoadMore);
    }
}
