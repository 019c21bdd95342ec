/*
 * Binds CardFragment's recycler, empty view, error view and refresh layout by id, and sends clicks
 * on the error view to setNetErrorClick, which reopens the load gate and retries. The fragment's
 * onDestroyView calls unbind, which nulls those fields so later loadData calls return early, and
 * removes the click listener.
 */
package com.solviro.reader.activity.lottery.cardCenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;

public class CardFragment_ViewBinding implements Unbinder {
  private CardFragment target;

  /**
   * Holds the error view so unbind can remove its click listener.
   */
  private View view2131690261;

  @UiThread
  public CardFragment_ViewBinding(final CardFragment target, View source) {
    this.target = target;

    View view;
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_card, "field 'emptyView'");
    // The description names both the field and the click method for the error message thrown if
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.error_card, "field 'error_view' and method 'setNetErrorClick'");
    target.error_view = view;
    view2131690261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNetErrorClick();
      }
    });
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_root, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardFragment target = this.target;
    // A second call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.emptyView = null;
    target.error_view = null;
    target.smartRefreshLayout = null;

    view2131690261.setOnClickListener(null);
    view2131690261 = null;
  }
}
