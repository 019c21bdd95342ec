/*
 * Shows a list of books for one category, filtered by three rows of tabs: book type, word count
 * and sort order. onCreateView inflates and binds the layout, styles the tabs and the collapsing
 * header, then gets a presenter from PresenterFactory, attaches itself to it and asks it for the
 * first page. A tab click highlights that tab in its row and passes the pair (index in row, row
 * number) to the presenter. The presenter reports back through bindAdapter, noHasMore,
 * loadMoreFail and setLoadingViewVisibility. onDestroyView unbinds the views and detaches the
 * presenter, so no callbacks reach a dead view.
 */
package com.solviro.reader.mvp.fragment;

import android.content.Intent;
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
import com.solviro.reader.mvp.activity.ShowActivity;
import com.solviro.reader.mvp.adapter.ClassifyDetailsAdapter;
import com.solviro.reader.mvp.base.PresenterFactory;
import com.solviro.reader.mvp.entry.ClassifyDetailsBean;
import com.solviro.reader.mvp.icontact.IClassifyDatailsContact;
import com.solviro.reader.mvp.presenter.ClassifyDatailsPresenter;
import com.solviro.reader.mvp.widget.BottomLineTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassifyDatailsFragment extends BaseFragment implements IClassifyDatailsContact.IClassifyDatailsView {

    @BindView(R.id.empty)
    View emptyView;
    @BindView(R.id.classify_loading_view)
    View loading_view;
    @BindView(R.id.sort_toolbar)
    AppBarLayout sort_toolbar;
    @BindView(R.id.book_recycler_view)
    RecyclerView book_recycler_view;
    @BindView(R.id.text_empty_notice)
    TextView text_empty_notice;
    @BindView(R.id.ll_sort)
    LinearLayout ll_sort;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.error_view)
    View netErrorView;
    @BindView(R.id.tv_net_error)
    TextView tv_net_error;
    /**
     * The preset arrays are replaced when ButterKnife binds them. The order of each id list is the
     * index that onSortTypeClick passes to changeTextColor and the presenter.
     */
    @BindViews({R.id.tv_type_all, R.id.tv_type_over, R.id.tv_type_serializ, R.id.tv_type_free})
    BottomLineTextView[] tvTypeOne = new BottomLineTextView[4];   // 这个是图书类型
    @BindViews({R.id.tv_words_all, R.id.tv_less_30, R.id.tv_more_30, R.id.tv_more_50, R.id.tv_more_million})
    BottomLineTextView[] tvTypeTwo = new BottomLineTextView[5];  // 这个是图书字符数量
    @BindViews({R.id.tv_popular_all, R.id.tv_week, R.id.tv_month, R.id.tv_all, R.id.tv_words_num, R.id.tv_recommend})
    BottomLineTextView[] tvTypeThree = new BottomLineTextView[6];   // 这个是图书的排序方式
    /**
     * Kept from the bind call so that onDestroyView can release the views.
     */
    private Unbinder unbinder;
    ClassifyDatailsPresenter bookLibrarySortPresenter;
    private ClassifyDetailsAdapter bookLibrarySortAdapter;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_book_sort_layout, container, false);

        // Binding must come before initView and initData, since both use the bound fields.
        unbinder = ButterKnife.bind(this, view);

        initView();
        initData();
        return view;
    }


    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        book_recycler_view.setLayoutManager(layoutManager);

        // Index 0 of each row starts as the selected tab.
        changeTextColor(0, tvTypeOne);
        changeTextColor(0, tvTypeTwo);
        changeTextColor(0, tvTypeThree);
        text_empty_notice.setText("没有找到该类型数据~");

        // These RelativeLayout rules centre the retry text, which assumes its parent is a
        // RelativeLayout.
        RelativeLayout.LayoutParams newWifiParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        newWifiParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_net_error.setLayoutParams(newWifiParams);

        // A single params object is shared by every offset callback. It is changed in place and
        // reassigned each time, so ll_empty is laid out again.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The starting offset of 400 gives a top margin of 700 - 400 = 300, which is within the
        // 200 to 500 range.
        reSetLoadingViewMargin(layoutParams, 400);
        sort_toolbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                float f = Math.abs((i + 0.0f));
                reSetLoadingViewMargin(layoutParams, f);
            }
        });
    }

    /**
     * The margin is 700 minus the offset, clamped to 200..500, and the cast drops any fraction. An
     * offset of 0 gives 700, clamped to 500; an offset of 600 gives 100, raised to 200.
     */
    final void reSetLoadingViewMargin(RelativeLayout.LayoutParams layoutParams, float f) {
        int topMargin = 700 - (int) f;

        topMargin = topMargin < 200 ? 200 : topMargin;
        topMargin = topMargin > 500 ? 500 : topMargin;

        layoutParams.topMargin = topMargin;
        // Adding the same rule again on each call leaves it unchanged.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ll_empty.setLayoutParams(layoutParams);
    }

    private void initData() {
        // With no arguments the id is an empty string; a bundle without the key still yields null
        // from getString.
        String sortId = getArguments() != null ? getArguments().getString("sortId") : "";
        bookLibrarySortPresenter = (ClassifyDatailsPresenter) PresenterFactory.createPresenter(EnumPresenterType.BOOKSORTPRESENTERRUOCHU);

        // If the factory returns null, nothing is loaded, but the adapter below is still created
        // and attached.
        if (null != bookLibrarySortPresenter) {
            bookLibrarySortPresenter.attachView(this);
            bookLibrarySortPresenter.setSortId(sortId);
            loadData();
        }

        bookLibrarySortAdapter = new ClassifyDetailsAdapter(new ArrayList<>());
        bookLibrarySortAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                Intent intent = new Intent(getContext(), ShowActivity.class);
                // The clicked row's item is sent whole in the intent, so it must be Serializable
                // or this cast throws.
                intent.putExtra("item", (Serializable) adapter.getData().get(position));
                startActivity(intent);
            }
        });

        // Paging is driven by scrolling the recycler view. When offline, the adapter is put
        // straight into its failed state instead of calling the presenter.
        bookLibrarySortAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (ReaderApplication.getInstance().isNetworkConnected()) {
                    // true asks for the next page, which comes back through bindAdapter with
                    // isLoadMore set.
                    bookLibrarySortPresenter.loadData(true);
                } else {
                    bookLibrarySortAdapter.loadMoreFail();
                }
            }
        }, book_recycler_view);

        book_recycler_view.setAdapter(bookLibrarySortAdapter);
    }

    private void loadData() {
        // Offline hides the filter bar and shows the error view, whose text retries this method.
        // Online reverses that and requests the first page, replacing the list.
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
        // The unbinder is null if onCreateView never reached the bind call.
        if (null != unbinder)
            unbinder.unbind();
        // Detaching keeps the presenter from calling back into this fragment after its views are
        // gone.
        if (null != bookLibrarySortPresenter)
            bookLibrarySortPresenter.detachView();
    }


    @Override
    public void setLoadingViewVisibility(int visibility) {
        loading_view.setVisibility(visibility);
    }

    public void upDataEmptyView(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }



    /**
     * Marks entry start as selected with an orange line and text, and shows every other entry with
     * a white line and the unselected colour. A start outside the array leaves no tab highlighted.
     */
    private void changeTextColor(int start, BottomLineTextView[] textViews) {
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setBottomLineColor(i == start ? getResources().getColor(R.color.orange_main) : getResources().getColor(R.color.white));
            textViews[i].setTextColor(i == start ? getResources().getColor(R.color.orange_main) : getResources().getColor(R.color.unselect_sort_type));
        }
    }

    /**
     * Arguments are the tab index within its row and the row number: 1 for type, 2 for word count,
     * 3 for sort order.
     */
    private void changeSortType(int start, int position) {
        if (null != bookLibrarySortPresenter) {
            bookLibrarySortPresenter.changeSortType(start, position);
        }
    }

    @OnClick({R.id.tv_type_all, R.id.tv_type_over, R.id.tv_type_serializ, R.id.tv_type_free,
            R.id.tv_words_all, R.id.tv_less_30, R.id.tv_more_30, R.id.tv_more_50, R.id.tv_more_million,
            R.id.tv_popular_all, R.id.tv_week, R.id.tv_month, R.id.tv_all, R.id.tv_words_num, R.id.tv_recommend,
            R.id.tv_net_error})
    public void onSortTypeClick(View view) {
        // Each tab case highlights its own index and sends (index, row). For example, tv_less_30
        // is index 1 in row 2, and tv_recommend is index 5 in row 3.
        switch (view.getId()) {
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

            // The error text acts as a retry: it runs the same network check and the first-page
            // load again.
            case R.id.tv_net_error:
                loadData();
                break;
            default:
                break;
        }

    }

    @Override
    public void bindAdapter(List<ClassifyDetailsBean.DataBean> dataBeanList, boolean isLoadMore) {
        // The load-more spinner is settled first, whichever kind of page arrived.
        bookLibrarySortAdapter.loadMoreComplete();

        // A next page is appended and leaves the empty view as it is. A first page replaces the
        // data, and the empty view is shown only when that page has no items.
        if (isLoadMore) {
            bookLibrarySortAdapter.addData(dataBeanList);
        } else {
            if (dataBeanList.size() == 0) {
                bookLibrarySortAdapter.setNewData(dataBeanList);
                upDataEmptyView(true);
            } else {
                bookLibrarySortAdapter.setNewData(dataBeanList);
                upDataEmptyView(false);
            }
        }
    }

    @Override
    public void noHasMore() {
        // The adapter is set to its no-more-data state so that scrolling stops asking for pages.
        bookLibrarySortAdapter.loadMoreComplete();
        bookLibrarySortAdapter.loadMoreEnd();
    }

    @Override
    public void loadMoreFail() {
        // The adapter is set to its failed state so the user can retry loading more.
        bookLibrarySortAdapter.loadMoreFail();
    }
}
