/*
 * Click listener on a volume header in the download list that sets every chapter of the volume to
 * the opposite of the volume's selected flag. It then refreshes the adapter and its selection
 * handling.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.chapterDownload.ExpandableListAdapterChapterDownload;
import com.solviro.reader.vo.ChapterProto;

public class VolumeSelectClickListener implements View.OnClickListener {
    final ExpandableListAdapterChapterDownload adapter;
    final ChapterProto.Volume volume;

    public VolumeSelectClickListener(ExpandableListAdapterChapterDownload adapter, ChapterProto.Volume volume){
        this.adapter = adapter;
        this.volume = volume;
    }


    @Override
    public void onClick(View v) {
        // A null or empty chapter list skips the loop, but the adapter is still refreshed.
        if (volume.getChapterList() != null && volume.getChapterList().size() > 0) {
            for (int i = 0; i < volume.getChapterList().size(); i++) {
                ChapterProto.Chapter chapter = volume.getChapter(i);
                if (chapter != null) {
                    // Set from the volume flag rather than toggled per chapter, so a mixed volume
                    // becomes uniform: an unselected volume selects all its chapters, downloaded
                    // ones included.
                    chapter.setSelected(!volume.isSelected());
                }
            }
        }
        adapter.notifyDataSetChanged();
        adapter.dealSelectedChapter();
    }
}
