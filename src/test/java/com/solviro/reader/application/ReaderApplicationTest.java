/*
 * Checks ReaderApplication's startup, restored session, login and logout, and its reaction to
 * network changes, watching the broadcasts it sends to the rest of the app. SignedInBefore seeds
 * the "config" preferences before super.onCreate(), so startup sees an earlier session. listen()
 * registers a receiver on the application that records each broadcast's type by name in arrival
 * order, and the tests compare that list after settle().
 */
package com.solviro.reader.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.solviro.reader.ServerRunner;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.service.UploadBookMarkAllService;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.solviro.reader.ServerRunner.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerRunner.class)
public class ReaderApplicationTest {

    /**
     * The application of the manifest, on a device where the user signed in on an earlier run: the
     * preferences hold what ReaderApplication.login saved.
     */
    public static class SignedInBefore extends ReaderApplication {
        @Override
        public void onCreate() {
            // These are the keys ConfigService reads back in the login test below; commit() writes
            // them before super.onCreate() runs.
            getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                    .putString("cookie", "sid=abc")
                    .putInt("userId", 42)
                    .putBoolean("visiterLogin", true)
                    .commit();
            super.onCreate();
        }
    }

    @Test
    public void startsFromTheManifestSignedOut() {
        ReaderApplication app = (ReaderApplication) RuntimeEnvironment.getApplication();
        // The static instance is the very object Robolectric built, not a second one.
        assertSame(app, ReaderApplication.getInstance());
        assertFalse(app.userIsLogin());
        // A first run keeps the version it was installed with.
        assertEquals(ReaderApplication.getVersionCode(), ConfigService.getIntValue("v", -1));
    }

    @Test
    @Config(application = SignedInBefore.class)
    public void restoresTheSavedLogin() {
        ReaderApplication app = ReaderApplication.getInstance();
        assertTrue(app.userIsLogin());
        assertEquals(42, app.getMyUserId());
        assertTrue(app.isVisitor());
        // The cookie string puts inf= with 32 lowercase hex digits before the saved session, each
        // part ending in a semicolon: inf=<32 hex>;sid=abc;.
        assertTrue(app.getHttpCookies().matches("inf=[0-9a-f]{32};sid=abc;"));
    }

    /** What the app tells its screens: local_notify types and shelf check commands, in order. */
    private static List<String> listen(Context context) {
        final List<String> heard = new ArrayList<String>();
        // One receiver covers three actions; the final else branch counts on
        // intent_filter_pre_download being the only other one.
        IntentFilter filter = new IntentFilter("local_notify");
        filter.addAction("intent_filter_service_check");
        filter.addAction("intent_filter_pre_download");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if ("local_notify".equals(intent.getAction())) {
                    // local_notify carries an int type that EnumLocalTType.getEnum maps back to a
                    // constant; 0 is read when the extra is absent.
                    heard.add(EnumLocalTType.getEnum(intent.getIntExtra("type", 0)).name());
                } else if ("intent_filter_service_check".equals(intent.getAction())) {
                    // Shelf check commands carry the EnumServiceType itself as a serializable
                    // extra, so a cast is enough.
                    heard.add(((EnumServiceType) intent.getSerializableExtra("type")).name());
                } else {
                    heard.add("PRE_DOWNLOAD");
                }
            }
        }, filter);
        // The list fills as broadcasts arrive, so callers read it only after settle().
        return heard;
    }

    @Test
    public void loginAndLogoutSaveAndClearTheSessionAndTellTheApp() {
        ReaderApplication app = ReaderApplication.getInstance();
        List<String> heard = listen(app);
        JSONObject reply = ServerRunner.logIn();
        settle(500);
        assertTrue(app.userIsLogin());
        assertEquals(reply.optInt("userId"), ConfigService.getIntValue("userId"));
        assertEquals(reply.optString("name"), ConfigService.getStringValue("userName"));
        assertTrue(ConfigService.getStringValue("cookie").length() > 0);
        // Login starts UploadBookMarkAllService; getNextStartedService takes it from the shadow's
        // queue.
        assertEquals(UploadBookMarkAllService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Order matters: the shelf reload comes before LOGIN and the RESTART check command.
        assertEquals("[RELOAD_SHELF_FROM_NET, LOGIN, RESTART]", heard.toString());

        heard.clear();
        app.logout();
        settle(0);
        assertFalse(app.userIsLogin());
        assertEquals(0, ConfigService.getIntValue("userId"));
        assertEquals("", ConfigService.getStringValue("cookie"));
        assertEquals("", ConfigService.getStringValue("userName"));
        // Logout resets the three config keys to their empty defaults, 0 and "", and sends LOGOUT
        // then STOP.
        assertEquals("[LOGOUT, STOP]", heard.toString());
    }

    @Test
    public void aNetworkConnectionRestartsTheChecksAndThePreDownload() {
        ReaderApplication app = ReaderApplication.getInstance();
        List<String> heard = listen(app);
        // With Robolectric's default connected network, a connectivity broadcast restarts the
        // checks and then asks for pre-download.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(600);
        assertEquals("[RESTART, PRE_DOWNLOAD]", heard.toString());

        heard.clear();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the same broadcast must send nothing at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(600);
        assertEquals("[]", heard.toString());
    }
}
