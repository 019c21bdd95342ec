/*
 * Adds a danmaku for a broadcast message. It ignores empty content or a closed danmaku setting. It
 * starts the danmaku view on first use once prepared, then adds the item with the user's own icon
 * as its avatar.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solviro.reader.activity.read.ReadFragment;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.StringUtil;

public class DanmakuBroadcastReceiver extends BroadcastReceiver {

    ReadFragment fragment;

    public DanmakuBroadcastReceiver(ReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        String content = bundle.getString("content");
        if (!StringUtil.strNotNull(content)
                || !fragment.isDanmakuOpened)
            return;

        // Starting waits until the view is prepared; isDanmakuStarted keeps start from being
        // called a second time.
        if (ReadFragment.getDanmakuView(fragment).isPrepared()
                && !fragment.isDanmakuStarted) {
            ReadFragment.getDanmakuView(fragment).start();
            fragment.isDanmakuStarted = true;

        }
        String headerUrl = ConfigService.getStringValue("userIcon");

        // The stored icon path gets the image server domain as a prefix, then every "@!us" in it
        // is removed.
        if (StringUtil.strNotNull(headerUrl))
            headerUrl = Constants.IMG_SERVER_DOMAIN + headerUrl;
        String headUrl = headerUrl;
        if (StringUtil.strNotNull(headUrl))
            headUrl = headUrl.replace("@!us", "");

        ReadFragment.addDanmakuItem(fragment, false, content, headUrl, 10, -1);
    }
}
