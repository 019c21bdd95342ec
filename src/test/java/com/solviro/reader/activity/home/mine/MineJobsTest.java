/*
 * Checks the mine tab after a backend reset in each test. After login it shows the user's name,
 * balances, points, cards and most recent book, and every entry opens its screen. A logged-out
 * user gets a login toast and no screen for account-only entries. A session dropped by the backend
 * logs the app out. open clicks an entry, reads the started intent, asserts its class and also
 * builds that activity, so its startup runs against the backend too.
 */
package com.solviro.reader.activity.home.mine;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.activity.bookhistory.BookHistoryActivity;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.mine.chat.AutoChatActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.lottery.cardCenter.CardActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.setting.ConfigActivity;
import com.solviro.reader.activity.setting.FAQActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.message.MessageCenterActivity;
import com.solviro.reader.activity.setting.user.UserInfoActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookHistoryService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.solviro.reader.ServerRunner.settle;
import static com.solviro.reader.activity.home.HomeJobsTest.clickTab;
import static com.solviro.reader.activity.home.HomeJobsTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Mine tab. */
@RunWith(ServerRunner.class)
public class MineJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ServerRunner.backend().reset();
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private HomeActivity openMine() {
        HomeActivity home = startHome(0);
        clickTab(home, 3);
        // The extra settle after the tab click gives the tab's user info request time to fill the
        // text views before they are read.
        settle(0);
        return home;
    }

    /** Clicks the entry and starts the screen it asks for. */
    private Intent open(HomeActivity home, int id, Class<? extends Activity> screen) {
        home.findViewById(id).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Setting up the started screen runs its creation and its requests, so an entry whose
        // screen fails to start fails this test.
        Robolectric.buildActivity(screen, intent).setup();
        settle(0);
        return intent;
    }

    @Test
    public void showsTheUserAndOpensEachEntry() throws Exception {
        // Two books read, the second one last: the recent-read row offers it at its bookmark.
        for (int id = 1; id <= 2; id++) {
            Book book = new Book();
            book.setBookId(id);
            book.setBookName(id == 1 ? "青云剑歌" : "长街灯火");
            // Bookmarks are id * 100 + 2, so book 1 sits at chapter 102 and book 2 at 202.
            BookmarkService.updateBookmark(id, id * 100 + 2, 0);
            BookHistoryService.addOrUpdateHistory(book);
            // The short sleep gives the second history entry a later time than the first, so book
            // 2 counts as the most recent.
            Thread.sleep(5);
        }
        ServerRunner.logIn();
        HomeActivity home = openMine();
        // These values belong to the backend's user after logIn.
        assertEquals("书友小林", text(home, R.id.mine_user_name));
        assertEquals("500", text(home, R.id.textView_mine_money1));
        assertEquals("2", text(home, R.id.textView_mine_money2));
        assertEquals("3", text(home, R.id.textView_mine_money3));
        assertEquals("120分", text(home, R.id.textView_mine_point));
        assertEquals("5张", text(home, R.id.textView_mine_card));
        assertEquals("《长街灯火》", text(home, R.id.textView_mine_recent));
        home.findViewById(R.id.recent_read_layout).performClick();
        Intent read = shadowOf(app).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(2, read.getIntExtra("bookId", 0));
        // 202 is book 2's bookmark, set in the loop above.
        assertEquals(202, read.getIntExtra("chapterId", 0));

        open(home, R.id.mine_header, UserInfoActivity.class);
        open(home, R.id.mine_money, MoneyActivity.class);
        open(home, R.id.mine_message, MessageCenterActivity.class);
        open(home, R.id.mine_history, BookHistoryActivity.class);
        Intent point = open(home, R.id.mine_point, LotteryActivity.class);
        // The points entry opens the lottery screen with the points page URL as loadUrl.
        assertEquals(Constants.ANDROID_URL_POINT, point.getStringExtra("loadUrl"));
        open(home, R.id.mine_questions, FAQActivity.class);
        open(home, R.id.mine_card, CardActivity.class);
        open(home, R.id.mine_chat, AutoChatActivity.class);
        open(home, R.id.mine_settings, ConfigActivity.class);
    }

    @Test
    public void aLoggedOutUserIsSentToLogin() {
        HomeActivity home = openMine();
        assertEquals("登录/注册", text(home, R.id.mine_user_name));
        // entries and messages are parallel arrays: entry i must show login message i and start
        // nothing.
        int[] entries = {R.id.mine_money, R.id.mine_message, R.id.mine_point, R.id.mine_card};
        int[] messages = {R.string.login_before_to_recharge, R.string.login_before_to_message,
                R.string.login_before_to_point, R.string.login_before_to_card};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            assertEquals(app.getString(messages[i]), ShadowToast.getTextOfLatestToast());
            // getNextStartedActivity consumes each recorded start, so null means this click
            // started no activity.
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        open(home, R.id.mine_header, UserLoginActivity.class);
        // Screens that need no account open all the same.
        open(home, R.id.mine_history, BookHistoryActivity.class);
    }

    @Test
    public void anExpiredSessionLogsOut() throws Exception {
        ServerRunner.logIn();
        HomeActivity home = openMine();
        assertEquals("500", text(home, R.id.textView_mine_money1));
        // The server forgets the session: the next info request answers "not logged in".
        ServerRunner.backend().reset();
        // Leaving the tab and coming back sends a new info request. Its not-logged-in answer logs
        // the app out and resets the shown money to 0.
        clickTab(home, 0);
        clickTab(home, 3);
        settle(200);
        assertFalse(ReaderApplication.getInstance().userIsLogin());
        assertEquals("登录/注册", text(home, R.id.mine_user_name));
        assertEquals("0", text(home, R.id.textView_mine_money1));
    }
}
