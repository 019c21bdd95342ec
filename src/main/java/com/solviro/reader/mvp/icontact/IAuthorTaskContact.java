/*
 * Contract between the author task screen and its presenter: the presenter fetches through
 * NetModel, then pushes the task pages, both rank previews, paging state and loading visibility to
 * the view.
 */
package com.solviro.reader.mvp.icontact;

import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.entry.AuthorTaskResult;
import com.solviro.reader.mvp.entry.SupportItemBean;
import com.solviro.reader.mvp.model.NetModel;

import java.util.List;

/**
 * The author task list with the recommend and diamond rank previews above it.
 */
public interface IAuthorTaskContact {

    interface IAuthorTaskView {
        /**
         * The task items arrive together with the two preview lists, and isPullup is true when the
         * items are a later page rather than a fresh first load.
         */
        void bindAdapter(List<AuthorTaskResult.DataBean.ItemsBean> itemsBeanList, List<SupportItemBean> list_recommend,
                         List<SupportItemBean> list_diamonds, boolean isPullup);

        void upDataEmptyView(boolean isShow);

        void noHasMore();

        void loadMoreFail();

        /**
         * Takes a View visibility constant such as View.VISIBLE or View.GONE.
         */
        void setLoadingViewVisibility(int visibility);
    }

    abstract class IAuthorTaskPresenter extends BasePresenter<IAuthorTaskView, NetModel> {
        public abstract void loadData(boolean isPullup);
    }
}
