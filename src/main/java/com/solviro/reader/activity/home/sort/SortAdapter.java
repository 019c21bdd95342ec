/*
 * Adapts a list of category JSON objects to rows showing the category name, a book count and up to
 * three cover images. getView inflates a row only when no recycled view is passed in, and caches
 * the row's child views in a ViewHolder stored as the view's tag. It then fills the row from the
 * item's "name", "value" and "list" fields. Cover URLs come from the "iconUrlSmall" field of the
 * first entries in "list" and are loaded through the shared ImageLoader with the book-cover
 * options.
 */
package com.solviro.reader.activity.home.sort;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SortAdapter extends ArrayAdapter<JSONObject> {

    /**
     * This is the layout resource inflated for new rows. The super constructor receives it too,
     * but getView inflates it itself.
     */
    private int layoutId;

    public SortAdapter(Context context, int resource, List<JSONObject> list) {
        super(context, resource, list);
        layoutId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        JSONObject item = getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Recycled views already carry their ViewHolder in the tag, so this branch is the only
            // place where rows and holders are created.
            convertView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.cover1 = (ImageView) convertView.findViewById(R.id.imageView_sort_cover_1);
            viewHolder.cover2 = (ImageView) convertView.findViewById(R.id.imageView_sort_cover_2);
            viewHolder.cover3 = (ImageView) convertView.findViewById(R.id.imageView_sort_cover_3);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            viewHolder.numberView = (TextView) convertView.findViewById(R.id.number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.nameView.setText(JsonUtil.getString(item, "name"));
        // The count from "value" is wrapped in fixed text on both sides before display.
        viewHolder.numberView.setText("共" + JsonUtil.getString(item, "value") + "册");

        JSONArray jsonArray = JsonUtil.getJSONArray(item, "list");
        // When "list" is missing or empty, no cover is set. The row then keeps
        // whatever covers it showed before being recycled.
        if (jsonArray != null && jsonArray.length() > 0) {
            String url = null;
            int length = jsonArray.length();
            // With fewer than three entries the last available cover is repeated. One entry fills
            // all three slots, and two entries show the second cover in both the second and third
            // slots.
            if (length == 1) {
                url = JsonUtil.getString(JsonUtil.getJSONObject(jsonArray, 0), "iconUrlSmall");
                ImageLoader.getInstance().displayImage(url, viewHolder.cover1, ImageLoaderOptUtils.getBookCoverOpt());
                ImageLoader.getInstance().displayImage(url, viewHolder.cover2, ImageLoaderOptUtils.getBookCoverOpt());
                ImageLoader.getInstance().displayImage(url, viewHolder.cover3, ImageLoaderOptUtils.getBookCoverOpt());
            } else if (length == 2) {
                url = JsonUtil.getString(JsonUtil.getJSONObject(jsonArray, 0), "iconUrlSmall");
                String url2 = JsonUtil.getString(JsonUtil.getJSONObject(jsonArray, 1), "iconUrlSmall");
                ImageLoader.getInstance().displayImage(url, viewHolder.cover1, ImageLoaderOptUtils.getBookCoverOpt());
                ImageLoader.getInstance().displayImage(url2, viewHolder.cover2, ImageLoaderOptUtils.getBookCoverOpt());
                ImageLoader.getInstance().displayImage(url2, viewHolder.cover3, ImageLoaderOptUtils.getBookCoverOpt());
            } else if (length >= 3) {
                url = JsonUtil.getString(JsonUtil.getJSONObject(jsonArray, 0), "iconUrlSmall");
                String url2 = JsonUtil.getString(JsonUtil.getJSONObject(jsonArray, 1), "iconUrlSmall");
                String url3 = JsonUtil.getString(JsonUtil.getJSONObject(jsonArray, 2), "iconUrlSmall");
                ImageLoader.getInstance().displayImage(url, viewHolder.cover1, ImageLoaderOptUtils.getBookCoverOpt());
                ImageLoader.getInstance().displayImage(url2, viewHolder.cover2, ImageLoaderOptUtils.getBookCoverOpt());
                ImageLoader.getInstance().displayImage(url3, viewHolder.cover3, ImageLoaderOptUtils.getBookCoverOpt());
            }
        }

        return convertView;
    }

    /**
     * Holds the row's looked-up child views so that a recycled row skips the findViewById calls.
     */
    class ViewHolder {
        TextView nameView, numberView;
        ImageView cover1, cover2, cover3;
    }
}
