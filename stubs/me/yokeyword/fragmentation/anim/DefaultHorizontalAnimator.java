/*
 * Stand-in for Fragmentation (me.yokeyword.fragmentation): the horizontal page animator.
 * The library's slide animations are its own resources; this stand-in starts pages without
 * an animation, so a transaction is done as soon as it runs.
 */
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {

    public DefaultHorizontalAnimator() {
        // Has no animation resources, where the library's animator slides pages horizontally.
        super(0, 0, 0, 0);
    }
}
