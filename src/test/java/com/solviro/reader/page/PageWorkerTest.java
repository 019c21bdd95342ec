/*
 * Checks how PageWorker turns paragraphs into lines and then pages. The layout helper feeds each
 * paragraph to cutLines, ends it with linefeed, then calls cutPages with a height and reads
 * getPageList. A Paint with fixed glyph sizes makes every width and height an exact number, so the
 * assertions do not depend on fonts. The tests check four things: lines fit the box and no
 * character is lost; paragraph-ending lines rebuild the input; a page that starts mid-paragraph
 * carries its offset; Latin words and closing punctuation are not split at a line break.
 */
package com.solviro.reader.page;

import android.app.Application;
import android.graphics.Paint;

import com.solviro.reader.widget.ReadFontView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageWorkerTest {

    /**
     * Five paragraphs that mix CJK and ASCII text, including an empty one at index 1, so that a
     * paragraph with no text also goes through layout.
     */
    private static final String[] PARAGRAPHS = {
            "夜色渐深，城外的风吹过长街，吹动了客栈门前的灯笼。掌柜的把算盘拨得噼啪作响，却始终算不清今天的账。",
            "",
            "He said: \"reading makes a full man, conference a ready man, and writing an exact man.\"",
            "第三段很短。",
            "窗外下起了雨，雨点打在瓦片上，一声接一声，像是有人在屋顶上轻轻地走。少年推开窗，看见巷子尽头站着一个撑伞的人，伞面上画着一枝梅花。"
    };

    private PageWorker worker;
    private Paint paint;

    @Before
    public void setUp() {
        // Each test gets a new worker and lays the chapter out once, with layout below.
        worker = new PageWorker();
        paint = new FixedMetricsPaint();
    }

    /**
     * Glyph sizes that do not depend on the graphics backend: 30 px for CJK and full-width
     * characters, 15 px for ASCII; 24 px above and 6 px below the baseline.
     */
    private static class FixedMetricsPaint extends Paint {
        @Override
        public float measureText(String text) {
            return measureText(text, 0, text.length());
        }

        @Override
        public float measureText(String text, int start, int end) {
            float width = 0;
            for (int i = start; i < end; i++) {
                // Any char below 128 counts as 15 px and anything else as 30 px. So "一二三四五六七八九十"
                // measures 300 px, and one line is 6 - (-24) = 30 px tall.
                width += text.charAt(i) < 128 ? 15 : 30;
            }
            return width;
        }

        @Override
        public float ascent() {
            return -24;
        }

        @Override
        public float descent() {
            return 6;
        }
    }

    /**
     * Cuts every paragraph into lines and closes each with linefeed. Only after all lines exist
     * are they cut into pages of the given height with SPACING1 spacing.
     */
    private List<Page> layout(int width, int height) {
        for (String paragraph : PARAGRAPHS) {
            worker.cutLines(paragraph, paint, width, true, false);
            worker.linefeed();
        }
        worker.cutPages(height, ReadFontView.EnumReadVerticalSpacing.SPACING1);
        return worker.getPageList();
    }

    private List<Line> allLines(List<Page> pages) {
        List<Line> lines = new ArrayList<Line>();
        for (Page page : pages) {
            lines.addAll(page.getList());
        }
        return lines;
    }

    @Test
    public void chapterSplitsIntoPagesOfFittingLinesAndKeepsEveryCharacter() {
        // The box is ten CJK glyphs wide (300 px) and six line heights tall (6 × 30 = 180 px), so
        // the chapter must spread over more than one page.
        int width = (int) paint.measureText("一二三四五六七八九十");
        int height = (int) ((paint.descent() - paint.ascent()) * 6);
        List<Page> pages = layout(width, height);

        assertTrue(pages.size() > 1);
        StringBuilder text = new StringBuilder();
        for (Page page : pages) {
            for (Line line : page.getList()) {
                // getY is the baseline, so subtracting getBaseHeight gives the line's top, and top
                // plus height must stay inside the page.
                int top = line.getY() - line.getBaseHeight();
                assertTrue(top + line.getHeight() <= height);
                for (Word word : line.getWlist()) {
                    // The indent counts against the width. One pixel of slack covers the int
                    // truncation when width was computed.
                    assertTrue(line.getIndent() + paint.measureText(word.getRealContent()) <= width + 1);
                    text.append(word.getRealContent());
                }
            }
        }
        StringBuilder expected = new StringBuilder();
        for (String paragraph : PARAGRAPHS) {
            expected.append(paragraph);
        }
        // Joining every word of every page must give back all paragraphs in order, with nothing
        // lost or repeated.
        assertEquals(expected.toString(), text.toString());
    }

    @Test
    public void linesEndingParagraphsGiveBackTheParagraphsInOrder() {
        int width = (int) paint.measureText("一二三四五六七八九十");
        int height = (int) ((paint.descent() - paint.ascent()) * 6);
        List<Line> lines = allLines(layout(width, height));

        List<String> paragraphs = new ArrayList<String>();
        StringBuilder current = new StringBuilder();
        for (Line line : lines) {
            if (line.getLineString() != null) {
                current.append(line.getLineString());
                // every line knows its whole paragraph and where it starts in it
                Word word = line.getWlist().get(0);
                assertEquals(word.getContent().substring(word.getStart()), word.getRestContent());
            }
            // isEnd closes the paragraph being collected. For the lists to match, the empty
            // paragraph must still produce a line that ends it.
            if (line.isEnd()) {
                paragraphs.add(current.toString());
                current.setLength(0);
            }
        }
        List<String> expected = new ArrayList<String>();
        for (String paragraph : PARAGRAPHS) {
            expected.add(paragraph);
        }
        assertEquals(expected, paragraphs);
    }

    @Test
    public void pageStartingInsideAParagraphIsMarkedByItsFirstWord() {
        int width = (int) paint.measureText("一二三四五六七八九十");
        // Only three lines fit on a page (3 × 30 = 90 px). The first paragraph of nearly fifty
        // glyphs needs about five ten-glyph lines, so page two starts inside it.
        int height = (int) ((paint.descent() - paint.ascent()) * 3);
        List<Page> pages = layout(width, height);

        Line first = pages.get(1).getList().get(0);
        Word word = first.getWlist().get(0);
        // A nonzero start, with the whole paragraph as content, is how the first word records a
        // page that begins mid-paragraph; getRestContent is the tail from that start.
        assertNotEquals(0, word.getStart());
        assertEquals(PARAGRAPHS[0], word.getContent());
        assertTrue(PARAGRAPHS[0].endsWith(word.getRestContent()));
    }

    @Test
    public void latinWordsAndClosingPunctuationAreNotSplitAcrossLines() {
        // Lines are eight CJK glyphs wide (240 px), and the page is so tall that pagination does
        // not interfere, so only line breaking is tested.
        int width = (int) paint.measureText("一二三四五六七八");
        List<Line> lines = allLines(layout(width, 100000));

        for (Line line : lines) {
            // A paragraph-ending line has no following character in the same content, so only
            // breaks inside a paragraph are checked.
            if (line.isEnd() || line.getLineString() == null) {
                continue;
            }
            Word word = line.getWlist().get(0);
            // getEnd is exclusive: last is the final character on this line, and next is the first
            // character of the following line.
            char last = word.getContent().charAt(word.getEnd() - 1);
            char next = word.getContent().charAt(word.getEnd());
            // An ASCII letter on both sides of the break would mean a Latin word was cut in two.
            assertFalse(line.getLineString(), Character.isLetter(last) && last < 128 && Character.isLetter(next) && next < 128);
            // The following line must not begin with closing punctuation.
            assertFalse(line.getLineString(), "，。！？：；”".indexOf(next) >= 0);
        }
    }
}
