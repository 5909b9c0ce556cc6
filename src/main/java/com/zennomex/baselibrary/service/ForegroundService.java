/*
 * Keeps the app in the foreground with a persistent notification. Each start command builds a
 * notification that opens PendingActivity when tapped and registers a notification channel on
 * Android 8.0 and later. It then promotes the service with startForeground, and onDestroy removes
 * the notification again.
 */
package com.zennomex.baselibrary.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.zennomex.baselibrary.activity.PendingActivity;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.Utils;

/**
 * 前台常驻通知服务
 */

public class ForegroundService extends Service {
    private static final String TAG = "ForegroundService";


    public ForegroundService() {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder = new Notification.Builder(Hippius.getApplicationContext()); //获取一个Notification构造器
        Intent nfIntent = new Intent(Hippius.getApplicationContext(), PendingActivity.class); // 设置PendingIntent

        NotificationManager nm = (NotificationManager) Hippius.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // The intent is fixed, so FLAG_IMMUTABLE is used; Android 12 and later reject a
        // PendingIntent without a mutability flag.
        builder.setContentIntent(PendingIntent.getActivity(Hippius.getApplicationContext(), 0, nfIntent, PendingIntent.FLAG_IMMUTABLE)) // 设置PendingIntent
                .setContentTitle("在线中") // 设置下拉列表里的标题
                .setSmallIcon(Utils.getDrawableResId("ic_launcher", Hippius.getApplicationContext())) // 设置状态栏内的小图标
                .setContentText("应用在线中，重要消息不错过") // 设置上下文内容
                .setAutoCancel(false) // 点击后不自动取消Notification
                .setWhen(System.currentTimeMillis()); // 设置该通知发生的时间

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0
            // From Android 8.0 a notification without a channel is not shown. The channel id is
            // the package name, and creating an existing id again does not add a second channel.
            NotificationChannel channel = new NotificationChannel(Hippius.getApplicationContext().getPackageName(), "hippius",
                    NotificationManager.IMPORTANCE_DEFAULT);
            nm.createNotificationChannel(channel);
            builder.setChannelId(Hippius.getApplicationContext().getPackageName());
        }

        Notification notification = builder.build(); // 获取构建好的Notification
        // The assignment replaces all default flags, leaving only the default sound.
        notification.defaults = Notification.DEFAULT_SOUND; //设置为默认的声音

        // The fixed id means repeated start commands replace the same notification instead of
        // adding new ones.
        startForeground(11, notification);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the notification shown by startForeground.
        stopForeground(true);// 停止前台服务--参数：表示是否移除之前的通知
        super.onDestroy();
    }
}
