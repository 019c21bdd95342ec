/*
 * Turns shelf data into BaseShelf objects, shows them in a ListView through a ShelfArrayAdpter,
 * and opens a book when a list item is clicked. The JSON overloads build one BaseShelf per array
 * element. Each shelf's layout comes from the per-index map first, then from defaultLayoutId, and
 * otherwise from BaseShelf's own one-argument constructor. Book clicks depend on the clicked
 * AdapterView carrying a List<Book> in its tag, in the same order as its rows.
 */
package com.solviro.reader.activity.home;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.home.adapter.ShelfArrayAdpter;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseGenerateLayout implements AdapterView.OnItemClickListener {



    public static final int Layout_0 = 0;

    public static final int Layout_1 = 1;
    public static final int Layout_2 = 2;
    public static final int Layout_3 = 3;
    public static final int Layout_4 = 4;


    public BaseNetListFragment baseNetListFragment;
    private Context context;

    /**
     * Layout_0 means no override, so createPage leaves the layout to BaseShelf's one-argument
     * constructor. Any larger value is passed to every shelf that has no per-index entry.
     */
    private int defaultLayoutId = Layout_0;

    public void setDefaultLayoutId(int defaultLayoutId) {
        this.defaultLayoutId = defaultLayoutId;
    }

    public Context getContext() {
        return context;
    }

    public BaseGenerateLayout(Context context, BaseNetListFragment baseNetListFragment) {
        this.context = context;
        this.baseNetListFragment = baseNetListFragment;
    }

    public void createPage(ListView listView, List<BaseShelf> shelfs) {
        listView.setAdapter(new ShelfArrayAdpter(context, baseNetListFragment, 0, shelfs));
    }


    public void createPage(JSONArray jsonArray, ListView layout) {
        List<BaseShelf> shelfs = new ArrayList<BaseShelf>();
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = JsonUtil.getJSONObject(jsonArray, i);
            if (defaultLayoutId > Layout_0)
                shelfs.add(new BaseShelf(jsonObject, defaultLayoutId));
            else
                shelfs.add(new BaseShelf(jsonObject));
        }
        layout.setAdapter(new ShelfArrayAdpter(context, baseNetListFragment, 0, shelfs));
    }


    public void createPage(JSONArray jsonArray, ListView layout, Map<Integer, Integer> layoutIds) {
        List<BaseShelf> shelfs = new ArrayList<BaseShelf>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = JsonUtil.getJSONObject(jsonArray, i);
            // Map keys are array positions. For example, with layoutIds {1=3} and defaultLayoutId
            // 0, element 1 is built with layout 3, and elements 0 and 2 use the one-argument
            // constructor.
            Integer layoutId = layoutIds.get(i);
            if (layoutId != null)
                shelfs.add(new BaseShelf(jsonObject, layoutId.intValue()));
            else {
                if (defaultLayoutId > Layout_0)
                    shelfs.add(new BaseShelf(jsonObject, defaultLayoutId));
                else
                    shelfs.add(new BaseShelf(jsonObject));
            }
        }
        layout.setAdapter(new ShelfArrayAdpter(context, baseNetListFragment, 0, shelfs));
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked view's tag must be a List<Book> in the same order as the adapter positions.
        // The position picks the book, and only its bookId is passed on.
        List<Book> books = (List<Book>) parent.getTag();
        int bookId = books.get(position).bookId;
        baseNetListFragment.openBook(bookId);
    }
}
