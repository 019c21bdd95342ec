/*
 * A ListView adapter that draws one row per Barrage from the list it is given, showing the author,
 * time, text with emoticons and avatar. It reads the caller's list directly, so the owner refills
 * that list and calls notifyDataSetChanged. Rows are recycled through a ViewHolder stored in the
 * view tag.
 */
package com.solviro.reader.activity.barrage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.model.domain.Barrage;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 段评适配器
 */
public class ListAdapterParagraphComment extends BaseAdapter {
    private List<Barrage> barrages;
    private LayoutInflater inflater;
    private Context context;

    public ListAdapterParagraphComment(Context context, List<Barrage> barrages) {
        this.context = context;
        this.barrages = barrages;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
        return barrages == null ? 0 : barrages.size();
    }

    @Override
    public Object getItem(int position) {
        return barrages == null ? null : barrages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions stand in for ids, so ids are only stable while the list order does not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; recycled rows reuse the
        // holder kept in their tag, which saves findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chapter_reply_item_view, parent, false);
            holder = new ViewHolder();
            holder.headView = (ImageView) convertView.findViewById(R.id.reply_head);
            holder.authorView = (TextView) convertView.findViewById(R.id.author);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.contentView = (TextView) convertView.findViewById(R.id.content);
            holder.authorIconView = (ImageView) convertView.findViewById(R.id.author_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Barrage barrage = barrages.get(position);
        if (barrage != null) {
            holder.authorView.setText(barrage.userName);
            holder.timeView.setText(barrage.showTime);
            // The text passes through EnumEmoticon.textToEmotion and is set as spannable text, so
            // the result can carry emoticon spans.
            holder.contentView.setText(EnumEmoticon.textToEmotion(barrage.content,context), TextView.BufferType.SPANNABLE);

            String iconUrl = barrage.iconUrlSmall;
            // A path that does not start with "http" gets the image server domain in front, so
            // "u/1.png" becomes the domain followed by "u/1.png". An empty or null path also gets
            // the prefix.
            if (!StringUtil.strNotNull(iconUrl) || !iconUrl.startsWith("http")) {
                iconUrl = Constants.IMG_SERVER_DOMAIN + iconUrl;
            }
            ImageLoader.getInstance().displayImage(iconUrl, holder.headView, ImageLoaderOptUtils.getHeaderOpt());
        }
        return convertView;
    }

    static class ViewHolder {
        public ImageView headView;
        public TextView authorView;
        public TextView timeView;
        public TextView contentView;
        public ImageView authorIconView;

        /**
         * The constructor is private, but the outer adapter can still create holders because it is
         * a nested class.
         */
        private ViewHolder() {
        }
    }
}
