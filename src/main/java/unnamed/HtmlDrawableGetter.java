/*
 * Supplies images for HTML text by treating each image source as a local file path and decoding
 * it.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.solviro.reader.activity.review.ReviewListFragment;

public class HtmlDrawableGetter implements Html.ImageGetter {
    final ReviewListFragment fragment;

    public HtmlDrawableGetter(ReviewListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Drawable getDrawable(String url) {
        Drawable drawable = Drawable.createFromPath(url);
        // The source may not be a decodable local file
        if (drawable == null) {
            return null;
        }
        // Without bounds the drawable has zero size and its span shows nothing, so it is sized to
        // its intrinsic width and height.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
