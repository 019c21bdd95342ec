/*
 * Connects ConfirmDialog's dialog_close view to its onViewClicked method and later releases that
 * link. The one-argument constructor searches the dialog window's decor view, so the dialog's
 * content must already be set. The two-argument form keeps the found view and installs a
 * debouncing click listener that calls the target. unbind clears the target and the listener, and
 * it may run only once.
 */
package com.solviro.reader.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class ConfirmDialog_ViewBinding implements Unbinder {
  private ConfirmDialog target;

  private View dialogCloseView;

  @UiThread
  public ConfirmDialog_ViewBinding(ConfirmDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmDialog_ViewBinding(final ConfirmDialog target, View source) {
    this.target = target;

    View view;
    // If no view with this id exists under source, findRequiredView throws instead of returning
    // null.
    view = Utils.findRequiredView(source, R.id.dialog_close, "method 'onViewClicked'");
    dialogCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmDialog target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    dialogCloseView.setOnClickListener(null);
    dialogCloseView = null;
  }
}
