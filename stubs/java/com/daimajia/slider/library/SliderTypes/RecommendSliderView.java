/*
 * Stand-in for the RecommendSliderView the app added to its modified AndroidImageSlider (not
 * served): a slide built from one book, its cover beside its name (or the description given),
 * author and introduction.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.solviro.reader.util.Book;

public class RecommendSliderView extends BaseSliderView {

    private final Book book;

    public RecommendSliderView(Context context, Book book) {
        super(context);
        this.book = book;
    }

    @Override
    protected View createView() {
        LinearLayout slide = new LinearLayout(mContext);
        slide.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        slide.setGravity(Gravity.CENTER_VERTICAL);
        slide.setPadding(dp(12), dp(8), dp(12), dp(8));

        ImageView cover = new ImageView(mContext);
        slide.addView(cover, new LinearLayout.LayoutParams(dp(75), dp(100)));
        loadImage(book.iconUrlSmall, cover);

        LinearLayout texts = new LinearLayout(mContext);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setTag(DescriptionAnimation.DESCRIPTION_TAG);
        LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        textsParams.leftMargin = dp(12);
        slide.addView(texts, textsParams);
        texts.addView(text(TextUtils.isEmpty(description) ? book.bookName : description, 16, Color.BLACK, 1));
        texts.addView(text(book.authorName, 13, Color.GRAY, 1));
        texts.addView(text(book.content, 13, Color.DKGRAY, 3));
        ((TextView) texts.getChildAt(0)).setTypeface(Typeface.DEFAULT_BOLD);
        return slide;
    }

    private TextView text(String value, int sizeSp, int color, int lines) {
        TextView text = new TextView(mContext);
        text.setText(value);
        text.setTextSize(sizeSp);
        text.setTextColor(color);
        text.setMaxLines(lines);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setPadding(0, dp(2), 0, dp(2));
        return text;
    }
}
