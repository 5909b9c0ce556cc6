/*
 * Stand-in for the JPush SDK's NotificationMessage (cn.jpush.android.api): a notification as the
 * SDK hands it to the app's JPushMessageReceiver. Only the field the app reads.
 */
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationExtras;
}
