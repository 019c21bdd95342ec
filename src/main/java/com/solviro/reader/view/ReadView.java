/*
 * Hosts a ReadViewPager whose two page views take turns as the current and the unused page, plus
 * six menu pop-ups created once in init and reached through the getters. onTouchEvent sorts each
 * gesture into an upward pull that moves the reading area, a swipe or a tap. Page turns and auto
 * reading both draw the next page on the unused view before revealing it. Auto reading is one
 * Runnable, posted every 50 ms, that slides the next page down over the current one, and it blocks
 * manual paging while it runs. Without an adapter, taps and paging do nothing.
 */
package com.solviro.reader.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.EnumTTSVoice;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.page.Page;
import com.solviro.reader.util.GestureDirection;
import com.solviro.reader.widget.ReadFontView;
import com.solviro.reader.widget.ReadFooterView;
import com.solviro.reader.widget.ReadPageView;
import com.solviro.reader.widget.ReadSendDanmakuView;
import com.solviro.reader.widget.ReadTopView;
import com.solviro.reader.widget.read.ReadMoreView;
import com.solviro.widget.pager.ReadViewPager;

import java.util.List;

/**
 * 阅读视图：两个轮换的页面和阅读菜单（顶栏、底栏、设置、更多、自动阅读、听书）。
 * 点击左侧三分之一向前翻页，右侧三分之一向后翻页，中间打开菜单；左右滑动也翻页。
 * 翻页前问adapter能否翻页，再让它把要翻到的页画到另一个页面上，翻过后告诉它显示的是哪一页：
 * 序号小于0是上一章，超出本章页数是下一章
 */
public class ReadView extends RelativeLayout implements PopupWindow.OnDismissListener {

    /**
     * One auto-read step every 50 ms. While the adapter reports paging unavailable, the loop waits
     * ten times as long, 500 ms.
     */
    private static final long AUTO_READ_INTERVAL = 50;

    private ReadViewPager readViewPager;
    private ReadTopView popActionBarView;
    private ReadFooterView popFooterView;
    private ReadFontView popFontView;
    private ReadMoreView readMoreView;
    private AutoReadView autoReadView;
    private TTSView ttsView;
    // 发送弹幕在SendBarrageActivity中完成，这里没有发送弹幕的弹窗
    private ReadSendDanmakuView popSendDanmakuView;

    private PopupWindow popActionBar;
    private PopupWindow popFooter;
    private PopupWindow popFontWindow;
    private PopupWindow popMoreWindow;
    private PopupWindow popAutoReadWindow;
    private PopupWindow popTTSWindow;

    private IReadViewAdapter adapter;
    /**
     * When false, showFullScreenAndShowStatusBar leaves the window flags alone.
     */
    private boolean fullScreen = true;
    private float downX;
    private float downY;
    private int touchSlop;
    private GestureDirection gestureDirection = new GestureDirection();
    /**
     * Set once an upward drag starts moving the reading area. On release it leads to closeComment,
     * and swipe and tap handling are skipped.
     */
    private boolean pulling = false;

    private boolean autoReadOpened = false;
    /**
     * -1 means no auto-read page is in progress; otherwise it is the number of pixels the next
     * page has come down.
     */
    private int autoOffset = -1;
    /**
     * Index of the page being revealed by auto reading, reported to pageShownAtIndex once the page
     * is fully shown.
     */
    private int autoTarget = 0;
    /**
     * A single instance, so removeCallbacks can cancel every post made with it.
     */
    private AutoReadTask autoReadTask = new AutoReadTask();

    public ReadView(Context context) {
        super(context);
        init(context);
    }

    public ReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Twice the system slop, so a finger that drifts slightly still counts as a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
        readViewPager = new ReadViewPager(context);
        addView(readViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LayoutInflater inflater = LayoutInflater.from(context);
        popActionBarView = (ReadTopView) inflater.inflate(R.layout.read_pop_top, null);
        popFooterView = (ReadFooterView) inflater.inflate(R.layout.read_pop_footer, null);
        popFontView = (ReadFontView) inflater.inflate(R.layout.read_pop_font, null);
        readMoreView = new ReadMoreView(context);
        autoReadView = new AutoReadView(context);
        ttsView = new TTSView(context);

        // Only the more panel fills the height. Every window spans the full width and reports its
        // dismissal to onDismiss.
        popActionBar = createPopupWindow(popActionBarView, ViewGroup.LayoutParams.WRAP_CONTENT);
        popFooter = createPopupWindow(popFooterView, ViewGroup.LayoutParams.WRAP_CONTENT);
        popFontWindow = createPopupWindow(popFontView, ViewGroup.LayoutParams.WRAP_CONTENT);
        popMoreWindow = createPopupWindow(readMoreView, ViewGroup.LayoutParams.MATCH_PARENT);
        popAutoReadWindow = createPopupWindow(autoReadView, ViewGroup.LayoutParams.WRAP_CONTENT);
        popTTSWindow = createPopupWindow(ttsView, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private PopupWindow createPopupWindow(View contentView, int height) {
        PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        window.setOnDismissListener(this);
        return window;
    }

    /**
     * 设置数据来源，菜单的点击也交给它处理
     */
    public void setAdapter(IReadViewAdapter adapter) {
        // Clicks from every menu view go straight to the adapter.
        this.adapter = adapter;
        popActionBarView.setListener(adapter);
        popFooterView.setListener(adapter);
        popFontView.setListener(adapter);
        readMoreView.setListener(adapter);
        autoReadView.setListener(adapter);
        ttsView.setListener(adapter);
    }

    public ReadViewPager getReadViewPager() {
        return readViewPager;
    }

    /**
     * Returns the same pager as getReadViewPager.
     */
    public ReadViewPager getViewPager() {
        return readViewPager;
    }

    public int getCurrentIndex() {
        return readViewPager.getCurrentIndex();
    }

    /**
     * 在当前页面上画本章的第pageIndex页
     */
    public void initFirstPageView(int pageIndex) {
        // The views are reset before drawing, so the page lands on whichever view resetViews makes
        // current.
        readViewPager.resetViews();
        if (adapter != null) {
            adapter.drawOnView(readViewPager.getCurrentView(), pageIndex);
        }
    }

    public void showPage(boolean next, boolean curAnim, boolean nextAnim) {
        showPage(getCurrentIndex(), next, false, curAnim, nextAnim);
    }

    public void showPage(int index, boolean next, boolean curAnim, boolean nextAnim) {
        showPage(index, next, false, curAnim, nextAnim);
    }

    /**
     * 从第index页翻到下一页或上一页
     *
     * @param direction 翻到上一章时显示它的第一页
     */
    public void showPage(int index, boolean next, boolean direction, boolean curAnim, boolean nextAnim) {
        // Manual turns are ignored during auto reading and whenever the adapter reports paging
        // unavailable.
        if (adapter == null || autoReadOpened || !adapter.isPagingAvailable()) {
            return;
        }
        if (next ? !adapter.hasNext(index) : !adapter.hasPrev(index)) {
            return;
        }
        // Example: from page 4, forward draws page 5 and back draws page 3. Back from page 0 gives
        // -1, which the adapter reads as the previous chapter.
        int target = next ? index + 1 : index - 1;
        // Drawing on the unused view before turnPage means the animation reveals the target
        // content. The adapter hears the new index only after the turn has started.
        adapter.drawOnView(readViewPager.getUnUseView(), target, direction);
        readViewPager.turnPage(next, curAnim, nextAnim);
        adapter.pageShownAtIndex(target);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event, so this view keeps receiving the whole gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // The down point seeds gestureDirection, as well as the tap and swipe checks in
                // onTouchUp.
                gestureDirection.touch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                // 超过touchSlop才判断方向；向上拉时阅读区域跟着上移
                if (pulling || Math.abs(event.getY() - downY) > touchSlop || Math.abs(event.getX() - downX) > touchSlop) {
                    gestureDirection.touch(event);
                }
                // A pull starts only on an upward direction, with no menu open and auto reading
                // off. From then on, every move forwards the gesture info.
                if (adapter != null && gestureDirection.getDirection() == GestureDirection.UP && !isShowing() && !adapter.isAutoRead()) {
                    pulling = true;
                    adapter.changeReadViewPosition(gestureDirection.getInfo());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                gestureDirection.reset();
                if (pulling) {
                    pulling = false;
                    adapter.closeComment();
                } else if (adapter != null && event.getAction() == MotionEvent.ACTION_UP) {
                    onTouchUp(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Checks run in a fixed order: a swipe first, then closing any open menu, then auto reading,
     * then the page's tap areas, then the screen thirds. Each match ends the method.
     */
    private void onTouchUp(float x, float y) {
        float dx = x - downX;
        // A swipe is horizontal travel beyond the slop and greater than the vertical travel. A
        // leftward swipe (dx < 0) turns forward and a rightward one turns back; during auto
        // reading a swipe does nothing.
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(y - downY)) {
            if (isShowing()) {
                dismiss();
            } else if (!adapter.isAutoRead()) {
                // Swipes use isSlideNextView for the next-page animation, while taps use
                // showNextAnimation.
                showPage(dx < 0, adapter.showCurAnimation(), adapter.isSlideNextView());
            }
            return;
        }
        if (isShowing()) {
            dismiss();
            return;
        }
        if (adapter.isAutoRead()) {
            adapter.middleTap();
            return;
        }
        Page page = adapter.getCurrentPage();
        if (page != null) {
            // The tap is tested against the ad area before the chapter-end area.
            if (page.checkBitmapClick(x, y, R.id.layout_read_ad)) {
                adapter.showDownLoadEndAdApkDailog();
                return;
            }
            if (page.checkBitmapClick(x, y, R.id.pager_chapter_end)) {
                adapter.openComment();
                return;
            }
        }
        // Example: a width of 1080 gives a third of 360. An x below 360 turns back, an x above 720
        // turns forward, and the middle goes to middleTap.
        int third = getWidth() / 3;
        if (x < third) {
            showPage(false, adapter.showCurAnimation(), adapter.showNextAnimation());
        } else if (x > getWidth() - third) {
            showPage(true, adapter.showCurAnimation(), adapter.showNextAnimation());
        } else {
            adapter.middleTap();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 第一次布局时由阅读页自己排版，之后大小变化才重新排版
        if (adapter != null && oldw != 0 && oldh != 0) {
            adapter.onSizeChange();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the auto-read loop so that no step runs on a detached view.
        removeCallbacks(autoReadTask);
        super.onDetachedFromWindow();
    }

    @Override
    public void onDismiss() {
        if (adapter != null) {
            adapter.onPopDismiss();
        }
    }

    /**
     * 菜单是否有显示的
     */
    public boolean isShowing() {
        // True if any one of the six menu windows is up; this makes a tap or swipe close the menus
        // instead of turning pages.
        return popActionBar.isShowing() || popFooter.isShowing() || popFontWindow.isShowing()
                || popMoreWindow.isShowing() || popAutoReadWindow.isShowing() || popTTSWindow.isShowing();
    }

    /**
     * 关闭所有菜单
     */
    public void dismiss() {
        PopupWindow[] windows = {popActionBar, popFooter, popFontWindow, popMoreWindow, popAutoReadWindow, popTTSWindow};
        for (int i = 0; i < windows.length; i++) {
            if (windows[i].isShowing()) {
                windows[i].dismiss();
            }
        }
        // Closing the menus always restores the fullscreen flag. The call changes nothing when
        // fullScreen is false.
        showFullScreenAndShowStatusBar(false);
    }

    public PopupWindow getPopActionBar() {
        return popActionBar;
    }

    public PopupWindow getPopFooter() {
        return popFooter;
    }

    public PopupWindow getPopFontWindow() {
        return popFontWindow;
    }

    public PopupWindow getPopMoreWindow() {
        return popMoreWindow;
    }

    public PopupWindow getPopAutoReadWindow() {
        return popAutoReadWindow;
    }

    public PopupWindow getPopTTSWindow() {
        return popTTSWindow;
    }

    public ReadTopView getPopActionBarView() {
        return popActionBarView;
    }

    public ReadFooterView getPopFooterView() {
        return popFooterView;
    }

    public ReadMoreView getReadMoreView() {
        return readMoreView;
    }

    public AutoReadView getAutoReadView() {
        return autoReadView;
    }

    public ReadSendDanmakuView getPopSendDanmakuView() {
        return popSendDanmakuView;
    }

    /**
     * 全屏阅读时，菜单显示期间显示状态栏
     */
    public void showFullScreenAndShowStatusBar(boolean show) {
        Activity activity = getActivity();
        // No change outside fullscreen mode, or when no Activity can be found from the context.
        if (!fullScreen || activity == null) {
            return;
        }
        if (show) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private Activity getActivity() {
        Context context = getContext();
        // Unwraps the ContextWrapper chain until an Activity appears; a chain that ends at a plain
        // Context gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 全屏时顶栏和状态栏一起显示，留出状态栏的高度
     */
    public void showActionbarTopPadding() {
        popActionBarView.setPadding(0, ReaderApplication.getInstance().getStatusBarHeight(), 0, 0);
    }

    public void hideActionbarTopPadding() {
        popActionBarView.setPadding(0, 0, 0, 0);
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        popFontView.setFullScreen(fullScreen);
    }

    public void setHorizScreen(boolean horizScreen) {
        popFontView.setHorizScreen(horizScreen);
    }

    public void setVolumeTurnPage(boolean volumeTurnPage) {
        popFontView.setVolumeTurnPage(volumeTurnPage);
    }

    public void setEffect(ReadFontView.EnumReadEffect effect) {
        popFontView.setEffectSelected(effect);
    }

    public void setScreenTimeOut(ReadFontView.EnumReadScreenTimeOut timeOut) {
        popFontView.setScreenTimeOutSelected(timeOut);
    }

    public void setSystem(boolean system) {
        popFontView.setSystem(system);
    }

    public void setBrightness(int brightness) {
        popFontView.setBrightness(brightness);
    }

    public void setFontSize(int fontSize) {
        popFontView.setFontSize(fontSize);
    }

    public void setReadVerticalSpacing(ReadFontView.EnumReadVerticalSpacing spacing) {
        popFontView.setSpacingSelected(spacing);
    }

    public void setReadTheme(ReadFontView.EnumReadTheme theme) {
        setReadTheme(theme, false);
    }

    /**
     * 菜单和页面换成主题的颜色；夜间模式不改变设置中选中的主题
     */
    public void setReadTheme(ReadFontView.EnumReadTheme theme, boolean night) {
        Context context = getContext();
        // The theme getters give colour resource ids, which are resolved here into colours.
        int menuBgColor = ContextCompat.getColor(context, theme.getMenuBgColor());
        int menuTintColor = ContextCompat.getColor(context, theme.getMenuTintColor());
        int bgColor = ContextCompat.getColor(context, theme.getFontBgColor());
        int fontColor = ContextCompat.getColor(context, theme.getFontColor());
        popActionBarView.setBackgroundColor(menuBgColor);
        popActionBarView.setTintColor(menuTintColor);
        popFooterView.setTintColor(menuTintColor);
        popFontView.setBackgroundColor(menuBgColor);
        popFontView.setTintColor(menuTintColor);
        popFontView.setChildrenTintColor(menuTintColor);
        if (!night) {
            popFontView.setThemeSelected(theme);
        }
        // Both page views are recoloured because either one can be the current page. Both must be
        // ReadPageView, or the cast fails.
        View[] pages = {readViewPager.getChildView_0(), readViewPager.getChildView_1()};
        for (int i = 0; i < pages.length; i++) {
            ReadPageView pageView = (ReadPageView) pages[i];
            pageView.setBackgroundColor(bgColor);
            pageView.getNameText().setTextColor(fontColor);
            pageView.getNumText().setTextColor(fontColor);
            pageView.getLogoText().setTextColor(fontColor);
        }
    }

    /**
     * @param mode 1白天，2夜间
     */
    public void changeReadMode(int mode) {
        popFooterView.setDayModel(mode == 1);
    }

    public void setChapterName(String chapterName) {
        popFooterView.setChapterName(chapterName);
    }

    public void setPreChapterEnabled(boolean enabled) {
        popFooterView.setPreChapterEnabled(enabled);
    }

    public void setNextChapterEnabled(boolean enabled) {
        popFooterView.setNextChapterEnabled(enabled);
    }

    public void setTTSEnabled(boolean enabled) {
        popActionBarView.setTTSEnabled(enabled);
    }

    public void setTTSSpeed(int speed) {
        ttsView.setSpeed(speed);
    }

    public void initOnlineTTSVoice(List<EnumTTSVoice> voices) {
        ttsView.initOnlineVoice(voices);
    }

    public void setTTSVoice(EnumTTSVoice voice) {
        ttsView.setVoice(voice);
    }

    public void setTTSSelectedColor(int color) {
        ttsView.setSelectedColor(color);
    }

    public void setTTSUnSelectedColor(int color) {
        ttsView.setUnSelectedColor(color);
    }

    /**
     * Returns the pager's current view when current is true, and otherwise the view not on show.
     */
    private ReadPageView getPageView(boolean current) {
        return (ReadPageView) (current ? readViewPager.getCurrentView() : readViewPager.getUnUseView());
    }

    /**
     * @param current true为当前页面，false为另一个页面
     */
    public void showLogoText(boolean current) {
        getPageView(current).showLogoText();
    }

    public void hideLogoText(boolean current) {
        getPageView(current).hideLogoText();
    }

    public void hideErrorView(boolean current) {
        getPageView(current).hideErrorView();
    }

    public void hideLogoTextAll() {
        ((ReadPageView) readViewPager.getChildView_0()).hideLogoText();
        ((ReadPageView) readViewPager.getChildView_1()).hideLogoText();
    }

    public void hideErrorViewAll() {
        ((ReadPageView) readViewPager.getChildView_0()).hideErrorView();
        ((ReadPageView) readViewPager.getChildView_1()).hideErrorView();
    }

    /**
     * 开始自动阅读：下一页从顶端向下逐渐盖住当前页，速度取自自动阅读面板
     */
    public void openAutoReadMode() {
        // The task is removed first so that opening twice never runs two loops. autoOffset -1
        // makes the first step draw the next page, and post runs that step on a later pass of the
        // message loop.
        removeCallbacks(autoReadTask);
        autoReadOpened = true;
        autoOffset = -1;
        post(autoReadTask);
    }

    public void closeAutoReadMode() {
        // Cleared before anything else, so a running step sees auto reading as closed.
        autoReadOpened = false;
        removeCallbacks(autoReadTask);
        if (autoOffset >= 0) {
            // 下一页只显示了一部分，重新画当前页，让adapter回到当前章节
            readViewPager.resetViews();
            adapter.drawOnView(readViewPager.getCurrentView(), getCurrentIndex());
        }
        autoOffset = -1;
    }

    private void autoRead() {
        // When the adapter leaves auto mode, the loop ends on the next step.
        if (adapter == null || !adapter.isAutoRead()) {
            closeAutoReadMode();
            return;
        }
        if (autoOffset < 0) {
            // 正在加载章节时等待
            if (!adapter.isPagingAvailable()) {
                postDelayed(autoReadTask, AUTO_READ_INTERVAL * 10);
                return;
            }
            int index = getCurrentIndex();
            // When hasNext is false, nothing is drawn. The loop ends without reposting, after
            // asking the adapter to quit.
            if (!adapter.hasNext(index)) {
                adapter.onClickAutoQuit();
                return;
            }
            autoTarget = index + 1;
            // The next page is drawn on the unused view before startAutoPage begins revealing it.
            adapter.drawOnView(readViewPager.getUnUseView(), autoTarget);
            readViewPager.startAutoPage();
            autoOffset = 0;
        }
        float density = getResources().getDisplayMetrics().density;
        // The step in pixels is speed × density / 2, at least 1. Example: speed 10 at density 3
        // moves 15 px per 50 ms, so an 1800 px pager is covered in 120 steps, or 6 seconds.
        autoOffset += Math.max(1, (int) (autoReadView.getSpeed() * density / 2));
        // A full-height offset finishes the page. Resetting to -1 makes the next step prepare the
        // page after it.
        if (autoOffset >= readViewPager.getHeight()) {
            readViewPager.finishAutoPage();
            autoOffset = -1;
            adapter.pageShownAtIndex(autoTarget);
        } else {
            readViewPager.setAutoOffset(autoOffset);
        }
        // The chain of posts continues only while auto reading is open.
        if (autoReadOpened) {
            postDelayed(autoReadTask, AUTO_READ_INTERVAL);
        }
    }

    private class AutoReadTask implements Runnable {
        @Override
        public void run() {
            autoRead();
        }
    }

    /**
     * 阅读视图的数据来源和菜单事件的接收者
     */
    public interface IReadViewAdapter extends ReadTopView.IReadTopViewListener, ReadFooterView.IReadFooterViewListener,
            ReadFontView.IReadFontViewListener, ReadMoreView.IReadMoreViewListener,
            AutoReadView.IAutoReadViewListener, TTSView.ITTSViewListener {

        /**
         * 从第paramInt页能否向后翻
         */
        boolean hasNext(int pageIndex);

        /**
         * 从第paramInt页能否向前翻
         */
        boolean hasPrev(int pageIndex);

        /**
         * Draws page pageIndex on view. Used for the first page, for auto reading and after
         * closing auto reading; page turns use the three-argument form.
         */
        void drawOnView(View view, int pageIndex);

        /**
         * 在view上画第paramInt页，小于0为上一章，超出本章页数为下一章
         */
        void drawOnView(View view, int pageIndex, boolean direction);

        /**
         * 翻页完成，显示的是第paramInt页
         */
        void pageShownAtIndex(int pageIndex);

        /**
         * Receives taps in the middle third, and, while auto reading, every tap that does not
         * close a menu.
         */
        void middleTap();

        /**
         * Next-page animation flag for swipe turns.
         */
        boolean isSlideNextView();

        /**
         * Current-page animation flag for both tap and swipe turns.
         */
        boolean showCurAnimation();

        /**
         * Next-page animation flag for tap turns.
         */
        boolean showNextAnimation();

        /**
         * False blocks showPage and makes auto reading wait 500 ms before checking again.
         */
        boolean isPagingAvailable();

        /**
         * While true, swipes turn no page, taps go to middleTap and no pull starts; when it turns
         * false, the auto-read loop stops.
         */
        boolean isAutoRead();

        /**
         * May return null, in which case the tap areas are skipped.
         */
        Page getCurrentPage();

        /**
         * Called for a tap on the chapter-end area of the current page.
         */
        void openComment();

        /**
         * 上拉时阅读区域随手指上移
         */
        void changeReadViewPosition(GestureDirection.GestureInfo info);

        /**
         * 松手后阅读区域回到原位
         */
        void closeComment();

        /**
         * Called for a tap on the ad area of the current page.
         */
        void showDownLoadEndAdApkDailog();

        /**
         * Called when any of the six menu windows closes.
         */
        void onPopDismiss();

        /**
         * Called on size changes after the first layout only.
         */
        void onSizeChange();
    }
}
