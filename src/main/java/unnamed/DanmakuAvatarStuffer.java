/*
 * Hooks into danmaku cache drawing. Before a danmaku with spanned text is drawn, it starts an
 * asynchronous avatar image load for that item. When the item's cache is released, it clears the
 * spans on its text. DanmakuAvatarLoadListener applies the image later, when the load completes.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.solviro.reader.activity.read.ReadFragment;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.MyDanmaku;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;

public class DanmakuAvatarStuffer extends BaseCacheStuffer.Proxy {

    ReadFragment fragment;

    public DanmakuAvatarStuffer(ReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
        // Only spanned text gets an avatar; the cast assumes every such danmaku is a MyDanmaku.
        if (danmaku != null && danmaku.text instanceof Spanned) {
            final MyDanmaku myDanma = (MyDanmaku) danmaku;
            // A relative path such as avatars/1.jpg becomes the IMG_SERVER_DOMAIN value followed
            // by that path.
            String headUrl = myDanma.headerUrl;
            // Anything that is not an absolute http url is resolved against the image server
            if (!(StringUtil.strNotNull(headUrl)
                    && headUrl.startsWith("http")))
                headUrl = Constants.IMG_SERVER_DOMAIN + headUrl;

            // A new listener per danmaku keeps each load tied to the item it was started for.
            ImageLoader.getInstance().loadImage(headUrl,
                    new DanmakuAvatarLoadListener(this, myDanma));
        }
    }

    @Override
    public void releaseResource(BaseDanmaku danmaku) {
    	// Only a SpannableStringBuilder text has spans to clear. Clearing its spans drops the avatar
    	// image span.
    	if (!(danmaku.text instanceof SpannableStringBuilder)) return;
    	SpannableStringBuilder ssb = (SpannableStringBuilder)danmaku.text;
    	ssb.clearSpans();
    }

}
