/*
 * Binds FreeAreaActivity's annotated view fields and its back-button click handler, and undoes
 * both. The one-argument constructor searches the window's decor view; unbind nulls every field it
 * set, detaches the click listener and may run only once.
 */
package com.solviro.reader.activity.home.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class FreeAreaActivity_ViewBinding implements Unbinder {
  private FreeAreaActivity target;

  private View imgToolbarBackView;

  @UiThread
  public FreeAreaActivity_ViewBinding(FreeAreaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreeAreaActivity_ViewBinding(final FreeAreaActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, so a renamed or removed view fails at
    // bind time instead of later. The view is kept so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'imgToolbarBack' and method 'onViewClicked'");
    target.imgToolbarBack = Utils.castView(view, R.id.img_toolbar_back, "field 'imgToolbarBack'", LinearLayout.class);
    imgToolbarBackView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.textToolbarTitle = Utils.findRequiredViewAsType(source, R.id.text_toolbar_title, "field 'textToolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.rlRootView = Utils.findRequiredViewAsType(source, R.id.rl_root_view, "field 'rlRootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeAreaActivity target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgToolbarBack = null;
    target.textToolbarTitle = null;
    target.toolbar = null;
    target.fragmentContainer = null;
    target.rlRootView = null;

    // Removing the listener drops its reference to the activity.
    imgToolbarBackView.setOnClickListener(null);
    imgToolbarBackView = null;
  }
}
