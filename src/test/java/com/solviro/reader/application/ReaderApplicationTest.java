package com.solviro.reader.application;

import android.content.Context;

import com.solviro.reader.model.service.ConfigService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReaderApplicationTest {

    /**
     * The application of the manifest, on a device where the user signed in on an earlier run: the
     * preferences hold what ReaderApplication.login saved.
     */
    public static class SignedInBefore extends ReaderApplication {
        @Override
        public void onCreate() {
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
        assertTrue(app.getHttpCookies().matches("inf=[0-9a-f]{32};sid=abc;"));
    }
}
