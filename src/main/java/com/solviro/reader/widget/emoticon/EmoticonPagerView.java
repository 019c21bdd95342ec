/*
 * Cuts emoticon groups into a flat sequence of grid pages shown by this ViewPager. It also records
 * where each group's pages begin, so callers can map between pages and groups. init builds every
 * GridView up front, each with its own adapter and click handler, then installs a pager adapter
 * that just adds and removes those prebuilt grids. The click listener supplied by the menu is read
 * back through the static getter.
 */
package com.solviro.reader.widget.emoticon;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.solviro.reader.activity.home.adapter.EmoticonGridAdapter;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.model.domain.EmoticonGroup;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmoticonGridItemClickListener;

/**
 * 表情翻页: the groups' emoticons laid out page after page, one grid a page. A page of normal
 * emoticons holds 3 rows of 7 with the delete key last; a page of big ones 2 rows of 4.
 */
public class EmoticonPagerView extends ViewPager {

    private static final int NORMAL_COLUMNS = 7;
    private static final int NORMAL_ROWS = 3;
    private static final int BIG_COLUMNS = 4;
    private static final int BIG_ROWS = 2;

    private EmoticonMenuBase.EmoticonMenuListener itemClickListener;
    /**
     * Filled once per init and reused: the pager adapter attaches and detaches these same views
     * instead of creating new ones.
     */
    private final List<GridView> pages = new ArrayList<GridView>();
    // First page of each group, plus the page count at the end.
    private int[] groupStartPages = new int[]{0};

    public EmoticonPagerView(Context context) {
        super(context);
    }

    public EmoticonPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static EmoticonMenuBase.EmoticonMenuListener getItemClickListener(EmoticonPagerView pagerView) {
        return pagerView.itemClickListener;
    }

    void setItemClickListener(EmoticonMenuBase.EmoticonMenuListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    void init(List<EmoticonGroup> groups) {
        pages.clear();
        groupStartPages = new int[groups.size() + 1];
        for (int g = 0; g < groups.size(); g++) {
            groupStartPages[g] = pages.size();
            EmoticonGroup group = groups.get(g);
            boolean normal = group.getType() == EnumEmoticon.EmoticonType.NORMAL;
            int columns = normal ? NORMAL_COLUMNS : BIG_COLUMNS;
            // A normal page keeps its last cell for the delete key.
            int perPage = normal ? NORMAL_COLUMNS * NORMAL_ROWS - 1 : BIG_COLUMNS * BIG_ROWS;
            List<EnumEmoticon> emoticons = group.getEmoticonList();
            // Example: 45 normal emoticons make slices 0-19, 20-39 and 40-44, which is 3 pages;
            // the last page has 5 emoticons plus delete. An empty group makes no page, so its
            // start equals the next group's start.
            for (int start = 0; start < emoticons.size(); start += perPage) {
                List<EnumEmoticon> pageItems = new ArrayList<EnumEmoticon>(
                        emoticons.subList(start, Math.min(start + perPage, emoticons.size())));
                if (normal) {
                    pageItems.add(EnumEmoticon.DELETE);
                }
                GridView grid = new GridView(getContext());
                grid.setNumColumns(columns);
                grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                EmoticonGridAdapter adapter = new EmoticonGridAdapter(getContext(), 1, pageItems, group.getType());
                grid.setAdapter(adapter);
                grid.setOnItemClickListener(new EmoticonGridItemClickListener(this, adapter));
                pages.add(grid);
            }
        }
        // Closing entry equal to the total page count, so the last group's page count can be
        // worked out like any other.
        groupStartPages[groups.size()] = pages.size();
        setAdapter(new EmoticonPagerAdapter());
    }

    /**
     * 切换到指定分组的第一页
     */
    public void setGroupPostion(int groupPosition) {
        // Out-of-range indexes are ignored. Passing false jumps straight to the page instead of
        // scrolling smoothly.
        if (groupPosition >= 0 && groupPosition < groupStartPages.length - 1) {
            setCurrentItem(groupStartPages[groupPosition], false);
        }
    }

    /**
     * Linear scan over the starts. With starts {0, 3, 5}: page 2 maps to group 0, pages 3 and 4
     * map to group 1. The bound stops the scan at the last group, so any later page also maps to
     * the last group, and with no groups the result is 0.
     */
    int getGroupOfPage(int page) {
        int group = 0;
        while (group < groupStartPages.length - 2 && page >= groupStartPages[group + 1]) {
            group++;
        }
        return group;
    }

    int getGroupStartPage(int group) {
        return groupStartPages[group];
    }

    /**
     * Zero for an empty group. The group index must be less than the number of groups.
     */
    int getGroupPageCount(int group) {
        return groupStartPages[group + 1] - groupStartPages[group];
    }

    class EmoticonPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself serves as the key object, which is why isViewFromObject
            // compares by identity.
            View page = pages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The removed grid stays in pages, so it can be added again when the pager comes back
            // to it.
            container.removeView((View) object);
        }
    }
}
