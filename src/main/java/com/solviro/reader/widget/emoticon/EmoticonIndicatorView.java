/*
 * Draws a horizontally centered row of dots in which one dot is drawn as selected and the rest as
 * unselected. init builds one dot per position, each an ImageView centered in its own square
 * RelativeLayout cell, and marks the first dot as selected. updateIndicator later shows, hides or
 * appends cells to match a new count. Both selectTo methods swap the selected and unselected
 * drawables. The indicators list holds the ImageViews in position order, and each dot's cell is
 * reached through getParent.
 */
package com.solviro.reader.widget.emoticon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solviro.reader.R;
import com.solviro.reader.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class EmoticonIndicatorView extends LinearLayout {
	
	private List<ImageView> indicators;
	private Context context;

	/**
	 * Starts as a dp value; configure converts it to pixels in place, so configure must run only
	 * once per instance.
	 */
	private int dotSize = 12;
	
	public EmoticonIndicatorView(Context context, AttributeSet attrs, int defStyle) {
		this(context, null);
	}

	public EmoticonIndicatorView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		configure(context, attrs);
	}

	public EmoticonIndicatorView(Context context) {
		this(context, null);
	}
	
	private void configure(Context context, AttributeSet attrs){
		this.context = context;
		dotSize = DensityUtil.dip2px(context, dotSize);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
	}
	
	/**
	 * 动态创建指示器
	 * @param size
	 */
	public void init(int size){
		// indicators stays null until init runs: before that updateIndicator does nothing and
		// selectTo cannot be used.
		indicators = new ArrayList<ImageView>();
		for(int i=0; i< size; i++){
			RelativeLayout rl = new RelativeLayout(context);
			
			// Each cell is a fixed dotSize square, while the dot inside uses wrap_content and is
			// centered, so the drawable's own size sets the visible dot.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
			
			RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			ImageView view = new ImageView(context);
			if(i == 0){ //第一个默认为选中
				view.setImageResource(R.drawable.shape_dot_font_p);
				rl.addView(view, rlParams);
			}else{
				view.setImageResource(R.drawable.shape_dot_font_n);
				rl.addView(view, rlParams);
			}
			this.addView(rl, params);
			indicators.add(view);
		}
	}
	
	/**
	 * 动态标记可视状态
	 */
	public void updateIndicator(int size){
		// Example with 5 existing dots: size 3 hides dots 3 and 4 and their cells; size 7 shows
		// all 5 and then appends 2 unselected cells.
		if (null != indicators) {
			//显示前size个，隐藏其余
			for(int i=0;i<indicators.size();i++){
				if(i<size){
					indicators.get(i).setVisibility(View.VISIBLE);
					((View)indicators.get(i).getParent()).setVisibility(View.VISIBLE);
				}else{
					// The parent cell is hidden too, because a GONE dot inside a still-visible
					// cell would leave a blank dotSize gap in the row.
					indicators.get(i).setVisibility(View.GONE);
					((View)indicators.get(i).getParent()).setVisibility(View.GONE);
				}
			}
			
			//增加
			if(size > indicators.size()){
				// Hidden cells stay in the list, so a later larger count makes them visible again
				// before any new cells are created.
				int add = size - indicators.size();
				for(int i=0; i<add; i++){
					RelativeLayout rl = new RelativeLayout(context);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
					
					RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					
					ImageView view = new ImageView(context);
					view.setImageResource(R.drawable.shape_dot_font_n);
					rl.addView(view, rlParams);
					rl.setVisibility(View.VISIBLE);
					view.setVisibility(View.VISIBLE);
					this.addView(rl, params);
					indicators.add(view);
				}
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	/**
	 * 显示下标
	 * @param position
	 */
	public void selectTo(int position){
		// Resets every dot, including hidden ones, then marks one; position must be between 0 and
		// indicators.size()-1, or get throws IndexOutOfBoundsException.
		for(ImageView view : indicators){
			view.setImageResource(R.drawable.shape_dot_font_n);
		}
		indicators.get(position).setImageResource(R.drawable.shape_dot_font_p);
	}
	
	/**
	 * 显示下标
	 * @param start
	 * @param end
	 */
	public void selectTo(int start, int end){
		// Changes only these two dots, so start must be the currently selected index; otherwise
		// two dots end up drawn as selected.
		ImageView vstart = indicators.get(start);
		ImageView vend = indicators.get(end);
		
		vstart.setImageResource(R.drawable.shape_dot_font_n);
		vend.setImageResource(R.drawable.shape_dot_font_p);
	}
}
