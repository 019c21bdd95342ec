/*
 * Connects the views of an AuthorTaskDetailActivity to its fields and sends taps on tv_execute to
 * goReadBook. The constructor looks up each view by id under a source view. unbind undoes this by
 * clearing the fields and the listener, which lets the activity's views be released. unbind works
 * once per binding, and a second call throws.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class AuthorTaskDetailActivity_ViewBinding implements Unbinder {
  private AuthorTaskDetailActivity target;

  private View view2131690136;

  /**
   * The window's decor view is the lookup root, so every id must be present in the activity's
   * content.
   */
  @UiThread
  public AuthorTaskDetailActivity_ViewBinding(AuthorTaskDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorTaskDetailActivity_ViewBinding(final AuthorTaskDetailActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing under source or the view has the wrong
    // type. The quoted text names the field in that error.
    target.iv_book_img = Utils.findRequiredViewAsType(source, R.id.iv_book_img, "field 'iv_book_img'", ImageView.class);
    target.book_name = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'book_name'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    target.tv_jiangli = Utils.findRequiredViewAsType(source, R.id.tv_jiangli, "field 'tv_jiangli'", TextView.class);
    target.card_author_detial = Utils.findRequiredView(source, R.id.card_author_detial, "field 'card_author_detial'");
    target.tv_shelf = Utils.findRequiredViewAsType(source, R.id.tv_shelf, "field 'tv_shelf'", TextView.class);
    target.tv_add_shelf = Utils.findRequiredViewAsType(source, R.id.tv_add_shelf, "field 'tv_add_shelf'", TextView.class);
    target.task_detail_one = Utils.findRequiredViewAsType(source, R.id.task_detail_one, "field 'task_detail_one'", TextView.class);
    target.task_detail_two = Utils.findRequiredViewAsType(source, R.id.task_detail_two, "field 'task_detail_two'", TextView.class);
    target.task_detail_three = Utils.findRequiredViewAsType(source, R.id.task_detail_three, "field 'task_detail_three'", TextView.class);
    target.tv_suthor_summary = Utils.findRequiredViewAsType(source, R.id.tv_suthor_summary, "field 'tv_suthor_summary'", TextView.class);
    target.loading_view = Utils.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    // Here the field name and the id differ: tv_taskAddShelf comes from task_detail_read and
    // guaguaCard from imageView5. Renaming either side means keeping this pairing.
    target.tv_taskAddShelf = Utils.findRequiredViewAsType(source, R.id.task_detail_read, "field 'tv_taskAddShelf'", TextView.class);
    target.guaguaCard = Utils.findRequiredViewAsType(source, R.id.imageView5, "field 'guaguaCard'", ImageView.class);
    target.rootView = Utils.findRequiredView(source, R.id.root, "field 'rootView'");
    // view2131690136 holds the clickable view so unbind can remove its listener, because the
    // target has no field for it.
    view2131690136 = Utils.findRequiredView(source, R.id.tv_execute, "method 'goReadBook'");
    // The debouncing listener drops a click that arrives right after one it has just handled, so
    // goReadBook is not run twice by a quick double tap.
    view2131690136.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goReadBook(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorTaskDetailActivity target = this.target;
    // target is nulled straight after this check, so a second unbind fails here instead of
    // clearing the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_book_img = null;
    target.book_name = null;
    target.author = null;
    target.tv_jiangli = null;
    target.card_author_detial = null;
    target.tv_shelf = null;
    target.tv_add_shelf = null;
    target.task_detail_one = null;
    target.task_detail_two = null;
    target.task_detail_three = null;
    target.tv_suthor_summary = null;
    target.loading_view = null;
    target.rl_content = null;
    target.tv_taskAddShelf = null;
    target.guaguaCard = null;
    target.rootView = null;

    // Clearing the listener cuts the link from the view to the anonymous listener, which holds the
    // target.
    view2131690136.setOnClickListener(null);
    view2131690136 = null;
  }
}
