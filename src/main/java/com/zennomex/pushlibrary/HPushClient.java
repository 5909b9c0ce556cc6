/*
 * Manages the app's single push client. On construction it picks a provider for the device OS,
 * keeps a JPush backup when the chosen provider is something else, and subscribes to LogoutEvent
 * so it can log both out. init passes the Application to each provider. registerDevice then sends
 * the active provider's token and name, together with the server-issued device id, and records the
 * outcome in the "sp_re_register_push_failed" preference. Incoming pass-through messages become
 * RxBus events, recall lookups or forced logouts, and notification posts a local notification that
 * opens NotificationActivity.
 */
package com.zennomex.pushlibrary;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zennomex.baselibrary.activity.NotificationActivity;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.RegisterPush;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.rxbus.ChannelPermissionUpdateEvent;
import com.zennomex.baselibrary.rxbus.ExternalContactEvent;
import com.zennomex.baselibrary.rxbus.LogoutEvent;
import com.zennomex.baselibrary.rxbus.MessageUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.DeviceOSUtil;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.obsalor.JPush;
import com.net.ApiService;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class HPushClient {
    /**
     * These are pass-through message bodies that force a logout. Each one stores a different
     * sp_device_status value before calling Utils.logout: 2 for forbidden, 1 for wipe and 0 for
     * logout.
     */
    public static final String TYPE_WIPE = "wipe";
    public static final String TYPE_FORBIDDEN = "forbidden";
    public static final String TYPE_LOGOUT = "logout";
    private static final String TAG = HPushClient.class.getSimpleName();
    private Application mApplication;
    /**
     * The active provider. registerDevice may replace it with jPush, after which getPushName and
     * getPushToken report JPush values.
     */
    private IPush mPush;
    /**
     * The backup provider, which is null when the OS-selected provider is already a JPush.
     */
    private IPush jPush;
    /**
     * Created lazily on the first server call and then shared by registration and recall lookups.
     */
    private ApiService apiService;

    /**
     * The manifest check's exception is only printed, so construction continues either way. The
     * constructor runs once, on the first getInstance call, through SingletonHolder.
     */
    private HPushClient() {
        try {
            PushClient.getInstance(Hippius.getApplicationContext()).checkManifest();
        } catch (VivoPushException e) {
            e.printStackTrace();
        }
        mPush = new PushFactory().getPush(DeviceOSUtil.getDeviceOS(Hippius.getApplicationContext()));
        if (!(mPush instanceof JPush)) {
            jPush = new JPush();
        }
        // Logout events are handled on the main thread and log out both providers.
        RxBus.get().register(LogoutEvent.class, AndroidSchedulers.mainThread(), logoutEvent -> onLogout(logoutEvent));
    }

    private void onLogout(LogoutEvent logoutEvent) {
        if (null != mPush) {
            mPush.logout();
        }

        if (null != jPush) {
            jPush.logout();
        }
    }

    public static HPushClient getInstance() {
        return SingletonHolder.instance;
    }

    public void init(Application application) {
        this.mApplication = application;
        if (mPush != null) {
            mPush.init(application);
        }
        if (jPush != null) {
            jPush.init(application);
        }
    }

    public void registerDevice() {
        // Without a stored server device id, nothing is sent and the registration is simply marked
        // as failed.
        String deviceId = SPConfig.getString("sp_device_id_from_server", null);
        if (deviceId != null) {
            registerDevice(deviceId);
        } else {
            SPConfig.putBoolean("sp_re_register_push_failed", true);
        }
    }

    public void registerDevice(String deviceId) {
        // The token is read before the deviceId check. A null deviceId goes to the error path
        // without any network call.
        String pushToken = getPushToken();
        if (null == deviceId) {
            onRegisterPushError(null);
            return;
        }
        // Only a null token triggers the switch to the backup, and the switch lasts for the life
        // of this client. An empty primary token is not swapped and then fails the isEmpty check
        // below.
        if (null == pushToken && null != jPush) {
            mPush = jPush;
            pushToken = getPushToken();
        }
        if (StringUtils.isEmpty(pushToken)) {
            onRegisterPushError(null);
            return;
        }
        // login is called on whichever provider supplied the token, before the server responds.
        mPush.login();
        RegisterPush registerPush = new RegisterPush(deviceId, getPushName(), pushToken);
        if (apiService == null) {
            apiService = RetrofitClient.getInstance().getService(ApiService.class);
        }
        // The request runs on the io scheduler, and both success and error are delivered on the
        // main thread.
        apiService
                .registerDevice(registerPush)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        responseBodyResponse -> onRegisterPushAccept(responseBodyResponse),
                        throwable -> onRegisterPushError(throwable)
                );
    }

    /**
     * The flag ends up false only for a status below 300 whose body is JSON without "failed":
     * true. For example, 200 with {} gives false, 200 with plain text fails to parse and stays
     * true, and 500 stays true.
     */
    private void onRegisterPushAccept(Response<ResponseBody> responseBodyResponse) {
        boolean failed = true;
        if (responseBodyResponse.code()<300 && responseBodyResponse.body() != null) {
            try {
                String body = responseBodyResponse.body().string();
                failed = new JSONObject(body).optBoolean("failed", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SPConfig.putBoolean("sp_re_register_push_failed", failed);
    }

    /**
     * throwable is null when this is called for local failures, such as a missing device id or an
     * empty token.
     */
    private void onRegisterPushError(Throwable throwable) {
        if (throwable != null) throwable.printStackTrace();
        SPConfig.putBoolean("sp_re_register_push_failed", true);
    }

    /**
     * The message content is not read; every notification message simply posts a sticky
     * MessageUpdateEvent(1).
     */
    public void onNotificationMsgReceived(NotificationMessage msg) {
        RxBus.get().postSticky(new MessageUpdateEvent(1));
    }

    public void onPassThroughMsgReceived(PassThroughMessage msg) {
        // Dispatch depends only on the body string. Group create and delete pass msg.getExtra()
        // with 1 or 0, recalls fetch the affected ids from the server, and unrecognised bodies are
        // reposted as the message itself.
        if ("invite-approved".equals(msg.getBody())) {
            RxBus.get().post(new ExternalContactEvent(2));
        } else if ("invite-rejected".equals(msg.getBody())) {
            RxBus.get().post(new ExternalContactEvent(3));
        } else if ("new-invite-info".equals(msg.getBody())) {
            RxBus.get().post(new ExternalContactEvent(1));
        } else if ("messageGroupCreate".equals(msg.getBody())) {
            ChannelPermissionUpdateEvent event = new ChannelPermissionUpdateEvent(msg.getExtra(), 1);
            RxBus.get().post(event);
        } else if ("messageGroupDelete".equals(msg.getBody())) {
            ChannelPermissionUpdateEvent event = new ChannelPermissionUpdateEvent(msg.getExtra(), 0);
            RxBus.get().post(event);
        } else if ("NOTIFICATION_MSG".equals(msg.getBody())) {
            RxBus.get().postSticky(new MessageUpdateEvent(1));
        } else if ("APP_MESSAGE_RECALL".equals(msg.getBody())) {
            onRecallMessage(msg.getExtra());
        } else if (TYPE_FORBIDDEN.equals(msg.getBody())) {
            SPConfig.putInt("sp_device_status", 2);
            Utils.logout();
            onLogout(null);
        } else if (TYPE_WIPE.equals(msg.getBody())) {
            // wipe and logout are ignored within 4000 ms of the last stored login time. A login at
            // t followed by a wipe at t+3000 does nothing, while a wipe at t+5000 logs out. With
            // no stored time, the default of 0 makes the gap large, so the logout proceeds.
            long lastLoginTime = SPConfig.getLong("sp_last_login_time", 0);
            if (System.currentTimeMillis() - lastLoginTime > 4000) {
                SPConfig.putInt("sp_device_status", 1);
                Utils.logout();
                onLogout(null);
            }
        } else if (TYPE_LOGOUT.equals(msg.getBody())) {
            long lastLoginTime = SPConfig.getLong("sp_last_login_time", 0);
            if (System.currentTimeMillis() - lastLoginTime > 4000) {
                SPConfig.putInt("sp_device_status", 0);
                Utils.logout();
                onLogout(null);
            }
        } else {
            RxBus.get().postSticky(msg);
        }
    }

    /**
     * Every call uses request code 0 with FLAG_UPDATE_CURRENT, so all these notifications share
     * one PendingIntent to NotificationActivity. Reusing a notifyId replaces the earlier
     * notification.
     */
    public void notification(int notifyId, String title, String content) {
        Intent openPortalIntent = new Intent(Hippius.getApplicationContext(), NotificationActivity.class);
        PendingIntent mainPendingIntent = PendingIntent.getActivity(Hippius.getApplicationContext(), 0, openPortalIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notificationManager = (NotificationManager) Hippius.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(Hippius.getApplicationContext());
        builder.setContentTitle(title)
                .setLights(0xFFFF0000, 300, 100)
                .setContentText(content)
                .setContentIntent(mainPendingIntent)
                .setTicker(content)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setAutoCancel(true)
                .setSmallIcon(Utils.getDrawableResId("ic_launcher", Hippius.getApplicationContext()));
        // On API 26 and above a channel is required. It is keyed by the package name and created
        // again on each call, which does not duplicate an existing channel with that id.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(Hippius.getApplicationContext().getPackageName(), "hippius",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(Hippius.getApplicationContext().getPackageName());
        }
        notificationManager.notify(notifyId, builder.build());
    }

    /**
     * If extra cannot be parsed or has no messageId, the method returns without a server call.
     */
    private void onRecallMessage(String extra) {
        String messageId = null;
        try {
            JSONObject jsonObject = new JSONObject(extra);
            messageId = jsonObject.optString("messageId", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (StringUtils.isEmpty(messageId)) {
            return;
        }

        if (apiService == null) {
            apiService = RetrofitClient.getInstance().getService(ApiService.class);
        }
        // Both subscribe and observe use the io scheduler, so onRecallMessages runs off the main
        // thread and posts its events from there.
        apiService.getRecallMessageIds(messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        ids -> onRecallMessages(ids),
                        throwable -> onRecallMessagesError(throwable)
                );
    }

    /**
     * Each returned id becomes a sticky recall PassThroughMessage; ids for which
     * createRecallPassThroughMessage returns null are skipped.
     */
    private void onRecallMessages(ArrayList<String> ids) {
        PassThroughMessage msg;
        for (String id : ids) {
            msg = PassThroughMessage.createRecallPassThroughMessage(id);
            if (msg != null) {
                RxBus.get().postSticky(msg);
            }
        }
    }

    private void onRecallMessagesError(Throwable throwable) {
        throwable.printStackTrace();
    }

    private String getPushName() {
        if (mPush != null) {
            return mPush.getPushName();
        }
        return null;
    }

    private String getPushToken() {
        String pushToken = null;
        if (mPush != null) {
            pushToken = mPush.getPushToken();
        }
        return pushToken;
    }

    /**
     * The holder class is initialised on the first getInstance call, so the JVM creates exactly
     * one HPushClient lazily, and concurrent first calls all receive that same instance.
     */
    private static class SingletonHolder {
        private static final HPushClient instance = new HPushClient();
    }
}
