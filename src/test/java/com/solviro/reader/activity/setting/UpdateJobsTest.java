/*
 * Robolectric tests, under ServerRunner, of getting a new apk. checkForUpdate clicks the update
 * row, and the first test follows the offer dialog and the mobile-data question until the
 * downloaded file is handed to the installer. The second test hands an apk URL straight to a web
 * page's download listener. The third takes the network away and expects only a failure toast. The
 * downloads finish off the main looper, so both download tests poll getNextStartedActivity while
 * settling.
 */
package com.solviro.reader.activity.setting;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.application.ReaderApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.zip.ZipFile;

import static com.solviro.reader.ServerRunner.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Self-update from the settings: the update check there, a web page's download link, and the apk download through APKDownloadManager. */
@RunWith(ServerRunner.class)
public class UpdateJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the settings as the mine tab does and clicks the "检查更新" row. */
    private ConfigActivity checkForUpdate() {
        ConfigActivity settings = Robolectric.buildActivity(ConfigActivity.class, new Intent(app, ConfigActivity.class)).setup().get();
        ListView list = settings.getListView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Row 3 of the laid-out list is the update check.
        list.performItemClick(list.getChildAt(3), 3, list.getItemIdAtPosition(3));
        settle(0);
        // A second settle also runs work posted while the first batch was handled, so the offer
        // dialog or the toast is up when this returns.
        settle(0);
        return settings;
    }

    @Test
    public void settingsFindTheNewVersionAndDownloadItsApk() throws Exception {
        checkForUpdate();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.find_new_version), shadowOf(offer).getTitle().toString());
        assertTrue(shadowOf(offer).getMessage().toString().contains("书架同步更稳定"));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
        // on mobile data the update asks first
        AlertDialog mobile = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您正在使用移动网络，确定现在更新吗？", shadowOf(mobile).getMessage().toString());
        mobile.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent install = null;
        // Up to 40 settles of 100 ms wait for the download to end in an install intent.
        for (int i = 0; i < 40 && install == null; i++) {
            settle(100);
            install = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the installer was not opened", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent points at the file saved under getUserSdCardPath, which must open as a zip
        // holding assets/update.txt.
        assertTrue(install.getData().toString().endsWith("reader-1.3.11.apk"));
        ZipFile zip = new ZipFile(new File(ReaderApplication.getInstance().getUserSdCardPath(), "reader-1.3.11.apk"));
        try {
            assertNotNull(zip.getEntry("assets/update.txt"));
        } finally {
            zip.close();
        }
        // the progress notification is gone once the file is complete
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void aDownloadLinkInAWebPageFetchesTheApk() {
        Intent intent = new Intent(app, WebActivity.class);
        intent.putExtra("title", "常见问题");
        intent.putExtra("loadUrl", ServerRunner.backend().url() + "/web/questions");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The WebView's registered download listener is called directly with the apk URL and
        // mimetype, as a click on the link in the page would call it.
        shadowOf((WebView) page.findViewById(R.id.web_view)).getDownloadListener().onDownloadStart(
                ServerRunner.backend().url() + "/apk/reader-1.3.11.apk", "", "", "application/vnd.android.package-archive", 0);
        Intent install = null;
        for (int i = 0; i < 40 && install == null; i++) {
            settle(100);
            install = shadowOf(app).getNextStartedActivity();
        }
        // The intent's type matches the mimetype passed to the listener, and the saved file is not
        // empty.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(ReaderApplication.getInstance().getUserSdCardPath(), "reader-1.3.11.apk").length() > 0);
    }

    @Test
    public void offlineCheckSaysTheNetworkFailed() {
        // With no active network, the check ends in the network_fail toast and no dialog is ever
        // shown.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        checkForUpdate();
        assertEquals(app.getString(R.string.network_fail), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
