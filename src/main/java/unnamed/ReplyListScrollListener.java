package unnamed;

import android.widget.AbsListView;

import com.solviro.reader.activity.read.ChapterReplyCtrl;

/**
 * 章评列表滑到底时加载下一页
 */
public class ReplyListScrollListener implements AbsListView.OnScrollListener {
    final ChapterReplyCtrl ctrl;

    public ReplyListScrollListener(ChapterReplyCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    /**
     * canLoadMore is false only while more pages are left and no request is running (see
     * ChapterReplyCtrl.setLoadState); 12 is its replyRefreshCode, which advances pageNo.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount && ChapterReplyCtrl.isListOpen(ctrl) && !ChapterReplyCtrl.canLoadMore(ctrl)) {
            ctrl.getReply(ChapterReplyCtrl.getChapterId(ctrl), 12, false);
        }
    }
}
