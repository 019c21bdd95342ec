/*
 * Routes taps on a bottom navigation menu to the navigation view's listeners. A tap on the item
 * that is already selected goes to the reselect listener if one is set; any other tap goes to the
 * select listener.
 */
package unnamed;

import android.support.design.widget.BottomNavigationView;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;

public class BottomNavigationMenuCallback implements MenuBuilder.Callback {

    final BottomNavigationView navigationView;

    public BottomNavigationMenuCallback(BottomNavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        BottomNavigationView.OnNavigationItemReselectedListener reselectListener = BottomNavigationView.a(navigationView);
        BottomNavigationView.OnNavigationItemSelectedListener selectListener = BottomNavigationView.a_4(navigationView);
        // The reselect path needs a non-null listener, so without one a repeat tap on the selected
        // item falls through to the select path.
        if (reselectListener != null && item.getItemId() == navigationView.getSelectedItemId()) {
            reselectListener.onNavigationItemReselected(item);
            return true;
        }
        // The result is true only when a select listener exists and returns false for the item;
        // with no select listener the result is false.
        return selectListener != null && !selectListener.onNavigationItemSelected(item);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {

    }
}
