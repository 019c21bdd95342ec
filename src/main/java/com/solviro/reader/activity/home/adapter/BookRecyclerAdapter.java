/*
 * RecyclerView adapter that shows Books with one caller-supplied item layout and reports taps
 * through an OnBookClickListener. Every position gets view type 3. onCreateViewHolder therefore
 * inflates the item layout, registers the adapter itself as the click listener and wraps the view
 * in a BookViewHolder. onBindViewHolder fills the name, cover and badges and stores the Book as
 * the view's tag, which onClick reads back. addAllBook appends books and notifies the inserted
 * range, and the item count adds the size of footerViews to the book count.
 */
package com.solviro.reader.activity.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BookRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    private Context context;
    private int itemLayoutRes;
    /**
     * Package-visible list of books in display order. Positions from the RecyclerView index
     * straight into it.
     */
    List<Book> books = new ArrayList<Book>();

    private List<View> footerViews = new ArrayList<>();

    /**
     * Guards addAllBook so that concurrent calls read the size and append as one step.
     */
    private final Object lock = new Object();

    private OnBookClickListener clickListener = null;

    public BookRecyclerAdapter(Context context, int itemLayoutResId) {
        this.context = context;
        this.itemLayoutRes = itemLayoutResId;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 3, the book row type.
        return 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 3) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(itemLayoutRes, parent, false);
            // The adapter is the click listener for every row, and the Book it reports comes from
            // the tag set during binding.
            view.setOnClickListener(this);
            viewHolder = new BookViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.infinite_footer_view, parent, false);
            viewHolder = new FooterViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof FooterViewHolder){
            //Footer
        }else if (holder instanceof  BookViewHolder) {
            Book book = getItem(position);
            setView(((BookViewHolder) holder), book);

            // The tag is set on every bind because a recycled view may have shown a different book
            // before.
            holder.itemView.setTag(book);

        }
    }

    public Book getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside books.
        return books.get(position);
    }

    public boolean addAllBook(List<Book> bl) {
        synchronized (lock) {
            // The old size is where the new books start. With 10 books and 5 added, items 10 to 14
            // are notified.
            int lastPosition = books.size();
            // addAll returns false for an empty list, so no change is notified and false is
            // returned.
            if (books.addAll(bl)) {
                notifyItemRangeInserted(lastPosition, bl.size());
                return true;
            }
            return false;
        }
    }

    /**
     * Sets the name. With images enabled, sets the cover and may show the limited-free and
     * discount badges. With images disabled, the default cover is set.
     */
    protected void setView(BookViewHolder holder, Book book) {
        holder.bookName.setText(book.bookName);
        if (ReaderApplication.getInstance().showImage()) {
            ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder.imageView,
                    ImageLoaderOptUtils.getBookCoverOpt());

            // Badge views are optional in the item layout, so each is shown or hidden only when
            // found.
            if (holder.limitFree != null) {
                holder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
            }

            if (holder.daZhe != null) {
                holder.daZhe.setVisibility(book.daZhe ? View.VISIBLE : View.GONE);
            }
        } else
            holder.imageView.setImageResource(R.drawable.default_cover);
    }

    @Override
    public int getItemCount() {
        // Footer views are counted in addition to the books, and a null books list yields 0.
        return null == books ? 0 : books.size() + footerViews.size();
    }

    @Override
    public void onClick(View view) {

        // Taps that arrive before a listener is set are ignored.
        if (clickListener != null) {
            clickListener.onClick(view, (Book) view.getTag());
        }
    }

    public void setOnBookClickListener(OnBookClickListener listener) {
        clickListener = listener;
    }

    /**
     * 书籍点击事件
     */
    public interface OnBookClickListener {
        void onClick(View view, Book book);
    }

    /**
     * Looks up every view an item layout might contain. Ids the supplied layout does not contain
     * leave their field null.
     */
    public class BookViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;//封面
        public TextView bookName;//书名
        public TextView introduce;//简介
        public TextView bookAuthor;//作者
        public TextView updateTime;
        public ImageView titleIconArrow;
        public ImageView titleIconStatus;
        public TextView rankCountBg;//排名
        public TextView notifyNum;//通知数量
        public ImageView delText;//删除标志
        public TextView progressText;//百分比
        public ImageView limitFree;//限免
        public ImageView daZhe;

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

            limitFree = (ImageView) itemView.findViewById(R.id.limit_free);
            daZhe = (ImageView) itemView.findViewById(R.id.limit_discount);
        }
    }

    /**
     * Holder for the infinite_footer_view layout, created for view type 1.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView footerTextView;

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
