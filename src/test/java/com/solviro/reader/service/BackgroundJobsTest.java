/*
 * Runs the app's background work end to end under ServerRunner. It covers the chapter download
 * service, the shelf check bound by the home screen, the bookmark upload after login,
 * reconnection, and push messages delivered as "mqtt_notify" broadcasts. Each test resets the
 * backend and hands HomeActivity the binder of a real ShelfCheckService. Results that arrive
 * asynchronously are awaited by bounded loops of settle calls, which then return the last observed
 * value so a timeout fails the final assertion. Server state is read and changed through request,
 * and local state through the static BookService, BookContentService, ChapterService and
 * BookmarkService methods.
 */
package com.solviro.reader.service;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.shelf.ShelfFragmentGrid;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.read.ReadFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumChapterDownloadStatus;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.vo.ChapterProto;
import com.solviro.reader.widget.ReadPageView;
import com.solviro.reader.dic.EnumMethodType;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.solviro.reader.ServerRunner.request;
import static com.solviro.reader.ServerRunner.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chapter download service, shelf check, bookmark upload, network back and
 * server messages, against the server stand-in.
 */
@RunWith(ServerRunner.class)
public class BackgroundJobsTest {

    private Application app;
    private ServiceController<ShelfCheckService> checkService;
    private ActivityController<HomeActivity> home;
    /**
     * The connection active at setup, kept so a test can restore it after setting the active
     * network to null.
     */
    private NetworkInfo network;

    @Before
    public void setUp() throws Exception {
        // reset() is called before anything else, so server changes made by one test do not carry
        // into the next.
        ServerRunner.backend().reset();
        app = RuntimeEnvironment.getApplication();
        network = connectivity().getActiveNetworkInfo();
        // Robolectric binds no service by itself: hand the home screen the binder of a real one.
        checkService = Robolectric.buildService(ShelfCheckService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShelfCheckService.class),
                checkService.get().onBind(new Intent(app, ShelfCheckService.class)));
    }

    @After
    public void tearDown() {
        // Only tests that opened the home screen started a check thread. STOP is sent and settled
        // before the activity is paused, stopped and destroyed.
        if (home != null) {
            ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.STOP);
            settle(0);
            home.pause().stop().destroy();
        }
        // The service built in setUp is destroyed after every test, whether or not home was
        // opened.
        checkService.destroy();
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Starts the home screen as the splash hands over to it and shows the shelf tab. */
    private ShelfFragmentGrid openShelf() {
        // setup() drives the activity to resumed and visible. The click on tab 1 switches to the
        // shelf, and settle lets the fragment transaction run.
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
        settle(0);
        ((ViewGroup) home.get().findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        settle(0);
        // The shelf grid is a child fragment of the fragment tagged "shelfFragment". An
        // AssertionError is thrown if no grid is among its children.
        Fragment holder = home.get().getSupportFragmentManager().findFragmentByTag("shelfFragment");
        for (Fragment f : holder.getChildFragmentManager().getFragments()) {
            if (f instanceof ShelfFragmentGrid) {
                return (ShelfFragmentGrid) f;
            }
        }
        throw new AssertionError("no shelf");
    }

    /** The books the shelf shows, as "id" or "id+new chapters". */
    private static List<String> shown(ShelfFragmentGrid grid) {
        RecyclerView list = ShelfFragmentGrid.getRecyclerView(grid);
        // The list is measured and laid out at 480×1600 by hand so that its rows exist as child
        // views and can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        List<String> books = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            Object tag = list.getChildAt(i).getTag();
            // view type 3: a shelf row (1 is a recommended one)
            if (tag instanceof Book && list.getChildViewHolder(list.getChildAt(i)).getItemViewType() == 3) {
                Book book = (Book) tag;
                // For example, book 1 with one new chapter gives "1+1", and book 2 with none gives
                // "2".
                books.add(book.getBookId() + (book.getNotifyNum() > 0 ? "+" + book.getNotifyNum() : ""));
            }
        }
        return books;
    }

    private static List<String> waitForShelf(ShelfFragmentGrid grid, String... expected) {
        List<String> want = Arrays.asList(expected);
        // Polls up to 60 rounds of settle(100). It returns what is shown at the end, so a timeout
        // reports the real list in the caller's assertion.
        for (int i = 0; i < 60 && !shown(grid).equals(want); i++) {
            settle(100);
        }
        return shown(grid);
    }

    private static List<Integer> waitForLocalShelf(Integer... expected) {
        // Same bounded polling, against the ids of the local shelf instead of the screen.
        for (int i = 0; i < 60 && !BookService.listBookShelfIds().equals(Arrays.asList(expected)); i++) {
            settle(100);
        }
        return BookService.listBookShelfIds();
    }


    private static int volumes(int bookId) {
        // Decodes the stored catalogue of a book and counts its volumes.
        return ChapterProto.parseFrom(BookContentService.getBookContent(bookId).getContent()).getVolumeCount();
    }

    private ReadActivity read(int bookId, int chapterId) {
        Intent intent = new Intent(app, ReadActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("chapterId", chapterId);
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        settle(0);
        settle(0);
        return reader;
    }

    /** The chapter read and the page number the visible page shows, e.g. "101 1/2". */
    private static String shown(ReadFragment fragment) {
        // The current pager view is a ReadPageView whose number text holds "page/total".
        ReadPageView page = (ReadPageView) fragment.readView.getReadViewPager().getCurrentView();
        return fragment.currChapterId + " " + page.getNumText().getText();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void downloadServiceSavesEachChapterReportsItAndTheReaderOpensThemOffline() {
        ServerRunner.logIn();
        // events records each broadcast as "TYPE count/total chapterId success"; complete keeps
        // the final broadcast, whose id lists are checked.
        final List<String> events = new ArrayList<String>();
        final List<Intent> complete = new ArrayList<Intent>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                EnumChapterDownloadStatus type = (EnumChapterDownloadStatus) intent.getSerializableExtra("type");
                events.add(type + " " + intent.getIntExtra("count", 0) + "/" + intent.getIntExtra("total", 0)
                        + " " + intent.getIntExtra("chapterId", 0) + " " + intent.getBooleanExtra("success", false));
                if (type == EnumChapterDownloadStatus.STATE_COMPLETE) {
                    complete.add(intent);
                }
            }
        }, new IntentFilter("intent_filter_chapter_download"));

        // as the download screen starts it; 999 is no chapter of the book
        Intent intent = new Intent(app, ChapterDownloadService.class);
        intent.putIntegerArrayListExtra("chapterIdList", new ArrayList<Integer>(Arrays.asList(101, 105, 999)));
        intent.putExtra("bookId", 1);
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1, so the service runs
        // the same path it takes when started for real.
        Robolectric.buildService(ChapterDownloadService.class, intent).create().startCommand(0, 1);
        // Waits up to 40 rounds for STATE_COMPLETE.
        for (int i = 0; i < 40 && complete.isEmpty(); i++) {
            settle(100);
        }
        // The order is one STARTED, then one PROGRESS_CHANGED per requested chapter in request
        // order with a running count, with 999 failing, then one COMPLETE. chapterId and success
        // keep their defaults (0, false) on the start and complete events.
        assertEquals(Arrays.asList("STATE_STARTED 0/3 0 false", "STATE_PROGRESS_CHANGED 1/3 101 true",
                "STATE_PROGRESS_CHANGED 2/3 105 true", "STATE_PROGRESS_CHANGED 3/3 999 false",
                "STATE_COMPLETE 0/3 0 false"), events);
        assertEquals(Arrays.asList(101, 105), complete.get(0).getIntegerArrayListExtra("downloadedChapterIdList"));
        assertEquals(Arrays.asList(999), complete.get(0).getIntegerArrayListExtra("downloadFailedChapterIdList"));

        // With no active network, the reader must open chapter 105 from what the service saved.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        ReadActivity reader = read(1, 105);
        assertEquals("105 1/2", shown(reader.getReadFragment()));
        assertTrue(reader.getReadFragment().getCurrentPage().getPageString().contains("妇人没有回答陆昭的问题"));
    }

    @Test
    public void shelfCheckBoundByHomeSyncsTheShelfAndObeysItsBroadcasts() throws Exception {
        ServerRunner.logIn();
        // the device's shelf from before: book 6, since removed on the server, and book 1 with an
        // older catalogue that lacks the second volume
        BookService.addBookToShelf(new JSONObject("{\"bookId\":6,\"name\":\"山海食肆\",\"updateTime\":1}"));
        BookService.addBookToShelf(new JSONObject("{\"bookId\":1,\"name\":\"青云剑歌\",\"updateTime\":1,\"lastChapterId\":103}"));
        // Fetches book 1's current catalogue from the server, drops its second volume, and stores
        // the result Base64-encoded as book 1's local catalogue.
        ChapterProto older = BookContentService.parseContent(JsonUtil.getString(
                JsonUtil.getJSONObject(request("/book/1/chapter", EnumMethodType.GET), "list"), "content"));
        older.getVolumeList().remove(1);
        BookContentService.updateChapterList(android.util.Base64.encodeToString(older.toByteArray(), android.util.Base64.NO_WRAP), 1);

        ShelfFragmentGrid shelf = openShelf();
        // The check removes book 6 from the device, adds book 2, and flags book 1 with one new
        // chapter.
        assertEquals(Arrays.asList("1+1", "2"), waitForShelf(shelf, "1+1", "2"));
        assertNull(BookService.getBook(6));
        // the catalogues are saved after the shelf is shown
        for (int i = 0; i < 60 && (volumes(1) != 2 || BookContentService.getBookContent(2) == null); i++) {
            settle(100);
        }
        assertEquals(2, volumes(1));
        assertEquals(1, volumes(2));

        // unfollowed on another device; a restart checks again at once and drops it from the
        // device's shelf, which the screen shows at its next reload: here the server's LOGOUT message
        assertTrue(JsonUtil.getBoolean(request("/book/follow/2?add=false", EnumMethodType.GET), "result"));
        ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.RESTART);
        assertEquals(Arrays.asList(1), waitForLocalShelf(1));
        Intent mqtt = new Intent("mqtt_notify");
        // A type 15 message with empty content; the screen reloads from the local shelf, so book 2
        // disappears.
        mqtt.putExtra("serverMsg", "{\"type\":15,\"content\":\"{}\"}");
        app.sendBroadcast(mqtt);
        assertEquals(Arrays.asList("1+1"), waitForShelf(shelf, "1+1"));
        // the server's SHELF_DEL message takes a book off the screen
        mqtt.putExtra("serverMsg", "{\"type\":10,\"content\":\"{\\\"bookId\\\":1}\"}");
        app.sendBroadcast(mqtt);
        // An empty expected list waits until no shelf row remains.
        assertEquals(Arrays.asList(), waitForShelf(shelf));

        // followed elsewhere: once the check has added it, the shelf names its books to the push service
        assertTrue(JsonUtil.getBoolean(request("/book/follow/3?add=true", EnumMethodType.GET), "result"));
        ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.RESTART);
        // Tags are read from the app's shared preferences under "tags". There is one b_<id> tag
        // per followed book plus a fixed tag, and b_1 is still listed although book 1 left the
        // screen.
        SharedPreferences push = app.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
        Set<String> tags = new HashSet<String>(Arrays.asList("b_1", "b_3", "ruoxia_test"));
        for (int i = 0; i < 60 && !tags.equals(push.getStringSet("tags", null)); i++) {
            settle(100);
        }
        assertEquals(tags, push.getStringSet("tags", null));

        // the restarted pass ends and the thread sleeps until its next pass; STOP wakes and ends it
        for (int i = 0; i < 100 && ShelfCheckService.getCheckThread().getState() != Thread.State.TIMED_WAITING; i++) {
            settle(50);
        }
        ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.STOP);
        settle(0);
        for (int i = 0; i < 20 && ShelfCheckService.getCheckThread().isAlive(); i++) {
            settle(50);
        }
        // After STOP the thread must end within 20 rounds of settle(50).
        assertFalse(ShelfCheckService.getCheckThread().isAlive());
        // Logging out leaves the stored tag set empty.
        ReaderApplication.getInstance().logout();
        settle(0);
        assertTrue(push.getStringSet("tags", null).isEmpty());
    }

    @Test
    public void loginUploadsEveryLocalBookmark() {
        // read as a guest
        BookmarkService.updateBookmark(2, 202, 0);
        BookmarkService.updateBookmark(3, 302, 0);
        ServerRunner.logIn();
        Intent started = null;
        Intent next;
        // Drains every service start the login queued and keeps the one aimed at
        // UploadBookMarkAllService. The test then builds and starts that service itself from the
        // recorded intent.
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(UploadBookMarkAllService.class.getName())) {
                started = next;
            }
        }
        Robolectric.buildService(UploadBookMarkAllService.class, started).create().startCommand(0, 1);
        // Book 3's position on the server is polled as the sign that the upload has run.
        for (int i = 0; i < 40 && JsonUtil.getInt(request("/book/3/chapter", EnumMethodType.GET), "lastReadPosition") != 302; i++) {
            settle(100);
        }
        assertEquals(202, JsonUtil.getInt(request("/book/2/chapter", EnumMethodType.GET), "lastReadPosition"));
        assertEquals(302, JsonUtil.getInt(request("/book/3/chapter", EnumMethodType.GET), "lastReadPosition"));
        // the server's own bookmark of book 1 stays
        assertEquals(102, JsonUtil.getInt(request("/book/1/chapter", EnumMethodType.GET), "lastReadPosition"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void networkBackRestartsTheShelfCheckAndTheReaderFetchesTheNextChapter() throws Exception {
        ServerRunner.logIn();
        openShelf();
        assertEquals(Arrays.asList(1, 2), waitForLocalShelf(1, 2));
        // chapter 201 was kept on the device; then the connection goes and book 1 is unfollowed elsewhere
        ChapterService.saveChapterWithExtras(2, 201, request("/chapter1/2?chapterId=201", EnumMethodType.GET).toString());
        assertTrue(JsonUtil.getBoolean(request("/book/follow/1?add=false", EnumMethodType.GET), "result"));
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        ReadActivity reader = read(2, 201);
        assertTrue(shown(reader.getReadFragment()).startsWith("201 1/"));
        // Chapter 202 is not on the device yet, so its later presence shows it was fetched after
        // reconnecting.
        assertFalse(ChapterService.hasChapter(2, 202));

        shadowOf(connectivity()).setActiveNetworkInfo(network);
        // Restoring the network info sends no broadcast by itself; CONNECTIVITY_ACTION is what the
        // app reacts to.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        for (int i = 0; i < 40 && !ChapterService.hasChapter(2, 202); i++) {
            settle(100);
        }
        assertTrue(ChapterService.hasChapter(2, 202));
        // The restarted shelf check also drops book 1, which was unfollowed while offline.
        assertEquals(Arrays.asList(2), waitForLocalShelf(2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chapterDeletedOnTheServerTakesTheReaderBackAChapter() {
        ReadActivity reader = read(2, 202);
        assertTrue(shown(reader.getReadFragment()).startsWith("202 1/"));
        Intent otherBook = new Intent("mqtt_notify");
        // Type 2 names a deleted chapter, but for book 1, so the reader showing book 2 must stay
        // where it is.
        otherBook.putExtra("serverMsg", "{\"type\":2,\"content\":\"{\\\"bookId\\\":1,\\\"chapterId\\\":202}\"}");
        app.sendBroadcast(otherBook);
        settle(0);
        assertTrue(shown(reader.getReadFragment()).startsWith("202 1/"));

        // the reader knows the chapter before once a page was turned
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        settle(0);
        // Chapter 202 has two pages, and the second is now shown.
        assertEquals("202 2/2", shown(reader.getReadFragment()));
        Intent deleted = new Intent("mqtt_notify");
        deleted.putExtra("serverMsg", "{\"type\":2,\"content\":\"{\\\"bookId\\\":2,\\\"chapterId\\\":202}\"}");
        // The same message type, now for the book and chapter being read.
        app.sendBroadcast(deleted);
        settle(0);
        settle(0);
        // A toast reports the deletion, and one more settle lets the reader move to the first page
        // of chapter 201.
        assertEquals(app.getString(R.string.read_chapter_del), ShadowToast.getTextOfLatestToast());
        settle(0);
        String now = shown(reader.getReadFragment());
        assertTrue(now, now.startsWith("201 1/"));
    }
}
