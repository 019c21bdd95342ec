/*
 * Covers the author task list and the task detail screen against a backend reset before each test.
 * The two text helpers read a TextView under a view or an activity, detail opens the detail screen
 * for a missionId, and tap clicks a view and then settles twice. The list test lays out the
 * ListView by hand so its rows exist, then checks the row text, the login gate on the task button,
 * and the launches to the book and to the task detail. The detail test votes before and after
 * login until the tickets run out, then follows the read, card-centre and help links. The last
 * test opens an unknown task id.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.lottery.cardCenter.CardActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.setting.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.solviro.reader.ServerRunner.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerRunner.class)
public class AuthorTaskJobsTest {

    @Before
    public void seed() throws Exception {
        ServerRunner.backend().reset();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * missionId is passed as an int extra; 99 in the last test matches no task.
     */
    private static AuthorTaskDetailActivity detail(int missionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorTaskDetailActivity.class);
        intent.putExtra("missionId", missionId);
        AuthorTaskDetailActivity activity = Robolectric.buildActivity(AuthorTaskDetailActivity.class, intent).setup().get();
        settle(0);
        return activity;
    }

    /**
     * Every click on the detail screen goes through this helper, including clicks that only start
     * another activity.
     */
    private static void tap(AuthorTaskDetailActivity activity, int id) {
        activity.findViewById(id).performClick();
        settle(0);
        settle(0);
    }

    @Test
    public void taskListOpensTaskDetailAndBook() {
        AuthorTaskActivity activity = Robolectric.buildActivity(AuthorTaskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AuthorTaskActivity.class)).setup().get();
        settle(600);
        ListView list = (ListView) activity.findViewById(R.id.authorTaskLv);
        // The list is measured and laid out at 480×2000 so that all three task rows and the footer
        // exist as children that getChildAt can reach.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // adapter is read directly from the activity and holds three tasks; the list's fourth
        // child, at index 3, is the footer text.
        assertEquals(3, activity.adapter.getCount());
        assertEquals("青云剑歌", text(list.getChildAt(0), R.id.task_book_name));
        assertEquals("作者：周砚", text(list.getChildAt(1), R.id.task_book_author));
        // Running tasks lead to the task; one that starts later says so.
        assertEquals("前往完成", text(list.getChildAt(0), R.id.author_task_button));
        assertEquals("即将开始", text(list.getChildAt(2), R.id.author_task_button));
        assertEquals("没有更多了", ((TextView) list.getChildAt(3)).getText().toString());

        // Without a login, the task button only shows a toast and starts nothing, which the null
        // check confirms.
        list.getChildAt(0).findViewById(R.id.author_task_button).performClick();
        assertEquals("请先登录哦！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A row click, unlike the button, opens the book without a login: row 1 leads to book 5.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent book = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(5, book.getIntExtra("bookId", 0));

        ServerRunner.logIn();
        // After logging in, the test builds a fresh view for row 1 from the adapter and uses its
        // button instead of the laid-out child; it opens the detail for mission 2.
        activity.adapter.getView(1, null, list).findViewById(R.id.author_task_button).performClick();
        Intent task = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthorTaskDetailActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(2, task.getIntExtra("missionId", 0));
    }

    @Test
    public void taskDetailVotesOpensBookCardCentreAndHelp() {
        AuthorTaskDetailActivity activity = detail(1);
        assertEquals("为《青云剑歌》投推荐票", text(activity, R.id.task_detail_name));
        assertEquals("1张推荐票=1张刮刮卡", text(activity, R.id.task_detail_content));
        assertEquals("进行中", text(activity, R.id.task_detail_status));
        assertEquals("已获取0张刮刮卡", text(activity, R.id.task_detail_count));
        // Tapping vote reveals the vote layout; supporting before login only raises the
        // login_before_vote toast.
        tap(activity, R.id.task_detail_vote);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voteLayout).getVisibility());
        tap(activity, R.id.task_detail_support);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_before_vote), ShadowToast.getTextOfLatestToast());

        // The seeded reader has one scratch card of this task and three recommend tickets.
        ServerRunner.logIn();
        tap(activity, R.id.task_detail_support);
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
        // Each ticket adds one card, so the count goes from 1 to 2. Two more votes reach 4 and use
        // up all three tickets.
        assertEquals("已获取2张刮刮卡", text(activity, R.id.task_detail_count));
        tap(activity, R.id.task_detail_support);
        tap(activity, R.id.task_detail_support);
        assertEquals("已获取4张刮刮卡", text(activity, R.id.task_detail_count));
        // A fourth vote is refused with 推荐票不足, and the count stays at 4.
        tap(activity, R.id.task_detail_support);
        assertEquals("推荐票不足", ShadowToast.getTextOfLatestToast());
        assertEquals("已获取4张刮刮卡", text(activity, R.id.task_detail_count));

        // Read opens the task's book, id 1, with its name.
        tap(activity, R.id.task_detail_read);
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(1, read.getIntExtra("bookId", 0));
        assertEquals("青云剑歌", read.getStringExtra("bookName"));
        tap(activity, R.id.task_detail_card);
        assertEquals(CardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The help link opens a local asset page in WebActivity.
        tap(activity, R.id.task_detail_file);
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("file:///android_asset/author_task_support.html", help.getStringExtra("loadUrl"));
    }

    @Test
    public void unknownTaskShowsEmptyView() {
        AuthorTaskDetailActivity activity = detail(99);
        // An unknown id shows the empty view and hides the main layout as INVISIBLE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.task_emptyView).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.mainLayout).getVisibility());
    }
}
