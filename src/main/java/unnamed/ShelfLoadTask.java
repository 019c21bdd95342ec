/*
 * Runnable that starts a shelf load: it marks the fragment as loading through setSkipInitialLoad,
 * then hands the adapter update to ShelfUiUpdateTask on the UI thread.
 */
package unnamed;

import com.solviro.reader.activity.home.shelf.ShelfFragmentGrid;

public class ShelfLoadTask implements Runnable {
    final ShelfFragmentGrid.ShelfDataLoader loadTask;
    final boolean clearFirst;
    final int loadType;
    final int bookId;

    public ShelfLoadTask(ShelfFragmentGrid.ShelfDataLoader bookShelfLoader, boolean clearFirst, int loadType, int bookId) {
        this.loadTask = bookShelfLoader;
        this.clearFirst = clearFirst;
        this.loadType = loadType;
        this.bookId = bookId;
    }

    @Override
    public void run() {
        //表示正在加载
        ShelfFragmentGrid.setSkipInitialLoad(loadTask.grid, true);
        // A detached fragment has no activity, so nothing is posted and the loading flag stays
        // set.
        if (loadTask.grid.getActivity() != null) {
            loadTask.grid.getActivity().runOnUiThread(new ShelfUiUpdateTask(this));
        }
    }
}
