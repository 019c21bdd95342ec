/*
 * Click listener that closes the activity it was built with, whatever view was tapped, by calling
 * finish() on that stored activity.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.common.BaseFragmentActivity;

public class BaseActivityFinishListener implements View.OnClickListener {
    final BaseFragmentActivity activity;

    public BaseActivityFinishListener(BaseFragmentActivity activity){
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
