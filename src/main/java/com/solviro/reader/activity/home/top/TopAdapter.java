/*
 * Adapter for a ranked list whose JSON items are group headers, donate rows or ranked entries.
 * Donate rows get their own more-button layout. Headers and entries go through the base adapter,
 * and entries get a rank badge counted from their group's header. Distinct view types keep the
 * three kinds from sharing recycled views.
 */
package com.solviro.reader.activity.home.top;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseHomeAdapter;
import com.solviro.reader.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class TopAdapter extends BaseHomeAdapter {
    public TopAdapter(Context context, int textViewResourceId, int pictureNumPerRow,
                      List<JSONObject> objects) {
        super(context, textViewResourceId, pictureNumPerRow, objects);
    }

    // 1-based rank of the item within its group: counts back to the preceding group header
    private int getGroupCount(int position) {
        // Example: with a header at 0 and entries at 1 to 4, position 3 checks 2 and 1, which are
        // not headers, so count reaches 3. It then finds the header at 0 and returns 3. With no
        // header above, the result is position + 1.
        int count = 1;
        for (int index = position - 1; index >= 0; index--) {
            JSONObject obj = getItem(index);
            if (JsonUtil.getBoolean(obj, "group")) {
                return count;
            }
            count++;
        }
        return count;
    }

    @Override
    public int getViewTypeCount() {
        // This must match the three values returned by getItemViewType, so that ListView keeps a
        // separate recycle pool for each kind.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The group flag is tested first, so an item marked both group and donate is treated as a
        // header.
        if (JsonUtil.getBoolean(getItem(position), "group")) {
            return 0;
        }
        return JsonUtil.getBoolean(getItem(position), "donate") ? 1 : 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject obj = getItem(position);
        View v;
        if (JsonUtil.getBoolean(obj, "donate")) {
            // Reusing convertView works here because donate rows have their own view type, so a
            // recycled view was inflated from top_more_btn.
            v = null != convertView ? convertView : LayoutInflater.from(getContext()).inflate(
                    R.layout.top_more_btn, null);
            TextView textView = (TextView) v.findViewById(R.id.text_view);
            textView.setText("查看更多" + JsonUtil.getString(obj, "name") + "作品");
            textView.setVisibility(View.VISIBLE);
        } else {
            v = super.getView(position, convertView, parent);
        }
        return v;
    }

    public View setItemMoreView(int position, View convertView, ViewGroup parent) {
        View v = super.setItemView(position, convertView, parent);
        ViewCache cache = ((ViewCache) v.getTag());

        TextView rankCountBg = cache.rankCountBg;

        int count = getGroupCount(position);
        rankCountBg.setText("" + count);
        rankCountBg.setBackgroundResource(count > 3 ? R.drawable.rank_count_bg
                : R.drawable.rank_count_bg_highlight);
        rankCountBg.setVisibility(View.VISIBLE);
        return v;
    }

    @Override
    public View setItemView(int position, View convertView, ViewGroup parent) {
        View v = super.setItemView(position, convertView, parent);
        // This relies on the base setItemView having tagged the view with a ViewCache that holds
        // rankCountBg.
        ViewCache cache = ((ViewCache) v.getTag());

        TextView rankCountBg = cache.rankCountBg;

        int count = getGroupCount(position);
        // Ranks 1 to 3 use the highlight background and rank 4 onward the plain one; for example,
        // a fourth entry gets rank_count_bg.
        rankCountBg.setText("" + count);
        rankCountBg.setBackgroundResource(count > 3 ? R.drawable.rank_count_bg
                : R.drawable.rank_count_bg_highlight);
        rankCountBg.setVisibility(View.VISIBLE);
        return v;
    }

}
