/*
 * Shows a scrollable, pageable list of books for one category, whose sortId comes from the
 * fragment arguments. Above the list are three rows of filter tabs holding 4, 5 and 6 tabs.
 * Tapping a tab highlights it within its own row and calls the presenter's changeSortType with the
 * tab's index in that row and the row number from 1 to 3. The presenter sends results back through
 * bindAdapter, noHasMore, loadMoreFail and setLoadingViewVisibility. The empty notice's top margin
 * follows the app bar's scroll offset.
 */
package com.solviro.reader.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumPresenterType;
import com.solviro.reader.mvp.adapter.BookLibrarySortAdapter;
import com.solviro.reader.mvp.base.PresenterFactory;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.mvp.icontact.IBookLibrarySortContact;
import com.solviro.reader.mvp.presenter.BookLibrarySortPresenter;
import com.solviro.reader.mvp.widget.BottomLineTextView;

import java.util.ArrayList;
import java.util.List;

public class BookLibrarySortFragment extends BaseFragment implements IBookLibrarySortContact.IBookLibrarySortView {


    @BindView(R.id.sort_toolbar)
    AppBarLayout sort_toolbar;
    @BindView(R.id.book_recycler_view)
    RecyclerView book_recycler_view;
    @BindView(R.id.empty)
    View emptyView;
    @BindView(R.id.error_view)
    View netErrorView;
    @BindView(R.id.tv_net_error)
    TextView tv_net_error;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.text_empty_notice)
    TextView text_empty_notice;

    @BindView(R.id.classify_loading_view)
    View loading_view;
    @BindViews({R.id.tv_type_all, R.id.tv_type_over, R.id.tv_type_serializ, R.id.tv_type_free})
    BottomLineTextView[] tvTypeOne = new BottomLineTextView[4];

    @BindViews({R.id.tv_words_all, R.id.tv_less_30, R.id.tv_more_30, R.id.tv_more_50, R.id.tv_more_million})
    BottomLineTextView[] tvTypeTwo = new BottomLineTextView[5];

    @BindViews({R.id.tv_popular_all, R.id.tv_week, R.id.tv_month, R.id.tv_all, R.id.tv_words_num, R.id.tv_recommend})
    BottomLineTextView[] tvTypeThree = new BottomLineTextView[6];

    @BindView(R.id.ll_sort)
    LinearLayout ll_sort;

    BookLibrarySortPresenter bookLibrarySortPresenter;

    private Unbinder unbinder;
    private BookLibrarySortAdapter bookLibrarySortAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_sort_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    private void initView() {

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        book_recycler_view.setLayoutManager(manager);
        // Each row starts with its first tab highlighted. This is visual only, and the presenter
        // is not told of it here.
        changeTextColor(0, tvTypeOne);
        changeTextColor(0, tvTypeTwo);
        changeTextColor(0, tvTypeThree);
        text_empty_notice.setText("没有找到该类型数据~");
        RelativeLayout.LayoutParams errorParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        errorParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_net_error.setLayoutParams(errorParams);
        // One LayoutParams object is shared by the first call and every offset callback, so each
        // call changes that same object and applies it again.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The first placement treats the offset as 400, which gives a margin of 700 - 400 = 300.
        reSetLoadingViewMargin(params, 400);
        sort_toolbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                reSetLoadingViewMargin(params, verticalOffset);
            }
        });

    }

    // Keeps the empty notice between 200 and 500 px from the top
    final void reSetLoadingViewMargin(RelativeLayout.LayoutParams params, float verticalOffset) {
        // The margin shrinks as the app bar scrolls. An offset of 0 gives 700, which is clamped to
        // 500; an offset of -350 gives 350; an offset of -600 gives 100, which is raised to 200.
        int margin = 700 - (int) Math.abs(verticalOffset);
        if (margin < 200) margin = 200;
        if (margin > 500) margin = 500;
        params.topMargin = margin;

        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Setting the params again is what makes the new margin take effect, since only the shared
        // object was changed above.
        ll_empty.setLayoutParams(params);
    }

    private void initData() {
        // sort stays "" when there are no arguments. Bundle.getString returns null for a missing
        // key, so sort can still be null when arguments exist but hold no "sortId".
        String sort = "";
        if (getArguments() != null) {
            sort = getArguments().getString("sortId");
        }
        bookLibrarySortPresenter = (BookLibrarySortPresenter) PresenterFactory.createPresenter(EnumPresenterType.BOOKSORTPRESENTER);
        if (bookLibrarySortPresenter != null) {
            bookLibrarySortPresenter.attachView(this);
            bookLibrarySortPresenter.setSortId(sort);
            loadData();
        }
        bookLibrarySortAdapter = new BookLibrarySortAdapter(new ArrayList<BookLibrarySortResult.DataBean.ContentBean>());
        bookLibrarySortAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        // When the list nears its end, the adapter asks the presenter for the next page. The
        // outcome arrives as bindAdapter with isLoadMore true, as noHasMore, or as loadMoreFail.
        bookLibrarySortAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                bookLibrarySortPresenter.loadMore();
            }
        }, book_recycler_view);
        book_recycler_view.setAdapter(bookLibrarySortAdapter);

    }


    /**
     * When offline, the filter bar is hidden and the error view shown. Once connected, both are
     * restored and the first request goes out with false.
     */
    private void loadData() {
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            netErrorView.setVisibility(View.VISIBLE);
            sort_toolbar.setVisibility(View.GONE);
        } else {
            sort_toolbar.setVisibility(View.VISIBLE);
            netErrorView.setVisibility(View.GONE);
            bookLibrarySortPresenter.loadData(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) unbinder.unbind();
        if (bookLibrarySortPresenter != null) {
            bookLibrarySortPresenter.detachView();
        }
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        loading_view.setVisibility(visibility);
    }

    public void upDataEmptyView(boolean size) {
        emptyView.setVisibility(size ? View.VISIBLE : View.GONE);

    }



    /**
     * The tab at position gets the orange line and text, and every other tab gets a white line and
     * the unselected text color. For example, position 2 in the 4-tab row highlights only the
     * third tab. A position outside the row's range leaves every tab unselected.
     */
    private void changeTextColor(int position, BottomLineTextView[] tvViews) {
        for (int i = 0; i < tvViews.length; i++) {
            tvViews[i].setBottomLineColor(i == position ?
                    getResources().getColor(R.color.orange_main) : getResources().getColor(R.color.white));
            tvViews[i].setTextColor(i == position ?
                    getResources().getColor(R.color.orange_main) : getResources().getColor(R.color.unselect_sort_type));
        }
    }


    private void changeSortType(int position, int sortType) {
        if (bookLibrarySortPresenter != null) {
            bookLibrarySortPresenter.changeSortType(position, sortType);
        }
    }

    @OnClick({R.id.tv_type_all, R.id.tv_type_over, R.id.tv_type_serializ, R.id.tv_type_free, R.id.tv_words_all, R.id.tv_less_30, R.id.tv_more_30, R.id.tv_more_50, R.id.tv_more_million
            , R.id.tv_popular_all, R.id.tv_week, R.id.tv_month, R.id.tv_all, R.id.tv_words_num, R.id.tv_recommend, R.id.tv_net_error})
    public void onSortTypeClick(View v) {
        // Each case passes the tab's index within its row and the row number. For example,
        // tv_more_50 sends (3, 2) and tv_recommend sends (5, 3). tv_net_error does not change any
        // filter and only retries loadData.
        switch (v.getId()) {
            case R.id.tv_type_all:
                changeTextColor(0, tvTypeOne);
                changeSortType(0, 1);
                break;
            case R.id.tv_type_over:
                changeTextColor(1, tvTypeOne);
                changeSortType(1, 1);
                break;
            case R.id.tv_type_serializ:
                changeTextColor(2, tvTypeOne);
                changeSortType(2, 1);
                break;
            case R.id.tv_type_free:
                changeTextColor(3, tvTypeOne);
                changeSortType(3, 1);
                break;
            case R.id.tv_words_all:
                changeTextColor(0, tvTypeTwo);
                changeSortType(0, 2);
                break;
            case R.id.tv_less_30:
                changeTextColor(1, tvTypeTwo);
                changeSortType(1, 2);
                break;
            case R.id.tv_more_30:
                changeTextColor(2, tvTypeTwo);
                changeSortType(2, 2);
                break;
            case R.id.tv_more_50:
                changeTextColor(3, tvTypeTwo);
                changeSortType(3, 2);
                break;
            case R.id.tv_more_million:
                changeTextColor(4, tvTypeTwo);
                changeSortType(4, 2);
                break;
            case R.id.tv_popular_all:
                changeTextColor(0, tvTypeThree);
                changeSortType(0, 3);
                break;
            case R.id.tv_week:
                changeTextColor(1, tvTypeThree);
                changeSortType(1, 3);
                break;
            case R.id.tv_month:
                changeTextColor(2, tvTypeThree);
                changeSortType(2, 3);
                break;
            case R.id.tv_all:
                changeTextColor(3, tvTypeThree);
                changeSortType(3, 3);
                break;
            case R.id.tv_words_num:
                changeTextColor(4, tvTypeThree);
                changeSortType(4, 3);
                break;
            case R.id.tv_recommend:
                changeTextColor(5, tvTypeThree);
                changeSortType(5, 3);
                break;
            case R.id.tv_net_error:
                loadData();
                break;
        }
    }

    @Override
    public void bindAdapter(List<BookLibrarySortResult.DataBean.ContentBean> bookLibrarySortResultList, boolean isLoadMore) {
        // Called first in every branch so the load-more footer leaves its loading state whatever
        // the result is.
        bookLibrarySortAdapter.loadMoreComplete();
        // A non-null page on load-more is appended even when empty, and the empty view is left
        // alone. A null page, even on load-more, falls through to the next branch: it replaces the
        // list and shows the empty notice. A non-empty first page replaces the list and hides the
        // notice.
        if (bookLibrarySortResultList != null && isLoadMore) {
            bookLibrarySortAdapter.addData(bookLibrarySortResultList);
        } else if (bookLibrarySortResultList == null || bookLibrarySortResultList.size() == 0) {
            bookLibrarySortAdapter.setNewData(bookLibrarySortResultList);
            upDataEmptyView(true);
        } else {
            bookLibrarySortAdapter.setNewData(bookLibrarySortResultList);
            upDataEmptyView(false);
        }
    }

    @Override
    public void noHasMore() {
        // Completes the current load first and then marks the end, so no more load-more requests
        // are made.
        bookLibrarySortAdapter.loadMoreComplete();
        bookLibrarySortAdapter.loadMoreEnd();
    }

    @Override
    public void loadMoreFail() {
        bookLibrarySortAdapter.loadMoreFail();
    }
}
