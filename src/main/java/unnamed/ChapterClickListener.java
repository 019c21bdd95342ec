/*
 * Handles a tap on a chapter in the reading screen's table-of-contents drawer by marking it
 * current in the list, closing the drawer and setting the fragment's reload flags. The chapter
 * load itself happens later in ReadDrawerListener.onDrawerClosed, which checks clickChapter.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;

import com.solviro.reader.activity.read.ReadFragment;
import com.solviro.reader.vo.ChapterProto;
import com.solviro.reader.widget.ReadPageView;

public class ChapterClickListener implements ExpandableListView.OnChildClickListener {
    final ReadFragment fragment;

    public ChapterClickListener(ReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int position1, int position2, long l) {
        // Returning true in every case marks the click as handled, even when no adapter or chapter
        // data exists yet.
        if (fragment.epListAdapter == null) return true;
        ChapterProto proto = fragment.epListAdapter.getChapterProto();
        if (proto == null) return true;
        ChapterProto.Volume volume = proto.getVolume(position1);
        if (volume != null && volume.getChapter(position2) != null) {
            int newId = volume.getChapter(position2).getChapterId();
            fragment.epListAdapter.setCurrChapterId(newId);
            fragment.epListAdapter.notifyDataSetChanged();
            // Closing animates, so the fields set below are in place before the drawer-closed
            // callback reads them.
            fragment.drawerLayout.closeDrawer(Gravity.LEFT);
            fragment.currChapterId = newId;
            fragment.nextChapterId = 0;
            fragment.preChapterId = 0;
            fragment.isFirstLoad = true;
            fragment.clickChapter = true;
            fragment.isChapterSelectedByDrawer = true;
            ReadPageView readPageView = (ReadPageView)fragment.readView.getViewPager().getCurrentView();
            fragment.showLoading(readPageView, true);
        }
        return true;
    }
}
