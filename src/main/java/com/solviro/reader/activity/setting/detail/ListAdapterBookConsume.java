/*
 * Binds a list of purchase records, each a JSON object, to rows built from list_item_book_consume.
 * getView reuses recycled rows through a ViewHolder kept as the row's tag. It then reads
 * createTime, bookName, count and price from the record at that position and writes them into the
 * row's five text views.
 */
package com.solviro.reader.activity.setting.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.JsonUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ListAdapterBookConsume extends BaseAdapter{
    private Context context;
    private List<JSONObject> consumeList;
    private LayoutInflater inflater;

    public ListAdapterBookConsume(Context context, List<JSONObject> contentList) {
        this.context = context;
        this.consumeList = contentList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return consumeList == null ? 0 : consumeList.size();
    }

    @Override
    public Object getItem(int position) {
        return consumeList == null ? null : consumeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is stored as the row's tag, so a recycled row skips the five findViewById
        // lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_book_consume, parent, false);

            holder.dateView = (TextView) convertView.findViewById(R.id.textView_consume_date);
            holder.yearView = (TextView) convertView.findViewById(R.id.textView_consume_year);
            holder.nameView = (TextView) convertView.findViewById(R.id.textView_consume_name);
            holder.countView = (TextView) convertView.findViewById(R.id.textView_consume_count);
            holder.moneyView = (TextView) convertView.findViewById(R.id.textView_consume_money);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject jsonData = consumeList.get(position);
        // createTime is read as epoch milliseconds. One Date feeds both labels: month.day such as
        // 03.15 in one view, and the year followed by 年 in the other.
        long time = JsonUtil.getLong(jsonData,"createTime");
        Date date = new Date(time);
        String dateStr = DateUtils.format(date,"MM.dd");
        String year = DateUtils.format(date,"yyyy年");

        holder.dateView.setText(dateStr);
        holder.yearView.setText(year);
        holder.nameView.setText("《"+ JsonUtil.getString(jsonData,"bookName")+"》");
        holder.countView.setText("共购买" + JsonUtil.getInt(jsonData,"count")+"章");
        holder.moneyView.setText(JsonUtil.getString(jsonData,"price"));

        return convertView;
    }


    /**
     * Caches the five text views of one row between getView calls.
     */
    class ViewHolder {
        private TextView dateView, yearView, nameView, countView, moneyView;
    }
}
