/*
 * Checks the message centre and the screens it opens against the backend, reset and logged into
 * before every test. The open helper builds a screen and settles twice. follow takes the intent
 * the app started last, checks its target class and builds that screen from it. rows lays a
 * ListView out tall enough to create its row views and flattens each with texts, and send types
 * into the comment box and presses send. Tests go from the centre's list of kinds into notices or
 * reply notifications, then read the unread counts back after marking all read or returning to the
 * centre.
 */
package com.solviro.reader.activity.setting.message;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.ServerRunner;
import com.solviro.reader.activity.review.ReviewDetailActivity;
import com.solviro.reader.activity.setting.FeedbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.solviro.reader.ServerRunner.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Message centre, notices, reply notifications. */
@RunWith(ServerRunner.class)
public class MessageJobsTest {

    /**
     * Set in seed and used to build intents and look up string resources.
     */
    private Application app;

    @Before
    public void seed() throws Exception {
        ServerRunner.backend().reset();
        app = RuntimeEnvironment.getApplication();
        ServerRunner.logIn();
    }

    /** Starts a screen from an intent and lets its first requests answer. */
    public static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        // Settles twice after setup and returns the controller rather than the activity, so a test
        // can pause and resume the screen later.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        settle(0);
        settle(0);
        return controller;
    }

    /** The screen the app started last, started from the intent it built. */
    public static Activity follow(Class<? extends Activity> expected) {
        // Reads the application's record of started activities, so it catches a start made by any
        // screen, not only one activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return open(expected, next).get();
    }

    /** The shown texts of every row of a list ("|" between the texts of one row). */
    public static List<String> rows(ListView list) {
        // 6000 pixels tall, so every row up to that height gets a child view to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder text = new StringBuilder();
            texts(list.getChildAt(i), text);
            rows.add(text.toString());
        }
        return rows;
    }

    private static void texts(View view, StringBuilder out) {
        // A hidden view and everything under it add nothing, so a hidden unread badge drops out of
        // the row text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditTexts and empty TextViews are skipped; each other text gets a "|" before it unless
        // it is the first, so a title, a preview and a count of 2 give "title|preview|2".
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? "|" : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Types into an input menu and presses its send button. */
    public static void send(Activity activity, String text) {
        EditText input = (EditText) activity.findViewById(R.id.editText_comment);
        input.setText(text);
        // Settles twice after the click so the send request and the screen's handling of its
        // answer both run before the caller checks the toast.
        activity.findViewById(R.id.button_send).performClick();
        settle(0);
        settle(0);
    }

    /**
     * Lays the list out first because getChildAt only returns rows a layout has created; row
     * serves as both position and id.
     */
    private static void click(ListView list, int row) {
        rows(list);
        list.performItemClick(list.getChildAt(row), row, row);
    }

    @Test
    public void centreShowsKindsWithUnreadCountsAndMarksAllRead() {
        MessageCenterActivity centre = open(MessageCenterActivity.class, new Intent(app, MessageCenterActivity.class)).get();
        List<String> rows = rows((ListView) centre.findViewById(R.id.listView_message));
        // Three kinds; the first two end with an unread count of 2, while the third shows only its
        // no-new-messages line.
        assertEquals(3, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("通知|") && rows.get(0).endsWith("快去看看吧。|2"));
        assertTrue(rows.get(1), rows.get(1).startsWith("评论与回复|") && rows.get(1).endsWith("晚风 回复了您：回复@书友小林：同意，刷锅那段就看得出来。|2"));
        assertEquals("反馈与帮助|没有新消息哦！", rows.get(2));

        // After the clear-unread button the first two rows lose their trailing count.
        centre.findViewById(R.id.text_toolbar_message_center_clear_unread).performClick();
        settle(0);
        settle(0);
        rows = rows((ListView) centre.findViewById(R.id.listView_message));
        assertTrue(rows.get(0), rows.get(0).endsWith("快去看看吧。"));
        assertTrue(rows.get(1), rows.get(1).endsWith("同意，刷锅那段就看得出来。"));
    }

    @Test
    public void noticesListNewestFirstAndCountDropsOnReturn() {
        ActivityController<MessageCenterActivity> centre = open(MessageCenterActivity.class, new Intent(app, MessageCenterActivity.class));
        ListView kinds = (ListView) centre.get().findViewById(R.id.listView_message);
        click(kinds, 0);
        Activity notices = follow(NotificationActivity.class);
        assertEquals("通知", ((TextView) notices.findViewById(R.id.text_toolbar_title)).getText().toString());
        List<String> rows = rows((ListView) notices.findViewById(R.id.listView_notification));
        // Two notices, newest first, followed by the no-more row.
        assertEquals(3, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("活动通知："));
        assertTrue(rows.get(1), rows.get(1).startsWith("系统通知："));
        assertEquals(app.getString(R.string.no_more), rows.get(2));

        // Pausing and resuming the kept controller brings the centre back to the front. The
        // notices row now has no count, while the replies row still ends in 2.
        centre.pause().resume();
        settle(0);
        settle(0);
        rows = rows(kinds);
        assertTrue(rows.get(0), rows.get(0).endsWith("快去看看吧。"));
        assertTrue(rows.get(1), rows.get(1).endsWith("|2"));
    }

    @Test
    public void replyNotificationsReplyAndOpenTheComment() {
        MessageCenterActivity centre = open(MessageCenterActivity.class, new Intent(app, MessageCenterActivity.class)).get();
        click((ListView) centre.findViewById(R.id.listView_message), 1);
        Activity replies = follow(ReplyNotificationActivity.class);
        ListView list = (ListView) replies.findViewById(R.id.listView_reply);
        List<String> rows = rows(list);
        assertEquals(3, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("晚风|") && rows.get(0).endsWith("|回复@书友小林：同意，刷锅那段就看得出来。|@书友小林 评论@《青云剑歌》: 残魂前辈嘴上嫌弃，心里护短。|回复"));
        assertTrue(rows.get(1), rows.get(1).startsWith("青衫客|") && rows.get(1).contains("|我猜她就是沈前辈的师妹。|"));

        // sending before a comment is picked
        send(replies, "好的");
        assertEquals("点击想要回复的评论哦", ShadowToast.getTextOfLatestToast());

        // The first row's reply button puts a reply prefix for that commenter in front of the text
        // already in the box, which gives the expected "回复@晚风：好的".
        list.getChildAt(0).findViewById(R.id.msg_reply_button).performClick();
        EditText input = (EditText) replies.findViewById(R.id.editText_comment);
        assertEquals("回复@晚风：好的", input.getText().toString());
        // Sending a full reply shows the success toast and empties the box.
        send(replies, "回复@晚风：护短才是真的好");
        assertEquals(app.getString(R.string.reply_success), ShadowToast.getTextOfLatestToast());
        assertEquals("", input.getText().toString());

        // Tapping the row itself opens the comment it belongs to, whose reply list must now hold
        // the reply just sent.
        click(list, 0);
        Activity review = follow(ReviewDetailActivity.class);
        assertEquals("青云剑歌", ((TextView) review.findViewById(R.id.text_toolbar_title)).getText().toString());
        String shown = Arrays.toString(rows((ListView) review.findViewById(R.id.replyList)).toArray());
        assertTrue(shown, shown.contains("回复@晚风：护短才是真的好"));
    }
}
