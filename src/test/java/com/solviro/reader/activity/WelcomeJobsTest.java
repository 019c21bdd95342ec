/*
 * Drives the launcher screen and the splash ad under ServerRunner, and checks each hand-over by
 * reading intents off the application's shadow. Robolectric hands back each started intent once,
 * so a null result proves that nothing started early or a second time. launch builds the activity
 * from the manifest's launcher intent, which also checks that WelcomeActivity is the launcher. The
 * network is turned off and on through the ConnectivityManager shadow, and settle moves the paused
 * main looper's clock so timed hand-overs fire within the test.
 */
package com.solviro.reader.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.model.service.ConfigService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.solviro.reader.ServerRunner.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launcher (WelcomeActivity) and splash ad (ADActivity). */
@RunWith(ServerRunner.class)
public class WelcomeJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private WelcomeActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start and resume at once, so the consent or network dialog is
        // already showing when this returns.
        return Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
    }

    private Intent nextStarted() {
        // Removes and returns the oldest intent started through the application, or null when none
        // is waiting.
        return shadowOf(app).getNextStartedActivity();
    }

    private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Keeps the network info present at start, so setNetwork(true) can put the same object back; a
     * null active network means offline.
     */
    private final NetworkInfo network = cm.getActiveNetworkInfo();

    private void setNetwork(boolean up) {
        shadowOf(cm).setActiveNetworkInfo(up ? network : null);
    }

    @Test
    public void firstStartAsksConsentThenHandsOverToTheAd() {
        WelcomeActivity welcome = launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // Three seconds pass with the dialog still open, and no hand-over timer may fire in that
        // time.
        settle(3000);
        assertNull("nothing goes on before the consent", nextStarted());

        consent.findViewById(R.id.dialog_btn_sure_msg).performClick();
        assertFalse(consent.isShowing());
        // Two seconds after consent is enough for the hand-over to the ad.
        settle(2000);
        assertEquals(ADActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // The next start remembers the consent.
        ShadowDialog.reset();
        launch();
        // ShadowDialog.reset cleared the latest-dialog record, so null proves the second launch
        // showed no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        settle(2000);
        assertEquals(ADActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void declinedConsentLeavesTheApp() {
        WelcomeActivity welcome = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_cancel_msg).performClick();
        settle(3000);
        assertTrue(welcome.isFinishing());
        assertNull(nextStarted());
        // After a refusal the stored flag must stay false, so the next start asks for consent
        // again.
        assertFalse(ConfigService.getBooleanValue("config_privacy_agreed", false));
    }

    @Test
    public void offlineStartOffersRetryAndExit() {
        // Storing consent beforehand makes the start skip the dialog and go straight to the
        // network check.
        ConfigService.saveValue("config_privacy_agreed", true);
        setNetwork(false);
        WelcomeActivity welcome = launch();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.network_check_error), shadowOf(error).getMessage().toString());

        // Retry while still offline asks again; once the network is back it goes on.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // Retrying while still offline must show a new dialog instance, not keep the old one open.
        assertTrue(again != error && again.isShowing());
        setNetwork(true);
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the network is back, 2.5 s of clock is allowed for the hand-over to the ad.
        settle(2500);
        assertEquals(ADActivity.class.getName(), nextStarted().getComponent().getClassName());

        setNetwork(false);
        welcome = launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(3000);
        assertTrue(welcome.isFinishing());
        assertNull(nextStarted());
    }

    private static int storeIndexOf(Intent intent) {
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing storeIndex extra fail any expected index.
        return intent.getIntExtra("storeIndex", -1);
    }

    @Test
    public void adCountsDownThenOpensTheStore() {
        ADActivity ad = Robolectric.buildActivity(ADActivity.class).setup().get();
        TextView time = (TextView) ad.findViewById(R.id.textView_time);
        settle(200);
        // 200 ms into the countdown the counter reads 3.
        assertEquals("3", time.getText().toString());
        // Back does not leave the ad.
        assertTrue(ad.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        settle(1500);
        // At 1.7 s in total the counter reads 1 and nothing has started; the next 2 s (3.7 s in
        // all) end the countdown and open the home screen at store index 0.
        assertEquals("1", time.getText().toString());
        assertNull(nextStarted());
        settle(2000);
        assertEquals(0, storeIndexOf(nextStarted()));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void skipAndTapLeaveTheAdAtOnce() {
        ADActivity ad = Robolectric.buildActivity(ADActivity.class).setup().get();
        // Tapping the counter skips the wait: the store opens at once, without any settle.
        ad.findViewById(R.id.textView_time).performClick();
        assertEquals(0, storeIndexOf(nextStarted()));
        assertTrue(ad.isFinishing());
        settle(4000);
        // Four seconds pass the whole countdown, so a timer that was not cancelled would start a
        // second screen here.
        assertNull("the cancelled countdown starts nothing more", nextStarted());

        ad = Robolectric.buildActivity(ADActivity.class).setup().get();
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (10, 10) on the ad's web view is enough to leave, and it opens
        // store index 3 instead of 0.
        ad.findViewById(R.id.web_view_ad).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(3, storeIndexOf(nextStarted()));
        settle(4000);
        assertNull(nextStarted());
    }
}
