/*
 * Shows one author ranking list, picked by the "rankType" argument, in a pull-to-refresh
 * RecyclerView that loads more pages as it scrolls. onCreateView binds the views, sets up the list
 * and scroll tracking, then builds the presenter and adapter and asks for the first page. The
 * presenter answers through the view callbacks, which fill, extend or end the list and toggle the
 * empty and loading views. Scroll position becomes a 0 to 1 progress value that goes to the
 * listener, along with a signal after each data result, so that listener must be set before the
 * list can scroll or load.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.mvp.entry.AuthorTaskRankResult;
import com.solviro.reader.mvp.icontact.IAuthorTaskRankContact;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.presenter.AuthorTaskRankPresenter;
import com.solviro.reader.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 作家榜榜单
 */
public class AuthorTaskRankFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AuthorTaskRankAdapter.OnRankItemClickListener, IAuthorTaskRankContact.IAuthorTaskRankView {
    @BindView(R.id.error_view)
    View error_view;

    @BindView(R.id.loading_view)
    View loading_view;

    @BindView(R.id.author_task_emptyView)
    View author_task_emptyView;

    @BindView(R.id.refreshable_view)
    SwipeRefreshLayout refreshable_view;
    @BindView(R.id.author_task_recycler)
    RecyclerView author_task_recycler;
    private AuthorTaskRankAdapter authorTaskRankAdapter;

    private Unbinder unbinder;
    AuthorTaskRankPresenter authorTaskRankPresenter;
    /**
     * Called without a null check in onScrolled and bindAdapter, so setOnRecyclerScrolledListener
     * has to run before either can fire.
     */
    AuthorTaskRankActivity.OnRecyclerScrolledListener onRecyclerScrolledListener;

    /**
     * Pixel heights of 50dp and 290dp set in initView; their difference is the scroll distance
     * over which progress climbs from 0 to 1.
     */
    float toolbar_height;
    float cover_bg_height;

    public void setOnRecyclerScrolledListener(AuthorTaskRankActivity.OnRecyclerScrolledListener onRecyclerScrolledListener) {
        this.onRecyclerScrolledListener = onRecyclerScrolledListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.author_task_rank_fragment_layout, container, false);
        // Binding has to come first because initView and initData both use the bound views; the
        // Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(AuthorTaskRankFragment.this, view);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        author_task_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshable_view.setOnRefreshListener(this);
        refreshable_view.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        toolbar_height = DensityUtil.dip2px(getContext(), 50);
        cover_bg_height = DensityUtil.dip2px(getContext(), 290);
        /**
         * 滑动进度
         */
        author_task_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Starts at 0, the top of the list, so the fade begins from fully transparent. If
            // dip2px gives 580 and 100, the range is 480.
            int mScrolledY = 0;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is only the change since the last callback, so the running sum tracks the
                // offset from the top; clamping it at 0 keeps progress from going negative.
                mScrolledY += dy;
                if (mScrolledY < 0) {
                    mScrolledY = 0;
                }
                float percent;
                // With a range of 480, an offset of 240 gives 0.5 and an offset of 600 falls to
                // the else branch and is pinned at 1.0.
                if (mScrolledY <= cover_bg_height - toolbar_height) {
                    percent = (float) mScrolledY / (cover_bg_height - toolbar_height);
                    onRecyclerScrolledListener.onScrolled(percent);
                } else if (mScrolledY > cover_bg_height - toolbar_height) {
                    percent = 1.0f;
                    onRecyclerScrolledListener.onScrolled(percent);
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both may be null if the view was never created, hence the checks.
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Detaching stops the presenter from calling back into a destroyed fragment.
        if (authorTaskRankPresenter != null) {
            authorTaskRankPresenter.detachView();
        }
    }

    private void initData() {
        authorTaskRankPresenter = new AuthorTaskRankPresenter();
        // The fragment must be created with an arguments Bundle, since getArguments() is used
        // unchecked; the same rankType is also given to the adapter as its ticket type.
        authorTaskRankPresenter.setRankType(getArguments().getInt("rankType"));
        authorTaskRankPresenter.attachView(this);

        authorTaskRankAdapter = new AuthorTaskRankAdapter(new ArrayList<>());
        authorTaskRankAdapter.setTicketType(getArguments().getInt("rankType"));
        // Scrolling near the end asks for the next page with isLoadMore true, so bindAdapter
        // appends rather than replaces.
        authorTaskRankAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                tryToLoadData(true);
            }
        }, author_task_recycler);
        authorTaskRankAdapter.setOnRankItemClickListener(AuthorTaskRankFragment.this);
        author_task_recycler.setAdapter(authorTaskRankAdapter);
        // First page, loaded with isLoadMore false so the result replaces the empty list.
        tryToLoadData(false);
    }

    /**
     * When offline, the error view is shown, the refresh spinner stops and no request is made.
     */
    private void tryToLoadData(boolean isLoadMore) {
        if (!isNetworkConnected()) {
            error_view.setVisibility(View.VISIBLE);
            // Stopping the spinner here matters because no request is sent, so no bindAdapter call
            // would stop it.
            refreshable_view.setRefreshing(false);
        } else {
            error_view.setVisibility(View.GONE);
            authorTaskRankPresenter.loadData(isLoadMore);
        }
    }

    @Override
    public void onRefresh() {
        tryToLoadData(false);
    }

    @Override
    public void bindAdapter(List<AuthorTaskRankResult.RankListBean> data, List<AuthorTaskRankResult.RankListBean> rankHead, boolean isLoadMore) {
        refreshable_view.setRefreshing(false);
        //请求数据完成
        onRecyclerScrolledListener.onDataBack();

        // A first-page or refresh result replaces both the head rows and the list, while a
        // next-page result closes the load-more state and appends; for example an empty first page
        // shows the empty view and still sets an empty list.
        if (!isLoadMore) {
            if (data.size() == 0) {
                upDataEmptyView(true);
            }
            authorTaskRankAdapter.setHeadList(rankHead);
            authorTaskRankAdapter.setNewData(data);
        } else {
            authorTaskRankAdapter.loadMoreComplete();
            authorTaskRankAdapter.addData(data);
        }
    }

    /**
     * Both the error view and the empty view act as retry buttons that reload from the first page.
     */
    @OnClick({R.id.error_view, R.id.author_task_emptyView})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_view:
            case R.id.author_task_emptyView:
                tryToLoadData(false);
                break;
            default:
                break;
        }
    }

    /**
     * 没有更多数据--加载完成
     */
    @Override
    public void noHasMore() {
        // Marks the pending load as finished, then switches the adapter's footer to its
        // no-more-data state so it stops asking for pages.
        authorTaskRankAdapter.loadMoreComplete();
        authorTaskRankAdapter.loadMoreEnd();
    }

    @Override
    public void loadMoreFail() {
        authorTaskRankAdapter.loadMoreFail();
    }

    @Override
    public void upDataEmptyView(boolean isShow) {
        author_task_emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        loading_view.setVisibility(visibility);
    }

    @Override
    public void onItemClick(int bookId) {
        ActivityUtils.goBookDetailActivity(getActivity(), bookId);
    }


}
