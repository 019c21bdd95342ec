package unnamed;

import com.solviro.reader.util.Book;
import com.solviro.reader.util.GenerateLayout;
import com.solviro.reader.view.BookViewPager;
import com.solviro.reader.view.DisViewpager;

import java.util.List;

/**
 * 书籍点击监听
 */

public class BookClickListener implements DisViewpager.OnSingleTouchListener {
    final GenerateLayout.ShelfSectionAdapter holder;
    final List books;
    final BookViewPager pager;

    public BookClickListener(GenerateLayout.ShelfSectionAdapter holder, List books, BookViewPager pager) {
        this.holder = holder;
        this.books = books;
        this.pager = pager;
    }

    @Override
    public void onSingleTouch() {
        // The pager position is wrapped onto the list: position 7 with 5 books opens index 2. An
        // empty list opens nothing.
        if (books.isEmpty()) {
            return;
        }
        Book book = (Book) books.get(pager.getCurrentItemPositon() % books.size());
        String bookId = book.bookId;
        holder.layout.recommendFrag.openBook(bookId);
    }
}
