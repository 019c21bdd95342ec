package com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title: told when it becomes the selected tab, when it stops being it, and how far the
 * pager has moved towards it (enter) or away from it (leave) while scrolling.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
