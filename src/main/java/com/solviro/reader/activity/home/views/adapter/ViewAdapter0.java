/*
 * Supplies the single title row of a shelf, showing its name, a more view only when the shelf has
 * a moreUrl, and a divider controlled by showDivider. The row is bound from whichever shelf
 * setData last stored. The more view's click handler is given this adapter itself, and the static
 * getters expose its shelf and callback.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.StringUtil;

import unnamed.AdapterMoreClickListener;

/**
 * 书架标题头部
 *
 * @see {@link com.solviro.reader.activity.home.views.ViewAdapterCreator.EnumShelfLayoutType.Layout_0}
 */
public class ViewAdapter0 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private BaseShelf shelf;
    private OnShelfViewClickListener clickListener;
    /**
     * Stays false with the three-argument constructor, which binds the divider as GONE.
     */
    private boolean showDivider;

    /**
     * 供点击监听读取回调
     */
    public static OnShelfViewClickListener getClickListener(ViewAdapter0 adapter) {
        return adapter.clickListener;
    }

    /**
     * 供点击监听读取书架数据
     */
    public static BaseShelf getShelf(ViewAdapter0 adapter) {
        return adapter.shelf;
    }

    /**
     * Leaves showDivider false, so a header built this way never shows its divider.
     */
    public ViewAdapter0(Context context, BaseShelf shelf, OnShelfViewClickListener
            clickListener) {
        this.context = context;
        this.shelf = shelf;
        this.clickListener = clickListener;
    }

    public ViewAdapter0(Context context, BaseShelf shelf,
                        OnShelfViewClickListener clickListener, boolean showDivider) {
        this.context = context;
        this.shelf = shelf;
        this.clickListener = clickListener;
        this.showDivider = showDivider;
    }

    /**
     * Replaces only the shelf, and showDivider keeps its constructor value; notifyDataSetChanged
     * rebinds the one row with the new name and moreUrl.
     */
    public void setData(BaseShelf shelf) {
        this.shelf = shelf;
        notifyDataSetChanged();
    }

    /**
     * 获取该布局的layoutHelper
     *
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The one row sits in a plain linear layout with no extra margins.
        return new LinearLayoutHelper();
    }

    /**
     * 书架的标题View
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * 标题
         */
        TextView title;

        /**
         * 更多
         */
        View moreView;

        /**
         * 分割线
         */
        View dividerView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            moreView = itemView.findViewById(R.id.layout_more);
            dividerView = itemView.findViewById(R.id.layout_header_divider);
        }
    }

    /**
     * 书架标题的头部
     */
    @Override
    public HeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the view to RecyclerView.
        return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout
                .list_item_shelf_header, parent, false));
    }

    /**
     * 标题的数据,传输
     * @param holder 书架头的holder
     * @param position 从0开始
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        headerHolder.title.setText(shelf.shelfName);

        // Without a moreUrl the more view is made INVISIBLE, so it keeps its space in the row,
        // unlike the divider below, which uses GONE.
        if (StringUtil.strNotNull(shelf.moreUrl)) {
            headerHolder.moreView.setVisibility(View.VISIBLE);
            // A new listener is set on every bind and replaces the one left on this recycled view
            // by an earlier bind.
            headerHolder.moreView.setOnClickListener(new AdapterMoreClickListener(this));
        } else {
            headerHolder.moreView.setVisibility(View.INVISIBLE);
        }

        headerHolder.dividerView.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }

    /**
     * 标题头部的数量为1
     */
    @Override
    public int getItemCount() {
        // One row regardless of the shelf's contents, even when it has no books.
        return 1;
    }

    /**
     * 第一种类型，index为0
     */
    @Override
    public int getItemViewType(int position) {
        // Type 0 stays distinct from types 1 to 4 returned by the book adapters in this package.
        return 0;
    }
}
