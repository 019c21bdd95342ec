package com.solviro.reader.activity.setting.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumMessageType;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Adapter for the message-center rows. Each item is a JSON object holding "value" (the category
 * type), "count" (the unread number) and "notice" (the latest message in that category).
 */
public class ListAdapterMessageCenter extends BaseAdapter {

    private Context context;
    private List<JSONObject> messages;

    public ListAdapterMessageCenter(Context context, List<JSONObject> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than failing.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages == null ? 0 : messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder viewHolder;
        // Views are inflated once per recycled row and cached in a holder stored in the row's tag.
        if (convertView == null) {
            viewHolder = new MessageViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_message_center, parent, false);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.imageView_message_center_icon);
            viewHolder.title = (TextView) convertView.findViewById(R.id.textView_message_center_title);
            viewHolder.content = (TextView) convertView.findViewById(R.id.textView_message_center_content);
            viewHolder.time = (TextView) convertView.findViewById(R.id.textView_message_center_time);
            viewHolder.num = (TextView) convertView.findViewById(R.id.textView_message_center_num);

            convertView.setTag(viewHolder);
        } else { // 有缓存使用
            viewHolder = (MessageViewHolder) convertView.getTag();
        }

        JSONObject json = messages.get(position);
        int type = JsonUtil.getInt(json, "value");
        int num = JsonUtil.getInt(json, "count");

        JSONObject lastMsg = JsonUtil.getJSONObject(json, "notice");
        int objectType = JsonUtil.getInt(JsonUtil.getJSONObject(lastMsg, "enumObjectType"), "value");

        String lastContent = JsonUtil.getString(lastMsg, "content");
        // An empty latest message shows the placeholder text instead of a blank line.
        if (StringUtil.strIsNull(lastContent)) {
            lastContent = "没有新消息哦！";
        } else {
            if (null != lastMsg) {
                // Only the row at position 1 gets the sender's name and a "commented"/"replied"
                // phrase put in front of its text.
                if (position == 1) {
                    JSONObject tempObj = JsonUtil.getJSONObject(lastMsg, "object");
                    String content = JsonUtil.getString(tempObj, "content");

                    String name = "";
                    if (objectType == 6 || JsonUtil.getInt(JsonUtil.getJSONObject(lastMsg, "enumHostType"), "value") == 4) {
                        name = " 评论了您：" + content;
                    } else if (JsonUtil.getInt(JsonUtil.getJSONObject(lastMsg, "enumHostType"), "value") == 6) {
                        name = " 回复了您：" + content;
                    } else {
                        // Keeps the segment between the first and second full-width colon "：". For
                        // example, "A：hi" gives "hi".
                        name = " 回复了您：" + content.split("：")[1];
                    }

                    // 拼接起宿主信息
                    lastContent = JsonUtil.getString(JsonUtil.getJSONObject(JsonUtil.getJSONObject(lastMsg, "object"), "userVO"), "name") + name;
                }
            }
        }


        // The "data" field is read as epoch milliseconds. A value of 0 or a missing field leaves
        // the time blank.
        long time = JsonUtil.getLong(lastMsg, "data");
        String strTime = "";
        if (time > 0) {
            strTime = DateUtils.getDate(new Date(time));
        }

        EnumMessageType messageType = EnumMessageType.getEnum(type);
        // Rows whose type has no EnumMessageType entry are not rebound here.
        if (messageType != null) {
            viewHolder.icon.setImageResource(messageType.getIcon());
            viewHolder.title.setText(messageType.getDesc());
            viewHolder.content.setText(lastContent);
            viewHolder.time.setText(strTime);
            if (num > 0) {
                viewHolder.num.setVisibility(View.VISIBLE);
                viewHolder.num.setText(num + "");
            } else {
                // INVISIBLE keeps the badge's space, so the row layout does not shift when the
                // count drops to zero.
                viewHolder.num.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    class MessageViewHolder {
        ImageView icon;
        TextView title;
        TextView content;
        TextView time;
        TextView num;

        private MessageViewHolder() {}
    }
}
