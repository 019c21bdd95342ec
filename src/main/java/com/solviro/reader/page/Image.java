/*
 * Holds a bitmap with its id, the size at which it is drawn, and its top-left position on the
 * page. The size starts as the bitmap's own size and can be reduced by setSize; the position is
 * set during layout.
 */
package com.solviro.reader.page;

import android.graphics.Bitmap;

/**
 * 行中的图片，位置在排版时确定
 */
public class Image {

	private Bitmap bitmap;
	private int id;
	private float x;
	private float y;
	private int width;
	private int height;

	public Image(Bitmap bitmap, int id) {
		this.bitmap = bitmap;
		this.id = id;
		// A null bitmap leaves width and height at 0, so it takes no room in an image row.
		if (bitmap != null) {
			this.width = bitmap.getWidth();
			this.height = bitmap.getHeight();
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getId() {
		return id;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
