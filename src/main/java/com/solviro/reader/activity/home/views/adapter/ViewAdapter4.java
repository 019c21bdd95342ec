/*
 * A vlayout section with a single row, showing a pager of the books parsed from a shelf. The
 * constructor inflates the header layout once, finds its BookViewPager, fills it with the books
 * and attaches a touch listener that receives this adapter and the click listener. Every holder
 * wraps that one pre-inflated view, so binding has nothing to do. setData refills the book list in
 * place and resets the pager directly; it does not notify the adapter.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.view.BookViewPager;

import java.util.List;

import unnamed.ViewAdapter4BannerTouchListener;

public class ViewAdapter4 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private BaseShelf shelf;
    private OnShelfViewClickListener clickListener;
    private List<Book> books;
    private View topView;
    private BookViewPager viewPager;

    /**
     * Static accessors expose the private pager and book list to code that holds only an adapter
     * reference.
     */
    public static BookViewPager getViewPager(ViewAdapter4 adapter) {
        return adapter.viewPager;
    }

    public static List<Book> getBooks(ViewAdapter4 adapter) {
        return adapter.books;
    }

    public ViewAdapter4(Context context, BaseShelf shelf, OnShelfViewClickListener clickListener) {
        this.context = context;
        this.shelf = shelf;
        this.clickListener = clickListener;
        books = BookUtils.ParseBookListFromJsonArray(shelf);
        // Inflated with no parent, so the view is not attached here and the root element's layout
        // params are not applied until it is placed in a parent.
        topView = LayoutInflater.from(context).inflate(R.layout.layout_top, null);
        viewPager = (BookViewPager) topView.findViewById(R.id.bookViewPager);
        // The pager is filled here, before any holder exists, so the first bind already shows
        // content.
        viewPager.resetBooks(books);
        viewPager.setOnSingleTouchListener(new ViewAdapter4BannerTouchListener(ViewAdapter4.this, clickListener));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Wraps the header built in the constructor instead of inflating a new view per call.
        return new TopViewHolder(topView);
    }

    public void setData(BaseShelf shelf) {
        this.shelf = shelf;

        // Clearing and refilling keeps the same list object that getBooks returns, rather than
        // swapping in a new instance.
        books.clear();
        List<Book> dataSource = BookUtils.ParseBookListFromJsonArray(shelf);
        if (dataSource != null)
            books.addAll(dataSource);

        // The pager is reset directly because the row itself does not change; no notify call is
        // made.
        viewPager.resetBooks(books);
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed type keeps this section's holder apart from other sections sharing the
        // RecyclerView pool; the sibling adapters use 6 and 7.
        return 5;
    }

    /**
     * Intentionally empty: the header content is set in the constructor and in setData.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Exactly one row: the header.
        return 1;
    }

    class TopViewHolder extends RecyclerView.ViewHolder {
        public TopViewHolder(View itemView) {
            super(itemView);
        }
    }
}
