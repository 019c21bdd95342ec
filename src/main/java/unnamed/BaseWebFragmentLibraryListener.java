/*
 * Click listener that opens the book library screen from the given web fragment, using the
 * fragment's host activity as the intent's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.common.BaseWebFragment;

public class BaseWebFragmentLibraryListener implements View.OnClickListener {
    final BaseWebFragment fragment;

    public BaseWebFragmentLibraryListener(BaseWebFragment fragment){
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        // Skipped while detached, because getActivity() then gives no context to build the intent
        // with.
        if (fragment.isAdded()){
            fragment.startActivity(new Intent(fragment.getActivity(), BookLibraryActivity.class));
        }
    }
}
