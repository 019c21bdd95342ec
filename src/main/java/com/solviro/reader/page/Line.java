/*
 * Holds one laid-out row of a reader page. The row is either a list of Word pieces with their
 * measured metrics or, depending on type, a divider, a row of images or a row of views. addWord
 * raises height and baseHeight to the tallest paint seen so far. Page.addLine then reads both
 * values to place the row. init prepares a reused line for a new width, while reset clears only
 * the type-specific fields and keeps words and metrics.
 */
package com.solviro.reader.page;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Line {

	/**
	 * The type decides which list matters: Page.checkBitmapClick reads imageList for
	 * TYPE_IMAGE_LIST and viewList for TYPE_VIEW_LIST and skips every other type.
	 */
	public static final int TYPE_WORD = 0;//文字行

	public static final int TYPE_LINE = 1;//线条
	public static final int TYPE_IMAGE = 2;//单一图片行
	public static final int TYPE_AUTHOR_WORD = 3; //灰色文字
	public static final int TYPE_CUSTOM_WORD = 4;//自定义文字，颜色可设置
	public static final int TYPE_IMAGE_LIST = 5;//多个图片组成的行
	public static final int TYPE_VIEW_LIST = 6;//多个视图组成的行

	private int indent = 0;//缩进
	private int y = 0;//y轴基线
	private int baseHeight = 0;//基线高度，到最顶端的距离
	/**
	 * height is the value Page.addLine stacks by; lineHeight below is a separate value that only
	 * its accessors and reset touch.
	 */
	private int height = 0;//行高
	private int maxWidth = 0;//最大长度
	/**
	 * Only setEnd and init change this flag; nothing in this class reads it.
	 */
	private boolean end = false;//无法再加新字
	private int textLength = 0;//字符数量
	private int type = 0;//类型
	private List<Word> wlist = new ArrayList<Word>();//文字列表
	private int gravity = 0;//位置
	private int lineHeight;//行高
	private int lineWidth;//行宽
	private int bitmapMargin;//图片间距
	private int color;//可自定义字体颜色
	private int lineId;//行id
	private List<Image> imageList;//图片列表
	private List<View> viewList;//视图列表

	@Override
	public String toString() {
		return "Line{" +
				"wlist=" + wlist +
				", end=" + end +
				", lineHeight=" + lineHeight +
				", lineWidth=" + lineWidth +
				", height=" + height +
				", textLength=" + textLength +
				'}';
	}

	/**
	 * lineHeight, lineWidth, color and viewList are not cleared here and keep their previous
	 * values.
	 */
	public void init(int maxwidth) {
		wlist.clear();
		indent = 0;
		textLength = 0;
		y = 0;
		baseHeight = 0;
		height = 0;
		maxWidth = maxwidth;
		end = false;
		type = 0;
		lineId = 0;
		gravity = 0;
		bitmapMargin = 0;
		imageList = null;
	}

	/**
	 * Words, height, baseHeight, y and textLength are left unchanged, so this does not empty the
	 * line.
	 */
	public void reset() {
		type = 0;
		lineId = 0;
		gravity = 0;
		lineHeight = 0;
		lineWidth = 0;
		bitmapMargin = 0;
		imageList = null;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * 获得这一行的基线高度。从这一行的顶端至基线的距离
	 */
	public int getBaseHeight() {
		return baseHeight;
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	/**
	 * 文字列表
	 */
	public List<Word> getWlist() {
		return wlist;
	}

	/**
	 * 行文字
	 */
	public String getLineString() {
		// Only the first word's content is returned. The null for a wordless line lets
		// Page.getPageString skip it.
		if (wlist == null || wlist.size() == 0) {
			return null;
		}
		return wlist.get(0).getRealContent();
	}

	public int getTextLength() {
		return textLength;
	}

	public int getIndent() {
		return indent;
	}

	public void setIndent(int indent) {
		this.indent = indent;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public boolean isEnd() {
		return end;
	}

	public void setEnd(boolean end) {
		this.end = end;
	}

	public void addWord(Word word) {
		// Each metric is truncated to int before subtracting. With ascent -28.6 and descent 7.4,
		// the word height is 7 - (-28) = 35 and its baseline distance is 28.
		int wordHeight = ((int) word.getPaint().descent() - (int) word.getPaint().ascent());// 每个字都取最大高度
		int baseHeight = -(int) word.getPaint().ascent();
		// Both values only grow, so a smaller word added after a larger one leaves the line's
		// height and baseline as they were.
		if (height < wordHeight) {
			height = wordHeight;
		}
		if (this.baseHeight < baseHeight) {
			this.baseHeight = baseHeight;
		}
		wlist.add(word);
		textLength += word.getTextLength();
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * 所有字宽度之和加上缩进，减去第一个字的左边距
	 */
	public int getLineWidthWithoutTail() {
		// The first word's left space is subtracted once. With indent 20, two words of width 30
		// and a first left space of 4, the result is 20 + 60 - 4 = 76.
		int length = 0;
		int size = getWlist().size();
		for (int i = 0; i < size; i++) {
			Word word = getWlist().get(i);
			length += word.getWordWidth();
			if (i == 0) {
				length -= word.getLeftSpace();
			}
		}
		return indent + length;
	}

	public boolean isEmpty() {
		return wlist.size() == 0;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public int getGravity() {
		return gravity;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setLineHeight(int height) {
		this.lineHeight = height;
	}

	public int getLineHeight() {
		return lineHeight;
	}

	public void setLineWidth(int width) {
		this.lineWidth = width;
	}

	public int getLineWidth() {
		return lineWidth;
	}

	public void setId(int id) {
		this.lineId = id;
	}

	public int getId() {
		return lineId;
	}

	public List<Image> getImageList() {
		return imageList;
	}

	public void setImageList(List<Image> images) {
		this.imageList = images;
	}

	public List<View> getViewList() {
		return viewList;
	}

	public void setViewList(List<View> viewList) {
		this.viewList = viewList;
	}

	public int getBitmapMargin() {
		return bitmapMargin;
	}

	public void setBitmapMargin(int margin) {
		this.bitmapMargin = margin;
	}
}
