/*
 * Both directions walk the page list from the start, adding up each page's text length.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.page.Page;

import java.util.List;

/**
 * 阅读位置: 章节内的文字位置 (当前页之前的字符数) 与页码的换算
 */
public class ReadService {

    public static int getPositionByIndex(List<Page> pageList, int index) {
        int position = 0;
        // Pages [100,120,80] and index 2 give 220; an index past the end sums every page.
        for (int i = 0; i < index && i < pageList.size(); i++) {
            position += pageList.get(i).getTextLength();
        }
        return position;
    }

    /**
     * 包含该位置的页; 超出章节时为最后一页
     */
    public static int getIndexByPosition(List<Page> pageList, int position) {
        int start = 0;
        for (int i = 0; i < pageList.size(); i++) {
            start += pageList.get(i).getTextLength();
            // With the same pages, position 150 gives page 1, 300 gives the last page 2, and an
            // empty list gives 0.
            if (position < start) {
                return i;
            }
        }
        return pageList.size() > 0 ? pageList.size() - 1 : 0;
    }
}
