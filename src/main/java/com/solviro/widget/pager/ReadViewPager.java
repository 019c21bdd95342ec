/*
 * Stacks two inflated copies of the same page layout in a FrameLayout and swaps which one is
 * current, so the next page can be drawn in the spare view before it is revealed. currentChild
 * picks the current view. turnPage slides the views sideways with ViewPropertyAnimator, while
 * startAutoPage, setAutoOffset and finishAutoPage reveal the spare view from the top by growing a
 * clip rectangle. turnPage and startAutoPage begin with resetViews, so a new transition may
 * interrupt one that is still running.
 */
package com.solviro.widget.pager;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.solviro.reader.R;

/**
 * 两个阅读页面轮流使用：一个显示当前页，另一个（UnUseView）用来画将要翻到的页。
 * 页面的tag保存它显示的页在章节中的序号
 */
public class ReadViewPager extends FrameLayout {

    /**
     * Duration in milliseconds of each view's slide during a turn.
     */
    private static final long TURN_DURATION = 300;

    private View childView_0;
    private View childView_1;
    /**
     * 0 means childView_0 is current and 1 means childView_1. It is flipped in turnPage and
     * finishAutoPage.
     */
    private int currentChild = 0;

    public ReadViewPager(Context context) {
        super(context);
        init(context);
    }

    public ReadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        childView_0 = inflater.inflate(R.layout.read_page_view, this, false);
        childView_1 = inflater.inflate(R.layout.read_page_view, this, false);
        childView_0.setTag(0);
        childView_1.setTag(0);
        // childView_0 is added last, so it draws on top, which matches currentChild starting at 0.
        // The spare view starts invisible.
        addView(childView_1);
        addView(childView_0);
        childView_1.setVisibility(INVISIBLE);
    }

    public View getChildView_0() {
        return childView_0;
    }

    public View getChildView_1() {
        return childView_1;
    }

    public View getCurrentView() {
        return currentChild == 0 ? childView_0 : childView_1;
    }

    public View getUnUseView() {
        return currentChild == 0 ? childView_1 : childView_0;
    }

    /**
     * 当前页在章节中的序号
     */
    public int getCurrentIndex() {
        Object tag = getCurrentView().getTag();
        // A missing or non-Integer tag gives 0.
        return tag instanceof Integer ? (Integer) tag : 0;
    }

    /**
     * 结束进行中的翻页动画，只显示当前页
     */
    public void resetViews() {
        View current = getCurrentView();
        View unUse = getUnUseView();
        current.animate().cancel();
        unUse.animate().cancel();
        // Translation and clip are cleared on both views because either one may be the view left
        // moved or clipped, depending on which call came last.
        current.setTranslationX(0);
        unUse.setTranslationX(0);
        current.setClipBounds(null);
        unUse.setClipBounds(null);
        current.setVisibility(VISIBLE);
        unUse.setVisibility(INVISIBLE);
        // Puts the current view at the top of the FrameLayout's z-order so it covers the spare
        // view.
        current.bringToFront();
    }

    /**
     * UnUseView成为当前页。向后翻时当前页向左滑出，向前翻时新页从左边滑入；
     * nextAnim为true时另一页跟着移动，curAnim为false时直接切换
     */
    public void turnPage(boolean next, boolean curAnim, boolean nextAnim) {
        resetViews();
        View oldView = getCurrentView();
        View newView = getUnUseView();
        // The swap happens before any animation starts, so getCurrentView already returns the new
        // page while the slide is still running.
        currentChild = currentChild == 0 ? 1 : 0;
        newView.setVisibility(VISIBLE);
        int width = getWidth();
        // If the view has no width yet (not laid out) or curAnim is false, the new view goes on
        // top and the old one is hidden at once.
        if (!curAnim || width == 0) {
            newView.bringToFront();
            oldView.setVisibility(INVISIBLE);
            return;
        }
        // Forward turn: the old page stays on top and slides left by its full width, uncovering
        // the new page. With nextAnim, the new page also slides in from the right edge. For
        // example, with width 1080 the old page moves from 0 to -1080 while the new page moves
        // from 1080 to 0.
        if (next) {
            oldView.bringToFront();
            if (nextAnim) {
                newView.setTranslationX(width);
                newView.animate().translationX(0).setDuration(TURN_DURATION);
            }
            // The old view is hidden when the slide ends, which lets the spare view be reused for
            // the next page.
            oldView.animate().translationX(-width).setDuration(TURN_DURATION).withEndAction(new HideTask(oldView));
        } else {
            // Backward turn: the new page goes on top and slides in from -width. With nextAnim,
            // the old page underneath slides right at the same time.
            newView.bringToFront();
            newView.setTranslationX(-width);
            newView.animate().translationX(0).setDuration(TURN_DURATION).withEndAction(new HideTask(oldView));
            if (nextAnim) {
                oldView.animate().translationX(width).setDuration(TURN_DURATION);
            }
        }
    }

    /**
     * 自动阅读：UnUseView盖在当前页上，从顶端开始显示
     */
    public void startAutoPage() {
        resetViews();
        View newView = getUnUseView();
        // A zero-height clip shows nothing yet, even though the spare view now sits on top of the
        // current page.
        newView.setClipBounds(new Rect(0, 0, getWidth(), 0));
        newView.setVisibility(VISIBLE);
        newView.bringToFront();
    }

    public void setAutoOffset(int offset) {
        // offset is the pixel height of the spare view shown from its top. 0 shows none of it, and
        // the view's height shows all of it.
        getUnUseView().setClipBounds(new Rect(0, 0, getWidth(), offset));
    }

    /**
     * 自动阅读：UnUseView完全显示后成为当前页
     */
    public void finishAutoPage() {
        // Swapping first makes resetViews treat the fully revealed view as current: it removes
        // that view's clip and hides the old page.
        currentChild = currentChild == 0 ? 1 : 0;
        resetViews();
    }

    /**
     * Runs as an animation end action and may fire after later calls have swapped the views again.
     */
    private class HideTask implements Runnable {
        private final View view;

        HideTask(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            // Two quick turns can make this view current again before its slide ends. Hiding it
            // then would blank the visible page.
            if (view != getCurrentView()) {
                view.setVisibility(INVISIBLE);
                view.setTranslationX(0);
            }
        }
    }
}
