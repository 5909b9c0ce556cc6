/*
 * Creates a new tag group or edits an existing one. Passing a TagGroup extra selects edit mode,
 * which prefills the name and color and shows the group's current tags in a second list. Tags
 * typed into the input and confirmed with Enter go into a list of new tags, tapping a tag in
 * either list removes it, and the color selector recolors both lists. On finish the group's name,
 * color and tag list are rebuilt from these lists and sent to the presenter, whose callback closes
 * the screen on success.
 */
package com.zennomex.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.TagGroup;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.ColorSelector2;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.contacts.R;
import com.zennomex.contacts.adapter.TagEditAdapter;
import com.zennomex.contacts.presenter.TagEditActPresenter;

import java.util.ArrayList;

/**
 * @description:标签组编辑/创建
 */
public class TagEditActivity extends BaseActivity<TagEditActPresenter, ITagEditAct> implements ITagEditAct {
    @BindView(R.id.header_bar)
    HeaderBar headerBar;
    @BindView(R.id.rlt_all_tag)
    RelativeLayout rltAllTag;
    @BindView(R.id.rcv_list1)
    RecyclerView rcvList1;
    @BindView(R.id.rcv_list2)
    RecyclerView rcvList2;
    @BindView(R.id.edt_item_input)
    EditText editItemInput;
    @BindView(R.id.color_selector_2)
    ColorSelector2 colorSelector2;
    @BindView(R.id.edt_group_input)
    EditText edtGroupInput;

    /**
     * Mode flags set in readIntent: edit when a group was passed in, create otherwise.
     */
    private final int ACTION_EDIT = 0;
    private final int ACTION_CREATE = 1;

    private static String EXTRA_TAG_GROUP = "extra_tag_group";

    private TagEditAdapter mTagEditAdapter;
    private TagEditAdapter mAllTagAdapter;

    private TagGroup mTagGroup;
    private int action;
    /**
     * Tags added in this session. They are placed before the existing tags when the group is
     * saved.
     */
    private ArrayList<TagGroup.Tag> mNewTagList = new ArrayList<>();
    private ArrayList<TagGroup.Tag> mAllTagList = new ArrayList<>();//现在编辑的标签组已有的成员

    public static void startActivity(Activity activity, TagGroup tagGroup) {
        Intent intent = new Intent(activity, TagEditActivity.class);
        if (tagGroup != null) {
            intent.putExtra(EXTRA_TAG_GROUP, tagGroup);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());
        init();
    }

    private void readIntent(Intent intent) {
        mTagGroup = intent.getParcelableExtra(EXTRA_TAG_GROUP);
        action = mTagGroup != null ? ACTION_EDIT : ACTION_CREATE;
    }

    private void init() {
        headerBar.setTitle(action == ACTION_EDIT ? Utils.getString(R.string.base_edit_tag_group) : Utils.getString(R.string.base_new_tag_group));
        headerBar.setTvRightClickListener(v -> onFinishClick(v));

        if (mTagGroup != null) {
            // Copies the tags into a separate list, so clearing the group's own list in
            // onFinishClick does not empty mAllTagList before it is added back.
            mAllTagList.addAll(mTagGroup.getTagList());
            edtGroupInput.setText(mTagGroup.getGroupName());
            colorSelector2.setSelectedColor(mTagGroup.getGroupColor());
        }

        // The existing-tags section appears only in edit mode, since a new group has no tags yet.
        rltAllTag.setVisibility(action == ACTION_EDIT ? View.VISIBLE : View.GONE);

        mTagEditAdapter = new TagEditAdapter(this, mNewTagList);
        mAllTagAdapter = new TagEditAdapter(this, mAllTagList);

        // Both adapters start with the selector's current color, which in edit mode is the group
        // color set just above.
        mTagEditAdapter.setColor(colorSelector2.getSelectorColor());
        mAllTagAdapter.setColor(colorSelector2.getSelectorColor());

        mTagEditAdapter.setOnItemClickListener(position -> onEditItemClick(position));
        mAllTagAdapter.setOnItemClickListener(position -> onAllItemClick(position));

        //top container
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        rcvList1.setLayoutManager(layoutManager);
        rcvList1.setAdapter(mTagEditAdapter);

        //bottom container
        FlexboxLayoutManager layoutManager2 = new FlexboxLayoutManager(this);
        layoutManager2.setFlexDirection(FlexDirection.ROW);
        layoutManager2.setFlexWrap(FlexWrap.WRAP);
        rcvList2.setLayoutManager(layoutManager2);
        rcvList2.setAdapter(mAllTagAdapter);

        // The new color is pushed to both adapters and both lists are fully redrawn.
        colorSelector2.setColorSelectedListener(color -> {
            mTagEditAdapter.setColor(color);
            mAllTagAdapter.setColor(color);
            mTagEditAdapter.notifyDataSetChanged();
            mAllTagAdapter.notifyDataSetChanged();
        });

        editItemInput.setOnKeyListener((v, keyCode, event) -> {
            // Reacts only to the release of Enter, so one press adds a tag once. The event is
            // consumed and the input is cleared even when the text is empty or a duplicate.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                String text = editItemInput.getText().toString();
                if (!StringUtils.isEmpty(text)) {
                    if (!isExist(text)) {
                        TagGroup.Tag tag = new TagGroup.Tag();
                        tag.setTagName(text);
                        mNewTagList.add(tag);
                        mTagEditAdapter.notifyDataSetChanged();
                    }
                }
                editItemInput.setText("");
                return true;
            }
            return false;
        });
    }

    /**
     * Looks for an exact, case-sensitive name match in both the existing list and the new list.
     * For example, typing "Work" when "Work" is already shown adds nothing, while "work" is added.
     */
    private boolean isExist(String text) {
        for (TagGroup.Tag tag : mAllTagList) {
            if (text.equals(tag.getTagName())) {
                return true;
            }
        }

        for (TagGroup.Tag tag : mNewTagList) {
            if (text.equals(tag.getTagName())) {
                return true;
            }
        }

        return false;
    }

    private void onFinishClick(View view) {
        // A group name is required. Without one a toast is shown and nothing is sent.
        if (StringUtils.isEmpty(edtGroupInput.getText().toString())) {
            Toast(Utils.getString(R.string.base_input_group_name));
            return;
        }

        // In create mode a fresh group with an empty tag list is made, so the clear and addAll
        // calls below have a list to work on.
        if (mTagGroup == null) {
            mTagGroup = new TagGroup();
            ArrayList<TagGroup.Tag> list = new ArrayList<>();
            mTagGroup.setTagList(list);
        }
        mTagGroup.setGroupName(edtGroupInput.getText().toString());
        mTagGroup.setGroupColor(colorSelector2.getColorStr());
        // The saved tag list is rebuilt from scratch: new tags first, then the remaining existing
        // ones, so tags removed from either list are dropped.
        mTagGroup.getTagList().clear();
        mTagGroup.getTagList().addAll(mNewTagList);
        mTagGroup.getTagList().addAll(mAllTagList);

        // Loading stays visible until onUpdateOrCreateTag dismisses it.
        showLoading();
        getPresenter().updateOrCreateTagGroup(mTagGroup);
    }

    private void onEditItemClick(int position) {
        // Positions come from the adapter's click callback and index directly into the list that
        // adapter displays.
        mNewTagList.remove(position);
        mTagEditAdapter.notifyDataSetChanged();
    }

    private void onAllItemClick(int position) {
        mAllTagList.remove(position);
        mAllTagAdapter.notifyDataSetChanged();
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_tag_edit;
    }

    @Override
    protected TagEditActPresenter createPresenter() {
        return new TagEditActPresenter();
    }

    @Override
    protected ITagEditAct createView() {
        return this;
    }

    /**
     * Shows the presenter's message in both cases and closes the screen only when the save
     * succeeded, so the user's input stays in place after a failure.
     */
    @Override
    public void onUpdateOrCreateTag(boolean success, String msg) {
        dismissLoading();
        Toast(msg);
        if (success) {
            finish();
        }
    }
}
