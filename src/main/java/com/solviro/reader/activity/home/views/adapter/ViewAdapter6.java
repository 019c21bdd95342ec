/*
 * A vlayout section with a single row holding a recommendation slider built from a shelf's books.
 * The flow matches the text slider: books parsed at construction, setData replacing them and
 * setting isRefresh, and onBindViewHolder rebuilding only when the slider is empty or the flag is
 * set. The differences are the layout, the default transition, and slides of type
 * RecommendSliderView, which receive the whole Book and are collected into a list and added in a
 * single addSliders call. Each slide's click listener is built from this adapter, whose click
 * listener is exposed through getClickListener.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.RecommendSliderView;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ViewAdapter6SliderBookClickListener;
import unnamed.ViewAdapter6SliderLifecycleListener;

public class ViewAdapter6 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private BaseShelf shelf;
    private OnShelfViewClickListener clickListener;
    private List<Book> books;
    /**
     * Starts true so the first bind populates the slider.
     */
    private boolean isRefresh = true;

    /**
     * Static accessor for code that holds only the adapter reference and needs its click listener.
     */
    public static OnShelfViewClickListener getClickListener(ViewAdapter6 adapter) {
        return adapter.clickListener;
    }

    public ViewAdapter6(Context context, BaseShelf shelf, OnShelfViewClickListener clickListener) {
        this.context = context;
        this.shelf = shelf;
        this.clickListener = clickListener;
        books = BookUtils.ParseBookListFromJsonArray(shelf);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_6, parent, false);
        return new RecommendSliderViewHolder(view);
    }

    public void initSlider(SliderLayout sliderLayout) {
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        // Slides advance every 4000 ms while auto-cycling.
        sliderLayout.setDuration(4000);

        // Cycling runs only with at least two books; with 0 or 1 it is stopped.
        if (books.size() > 1)
            sliderLayout.startAutoCycle();
        else
            sliderLayout.stopAutoCycle();

        //顶部滚动轮播图 activity生命周期监听
        if (context instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) context;
            // Only a HomeActivity host receives the lifecycle listener tied to this slider; other
            // contexts register nothing.
            homeActivity.setOnActivityListener(new ViewAdapter6SliderLifecycleListener(ViewAdapter6.this, sliderLayout));
        }
    }

    public void fullData(List<Book> books, final SliderLayout sliderLayout) {
        // Slides are collected first and then added in one addSliders call instead of one at a
        // time.
        List<BaseSliderView> sliderViews = new ArrayList<>();
        for (int i = 0; i < books.size(); i++) {
            final Book book = books.get(i);

            // The slide receives the whole Book, so no image URL is chosen here.
            RecommendSliderView sliderView = new RecommendSliderView(context, book);
            sliderView
                    .description(book.bookName) // 名称
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(new ViewAdapter6SliderBookClickListener(ViewAdapter6.this));

            // The Book goes into the bundle under "book" so a handler given the clicked slide can
            // tell which book it is.
            sliderView.bundle(new Bundle());
            sliderView.getBundle().putSerializable("book", book);
            sliderViews.add(sliderView);
        }
        sliderLayout.addSliders(sliderViews);
    }

    public void setData(BaseShelf shelf) {
        // Handles a null list left by construction; otherwise clears in place.
        if (books == null) books = new ArrayList<>();
        else books.clear();
        List<Book> dataSource = BookUtils.ParseBookListFromJsonArray(shelf);
        if (dataSource != null)
            books.addAll(dataSource);
        // The flag must be set before notifyDataSetChanged so the resulting bind rebuilds the
        // slides.
        isRefresh = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return 7;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        System.out.println("轮播-->onBindViewHolder");

        RecommendSliderViewHolder viewHolder = (RecommendSliderViewHolder) holder;

        SliderLayout slider = viewHolder.slider;
        // Rebuild only for an empty slider or after setData; removeAllSliders runs first so old
        // slides are not kept alongside new ones. Example: scrolling the row off and back with the
        // flag false and slides present changes nothing.
        if (slider.getAdapterItemCount() == 0 || isRefresh) {
            slider.removeAllSliders();
            initSlider(slider);
            fullData(books, slider);

            LogUtil.logd("ViewAdapter6", "--->slider == 0 或者刷新 绑定数据,isRefresh=" + isRefresh);
            // Reset after rebuilding so repeated binds without new data skip the work.
            isRefresh = false;
        } else {
            LogUtil.logd("ViewAdapter6", "--->slider > 0 而且不刷新 不操作");
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        System.out.println("--->onViewRecycled");
    }

    @Override
    public int getItemCount() {
        // One row containing the slider.
        return 1;
    }

    class RecommendSliderViewHolder extends RecyclerView.ViewHolder {
        SliderLayout slider;

        public RecommendSliderViewHolder(View itemView) {
            super(itemView);
            // Found once when the holder is created and reused for every bind.
            slider = (SliderLayout) itemView.findViewById(R.id.slider);
        }
    }
}
