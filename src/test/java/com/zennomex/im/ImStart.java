/*
 * Shared set-up and navigation for the IM module's Robolectric tests. gateway must be called first
 * in each test: it starts the gateway, signs in and initialises HandIM. The open helpers then
 * chain from my groups to a chat to its info screen. Robolectric only records the intents passed
 * to startActivity, so each screen is taken with next, which waits for the recorded intent, and
 * then built with open. find, row, tap and texts search view trees by their shown text, and until
 * and idle advance the main looper while background threads do their work.
 */
package com.zennomex.im;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.gateway.Gateway;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test support (not a test): the signed-in user of the gateway stand-in, the IM module set up as
 * the messages module's start sets it up (HandIM.init with IMFactory's IM, none while its flags
 * are off), and the activities the screens start, opened as the system would open them.
 */
final class ImStart {
    /**
     * ACCOUNT is the account the gateway issues a token for. USER_ID is the id stored under
     * sp_userid, which tests expect to see as the signed-in member.
     */
    static final String ACCOUNT = "+86-13800000000";
    static final String USER_ID = "u1001";

    private ImStart() {
    }

    /**
     * The token and the user id are stored before HandIM.init is called. Each call starts a fresh
     * gateway and returns it, so tests can read its data afterwards.
     */
    static Gateway gateway() {
        Gateway gateway = Gateway.start();
        Hippius.setAccessToken(gateway.issueToken(ACCOUNT));
        SPConfig.putString("sp_userid", USER_ID);
        HandIM.init(RuntimeEnvironment.getApplication(), null);
        return gateway;
    }

    /** My groups, opened as the contacts tab opens it (route /him/mygroup, no extras). */
    static Activity openMyGroups() {
        // ARouter only causes the intent to be recorded; open(next()) builds the activity.
        ARouter.getInstance().build("/him/mygroup").navigation();
        return open(next());
    }

    /**
     * A group's chat, opened as my groups opens it: a tap on the group's row, then the handim://
     * intent HandIM.startConversation starts, resolved through the manifest's filter.
     */
    static Activity openGroupChat(String name) {
        Activity groups = openMyGroups();
        RecyclerView list = groups.findViewById(R.id.rcv_list);
        // The result of until is ignored on purpose, so that a missing row fails below with a
        // message naming it.
        until(() -> row(list, name) != null);
        View row = row(list, name);
        if (row == null) {
            throw new AssertionError("no row " + name + " in my groups");
        }
        row.performClick();
        return open(next());
    }

    /** Chat info of the group, opened as its chat opens it (the top-right icon). */
    static Activity openGroupInfo(String name) {
        Activity chat = openGroupChat(name);
        // iv_right is the chat's top-right icon.
        chat.findViewById(R.id.iv_right).performClick();
        return open(next());
    }

    /** Taps the shown text (or the clickable view holding it) under root. */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        // Rows often attach their listener to a container rather than to the TextView, so the
        // search climbs to the first ancestor with a listener. If none has one, it stops at the
        // top View and clicks that.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs 300 ms of looper time so that work posted by the click runs before the caller
        // checks anything.
        idle();
    }

    /**
     * Searches depth first in child order, skips any subtree that is not VISIBLE, and compares
     * whole texts exactly. The first match wins.
     */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View row(RecyclerView list, String text) {
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView bind its rows even
        // without a real window. Only the rows that fit in that height are checked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            // List.contains compares with equals, so a row's shown text must equal the argument
            // exactly. Empty texts are never collected, so row(list, "") always returns null and
            // only forces the layout.
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The next activity started, resolved as the system resolves it (explicit or by its filter). */
    static Intent next() {
        // The one-slot array lets the lambda keep the intent it polled. getNextStartedActivity
        // removes each intent from the queue as it returns it, so an intent is handed out once.
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (next[0] == null) {
            throw new AssertionError("no activity started");
        }
        return next[0];
    }

    static Activity open(Intent intent) {
        String name;
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                throw new AssertionError("nothing handles " + intent);
            }
            name = info.activityInfo.name;
        }
        try {
            // setup takes the activity through create, start, resume and visible, and idle then
            // runs the work it has posted.
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void idle() {
        // Advances the main looper's clock by 300 ms and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Runs the main looper, 50 ms of its clock at a time, while the io threads talk to the gateway,
     * until the condition holds (up to 30 s of wall time).
     */
    static boolean until(BooleanSupplier condition) {
        // The deadline is wall-clock time: each pass runs 50 ms of looper time, tests the
        // condition, and then sleeps. It returns false after about 30 s, and callers assert on
        // that result.
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The real sleep gives the io threads time to finish their calls to the gateway,
                // because running the looper does not wait for them.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    /** Every shown text under the view. */
    static List<String> texts(View view) {
        // The texts come in depth-first order, which tests use to compare positions.
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, and so are subtrees that are not VISIBLE.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

}
