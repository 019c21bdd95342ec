/*
 * Adapts chapter data to an ExpandableListView with one group per volume and one child per
 * chapter, reading everything through position lookups on the current ChapterProto. The fragment
 * sets the data and the current chapter id, then calls notifyDataSetChanged, and the current
 * chapter is drawn in the indicator color with a notice. An optional theme overrides background
 * and text colors, and the compact flag selects smaller layouts. Downloaded markers are written
 * onto the chapter objects themselves, so they live in the same ChapterProto the caller holds.
 */
package com.solviro.reader.activity.chapterlist;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.vo.ChapterProto;
import com.solviro.reader.widget.ReadFontView;

import java.util.List;

public class MyExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Used to resolve color resources when binding rows.
     */
    private Context context;
    private LayoutInflater inflater;
    private ChapterProto chapterProto;
    /**
     * Chapter id drawn as current; getChildView compares it by value with each chapter's id.
     */
    private int currChapterId;
    /**
     * When null, rows keep their layout colors, except for the current chapter's highlight.
     */
    private ReadFontView.EnumReadTheme theme;
    /**
     * Selects the smaller row layouts; only the four-argument constructor sets it, and it is false
     * otherwise.
     */
    private boolean compact;

    public MyExpandableListAdapter(Context context, ChapterProto chapterProto, int currChapterId) {
        this.chapterProto = chapterProto;
        this.currChapterId = currChapterId;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }
    public MyExpandableListAdapter(Context context, ChapterProto chapterProto, int currChapterId, boolean compact) {
        this.chapterProto = chapterProto;
        this.currChapterId = currChapterId;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.compact = compact;
    }

    /**
     * Takes effect on the next bind; rows already on screen keep their old colors until they are
     * rebound.
     */
    public void setTheme(ReadFontView.EnumReadTheme theme) {
        this.theme = theme;
    }
    public int getCurrChapterId() {
        return currChapterId;
    }

    public void setCurrChapterId(int currChapterId) {
        this.currChapterId = currChapterId;
    }

    /**
     * Does not notify the list; callers follow with notifyDataSetChanged, as refreshList does.
     */
    public void setChapterProto(ChapterProto chapterProto) {
        this.chapterProto = chapterProto;
    }

    public ChapterProto getChapterProto() {
        return chapterProto;
    }

    @Override
    public int getGroupCount() {
        // Reports zero groups while no data is set.
        return chapterProto != null ? chapterProto.getVolumeCount() : 0;
    }

    /**
     * Marks each chapter whose id is in the list as downloaded and never clears a flag, so marks
     * accumulate. For example, calling with [5, 9] after an earlier [3] leaves 3, 5 and 9 marked.
     * A null list or missing data does nothing, and the list is notified once at the end.
     */
    public void addDownloadedChapterAll(List<Integer> chapterIdList) {
        if (chapterIdList != null && chapterProto != null) {
            List<ChapterProto.Volume> volumeList = chapterProto.getVolumeList();
            if (volumeList == null || volumeList.size() <= 0)
                return;
            for (int i = 0; i < volumeList.size(); i++) {
                List<ChapterProto.Chapter> chapterList = volumeList.get(i).getChapterList();
                if (chapterList == null || chapterList.size() <= 0)
                    continue;
                for (int j = 0; j < chapterList.size(); j++) {
                    ChapterProto.Chapter chapter = chapterList.get(j);
                    if (chapterIdList.contains(chapter.getChapterId())) {
                        chapter.setDownloaded(true);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces all downloaded flags: chapters in the list become true and every other chapter
     * false, so a null list clears every flag. For example, calling with [5, 9] after [3] leaves
     * only 5 and 9 marked.
     */
    public void setDownloadedChapterAll(List<Integer> downloadedChapterIdList) {
        if (chapterProto == null)
            return;
        List<ChapterProto.Volume> volumeList = chapterProto.getVolumeList();
        if (volumeList == null || volumeList.size() <= 0)
            return;
        for (int i = 0; i < volumeList.size(); i++) {
            List<ChapterProto.Chapter> chapterList = volumeList.get(i).getChapterList();
            if (chapterList == null || chapterList.size() <= 0)
                continue;
            for (int j = 0; j < chapterList.size(); j++) {
                ChapterProto.Chapter chapter = chapterList.get(j);
                int chapterId = chapter.getChapterId();
                if (downloadedChapterIdList != null && downloadedChapterIdList.contains(chapterId)) {
                    chapter.setDownloaded(true);
                    notifyDataSetChanged();
                } else {
                    chapter.setDownloaded(false);
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A missing volume at that position counts as zero chapters.
        return chapterProto != null && chapterProto.getVolume(groupPosition) != null ?
                chapterProto.getVolume(groupPosition).getChapterCount() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return chapterProto != null ? chapterProto.getVolume(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return chapterProto != null && chapterProto.getVolume(groupPosition) != null ?
                chapterProto.getVolume(groupPosition).getChapter(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids come from volume and chapter ids rather than positions, and hasStableIds reports
        // them as stable, so an id stays with its item after the order is reversed; 0 is returned
        // when data is missing.
        return chapterProto != null && chapterProto.getVolume(groupPosition) != null ? chapterProto.getVolume(groupPosition).getVolumeId() : 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        if (chapterProto != null && chapterProto.getVolume(groupPosition) != null) {
            ChapterProto.Chapter chapter = chapterProto.getVolume(groupPosition).getChapter(childPosition);
            if (chapter != null) {
                return chapter.getChapterId();
            }
        }
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ChapterProto.Volume volume = (ChapterProto.Volume) getGroup(groupPosition);
        // Inflates only when no recycled view is given, so a recycled view keeps the layout
        // variant it was created with.
        if (convertView == null) {
            if (!compact) {
                convertView = inflater.inflate(R.layout.chapter_volumn_view, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.chapter_volumn_view_small, parent, false);
            }
        }
        ImageView indicator = (ImageView) convertView.findViewById(R.id.indicator);
        // The arrow follows the expansion state and is set on every bind because views are
        // recycled.
        if (isExpanded) {
            indicator.setImageResource(R.drawable.chapter_list_indicator_up);
        } else {
            indicator.setImageResource(R.drawable.chapter_list_indicator_down);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.textView);
        // With no volume, a recycled view keeps its previous title.
        if (volume != null) {
            textView.setText(volume.getTitle());
        }
        // Without a theme, background and text colors are left as they are.
        if (theme != null) {
            convertView.setBackgroundColor(ContextCompat.getColor(context, theme.getFontBgColor()));
            textView.setTextColor(ContextCompat.getColor(context, theme.getFontColor()));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChapterProto.Chapter chapter = (ChapterProto.Chapter) getChild(groupPosition, childPosition);
        ViewHolder viewHolder;
        // New rows cache their child views in a ViewHolder stored as the tag, and recycled rows
        // read it back instead of looking the views up again.
        if (convertView == null) {
            if (!compact) {
                convertView = inflater.inflate(R.layout.chapter_view, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.chapter_view_small, parent, false);
            }
            viewHolder = new ViewHolder();
            viewHolder.vipIcon = (ImageView) convertView.findViewById(R.id.img_chapter_vip);
            viewHolder.hongbaoIcon = (ImageView) convertView.findViewById(R.id.img_chapter_hongbao);
            viewHolder.hongbaoDisIcon = (ImageView) convertView.findViewById(R.id.img_chapter_hongbao_dis);
            viewHolder.downloadedIcon = (ImageView) convertView.findViewById(R.id.img_chapter_downloaded);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.textView);
            viewHolder.currentNoticeText = (TextView) convertView.findViewById(R.id.text_chapter_current_notice);
            viewHolder.showTimeText = (TextView) convertView.findViewById(R.id.chapter_show_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field below is set on each bind, so a recycled row shows nothing of its previous
        // chapter; a null chapter leaves the row unchanged.
        if (chapter != null) {
            viewHolder.vipIcon.setVisibility(chapter.getFree() ? View.GONE : View.VISIBLE);
            // A getHongBao value of 3 shows one icon, 4 or 5 shows the other, and any other value
            // shows neither.
            viewHolder.hongbaoIcon.setVisibility(chapter.getHongBao() == 3 ? View.VISIBLE : View.GONE);
            viewHolder.hongbaoDisIcon.setVisibility(chapter.getHongBao() == 4 || chapter.getHongBao() == 5 ? View.VISIBLE : View.GONE);
            viewHolder.downloadedIcon.setVisibility(chapter.isDownloaded() ? View.VISIBLE : View.GONE);
            viewHolder.nameText.setText(chapter.getName());
            viewHolder.showTimeText.setText(chapter.getShowTime());

            // The current chapter always keeps the indicator color, even with a theme; other
            // chapters use the theme's font color or, without a theme, the normal color.
            boolean isCurrBookMark = chapter.getChapterId() == currChapterId;
            int fontColorResId = isCurrBookMark ? R.color.chapter_indicator : R.color.chapter_normal;
            if (theme != null && !isCurrBookMark) {
                fontColorResId = theme.getFontColor();
            }
            int fontColor = ContextCompat.getColor(context, fontColorResId);
            // The same color tints the downloaded icon and both text views.
            viewHolder.downloadedIcon.setColorFilter(fontColor);
            viewHolder.nameText.setTextColor(fontColor);
            viewHolder.showTimeText.setTextColor(fontColor);
            viewHolder.currentNoticeText.setVisibility(isCurrBookMark ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    /**
     * Holds a row's child views so that rebinding skips the findViewById lookups.
     */
    static class ViewHolder {
        ImageView vipIcon;
        ImageView hongbaoIcon;
        ImageView hongbaoDisIcon;
        ImageView downloadedIcon;
        TextView nameText;
        TextView currentNoticeText;
        TextView showTimeText;

        private ViewHolder() {}
    }
}
