/*
 * Delivers search results together with the key they answer, with no flag for paging.
 */
package com.zennomex.messages.fragment;

import com.zennomex.baselibrary.bean.SearchModel;
import com.zennomex.baselibrary.fragment.IBaseFragment;

import java.util.ArrayList;

public interface IAllSearchFragment extends IBaseFragment {

  void onSearchResult(ArrayList<SearchModel> results, String key);

}
