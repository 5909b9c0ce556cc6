/*
 * An empty public class that holds no state and defines no behavior.
 */
package com.zennomex.mainlibrary.fragment;

public class AdsFragment {
}
