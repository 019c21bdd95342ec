/*
 * Exercises the app's web screens against the backend that ServerRunner serves, resetting it
 * before each test and logging in where a test needs an account. The open helper starts a screen
 * with the loadUrl and title extras, then settles once before the caller inspects the WebView. The
 * first test reads the address the WebView last loaded and the cookie CookieManager holds for it.
 * It then fetches the page itself over HttpURLConnection, with that cookie and without any. The
 * second feeds site links to the WebViewClient's shouldOverrideUrlLoading and checks which screens
 * each link starts, that other pages load in place, and that account links need a login.
 */
package com.solviro.reader.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.bookhistory.BookHistoryActivity;
import com.solviro.reader.activity.home.mine.chat.AutoChatActivity;
import com.solviro.reader.activity.home.sort.SortActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;
import com.solviro.reader.activity.setting.detail.DealCheckActivity;
import com.solviro.reader.activity.setting.detail.OrderCheckActivity;
import com.solviro.reader.activity.userinfo.BindPhoneActivity;
import com.solviro.reader.activity.userinfo.PasswordActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static com.solviro.reader.ServerRunner.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerRunner.class)
public class WebJobsTest {

    /**
     * Runs before every test, so each test starts from the backend's reset state rather than
     * whatever an earlier test left behind.
     */
    @Before
    public void seed() throws Exception {
        ServerRunner.backend().reset();
    }

    /** What the web view would fetch: the page, with the cookies the screen set for its address. */
    private static String fetch(String url, String cookie) throws Exception {
        // A plain connection outside the WebView, so the test sees exactly what the server answers
        // for the given Cookie header.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Passing null sends no Cookie header at all, which is how the visitor case of the page is
        // fetched.
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies the body in 4096-byte chunks and stops when read returns -1 at the end of the
        // stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        // The whole body is decoded as UTF-8, so the Chinese markup in it can be matched with
        // contains.
        return out.toString("UTF-8");
    }

    /**
     * Builds the activity through setup with the two extras the web screens read, then settles
     * once so the screen has loaded its page before the caller looks.
     */
    private static <T extends Activity> T open(Class<T> cls, String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.putExtra("loadUrl", url);
        intent.putExtra("title", title);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle(0);
        return activity;
    }

    @Test
    public void pageLoadsWithSessionCookie() throws Exception {
        ServerRunner.logIn();
        // The points page as the mine tab opens it.
        LotteryActivity activity = open(LotteryActivity.class, Constants.ANDROID_URL_POINT, "我的积分");
        assertEquals("我的积分", ((TextView) activity.findViewById(R.id.text_toolbar_title)).getText().toString());
        WebView web = (WebView) activity.findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        // The screen adds a key query parameter to the address it loads, so only the prefix up to
        // "?key=" is fixed and checked.
        assertTrue(url, url.startsWith(Constants.ANDROID_URL_POINT + "?key="));
        // The cookie is looked up for the full loaded URL, which is what the WebView itself would
        // send with that request.
        String cookie = CookieManager.getInstance().getCookie(url);
        // With the session cookie the server renders the seeded balance of 120; the next line
        // shows that the same page without a cookie gives the login prompt instead.
        assertTrue(fetch(Constants.ANDROID_URL_POINT, cookie).contains("当前积分：<span class=\"n\">120</span>"));
        assertTrue(fetch(Constants.ANDROID_URL_POINT, null).contains("请先在客户端登录"));
    }

    @Test
    public void linksOfTheRouteTableOpenTheirScreens() {
        ServerRunner.logIn();
        WebActivity activity = open(WebActivity.class, Constants.WEB_SERVER_DOMAIN + "/web/book/1/sign/bookfans", "粉丝榜");
        WebView web = (WebView) activity.findViewById(R.id.web_view);
        String site = Constants.WEB_SERVER_DOMAIN;
        // Each row holds a link followed by the classes it must start; rows with two classes
        // expect the wallet screen and the list screen started over it.
        Object[][] routes = {
                {site + "/book/3", BookDetailActivity.class},
                {site + "/package", DiscountActivity.class},
                {site + "/baleActivity", DiscountActivity.class},
                {site + "/orderActivity", MoneyActivity.class, OrderCheckActivity.class},
                {site + "/dealActivity", MoneyActivity.class, DealCheckActivity.class},
                {site + "/moneyActivity", MoneyActivity.class},
                {site + "/historyActivity", BookHistoryActivity.class},
                {site + "/questionActivity", FAQActivity.class},
                {site + "/feedbackActivity", FeedbackActivity.class},
                {site + "/searchActivity", SortActivity.class},
                {site + "/libraryActivity", BookLibraryActivity.class},
                {site + "/settingActivity", ConfigActivity.class},
                {site + "/autoChatActivity", AutoChatActivity.class},
                {site + "/bindPhoneActivity", BindPhoneActivity.class},
                {site + "/passwordActivity", PasswordActivity.class},
        };
        for (Object[] route : routes) {
            // shouldOverrideUrlLoading must return true for every routed link, meaning the WebView
            // does not load it itself.
            assertTrue((String) route[0], shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, (String) route[0]));
            // Two screens for the account pages: the wallet, then the list over it.
            for (int i = route.length - 1; i > 0; i--) {
                Intent next = shadowOf(activity).getNextStartedActivity();
                assertEquals((String) route[0], ((Class<?>) route[i]).getName(), next.getComponent().getClassName());
                // Building each screen from the captured intent checks that the extras the link
                // passed are enough for it to start without finishing itself.
                Activity screen = Robolectric.buildActivity(((Class<?>) route[i]).asSubclass(Activity.class), next).setup().get();
                settle(0);
                assertFalse((String) route[0], screen.isFinishing());
            }
            // Once the expected screens are consumed, the link must have started nothing else.
            assertNull((String) route[0], shadowOf(activity).getNextStartedActivity());
        }
        // Any other page of the site stays in the web view.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, site + "/web/questions");
        assertEquals(site + "/web/questions", shadowOf(web).getLastLoadedUrl());

        // Account pages need a login: without one the link only says so.
        ReaderApplication.getInstance().logout(true);
        // After logout the same wallet link that worked above must show the recharge login toast
        // and start no screen.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, site + "/moneyActivity");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_before_to_recharge), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
