/*
 * A horizontally scrolling strip of icon tabs, built from the emoticon_tab_bar layout. addTab
 * appends an icon and gives it a click listener that carries the tab's index. removeTab drops a
 * tab and renumbers the listeners of the tabs after it. selectedTo highlights one tab and posts a
 * scroll toward it. tabContainer's children and tabIcons must stay in the same order, because both
 * are addressed by the same index.
 */
package com.solviro.reader.widget.emoticon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solviro.reader.R;
import com.solviro.reader.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmoticonTabBarClickListener;
import unnamed.EmoticonTabScrollRunnable;

/**
 * tab bar
 */
public class EmoticonScrollTabBar extends RelativeLayout{

    private Context context;
    private HorizontalScrollView scrollView;
    private LinearLayout tabContainer;
    private List<ImageView> tabIcons = new ArrayList<ImageView>();

    //item点击事件
    private ScrollTabBarItemClickListener tabBarItemClickListener;

    public EmoticonScrollTabBar(Context context) {
        this(context,null);
    }

    public EmoticonScrollTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        //初始化view
        initView(context, attrs);
    }

    /**
     * Passes to the two-argument constructor, so initView runs once and defStyleAttr is not used.
     */
    public EmoticonScrollTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // Inflating with this as root attaches the layout, so the findViewById calls below can
        // find scroll_view and tab_container.
        LayoutInflater.from(context).inflate(R.layout.emoticon_tab_bar, this);

        scrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
        tabContainer = (LinearLayout) findViewById(R.id.tab_container);
    }

    /**
     * 添加標簽
     * @param iconResId
     */
    public void addTab(int iconResId){
        View view = View.inflate(context, R.layout.emoticon_scroll_tab_item, null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_icon);
        iv.setImageResource(iconResId);
        // Each icon is 60dp wide, converted to pixels for the current density, and as tall as its
        // container.
        iv.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(context,60), LinearLayout.LayoutParams.MATCH_PARENT));
        tabContainer.addView(view);
        tabIcons.add(iv);

        // The index equals this icon's place in tabIcons; removeTab renumbers the later tabs.
        // The click listener receives that value.
        final int position = tabIcons.size() - 1;
        iv.setOnClickListener(new EmoticonTabBarClickListener(this,position));
    }

    /**
     * 移除標簽
     * @param position
     */
    public void removeTab(int position){
        // One child view and one tabIcons entry are removed at the same index, which keeps both
        // lists aligned; ArrayList.remove throws if position is out of range.
        tabContainer.removeViewAt(position);
        tabIcons.remove(position);
        // Later tabs have shifted down by one, so their listeners are rebuilt: removing tab 1 of
        // four gives the old tabs 2 and 3 listeners for 1 and 2.
        for (int i = position; i < tabIcons.size(); i++) {
            tabIcons.get(i).setOnClickListener(new EmoticonTabBarClickListener(this, i));
        }
    }

    /**
     * 選擇(滾動)到指定的標簽
     * @param position
     */
    public void selectedTo(int position){
        this.scrollToTab(position);
        //標簽選中狀態
        for(int i=0;i<tabIcons.size();i++){
            // A position outside 0..size-1 matches no icon, so every tab is left grey.
            if(position == i)
                tabIcons.get(i).setBackgroundColor(getResources().getColor(R.color.grey_dark1));
            else
                tabIcons.get(i).setBackgroundColor(getResources().getColor(R.color.grey));
        }
    }

    /**
     * 滚动到指定标签
     * @param position 标签位置
     */
    private void scrollToTab (int position) {
        // Only the upper bound is checked, so a negative position still posts the scroll; posting
        // runs it later on the view's message queue instead of now.
        if (position < tabContainer.getChildCount()) {
            // 当前选择
            int currentItem = position;
            //scroll the view layout.
            scrollView.post(new EmoticonTabScrollRunnable(this,currentItem));
        }
    }

    public void setTabBarItemClickListener(ScrollTabBarItemClickListener listener) {
        this.tabBarItemClickListener = listener;
    }

    public interface ScrollTabBarItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * Static accessors return the private fields of the given bar.
     */
    public static HorizontalScrollView getScrollView(EmoticonScrollTabBar emoticonScrollTabBar) {
        return emoticonScrollTabBar.scrollView;
    }

    public static LinearLayout getTabContainer(EmoticonScrollTabBar emoticonScrollTabBar) {
        return emoticonScrollTabBar.tabContainer;
    }

    public static ScrollTabBarItemClickListener getTabBarItemClickListener(EmoticonScrollTabBar emoticonScrollTabBar) {
        return emoticonScrollTabBar.tabBarItemClickListener;
    }
}
