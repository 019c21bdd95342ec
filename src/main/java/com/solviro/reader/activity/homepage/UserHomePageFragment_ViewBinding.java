/*
 * Binds a UserHomePageFragment to its inflated layout through Butter Knife. The constructor
 * resolves each required view by resource id, casts it to the type of the matching fragment field
 * and stores it. Eleven of those views also get debounced click listeners, all routed to the
 * fragment's one onViewClicked(View) method. The binding keeps private references to those eleven
 * views so unbind(), after nulling the fragment's fields, can still detach their listeners. Bind
 * only after the layout is inflated, and unbind exactly once; a second unbind throws.
 */
package com.solviro.reader.activity.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.view.FitObservableScrollView;

/**
 * Implementing Unbinder lets the fragment keep this object and release all view references and
 * listeners with a single unbind() call.
 */
public class UserHomePageFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; it is non-null between construction and unbind(), and unbind() treats null
   * as proof that the bindings were already released.
   */
  private UserHomePageFragment target;

  /**
   * Each of the eleven View fields mirrors one clickable view. They are needed because unbind()
   * nulls target.imgBack and the other fragment fields before it removes the listeners.
   */
  private View imgToolbarBackView;
  private View cvAddView;
  private View llFansView;
  private View llCareView;
  private View tvMoreMedalView;
  private View tvMoreShelfView;
  private View tvMoreCommentView;
  private View tvMedalEmView;
  private View tvCommentErrorView;
  private View ivNoticeView;
  private View tvEditView;

  /**
   * Runs on the main thread against an already inflated source. An id that is absent makes the
   * lookup throw IllegalStateException, and a view of another class makes castView fail. Either
   * way the quoted description names the field, which shows which layout entry is wrong.
   */
  @UiThread
  public UserHomePageFragment_ViewBinding(final UserHomePageFragment target, View source) {
    this.target = target;

    // Shared temporary for every clickable view. The untyped lookup result is cast into the
    // fragment field, stored in its holder and given a listener, so all three refer to the same
    // instance.
    View view;
    target.mineHeader = Utils.findRequiredViewAsType(source, R.id.mine_header, "field 'mineHeader'", RelativeLayout.class);
    // The description mentions both the field and onViewClicked because a missing id breaks both
    // the field binding and the click wiring.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_toolbar_back, "field 'imgBack'", ImageView.class);
    imgToolbarBackView = view;
    // The debounced listener ignores any debounced click arriving before it re-enables itself
    // through a post to the main thread, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eleven listeners call the same method, so onViewClicked must distinguish the source
        // by the View it receives, for example by its id.
        target.onViewClicked(v);
      }
    });
    // Bound as FitObservableScrollView, so the layout must declare that class or a subclass at
    // this id for the cast to succeed.
    target.svLayout = Utils.findRequiredViewAsType(source, R.id.sv_layout, "field 'svLayout'", FitObservableScrollView.class);
    target.tvBaoYue = Utils.findRequiredViewAsType(source, R.id.tv_bao_yue, "field 'tvBaoYue'", TextView.class);
    target.rlLeft = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rlLeft'", RelativeLayout.class);
    target.tvChongZhi = Utils.findRequiredViewAsType(source, R.id.tv_chong_zhi, "field 'tvChongZhi'", TextView.class);
    target.tvZuanShi = Utils.findRequiredViewAsType(source, R.id.tv_zuan_shi, "field 'tvZuanShi'", TextView.class);
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    target.mineHeadIcon = Utils.findRequiredViewAsType(source, R.id.mine_head_icon, "field 'mineHeadIcon'", ImageView.class);
    target.rlPhoto = Utils.findRequiredViewAsType(source, R.id.rl_photo, "field 'rlPhoto'", RelativeLayout.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.rlCenter = Utils.findRequiredViewAsType(source, R.id.rl_center, "field 'rlCenter'", RelativeLayout.class);
    target.mineUserName = Utils.findRequiredViewAsType(source, R.id.mine_user_name, "field 'mineUserName'", TextView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cv_add, "field 'cvAdd' and method 'onViewClicked'");
    target.cvAdd = Utils.castView(view, R.id.cv_add, "field 'cvAdd'", CardView.class);
    cvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.attText = Utils.findRequiredViewAsType(source, R.id.att_text, "field 'attText'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_fans, "field 'llFans' and method 'onViewClicked'");
    target.llFans = Utils.castView(view, R.id.ll_fans, "field 'llFans'", LinearLayout.class);
    llFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCare = Utils.findRequiredViewAsType(source, R.id.tv_care, "field 'tvCare'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_care, "field 'llCare' and method 'onViewClicked'");
    target.llCare = Utils.castView(view, R.id.ll_care, "field 'llCare'", LinearLayout.class);
    llCareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only the RecyclerView reference is bound here; setting its adapter and layout manager is
    // left to the fragment.
    target.rvMedal = Utils.findRequiredViewAsType(source, R.id.rv_medal, "field 'rvMedal'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_more_medal, "field 'tvMoreMedal' and method 'onViewClicked'");
    target.tvMoreMedal = Utils.castView(view, R.id.tv_more_medal, "field 'tvMoreMedal'", TextView.class);
    tvMoreMedalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvShelfNum = Utils.findRequiredViewAsType(source, R.id.tv_shelf_num, "field 'tvShelfNum'", TextView.class);
    target.rvBookshelf = Utils.findRequiredViewAsType(source, R.id.rv_bookshelf, "field 'rvBookshelf'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_more_shelf, "field 'tvMoreShelf' and method 'onViewClicked'");
    target.tvMoreShelf = Utils.castView(view, R.id.tv_more_shelf, "field 'tvMoreShelf'", TextView.class);
    tvMoreShelfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_more_comment, "field 'tvMoreComment' and method 'onViewClicked'");
    target.tvMoreComment = Utils.castView(view, R.id.tv_more_comment, "field 'tvMoreComment'", TextView.class);
    tvMoreCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bookLable = Utils.findRequiredViewAsType(source, R.id.book_lable, "field 'bookLable'", TextView.class);
    target.commentLable = Utils.findRequiredViewAsType(source, R.id.comment_lable, "field 'commentLable'", TextView.class);
    target.tvBookEm = Utils.findRequiredViewAsType(source, R.id.tv_book_em, "field 'tvBookEm'", TextView.class);
    target.tvCommentEm = Utils.findRequiredViewAsType(source, R.id.tv_comment_em, "field 'tvCommentEm'", TextView.class);
    // Unlike tvBookEm and tvCommentEm just above, tvMedalEm also takes clicks, so it needs a
    // holder field and its listener is removed in unbind().
    view = Utils.findRequiredView(source, R.id.tv_medal_em, "field 'tvMedalEm' and method 'onViewClicked'");
    target.tvMedalEm = Utils.castView(view, R.id.tv_medal_em, "field 'tvMedalEm'", TextView.class);
    tvMedalEmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment_error, "field 'tvCommentError' and method 'onViewClicked'");
    target.tvCommentError = Utils.castView(view, R.id.tv_comment_error, "field 'tvCommentError'", TextView.class);
    tvCommentErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_notice, "field 'ivNotice' and method 'onViewClicked'");
    target.ivNotice = Utils.castView(view, R.id.iv_notice, "field 'ivNotice'", ImageView.class);
    ivNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Each lookup is independent of the others, so the order of the bindings only decides which
    // missing id is reported first.
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    tvEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHomePageFragment target = this.target;
    // Reaching this point with target already null means unbind() ran before, and it throws rather
    // than silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that the binding counts as spent while the fragment's fields
    // are being released.
    this.target = null;

    // Nulling every bound field lets the old view tree be collected while the fragment object
    // itself may live on; fragment code that runs after unbind() finds these fields null.
    target.mineHeader = null;
    target.imgBack = null;
    target.svLayout = null;
    target.tvBaoYue = null;
    target.rlLeft = null;
    target.tvChongZhi = null;
    target.tvZuanShi = null;
    target.rlRight = null;
    target.mineHeadIcon = null;
    target.rlPhoto = null;
    target.ivLogo = null;
    target.rlCenter = null;
    target.mineUserName = null;
    target.ivGender = null;
    target.tvSign = null;
    target.cvAdd = null;
    target.ivAdd = null;
    target.attText = null;
    target.tvTime = null;
    target.llTime = null;
    target.tvFans = null;
    target.llFans = null;
    target.tvCare = null;
    target.llCare = null;
    target.rvMedal = null;
    target.tvMoreMedal = null;
    target.tvShelfNum = null;
    target.rvBookshelf = null;
    target.tvMoreShelf = null;
    target.tvCommentNum = null;
    target.rvComment = null;
    target.tvMoreComment = null;
    target.bookLable = null;
    target.commentLable = null;
    target.tvBookEm = null;
    target.tvCommentEm = null;
    target.tvMedalEm = null;
    target.tvCommentError = null;
    target.ivNotice = null;
    target.tvEdit = null;

    // The anonymous listeners capture the fragment through the final target parameter, so
    // detaching them stops a surviving view from keeping the fragment reachable or invoking
    // onViewClicked after unbind.
    imgToolbarBackView.setOnClickListener(null);
    imgToolbarBackView = null;
    cvAddView.setOnClickListener(null);
    cvAddView = null;
    llFansView.setOnClickListener(null);
    llFansView = null;
    llCareView.setOnClickListener(null);
    llCareView = null;
    tvMoreMedalView.setOnClickListener(null);
    tvMoreMedalView = null;
    tvMoreShelfView.setOnClickListener(null);
    tvMoreShelfView = null;
    tvMoreCommentView.setOnClickListener(null);
    tvMoreCommentView = null;
    tvMedalEmView.setOnClickListener(null);
    tvMedalEmView = null;
    tvCommentErrorView.setOnClickListener(null);
    tvCommentErrorView = null;
    ivNoticeView.setOnClickListener(null);
    ivNoticeView = null;
    // tvEdit was wired last, so it is detached last; after this every holder field is null and the
    // binding holds no views.
    tvEditView.setOnClickListener(null);
    tvEditView = null;
  }
}
