/*
 * Stand-in for AndroidSwipeLayout's com.daimajia.swipe.adapters.BaseSwipeAdapter (the library is not
 * served). Written from the app's callers: a list adapter whose rows are made by generateView and
 * filled by fillValues; a row reused for another position comes back closed. closeItemImmediately
 * closes the row shown at a position at once and redraws the list from its data.
 */
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class BaseSwipeAdapter extends BaseAdapter {

    private final Map<SwipeLayout, Integer> shownRows = new WeakHashMap<SwipeLayout, Integer>();

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = generateView(position, parent);
        }
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
        if (swipeLayout != null) {
            Integer shownAt = shownRows.get(swipeLayout);
            if (shownAt != null && shownAt != position) {
                swipeLayout.close(false);
            }
            shownRows.put(swipeLayout, position);
        }
        fillValues(position, view);
        return view;
    }

    public void closeItemImmediately(int position) {
        for (Map.Entry<SwipeLayout, Integer> row : shownRows.entrySet()) {
            if (row.getValue() == position) {
                row.getKey().close(false);
            }
        }
        notifyDataSetChanged();
    }
}
