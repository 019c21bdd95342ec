/*
 * Shows a shelf's books as a grid of cover and name tiles, four per row by default, with two icons
 * switched by each book's xianMian and daZhe flags. onCreateLayoutHelper sets the column count and
 * side margins from Constants.SITE_TYPE and the current book count. Books are parsed from the
 * shelf in the constructor and refilled in place by setData. Each tile carries its Book as a tag
 * for the click listener set when the tile is inflated.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import unnamed.ViewAdapter3ItemClickListener;

/**
 * 每行四本，带封面和书名
 *
 * @see {@link com.solviro.reader.activity.home.views.ViewAdapterCreator.EnumShelfLayoutType
 * .Layout_3}
 */
public class ViewAdapter3 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private BaseShelf shelf;
    private List<Book> books;
    private OnShelfViewClickListener clickListener;

    /**
     * 供点击监听读取回调
     */
    public static OnShelfViewClickListener getClickListener(ViewAdapter3 adapter) {
        return adapter.clickListener;
    }

    public ViewAdapter3(Context context, BaseShelf shelf, OnShelfViewClickListener
            clickListener) {
        this.context = context;
        this.shelf = shelf;
        this.clickListener = clickListener;
        // A null parse result makes getItemCount report zero items.
        this.books = BookUtils.ParseBookListFromJsonArray(shelf);
    }

    public void setData(BaseShelf shelf) {
        this.shelf = shelf;
        // Clearing first makes a refresh replace the books rather than append to them; a null
        // parse result leaves the grid empty.
        books.clear();
        List<Book> tempBooks = BookUtils.ParseBookListFromJsonArray(shelf);
        if (tempBooks != null) {
            books.addAll(tempBooks);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取该布局的layoutHelper
     *
     * 无需分割线
     *
     * 按站点类型调整边距
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        //默认每行四本
        int spanCount = 4;

        //默认本书的左边距
        int itemMarginLeft = 18;
        //默认本书的右边距
        int itemMarginRight = 6;
        // Example: with SITE_TYPE RUO_CHU and 6 books, the grid gets 3 columns with margins of
        // -5dp left and -10dp right; with 4 books, or any other site type, it keeps 4 columns,
        // 18dp left and 6dp right. The count checked is the one at the moment this helper is
        // created.
        switch (Constants.SITE_TYPE) {
            case RUO_CHU:
                //该站点书多于四本时每行三本，边距和正常不同
                if (getItemCount() > 4) {
                    spanCount = 3;
                    itemMarginLeft = -5;
                    itemMarginRight = -10;
                }
                break;

            default:
                break;
        }


        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(spanCount);
        // dip2px converts the dp margins, including negative ones, to pixels for this context's
        // density.
        gridLayoutHelper.setMarginLeft(DensityUtil.dip2px(context, itemMarginLeft));
        gridLayoutHelper.setMarginRight(DensityUtil.dip2px(context, itemMarginRight));

        // A 5dp bottom gap separates the grid from what follows it.
        gridLayoutHelper.setMarginBottom(DensityUtil.dip2px(context, 5.0F));
        return gridLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View gridBookItemView = LayoutInflater.from(context).inflate(R.layout
                .home_list_book_item_h_s, parent, false);
        // Attached once per inflated tile; the tag set in onBindViewHolder is what changes as
        // holders are recycled.
        gridBookItemView.setOnClickListener(new ViewAdapter3ItemClickListener(this, gridBookItemView));
        return new GridBookViewHolder(gridBookItemView);
    }

    /**
     * 第四种布局
     * <p>
     * 每行四本，封面和书名
     */
    @Override
    public int getItemViewType(int position) {
        // Every tile has type 4, since the grid has a single kind of cell.
        return 4;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //获取数据
        Book book = books.get(position);
        if (null != book) {
            GridBookViewHolder gridBookViewHolder = (GridBookViewHolder) holder;
            gridBookViewHolder.itemView.setTag(book);

            gridBookViewHolder.bookName.setText(book.bookName);
            //如果是限免
            if (book.xianMian && null != gridBookViewHolder.limitFreeIcon) {
                gridBookViewHolder.limitFreeIcon.setVisibility(View.VISIBLE);
            } else if (null != gridBookViewHolder.limitFreeIcon) {
                gridBookViewHolder.limitFreeIcon.setVisibility(View.GONE);
            }

            //如果是打折
            if (book.daZhe && null != gridBookViewHolder.discountIcon) {
                gridBookViewHolder.discountIcon.setVisibility(View.VISIBLE);
            } else if (null != gridBookViewHolder.discountIcon) {
                gridBookViewHolder.discountIcon.setVisibility(View.GONE);
            }
            //加载封面
            ImageLoader.getInstance().displayImage(book.iconUrlSmall,
                    gridBookViewHolder.coverImage, ImageLoaderOptUtils.getBookCoverOpt());
        }
    }

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    /**
     * 第四种布局
     * <p>
     * 每行四本，封面和书名
     */
    class GridBookViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImage;
        TextView bookName;
        ImageView limitFreeIcon;
        ImageView discountIcon;

        GridBookViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.book_img);
            bookName = (TextView) itemView.findViewById(R.id.book_name);
            // Either icon may be null, and onBindViewHolder allows for that.
            limitFreeIcon = (ImageView) itemView.findViewById(R.id.limit_free);
            discountIcon  = (ImageView) itemView.findViewById(R.id.limit_discount);
        }
    }
}
