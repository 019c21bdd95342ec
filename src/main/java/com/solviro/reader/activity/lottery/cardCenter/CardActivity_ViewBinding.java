/*
 * Binds CardActivity's views by id into its fields, casting each to its declared type, and sends
 * clicks on the close button, the two result links and the explain row to the activity's single
 * onClick. The one-argument constructor searches from the window's decor view, so it only finds
 * the ids once the activity's content has been set. unbind nulls each bound field, removes the
 * four click listeners and may be called only once.
 */
package com.solviro.reader.activity.lottery.cardCenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.magicindicator.MagicIndicator;

public class CardActivity_ViewBinding implements Unbinder {
  private CardActivity target;

  /**
   * Click-bound close button, held so unbind can detach its listener; the next three fields do the
   * same for the task link, the log link and the explain row.
   */
  private View view2131689871;

  private View view2131689868;

  private View view2131689869;

  private View view2131689855;

  @UiThread
  public CardActivity_ViewBinding(CardActivity target) {
    // Uses the decor view as the search root, which covers the whole content of the activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardActivity_ViewBinding(final CardActivity target, View source) {
    this.target = target;

    View view;
    target.cardGiftLayout = Utils.findRequiredViewAsType(source, R.id.card_giftLayout, "field 'cardGiftLayout'", RelativeLayout.class);
    // The view is found untyped so the same reference can take the click listener, and castView
    // then checks it is an ImageView, throwing if the layout holds another type.
    view = Utils.findRequiredView(source, R.id.card_close, "field 'cardCloseBtn' and method 'onClick'");
    target.cardCloseBtn = Utils.castView(view, R.id.card_close, "field 'cardCloseBtn'", ImageView.class);
    view2131689871 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // GuaGuaKa is a view class from this package, looked up and type-checked like the built-in
    // widgets.
    target.guaguakaView = Utils.findRequiredViewAsType(source, R.id.card_guaguaka, "field 'guaguakaView'", GuaGuaKa.class);
    target.cardResult = Utils.findRequiredViewAsType(source, R.id.card_result_number, "field 'cardResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.card_result_task, "field 'cardToTask' and method 'onClick'");
    target.cardToTask = Utils.castView(view, R.id.card_result_task, "field 'cardToTask'", TextView.class);
    view2131689868 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern as the close button: look up, type-check, keep for unbind, then forward clicks
    // to onClick.
    view = Utils.findRequiredView(source, R.id.card_result_log, "field 'cardToLog' and method 'onClick'");
    target.cardToLog = Utils.castView(view, R.id.card_result_log, "field 'cardToLog'", TextView.class);
    view2131689869 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator_card, "field 'magicIndicator'", MagicIndicator.class);
    target.card_viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_card, "field 'card_viewPager'", ViewPager.class);
    // The explain row is cast to LinearLayout and also forwards its clicks to onClick.
    view = Utils.findRequiredView(source, R.id.ll_explain, "field 'll_explain' and method 'onClick'");
    target.ll_explain = Utils.castView(view, R.id.ll_explain, "field 'll_explain'", LinearLayout.class);
    view2131689855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_expiry = Utils.findRequiredViewAsType(source, R.id.tv_expiry, "field 'tv_expiry'", TextView.class);
    target.rl_explain = Utils.findRequiredViewAsType(source, R.id.rl_explain, "field 'rl_explain'", RelativeLayout.class);
    target.trueLayout = Utils.findRequiredViewAsType(source, R.id.card_result_true, "field 'trueLayout'", LinearLayout.class);
    target.falseLayout = Utils.findRequiredViewAsType(source, R.id.card_result_false, "field 'falseLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardGiftLayout = null;
    target.cardCloseBtn = null;
    target.guaguakaView = null;
    target.cardResult = null;
    target.cardToTask = null;
    target.cardToLog = null;
    target.magicIndicator = null;
    target.card_viewPager = null;
    target.ll_explain = null;
    target.tv_expiry = null;
    target.rl_explain = null;
    target.trueLayout = null;
    target.falseLayout = null;

    // Clearing the listeners after the fields releases each view's reference back to the activity.
    view2131689871.setOnClickListener(null);
    view2131689871 = null;
    view2131689868.setOnClickListener(null);
    view2131689868 = null;
    view2131689869.setOnClickListener(null);
    view2131689869 = null;
    view2131689855.setOnClickListener(null);
    view2131689855 = null;
  }
}
