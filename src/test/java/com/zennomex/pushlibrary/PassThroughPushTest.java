/*
 * Counts the Messages tab's group requests on its gateway before and after a new-message push, and
 * waits for the count to grow.
 */
package com.zennomex.pushlibrary;

import static org.junit.Assert.assertTrue;

import com.zennomex.mainlibrary.HomeStart;
import com.zennomex.messages.MessagesStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A pass-through push whose body the push client does not act on itself (here a new
 * message) is passed on as it came, and the Messages tab fetches its groups again.
 */
@RunWith(RobolectricTestRunner.class)
public class PassThroughPushTest {

    @Test
    public void aNewMessagePushIsPassedOnAndTheTabFetchesAgain() {
        MessagesStart.messageTab();
        long fetches = groupFetches();
        PushStart.deliver("cn.jpush.android.intent.RECEIVE_MESSAGE", "message", PushStart.passThrough("SYSTEM", "APP_NEW_MESSAGE", "{}"));
        // Any count above the baseline passes, so a single refetch is enough.
        assertTrue(HomeStart.until(() -> groupFetches() > fetches));
    }

    /**
     * The exact match and the "?" prefix count the group path with or without a query, and leave
     * out other paths that merely start the same way.
     */
    private static long groupFetches() {
        return MessagesStart.gateway.requests().stream().filter(r -> r.equals("GET hipsmsg/v1/appMessages/user/group") || r.startsWith("GET hipsmsg/v1/appMessages/user/group?")).count();
    }
}
