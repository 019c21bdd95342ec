/*
 * Finds the fragment's views by id, stores them in its fields, and routes clicks on the error and
 * empty views to the fragment's onClick, which retries the load. ButterKnife.bind in the fragment
 * yields this object as its Unbinder, and the fragment's onDestroy calls unbind to null the fields
 * and drop both click listeners.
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

public class AuthorTaskRankFragment_ViewBinding implements Unbinder {
  private AuthorTaskRankFragment target;

  /**
   * Holds the clickable error view so unbind can remove its listener.
   */
  private View view2131689902;

  /**
   * Holds the clickable empty view for the same reason.
   */
  private View view2131689770;

  @UiThread
  public AuthorTaskRankFragment_ViewBinding(final AuthorTaskRankFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the text names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.error_view, "field 'error_view' and method 'onClick'");
    target.error_view = view;
    view2131689902 = view;
    // DebouncingOnClickListener filters rapid repeat taps, so one quick double tap starts only one
    // reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorTaskRankFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of touching fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.error_view = null;
    target.loading_view = null;
    target.author_task_emptyView = null;
    target.refreshable_view = null;
    target.author_task_recycler = null;

    // Removing the listener drops the view's reference back to the fragment.
    view2131689902.setOnClickListener(null);
    view2131689902 = null;
    view2131689770.setOnClickListener(null);
    view2131689770 = null;
  }
}
