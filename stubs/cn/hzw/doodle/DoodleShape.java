/*
 * Stand-in for Doodle (cn.hzw.doodle:doodle), which no registry serves: the shapes a brush draws.
 */
package cn.hzw.doodle;

import cn.hzw.doodle.core.IDoodleShape;

public enum DoodleShape implements IDoodleShape {
    HAND_WRITE, ARROW, HOLLOW_RECT
}
