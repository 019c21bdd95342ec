/*
 * Shows the book categories in a two-column grid and opens a category's sort screen when one is
 * tapped. onCreateView binds the views, then initData gets a presenter from PresenterFactory,
 * attaches this view, starts a load when the network is up, and builds the adapter with an empty
 * list. initView then attaches that adapter to the grid. The presenter reports back through
 * setLoadingViewVisibility, upDataEmptyView and bindAdapter, and tapping the error view retries
 * the load. onDestroyView detaches the presenter and then releases the bindings.
 */
package com.solviro.reader.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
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
import com.solviro.reader.mvp.adapter.BookClassifyAdapter;
import com.solviro.reader.mvp.base.PresenterFactory;
import com.solviro.reader.mvp.entry.BookClassifyData;
import com.solviro.reader.mvp.icontact.IBookLibrarysContact;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.presenter.BookClassifyPresenter;
import com.solviro.reader.mvp.recycler.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class BookClassifyFragment extends BaseFragment implements View.OnClickListener, IBookLibrarysContact.IBookView {


    @BindView(R.id.book_recycler_view)
    RecyclerView book_recycler_view;
    @BindView(R.id.empty)
    View emptyView;
    @BindView(R.id.error_view)
    View error_view;
    @BindView(R.id.loading_view)
    View loadingView;
    private BookClassifyPresenter bookLibraryPresenter;
    private Unbinder unbinder;
    private BookClassifyAdapter bookLibraryAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_classify_layout, container, false);
        // Binding has to come first, because loadData inside initData already writes to
        // error_view.
        unbinder = ButterKnife.bind(this, view);
        // initData must run before initView. It creates bookLibraryAdapter, and initView hands
        // that adapter to the RecyclerView, so running them the other way round would attach a
        // null adapter.
        initData();
        initView();
        return view;
    }

    private void initView() {




        book_recycler_view.setLayoutManager(new GridLayoutManager(getContext(), 2));
        book_recycler_view.addItemDecoration(new SpacesItemDecoration(50, 60, true));
        book_recycler_view.setAdapter(bookLibraryAdapter);

    }


    private void initData() {
        // If the factory gives back null, no load starts here. onClick also checks for null, so
        // error-view taps do nothing in that case.
        bookLibraryPresenter = (BookClassifyPresenter) PresenterFactory.createPresenter(EnumPresenterType.BOOKLIBRARYNEWPRESENTER);
        if (bookLibraryPresenter != null) {
            bookLibraryPresenter.attachView(this);
            loadData();
        }

        bookLibraryAdapter = new BookClassifyAdapter(new ArrayList<BookClassifyData.DataBean>());
        bookLibraryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, which bindAdapter replaces as a
                // whole. The cast holds because this adapter is only ever given DataBean lists.
                BookClassifyData.DataBean dataBean = (BookClassifyData.DataBean) adapter.getData().get(position);
                // The int sortId is passed as a String. For example, sortId 7 with name "A" opens
                // the sort screen with "7" and "A".
                ActivityUtils.goBookSortActivity(getActivity(), String.valueOf(dataBean.getSortId()), dataBean.getName());
            }
        });


    }

    private void loadData() {
        // Only connectivity is checked here. When offline, the presenter is not called and the
        // loading view is left as it was.
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            error_view.setVisibility(View.VISIBLE);
        } else {
            error_view.setVisibility(View.GONE);
            bookLibraryPresenter.loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached before unbind nulls the bound view fields that its callbacks
        // write to.
        if (bookLibraryPresenter != null) {
            bookLibraryPresenter.detachView();
        }
        if (unbinder != null) unbinder.unbind();

    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        loadingView.setVisibility(visibility);
    }

    @Override
    public void upDataEmptyView(boolean size) {
        // true shows the empty placeholder and false hides it. The grid itself is left unchanged.
        emptyView.setVisibility(size ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindAdapter(List<BookClassifyData.DataBean> bookLibraryResult) {
        // Replaces the adapter's whole list rather than appending, so each result fully redraws
        // the grid.
        bookLibraryAdapter.setNewData(bookLibraryResult);
    }

    /**
     * The generated binding wires this to error_view through a debouncing listener. Only the
     * error_view id is handled, and every other id falls through the switch.
     */
    @OnClick(R.id.error_view)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_view:
                if (bookLibraryPresenter != null) {
                    loadData();
                }
                break;
        }
    }
}
