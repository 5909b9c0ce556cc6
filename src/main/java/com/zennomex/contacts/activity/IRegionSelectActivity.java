/*
 * Region selection callbacks: one delivers a list of Region entries, the other reports an update,
 * each with a boolean flag and a message.
 */
package com.zennomex.contacts.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.Region;

import java.util.ArrayList;

public interface IRegionSelectActivity extends IBaseActivity {
    void onRegionSelectList(boolean s, ArrayList<Region> result, String msg);
    void onUpdateResponse(boolean s, String msg);

}
