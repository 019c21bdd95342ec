/*
 * Holds one piece of text to be read aloud, with flags for whether it is a whole paragraph and
 * whether it ends the page, plus the position at which the page counts as read; it only stores
 * values through setters and getters.
 */
package com.solviro.reader.page;

/**
 * 朗读段落
 */
public class TTSParagraph {

	private String content;//朗读的文字
	private boolean fullParagraph;//是否完整的段落
	private boolean last;//是否本页最后一段
	private int lastWord;//读到这个位置时本页读完

	@Override
	public String toString() {
		return "TTSParagraph{" +
				"content='" + content + '\'' +
				", fullParagraph=" + fullParagraph +
				", last=" + last +
				", lastWord=" + lastWord +
				'}';
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Null content counts as length 0, so callers need no null check.
	 */
	public int getCountentLength() {
		return content == null ? 0 : content.length();
	}

	public boolean isFullParagraph() {
		return fullParagraph;
	}

	public void setFullParagraph(boolean fullParagraph) {
		this.fullParagraph = fullParagraph;
	}

	public boolean isLast() {
		return last;
	}

	public void setLast(boolean last) {
		this.last = last;
	}

	public int getLastWord() {
		return lastWord;
	}

	public void setLastWord(int lastWord) {
		this.lastWord = lastWord;
	}
}
