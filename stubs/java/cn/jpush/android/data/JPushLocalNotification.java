/*
 * Stand-in for the JPush Android SDK's cn.jpush.android.data.JPushLocalNotification (the vendor SDK
 * is not served). Written from the app's callers: the data of a notification the app posts itself
 * through JPushInterface.addLocalNotification.
 */
package cn.jpush.android.data;

public class JPushLocalNotification {

    private long builderId;
    private long notificationId;
    private String title;
    private String content;
    private String extras;

    public void setBuilderId(long builderId) {
        this.builderId = builderId;
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }

    public long getNotificationId() {
        return notificationId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getExtras() {
        return extras;
    }
}
