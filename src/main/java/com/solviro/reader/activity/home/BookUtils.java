/*
 * Converts the JSON book array in a shelf's list field into Book objects, one per element in array
 * order. It returns an empty list when the shelf or its array is null or empty.
 */
package com.solviro.reader.activity.home;

import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookUtils {
    public static List<Book> ParseBookListFromJsonArray(BaseShelf shelf) {
        List<Book> books = new ArrayList<Book>();
        if (shelf != null) {
            JSONArray objs = shelf.list;
            if (objs != null && objs.length() > 0) {
                int listLen = objs.length();
                for (int j = 0; j < listLen; j++) {
                    JSONObject bookJsonObject = JsonUtil.getJSONObject(objs, j);
                    books.add(new Book(bookJsonObject));
                }
            }
        }
        return books;
    }
}
