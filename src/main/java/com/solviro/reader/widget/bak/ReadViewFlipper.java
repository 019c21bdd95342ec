/*
 * Flips between two child pages, asking an adapter to fill the hidden child before each flip and
 * picking in/out animations by the adapter's animation type and the flip direction. showNext,
 * showPrevious and showPageIndex give the hidden child to the adapter, stop if it returns null,
 * then set animations and flip. setShow flips without asking the adapter. Every flip path reads
 * the adapter's animation type, so setAdapter must be called first.
 */
package com.solviro.reader.widget.bak;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ViewFlipper;

/**
 * 继承ViewFlipper类，增加AnimType参数
 */
public class ReadViewFlipper extends ViewFlipper {

    private IReadViewFlipperAdapter adapter;
    private Animation nextInAnimation;
    private Animation nextOutAnimation;
    private Animation prevInAnimation;
    private Animation prevOutAnimation;
    private Animation defaultInAnimation;
    private Animation defaultOutAnimation;

    public ReadViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReadViewFlipper(Context context) {
        super(context);
        init();
    }

    private void init() {
    }

    /**
     * Flips straight to the other child without asking the adapter to fill it, so that child's
     * current content is shown.
     */
    public void setShow(boolean isNext) {
        if (isNext) {
            setAnimations(true, true);
            super.showNext();
        } else {
            setAnimations(true, false);
            super.showPrevious();
        }
    }

    /**
     * 动画采用Adapter动画，可重写showNext
     */
    @Override
    public void showNext() {
        // A null result means the current page is the last one, so nothing flips and the
        // animations stay as they were.
        View view = adapter.getNextView(getUnuseView());
        if (view == null) {
            return;
        }
        setAnimations(true, true);
        super.showNext();
    }

    /**
     * 动画采用Adapter动画，可重写showPrevious
     */
    @Override
    public void showPrevious() {
        // A null result means the current page is the first one.
        View view = adapter.getPreviousView(getUnuseView());
        if (view == null) {
            return;
        }
        setAnimations(true, false);
        super.showPrevious();
    }

    /**
     * 页面切换，动画为指定动画
     *
     * @param index 要显示的页码
     * @param animationDetails 是否带有动画
     * @param animationUpDown ture向上滚动动画,false向下滚动动画
     */
    public void showPageIndex(int index, boolean animationDetails, boolean animationUpDown) {
        // Always flips forward, whatever the direction flag: with two children, the next child is
        // the hidden one the adapter just filled. The flag only picks the animation pair.
        View view = adapter.getView(getUnuseView(), index);
        if (view == null) {
            return;
        }
        setAnimations(animationDetails, animationUpDown);
        super.showNext();
    }

    /**
     * 获取当前视图中还没有显示的view
     *
     * @return 如果没有则返回null
     */
    public View getUnuseView() {
        // Assumes at most two children: if child 0 is shown it returns child 1, otherwise child 0.
        // With one child shown at index 0, getChildAt(1) is out of range and returns null.
        return getChildAt(getDisplayedChild() == 0 ? 1 : 0);
    }

    /**
     * 获取当前View的页码
     *
     * @return 默认返回0
     */
    public int getPageIndex() {
        Object obj = getCurrentView().getTag();
        // Falls back to 0 when the tag is missing or not an Integer, for example a String tag.
        return obj == null ? 0 : (obj instanceof Integer ? ((Integer) obj) : 0);
    }

    public IReadViewFlipperAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(IReadViewFlipperAdapter adapter) {
        this.adapter = adapter;
    }

    private void setAnimations(boolean animationDetails, boolean animationUpDown) {
        if (animationDetails) {
            // Only animation type 1 picks the next or previous pair by direction; any other type,
            // or animationDetails false, uses the default pair.
            if (adapter.getAnimType() == 1) {
                if (animationUpDown) {
                    setInAnimation(nextInAnimation);
                    setOutAnimation(nextOutAnimation);
                } else {
                    setInAnimation(prevInAnimation);
                    setOutAnimation(prevOutAnimation);
                }
            } else {
                setInAnimation(defaultInAnimation);
                setOutAnimation(defaultOutAnimation);
            }
        } else {
            setInAnimation(defaultInAnimation);
            setOutAnimation(defaultOutAnimation);
        }
    }

    public interface IReadViewFlipperAdapter {
        /**
         * 获得动画类型
         */
        int getAnimType();

        /**
         * 获取当前View的上一个View
         *
         * @param unuseView 没有显示的View，可以利用
         * @return 如果返回值为null，则当前View就是首页
         */
        View getPreviousView(View unuseView);

        /**
         * 获取当前View的下一个View
         *
         * @param unuseView 没有显示的View，可以利用
         * @return 如果返回值为null，则当前View就是尾页
         */
        View getNextView(View unuseView);

        /**
         * 获取第几页View
         *
         * @param unuseView 没有显示的View，可以利用
         * @return 如果返回值为null，pageIndex就是超界
         */
        View getView(View unuseView, int pageIndex);
    }
}
