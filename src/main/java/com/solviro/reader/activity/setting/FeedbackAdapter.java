/*
 * Turns a list of feedback message JSON objects into chat rows. Items whose "send" flag is true
 * use the user layout and the stored user avatar, and the rest use the admin layout. Each row
 * shows the content with emoticon codes turned into spans. A time header appears only when a
 * message is more than a minute after the one before it. The list is the caller's own object,
 * which it fills before calling notifyDataSetChanged.
 */
package com.solviro.reader.activity.setting;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseHomeAdapter;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class FeedbackAdapter extends BaseHomeAdapter {

	private final int viewTypeAdmin = 0;
	private final int viewTypeUser = 1;

	private Bitmap headBitmap;
	private String userIconUrl;

	public FeedbackAdapter(Context context, List<JSONObject> mList) {
		super(context, 0, mList);
		// The avatar URL comes from the stored userIcon value and gets the image domain prefix
		// only when non-empty, so a missing icon stays empty and getView skips loading it.
		userIconUrl = ConfigService.getStringValue("userIcon");
		if (StringUtil.strNotNull(userIconUrl))
			userIconUrl = Constants.IMG_SERVER_DOMAIN + userIconUrl;
		Resources r = context.getResources();
		headBitmap = BitmapFactory.decodeResource(r, R.drawable.head_pic);
	}

	@Override
	public int getItemViewType(int position) {
		JSONObject object = getItem(position);
		boolean send = JsonUtil.getBoolean(object, "send");
		if (!send) {
			return viewTypeAdmin;
		} else {
			return viewTypeUser;
		}
	}

	@Override
	public int getViewTypeCount() {
		// With viewTypeUser at 1 this evaluates 1 + 2 = 3, which is greater than 2, so the list
		// reserves three view types even though getItemViewType returns only 0 or 1.
		return viewTypeUser + 2 > 2 ? viewTypeUser + 2 : 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject feed = getItem(position);
		boolean send = JsonUtil.getBoolean(feed, "send");
		ViewCache viewCache = null;
		// Inflation happens only for a new row. Recycled views are matched by view type, so a
		// reused convertView already has the right layout and its ViewCache in the tag.
		if (convertView == null) {
			int layoutId = R.layout.feedback_item_admin;
			switch (getItemViewType(position)) {
			case viewTypeAdmin:
				layoutId = R.layout.feedback_item_admin;
				break;
			case viewTypeUser:
				layoutId = R.layout.feedback_item_user;
				break;
			}
			convertView = LayoutInflater.from(getContext()).inflate(layoutId,
					parent, false);
			viewCache = new ViewCache();
			viewCache.headImage = (ImageView) convertView
					.findViewById(R.id.img_head);
			viewCache.bodyText = (TextView) convertView
					.findViewById(R.id.text_body);
			viewCache.timeText = (TextView) convertView
					.findViewById(R.id.text_time);
			viewCache.timeLine = (RelativeLayout) convertView
					.findViewById(R.id.time_line);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		// Admin rows, and user rows when no icon URL is stored, keep whatever image the layout or
		// a recycled view already shows.
		if (send && StringUtil.strNotNull(userIconUrl)) {
			ImageLoader.getInstance().displayImage(userIconUrl,
					viewCache.headImage, ImageLoaderOptUtils.getFeedBackOpt());
		}
		String body = JsonUtil.getString(feed, "content");
		CharSequence text = EnumEmoticon.textToEmotion(body, getContext());
		viewCache.bodyText.setText(text, TextView.BufferType.SPANNABLE);
		long time = JsonUtil.getLong(feed, "time");
		if (needShowTime(position, time)) {
			viewCache.timeLine.setVisibility(View.VISIBLE);
			Date date = new Date(time);
			viewCache.timeText.setText(DateUtils.getDate(date));
		} else {
			viewCache.timeLine.setVisibility(View.GONE);
		}
		return convertView;
	}

	// 与上一条相隔不超过1分钟时不再显示时间
	private boolean needShowTime(int position, long date) {
		// Position 0 has no previous item, so its time is always shown.
		boolean showTime = (position - 1) < 0 || position < 0;
		if (!showTime) {
			showTime = date > JsonUtil.getLong(getItem(position - 1), "time") + 60 * 1000;
		}
		return showTime;
	}

	public final class ViewCache {

		private ImageView headImage;
		private TextView bodyText;
		private TextView timeText;
		private RelativeLayout timeLine;

	}

}
