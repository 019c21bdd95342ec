/*
 * Shows a paged, pull-to-refresh list for the follow or fans page of a given user and lets a row
 * toggle a follow. onCreateView binds views and configures the refresh layout. It then creates a
 * FollowPresenter from the factory, attaches this view and passes it the page position and clicked
 * user id from the arguments. The presenter drives the screen back through bindAdapter, noHasMore,
 * loadMoreFail, setLoadingViewVisibility and upDataEmptyView. The isCreated flag lets the first
 * load run once per view creation, whether it starts from initData or setUserVisibleHint.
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
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumPresenterType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.adapter.FollowFansAdapter;
import com.solviro.reader.mvp.base.PresenterFactory;
import com.solviro.reader.mvp.callback.NormalCallback;
import com.solviro.reader.mvp.icontact.IFollowContact;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.mvp.presenter.FollowPresenter;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.widget.smartrefresh.header.MaterialHeader;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的粉丝或我的关注
 */
public class FollowFansFragment extends BaseFragment implements IFollowContact.IFollowView {


    @BindView(R.id.text_empty_notice)
    TextView text_empty_notice;
    @BindView(R.id.empty_follow)
    View empty_follow;
    @BindView(R.id.error_follow)
    View error_follow;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.book_fans_loading_view)
    View book_fans_loading_view;
    @BindView(R.id.refresh_root)
    SmartRefreshLayout smartRefreshLayout;

    private Unbinder unbinder;
    /**
     * Query map reused for every follow request; changeFollow clears it first so keys from an
     * earlier call never carry into the next.
     */
    private HashMap<String, String> params = new HashMap<>();

    /**
     * True from view creation until the first load is started, set again by the error-view retry
     * and cleared when the view is destroyed.
     */
    public boolean isCreated;
    /**
     * Becomes true after any successful follow or unfollow and is never reset in this class.
     */
    public boolean isChangeFollow;
    FollowPresenter followPresenter;
    /**
     * 0 selects the follow empty text, any other value the fans text; read from the arguments in
     * initData.
     */
    private int currentPagePosition;
    FollowFansAdapter followFansAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before initView and initData touch them, and isCreated must already
        // be true so initData's call to loadData passes its guard.
        View view = inflater.inflate(R.layout.follow_fans_fragment_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        isCreated = true;
        initView();
        initData();
        return view;
    }

    private void initData() {
        followPresenter = (FollowPresenter) PresenterFactory.createPresenter(EnumPresenterType.FOLLOWFANSPRESENTER);
        // A missing currentPosition or clickUserId key yields 0 from Bundle.getInt, which here
        // selects the follow page.
        currentPagePosition = getArguments().getInt("currentPosition");
        text_empty_notice.setText(currentPagePosition == 0 ? "没有关注记录"
                : "没有粉丝记录");
        // The presenter is only wired when the factory returned one; loadData and the refresh
        // listener check for null as well.
        if (followPresenter != null) {
            followPresenter.attachView(this);
            followPresenter.setCurrentPagePosition(currentPagePosition);
            followPresenter.setCurrentClickUserId(getArguments().getInt("clickUserId"));
        }
        // The adapter starts empty and rows arrive through bindAdapter; the load-more listener is
        // tied to recycler_view so reaching the end asks the presenter for the next page.
        followFansAdapter = new FollowFansAdapter(new ArrayList<JSONObject>());
        followFansAdapter.setCurrentPagePosition(currentPagePosition);
        followFansAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                followPresenter.loadMore();
            }
        }, recycler_view);
        // Follow toggles from a row are forwarded to this fragment's changeFollow.
        followFansAdapter.addFollowListener(new FollowFansAdapter.FollowItemClickListener() {
            @Override
            public void changeFollow(boolean isFollowed, int id) {
                FollowFansFragment.this.changeFollow(isFollowed, id);
            }

            @Override
            public void itemClick(int userId) {

            }
        });
        recycler_view.setAdapter(followFansAdapter);
        // If the page is already visible when the view is built, an earlier setUserVisibleHint
        // found isCreated false and did nothing, so the load starts here.
        if (getUserVisibleHint()) {
            loadData();
        }
    }

    /**
     * 关注操作
     *
     * @param isFollowed 已关注 true，未关注 false
     * @param userId     目标用户 id
     */
    final void changeFollow(boolean isFollowed, int userId) {
        // Network and self-follow checks run before any state changes, so a rejected call only
        // shows a toast and leaves the spinner and adapter flag untouched.
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            SolviRoToast.showToast("请检查网络连接");
            return;
        } else if (ConfigService.getIntValue("userId") ==
                userId) {
            SolviRoToast.showToast("请关注非本人用户");
            return;
        }
        params.clear();
        params.put("concernId", String.valueOf(userId));
        // isConcern is the requested new state, the inverse of isFollowed: with isFollowed true
        // and userId 42 the request sends concernId "42" and isConcern "false", and success shows
        // the unfollow toast.
        params.put("isConcern", String.valueOf(!isFollowed));
        setLoadingViewVisibility(View.VISIBLE);
        // Stays false while the request is in flight; both callbacks set it back to true, so every
        // outcome restores it.
        followFansAdapter.isFollowCallBack = false;
        new NetModel().doGet("/set/concern", params, new NormalCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                followFansAdapter.isFollowCallBack = true;
                // The field is null after unbind, so a reply arriving once the view is destroyed
                // skips the spinner update.
                if (book_fans_loading_view != null) setLoadingViewVisibility(View.GONE);
                if (isFollowed) {
                    SolviRoToast.showToast("取关成功");
                } else {
                    SolviRoToast.showToast("关注成功");
                }
                isChangeFollow = true;
            }

            @Override
            public void onFail(int errorCode, String msg) {
                followFansAdapter.isFollowCallBack = true;
                if (book_fans_loading_view != null) setLoadingViewVisibility(View.GONE);
            }
        });
    }

    /**
     * isCreated is cleared only on the online path, so while offline the error view shows and the
     * next visibility change or retry tries again; online, it starts a non-refresh load at most
     * once per view creation.
     */
    final void loadData() {
        if (!isCreated || followPresenter == null) return;
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            error_follow.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);
        } else {
            error_follow.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
            isCreated = false;
            error_follow.setVisibility(View.GONE);
            followPresenter.loadData(false);
        }
    }

    private void initView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        // The header is cast to MaterialHeader, so the layout must use that type; getRefreshHeader
        // may return null, and the four ARGB values set its colour scheme.
        MaterialHeader refreshHeader = (MaterialHeader) smartRefreshLayout.getRefreshHeader();
        if (refreshHeader != null)
            refreshHeader.setColorSchemeColors(0xffaa66cc, 0xff00ddff, 0xffffbb33, 0xffff4444);

        smartRefreshLayout.setDisableContentWhenRefresh(false);
        smartRefreshLayout.setEnableHeaderTranslationContent(false);
        smartRefreshLayout.setEnableOverScrollBounce(false);
        // A pull gesture calls the presenter's loadData(true) directly, bypassing the isCreated
        // and network checks of this class's loadData.
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (followPresenter != null) {
                    followPresenter.loadData(true);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every change to visible, but the isCreated guard in loadData lets only the first
        // per view creation reach the presenter.
        if (isVisibleToUser) {
            loadData();
        }
    }

    @OnClick(R.id.error_follow)
    public void setNetErrorClick() {
        // Re-arms isCreated so loadData passes its guard again on retry.
        isCreated = true;
        loadData();
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        // Showing the centre spinner is skipped while a pull refresh runs, so only the refresh
        // header shows progress; hiding is always applied.
        if (visibility == View.VISIBLE) {
            if (smartRefreshLayout.isRefreshing()) {
                return;
            }
        }
        book_fans_loading_view.setVisibility(visibility);
    }

    @Override
    public void upDataEmptyView(boolean isVisiblity) {
        empty_follow.setVisibility(isVisiblity ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindAdapter(List<JSONObject> data, boolean isLoadMore) {
        // Both indicators stop first, since this callback can end an initial load, a refresh or a
        // load-more.
        smartRefreshLayout.finishRefresh();
        followFansAdapter.loadMoreComplete();
        // A non-null load-more page is appended; anything else replaces the list, and null or
        // empty shows the empty view, e.g. a refresh returning zero rows clears the list and shows
        // it.
        if (data != null && isLoadMore) {
            followFansAdapter.addData(data);
        } else {
            if (data != null && data.size() != 0) {
                followFansAdapter.setNewData(data);
                upDataEmptyView(false);
            } else {
                followFansAdapter.setNewData(data);
                upDataEmptyView(true);
            }
        }
    }

    @Override
    public void noHasMore() {
        followFansAdapter.loadMoreComplete();
        // loadMoreComplete ends the pending load-more, then loadMoreEnd marks that no further
        // pages exist.
        followFansAdapter.loadMoreEnd();
    }

    @Override
    public void loadMoreFail() {
        followFansAdapter.loadMoreFail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound fields and throws if repeated; resetting isCreated makes
        // visibility changes while no view exists do nothing.
        unbinder.unbind();
        isCreated = false;
        if (followPresenter != null) {
            followPresenter.detachView();
        }
    }
}
