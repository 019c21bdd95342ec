/*
 * Image-loading listener that shares a book link through the ShareBookListener's WeiXin utility,
 * using sendUrlToFriendZone once the share image loads or fails. It reads the book, JSON book,
 * book id and chapter id from that listener. A plain book takes precedence over the JSON book,
 * which is sent with the chapter id. When both are null, nothing is sent. Start and cancel do
 * nothing, so a cancelled load shares nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.solviro.reader.application.thirdpart.iml.ShareBookListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 分享书籍加载图片监听
 */

public class ShareBookFriendZoneImageListener implements ImageLoadingListener {
    final ShareBookListener shareListener;

    public ShareBookFriendZoneImageListener(ShareBookListener sl) {
        this.shareListener = sl;
    }

    // 图片开始加载
    @Override
    public void onLoadingStarted(String s, View view) {

    }

    // 图片加载失败
    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        // A failed load still shares, with a null bitmap in place of the image.
        if (ShareBookListener.getBook(shareListener) != null) {
            ShareBookListener.getWeiXinUtil(shareListener).sendUrlToFriendZone
                    (ShareBookListener.getBookId(shareListener) + "", null, ShareBookListener
                            .getBook(shareListener));
        } else if (ShareBookListener.getJsonBook(shareListener) != null) {
            ShareBookListener.getWeiXinUtil(shareListener)
                    .sendUrlToFriendZone(ShareBookListener.getBookId(shareListener) + "",
                            null,
                            ShareBookListener.getJsonBook(shareListener),
                            ShareBookListener.getChapterId(shareListener));
        }
    }

    // 图片加载完成
    @Override
    public void onLoadingComplete(String s, View view, Bitmap b) {
        // The loaded bitmap is passed as the share image; the book id is turned into a String by
        // concatenation.
        if (ShareBookListener.getBook(shareListener) != null) {
            ShareBookListener.getWeiXinUtil(shareListener)
                    .sendUrlToFriendZone(ShareBookListener.getBookId(shareListener) + "",
                            b,
                            ShareBookListener.getBook(shareListener));
        } else if (ShareBookListener.getJsonBook(shareListener) != null) {
            ShareBookListener.getWeiXinUtil(shareListener)
                    .sendUrlToFriendZone(ShareBookListener.getBookId(shareListener) + "",
                            b,
                            ShareBookListener.getJsonBook(shareListener),
                            ShareBookListener.getChapterId(shareListener));
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
