/*
 * On a click, copies the name from SiteTypeUtil.getWeiXinName to the system clipboard and shows a
 * long toast saying that the account name was copied and should be searched for in WeiXin. It then
 * schedules WeiXinOpenTask on the activity's handler, which tries to open WeiXin.
 */
package unnamed;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.solviro.reader.activity.setting.FollowWeiXinActivity;
import com.solviro.reader.util.SiteTypeUtil;

public class FollowWeiXinClickListener implements View.OnClickListener {

    final FollowWeiXinActivity activity;

    public FollowWeiXinClickListener(FollowWeiXinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager mClipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        mClipboardManager.setText(SiteTypeUtil.getWeiXinName());
        Toast.makeText(activity.getApplicationContext(), "公众号已复制到剪切板，请在微信搜索公众号", Toast.LENGTH_LONG).show();
        // The task runs 4000 ms later on the handler's thread, after the toast has already been
        // shown.
        FollowWeiXinActivity.getHandlerStatic(activity).postDelayed(new WeiXinOpenTask(this), 4000L);
    }

}
