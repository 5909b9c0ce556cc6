/*
 * Tag management callbacks for listing all tag groups, updating or creating a tag, and deleting a
 * group; the delete callback also hands back the group id it concerns.
 */
package com.zennomex.contacts.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.TagGroup;

import java.util.ArrayList;

public interface ITagManageAct extends IBaseActivity {
    void onGetAllTags(boolean s, ArrayList<TagGroup> result, String msg);

    void onUpdateOrCreateTag(boolean s, String msg);

    void onDeleteGroup(boolean s, String tagGroupId, String msg);
}
