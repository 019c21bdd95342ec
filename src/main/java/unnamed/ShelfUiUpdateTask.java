/*
 * Applies a shelf load to the fragment on the UI thread. It empties the fragment's shelf book list
 * and optionally the adapter, then branches on loadType. Type 2 adds one book from BookService and
 * scrolls to the top; 1 orders the loader's books and adds them; 3 empties the adapter and
 * requests recommendations from the network; 5 only notifies the adapter; 4 changes no content.
 * Every type then stops the spinner, hides the empty view, clears the loading flag and recomputes
 * the empty view.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import com.solviro.reader.activity.home.shelf.ShelfFragmentGrid;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.util.LogUtil;

class ShelfUiUpdateTask implements Runnable {
    final ShelfLoadTask loadTask;

    ShelfUiUpdateTask(ShelfLoadTask shelfLoadTask) {
        this.loadTask = shelfLoadTask;
    }

    @Override
    public void run() {
        //刷新数据源
        ShelfFragmentGrid.getShelfBookList(loadTask.loadTask.grid).clear();
        // With clearFirst false the adapter keeps its current books, so type 2 adds one book on
        // top of them.
        if (loadTask.clearFirst) {
            ShelfFragmentGrid.getShelfAdapter(loadTask.loadTask.grid).clear();
        }

        //添加一本书
        if (2 == loadTask.loadType) {
            LogUtil.logd("ShelfFragmentGrid", "adapter中添加一本书，bookId=" + loadTask.bookId);
            Book book = BookService.getBook(loadTask.bookId);
            ShelfFragmentGrid.getShelfAdapter(loadTask.loadTask.grid).addBook(book);
            //跳到最顶端显示
            ShelfFragmentGrid.getRecyclerView(loadTask.loadTask.grid).scrollToPosition(0);
        } else if (1 == loadTask.loadType) {
            // loadOrdered runs before books is read. A null or empty books list adds nothing.
            ShelfFragmentGrid.ShelfDataLoader.loadOrdered(loadTask.loadTask);
            if (loadTask.loadTask.books != null && loadTask.loadTask.books.size() > 0) {
                LogUtil.logd("ShelfFragmentGrid", "adapter中添加多本书，size=" + loadTask.loadTask.books.size());
                // SDK versions above 11 add the whole list in one addAllBook call; older ones add
                // each book separately.
                if (Build.VERSION.SDK_INT > 11) {
                    ShelfFragmentGrid.getShelfAdapter(loadTask.loadTask.grid).addAllBook(loadTask.loadTask.books);
                } else {
                    for (Book book1 : loadTask.loadTask.books) {
                        ShelfFragmentGrid.getShelfAdapter(loadTask.loadTask.grid).addBook(book1);
                    }
                }
            }
        } else if (3 == loadTask.loadType) {
            LogUtil.logd("ShelfFragmentGrid", "adapter清空");
            ShelfFragmentGrid.getShelfAdapter(loadTask.loadTask.grid).clear();

            loadTask.loadTask.grid.loadRecommendShelfFromNet();
            loadTask.loadTask.grid.loadRecommendBookNet();
        } else if (5 == loadTask.loadType) {
            //刷新一下数据
            LogUtil.logd("ShelfFragmentGrid", "adapter数据处理完毕");
            ShelfFragmentGrid.getShelfAdapter(loadTask.loadTask.grid).notifyDataSetChanged();
        } else if (4 == loadTask.loadType) {
        }

        // These closing steps run for every load type, including 4, whose branch is empty.
        if (ShelfFragmentGrid.getSwipeRefreshLayout(loadTask.loadTask.grid) != null) {
            ShelfFragmentGrid.getSwipeRefreshLayout(loadTask.loadTask.grid).setRefreshing(false);
        }

        if (ShelfFragmentGrid.getEmptyView(loadTask.loadTask.grid) != null) {
            ShelfFragmentGrid.getEmptyView(loadTask.loadTask.grid).setVisibility(View.GONE);
        }

        ShelfFragmentGrid.setSkipInitialLoad(loadTask.loadTask.grid, false);

        // The loading flag is cleared before updateEmptyViewOf runs.
        ShelfFragmentGrid.updateEmptyViewOf(loadTask.loadTask.grid);
    }
}
