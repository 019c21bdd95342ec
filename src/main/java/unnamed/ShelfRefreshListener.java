/*
 * Pull-to-refresh handler for the shelf that checks, in order, network connectivity, login state,
 * and whether an earlier network shelf deletion has finished. The first failing check ends the
 * refresh, with a delayed toast for the first two. When all pass, it requests the recommended
 * shelf and books from the network and broadcasts a RESTART check-task request.
 */
package unnamed;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

import com.solviro.reader.activity.home.shelf.ShelfFragmentGrid;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.util.LogUtil;

public class ShelfRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ShelfFragmentGrid shelfFragment;

    public ShelfRefreshListener(ShelfFragmentGrid shelfFragment) {
        this.shelfFragment = shelfFragment;
    }

    @Override
    public void onRefresh() {
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            // A new Handler binds to the calling thread's looper; the toast task runs 100 ms later
            // and turns the spinner off itself.
            Handler handler = new Handler();
            handler.postDelayed(new NetworkFailToastTask(this),100);
        } else if (!ReaderApplication.getInstance().userIsLogin()) {
            Handler handler = new Handler();
            handler.postDelayed(new LoginHintToastTask(this),100);
        } else if (!ShelfFragmentGrid.isDeleteDone(shelfFragment)) {
            LogUtil.logd("ShelfFragmentGrid","---->删除网络书架没有完成，不再请求网络书架");
            ShelfFragmentGrid.getSwipeRefreshLayout(shelfFragment).setRefreshing(false);
        } else {
            shelfFragment.loadRecommendShelfFromNet();
            shelfFragment.loadRecommendBookNet();

            LogUtil.logd("ShelfFragmentGrid", "---->书架刷新，发广播给HomeActivity的homeReceiver，操作 checkTask");
            ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.RESTART);
        }
    }
}
