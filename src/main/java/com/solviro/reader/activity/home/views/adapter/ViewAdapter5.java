/*
 * A vlayout section with a single row holding an image slider with one slide per shelf book. Books
 * are parsed at construction; setData replaces them, sets isRefresh and notifies. onBindViewHolder
 * rebuilds the slider only when it has no slides or isRefresh is set, and then clears the flag, so
 * later rebinds leave the slides as they are. initSlider sets the transition, indicator, timing
 * and auto-cycling, and registers a lifecycle listener with HomeActivity. fullData adds a
 * captioned slide per book, storing the Book in the slide's bundle; each slide gets a click
 * listener built from this adapter, which exposes its click listener through getClickListener.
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
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.SliderBookClickListener2;
import unnamed.SliderLifecycleListener;

public class ViewAdapter5 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private BaseShelf shelf;
    private OnShelfViewClickListener clickListener;
    private List<Book> books;
    /**
     * Starts true so the first bind builds the slides even if the slider already reports items.
     */
    private boolean isRefresh = true;

    /**
     * Static accessor lets code holding only the adapter reach its click listener.
     */
    public static OnShelfViewClickListener getClickListener(ViewAdapter5 adapter) {
        return adapter.clickListener;
    }

    public ViewAdapter5(Context context, BaseShelf shelf, OnShelfViewClickListener clickListener) {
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
        View view = LayoutInflater.from(context).inflate(R.layout.layout_9, parent, false);
        return new SliderViewHolder(view);
    }

    public void initSlider(SliderLayout sliderLayout) {
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Tablet);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        // Slides advance every 4000 ms while auto-cycling.
        sliderLayout.setDuration(4000);

        // Cycling only makes sense with two or more slides: with 3 books it starts; with 1 or 0 it
        // is stopped so a lone slide stays put.
        if (books.size() > 1)
            sliderLayout.startAutoCycle();
        else
            sliderLayout.stopAutoCycle();

        //顶部滚动轮播图 activity生命周期监听
        if (context instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) context;
            // Registers a listener built from this adapter and this slider with the hosting
            // HomeActivity; any other context registers nothing.
            homeActivity.setOnActivityListener(new SliderLifecycleListener(ViewAdapter5.this, sliderLayout));
        }
    }

    public void fullData(List<Book> books, SliderLayout sliderLayout) {
        for (int i = 0; i < books.size(); i++) {
            final Book book = books.get(i);

            // The small icon is the default; imageUrl wins only when StringUtil accepts it and it
            // starts with "http". A relative value such as "/covers/a.jpg" therefore falls back to
            // iconUrlSmall.
            String url = book.iconUrlSmall;
            if (StringUtil.strNotNull(book.imageUrl) && book.imageUrl.startsWith("http")) {
                url = book.imageUrl;
            }

            TextSliderView sliderView = new TextSliderView(context);
            sliderView
                    .description(book.bookName) // 名称
                    .image(url) // 图片url
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(new SliderBookClickListener2(ViewAdapter5.this));

            // The Book is stored under "book" so a handler given the clicked slide can recover
            // which book it shows.
            sliderView.bundle(new Bundle());
            sliderView.getBundle().putSerializable("book", book);
            sliderLayout.addSlider(sliderView);
        }
    }

    public void setData(BaseShelf shelf) {
        // books can still be null from construction, so a fresh list is made; otherwise it is
        // emptied in place.
        if (books == null) books = new ArrayList<>();
        else books.clear();
        List<Book> dataSource = BookUtils.ParseBookListFromJsonArray(shelf);
        if (dataSource != null)
            books.addAll(dataSource);
        // Setting the flag before notifying makes the rebind triggered by notifyDataSetChanged
        // rebuild the slides from the new list.
        isRefresh = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return 6;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SliderViewHolder viewHolder = (SliderViewHolder) holder;
        SliderLayout slider = viewHolder.slider;
        // Rebuilds when the slider has no slides (e.g. a new holder) or new data arrived;
        // removeAllSliders first so a refresh does not stack old and new slides. A rebind after
        // scrolling back, with slides present and the flag false, takes the else branch and leaves
        // the slider untouched.
        if (slider.getAdapterItemCount() == 0 || isRefresh) {
            slider.removeAllSliders();
            initSlider(slider);
            fullData(books, slider);

            LogUtil.logd("ViewAdapter6", "--->slider == 0 或者刷新 绑定数据,isRefresh=" + isRefresh);
            // Cleared only after a rebuild, so only the next setData re-arms it.
            isRefresh = false;
        } else {
            LogUtil.logd("ViewAdapter6", "--->slider > 0 而且不刷新 不操作");
        }
    }

    @Override
    public int getItemCount() {
        // The whole section is a single slider row.
        return 1;
    }

    class SliderViewHolder extends RecyclerView.ViewHolder {
        SliderLayout slider;

        public SliderViewHolder(View itemView) {
            super(itemView);
            // The slider is looked up once per holder and reused on every bind.
            slider = (SliderLayout) itemView.findViewById(R.id.slider);
        }
    }
}
