/*
 * Adapts a list of JSON objects into two kinds of list rows. An object whose "group" flag is true
 * becomes a header row showing its "name". Any other object becomes a book row with cover, title,
 * introduction, author, status, category and update time. getItemViewType and getView use the same
 * flag, so a recycled view is only ever reused for a row of the same kind. Book rows keep their
 * looked-up child views in a ViewCache stored as the row's tag, filled once by initViewHolder.
 * renderContentToViewHolder is then applied on every bind.
 */
package com.solviro.reader.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class BaseHomeAdapter extends ArrayAdapter<JSONObject> {
    
    /**
     * Layout resources for book rows and header rows. The shorter constructors leave one or both
     * as 0, which is not an inflatable layout, so callers whose data contains group rows must pass
     * a real resourceHeader.
     */
    protected int resourceItem;
    protected int resourceHeader;
    
    public BaseHomeAdapter(Context context, List<JSONObject> jsonList) {
        this(context, 0, 0, jsonList);
    }

    public BaseHomeAdapter(Context context,  int resourceItem, List<JSONObject> jsonList) {
        this(context, resourceItem, 0, jsonList);
    }
    
    public BaseHomeAdapter(Context context, int resourceItem, int resourceHeader, List<JSONObject> jsonList) {
        super(context, resourceItem, jsonList);
        this.resourceItem=resourceItem;
        this.resourceHeader=resourceHeader;
    }
    
    /**
     * Type 0 is a header and type 1 is a book row. ListView requires each value to lie in
     * 0..getViewTypeCount()-1, so both methods must change together.
     */
    public int getItemViewType(int position) {
        JSONObject json = getItem(position);
        return JsonUtil.getBoolean(json, "group") ? 0 : 1;
    }
    
    public int getViewTypeCount() {
        return 2;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject json = getItem(position);
        return JsonUtil.getBoolean(json, "group") ? setGroupView(position, convertView, parent)
                : setItemView(position, convertView, parent);
    }
    
    public View setGroupView(int position, View convertView, ViewGroup parent){
        // Reuse is valid here without a type check because getItemViewType sends only header views
        // back to header positions.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resourceHeader, parent, false);
        }
        
        TextView headerView = (TextView) convertView.findViewById(R.id.list_item_schedule_header_textview);
        headerView.setText(JsonUtil.getString(getItem(position), "name"));
        
        return convertView;
    }
    
    public View setItemView(int position, View convertView, ViewGroup parent) {
        JSONObject json = getItem(position);
        ViewCache cache;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resourceItem, parent, false);
            cache = initViewHolder(convertView);
            convertView.setTag(cache);
        }else{
            cache = (ViewCache) convertView.getTag();
        }
        renderContentToViewHolder(cache, json);
        return convertView;
    }

    /**
     * Binds one book object to cached views. The item layout must contain the ids read in
     * initViewHolder that are used below, since findViewById returns null for a missing id.
     */
    public void renderContentToViewHolder(ViewCache cache,JSONObject json){
    	if(cache==null||json==null){
			return;
		}
    	String iconUrl=JsonUtil.getString(json, "iconUrlSmall");
    	// When images are turned off in the application, the bundled default cover is shown and no
    	// network load is started.
    	if(ReaderApplication.getInstance().showImage()){
    		ImageLoader.getInstance().displayImage(iconUrl, cache.imageView, ImageLoaderOptUtils.getBookCoverOpt());
    	}else{
    		cache.imageView.setImageResource(R.drawable.default_cover);
    	}
    	cache.bookName.setText(JsonUtil.getString(json, "name"));
		cache.rankCountBg.setVisibility(View.INVISIBLE);
		cache.introduce.setText(JsonUtil.getString(json, "introduce"));
		cache.bookAuthor.setText(JsonUtil.getString(json, "author"));
        
        String updateTimeStr=JsonUtil.getString(json, "updateTimeStr");
        // finished equal to 1 shows "completed" (已完结). Any other value, including a missing field
        // read through JsonUtil, shows "ongoing" (连载中).
        cache.finished.setText(JsonUtil.getInt(json, "finished")==1?"已完结":"连载中");
        cache.finished.setVisibility(View.VISIBLE);
        String sort=JsonUtil.getString(json, "sort");
        // The category label is removed from layout when empty, so recycled rows do not keep a
        // previous book's category.
        if(StringUtil.strNotNull(sort)){
        	cache.sort.setVisibility(View.VISIBLE);
        	cache.sort.setText(sort);
        }else{
        	cache.sort.setVisibility(View.GONE);
        }
        if(StringUtil.strNotNull(updateTimeStr)){
        	// Keeps characters 5 to 15. A value laid out as yyyy-MM-dd HH:mm:ss becomes MM-dd
        	// HH:mm. A string that passes the check but is shorter than 16 characters makes
        	// substring throw StringIndexOutOfBoundsException.
        	cache.updateTime.setText(updateTimeStr.substring(5, 16));
        }else{
        	cache.updateTime.setText("");
        }
    }

    /**
     * Runs once per newly inflated book row. The ids looked up here are the only views later binds
     * can touch without another search.
     */
    public ViewCache initViewHolder(View view){
		ViewCache cache=new ViewCache();
    	cache.imageView = (ImageView) view.findViewById(R.id.book_img);
		cache.bookName = (TextView) view.findViewById(R.id.book_name);
		cache.introduce = (TextView) view.findViewById(R.id.introduce);
		cache.bookAuthor = (TextView) view.findViewById(R.id.author);
		cache.updateTime = (TextView) view.findViewById(R.id.update_time);
    	cache.titleIconArrow = (ImageView) view.findViewById(R.id.title_icon_arrow);
		cache.titleIconStatus = (ImageView) view.findViewById(R.id.title_icon_status);
		cache.rankCountBg = (TextView) view.findViewById(R.id.rank_count_bg);
		cache.notifyNum = (TextView) view.findViewById(R.id.notify_num);
		cache.progressText = (TextView) view.findViewById(R.id.progress_number);
		cache.limitFree = (ImageView) view.findViewById(R.id.limit_free);
		cache.finished=(TextView) view.findViewById(R.id.finished);
		cache.sort=(TextView) view.findViewById(R.id.sort);
		return cache;
    }
	
	public static final class ViewCache {
		public ImageView imageView;
		public TextView bookName;
		public TextView introduce;
		public TextView bookAuthor;
		public TextView updateTime;
		public ImageView titleIconArrow;
		public ImageView titleIconStatus;
		public TextView rankCountBg;
		public TextView notifyNum;
		public TextView progressText;
		public ImageView limitFree;
		public ImageView delText;
        public TextView finished;
        public TextView sort;
	}

}
