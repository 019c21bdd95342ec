/*
 * Drives the app's push handling by broadcasting the intents the JPush SDK would send, then reads
 * back what came out: notifications posted on the shadow NotificationManager and activities
 * started on the shadow application. message() and opened() each broadcast and then call settle(0)
 * before anything is checked. started() drains the queue of started activities, so each call sees
 * only the starts since the previous call. The push-off test swaps in an application subclass that
 * writes the switch before startup.
 */
package com.solviro.reader.application;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.solviro.reader.ServerRunner;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;
import com.solviro.reader.activity.review.ChapterReviewActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.detail.DealCheckActivity;
import com.solviro.reader.activity.setting.detail.OrderCheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static com.solviro.reader.ServerRunner.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages through MyJPushReceiver, the alias and tags the app sets, and the push switch. */
@RunWith(ServerRunner.class)
public class PushJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A custom message as the push SDK hands it to the app. */
    private void message(String text, String extras) {
        // Custom messages arrive as ACTION_MESSAGE_RECEIVED; the JSON in EXTRA_EXTRA carries the
        // type and ids the app routes on.
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, text);
        intent.putExtra(JPushInterface.EXTRA_TITLE, "推送");
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        // Sent through the application, so receivers registered for this action get it; settle(0)
        // runs before the caller inspects anything.
        app.sendBroadcast(intent);
        settle(0);
    }

    /** A notification the user opened, as the push SDK reports it. */
    private void opened(String extras) {
        // Carries no message text, only a notification title; that title is what the lottery case
        // expects back as the opened screen's title extra.
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "活动");
        intent.putExtra(JPushInterface.EXTRA_ALERT, "点击查看");
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        app.sendBroadcast(intent);
        settle(0);
    }

    /** The activities started since the last call, first started first. */
    private List<Intent> started() {
        List<Intent> intents = new ArrayList<Intent>();
        Intent intent;
        // Each intent taken is inserted at index 0, reversing the order the shadow hands them out;
        // the loop drains the queue until null, so the next call starts empty.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            intents.add(0, intent);
        }
        return intents;
    }

    /**
     * Every notification posted on the shadow manager; the first test finds its notification by
     * title rather than by position in this list.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void customMessageBecomesANotificationThatOpensTheBook() throws Exception {
        // Two messages with different bookIds: the notification for the second must carry its own
        // text and open book 5, not book 3.
        message("第三章已更新", "{\"type\":\"bookPush\",\"bookId\":3,\"title\":\"雾港疑案更新\"}");
        message("限时免费开始了", "{\"type\":\"bookPush\",\"bookId\":5,\"title\":\"大明驿丞限免\"}");
        Notification latest = null;
        // Keeps the last notification whose title equals the second message's title; if none
        // matches, latest stays null and the assertion below fails.
        for (Notification n : notifications()) {
            if ("大明驿丞限免".equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                latest = n;
            }
        }
        assertEquals("限时免费开始了", latest.extras.getString(Notification.EXTRA_TEXT));

        // Sending the contentIntent does what a tap would; settle(0) then runs before the started
        // screens are read.
        latest.contentIntent.send();
        settle(0);
        List<Intent> started = started();
        // Opening a push starts HomeActivity first and the target screen second, so in each case
        // below index 1 holds the screen of the push type.
        assertEquals(HomeActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals(BookDetailActivity.class.getName(), started.get(1).getComponent().getClassName());
        assertEquals(5, started.get(1).getIntExtra("bookId", 0));
    }

    @Test
    public void openedNotificationOpensTheScreenOfItsType() {
        String lottery = ServerRunner.backend().url().substring("http://".length()) + "/web/lottery";
        opened("{\"type\":\"lotteryPush\",\"url\":\"" + lottery + "\"}");
        List<Intent> started = started();
        assertEquals(HomeActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals(LotteryActivity.class.getName(), started.get(1).getComponent().getClassName());
        assertEquals("http://" + lottery, started.get(1).getStringExtra("loadUrl"));
        // The lottery screen's title comes from the notification title that opened() sets.
        assertEquals("活动", started.get(1).getStringExtra("title"));

        opened("{\"type\":\"chapterReplyPush\",\"chapterId\":102}");
        started = started();
        assertEquals(ChapterReviewActivity.class.getName(), started.get(1).getComponent().getClassName());
        assertEquals(102, started.get(1).getIntExtra("chapterId", 0));

        opened("{\"type\":\"balePush\",\"baleId\":1}");
        started = started();
        assertEquals(DiscountActivity.class.getName(), started.get(1).getComponent().getClassName());
        assertEquals(1, started.get(1).getIntExtra("baleId", 0));

        // no type, or one the app doesn't know: the home screen only
        opened("{\"type\":\"unknownPush\"}");
        assertEquals(1, started().size());
    }

    @Test
    public void accountPushesOpenTheAccountOnlyForALoggedInUser() {
        // Signed out, an order push shows the login_before_to_recharge toast and starts only the
        // home screen.
        opened("{\"type\":\"orderPush\"}");
        assertEquals(app.getString(com.solviro.reader.R.string.login_before_to_recharge), ShadowToast.getTextOfLatestToast());
        assertEquals(1, started().size());

        ServerRunner.logIn();
        // Drains whatever logIn started, so the next started() holds only the push's own screens.
        started();
        opened("{\"type\":\"orderPush\"}");
        List<Intent> started = started();
        // Order and deal pushes start three screens: home, MoneyActivity, then their check screen;
        // moneyPush stops at MoneyActivity, so its list has size 2.
        assertEquals(MoneyActivity.class.getName(), started.get(1).getComponent().getClassName());
        assertEquals(OrderCheckActivity.class.getName(), started.get(2).getComponent().getClassName());
        opened("{\"type\":\"dealPush\"}");
        started = started();
        assertEquals(MoneyActivity.class.getName(), started.get(1).getComponent().getClassName());
        assertEquals(DealCheckActivity.class.getName(), started.get(2).getComponent().getClassName());
        opened("{\"type\":\"moneyPush\"}");
        started = started();
        assertEquals(2, started.size());
        assertEquals(MoneyActivity.class.getName(), started.get(1).getComponent().getClassName());
    }

    @Test
    public void loginSetsTheAlias() {
        // The alias starts unset, so the value read after logIn must come from the login.
        SharedPreferences push = app.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
        assertNull(push.getString("alias", null));
        ServerRunner.logIn();
        assertEquals("a_1", push.getString("alias", null));
    }

    /** The application of a device whose user turned push off in the settings before. */
    public static class PushTurnedOffApplication extends ReaderApplication {
        @Override
        public void onCreate() {
            // commit() writes synchronously, so the switch is already off before super.onCreate()
            // runs.
            getSharedPreferences("config", MODE_PRIVATE).edit().putBoolean("config_accept_notify", false).commit();
            super.onCreate();
        }
    }

    @Test
    @Config(application = PushTurnedOffApplication.class)
    public void pushTurnedOffShowsNoMessage() {
        // With config_accept_notify false, a message that posts a notification in the first test
        // leaves the manager empty.
        message("第三章已更新", "{\"type\":\"bookPush\",\"bookId\":3,\"title\":\"雾港疑案更新\"}");
        assertTrue(notifications().isEmpty());
    }
}
