/*
 * Delivers channel search results with their key and whether they extend the previous page.
 */
package com.zennomex.messages.fragment;

import com.zennomex.baselibrary.bean.SearchModel;
import com.zennomex.baselibrary.fragment.IBaseFragment;

import java.util.ArrayList;

public interface IChannelSearchFragment extends IBaseFragment {

  void onSearchResult(ArrayList<SearchModel> results, String key, boolean isLoadMore);

}
