/*
 * Contract for a user's review list: the presenter loads pages for one user id and reports rows,
 * paging state and loading visibility to the view.
 */
package com.solviro.reader.mvp.icontact;

import com.solviro.reader.activity.homepage.CommentBean;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.model.NetModel;

import java.util.List;

/**
 * A user's reviews, page by page.
 */
public interface IUserCommentContact {

    interface IUserCommentView {
        void setLoadingViewVisibility(int visibility);

        void upDataEmptyView(boolean isVisiblity);

        /**
         * isLoadMore is true for every page after the first.
         */
        void bindAdapter(List<CommentBean.ItemsBean> data, boolean isLoadMore);

        void noHasMore();

        void loadMoreFail();
    }

    abstract class IUserCommentPresenter extends BasePresenter<IUserCommentView, NetModel> {
        /**
         * Must be called before loading, because the presenter builds the request path from this
         * id.
         */
        public abstract void setUserId(int userId);

        public abstract void loadData(boolean isRefresh);

        public abstract void loadMore();
    }
}
