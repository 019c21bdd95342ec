/*
 * Binds CardValidFragment's ListView, empty view and error view by id and routes error-view clicks
 * to its setNetErrorClick. unbind nulls the three fields and removes the listener, and throws if
 * called a second time.
 */
package com.solviro.reader.activity.lottery.cardCenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class CardValidFragment_ViewBinding implements Unbinder {
  private CardValidFragment target;

  /**
   * Kept only so unbind can remove the error view's click listener.
   */
  private View view2131690261;

  @UiThread
  public CardValidFragment_ViewBinding(final CardValidFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_card, "field 'emptyView'");
    view = Utils.findRequiredView(source, R.id.error_card, "field 'error_view' and method 'setNetErrorClick'");
    target.error_view = view;
    view2131690261 = view;
    // The debouncing listener drops rapid repeat taps, so one double tap triggers a single retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNetErrorClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CardValidFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.emptyView = null;
    target.error_view = null;

    view2131690261.setOnClickListener(null);
    view2131690261 = null;
  }
}
