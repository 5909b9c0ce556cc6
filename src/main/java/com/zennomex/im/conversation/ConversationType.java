/*
 * Integer codes for private and group conversations, with a check that a value is one of them.
 */
package com.zennomex.im.conversation;

public class ConversationType {
    public static final int PRIVATE = 1;
    public static final int GROUP = 2;

    /**
     * Returns true only for 1 or 2; for example, 0 or 3 gives false.
     */
    public static boolean check(int type) {
        return type == PRIVATE ||
                type == GROUP;
    }
}
