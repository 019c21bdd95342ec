/*
 * Builds shelf-style screens from a JSON array. createPage turns each JSON object into a
 * ShelfSection and shows all of them through a ShelfAdapter on a ListView. Each section row picks
 * a layout from its layoutId: a grid, a list, a top pager, or a recycler grid. It then converts
 * its item array into Book objects and binds them through BookListAdapter2 or BookRecyclerAdapter.
 * Grid and list clicks come back to onItemClick, which finds the Book in the list stored as the
 * view's tag and passes its id to the IOpenBookHolder given at construction.
 * setOnTouchListenerForEndRecommand only affects rows that are built after it is called.
 */
package com.solviro.reader.activity.read;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.BookViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BookPagerTouchListener2;
import unnamed.BookItemClickListener;
import unnamed.BookItemOpenListener;
import unnamed.FreeBookLibraryClickListener;
import unnamed.PaidBookLibraryClickListener;
import unnamed.FinishBookLibraryClickListener;

public class LayoutFactory implements AdapterView.OnItemClickListener {
    /**
     * These ids match a section's layoutId and also serve as BookListAdapter2's viewStyle. 0 is a
     * grid, 1 and 2 are lists (2 without dividers), 3 is a pager on row 0 or a recycler grid
     * elsewhere, and 4 is a recycler grid.
     */
    public static final int Layout_0 = 0;
    public static final int Layout_1 = 1;
    public static final int Layout_2 = 2;
    public static final int Layout_3 = 3;
    public static final int Layout_4 = 4;

    public LayoutInflater ll;
    public Activity activity;
    /**
     * Applied only to Layout_4 recycler views created after it is set. Rows that were already
     * built keep no touch listener.
     */
    private View.OnTouchListener touchListener;

    public void setOnTouchListenerForEndRecommand(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Every click path in this class ends by handing a book id to this holder.
     */
    public static interface IOpenBookHolder {
        public void openBook(int bookId);
    }

    ;
    private IOpenBookHolder bookHolder;

    public LayoutFactory(Activity activity, IOpenBookHolder bookHolder) {
        this.ll = activity.getLayoutInflater();
        this.activity = activity;
        this.bookHolder = bookHolder;
    }

    /**
     * Gives code outside the instance the holder passed to the constructor.
     */
    public static IOpenBookHolder getOpenBookHolder(LayoutFactory factory) {
        return factory.bookHolder;
    }

    /**
     * Produces one Book per array index, in the same order. An empty array yields an empty list.
     */
    public List<Book> getBookList(JSONArray array) {
        List<Book> outList = new ArrayList<Book>();
        final int COUNT = array.length();
        for (int i = 0; i < COUNT; i++) {
            JSONObject json = JsonUtil.getJSONObject(array, i);
            Book b = new Book(json);
            outList.add(b);
        }
        return outList;
    }

    /**
     * In this form, each section takes its layout from the "layoutId" key in its own JSON.
     */
    public void createPage(JSONArray body, ListView listview) {
        createPage(body, null, listview, false);
    }

    /**
     * When layoutDefIsDifferent is true, the layout comes from layoutIds by index. Sections past
     * the end of that array, or all sections if it is null, fall back to Layout_default. For
     * example, layoutIds {3, 1} with three objects gives layouts 3, 1 and 0. That constructor also
     * reads the keys "items" and "name" instead of "list" and "shelfName".
     */
    public void createPage(JSONArray body, int[] layoutIds, ListView listview, boolean layoutDefIsDifferent) {
        List<ShelfSection> sectionList = new ArrayList<ShelfSection>();
        final int COUNT = body.length();
        for (int i = 0; i < COUNT; i++) {
            JSONObject json = JsonUtil.getJSONObject(body, i);
            if (!layoutDefIsDifferent)
                sectionList.add(new ShelfSection(json));
            else {
                if (layoutIds != null && layoutIds.length > i) {
                    sectionList.add(new ShelfSection(json, layoutIds[i]));
                } else
                    sectionList.add(new ShelfSection(json, Layout_default));
            }
        }

        // The resource argument 0 plays no part, because ShelfAdapter.getView inflates its own
        // layouts.
        ShelfAdapter sectionAdapter = new ShelfAdapter(this.activity, 0, sectionList);
        listview.setAdapter(sectionAdapter);

    }

    /**
     * View holder for BookListAdapter2 rows, stored as the row's tag. A field stays null when the
     * inflated layout lacks that id.
     */
    public static class CacheHolder {
        public ImageView status; // 书状态--图标
        public ImageView limitFree; // 限时免费的图标
        public TextView bookName; // 书名
        public TextView bookAuthor;
        public TextView bookSort; //书分类
        public TextView updateTime; // 最近更新时间
        public TextView introduce; // 简介(两行)
        public ImageView imageView;
    }

    ;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag is the same Book list that backs the adapter (set in ShelfAdapter.getView for
        // layouts 0, 1 and 2), so position indexes both lists alike.
        List<Book> bookList = (List<Book>) parent.getTag();
        Book b = bookList.get(position);
        this.bookHolder.openBook(b.bookId);

    }

    /**
     * One shelf row. Its two constructors read different JSON key names for the items and the
     * title.
     */
    class ShelfSection {
        public JSONObject json;
        public String title;
        public JSONArray items;
        public int layoutId;
        public JSONObject config;
        /**
         * Assigned when the row's view is first built in ShelfAdapter.getView.
         */
        public BookListAdapter2 bookAdapter;

        public ShelfSection(JSONObject json) {
            this.json = json;
            this.items = JsonUtil.getJSONArray(json, "list");
            this.title = JsonUtil.getString(json, "shelfName");
            // "config" is held as a string inside the JSON and parsed into an object here.
            this.config = JsonUtil.getJSONObject(JsonUtil.getString(json, "config"));
            this.layoutId = JsonUtil.getInt(json, "layoutId");
        }

        public ShelfSection(JSONObject json, int layoutId) {
            this.json = json;
            this.items = JsonUtil.getJSONArray(json, "items");
            this.title = JsonUtil.getString(json, "name");
            this.config = JsonUtil.getJSONObject(JsonUtil.getString(json, "config"));
            this.layoutId = layoutId;
        }
    }

    /**
     * Equal to Layout_0, so fallback sections are drawn as grids.
     */
    public static final int Layout_default = 0;

    public class ShelfAdapter extends ArrayAdapter<ShelfSection> {
        // Customizations.
        private int defaultType = 1;
        private boolean enabled = true;

        public ShelfAdapter(Context context, int resource, List<ShelfSection> sectionList) {
            super(context, resource, sectionList);
        }

        public LayoutFactory getOuter() {
            return LayoutFactory.this;
        }

        @Override
        public int getItemViewType(int position) {
            // Giving every position its own view type means a convertView handed back is only ever
            // the view built for that same row. That is why getView can skip rebuilding it.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Because of the at-least-1 floor, an empty shelf still reports a valid type count.
            return Math.max(1, getCount()); //最变态的写法
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            int layoutId;
            ShelfSection shelfSection = getItem(position);
            layoutId = shelfSection.layoutId;
            // A recycled view already carries adapters for this very section, so books are parsed
            // and adapters built only on first creation.
            if (convertView == null) {
                List<Book> bookList = getBookList(shelfSection.items);
                BookListAdapter2 bookAdapter = new BookListAdapter2(LayoutFactory.this.activity, 0, bookList, layoutId, shelfSection.config);
                shelfSection.bookAdapter = bookAdapter;
                // Layout_0 rows are a bare grid. The condition further down skips their title and
                // "more" handling.
                if (layoutId == Layout_0) {
                    view = LayoutFactory.this.ll.inflate(R.layout.layout_0, null);
                    ((GridView) view).setAdapter(bookAdapter);
                    ((GridView) view).setOnItemClickListener(LayoutFactory.this);
                    ((GridView) view).setTag(bookList);
                }

                if (layoutId == Layout_3) {
                    // Only the first Layout_3 row becomes the book pager. Every other Layout_3 row
                    // becomes a recycler grid.
                    if (position == 0) {
                        List<Book> allBook = new ArrayList<Book>();
                        view = LayoutFactory.this.ll.inflate(R.layout.layout_top, null);
                        final BookViewPager bvp = (BookViewPager) view.findViewById(R.id.bookViewPager);
                        bvp.addBooks(bookList);
                        bvp.setOnSingleTouchListener(new BookPagerTouchListener2(this,bookList,bvp));
                    } else {
                        view = LayoutFactory.this.ll.inflate(R.layout.layout_3, null);
                        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyler_shelf);
                        // Passing false to the parent keeps its touch interception enabled, so the
                        // outer list can still scroll over this grid.
                        recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                        // Four columns by default, or three when Constants.SITE_TYPE is RUO_CHU.
                        int spanCount = 4;
                        switch (Constants.SITE_TYPE) {
                            case RUO_CHU:
                                spanCount = 3;
                                break;
                        }
                        recyclerView.setLayoutManager(new GridLayoutManager(activity, spanCount));
                        BookRecyclerAdapter bv = new BookRecyclerAdapter(activity, R.layout.home_list_book_item_h);
                        bv.setOnBookClickListener(new BookItemClickListener(this));
                        recyclerView.setAdapter(bv);
                        recyclerView.setHasFixedSize(true);
                        bv.addAllBook(bookList);
                    }
                }

                // Always four columns. Clicks go through BookItemOpenListener, and the drag
                // listener set via setOnTouchListenerForEndRecommand is attached when present.
                if (layoutId == Layout_4) {
                    view = LayoutFactory.this.ll.inflate(R.layout.layout_4, null);
                    RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyler_shelf);
                    if (touchListener != null) {
                        recyclerView.setOnTouchListener(touchListener);
                        System.out.println("--->已经添加了onToutchlistenner了呢");
                    }
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                    recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
                    BookRecyclerAdapter bv = new BookRecyclerAdapter(activity, R.layout.home_list_book_item_h);
                    bv.setOnBookClickListener(new BookItemOpenListener(this));
                    recyclerView.setAdapter(bv);
                    recyclerView.setHasFixedSize(true);
                    System.out.println("ShelfLayoutAdapter.getView jdoe bookList.size" + bookList.size());
                    bv.addAllBook(bookList);
                }

                // Layouts 1 and 2 share the list layout and BookListAdapter2. Layout 2 only
                // removes the dividers.
                if (layoutId == LayoutFactory.Layout_1 || layoutId == LayoutFactory.Layout_2) {
                    view = LayoutFactory.this.ll.inflate(R.layout.layout_1, null);
                    ListView listView = (ListView) view.findViewById(R.id.listview);
                    listView.setOnItemClickListener(LayoutFactory.this);
                    listView.setAdapter(bookAdapter);
                    listView.setTag(bookList);
                    if (layoutId == LayoutFactory.Layout_2) {
                        listView.setDividerHeight(0);
                        listView.setDivider(null);
                    }
                }

            }
            // Runs for recycled views too, so the title and "more" link are refreshed every time.
            // Layouts without a title or layout_more view are skipped by the null checks.
            if(view != null && layoutId != Layout_0){
                TextView tv = (TextView) view.findViewById(R.id.title);
                if(tv != null){
                    tv.setText(shelfSection.title);
                }
                View more = view.findViewById(R.id.layout_more);
                if(more != null){
                    // The "more" link is shown only for three fixed section titles, each with its
                    // own click listener. For any other title, its visibility stays as the layout
                    // defines it.
                    if("免费新作".equals(shelfSection.title)){
                        more.setVisibility(View.VISIBLE);
                        more.setOnClickListener(new FreeBookLibraryClickListener(this));
                    }else if("VIP精品".equals(shelfSection.title)){
                        more.setVisibility(View.VISIBLE);
                        more.setOnClickListener(new PaidBookLibraryClickListener(this));
                    }else if("完本佳作".equals(shelfSection.title)){
                        more.setVisibility(View.VISIBLE);
                        more.setOnClickListener(new FinishBookLibraryClickListener(this));
                    }
                }
            }
            return view;
        }

    }

    /**
     * Recycler adapter for the Layout_3 and Layout_4 grids. During binding it tags each item view
     * with its Book, and onClick reads that tag back for the BookClickListener.
     */
    public class BookRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        private Context context;
        List<Book> books = new ArrayList();
        private int itemLayoutId;
        private BookClickListener bookClickListener = null;
        private List<View> extraViews = new ArrayList<View>();
        /**
         * Guards appends in addAllBook so the list growth and the range notification happen
         * together.
         */
        private final Object lock = new Object();

        public class BookViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public ImageView limitFree;
            public TextView bookName;    // 书名
            public TextView introduce; // 简介(两行)
            public TextView bookAuthor;
            public TextView updateTime;
            public ImageView titleIconStatus;
            public ImageView titleIconArrow;
            public TextView rankCountBg;
            public TextView notifyNum;
            public ImageView delText;
            public TextView progressText; //进度显示

            public BookViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.book_img);
                bookName = (TextView) itemView.findViewById(R.id.book_name);
                introduce = (TextView) itemView.findViewById(R.id.introduce);
                bookAuthor = (TextView) itemView.findViewById(R.id.author);
                updateTime = (TextView) itemView.findViewById(R.id.update_time);
                titleIconArrow = (ImageView) itemView.findViewById(R.id.title_icon_arrow);
                titleIconStatus = (ImageView) itemView.findViewById(R.id.title_icon_status);
                rankCountBg = (TextView) itemView.findViewById(R.id.rank_count_bg);
                notifyNum = (TextView) itemView.findViewById(R.id.notify_num);
                delText = (ImageView) itemView.findViewById(R.id.del_text);
                progressText = (TextView) itemView.findViewById(R.id.progress_number);
            }
        }

        public class FooterViewHolder extends RecyclerView.ViewHolder {
            public TextView footerTextView;

            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }

        // 所有条目都按书籍类型(3)显示
        @Override
        public int getItemViewType(int position) {
            // Every item reports type 3, so onCreateViewHolder always builds a BookViewHolder from
            // itemLayoutId.
            return 3;
        }

        // 创建新视图（由布局管理器调用）
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            RecyclerView.ViewHolder vh = null;
            LogUtil.logd("ShelfBookAdapter", "position=1" + ", viewType=" + viewType);

            if (viewType == 3) {
                // Inflated without attaching to the parent; the RecyclerView adds it. The adapter
                // itself is the click listener of every item view.
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(this.itemLayoutId, viewGroup, false);
                v.setOnClickListener(this);
                vh = new BookViewHolder(v);
            } else if (viewType == 1) {
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.infinite_footer_view, viewGroup, false);
                vh = new FooterViewHolder(itemView);
            }

            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {


            LogUtil.logd("BookRecyclerAdapter", "onBindViewHolder=" + position);

            if (viewHolder instanceof FooterViewHolder) {
                return;
            }
            BookViewHolder bookViewHolder = null;
            // Get element from datasets at this position and
            // replace the contents of the view with that element
            if (viewHolder instanceof BookViewHolder) {
                bookViewHolder = (BookViewHolder) viewHolder;
            } else {
                return;
            }
            Book bookObj = getItem(position);
            setView(bookViewHolder, bookObj);
            // The tag is refreshed on every bind, so a reused item view always reports the book
            // now at its position.
            viewHolder.itemView.setTag(bookObj);
        }

        public Book getItem(int position) {
            LogUtil.logd("BookRecyclerAdapter", "getItem=" + position);

            return books.get(position);
        }

        /**
         * 追加书籍列表。
         *
         * @param bookList 要追加的书籍
         * @return 列表是否有变化
         */
        public boolean addAllBook(List<Book> bookList) {
            synchronized (lock) {
                // The inserted range starts at the old size. For example, 8 existing books plus 4
                // new ones notifies positions 8 through 11. An empty list makes addAll return
                // false, so nothing is notified.
                int insertedPosition = books.size();
                if (this.books.addAll(bookList)) {
                    notifyItemRangeInserted(insertedPosition, bookList.size());
                    return true;
                }
                return false;
            }
        }

        /**
         * The cover comes from iconUrlSmall; when images are turned off, default_cover is shown
         * instead. The book name is set on both branches.
         */
        protected void setView(BookViewHolder holder, Book bookObj) {
            LogUtil.logd("ShelfBookAdapter", "setView..............");

            // 书名
            holder.bookName.setText(bookObj.bookName);
            // When images are turned off in the app settings, nothing is loaded and the
            // placeholder cover is used.
            if (ReaderApplication.getInstance().showImage()) {
                ImageLoader.getInstance().displayImage(bookObj.iconUrlSmall, holder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
            } else {
                holder.imageView.setImageResource(R.drawable.default_cover);
            }
        }

        @Override
        public int getItemCount() {
            LogUtil.logd("BookRecyclerAdapter", "getItemCount=" + (books.size() + extraViews.size()));
            // The count is books plus extraViews, so every position below books.size() maps to a
            // book in getItem.
            return (null != books) ? books.size() + extraViews.size() : 0;
        }

        public BookRecyclerAdapter(Context context, int itemLayoutId) {
            this.context = context;
            this.itemLayoutId = itemLayoutId;

        }

        @Override
        public void onClick(View v) {

            // With no listener set, clicks are ignored.
            if (bookClickListener != null) {
                Book book = (Book) v.getTag();
                bookClickListener.onBookClick(v, book);
            }
        }

        public void setOnBookClickListener(BookClickListener l) {
            bookClickListener = l;
        }
    }

    public interface BookClickListener {
        public void onBookClick(View view, Book book);
    }

    /**
     * List and grid adapter for Layout 0–2 rows. viewStyle is the section's layoutId, and it
     * chooses both the item layout and which fields get filled.
     */
    class BookListAdapter2 extends ArrayAdapter<Book> {
        private int layoutTwoColumn = R.layout.layout_two_column_item;
        private int layoutWithSort = R.layout.layout_with_sort_item;
        private int layoutAdImg = R.layout.layout_ad_img;
        private int layoutGrid = R.layout.layout_grid_item;
        private int viewStyle;
        public JSONObject config;

        public BookListAdapter2(Context inflater, int layoutId, List<Book> dataList) {
            super(inflater, layoutId, dataList);
        }

        @Override
        public int getItemViewType(int position) {
            // Style 2 has two row types: the first row uses the two-column layout and the rest use
            // the sort layout, so recycled views always match their layout.
            if (viewStyle == 2)
                return position == 0 ? 0 : 1;
            return super.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            if (viewStyle == 2)
                return 2;
            return super.getViewTypeCount();
        }

        public BookListAdapter2(Context inflater, int layoutId, List<Book> dataList, int viewStyle, JSONObject config) {
            this(inflater, layoutId, dataList);
            this.viewStyle = viewStyle;
            this.config = config;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            Book b = getItem(position);
            // A new view gets its holder built once. Later calls reuse the holder found on the
            // convertView tag.
            if (convertView == null) {
                switch (this.viewStyle) {
                    case 0: // 广告图
                        view = LayoutFactory.this.ll.inflate(layoutAdImg, null);
                        break;
                    case 1: // 两列
                        view = LayoutFactory.this.ll.inflate(layoutTwoColumn, null);
                        break;
                    case 2: // 首条两列，其余带分类
                        if (position == 0) {
                            view = LayoutFactory.this.ll.inflate(layoutTwoColumn, null);
                        } else {
                            view = LayoutFactory.this.ll.inflate(layoutWithSort, null);
                        }
                        break;
                    case 3:
                    case 4: // 网格
                        view = LayoutFactory.this.ll.inflate(layoutGrid, null);
                        break;
                }
                CacheHolder holder = new CacheHolder();
                holder.imageView = (ImageView) view.findViewById(R.id.book_img);
                holder.status = (ImageView) view.findViewById(R.id.title_icon_status);
                holder.limitFree = (ImageView) view.findViewById(R.id.limit_free);
                holder.bookName = (TextView) view.findViewById(R.id.book_name);
                holder.bookAuthor = (TextView) view.findViewById(R.id.author);
                holder.bookSort = (TextView) view.findViewById(R.id.sort);
                holder.updateTime = (TextView) view.findViewById(R.id.update_time);
                holder.introduce = (TextView) view.findViewById(R.id.introduce);
                view.setTag(holder);
                convertView = view;
            }
            CacheHolder holder = (CacheHolder) convertView.getTag();
            switch (this.viewStyle) {
                case 0:
                    // For style 0, the inflated root itself is treated as the ad image and shows
                    // b.imageUrl.
                    ImageView adImage = (ImageView) convertView;
                    ImageLoader.getInstance().displayImage(b.imageUrl, adImage, ImageLoaderOptUtils.getBookCoverOpt());
                    break;
                case 1:
                    holder.bookName.setText(b.bookName);
                    holder.introduce.setText(b.content);
                    holder.bookAuthor.setText("作者：" + b.authorName);
                    holder.updateTime.setText(b.updateTime);
                    holder.limitFree.setVisibility(b.xianMian == true ? View.VISIBLE : View.GONE);
                    break;
                case 2:
                    // Splits at the first full-width colon only. For example, "A：B：C" becomes "A
                    // :《B：C》".
                    if (StringUtil.strNotNull(b.bookName) && b.bookName.contains("：")) {
                        String[] bnStrs = b.bookName.split("\\：", 2);
                        holder.bookName.setText(String.format("%s :《%s》", bnStrs[0], bnStrs[1]));
                    } else
                        holder.bookName.setText(b.bookName);

                    // The null check lets the same code serve a row whose layout lacks the sort
                    // field.
                    if (holder.bookSort != null)
                        holder.bookSort.setText(b.sort);
                    // Only the first style-2 row shows the intro, author and limited-free badge,
                    // and it hides the update time.
                    if (position == 0) {
                        holder.introduce.setText(b.content);
                        holder.bookAuthor.setText("作者：" + b.authorName);
                        holder.updateTime.setVisibility(View.GONE);
                        holder.limitFree.setVisibility(b.xianMian == true ? View.VISIBLE : View.GONE);
                    }
                    break;
                case 3:
                case 4:
                    holder.bookName.setText(b.bookName);
                    holder.bookAuthor.setText(b.authorName);
                    holder.limitFree.setVisibility(b.xianMian == true ? View.VISIBLE : View.GONE);
                    break;

                default:
                    break;
            }
            // Runs after any style whose layout includes book_img, loading the small cover or the
            // placeholder, the same way as BookRecyclerAdapter.setView.
            if (holder.imageView != null) {
                if (ReaderApplication.getInstance().showImage()) {
                    ImageLoader.getInstance().displayImage(b.iconUrlSmall, holder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
                } else {
                    holder.imageView.setImageResource(R.drawable.default_cover);
                }
            }
            return convertView;
        }

    }
}
