/*
 * Shows one page of gift cards, chosen by the "currentPosition" argument, as a paged RecyclerView
 * inside a SmartRefreshLayout, hosted by CardActivity. Data is loaded lazily: loadData only
 * fetches when the isCreated flag is set and the presenter and views exist, and it is tried when
 * the fragment becomes visible, when it is already visible at creation, and from the error view.
 * Each fetch clears isCreated, so a page is fetched once until a refresh or retry sets it again.
 * The presenter reports back through the view callbacks, and loading overlays and the explain text
 * are shown by casting the host activity to CardActivity.
 */
package com.solviro.reader.activity.lottery.cardCenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumPresenterType;
import com.solviro.reader.mvp.adapter.CardValidAdapter;
import com.solviro.reader.mvp.base.PresenterFactory;
import com.solviro.reader.mvp.icontact.ICardFragmentContact;
import com.solviro.reader.mvp.presenter.CardValidPresenter;
import com.solviro.reader.widget.smartrefresh.header.MaterialHeader;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 礼品卡Fragment
 */
public class CardFragment extends BaseFragment implements ICardFragmentContact.ICardView {

    @BindView(R.id.refresh_root)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.empty_card)
    View emptyView;
    @BindView(R.id.error_card)
    View error_view;

    private Unbinder mUnBinder;

    /**
     * Page index from the arguments, passed to the presenter before each fetch; only page 0
     * forwards the explain value to the activity.
     */
    int currentPagePosition; //当前的页面

    /**
     * Gate for loadData: true means the next call may fetch. Set on view creation, pull-to-refresh
     * and error retry; cleared when a fetch starts and in onDestroyView.
     */
    public boolean isCreated; //初始化完毕

    private CardValidAdapter cardValidAdapter;

    CardValidPresenter cardValidPresenter;

    /**
     * True between onAttach and onDetach; guards the casts to CardActivity so no overlay call is
     * made while detached.
     */
    private boolean isFragmentAttach; //fragment 是否存活着

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isFragmentAttach = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isFragmentAttach = false;
    }


    /**
     * 取消Fragment的显示效果
     */
    private void disFragmentLoading() {
        if (isFragmentAttach && getActivity() != null) {
            ((CardActivity) getActivity()).disLoading();
        }
    }

    /**
     * 显示Fragment的显示效果
     */
    private void fragmentLoading() {
        if (isFragmentAttach && getActivity() != null) {
            ((CardActivity) getActivity()).loading();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.card_fragment_layout, container, false);
        mUnBinder = ButterKnife.bind(this, contentView);
        // getArguments() is used unchecked, so the fragment must be created with a Bundle holding
        // this key.
        currentPagePosition = getArguments().getInt("currentPosition");
        isCreated = true;
        // If the factory yields null, no view is attached and loadData returns at its first check.
        cardValidPresenter = (CardValidPresenter) PresenterFactory
                .createPresenter(EnumPresenterType.CARDCENTERPRESTER);
        if (cardValidPresenter != null) {
            cardValidPresenter.attachView(this);
        }

        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));

        // initData runs before initView and may already call loadData when this page is visible at
        // creation.
        initData();
        initView();
        return contentView;
    }

    private void initData() { //数据
        cardValidAdapter = new CardValidAdapter(new ArrayList<>());
        cardValidAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                cardValidPresenter.loadData(true);
            }
        }, recycler_view);
        recycler_view.setAdapter(cardValidAdapter);
        // setUserVisibleHint can arrive before the view exists, when loadData returns early, so
        // this check makes up the first load for a page that is visible once created.
        if (getUserVisibleHint()) {
            loadData();
        }
    }

    private void initView() {
        MaterialHeader refreshHeader = ((MaterialHeader) smartRefreshLayout.getRefreshHeader());
        if (refreshHeader != null) {
            refreshHeader.setColorSchemeColors(0xffaa66cc, 0xff00ddff, 0xffffbb33, 0xffff4444);
        }
        smartRefreshLayout.setDisableContentWhenRefresh(false);
        smartRefreshLayout.setEnableHeaderTranslationContent(false);
        smartRefreshLayout.setEnableOverScrollBounce(false);
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reopens the gate and asks the presenter directly, skipping the
                // network check and the loading overlay.
                isCreated = true;
                cardValidPresenter.loadData(false);
            }
        });
    }

    @OnClick(R.id.error_card)
    public void setNetErrorClick() {
        isCreated = true;
        loadData();
    }

    public void loadData() {
        //页面友好性检测
        if (!isCreated || cardValidPresenter == null || recycler_view == null) {
            return;
        }

        if (!ReaderApplication.getInstance().isNetworkConnected()) {   //没有网的时候
            error_view.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);
        } else {
            error_view.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
            fragmentLoading();
            // Cleared before the request so that further visibility changes do not fetch the same
            // page again.
            isCreated = false;
            cardValidPresenter.setCurrentPagePosition(currentPagePosition);
            cardValidPresenter.loadData(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadData();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, and clearing isCreated as well keeps loadData from
        // running against a dead view.
        mUnBinder.unbind();
        isCreated = false;
        if (cardValidPresenter != null) {
            cardValidPresenter.detachView();
        }
    }

    /**
     * 加载状态 加载 与下拉刷新会有冲突
     */
    @Override
    public void setLoadingViewVisibility(int visibility) {
        // The overlay only appears when no pull-to-refresh is running, so the two indicators are
        // not shown together; a VISIBLE request during refresh, or any other value, hides it.
        if (visibility == View.VISIBLE && !smartRefreshLayout.isRefreshing()) {
            fragmentLoading();
        } else {
            disFragmentLoading();
        }
    }

    @Override
    public void bindAdapter(List<JSONObject> data, boolean isLoadMore) {
        // Ends both the refresh header and any pending load-more, whichever started the request.
        smartRefreshLayout.finishRefresh();//表示刷新已完成
        cardValidAdapter.loadMoreComplete();
        // A load-more result with data, say 10 items, is appended; any other result replaces the
        // list, and an empty or null result also shows the empty view.
        if (data != null && isLoadMore) {
            cardValidAdapter.addData(data);
        } else {
            if (data != null && data.size() != 0) {
                cardValidAdapter.setNewData(data);
                upDataEmptyView(false);
            } else {
                cardValidAdapter.setNewData(data);
                upDataEmptyView(true);
            }
        }
    }

    @Override
    public void upDataEmptyView(boolean isShow) {
        if (isShow) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void reSetCardExplain(int explain) {
        // Only the first page updates the activity's explain text, and only while attached, since
        // getActivity() is cast without its own null check.
        if (isFragmentAttach && currentPagePosition == 0) {
            ((CardActivity) getActivity()).initCardExplain(explain);
        }
    }

    @Override
    public void noHasMore() {
        // Finishes the pending load, then puts the footer into its no-more-data state so it stops
        // requesting pages.
        cardValidAdapter.loadMoreComplete();
        cardValidAdapter.loadMoreEnd();
    }

    @Override
    public void loadMoreFail() {
        cardValidAdapter.loadMoreFail();
    }

}
