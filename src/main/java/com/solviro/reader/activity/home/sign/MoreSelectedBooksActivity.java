/*
 * Shows a paged list of selected book shelves, ten per page, loaded through
 * RecommendBooksPresenter, which reports back through LoadSuccess and the visibility setters.
 * pageNo, loadMore and loadAll hold the paging state: pull-to-refresh and a tap on the error view
 * reset them to the first page, while scrolling to the end of the list requests the next page.
 * LoadSuccess replaces the list for a first-page load and appends for a later one. Tapping a shelf
 * opens its detail screen by shelf id.
 */
package com.solviro.reader.activity.home.sign;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.mvp.icontact.IRecommendBooksContact;
import com.solviro.reader.mvp.presenter.RecommendBooksPresenter;
import com.solviro.reader.widget.ErrorView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreSelectedBooksActivity extends BaseFragmentActivity implements IRecommendBooksContact.IRecommendBooksView {

    /**
     * One-based page index; only refresh and the error view set it back to 1.
     */
    int pageNo = 1;
    private int pageSize = 10;
    /**
     * Chooses the LoadSuccess branch: true after a next-page request, so results are appended, and
     * false after a reset, so they replace the list.
     */
    boolean loadMore = false;//是否加载更多
    /**
     * Set once a next-page request returns an empty list; while true, further load-more events end
     * loading without a request.
     */
    boolean loadAll = false;//是否加载完所有数据
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.text_toolbar_title)
    TextView textToolbarTitle;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.rv_selected_books)
    RecyclerView rvSelectedBooks;
    @BindView(R.id.error_view)
    ErrorView errorView;
    @BindView(R.id.loading_view)
    View loadingView;
    @BindView(R.id.rl_root_view)
    RelativeLayout rlRootView;
    @BindView(R.id.img_toolbar_back)
    LinearLayout imgToolbarBack;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    private Unbinder unbinder;
    private SignSelectedBooksAdapter signSelectedBooksAdapter;
    private RecommendBooksPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);
        setContentView(R.layout.activity_more_selected_boks);
        unbinder = ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        // The presenter must be attached before loadData, which calls it, so initData runs after
        // initView has set up the listeners and adapter.
        presenter = new RecommendBooksPresenter();
        presenter.attachView(this);
        setLoadingViewVisibility(View.VISIBLE);
        loadData();
    }

    final void loadData() {
        Map<String, String> params = new HashMap<>(16);
        // Values are sent as strings; pageNo 2 with pageSize 10 asks for the second batch of ten.
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + pageSize);
        presenter.loadData(params);
    }

    private void initView() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        //刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                loadMore = false;
                loadAll = false;
                loadData();
            }
        });
        setToolBarHeight(rlRootView, toolbar, "精选书单");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        signSelectedBooksAdapter = new SignSelectedBooksAdapter();
        rvSelectedBooks.setLayoutManager(linearLayoutManager);
        rvSelectedBooks.setAdapter(signSelectedBooksAdapter);
        signSelectedBooksAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SignRecommendDetailActivity.newInstance(MoreSelectedBooksActivity.this, signSelectedBooksAdapter.getData().get(position).getShelfId());
            }
        });
        signSelectedBooksAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: pages 1 and 2 are loaded and page 3 comes back empty, which sets
                // loadAll, so the next scroll to the end goes straight to loadMoreEnd. A short
                // page of fewer than ten items does not set loadAll.
                if (!loadAll) {
                    pageNo = pageNo + 1;
                    loadMore = true;
                    loadData();
                }else {
                    signSelectedBooksAdapter.loadMoreEnd();
                }
            }
        }, rvSelectedBooks);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageNo = 1;
                loadMore = false;
                loadAll = false;
                pageNo = 1;
                loadData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    @Override
    public void setLoadingViewVisibility(int visibility) {
        loadingView.setVisibility(visibility);
    }

    @Override
    public void LoadSuccess(List<ShelfListBean> list) {
        // A non-empty next page is appended and the footer reset for another request; an empty one
        // marks the end of the list.
        if (loadMore) {
            if (list.size() > 0) {
                signSelectedBooksAdapter.addData(list);
                signSelectedBooksAdapter.loadMoreComplete();
            } else {
                loadAll = true;
                signSelectedBooksAdapter.loadMoreEnd();
            }
        } else {
            // A first-page result replaces all items and hides both the loading view and the
            // refresh spinner.
            setLoadingViewVisibility(View.GONE);
            signSelectedBooksAdapter.setNewData(list);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void setErrowViewVisibility(int visibility) {
        errorView.setVisibility(visibility);
    }
}
