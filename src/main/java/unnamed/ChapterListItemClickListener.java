/*
 * Child click listener for the chapter list: a tapped chapter opens the reader at that chapter and
 * closes the list screen. The chapter id is looked up by volume (group) and chapter (child)
 * position in the fragment's chapter data. The book details come partly from the fragment and
 * partly from the host activity's own intent extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.solviro.reader.activity.chapterlist.ChapterListFragment;
import com.solviro.reader.activity.read.ReadActivity;

public class ChapterListItemClickListener implements  ExpandableListView.OnChildClickListener {
    final ChapterListFragment fragment;


    public ChapterListItemClickListener(ChapterListFragment fragment){
        this.fragment = fragment;
    }


    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        // A detached fragment has no activity to start from or finish, so the tap is ignored.
        if(fragment.isAdded()){
            int cid = ChapterListFragment.getChapterProto(fragment)
                    .getVolume(groupPosition).getChapter(childPosition).getChapterId();

            Intent intent = new Intent(fragment.getActivity(), ReadActivity.class);
            intent.putExtra("bookId", ChapterListFragment.getBookId(fragment));
            intent.putExtra("chapterId", cid);
            intent.putExtra("bookName", fragment.getActivity().getIntent().getStringExtra("bookName"));
            intent.putExtra("book", ChapterListFragment.getBook(fragment));
            intent.putExtra("bookJsonStr", fragment.getActivity().getIntent().getStringExtra("bookJsonStr"));
            // With CLEAR_TOP, a reader already in the task is brought back and the activities
            // above it are closed, instead of stacking another reader.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            fragment.startActivity(intent);

            // Finishing after the start takes the list out of the back stack.
            fragment.getActivity().finish();
        }

        // Returns true, marking the click as handled, even when the fragment was detached.
        return true;
    }
}
