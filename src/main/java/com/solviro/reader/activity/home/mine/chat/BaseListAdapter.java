/*
 * Generic row adapter in which the count and items read the list on each call, ids are positions,
 * and getView hands every row to bindView.
 */
package com.solviro.reader.activity.home.mine.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a caller-owned list: changes the caller makes to the list show after
 * notifyDataSetChanged. Subclasses build each row in bindView.
 */
public abstract class BaseListAdapter<E> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<E> list;

    public BaseListAdapter(Context context, List<E> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public E getItem(int position) {
        // No bounds check is made; the list view asks only for positions below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so the same id may name a different item after the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // bindView receives convertView for reuse and must return the row view.
        return bindView(position, convertView, parent);
    }

    public abstract View bindView(int position, View convertView, ViewGroup parent);

    /**
     * 行内子视图的点击回调
     */
    public interface onInternalClickListener {
        /**
         * Receives the row view, the clicked child, the row's position and an arbitrary value.
         */
        void OnClickListener(View parentV, View v, Integer position, Object values);
    }
}
