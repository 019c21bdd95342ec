/*
 * Stand-in for the JPush Android SDK's cn.jpush.android.api.JPushInterface (the vendor SDK is not
 * served, and no push service is reached from here). Written from the app's callers: the
 * registration id, alias, tags and the stopped flag are kept on the device in SharedPreferences;
 * a local notification is posted as a real Android notification, announced with the
 * NOTIFICATION_RECEIVED broadcast, and opening it sends the NOTIFICATION_OPENED broadcast, both to
 * the app's own receiver with the EXTRA_* keys below.
 */
package cn.jpush.android.api;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import cn.jpush.android.data.JPushLocalNotification;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String PREFS = "jpush_stand_in";
    private static final String CHANNEL_ID = "jpush_local";
    private static final String TAG = "JPush";

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Makes the registration id of this device on the first start. */
    public static void init(Context context) {
        // The id is a 19-character piece of a random UUID made on the device and kept in
        // SharedPreferences, and no ACTION_REGISTRATION_ID broadcast is sent; the JPush SDK
        // registers with its server, which assigns the id.
        SharedPreferences prefs = prefs(context);
        if (prefs.getString("registration_id", null) == null) {
            prefs.edit().putString("registration_id",
                    UUID.randomUUID().toString().replace("-", "").substring(0, 19)).apply();
        }
        log("init, registration id " + getRegistrationID(context));
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static void onResume(Context context) {
        log("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        log("onPause " + context.getClass().getSimpleName());
    }

    public static void stopPush(Context context) {
        // Only stores a flag, which addLocalNotification checks; the JPush SDK stops its push
        // service.
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putString("alias", alias).apply();
        // The callback is posted to the main looper with code 0 and nothing is sent anywhere; in
        // the JPush SDK the code comes from the server, and a nonzero code reports a failure.
        answer(callback, alias, prefs.getStringSet("tags", new HashSet<String>()));
    }

    /** Replaces the whole tag set; an empty set removes every tag. */
    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        SharedPreferences prefs = prefs(context);
        Set<String> kept = new HashSet<String>(tags);
        prefs.edit().putStringSet("tags", kept).apply();
        answer(callback, prefs.getString("alias", null), kept);
    }

    /** Nothing is shown while push is stopped. */
    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
        if (prefs(context).getBoolean("stopped", false)) {
            log("push stopped, local notification " + notification.getNotificationId() + " not shown");
            return;
        }
        // The builder id set on the notification is not used here; in the JPush SDK it picks the
        // notification builder style.
        int id = (int) notification.getNotificationId();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "JPush",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent opened = pushIntent(context, ACTION_NOTIFICATION_OPENED, notification);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        int icon = context.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getContent())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, opened, flags));
        manager.notify(id, builder.build());
        context.sendBroadcast(pushIntent(context, ACTION_NOTIFICATION_RECEIVED, notification));
    }

    private static Intent pushIntent(Context context, String action, JPushLocalNotification notification) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_NOTIFICATION_ID, (int) notification.getNotificationId());
        intent.putExtra(EXTRA_NOTIFICATION_TITLE, notification.getTitle());
        intent.putExtra(EXTRA_ALERT, notification.getContent());
        intent.putExtra(EXTRA_EXTRA, notification.getExtras());
        return intent;
    }

    private static void answer(final TagAliasCallback callback, final String alias, final Set<String> tags) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, tags);
            }
        });
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
