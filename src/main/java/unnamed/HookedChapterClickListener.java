/*
 * Opens the tapped chapter in HookedDetailActivity. It hides the cover view, takes the chapter at
 * the tapped position from the activity's cover chapter list, and stores that chapter's id. It
 * then restores the reading position and progress from an existing bookmark, or records a new
 * bookmark at 0, 0. The displayed lists are cleared and the adapter is notified before
 * loadChapterFrom starts loading from that chapter.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.activity.setting.Hooked.HookedDetailActivity;
import com.solviro.reader.model.domain.HookedBookmark;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

public class HookedChapterClickListener implements AdapterView.OnItemClickListener {

    final HookedDetailActivity activity;

    public HookedChapterClickListener(HookedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Reset first, so a chapter without a bookmark starts from index 0 rather than from the
        // previous chapter's position.
        activity.index = 0;

        activity.ShowOrHideCoverView(false);

        JSONObject chapter = (JSONObject) HookedDetailActivity.getCoverChapters(activity).get(position);

        // The id must be stored before the bookmark lookup and the load, because both read it back
        // through getChapterId.
        HookedDetailActivity.setChapterId(activity, JsonUtil.getInt(chapter, "id"));

        HookedBookmark hookedBookmark = BookmarkService.getHookedBookmark(HookedDetailActivity.getChapterId(activity));

        if (hookedBookmark != null) {
            activity.index = hookedBookmark.getPosition();
            HookedDetailActivity.getProgressBar(activity).setProgress(hookedBookmark.getProgress());
        } else {
            BookmarkService.updateHookedBookmark(HookedDetailActivity.getBookId(activity), HookedDetailActivity.getChapterId(activity), 0, 0);
        }

        // Clearing both lists and notifying the adapter removes the previous chapter's content
        // before the new one loads.
        HookedDetailActivity.getDisplayList(activity).clear();
        HookedDetailActivity.getChapterList(activity).clear();
        HookedDetailActivity.getAdapter(activity).notifyDataSetChanged();

        HookedDetailActivity.loadChapterFrom(activity, HookedDetailActivity.getBookId(activity), HookedDetailActivity.getChapterId(activity));
    }
}
