/*
 * Backs a grid of ranked books. Each cell shows one Book's name and its small cover, which the
 * shared ImageLoader loads with the book cover display options. Cells are recycled through a view
 * holder stored as the view's tag, so findViewById runs only when a new cell is inflated.
 */
package com.solviro.reader.activity.home.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GridViewAdapterRankListItem extends BaseAdapter {


    /**
     * Caches a cell's cover and name views. It is attached with setTag when the cell is created
     * and read back with getTag when the cell is reused.
     */
    static class BookViewHolder {
        ImageView coverImage;
        TextView  nameView;
    }

    private LayoutInflater inflater;

    private Context      context;
    private List<Book> books;

    public GridViewAdapterRankListItem (Context context, List<Book> books) {
        this.context = context;
        this.books = books;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView, which indexes books without a null check, is
        // not reached for a null list.
        return (books == null) ? 0 : books.size();
    }

    @Override
    public Object getItem(int position) {
        return (books == null) ? new Object() : books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_rank_item, parent, false);
            holder = new BookViewHolder();
            holder.coverImage = (ImageView) convertView.findViewById(R.id.imageView_rank_list_book_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.textView_rank_list_book_name);

            convertView.setTag(holder);
        } else {
            holder = (BookViewHolder) convertView.getTag();
        }

        Book book = books.get(position);

        ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder.coverImage, ImageLoaderOptUtils.getBookCoverOpt());
        holder.nameView.setText(book.bookName);

        return convertView;
    }
}
