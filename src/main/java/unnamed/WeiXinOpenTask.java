/*
 * Tries to open WeiXin through a WeiXinUtil built on the follow activity, and shows a long toast
 * saying WeiXin is not installed when openWeixin returns false.
 */
package unnamed;

import android.widget.Toast;

import com.solviro.reader.util.WeiXinUtil;

class WeiXinOpenTask implements Runnable {
    final FollowWeiXinClickListener clickListener;

    WeiXinOpenTask(FollowWeiXinClickListener clickListener1) {
        this.clickListener = clickListener1;
    }

    @Override
    public void run() {
        final WeiXinUtil weiXinUtil = new WeiXinUtil(clickListener.activity);
        // Registration happens before the open attempt on every run.
        weiXinUtil.regToWx();
        if (!weiXinUtil.openWeixin()) {
            Toast.makeText(clickListener.activity.getApplicationContext(), "您尚未安装微信，请安装后重试", Toast.LENGTH_LONG).show();
        }
    }
}
