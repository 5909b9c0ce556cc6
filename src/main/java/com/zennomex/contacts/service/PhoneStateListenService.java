/*
 * Foreground service that watches the phone's call state and, while a call rings, keeps the screen
 * awake and shows a floating alert over other apps, falling back to a notification when the alert
 * cannot be shown. onCreate posts the foreground notification and registers mPhoneStateListener.
 * RINGING then acquires the wake lock and shows the dialog, IDLE releases the lock and removes
 * both the dialog and the fallback notification, and OFFHOOK leaves them as they are. onDestroy
 * unregisters the listener; the dialog, wake lock and notification manager live in fields shared
 * by these steps.
 */
package com.zennomex.contacts.service;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.R;

public class PhoneStateListenService extends Service {
    private static final String TAG = "PhoneStateListenService";
    private TelephonyManager mTelephonyManager;
    private AlertDialog dialog;
    private PowerManager.WakeLock mWakelock;

    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    acquireWakeLock();
                    // The dialog shows a fixed text, not the incoming number.
                    showCallRingingDialog("用户信息");
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // Answering the call leaves the dialog and wake lock in place until the state
                    // returns to IDLE.
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    releaseWakeLock();
                    dismissCallRingingDialog();
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so no binder is returned.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.contact_dial)
                .setContentTitle(Utils.getString(R.string.contact_setting_call_listener))
                .setContentText(Utils.getString(R.string.contact_setting_continued_call_listener));

        // On Android 8.0 and later a notification needs a channel, and startForeground rejects one
        // without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "PhoneStateListenId";
            String name = "PhoneStateListenService";
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            builder.setChannelId(id);
        }
        // Foreground id 1 differs from the fallback id 10857, so cancelling the fallback never
        // removes this notification.
        startForeground(1, builder.build());
        mTelephonyManager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void acquireWakeLock() {
        try {
            // The null check keeps repeated RINGING events from creating a second lock.
            if (mWakelock == null) {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                mWakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, getClass().getCanonicalName());
                // The timeout is 10 × 60 × 1000 = 600000 ms, so the lock frees itself if IDLE
                // never arrives.
                mWakelock.acquire(10 * 60 * 1000L /*10 minutes*/);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void releaseWakeLock() {
        try {
            if ((mWakelock != null) ) {
                // The timeout may already have released the lock, and releasing a lock that is not
                // held throws.
                if (mWakelock.isHeld()) {
                    mWakelock.release();
                }
                // Clearing the field lets the next ring create and acquire a fresh lock.
                mWakelock = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTelephonyManager != null && mPhoneStateListener != null) {
            // LISTEN_NONE stops call-state callbacks once the service is gone.
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        mPhoneStateListener = null;
        mTelephonyManager = null;
    }

    private void showCallRingingDialog(String user) {
        try {
            // Removing any earlier dialog first keeps at most one ringing dialog on screen.
            dismissCallRingingDialog();
            createDialog(user);
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            //若弹框失败，则弹出通知
            showNotification(user);
            e.printStackTrace();
        }

    }

    private void dismissCallRingingDialog() {
        try {
            // The fallback notification is cleared here too, so IDLE removes whichever of the two
            // was shown.
            dismissNotification();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Clearing the field makes the next ring build a new dialog.
            dialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createDialog(String user) {
        dialog = new AlertDialog.Builder(this)
                .setTitle(Utils.getString(R.string.contact_setting_call_colleague_call))
                .setMessage(user)
                .setPositiveButton(Utils.getString(R.string.contact_setting_call_close),new DialogInterface.OnClickListener() {
                    // AlertDialog closes itself after a button click, so the empty listener just
                    // makes the button close the dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(R.drawable.contact_dial)
                .create();
        // Back and outside touches cannot close it; only the button or an IDLE state does.
        dialog.setCancelable(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //API26以后使用TYPE_APPLICATION_OVERLAY
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            // Before Android 8.0 an overlay uses TYPE_SYSTEM_ALERT; later versions need
            // TYPE_APPLICATION_OVERLAY.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Plain assignment replaces the window's existing flags; not focusable leaves key input
        // with the app behind.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Lets the dialog turn the screen on and appear over the lock screen.
        params.flags |= WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
        dialog.getWindow().setBackgroundDrawableResource(R.color.grayWhite);
        // A dim amount of zero leaves the screen behind the dialog undarkened.
        dialog.getWindow().setDimAmount(0);
        // The edited params take effect only once they are set back on the window.
        dialog.getWindow().setAttributes(params);
    }

    String channel_id = "call_channel_id";
    String channel_name = "call_channel_name";
    /**
     * Null until createNotificationChannel runs; showNotification creates it on first use, and
     * dismissNotification skips the cancel while it is null.
     */
    NotificationManager notificationManager;

    //Android8.0 必须用通道才能显示通知

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channel_id, channel_name, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        } else {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    private void showNotification(String user) {
        dismissNotification();
        if (notificationManager == null) {
            createNotificationChannel();
        }
        Notification notification = new NotificationCompat.Builder(this, channel_id)
                .setContentTitle(Utils.getString(R.string.contact_setting_call_colleague_call))
                .setContentText(user)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.contact_dial)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .build();

        // The id 10857 must match the one dismissNotification cancels.
        notificationManager.notify(10857, notification);
    }

    private void dismissNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(10857);
        }
    }
}
