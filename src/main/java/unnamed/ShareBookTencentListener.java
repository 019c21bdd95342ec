/*
 * QQ share result listener that only logs. Completion, error and cancel each write one debug line
 * under the ShareBookListener's QQ label, with the text for "share complete", "share error" or
 * "share cancelled". The UiError details are not logged.
 */
package unnamed;

import com.solviro.reader.application.thirdpart.iml.ShareBookListener;
import com.solviro.reader.util.LogUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * qq分享回调监听
 */
public class ShareBookTencentListener implements IUiListener {
    final ShareBookListener shareListener;

    public ShareBookTencentListener(ShareBookListener sl) {
        this.shareListener = sl;
    }

    @Override
    public void onComplete(Object obj) {
        LogUtil.logd(ShareBookListener.getShareQqLabel(shareListener), "分享完成");
    }

    @Override
    public void onError(UiError uiError) {
        LogUtil.logd(ShareBookListener.getShareQqLabel(shareListener), "分享错误");
    }

    @Override
    public void onCancel() {
        LogUtil.logd(ShareBookListener.getShareQqLabel(shareListener), "取消分享");
    }
}
