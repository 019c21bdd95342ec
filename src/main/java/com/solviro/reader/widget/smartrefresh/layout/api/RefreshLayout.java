package com.solviro.reader.widget.smartrefresh.layout.api;

/**
 * A pull-to-refresh layout, as its listener sees it.
 */
public interface RefreshLayout {

    /**
     * Ends the refresh in progress and hides the header.
     */
    RefreshLayout finishRefresh();

    boolean isRefreshing();
}
