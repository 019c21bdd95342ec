/*
 * Click listener that finishes the activity hosting the given fragment, reached through the
 * fragment at tap time.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.common.BaseFragment;

public class BaseFragmentFinishListener implements View.OnClickListener {
    final BaseFragment fragment;

    public BaseFragmentFinishListener(BaseFragment fragment){
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        // getActivity() is only called while the fragment is added, so a tap after detaching does
        // nothing.
        if (fragment.isAdded()){
            fragment.getActivity().finish();
        }
    }
}
