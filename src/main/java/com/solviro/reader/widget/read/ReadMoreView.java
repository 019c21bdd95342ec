/*
 * Builds a vertical reading-page menu in code: an empty filler view that takes the remaining
 * height, then a row of four equal-width text options, then a ShareBookView at the bottom. Every
 * click goes to onClick, which maps the tapped view to one call on IReadMoreViewListener; with no
 * listener set, clicks do nothing. Three of the options can be marked selected from outside, which
 * sets the view's selected state and swaps its text colour. Share actions go to the
 * IShareBookListener set through setShareBookListener. The share view's cancel button is wired to
 * this class instead.
 */
package com.solviro.reader.widget.read;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.thirdpart.IShareBookListener;
import com.solviro.reader.view.ShareBookView;

/**
 * 阅读页“更多”菜单：分享、书籍详情、自动订阅、加入书架、段落评论开关
 */
public class ReadMoreView extends LinearLayout implements View.OnClickListener {

    /**
     * Text colour of a marked option; unmarked options are white.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#FF9800");

    /**
     * Fills the space above the menu. Tapping it sends clickMiddle.
     */
    private View middleView;
    private ShareBookView shareBookView;
    private TextView bookDetailView;
    private TextView autoBuyView;
    private TextView addShelfView;
    private TextView showParaView;
    private IReadMoreViewListener listener;

    public ReadMoreView(Context context) {
        super(context);
        initView(context);
    }

    public ReadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        middleView = new View(context);
        middleView.setOnClickListener(this);
        // Height 0 with weight 1 makes this view take all the height left over after the
        // wrap-content option row and the share view.
        addView(middleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout optionRow = new LinearLayout(context);
        optionRow.setBackgroundColor(Color.parseColor("#F2333333"));
        // 15dp converted by the display density, for example density 2 gives 30 px; the cast drops
        // any fraction.
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        optionRow.setPadding(0, padding, 0, padding);
        bookDetailView = createOption(context, optionRow, "书籍详情");
        autoBuyView = createOption(context, optionRow, "自动订阅");
        addShelfView = createOption(context, optionRow, "加入书架");
        showParaView = createOption(context, optionRow, "段落评论");
        addView(optionRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        shareBookView = new ShareBookView(context);
        // Points the cancel button inside ShareBookView at this listener, so its click reaches
        // clickCancelBtn through onClick.
        shareBookView.findViewById(R.id.btn_share_cancel).setOnClickListener(this);
        addView(shareBookView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView createOption(Context context, LinearLayout parent, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(this);
        // Width 0 with weight 1 splits the row evenly among the four options.
        parent.addView(view, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    public void setListener(IReadMoreViewListener listener) {
        this.listener = listener;
    }

    /**
     * shareBookView is created in initView, which both constructors run, so it is present here.
     */
    public void setShareBookListener(IShareBookListener shareBookListener) {
        shareBookView.setListener(shareBookListener);
    }

    public void setAutobuySelected(boolean selected) {
        setOptionSelected(autoBuyView, selected);
    }

    public void setAddShelfSelected(boolean selected) {
        setOptionSelected(addShelfView, selected);
    }

    public void setShowParaSelected(boolean selected) {
        setOptionSelected(showParaView, selected);
    }

    /**
     * Keeps the selected state and the text colour in step, so callers never set one without the
     * other.
     */
    private void setOptionSelected(TextView view, boolean selected) {
        view.setSelected(selected);
        view.setTextColor(selected ? COLOR_SELECTED : Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        // Clicks before setListener are dropped, not queued.
        if (listener == null) {
            return;
        }
        // The menu's own views are matched by identity. The cancel button is not kept as a field,
        // so it is matched last, by its id.
        if (v == middleView) {
            listener.clickMiddle();
        } else if (v == bookDetailView) {
            listener.clickBookDetail();
        } else if (v == autoBuyView) {
            listener.clickAutoBuy();
        } else if (v == addShelfView) {
            listener.clickAddShelf();
        } else if (v == showParaView) {
            listener.clickShowPara();
        } else if (v.getId() == R.id.btn_share_cancel) {
            listener.clickCancelBtn();
        }
    }

    /**
     * One callback for each tappable element of the menu.
     */
    public interface IReadMoreViewListener {

        void clickBookDetail();

        void clickAutoBuy();

        void clickMiddle();

        void clickCancelBtn();

        void clickAddShelf();

        void clickShowPara();
    }
}
