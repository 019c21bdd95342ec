/*
 * Handles the Weibo response to a share post. Every response is logged, and a non-empty one shows
 * a success toast on the ShareBookListener's activity. Errors are only logged, with the exception
 * message, under the listener's Weibo label.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import com.solviro.reader.application.thirdpart.iml.ShareBookListener;
import com.solviro.reader.util.LogUtil;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.Status;

/**
 * 微博请求监听
 */
public class WeiboShareRequestListener implements RequestListener {
    final ShareBookListener shareListener;

    public WeiboShareRequestListener(ShareBookListener sl) {
        this.shareListener = sl;
    }

    @Override
    public void onComplete(String response) {
        LogUtil.logd(ShareBookListener.getLogTag(shareListener), "response=" +response);
        // TextUtils.isEmpty is also true for null, so a null or empty response produces only the
        // log line above.
        if (!TextUtils.isEmpty(response)) {
            LogUtil.logd("BookDetailActivity", response);
            // A body starting with a created_at key is parsed as a Status. Any other body
            // dismisses the share dialog when one exists. Both branches show the same toast.
            if (response.startsWith("{\"created_at\"")) {
                Status.parse(response);
                Toast.makeText(ShareBookListener.getActivity(shareListener), "发送微博成功", Toast.LENGTH_SHORT)
                        .show();
            } else {
                if (ShareBookListener.getSinaWeiboShareDialog(shareListener) != null) {
                    ShareBookListener.getSinaWeiboShareDialog(shareListener).dismiss();
                }
                Toast.makeText(ShareBookListener.getActivity(shareListener), "发送微博成功", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    public void onWeiboException(WeiboException arg0) {
        LogUtil.logd(ShareBookListener.getShareWeiboLabel(shareListener), "分享异常" + arg0.getMessage());
    }
}
