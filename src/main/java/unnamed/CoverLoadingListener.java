/*
 * Universal Image Loader listener for the book detail cover. Only a completed load acts on the
 * fragment. Start, failure and cancellation are ignored, so on those the header keeps whatever
 * background it already had.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.solviro.reader.activity.bookdetail.BookDetailFragment;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 封面加载监听器：封面加载完成后同时作为头部背景
 */
public class CoverLoadingListener implements ImageLoadingListener {
    final BookDetailFragment fragment;

    public CoverLoadingListener(BookDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // A detached fragment has no resources to build the drawable with.
        if (bitmap != null && fragment.isAdded() && BookDetailFragment.getHeaderBgLayout(fragment) != null) {
            // The BitmapDrawable gets the fragment's resources so it is scaled for the screen
            // density. setBackgroundDrawable is the older name of setBackground.
            BookDetailFragment.getHeaderBgLayout(fragment).setBackgroundDrawable(new BitmapDrawable(fragment.getResources(), bitmap));
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
    }
}
