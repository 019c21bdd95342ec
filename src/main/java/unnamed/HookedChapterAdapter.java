/*
 * Lists chapters held as JSONObjects, with one row per chapter showing its number, name and read
 * status. The list is kept by reference, not copied, so changes the caller makes to it appear
 * after notifyDataSetChanged. Rows are recycled through a ViewHolder stored in each row's tag.
 * Each bind looks up the chapter's bookmark by its "id" field to build the status text.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.model.domain.HookedBookmark;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class HookedChapterAdapter extends BaseAdapter {

    List<JSONObject> chapters;

    LayoutInflater inflater;

    public HookedChapterAdapter(Context context, List<JSONObject> chapters) {
        this.chapters = chapters;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, not the chapters' own "id" values.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final JSONObject chapter = chapters.get(position);

        ViewHolder holder = null;

        // A new row is inflated and its three text views are found once; a recycled row gets them
        // back from its tag, which is why setTag follows the lookups.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.activity_hooked_detail_list_item, null);

            holder = new ViewHolder();
            holder.chapterNumView = (TextView) convertView.findViewById(R.id.chapter_num);
            holder.chapterNameView = (TextView) convertView.findViewById(R.id.chapter_name);
            holder.chapterStatusView = (TextView) convertView.findViewById(R.id.chapter_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String name = JsonUtil.getString(chapter, "name");

        holder.chapterNameView.setText(name);
        // Numbering follows list order, not the chapter id: position 0 shows "第1章" (chapter 1) and
        // position 4 shows "第5章".
        holder.chapterNumView.setText("第" + (position + 1) + "章");


        // A bookmark lookup runs on every bind, including for recycled rows.
        HookedBookmark hookedBookmark = BookmarkService.getHookedBookmark(JsonUtil.getInt(chapter, "id"));

        // A missing bookmark gives progress 0.
        int progress = 0;
        if (hookedBookmark != null) {
            progress = hookedBookmark.getProgress();
        }

        // There are three cases. A bookmark at 37 shows "已读37%" (read 37%). A bookmark at 0 shows
        // "已读1%", so an opened chapter never shows as unread. No bookmark shows "未读" (unread).
        if (progress != 0) {
            holder.chapterStatusView.setText("已读" + progress + "%");
        } else {
            if (hookedBookmark != null) {
                holder.chapterStatusView.setText("已读1%");
            } else {
                holder.chapterStatusView.setText("未读");
            }
        }

        return convertView;
    }

    /**
     * Caches a row's text views so getView does not call findViewById again on every bind.
     */
    class ViewHolder {
        TextView chapterNumView;
        TextView chapterNameView;
        TextView chapterStatusView;
    }
}
