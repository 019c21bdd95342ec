/*
 * Turns a JSON array of shelf descriptions into the rows of a home-page ListView. createPage
 * parses each element into a ShelfSection and hands the list to ShelfSectionAdapter. That adapter
 * builds one row per section from the section's layoutId: an image GridView, a ListView, a paging
 * banner, or a RecyclerView grid. Grid and list rows get a BookItemAdapter, and the RecyclerView
 * gets a BookRecyclerAdapter. Grid and list rows store their book list as the view tag, and
 * onItemClick reads it back to find the tapped book and pass its id to the fragment's openBook.
 * All inflation except RecyclerView items goes through the activity's shared inflater.
 */
package com.solviro.reader.util;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.recommend.RecommendFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.view.BookViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BookClickListener;
import unnamed.OpenBookListener;
import unnamed.FreeLibraryClickListener;
import unnamed.PaidLibraryClickListener;
import unnamed.FinishLibraryClickListener;

/**
 * Acts as the single item-click listener for every GridView and ListView built by
 * ShelfSectionAdapter, so those views must carry their List<Book> as the tag.
 */
public class GenerateLayout implements AdapterView.OnItemClickListener{
    public RecommendFragment recommendFrag;
    public LayoutInflater ll;
    public Activity activity;

    /**
     * These values are compared with the integer layoutId of each shelf's JSON and with
     * BookItemAdapter.layoutType.
     */
    public static final int Layout_0 = 0;//廣告位
    public static final int Layout_1 = 1;
    public static final int Layout_2 = 2;//带标题，带排名，带头图
    public static final int Layout_3 = 3;

    /**
     * The inflater is taken from the activity once and reused by both inner adapters.
     */
    public GenerateLayout(RecommendFragment recommendFrag, Activity activity){
        this.recommendFrag = recommendFrag;
        this.ll = activity.getLayoutInflater();
        this.activity = activity;
    }

    /**
     * Creates one Book per array element, in array order, so list index i is the array's element
     * i; an empty array yields an empty list.
     */
    public List<Book> getBookList(JSONArray array){
        List<Book> list = new ArrayList<>();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            JSONObject json = JsonUtil.getJSONObject(array,i);
            Book book = new Book(json);
            list.add(book);
        }
        return list;
    }

    /**
     * Parses every shelf before setting the adapter, so the ListView receives the complete section
     * list in one step.
     */
    public void createPage(JSONArray array, ListView container){
        List<ShelfSection> sectionList = new ArrayList<>();

        int length = array.length();
        for (int i = 0; i < length; i++) {
            JSONObject json = JsonUtil.getJSONObject(array,i);
            ShelfSection section = new ShelfSection(json);
            sectionList.add(section);
        }
        // The resource id 0 is never inflated by ArrayAdapter, because getView is overridden and
        // inflates its own layouts.
        ListAdapter adapter = new ShelfSectionAdapter(activity, 0,sectionList);
        container.setAdapter(adapter);
    }

    public interface OnBookClickListener {
        void onBookClick(View view, Book book);
    }

    /**
     * Holds one shelf's parsed fields; the "config" field is read as a string and then parsed
     * again as a JSON object.
     */
    class ShelfSection{
        public JSONArray bookArray;
        public String shelfName;
        public JSONObject shelfJson;
        public int layoutId;
        public JSONObject config;
        /**
         * Set by ShelfSectionAdapter.getView when the row is first built, so it stays null until
         * that row has been shown.
         */
        public BookItemAdapter adapter;

        public ShelfSection(JSONObject json){
            shelfJson = json;
            bookArray = JsonUtil.getJSONArray(json,"list");
            shelfName = JsonUtil.getString(json,"shelfName");
            config = JsonUtil.getJSONObject(JsonUtil.getString(json,"config"));
            layoutId = JsonUtil.getInt(json,"layoutId");
        }
    }

    public class ShelfSectionAdapter extends ArrayAdapter<ShelfSection>{
        private boolean enabled = true;
        private int defaultType = 1;

        public ShelfSectionAdapter(Context context, int textViewResourceId, List<ShelfSection> objects) {
            super(context, textViewResourceId, objects);
        }
        /**
         * Every position gets its own view type, so ListView only passes back a convertView that
         * was built for that same position and section. The views are therefore never rebound to
         * other data.
         */
        public int getItemViewType(int position){
            return position;
        }

        /**
         * The total type count equals the number of sections, for example 5 shelves give types 0
         * to 4. The minimum of 1 keeps the count valid when the list is empty.
         */
        public int getViewTypeCount(){
            return Math.max(1, getCount());
        }


        public View getView(int position, View convertView, ViewGroup parent){
            View currView = null;
            ShelfSection section = getItem(position);
            int layoutId = section.layoutId;
            // Building happens only on first display. A recycled view is returned as is, apart
            // from the title step below, because its type guarantees it already shows this
            // section.
            if (convertView == null){
                List<Book> list = getBookList(section.bookArray);
                BookItemAdapter dataAdapter = new BookItemAdapter(activity,0, list, layoutId, section.config);
                section.adapter = dataAdapter;
                // For this layout the inflated root is itself the GridView. The book list becomes
                // its tag so onItemClick can map a position to a Book.
                if (layoutId == Layout_0){
                    currView = ll.inflate(R.layout.layout_0,null);
                    GridView gridView = (GridView)currView;
                    gridView.setAdapter(dataAdapter);
                    gridView.setOnItemClickListener(GenerateLayout.this);
                    gridView.setTag(list);
                }
                if(layoutId == Layout_3){
                    // Only the first row of a Layout_3 shelf becomes the paging banner; any later
                    // Layout_3 row becomes a titled RecyclerView grid.
                    if(position == 0){
                        currView = ll.inflate(R.layout.layout_top,null);
                        List<Book> sourceList = new ArrayList<>();
                        final BookViewPager bookViewPager = (BookViewPager) currView.findViewById(R.id.bookViewPager);
                        bookViewPager.addBooks(list);
                        bookViewPager.setOnSingleTouchListener(new BookClickListener(this,list,bookViewPager));
                    }else {
                        currView = ll.inflate(R.layout.layout_3, null);
                        RecyclerView shelfRecyler = (RecyclerView) currView.findViewById(R.id.recyler_shelf);
                        ViewParent viewParent = shelfRecyler.getParent();
                        // Passing false lets the RecyclerView's parent keep intercepting touch
                        // events.
                        viewParent.requestDisallowInterceptTouchEvent(false);
                        int columnCount = 4;

                        // The grid has 4 columns unless Constants.SITE_TYPE is RUO_CHU, which
                        // gives 3.
                        switch (Constants.SITE_TYPE) {
                            case RUO_CHU:
                                columnCount = 3;
                                break;
                            default:
                                break;
                        }
                        shelfRecyler.setLayoutManager(new GridLayoutManager(activity,columnCount));
                        BookRecyclerAdapter recyclerAdapter = new BookRecyclerAdapter(activity, R.layout.home_list_book_item_h);
                        recyclerAdapter.setOnBookClickListener(new OpenBookListener(this));
                        shelfRecyler.setAdapter(recyclerAdapter);
                        shelfRecyler.setHasFixedSize(true);
                        // Books are added after the adapter is attached, and the range-inserted
                        // notification from addAllBook is what fills the grid.
                        recyclerAdapter.addAllBook(list);
                    }
                }
                // Layout_1 and Layout_2 share the same container. Layout_2 differs only in having
                // no dividers and in the per-row layouts chosen by BookItemAdapter.
                if (layoutId == Layout_1 || layoutId == Layout_2){
                    currView = ll.inflate(R.layout.layout_1,null);
                    ListView listView = (ListView) currView.findViewById(R.id.listview);
                    listView.setOnItemClickListener(GenerateLayout.this);
                    listView.setAdapter(dataAdapter);
                    listView.setTag(list);
                    if (layoutId == Layout_2){
                        listView.setDividerHeight(0);
                        listView.setDivider(null);
                    }
                }
            }else {
                currView = convertView;
            }

            // This step also runs on recycled views. It is skipped for Layout_0 and for position
            // 0, and currView is null when layoutId matches none of the four constants.
            if (currView !=null && layoutId != Layout_0 && position != 0){
                TextView title = (TextView) currView.findViewById(R.id.title);
                title.setText(section.shelfName);
                View layoutMore = currView.findViewById(R.id.layout_more);
                if(layoutMore != null){
                    // The "more" area is shown and given its listener only for these three exact
                    // shelf names. For any other name it keeps the visibility set in the layout.
                    if("免费新作".equals(section.shelfName)){
                        layoutMore.setVisibility(View.VISIBLE);
                        layoutMore.setOnClickListener(new FreeLibraryClickListener(this));
                    } else if("VIP精品".equals(section.shelfName)){
                        layoutMore.setVisibility(View.VISIBLE);
                        layoutMore.setOnClickListener(new PaidLibraryClickListener(this));
                    } else if("完本佳作".equals(section.shelfName)){
                        layoutMore.setVisibility(View.VISIBLE);
                        layoutMore.setOnClickListener(new FinishLibraryClickListener(this));
                    }
                }
            }
            return currView;
        }

    }



    /**
     * Fills the inner grid or list of one shelf, choosing the row layout and which fields are
     * bound from layoutType, which is one of the Layout_ constants.
     */
    class BookItemAdapter extends ArrayAdapter<Book>{
        private int twoColumnLayoutId = R.layout.layout_two_column_item;
        private int sortLayoutId = R.layout.layout_with_sort_item;
        private int adLayoutId = R.layout.layout_ad_img;
        private int gridLayoutId = R.layout.layout_grid_item;
        private int layoutType ;
        public JSONObject config;

        /**
         * With this constructor layoutType stays 0, which equals Layout_0, and config stays null.
         */
        public BookItemAdapter(Context context, int textViewResourceId, List<Book> objects) {
            super(context, textViewResourceId, objects);
        }
        public BookItemAdapter(Context context, int textViewResourceId, List<Book> objects, int type, JSONObject cfg) {
            this(context, textViewResourceId,objects);
            this.layoutType = type;
            this.config = cfg;
        }

        @Override
        public int getItemViewType(int position){
            // In Layout_2 the first book uses the two-column layout and all others use the ranked
            // layout. Two view types keep those rows from being recycled into each other.
            if (layoutType == Layout_2){
                return position == 0 ? 0 : 1;
            }else {
                return super.getItemViewType(position);
            }
        }

        public int getViewTypeCount(){
            if (layoutType == Layout_2){
                return 2;
            }else {
                return super.getViewTypeCount();
            }
        }




        public View getView(int position, View convertView, ViewGroup parent){
            View currView = null;
            final Book book = getItem(position);
            final CacheHolder holder;
            // A recycled row already carries its CacheHolder as the tag, so no findViewById
            // lookups are repeated.
            if (convertView != null) {
                currView = convertView;
                holder = (CacheHolder) currView.getTag();
            } else {
                switch (layoutType){
                    case Layout_2:
                        if (position == 0){
                            currView = ll.inflate(twoColumnLayoutId,null);
                        }else {
                            currView = ll.inflate(sortLayoutId,null);
                        }
                        break;
                    case Layout_1:
                        currView = ll.inflate(twoColumnLayoutId,null);
                        break;
                    case Layout_0:
                        currView = ll.inflate(adLayoutId,null);
                        break;
                    case Layout_3:
                        currView = ll.inflate(gridLayoutId,null);
                        break;
                }
                // Any id missing from the inflated layout leaves its holder field null. That is
                // why bookSort and imageView are null-checked below.
                holder = new CacheHolder();
                holder.imageView = (ImageView)currView.findViewById(R.id.book_img);
                holder.status = (ImageView)currView.findViewById(R.id.title_icon_status);

                holder.limitFree = (ImageView)currView.findViewById(R.id.limit_free);
                holder.bookName = (TextView)currView.findViewById(R.id.book_name);
                holder.bookAuthor = (TextView)currView.findViewById(R.id.author);
                holder.bookSort = (TextView) currView.findViewById(R.id.sort);
                holder.updateTime = (TextView)currView.findViewById(R.id.update_time);
                holder.introduce = (TextView)currView.findViewById(R.id.introduce);

                currView.setTag(holder);
            }
            switch (layoutType){
                case Layout_2:
                    // The name is split only at the first full-width colon, because of the limit
                    // of 2. For example "A：B：C" gives "A" and "B：C", shown as "A :《B：C》".
                    if(StringUtil.strNotNull(book.bookName) && book.bookName.contains("：")){
                        String[] names = book.bookName.split("\\：",2);
                        holder.bookName.setText(String.format("%s :《%s》", names[0], names[1]));
                    }else{
                        holder.bookName.setText(book.bookName);
                    }
                    if (holder.bookSort != null){
                        holder.bookSort.setText(book.sort);
                    }
                    // Only the first row of a Layout_2 shelf uses the two-column layout, so only
                    // that row has the introduction, author, update time and free badge filled.
                    if (position == 0){
                        holder.introduce.setText(book.content);
                        holder.bookAuthor.setText("作者：" + book.authorName);
                        holder.updateTime.setVisibility(View.GONE);
                        holder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
                    }
                    break;
                case Layout_1:
                    holder.bookName.setText(book.bookName);
                    holder.introduce.setText(book.content);
                    holder.bookAuthor.setText("作者："+ book.authorName);
                    holder.updateTime.setText(book.updateTime);
                    holder.limitFree.setVisibility(book.xianMian? View.VISIBLE : View.GONE);
                    break;
                case Layout_0:
                    // For the ad layout the row root is the ImageView, which loads the full
                    // imageUrl rather than the small icon.
                    ImageView wd = (ImageView)currView;
                    ImageLoader.getInstance().displayImage(book.imageUrl, wd, ImageLoaderOptUtils.getBookCoverOpt());

                    break;
                case Layout_3:
                    holder.bookName.setText(book.bookName);
                    holder.bookAuthor.setText(book.authorName);
                    holder.limitFree.setVisibility(book.xianMian? View.VISIBLE : View.GONE);
                    break;
            }
            // Whenever the row has a book_img view, the cover is loaded from iconUrlSmall if
            // ReaderApplication allows images, or set to the local default cover otherwise.
            if(holder.imageView != null){
                if (ReaderApplication.getInstance().showImage()){
                    ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
                }else{
                    holder.imageView.setImageResource(R.drawable.default_cover);
                }
            }
            return currView;
        }
    }

    /**
     * One CacheHolder is created per inflated BookItemAdapter row and stored as that row's tag.
     */
    public static class CacheHolder {
        public ImageView imageView;
        public TextView bookName;
        public ImageView status;
        public TextView introduce;
        public TextView bookAuthor;
        public TextView bookSort;
        public TextView updateTime;
        public ImageView limitFree;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag is the same list that was handed to the BookItemAdapter, so the clicked position
        // indexes the book that the row displays.
        List<Book> books = (List<Book>) parent.getTag();
        Book book = books.get(position);
        int bookId = book.bookId;
        recommendFrag.openBook(bookId);
    }

    /**
     * Feeds the Layout_3 RecyclerView from the books list. Each item view carries its Book as a
     * tag, which onClick forwards to the registered OnBookClickListener.
     */
    public class BookRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        private final  Object lock = new Object();
        private OnBookClickListener bookClickListener = null;

        private Context context;

        private int itemLayoutId;

        List<Book> books = new ArrayList<>();

        private List<View> extraViews = new ArrayList<>();

        /**
         * footer的itemType
         */
        private static final int FOOTER = 1;

        /**
         * 书籍的itemType
         */
        private static final int ITEM = 3;

        public BookRecyclerAdapter(Context context, int itemLayoutId) {
            super();
            this.context = context;
            this.itemLayoutId = itemLayoutId;
        }

        @Override
        public int getItemViewType(int position) {
            return ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LogUtil.logd("ShelfBookAdapter","position=1, viewType=" + viewType);

            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == ITEM) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(itemLayoutId, parent, false);
                // The adapter itself is the click handler for every item, and it relies on
                // onBindViewHolder having stored the Book as the view's tag.
                view.setOnClickListener(this);
                viewHolder = new BookViewHolder(view);
            } else if (viewType == FOOTER) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.infinite_footer_view, parent, false);
                viewHolder = new FooterViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            LogUtil.logd("BookRecyclerAdapter","onBindViewHolder=" + position);

            if (holder instanceof FooterViewHolder) {

            } else if (holder instanceof BookViewHolder) {
                Book item = getItem(position);
                setView((BookViewHolder) holder, item);
                // This tag is what onClick casts back to Book; it is replaced on each bind, so a
                // recycled view always reports its current book.
                holder.itemView.setTag(item);
            }
        }


        public Book getItem(int position) {
            LogUtil.logd("BookRecyclerAdapter","getItem=" + position);

            return books.get(position);
        }


        /**
         * The start index is taken before appending, so the notification covers exactly the new
         * items. For example, 4 existing books plus 3 new ones notifies the range from 4 with a
         * count of 3. An empty input leaves the list unchanged, sends no notification and returns
         * false.
         */
        public boolean addAllBook(List<Book> bookList) {
            synchronized (lock) {
                int start = books.size();
                if (books.addAll(bookList)) {
                    notifyItemRangeInserted(start, bookList.size());
                    return true;
                }
            }
            return false;
        }

        /**
         * Only the cover and the name are bound, so the item layout must contain book_img and
         * book_name.
         */
        protected void setView(BookViewHolder viewHolder, Book item) {
            LogUtil.logd("ShelfBookAdapter","setView..............");

            if (ReaderApplication.getInstance().showImage()){
                ImageLoader.getInstance().displayImage(item.iconUrlSmall,
                        viewHolder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
            }else {
                viewHolder.imageView.setImageResource(R.drawable.default_cover);
            }
            viewHolder.bookName.setText(item.bookName);
        }




        @Override
        public int getItemCount() {
            LogUtil.logd("BookRecyclerAdapter","getItemCount=" + (books.size() + extraViews.size()));
            // The count is the books plus any extra views, and it falls back to 0 if books is
            // null.
            return books == null ? 0 : books.size() + extraViews.size();
        }


        @Override
        public void onClick(View v) {
            // Clicks are ignored until setOnBookClickListener has supplied a listener.
            if (bookClickListener != null) {
                bookClickListener.onBookClick(v, (Book) v.getTag());
            }
        }

        public void setOnBookClickListener(OnBookClickListener listener) {
            this.bookClickListener = listener;
        }


        public class BookViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public TextView bookName;
            public TextView introduce;
            public TextView bookAuthor;
            public TextView updateTime;
            public ImageView limitFree;
            public ImageView titleIconStatus;
            public ImageView titleIconArrow;

            public TextView rankCountBg;
            public TextView notifyNum;
            public ImageView delText;
            public TextView progressText;

            /**
             * Each lookup yields null when the item layout lacks that id; setView reads only
             * imageView and bookName.
             */
            public BookViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.book_img);
                bookName = (TextView) view.findViewById(R.id.book_name);
                introduce = (TextView) view.findViewById(R.id.introduce);
                bookAuthor = (TextView) view.findViewById(R.id.author);
                updateTime = (TextView) view.findViewById(R.id.update_time);
                titleIconArrow = (ImageView) view.findViewById(R.id.title_icon_arrow);
                titleIconStatus = (ImageView) view.findViewById(R.id.title_icon_status);

                rankCountBg = (TextView) view.findViewById(R.id.rank_count_bg);

                notifyNum = (TextView) view.findViewById(R.id.notify_num);
                delText = (ImageView) view.findViewById(R.id.del_text);

                progressText = (TextView) view.findViewById(R.id.progress_number);
            }
        }

        public class FooterViewHolder extends RecyclerView.ViewHolder {
            public TextView footerTextView;

            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
