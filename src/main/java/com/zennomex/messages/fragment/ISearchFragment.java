/*
 * Contract for fragments that run a search on a keyword.
 */
package com.zennomex.messages.fragment;

public interface ISearchFragment {
    void    search(String keyword);
}
