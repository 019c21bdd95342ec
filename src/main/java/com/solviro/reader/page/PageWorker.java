/*
 * Lays out chapter content and draws the result. cutLines, addLine, addViewLine and
 * addBitmapListLine add rows in order; the row being built is held in line and moves to lineList
 * when the next row starts, on linefeed, or when a text row is full. cutPages packs lineList into
 * pages of a fixed height, empties it and appends the pages to pageList, so pages accumulate
 * across calls until clear. drawPage then paints one page, dispatching on each row's type.
 */
package com.solviro.reader.page;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import com.solviro.reader.widget.ReadFontView;

import java.util.ArrayList;
import java.util.List;

/**
 * 排版：把章节文字切成行，再把行分到页面中，并负责绘制页面
 */
public class PageWorker {

	private static final String INDENT = "\u3000\u3000";//段首缩进两个汉字

	private List<Page> pageList = new ArrayList<Page>();//排好的页面
	private List<Line> lineList = new ArrayList<Line>();//已完成、待分页的行
	private Line line;//当前行，linefeed后完成
	private Paint linePaint;//分隔线

	public PageWorker() {
		// The divider colour and stroke that drawPage uses for TYPE_LINE rows.
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(Color.parseColor("#b2b2b2"));
		linePaint.setStrokeWidth(1);
	}

	/**
	 * getPageList returns this same list object, so a list obtained from it earlier is emptied
	 * too.
	 */
	public void clear() {
		pageList.clear();
		lineList.clear();
		line = null;
	}

	public List<Page> getPageList() {
		return pageList;
	}

	public Paint getPaint(Typeface typeface, int textSize, int color, boolean bold, int flags) {
		// The flags are combined with anti-aliasing; for example, Paint.UNDERLINE_TEXT_FLAG adds
		// an underline.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | flags);
		paint.setTypeface(typeface);
		paint.setTextSize(textSize);
		paint.setColor(color);
		paint.setFakeBoldText(bold);
		return paint;
	}

	/**
	 * 把一段文字切成行，最后一行留到linefeed时结束。
	 * 换行符不显示；不到一行宽的字不会拆开相连的字符（见PageConfig）；除最后一行外两端对齐
	 *
	 * @param indent     段首缩进
	 * @param authorWord 作者的话（灰色文字行）
	 */
	public void cutLines(String text, Paint paint, int width, boolean indent, boolean authorWord) {
		// Line breaks are removed, and a null text is treated as empty.
		String content = text == null ? "" : text.replace("\r", "").replace("\n", "");
		int type = authorWord ? Line.TYPE_AUTHOR_WORD : Line.TYPE_WORD;
		if (content.length() == 0) {
			newLine(width, type);
			// An empty paragraph still gives one row of text height; for example, descent 5 and
			// ascent -20 give 25.
			line.setHeight((int) paint.descent() - (int) paint.ascent());
			return;
		}
		int start = 0;
		while (start < content.length()) {
			newLine(width, type);
			// Only the first row of an indented paragraph is shifted, by the width of two
			// ideographic spaces.
			int lineIndent = (start == 0 && indent) ? (int) paint.measureText(INDENT) : 0;
			int available = width - lineIndent;
			// Each pass of the loop makes one row holding a single Word that covers content from
			// start to end.
			int end = breakIndex(content, start, paint, available);
			Word word = new Word(content, start, end, paint);
			line.setIndent(lineIndent);
			line.addWord(word);
			// The last piece stays open in line so that linefeed can mark it as the end of the
			// paragraph.
			if (end < content.length()) {
				// 不是段落最后一行，两端对齐
				if (end - start > 1 && word.getWordWidth() < available) {
					// Example: available 300 and a word width of 290 over 11 characters give 10 /
					// 10 = 1 px added after each character except the last.
					word.setCharSpace((available - word.getWordWidth()) / (float) (end - start - 1));
				}
				lineList.add(line);
				line = null;
			}
			start = end;
		}
	}

	/**
	 * 从start开始能放进一行的结束位置
	 */
	private int breakIndex(String content, int start, Paint paint, int available) {
		int length = content.length();
		int end = start;
		float lineWidth = 0;
		// Example: with available 100 and characters 30 wide, 30, 60 and 90 fit, but a fourth
		// would make 120, so end stops 3 past start. The first character is always taken, so a
		// character wider than the row still advances the loop.
		while (end < length) {
			float charWidth = paint.measureText(content, end, end + 1);
			if (end > start && lineWidth + charWidth > available) {
				break;
			}
			lineWidth += charWidth;
			end++;
		}
		// The break search runs only when text remains; the last piece of a paragraph needs none.
		if (end < length) {
			// 向前找一个允许断开的位置，找不到就在行尾强制断开
			int e = end;
			// A true result from fusion for a pair means the pair must stay together; stepping
			// back always leaves at least one character on the row.
			while (e > start + 1 && PageConfig.fusion(content.charAt(e - 1), content.charAt(e))) {
				e--;
			}
			// If every position back to start + 1 is fused, the row breaks at its full width.
			if (e > start + 1) {
				end = e;
			}
		}
		return end;
	}

	/**
	 * 结束当前行，当前行是段落的最后一行
	 */
	public void linefeed() {
		// Does nothing when no row is open, so a second call, or a call right after a full text
		// row, adds nothing.
		if (line != null) {
			line.setEnd(true);
			lineList.add(line);
			line = null;
		}
	}

	/**
	 * 分隔线
	 */
	public void addLine(int width) {
		newLine(width, Line.TYPE_LINE);
		// A 2 px divider row; drawPage draws its stroke through the middle of this height.
		line.setHeight(2);
	}

	/**
	 * 指定高度的空行
	 */
	public void addLine(int width, int height) {
		// A TYPE_WORD row with no words, so drawPage draws nothing and the row only takes up
		// vertical space.
		newLine(width, Line.TYPE_WORD);
		line.setHeight(height);
	}

	/**
	 * 由视图组成的行，视图平分行宽
	 */
	public void addViewLine(int width, List<View> viewList, int height, int gravity) {
		newLine(width, Line.TYPE_VIEW_LIST);
		line.setViewList(viewList);
		line.setHeight(height);
		line.setLineHeight(height);
		line.setLineWidth(width);
		line.setGravity(gravity);
	}

	/**
	 * 由图片组成的行；gravity为1时居中，放不下时等比缩小
	 */
	public void addBitmapListLine(int width, List<Image> imageList, int margin, int gravity) {
		newLine(width, Line.TYPE_IMAGE_LIST);
		// There are size() - 1 gaps between the images.
		int total = margin * (imageList.size() - 1);
		int height = 0;
		for (int i = 0; i < imageList.size(); i++) {
			total += imageList.get(i).getWidth();
		}
		// Example: width 600 and two images 400 and 300 wide with margin 20 give a total of 720
		// and a scale of about 0.833, so the widths become 333 and 250 and the gap about 16.7.
		float scale = total > width ? width / (float) total : 1f;
		// Example with gravity 1: width 600 and a single image 400 wide give x = 100.
		float x = gravity == 1 ? (width - total * scale) / 2 : 0;
		for (int i = 0; i < imageList.size(); i++) {
			Image image = imageList.get(i);
			// The image's stored size is replaced by the scaled size, so laying out the same Image
			// again scales from the reduced size.
			image.setSize((int) (image.getWidth() * scale), (int) (image.getHeight() * scale));
			image.setX(x);
			x += image.getWidth() + margin * scale;
			// The row is as tall as its tallest scaled image.
			height = Math.max(height, image.getHeight());
		}
		line.setImageList(imageList);
		line.setBitmapMargin(margin);
		line.setGravity(gravity);
		line.setHeight(height);
		line.setLineHeight(height);
		line.setLineWidth(width);
	}

	private void newLine(int width, int type) {
		// Starting a row finishes the previous one, so each add call leaves the previous row in
		// lineList.
		if (line != null) {
			lineList.add(line);
		}
		line = new Line();
		line.init(width);
		line.setType(type);
	}

	public void cutPages(int height) {
		cutPages(height, ReadFontView.EnumReadVerticalSpacing.SPACING1);
	}

	/**
	 * 把行分到高度为height的页面中，行间距为行高除以spacing的rate
	 */
	public void cutPages(int height, ReadFontView.EnumReadVerticalSpacing spacing) {
		// Closes the open row first so that it is paginated too.
		linefeed();
		Page page = new Page();
		for (int i = 0; i < lineList.size(); i++) {
			Line l = lineList.get(i);
			// An empty page always accepts the row, so even a row taller than height is placed, on
			// a page of its own.
			if (!page.isEmpty() && page.getHeight() + l.getHeight() > height) {
				pageList.add(page);
				page = new Page();
			}
			page.addLine(l, l.getHeight() / spacing.getRate());
			// Image tops are computed from the row's y and base height as they stand after the row
			// has joined the page.
			if (l.getType() == Line.TYPE_IMAGE_LIST) {
				for (int k = 0; k < l.getImageList().size(); k++) {
					l.getImageList().get(k).setY(l.getY() - l.getBaseHeight());
				}
			}
		}
		// Keeps the last partial page; if there are no rows at all, no page is added.
		if (!page.isEmpty()) {
			pageList.add(page);
		}
		// The rows are consumed, so calling cutPages again without adding rows adds no pages.
		lineList.clear();
	}

	public void drawPage(Page page, Canvas canvas) {
		List<Line> lines = page.getList();
		for (int i = 0; i < lines.size(); i++) {
			Line l = lines.get(i);
			// y is the text baseline that drawWord uses, so subtracting the base height gives the
			// row's top edge.
			int top = l.getY() - l.getBaseHeight();
			switch (l.getType()) {
				case Line.TYPE_LINE:
					// The divider spans the row's maximum width through its vertical middle.
					canvas.drawLine(0, top + l.getHeight() / 2f, l.getMaxWidth(), top + l.getHeight() / 2f, linePaint);
					break;
				case Line.TYPE_IMAGE_LIST:
					for (int k = 0; k < l.getImageList().size(); k++) {
						Image image = l.getImageList().get(k);
						Bitmap bitmap = image.getBitmap();
						// An image with no bitmap keeps its slot but draws nothing.
						if (bitmap != null) {
							canvas.drawBitmap(bitmap, null, new RectF(image.getX(), image.getY(),
									image.getX() + image.getWidth(), image.getY() + image.getHeight()), null);
						}
					}
					break;
				case Line.TYPE_VIEW_LIST:
					drawViews(l, top, canvas);
					break;
				default:
					float x = l.getIndent();
					for (int k = 0; k < l.getWlist().size(); k++) {
						Word word = l.getWlist().get(k);
						drawWord(word, x, l.getY(), canvas);
						// The advance is the word width plus charSpace for each of the n - 1 gaps;
						// for example, 290 + 1 × 10 = 300 for 11 characters.
						x += word.getWordWidth() + word.getCharSpace() * (word.getTextLength() - 1);
					}
					break;
			}
		}
	}

	private void drawWord(Word word, float x, float y, Canvas canvas) {
		String content = word.getContent();
		Paint paint = word.getPaint();
		// Without extra spacing, the run is drawn in one call; otherwise each character is drawn
		// alone and followed by charSpace.
		if (word.getCharSpace() == 0) {
			canvas.drawText(content, word.getStart(), word.getEnd(), x, y, paint);
			return;
		}
		for (int i = word.getStart(); i < word.getEnd(); i++) {
			canvas.drawText(content, i, i + 1, x, y, paint);
			x += paint.measureText(content, i, i + 1) + word.getCharSpace();
		}
	}

	private void drawViews(Line l, int top, Canvas canvas) {
		List<View> views = l.getViewList();
		if (views == null || views.size() == 0) {
			return;
		}
		// Integer division: for example, a width of 602 and 4 views give 150 each, leaving 2 px
		// unused on the right.
		int itemWidth = l.getLineWidth() / views.size();
		for (int i = 0; i < views.size(); i++) {
			View view = views.get(i);
			int left = itemWidth * i;
			// On every draw, each view is measured and laid out at exactly its cell size before it
			// is drawn.
			view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(l.getHeight(), View.MeasureSpec.EXACTLY));
			view.layout(left, top, left + itemWidth, top + l.getHeight());
			// view.draw paints in the view's own coordinates, so the canvas is shifted to the
			// cell, and save and restore undo the shift for the next view.
			canvas.save();
			canvas.translate(left, top);
			view.draw(canvas);
			canvas.restore();
		}
	}
}
