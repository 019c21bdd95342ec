/*
 * Connects a MineFragment to the views of its inflated layout and later disconnects them. The
 * constructor looks up each view by id inside the given root and stores it into the matching
 * fragment field, checking its type where the field is narrower than View. Clickable views get a
 * debounced listener that forwards every tap to the fragment's single onClick method, and each of
 * them is also kept in a field of this object so unbind can remove that listener. unbind must
 * follow the constructor and may run only once: it nulls the fragment's view fields and then
 * detaches every listener.
 */
package com.solviro.reader.activity.home.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solviro.reader.R;

/**
 * Implements butterknife's Unbinder, so holders can release these bindings through that interface
 * alone.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; set in the constructor and cleared by unbind, so null
   * here means the bindings were already cleared.
   */
  private MineFragment target;

  /**
   * Each view held in a field like this one had a click listener attached by the constructor; the
   * reference exists only so unbind can set that listener back to null, since the fragment field
   * may already be nulled or may not exist.
   */
  private View view2131690716;

  private View view2131690721;

  private View view2131690719;

  private View view2131690723;

  private View view2131690732;

  private View view2131690725;

  private View view2131690740;

  private View view2131690710;

  private View view2131690713;

  private View view2131690696;

  private View view2131690697;

  private View view2131690724;

  private View view2131690744;

  private View view2131690748;

  private View view2131690745;

  private View view2131690738;

  private View view2131690734;

  private View view2131690691;

  private View view2131690707;

  private View view2131690690;

  private View view2131690728;

  private View view2131690699;

  private View view2131690701;

  /**
   * Must run on the main thread after source's layout is inflated; a required id missing from
   * source, or a view of the wrong class, throws and leaves the fragment partly bound, with the
   * fields assigned before the failure already filled.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Reused for each clickable view so it can be stored both in the fragment field and in this
    // object's listener field.
    View view;
    // The quoted text only names the field and method in the exception message raised when the id
    // is not found under source.
    view = Utils.findRequiredView(source, R.id.toast_mine_damond, "field 'toast_mine_damond' and method 'onClick'");
    // castView checks the found view against LinearLayout and throws with the field name if it is
    // another class, so changing this element's type in the layout fails here at bind time rather
    // than with a ClassCastException later in the fragment.
    target.toast_mine_damond = Utils.castView(view, R.id.toast_mine_damond, "field 'toast_mine_damond'", LinearLayout.class);
    view2131690716 = view;
    // DebouncingOnClickListener drops a click that arrives before an earlier debounced click has
    // been released on the main thread, so a quick double tap, even across two of these views,
    // runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener forwards to the same onClick, so the fragment can tell the controls apart
        // only by the view it is given, for example by its id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_sign, "field 'mine_sign' and method 'onClick'");
    target.mine_sign = Utils.castView(view, R.id.mine_sign, "field 'mine_sign'", LinearLayout.class);
    view2131690721 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Plain View fields with no listener use findRequiredView alone, so they get no type check and
    // no entry in the unbind listener list.
    target.view_damond_line = Utils.findRequiredView(source, R.id.view_damond_line, "field 'view_damond_line'");
    view = Utils.findRequiredView(source, R.id.toast_mine_recomm, "field 'toast_mine_recomm' and method 'onClick'");
    target.toast_mine_recomm = Utils.castView(view, R.id.toast_mine_recomm, "field 'toast_mine_recomm'", LinearLayout.class);
    view2131690719 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.transaction_record, "field 'transaction_record' and method 'onClick'");
    target.transaction_record = Utils.castView(view, R.id.transaction_record, "field 'transaction_record'", LinearLayout.class);
    view2131690723 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.beans_shop, "field 'beans_shop' and method 'onClick'");
    target.beans_shop = Utils.castView(view, R.id.beans_shop, "field 'beans_shop'", LinearLayout.class);
    view2131690732 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The field name differs from the id here; the description uses the field name, so that is the
    // name an error message shows.
    view = Utils.findRequiredView(source, R.id.mine_card, "field 'cardView' and method 'onClick'");
    target.cardView = Utils.castView(view, R.id.mine_card, "field 'cardView'", LinearLayout.class);
    view2131690725 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_invite, "field 'mine_invite' and method 'onClick'");
    target.mine_invite = Utils.castView(view, R.id.mine_invite, "field 'mine_invite'", LinearLayout.class);
    view2131690740 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.view_line_cardbottom = Utils.findRequiredView(source, R.id.view_line_cardbottom, "field 'view_line_cardbottom'");
    target.tv_beans_line = Utils.findRequiredView(source, R.id.tv_beans_line, "field 'tv_beans_line'");
    view = Utils.findRequiredView(source, R.id.ll_hy_zeng_bi, "field 'll_hy_zeng_bi' and method 'onClick'");
    // Stored as the found View without castView because the fragment field accepts a plain View;
    // any layout element with this id satisfies it.
    target.ll_hy_zeng_bi = view;
    view2131690710 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.view_zengbi_line = Utils.findRequiredView(source, R.id.view_zengbi_line, "field 'view_zengbi_line'");
    view = Utils.findRequiredView(source, R.id.ll_hy_hei_dou, "field 'll_hy_hei_dou' and method 'onClick'");
    target.ll_hy_hei_dou = view;
    view2131690713 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.view_heidou_line = Utils.findRequiredView(source, R.id.view_heidou_line, "field 'view_heidou_line'");
    // findRequiredViewAsType does the lookup and the type check in one call; it is used where the
    // view gets no listener and needs no local copy.
    target.headIconView = Utils.findRequiredViewAsType(source, R.id.mine_head_icon, "field 'headIconView'", ImageView.class);
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.mine_user_name, "field 'userNameView'", TextView.class);
    // Although the field is a TextView, the view is also clickable, so it goes through the
    // two-step find-then-cast path that keeps a View for the listener.
    view = Utils.findRequiredView(source, R.id.textView_mine_recent, "field 'recentReadView' and method 'onClick'");
    target.recentReadView = Utils.castView(view, R.id.textView_mine_recent, "field 'recentReadView'", TextView.class);
    view2131690696 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.textView_point = Utils.findRequiredViewAsType(source, R.id.textView_mine_point, "field 'textView_point'", TextView.class);
    target.textView_card = Utils.findRequiredViewAsType(source, R.id.textView_mine_card, "field 'textView_card'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_money, "field 'balanceView' and method 'onClick'");
    target.balanceView = view;
    view2131690697 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_history, "field 'historyView' and method 'onClick'");
    target.historyView = view;
    view2131690724 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_questions, "field 'questionsView' and method 'onClick'");
    target.questionsView = view;
    view2131690744 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_settings, "field 'settingsView' and method 'onClick'");
    target.settingsView = view;
    view2131690748 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_chat, "field 'chatView' and method 'onClick'");
    target.chatView = view;
    view2131690745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_point, "field 'pointView' and method 'onClick'");
    target.pointView = view;
    view2131690738 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_withdraw, "field 'withdrawView' and method 'onClick'");
    target.withdrawView = view;
    view2131690734 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_message, "field 'messageView' and method 'onClick'");
    target.messageView = view;
    view2131690691 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These red-dot and label views are display-only: the fragment receives them, but no click
    // handling is set up for them.
    target.redDot_message = Utils.findRequiredView(source, R.id.imageView_mine_dote_message, "field 'redDot_message'");
    target.redDot_config = Utils.findRequiredView(source, R.id.imageView_mine_dote_config, "field 'redDot_config'");
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.redSign = Utils.findRequiredViewAsType(source, R.id.imageView_mine_sign, "field 'redSign'", ImageView.class);
    target.tvHyYanBi = Utils.findRequiredViewAsType(source, R.id.hy_yan_bi, "field 'tvHyYanBi'", TextView.class);
    target.tvHyZengBi = Utils.findRequiredViewAsType(source, R.id.hy_zeng_bi, "field 'tvHyZengBi'", TextView.class);
    target.tvHyHeiDou = Utils.findRequiredViewAsType(source, R.id.hy_hei_dou, "field 'tvHyHeiDou'", TextView.class);
    target.tvRcYanBi = Utils.findRequiredViewAsType(source, R.id.yan_bi, "field 'tvRcYanBi'", TextView.class);
    target.tvRcHeiDou = Utils.findRequiredViewAsType(source, R.id.hei_dou, "field 'tvRcHeiDou'", TextView.class);
    target.tvRcZuanShi = Utils.findRequiredViewAsType(source, R.id.textView_mine_money2, "field 'tvRcZuanShi'", TextView.class);
    target.tvRcTuiJian = Utils.findRequiredViewAsType(source, R.id.textView_mine_money3, "field 'tvRcTuiJian'", TextView.class);
    // The header area must be a RelativeLayout and is clickable as a whole, using the same onClick
    // path as the rows above.
    view = Utils.findRequiredView(source, R.id.rl_mine_header, "field 'rlTop_head' and method 'onClick'");
    target.rlTop_head = Utils.castView(view, R.id.rl_mine_header, "field 'rlTop_head'", RelativeLayout.class);
    view2131690690 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvBaoYue = Utils.findRequiredViewAsType(source, R.id.tv_bao_yue, "field 'tvBaoYue'", TextView.class);
    target.tvHuiYuan = Utils.findRequiredViewAsType(source, R.id.tv_zuan_shi, "field 'tvHuiYuan'", TextView.class);
    target.tvChongZhi = Utils.findRequiredViewAsType(source, R.id.tv_chong_zhi, "field 'tvChongZhi'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    target.rlLeft = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rlLeft'", RelativeLayout.class);
    target.rlPhoto = Utils.findRequiredViewAsType(source, R.id.rl_photo, "field 'rlPhoto'", RelativeLayout.class);
    target.rlCenter = Utils.findRequiredViewAsType(source, R.id.rl_center, "field 'rlCenter'", RelativeLayout.class);
    // Must be a Fresco SimpleDraweeView in the layout; a plain ImageView with this id fails the
    // type check.
    target.draweeViewRedBag = Utils.findRequiredViewAsType(source, R.id.mine_red_bag_activity, "field 'draweeViewRedBag'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.ll_mine_activity, "field 'll_mine_activity' and method 'onClick'");
    target.ll_mine_activity = view;
    view2131690728 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Field name and id differ; the field is filled from the view with id tv_beans_line1.
    target.mineActivityLine = Utils.findRequiredView(source, R.id.tv_beans_line1, "field 'mineActivityLine'");
    // From here on the views are click targets only: no fragment field receives them, so the field
    // kept in this object is their only other reference, and unbind still detaches their
    // listeners.
    view = Utils.findRequiredView(source, R.id.layout_yan_bi, "method 'onClick'");
    view2131690699 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hei_dou, "method 'onClick'");
    view2131690701 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hy_yan_bi, "method 'onClick'");
    view2131690707 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local and cleared before the fragment fields are touched, so a second call sees
    // null and throws instead of repeating the work.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block the fragment's view fields are null, so fragment code must not read them
    // once unbind has run.
    target.toast_mine_damond = null;
    target.mine_sign = null;
    target.view_damond_line = null;
    target.toast_mine_recomm = null;
    target.transaction_record = null;
    target.beans_shop = null;
    target.cardView = null;
    target.mine_invite = null;
    target.view_line_cardbottom = null;
    target.tv_beans_line = null;
    target.ll_hy_zeng_bi = null;
    target.view_zengbi_line = null;
    target.ll_hy_hei_dou = null;
    target.view_heidou_line = null;
    target.headIconView = null;
    target.userNameView = null;
    target.recentReadView = null;
    target.textView_point = null;
    target.textView_card = null;
    target.balanceView = null;
    target.historyView = null;
    target.questionsView = null;
    target.settingsView = null;
    target.chatView = null;
    target.pointView = null;
    target.withdrawView = null;
    target.messageView = null;
    target.redDot_message = null;
    target.redDot_config = null;
    target.tvSign = null;
    target.redSign = null;
    target.tvHyYanBi = null;
    target.tvHyZengBi = null;
    target.tvHyHeiDou = null;
    target.tvRcYanBi = null;
    target.tvRcHeiDou = null;
    target.tvRcZuanShi = null;
    target.tvRcTuiJian = null;
    target.rlTop_head = null;
    target.tvBaoYue = null;
    target.tvHuiYuan = null;
    target.tvChongZhi = null;
    target.tvId = null;
    target.ivGender = null;
    target.ivLogo = null;
    target.rlRight = null;
    target.rlLeft = null;
    target.rlPhoto = null;
    target.rlCenter = null;
    target.draweeViewRedBag = null;
    target.ll_mine_activity = null;
    target.mineActivityLine = null;

    // Each anonymous listener holds the fragment through the captured target, so leaving it
    // attached would keep the fragment reachable from the view and let a late tap call onClick on
    // a fragment whose fields are now null.
    view2131690716.setOnClickListener(null);
    view2131690716 = null;
    view2131690721.setOnClickListener(null);
    view2131690721 = null;
    view2131690719.setOnClickListener(null);
    view2131690719 = null;
    view2131690723.setOnClickListener(null);
    view2131690723 = null;
    view2131690732.setOnClickListener(null);
    view2131690732 = null;
    view2131690725.setOnClickListener(null);
    view2131690725 = null;
    view2131690740.setOnClickListener(null);
    view2131690740 = null;
    view2131690710.setOnClickListener(null);
    view2131690710 = null;
    view2131690713.setOnClickListener(null);
    view2131690713 = null;
    view2131690696.setOnClickListener(null);
    view2131690696 = null;
    view2131690697.setOnClickListener(null);
    view2131690697 = null;
    view2131690724.setOnClickListener(null);
    view2131690724 = null;
    view2131690744.setOnClickListener(null);
    view2131690744 = null;
    view2131690748.setOnClickListener(null);
    view2131690748 = null;
    view2131690745.setOnClickListener(null);
    view2131690745 = null;
    view2131690738.setOnClickListener(null);
    view2131690738 = null;
    view2131690734.setOnClickListener(null);
    view2131690734 = null;
    view2131690691.setOnClickListener(null);
    view2131690691 = null;
    view2131690690.setOnClickListener(null);
    view2131690690 = null;
    view2131690728.setOnClickListener(null);
    view2131690728 = null;
    view2131690699.setOnClickListener(null);
    view2131690699 = null;
    view2131690701.setOnClickListener(null);
    view2131690701 = null;
    // Last of the listener fields; all of them, including those with no fragment field, are null
    // once unbind returns, leaving this object holding no views.
    view2131690707.setOnClickListener(null);
    view2131690707 = null;
  }
}
