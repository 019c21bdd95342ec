/*
 * Feeds a RecyclerView of purchased discount bundles, one row per JSON object, each row showing
 * the bundle's name and a GridView of its books. An optional header at position 0 and an optional
 * footer after the last row shift the mapping from adapter position to list index, so
 * getItemCount, getItemViewType and onBindViewHolder must agree on that offset. The footer shows
 * loading, no-more or retry text chosen by setFooterState. Each bound row gets a new grid adapter
 * plus a BoughtGridItemClickListener built from this adapter, which can read the stored book
 * listener through the static getter.
 */
package com.solviro.reader.activity.lottery.discount;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BoughtGridItemClickListener;

public class RecyclerViewAdapterDiscountBought extends RecyclerView.Adapter{

    public static final int TYPE_HEADER = 0;

    public static final int TYPE_NORMAL = 1;

    public static final int TYPE_FOOTER = 2;

    /**
     * The STATE_ values are only meaningful as arguments to setFooterState and are kept apart from
     * the TYPE_ values used as view types.
     */
    public static final int STATE_LOADING = 5;

    public static final int STATE_LOADED = 6;

    public static final int STATE_ERROR = 7;

    Context context;

    /**
     * The caller's list reference is stored as is, so later changes to it appear after a notify
     * call.
     */
    List<JSONObject> items;

    /**
     * Starts as the loading text so a footer bound before any setFooterState call reads as
     * loading.
     */
    private String footerText = "加载中...";

    private boolean hasHeader, hasFooter;

    private OnBookClickListener bookClickListener;

    public RecyclerViewAdapterDiscountBought(Context context, List<JSONObject> items) {
        this.items = items;
        this.context = context;
        // Both flags start false, so with no header or footer position i maps straight to
        // items.get(i).
        hasHeader = false;
        hasFooter = false;
    }

    public void setOnBookClickListener(OnBookClickListener listener) {
        this.bookClickListener = listener;
    }

    /**
     * Static accessor that lets code holding only the adapter reach the listener set through
     * setOnBookClickListener; it returns null until one is set.
     */
    public static OnBookClickListener getBookClickListener(RecyclerViewAdapterDiscountBought adapter) {
        return adapter.bookClickListener;
    }

    /**
     * A state outside the three constants leaves the text unchanged but still triggers the refresh
     * below.
     */
    public void setFooterState(int state) {
        switch (state) {
            case STATE_LOADING:
                footerText = "加载中...";
                break;
            case STATE_LOADED:
                footerText = "没有更多啦";
                break;
            case STATE_ERROR:
                footerText = "点击重试";
                break;
        }

        // A full refresh rebinds every visible row, not just the footer, because the footer's
        // position is not tracked here.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER:
                View headerView = LayoutInflater.from(context).inflate(R.layout.list_item_discount_header, viewGroup, false);
                holder = new HeaderHolder(headerView);
                break;
            // Any view type other than header or footer, including TYPE_NORMAL, gets a bought-item
            // row; the order of cases in the switch does not matter.
            default:
                View boughtView = LayoutInflater.from(context).inflate(R.layout.list_item_discount_bought, viewGroup, false);
                holder = new BoughtItemHolder(boughtView);
                break;
            case TYPE_FOOTER:
                View footerView = LayoutInflater.from(context).inflate(R.layout.list_item_discount_footer, viewGroup, false);
                holder = new FooterHolder(footerView);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof BoughtItemHolder) {
            JSONObject object;
            // With a header, position 0 is taken, so position 3 binds items.get(2).
            if(hasHeader) {
                object = items.get(i - 1);
            } else {
                object = items.get(i);
            }
            bindBoughtItem((BoughtItemHolder) viewHolder, object);
        }
        // Header rows are inflated but get no data bound here.
        if (viewHolder instanceof HeaderHolder) {

        }
        if (viewHolder instanceof FooterHolder) {
            bindFooter((FooterHolder) viewHolder);
        }
    }

    @Override
    public int getItemCount() {
        // Header, footer and 5 items give 3 + ... that is 1 + 1 + 5 = 7 positions; a null list
        // counts as empty.
        int count = 0;
        if(hasHeader) {
            count ++;
        }
        if(hasFooter) {
            count ++;
        }
        if(items != null) {
            count += items.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_NORMAL;
        if(hasHeader) {
            if(position == 0) {
                type = TYPE_HEADER;
            }
        }
        if(hasFooter) {
            if(hasHeader) {
                if(items != null) {
                    if(position == items.size() + 1) {
                        type = TYPE_FOOTER;
                    }
                } else {
                    // With a null list and a header, the footer follows the header directly at
                    // position 1.
                    if(position == 1) {
                        type = TYPE_FOOTER;
                    }
                }
            } else {
                if(items != null) {
                    if(position == items.size()) {
                        type = TYPE_FOOTER;
                    }
                } else {
                    if(position == 0) {
                        type = TYPE_FOOTER;
                    }
                }
            }
        }
        return type;
    }

    private void bindFooter(FooterHolder holder) {
        holder.text.setText(footerText);
    }

    private void bindBoughtItem(BoughtItemHolder holder, JSONObject object) {
        String name = JsonUtil.getString(object, "name");
        long endTime = JsonUtil.getLong(object, "endTime");
        holder.title.setText(name);
        // A missing bookList gives an empty grid instead of skipping the row.
        JSONArray array = JsonUtil.getJSONArray(object, "bookList");
        List<JSONObject> items = new ArrayList<>();
        if(array != null) {
            for(int i = 0; i < array.length(); i++) {
                items.add(JsonUtil.getJSONObject(array, i));
            }
        }
        // True only when the configured site type is RUO_CHU and endTime is negative; the grid
        // adapter receives it as is.
        boolean isNeedCountDownRuoChuOnStartSnow = EnumSiteType.RUO_CHU == Constants.SITE_TYPE && endTime < 0;
        // A new grid adapter is built on every bind, so recycled rows never keep another bundle's
        // books.
        GridViewAdapterDiscountBought adapter = new GridViewAdapterDiscountBought(context, items, isNeedCountDownRuoChuOnStartSnow);
        holder.bookGrid.setAdapter(adapter);
        holder.bookGrid.setOnItemClickListener(new BoughtGridItemClickListener(this, adapter));
    }

    public static class BoughtItemHolder extends RecyclerView.ViewHolder {

        TextView title;

        GridView bookGrid;

        public BoughtItemHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.textView_discount_title);
            bookGrid = (GridView) itemView.findViewById(R.id.gridView_discount);
        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView detail;
        public HeaderHolder(View headerView) {
            super(headerView);
            this.image = (ImageView) headerView.findViewById(R.id.imageView_discount_header);
            this.detail = (TextView) headerView.findViewById(R.id.textView_discount_header_detail);
        }
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        TextView text;
        public FooterHolder(View footerView) {
            super(footerView);
            this.text = (TextView) footerView.findViewById(R.id.text_view);
        }
    }



    /**
     * The book id is the single value handed back when a book in a grid is clicked.
     */
    public interface OnBookClickListener {
        void onBookClick(int bookId);
    }
}
