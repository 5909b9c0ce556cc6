/*
 * One callback delivering a flat list of TagGroup.Tag entries with a boolean flag and a message.
 */
package com.zennomex.contacts.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.TagGroup;

import java.util.ArrayList;

public interface INewContactTagAct extends IBaseActivity {

    void onTagGroups(boolean s, ArrayList<TagGroup.Tag> result, String msg);
}
