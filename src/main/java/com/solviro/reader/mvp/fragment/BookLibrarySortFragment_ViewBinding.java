/*
 * Binds views from an inflated layout into the fields of a BookLibrarySortFragment and routes
 * clicks on fifteen filter tabs, plus the network-error text, to its onSortTypeClick method. The
 * constructor does all the lookups and listener wiring in one pass. The target's fields and the
 * click views are held only until unbind. unbind clears the target's fields, removes every
 * listener and drops the target. The binding must be built once per view hierarchy and unbound
 * once, because a second unbind throws.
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

/**
 * A null target marks the bindings as cleared; it is set only by the constructor and nulled only
 * by unbind.
 */
public class BookLibrarySortFragment_ViewBinding implements Unbinder {
  private BookLibrarySortFragment target;

  /**
   * Each view that gets a click listener is kept in its own field so that unbind can remove the
   * listener after the target's fields are cleared.
   */
  private View tvNetErrorClickView;

  private View tvTypeAllView;

  private View tvTypeOverView;

  private View tvTypeSerializView;

  private View tvTypeFreeView;

  private View tvWordsAllView;

  private View tvLess30View;

  private View tvMore30View;

  private View tvMore50View;

  private View tvMoreMillionView;

  private View tvPopularAllView;

  private View tvWeekView;

  private View tvMonthView;

  private View tvAllView;

  private View tvWordsNumView;

  private View tvRecommendView;

  /**
   * Must run on the main thread. The layout has to contain every id used below: a missing id, or a
   * view of the wrong class, makes the Utils lookups throw IllegalStateException, and the string
   * argument names the field or method in that message.
   */
  @UiThread
  public BookLibrarySortFragment_ViewBinding(final BookLibrarySortFragment target, View source) {
    this.target = target;

    // Scratch holder reused for each view that also needs a click listener.
    View view;
    // Plain View fields accept any view with the id, while the AsType lookups also check the class
    // before the view is assigned.
    target.emptyView = Utils.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.loading_view = Utils.findRequiredView(source, R.id.classify_loading_view, "field 'loading_view'");
    target.book_recycler_view = Utils.findRequiredViewAsType(source, R.id.book_recycler_view, "field 'book_recycler_view'", RecyclerView.class);
    target.ll_sort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'll_sort'", LinearLayout.class);
    target.netErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'netErrorView'");
    target.text_empty_notice = Utils.findRequiredViewAsType(source, R.id.text_empty_notice, "field 'text_empty_notice'", TextView.class);
    // This id is both a field and a click target, so it is looked up once as a View and then cast,
    // and the description string names both uses.
    view = Utils.findRequiredView(source, R.id.tv_net_error, "field 'tv_net_error' and method 'onSortTypeClick'");
    target.tv_net_error = Utils.castView(view, R.id.tv_net_error, "field 'tv_net_error'", TextView.class);
    tvNetErrorClickView = view;
    // ButterKnife's debouncing listener drops a click that comes too soon after another one. It
    // passes the clicked view on so the target can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    target.sort_toolbar = Utils.findRequiredViewAsType(source, R.id.sort_toolbar, "field 'sort_toolbar'", AppBarLayout.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    // The fifteen filter tabs are bound here for clicks only. Every one of them routes to the same
    // target method, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_type_all, "method 'onSortTypeClick'");
    tvTypeAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type_over, "method 'onSortTypeClick'");
    tvTypeOverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type_serializ, "method 'onSortTypeClick'");
    tvTypeSerializView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type_free, "method 'onSortTypeClick'");
    tvTypeFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_words_all, "method 'onSortTypeClick'");
    tvWordsAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_less_30, "method 'onSortTypeClick'");
    tvLess30View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_30, "method 'onSortTypeClick'");
    tvMore30View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_50, "method 'onSortTypeClick'");
    tvMore50View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_million, "method 'onSortTypeClick'");
    tvMoreMillionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_popular_all, "method 'onSortTypeClick'");
    tvPopularAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_week, "method 'onSortTypeClick'");
    tvWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_month, "method 'onSortTypeClick'");
    tvMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all, "method 'onSortTypeClick'");
    tvAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_words_num, "method 'onSortTypeClick'");
    tvWordsNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recommend, "method 'onSortTypeClick'");
    tvRecommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    // The same tab views are looked up a second time, now as BottomLineTextView, and packed into
    // arrays. The argument order of each arrayOf call fixes a tab's index; for example,
    // tv_type_free becomes tvTypeOne[3], which is the index the target's click handling relies on.
    target.tvTypeOne = Utils.arrayOf(
        Utils.<BottomLineTextView>findRequiredViewAsType(source, R.id.tv_type_all, "field 'tvTypeOne'", BottomLineTextView.class), 
        Utils.<BottomLineTextView>findRequiredViewAsType(source, R.id.tv_type_over, "field 'tvTypeOne'", BottomLineTextView.class), 
        Utils.<BottomLineTextView>findRequiredViewAsType(source, R.id.tv_type_serializ, "field 'tvTypeOne'", BottomLineTextView.class), 
        Utils.<BottomLineTextView>findRequiredViewAsType(source, R.id.tv_type_free, "field 'tvTypeOne'", BottomLineTextView.class));
    // Word-count row: five tabs, indexes 0 to 4 in the order listed.
    target.tvTypeTwo = Utils.arrayOf(
        Utils.<BottomLineTextView>findRequiredViewAsType(source, R.id.tv_words_all, "field 'tvTypeTwo'", BottomLineTextView.class), 
        Utils.<BottomLineTextView>findRequiredViewAsType(source, R.id.tv_less_30, "field 'tvTypeTwo'", BottomLineTextView.class), 
        Utils.<BottomLineTextView>findRequiredViewAsType(source, R.id.tv_more_30, "field 'tvTypeTwo'", BottomLineTextView.class), 
        Utils.<BottomLineTextView>findRequiredViewAsType(source, R.id.tv_more_50, "field 'tvTypeTwo'", BottomLineTextView.class), 
        Utils.<BottomLineTextView>findRequiredViewAsType(source, R.id.tv_more_million, "field 'tvTypeTwo'", BottomLineTextView.class));
    // Sort-order row: six tabs, indexes 0 to 5 in the order listed.
    target.tvTypeThree = Utils.arrayOf(
        Utils.<BottomLineTextView>findRequiredViewAsType(source, R.id.tv_popular_all, "field 'tvTypeThree'", BottomLineTextView.class), 
        Utils.<BottomLineTextView>findRequiredViewAsType(source, R.id.tv_week, "field 'tvTypeThree'", BottomLineTextView.class), 
        Utils.<BottomLineTextView>findRequiredViewAsType(source, R.id.tv_month, "field 'tvTypeThree'", BottomLineTextView.class), 
        Utils.<BottomLineTextView>findRequiredViewAsType(source, R.id.tv_all, "field 'tvTypeThree'", BottomLineTextView.class), 
        Utils.<BottomLineTextView>findRequiredViewAsType(source, R.id.tv_words_num, "field 'tvTypeThree'", BottomLineTextView.class), 
        Utils.<BottomLineTextView>findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvTypeThree'", BottomLineTextView.class));
  }

  /**
   * Subclasses that override this must call it. It may run only once per binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    BookLibrarySortFragment target = this.target;
    // A second call finds the target already nulled and fails here instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so any later call is caught by the
    // check above.
    this.target = null;

    // Every view field on the target is nulled, so the fragment keeps no reference to views from a
    // destroyed hierarchy.
    target.emptyView = null;
    target.loading_view = null;
    target.book_recycler_view = null;
    target.ll_sort = null;
    target.netErrorView = null;
    target.text_empty_notice = null;
    target.tv_net_error = null;
    target.sort_toolbar = null;
    target.ll_empty = null;
    // The tab arrays are dropped as a whole, not entry by entry.
    target.tvTypeOne = null;
    target.tvTypeTwo = null;
    target.tvTypeThree = null;

    // Each anonymous listener captures the target. Clearing it removes the view's path back to the
    // fragment; the field is then nulled as well.
    tvNetErrorClickView.setOnClickListener(null);
    tvNetErrorClickView = null;
    tvTypeAllView.setOnClickListener(null);
    tvTypeAllView = null;
    tvTypeOverView.setOnClickListener(null);
    tvTypeOverView = null;
    tvTypeSerializView.setOnClickListener(null);
    tvTypeSerializView = null;
    tvTypeFreeView.setOnClickListener(null);
    tvTypeFreeView = null;
    tvWordsAllView.setOnClickListener(null);
    tvWordsAllView = null;
    tvLess30View.setOnClickListener(null);
    tvLess30View = null;
    tvMore30View.setOnClickListener(null);
    tvMore30View = null;
    tvMore50View.setOnClickListener(null);
    tvMore50View = null;
    tvMoreMillionView.setOnClickListener(null);
    tvMoreMillionView = null;
    tvPopularAllView.setOnClickListener(null);
    tvPopularAllView = null;
    tvWeekView.setOnClickListener(null);
    tvWeekView = null;
    tvMonthView.setOnClickListener(null);
    tvMonthView = null;
    tvAllView.setOnClickListener(null);
    tvAllView = null;
    tvWordsNumView.setOnClickListener(null);
    tvWordsNumView = null;
    tvRecommendView.setOnClickListener(null);
    tvRecommendView = null;
  }
}
