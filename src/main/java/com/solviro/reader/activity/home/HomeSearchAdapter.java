package com.solviro.reader.activity.home;

import android.content.Context;

import com.solviro.reader.activity.BaseHomeAdapter;

import java.util.List;

import org.json.JSONObject;

/**
 * Search results: book rows, with rows whose "group" is true drawn as section headers.
 */
public class HomeSearchAdapter extends BaseHomeAdapter {

    public HomeSearchAdapter(Context context, int resourceItem, int resourceHeader, List<JSONObject> jsonList) {
        super(context, resourceItem, resourceHeader, jsonList);
    }
}
