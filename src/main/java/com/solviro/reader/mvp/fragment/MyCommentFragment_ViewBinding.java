/*
 * Connects MyCommentFragment's view fields to views found by id in the inflated layout. It also
 * routes taps on the error view to setNetErrorClick through a debouncing listener. The constructor
 * fills every field, and unbind sets them all back to null. unbind also removes the listener and
 * can run only once per binding; a second call throws. Every lookup is a required one, so a layout
 * without any one of these ids fails as soon as the binding is built.
 */
package com.solviro.reader.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;

/**
 * Links MyCommentFragment's fields to views in the inflated layout; a tap on the error view
 * retries the load.
 */
public class MyCommentFragment_ViewBinding implements Unbinder {
  private MyCommentFragment target;

  /**
   * Held apart from the fragment's field so that unbind can still detach the click listener after
   * the fragment's fields are cleared.
   */
  private View errorUserCommentView;

  @UiThread
  public MyCommentFragment_ViewBinding(final MyCommentFragment target, View source) {
    this.target = target;

    View view;
    // The text argument only describes the field, for the error raised when the id is not found.
    target.text_empty_notice = Utils.findRequiredViewAsType(source, R.id.text_empty_notice, "field 'text_empty_notice'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.empty_user_comment = Utils.findRequiredView(source, R.id.empty_user_comment, "field 'empty_user_comment'");
    // One view serves both a field and a click method, so the description names both.
    view = Utils.findRequiredView(source, R.id.error_user_comment, "field 'error_user_comment' and method 'setNetErrorClick'");
    target.error_user_comment = view;
    errorUserCommentView = view;
    // The debouncing listener ignores taps that come before the previous one has been handled, so
    // a double tap starts one retry, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNetErrorClick();
      }
    });
    target.user_comment_loading_view = Utils.findRequiredView(source, R.id.user_comment_loading_view, "field 'user_comment_loading_view'");
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_root, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCommentFragment target = this.target;
    // A null target means the bindings were already cleared, so this guard makes a second unbind
    // fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_empty_notice = null;
    target.recyclerView = null;
    target.empty_user_comment = null;
    target.error_user_comment = null;
    target.user_comment_loading_view = null;
    target.smartRefreshLayout = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the view no
    // longer keeps the fragment reachable.
    errorUserCommentView.setOnClickListener(null);
    errorUserCommentView = null;
  }
}
