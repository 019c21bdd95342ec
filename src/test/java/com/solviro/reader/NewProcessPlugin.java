package com.solviro.reader;

import android.support.v4.content.FileProvider;

import com.facebook.soloader.SoLoader;
import com.solviro.reader.common.db.DatabaseHelper;
import com.solviro.reader.service.ShelfCheckService;
import com.squareup.picasso.Picasso;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric creates the application from the manifest anew for every test, in one JVM. On a
 * device each start is a new process; this plugin gives every test what a new process has before
 * ReaderApplication.onCreate runs:
 * - SoLoader in its test mode: the JVM has no native libraries (nor a nativeLibraryDir) for
 *   Fresco's SoLoader to look through;
 * - no Picasso singleton yet, as Picasso.setSingletonInstance accepts one per process;
 * - no DatabaseHelper yet, so the database is opened for this test's application;
 * - no FileProvider path roots yet: they are kept per authority and name this test's data directory;
 * - no shelf check thread: those left by earlier tests' services are ended, without their restart callbacks.
 * Registered in META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin.
 */
public class NewProcessPlugin implements TestEnvironmentLifecyclePlugin {

    /** Before the first application of this sandbox there is nothing to clear (nor a main looper). */
    private static boolean appCreated;

    @Override
    public void onSetupApplicationState() {
        SoLoader.setInTestMode();
        if (!appCreated) {
            appCreated = true;
            return;
        }
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
            Field database = DatabaseHelper.class.getDeclaredField("instance");
            database.setAccessible(true);
            database.set(null, null);
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread instanceof ShelfCheckService.CheckThread) {
                    ShelfCheckService.CheckThread check = (ShelfCheckService.CheckThread) thread;
                    check.setCallback(null);
                    check.setRunning(false);
                    check.interrupt();
                    check.join(5000);
                }
            }
            ShelfCheckService.setCheckThread(null);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
