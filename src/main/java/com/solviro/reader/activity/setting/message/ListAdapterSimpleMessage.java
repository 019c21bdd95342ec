/*
 * Adapts a list of message JSON objects to notification rows in a ListView, each row showing a
 * time, a body text and an icon. The icon is taken from the EnumMessageType given at construction,
 * so all rows of one adapter share it. Rows reuse recycled views through a ViewHolder kept in the
 * view's tag.
 */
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

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ListAdapterSimpleMessage extends BaseAdapter {

    private Context context;
    private List<JSONObject> messages;
    private EnumMessageType messageType;

    public ListAdapterSimpleMessage(Context context, List<JSONObject> messages,EnumMessageType type) {
        this.context = context;
        this.messages = messages;
        this.messageType = type;
    }


    @Override
    public int getCount() {
        // A null list is treated as empty, so the ListView asks for no rows.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        // When the list is null this returns the boxed Integer 0 instead of a JSONObject.
        return messages == null ? 0 : messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell messages apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates the layout once and caches its three child views in the tag; a
        // recycled row reads them back from the tag instead of calling findViewById again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_notification, parent, false);
            holder.timeView = (TextView) convertView.findViewById(R.id.text_time);
            holder.bodyView = (TextView) convertView.findViewById(R.id.text_body);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_head);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject message = messages.get(position);
        if (message != null){
            // The "data" field is read as epoch milliseconds and formatted by DateUtils, and
            // "content" becomes the body text. A null entry leaves the recycled row's old texts in
            // place.
            long date = JsonUtil.getLong(message, "data");
            String content = JsonUtil.getString(message, "content");
            holder.timeView.setText(DateUtils.getDate(new Date(date)));
            holder.bodyView.setText(content);

            if (messageType != null)
                holder.icon.setImageResource(messageType.getIcon());
        }
        return convertView;
    }

    class ViewHolder{
        TextView timeView;
        TextView bodyView;
        ImageView icon;
    }
}
