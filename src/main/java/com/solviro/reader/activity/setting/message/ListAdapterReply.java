/*
 * Binds reply-notification JSON records to ListView rows. getView reuses rows through a
 * ReplyViewHolder stored as the view tag. It then reads each JSONObject's author, replied-to
 * object and host record to fill the avatar, name, time, content and a summary line. Each row's
 * button gets a ReplySendClickListener built from this adapter and the row's type, id and author
 * name. A MsgReplyClickListener registered with setMsgReplyClickListener is kept on the adapter
 * and read back through the static getReplyListener. The message list belongs to the caller, who
 * calls notifyDataSetChanged after changing it.
 */
package com.solviro.reader.activity.setting.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import unnamed.ReplySendClickListener;

public class ListAdapterReply extends BaseAdapter {
    private Context context;
    private List<JSONObject> messages;
    private MsgReplyClickListener replyListener;

    public ListAdapterReply(Context context, List<JSONObject> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages == null ? null : messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReplyViewHolder viewHolder;
        JSONObject json = messages.get(position);
        // A newly inflated row gets a holder with its child views looked up once. A recycled row
        // gets its holder back from the tag, so findViewById runs only on first inflation.
        if (convertView == null) {
            viewHolder = new ReplyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_message_reply, parent, false);
            viewHolder.head = (ImageView) convertView.findViewById(R.id.msg_reply_head);
            viewHolder.name = (TextView) convertView.findViewById(R.id.msg_reply_name);
            viewHolder.time = (TextView) convertView.findViewById(R.id.msg_reply_time);
            viewHolder.content = (TextView) convertView.findViewById(R.id.msg_reply_content);
            viewHolder.summary = (TextView) convertView.findViewById(R.id.msg_reply_summary);
            viewHolder.button = (TextView) convertView.findViewById(R.id.msg_reply_button);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ReplyViewHolder) convertView.getTag();
        }

        int objectType = JsonUtil.getInt(JsonUtil.getJSONObject(json, "enumObjectType"), "value");
        int hostType = JsonUtil.getInt(JsonUtil.getJSONObject(json, "enumHostType"), "value");

        JSONObject object = JsonUtil.getJSONObject(json, "object");
        JSONObject userVO = JsonUtil.getJSONObject(object, "userVO");
        JSONObject hostObj = JsonUtil.getJSONObject(object, "object");
        // The replied-to record comes from the nested "object" first and falls back to the
        // top-level "host" when that is absent.
        if (hostObj == null) {
            hostObj = JsonUtil.getJSONObject(json, "host");
        }
        JSONObject replyUser = JsonUtil.getJSONObject(hostObj, "userVO");
        String hostContent = JsonUtil.getString(hostObj, "content");
        // Host content that does not already start with "回复" gets a ": " prefix, so it reads as a
        // quote after the replied-to user's name in the summary.
        if (hostContent != null) {
            if (!hostContent.startsWith("回复")) {
                hostContent = ": " + hostContent;
            }

        }
        int objectId = JsonUtil.getInt(json, "objectId");

        Long createTime = JsonUtil.getLong(json, "createTime");
        String name = JsonUtil.getString(userVO, "name");
        String content = JsonUtil.getString(object, "content");
        String imgUrl = JsonUtil.getString(userVO, "iconUrlSmall");
        String hostName = "@" + JsonUtil.getString(replyUser, "name") + " " + hostContent;

        // The type values choose the summary text. Object type 6, or object type 7 with host type
        // 4, shows only the host's name in 《》. Host type 6 shows the replied-to user plus the book
        // name from host.object. Every other case keeps "@user content".
        if (objectType == 6 || (objectType == 7 && hostType == 4)) {
            hostName = "@《" + JsonUtil.getString(JsonUtil.getJSONObject(json, "host"), "name") + "》";
        } else if (hostType == 6) {
            JSONObject tempObj = JsonUtil.getJSONObject(JsonUtil.getJSONObject(json, "host"), "object");
            String bookName = JsonUtil.getString(tempObj, "name");
            hostName = "@" + JsonUtil.getString(replyUser, "name") + " 评论@《" + bookName + "》" + hostContent;

        }

        // A relative avatar path is made absolute with the image server domain, and the "@!us"
        // suffix is then stripped from the whole URL.
        if (StringUtil.strNotNull(imgUrl)) {//头像
            imgUrl = Constants.IMG_SERVER_DOMAIN + imgUrl;
        }

        //修改图片格式
        if (StringUtil.strNotNull(imgUrl)) {
            imgUrl = imgUrl.replace("@!us", "");
        }

        // A row with no avatar URL gets the default head picture, which also replaces any image
        // left over from a recycled row.
        if (StringUtil.strNotNull(imgUrl)) {
            ImageLoader.getInstance().displayImage(imgUrl, viewHolder.head, ImageLoaderOptUtils.getHeaderOpt());
        } else {
            viewHolder.head.setImageResource(R.drawable.head_pic);
        }

        viewHolder.name.setText(name);
        // "HH" gives a 24-hour clock hour.
        viewHolder.time.setText(DateUtils.format(new Date(createTime), "yyyy年MM月dd日  HH:mm"));
        viewHolder.content.setText(content);
        if (content != null) {
            // In a reply starting with "回复", the replied-to name is colored. The span starts after
            // the two prefix characters and ends at len + 3, exclusive. For "回复Tom: hi" with name
            // "Tom", len is 3 and indices 2 to 5 ("Tom:") are colored. The check skips coloring
            // when the name is null or the text is too short.
            if (content.startsWith("回复")) {
                //textview里的字体改变颜色
                SpannableString spanString = new SpannableString(content);
                ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.orange_main));
                String replyName = JsonUtil.getString(replyUser, "name");
                int len = replyName == null ? -1 : replyName.length();
                if (len >= 0 && len + 3 <= content.length()) {
                    spanString.setSpan(span, 2, len + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                viewHolder.content.setText(spanString);
            }
        }

        viewHolder.summary.setText(hostName);

        // A new listener is set on every bind, so a recycled row's button carries this row's type,
        // id and author name, not the previous row's.
        viewHolder.button.setOnClickListener(new ReplySendClickListener(this, objectType, objectId, name));
        return convertView;
    }

    class ReplyViewHolder {
        ImageView head;
        TextView name;
        TextView time;
        TextView content;
        TextView summary;
        TextView button;

        private ReplyViewHolder() {}
    }

    /**
     * Returns the listener given to setMsgReplyClickListener, or null if none has been set.
     */
    public static MsgReplyClickListener getReplyListener(ListAdapterReply adapter) {
        return adapter.replyListener;
    }

    public void setMsgReplyClickListener(MsgReplyClickListener listener) {
        replyListener = listener;
    }

    /**
     * Callback for a row's button, taking the object type, object id and author name.
     */
    public interface MsgReplyClickListener {
        void sendReply(int type, int objectId, String name);
    }
}
