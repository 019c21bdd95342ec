/*
 * Loads the next page of author tasks once the list is scrolled to its end; scroll state changes
 * are ignored.
 */
package unnamed;

import android.widget.AbsListView;

import com.solviro.reader.activity.lottery.authorTask.AuthorTaskActivity;

public class AuthorTaskScrollListener implements AbsListView.OnScrollListener {
    final AuthorTaskActivity activity;

    public AuthorTaskScrollListener(AuthorTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // All four must hold: the last item is visible (first 10 + visible 5 == total 15), no load
        // is running, pageIndex is below pageCount, and at least one page is known.
        if (firstVisibleItem + visibleItemCount == totalItemCount && !AuthorTaskActivity.isLoading(this.activity) && AuthorTaskActivity.getPageIndex(this.activity) < AuthorTaskActivity.getPageCount(this.activity) && AuthorTaskActivity.getPageCount(this.activity) >= 1) {
            AuthorTaskActivity.loadPage(this.activity, false);
        }
    }
}
