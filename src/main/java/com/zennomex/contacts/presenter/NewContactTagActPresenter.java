/*
 * Loads every tag group from the API and flattens it into one list for the tag-picking screen.
 * getTags runs the request on an IO thread and delivers the result on the main thread.
 * onTagsAccept then builds one list from the groups: a header Tag for each group, followed by that
 * group's own tags, each stamped with the group's color, id and name. The view receives this list.
 * getSelectedTags later filters such a list down to the user's picks.
 */
package com.zennomex.contacts.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.TagGroup;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.contacts.activity.INewContactTagAct;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class NewContactTagActPresenter extends BasePresenter<INewContactTagAct> {

    private static final String TAG = "NewContactTagActPresent";
    private ApiService mApiService;

    public NewContactTagActPresenter() {
        mApiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void getTags() {
        mApiService.getAllTags()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTagsAccept, this::onTagsError);
    }

    /**
     * Returns a new list holding, in their original order, only the entries whose isSelected flag
     * is exactly 1. The input list is left unchanged, and an empty input gives an empty result.
     */
    public ArrayList<TagGroup.Tag> getSelectedTags(ArrayList<TagGroup.Tag> tags) {
        ArrayList<TagGroup.Tag> selectTagGroups = new ArrayList<>();
        for (TagGroup.Tag tagGroup : tags) {
            if (tagGroup.getIsSelected() == 1) {
                selectTagGroups.add(tagGroup);
            }
        }
        return selectTagGroups;
    }

    private void onTagsAccept(ArrayList<TagGroup> tagGroups) {
        ArrayList<TagGroup.Tag> newTagGroups = new ArrayList<>();
        for (TagGroup tagGroup : tagGroups) {
            // A fresh Tag carrying only the group fields becomes the header row placed before that
            // group's children. For example, groups A (tags a1, a2) and B (tag b1) give [A header,
            // a1, a2, B header, b1].
            TagGroup.Tag tmp = new TagGroup.Tag();
            tmp.setGroupColor(tagGroup.getGroupColor());
            tmp.setGroupId(tagGroup.getGroupId());
            tmp.setGroupName(tagGroup.getGroupName());
            newTagGroups.add(tmp);
            for (TagGroup.Tag cTagGroup : tagGroup.getTagList()) {
                // Children from the response are changed in place, not copied, so the objects in
                // the original group lists also end up carrying the group fields.
                cTagGroup.setGroupColor(tagGroup.getGroupColor());
                cTagGroup.setGroupId(tagGroup.getGroupId());
                cTagGroup.setGroupName(tagGroup.getGroupName());
                newTagGroups.add(cTagGroup);
            }
        }
        getView().onTagGroups(true, newTagGroups, null);
    }

    private void onTagsError(Throwable throwable) {
    }

}
