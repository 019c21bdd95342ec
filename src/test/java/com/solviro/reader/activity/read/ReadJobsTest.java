/*
 * Robolectric tests of the reader, run against a backend that is reset before each test, with a
 * log-in only where a test asks for one. The helpers act like a user: open builds ReadActivity
 * from an intent and lets its first requests settle, key sends a down/up key pair, and tap touches
 * the page at a fraction of its width. shown reads the chapter id and the page number off the
 * visible page, while text and click reach views inside the current ReadPageView, such as error
 * messages and buy buttons. The tests cover paging across chapters and the bookmark, the shelf
 * prompt, paid chapters and auto-subscribe, votes, the end of a book, settings kept across
 * reopens, the chapter drawer, listening and auto-read. Time moves on only through settle and
 * frames.
 */
package com.solviro.reader.activity.read;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.bookhistory.BookHistoryActivity;
import com.solviro.reader.activity.chapterDownload.ChapterDownloadActivity;
import com.solviro.reader.activity.donate.MoreActivity;
import com.solviro.reader.activity.review.ReviewListActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.view.ShareBookDialog;
import com.solviro.reader.widget.ReadPageView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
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
 * Reading a book in ReadActivity / ReadFragment against the server stand-in. Pages are laid
 * out with real text measures (native graphics), so a seeded chapter fills two pages.
 */
@RunWith(ServerRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadJobsTest {

    /**
     * The application context, used to start screens, read resources and reach the notification
     * service.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Only a reset here: several tests check the logged-out path first and call logIn
        // themselves.
        ServerRunner.backend().reset();
    }

    @Test
    public void readsTurnsPagesAcrossChaptersAndReopensAtTheBookmark() {
        Intent detail = new Intent(app, BookDetailActivity.class);
        detail.putExtra("bookId", 1);
        // Goes through the detail screen's read button, so the reader gets the intent that screen
        // builds.
        Activity detailActivity = Robolectric.buildActivity(BookDetailActivity.class, detail).setup().get();
        settle(0);
        settle(0);
        detailActivity.findViewById(R.id.read_button).performClick();
        // The detail screen starts the reader through the application, so the started intent is
        // taken from the application's shadow.
        ReadActivity reader = open(shadowOf(app).getNextStartedActivity());
        ReadFragment fragment = reader.getReadFragment();
        // Chapter 101 is open on page 1 of its 2 pages.
        assertEquals("101 1/2", shown(fragment));
        assertTrue(fragment.getCurrentPage().getPageString().contains("青云山的雪下了三天"));

        // A volume-down press turns one page forward.
        key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals("101 2/2", shown(fragment));
        // A tap at 90% of the width, on the last page of 101, carries on into chapter 102.
        tap(fragment, 0.9f);
        assertEquals("102 1/2", shown(fragment));
        assertTrue(fragment.getCurrentPage().getPageString().contains("那柄锈剑沉得出奇"));
        // A tap at 10% of the width, on the first page of 102, goes back to the last page of 101.
        tap(fragment, 0.1f);
        assertEquals("101 2/2", shown(fragment));
        key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        // Two turns: 101 2/2 to 102 1/2, then to 102 2/2.
        key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals("102 2/2", shown(fragment));

        reader.finish();
        Activity history = Robolectric.buildActivity(BookHistoryActivity.class).setup().get();
        ListView list = (ListView) history.findViewById(R.id.list_history);
        // The first history row reopens the book at the page last shown.
        shadowOf(list).performItemClick(0);
        ReadActivity again = open(shadowOf(app).getNextStartedActivity());
        assertEquals("102 2/2", shown(again.getReadFragment()));
    }

    @Test
    public void leavingABookReadOverThreeChaptersOffersToAddItToTheShelf() {
        ReadActivity reader = open(readIntent(1, 101));
        // Five turns from 101 1/2 pass through 101 2/2, 102 1/2, 102 2/2 and 103 1/2, and end on
        // page 2 of chapter 103, the third chapter read.
        for (int i = 0; i < 5; i++) {
            key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        }
        assertTrue(shown(reader.getReadFragment()).startsWith("103 2/"));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKeyDown is called directly with a back key, which brings up the offer to add the book
        // to the shelf.
        reader.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // Accepting the offer while logged out sends the user to log in for a result and keeps the
        // reader open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
        assertEquals("请先登录再加入书架", ShadowToast.getTextOfLatestToast());
        assertEquals(UserLoginActivity.class.getName(), shadowOf(reader).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertFalse(reader.isFinishing());

        ServerRunner.logIn();
        reader.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
        settle(0);
        // Logged in, accepting the offer adds the book and closes the reader; the book is then
        // found in local storage.
        assertTrue(reader.isFinishing());
        assertNotNull(BookService.getBook(1));
    }

    @Test
    public void paidChapterAsksToLogInThenToBuyAndTheServerTakesTheCoins() {
        // Chapter 105 is paid, so without a user the page shows an error with a log-in button.
        ReadActivity reader = open(readIntent(1, 105));
        assertEquals("本章为VIP章节，请先登录", text(reader, R.id.error_view));
        click(reader, R.id.error_button);
        assertEquals(UserLoginActivity.class.getName(), shadowOf(reader).getNextStartedActivityForResult().intent.getComponent().getClassName());
        reader.finish();

        // paging forward from the chapter before into the book's last chapter, which is paid
        ServerRunner.logIn();
        reader = open(readIntent(1, 104));
        // Two turns from 104 1/2 pass 104 2/2 and then reach chapter 105.
        key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals("本章需要购买", text(reader, R.id.error_view));
        // The page shows the balance of 500 and the chapter price of 15.
        assertTrue(text(reader, R.id.chapter_info).startsWith("余额：500岩币\n15岩币"));
        assertEquals("购买本章", text(reader, R.id.error_button));
        click(reader, R.id.error_button);
        assertEquals("105 1/2", shown(reader.getReadFragment()));
        assertTrue(reader.getReadFragment().getCurrentPage().getPageString().contains("妇人没有回答陆昭的问题"));
        // 500 − 15 = 485 after the chapter is bought.
        assertEquals(485, JsonUtil.getInt(request("/userinfo", EnumMethodType.POST), "money"));
    }

    @Test
    public void tooFewCoinsSendsToRecharge() {
        ServerRunner.logIn();
        // the seeded user gives all 500 coins away first
        assertTrue(JsonUtil.getBoolean(request("/donate/1?type=2&count=1&content=good", EnumMethodType.POST), "result"));
        ReadActivity reader = open(readIntent(1, 105));
        assertEquals("本章需要购买，您余额不足，请充值", text(reader, R.id.error_view));
        assertEquals("去充值", text(reader, R.id.error_button));
        click(reader, R.id.error_button);
        assertEquals(MoneyActivity.class.getName(), shadowOf(reader).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void autoSubscribeBuysTheNextPaidChapterWithoutAsking() {
        ServerRunner.logIn();
        ReadActivity reader = open(readIntent(5, 502));
        ReadFragment fragment = reader.getReadFragment();
        // The paid chapter 502 offers auto-subscribe as its second button; the confirm dialog has
        // to be accepted before anything is bought.
        assertEquals("自动订阅", text(reader, R.id.error_button_2));
        click(reader, R.id.error_button_2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
        settle(0);
        assertEquals("502 1/2", shown(fragment));
        key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        // Two turns carry on from 502 into 503, which is bought without a prompt because
        // auto-subscribe is on.
        key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals("503 1/2", shown(fragment));
        // 500 − 476 = 24 coins for chapters 502 and 503 together.
        assertEquals(476, JsonUtil.getInt(request("/userinfo", EnumMethodType.POST), "money"));
    }

    @Test
    public void votesFromTheFooterNeedLoginAndTicketsAndLeadToDonateAndReviews() {
        ReadActivity reader = open(readIntent(1, 101));
        ReadFragment fragment = reader.getReadFragment();
        // A tap in the middle brings up the reading menus, the footer among them.
        tap(fragment, 0.5f);
        View footer = fragment.readView.getPopFooterView();
        // The vote button opens the vote container; the ticket buttons are inside it.
        footer.findViewById(R.id.footer_vote).performClick();
        assertEquals(View.VISIBLE, footer.findViewById(R.id.vote_container).getVisibility());
        footer.findViewById(R.id.footer_recommend).performClick();
        assertEquals("请先登录再投票", ShadowToast.getTextOfLatestToast());
        assertEquals(UserLoginActivity.class.getName(), shadowOf(reader).getNextStartedActivityForResult().intent.getComponent().getClassName());

        ServerRunner.logIn();
        // the seeded user holds 3 recommend tickets and 2 diamond tickets
        for (int i = 0; i < 3; i++) {
            footer.findViewById(R.id.footer_recommend).performClick();
            settle(0);
            settle(0);
            assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
        }
        // A fourth recommend vote finds no tickets left.
        footer.findViewById(R.id.footer_recommend).performClick();
        settle(0);
        settle(0);
        assertEquals("推荐票不足", ShadowToast.getTextOfLatestToast());
        footer.findViewById(R.id.footer_diamond).performClick();
        settle(0);
        settle(0);
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
        JSONObject user = request("/userinfo", EnumMethodType.POST);
        // After the votes, 0 recommend tickets are left under "support" and 1 of the 2 diamond
        // tickets under "monthly".
        assertEquals(0, JsonUtil.getInt(user, "support"));
        assertEquals(1, JsonUtil.getInt(user, "monthly"));

        footer.findViewById(R.id.footer_donate).performClick();
        Intent donate = shadowOf(reader).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), donate.getComponent().getClassName());
        assertEquals(1, donate.getIntExtra("bookId", 0));
        // The review button sits in the top action bar, not in the footer.
        fragment.readView.getPopActionBarView().findViewById(R.id.read_top_btn_review).performClick();
        Intent reviews = shadowOf(reader).getNextStartedActivity();
        assertEquals(ReviewListActivity.class.getName(), reviews.getComponent().getClassName());
        assertEquals(1, reviews.getIntExtra("bookId", 0));
    }

    @Test
    public void theEndOfAFinishedBookRecommendsBooksThatOpenTheirDetail() {
        Intent detail = new Intent(app, BookDetailActivity.class);
        detail.putExtra("bookId", 11);
        Activity detailActivity = Robolectric.buildActivity(BookDetailActivity.class, detail).setup().get();
        settle(0);
        settle(0);
        detailActivity.findViewById(R.id.read_button).performClick();
        ReadActivity reader = open(shadowOf(app).getNextStartedActivity());
        ReadFragment fragment = reader.getReadFragment();
        // Book 11 is a finished book whose chapter 1101 fits on one page.
        assertEquals("1101 1/1", shown(fragment));
        // A turn past the book's last page shows the end-of-book recommendations instead of a new
        // page.
        key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.chapter_end_recommend).getVisibility());
        assertEquals("本书已完结，为你推荐", ((TextView) reader.findViewById(R.id.chapter_end_rec_text)).getText().toString());

        ListView list = (ListView) reader.findViewById(R.id.chapter_end_recommend_list);
        // Row 0 is taken straight from the adapter, so the list itself never has to be laid out.
        View section = list.getAdapter().getView(0, null, list);
        assertEquals("读完本书的人还在读", ((TextView) section.findViewById(R.id.title)).getText().toString());
        RecyclerView books = (RecyclerView) section.findViewById(R.id.recyler_shelf);
        // The width is exact, and AT_MOST lets the RecyclerView wrap its row height, which the
        // layout then uses.
        books.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        books.layout(0, 0, 320, books.getMeasuredHeight());
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < books.getChildCount(); i++) {
            names.add(((TextView) books.getChildAt(i).findViewById(R.id.book_name)).getText().toString());
        }
        assertEquals(Arrays.asList("山海食肆", "大明驿丞", "长街灯火"), names);
        // The second book, 大明驿丞, opens the detail screen of book 5.
        books.getChildAt(1).performClick();
        Intent next = shadowOf(reader).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("bookId", 0));

        reader.findViewById(R.id.ch_end_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareBookDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void readingMenusChangeThePageAndAreKeptForTheNextOpen() {
        ReadActivity reader = open(readIntent(1, 101));
        ReadFragment fragment = reader.getReadFragment();
        tap(fragment, 0.5f);
        assertTrue(fragment.readView.getPopFooter().isShowing());
        fragment.readView.getPopFooterView().findViewById(R.id.footer_font_config).performClick();
        settle(0);
        View menu = fragment.readView.getPopFontWindow().getContentView();
        assertTrue(fragment.readView.getPopFontWindow().isShowing());

        // Two clicks on button2 reflow chapter 101 from two pages to three.
        menu.findViewById(R.id.button2).performClick();
        menu.findViewById(R.id.button2).performClick();
        assertEquals("101 1/3", shown(fragment));
        // The third spacing option reflows it to four pages.
        menu.findViewById(R.id.font_view_spacing_3).performClick();
        assertEquals("101 1/4", shown(fragment));
        menu.findViewById(R.id.read_theme3).performClick();
        assertEquals(color(R.color.read_font3_bg_color_new), background(fragment));
        SeekBar brightness = (SeekBar) menu.findViewById(R.id.seekBar_brightness);
        // A progress of 51 is expected to give a window brightness of 0.2, which is 51/255.
        shadowOf(brightness).getOnSeekBarChangeListener().onProgressChanged(brightness, 51, true);
        assertEquals(0.2f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
        menu.findViewById(R.id.font_view_time_3).performClick();
        menu.findViewById(R.id.font_view_effect_3).performClick();
        menu.findViewById(R.id.text_view_fullscreen).performClick();
        menu.findViewById(R.id.text_view_horizscreen).performClick();
        // The landscape option sets the requested orientation straight away.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reader.getRequestedOrientation());
        fragment.readView.getPopFooterView().findViewById(R.id.footer_read_model).performClick();
        // Night mode replaces the page background with the night color.
        assertEquals(color(R.color.read_font_night_bg_color), background(fragment));
        reader.finish();

        reader = open(readIntent(1, 101));
        fragment = reader.getReadFragment();
        // On the reopen, the text size, spacing, night mode, brightness and orientation all come
        // back.
        assertEquals("101 1/4", shown(fragment));
        assertEquals(color(R.color.read_font_night_bg_color), background(fragment));
        assertEquals(0.2f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
        int flags = reader.getWindow().getAttributes().flags;
        // Keep-screen-on is set and fullscreen is not on the reopened window.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reader.getRequestedOrientation());
        // no turning effect: the page left is hidden at once
        View before = fragment.readView.getReadViewPager().getCurrentView();
        key(reader, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals("101 2/4", shown(fragment));
        assertEquals(View.INVISIBLE, before.getVisibility());
        // back to day: the theme picked before the night
        tap(fragment, 0.5f);
        fragment.readView.getPopFooterView().findViewById(R.id.footer_read_model).performClick();
        assertEquals(color(R.color.read_font3_bg_color_new), background(fragment));
    }

    @Test
    public void chapterDrawerListsReversesJumpsAndLinksToDownload() {
        ReadActivity reader = open(readIntent(1, 101));
        ReadFragment fragment = reader.getReadFragment();
        tap(fragment, 0.5f);
        fragment.readView.getPopFooterView().findViewById(R.id.footer_chapter_list).performClick();
        // The drawer opens with an animation, so a second of frames is drawn before it counts as
        // open.
        frames(reader, 1000);
        assertTrue(fragment.isDrawerOpen());
        ExpandableListView list = (ExpandableListView) reader.findViewById(R.id.list_view);
        // Only volume 1 is expanded: its three chapters show, and volume 2 shows only its title.
        assertEquals(Arrays.asList("第一卷 少年出山", "第一章 山门雪", "第二章 旧剑", "第三章 下山", "第二卷 江湖夜雨"), rows(list));

        reader.findViewById(R.id.btn_chapter_list_reverse).performClick();
        settle(0);
        // Reversed, the volumes come in reverse order, with both of them expanded and their
        // chapters reversed.
        assertEquals(Arrays.asList("第二卷 江湖夜雨", "第五章 夜雨客栈", "第四章 渡口", "第一卷 少年出山", "第三章 下山", "第二章 旧剑", "第一章 山门雪"),
                rows(list));

        reader.findViewById(R.id.btn_chapter_list_reverse).performClick();
        settle(0);
        // With the order restored, row 3 is 第三章 下山, the chapter with id 103.
        list.performItemClick(list.getChildAt(3), 3, list.getItemIdAtPosition(3));
        frames(reader, 1000);
        settle(0);
        assertEquals("103 1/2", shown(fragment));

        tap(fragment, 0.5f);
        fragment.readView.getPopFooterView().findViewById(R.id.footer_chapter_list).performClick();
        frames(reader, 1000);
        reader.findViewById(R.id.textView_download).performClick();
        // The download link starts its screen for a result, with the book id.
        Intent download = shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals(ChapterDownloadActivity.class.getName(), download.getComponent().getClassName());
        assertEquals(1, download.getIntExtra("bookId", 0));
    }

    @Test
    public void listeningReadsThePagesAloudAndKeepsVoiceAndSpeed() {
        ReadActivity reader = open(readIntent(1, 101));
        ReadFragment fragment = reader.getReadFragment();
        tap(fragment, 0.5f);
        // The listening button starts reading aloud and posts notification 5.
        fragment.readView.getPopActionBarView().findViewById(R.id.read_top_btn_tts).performClick();
        assertTrue(fragment.isTTSOpened());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(5));
        // the stand-in speaks about five characters a second: the first page is read within a minute
        assertEquals("101 2/2", nextPageWithin(fragment, 60));

        // the notification's play/pause button
        app.sendBroadcast(new Intent(ReadFragment.ACTION_BUTTON).putExtra("ButtonId", 1));
        // After a pause from the notification button, a whole minute passes with no turn.
        settle(60000);
        assertEquals("101 2/2", shown(fragment));
        app.sendBroadcast(new Intent(ReadFragment.ACTION_BUTTON).putExtra("ButtonId", 1));
        assertEquals("102 1/2", nextPageWithin(fragment, 60));

        ViewGroup tts = ttsMenu(fragment);
        // The speed SeekBar is the second child of the menu's first row.
        SeekBar speed = (SeekBar) ((ViewGroup) tts.getChildAt(0)).getChildAt(1);
        speed.setProgress(8);
        // setProgress does not call onStopTrackingTouch, so the listener is called by hand to
        // apply speed 8.
        shadowOf(speed).getOnSeekBarChangeListener().onStopTrackingTouch(speed);
        RecyclerView voices = (RecyclerView) tts.getChildAt(1);
        voices.getChildAt(1).performClick();
        // The third child of the menu stops listening, which also removes the notification.
        tts.getChildAt(2).performClick();
        assertFalse(fragment.isTTSOpened());
        assertNull(shadowOf(notifications).getNotification(5));
        reader.finish();

        reader = open(readIntent(1, 101));
        fragment = reader.getReadFragment();
        tap(fragment, 0.5f);
        fragment.readView.getPopActionBarView().findViewById(R.id.read_top_btn_tts).performClick();
        tts = ttsMenu(fragment);
        // The saved speed shows in the label on the reopen.
        assertEquals("语速 8", ((TextView) ((ViewGroup) tts.getChildAt(0)).getChildAt(0)).getText().toString());
        voices = (RecyclerView) tts.getChildAt(1);
        int selected = ((TextView) voices.getChildAt(1).findViewById(R.id.textView_tts_name)).getCurrentTextColor();
        // The second voice, chosen before, is drawn in a color that differs from the first
        // voice's.
        assertTrue(selected != ((TextView) voices.getChildAt(0).findViewById(R.id.textView_tts_name)).getCurrentTextColor());
    }

    /** Taps the middle while listening: the listening menu comes up, laid out. */
    private static ViewGroup ttsMenu(ReadFragment fragment) {
        // While listening, a middle tap brings up the listening menu instead of the usual menus.
        tap(fragment, 0.5f);
        assertTrue(fragment.readView.getPopTTSWindow().isShowing());
        // 100 ms are settled so that the popup's content is laid out before its children are read.
        settle(100);
        return (ViewGroup) fragment.readView.getPopTTSWindow().getContentView();
    }

    /** The page shown after the next turn, waiting up to the given seconds for it. */
    private static String nextPageWithin(ReadFragment fragment, int seconds) {
        String before = shown(fragment);
        // Advances one simulated second at a time, and stops as soon as the shown page changes or
        // the seconds run out; for 60 that is at most 60 settles.
        for (int i = 0; i < seconds && before.equals(shown(fragment)); i++) {
            settle(1000);
        }
        // If no turn came, the old page is returned and the caller's assertion fails on it.
        return shown(fragment);
    }

    @Test
    public void autoReadTurnsPagesFasterSlowerAndStops() {
        ReadActivity reader = open(readIntent(1, 101));
        ReadFragment fragment = reader.getReadFragment();
        tap(fragment, 0.5f);
        fragment.readView.getPopFooterView().findViewById(R.id.footer_font_config).performClick();
        settle(0);
        // The auto-read button is in the font menu, which has to be opened first.
        fragment.readView.getPopFontWindow().getContentView().findViewById(R.id.button_auto_read).performClick();
        assertTrue(fragment.isAutoRead());
        settle(4000);
        assertEquals("101 1/2", shown(fragment));
        settle(5000);
        // After 4 s the page has not turned, and by 9 s it has.
        assertEquals("101 2/2", shown(fragment));

        tap(fragment, 0.5f);
        assertTrue(fragment.readView.getPopAutoReadWindow().isShowing());
        ViewGroup speeds = (ViewGroup) ((ViewGroup) fragment.readView.getAutoReadView()).getChildAt(0);
        for (int i = 0; i < 4; i++) {
            // Four clicks on the third child bring the speed label to 10.
            speeds.getChildAt(2).performClick();
        }
        assertEquals("速度 10", ((TextView) speeds.getChildAt(1)).getText().toString());
        settle(5000);
        // At speed 10, one turn comes within 5 s: 101 2/2 moves on to 102 1/2.
        assertEquals("102 1/2", shown(fragment));
        for (int i = 0; i < 9; i++) {
            // Nine clicks on the first child bring it from 10 to 1.
            speeds.getChildAt(0).performClick();
        }
        assertEquals("速度 1", ((TextView) speeds.getChildAt(1)).getText().toString());
        settle(10000);
        // At speed 1, no turn comes within 10 s.
        assertEquals("102 1/2", shown(fragment));

        ((ViewGroup) fragment.readView.getAutoReadView()).getChildAt(1).performClick();
        assertFalse(fragment.isAutoRead());
        settle(60000);
        assertEquals("102 1/2", shown(fragment));
    }

    /** Lets the given time pass as display frames, each drawn, so view animations run on. */
    private static void frames(Activity activity, int millis) {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so the window must already be laid
        // out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // The time passes in 16 ms steps, so 1000 ms gives 63 frames, from 0 to 992, or 1008 ms in
        // all.
        for (int time = 0; time < millis; time += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Each frame is drawn, so view animations, which advance as they are drawn, go on to
            // their end.
            root.draw(canvas);
        }
        settle(0);
    }

    /** The titles of the rows the drawer list shows: volumes and the chapters of open volumes. */
    private static List<String> rows(ExpandableListView list) {
        // Measured and laid out at 280 by 2000, which is tall enough for every row the list shows;
        // the chapters of collapsed volumes have no child view.
        list.measure(View.MeasureSpec.makeMeasureSpec(280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 280, 2000);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.textView)).getText().toString());
        }
        return rows;
    }

    private int color(int id) {
        // Resolves a color resource against the application context, to compare with what a page
        // draws.
        return ContextCompat.getColor(app, id);
    }

    private static int background(ReadFragment fragment) {
        // The current page's background must be a ColorDrawable, or the cast fails.
        return ((ColorDrawable) fragment.readView.getReadViewPager().getCurrentView().getBackground()).getColor();
    }

    /** Starts the reader with the intent given and lets its first requests come back. */
    public static ReadActivity open(Intent intent) {
        // Fails clearly when no screen was started, instead of failing inside buildActivity.
        assertNotNull(intent);
        // setup takes the activity through create, start and resume, and makes it visible; the two
        // settles then let its first requests come back.
        ActivityController<ReadActivity> controller = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        settle(0);
        settle(0);
        return controller.get();
    }


    private static String text(Activity activity, int id) {
        // Error texts and buttons live inside the current page view, so the lookup goes through
        // the view pager.
        ReadPageView page = (ReadPageView) ((ReadActivity) activity).getReadFragment().readView.getReadViewPager().getCurrentView();
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        ReadPageView page = (ReadPageView) ((ReadActivity) activity).getReadFragment().readView.getReadViewPager().getCurrentView();
        page.findViewById(id).performClick();
        settle(0);
        settle(0);
    }

    /** The reader opened at a chapter: the two extras every opener of the reader sets. */
    public static Intent readIntent(int bookId, int chapterId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("chapterId", chapterId);
        return intent;
    }

    /** The chapter read and the page number the visible page shows, e.g. "101 1/2". */
    public static String shown(ReadFragment fragment) {
        ReadPageView page = (ReadPageView) fragment.readView.getReadViewPager().getCurrentView();
        // The chapter id comes from the fragment and the page number from the page view, so a turn
        // must update both for the string to match.
        return fragment.currChapterId + " " + page.getNumText().getText();
    }

    public static void key(Activity activity, int code) {
        // A down and an up make one full press, as a hardware key would send.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        settle(0);
        settle(0);
    }

    /** Taps the page at the given fraction of its width: left third back, right third on, middle menu. */
    public static void tap(ReadFragment fragment, float at) {
        View view = fragment.readView;
        long time = SystemClock.uptimeMillis();
        // The touch is at the given fraction of the width and half the height, so 0.5 hits the
        // middle of the page.
        float x = view.getWidth() * at;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The down and the up land 50 ms apart at the same point, which makes a tap rather than a
        // drag.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(0);
        settle(0);
    }
}
