/*
 * Stand-in for Doodle (cn.hzw.doodle:doodle), which no registry serves: the pens.
 */
package cn.hzw.doodle;

import cn.hzw.doodle.core.IDoodlePen;

public enum DoodlePen implements IDoodlePen {
    BRUSH, MOSAIC, TEXT
}
