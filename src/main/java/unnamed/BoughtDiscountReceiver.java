/*
 * Refreshes the bought-discount list when a broadcast carrying a known type arrives. Login and
 * logout show the spinner and refresh at once. A purchase shows the spinner and defers the reload
 * to a BoughtDiscountRefreshRunnable posted on the fragment's handler. Other types are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solviro.reader.activity.lottery.discount.BoughtDiscountFragment;
import com.solviro.reader.dic.EnumLocalTType;

public class BoughtDiscountReceiver extends BroadcastReceiver {
    final BoughtDiscountFragment fragment;

    public BoughtDiscountReceiver(BoughtDiscountFragment boughtDiscountFragment) {
        this.fragment = boughtDiscountFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "type" extra reads as 0. When getEnum yields null, all handling is skipped.
        EnumLocalTType localTType = EnumLocalTType.getEnum(intent.getIntExtra("type", 0));
        if (localTType != null) {
            switch (localTType) {
                case LOGIN:
                case LOGOUT:
                    BoughtDiscountFragment.getRefreshLayout(this.fragment).setRefreshing(true);
                    this.fragment.clickRefresh();
                    return;
                case BUY_BALE:
                    BoughtDiscountFragment.getRefreshLayout(this.fragment).setRefreshing(true);
                    // The spinner starts now, but the reload runs only after the 800 ms delay.
                    BoughtDiscountFragment.getHandler(this.fragment).postDelayed(new BoughtDiscountRefreshRunnable(this), 800L);
                    return;
                default:
                    return;
            }
        }
    }
}
