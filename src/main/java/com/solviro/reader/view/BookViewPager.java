/*
 * Shows books as full-width pictures in a pager that seems endless. With more than one book, the
 * adapter reports LOOP_TIMES copies of the list and addBooks jumps to the middle copy. A task that
 * reposts itself advances one page every SCROLL_INTERVAL ms. Attaching to the window or changing
 * the books restarts that task, and detaching stops it. Pages are built fresh on request, so a new
 * list rebuilds every page.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页顶部轮播: one picture page per book, turning by itself every few seconds. The pages go round:
 * the pager position grows past the book count and position % count is the book shown.
 */
public class BookViewPager extends DisViewpager {

    /**
     * Milliseconds between automatic turns, and also the wait before the first turn after a
     * restart.
     */
    private static final int SCROLL_INTERVAL = 4000;
    /**
     * Number of copies of the book list the pager reports. With 5 books the count is 5000 and the
     * start is 2500, and 2500 % 5 = 0, so the first book shows first.
     */
    private static final int LOOP_TIMES = 1000;

    private final List<Book> books = new ArrayList<Book>();
    private final BannerAdapter adapter = new BannerAdapter();
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // With zero or one book the task stops reposting itself, and nothing turns until
            // startAutoScroll runs again.
            if (books.size() > 1) {
                setCurrentItem(getCurrentItem() + 1);
                postDelayed(this, SCROLL_INTERVAL);
            }
        }
    };

    public BookViewPager(Context context) {
        super(context);
        setAdapter(adapter);
    }

    public BookViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    public void addBooks(List<Book> list) {
        if (list != null) {
            books.addAll(list);
        }
        // The adapter is notified before the jump below, so the pager already knows the new,
        // larger count.
        adapter.notifyDataSetChanged();
        // Starting in the middle lets the user swipe backwards as far as forwards.
        setCurrentItem(books.size() > 1 ? books.size() * LOOP_TIMES / 2 : 0, false);
        startAutoScroll();
    }

    public void resetBooks(List<Book> list) {
        books.clear();
        addBooks(list);
    }

    public int getCurrentItemPositon() {
        return getCurrentItem();
    }

    private void startAutoScroll() {
        // Removing first keeps a single chain of posts; two chains would turn pages twice as
        // often.
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, SCROLL_INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A single book is not looped, so it cannot be swiped past itself.
            return books.size() > 1 ? books.size() * LOOP_TIMES : books.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int index = position % books.size();
            Book book = books.get(index);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setTag(index);
            String url = book.iconUrlSmall;
            // The large image is used only when present and starting with "http"; otherwise the
            // small icon URL is loaded.
            if (StringUtil.strNotNull(book.imageUrl) && book.imageUrl.startsWith("http")) {
                url = book.imageUrl;
            }
            // When the app setting turns images off, the bundled default cover is shown and
            // nothing is fetched.
            if (ReaderApplication.getInstance().showImage()) {
                ImageLoader.getInstance().displayImage(url, imageView, ImageLoaderOptUtils.getBookCoverOpt());
            } else {
                imageView.setImageResource(R.drawable.default_cover);
            }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Marking every page as gone makes notifyDataSetChanged destroy and rebuild them, so
            // resetBooks leaves no old pictures on screen.
            return POSITION_NONE;
        }
    }
}
