package com.solviro.reader.activity.booklist;

import android.content.Context;

import com.solviro.reader.activity.BaseHomeAdapter;

import java.util.List;

import org.json.JSONObject;

/**
 * Book rows of the paged lists and the library: cover, name, author, introduction, state, sort and
 * update time, as BaseHomeAdapter draws them.
 */
public class BookListAdapter extends BaseHomeAdapter {

    public BookListAdapter(Context context, int resourceItem, List<JSONObject> jsonList) {
        super(context, resourceItem, jsonList);
    }
}
