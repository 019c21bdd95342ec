/*
 * Finishes a danmaku's avatar once its image arrives. The loaded bitmap becomes a round drawable
 * that replaces the leading placeholder text, and the danmaku view is told to redraw that item.
 * DanmakuAvatarStuffer creates one per danmaku, and this listener reaches the fragment through
 * that stuffer.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.solviro.reader.activity.read.ReadFragment;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import master.flame.danmaku.danmaku.CircleDrawable;
import master.flame.danmaku.danmaku.model.MyDanmaku;

class DanmakuAvatarLoadListener extends SimpleImageLoadingListener {

    DanmakuAvatarStuffer owner;
    MyDanmaku danmaku;

    DanmakuAvatarLoadListener(DanmakuAvatarStuffer owner, MyDanmaku danmaku) {
        this.owner = owner;
        this.danmaku = danmaku;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        CircleDrawable circleDrawable = ReadFragment.createAvatarDrawable(owner.fragment, loadedImage);
        // The padding is added to the width, leaving a gap between the image and the text after
        // it; the height is the avatar height alone.
        circleDrawable.setBounds(0, 0, ReadFragment.getAvatarWidth(owner.fragment) + ReadFragment.getAvatarPadding(owner.fragment),
                ReadFragment.getAvatarHeight(owner.fragment));
        // Replace the "bitmap" placeholder prefix with the loaded avatar
        danmaku.text = ReadFragment.buildSpannedText(owner.fragment, circleDrawable,
                danmaku.text.subSequence("bitmap".length(), danmaku.text.length()));

        // The danmaku view may be gone by the time the image arrives, so it is checked before the
        // redraw.
        if (ReadFragment.getDanmakuView(owner.fragment) != null)
            ReadFragment.getDanmakuView(owner.fragment).invalidateDanmaku(danmaku, false);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
    }
}
