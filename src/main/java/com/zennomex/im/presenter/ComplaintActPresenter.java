/*
 * Presenter for the complaint screen, adding nothing to what BasePresenter provides.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.im.activity.IComplaintActivity;

public class ComplaintActPresenter extends BasePresenter<IComplaintActivity> {

}
