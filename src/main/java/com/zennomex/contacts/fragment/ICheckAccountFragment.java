/*
 * Single callback reporting an account check, with the check key on success or an error message
 * otherwise.
 */
package com.zennomex.contacts.fragment;

import com.zennomex.baselibrary.dto.LastCheckKey;
import com.zennomex.baselibrary.fragment.IBaseFragment;

public interface ICheckAccountFragment extends IBaseFragment {
    void onCheckAccount(boolean success, LastCheckKey lastCheckKey, String errorMsg);
}
