/*
 * Stand-in for Doodle (cn.hzw.doodle:doodle), which no registry serves: an item the user can select again (text).
 */
package cn.hzw.doodle.core;

public interface IDoodleSelectableItem extends IDoodleItem {
}
