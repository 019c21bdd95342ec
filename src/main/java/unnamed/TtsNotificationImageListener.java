package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.ReadFragment;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Completes the TTS notification once its icon load settles. On success the bitmap goes into the
 * notification's remote views. On success, failure and cancel alike, the notification is rebuilt
 * and posted under id 5, so it appears whether or not the image arrives.
 */
public class TtsNotificationImageListener extends SimpleImageLoadingListener {

    ReadFragment fragment;

    public TtsNotificationImageListener(ReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ReadFragment.getTtsRemoteViews(fragment).setImageViewBitmap(R.id.imageView_tts_notification_icon, loadedImage);
        // Posting with the same id 5 replaces the existing notification instead of adding another.
        ReadFragment.getNotificationManager(fragment).notify(5, ReadFragment.getNotificationBuilder(fragment).build());
        super.onLoadingComplete(imageUri, view, loadedImage);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ReadFragment.getNotificationManager(fragment).notify(5, ReadFragment.getNotificationBuilder(fragment).build());
        super.onLoadingFailed(imageUri, view, failReason);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        ReadFragment.getNotificationManager(fragment).notify(5, ReadFragment.getNotificationBuilder(fragment).build());
        super.onLoadingCancelled(imageUri, view);
    }
}
