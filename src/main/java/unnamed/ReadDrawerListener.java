/*
 * Ties the reading screen to its chapter drawer. Sliding hides the reading overlay and opening
 * unlocks the drawer. Closing locks it shut again and starts loading the chapter picked in
 * ChapterClickListener.
 */
package unnamed;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.solviro.reader.activity.read.ReadFragment;

public class ReadDrawerListener implements DrawerLayout.DrawerListener {
    final ReadFragment fragment;

    public ReadDrawerListener(ReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDrawerSlide(View view, float v) {
        if(fragment.readView.isShowing()) {
            fragment.readView.dismiss();
        }
    }

    @Override
    public void onDrawerOpened(View view) {
        fragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onDrawerClosed(View view) {
        if (fragment.clickChapter) {
            fragment.new LoadTask().execute();
        }
        // Locking closed stops edge swipes from reopening the drawer until code opens it.
        fragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onDrawerStateChanged(int i) {

    }
}
