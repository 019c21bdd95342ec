/*
 * Click listener on a chapter row of the download list that toggles whether that chapter is
 * selected, then refreshes the list and the adapter's selection handling.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.chapterDownload.ExpandableListAdapterChapterDownload;
import com.solviro.reader.vo.ChapterProto;

public class ChapterSelectClickListener implements  View.OnClickListener {
    final ExpandableListAdapterChapterDownload adapter;
    final ChapterProto.Chapter chapter;


    public ChapterSelectClickListener(ExpandableListAdapterChapterDownload adapter, ChapterProto.Chapter chapter){
        this.adapter = adapter;
        this.chapter = chapter;
    }


    @Override
    public void onClick(View v) {
        // Chapters already downloaded stay as they are; tapping them does nothing.
        if (! chapter.isDownloaded()) {
            chapter.setSelected(
              !chapter.isSelected()
            );
            // Both adapter calls run after the flag flips, so they see the new selection.
            adapter.notifyDataSetChanged();
            adapter.dealSelectedChapter();
        }
    }
}
