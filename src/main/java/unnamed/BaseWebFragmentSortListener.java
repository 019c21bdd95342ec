/*
 * Click listener that opens the sort screen from the given web fragment, using the fragment's host
 * activity as the intent's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.common.BaseWebFragment;
import com.solviro.reader.activity.home.sort.SortActivity;

public class BaseWebFragmentSortListener implements View.OnClickListener {
    final BaseWebFragment fragment;

    public BaseWebFragmentSortListener(BaseWebFragment fragment){
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        // Skipped while detached, because getActivity() then gives no context to build the intent
        // with.
        if (fragment.isAdded()){
            fragment.startActivity(new Intent(fragment.getActivity(), SortActivity.class));
        }
    }
}
