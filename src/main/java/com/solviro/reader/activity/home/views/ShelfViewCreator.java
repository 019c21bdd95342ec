/*
 * Builds the home-screen view for one shelf of books. The shelf comes as a BaseShelf whose JSON
 * list is parsed into Book objects, and a layout type is chosen either by the caller or by the
 * shelf's layoutId. createView turns the shelf into a view: it parses the books, sets the shared
 * inflater and click listeners, sends the books to one getShelfLayoutViewN method, then fills the
 * title, end time and "more" button through bindHeader. Layouts 8 and 10 store their page dots in
 * dotViews, which getDotViews exposes. Layout 11 registers countdown timers, which onDestroy
 * cancels.
 */
package com.solviro.reader.activity.home.views;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.ListSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.SerOnItemClickListener;
import com.solviro.reader.activity.home.adapter.BookArrayAdapterNew;
import com.solviro.reader.activity.home.adapter.BookRecyclerAdapter;
import com.solviro.reader.activity.read.FontViewPagerAdapter;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.TimeUtils;
import com.solviro.reader.view.AdvertiseViewPager;
import com.solviro.reader.view.AutofitRecyclerView;
import com.solviro.reader.view.BookViewPager;
import com.solviro.reader.widget.DisScrollGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ShelfBookItemClickListener;
import unnamed.SliderBookClickListener;
import unnamed.SliderPageChangeListener;
import unnamed.SliderCycleListener;
import unnamed.ShelfGridItemClickListener;
import unnamed.ShelfListItemClickListener;
import unnamed.SliderIndicatorListener;
import unnamed.SliderPauseListener;
import unnamed.FreeCountdownTimer;
import unnamed.ShelfBookClickListener2;
import unnamed.ShelfMoreClickListener2;
import unnamed.BookPagerTouchListener;
import unnamed.AdvertisePagerTouchListener;
import unnamed.ShelfGridItemClickListener2;
import unnamed.ShelfGridItemClickListenerAlt;
import unnamed.ShelfListItemClickListener2;
import unnamed.ShelfPageIndicatorListener;

/**
 * 首页的书架类型的布局创建器
 */
public class ShelfViewCreator {

    /**
     * Used to inflate views, convert dip to pixels and build adapters; layouts 9 and 10 also cast
     * it to HomeActivity, so those two layouts need a HomeActivity here.
     */
    private FragmentActivity activity;
    /**
     * view 的LayoutInflater,用于创建与书架布局相关的View对象
     */
    private LayoutInflater inflater;
    /**
     * 轮播圆点指示器的view集合
     */
    private ArrayList<View> dotViews;

    /**
     * Gates all of bindHeader; while false, no title, end time or "more" button is bound.
     */
    private boolean showEndTime = true;
    /**
     * 限时打折倒计时
     */
    private List<CountDownTimer> countDownTimers = new ArrayList<>();

    /**
     * 书架列表等item 点击监听事件
     */
    private SerOnItemClickListener itemClickListener;

    /**
     * 各种RecyclerView网格布局之类展示book的点击监听事件
     */
    private BookRecyclerAdapter.OnBookClickListener bookClickListener;

    /**
     * 此界面相关活动的点击或者跳转事件的监听器
     */
    public ShelfViewClickListener clickListener;

    /**
     * Static accessor that hands out the dot list of a given creator. It is null until layout 8 or
     * 10 has been built, and afterwards holds the dots of the most recent such layout only.
     */
    public static ArrayList getDotViews(ShelfViewCreator creator) {
        return creator.dotViews;
    }

    /**
     * 布局类型定义,以及布局样式描述
     */
    public enum EnumShelfLayoutType {

        /**
         * The numbers match declaration order, but getEnum compares value and not ordinal, so the
         * numbers stay the lookup key if entries are reordered; each description is only returned
         * by getDes.
         */
        Layout_0(0, "废弃，平铺，单行2项"),
        Layout_1(1, "每行一本，带封面、书名、作者和简介"),
        Layout_2(2, "第一本带封面、书名、作者和简介，剩下的分类和简介"),
        Layout_3(3, "每行四本，带封面和书名"),
        Layout_4(4, "旧版的顶部轮播广告条"),
        Layout_5(5, "废弃"),
        Layout_6(6, "甲站用，轮播模式，首页顶部"),
        Layout_7(7, "乙站用，前两行两列大封面图加书名，剩下的是分类和书名"),
        Layout_8(8, "废弃，乙站用，轮播模式，每页三条"),
        Layout_9(9, "轮播模式，每页一本大封面书"),
        Layout_10(10, "乙站用，轮播模式，每页三条,自动播放带特效"),
        Layout_11(11, "限免打折专用"),;

        private int value;
        private String description;

        EnumShelfLayoutType(int value, String description) {
            this.value = value;
            this.description = description;
        }

        /**
         * Linear scan over the values; an unknown id such as 12 returns null, and createView then
         * returns null without binding a header.
         */
        public static EnumShelfLayoutType getEnum(int value) {
            for (EnumShelfLayoutType type : EnumShelfLayoutType.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return null;
        }

        public int getValue() {
            return value;
        }

        public String getDes() {
            return description;
        }
    }

    /**
     * 数据的控制与活动之间的交互用接口
     */
    public interface ShelfViewClickListener {
        void onBookViewItemClick(Book book);

        void onDowLoadApkViewClick(String url);

        void onMoreViewClick(BaseShelf s);

        void onOpenWebViewClick(String url);
    }

    /**
     * 基本构造器
     *
     * @param activity 创建view的activity
     * @param listener 各种点击事件的监听器
     */
    public ShelfViewCreator(FragmentActivity activity, ShelfViewClickListener listener) {
        this.activity = activity;
        clickListener = listener;
    }

    /**
     * Returns null for a null shelf or a null or empty list, otherwise one Book per JSON entry in
     * list order, so a three-entry array gives a three-book list; the layout methods must
     * therefore cope with null books.
     */
    private List<Book> parseBooks(BaseShelf s) {
        List<Book> books = null;
        if (s != null) {
            JSONArray list = s.list;
            if (list != null && list.length() != 0) {
                books = new ArrayList<>();
                int len = list.length();
                JSONObject bookJsonObject;
                for (int m = 0; m < len; m++) {
                    bookJsonObject = JsonUtil.getJSONObject(list, m);
                    Book book = new Book(bookJsonObject);
                    books.add(book);
                }
            }
        }
        return books;
    }

    /**
     * 通过book列表生成相应的view
     *
     * @param s                   书架数据
     * @param enumShelfLayoutType 布局类型，为空时按书架的layoutId取
     * @return View shelf 生成并配置数据完的view
     */
    public View createView(BaseShelf s, EnumShelfLayoutType enumShelfLayoutType) {
        View returnView = null;
        // A shelf without a list yields null; in that case the inflater and listeners are not
        // touched. Each successful call replaces inflater, itemClickListener and
        // bookClickListener, so the public layout methods work only after createView has run at
        // least once, and they use the listeners of the latest call.
        if (s != null && s.list != null) {
            //获取需要显示的book集合
            List<Book> books = parseBooks(s);
            //view 的LayoutInflater,用于创建与书架布局相关的View对象
            inflater = LayoutInflater.from(activity);
            //书架itemonclick事件监听器
            itemClickListener = new ShelfBookItemClickListener(this, books);
            //各种item视图的点击监听器
            bookClickListener = new ShelfBookClickListener2(this);

            // An explicit layout type from the caller overrides the shelf's own layoutId.
            if (enumShelfLayoutType == null) {
                //获取需要显示的布局类型
                enumShelfLayoutType = EnumShelfLayoutType.getEnum(s.layoutId);
            }
            // A null type here means the layoutId matched nothing; the header is bound only when a
            // type was found.
            if (enumShelfLayoutType != null) {
                //生成相应布局
                switch (enumShelfLayoutType) {
                    case Layout_0://废弃
                        returnView = getShelfLayoutView0(books);
                        break;

                    case Layout_1:
                        returnView = getShelfLayoutView1(books);
                        break;

                    case Layout_2:
                        returnView = getShelfLayoutView2(books);
                        break;

                    case Layout_3:
                        returnView = getShelfLayoutView3(books);
                        break;

                    case Layout_4:
                        returnView = getShelfLayoutView4(books);
                        break;

                    case Layout_5://废弃
                        returnView = getShelfLayoutView5(books);
                        break;

                    case Layout_6:
                        returnView = getShelfLayoutView6(books);
                        break;

                    case Layout_7:
                        returnView = getShelfLayoutView7(books);
                        break;

                    case Layout_8:
                        returnView = getShelfLayoutView8(books);
                        break;

                    case Layout_9:
                        returnView = getShelfLayoutView9(books);
                        break;

                    case Layout_10:
                        returnView = getShelfLayoutView10(books);
                        break;

                    case Layout_11:
                        // Remaining milliseconds until the shelf's end time, e.g. an end time
                        // 90,000 ms after now gives 90000; a missing end time leaves 0, which
                        // makes layout 11 hide both the countdown and the end text.
                        long time = 0;
                        if (s.endTime != null) {
                            time = s.endTime.getTime() - Calendar.getInstance().getTimeInMillis();
                        }

                        returnView = getShelfLayoutView11(books, time);
                        break;

                    default:
                        returnView = getShelfLayoutView1(books);
                        break;
                }//以上为布局生成

                //为布局绑定头标题等部分
                bindHeader(returnView, s);
            }


        }
        return returnView;
    }

    /*清除计时器*/
    public void onDestroy() {
        // Cancels the timer of every layout 11 built since the last call; clearing the list makes
        // a repeated call do nothing.
        for (CountDownTimer countDownTimer : countDownTimers) {
            countDownTimer.cancel();
        }
        countDownTimers.clear();
    }

    /**
     * Looks up optional view ids in whatever layout was built, so a layout lacking a title,
     * end-time text or "more" view simply skips that part; a null view from an unknown type is
     * ignored.
     */
    private void bindHeader(View shelfView, BaseShelf s) {

        if (showEndTime && shelfView != null && s != null) {
            TextView endTime = (TextView) shelfView.findViewById(R.id.count_time_text);
            // The end-time title is made visible whenever the view has the time text and the shelf
            // has an end time, even if the formatted date turns out empty and the text is left
            // unset.
            if (endTime != null && s.endTime != null) {
                String time = DateUtils.getDate(s.endTime);
                if (StringUtil.strNotNull(time)) {
                    endTime.setText(time);
                }
                //显示结束时间的标题
                TextView endTitle = (TextView) shelfView.findViewById(R.id.title_linear_end);
                if (endTitle != null) {
                    endTitle.setVisibility(View.VISIBLE);
                }
            }
            //标题
            TextView titleText = (TextView) shelfView.findViewById(R.id.title);
            if (titleText != null && StringUtil.strNotNull(s.shelfName)) {
                titleText.setText(s.shelfName);
            }

            //更多点击事件
            View more = shelfView.findViewById(R.id.layout_more);
            // The "more" view stays in its inflated state unless the shelf has a moreUrl and an
            // outside listener exists to receive the click.
            if (more != null && StringUtil.strNotNull(s.moreUrl) && clickListener != null) {
                more.setVisibility(View.VISIBLE);
                more.setOnClickListener(new ShelfMoreClickListener2(this, s));
            }

        }
    }

    /**
     * 获取书籍列表中的index位置的文件
     *
     * @param index 位置
     * @param books 书籍列表
     * @return 找到的book，或NULL
     */
    public Book getBook(int index, List<Book> books) {
        // Yields null when the list is null or the index is at or beyond its size, e.g. index 3 in
        // a three-book list.
        Book b = null;
        if (books != null && index < books.size()) {
            b = books.get(index);
        }
        return b;
    }

    /**
     * 废弃 图书网格布局2列，单行
     *
     * @param books 展示的book集合
     * @return View
     */
    public View getShelfLayoutView0(List<Book> books) {
        // The grid keeps the books as its tag, so code holding the view can get the list back.
        BookArrayAdapterNew adapter = new BookArrayAdapterNew(activity, 0, books,
                BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_0);
        GridView gridView = (GridView) inflater.inflate(R.layout.layout_0, null);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setTag(books);
        return gridView;
    }

    /*
     * 带有封面,简介,作者的每行一本列表布局
     * */
    public View getShelfLayoutView1(List<Book> books) {
        BookArrayAdapterNew adapter = new BookArrayAdapterNew(activity, 0, books,
                BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_1);
        View v = inflater.inflate(R.layout.layout_1, null);
        ListView listView = (ListView) v.findViewById(R.id.listview);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);
        listView.setTag(books);
        // Only for the SN_DREAM site the list draws no dividers; other sites keep the default ones
        // from the layout.
        if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
            listView.setDivider(null);
        }
        return v;
    }

    /*
     * 第一项有封面,简介,作者,书名,其余只有类别简介
     * */
    public View getShelfLayoutView2(List<Book> books) {
        BookArrayAdapterNew adapter = new BookArrayAdapterNew(activity, 0, books,
                BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_2);
        View v = inflater.inflate(R.layout.layout_2, null);
        ListView listView = (ListView) v.findViewById(R.id.listview);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);
        listView.setTag(books);
        // Dividers are removed on every site, unlike layout 1.
        listView.setDivider(null);
        return v;
    }

    /**
     * 一排四个书籍图片列表
     *
     * @param books 显示的book列表
     * @return 四列展示图片布局
     */
    public View getShelfLayoutView3(List<Book> books) {
        View v = inflater.inflate(R.layout.layout_3, null);
        RecyclerView view = (RecyclerView) v.findViewById(R.id.recyler_shelf);
        // Passing false allows the enclosing views to keep intercepting touch events, so scrolling
        // of the outer page is not blocked by the grid.
        view.getParent().requestDisallowInterceptTouchEvent(false);

        // Four columns by default and three for the RUO_CHU site; e.g. 8 books fill two rows on
        // most sites and three rows there.
        int spanCount = 4;

        switch (Constants.SITE_TYPE) {
            //该站点三列
            case RUO_CHU:
                spanCount = 3;
                break;
            default:
                break;
        }

        // Only the right edge gets padding, 10 dip converted to pixels for this screen.
        view.setPadding(0, 0, DensityUtil.dip2px(activity, 10.0F), 0);
        view.setLayoutManager(new GridLayoutManager(activity, spanCount));
        //设置适配器
        BookRecyclerAdapter adapter = new BookRecyclerAdapter(activity, R.layout.home_list_book_item_h);
        adapter.setOnBookClickListener(bookClickListener);

        view.setAdapter(adapter);
        view.setHasFixedSize(true);
        // An empty shelf arrives as null books and leaves the grid empty.
        if (books != null) adapter.addAllBook(books);
        return v;
    }

    /**
     * 首页顶部轮播
     *
     * @param books 展示的book集合
     * @return 该展示对应布局的view
     */
    public View getShelfLayoutView6(List<Book> books) {
        // The books go straight to BookViewPager, null included; page taps are handled by the
        // touch listener, which gets the same list and the pager.
        View view = inflater.inflate(R.layout.layout_top, null);
        //自定义的view
        BookViewPager bookViewPager = (BookViewPager) view.findViewById(R.id.bookViewPager);
        //设置轮播数据集
        bookViewPager.addBooks(books);
        //页面触摸事件监听器，当前页面view的item 想要被点击，在该监听器处理
        bookViewPager.setOnSingleTouchListener(new BookPagerTouchListener(this, bookViewPager, books));


        return view;
    }


    /**
     * 旧版的顶部轮播广告条
     */
    public View getShelfLayoutView4(List<Book> books) {
        ArrayList<View> advertiseViewPages = new ArrayList<View>();
        // An empty or null shelf still returns the inflated view, only hidden, so createView can
        // bind a header on it.
        View v = inflater.inflate(R.layout.layout_advertise, null);
        //展示的book数据集为空
        if (books == null || books.size() == 0) {
            v.setVisibility(View.GONE);
        } else {
            AdvertiseViewPager advertiseViewPager = (AdvertiseViewPager) v.findViewById(R.id.advertiseViewPager);
            advertiseViewPager.addBooks(books);
            //页面触摸事件监听器，当前页面view的item 想要被点击，在该监听器处理
            advertiseViewPager.setOnSingleTouchListener(new AdvertisePagerTouchListener(this, books, advertiseViewPager));
        }
        return v;
    }


    /**
     * 横向书籍布局，没有标题
     *
     * @param books item数据集合
     * @return 响应对应样式的View
     */
    public View getShelfLayoutView5(List<Book> books) {
        View v = inflater.inflate(R.layout.layout_shelf_horizontal, null);
        if (books == null || books.size() == 0) {
            // An empty shelf still returns the inflated view, only hidden, as in layout 4.
            v.setVisibility(View.GONE);
            return v;
        }
        AutofitRecyclerView autofitRecyclerView = (AutofitRecyclerView) v.findViewById(R.id.recyler_shelf);
        //设置适配器
        BookRecyclerAdapter adapter = new BookRecyclerAdapter(activity, R.layout.shelf_item_gallery_4);
        adapter.setOnBookClickListener(bookClickListener);

        //通用的相应图书集合长度下的内边距设置
        int size = books.size();
        // Fewer books get more right padding so the items do not stretch over the row: 4 books
        // give 18 dip, 3 give 36, 2 give 70, 1 gives 129, and 5 or more get none.
        if (size == 4) {
            autofitRecyclerView.setPadding(0, 0, DensityUtil.dip2px(activity, 18.0F), 0);
        } else if (size == 3) {
            autofitRecyclerView.setPadding(0, 0, DensityUtil.dip2px(activity, 36.0F), 0);
        } else if (size == 2) {
            autofitRecyclerView.setPadding(0, 0, DensityUtil.dip2px(activity, 70.0F), 0);
        } else if (size == 1) {
            autofitRecyclerView.setPadding(0, 0, DensityUtil.dip2px(activity, 129.0F), 0);
        } else {
            autofitRecyclerView.setPadding(0, 0, 0, 0);
        }

        // One column per book, so every book sits in a single row, e.g. 3 books make a
        // three-column row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, size);
        autofitRecyclerView.setLayoutManager(gridLayoutManager);


        autofitRecyclerView.setAdapter(adapter);
        adapter.addAllBook(books);
        autofitRecyclerView.setHasFixedSize(true);

        return v;
    }

    /**
     * 顶部两行2列的大图，若超过4本，其他的在下面显示简介
     *
     * @param books 书籍列表
     * @return 布局view
     */
    public View getShelfLayoutView7(List<Book> books) {
        View v = inflater.inflate(R.layout.layout_7, null);
        // With null books the plain inflated layout is returned, with neither grid nor list
        // filled.
        if (books != null) {
            //顶部的方格
            DisScrollGridView gridView = (DisScrollGridView) v.findViewById(R.id.grid_view);
            //小于4，展示相应个数的
            int defaultCount = books.size() > 4 ? 4 : books.size();
            // subList is a view backed by books, so the grid adapter and the list adapter share
            // the caller's list instead of copies.
            List<Book> books1 = books.subList(0, defaultCount);
            //顶部的每个带封面标题的item
            BookArrayAdapterNew gridAdapter = new BookArrayAdapterNew(activity, 0, books1,
                    BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_4);
            gridView.setAdapter(gridAdapter);
            gridView.setOnItemClickListener(itemClickListener);
            //超出部分展示简介，类别的列表列表
            if (books.size() > 4) {
                List<Book> books2 = books.subList(4, books.size());
                BookArrayAdapterNew adapter = new BookArrayAdapterNew(activity, 0, books2,
                        BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_5);
                ListView listView = (ListView) v.findViewById(R.id.list_view);
                listView.setAdapter(adapter);
                // The list's listener gets only the books from index 4 on, matching the rows of
                // this list rather than the full shelf.
                listView.setOnItemClickListener(new ShelfGridItemClickListener2(this, books2));
            }
        }
        return v;
    }

    /**
     * 每页三条的轮播视图
     *
     * @param books 书籍列表
     * @return 布局view
     */
    public View getShelfLayoutView8(List<Book> books) {
        View v = inflater.inflate(R.layout.layout_8, null);
        // Null books return the inflated layout with no pages and no dots, leaving dotViews
        // unchanged.
        if (books != null) {
            ViewPager mViewPager = (ViewPager) v.findViewById(R.id.viewpager);
            LinearLayout mLayoutDots = (LinearLayout) v.findViewById(R.id.layout_dot);
            int size = books.size();
            List<View> views = new ArrayList<>();
            //每页划分3个
            int pages = size / 3;
            //不足3个的数目
            int extra = size % 3;
            for (int k = 0; k < pages; k++) {
                List<Book> b2 = books.subList(k * 3, (k + 1) * 3);
                View view = inflater.inflate(R.layout.recommend_8_listview, null);
                ListView listView = (ListView) view.findViewById(R.id.listview);
                // Each page's listener gets only that page's slice, which lines up with the rows
                // of that page's list.
                listView.setOnItemClickListener(new ShelfGridItemClickListenerAlt(this, b2));
                listView.setAdapter(new BookArrayAdapterNew(activity, 0, b2,
                        BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_6));
                views.add(view);
            }
            if (extra > 0) {
                List<Book> b2 = books.subList(pages * 3, size);
                View view = inflater.inflate(R.layout.recommend_8_listview, null);
                ListView listView = (ListView) view.findViewById(R.id.listview);
                listView.setOnItemClickListener(new ShelfListItemClickListener2(this, b2));
                listView.setAdapter(new BookArrayAdapterNew(activity, 0, b2,
                        BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_6));
                views.add(view);
                pages++;
            }
            mViewPager.setAdapter(new FontViewPagerAdapter(views));
            //缓存的页面个数
            mViewPager.setOffscreenPageLimit(pages);
            // Replaced on every call, so only the latest layout 8 or 10 owns the dots that
            // getDotViews returns.
            dotViews = new ArrayList<>();
            //圆点指示器
            for (int m = 0; m < pages; m++) {
                ImageView dot = new ImageView(mLayoutDots.getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(DensityUtil.dip2px(activity, 3.0F), 2, DensityUtil.dip2px(activity, 3.0F), 2);
                dot.setLayoutParams(lp);
                //设置选中的效果
                dot.setImageResource(R.drawable.selector_dot_book_detail);
                //除第一个外均为未选中状态
                if (m != 0) {
                    dot.setEnabled(false);
                }

                //用于设置图片的显示状态的view集合
                dotViews.add(dot);
                mLayoutDots.addView(dot);

            }
            //为ViewPager添加切换监听事件，设置圆点指示器显示的正确性
            mViewPager.addOnPageChangeListener(new ShelfPageIndicatorListener(this));

        }
        return v;
    }

    /**
     * 自动播放轮播图视图
     * 每页一本书展示
     *
     * @param books 书籍列表
     * @return 布局view
     */
    public View getShelfLayoutView9(List<Book> books) {
        View v = inflater.inflate(R.layout.layout_9, null);
        // Null books return the bare layout with no slides and no activity listener.
        if (books != null) {

            SliderLayout sliderShow = (SliderLayout) v.findViewById(R.id.slider);


            for (int k = 0; k < books.size(); k++) {
                Book b = books.get(k);

                String imgUrl = b.iconUrlSmall;
                //若有大封面
                if (StringUtil.strNotNull(b.imageUrl) && b.imageUrl.startsWith("http")) {
                    imgUrl = b.imageUrl;
                }

                TextSliderView sliderView = new TextSliderView(activity);

                //设置描述内容
                sliderView.description(b.bookName)
                        //设置图片
                        .image(imgUrl)
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                        //设置点击事件
                        .setOnSliderClickListener(new SliderBookClickListener(this));


                //添加参数,可以在点击事件中获取
                sliderView.bundle(new Bundle());
                sliderView.getBundle()
                        .putSerializable("book", b);


                sliderShow.addSlider(sliderView);

            }

            sliderShow.setPresetTransformer(SliderLayout.Transformer.Tablet);
            sliderShow.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);

            //自定义动画
            sliderShow.setCustomAnimation(new DescriptionAnimation());
            //轮播时间
            sliderShow.setDuration(4000);
            // Slides change every 4000 ms only when there are two or more books; a single slide is
            // held still.
            if (books.size() > 1) {
                //启动轮播
                sliderShow.startAutoCycle();
            } else {
                sliderShow.stopAutoCycle();
            }
            //圆点指示器滑动切换事件
            sliderShow.addOnPageChangeListener(new SliderPageChangeListener(this));
            //设置活动生命周期监听器，处理onpause onresume时对轮播的影响
            ((HomeActivity) activity).setOnActivityListener(new SliderCycleListener(this, sliderShow));
        }
        return v;
    }

    /**
     * 自动播放轮播图视图，每页三条
     *
     * @param books 书籍列表
     * @return 布局view
     */
    public View getShelfLayoutView10(List<Book> books) {
        View v = inflater.inflate(R.layout.layout_10, null);
        if (books != null) {
            SliderLayout mViewPager = (SliderLayout) v.findViewById(R.id.viewpager);
            LinearLayout mLayoutDots = (LinearLayout) v.findViewById(R.id.layout_dot);
            int size = books.size();
            //每页划分3个
            int pages = size / 3;
            //不足3个的数目
            int extra = size % 3;
            for (int k = 0; k < pages; k++) {
                List<Book> b2 = books.subList(k * 3, (k + 1) * 3);
                ListSliderView view = new ListSliderView(activity, b2);
                // Full pages and the short last page get different listener classes, each built
                // with only that page's books.
                view.setOnListViewItemClickListener(new ShelfGridItemClickListener(this, b2));
                mViewPager.addSlider(view);
            }
            if (extra > 0) {
                List<Book> b2 = books.subList(pages * 3, size);
                ListSliderView view = new ListSliderView(activity, b2);
                view.setOnListViewItemClickListener(new ShelfListItemClickListener(this, b2));
                mViewPager.addSlider(view);

                pages++;
            }
            dotViews = new ArrayList<>();
            //圆点指示器
            for (int m = 0; m < pages; m++) {
                ImageView dot = new ImageView(mLayoutDots.getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(DensityUtil.dip2px(activity, 3.0F), 2, DensityUtil.dip2px(activity, 3.0F), 2);
                dot.setLayoutParams(lp);
                //设置选中的效果
                dot.setImageResource(R.drawable.selector_dot_book_detail);
                //除第一个外均为未选中状态
                if (m != 0) {
                    dot.setEnabled(false);
                }

                //用于设置图片的显示状态的view集合
                dotViews.add(dot);
                mLayoutDots.addView(dot);

            }

            mViewPager.setPresetTransformer(SliderLayout.Transformer.Default);
            mViewPager.setCustomAnimation(new DescriptionAnimation());
            //轮播时间
            mViewPager.setDuration(4000);

            // Cycling depends on the page count, not on the book count: 3 books make one page and
            // stay still, while 4 books make two pages and cycle every 4000 ms.
            if (pages > 1) {

                //启动轮播
                mViewPager.startAutoCycle();
            } else {
                mViewPager.stopAutoCycle();
            }
            //圆点指示器滑动切换事件
            mViewPager.addOnPageChangeListener(new SliderIndicatorListener(this));
            //设置活动生命周期监听器，处理onpause onresume时对轮播的影响
            ((HomeActivity) activity).setOnActivityListener(new SliderPauseListener(this, mViewPager));
        }
        return v;
    }

    /**
     * 限时打折专用
     *
     * @param books        书籍
     * @param daoJiShiTime 距离打折结束的毫秒时间
     * @return 显示限时打折的view
     */
    public View getShelfLayoutView11(List<Book> books, long daoJiShiTime) {
        // Unlike layout 3, the grid has four columns on every site, and the adapter uses its own
        // item layout.
        View view = inflater.inflate(R.layout.layout_11, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyler_shelf);
        recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        //设置适配器
        BookRecyclerAdapter adapter = new BookRecyclerAdapter(activity, R.layout.home_list_book_item_h_s);
        adapter.setOnBookClickListener(bookClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        if (books != null) adapter.addAllBook(books);


        //设置倒计时显示文字
        TextView extraDay = (TextView) view.findViewById(R.id.extra_day);
        TextView extraHour = (TextView) view.findViewById(R.id.extra_hour);
        TextView extraMinute = (TextView) view.findViewById(R.id.extra_minute);
        TextView extraSecond = (TextView) view.findViewById(R.id.extra_second);
        //结束
        TextView extraEnd = (TextView) view.findViewById(R.id.extra_end);

        View extraTimeParent = view.findViewById(R.id.extra_time);

        // Zero or a negative time hides the countdown; the end text shows once the end time is past.
        if (daoJiShiTime > 0) {
            extraTimeParent.setVisibility(View.VISIBLE);
            extraEnd.setVisibility(View.GONE);

            // getTime is called for its effect, since its return value is dropped; the getDay,
            // getHour, getMinute and getSeconds calls right after it read from it, so getTime must
            // come first.
            TimeUtils.getTime(daoJiShiTime);
            extraDay.setText(TimeUtils.getDay());
            extraHour.setText(TimeUtils.getHour());
            extraMinute.setText(TimeUtils.getMinute());
            extraSecond.setText(TimeUtils.getSeconds());

            // Ticks every 1000 ms over the remaining time. Each timer is kept in a list so
            // onDestroy can cancel it.
            CountDownTimer countDownTimer = new FreeCountdownTimer(this, daoJiShiTime, 1000L, extraDay, extraHour, extraMinute, extraSecond, extraEnd, extraTimeParent);
            countDownTimers.add(countDownTimer);
            countDownTimer.start();
        } else {
            extraTimeParent.setVisibility(View.GONE);
            // A negative time means the end is already past, so only the end text is shown;
            // exactly 0, as from a missing end time, hides both.
            extraEnd.setVisibility(daoJiShiTime < 0 ? View.VISIBLE : View.GONE);
        }
        return view;
    }
}
