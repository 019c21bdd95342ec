/*
 * Robolectric tests run under ServerRunner, and each test starts by resetting the backend. They
 * drive the hooked reading flow: the book-store list and its type filter, then the detail screen
 * that adds a line per tap or reads on by itself after a long press, then the chapter-end footer
 * with likes, comments, next chapter and contents. The helpers open the detail screen, lay its
 * RecyclerView out so rows become real children, turn those rows into comparable strings and
 * synthesize touches. Each UI step is followed by settle, so queued work and server replies land
 * before anything is asserted. The after hook restores the global site type that one test changes.
 */
package com.solviro.reader.activity.setting.Hooked;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.activity.home.BookStore.BookStoreFragment;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.adapter.HookedRecyclerAdapter;
import com.solviro.reader.activity.review.ChapterReviewActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.service.ShelfCheckService;
import com.solviro.reader.util.Constants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.solviro.reader.ServerRunner.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerRunner.class)
public class HookedJobsTest {
    /**
     * The Robolectric application is the context for every intent built in these tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void seed() throws Exception {
        // Resetting here means server-side state left by an earlier test, such as a like, cannot
        // shift the next test's expectations.
        ServerRunner.backend().reset();
    }

    @After
    public void siteBack() {
        // Constants.SITE_TYPE is a static field that listByTypeOpensANovelAtItsBookmark sets to
        // HEI_YAN. Putting RUO_XIA back after each test keeps that change from reaching later
        // tests in the same run.
        Constants.SITE_TYPE = EnumSiteType.RUO_XIA;
    }

    /**
     * Starts the detail screen for a book with no chapter, position or progress extras, through
     * the full setup lifecycle. It then settles so the first chapter load is on screen before the
     * caller inspects it.
     */
    private HookedDetailActivity open(int bookId, String bookName) {
        Intent intent = new Intent(app, HookedDetailActivity.class).putExtra("bookId", bookId).putExtra("bookName", bookName);
        HookedDetailActivity activity = Robolectric.buildActivity(HookedDetailActivity.class, intent).setup().get();
        settle(0);
        return activity;
    }

    /** The lines on screen, "name: text" (a narration line has no name), and the footer when it shows. */
    private static List<String> shown(HookedDetailActivity activity) {
        RecyclerView list = HookedDetailActivity.getRecyclerView(activity);
        // Laying the list out at an exact, tall size makes the RecyclerView bind a child for every
        // row that fits. That way getChildCount covers a whole short chapter; an unlaid-out list
        // has no children at all.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView body = (TextView) row.findViewById(R.id.dialog_item_body);
            TextView time = (TextView) row.findViewById(R.id.text_time);
            TextView next = (TextView) row.findViewById(R.id.hooked_footer_nextText);
            // Rows are told apart by which view ids they contain. A row with a body is a dialog
            // line. A row without a body but with a text_time view is listed as bare text, as the
            // narration line is. A footer row counts only while visible, so it appears in the list
            // once the end is reached.
            if (body != null) {
                lines.add(((TextView) row.findViewById(R.id.dialog_item_name)).getText() + ": " + body.getText());
            } else if (time != null) {
                lines.add(time.getText().toString());
            } else if (next != null && row.getVisibility() == View.VISIBLE) {
                lines.add("[" + next.getText() + "]");
            }
        }
        return lines;
    }

    /**
     * Sends a down and an up at the same point with settle(downFor) between them, so the press is
     * held that long on the looper clock: 50 ms reads as a tap, 1000 ms as the long press. The up
     * reuses t as its down time, so both events form one gesture.
     */
    private static void touch(HookedDetailActivity activity, long downFor) {
        RecyclerView list = HookedDetailActivity.getRecyclerView(activity);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        settle(downFor);
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 100, 0));
        settle(0);
    }

    /** A tap; taps closer than 300 ms are taken as one. */
    private static void tap(HookedDetailActivity activity) throws InterruptedException {
        touch(activity, 50);
        // The real sleep, just over the 300 ms window, keeps back-to-back taps from being merged,
        // so each call reveals its own line.
        Thread.sleep(310);
    }

    private static void footer(HookedDetailActivity activity, int id) {
        // shown is called only for its layout pass, so the footer row exists as a child and
        // findViewById on the list can reach the button.
        shown(activity);
        HookedDetailActivity.getRecyclerView(activity).findViewById(id).performClick();
        settle(0);
    }

    private static String footerText(HookedDetailActivity activity, int id) {
        // As in footer, the layout pass comes first so the label inside the footer row can be
        // found.
        shown(activity);
        return ((TextView) HookedDetailActivity.getRecyclerView(activity).findViewById(id)).getText().toString();
    }

    @Test
    public void listByTypeOpensANovelAtItsBookmark() {
        // The list is the fourth book-store tab of the HEI_YAN site.
        Constants.SITE_TYPE = EnumSiteType.HEI_YAN;
        // The home screen binds ShelfCheckService. Registering the binder from a really created
        // service lets that bind connect under Robolectric.
        ShelfCheckService checkService = Robolectric.buildService(ShelfCheckService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShelfCheckService.class),
                checkService.onBind(new Intent(app, ShelfCheckService.class)));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("storeIndex", 3)).setup().get();
        settle(0);
        BookStoreFragment store = (BookStoreFragment) home.getSupportFragmentManager().findFragmentByTag("bookStoreFragment");
        // storeIndex 3 selects the fourth tab, and item 3 of the pager adapter is the hooked
        // fragment. Before any filter it holds 2 books from the reset backend.
        HookedFragment hooked = (HookedFragment) ((FragmentPagerAdapter) BookStoreFragment.viewPagerOf(store).getAdapter()).getItem(3);
        assertEquals(2, HookedFragment.getBooks(hooked).size());

        hooked.getView().findViewById(R.id.hooked_read_type).performClick();
        assertEquals(View.VISIBLE, hooked.getView().findViewById(R.id.hooked_read_typeLayout).getVisibility());
        ((ListView) hooked.getView().findViewById(R.id.hooked_read_typeList)).performItemClick(null, 1, 1);
        settle(0);
        assertEquals("社会", ((TextView) hooked.getView().findViewById(R.id.hooked_read_type_name)).getText().toString());
        assertEquals(1, HookedFragment.getBooks(hooked).size());

        // Row 0 is the date; the books follow.
        HookedRecyclerAdapter adapter = HookedFragment.getAdapter(hooked);
        assertEquals(2, adapter.getItemCount());
        // The row is created and bound by hand rather than by layout. With 2 items (the date at 0,
        // the single book at 1), binding position 1 gives the book's row, whose click starts the
        // detail screen.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder((ViewGroup) hooked.getView(), adapter.getItemViewType(1));
        adapter.onBindViewHolder(row, 1);
        row.itemView.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(HookedDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("bookId", 0));
        assertEquals("室友是只猫", detail.getStringExtra("bookName"));
        // With no bookmark yet, the chapterId extra is absent and reads as the default 0.
        assertEquals(0, detail.getIntExtra("chapterId", 0));

        // After a bookmark with chapter 9101, position 2 and progress 66 is saved, the same row
        // click carries all three values as extras.
        BookmarkService.updateHookedBookmark(2, 9101, 2, 66);
        row.itemView.performClick();
        detail = shadowOf(home).getNextStartedActivity();
        assertEquals(9101, detail.getIntExtra("chapterId", 0));
        assertEquals(2, detail.getIntExtra("position", 0));
        assertEquals(66, detail.getIntExtra("progress", 0));
    }

    @Test
    public void linesShowByTapThenByAutoModeToTheEnd() throws Exception {
        // Book 2 has one chapter, which opens with its first line only. Each tap adds the next
        // line and updates the bookmark kept for chapter 9101.
        HookedDetailActivity activity = open(2, "室友是只猫");
        assertEquals("第1章 | 共1章", ((TextView) activity.findViewById(R.id.hooked_toolbar_chapter)).getText().toString());
        List<String> lines = new ArrayList<String>();
        lines.add("我: 冰箱上贴着一张纸条：鱼是我的，别动。");
        assertEquals(lines, shown(activity));
        tap(activity);
        lines.add("室友: 喵。");
        assertEquals(lines, shown(activity));
        assertEquals(33, BookmarkService.getHookedBookmark(9101).getProgress());

        // A long press reads on by itself, each line after a pause as long as the text, up to the end.
        touch(activity, 1000);
        // The pause control is visible only while auto mode runs. It turns invisible once the last
        // line and the footer are out.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hooked_detail_pause).getVisibility());
        // Polls at most 80 rounds, each a 50 ms sleep plus a 50 ms settle, and stops once 5 rows
        // (four lines and the footer) are shown. Both real time and looper time advance, because
        // the pauses between lines are timed.
        for (int i = 0; i < 80 && shown(activity).size() < 5; i++) {
            Thread.sleep(50);
            settle(50);
        }
        lines.add("我: ……你就是室友？");
        lines.add("橘猫跳上冰箱，用尾巴敲了敲那张纸条。");
        lines.add("[全部读完啦，不再换一本试试？]");
        assertEquals(lines, shown(activity));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.hooked_detail_pause).getVisibility());
        // Position is the index of the last shown line counted from 0, so four lines give 3. The
        // chapter-end test agrees: opening at position 5 shows six rows.
        assertEquals(3, BookmarkService.getHookedBookmark(9101).getPosition());

        // The end-of-book footer's text button finishes the detail screen.
        footer(activity, R.id.hooked_footer_nextText);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chapterEndLikesCommentsNextChapterAndContents() throws Exception {
        Intent intent = new Intent(app, HookedDetailActivity.class).putExtra("bookId", 1).putExtra("bookName", "夜班电台")
                .putExtra("chapterId", 9001).putExtra("position", 5).putExtra("progress", 100);
        HookedDetailActivity activity = Robolectric.buildActivity(HookedDetailActivity.class, intent).setup().get();
        settle(0);
        assertEquals(6, shown(activity).size());
        tap(activity);
        assertEquals("[你读书的样子如此迷人，再来一章吧！]", shown(activity).get(6));

        // Liking needs a login. The first press only toasts and starts the login screen; after
        // ServerRunner.logIn, repeated presses toggle the count 1, 0, 1.
        footer(activity, R.id.hooked_footer_like);
        assertEquals("登录后再来点赞吧！", ShadowToast.getTextOfLatestToast());
        assertEquals(UserLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ServerRunner.logIn();
        footer(activity, R.id.hooked_footer_like);
        assertEquals("1", footerText(activity, R.id.footer_like_tv));
        footer(activity, R.id.hooked_footer_like);
        assertEquals("0", footerText(activity, R.id.footer_like_tv));
        footer(activity, R.id.hooked_footer_like);
        assertEquals("1", footerText(activity, R.id.footer_like_tv));

        // The comment button passes both the chapter id and the book id to the review screen.
        footer(activity, R.id.hooked_footer_comment);
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChapterReviewActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(9001, comments.getIntExtra("chapterId", 0));
        assertEquals(1, comments.getIntExtra("bookId", 0));

        // The contents mark a chapter with no bookmark yet as unread.
        activity.findViewById(R.id.hooked_toolbar_cover).performClick();
        settle(0);
        ListView contents = (ListView) activity.findViewById(R.id.hooked_cover_list);
        // Row 1 of the contents is the second chapter, which nothing has opened yet.
        assertEquals("未读", ((TextView) contents.getAdapter().getView(1, null, contents).findViewById(R.id.chapter_status)).getText().toString());
        // The start button leaves the contents, so the footer below is reachable again.
        activity.findViewById(R.id.hooked_cover_start).performClick();
        settle(0);

        // Next chapter moves to chapter 2 of 2, which opens on its first line only.
        footer(activity, R.id.hooked_footer_nextChapter);
        assertEquals("第2章 | 共2章", ((TextView) activity.findViewById(R.id.hooked_toolbar_chapter)).getText().toString());
        List<String> lines = new ArrayList<String>();
        lines.add("阿遥: 今晚的话题是：你有没有一封没寄出去的信？");
        assertEquals(lines, shown(activity));
        tap(activity);
        assertEquals(2, shown(activity).size());

        // The contents: a chapter opens where its bookmark left off, or at its first line.
        activity.findViewById(R.id.hooked_toolbar_cover).performClick();
        settle(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_hooked_detail_cover).getVisibility());
        assertEquals(2, contents.getAdapter().getCount());
        // Item 0 reopens chapter 1, which comes back with only its first line. Item 1 then reopens
        // chapter 2 with the 2 lines reached there by the earlier tap.
        contents.performItemClick(null, 0, 0);
        settle(0);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.activity_hooked_detail_cover).getVisibility());
        assertEquals("第1章 | 共2章", ((TextView) activity.findViewById(R.id.hooked_toolbar_chapter)).getText().toString());
        assertEquals("凌晨一点，直播间的红灯亮起。", shown(activity).get(0));
        assertEquals(1, shown(activity).size());
        activity.findViewById(R.id.hooked_toolbar_cover).performClick();
        settle(0);
        contents.performItemClick(null, 1, 1);
        settle(0);
        assertEquals("第2章 | 共2章", ((TextView) activity.findViewById(R.id.hooked_toolbar_chapter)).getText().toString());
        assertEquals(2, shown(activity).size());

        // A like in this chapter is a like, whatever was done in the first one.
        for (int i = 0; i < 4; i++) tap(activity);
        footer(activity, R.id.hooked_footer_like);
        assertEquals("1", footerText(activity, R.id.footer_like_tv));
    }
}
