/*
 * Feeds a RecyclerView with an optional header view, one row per book and a footer row.
 * getItemViewType maps each position to header (1), book (3) or footer (2). onCreateViewHolder
 * builds the matching holder, and onBindViewHolder fills book rows, storing each Book in its row's
 * tag. Book and footer rows route clicks to onClick, which hands them to the footer listener or
 * the book listener. Setting the header or footer triggers no refresh, so both must be set before
 * the list is drawn.
 */
package com.solviro.reader.activity.home.rank;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecyclerViewAdapterRankListItem extends RecyclerView.Adapter implements View.OnClickListener {
    private List<Book> books;
    private Context context;
    private LayoutInflater inflater;
    private OnBookClickListener bookClickListener;
    private OnFooterClickListener footerClickListener;
    private View headerView;
    private View footerView;

    public RecyclerViewAdapterRankListItem(Context context, List<Book> books) {
        this.context = context;
        this.books = books;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces any earlier header; no change notification is sent, so set it before attaching the
     * adapter or refresh the adapter afterwards.
     */
    public void addHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void addFooterView(View footerView) {
        this.footerView = footerView;
    }

    public View getFooterView() {
        return footerView;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header and 5 books, position 0 is the header, 1 to 5 are books and 6 is the
        // footer; without a header, 0 to 4 are books and 5 is the footer.
        if (headerView != null && position == 0)
            return 1;
        else if ((headerView == null && position < books.size()) || (headerView != null && position <= books.size()))
            return 3;
        else
            return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View itemView;
        // The header type uses the view set through addHeaderView.
        if (viewType == 1) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // header.
            viewHolder = new RecyclerView.ViewHolder(headerView) {};
        } else if (viewType == 3) {
            itemView = inflater.inflate(R.layout.list_item_rank_item, parent, false);
            itemView.setOnClickListener(this);
            viewHolder = new BookViewHolder(itemView);
        } else {
            // A footer set through addFooterView is used as is; otherwise the default footer
            // layout is inflated, and either way this adapter becomes its click listener.
            if(footerView!=null){
                footerView.setOnClickListener(this);
                viewHolder = new FooterViewHolder(footerView);
            }else {
                itemView = inflater.inflate(R.layout.list_item_rank_footer, parent, false);
                itemView.setOnClickListener(this);
                viewHolder = new FooterViewHolder(itemView);
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BookViewHolder) {
            BookViewHolder ghost = (BookViewHolder) holder;
            // The adapter position, less one when a header is present, is the index into books.
            Book book = books.get(headerView != null ? position - 1 : position);
            // The tag lets onClick recover this row's book without knowing its position.
            holder.itemView.setTag(book);
            // Each view may be null if the layout lacks its id, so both are checked before use.
            if (ghost.nameView != null)
                ghost.nameView.setText(book.bookName);
            if (ghost.coverImage != null)
                ImageLoader.getInstance().displayImage(book.iconUrlSmall, ghost.coverImage, ImageLoaderOptUtils.getBookCoverOpt());
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder ghost = (FooterViewHolder) holder;
        }
    }

    @Override
    public int getItemCount() {
        int totalCount = 0;
        if (headerView != null) {
            totalCount++;
        }
        if (footerView != null) {
            totalCount++;
        }
        // Header and footer count only when set: a header, a footer and 10 books give 12. When
        // books is null, only the header and footer are counted.
        return books != null ? totalCount+books.size():totalCount;
    }

    @Override
    public void onClick(View v) {
        // A click on a view with the footer layout id goes to the footer listener; any other click
        // is treated as a book row, and its tag is passed on as the Book.
        switch (v.getId()) {
            case R.id.layout_rank_list_footer:
                if (footerClickListener != null)
                    footerClickListener.onFooterClick();
                break;
            default:
                if (bookClickListener != null) {
                    bookClickListener.onBookClick(v, (Book) v.getTag());
                }
        }
    }

    public void setOnBookClickListener(OnBookClickListener bookClickListener) {
        this.bookClickListener = bookClickListener;
    }

    public void setOnFooterClickListener(OnFooterClickListener footerClickListener) {
        this.footerClickListener = footerClickListener;
    }

    /**
     * Receives the clicked row view and the Book stored in its tag.
     */
    public interface OnBookClickListener {
        public void onBookClick(View view, Book book);
    }

    public interface OnFooterClickListener {
        public void onFooterClick();
    }

    /**
     * Looks up the cover and name views once, when the row is created.
     */
    static class BookViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public TextView nameView;

        public BookViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.imageView_rank_list_book_img);
            nameView = (TextView) itemView.findViewById(R.id.textView_rank_list_book_name);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView moreTextView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            moreTextView = (TextView) itemView.findViewById(R.id.textView_rank_list_footer_more);
        }
    }
}
