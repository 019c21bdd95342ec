/*
 * Opens BookLibraryActivity when clicked. The RankFragment's host activity serves as the intent's
 * context, and the activity is started through the fragment itself.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.home.rank.RankFragment;

public class OpenLibraryClickListener
implements View.OnClickListener {
    final RankFragment rankFragment;

    public OpenLibraryClickListener(RankFragment rankFragmentSNDream) {
        this.rankFragment = rankFragmentSNDream;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.rankFragment.getActivity(), BookLibraryActivity.class);
        this.rankFragment.startActivity(intent);
    }
}
