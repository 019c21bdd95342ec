/*
 * Replaces the base list's reply handling so that a reply of shelves becomes one flat book list
 * for the shared adapter.
 */
package com.solviro.reader.activity.booklist;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The books of the shelves named in the "bookListUrl" extra ("/recommend/shelfs?shelfs=id"). The
 * reply holds shelves, so the rows are taken from each shelf's "list".
 */
public class BookMoreFragment extends BookListFrame {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listAdapter = new BookListAdapter(getActivity(), R.layout.home_list_book_item, jsonList);
    }

    @Override
    public boolean refreshListView(Message msg) {
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        // Cleared before parsing, so a failed reply leaves no old rows behind.
        jsonList.clear();
        JSONObject obj = JsonUtil.getJSONObject((String) msg.obj);
        boolean result = JsonUtil.getBoolean(obj, "result");
        if (result) {
            JSONArray shelves = JsonUtil.getJSONArray(obj, "data");
            if (shelves != null) {
                // Shelves and their books keep reply order: shelves of 3 and 2 books give 5 rows,
                // with the first shelf's three first, and a shelf with no list adds none.
                for (int i = 0; i < shelves.length(); i++) {
                    JSONArray books = JsonUtil.getJSONArray(JsonUtil.getJSONObject(shelves, i), "list");
                    if (books != null) {
                        for (int j = 0; j < books.length(); j++) {
                            jsonList.add(JsonUtil.getJSONObject(books, j));
                        }
                    }
                }
            }
            // Only a successful reply shows the list and sets the adapter; with zero books the
            // list shows emptyView instead.
            listView.setVisibility(View.VISIBLE);
            listView.setEmptyView(emptyView);
            listView.setAdapter(listAdapter);
        }
        if (errorView != null) {
            // The error view follows the result, and the same flag is returned to the caller.
            errorView.setVisibility(result ? View.INVISIBLE : View.VISIBLE);
        }
        return result;
    }
}
