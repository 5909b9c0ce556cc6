/*
 * Shows an external contact's details (avatar, name, company, phone, email, position, address,
 * remark, description and tags) in an editable or a read-only mode chosen by the launching Intent.
 * Properties are requested from NewContactEditInfoActPresenter and arrive in
 * onNewContactDetailList, which fills the fields from a key/value property list and rebuilds the
 * tag row. Saving writes the field texts back into that same list before handing it to the
 * presenter. Read-only mode instead offers a menu to reopen this screen in edit mode or to delete
 * the contact. Each outcome reaches the caller through setResult with a RETURN_ACTION code and the
 * contact's id.
 */
package com.zennomex.contacts.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.NewContactDetailInfo;
import com.zennomex.baselibrary.bean.NewContactInfo;
import com.zennomex.baselibrary.bean.TagGroup;
import com.zennomex.baselibrary.communication.IMessageProvider;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.PopupDialog;
import com.zennomex.baselibrary.widget.TagView;
import com.zennomex.baselibrary.widget.TipDialog;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;
import com.zennomex.contacts.presenter.NewContactEditInfoActPresenter;

import java.util.ArrayList;

public class NewContactEditInfoActivity extends BaseActivity<NewContactEditInfoActPresenter, INewContactEditInfoAct> implements INewContactEditInfoAct {
    /**
     * ACTION_EDIT shows the save button and tag arrow and allows tag editing. ACTION_ONLY_READ
     * disables every field and shows the menu instead.
     */
    public static final int ACTION_EDIT = 0;
    public static final int ACTION_ONLY_READ = 1;
    private static final String EXTRA_NEW_CONTACT_INFO = "extra_new_contact_info";
    private static final String EXTRA_ACTION = "extra_action";
    @BindView(R2.id.edt_company)
    EditText edtCompany;
    @BindView(R2.id.edt_phone)
    EditText edtPhone;
    @BindView(R2.id.edt_email)
    EditText edtEmail;
    @BindView(R2.id.edt_position)
    EditText edtPosition;
    @BindView(R2.id.edt_address)
    EditText edtAddress;
    @BindView(R2.id.edt_remark)
    EditText edtRemark;
    @BindView(R2.id.edt_describe)
    EditText edtDescribe;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.iv_avatar_bg)
    ImageView ivAvatarBg;
    @BindView(R2.id.iv_head)
    ImageView ivHead;
    @BindView(R2.id.ll_tag_container)
    LinearLayout llTagContainer;
    @BindView(R2.id.ll_save)
    RelativeLayout rltSave;
    @BindView(R2.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R2.id.scrollView)
    HorizontalScrollView nsv;
    @BindView(R2.id.iv_menu)
    ImageView ivMenu;

    private NewContactInfo mNewContactInfo;
    /**
     * Null until the first successful property load. onTagClick and onSaveClick check for that,
     * while getPropertyValue assumes it is set.
     */
    private NewContactDetailInfo mNewContactDetailInfo;
    private int mAction;
    /**
     * 返回结果的操作类型
     */
    public static final int RETURN_ACTION_DELETE = 1; // 删除
    /**
     * Update results also carry tags, remarks and tenant name, so the caller can refresh without
     * reloading.
     */
    public static final int RETURN_ACTION_UPDATE = 2; // 更新
    /**
     * Extra key for the contact's create-user id in both delete and update results.
     */
    public static final String RETURN_RELATED_ID = "return_related_id";

    @Autowired
    IMessageProvider messageProvider;

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_new_edit_info;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Injection runs first so messageProvider is filled before any click can use it.
        // readIntent then precedes init because init reads the contact and the action.
        ARouter.getInstance().inject(this);
        readIntent(getIntent());
        init();
    }

    public static void startActivity(Activity activity, NewContactInfo newContactInfo) {
        startActivity(activity, newContactInfo, ACTION_EDIT);
    }

    public static void startActivity(Activity activity, NewContactInfo newContactInfo, int action) {
        startActivity(activity, newContactInfo, action, -1);
    }


    /**
     * A requestCode of -1 starts the screen with no result expected. Any other value starts it for
     * result, which is how the menu's edit entry learns of a save.
     */
    public static void startActivity(Activity activity, NewContactInfo newContactInfo, int action, int requestCode) {
        Intent intent = new Intent(activity, NewContactEditInfoActivity.class);
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_NEW_CONTACT_INFO, newContactInfo);
        if (requestCode == -1) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }

    }

    private void readIntent(Intent intent) {
        mNewContactInfo = intent.getParcelableExtra(EXTRA_NEW_CONTACT_INFO);
        // A missing action defaults to edit mode.
        mAction = intent.getIntExtra(EXTRA_ACTION, ACTION_EDIT);
    }

    @Override
    public void onNewContactDetailList(boolean state, NewContactDetailInfo newContactDetailInfo, String msg, boolean isAfterUpdate) {
        if (state) {
            mNewContactDetailInfo = newContactDetailInfo;
            setValues();
            updateTags(newContactDetailInfo.getTags());
            if (isAfterUpdate) {
                setBackResult(newContactDetailInfo);
            }
        }
    }

    private void setBackResult(NewContactDetailInfo newContactDetailInfo) {
        Intent backIntent = new Intent();
        backIntent.putExtra(Intent.EXTRA_RETURN_RESULT, RETURN_ACTION_UPDATE);
        backIntent.putExtra(RETURN_RELATED_ID, mNewContactInfo.getCreateUserId());
        backIntent.putExtra("tags", newContactDetailInfo.getTags()); // 把修改了的标签返回回去
        // 把修改的公司和备注返回回去
        backIntent.putExtra("remarks", getPropertyValue("remarks"));
        backIntent.putExtra("tenantName", getPropertyValue("tenantName"));
        setResult(RESULT_OK, backIntent);
    }

    private void setValues() {
        setValue(edtCompany, "tenantName");
        setValue(edtPhone, "phone");
        setValue(edtEmail, "email");
        setValue(edtPosition, "position");
        setValue(edtAddress, "address");
        setValue(edtRemark, "remarks");
        setValue(edtDescribe, "describe");
    }


    /**
     * When the property is missing or null, the field keeps its current text. For example, the
     * company set from the contact in init survives a load with no tenantName property. In
     * read-only mode the hint is blanked and the field disabled, so an empty field shows nothing.
     */
    private void setValue(EditText editText, String key) {
        if (getPropertyValue(key) != null) {
            editText.setText(getPropertyValue(key));
        }
        if (mAction == ACTION_ONLY_READ) {
            editText.setHint("");
            editText.setEnabled(false);
        }
    }

    @OnClick(R2.id.tv_start_conversation)
    public void startConversation(View view) {
        messageProvider.startConversation(this, Utils.de(mNewContactInfo.getCreateUserId(), "hipsmsg"), mNewContactInfo.getUserName(), 1, null);
    }

    @OnClick(R2.id.iv_menu)
    public void onMenuClick(View view) {
        // 下拉菜单
        // 获取状态栏高度
        int statusHeight = ImmersionBar.getStatusBarHeight(this);
        // 设置下拉菜单的偏移
        int offsetY = view.getBottom() - statusHeight - Utils.getDimen(R.dimen.dp_10);
        PopupDialog popupDialog = new PopupDialog(this);
        PopupDialog.Menu menu = popupDialog.getMenu();
        menu.add(0, 0, Utils.getString(R.string.base_edit_contact), R.drawable.base_main_color_edit);
        menu.add(0, 1, Utils.getString(R.string.base_delete_contact), R.drawable.base_delete_contact);
        // Item 0 reopens this screen in edit mode for result, handled as REQUEST_EDIT in
        // onActivityResult. Item 1 asks for delete confirmation.
        popupDialog.showAsDropdown(view, 0, offsetY, item -> {
            switch (item.getItemId()) {
                case 0:
                    startActivity(this, mNewContactInfo, ACTION_EDIT, REQUEST_EDIT);
                    break;
                case 1:
                    showDeleteTipDialog();
                    break;
            }
        });
    }

    private void showDeleteTipDialog() {
        String content = mNewContactInfo.getUserName();
        // Replaced so that String.format does not insert the word null into the prompt.
        if (content == null) {
            content = "";
        }
        content = String.format(Utils.getString(R.string.base_sure_to_delete_contact), content);
        new TipDialog.Builder()
                .setContent(content)
                .setCancelText(Utils.getString(R.string.base_cancel))
                .setOkText(Utils.getString(R.string.base_ok))
                .setOnCancelClickListener((dialog, which) -> dialog.dismiss())
                .setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The loading indicator is dismissed in onDeleteExternalContact, which
                        // also closes the screen on success.
                        showLoading();
                        getPresenter().deleteExternalContact(mNewContactInfo.getCreateUserId());
                        dialog.dismiss();
                    }
                })
                .build(this).show();
    }

    /**
     * Linear search in which the first property with a matching key wins; a missing list or key
     * gives null. Example: key phone with properties [email→a, phone→b] returns b.
     */
    private String getPropertyValue(String key) {
        if (mNewContactDetailInfo.getProperties() == null) return null;
        for (NewContactDetailInfo.Property property : mNewContactDetailInfo.getProperties()) {
            if (key != null && key.equals(property.getPropertiesKey())) { // 找到对应属性
                return property.getPropertiesValue();
            }
        }
        return null;
    }


    /**
     * Clears the row first, so repeated calls such as after a tag edit replace tags instead of
     * appending them. Each tag becomes a selected TagView in its group colour, with a 5dp start
     * margin and 8dp/4dp padding.
     */
    private void updateTags(ArrayList<TagGroup.Tag> tags) {
        llTagContainer.removeAllViews();
        for (TagGroup.Tag tag : tags) {
            TagView tagView = new TagView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tagView.setTextSize(14);
            tagView.setGravity(Gravity.CENTER);
            tagView.setText(tag.getTagName());
            tagView.setMainColor(tag.getGroupColor());
            tagView.setSelected(true);
            layoutParams.setMarginStart(Utils.getDimen(R.dimen.dp_5));
            tagView.setPadding(Utils.getDimen(R.dimen.dp_8), Utils.getDimen(R.dimen.dp_4), Utils.getDimen(R.dimen.dp_8), Utils.getDimen(R.dimen.dp_4));
            llTagContainer.addView(tagView, layoutParams);
        }
    }

    @OnClick(R2.id.iv_back)
    void onClick(View view) {
        onBackPressedSupport();
    }

    /**
     * Any of the three tag areas opens tag selection. This happens only in edit mode and after the
     * properties have loaded, since the current tags come from them.
     */
    @OnClick({R2.id.ll_tag_container, R2.id.scrollView, R2.id.rlt_tag})
    void onTagClick(View view) {
        // 编辑才选择标签
        if (mAction == ACTION_EDIT && mNewContactDetailInfo != null)
            NewContactTagActivity.startActivity(this, mNewContactDetailInfo.getTags(), REQUEST_EDIT_TAG);
    }

    /**
     * Request codes told apart in onActivityResult.
     */
    private static final int REQUEST_EDIT = 11;
    private static final int REQUEST_EDIT_TAG = 12;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After an edit screen has saved, the properties are reloaded with isAfterUpdate true, so
        // onNewContactDetailList also passes the new data back to this screen's caller.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) { // 编辑返回
            final String userId = mNewContactInfo.getCreateUserId();
            getPresenter().newContactProperties(userId, true);
        } else if (requestCode == REQUEST_EDIT_TAG && resultCode == RESULT_OK && data != null) {
            // The selected tags replace those held in the detail info and on screen, and the
            // caller receives an update result at once.
            ArrayList<TagGroup.Tag> selectedTag = data.getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);
            mNewContactDetailInfo.setTags(selectedTag);
            updateTags(selectedTag);
            setBackResult(mNewContactDetailInfo);
        }
    }

    @OnClick(R2.id.ll_save)
    void onSaveClick(View view) {
        // There is nothing to save before the properties have loaded.
        if (mNewContactDetailInfo == null) return;
        String company = edtCompany.getText().toString();
        // Each blank field is stored as null rather than as an empty string. updateValue writes it
        // only into a property whose key already exists, so keys missing from the list are not
        // added.
        if (StringUtils.isEmpty(company)) company = null;
        updateValue("tenantName", company);
        String phone = edtPhone.getText().toString();
        if (StringUtils.isEmpty(phone)) phone = null;
        updateValue("phone", phone);
        String email = edtEmail.getText().toString();
        if (StringUtils.isEmpty(email)) email = null;
        updateValue("email", email);
        String position = edtPosition.getText().toString();
        if (StringUtils.isEmpty(position)) position = null;
        updateValue("position", position);
        String address = edtAddress.getText().toString();
        if (StringUtils.isEmpty(address)) address = null;
        updateValue("address", address);
        String remark = edtRemark.getText().toString();
        if (StringUtils.isEmpty(remark)) remark = null;
        updateValue("remarks", remark);
        String describe = edtDescribe.getText().toString();
        if (StringUtils.isEmpty(describe)) describe = null;
        updateValue("describe", describe);
        // The properties are sent under the contact's create-user id, the same id used for loading
        // and deleting.
        mNewContactDetailInfo.setUserId(mNewContactInfo.getCreateUserId()); // 设置id
        showLoading();
        getPresenter().saveContactProperties(mNewContactDetailInfo);
    }

    /**
     * Every property with a matching key is set, so duplicate keys all receive the value.
     */
    private void updateValue(String key, String value) {
        if (mNewContactDetailInfo != null && mNewContactDetailInfo.getProperties() != null) {
            for (NewContactDetailInfo.Property property : mNewContactDetailInfo.getProperties()) {
                if (key.equals(property.getPropertiesKey())) { // 找到对应属性
                    property.setPropertiesValue(value);
                }
            }
        }
    }

    @Override
    public void onEditContactDetail(boolean state, String msg) {
        dismissLoading();
        if (state) {
            Toast(Utils.getString(R.string.base_has_save));
            // An empty OK result is what the opener of an edit-mode screen waits for. On the menu
            // path it triggers the reload in onActivityResult.
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            Toast(msg);
        }
    }

    @Override
    public void onDeleteExternalContact(boolean state, String msg) {
        dismissLoading();
        // The message is shown whether or not deletion succeeded. Only on success does the screen
        // return RETURN_ACTION_DELETE with the contact's id and close.
        Toast(msg);
        if (state) {
            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, RETURN_ACTION_DELETE);
            intent.putExtra(RETURN_RELATED_ID, mNewContactInfo.getCreateUserId());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void init() {

        // Avatar, name and company are shown from the Intent data at once. The other fields wait
        // for the property request below.
        ImageLoadUtils.loadImage(ivHead, mNewContactInfo.getImageUrl(), R.drawable.base_default_icon);
        ImageLoadUtils.loadImageBlur(ivAvatarBg, mNewContactInfo.getImageUrl(), R.drawable.base_default_icon);
        tvName.setText(mNewContactInfo.getUserName());
        edtCompany.setText(mNewContactInfo.getTenantName());
        getPresenter().newContactProperties(mNewContactInfo.getCreateUserId(), false);
        // 设置是否支持编辑
        rltSave.setVisibility(mAction == ACTION_EDIT ? View.VISIBLE : View.GONE);
        ivArrow.setVisibility(mAction == ACTION_EDIT ? View.VISIBLE : View.GONE);
        ivMenu.setVisibility(mAction == ACTION_EDIT ? View.GONE : View.VISIBLE);
        if (mAction == ACTION_ONLY_READ) {
            // With the arrow hidden, the tag scroll view is moved to the parent's right edge with
            // a 15dp margin.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nsv.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.rightMargin = Utils.getDimen(R.dimen.dp_15);
        }
    }


    @Override
    protected NewContactEditInfoActPresenter createPresenter() {
        return new NewContactEditInfoActPresenter();
    }

    @Override
    protected INewContactEditInfoAct createView() {
        // The activity serves as its own view contract and receives the presenter's callbacks.
        return this;
    }
}
