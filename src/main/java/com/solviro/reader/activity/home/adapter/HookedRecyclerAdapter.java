/*
 * Feeds a RecyclerView with a header row followed by one cover row for each JSON object in
 * jsonList. Adapter position 0 is the header, which shows today's date and weekday. Any position n
 * of 1 or more maps to jsonList index n − 1, both when binding and when a tapped row passes its
 * object to the HookedBookClickListener. Click handlers are attached only while binding, so the
 * listener must be set before rows are bound to take effect.
 */
package com.solviro.reader.activity.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class HookedRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private LayoutInflater inflater;
	private List<JSONObject> jsonList;
	private Context context;
	private HookedBookClickListener clickListener;
	/**
	 * View types: the header uses TYPE_DEFAULT at position 0, and every later position is a
	 * TYPE_BOOK cover row.
	 */
	private final static int TYPE_DEFAULT = 0;
	private final static int TYPE_BOOK = 1;

	public HookedRecyclerAdapter(Context context, List<JSONObject> jsonList) {
		inflater = LayoutInflater.from(context);
		this.jsonList = jsonList;
		this.context = context;
	}

	@Override
	public int getItemViewType(int position) {
		// For example, position 3 is a book row that binds jsonList.get(2).
		switch (position) {
		case 0:
			return TYPE_DEFAULT;
		default:
			return TYPE_BOOK;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		RecyclerView.ViewHolder viewHolder = null;
		View view = null;
		switch (type) {
		case TYPE_DEFAULT:
			// Inflating with a null parent means the layout_* attributes on the layout's root are
			// not applied.
			view = inflater.inflate(R.layout.activity_hooked_read_default, null);
			FirstViewHolder defHolder = new FirstViewHolder(view);
			defHolder.timeView = (TextView) view.findViewById(R.id.hooked_default_time);

			viewHolder = defHolder;
			break;
		default:
			view = inflater.inflate(R.layout.activity_hooked_read_item, null);
			HookedViewHolder holder = new HookedViewHolder(view);
			holder.coverView = (ImageView) view.findViewById(R.id.hooked_img);
			viewHolder = holder;
			break;
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof HookedViewHolder) {
			// Shift past the header row, so position 1 binds the first JSON object.
			JSONObject obj = jsonList.get(position - 1);
			String coverUrl = JsonUtil.getString(obj, "iconUrl");
			if (StringUtil.strNotNull(coverUrl)) {
				// A cover URL that does not start with "http" is treated as a path and given a
				// fixed host prefix. URLs starting with http or https are kept as they are.
				if (coverUrl.startsWith("http") == false) {
					coverUrl = "http://b.heiyanimg.com" + coverUrl;
				}
				// RGB_565 stores each pixel in two bytes and drops alpha, which halves bitmap
				// memory compared with ARGB_8888.
				Picasso.with(context).load(coverUrl.trim()).config(Bitmap.Config.RGB_565).into(((HookedViewHolder) holder).coverView);
			} else {
				((HookedViewHolder) holder).coverView.setImageResource(R.drawable.default_cover);
			}
			if (clickListener != null) {
				// The listener captures the adapter position at bind time, and onClick subtracts
				// one again to reach the same JSON object.
				holder.itemView.setOnClickListener(new HookedItemClickListener(position));
			}
		} else if (holder instanceof FirstViewHolder) {
			((FirstViewHolder) holder).timeView.setText(DateUtils.format(new Date(), "yyyy/MM/dd") + "/" + getWeek());
		}

	}

	/**
	 * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each value maps to its
	 * Chinese weekday name for the device's current time and zone. Any other value would return
	 * the empty string.
	 */
	public static String getWeek() {
		Calendar cal = Calendar.getInstance();
		int weekDay = cal.get(Calendar.DAY_OF_WEEK);
		String week = "";
		switch (weekDay) {
		case 1:
			week = "星期日";
			break;
		case 2:
			week = "星期一";
			break;
		case 3:
			week = "星期二";
			break;
		case 4:
			week = "星期三";
			break;
		case 5:
			week = "星期四";
			break;
		case 6:
			week = "星期五";
			break;
		case 7:
			week = "星期六";
			break;
		}
		return week;
	}

	@Override
	public int getItemCount() {
		// With an empty list there is no header either, so nothing is shown. Otherwise the count
		// is one more than the list size: 5 objects give 6 rows.
		return jsonList.size() == 0 ? jsonList.size() : jsonList.size() + 1;
	}

	public static class HookedViewHolder extends RecyclerView.ViewHolder {

		ImageView coverView;

		public HookedViewHolder(View itemView) {
			super(itemView);
		}
	}

	public static class FirstViewHolder extends RecyclerView.ViewHolder {

		TextView timeView;

		public FirstViewHolder(View itemView) {
			super(itemView);
		}
	}

	class HookedItemClickListener implements View.OnClickListener {

		private int pos;

		public HookedItemClickListener(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			JSONObject obj = jsonList.get(pos - 1);
			clickListener.OnHookedBookClick(obj);
		}

	}

	public interface HookedBookClickListener {
		void OnHookedBookClick(JSONObject obj);
	}

	public void setOnHookedBookClickListener(HookedBookClickListener l) {
		this.clickListener = l;
	}
}
