/*
 * Gives the tests one way to reach and work the Messages screens. messageTab clears preferences,
 * starts the gateway and home, and waits for the tab to show rows; the gateway field keeps that
 * instance for later data checks, so each test calls messageTab first. RecyclerViews are laid out
 * at 1080 by 4000 before each read so their rows exist as children. A row's texts come depth-first
 * from its visible TextViews. choose and started act for the user answering a dialog and for the
 * system launching an activity.
 */
package com.zennomex.messages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.gateway.Gateway;
import com.zennomex.mainlibrary.HomeStart;
import com.zennomex.mainlibrary.activity.HomeActivity;
import com.zennomex.messages.fragment.MessageFragment;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test support (not a test): the app started signed in up to its home, the Messages tab's page,
 * and the taps a user makes on rows, dialogs and the activities they start.
 */
public final class MessagesStart {

    /** The gateway stand-in the tab was loaded from (its data as the app changed it). */
    public static Gateway gateway;

    private MessagesStart() {
    }

    /** The home screen of the signed-in user, with its Messages tab loaded from the gateway. */
    public static MessageFragment messageTab() {
        return messageTab(null);
    }

    /** As {@link #messageTab()}, with the app's config replaced by the given one (HomeStart.launch). */
    public static MessageFragment messageTab(String config) {
        // the preferences object outlives the test's application: start as a fresh install
        SPConfig.clearAll();
        // Reassigned on every call, so the field always refers to the gateway of the current test.
        gateway = HomeStart.gateway();
        HomeActivity home = HomeStart.launch(config);
        MessageFragment[] tab = new MessageFragment[1];
        // Waits for both the fragment's view and at least one row, since the groups arrive after
        // the view exists; if several fragments match, the last one wins.
        HomeStart.until(() -> {
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MessageFragment && fragment.getView() != null) {
                    tab[0] = (MessageFragment) fragment;
                }
            }
            return tab[0] != null && rows(list(tab[0].getView(), R.id.rcv_msg_list)).size() > 0;
        });
        // The result of until is not checked: a missing tab is reported here, but a tab found
        // without rows is still returned.
        if (tab[0] == null) {
            throw new AssertionError("no Messages tab");
        }
        return tab[0];
    }

    /** A config whose only tab is Messages (no Me tab: its menu then offers My collection). */
    public static final String MESSAGES_ONLY = "{\"templateType\":\"eip\",\"functionHomePageIndex\":0,\"functions\":["
            + "{\"pageCode\":\"message\",\"pageType\":\"native\",\"isPopPage\":0,\"extra\":{\"routePath\":\"/messages/messagefragment\"},"
            + "\"params\":{\"displayName\":\"Messages\"}}]}";

    public static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // Without a layout pass a RecyclerView has no child rows to find. Width is exactly 1080
        // and height at most 4000, so rows beyond that height are not bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The text of each row shown, the texts of a row joined by " | ". */
    public static List<String> rows(RecyclerView list) {
        // The list is laid out again on each call so that rows added since the last read are
        // bound. Only the children laid out are listed, not the whole adapter.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // For example, a row showing "HR Notices" and a visible "Subscribed" label gives "HR
            // Notices | Subscribed".
            rows.add(String.join(" | ", texts(list.getChildAt(i))));
        }
        return rows;
    }

    /** A tap, then the main looper run (Butter Knife lets the next tap through only after that). */
    public static void click(View view) {
        view.performClick();
        // Runs every task queued on the main looper, including work posted by the click handler.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits until the list shows count rows; fails with the rows it shows. */
    public static List<String> awaitRows(RecyclerView list, int count) {
        // The count must match exactly, not at least. On failure the message adds the gateway's
        // requests and the latest toast.
        if (!HomeStart.until(() -> rows(list).size() == count)) {
            throw new AssertionError("expected " + count + " rows: " + rows(list) + " " + gateway.requests() + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        return rows(list);
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Views not VISIBLE are skipped along with all their children, so hidden labels never
        // reach a row's texts.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out, so they add no blank parts to the joined row.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The row whose texts hold text. */
    public static View row(RecyclerView list, String text) {
        // Called only to lay the list out again, so its children are current before the search.
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // contains on the list compares whole texts, so a part of a text does not match.
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    /** Taps the option or menu item titled text in the newest shown dialog that offers it. */
    public static void choose(String text) {
        View item = null;
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches from the newest dialog back and stops at the first match; dialogs no longer
        // showing are passed over.
        for (int i = dialogs.size() - 1; i >= 0 && item == null; i--) {
            if (dialogs.get(i).isShowing()) {
                item = find(laidOut(dialogs.get(i)), text);
            }
        }
        if (item == null) {
            throw new AssertionError("no " + text + " in " + dialogTexts());
        }
        // Walks up from the item. Inside a ListView the click goes through performItemClick, so
        // the list's item listener runs, which performClick on the item alone does not trigger.
        for (View v = item; v != null && v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof ListView) {
                ListView listView = (ListView) v.getParent();
                int position = listView.getPositionForView(v);
                listView.performItemClick(v, position, listView.getItemIdAtPosition(position));
                return;
            }
        }
        // With no ListView above it, the item is a plain clickable view and takes the click
        // itself.
        item.performClick();
    }

    /** The texts of the dialog shown last. */
    public static List<String> dialogTexts() {
        // Unlike choose, this reads the latest dialog even if it has since been dismissed.
        return texts(laidOut(ShadowDialog.getLatestDialog()));
    }

    private static View laidOut(Dialog dialog) {
        View root = dialog.getWindow().getDecorView();
        // The decor view is measured at most 1080 by 2000 and laid out at its measured size, so
        // its child views exist for find and texts.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        return root;
    }

    public static View find(View view, String text) {
        // Matches only the whole text, and returns the first hit in depth-first order, or null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The activity the app asked for last, started as the system would. */
    public static <T extends Activity> T started(Class<T> type) {
        Intent[] next = new Intent[1];
        HomeStart.until(() -> {
            Intent intent;
            // Each poll drains the queue of started activities and keeps the last one of the
            // wanted class; others are dropped.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    next[0] = intent;
                }
            }
            return next[0] != null;
        });
        if (next[0] == null) {
            throw new AssertionError("not started: " + type.getSimpleName());
        }
        // Builds a new instance from the app's intent and takes it to resumed, as the system
        // would.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }
}
