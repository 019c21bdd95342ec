/*
 * Connects an AuthorTaskRankActivity's two tab views, toolbar and toolbar background to its fields
 * and sends taps on both tabs to the activity's onClick. unbind clears the fields and listeners,
 * and it can run only once.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

/**
 * 作者任务排行页页面(推荐榜和钻石榜)
 */
public class AuthorTaskRankActivity_ViewBinding implements Unbinder {
  private AuthorTaskRankActivity target;

  private View view2131690150;

  private View view2131690149;

  @UiThread
  public AuthorTaskRankActivity_ViewBinding(AuthorTaskRankActivity target) {
    // Looks up views from the window's decor view, so the ids must be in the activity's content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorTaskRankActivity_ViewBinding(final AuthorTaskRankActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_diamonds, "field 'tv_diamonds' and method 'onClick'");
    // The view is first found as a plain View for the listener. castView then checks that it is a
    // TextView before it goes into the field, and throws with the field's name if it is not.
    target.tv_diamonds = Utils.castView(view, R.id.tv_diamonds, "field 'tv_diamonds'", TextView.class);
    view2131690149 = view;
    // tv_diamonds and tv_recommend share one onClick, which switches on the view id. The
    // activity's performClick on tv_recommend also comes through here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recommend, "field 'tv_recommend' and method 'onClick'");
    target.tv_recommend = Utils.castView(view, R.id.tv_recommend, "field 'tv_recommend'", TextView.class);
    view2131690150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar_bg = Utils.findRequiredView(source, R.id.toolbar_bg, "field 'toolbar_bg'");
    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorTaskRankActivity target = this.target;
    // target is nulled on the first call, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_diamonds = null;
    target.tv_recommend = null;
    target.toolbar_bg = null;
    target.toolbar = null;

    // Listeners are removed through the saved views because the target's fields were nulled above.
    view2131690149.setOnClickListener(null);
    view2131690149 = null;
    view2131690150.setOnClickListener(null);
    view2131690150 = null;
  }
}
