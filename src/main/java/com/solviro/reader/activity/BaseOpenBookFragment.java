package com.solviro.reader.activity;

import android.content.Intent;

import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.common.BaseFragment;

/**
 * Base of the small book pages: a tapped book opens its detail screen.
 */
public class BaseOpenBookFragment extends BaseFragment {

    public void openBook(int bookId) {
        if (!isAdded()) return;
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }
}
