/*
 * Picks one IM implementation by static flags and creates it by reflection, returning null when no
 * flag is set or loading fails.
 */
package com.zennomex.messages;

import com.zennomex.im.IM;

class IMFactory {

    private static boolean isHandIM = false;

    private static boolean isRongIM = false;

    private static boolean isNetIM = false;

    /**
     * Flags are checked in order Rong, NetEase, Hand, and the first one set wins; a reflection
     * failure is printed and yields null.
     */
    static IM getIMClient() {
        IM im = null;
        try {
            if (isRongIM) {
                im = (IM) Class.forName("com.zennomex.rongim.RongIMImpl").newInstance();
            } else if (isNetIM) {
                im = (IM) Class.forName("com.zennomex.neteaseimlib.NetIMImpl").newInstance();
            } else if (isHandIM) {
                im = (IM) Class.forName("com.zennomex.himlib.HIMImpl").newInstance();
            }
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
        return im;
    }

}
