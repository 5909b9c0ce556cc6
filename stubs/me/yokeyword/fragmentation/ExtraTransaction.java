/*
 * Stand-in for Fragmentation (me.yokeyword.fragmentation): the type returned by
 * ISupportFragment.extraTransaction(); the app uses no member of it.
 */
package me.yokeyword.fragmentation;

/**
 * Declares none of the library's transaction methods.
 */
public abstract class ExtraTransaction {
}
