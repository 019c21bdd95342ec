/*
 * Binds a list of mission JSON objects to list rows. Each row shows the mission's book (name,
 * author, summary, cover, update time, day count), the mission text, its repeat rule, its
 * start-to-end time and an action button. getView reuses rows through a ViewHolder kept in the
 * view tag and attaches a fresh TaskClickListener on each bind. That listener forwards the
 * missionId to the AuthorTaskClickListener registered through setOnTaskClickListener, which has to
 * be set before a button is tapped.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class AuthorTaskAdapter  extends BaseAdapter {
    
    /**
     * Backing list held by reference; getCount and getItem read it directly, so changes show after
     * notifyDataSetChanged.
     */
    List<JSONObject> items;
    
    LayoutInflater inflater;
    
    public AuthorTaskAdapter(Context context, List<JSONObject> items){
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }
    
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the mission.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null; 
        JSONObject taskbookJSONObject = items.get(position);
        // A new row inflates the layout once and caches its child views in a ViewHolder set as the
        // tag; a recycled row reads that holder back instead of repeating findViewById.
        if (convertView == null) {
            holder = new ViewHolder();  
            convertView = inflater.inflate(R.layout.activity_author_task_item, null);   
            holder.bookName = (TextView) convertView.findViewById(R.id.task_book_name);
            holder.author = (TextView) convertView.findViewById(R.id.task_book_author);
            holder.time = (TextView) convertView.findViewById(R.id.task_book_time);
            holder.days = (TextView) convertView.findViewById(R.id.task_book_day);
            holder.content = (TextView) convertView.findViewById(R.id.task_book_content);
            holder.cover = (ImageView) convertView.findViewById(R.id.task_book_cover);
            holder.taskName = (TextView) convertView.findViewById(R.id.author_task_name);
            holder.taskTime = (TextView) convertView.findViewById(R.id.author_task_time);
        holder.repeatText = (TextView) convertView.findViewById(R.id.author_task_repeat);
            
            holder.button = (TextView) convertView.findViewById(R.id.author_task_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }   
        
        // Book fields come from the nested book object and the author name from the nested userVO
        // object, while content, status2, repeat and the times are read from the mission object
        // itself.
        JSONObject bookJSON = JsonUtil.getJSONObject(taskbookJSONObject, "book");
        JSONObject userInfoJSON = JsonUtil.getJSONObject(taskbookJSONObject, "userVO");
        
        String name = JsonUtil.getString(bookJSON, "name");
        String author = JsonUtil.getString(userInfoJSON, "name");
        String intr = JsonUtil.getString(bookJSON, "summary");
        String cover = JsonUtil.getString(bookJSON, "iconUrlSmall");
        String content = JsonUtil.getString(taskbookJSONObject, "content");
        // A status2 of 1 picks the first button label, white text and the bg1 background; any
        // other value picks the second label, orange_main text and the other background.
        int taskStatus = JsonUtil.getInt(taskbookJSONObject, "status2");
        
        holder.button.setText(taskStatus == 1 ? "\u5373\u5c06\u5f00\u59cb":"\u524d\u5f80\u5b8c\u6210");
        holder.button.setTextColor(taskStatus == 1 ? Color.WHITE : inflater.getContext().getResources().getColor(R.color.orange_main));
        holder.button.setBackgroundResource(taskStatus == 1 ? R.drawable.shape_author_task_button_bg1 : R.drawable.shape_author_task_button_bg);
        
        holder.bookName.setText(name);
        holder.author.setText("\u4f5c\u8005\uff1a" + author);
        holder.content.setText(intr);
        
        holder.taskName.setText(content);
        
        // A cover without an http prefix is treated as a path and prefixed with a fixed image base
        // URL; an empty cover falls back to default_cover, which also replaces any image left in a
        // recycled row.
        if(StringUtil.strNotNull(cover)){
            if(!cover.startsWith("http")){
                cover = "http://images.example" + cover;
            }
            ImageLoader.getInstance().displayImage(cover.trim(), holder.cover,ImageLoaderOptUtils.getBookCoverOpt());   
        }else{
            holder.cover.setImageResource(R.drawable.default_cover);
        }
        

        holder.repeatText.setText(JsonUtil.getBoolean(taskbookJSONObject, "repeat") ? "\u53ef\u4ee5\u91cd\u590d\u53c2\u4e0e" :"\u4e0d\u53ef\u91cd\u590d\u53c2\u4e0e");
        // The day count comes from the book's extra object, not from the mission.
        JSONObject lotteryExtra = JsonUtil.getJSONObject(bookJSON, "extra");
        int days = JsonUtil.getInt(lotteryExtra, "days");
        holder.days.setText("[\u8fde\u7eed\u66f4\u65b0" + days + "\u5929]");
        
        // Times are millisecond epoch values shown as month-day hour:minute in the device time
        // zone; for example 0 in a UTC zone shows as 01-01 00:00.
        SimpleDateFormat simpleTaskDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        String startTime = simpleTaskDateFormat.format(new Date(JsonUtil.getLong(taskbookJSONObject, "startTime")));
        String endTime = simpleTaskDateFormat.format(new Date(JsonUtil.getLong(taskbookJSONObject, "endTime")));
        holder.taskTime.setText(startTime + " \u81f3 " + endTime);
        
        long bookUpdateTime = JsonUtil.getLong(bookJSON, "updateTime");
        String bookUpdate = simpleTaskDateFormat.format(new Date(bookUpdateTime));
        holder.time.setText("\u66f4\u65b0\u4e8e" + bookUpdate);
        
        // A new listener on every bind makes a recycled button report the mission now shown in its
        // row, not the one it first showed.
        holder.button.setOnClickListener(new TaskClickListener(holder, taskbookJSONObject, bookJSON));
        
        return convertView;
    }
    
    /**
     * Child views of one row, looked up once when the row is inflated and reused on every later
     * bind.
     */
    public class ViewHolder{   
        TextView bookName;
        TextView author;
        TextView time;
        TextView days;
        TextView content;
        
        ImageView cover;
        
        TextView taskName;
        TextView taskTime;
        
        TextView repeatText;
        
        public TextView button;
        
        ViewHolder() {}
    } 
    
    
    /**
     * Captures the row's mission object at bind time; onClick switches on the tapped view's id and
     * passes the missionId to the matching AuthorTaskClickListener method.
     */
    private class TaskClickListener implements View.OnClickListener{
        ViewHolder holder ;
        JSONObject taskbookJSONObject;
        JSONObject bookJSON;
        
        public TaskClickListener(ViewHolder holder, JSONObject taskbookJSONObject, JSONObject bookJSON){
            this.holder = holder;
            this.taskbookJSONObject = taskbookJSONObject;
            this.bookJSON = bookJSON;
        }
        
        @Override
        public void onClick(View v) {
            int id = v.getId();
            
            switch (id) {
            case R.id.item_library_cover:
                taskClickListener.onTaskBookClick(JsonUtil.getInt(taskbookJSONObject, "missionId"));
                break;

            case R.id.author_task_button:
                taskClickListener.onTaskClick(JsonUtil.getInt(taskbookJSONObject, "missionId"));
                break;
            }
        }
        
    }


    /**
     * Receiver of row clicks; it stays null until setOnTaskClickListener is called.
     */
    private AuthorTaskClickListener taskClickListener;
    
    public void setOnTaskClickListener(AuthorTaskClickListener taskClickListener){
        this.taskClickListener = taskClickListener;
    }
    
    /**
     * Both callbacks receive the value read from missionId, though the parameter is named taskId.
     */
    public interface AuthorTaskClickListener {
        
        void onTaskBookClick(int taskId);
        
        void onTaskClick(int taskId);
        
    }
    
}
