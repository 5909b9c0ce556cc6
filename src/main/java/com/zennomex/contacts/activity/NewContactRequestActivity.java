/*
 * Lets the user write a request to add another person as a contact and send it through the
 * presenter. The request has an intro message, prefilled from the user's master organization, a
 * remark and a set of tags. startActivity packs a ContactOtherSearch and an origin code into the
 * intent, and onBindView reads them back before init fills the message and ties the header bar's
 * right button to send. Tags are picked in NewContactTagActivity under request code 12 and come
 * back through onActivityResult into mEditTags and the tag row. onNewContactRequest ends the
 * loading state and, on success, opens the screen that matches the origin.
 */
package com.zennomex.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.ContactOtherSearch;
import com.zennomex.baselibrary.bean.TagGroup;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.TagView;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;
import com.zennomex.contacts.presenter.NewContactRequestActPresenter;

import java.util.ArrayList;

public class NewContactRequestActivity extends BaseActivity<NewContactRequestActPresenter, INewContactRequestAct> implements INewContactRequestAct{


    /**
     * Intent extra keys; readIntent reads them back.
     */
    public static final String EXTRA_CONTACT_OTHER_SEARCH = "extra_contact_other_search";
    public static final String EXTRA_FROM = "extra_from";
    /**
     * Origin codes. Any other value leaves this screen in place after a successful send.
     */
    public static final int FROM_NEW = 1;
    public static final int FROM_HISTORY = 2;

    private ContactOtherSearch mContactOtherSearch;
    private int mFrom;

    /**
     * The search result travels as a Parcelable extra and is read back with getParcelableExtra.
     */
    public static void startActivity(Activity activity,ContactOtherSearch contactOtherSearch,int from){
        Intent intent = new Intent(activity,NewContactRequestActivity.class);
        intent.putExtra(EXTRA_CONTACT_OTHER_SEARCH,contactOtherSearch);
        intent.putExtra(EXTRA_FROM,from);
        activity.startActivity(intent);
    }

    /**
     * These fields are set by NewContactRequestActivity_ViewBinding when the layout binds, and
     * they are null after unbind.
     */
    @BindView(R2.id.header_bar)
    HeaderBar headerBar;
    @BindView(R2.id.edt_info)
    EditText edtInfo;
    @BindView(R2.id.edt_remark)
    EditText edtRemark;
    @BindView(R2.id.ll_tag_container)
    LinearLayout llTagContainer;

    private ArrayList<TenantUserInfo> mTenantUserInfos;
    private UserInfo mUserInfo;

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_new_request;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());
        init();
    }

    private void readIntent(Intent intent) {
        mContactOtherSearch = intent.getParcelableExtra(EXTRA_CONTACT_OTHER_SEARCH);
        // A missing origin defaults to FROM_NEW.
        mFrom = intent.getIntExtra(EXTRA_FROM,FROM_NEW);
    }

    /**
     * The tags chosen so far. They go to the tag picker and to the presenter, and each picker
     * result replaces them as a whole.
     */
    private ArrayList<TagGroup.Tag> mEditTags = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private void init(){
        // Both values come from Hippius's config by key. The unchecked cast assumes
        // tenant_user_info holds an ArrayList of TenantUserInfo; a null list makes both name
        // lookups return null.
        mUserInfo = (UserInfo) Hippius.getConfig("user_info");
        mTenantUserInfos = (ArrayList<TenantUserInfo>) Hippius.getConfig("tenant_user_info");
        headerBar.setTvRightClickListener(view -> send(view));
        String name = getUserName();
        String tenantName = getTenantName();
        // The tip is filled when at least one name exists, and a missing name becomes a single
        // space. For example, a tenant name with no employee name formats the tenant name into the
        // first slot and " " into the second. If both names are null the message stays empty, and
        // send refuses to go.
        if(name != null || tenantName != null){
            if(name == null){
                name = " ";
            }
            if(tenantName == null){
                tenantName = " ";
            }
            edtInfo.setText(String.format(Utils.getString(R.string.base_add_new_contact_tip),tenantName,name));
        }
    }

    /**
     * Scans the list and returns the employee name of the first entry whose
     * getMasterOrganization() is 1. It returns null when no entry matches or there is no list.
     */
    private String getUserName(){
        if(mTenantUserInfos != null){
            for(TenantUserInfo tenantUserInfo:mTenantUserInfos){
                if(tenantUserInfo.getMasterOrganization() == 1){
                    return tenantUserInfo.getEmployeeName();
                }
            }
        }
        return null;
    }

    /**
     * Runs the same scan as getUserName but returns the tenant name, so both values come from the
     * same entry.
     */
    private String getTenantName(){
        if(mTenantUserInfos != null){
            for(TenantUserInfo tenantUserInfo:mTenantUserInfos){
                if(tenantUserInfo.getMasterOrganization() == 1){
                    return tenantUserInfo.getTenantName();
                }
            }
        }
        return null;
    }

    /**
     * An empty message is rejected with a toast before the loading state starts. The remark may be
     * empty.
     */
    private void send(View view){
        String info = edtInfo.getText().toString();
        if(StringUtils.isEmpty(info)){
            Toast(Utils.getString(R.string.base_request_meesage_tip));
            return;
        }
        String remark = edtRemark.getText().toString();
        // The loading indicator is dismissed in onNewContactRequest.
        showLoading();
        getPresenter().inviteNewContact(info,remark,mEditTags,mContactOtherSearch);
    }

    @OnClick(R2.id.rlt_tag)
    void onTagClick(View view){
        // 12 is the request code that onActivityResult checks, and the current tag list is handed
        // to the picker.
        NewContactTagActivity.startActivity(this,mEditTags,12);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data replaces the tags. A cancel or any other request
        // code keeps the old selection.
        if(requestCode == 12){
            if(resultCode == Activity.RESULT_OK){
                if(data != null){
                    // The picker must return the list under Intent.EXTRA_RETURN_RESULT. The list
                    // is copied into mEditTags before the row is redrawn.
                    ArrayList<TagGroup.Tag> tags = data.getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);
                    mEditTags.clear();
                    mEditTags.addAll(tags);
                    updateTags(tags);
                }
            }
        }
    }

    private void updateTags(ArrayList<TagGroup.Tag> tags){
        // The row is rebuilt from scratch, so a tag dropped in the picker also disappears here.
        llTagContainer.removeAllViews();
        for(TagGroup.Tag tag:tags){
            TagView tagView = new TagView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            tagView.setTextSize(14f);
            tagView.setGravity(Gravity.CENTER);
            tagView.setText(tag.getTagName());
            tagView.setMainColor(tag.getGroupColor());
            // Each chip uses its tag's group color and is marked selected. Its margin and padding
            // come from dimension resources.
            tagView.setSelected(true);
            lp.setMarginStart(Utils.getDimen(R.dimen.dp_5));
            tagView.setPadding(Utils.getDimen(R.dimen.dp_8),Utils.getDimen(R.dimen.dp_4),Utils.getDimen(R.dimen.dp_8),Utils.getDimen(R.dimen.dp_4));
            llTagContainer.addView(tagView, lp);
        }
    }

    @Override
    public void onNewContactRequest(boolean success,String msg) {
        // Receives the outcome of the request. The toast shows msg whether or not the request
        // succeeded.
        dismissLoading();
        Toast(msg);
        if(success){
            // On success, FROM_NEW opens NewContactActivity and FROM_HISTORY opens
            // ExternalContactActivity. This activity is not finished here.
            if(mFrom == FROM_NEW){
                Intent intent = new Intent(this, NewContactActivity.class);
                startActivity(intent);
            }else if(mFrom == FROM_HISTORY){
                Intent intent = new Intent(this, ExternalContactActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    protected NewContactRequestActPresenter createPresenter() {
        return new NewContactRequestActPresenter();
    }

    @Override
    protected INewContactRequestAct createView() {
        // The activity itself serves as the presenter's view.
        return this;
    }
}
