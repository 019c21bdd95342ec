/*
 * Stand-in for the ListSliderView the app added to its modified AndroidImageSlider (not served): a
 * slide that lists the books it is given, a row each with cover, name and author; a tap on a row
 * goes to the listener set with setOnListViewItemClickListener.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.util.Book;

import java.util.List;

public class ListSliderView extends BaseSliderView {

    private final List<Book> books;
    private AdapterView.OnItemClickListener onItemClickListener;

    public ListSliderView(Context context, List<Book> books) {
        super(context);
        this.books = books;
    }

    public void setOnListViewItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    protected View createView() {
        // the list sits in a frame: the slide view gets a click listener, which an AdapterView refuses
        FrameLayout slide = new FrameLayout(mContext);
        slide.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ListView list = new ListView(mContext);
        slide.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return books.size();
            }

            @Override
            public Object getItem(int position) {
                return books.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return row(books.get(position));
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        return slide;
    }

    private View row(Book book) {
        LinearLayout row = new LinearLayout(mContext);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(12), dp(6), dp(12), dp(6));
        ImageView cover = new ImageView(mContext);
        row.addView(cover, new LinearLayout.LayoutParams(dp(45), dp(60)));
        loadImage(book.iconUrlSmall, cover);

        LinearLayout texts = new LinearLayout(mContext);
        texts.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        textsParams.leftMargin = dp(10);
        row.addView(texts, textsParams);
        TextView name = new TextView(mContext);
        name.setText(book.bookName);
        name.setTextSize(15);
        name.setTextColor(Color.BLACK);
        name.setSingleLine(true);
        name.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(name);
        TextView author = new TextView(mContext);
        author.setText(book.authorName);
        author.setTextSize(13);
        author.setTextColor(Color.GRAY);
        author.setSingleLine(true);
        texts.addView(author);
        return row;
    }
}
