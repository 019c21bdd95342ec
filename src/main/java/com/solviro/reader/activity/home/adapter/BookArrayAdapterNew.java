/*
 * BaseAdapter for Book lists with six row layouts chosen by an EnumBookArrayLayoutType: an ad
 * image, a two-column entry, a sort line, two grid variants and a wide image. getItemViewType maps
 * the current layout type to a row type. getView inflates and caches a row for each type, binds
 * the fields that type shows, and then loads a cover into any book_img view. The layout type can
 * be changed after construction through setmBookArrayLayoutType. Unlike BookArrayAdapter, it keeps
 * its own list, skips binding when the list or a book is null, and prefers a full http image URL
 * over the small icon.
 */
package com.solviro.reader.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 书籍列表适配器，按布局类型区分条目视图
 */
public class BookArrayAdapterNew extends BaseAdapter {

    /**
     * Holds the child views found once per inflated row. Views the chosen layout does not contain
     * stay null.
     */
    public static class CacheHolder {
        public ImageView imageView;
        public TextView bookName;
        public TextView introduce;
        public TextView bookAuthor;
        public TextView updateTime;
        public ImageView status;
        public ImageView limitFree;
        public TextView bookSort;
    }

    public static final int Layout_item_0 = 0;
    public static final int Layout_item_1 = 1;
    public static final int Layout_item_2 = 2;
    public static final int Layout_item_3 = 3;
    public static final int Layout_item_4 = 4;
    public static final int Layout_item_5 = 5;

    private LayoutInflater inflater;
    private EnumBookArrayLayoutType layoutType;

    private int adImgLayout = R.layout.layout_ad_img;
    private int twoColumnLayout = R.layout.layout_two_column_item;
    private int withSortLayout = R.layout.layout_with_sort_item;
    private int gridLayout = R.layout.layout_grid_item;
    private int gridLayout2 = R.layout.layout_grid_item_2;
    private int wideImgLayout = R.layout.layout_list_item_wide_img;

    /**
     * This constructor stores neither the list nor a layout type, so getCount reports 0.
     */
    public BookArrayAdapterNew(Context context, int textViewResourceId,
                               List<Book> objects) {
        this.inflater = LayoutInflater.from(context);
    }

    public BookArrayAdapterNew(Context context, int textViewResourceId,
                               List<Book> objects, EnumBookArrayLayoutType layoutType) {
        this.layoutType = layoutType;
        this.books = objects;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The new type is used the next time rows are requested, for example after
     * notifyDataSetChanged.
     */
    public void setmBookArrayLayoutType(EnumBookArrayLayoutType layoutType) {
        this.layoutType = layoutType;
    }

    @Override
    public int getViewTypeCount() {
        // Covers row types 0 to 5, which is the range getItemViewType returns.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 1;
        switch (layoutType) {
            case LAYOUT_0:
                type = Layout_item_0;
                break;
            case LAYOUT_1:
                break;
            case LAYOUT_2:
                // LAYOUT_2 gives position 0 the two-column layout and every later row the sort
                // layout.
                type = (position == 0) ? Layout_item_1 : Layout_item_2;
                break;
            case LAYOUT_3:
                type = Layout_item_3;
                break;
            case LAYOUT_4:
                type = Layout_item_4;
                break;
            // LAYOUT_5 uses the sort row type for every row, without the first-row exception of
            // LAYOUT_2.
            case LAYOUT_5:
                type = Layout_item_2;
                break;
            case LAYOUT_6:
                type = Layout_item_5;
                break;
            // LAYOUT_1 and unlisted values keep type 1, the two-column layout.
            default:
                break;
        }
        return type;
    }

    /**
     * Set only by the four-argument constructor. A null list counts as empty.
     */
    private List<Book> books;

    @Override
    public int getCount() {
        return books == null ? 0 : books.size();
    }

    @Override
    public Object getItem(int position) {
        return books == null ? null : books.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CacheHolder holder;
        View view = convertView;
        Book book = (Book) getItem(position);
        // A recycled convertView has the same row type, so its tagged holder is reused instead of
        // inflating again.
        if (convertView == null) {
            switch (this.getItemViewType(position)) {
                case Layout_item_0:
                    view = inflater.inflate(adImgLayout, null);
                    break;
                case Layout_item_1:
                    view = inflater.inflate(twoColumnLayout, null);
                    break;
                case Layout_item_2:
                    view = inflater.inflate(withSortLayout, null);
                    break;
                case Layout_item_3:
                    view = inflater.inflate(gridLayout, null);
                    break;
                case Layout_item_4:
                    view = inflater.inflate(gridLayout2, null);
                    break;
                case Layout_item_5:
                    view = inflater.inflate(wideImgLayout, null);
                    break;
                default:
                    break;
            }
            holder = new CacheHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.book_img);
            holder.status = (ImageView) view.findViewById(R.id.title_icon_status);
            holder.limitFree = (ImageView) view.findViewById(R.id.limit_free);
            holder.bookName = (TextView) view.findViewById(R.id.book_name);
            holder.bookAuthor = (TextView) view.findViewById(R.id.author);
            holder.bookSort = (TextView) view.findViewById(R.id.sort);
            holder.updateTime = (TextView) view.findViewById(R.id.update_time);
            holder.introduce = (TextView) view.findViewById(R.id.introduce);
            view.setTag(holder);

        } else {
            holder = (CacheHolder) view.getTag();
        }

        // set item data
        if (book != null) {
            switch (this.getItemViewType(position)) {
                case Layout_item_0: {
                    // The ad layout's root is cast to ImageView and loaded with the
                    // getBookCoverOptH options instead of the regular cover options.
                    ImageView imageView = (ImageView) view;
                    ImageLoader.getInstance().displayImage(book.imageUrl, imageView,
                            ImageLoaderOptUtils.getBookCoverOptH());
                }
                break;
                case Layout_item_1:
                    holder.bookName.setText(book.bookName);
                    holder.introduce.setText(book.content);
                    // Concatenating with an empty string turns a null author into the text "null"
                    // rather than passing null to setText.
                    holder.bookAuthor.setText("" + book.authorName);
                    holder.updateTime.setText(book.updateTime);
                    holder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
                    break;
                case Layout_item_2:
                    holder.bookName.setText(book.bookName);

                    if (holder.bookSort != null) {
                        holder.bookSort.setText(book.sort);
                    }
                    break;
                case Layout_item_3:
                    holder.bookName.setText(book.bookName);
                    holder.bookAuthor.setText(book.authorName);
                    holder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
                    break;
                // The second grid type shows only the name and the limited-free badge. The
                // wide-image type has no case here, so only its cover is set below.
                case Layout_item_4:
                    holder.bookName.setText(book.bookName);
                    holder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
                    break;
                default:
                    break;
            }

            if (holder.imageView != null) {
                if (ReaderApplication.getInstance().showImage()) {
                    // imageUrl is used when StringUtil.strNotNull accepts it and it starts with
                    // http. Otherwise the small icon URL is loaded, so a relative path in imageUrl
                    // falls back to iconUrlSmall.
                    if (StringUtil.strNotNull(book.imageUrl) && book.imageUrl.startsWith("http")) {
                        ImageLoader.getInstance().displayImage(book.imageUrl,
                                holder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
                    } else {
                        ImageLoader.getInstance().displayImage(book.iconUrlSmall,
                                holder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
                    }
                } else
                    holder.imageView.setImageResource(R.drawable.default_cover);
            }
        }
        return view;
    }


    /**
     * Layout choices for the adapter. Each constant carries an int value equal to its position in
     * the declaration.
     */
    public enum EnumBookArrayLayoutType {

        LAYOUT_0(0, ""),
        LAYOUT_1(1, ""),
        LAYOUT_2(2, ""),
        LAYOUT_3(3, ""),
        LAYOUT_4(4, ""),
        LAYOUT_5(5, ""),
        LAYOUT_6(6, "");

        private int value;

        private String des;

        EnumBookArrayLayoutType(int value, String des) {
            this.value = value;
            this.des = des;
        }

        /**
         * Searches all constants by value in order and returns null when none matches, for example
         * for 7.
         */
        public static EnumBookArrayLayoutType getEnum(int value) {
            EnumBookArrayLayoutType[] enumTypes = EnumBookArrayLayoutType.values();
            for (EnumBookArrayLayoutType obj : enumTypes) {
                if (obj.getValue() == value) {
                    return obj;
                }
            }
            return null;
        }

        public int getValue() {
            return this.value;
        }

        public String getDes() {
            return this.des;
        }
    }


}
