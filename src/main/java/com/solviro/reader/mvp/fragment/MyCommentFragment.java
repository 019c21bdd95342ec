/*
 * Shows a pull-to-refresh, paged list of a user's comments. onCreateView binds views and sets up
 * the refresh layout and empty text. It then creates a UserCommentPresenter, passes it the userId
 * argument and starts the first load at once instead of waiting for visibility. The presenter
 * reports back through bindAdapter, noHasMore, loadMoreFail, setLoadingViewVisibility and
 * upDataEmptyView. onDestroyView unbinds the views and detaches the presenter.
 */
package com.solviro.reader.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.homepage.CommentBean;
import com.solviro.reader.activity.homepage.adapter.CommentAdapter;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumPresenterType;
import com.solviro.reader.mvp.base.PresenterFactory;
import com.solviro.reader.mvp.icontact.IUserCommentContact;
import com.solviro.reader.mvp.presenter.UserCommentPresenter;
import com.solviro.reader.widget.smartrefresh.header.MaterialHeader;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户评论列表
 */

public class MyCommentFragment extends BaseFragment implements IUserCommentContact.IUserCommentView {


    @BindView(R.id.text_empty_notice)
    TextView text_empty_notice;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_user_comment)
    View empty_user_comment;
    @BindView(R.id.error_user_comment)
    View error_user_comment;
    @BindView(R.id.user_comment_loading_view)
    View user_comment_loading_view;
    @BindView(R.id.refresh_root)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Created in initData; the refresh listener and onDestroyView check it for null.
     */
    UserCommentPresenter userCommentPresenter;

    private Unbinder unbinder;
    private CommentAdapter commentAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before initView and initData so both can use the bound fields.
        View view = inflater.inflate(R.layout.user_fragment_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        text_empty_notice.setText("您还没有评论");
        // The cast requires a MaterialHeader in the layout; when getRefreshHeader returns null the
        // colours are left unchanged.
        MaterialHeader refreshHeader = (MaterialHeader) smartRefreshLayout.getRefreshHeader();
        if (refreshHeader != null)
            refreshHeader.setColorSchemeColors(0xffaa66cc, 0xff00ddff, 0xffffbb33, 0xffff4444);

        smartRefreshLayout.setDisableContentWhenRefresh(false);
        smartRefreshLayout.setEnableHeaderTranslationContent(false);
        smartRefreshLayout.setEnableOverScrollBounce(false);
        // Pull-to-refresh asks the presenter for loadData(true), while the first load and retries
        // pass false through loadData.
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (userCommentPresenter != null) {
                    userCommentPresenter.loadData(true);
                }
            }
        });
    }

    private void initData() {
        userCommentPresenter = (UserCommentPresenter) PresenterFactory.createPresenter(EnumPresenterType.USERCOMMENTPRESENTER);
        if (userCommentPresenter != null) {
            userCommentPresenter.attachView(this);
            // A missing userId key yields 0 from Bundle.getInt.
            userCommentPresenter.setUserId(getArguments().getInt("userId"));
        }
        commentAdapter = new CommentAdapter(new ArrayList<CommentBean.ItemsBean>());
        // Reaching the end of recyclerView asks the presenter for the next page through loadMore.
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                userCommentPresenter.loadMore();
            }
        }, recyclerView);
        recyclerView.setAdapter(commentAdapter);
        loadData();
    }

    @OnClick(R.id.error_user_comment)
    public void setNetErrorClick() {
        loadData();
    }

    final void loadData() {
        // Offline, the error view replaces the list and no request is made; online, the list is
        // shown and a non-refresh load starts.
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            error_user_comment.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            error_user_comment.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            error_user_comment.setVisibility(View.GONE);
            userCommentPresenter.loadData(false);
        }
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        // While a pull refresh runs, showing the centre spinner is skipped so only the header
        // shows progress; hiding always goes through.
        if (visibility == View.VISIBLE) {
            if (smartRefreshLayout.isRefreshing()) {
                return;
            }
        }
        user_comment_loading_view.setVisibility(visibility);
    }

    @Override
    public void upDataEmptyView(boolean isVisiblity) {
        empty_user_comment.setVisibility(isVisiblity ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindAdapter(List<CommentBean.ItemsBean> data, boolean isLoadMore) {
        // Both the refresh and load-more indicators stop whichever request produced this result.
        smartRefreshLayout.finishRefresh();
        commentAdapter.loadMoreComplete();
        // A non-null load-more page is appended; otherwise the list is replaced, and a null or
        // empty result shows the empty notice, e.g. a first load returning zero comments.
        if (data != null && isLoadMore) {
            commentAdapter.addData(data);
        } else {
            if (data != null && data.size() != 0) {
                commentAdapter.setNewData(data);
                upDataEmptyView(false);
            } else {
                commentAdapter.setNewData(data);
                upDataEmptyView(true);
            }
        }
    }

    @Override
    public void noHasMore() {
        // Ends the pending load-more and then marks that no further pages exist.
        commentAdapter.loadMoreComplete();
        commentAdapter.loadMoreEnd();
    }

    @Override
    public void loadMoreFail() {
        commentAdapter.loadMoreFail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind clears the bound view fields, then the presenter is detached from this view.
        unbinder.unbind();
        if (userCommentPresenter != null) {
            userCommentPresenter.detachView();
        }
    }
}
