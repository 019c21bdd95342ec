/*
 * Binds the sign-in screen's layout views into fields of a SignIndexActivity and sends clicks on
 * eleven of them to the activity's single onViewClicked handler, which receives the clicked view.
 * The constructor looks up each view once and stores it on the target. It also keeps its own
 * reference to every clickable view so unbind can later detach that view's listener. unbind may
 * run only once: it clears the target's view fields and the listeners, and a second call throws.
 */
package com.solviro.reader.activity.home.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.switchbutton.SwitchButton;

public class SignIndexActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which nulls it and then uses that null to detect a
   * repeated unbind.
   */
  private SignIndexActivity target;

  /**
   * Clickable views are kept here, apart from the target's fields, so unbind can still remove
   * their listeners after it has nulled the target's references.
   */
  private View imgBackClick;
  private View clickRemindClick;
  private View llSignClick;
  private View tvGiftMoreClick;
  private View tvReceiveClick;
  private View tvTurntableClick;
  private View tvFreeAreaClick;
  private View tvShopAreaClick;
  private View tvSelectedBooksMoreClick;
  private View tvTitleRightClick;
  private View errorViewClick;

  @UiThread
  public SignIndexActivity_ViewBinding(SignIndexActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView throws when an id is missing under source, and castView checks the type, so a
   * layout change that drops or retypes any of these views fails here rather than later as a null
   * field.
   */
  @UiThread
  public SignIndexActivity_ViewBinding(final SignIndexActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view goes through the same steps: find it, cast it into the target field,
    // remember it in a private field, then attach a debouncing listener.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackClick = view;
    // DebouncingOnClickListener drops rapid repeat clicks and forwards the clicked view to
    // onViewClicked, which must tell the buttons apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textToolbarTitle = Utils.findRequiredViewAsType(source, R.id.text_toolbar_title, "field 'textToolbarTitle'", TextView.class);
    target.signRemindButton = Utils.findRequiredViewAsType(source, R.id.sign_remind_button, "field 'signRemindButton'", SwitchButton.class);
    // Stored as a plain View because the target field is untyped; the description string names
    // both the field and the handler, so an error for a missing id is readable.
    view = Utils.findRequiredView(source, R.id.click_remind_btn, "field 'viewClickRemind' and method 'onViewClicked'");
    target.viewClickRemind = view;
    clickRemindClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRemindTime = Utils.findRequiredViewAsType(source, R.id.tv_remind_time, "field 'tvRemindTime'", TextView.class);
    target.tvSignNow = Utils.findRequiredViewAsType(source, R.id.tv_sign_now, "field 'tvSignNow'", TextView.class);
    target.tvReceiveGift = Utils.findRequiredViewAsType(source, R.id.tv_receive_gift, "field 'tvReceiveGift'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_sign, "field 'llSign' and method 'onViewClicked'");
    target.llSign = Utils.castView(view, R.id.ll_sign, "field 'llSign'", LinearLayout.class);
    llSignClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_gift_more, "field 'tvGiftMore' and method 'onViewClicked'");
    target.tvGiftMore = Utils.castView(view, R.id.tv_gift_more, "field 'tvGiftMore'", TextView.class);
    tvGiftMoreClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSignedDays = Utils.findRequiredViewAsType(source, R.id.tv_signed_days, "field 'tvSignedDays'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_receive, "field 'tvReceive' and method 'onViewClicked'");
    target.tvReceive = Utils.castView(view, R.id.tv_receive, "field 'tvReceive'", TextView.class);
    tvReceiveClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_turntable, "field 'tvTurntable' and method 'onViewClicked'");
    target.tvTurntable = Utils.castView(view, R.id.tv_turntable, "field 'tvTurntable'", TextView.class);
    tvTurntableClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_free_area, "field 'tvFreeArea' and method 'onViewClicked'");
    target.tvFreeArea = Utils.castView(view, R.id.tv_free_area, "field 'tvFreeArea'", TextView.class);
    tvFreeAreaClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shop_area, "field 'tvShopArea' and method 'onViewClicked'");
    target.tvShopArea = Utils.castView(view, R.id.tv_shop_area, "field 'tvShopArea'", TextView.class);
    tvShopAreaClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_selected_books_more, "field 'tvSelectedBooksMore' and method 'onViewClicked'");
    target.tvSelectedBooksMore = Utils.castView(view, R.id.tv_selected_books_more, "field 'tvSelectedBooksMore'", TextView.class);
    tvSelectedBooksMoreClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The text_toolbar_save id is bound to the field named tvTitleRight; the id and field names
    // differ, so search by id when editing the layout.
    view = Utils.findRequiredView(source, R.id.text_toolbar_save, "field 'tvTitleRight' and method 'onViewClicked'");
    target.tvTitleRight = Utils.castView(view, R.id.text_toolbar_save, "field 'tvTitleRight'", TextView.class);
    tvTitleRightClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvSelectedBooks = Utils.findRequiredViewAsType(source, R.id.rv_selected_books, "field 'rvSelectedBooks'", RecyclerView.class);
    target.rvRecommenBooks = Utils.findRequiredViewAsType(source, R.id.rv_recommend_books, "field 'rvRecommenBooks'", RecyclerView.class);
    // The error view and the loading view are both plain View fields, but only the error view is
    // clickable, so a tap on it reaches onViewClicked.
    view = Utils.findRequiredView(source, R.id.error_view, "field 'error_view' and method 'onViewClicked'");
    target.error_view = view;
    errorViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // loading_view gets no listener, so unbind has no click field to clear for it.
    target.loading_view = Utils.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the target field be nulled first while the activity's fields are
    // still reachable through the local.
    SignIndexActivity target = this.target;
    // Guards against a second unbind, when the listener fields are already null and would
    // otherwise throw a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set so the activity holds no stale views after unbinding.
    target.imgBack = null;
    target.textToolbarTitle = null;
    target.signRemindButton = null;
    target.viewClickRemind = null;
    target.tvRemindTime = null;
    target.tvSignNow = null;
    target.tvReceiveGift = null;
    target.llSign = null;
    target.tvCountdown = null;
    target.tvGiftMore = null;
    target.tvSignedDays = null;
    target.tvMoney = null;
    target.tvReceive = null;
    target.tvTurntable = null;
    target.tvFreeArea = null;
    target.tvShopArea = null;
    target.tvSelectedBooksMore = null;
    target.tvTitleRight = null;
    target.rvSelectedBooks = null;
    target.rvRecommenBooks = null;
    target.error_view = null;
    target.loading_view = null;

    // Listeners are removed explicitly because each anonymous listener captures target and would
    // keep the activity reachable from any view that outlives it.
    imgBackClick.setOnClickListener(null);
    imgBackClick = null;
    clickRemindClick.setOnClickListener(null);
    clickRemindClick = null;
    llSignClick.setOnClickListener(null);
    llSignClick = null;
    tvGiftMoreClick.setOnClickListener(null);
    tvGiftMoreClick = null;
    tvReceiveClick.setOnClickListener(null);
    tvReceiveClick = null;
    tvTurntableClick.setOnClickListener(null);
    tvTurntableClick = null;
    tvFreeAreaClick.setOnClickListener(null);
    tvFreeAreaClick = null;
    tvShopAreaClick.setOnClickListener(null);
    tvShopAreaClick = null;
    tvSelectedBooksMoreClick.setOnClickListener(null);
    tvSelectedBooksMoreClick = null;
    tvTitleRightClick.setOnClickListener(null);
    tvTitleRightClick = null;
    errorViewClick.setOnClickListener(null);
    errorViewClick = null;
  }
}
