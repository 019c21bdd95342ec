package com.solviro.reader.activity.booklist;

import android.os.Bundle;

import com.solviro.reader.R;

/**
 * The whole list behind a shelf's "more" link, loaded at once from the "bookListUrl" extra.
 */
public class BookListTopFrame extends BookListFrame {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listAdapter = new BookListAdapter(getActivity(), R.layout.home_list_book_item, jsonList);
    }
}
