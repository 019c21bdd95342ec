/*
 * Works like the plain discount book grid adapter but inflates list_item_discount_book_bought and
 * adds an overdue-status image to each cell. The boolean given to the constructor stays fixed for
 * the adapter's life and decides, for every cell alike, whether that image is shown. Name and
 * cover come from the "name" and "cover" keys. Relative cover paths get the same fixed image host
 * prefix before ImageLoader loads them.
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

/**
 * 组合套餐书籍的gridview
 */
public class GridViewAdapterDiscountBought extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<JSONObject> books;
    /**
     * One value for all cells; no per-book flag is read.
     */
    private boolean bought;

    public GridViewAdapterDiscountBought(Context context, List<JSONObject> books, boolean bought) {
        this.context = context;
        this.books = books;
        this.bought = bought;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return books == null ? 0 : books.size();
    }

    @Override
    public Object getItem(int position) {
        return books == null ? null : books.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Same id scheme as the plain grid adapter: the position times 100, e.g. position 2 gives
        // 200.
        return position * 100;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        JSONObject book = books.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_discount_book_bought, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.book_name);
            holder.cover = (ImageView) convertView.findViewById(R.id.img_book_cover);
            holder.overdueStatus = (ImageView) convertView.findViewById(R.id.status_overdue);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String name = JsonUtil.getString(book, "name");
        holder.name.setText(name);
        String cover = JsonUtil.getString(book, "cover");
        if (cover != null && !cover.startsWith("http")) {
            cover = "http://b.img.example" + cover;
        }
        ImageLoader.getInstance().displayImage(cover, holder.cover);
        // Visibility is set on every bind, not only at inflation, so a recycled cell never keeps
        // the state of its previous use. GONE also frees the image's space in the layout.
        holder.overdueStatus.setVisibility(bought ? View.VISIBLE : View.GONE);

        return convertView;
    }

    static class ViewHolder {
        TextView name;
        ImageView cover;
        ImageView overdueStatus;
    }
}
