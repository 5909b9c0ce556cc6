/*
 * Lets the user pick tags for a new contact and hands the choice back to the caller as an activity
 * result. Callers start it through startActivity with any already-selected tags, and readIntent
 * keeps them in selectedTags. init wires the adapter to the shared mTags list and asks the
 * presenter for tags, and the presenter answers through onTagGroups, which marks each tag selected
 * or not and refreshes the list. The right header icon asks the presenter for the selected tags in
 * mTags and finishes with them under Intent.EXTRA_RETURN_RESULT.
 */
package com.zennomex.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.TagGroup;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;
import com.zennomex.contacts.adapter.TagAdapter;
import com.zennomex.contacts.presenter.NewContactTagActPresenter;

import java.util.ArrayList;

public class NewContactTagActivity extends BaseActivity<NewContactTagActPresenter, INewContactTagAct> implements INewContactTagAct {

    /**
     * Extra key for the pre-selected tag list; startActivity writes it only when the caller passes
     * a non-null list.
     */
    private static final String EXTRA_SELECTED_TAGS = "extra_selected_tags";
    @BindView(R2.id.header_bar)
    HeaderBar headerBar;
    @BindView(R2.id.rcv_list)
    RecyclerView rcvList;
    private TagAdapter mTagAdapter;
    /**
     * Backing list shared with mTagAdapter; it is cleared and refilled in place, never replaced,
     * so the adapter keeps seeing the same instance.
     */
    private ArrayList<TagGroup.Tag> mTags = new ArrayList<>();
    /**
     * Ids in this list decide which incoming tags start selected; readIntent makes sure it is
     * never null.
     */
    private ArrayList<TagGroup.Tag> selectedTags;

    public static void startActivity(Activity activity, ArrayList<TagGroup.Tag> selectedTags, int requestCode) {
        Intent intent = new Intent(activity, NewContactTagActivity.class);
        if (selectedTags != null) {
            intent.putExtra(EXTRA_SELECTED_TAGS, selectedTags);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_tags;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // readIntent has to run before init, so that selectedTags is ready when the first
        // onTagGroups call arrives.
        readIntent(getIntent());
        init();
        headerBar.setIvRightClickListener(this::onIVRightClick);
    }

    @OnClick(R2.id.rlt_add_tags)
    public void onAddTags(View view) {
        // Once tags have been managed there, onResume fetches the list again so that added or
        // removed tags show up.
        TagManageActivity.startActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first start, so together with init the tags are requested twice;
        // onTagGroups can take repeated answers because it rebuilds mTags from scratch each time.
        getPresenter().getTags();
    }

    private void readIntent(Intent intent) {
        selectedTags = intent.getParcelableArrayListExtra(EXTRA_SELECTED_TAGS);
        if (selectedTags == null) {
            selectedTags = new ArrayList<>();
        }
    }

    private void onIVRightClick(View view) {
        // The presenter builds the result from the flags currently set in mTags, so what the user
        // toggled in the list is what gets returned.
        ArrayList<TagGroup.Tag> selectedTags = getPresenter().getSelectedTags(mTags);
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, selectedTags);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void init() {
        mTagAdapter = new TagAdapter(this, mTags);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        // Row direction with wrapping lays the tags out left to right and flows them onto new
        // lines when a row is full.
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        rcvList.setLayoutManager(flexboxLayoutManager);
        rcvList.setAdapter(mTagAdapter);
        getPresenter().getTags();
    }

    @Override
    public void onTagGroups(boolean success, ArrayList<TagGroup.Tag> tagGroupList, String message) {
        // On failure the current list and selection stay as they are, and the message is not used
        // here.
        if (success) {
            // Skipped on the first load, when mTags is still empty and selectedTags still holds
            // what the caller passed in.
            if (!mTags.isEmpty()) {
                selectedTags = getPresenter().getSelectedTags(mTags);
            }
            mTags.clear();
            for (TagGroup.Tag tag : tagGroupList) {
                // Selection is restored from selectedTags, which holds the user's current
                // selection once a list has been shown, so toggles survive a reload.
                tag.setIsSelected(isInitSelected(tag.getTagId()) ? 1 : 0);
            }
            mTags.addAll(tagGroupList);
            mTagAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does a linear scan over selectedTags by id, and a null tagId never matches. Example: with
     * selected ids a and c, incoming tags a, b and c get the flags 1, 0 and 1.
     */
    private boolean isInitSelected(String tagId) {
        for (TagGroup.Tag tag : selectedTags) {
            if (tagId != null && tagId.equals(tag.getTagId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected NewContactTagActPresenter createPresenter() {
        return new NewContactTagActPresenter();
    }

    @Override
    protected INewContactTagAct createView() {
        return this;
    }
}
