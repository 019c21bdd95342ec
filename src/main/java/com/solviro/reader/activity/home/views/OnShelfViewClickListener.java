/*
 * Callbacks a shelf view raises for its more button, a book item, an APK download link or a web
 * URL.
 */
package com.solviro.reader.activity.home.views;

import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;

public interface OnShelfViewClickListener {

    void onMoreViewClick(BaseShelf shelf);

    void onBookViewItemClick(Book book);

    void onDowLoadApkViewClick(String baseurl);

    void onOpenWebViewClick(String openurl);

}
