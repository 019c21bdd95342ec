/*
 * A tab strip over a ViewPager for the card center. setData turns each inner list into a page
 * holding a ListView backed by its own CardListAdapter, with an empty view per page. The three tab
 * labels jump to pages 0, 1 and 2 and recolour themselves through highlightTab, which code outside
 * the class can also call via highlightTabOf.
 */
package com.solviro.reader.activity.lottery.cardCenter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.ViewPagerAdapterView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.CardPageChangeListener;

/**
 * 类介绍:卡券中心包含有效、已使用和无效卡券的viewPager
 */
public class CardViewPager extends LinearLayout implements View.OnClickListener{
    private TextView validTab;//有效卡券  第0页
    private TextView usedTab;//已使用卡券  第1页
    private TextView voidTab;//无效卡券  第2页
    private ViewPager pager;
    Context context;
    private LayoutInflater inflater;
    private ArrayList<View> pageViews;
    /**
     * Holds only the adapter of the last page built; each page keeps its own adapter through its
     * ListView.
     */
    private CardListAdapter listAdapter;

    private View emptyView;
    private CardPageChangeListener pageChangeListener;

    public CardViewPager(Context context) {
        super(context);
        init(context);
    }

    public CardViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CardViewPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here. The layout is inflated into this view, and tab 0 starts
     * highlighted.
     */
    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_card_view_pager, this);
        pager = (ViewPager) findViewById(R.id.card_vp);
        validTab = (TextView) findViewById(R.id.card_valid);
        usedTab = (TextView) findViewById(R.id.card_used);
        voidTab = (TextView) findViewById(R.id.card_void);
        validTab.setOnClickListener(this);
        usedTab.setOnClickListener(this);
        voidTab.setOnClickListener(this);
        highlightTab(0);
    }

    public void setData(List<List<JSONObject>> data) {
        // Null or empty data leaves the current pages untouched.
        if(data == null || data.size() == 0){
            return;
        }

        int pageSize = data.size();

        if(pageViews == null){
            pageViews = new ArrayList<>();
        }else {
            pageViews.clear();
        }

        // Pages follow the data order, so the caller must pass the valid, used and void lists in
        // that order to match the tabs.
        for(int i=0;i<pageSize;i++){
            List<JSONObject> pageItems = data.get(i);
            View pageView = inflater.inflate(R.layout.layout_card_content_view, null);
            ListView list = (ListView) pageView.findViewById(R.id.listview);
            listAdapter = new CardListAdapter(context,pageItems);
            list.setAdapter(listAdapter);
            //设置emptyView
            emptyView = pageView.findViewById(R.id.empty_card);
            // The ListView shows the page's empty view whenever its adapter has no items.
            list.setEmptyView(emptyView);
            pageViews.add(pageView);
        }

        // A new pager adapter replaces the old one on each call, since pageViews now holds new
        // views.
        ViewPagerAdapterView adapter = new ViewPagerAdapterView(pageViews);
        pager.setAdapter(adapter);
        // The page change listener is added only once, so repeated setData calls do not stack
        // listeners.
        if (pageChangeListener == null) {
            pageChangeListener = new CardPageChangeListener(this);
            pager.addOnPageChangeListener(pageChangeListener);
        }
    }

    public static void highlightTabOf(CardViewPager cardViewPager, int position) {
        cardViewPager.highlightTab(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.card_valid:{
                pager.setCurrentItem(0);
                highlightTab(0);
            }break;
            case R.id.card_used:{
                pager.setCurrentItem(1);
                highlightTab(1);
            }break;
            case R.id.card_void:{
                pager.setCurrentItem(2);
                highlightTab(2);
            }break;
        }
    }

    /**
     * 0 highlights the valid tab, 1 the used tab, and any other value the void tab; the other two
     * tabs turn grey.
     */
    private void highlightTab(int position) {
        if(position == 0){
            validTab.setTextColor(getResources().getColor(R.color.orange_main));
            usedTab.setTextColor(getResources().getColor(R.color.grey_dark3));
            voidTab.setTextColor(getResources().getColor(R.color.grey_dark3));
        } else if(position == 1){
            usedTab.setTextColor(getResources().getColor(R.color.orange_main));
            validTab.setTextColor(getResources().getColor(R.color.grey_dark3));
            voidTab.setTextColor(getResources().getColor(R.color.grey_dark3));
        } else{
            voidTab.setTextColor(getResources().getColor(R.color.orange_main));
            usedTab.setTextColor(getResources().getColor(R.color.grey_dark3));
            validTab.setTextColor(getResources().getColor(R.color.grey_dark3));
        }
    }
}
