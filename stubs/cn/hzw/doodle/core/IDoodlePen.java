/*
 * Stand-in for Doodle (cn.hzw.doodle:doodle), which no registry serves: a pen kind (brush, mosaic, text).
 */
package cn.hzw.doodle.core;

public interface IDoodlePen {
}
