/*
 * Forwards every window-insets callback to the held AppBarLayout's a method and returns that
 * result unchanged; the view argument is never read.
 */
package unnamed;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

public class AppBarInsetsListener implements OnApplyWindowInsetsListener {
    final AppBarLayout layout;

    public AppBarInsetsListener(AppBarLayout layout) {
        this.layout = layout;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        return layout.a(insets);
    }
}
