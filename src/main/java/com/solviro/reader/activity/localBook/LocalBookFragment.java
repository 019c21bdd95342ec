/*
 * Lists the shelf books that have at least one downloaded chapter, and opens the tapped one in
 * ReadActivity. onCreateView builds an empty ArrayAdapter of labels, and onResume refills both
 * that adapter and the parallel books list. onItemClick maps the tapped position back to its Book
 * through that list.
 */
package com.solviro.reader.activity.localBook;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ChapterService;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地图书：书架上已下载章节、可离线阅读的书。点击打开阅读页。
 */
public class LocalBookFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Kept index-aligned with the adapter's labels: row i in the list view is books.get(i), which
     * is how onItemClick finds the book.
     */
    private List<Book> books = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_book, container, false);
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        emptyView = view.findViewById(R.id.empty_view);
        adapter = new ArrayAdapter<>(getActivity(), R.layout.list_item_app, R.id.text_view, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    /**
     * Reloaded on every resume, so books downloaded meanwhile show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Both lists are cleared together before the refill, so repeated resumes add no duplicate
        // rows and the two lists stay aligned.
        books.clear();
        adapter.clear();
        for (Book book : BookService.listBookShelf()) {
            int count = ChapterService.getAllDownloadedChapters(book.getBookId()).size();
            // Books with zero downloaded chapters are left out of both lists; a book with 7 gives
            // the label "书名（已下载7章）".
            if (count > 0) {
                books.add(book);
                adapter.add(book.getBookName() + "（已下载" + count + "章）");
            }
        }
        emptyView.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Book book = books.get(position);
        Intent intent = new Intent(getActivity(), ReadActivity.class);
        intent.putExtra("bookId", book.getBookId());
        intent.putExtra("book", book);
        intent.putExtra("bookName", book.getBookName());
        startActivity(intent);
    }
}
