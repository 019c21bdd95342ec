/*
 * Routes a tab click from an ItemsView to the balance statement activity's view pager. The pager
 * switches to the page whose position equals the clicked item index.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.setting.detail.BalanceStatementActivity;
import com.solviro.reader.widget.ItemsView;

public class BalanceStatementTabListener implements ItemsView.IItemsViewListener {
    
    final BalanceStatementActivity activity;

    public BalanceStatementTabListener(BalanceStatementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickItem(int index, View view) {
        BalanceStatementActivity.getViewPager(activity).setCurrentItem(index);
    }
    
}
