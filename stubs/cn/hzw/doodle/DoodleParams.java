/*
 * Stand-in for Doodle (cn.hzw.doodle:doodle), which no registry serves: the board's settings.
 */
package cn.hzw.doodle;

public class DoodleParams {

    public boolean mIsDrawableOutside = false;

    public float mMinScale = 0.25f;

    public float mMaxScale = 5f;
}
