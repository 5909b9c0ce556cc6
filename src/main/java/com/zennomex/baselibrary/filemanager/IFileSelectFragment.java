/*
 * Marker view type for the file picker, adding nothing to IBaseFragment.
 */
package com.zennomex.baselibrary.filemanager;

import com.zennomex.baselibrary.fragment.IBaseFragment;

public interface IFileSelectFragment extends IBaseFragment {
}
