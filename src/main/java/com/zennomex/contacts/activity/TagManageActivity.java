/*
 * Lists all tag groups as one TagGroupView each and lets the user create, edit, add tags to or
 * delete groups. The presenter fetches the groups on start and on every resume, so changes made in
 * TagEditActivity show up on return. The container is rebuilt only when the fetched list differs
 * from the last one. Each group view is tagged with its group id, which lets a successful delete
 * find the view to remove without refetching.
 */
package com.zennomex.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.TagGroup;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.TipDialog;
import com.zennomex.contacts.R;
import com.zennomex.contacts.TagGroupView;
import com.zennomex.contacts.presenter.TagManageActPresenter;

import java.util.ArrayList;

/**
 * @description:标签管理
 */
public class TagManageActivity extends BaseActivity<TagManageActPresenter, ITagManageAct> implements ITagManageAct {
    @BindView(R.id.header_bar)
    HeaderBar headerBar;
    @BindView(R.id.ll_group_container)
    LinearLayout llTagContainer;
    @BindView(R.id.nsv)
    NestedScrollView nsv;

    /**
     * Last fetched groups, compared with each new fetch by isChanged. It starts empty, so the
     * first non-empty result is drawn.
     */
    private ArrayList<TagGroup> mTagGroups = new ArrayList<>();

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, TagManageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_tag_manage;
    }

    @Override
    protected void onBindView(Bundle extra) {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        init();
    }

    private void init() {
        headerBar.setTvRightClickListener(v -> onNewGroupClick(v));
        nsv.setNestedScrollingEnabled(false);
        getPresenter().getAllTags();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, which also covers returning from TagEditActivity, since that
        // screen is started without a result.
        showLoading();
        getPresenter().getAllTags();
    }

    private void onNewGroupClick(View v) {
        TagEditActivity.startActivity(this, null);
    }

    @Override
    public void onGetAllTags(boolean success, ArrayList<TagGroup> list, String msg) {
        dismissLoading();
        if (success) {
            // The list is stored even when unchanged, so the next comparison uses the latest data.
            if (isChanged(list)) {
                setTagContainer(list);
            }
            mTagGroups = list;
        } else {
            Toast(msg);
        }
    }

    /**
     * Compares group by group and tag by tag in order, and reports a change at the first
     * difference. For example, 2 stored groups against 3 fetched ones returns true from the size
     * check. Fields that are null in the stored group are not compared, so a null id followed by
     * any new id counts as unchanged.
     */
    private boolean isChanged(ArrayList<TagGroup> list) {
        if (mTagGroups == null)
            return true;
        if (mTagGroups.size() != list.size())
            return true;
        for (int i = 0; i < list.size(); i++) {
            TagGroup oldG = mTagGroups.get(i);
            TagGroup newG = list.get(i);
            if (oldG.getGroupId() != null && !oldG.getGroupId().equals(newG.getGroupId())) {
                return true;
            }
            if (oldG.getGroupColor() != null && !oldG.getGroupColor().equals(newG.getGroupColor())) {
                return true;
            }
            if (oldG.getGroupName() != null && !oldG.getGroupName().equals(newG.getGroupName())) {
                return true;
            }
            ArrayList<TagGroup.Tag> oldTags = oldG.getTagList();
            ArrayList<TagGroup.Tag> newTags = newG.getTagList();
            if (oldTags != null && newTags != null && oldTags.size() != newTags.size()) {
                return true;
            }
            // A null tag list on either side counts as changed.
            if (oldTags == null || newTags == null) {
                return true;
            }
            for (int t = 0; t < oldTags.size(); t++) {
                TagGroup.Tag oldTag = oldTags.get(t);
                TagGroup.Tag newTag = newTags.get(t);
                if (oldTag.getTagName() != null && !oldTag.getTagName().equals(newTag.getTagName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onUpdateOrCreateTag(boolean success, String msg) {
        // Only failures are reported here, and a success triggers no refetch.
        if (!success) {
            Toast(msg);
        }
    }

    public void setTagContainer(ArrayList<TagGroup> tagGroups) {
        // Removes and recreates every group view, so the edit, delete and add-tag listeners always
        // capture the current TagGroup objects.
        llTagContainer.removeAllViews();
        for (TagGroup tagGroup : tagGroups) {
            TagGroupView groupView = new TagGroupView(this);
            groupView.setTagGroup(tagGroup);
            // Using the group id as the view tag lets onDeleteGroup find this view with
            // findViewWithTag.
            groupView.setTag(tagGroup.getGroupId());
            groupView.setOnTagChangeListener(new TagGroupView.OnTagChangeListener() {
                @Override
                public void onEditClick() {
                    TagEditActivity.startActivity(TagManageActivity.this, tagGroup);
                }

                @Override
                public void onDeleteClick() {
                    showDeleteTip(tagGroup);
                }

                @Override
                public void onAddTag(TagGroup tagGroup) {
                    getPresenter().updateOrCreateTagGroup(tagGroup);
                }
            });
            llTagContainer.addView(groupView);
        }
    }

    private void showDeleteTip(TagGroup tagGroup) {
        TipDialog dialog = new TipDialog.Builder()
                .setContent(String.format(Utils.getString(R.string.base_sure_to_delete_tag_group),
                        tagGroup.getGroupName()))
                .setCancelText(Utils.getString(R.string.base_cancel))
                .setOkText(Utils.getString(R.string.base_ok))
                .setContentCenter()
                .setOnCancelClickListener((tipDialog, which) -> tipDialog.dismiss())
                .setOnOkClickListener((tipDialog, which) -> {
                    showLoading();
                    // Loading is shown here and dismissed in onDeleteGroup.
                    getPresenter().deleteGroup(tagGroup.getGroupId());
                    tipDialog.dismiss();
                }).build(this);
        dialog.show();
    }

    @Override
    public void onDeleteGroup(boolean success, String groupId, String msg) {
        dismissLoading();
        if (success) {
            // findViewWithTag matches the id by equals, and if no view carries it nothing is
            // removed. mTagGroups is not changed here, so the next fetch sees one group fewer and
            // rebuilds the list.
            TagGroupView groupView = llTagContainer.findViewWithTag(groupId);
            if (groupView != null) {
                llTagContainer.removeView(groupView);
            }
        } else {
            Toast(msg);
        }
    }

    @Override
    protected TagManageActPresenter createPresenter() {
        return new TagManageActPresenter();
    }

    @Override
    protected ITagManageAct createView() {
        return this;
    }
}
