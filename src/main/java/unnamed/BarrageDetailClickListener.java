/*
 * Opens the barrage detail screen for one paragraph. On click it reads the ParagraphEndInfo tagged
 * on a given TextView. It packs the book, chapter and paragraph data from that tag and the
 * fragment into a Bundle passed as Intent extras.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.activity.barrage.BarrageDetailActivity;
import com.solviro.reader.activity.read.ReadFragment;
import com.solviro.reader.model.domain.ParagraphEndInfo;

public class BarrageDetailClickListener implements View.OnClickListener {
    ReadFragment fragment;
    TextView tagView;
    String chapterName;

    public BarrageDetailClickListener(ReadFragment fragment, TextView tagView, String chapterName) {
        this.fragment = fragment;
        this.tagView = tagView;
        this.chapterName = chapterName;
    }

    @Override
    public void onClick(View v) {
        // The tag is read at click time, not at construction, so it reflects whatever
        // ParagraphEndInfo the view holds when tapped.
        ParagraphEndInfo paragraphEndInfo = (ParagraphEndInfo) tagView.getTag();
        Bundle bundle = new Bundle();
        bundle.putInt("bookId", fragment.bookId);
        bundle.putString("bookName", fragment.bookName);

        // The cover is added only when a book is loaded; otherwise the bookCover key is absent
        // from the extras.
        if (fragment.currentBook != null)
            bundle.putString("bookCover", fragment.currentBook.getIconUrlSmall());

        bundle.putInt("chapterId", fragment.currChapterId);
        bundle.putString("chapterName", chapterName);
        bundle.putString("content", paragraphEndInfo.content);
        bundle.putString("pmd5", paragraphEndInfo.pmd5);
        Intent it = new Intent(fragment.getActivity(), BarrageDetailActivity.class);
        it.putExtras(bundle);
        fragment.startActivity(it);
    }

}
