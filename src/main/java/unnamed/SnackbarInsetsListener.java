/*
 * Sets the view's bottom padding to the system window's bottom inset and keeps the other three
 * paddings.
 */
package unnamed;

import android.support.design.widget.BaseTransientBottomBar;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

/**
 * Pads the bar's bottom by the system window inset.
 */
public class SnackbarInsetsListener implements OnApplyWindowInsetsListener {

    final BaseTransientBottomBar bar;

    public SnackbarInsetsListener(BaseTransientBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // The inset replaces the bottom padding rather than adding to it. For example, an inset of
        // 48 gives a bottom padding of 48.
        v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), insets.getSystemWindowInsetBottom());
        // The same insets object is returned, unchanged.
        return insets;
    }
}
