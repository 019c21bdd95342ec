/*
 * Tests the book detail screen, opened with the book id extra, against the backend ServerRunner
 * resets before each test. Helpers read the list's header view and its JSONObject rows, where
 * flags such as fans, comment, more, recommend and bale mark each row's kind. Clicks are routed
 * through the list or the header, and the next started activity is read from the application's
 * shadow after settling. The tests check displayed counts, votes and their limits, following a
 * book both locally and on the server, login prompts, navigation targets, the error view and the
 * share flow.
 */
package com.solviro.reader.activity.bookdetail;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.activity.chapterDownload.ChapterDownloadActivity;
import com.solviro.reader.activity.chapterlist.ChapterListActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.dic.EnumMethodType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.solviro.reader.ServerRunner.request;
import static com.solviro.reader.ServerRunner.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The book detail screen against the server stand-in, opened with the intent the store lists build
 * (BaseNetListFragment.openBook).
 */
@RunWith(ServerRunner.class)
public class BookDetailJobsTest {

    private Application app;
    private BookDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        ServerRunner.backend().reset();
        app = RuntimeEnvironment.getApplication();
    }

    private void open(int bookId) {
        Intent intent = new Intent(app, BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        activity = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        settle(0);
        settle(0);
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.list_view);
    }

    /** The header the fragment puts above the rows (name, counts, votes, missions). */
    private View header() {
        // The adapter builds a fresh header from current data on every call, which is why tests
        // call header() again after a vote to see the new counts. A header that has not been laid
        // out is measured to 480 px wide and laid out so its children have real sizes.
        View header = list().getAdapter().getView(0, null, list());
        if (header.getWidth() == 0) {
            header.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            header.layout(0, 0, 480, header.getMeasuredHeight());
        }
        return header;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** List position of the first row carrying the key (rows below the header). */
    private int row(String key) {
        ListAdapter adapter = list().getAdapter();
        // Starts after the header views. Every row is a JSONObject, and the key is read as a
        // boolean flag on it.
        for (int i = list().getHeaderViewsCount(); i < adapter.getCount(); i++) {
            if (JsonUtil.getBoolean((JSONObject) adapter.getItem(i), key)) {
                return i;
            }
        }
        // Fails the test with the missing key in the message, rather than returning an invalid
        // position.
        throw new AssertionError("no row " + key);
    }

    private void clickRow(String key) {
        int position = row(key);
        // The position also serves as the item id passed to the click listener.
        list().performItemClick(list().getAdapter().getView(position, null, list()), position, position);
    }

    private Intent nextStarted() {
        // Settles first so that starts posted to the looper have happened. Reading from the
        // application's shadow catches a start made from any context.
        settle(0);
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertStarted(Class<?> cls) {
        Intent next = nextStarted();
        assertNotNull(cls.getSimpleName() + " not started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
    }


    private static List<Integer> serverShelf() throws Exception {
        // Returns the book ids in the server's shelf list, for comparison with the local store
        // after following or unfollowing.
        JSONArray ids = request("/ios/shelf/check?md5=&time=0", EnumMethodType.GET).getJSONArray("shelfList");
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < ids.length(); i++) {
            list.add(ids.getInt(i));
        }
        return list;
    }

    @Test
    public void showsBookFansReviewsRecommendationsAndMissions() {
        open(1);
        View header = header();
        assertEquals("青云剑歌", text(header, R.id.book_name));
        assertEquals("1280", text(header, R.id.support));
        assertEquals("86", text(header, R.id.diamond));
        assertEquals("3200", text(header, R.id.donate));
        // fans (two donors), reviews (two and "more"), readers' and featured recommendations, the bundle
        ListAdapter adapter = list().getAdapter();
        List<String> headers = new ArrayList<String>();
        for (int i = list().getHeaderViewsCount(); i < adapter.getCount(); i++) {
            JSONObject item = (JSONObject) adapter.getItem(i);
            if (JsonUtil.getBoolean(item, "header")) {
                headers.add(JsonUtil.getString(item, "name"));
            }
        }
        assertTrue(headers.toString(), headers.containsAll(Arrays.asList("优惠套餐", "粉丝榜", "书友评论", "精品推荐")));
        // Two donors in the fans row and four books in the recommendation row, as seeded for book
        // 1.
        assertEquals(2, JsonUtil.getJSONArray((JSONObject) adapter.getItem(row("fans")), "fansList").length());
        assertEquals(4, JsonUtil.getJSONArray((JSONObject) adapter.getItem(row("recommend")), "recomList").length());
        // The "more" row sits two positions after the first review row, so exactly two reviews are
        // shown before it.
        assertEquals(row("comment") + 2, row("more"));
        View missions = header.findViewById(R.id.authorTaskViewPager);
        assertEquals(View.VISIBLE, missions.getVisibility());
        assertEquals(1, ((ViewPager) missions.findViewById(R.id.viewPager_book_detail_task)).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_button).getVisibility());
    }

    @Test
    public void followAndUnfollowChangeTheShelfHereAndOnTheServer() throws Exception {
        // Logging in before open lets the follow button work instead of prompting for login.
        ServerRunner.logIn();
        open(3);
        TextView follow = (TextView) activity.findViewById(R.id.follow_button);
        assertEquals("追书", follow.getText().toString());

        follow.performClick();
        settle(0);
        assertEquals("已追", follow.getText().toString());
        // Following writes the book to the local store and to the server's shelf. Unfollowing
        // below removes it from both.
        assertNotNull(BookService.getBook(3));
        assertTrue(serverShelf().contains(3));

        follow.performClick();
        settle(0);
        assertEquals("追书", follow.getText().toString());
        assertNull(BookService.getBook(3));
        assertFalse(serverShelf().contains(3));
    }

    @Test
    public void followAndVotesAskForLoginFirst() {
        open(1);
        activity.findViewById(R.id.follow_button).performClick();
        assertEquals(app.getString(R.string.login_before_follow), ShadowToast.getTextOfLatestToast());
        assertStarted(com.solviro.reader.activity.setting.user.UserLoginActivity.class);

        header().findViewById(R.id.support_1).performClick();
        assertEquals(app.getString(R.string.login_before_vote), ShadowToast.getTextOfLatestToast());
        assertStarted(com.solviro.reader.activity.setting.user.UserLoginActivity.class);
        // A refused vote leaves the recommend count at its seeded 1280.
        assertEquals("1280", text(header(), R.id.support));

        ((ViewPager) header().findViewById(R.id.viewPager_book_detail_task)).getChildAt(0).performClick();
        assertEquals("请先登录哦！", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void aBookTheServerLacksShowsTheErrorView() {
        // Book 999 is not in the seeded data, so the detail request fails and only the error view
        // stays visible.
        open(999);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_button).getVisibility());
        assertEquals(View.GONE, list().getVisibility());
    }

    @Test
    public void recommendAndDiamondVotesMoveTheCounts() {
        ServerRunner.logIn();
        open(1);
        header().findViewById(R.id.support_1).performClick();
        settle(0);
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1281", text(header(), R.id.support));
        header().findViewById(R.id.diamond_1).performClick();
        settle(0);
        assertEquals("87", text(header(), R.id.diamond));
        // the seeded reader holds 2 diamond tickets: the third vote gets the server's message
        header().findViewById(R.id.diamond_1).performClick();
        settle(0);
        header().findViewById(R.id.diamond_1).performClick();
        settle(0);
        assertEquals("钻石票不足", ShadowToast.getTextOfLatestToast());
        // Two tickets take the diamond count from 86 to 88, and the refused third vote leaves it
        // at 88.
        assertEquals("88", text(header(), R.id.diamond));
    }

    @Test
    public void buttonsAndRowsOpenTheirScreens() {
        ServerRunner.logIn();
        // A bookmark at chapter 102 makes the read button open that chapter rather than the start
        // of the book.
        BookmarkService.updateBookmark(1, 102, 0);
        open(1);
        activity.findViewById(R.id.read_button).performClick();
        Intent read = nextStarted();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(102, read.getIntExtra("chapterId", 0));
        assertEquals(1, read.getIntExtra("bookId", 0));

        activity.findViewById(R.id.download_button).performClick();
        assertStarted(ChapterDownloadActivity.class);
        header().findViewById(R.id.book_chapter_list).performClick();
        assertStarted(ChapterListActivity.class);
        header().findViewById(R.id.donate_1).performClick();
        assertStarted(com.solviro.reader.activity.donate.MoreActivity.class);

        clickRow("comment");
        assertStarted(com.solviro.reader.activity.review.ReviewListActivity.class);
        clickRow("more");
        assertStarted(com.solviro.reader.activity.review.ReviewListActivity.class);
        clickRow("fans");
        Intent fans = nextStarted();
        assertEquals(com.solviro.reader.activity.setting.WebActivity.class.getName(), fans.getComponent().getClassName());
        assertTrue(fans.getStringExtra("loadUrl").endsWith("/web/book/1/sign/bookfans"));
        clickRow("bale");
        Intent bale = nextStarted();
        assertEquals(com.solviro.reader.activity.lottery.discount.DiscountActivity.class.getName(), bale.getComponent().getClassName());
        assertEquals(1, bale.getIntExtra("baleId", 0));

        ViewPager missions = (ViewPager) header().findViewById(R.id.viewPager_book_detail_task);
        missions.getChildAt(0).performClick();
        Intent mission = nextStarted();
        assertEquals(com.solviro.reader.activity.lottery.authorTask.AuthorTaskDetailActivity.class.getName(),
                mission.getComponent().getClassName());
        assertEquals(1, mission.getIntExtra("missionId", 0));
    }

    @Test
    public void shareGoesThroughTheShareDialogAndTheSdk() {
        open(1);
        activity.findViewById(R.id.detail_share_btn).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // targets: WeChat friend, moments, Weibo, QQ zone, QQ friend
        ViewGroup targets = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
        // the first Weibo share signs in with the Weibo stand-in, the next one opens the Weibo dialog
        targets.getChildAt(2).performClick();
        settle(0);
        targets.getChildAt(2).performClick();
        settle(0);
        // "shareBook" is the tag under which the Weibo share dialog is added. Its child 1 holds
        // the share text and child 2 is the button that sends it.
        DialogFragment weibo = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("shareBook");
        assertNotNull("no Weibo share dialog", weibo);
        ViewGroup content = (ViewGroup) weibo.getView();
        assertTrue(((TextView) content.getChildAt(1)).getText().toString().startsWith("我正在读《青云剑歌》"));
        content.getChildAt(2).performClick();
        settle(0);
        assertEquals("发送微博成功", ShadowToast.getTextOfLatestToast());

        // The cancel button in the popup closes it without sharing.
        popup.getContentView().findViewById(R.id.btn_share_cancel).performClick();
        assertFalse(popup.isShowing());
    }
}
