/*
 * Shows a shelf's books one per row with cover, name, author and introduction, in a linear layout
 * with a divider height of 1 between rows. BookUtils parses the book list from the shelf in the
 * constructor, and setData refills that same list in place. Each row view carries its Book as a
 * tag, while the click listener is attached only once, when the view is inflated.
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
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import unnamed.ViewAdapter1ItemClickListener;

/**
 * 每行一本，带封面、书名、作者和简介
 *
 * @see {@link com.solviro.reader.activity.home.views.ViewAdapterCreator.EnumShelfLayoutType.Layout_1}
 */
public class ViewAdapter1 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private BaseShelf shelf;
    /**
     * Parsed from the shelf; setData refills this list instance rather than replacing it.
     */
    private List<Book> books;
    private OnShelfViewClickListener clickListener;

    /**
     * 供点击监听读取回调
     */
    public static OnShelfViewClickListener getClickListener(ViewAdapter1 adapter) {
        return adapter.clickListener;
    }

    public ViewAdapter1(Context context, BaseShelf shelf, OnShelfViewClickListener
            clickListener) {
        this.context = context;
        this.shelf = shelf;
        this.clickListener = clickListener;
        // If parsing returns null, getItemCount reports zero books.
        this.books = BookUtils.ParseBookListFromJsonArray(shelf);
    }

    public void setData(BaseShelf shelf) {
        this.shelf = shelf;
        // Clearing before parsing makes a refresh replace the books rather than append to them; a
        // null parse result leaves the list empty.
        books.clear();
        List<Book> tempBooks = BookUtils.ParseBookListFromJsonArray(shelf);
        if (tempBooks != null) {
            books.addAll(tempBooks);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取该布局的layoutHelper
     *
     * 书籍之间有小分割线
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setDividerHeight(1);
        return linearLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View twoColumnItemView = LayoutInflater.from(context).inflate(R.layout.layout_two_column_item, parent, false);
        // Attached once per inflated view, while holders are recycled, so the view's tag set in
        // onBindViewHolder is what changes from book to book.
        twoColumnItemView.setOnClickListener(new ViewAdapter1ItemClickListener(this, twoColumnItemView));
        return new TwoColumnBookViewHolder(twoColumnItemView);
    }

    /**
     * 第二种类型，返回1
     */
    @Override
    public int getItemViewType(int position) {
        // Type 1 keeps these rows apart from the header's type 0 and from the types of the other
        // book adapters.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //获取数据
        Book book = books.get(position);
        // A null entry is not bound, so the recycled row keeps showing its previous content.
        if (null != book) {
            TwoColumnBookViewHolder twoColumnViewHolder = (TwoColumnBookViewHolder) holder;
            // Sets the tag to the book bound now, replacing any book from an earlier bind of this
            // view.
            twoColumnViewHolder.itemView.setTag(book);

            twoColumnViewHolder.bookName.setText(book.bookName);
            // Concatenating with an empty string turns a null author into the text "null" rather
            // than passing null to setText.
            twoColumnViewHolder.authorName.setText("" + book.authorName);
            twoColumnViewHolder.introduce.setText(book.content);

            //加载封面
            ImageLoader.getInstance().displayImage(book.iconUrlSmall,
                    twoColumnViewHolder.coverImage, ImageLoaderOptUtils.getBookCoverOpt());
        }
    }

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    /**
     * 二列布局
     */
    class TwoColumnBookViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImage;
        TextView bookName;
        TextView authorName;
        TextView introduce;
        View dividerView;

        TwoColumnBookViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.book_img);
            bookName = (TextView) itemView.findViewById(R.id.book_name);
            authorName = (TextView) itemView.findViewById(R.id.author);
            introduce = (TextView) itemView.findViewById(R.id.introduce);
            dividerView = itemView.findViewById(R.id.layout_divider);
        }
    }
}
