/*
 * Supplies the cells of an emoticon grid from a list of EnumEmoticon values, using one of three
 * cell layouts chosen by the EmoticonType given at construction. Each cell shows the emoticon's
 * description when its layout has a name view, and shows either the delete drawable or the
 * emoticon's own image resource.
 */
package com.solviro.reader.activity.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.dic.EnumEmoticon.EmoticonType;

import java.util.List;

public class EmoticonGridAdapter extends ArrayAdapter<EnumEmoticon> {

	/**
	 * Fixed for the adapter's lifetime, so every recycled convertView came from the same layout
	 * and can be rebound without checking its type.
	 */
	private EmoticonType emoticonType;

	public EmoticonGridAdapter(Context context, int textViewResourceId, List<EnumEmoticon> objects, EmoticonType emoticonType) {
		super(context, textViewResourceId, objects);
		this.emoticonType = emoticonType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A layout is inflated only for a new cell. BIG and BIGGER each have their own layout, and
		// any other type, including null, gets the plain row.
		if (convertView == null) {
			// 按表情类型选择布局
			if (emoticonType == EmoticonType.BIG) {
				convertView = View.inflate(getContext(), R.layout.emoticon_row_big_expression, null);
			} else if (emoticonType == EmoticonType.BIGGER) {
				convertView = View.inflate(getContext(), R.layout.emoticon_row_bigger_expression, null);

			} else {
				convertView = View.inflate(getContext(), R.layout.emoticon_row_expression, null);

			}

		}
		ImageView imageView = ((ImageView) convertView.findViewById(R.id.iv_expression));
		// Not every cell layout needs a name view, so this may be null and is checked before use.
		TextView textView = ((TextView) convertView.findViewById(R.id.tv_name));
		EnumEmoticon emoticon = getItem(position);

		// 表情名
		if (textView != null && emoticon.getDesc() != null) {
			String name = emoticon.getDesc();
			textView.setText(name);
		}

		// 删除键
		if (EnumEmoticon.DELETE.equals(emoticon.getDesc())) {
			// The delete key is recognised by its description matching EnumEmoticon.DELETE, not by
			// its resource id.
			imageView.setImageResource(R.drawable.delete_expression);

		} else {
			// 表情图片
			int bigExpressionId = emoticon.getResId();
			// A resource id of 0 skips the call, so the ImageView keeps whatever image it already
			// had.
			if (bigExpressionId != 0) {

				imageView.setImageResource(bigExpressionId);
			}
		}

		return convertView;

	}

}
