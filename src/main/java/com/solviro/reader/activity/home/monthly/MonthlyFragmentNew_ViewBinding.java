/*
 * Binds the fragment's five view fields to views found by id in the given root and clears them on
 * unbind. Each lookup is required, so the layout must contain every id with the expected type.
 * MonthlyFragmentNew keeps the returned Unbinder and calls unbind from onDestroyView.
 */
package com.solviro.reader.activity.home.monthly;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.ErrorView;

public class MonthlyFragmentNew_ViewBinding implements Unbinder {
  private MonthlyFragmentNew target;

  @UiThread
  public MonthlyFragmentNew_ViewBinding(MonthlyFragmentNew target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.srLayout = Utils.findRequiredViewAsType(source, R.id.sr_layout, "field 'srLayout'", SwipeRefreshLayout.class);
    target.tvNetError = Utils.findRequiredViewAsType(source, R.id.tv_net_error, "field 'tvNetError'", TextView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", ErrorView.class);
    // loadingView is looked up without a type cast because its field is a plain View.
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthlyFragmentNew target = this.target;
    // Nulling target makes a second unbind throw instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.srLayout = null;
    target.tvNetError = null;
    target.errorView = null;
    target.loadingView = null;
  }
}
