/*
 * Binds a list of recommended books to RecyclerView rows that show the book name and small cover.
 * Clicks are handled in three steps: onCreateViewHolder registers this adapter as each row's click
 * listener, and onBindViewHolder stores the bound Book as the row's tag. onClick then reads that
 * tag back to notify the OnBookClickListener, so a recycled row always reports the book it
 * currently shows.
 */
package com.solviro.reader.activity.bookdetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 基于RecyclerView实现的书籍列表Adapter
 */
public class RecyclerViewAdapterRecommend extends RecyclerView.Adapter implements View.OnClickListener {

    private LayoutInflater inflater;

    private List<Book> books;

    private Context context;

    private OnBookClickListener listener;

    public RecyclerViewAdapterRecommend(Context context, List<Book> books) {
        this.books = books;
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.list_item_book_detail_recommend, parent, false);
        view.setOnClickListener(this);
        // The holder looks up the cover and name views once, so binding only has to set values.
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerViewHolder h = (RecyclerViewHolder) holder;
        Book b = books.get(position);
        h.itemView.setTag(b);
        h.nameView.setText(b.getBookName());
        // Covers are requested on every bind, with no check of an application image setting.
        ImageLoader.getInstance().displayImage(b.getIconUrlSmall(), h.imageView, ImageLoaderOptUtils.getBookCoverOpt());
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return this.books == null ? 0 : books.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when no listener has been set.
        if (null != this.listener) {
            this.listener.onBookClick(v, (Book) v.getTag());
        }
    }

    public void setOnBookClickListener(OnBookClickListener listener) {
        this.listener = listener;
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView nameView;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView_recommend_book_img);
            nameView = (TextView) itemView.findViewById(R.id.textView_recommend_book_name);
        }
    }

    public interface OnBookClickListener {

        public void onBookClick(View view, Book b);
    }
}
