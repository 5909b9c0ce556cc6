package com.zennomex.himlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennomex.im.HandIM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HIMBackendTest {

    /** J119: HandIM connects through HIMImpl, HIMClient and HIMService to the IM server. */
    @Test
    public void connectsToTheImServer() throws Exception {
        HimStart him = new HimStart();
        assertEquals("ok", him.connect());
        assertTrue(HandIM.isConnected());
        assertEquals(java.util.List.of(HimStart.USER_ID), him.gateway.himSocket().online());
    }
}
