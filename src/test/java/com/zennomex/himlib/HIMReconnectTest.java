/*
 * Connects once, calls gateway.reset(), then counts the service's "GET websocket/" requests: it
 * waits until five are seen and then checks that the count stayed at five and HandIM reports
 * disconnected.
 */
package com.zennomex.himlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennomex.im.HandIM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** In a JVM of its own: the service keeps trying (and setting its token) after the test. */
@RunWith(RobolectricTestRunner.class)
public class HIMReconnectTest {

    /** After the server drops the connection and refuses the token, the service tries five times, no more. */
    @Test
    public void reconnectStopsAfterFiveTries() throws Exception {
        HimStart him = new HimStart();
        him.connect();
        him.gateway.reset();
        HimStart.until("five tries", () -> him.gateway.requests().stream().filter(r -> r.equals("GET websocket/")).count() >= 5);
        // The pause gives a sixth attempt time to show up, so the equality below checks the cap
        // and not only that five were reached.
        Thread.sleep(1500);
        assertEquals(5, him.gateway.requests().stream().filter(r -> r.equals("GET websocket/")).count());
        assertTrue(!HandIM.isConnected());
    }

}
