/*
 * View contract for the group member list; it adds nothing to IBaseFragment.
 */
package com.zennomex.im.fragment;

import com.zennomex.baselibrary.fragment.IBaseFragment;

public interface IGroupMembersListFragment extends IBaseFragment {

}
