/*
 * Stand-in for Doodle (cn.hzw.doodle:doodle), which no registry serves: the shape a brush draws.
 */
package cn.hzw.doodle.core;

public interface IDoodleShape {
}
