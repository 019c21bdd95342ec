/*
 * Turns one chapter into pages by feeding a PageWorker piece by piece. The pieces are the title, a
 * blank spacer, each paragraph, an optional author's note between divider lines, a spacer, a
 * comment-button view row and an optional end-of-chapter ad. Each piece is followed by linefeed().
 * Finally cutPages splits the stacked lines by the page height. The worker is cleared first and
 * its own page list is returned.
 */
package com.solviro.reader.page;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.service.ADService;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ReadFontView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字页面管理
 */
public class PageManager {

    /**
     * Loaded once when the class is first used, so the application instance and its assets must
     * already be available.
     */
    public static final Typeface fzlthTypeface = Typeface.createFromAsset(ReaderApplication.getInstance().getAssets(), "font/fzlth.ttf");

    /**
     * 重新处理内容
     *
     * @param pageWorker
     */
    public static List<Page> newDealContent(PageWorker pageWorker, String title, int commentNum,
                                            String content, String authorWord, int width, int height,
                                            ReadFontView.EnumReadVerticalSpacing verticalSpacing,
                                            int readTextsize, Bitmap adBitmap, int color,
                                            ReadFontView.EnumReadTheme theme) {
        // Clearing first keeps lines and pages from a previous chapter out of this one; the
        // empty-content return hands back the cleared list.
        pageWorker.clear();

        //无内容，直接返回当前页列表
        if (content == null || "".equals(content)) {
            System.out.println("---->空的章节内容，return pageList，" + " size=" + pageWorker.getPageList().size());
            return pageWorker.getPageList();
        }


        // The title paint is six larger and bold; readTextsize 40 gives a 46 title size.
        Paint titlePaint = pageWorker.getPaint(fzlthTypeface, readTextsize+6, color, true, 0);//标题
        Paint wordPaint = pageWorker.getPaint(fzlthTypeface, readTextsize, color, false, 0);//普通文字

        pageWorker.cutLines(title, titlePaint, width, false, false);
        pageWorker.linefeed();

        // A lone newline is laid out as a spacer row between title and body.
        pageWorker.cutLines("\n", wordPaint, width, false, false);
        pageWorker.linefeed();

        // Each newline-separated paragraph is cut on its own, so blank paragraphs between newlines
        // still pass through cutLines. String.split drops trailing empty strings.
        String[] texts = content.split("\n");
        for (int i=0; i<texts.length; i++) {
            pageWorker.cutLines(texts[i], wordPaint, width, true, false);
            pageWorker.linefeed();
        }

        //作者的话
        if (StringUtil.strNotNull(authorWord)) {
            String[] authorWordSplit = authorWord.split("\n");
            // The note is framed by mirrored addLine calls: plain then 20 before the heading, and
            // 20 then plain after the text.
            pageWorker.addLine(width);
            pageWorker.linefeed();
            pageWorker.addLine(width, 20);
            pageWorker.linefeed();
            pageWorker.cutLines("作者的话：", pageWorker.getPaint(fzlthTypeface, readTextsize, Color.parseColor("#e37300"),
                    false, 0), width, false, false);
            pageWorker.linefeed();

            //灰色文字
            Paint paint = pageWorker.getPaint(fzlthTypeface, readTextsize-8,
                    Color.parseColor("#b2b2b2"), false, 0);

            for (int i=0; i<authorWordSplit.length; i++) {
                pageWorker.cutLines(authorWordSplit[i], paint, width, true, true);
                pageWorker.linefeed();
            }

            pageWorker.addLine(width, 20);
            pageWorker.linefeed();
            pageWorker.addLine(width);
            pageWorker.linefeed();
        }
        //空行，留出按钮的位置
        pageWorker.addLine(width, 40);
        pageWorker.linefeed();

        new ArrayList<>();
        //评论，按钮
        List<View> viewList = new ArrayList<>();

        // The row height is 50 dp converted to pixels for the current screen density.
        int item_height = DensityUtil.dip2px(ReaderApplication.getInstance(), 50);
        View item = LayoutInflater.from(ReaderApplication.getInstance().getApplicationContext())
                .inflate(R.layout.pager_chapter_end_layout, null);
        // This id is what Page.checkBitmapClick compares against, so a tap on the button can be
        // matched by R.id.pager_chapter_end.
        item.setId(R.id.pager_chapter_end);
        TextView textView = (TextView) item.findViewById(R.id.pager_chapter_end_text);
        // Zero comments show no count; commentNum 12 gives "点击评论（12）>>".
        if (commentNum == 0) {
            textView.setText("点击评论 >>");
        }
        else {
            textView.setText("点击评论（" + commentNum + "）" + ">>");
        }
        viewList.add(item);
        pageWorker.addViewLine(width, viewList, item_height, 1);
        pageWorker.linefeed();

        // 章末广告
        if (ADService.isReadPageEndADEnable()) {
            // The ad caption is read from the "desc" key of the ad JSON.
            String desc = JsonUtil.getString(ADService.getReadPageEndAD(), "desc");
            pageWorker.addLine(width, 20);
            pageWorker.linefeed();
            pageWorker.cutLines(desc,
                    pageWorker.getPaint(fzlthTypeface,
                            readTextsize-8, Color.parseColor("#909090"), false, 0),
                    width,
                    false, false);
            pageWorker.linefeed();

            Bitmap line_bitmap = BitmapFactory.decodeResource(ReaderApplication.getInstance().getResources(), R.drawable.icon_arrow_down);
            List<Image> imageList = new ArrayList<>();
            // The arrow row repeats one bitmap three times, with every copy tagged by the same
            // drawable id.
            imageList.add(new Image(line_bitmap, R.drawable.icon_arrow_down));
            imageList.add(new Image(line_bitmap, R.drawable.icon_arrow_down));
            imageList.add(new Image(line_bitmap, R.drawable.icon_arrow_down));

            // The gap between images in a row is 1 dp converted to pixels.
            int margin = DensityUtil.dip2px(ReaderApplication.getInstance(), 1);
            pageWorker.addBitmapListLine(width, imageList, margin, 1);
            pageWorker.linefeed();

            //广告图片
            List<Image> imageList2 = new ArrayList<>();
            // The ad image is tagged with R.id.layout_read_ad so a tap on it can be tested with
            // checkBitmapClick using that id.
            imageList2.add(new Image(adBitmap, R.id.layout_read_ad));

            pageWorker.addBitmapListLine(width, imageList2, margin, 1);
            pageWorker.linefeed();
        }

        // The spacing-aware cutPages is used only when a vertical spacing was supplied.
        if (verticalSpacing != null) {
            pageWorker.cutPages(height, verticalSpacing);
        } else {
            pageWorker.cutPages(height);
        }
        return pageWorker.getPageList();
    }
}
