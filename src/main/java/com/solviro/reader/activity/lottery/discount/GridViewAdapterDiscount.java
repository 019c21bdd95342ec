/*
 * Adapts a list of book JSON objects to grid cells that show each book's name and cover image.
 * getView inflates list_item_discount_book only when no recycled cell is given, keeps its two
 * views in a ViewHolder stored as the view tag, and fills them from the "name" and "cover" keys.
 * The cover is loaded through the shared ImageLoader instance.
 */
package com.solviro.reader.activity.lottery.discount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class GridViewAdapterDiscount extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<JSONObject> books;

    public GridViewAdapterDiscount(Context context, List<JSONObject> books) {
        this.context = context;
        this.books = books;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return books == null ? 0 : books.size();
    }

    @Override
    public Object getItem(int position) {
        return books == null ? null : books.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the position times 100, e.g. position 3 gives 300.
        return position * 100;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        JSONObject book = books.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_discount_book, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.book_name);
            holder.cover = (ImageView) convertView.findViewById(R.id.img_book_cover);
            // Storing the holder as the tag lets recycled cells skip the findViewById lookups in
            // the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String name = JsonUtil.getString(book, "name");
        holder.name.setText(name);
        String cover = JsonUtil.getString(book, "cover");
        // A cover that does not start with "http" is treated as a relative path and gets a fixed
        // image host prefix. A null cover is passed on unchanged.
        if (cover != null && !cover.startsWith("http")) {
            cover = "http://b.img.example" + cover;
        }
        ImageLoader.getInstance().displayImage(cover, holder.cover);

        return convertView;
    }


    static class ViewHolder {
        TextView name;
        ImageView cover;
    }
}
