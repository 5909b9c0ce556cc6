/*
 * Declares one boolean query, isRefreshing, for implementing classes to answer.
 */
package com.zennomex.applicationsb.fragment;

public interface IApplicationBFragment {
    boolean isRefreshing();
}
