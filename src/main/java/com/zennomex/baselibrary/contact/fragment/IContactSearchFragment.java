/*
 * Search-screen view contract receiving a result page, its keyword, an error text and the
 * load-more flag.
 */
package com.zennomex.baselibrary.contact.fragment;

import com.zennomex.baselibrary.bean.ContactSearch;

public interface IContactSearchFragment extends IBaseSelectFragment {
    void onContactSearch(boolean result, ContactSearch<ContactSearch.Employee> contactSearch, String keyword, String info, boolean isLoadMore);
}
