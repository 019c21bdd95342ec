/*
 * Shows the author task list in a pull-to-refresh RecyclerView that loads pages and has a toolbar
 * that fades in as the list scrolls. onCreateView binds the views, sets up the list and toolbar,
 * creates the presenter and adapter, and starts the first load. The presenter answers through the
 * IAuthorTaskView callbacks: bindAdapter, noHasMore, loadMoreFail, upDataEmptyView and
 * setLoadingViewVisibility. Full reloads go through tryToLoadData, which checks the network, while
 * page requests go straight to the presenter. The adapter's click callbacks open the rank, book
 * detail, task detail or login screens.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.mvp.entry.AuthorTaskResult;
import com.solviro.reader.mvp.entry.SupportItemBean;
import com.solviro.reader.mvp.icontact.IAuthorTaskContact;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.presenter.AuthorTaskPresenter;
import com.solviro.reader.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 作者任务列表
 */
public class AuthorTaskFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        AuthorTaskAdapterNew.OnAuthorClickListener,
        IAuthorTaskContact.IAuthorTaskView {
    /**
     * Created in initData and attached to this fragment as its view. It is detached in onDestroy.
     */
    AuthorTaskPresenter authorTaskPresenter;
    private Unbinder unbinder;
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
    @BindView(R.id.toolbar)
    View toolbar;
    @BindView(R.id.toolbar_bg)
    View toolbar_bg;
    private AuthorTaskAdapterNew authorTaskAdapterNew;
    /**
     * Pixel height of toolbar_bg, read after layout. It stays 0 until then, and while it is 0 the
     * scroll fade does nothing.
     */
    float toolbar_height;
    /**
     * Scroll distance over which the toolbar fades while the first item is on top: 290dp in
     * pixels, plus the status bar height on KitKat and later.
     */
    float cover_bg_height;
    private int statusHeight;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.author_task_fragment_layout, container, false);
        // Binding has to come first, because initView and initData both use the bound fields.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        initData();
        return view;
    }

    /**
     * 初始化布局
     */
    private void initView(View view) {
        author_task_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshable_view.setOnRefreshListener(this);
        refreshable_view.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Calls the base class helper with a root view and title. The no-argument setToolBarHeight
        // below is a separate private method.
        setToolBarHeight(view, toolbar, "作者任务");
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        cover_bg_height = DensityUtil.dip2px(getContext(), 290f);
        author_task_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (toolbar_bg != null && toolbar_height > 0) {
                    // While the first item is on top, the fade runs over cover_bg_height; once
                    // that item is scrolled off, it runs over toolbar_height. Example: with
                    // cover_bg_height 900 and a first child top of -450, alpha is 450/900 = 0.5.
                    // At -900 or beyond, the background is fully opaque.
                    float top_height = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 0 ? toolbar_height : cover_bg_height;
                    // The first child's top goes negative as it scrolls up, so its absolute value
                    // is how far it sits above the list's top edge.
                    float bg_height = Math.abs(recyclerView.getChildAt(0).getTop());
                    if (bg_height < top_height) {
                        float alp = bg_height / top_height;
                        toolbar_bg.setAlpha(alp);
                    } else {
                        toolbar_bg.setAlpha(1.0f);
                    }
                }
            }
        });
        if (toolbar_bg != null) {
            // Posted so the height is read after layout, because getHeight returns 0 before that.
            toolbar_bg.post(new Runnable() {
                @Override
                public void run() {
                    if (toolbar_bg != null) {
                        toolbar_height = toolbar_bg.getHeight();
                    }
                }
            });
        }
        //4.4以上系统,工具栏背景延伸到状态栏
        setToolBarHeight();
    }

    /**
     * On KitKat and later, toolbar_bg is made as tall as the toolbar dimension plus the status
     * bar, so it also lies under the status bar. The cover fade range grows by the same status bar
     * height. Example: a 48px toolbar and a 24px status bar give a 72px background.
     */
    private void setToolBarHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusHeight = ReaderApplication.getInstance().getStatusBarHeight();
            int toolbar_height = (int) getResources().getDimension(R.dimen.toolbar_height);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, toolbar_height + statusHeight);
            toolbar_bg.setLayoutParams(layoutParams);
            cover_bg_height = cover_bg_height + statusHeight;
        }
    }

    /**
     * 初始化数据等相关事件
     */
    private void initData() {
        authorTaskPresenter = new AuthorTaskPresenter();
        // The adapter starts with an empty list, and this fragment receives its item clicks.
        authorTaskAdapterNew = new AuthorTaskAdapterNew(new ArrayList<AuthorTaskResult.DataBean.ItemsBean>(), getContext(), this);
        authorTaskPresenter.attachView(this);
        author_task_recycler.setAdapter(authorTaskAdapterNew);
        // Page requests call the presenter directly with isPullup true and do not go through the
        // network check in tryToLoadData.
        authorTaskAdapterNew.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                authorTaskPresenter.loadData(true);
            }
        }, author_task_recycler);
        tryToLoadData(false);
    }

    @Override
    public void onDestroy() {
        // Unbinding clears the bound view fields. Detaching the presenter next disconnects it from
        // this fragment as its view.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (authorTaskPresenter != null) {
            authorTaskPresenter.detachView();
        }
    }


    @Override
    public void bindAdapter(List<AuthorTaskResult.DataBean.ItemsBean> itemsBeanList, List<SupportItemBean> list_recommend, List<SupportItemBean> list_diamonds, boolean isPullup) {
        refreshable_view.setRefreshing(false);
        if (!isPullup) {
            if (itemsBeanList.size() == 0) {
                upDataEmptyView(true);
            }
            authorTaskAdapterNew.setNewData(itemsBeanList);
            authorTaskAdapterNew.setDiamondList(list_diamonds);
            authorTaskAdapterNew.setRecommendList(list_recommend);
        } else {
            authorTaskAdapterNew.loadMoreComplete();
            authorTaskAdapterNew.addData(itemsBeanList);
        }
    }

    @Override
    public void upDataEmptyView(boolean isShow) {
        author_task_emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    /**
     * With no network, it shows the error view and stops the refresh spinner without asking the
     * presenter. Otherwise it hides the error view and loads.
     */
    private void tryToLoadData(boolean isPullup) {
        if (!isNetworkConnected()) {
            error_view.setVisibility(View.VISIBLE);
            refreshable_view.setRefreshing(false);
        } else {
            error_view.setVisibility(View.GONE);
            authorTaskPresenter.loadData(isPullup);
        }
    }

    @Override
    public void noHasMore() {
        authorTaskAdapterNew.loadMoreComplete();
        authorTaskAdapterNew.loadMoreEnd();
    }

    @Override
    public void loadMoreFail() {
        authorTaskAdapterNew.loadMoreFail();
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        loading_view.setVisibility(visibility);
    }

    @Override
    public void onHeadVpItemClick(int position) {
        // Passes 1 for position 0 and 2 for any other position.
        ActivityUtils.goAuthorTaskRankActivity(getActivity(), position == 0 ? 1 : 2);
    }

    @Override
    public void onAuthorTaskItemClick(int bookId) {
        ActivityUtils.goBookDetailActivity(getActivity(), bookId);
    }

    @Override
    public void onTaskExcuteClick(boolean isTaskClick, int taskId, int bookId) {
        if (isTaskClick) {
            if (isLogin()) {
                ActivityUtils.goAuthorTaskDetialActivity(getActivity(), taskId);
            } else {
                ActivityUtils.goLoginActivity(getActivity(), 1111);
            }
        } else {
            ActivityUtils.goBookDetailActivity(getActivity(), bookId);
        }
    }

    /**
     * Tapping either the error view or the empty view retries a full first-page load.
     */
    @OnClick({R.id.error_view, R.id.author_task_emptyView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.error_view:
            case R.id.author_task_emptyView:
                tryToLoadData(false);
                break;
        }
    }

    @Override
    public void onRefresh() {
        tryToLoadData(false);
    }
}
