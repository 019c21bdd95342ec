package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.dic.EnumRedDotType;

public class HomeRedDotReceiver extends BroadcastReceiver {
    final HomeActivity activity;

    public HomeRedDotReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as -1. When getEnum yields null, the broadcast is ignored, and so
        // is any value not listed below.
        EnumRedDotType type = EnumRedDotType.getEnum(intent.getIntExtra("type", -1));
        if (type != null) {
            switch (type) {
                // Hiding uses GONE rather than INVISIBLE, so a hidden dot also gives up its layout
                // space.
                case STORE_SHOW:
                    HomeActivity.getStoreDot(activity).setVisibility(View.VISIBLE);
                    break;
                case STORE_HIDE:
                    HomeActivity.getStoreDot(activity).setVisibility(View.GONE);
                    break;
                case SHELF_SHOW:
                    HomeActivity.getShelfDot(activity).setVisibility(View.VISIBLE);
                    break;
                case SHELF_HIDE:
                    HomeActivity.getShelfDot(activity).setVisibility(View.GONE);
                    break;
                case DISCOVER_SHOW:
                    HomeActivity.getDiscoverDot(activity).setVisibility(View.VISIBLE);
                    break;
                case DISCOVER_HIDE:
                    HomeActivity.getDiscoverDot(activity).setVisibility(View.GONE);
                    break;
                case MINE_SHOW:
                    HomeActivity.getMineDot(activity).setVisibility(View.VISIBLE);
                    break;
                case MINE_HIDE:
                    HomeActivity.getMineDot(activity).setVisibility(View.GONE);
                    break;
            }
        }
    }
}
