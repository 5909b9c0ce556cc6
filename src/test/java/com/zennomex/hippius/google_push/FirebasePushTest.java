/*
 * Exercises the Firebase entry point end to end. It loads the Messages tab and confirms a channel
 * is listed, then finds and builds the single service the manifest declares. It feeds that service
 * a data message and checks that the row disappears. It then feeds a notification message and
 * follows the posted notification's tap through NotificationActivity to the home screen it starts.
 */
package com.zennomex.hippius.google_push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zennomex.baselibrary.activity.NotificationActivity;
import com.zennomex.mainlibrary.HomeStart;
import com.zennomex.messages.MessagesStart;
import com.zennomex.messages.R;
import com.zennomex.messages.fragment.MessageFragment;
import com.zennomex.pushlibrary.PushStart;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Firebase hands its messages to the service the manifest declares for MESSAGING_EVENT: a
 * data message is a pass-through push (here a channel's rights withdrawn: it leaves the Messages
 * tab), a notice becomes a local notification whose tap opens the home Messages page.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebasePushTest {

    @Test
    public void dataMessageTakesTheChannelAwayAndANoticeIsShownAndOpensMessages() throws Exception {
        MessageFragment tab = MessagesStart.messageTab();
        RecyclerView list = MessagesStart.list(tab.getView(), R.id.rcv_msg_list);
        // The channel must be listed first, or its absence later would prove nothing.
        assertTrue(String.join("\n", MessagesStart.rows(list)).contains("Company News"));

        Context app = RuntimeEnvironment.getApplication();
        // Resolves services in this package that handle the action; exactly one is expected so the
        // class built below is unambiguous.
        List<ResolveInfo> declared = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(1, declared.size());
        FirebaseMessagingService service = Robolectric.buildService(
                Class.forName(declared.get(0).serviceInfo.name).asSubclass(FirebaseMessagingService.class)).create().get();

        Bundle data = new Bundle();
        // The "content" key carries the pass-through JSON built by PushStart.passThrough for a
        // messageGroupDelete of g-news.
        data.putString("content", PushStart.passThrough("SYSTEM", "messageGroupDelete", "g-news"));
        service.onMessageReceived(new RemoteMessage(data));
        HomeStart.until(() -> true);
        assertFalse(MessagesStart.rows(list).toString(), String.join("\n", MessagesStart.rows(list)).contains("Company News"));

        Bundle notice = new Bundle();
        // In Firebase's message data format, gcm.n.e set to "1" marks the bundle as a notification
        // message, with its title and body in gcm.n.title and gcm.n.body.
        notice.putString("google.message_id", "fcm-1");
        notice.putString("gcm.n.e", "1");
        notice.putString("gcm.n.title", "Payroll");
        notice.putString("gcm.n.body", "December payroll is out");
        service.onMessageReceived(new RemoteMessage(notice));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("December payroll is out", shadowOf(shown.get(0)).getContentText().toString());

        PushStart.lastStarted();
        // getSavedIntent returns the Intent wrapped in the notification's PendingIntent, which is
        // what a tap would send.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(NotificationActivity.class, tap).setup();
        Intent home = PushStart.lastStarted();
        assertEquals("com.zennomex.mainlibrary.activity.HomeActivity", home.getComponent().getClassName());
        // pageCode "message" is the extra that picks the Messages page on home.
        assertEquals("message", home.getStringExtra("pageCode"));
    }
}
