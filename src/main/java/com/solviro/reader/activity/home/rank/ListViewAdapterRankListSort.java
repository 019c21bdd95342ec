/*
 * Backs a list of shelves shown as sort choices, each row giving the shelf name, an icon and an
 * arrow. One position at a time is the checked one: setCheckedPosition stores it and redraws the
 * rows. getView then shows that row with a visible arrow, green text and the icon from the checked
 * list. Every other row gets a hidden arrow, the base text color and the matching icon from the
 * normal list. Rows are recycled through a holder kept in the view tag.
 */
package com.solviro.reader.activity.home.rank;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.BaseShelf;

import java.util.ArrayList;
import java.util.List;

public class ListViewAdapterRankListSort extends BaseAdapter {
    /**
     * Icons for unchecked rows, indexed by row position; entry i pairs with entry i of
     * checkedIcons, so both lists must keep the same order and length.
     */
    private List<Integer> normalIcons = new ArrayList<Integer>();
    private List<Integer> checkedIcons = new ArrayList<Integer>();
    private List<BaseShelf> shelves;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts at 0, so the first row is shown checked until setCheckedPosition is called; the value
     * is never checked against getCount.
     */
    private int checkedPosition = 0;

    public ListViewAdapterRankListSort(Context context, List<BaseShelf> shelves) {
        this.shelves = shelves;
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        checkedIcons.add(R.drawable.rank_icon_4_p);
        checkedIcons.add(R.drawable.rank_icon_0_p);
        checkedIcons.add(R.drawable.rank_icon_3_p);
        checkedIcons.add(R.drawable.rank_icon_5_p);
        checkedIcons.add(R.drawable.rank_icon_2_p);
        checkedIcons.add(R.drawable.rank_icon_1_p);
        checkedIcons.add(R.drawable.rank_icon_6_p);

        normalIcons.add(R.drawable.rank_icon_4_n);
        normalIcons.add(R.drawable.rank_icon_0_n);
        normalIcons.add(R.drawable.rank_icon_3_n);
        normalIcons.add(R.drawable.rank_icon_5_n);
        normalIcons.add(R.drawable.rank_icon_2_n);
        normalIcons.add(R.drawable.rank_icon_1_n);
        normalIcons.add(R.drawable.rank_icon_6_n);
    }

    @Override
    public int getCount() {
        return shelves.size();
    }

    @Override
    public Object getItem(int position) {
        return shelves.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come only from the position (row 3 gives 300), so they follow the row index rather
        // than the shelf it holds.
        return position * 100;
    }

    public void setCheckedPosition(int position) {
        this.checkedPosition = position;
        // Redraws the visible rows so the previously checked row loses its highlight and the new
        // one gains it.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankSortViewHolder viewHolder;
        // A fresh row looks up its three views once and keeps them in the tag; a recycled row
        // reads them back from the tag instead.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_rank_sort, parent, false);
            viewHolder = new RankSortViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.textView_rank_list_sort);
            viewHolder.arrowImage = (ImageView) convertView.findViewById(R.id.imageView_rank_list_arrows);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.imageView_rank_list_sort);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RankSortViewHolder) convertView.getTag();
        }

        viewHolder.titleView.setText(shelves.get(position).shelfName);

        // Both branches set arrow visibility, text color and icon, because a recycled view still
        // carries whatever state its previous row left.
        if (checkedPosition == position) {
            viewHolder.arrowImage.setVisibility(View.VISIBLE);
            viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.order_text_green));
            // Only seven icons exist, so later positions reuse the first; with nine shelves,
            // position 8 falls back to index 0.
            if (position < checkedIcons.size()) {
                viewHolder.iconView.setImageResource(checkedIcons.get(position));
            } else {
                viewHolder.iconView.setImageResource(checkedIcons.get(0));
            }
        } else {
            viewHolder.arrowImage.setVisibility(View.INVISIBLE);
            viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.theme_color_base));
            if (position < normalIcons.size()) {
                viewHolder.iconView.setImageResource(normalIcons.get(position));
            } else {
                viewHolder.iconView.setImageResource(normalIcons.get(0));
            }
        }
        return convertView;
    }

    /**
     * Caches the row's views so getView skips findViewById on recycled rows.
     */
    static class RankSortViewHolder {
        TextView titleView;
        ImageView arrowImage;
        ImageView iconView;

    }
}
