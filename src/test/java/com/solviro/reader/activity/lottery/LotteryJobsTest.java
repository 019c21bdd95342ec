/*
 * Checks the points, sign-in and lottery pages that LotteryActivity shows in a WebView, against a
 * backend that is reset before each test. open starts the activity with a load URL and an optional
 * title, while web and title read its views. fetch downloads a URL through java.net so the test
 * can read the HTML the WebView would render. The first test logs in, checks the key added to the
 * page URL, follows the sign-in link through the page's WebViewClient, and sees the points go from
 * 120 to 130. The second test checks the page text without a login.
 */
package com.solviro.reader.activity.lottery;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.solviro.reader.ServerRunner.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Points, sign-in and lottery pages. Robolectric has no web engine: the test fetches the URL
 * the page's WebView was given, as the engine would, and follows links through its WebViewClient.
 */
@RunWith(ServerRunner.class)
public class LotteryJobsTest {

    @Before
    public void seed() throws Exception {
        ServerRunner.backend().reset();
    }

    /**
     * A null title adds no extra. With no title, the lottery URL still gets the toolbar title 抽奖,
     * as the no-login test shows.
     */
    private static LotteryActivity open(String loadUrl, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LotteryActivity.class);
        intent.putExtra("loadUrl", loadUrl);
        if (title != null) intent.putExtra("title", title);
        LotteryActivity activity = Robolectric.buildActivity(LotteryActivity.class, intent).setup().get();
        settle(0);
        return activity;
    }

    private static WebView web(LotteryActivity activity) {
        return (WebView) activity.findViewById(R.id.web_view);
    }

    private static String title(LotteryActivity activity) {
        return ((TextView) activity.findViewById(R.id.text_toolbar_title)).getText().toString();
    }

    /**
     * Reads the whole body in 4 KB chunks until read returns -1 at end of stream, then decodes it
     * as UTF-8 so the Chinese page text compares correctly. The stream is closed even if a read
     * throws.
     */
    private static String fetch(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    @Test
    public void pagesKnowTheUserByTheKeyAndSignInCounts() throws Exception {
        ServerRunner.logIn();
        LotteryActivity points = open(Constants.ANDROID_URL_POINT, "我的积分");
        assertEquals("我的积分", title(points));
        String pointsUrl = shadowOf(web(points)).getLastLoadedUrl();
        // The page URL must carry the login key as its query string; the URL itself is the message
        // if this check fails.
        assertTrue(pointsUrl, pointsUrl.startsWith(Constants.ANDROID_URL_POINT + "?key="));
        assertTrue(fetch(pointsUrl).contains("当前积分：<span class=\"n\">120</span>"));

        LotteryActivity signIn = open(Constants.ANDROID_URL_SIGN_IN, "签到");
        WebView web = web(signIn);
        String pageUrl = shadowOf(web).getLastLoadedUrl();
        // Takes the href of the link whose text is 签到 from the fetched sign-in page.
        Matcher sign = Pattern.compile("href=\"([^\"]+)\">签到<").matcher(fetch(pageUrl));
        assertTrue(sign.find());
        // resolved and escaped as a browser does
        String signUrl = new URL(new URL(pageUrl), sign.group(1).replace("&amp;", "&").replace(" ", "%20")).toString();
        // The WebViewClient must claim the navigation by returning true and must also load the URL
        // into the same WebView itself, as the next line checks.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, signUrl));
        assertEquals(signUrl, shadowOf(web).getLastLoadedUrl());
        assertTrue(fetch(signUrl).contains("今天已签到"));

        // Fetching the same points URL again shows 10 more points, which proves the server
        // recorded the sign-in.
        assertTrue(fetch(pointsUrl).contains("当前积分：<span class=\"n\">130</span>"));
    }

    @Test
    public void withoutLoginThePageAsksToLogIn() throws Exception {
        LotteryActivity lottery = open(Constants.ANDROID_URL_FESTIVAL_LOTTERY, null);
        assertEquals("抽奖", title(lottery));
        assertTrue(fetch(shadowOf(web(lottery)).getLastLoadedUrl()).contains("请先在客户端登录。"));
    }
}
