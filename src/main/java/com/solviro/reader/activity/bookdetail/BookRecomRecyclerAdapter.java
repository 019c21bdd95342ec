/*
 * Shows a RecyclerView of books, each as a cover image and a name taken from a JSON object in
 * displayList. A cover path without a host gets the image host prepended. The image is loaded only
 * when the app's showImage() allows it, and the default cover is used otherwise. A per-item click
 * listener is attached only when a RecomItemClickListener is set, and static accessors let that
 * listener reach this adapter's listener and list.
 */
package com.solviro.reader.activity.bookdetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import unnamed.RecomItemOnClickListener;

/** 推荐书籍列表 */
public class BookRecomRecyclerAdapter extends RecyclerView.Adapter<BookRecomRecyclerAdapter.ViewHolder>{
		/**
		 * When null, bound items get no click listener.
		 */
		private RecomItemClickListener clickListener;
		private List<JSONObject> displayList;
		private LayoutInflater inflater;

		// 供外部的条目点击监听器访问
		public static RecomItemClickListener clickListenerOf(BookRecomRecyclerAdapter adapter) {
			return adapter.clickListener;
		}
		public static List displayListOf(BookRecomRecyclerAdapter adapter) {
			return adapter.displayList;
		}

		public List<JSONObject> getDisplayList() {
			return displayList;
		}
		/**
		 * Only swaps the list reference; the RecyclerView shows the new list after the adapter is
		 * notified.
		 */
		public void setDisplayList(List<JSONObject> displayList) {
			this.displayList = displayList;
		}
		public BookRecomRecyclerAdapter(Context context,List<JSONObject> displayList) {
			this.inflater=LayoutInflater.from(context);
			this.displayList=displayList;
		}
		public void setRecomItemClickListener(RecomItemClickListener clickListener){
			this.clickListener=clickListener;
		}
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = inflater.inflate(R.layout.list_item_book_detail_recommend2_item, parent,false);
			ViewHolder viewHolder=new ViewHolder(view);
			viewHolder.imageView = (ImageView) view.findViewById(R.id.recommend_book_img);
			viewHolder.nameView = (TextView) view.findViewById(R.id.recommend_book_name);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			// Relative cover paths get the image host; the showImage setting chooses between
			// loading the cover and the default cover.
			JSONObject bookJson = displayList.get(position);
			String imageUrl = JsonUtil.getString(bookJson, "iconUrlSmall");
			if(StringUtil.strNotNull(imageUrl)&&!imageUrl.startsWith("http"))
				imageUrl="http://img.reader.example"+imageUrl;
			if (ReaderApplication.getInstance().showImage())
			{
				ImageLoader.getInstance().displayImage(imageUrl, holder.imageView,ImageLoaderOptUtils.getBookCoverOpt());
			}else
			{
				holder.imageView.setImageResource(R.drawable.default_cover);
			}
			holder.nameView.setText(JsonUtil.getString(displayList.get(position), "name"));
			// A new listener object is created on each bind with this adapter and the bound
			// position.
			if(clickListener!=null)
			    holder.itemView.setOnClickListener(new RecomItemOnClickListener(this, position));

		}

	@Override
		public int getItemCount() {
			// displayList must not be null; its size is the item count.
			return displayList.size();
		}
		public static class ViewHolder extends RecyclerView.ViewHolder{

			ImageView imageView;
			TextView nameView;
			/**
			 * The child views are looked up in onCreateViewHolder, not here.
			 */
			public ViewHolder(View view){
				super(view);
			}
		}
		public interface RecomItemClickListener{
			void RecomItemClick(JSONObject recomJson);
		}


	}
