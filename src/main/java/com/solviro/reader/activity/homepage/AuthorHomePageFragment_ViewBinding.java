/*
 * Wires an AuthorHomePageFragment to its inflated layout through Butter Knife. The constructor
 * looks up each required view by resource id, casts it to the widget type of the matching fragment
 * field and stores it there. It also attaches debounced click listeners to eight of those views,
 * all forwarding to the fragment's single onViewClicked(View) handler. The binding keeps its own
 * references to the clickable views so that unbind() can detach their listeners after clearing the
 * fragment's fields. Construct it only once the layout exists, and call unbind() exactly once,
 * because a second call throws.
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
import com.solviro.reader.view.AuthorHomeViewPager;
import com.solviro.reader.view.FitObservableScrollView;

/**
 * Implements Unbinder so the owner can release every view reference and listener through one
 * unbind() call; once target is cleared, the instance cannot be used again.
 */
public class AuthorHomePageFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it is non-null from construction until unbind(), and a null value is
   * how unbind() knows the bindings were already cleared.
   */
  private AuthorHomePageFragment target;

  /**
   * Holds the back button separately from target.imgBack because unbind() nulls the fragment's
   * fields first and still needs this reference to remove the listener; the other seven View
   * fields below do the same for the other clickable views.
   */
  private View imgToolbarBackView;
  private View cvAddView;
  private View llFansView;
  private View llCareView;
  private View tvMoreShelfView;
  private View tvMoreCommentView;
  private View tvCommentErrorView;
  private View ivNoticeView;

  /**
   * Must run on the main thread after source has been inflated. An id that is absent makes the
   * lookup throw IllegalStateException, and a view of the wrong class makes the cast fail; in both
   * cases the quoted field description appears in the message, so the failing binding can be
   * identified.
   */
  @UiThread
  public AuthorHomePageFragment_ViewBinding(final AuthorHomePageFragment target, View source) {
    this.target = target;

    // Reused for every clickable view: each is looked up untyped first so that the same instance
    // can be cast into the field, kept in a holder field and given a listener.
    View view;
    target.mineHeader = Utils.findRequiredViewAsType(source, R.id.mine_header, "field 'mineHeader'", RelativeLayout.class);
    target.rlPhoto = Utils.findRequiredViewAsType(source, R.id.rl_photo, "field 'rlPhoto'", RelativeLayout.class);
    // The description names both the field and the click method because this one view serves both,
    // and that text is what shows in the exception if the id is missing.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_toolbar_back, "field 'imgBack'", ImageView.class);
    imgToolbarBackView = view;
    // The debouncing listener drops any click on a Butter Knife debounced view that arrives before
    // it re-enables itself through a post to the main thread, so a fast double tap produces one
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view here forwards to the same handler, so onViewClicked has to tell the
        // views apart by the View passed in, for example by its id.
        target.onViewClicked(v);
      }
    });
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.mineHeadIcon = Utils.findRequiredViewAsType(source, R.id.mine_head_icon, "field 'mineHeadIcon'", ImageView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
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
    target.tvWords = Utils.findRequiredViewAsType(source, R.id.tv_words, "field 'tvWords'", TextView.class);
    target.llWords = Utils.findRequiredViewAsType(source, R.id.ll_words, "field 'llWords'", LinearLayout.class);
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
    target.tvWorkNum = Utils.findRequiredViewAsType(source, R.id.tv_work_num, "field 'tvWorkNum'", TextView.class);
    // Bound as the custom AuthorHomeViewPager type, so the view at this id must be that class or a
    // subclass, or castView fails during construction.
    target.oneBookViewPagerOther = Utils.findRequiredViewAsType(source, R.id.oneBookViewPager_other, "field 'oneBookViewPagerOther'", AuthorHomeViewPager.class);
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
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.attText = Utils.findRequiredViewAsType(source, R.id.att_text, "field 'attText'", TextView.class);
    target.tvPerEm = Utils.findRequiredViewAsType(source, R.id.tv_per_em, "field 'tvPerEm'", TextView.class);
    target.tvBookEm = Utils.findRequiredViewAsType(source, R.id.tv_book_em, "field 'tvBookEm'", TextView.class);
    target.tvCommentEm = Utils.findRequiredViewAsType(source, R.id.tv_comment_em, "field 'tvCommentEm'", TextView.class);
    target.rlCenter = Utils.findRequiredViewAsType(source, R.id.rl_center, "field 'rlCenter'", RelativeLayout.class);
    target.svLayout = Utils.findRequiredViewAsType(source, R.id.sv_layout, "field 'svLayout'", FitObservableScrollView.class);
    // The comment error text is also clickable and shares the one handler with the back button,
    // the add card, the fan and care rows, and the two "more" links.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorHomePageFragment target = this.target;
    // A second unbind() reaches this point with target already null and throws, so the owner must
    // unbind only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, which marks the binding as spent before any of the fragment's fields are
    // released.
    this.target = null;

    // Nulling each bound field drops the fragment's references to the old view tree while the
    // fragment object itself may live on; fragment code that reads these fields after unbind()
    // sees null.
    target.mineHeader = null;
    target.rlPhoto = null;
    target.imgBack = null;
    target.tvAuthor = null;
    target.mineHeadIcon = null;
    target.ivLogo = null;
    target.mineUserName = null;
    target.ivGender = null;
    target.tvSign = null;
    target.cvAdd = null;
    target.tvWords = null;
    target.llWords = null;
    target.tvFans = null;
    target.llFans = null;
    target.tvCare = null;
    target.llCare = null;
    target.tvWorkNum = null;
    target.oneBookViewPagerOther = null;
    target.tvShelfNum = null;
    target.rvBookshelf = null;
    target.tvMoreShelf = null;
    target.tvCommentNum = null;
    target.rvComment = null;
    target.tvMoreComment = null;
    target.ivAdd = null;
    target.attText = null;
    target.tvPerEm = null;
    target.tvBookEm = null;
    target.tvCommentEm = null;
    target.rlCenter = null;
    target.svLayout = null;
    target.tvCommentError = null;
    target.ivNotice = null;

    // Each anonymous listener captures the fragment through the final target parameter, so
    // removing the listeners stops a view that outlives unbind() from keeping the fragment
    // reachable or still calling onViewClicked.
    imgToolbarBackView.setOnClickListener(null);
    imgToolbarBackView = null;
    cvAddView.setOnClickListener(null);
    cvAddView = null;
    llFansView.setOnClickListener(null);
    llFansView = null;
    llCareView.setOnClickListener(null);
    llCareView = null;
    tvMoreShelfView.setOnClickListener(null);
    tvMoreShelfView = null;
    tvMoreCommentView.setOnClickListener(null);
    tvMoreCommentView = null;
    tvCommentErrorView.setOnClickListener(null);
    tvCommentErrorView = null;
    ivNoticeView.setOnClickListener(null);
    ivNoticeView = null;
  }
}
