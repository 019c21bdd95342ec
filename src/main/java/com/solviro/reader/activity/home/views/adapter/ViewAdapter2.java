/*
 * Shows a shelf's books in a linear list: the first book gets a full row with cover, name, author
 * and introduction, and each later book a short row with its category and name. getItemViewType
 * picks the row kind from the position, and onCreateViewHolder inflates the matching layout and
 * click listener for that type. onBindViewHolder then fills the holder after checking its class.
 * Books are parsed from the shelf in the constructor and refilled in place by setData.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import unnamed.ViewAdapter2ItemClickListener;
import unnamed.ViewAdapter2TagClickListener;

/**
 * 第一本带封面、书名、作者和简介，剩下的分类和简介
 *
 * @see {@link com.solviro.reader.activity.home.views.
 * ViewAdapterCreator.EnumShelfLayoutType.Layout_2}
 */
public class ViewAdapter2 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private BaseShelf shelf;
    private List<Book> books;
    private OnShelfViewClickListener clickListener;

    /**
     * 供点击监听读取回调
     */
    public static OnShelfViewClickListener getClickListener(ViewAdapter2 adapter) {
        return adapter.clickListener;
    }

    public ViewAdapter2(Context context, BaseShelf shelf, OnShelfViewClickListener
            clickListener) {
        this.context = context;
        this.shelf = shelf;
        this.clickListener = clickListener;
        // A null parse result makes getItemCount report zero items.
        this.books = BookUtils.ParseBookListFromJsonArray(shelf);
    }

    public void setData(BaseShelf shelf) {
        this.shelf = shelf;
        // Clearing first makes a refresh replace the books rather than append to them; a null
        // parse result leaves the list empty.
        books.clear();
        List<Book> tempBooks = BookUtils.ParseBookListFromJsonArray(shelf);
        if (tempBooks != null) {
            books.addAll(tempBooks);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取该布局的layoutHelper
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        //不显示分割线
        linearLayoutHelper.setDividerHeight(0);
        // A 5dp bottom margin, converted to pixels for this context, separates the shelf from what
        // follows it.
        linearLayoutHelper.setMarginBottom(DensityUtil.dip2px(context, 5.0F));
        return linearLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 comes only from position 0; any other value, normally 3, gets the short category
        // row.
        if (viewType == 2) {
            View twoColumnItemView = LayoutInflater.from(context).inflate(R.layout
                    .layout_two_column_item, parent, false);
            // The full row gets the item click listener and the short row the tag listener; each
            // receives the adapter and the view, whose tag holds the bound book.
            twoColumnItemView.setOnClickListener(new ViewAdapter2ItemClickListener(this, twoColumnItemView));
            return new BookViewHolder(twoColumnItemView);
        } else {
            View withSortItemView = LayoutInflater.from(context).inflate(R.layout
                    .layout_with_sort_item, parent, false);
            withSortItemView.setOnClickListener(new ViewAdapter2TagClickListener(this, withSortItemView));
            return new SortViewHolder(withSortItemView);
        }
    }

    /**
     * 第一本为类型2，其余为类型3
     */
    @Override
    public int getItemViewType(int position) {
        // Example: five books give types 2, 3, 3, 3, 3, and a single book gives only type 2.
        if (position == 0) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both branches index books by the same position, because the title sits in a separate
        // adapter and position 0 here is the first book.
        if (holder instanceof BookViewHolder) {
            //获取数据
            Book book = books.get(position);
            // A null entry is not bound, so the recycled row keeps its previous content.
            if (null != book) {
                BookViewHolder twoColumnViewHolder = (BookViewHolder) holder;
                twoColumnViewHolder.itemView.setTag(book);

                twoColumnViewHolder.bookName.setText(book.bookName);
                // Concatenating with an empty string shows a null author as the text "null".
                twoColumnViewHolder.authorName.setText("" + book.authorName);
                twoColumnViewHolder.introduce.setText(book.content);

                //加载封面
                ImageLoader.getInstance().displayImage(book.iconUrlSmall,
                        twoColumnViewHolder.coverImage, ImageLoaderOptUtils.getBookCoverOpt());
            }
        } else if (holder instanceof SortViewHolder) {
            Book book = books.get(position);
            if (null != book) {
                SortViewHolder sortHolder = (SortViewHolder) holder;
                sortHolder.itemView.setTag(book);

                // Short rows bind only category and name; no cover is loaded for them.
                sortHolder.sortView.setText(book.sort);
                sortHolder.bookNameView.setText(book.bookName);
            }
        }
    }

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    /**
     * 封面、书名、作者和简介
     */
    class BookViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImage;
        TextView bookName;
        TextView authorName;
        TextView introduce;

        BookViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.book_img);
            bookName = (TextView) itemView.findViewById(R.id.book_name);
            authorName = (TextView) itemView.findViewById(R.id.author);
            introduce = (TextView) itemView.findViewById(R.id.introduce);
        }
    }

    /**
     * 分类和书名
     */
    class SortViewHolder extends RecyclerView.ViewHolder {

        TextView sortView;
        TextView bookNameView;

        SortViewHolder(View itemView) {
            super(itemView);
            sortView = (TextView) itemView.findViewById(R.id.sort);
            bookNameView = (TextView) itemView.findViewById(R.id.book_name);
        }
    }
}
