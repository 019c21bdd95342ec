/*
 * Stacks measured lines into one page and keeps the content height and character count as running
 * totals. addLine fixes each line's baseline y when the line is inserted. Lines must therefore be
 * added top to bottom, each after its own height is final. checkBitmapClick hit-tests a tap
 * against the image and view rows already placed.
 */
package com.solviro.reader.page;

import android.view.View;

import com.solviro.reader.util.Constants;
import com.solviro.reader.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class Page {

	private List<Line> list = new ArrayList<Line>(); //页面上的行列表
	private int height = 0; //页面内容总高度
	private int textLength = 0;//字符数量

	@Override
	public String toString() {
		return "Page{" +
				"list=" + list +
				", height=" + height +
				", textLength=" + textLength +
				'}';
	}

	public void init() {
		list.clear();
		height = 0;
		textLength = 0;
	}
	
	public List<Line> getList() {
		return list;
	}
	
	/**
	 * Concatenates the first-word text of each line and skips lines that return null. It also
	 * prints every line to standard output.
	 */
	public String getPageString() {
		if (list == null) {
			return null;
		}
		String lineString = "";
		for (int i=0; i<list.size();i++){
			String text = list.get(i).getLineString();
			if (text != null) {
				lineString += text;
			}
			System.out.println("----->"+"第" + i+"行内容=" + list.get(i).getLineString());
		}
		return lineString;
	}

	public void addLine(Line line, int lineHeight) {
		list.add(line);
		// The line's baseline sits baseHeight below the current bottom. For example, with page
		// height 100, baseHeight 28, line height 35 and spacing 10, y becomes 128 and the page
		// height becomes 145.
		line.setY(height + line.getBaseHeight());
		// The spacing is added after every line, so the total includes trailing spacing below the
		// last one.
		height += line.getHeight() + lineHeight;
		textLength += line.getTextLength();
	}

	public int getTextLength() {
		return textLength;
	}

	public int getHeight() {
		return height;
	}

	public boolean isEmpty() {
		return list.size() == 0;
	}

	/**
	 * 检查是否点击图片
	 *
	 * @param x
	 * @param y
	 * @param id
	 * @return
	 */
	public boolean checkBitmapClick(float x,float y,int id) {
		Line line;
		boolean isFind = false;
		int l;
		Image image;
		View view;

		// The break leaves only the inner loop. The outer scan carries on through the remaining
		// lines, but isFind cannot be reset to false.
		for (int i=0;i<list.size();i++) {
			line = list.get(i);
			if (line.getType() == Line.TYPE_IMAGE_LIST) {
				if (line.getImageList() != null) {
					l = line.getImageList().size();
					for (int k=0;k<l;k++) {
						image = line.getImageList().get(k);
						LogUtil.logd("click", String.format("x=%f, y=%f", x,y));
						LogUtil.logd("img", String.format("x=%f, y=%f", image.getX(),image.getY()));
						// Only items whose id equals the requested id are tested, so a tap on a
						// different image or view never counts.
						if (image.getId() == id) {
							// Bounds are shifted by Constants.offx and offy, and the comparisons
							// are strict. With x 10, width 50 and offx 5, a tap must satisfy 15 <
							// x < 65.
							float right = image.getX()+image.getWidth()+ Constants.offx;
							float left = image.getX()+Constants.offx;
							float top = image.getY()+ Constants.offy;
							float bottom = image.getY()+image.getHeight()+Constants.offy;
							LogUtil.logd("img", String.format("rightX=%f, leftX=%f, topY=%f, bottomY=%f", right,left,top,bottom));
							if (x > left && x < right && y > top && y < bottom) {
								isFind = true;
								break;
							}
						}
					}
				}
			}
			else if (line.getType() == Line.TYPE_VIEW_LIST) {
				if (line.getViewList() != null) {
					l = line.getViewList().size();
					for (int j=0;j<l;j++) {
						view = line.getViewList().get(j);
						// View.getX and getWidth are the view's own position and size; PageManager
						// gives its button view a resource id so it can be matched here.
						if (view.getId() == id) {
							float right = view.getX()+view.getWidth()+ Constants.offx;
							float left = view.getX()+Constants.offx;
							float top = view.getY()+ Constants.offy;
							float bottom = view.getY()+view.getHeight()+Constants.offy;
							if (x > left && x < right && y > top && y < bottom) {
								isFind = true;
								break;
							}
						}
					}
				}
			}
		}

		return isFind;
	}
}
