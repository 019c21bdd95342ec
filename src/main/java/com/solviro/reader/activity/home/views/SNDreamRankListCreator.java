/*
 * Holds a shelf's books for a rank list. The constructor immediately converts every JSON entry in
 * the shelf's list into a Book. The click listener is kept for the callbacks declared in the
 * nested interface.
 */
package com.solviro.reader.activity.home.views;

import android.content.Context;

import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SNDreamRankListCreator {

    private Context context;
    private BaseShelf shelf;
    private boolean initialized = true;
    SNDreamRankListClickListener clickListener;

    public SNDreamRankListCreator(Context context, BaseShelf shelf, SNDreamRankListClickListener clickListener) {
        this.context = context;
        this.shelf = shelf;
        this.clickListener = clickListener;

        loadBooks();
    }

    private List<Book> books;

    void loadBooks() {
        // Each call makes a fresh list, so calling loadBooks again replaces the books rather than
        // appending to them. A null shelf, or a null or empty list, leaves it empty.
        books = new ArrayList<Book>();

        if (shelf != null) {
            JSONArray jsonArray = shelf.list;
            if (jsonArray != null && jsonArray.length() != 0) {
                int length = jsonArray.length();
                for (int index = 0; index < length; index++) {
                    JSONObject object = JsonUtil.getJSONObject(jsonArray, index);
                    books.add(new Book(object));
                }
            }
        }
    }


    /**
     * onDowLoadApkViewClick：下载apk
     * onOpenWebViewClick：打开一个url
     * onBookViewItemClick：点击了一个book
     * onMoreViewClick：点击了更多书单
     */
    public interface SNDreamRankListClickListener {
        /**
         * Unlike OnShelfViewClickListener, this more callback receives a URL and a shelf name
         * instead of the shelf itself.
         */
        void onMoreViewClick(String url, String shelfName);

        void onBookViewItemClick(Book book);

        void onDowLoadApkViewClick(String baseurl);

        void onOpenWebViewClick(String openurl);
    }

}
