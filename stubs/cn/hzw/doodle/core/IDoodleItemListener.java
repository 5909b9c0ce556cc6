/*
 * Stand-in for Doodle (cn.hzw.doodle:doodle), which no registry serves: told when a property of a selected item changes.
 */
package cn.hzw.doodle.core;

public interface IDoodleItemListener {

    void onPropertyChanged(int property);
}
