/*
 * Connects FollowFansFragment to its layout: the constructor fills the fragment's six view fields
 * from source and sends error-view clicks to setNetErrorClick, and unbind reverses both. A missing
 * id or wrong view class throws IllegalStateException during binding.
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

public class FollowFansFragment_ViewBinding implements Unbinder {
  private FollowFansFragment target;

  /**
   * Kept so unbind can detach the error view's listener after the fragment's error_follow field is
   * cleared.
   */
  private View view2131690611;

  @UiThread
  public FollowFansFragment_ViewBinding(final FollowFansFragment target, View source) {
    this.target = target;

    View view;
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_root, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.empty_follow = Utils.findRequiredView(source, R.id.empty_follow, "field 'empty_follow'");
    // The error view is both a field and a click target, so one lookup serves both uses.
    view = Utils.findRequiredView(source, R.id.error_follow, "field 'error_follow' and method 'setNetErrorClick'");
    target.error_follow = view;
    view2131690611 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNetErrorClick();
      }
    });
    target.book_fans_loading_view = Utils.findRequiredView(source, R.id.book_fans_loading_view, "field 'book_fans_loading_view'");
    target.text_empty_notice = Utils.findRequiredViewAsType(source, R.id.text_empty_notice, "field 'text_empty_notice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowFansFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.recycler_view = null;
    target.empty_follow = null;
    target.error_follow = null;
    target.book_fans_loading_view = null;
    target.text_empty_notice = null;

    // Removing the listener drops its hold on the fragment through target.
    view2131690611.setOnClickListener(null);
    view2131690611 = null;
  }
}
