/*
 * Drives the home activity under ServerRunner against its backend, which setUp resets before each
 * test so every test starts from the same server state. startHome registers a real
 * ShelfCheckService binder, builds HomeActivity with a storeIndex extra and calls settle twice.
 * clickTab is shared with the discover and mine tests, and startHome with those and the rank test.
 * The tests cover tab switching, the version check dialogs and the downloaded APK, and the back
 * key's double-press exit with its download and shelf-edit detours. They also cover the red dots
 * driven by broadcasts.
 */
package com.solviro.reader.activity.home;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.activity.home.BookStore.BookStoreFragment;
import com.solviro.reader.activity.home.shelf.ShelfBookAdapter;
import com.solviro.reader.activity.home.shelf.ShelfFragmentGrid;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumRedDotType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.service.ChapterDownloadService;
import com.solviro.reader.service.ShelfCheckService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.util.Collections;
import java.util.zip.ZipFile;

import static com.solviro.reader.ServerRunner.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Home shell: tabs, version check and update download, back, red dots. */
@RunWith(ServerRunner.class)
public class HomeJobsTest {

    /**
     * Fragment tags in tab order: the tag at index i belongs to the tab at child i of the tab
     * layout, and assertShown relies on that match.
     */
    private static final String[] TAGS = {"bookStoreFragment", "shelfFragment", "discoverFragment", "mineFragment"};

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ServerRunner.backend().reset();
    }

    /** Starts the home screen with the intent the ad page builds; the shelf check service is bound for real. */
    public static HomeActivity startHome(int storeIndex) {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric binds no service by itself, so the binder of a created ShelfCheckService is
        // registered for that component before the activity starts and binds it.
        ShelfCheckService checkService = Robolectric.buildService(ShelfCheckService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShelfCheckService.class),
                checkService.onBind(new Intent(app, ShelfCheckService.class)));
        // storeIndex picks the book store's pager page. tabsSwitchAndKeepTheirState passes 1 and
        // checks that page, and the rank tests pass 2.
        Intent intent = new Intent(app, HomeActivity.class).putExtra("storeIndex", storeIndex);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        settle(0);
        settle(0);
        return home;
    }

    public static void clickTab(HomeActivity home, int index) {
        ((ViewGroup) home.findViewById(R.id.tab_layout)).getChildAt(index).performClick();
        settle(0);
    }

    private static KeyEvent back() {
        return new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    }

    /**
     * For each of the four tabs, asserts that only the fragment at index tab is visible and only
     * its tab child is selected. The tag is passed as the message, so a failure names the
     * fragment.
     */
    private static void assertShown(HomeActivity home, int tab) {
        FragmentManager fm = home.getSupportFragmentManager();
        for (int i = 0; i < TAGS.length; i++) {
            assertEquals(TAGS[i], i == tab, fm.findFragmentByTag(TAGS[i]).isVisible());
            assertEquals(i == tab, ((ViewGroup) home.findViewById(R.id.tab_layout)).getChildAt(i).isSelected());
        }
    }

    @Test
    public void tabsSwitchAndKeepTheirState() {
        HomeActivity home = startHome(1);
        assertShown(home, 0);
        Fragment store = home.getSupportFragmentManager().findFragmentByTag(TAGS[0]);
        // The store fragment's pager must sit on page 1, the storeIndex given to startHome.
        assertEquals(1, BookStoreFragment.viewPagerOf((BookStoreFragment) store).getCurrentItem());
        for (int tab = 1; tab < 4; tab++) {
            clickTab(home, tab);
            assertShown(home, tab);
        }
        clickTab(home, 0);
        assertShown(home, 0);
        // assertSame proves that switching tabs shows and hides the same fragment instance rather
        // than creating a new one, and the pager page 1 survives the round trip.
        assertSame(store, home.getSupportFragmentManager().findFragmentByTag(TAGS[0]));
        assertEquals(1, BookStoreFragment.viewPagerOf((BookStoreFragment) store).getCurrentItem());
    }

    @Test
    public void newVersionIsOfferedAndItsApkDownloaded() throws Exception {
        // The check runs when the last one is more than an hour old.
        ConfigService.saveValue("config_get_version_time_1", System.currentTimeMillis() - 2 * 3600 * 1000L);
        // Storing a check time two hours back makes this start run the check; the backend then
        // answers with a newer version whose message the dialog shows.
        startHome(0);
        // getLatestAlertDialog returns the most recently shown dialog, so each step reads the
        // dialog its own click just caused.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.find_new_version), shadowOf(offer).getTitle().toString());
        assertTrue(shadowOf(offer).getMessage().toString().contains("书架同步更稳定"));

        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
        // On mobile data the download asks first.
        AlertDialog mobile = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您正在使用移动网络，确定现在下载吗？", shadowOf(mobile).getMessage().toString());
        mobile.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = null;
        // The APK download runs off the main thread. The loop gives it up to 40 rounds of
        // settle(100) and stops as soon as an activity start is recorded, which is the installer
        // intent.
        for (int i = 0; i < 40 && install == null; i++) {
            settle(100);
            install = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the installer was not opened", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file name must match the name the download saves under the user's SD card path.
        // Opening it as a zip and finding the entry shows that a readable archive with the
        // expected content arrived.
        File apk = new File(ReaderApplication.getInstance().getUserSdCardPath(), "reader-1.3.11.apk");
        ZipFile zip = new ZipFile(apk);
        try {
            assertNotNull(zip.getEntry("assets/update.txt"));
        } finally {
            zip.close();
        }
    }

    @Test
    public void forcedUpdateCannotBeDismissedAndTheOptionalOneWaits() throws Exception {
        HomeActivity home = startHome(0);
        // On a first start no earlier check time is stored, so startHome only records one and no
        // dialog appears; the rest of the test calls openUpdateDialog directly.
        assertNull("a first start only records the time", ShadowAlertDialog.getLatestAlertDialog());
        int thisCode = ReaderApplication.getVersionCode();
        // A versionCode one above the running app makes this an update, and lowestVersionCode 1
        // keeps it optional. The semicolons in the message become line breaks, so "a;b" shows as
        // "a\nb\n".
        JSONObject newer = new JSONObject().put("versionCode", thisCode + 1).put("lowestVersionCode", 1)
                .put("message", "a;b").put("apkUrl", ServerRunner.backend().url() + "/apk/reader-9.apk");
        home.openUpdateDialog(newer);
        AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("a\nb\n", shadowOf(optional).getMessage().toString());
        assertTrue(shadowOf(optional).isCancelable());
        optional.dismiss();
        // Offered again only after the reminder time.
        ShadowAlertDialog.reset();
        home.openUpdateDialog(newer);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Raising lowestVersionCode to the running code plus one makes the installed version
        // unsupported, and the forced dialog shows even though the optional reminder is still
        // waiting. JSONObject.put returns the same object, so newer itself is changed.
        home.openUpdateDialog(newer.put("lowestVersionCode", thisCode + 1));
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前版本已不可用，请升级新版本。\n", shadowOf(forced).getMessage().toString());
        assertFalse(shadowOf(forced).isCancelable());
        // Declining leaves for the launcher and asks again on the next start.
        forced.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(0);
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // The stored check time goes back to 0, which makes the next start check again.
        assertEquals(0L, ConfigService.getLongValue("config_get_version_time_1"));
    }

    @Test
    public void backTwiceExits() {
        HomeActivity home = startHome(0);
        // The first back returns true, shows the toast and leaves the activity open.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back()));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // The second back calls System.exit. A manager whose checkExit throws turns the exit into
        // a catchable exception, and the empty checkPermission lets every other check pass,
        // including restoring the old manager in finally.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            home.onKeyDown(KeyEvent.KEYCODE_BACK, back());
            fail("the second back did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        // isFinishing is true even though exit threw, so finish was called before System.exit.
        assertTrue(home.isFinishing());
    }

    @Test
    public void backWarnsWhileADownloadRunsAndLeavesShelfEditingFirst() {
        ServerRunner.logIn();
        HomeActivity home = startHome(0);
        clickTab(home, 1);
        ShelfFragmentGrid grid = null;
        // The shelf tab holds its grid as a child fragment; the loop keeps the last
        // ShelfFragmentGrid it finds.
        for (Fragment f : home.getSupportFragmentManager().findFragmentByTag(TAGS[1]).getChildFragmentManager().getFragments()) {
            if (f instanceof ShelfFragmentGrid) grid = (ShelfFragmentGrid) f;
        }
        ShelfBookAdapter shelf = ShelfFragmentGrid.getShelfAdapter(grid);
        // Shelf books arrive from the server after login, so this waits up to 20 rounds of
        // settle(200) for the first one.
        for (int i = 0; i < 20 && shelf.getItemCount() == 0; i++) settle(200);
        // onBookLongClick is called with a null view and the first book, which is enough to enter
        // edit mode.
        grid.onBookLongClick(null, shelf.getItem(0));
        assertTrue(shelf.isEditMode());
        // With edit mode on, back only leaves edit mode: no exit toast is shown.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back()));
        assertFalse("back leaves the shelf's edit mode", shelf.isEditMode());
        assertNull(ShadowToast.getTextOfLatestToast());

        ActivityManager.RunningServiceInfo download = new ActivityManager.RunningServiceInfo();
        download.service = new ComponentName(app, ChapterDownloadService.class);
        // Listing ChapterDownloadService among the running services makes back show the download
        // warning instead of exiting. Choosing to wait keeps the activity open.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(download));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back());
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("下载任务进行中，您要等待下载完成吗？", shadowOf(warning).getMessage().toString());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
        assertFalse(home.isFinishing());
    }

    @Test
    public void redDotsFollowTheirBroadcast() {
        ServerRunner.logIn();
        HomeActivity home = startHome(0);
        View[] dots = {HomeActivity.getStoreDot(home), HomeActivity.getShelfDot(home),
                HomeActivity.getDiscoverDot(home), HomeActivity.getMineDot(home)};
        // The seeded user has unread messages: the mine tab's info request lights its dot.
        clickTab(home, 3);
        // The mine dot is set by an asynchronous info request, so this polls up to 20 rounds of
        // settle(100).
        for (int i = 0; i < 20 && dots[3].getVisibility() != View.VISIBLE; i++) settle(100);
        assertEquals(View.VISIBLE, dots[3].getVisibility());

        EnumRedDotType[] types = EnumRedDotType.values();
        // The first eight EnumRedDotType values come in pairs per tab: an even index shows the dot
        // of tab i / 2, and the following odd one hides it. For example, i = 5 expects dots[2]
        // (discover) to be GONE.
        for (int i = 0; i < 8; i++) {
            Intent intent = new Intent("intent_filter_red_dot").putExtra("type", types[i].getValue());
            app.sendBroadcast(intent);
            settle(0);
            assertEquals(types[i].name(), i % 2 == 0 ? View.VISIBLE : View.GONE, dots[i / 2].getVisibility());
        }
    }
}
