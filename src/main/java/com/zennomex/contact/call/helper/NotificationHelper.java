/*
 * Builds the call module's Android notifications: a persistent one shown while the call-listening
 * service runs, and a contact-sync progress notification updated in place under one fixed id. On
 * Android 8.0 and later both use a single high-importance channel created on demand. The progress
 * notification keeps its Notification.Builder in a static field between calls: the first call
 * creates it, later calls update it, and reaching max discards it.
 */
package com.zennomex.contact.call.helper;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;

import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contact.call.R;

public class NotificationHelper {

    private static final String TAG = "NotificationHelper";

    public static final String NOTIFICATION_CHANNEL_ID = "PhoneStateListenId";
    /**
     * Shared state for the progress notification: null until the first update call, and reset to
     * null once progress equals max.
     */
    private static Notification.Builder builder;
    /**
     * A fixed id makes each notify replace the previous progress notification instead of adding
     * another; cancelProgressNotification removes it by the same id.
     */
    public static final int PROGRESS_NOTIFICATION_ID = 100;
    public static final int CALL_SERVICE_RUNNING_NOTIFICATION_ID = 211;

    public static final String BROADCAST_RECEIVER_ACTION = "com.zennomex.contact.call.LauncherReceiver";

    @TargetApi(Build.VERSION_CODES.O)
    public static String getOrCreateNotificationChannelId(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looking the channel up first lets repeated calls reuse it; Android keeps a channel's
        // importance as first created, so changing IMPORTANCE_HIGH below only affects devices that
        // do not have the channel yet.
        NotificationChannel notificationChannel = mNotificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
        if (notificationChannel != null) {
            return notificationChannel.getId();
        } else {
            notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    context.getString(R.string.contact_setting_notification_name),
                    NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);
            return notificationChannel.getId();
        }
    }

    /**
     * 常驻通知栏提示
     */
    @NonNull
    public static Notification getCallServiceRunningNotification(Context context) {
        Notification.Builder builder = new Notification.Builder(context).setSmallIcon(Utils.getDrawableResId("ic_launcher", context.getApplicationContext()))
                .setContentTitle(Utils.getString("app_name", context.getApplicationContext()))
                .setContentText(Utils.getString(R.string.contact_setting_continued_call_listener));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(NotificationHelper.getOrCreateNotificationChannelId(context));
        }
        Intent intent = new Intent(NotificationHelper.BROADCAST_RECEIVER_ACTION);
        // setPackage limits delivery of the tap broadcast to receivers in this app.
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later; with request code
        // 0 and FLAG_UPDATE_CURRENT, equal intents share one PendingIntent whose extras are
        // refreshed.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);
        return builder.build();
    }

    /**
     * 联系人同步进度通知
     */
    public static void updateContactsSyncNotification(Context context, int max, int progress) {
        // The first call only creates the builder with the initial bar and posts it; the
        // percentage title is set from the second call on.
        if (builder == null) {
            Intent cancelIntent = new Intent(context.getPackageName() + ".call.upgrade.notification");
            cancelIntent.setPackage(context.getPackageName());
            cancelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            cancelIntent.putExtra("action", "cancel");
            // Tapping sends the broadcast "<package>.call.upgrade.notification" with the extra
            // action=cancel.
            PendingIntent pendingIntentCancel = PendingIntent.getBroadcast(context, 0, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder = new Notification.Builder(context)
                    .setContentTitle(Utils.getString("app_name", context.getApplicationContext()))
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setAutoCancel(false)
                    .setSound(null)
                    .setProgress(max, progress, false)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setContentText("请稍后")
                    .setContentIntent(pendingIntentCancel);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String id = getOrCreateNotificationChannelId(context);
                builder.setChannelId(id);
            }
        } else {
            // A negative progress leaves the title and bar unchanged but still reposts the
            // notification.
            if (progress >= 0) {
                // Float math avoids integer division. Example: max 200 and progress 50 give
                // 50*1.0f/200*100 = 25.0, shown as "同步通讯录(25.00%)".
                builder.setContentTitle(String.format("同步通讯录(%.2f%%)", (progress * 1.0f / max) * 100));
                builder.setProgress(max, progress, false);
            }
            if (progress == max) {
                builder.setContentText("同步完成");
                builder.setAutoCancel(true);
                // Clearing the builder means the next call builds a fresh notification, and the
                // null check below posts nothing for this call.
                builder = null;
            }
        }
        if (builder != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(PROGRESS_NOTIFICATION_ID, builder.build());
        }
    }

    public static void cancelProgressNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the progress notification without touching the static builder.
        manager.cancel(PROGRESS_NOTIFICATION_ID);
    }
}
