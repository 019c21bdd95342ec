/*
 * Tests of the feedback conversation and the FAQ page, run against a backend reset before each
 * test and reusing MessageJobsTest's open, rows and send. The feedback test checks the seeded
 * two-message conversation, then a one-character message that is refused and a valid message that
 * is appended. Reopening the screen then loads the help desk's answer as a fourth row. Both
 * screens ask for a login first: feedback when it opens, and the FAQ when its feedback link is
 * tapped. fetch reads the FAQ URL directly so the page content can be checked apart from the
 * WebView.
 */
package com.solviro.reader.activity.setting;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import static com.solviro.reader.activity.setting.message.MessageJobsTest.open;
import static com.solviro.reader.activity.setting.message.MessageJobsTest.rows;
import static com.solviro.reader.activity.setting.message.MessageJobsTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback conversation, FAQ page and its link to feedback. */
@RunWith(ServerRunner.class)
public class FeedbackJobsTest {

    private Application app;

    @Before
    public void seed() throws Exception {
        ServerRunner.backend().reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void feedbackShowsTheConversationAndSendingAddsToIt() {
        ServerRunner.logIn();
        FeedbackActivity feedback = open(FeedbackActivity.class, new Intent(app, FeedbackActivity.class)).get();
        ListView list = (ListView) feedback.findViewById(R.id.listView_feedback);
        List<String> rows = rows(list);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).endsWith("|夜间模式下目录的字有点暗。"));
        assertTrue(rows.get(1), rows.get(1).contains("|您好，已转给开发同学"));

        send(feedback, "好");
        // A one-character message is refused with the please_2_words toast and the list is left at
        // two rows.
        assertEquals(app.getString(R.string.please_2_words), ShadowToast.getTextOfLatestToast());

        send(feedback, "书架能按更新时间排序吗？");
        rows = rows(list);
        assertEquals(3, rows.size());
        assertTrue(rows.get(2), rows.get(2).endsWith("书架能按更新时间排序吗？"));

        // the help desk's answer comes with the next load
        feedback = open(FeedbackActivity.class, new Intent(app, FeedbackActivity.class)).get();
        rows = rows((ListView) feedback.findViewById(R.id.listView_feedback));
        assertEquals(4, rows.size());
        assertTrue(rows.get(3), rows.get(3).endsWith("已收到您的反馈“书架能按更新时间排序吗？”，我们会尽快处理。"));
    }

    @Test
    public void feedbackWithoutLoginAsksToLogIn() {
        // Opening feedback without a login toasts and starts the login screen through the
        // application context.
        open(FeedbackActivity.class, new Intent(app, FeedbackActivity.class));
        assertEquals(app.getString(R.string.login_before_feedback), ShadowToast.getTextOfLatestToast());
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static String fetch(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        try {
            // The \A delimiter makes the whole stream a single Scanner token, so next returns the
            // full body decoded as UTF-8; an empty body makes next throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            // The stream is closed in finally, so it is released even when reading throws.
            in.close();
        }
    }

    @Test
    public void faqLoadsTheQuestionsPageAndLinksToFeedback() throws IOException {
        FAQActivity faq = open(FAQActivity.class, new Intent(app, FAQActivity.class)).get();
        WebView web = (WebView) faq.findViewById(R.id.web_view);
        assertEquals(Constants.ANDROID_URL_QUESTIONS, shadowOf(web).getLastLoadedUrl());
        // The test fetches the URL the WebView was given directly and checks its content for the
        // FAQ heading.
        assertTrue(fetch(Constants.ANDROID_URL_QUESTIONS).contains("常见问题"));
        // onPageFinished is called by hand on the WebView's client with the same URL, which makes
        // the activity hide its loading view.
        shadowOf(web).getWebViewClient().onPageFinished(web, Constants.ANDROID_URL_QUESTIONS);
        assertEquals(View.GONE, faq.findViewById(R.id.loading_view).getVisibility());

        faq.findViewById(R.id.faq_reback).performClick();
        assertEquals(app.getString(R.string.login_before_go_feedback), ShadowToast.getTextOfLatestToast());
        // Without a login, the feedback link only toasts and starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        ServerRunner.logIn();
        faq.findViewById(R.id.faq_reback).performClick();
        // After logging in, the same link starts FeedbackActivity from the application context.
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
