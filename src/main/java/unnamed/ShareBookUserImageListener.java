/*
 * Image-loading listener that calls sendUrlToUser on the ShareBookListener's WeiXin utility once
 * the share image finishes loading or fails. It sends the book id as a String with either the
 * plain book, or the JSON book plus chapter id, all read from that listener. Start and cancel do
 * nothing, so a cancelled load sends nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.solviro.reader.application.thirdpart.iml.ShareBookListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 分享加载用户图片监听器
 */

public class ShareBookUserImageListener implements ImageLoadingListener {
    /**
     * The book, ids and WeiXin utility are read from this listener when a callback fires, not at
     * construction.
     */
    final ShareBookListener shareListener;

    public ShareBookUserImageListener(ShareBookListener sl) {
        this.shareListener = sl;
    }

    /**
     * 图片开始加载
     */
    @Override
    public void onLoadingStarted(String s, View view) {

    }

    /**
     * 图片加载失败
     */
    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        // On load failure the share still goes out, but through sendUrlToUser with a null
        // bitmap. A plain book takes precedence over the JSON book. If both are null, nothing is
        // sent.
        if (ShareBookListener.getBook(shareListener) != null) {
            ShareBookListener.getWeiXinUtil(shareListener).sendUrlToUser(
                    ShareBookListener.getBookId(shareListener) + "", null, ShareBookListener
                            .getBook
                            (shareListener));
        } else if (ShareBookListener.getJsonBook(shareListener) != null) {
            ShareBookListener.getWeiXinUtil(shareListener).sendUrlToUser(
                    ShareBookListener.getBookId(shareListener) + "", null, ShareBookListener
                            .getJsonBook(shareListener), ShareBookListener
                            .getChapterId(shareListener));
        }
    }

    /**
     * 图片加载完成
     */
    @Override
    public void onLoadingComplete(String s, View view, Bitmap b) {
        // Same precedence as the failure path, but the loaded bitmap is passed as the share image.
        if (ShareBookListener.getBook(shareListener) != null) {
            ShareBookListener.getWeiXinUtil(shareListener).sendUrlToUser(ShareBookListener
                    .getBookId
                            (shareListener) + "", b, ShareBookListener.getBook(shareListener));
        } else if (ShareBookListener.getJsonBook(shareListener) != null) {
            // Only the JSON book branch also passes the chapter id.
            ShareBookListener.getWeiXinUtil(shareListener).sendUrlToUser(ShareBookListener
                    .getBookId
                            (shareListener) + "", b, ShareBookListener.getJsonBook(shareListener),
                    ShareBookListener
                            .getChapterId(shareListener));
        }
    }

    /**
     * 图片加载取消
     */
    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
