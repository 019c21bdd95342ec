/*
 * Forwards a tap on the "more" view to the click listener held by a ViewAdapter0, passing that
 * adapter's shelf; the tap is dropped while the adapter has no listener set.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.home.views.adapter.ViewAdapter0;

public class AdapterMoreClickListener implements android.view.View.OnClickListener {
    final ViewAdapter0 adapter;

    public AdapterMoreClickListener(ViewAdapter0 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (ViewAdapter0.getClickListener(this.adapter) != null) {
            ViewAdapter0.getClickListener(this.adapter).onMoreViewClick(ViewAdapter0.getShelf(this.adapter));
        }
    }
}
