/*
 * Drives the shelf tab of the home screen against the backend. The home screen binds a real
 * ShelfCheckService, created in setUp and destroyed in tearDown. openShelf restarts HomeActivity,
 * switches to tab 1 and keeps the ShelfFragmentGrid, whose adapter, recycler view, popup and
 * refresh layout the helpers read through static accessors. The tests cover the recommended slot,
 * grid or list mode across restarts, back in edit mode and drag reordering. They also cover
 * pull-to-refresh, deletion on the device and the server, opening the reader, and the broadcasts
 * that update the shelf.
 */
package com.solviro.reader.activity.home.shelf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.service.ShelfCheckService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.dic.EnumMethodType;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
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
 * The shelf tab of the home screen against the server stand-in, with the shelf check service the
 * home screen binds.
 */
@RunWith(ServerRunner.class)
public class ShelfJobsTest {

    private Application app;
    /**
     * Kept so tearDown can destroy the service after each test.
     */
    private ServiceController<ShelfCheckService> service;
    /**
     * Controller of the current home screen; openShelf destroys the previous one first, so only
     * one home screen is alive.
     */
    private ActivityController<HomeActivity> home;
    private ShelfFragmentGrid grid;

    @Before
    public void setUp() throws Exception {
        ServerRunner.backend().reset();
        app = RuntimeEnvironment.getApplication();
        // Robolectric binds no service by itself: hand the home screen the binder of a real one.
        service = Robolectric.buildService(ShelfCheckService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShelfCheckService.class),
                service.get().onBind(new Intent(app, ShelfCheckService.class)));
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    /** Starts the home screen as the splash hands over to it and switches to the shelf tab. */
    private void openShelf() {
        // Tearing the old screen down first means a restart must read the shelf and view mode back
        // from storage. gridOrListAsLastChosen and dragReordersAndTheOrderStays rely on this.
        if (home != null) {
            home.pause().stop().destroy();
        }
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
        settle(0);
        ((ViewGroup) home.get().findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        settle(0);
        Fragment holder = home.get().getSupportFragmentManager().findFragmentByTag("shelfFragment");
        // The grid is a child fragment of the shelf holder; the last matching one is kept.
        for (Fragment f : holder.getChildFragmentManager().getFragments()) {
            if (f instanceof ShelfFragmentGrid) {
                grid = (ShelfFragmentGrid) f;
            }
        }
        settle(0);
    }

    private ShelfBookAdapter adapter() {
        return ShelfFragmentGrid.getShelfAdapter(grid);
    }

    /** Book ids of the shelf rows in screen order (recommended rows left out). */
    private List<Integer> shelf() {
        List<Integer> ids = new ArrayList<Integer>();
        // shelfBooks holds only the followed books; recommended ones are in recommendBooks.
        for (Book book : adapter().shelfBooks) {
            ids.add(book.getBookId());
        }
        return ids;
    }

    private List<Integer> waitForShelf(Integer... expected) {
        List<Integer> want = Arrays.asList(expected);
        // Polls up to 60 rounds of settle(100) until every expected id is present, then returns
        // the list as it is. The caller's equality check therefore still catches a wrong order or
        // extra books.
        for (int i = 0; i < 60 && !shelf().containsAll(want); i++) {
            settle(100);
        }
        return shelf();
    }

    /** The shown cell of a book. */
    private View cell(int bookId) {
        RecyclerView list = ShelfFragmentGrid.getRecyclerView(grid);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each shown cell is tagged with its Book. Only laid-out children are searched, so a
            // book that is not on screen fails.
            Object tag = list.getChildAt(i).getTag();
            if (tag instanceof Book && ((Book) tag).getBookId() == bookId) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("book " + bookId + " not shown");
    }

    private PopupWindow editPopup() {
        return ShelfFragmentGrid.getPopupWindow(grid);
    }


    private static List<Integer> serverShelf() throws Exception {
        // The check request returns shelfList as an array of book ids, which the loop copies into
        // a list.
        JSONArray ids = request("/ios/shelf/check?md5=&time=0", EnumMethodType.GET).getJSONArray("shelfList");
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < ids.length(); i++) {
            list.add(ids.getInt(i));
        }
        return list;
    }

    private void touch(View target, int action, float x, float y, long downTime) {
        // All events of one gesture share the same downTime; each event is recycled after
        // dispatch.
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        target.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger put on the view at (x, y), held, moved by dx, dy in ten steps and lifted. */
    private void drag(View target, float x, float y, float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        touch(target, MotionEvent.ACTION_DOWN, x, y, down);
        // Holding for settle(1000) after the down lets it count as a long press before any move.
        settle(1000);
        for (int k = 1; k <= 10; k++) {
            // k * dx / 10 spreads the move over ten equal steps; for dx = -200 the x offsets are
            // -20, -40, up to -200.
            touch(target, MotionEvent.ACTION_MOVE, x + k * dx / 10, y + k * dy / 10, down);
            settle(50);
        }
        touch(target, MotionEvent.ACTION_UP, x + dx, y + dy, down);
        settle(500);
    }

    /** A finger pulls the shelf down: the spinner starts, and at the end of its animation the layout calls its listener. */
    private void pullToRefresh() throws Exception {
        SwipeRefreshLayout swipe = ShelfFragmentGrid.getSwipeRefreshLayout(grid);
        long down = SystemClock.uptimeMillis();
        // Ten moves of 40 pixels pull from y 10 to 410, where the finger lifts.
        touch(swipe, MotionEvent.ACTION_DOWN, 100, 10, down);
        for (int k = 1; k <= 10; k++) {
            touch(swipe, MotionEvent.ACTION_MOVE, 100, 10 + k * 40, down);
        }
        touch(swipe, MotionEvent.ACTION_UP, 100, 410, down);
        assertTrue(swipe.isRefreshing());
        // no frame is drawn under Robolectric, so the animation's end is played by hand
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        settle(200);
    }

    @Test
    public void listsTheFollowedBooksWithTheRecommendedSlot() {
        openShelf();
        // before login: the recommended slot alone, each marked as recommended
        assertEquals(Arrays.asList(1, 3), recommended());
        assertEquals(View.VISIBLE, cell(3).findViewById(R.id.recommend_icon).getVisibility());
        ServerRunner.logIn();
        // After login the followed books 1 and 2 arrive from the server.
        assertEquals(Arrays.asList(1, 2), waitForShelf(1, 2));
        assertEquals("青云剑歌", ((TextView) cell(1).findViewById(R.id.book_name)).getText().toString());
        // a followed book leaves the recommended slot
        assertEquals(Arrays.asList(3), recommended());
        assertTrue(adapter().isGridView());
    }

    private List<Integer> recommended() {
        List<Integer> ids = new ArrayList<Integer>();
        for (Book book : adapter().recommendBooks) {
            ids.add(book.getBookId());
        }
        return ids;
    }

    @Test
    public void gridOrListAsLastChosen() {
        openShelf();
        ServerRunner.logIn();
        waitForShelf(1, 2);
        // A long click opens edit mode with its popup. The mode button switches to list view, and
        // the ok button closes the popup.
        cell(1).performLongClick();
        assertTrue(editPopup().isShowing());
        editPopup().getContentView().findViewById(R.id.imageView_popup_book_shelf_mode).performClick();
        assertFalse(adapter().isGridView());
        editPopup().getContentView().findViewById(R.id.imageView_popup_book_shelf_ok).performClick();
        assertFalse(editPopup().isShowing());

        openShelf();
        assertEquals(Arrays.asList(1, 2), waitForShelf(1, 2));
        assertFalse(adapter().isGridView());
        // After the restart list mode is read back: the layout manager is not a grid, and the list
        // cell shows the author.
        assertFalse(ShelfFragmentGrid.getRecyclerView(grid).getLayoutManager() instanceof android.support.v7.widget.GridLayoutManager);
        assertEquals("林清远", ((TextView) cell(1).findViewById(R.id.author)).getText().toString());
    }

    @Test
    public void backLeavesEditModeBeforeTheApp() {
        openShelf();
        ServerRunner.logIn();
        waitForShelf(1, 2);
        cell(1).performLongClick();
        assertTrue(editPopup().isShowing());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(home.get().onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(editPopup().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        // Once edit mode is closed, the next back brings the exit toast.
        home.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dragReordersAndTheOrderStays() {
        openShelf();
        ServerRunner.logIn();
        waitForShelf(1, 2);
        openShelf();
        assertEquals(Arrays.asList(1, 2), waitForShelf(1, 2));
        View second = cell(2);
        // The centre of book 2's cell is where the finger goes down.
        float x = (second.getLeft() + second.getRight()) / 2f;
        float y = (second.getTop() + second.getBottom()) / 2f;
        // the first long press opens edit mode, the next one picks the book up
        drag(ShelfFragmentGrid.getRecyclerView(grid), x, y, 0, 0);
        drag(ShelfFragmentGrid.getRecyclerView(grid), x, y, -second.getWidth(), 0);
        assertEquals(Arrays.asList(2, 1), shelf());

        // A fresh home screen still shows 2, 1, so the new order was saved.
        openShelf();
        settle(500);
        assertEquals(Arrays.asList(2, 1), waitForShelf(1, 2));
    }

    @Test
    public void pullToRefreshFetchesTheShelfFromTheServer() throws Exception {
        openShelf();
        pullToRefresh();
        // Logged out, a pull only shows the login toast and stops the spinner.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(ShelfFragmentGrid.getSwipeRefreshLayout(grid).isRefreshing());

        ServerRunner.logIn();
        waitForShelf(1, 2);
        // followed on another device
        assertTrue(JsonUtil.getBoolean(request("/book/follow/4?add=true", EnumMethodType.GET), "result"));
        // The refresh puts the newly followed book 4 before the older ones: 4, 1, 2.
        pullToRefresh();
        assertEquals(Arrays.asList(4, 1, 2), waitForShelf(4, 1, 2));
        assertFalse(ShelfFragmentGrid.getSwipeRefreshLayout(grid).isRefreshing());

        // With no active network the refresh ends with the network_fail toast.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        pullToRefresh();
        assertEquals(app.getString(R.string.network_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editModeDeletesSeveralHereAndOnTheServer() throws Exception {
        openShelf();
        ServerRunner.logIn();
        waitForShelf(1, 2);
        cell(1).performLongClick();
        // In edit mode a click selects a book. The long-pressed book 1 and book 2 make two, and
        // book 3 is not counted, so the popup shows (2).
        cell(2).performClick();
        // a recommended book can't be picked for deletion
        cell(3).performClick();
        View menu = editPopup().getContentView();
        assertEquals("(2)", ((TextView) menu.findViewById(R.id.textView_popup_book_shelf_del_count)).getText().toString());
        menu.findViewById(R.id.layout_popup_book_shelf_del).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要删除这2本图书吗?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming removes both books from the adapter, the local database and the server shelf,
        // and closes the popup.
        settle(0);
        settle(0);
        assertTrue(shelf().isEmpty());
        assertTrue(BookService.listBookShelf().isEmpty());
        assertTrue(serverShelf().isEmpty());
        assertFalse(editPopup().isShowing());
    }

    @Test
    public void deleteWithAnExpiredSessionKeepsTheBooks() throws Exception {
        openShelf();
        ServerRunner.logIn();
        waitForShelf(1, 2);
        // Resetting the backend drops the session, so the delete request is answered as not logged
        // in.
        ServerRunner.backend().reset();
        // The long press on book 2 also selects it, so the delete targets it; after the refusal
        // both books stay on screen and book 2 stays in the database.
        cell(2).performLongClick();
        editPopup().getContentView().findViewById(R.id.layout_popup_book_shelf_del).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
        settle(0);
        assertEquals("您尚未登录", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(1, 2), shelf());
        assertNotNull(BookService.getBook(2));
    }

    @Test
    public void aBookOpensTheReaderAtItsBookmark() {
        openShelf();
        ServerRunner.logIn();
        waitForShelf(1, 2);
        cell(1).performClick();
        Intent read = shadowOf(app).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(1, read.getIntExtra("bookId", 0));
        // chapterId is book 1's bookmark, 102.
        assertEquals(102, read.getIntExtra("chapterId", 0));
        assertEquals("青云剑歌", ((Book) read.getSerializableExtra("book")).getBookName());

        // a recommended book has no bookmark: the reader picks the chapter
        cell(3).performClick();
        read = shadowOf(app).getNextStartedActivity();
        assertEquals(3, read.getIntExtra("bookId", 0));
        assertFalse(read.hasExtra("chapterId"));
    }

    @Test
    public void localAndServerBroadcastsUpdateTheShelf() {
        openShelf();
        ServerRunner.logIn();
        waitForShelf(1, 2);
        // following on the detail screen sends local_notify SHELF_SHOW_ADD, unfollowing RELOAD_SHELF_FROM_DB
        Intent detail = new Intent(app, com.solviro.reader.activity.bookdetail.BookDetailActivity.class);
        detail.putExtra("bookId", 4);
        android.app.Activity book = Robolectric.buildActivity(
                com.solviro.reader.activity.bookdetail.BookDetailActivity.class, detail).setup().get();
        settle(0);
        // Following adds book 4 at the front of the shelf; the second click unfollows it.
        book.findViewById(R.id.follow_button).performClick();
        settle(0);
        settle(0);
        assertEquals(Arrays.asList(4, 1, 2), shelf());
        book.findViewById(R.id.follow_button).performClick();
        settle(0);
        settle(0);
        assertEquals(Arrays.asList(1, 2), shelf());

        // the server's message that a book left the shelf
        Intent mqtt = new Intent("mqtt_notify");
        // The message's content is itself a JSON string; type 10 with bookId 2 removes book 2 from
        // the shelf.
        mqtt.putExtra("serverMsg", "{\"type\":10,\"content\":\"{\\\"bookId\\\":2}\"}");
        app.sendBroadcast(mqtt);
        settle(0);
        assertEquals(Arrays.asList(1), shelf());

        // logging out empties the shelf and brings the recommended slot back
        com.solviro.reader.application.ReaderApplication.getInstance().logout(false);
        settle(0);
        settle(0);
        // After logout the followed list is empty and the recommended slot again holds 1 and 3.
        assertTrue(shelf().isEmpty());
        assertEquals(Arrays.asList(1, 3), recommended());
    }
}
