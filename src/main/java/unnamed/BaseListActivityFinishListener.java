/*
 * Click listener that closes the list activity it was built with by calling finish() on it,
 * whatever view was tapped.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.common.BaseListActivity;

public class BaseListActivityFinishListener implements View.OnClickListener {
    final BaseListActivity activity;

    public BaseListActivityFinishListener(BaseListActivity activity){
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
