package com.solviro.reader.widget.smartrefresh.layout.listener;

import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;

/**
 * Listener of a SmartRefreshLayout; override the events of interest.
 */
public class SimpleMultiPurposeListener {

    /**
     * The user pulled far enough and let go: load the data again, then call finishRefresh.
     */
    public void onRefresh(RefreshLayout refreshLayout) {
    }
}
