/*
 * Shows one employee's profile card: an avatar with a blurred backdrop, the name, a gender icon
 * and a list of property rows, with actions to dial, chat, share and mark the person as a frequent
 * contact. onCreate injects routed dependencies and reads the intent extras. Each onResume runs
 * init, which rebuilds the adapter and asks EmployeeActPresenter for the data when the ids are
 * complete enough. The answer comes back through onUserInfo, which fills the header, builds the
 * row list and stores userInfo and tenantUserInfos. The click handlers read those two fields
 * later, so most actions do nothing until the data has arrived.
 */
package com.zennomex.contacts.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.material.appbar.AppBarLayout;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BrowsePictureActivity;
import com.zennomex.baselibrary.bean.EmployeeProperty;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.communication.IMessageProvider;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.BottomSheetListDialog;
import com.zennomex.baselibrary.widget.WaterNestedScrollView;
import com.zennomex.baselibrary.widget.WaterRelativeLayout;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;
import com.zennomex.contacts.adapter.EmployeeInfoAdapter;
import com.zennomex.contacts.adapter.OnItemClickListener;
import com.zennomex.contacts.presenter.EmployeeActPresenter;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.internal.FastBlur;

/**
 * 用户信息界面
 */

@Route(path = "/contact/employeedetail")
public class EmployeeActivity extends BaseActivity<EmployeeActPresenter, IEmployeeActivity> implements IEmployeeActivity {

    private static final String TAG = EmployeeActivity.class.getSimpleName();

    /**
     * 员工编号
     */
    public static final String EXTRA_EMPLOYEE_NUM = "employeeNum";
    /**
     * 租户id
     */
    public static final String EXTRA_TENANT_ID = "tenantId";
    /**
     * 员工id
     */
    public static final String EXTRA_EMPLOYEE_ID = "employeeId";
    /**
     * 员工姓名
     */
    public static final String EXTRA_EMPLOYEE_NAME = "employeeName";

    /**
     * 用户id（IM）
     */
    public static final String EXTRA_USER_ID = "userId";

    /**
     * 是否从IM启动
     */
    public static final String EXTRA_FROM_IM = "extra_from_im";


    /**
     * Bound by ButterKnife from the inflated layout. Its alpha follows the app bar collapse
     * fraction through onToolBarAlpha.
     */
    @BindView(R2.id.toolbar)
    Toolbar toolbar;

    @BindView(R2.id.app_bar)
    AppBarLayout appBar;

    @BindView(R2.id.iv_head)
    ImageView ivHead;

    @BindView(R2.id.iv_gender)
    ImageView ivGender;

    @BindView(R2.id.iv_head_bg)
    ImageView ivHeadBg;

    @BindView(R2.id.tv_name)
    TextView tvName;

    @BindView(R2.id.rcv_list)
    RecyclerView rcvList;

    /**
     * Hidden together with ivShare in init when no userId is known; both views trigger share.
     */
    @BindView(R2.id.iv_share_bar)
    View ivShareBar;

    @BindView(R2.id.iv_share)
    View ivShare;

    @BindView(R2.id.rlt_start_conversation)
    RelativeLayout rltStartConversation;

    @BindView(R2.id.v_bottom)
    View vBottom;

    /**
     * Gets the same avatar bitmap as ivHead in onUserInfo, and tvNameBar gets the same name as
     * tvName.
     */
    @BindView(R2.id.iv_head_bar)
    ImageView ivHeadBar;

    @BindView(R2.id.tv_name_bar)
    TextView tvNameBar;

    @BindView(R2.id.rlt_top_container)
    RelativeLayout rltTopContainer;

    /**
     * Shown only when the presenter finds at least one phone number in tenantUserInfos.
     */
    @BindView(R2.id.rlt_dial)
    RelativeLayout rltDial;


    /**
     * Recreated on every init call; it is built over mEmployeeProperties, so rebuilding that list
     * in place and notifying is enough to refresh it.
     */
    private EmployeeInfoAdapter employeeInfoAdapter;
    /**
     * Row model shared with the adapter. onUserInfo clears and refills it, and the
     * frequent-contact row is always appended last, which onActivityResult relies on.
     */
    private ArrayList<EmployeeProperty> mEmployeeProperties = new ArrayList<>();

    private String tenantId;
    private String employeeNum;

    // emp-id
    private String employeeId;

    // 用户名称
    private String employeeName;

    private String userId;

    /**
     * Current frequent-contact state. It is computed in onUserInfo, updated from the settings
     * screen result, and passed back to that screen on the next tap.
     */
    private boolean isOpen;

    /**
     * Null until onUserInfo runs; the conversation, share, preview and contact actions depend on
     * it.
     */
    private UserInfo userInfo;
    /**
     * Null until onUserInfo receives a non-null list. Until then the dial sheet cannot be built.
     */
    private ArrayList<TenantUserInfo> tenantUserInfos;

    /**
     * Built once, on the first dial tap that finds phone numbers, and reused after that, so it
     * keeps the numbers from that first tap.
     */
    private BottomSheetListDialog bottomSheetListDialog;

    /**
     * Filled by ARouter.inject in onCreate, and stays null if no provider is registered.
     */
    @Autowired
    IMessageProvider messageProvider;

    /**
     * The id argument is stored under EXTRA_EMPLOYEE_NUM, so readIntent puts it into employeeNum
     * and employeeId stays null. init's employeeNum plus tenantId combination is what lets this
     * launch load data.
     */
    public static void startActivity(Activity activity, String tenantId, String employeeId) {
        Intent intent = new Intent(activity, EmployeeActivity.class);
        intent.putExtra(EXTRA_TENANT_ID, tenantId);
        intent.putExtra(EXTRA_EMPLOYEE_NUM, employeeId);
        activity.startActivity(intent);
    }

    /**
     * Launch used from IM or where the full employee identity is known. userId may be null or
     * empty, and readIntent turns empty into null.
     */
    public static void startActivity(Activity activity, String userId, String tenantId, String employeeId, String employeeName, boolean fromIM) {
        Intent intent = new Intent(activity, EmployeeActivity.class);
        intent.putExtra(EXTRA_TENANT_ID, tenantId);
        intent.putExtra(EXTRA_EMPLOYEE_ID, employeeId);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_EMPLOYEE_NAME, employeeName);
        intent.putExtra(EXTRA_FROM_IM, fromIM);
        activity.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_employee;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before readIntent, because readIntent calls messageProvider; without the
        // injection the IM refresh would be skipped silently.
        ARouter.getInstance().inject(this);
        readIntent(getIntent());
        // Sets both static tenant fields from this screen's tenant, so they already hold it when
        // super.onCreate runs.
        WaterRelativeLayout.tenantId = WaterNestedScrollView.tenantId = tenantId;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // init runs on every resume, not just once, so returning to this screen requests the user
        // info again and redraws the list.
        init();
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {

    }

    private void readIntent(Intent intent) {
        // An empty userId becomes null here, so later checks that only test for null (init,
        // onStartConversation, onUserInfo) treat empty and absent the same way.
        userId = intent.getStringExtra(EXTRA_USER_ID);
        fromIM = intent.getBooleanExtra(EXTRA_FROM_IM, false);
        if (StringUtils.isEmpty(userId))
            userId = null;

        tenantId = intent.getStringExtra(EXTRA_TENANT_ID);
        employeeId = intent.getStringExtra(EXTRA_EMPLOYEE_ID);
        employeeName = intent.getStringExtra(EXTRA_EMPLOYEE_NAME);
        // Defaults to an empty string so later fallbacks to employeeName never yield null; share
        // then skips it because StringUtils.isEmpty is true.
        if (employeeName == null)
            employeeName = "";
        employeeNum = intent.getStringExtra(EXTRA_EMPLOYEE_NUM);

        // 从IM启动,去更新IM 用户的信息
        if (fromIM && messageProvider != null) {
            if (!StringUtils.isEmpty(userId))
                messageProvider.refreshUserInfo(userId);
            else if(!StringUtils.isEmpty(tenantId) && !StringUtils.isEmpty(employeeId)){
                messageProvider.refreshUserInfo(tenantId + "-" + employeeId);
            }
        }
    }

    /**
     * Set by readIntent; it both relaxes the id requirements in init and is passed to the
     * presenter.
     */
    private boolean fromIM;

    private void init() {
        employeeInfoAdapter = new EmployeeInfoAdapter(this, mEmployeeProperties);
        employeeInfoAdapter.setOnItemClickListener(onItemClickListener);
        rcvList.setLayoutManager(new LinearLayoutManager(this));
        rcvList.setAdapter(employeeInfoAdapter);

        // 参数满足任一组合时才请求用户信息
        if ((employeeId != null && tenantId != null) || (employeeNum != null && tenantId != null)
            || ( fromIM && userId != null) || (fromIM && employeeId != null)
        ){
            showLoading();
            getPresenter().getUserInfo(userId, employeeId, tenantId, employeeNum, fromIM);
        } else {
            // For non-IM launches the toast names employeeId if it is null, otherwise tenantId.
            // For example, employeeId "42" with no tenant shows "TenantId is null".
            if (!fromIM) {
                Toast(employeeId == null ? "EmployeeId is null" : "TenantId is null");
            } else {
                Toast("from IM, userId is null");
            }
        }
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            int totalScrollRange = appBarLayout.getTotalScrollRange();
            // verticalOffset runs from 0 (expanded) down to minus totalScrollRange (collapsed), so
            // the ratio goes from 0 to 1. With a range of 300 and an offset of -150, the toolbar
            // gets alpha 0.5.
            float offSet = Math.abs(verticalOffset) / (float) totalScrollRange;
            onToolBarAlpha(offSet);
        });

        rltStartConversation.setVisibility(Constants.IM_ENABLE ? View.VISIBLE : View.GONE);
        // Sharing is hidden when no userId is known at this point. onUserInfo may fill userId
        // later, but it does not show these views again.
        if (StringUtils.isEmpty(userId)) {
            ivShare.setVisibility(View.GONE);
            ivShareBar.setVisibility(View.GONE);
        }
    }

    private void onToolBarAlpha(float alpha) {
        toolbar.setAlpha(alpha);
    }

    @OnClick(R2.id.rlt_start_conversation)
    void onStartConversation(View view) {
        // Does nothing until onUserInfo has stored userInfo or when no IM provider was injected.
        if(messageProvider != null && userInfo != null) {
            // Uses the same id format as the refresh in readIntent: userId if known, otherwise
            // tenantId-employeeId. The name falls back to the intent's employeeName when the
            // nickname is null.
            String conversationId = userId == null ? tenantId + "-" +employeeId : userId;
            String conversationName = userInfo.getNickName() == null ? employeeName : userInfo.getNickName();
            messageProvider.startConversation(this, conversationId, conversationName, 1, null);
        }
    }

    @OnClick({R2.id.iv_back, R2.id.iv_back_bar})
    void onBackClick() {
        onBackPressedSupport();
    }

    @OnClick(R2.id.tv_dial)
    void onDialClick() {
        // Phones stay null when no tenant records have arrived, and then no dialog is created or
        // shown.
        String[] phones = null;
        if (tenantUserInfos != null){
            ArrayList<String> phoneList = getPresenter().getPhones(tenantUserInfos);
            phones = phoneList.toArray(new String[phoneList.size()]);
        }
        if (bottomSheetListDialog == null && phones != null) {
            final String[] finalPhones = phones;
            // finalPhones is an effectively final copy for the lambda; the tapped position indexes
            // straight into it.
            bottomSheetListDialog = new BottomSheetListDialog(this, phones, (AdapterView.OnItemClickListener) (parent, view, position, id) -> {
               dial(finalPhones[position]);
            });
        }
        if (bottomSheetListDialog != null) {
            bottomSheetListDialog.show();
        }
    }

    private void dial(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.DIAL");
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }


    /**
     * Routes row taps by the adapter's view type: 3 opens frequent-contact settings, 2 opens the
     * other companies' records, and 0 handles a property row. Any other type falls through with no
     * action.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (employeeInfoAdapter.getItemViewType(position) == 3) {
                // Fills an empty nickname with the intent's employeeName before handing userInfo
                // to the settings screen.
                if(StringUtils.isEmpty(userInfo.getNickName()))
                    userInfo.setNickName(employeeName);
                OftenContactSetActivity.startActivity(EmployeeActivity.this, tenantId,getPresenter().getTenantIdList(tenantUserInfos),
                        employeeId, userInfo, isOpen);
            } else if (employeeInfoAdapter.getItemViewType(position) == 2) {
                OtherTenantEmpInfoActivity.startActivity(EmployeeActivity.this, userInfo, getPresenter().getOtherTenantEps(tenantUserInfos));
            } else if (employeeInfoAdapter.getItemViewType(position) == 0) {
                onEmployeeItemClick(mEmployeeProperties.get(position));
            }
        }
    };

    /**
     * 点击事件
     *
     * @param employeeProperty 用户属性信息
     */
    private void onEmployeeItemClick(EmployeeProperty employeeProperty) {
        // Order matters. The phone check runs first, so a "unit" or "email" row whose value looks
        // like a number gets the phone sheet. The unit row opens the department in
        // ContactActivity. Anything left over gets the copy-only sheet.
        if ("mobile".equals(employeeProperty.getKey()) || maybeMobile(employeeProperty.getPropertyValue())) {
            onMobileClick(employeeProperty);
        } else if("unit".equals(employeeProperty.getKey())){
            // 部门跳转
            ContactActivity.startActivity(this, employeeProperty.getTenantId(), employeeProperty.getUnitId());
        } else if ("email".equals(employeeProperty.getKey()) || maybeEmail(employeeProperty.getPropertyValue())) {
            onEmailClick(employeeProperty);
        } else {
            onValueClick(employeeProperty);
        }
    }

    /**
     * 是否可能是手机号码
     *
     * @param propertyValue 属性值
     * @return 可能是手机号码true, 否则false
     */
    private boolean maybeMobile(String propertyValue) {
        // A value counts as a phone number if Utils.isInteger accepts it and it has at least eight
        // characters. For example, "13800001234" (11 characters) passes and "1234567" (7) does
        // not.
        if (!StringUtils.isEmpty(propertyValue) && Utils.isInteger(propertyValue) && propertyValue.length() >= 8) {
            return true;
        }
        return false;
    }

    /**
     * 是否可能是邮箱号码
     *
     * @param propertyValue 属性值
     * @return 可能是邮箱true, 否则false
     */
    private boolean maybeEmail(String propertyValue) {
        // Needs both "." and "@" somewhere in the value, in any order or position. For example,
        // "a.b@c" passes and "x@y" does not.
        if (!StringUtils.isEmpty(propertyValue) && propertyValue.contains(".") && propertyValue.contains("@")) {
            return true;
        }
        return false;
    }

    /**
     * Holds the latest phone sheet so its own listener can dismiss it; a new sheet replaces it on
     * each tap.
     */
    private BottomSheetListDialog bottomMobileDialog;

    /**
     * 手机号码点击处理
     *
     * @param employeeProperty 用户属性信息
     */
    private void onMobileClick(final EmployeeProperty employeeProperty) {
        // The sheet title is the value on one line and the "maybe phone" hint on the next.
        String title = employeeProperty.getPropertyValue() + "\n" + Utils.getString(R.string.base_maybe_phone);
        String[] item = new String[]{
                Utils.getString(R.string.base_dial),
                Utils.getString(R.string.base_copy),
                Utils.getString(R.string.base_send_message),
                Utils.getString(R.string.base_save_to_contact)};

            bottomMobileDialog = new BottomSheetListDialog(this, item, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    bottomMobileDialog.dismiss();
                    // Positions follow the item array: 0 dial, 1 copy, 2 SMS. Every other
                    // position, including 3, goes to the save-to-contacts sheet.
                    if (position == 0) {
                        dial(employeeProperty.getPropertyValue());
                    } else if (position == 1) {
                        copy(employeeProperty.getPropertyValue());
                    } else if (position == 2) {
                        sendMessage(employeeProperty.getPropertyValue());
                    } else {
                        addToContact(employeeProperty);
                    }
                }
            }, title);
        bottomMobileDialog.show();
    }

    /**
     * 发送消息
     *
     * @param propertyValue 手机号码
     */
    private void sendMessage(String propertyValue) {
        // An ACTION_SENDTO with an smsto URI throws when no app can handle it; the catch turns
        // that into a toast instead of a crash.
        try {
            Uri uri = Uri.parse("smsto:" + propertyValue);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            startActivity(intent);
        } catch (Exception e) {
            Toast("No support service find!");
        }
    }

    private BottomSheetListDialog bottomEmailDialog;

    /**
     * 邮箱处理
     *
     * @param employeeProperty 用户属性信息
     */
    private void onEmailClick(final EmployeeProperty employeeProperty) {
        String title = employeeProperty.getPropertyValue() + "\n" + Utils.getString(R.string.base_maybe_email);
        String[] item = new String[]{
                Utils.getString(R.string.base_copy),
                Utils.getString(R.string.base_send_email)};

            bottomEmailDialog = new BottomSheetListDialog(EmployeeActivity.this,
                    item, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    bottomEmailDialog.dismiss();
                    // Position 0 copies and position 1 opens the mail composer through a mailto
                    // ACTION_SENDTO. That call has no catch, unlike sendMessage.
                    if (position == 0) {
                        copy(employeeProperty.getPropertyValue());
                    } else if (position == 1) {
                        sendEmail(employeeProperty.getPropertyValue());

                    }
                }
            }, title);
        bottomEmailDialog.show();
    }

    /**
     * 发送邮件
     *
     * @param email 邮箱
     */
    private void sendEmail(String email) {
        Intent data = new Intent(Intent.ACTION_SENDTO);
        data.setData(Uri.parse("mailto:" + email));
        startActivity(data);
    }

    private BottomSheetListDialog bottomContactDialog;

    /**
     * 新增到联系人
     */
    private void addToContact(final EmployeeProperty employeeProperty) {
        String[] item = new String[]{
                Utils.getString(R.string.base_add_new_contact),
                Utils.getString(R.string.base_save_to_exist_contact)};

            // Second-level sheet with no title, reached only from the phone sheet's last item.
            bottomContactDialog = new BottomSheetListDialog(EmployeeActivity.this,
                    item, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    bottomContactDialog.dismiss();
                    // Position 0 creates a new contact and position 1 adds the number to an
                    // existing one.
                    if (position == 0) {
                        addNewContact(employeeProperty);
                    } else if (position == 1) {
                        saveToExistContact(employeeProperty);
                    }
                }
            });
        bottomContactDialog.show();
    }

    /**
     * 新增到联系人
     *
     * @param employeeProperty 用户属性信息
     */
    private void addNewContact(EmployeeProperty employeeProperty) {
        // ACTION_INSERT on the Contacts URI opens the system contact editor, filled with the
        // loaded nickname and this row's number.
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        Intent intent = new Intent(Intent.ACTION_INSERT, uri);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, userInfo.getNickName());
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, employeeProperty.getPropertyValue());
        startActivity(intent);
    }

    /**
     * 保存到存在的联系人
     *
     * @param employeeProperty 用户属性信息
     */
    private void saveToExistContact(EmployeeProperty employeeProperty) {
        // INSERT_OR_EDIT lets the user pick an existing contact to merge into. Each setType call
        // replaces the previous type, so only the raw_contact type is sent.
        Intent intent = new Intent("android.intent.action.INSERT_OR_EDIT");
        intent.setType("vnd.android.cursor.item/person");
        intent.setType("vnd.android.cursor.item/contact");
        intent.setType("vnd.android.cursor.item/raw_contact");
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, employeeProperty.getPropertyValue());
        // Saves the number with the work phone type.
        intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        startActivity(intent);
    }

    private BottomSheetListDialog bottomValueDialog;

    /**
     * 可复制处理
     *
     * @param employeeProperty 用户属性信息
     */
    private void onValueClick(final EmployeeProperty employeeProperty) {
        String[] item = new String[]{Utils.getString(R.string.base_copy)};
        // The sheet has one item, so any tap dismisses it and copies the value.
        bottomValueDialog = new BottomSheetListDialog(EmployeeActivity.this,
                item, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bottomValueDialog.dismiss();
                copy(employeeProperty.getPropertyValue());
            }
        });
        bottomValueDialog.show();
    }

    /**
     * 拷贝操作
     *
     * @param value 要复制的文本
     */
    private void copy(String value) {
        // Uses the framework ClipboardManager's setText to replace the clipboard contents, then
        // confirms with a toast.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(value);
        Toast(this.getString(R.string.base_has_copy));
    }

    @Override
    protected EmployeeActPresenter createPresenter() {
        return new EmployeeActPresenter();
    }

    @Override
    protected IEmployeeActivity createView() {
        // The activity serves as its own view interface for the presenter.
        return this;
    }


    @Override
    public void onUserInfo(UserInfo userInfo, ArrayList<TenantUserInfo> tenantUserInfos) {
        dismissLoading();
        // With no user record, a placeholder is used. Gender "-1" matches neither icon branch, and
        // the empty image URL makes Glide show the default icon. The first tenant record supplies
        // a userId if none came from the intent.
        if (userInfo == null) {
            userInfo = new UserInfo();
            userInfo.setGender("-1");
            userInfo.setImageUrl("");
            if(tenantUserInfos.size() >0 && userId == null)
                userId = tenantUserInfos.get(0).getUserId();
        }
        // The presenter's master-record name overrides any nickname already on the record.
        if(tenantUserInfos != null)
            userInfo.setNickName(getPresenter().getMasterName(tenantUserInfos));
        this.userInfo = userInfo;
        // Loads into a SimpleTarget so that one bitmap feeds three views: both avatars directly,
        // and the background after FastBlur with radius 25.
        Glide.with(Hippius.getApplicationContext())
                .load(userInfo.getImageUrl())
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.base_default_icon)
                .error(R.drawable.base_default_icon)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        ivHeadBar.setImageBitmap(resource);
                        ivHead.setImageBitmap(resource);

                        Bitmap blur = FastBlur.blur(resource, 25, false);
                        ivHeadBg.setImageBitmap(blur);
                    }
        });

        tvName.setText(userInfo.getNickName());
        tvNameBar.setText(userInfo.getNickName());
        // "1" shows the male icon and "0" the female icon; any other value leaves the layout's
        // image unchanged.
        if ("1".equals(userInfo.getGender())) {
            ivGender.setImageResource(R.drawable.male);
        } else if ("0".equals(userInfo.getGender())) {
            ivGender.setImageResource(R.drawable.female);
        }
        ArrayList<String> phones = getPresenter().getPhones(tenantUserInfos);
        if(phones.size() > 0)
            rltDial.setVisibility(View.VISIBLE);
        else
            rltDial.setVisibility(View.GONE);

        if (tenantUserInfos != null) {
            this.tenantUserInfos = tenantUserInfos;
            TenantUserInfo masterTenantUserInfo = getPresenter().getMasterTenantUserInfo(tenantUserInfos);
            // When launched without both ids, for example from IM with only a userId, they are
            // taken from the master tenant record. This lets the frequent-contact lookup,
            // conversation and share use them.
            if (employeeId == null && tenantId == null && masterTenantUserInfo != null) {
                employeeId = masterTenantUserInfo.getEmployeeId();
                tenantId = masterTenantUserInfo.getTenantId();
            }
            ArrayList<EmployeeProperty> employeeProperties = getPresenter().getEmployeeProperties(userInfo, tenantUserInfos);
            // The list is rebuilt in place. Row layout: a type-1 header, the presenter's property
            // rows, then, for more than one tenant, a type-1 divider and a type-2 "other
            // companies" row, and finally a type-1 divider and the type-3 frequent-contact row.
            // Example: 3 properties and 2 tenants give 1+3+2+2 = 8 rows, with the frequent-contact
            // row at index 7.
            mEmployeeProperties.clear();

            // 增加头部title key
            EmployeeProperty employeeProperty = new EmployeeProperty();
            employeeProperty.setType(1);
            mEmployeeProperties.add(employeeProperty);

            mEmployeeProperties.addAll(employeeProperties);

            if (tenantUserInfos.size() > 1) {
                // 添加分界线
                EmployeeProperty emp1 = new EmployeeProperty();
                emp1.setType(1);
                mEmployeeProperties.add(emp1);

                //增加other title
                EmployeeProperty employeePropertySecond = new EmployeeProperty();
                employeePropertySecond.setType(2);
                employeePropertySecond.setPropertyKey(Utils.getString(R.string.base_other_company_infos));
                mEmployeeProperties.add(employeePropertySecond);
            }

            //添加分界线
            EmployeeProperty empTipTtl = new EmployeeProperty();
            empTipTtl.setType(1);
            mEmployeeProperties.add(empTipTtl);

            //添加常联系人
            EmployeeProperty tip = new EmployeeProperty();
            tip.setType(3);
            tip.setPropertyKey(Utils.getString(R.string.base_often_contact));
            // Uses the ids as possibly updated just above.
            this.isOpen = getPresenter().isOftenContact(userId, employeeId, tenantId);
            tip.setPropertyValue(isOpen ? Utils.getString(R.string.base_opened) : Utils.getString(R.string.base_un_open));
            tip.setTipFlag(true);
            mEmployeeProperties.add(tip);
        }
        // 刷新数据
        employeeInfoAdapter.notifyDataSetChanged();

        // Runs after the adapter is notified, so the filler height uses the adapter's current
        // height.
        setBottomView();
    }

    /**
     * 设置底部view
     */
    private void setBottomView() {
        // 计算底部视图的高度，使内容铺满屏幕
        int screenHeight = DeviceUtil.getScreenSize().y;
        // The filler gets whatever screen height the list and header leave over, plus one pixel.
        // For example, 1920 - (1200 + 500) = 220 gives 221. The value is negative when the content
        // is taller than the screen.
        int rcvHeight = employeeInfoAdapter.getHeight();
        int topHeight = rltTopContainer.getHeight();
        int bottomHeight = screenHeight - (rcvHeight + topHeight);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vBottom.getLayoutParams();
        layoutParams.height = bottomHeight + 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request code 1 result with RESULT_OK carries the new frequent-contact state in the
        // "open" extra. It rewrites the last row, which onUserInfo always makes the
        // frequent-contact row.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            boolean open = data.getBooleanExtra("open", false);
            isOpen = open;
            mEmployeeProperties.get(mEmployeeProperties.size() -1).setPropertyValue(open ? Utils.getString(R.string.base_opened) : Utils.getString(R.string.base_un_open));
            employeeInfoAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R2.id.iv_share, R2.id.iv_share_bar})
    void share() {
        // 跳转到分享界面
        if (userInfo == null) return;
        TenantUserInfo infoEmp = null;
        if (tenantUserInfos != null && tenantUserInfos.size() > 0) {
            infoEmp = getPresenter().getMasterTenantUserInfo(tenantUserInfos);
        }
        // A non-empty intent name replaces the stored nickname before the card is shared, and that
        // replacement stays on userInfo afterwards.
        if(!StringUtils.isEmpty(employeeName))
            userInfo.setNickName(employeeName);
        ContactShareCallingCardActivity.startActivity(this, userInfo, infoEmp, employeeId, tenantId);
    }

    @OnClick({R2.id.iv_head, R2.id.iv_head_bar})
    public void previewPhoto() {
        // Opens the full-size viewer only when a non-empty image URL is known, passing 0 and that
        // single URL.
        if(userInfo != null && !StringUtils.isEmpty(userInfo.getImageUrl()))
            BrowsePictureActivity.startActivity(this, 0, userInfo.getImageUrl());
    }

}
