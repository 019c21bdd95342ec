/*
 * Connects an AuthorTaskFragment's fields to views under the given root and sends taps on
 * error_view and author_task_emptyView to the fragment's onClick. unbind reverses this. The
 * fragment keeps the Unbinder returned by ButterKnife.bind and calls unbind from onDestroy.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

/**
 * 作者所有任务列表
 */
public class AuthorTaskFragment_ViewBinding implements Unbinder {
  private AuthorTaskFragment target;

  private View view2131689770;

  private View view2131689902;

  @UiThread
  public AuthorTaskFragment_ViewBinding(final AuthorTaskFragment target, View source) {
    this.target = target;

    // One local is reused for each view that is both a field and a click source. It is stored in
    // the field and also in view2131689902 or view2131689770 for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.error_view, "field 'error_view' and method 'onClick'");
    target.error_view = view;
    view2131689902 = view;
    // Both listeners call the same onClick, which tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Required lookups throw if the id is missing under source or, where a type is given, the view
    // has a different type.
    target.loading_view = Utils.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    view = Utils.findRequiredView(source, R.id.author_task_emptyView, "field 'author_task_emptyView' and method 'onClick'");
    target.author_task_emptyView = view;
    view2131689770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.refreshable_view = Utils.findRequiredViewAsType(source, R.id.refreshable_view, "field 'refreshable_view'", SwipeRefreshLayout.class);
    target.author_task_recycler = Utils.findRequiredViewAsType(source, R.id.author_task_recycler, "field 'author_task_recycler'", RecyclerView.class);
    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar_bg = Utils.findRequiredView(source, R.id.toolbar_bg, "field 'toolbar_bg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorTaskFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.error_view = null;
    target.loading_view = null;
    target.author_task_emptyView = null;
    target.refreshable_view = null;
    target.author_task_recycler = null;
    target.toolbar = null;
    target.toolbar_bg = null;

    // Listeners are cleared through the saved views because the target's fields were already
    // nulled above.
    view2131689902.setOnClickListener(null);
    view2131689902 = null;
    view2131689770.setOnClickListener(null);
    view2131689770 = null;
  }
}
