/*
 * Describes the slice [start, end) of a paragraph's text that sits on one line. It keeps the whole
 * paragraph string and measures the slice's width once, when it is built; layout code later sets
 * its left margin and extra character spacing.
 */
package com.solviro.reader.page;

import android.graphics.Paint;

/**
 * 一行中的文字，取自段落content的[start, end)
 */
public class Word {

	private String content;//所在段落的全部文字
	private int start;//在段落中的起始位置
	private int end;//在段落中的结束位置
	private Paint paint;
	private int wordWidth;//文字宽度
	private int leftSpace;//左边距
	private float charSpace;//两端对齐时字间的额外距离

	public Word(String content, int start, int end, Paint paint) {
		this.content = content;
		this.start = start;
		this.end = end;
		this.paint = paint;
		// Width is measured only here and rounded up, e.g. 12.3 px becomes 13, so later changes to
		// the paint's text size are not reflected.
		this.wordWidth = (int) Math.ceil(paint.measureText(content, start, end));
	}

	@Override
	public String toString() {
		return getRealContent();
	}

	/**
	 * 所在段落的全部文字
	 */
	public String getContent() {
		return content;
	}

	/**
	 * 本行显示的文字
	 */
	public String getRealContent() {
		// start and end must lie within content with start <= end, or substring throws.
		return content.substring(start, end);
	}

	/**
	 * 段落从本行开始的剩余文字
	 */
	public String getRestContent() {
		return content.substring(start);
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public int getTextLength() {
		return end - start;
	}

	public Paint getPaint() {
		return paint;
	}

	public int getWordWidth() {
		return wordWidth;
	}

	public int getLeftSpace() {
		return leftSpace;
	}

	public void setLeftSpace(int leftSpace) {
		this.leftSpace = leftSpace;
	}

	public float getCharSpace() {
		return charSpace;
	}

	public void setCharSpace(float charSpace) {
		this.charSpace = charSpace;
	}
}
