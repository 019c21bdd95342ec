/*
 * Wires a ClassifyDatailsFragment to its inflated layout. The constructor looks up every required
 * child of source and stores it in the fragment's fields. It routes clicks on sixteen views to the
 * fragment's single onSortTypeClick handler, and also gathers fifteen of those views into three
 * BottomLineTextView arrays. unbind must run once, after the views are no longer needed; it nulls
 * the fragment's fields and detaches every listener, and a second call throws.
 */
package com.solviro.reader.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.mvp.widget.BottomLineTextView;

public class ClassifyDatailsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private ClassifyDatailsFragment target;

  /**
   * This field and the fifteen below keep each view that got a click listener, so unbind can still
   * remove the listeners after the fragment's own fields are cleared.
   */
  private View view2131691207;

  private View view2131690238;

  private View view2131690239;

  private View view2131690240;

  private View view2131690241;

  private View view2131690243;

  private View view2131690244;

  private View view2131690245;

  private View view2131690246;

  private View view2131690247;

  private View view2131690249;

  private View view2131690250;

  private View view2131690251;

  private View view2131690252;

  private View view2131690253;

  private View view2131690150;

  /**
   * Must run on the UI thread, with source being a root that contains every id used below; a
   * missing id throws IllegalStateException carrying the description string, so the layout and the
   * fragment's fields must change together.
   */
  @UiThread
  public ClassifyDatailsFragment_ViewBinding(final ClassifyDatailsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView returns a plain View, so fields declared as View need no cast; typed fields
    // go through findRequiredViewAsType, which also fails when the view has another class.
    target.emptyView = Utils.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.loading_view = Utils.findRequiredView(source, R.id.classify_loading_view, "field 'loading_view'");
    target.book_recycler_view = Utils.findRequiredViewAsType(source, R.id.book_recycler_view, "field 'book_recycler_view'", RecyclerView.class);
    target.ll_sort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'll_sort'", LinearLayout.class);
    target.netErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'netErrorView'");
    target.text_empty_notice = Utils.findRequiredViewAsType(source, R.id.text_empty_notice, "field 'text_empty_notice'", TextView.class);
    // tv_net_error is both a field and a click target, so it is looked up once into view and then
    // cast, rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.tv_net_error, "field 'tv_net_error' and method 'onSortTypeClick'");
    target.tv_net_error = Utils.castView(view, R.id.tv_net_error, "field 'tv_net_error'", TextView.class);
    view2131691207 = view;
    // DebouncingOnClickListener suppresses a second click arriving before the first is handled;
    // the handler gets the tapped view p0, the only thing that distinguishes the sixteen sources
    // routed to onSortTypeClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    target.sort_toolbar = Utils.findRequiredViewAsType(source, R.id.sort_toolbar, "field 'sort_toolbar'", AppBarLayout.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    // From here the sort views are looked up only for their click listener; adding another option
    // needs a lookup, a field to hold the view and a matching pair of lines in unbind.
    view = Utils.findRequiredView(source, R.id.tv_type_all, "method 'onSortTypeClick'");
    view2131690238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type_over, "method 'onSortTypeClick'");
    view2131690239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type_serializ, "method 'onSortTypeClick'");
    view2131690240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type_free, "method 'onSortTypeClick'");
    view2131690241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_words_all, "method 'onSortTypeClick'");
    view2131690243 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_less_30, "method 'onSortTypeClick'");
    view2131690244 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_30, "method 'onSortTypeClick'");
    view2131690245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_50, "method 'onSortTypeClick'");
    view2131690246 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_million, "method 'onSortTypeClick'");
    view2131690247 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_popular_all, "method 'onSortTypeClick'");
    view2131690249 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_week, "method 'onSortTypeClick'");
    view2131690250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_month, "method 'onSortTypeClick'");
    view2131690251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all, "method 'onSortTypeClick'");
    view2131690252 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_words_num, "method 'onSortTypeClick'");
    view2131690253 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recommend, "method 'onSortTypeClick'");
    view2131690150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    // The four type views already wired for clicks are looked up again and cast to
    // BottomLineTextView; any other view class in the layout makes this throw.
    target.tvTypeOne = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_type_all, "field 'tvTypeOne'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_type_over, "field 'tvTypeOne'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_type_serializ, "field 'tvTypeOne'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_type_free, "field 'tvTypeOne'", BottomLineTextView.class));
    // The order listed fixes each view's index in tvTypeTwo, e.g. tv_words_all at 0 and tv_less_30
    // at 1 through tv_more_million at 4.
    target.tvTypeTwo = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_words_all, "field 'tvTypeTwo'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_less_30, "field 'tvTypeTwo'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_more_30, "field 'tvTypeTwo'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_more_50, "field 'tvTypeTwo'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_more_million, "field 'tvTypeTwo'", BottomLineTextView.class));
    // Third group of six, tv_popular_all at index 0 through tv_recommend at index 5.
    target.tvTypeThree = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_popular_all, "field 'tvTypeThree'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvTypeThree'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvTypeThree'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvTypeThree'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_words_num, "field 'tvTypeThree'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvTypeThree'", BottomLineTextView.class));
  }

  /**
   * Releases the fragment's view references and listeners so the views no longer point back at the
   * fragment; because of CallSuper, an overriding unbind must call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    ClassifyDatailsFragment target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the binding counts as unbound even if a later step
    // throws.
    this.target = null;

    target.emptyView = null;
    target.loading_view = null;
    target.book_recycler_view = null;
    target.ll_sort = null;
    target.netErrorView = null;
    target.text_empty_notice = null;
    target.tv_net_error = null;
    target.sort_toolbar = null;
    target.ll_empty = null;
    // The arrays are dropped whole; their elements are the same views whose listeners are removed
    // below.
    target.tvTypeOne = null;
    target.tvTypeTwo = null;
    target.tvTypeThree = null;

    // Each listener holds the fragment through target, so it is removed first and then the
    // binding's own reference to the view is dropped.
    view2131691207.setOnClickListener(null);
    view2131691207 = null;
    view2131690238.setOnClickListener(null);
    view2131690238 = null;
    view2131690239.setOnClickListener(null);
    view2131690239 = null;
    view2131690240.setOnClickListener(null);
    view2131690240 = null;
    view2131690241.setOnClickListener(null);
    view2131690241 = null;
    view2131690243.setOnClickListener(null);
    view2131690243 = null;
    view2131690244.setOnClickListener(null);
    view2131690244 = null;
    view2131690245.setOnClickListener(null);
    view2131690245 = null;
    view2131690246.setOnClickListener(null);
    view2131690246 = null;
    view2131690247.setOnClickListener(null);
    view2131690247 = null;
    view2131690249.setOnClickListener(null);
    view2131690249 = null;
    view2131690250.setOnClickListener(null);
    view2131690250 = null;
    view2131690251.setOnClickListener(null);
    view2131690251 = null;
    view2131690252.setOnClickListener(null);
    view2131690252 = null;
    view2131690253.setOnClickListener(null);
    view2131690253 = null;
    view2131690150.setOnClickListener(null);
    view2131690150 = null;
  }
}
