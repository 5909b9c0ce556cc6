/*
 * Stand-in for Fragmentation (me.yokeyword.fragmentation): the type returned by
 * ISupportFragment.getSupportDelegate(); the app uses no member of it.
 */
package me.yokeyword.fragmentation;

/**
 * Offers none of the library's delegate methods.
 */
public class SupportFragmentDelegate {
    private final ISupportFragment support;

    public SupportFragmentDelegate(ISupportFragment support) {
        this.support = support;
    }
}
