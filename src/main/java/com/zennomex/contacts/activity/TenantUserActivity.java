/*
 * Shows one organization membership of the user, picked by index from a list passed in the
 * launching intent, as property rows with the company name, a main-organization badge and a join
 * button. Tapping an editable row of a joined organization opens a text editor screen, a
 * single-choice bottom sheet or a date picker, depending on the property's type. Choice and date
 * edits go straight to the presenter, and its reply arrives in onUpdateResponse. Each successful
 * change is written into both the shared list and the displayed rows and sets updateFlag, so
 * leaving the screen hands the whole list back to the caller. needUpdateProperty carries the
 * property being edited from the tap to the presenter's reply.
 */
package com.zennomex.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.ChoiceItem;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.BottomSheetListDialog;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.WatermarkView;
import com.zennomex.baselibrary.widget.datepicker.CustomDatePicker;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;
import com.zennomex.contacts.adapter.OnItemClickListener;
import com.zennomex.contacts.adapter.TenantUserActAdapter;
import com.zennomex.contacts.presenter.TenantUserActPresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TenantUserActivity extends BaseActivity<TenantUserActPresenter, ITenantUserActivity> implements ITenantUserActivity {

    private static final String TAG = "TenantUserActivity";

    /**
     * Intent extra key used both for the incoming list and for the list returned on back.
     */
    public static final String TENANT_USER_INFOS = "tenantUserInfos";
    private static final String TENANT_USER_INFO_POSITION = "tenantUserInfoPosition";

    /**
     * Entry of tenantUserInfos at position; it is re-read when the main-organization screen
     * returns a new list.
     */
    private TenantUserInfo tenantUserInfo;

    @BindView(R2.id.tv_company)
    TextView tvCompany;//公司名字
    @BindView(R2.id.tv_master_flag)
    TextView tvMasterFlag;//主组织标记
    private TenantUserActAdapter tenantUserActAdapter;
    /**
     * Rows shown by the adapter: the organization's properties, with each "unit" property split
     * into a main row plus one row per non-primary value.
     */
    private ArrayList<TenantUserInfo.Property> properties = new ArrayList<>();
    @BindView(R2.id.rcv_tenant_user)
    RecyclerView rcvTenantUser;
    @BindView(R2.id.header_bar)
    HeaderBar headerBar;

    private BottomSheetListDialog bottomSheetListDialog;

    private ArrayList<TenantUserInfo> tenantUserInfos;

    private CustomDatePicker customDatePicker;

    /**
     * Property last picked for a choice or date edit; onUpdateResponse writes it into the lists,
     * so it must be set before the presenter call.
     */
    private TenantUserInfo.Property needUpdateProperty;

    /**
     * Taps do nothing unless the property's editable flag is 1 and haveJoin is "Y". EXTRATTR
     * properties pick the editor by value type: singleText or an empty type opens the text screen,
     * singleChoice the bottom sheet and time the date picker, and any other type is ignored. Every
     * other property type opens the text screen.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(int position) {
            TenantUserInfo.Property property = properties.get(position);
            if (1 == property.getEditableFlag() && "Y".equals(tenantUserInfo.getHaveJoin())) {
                if ("EXTRATTR".equals(property.getPropertyType())) {
                    if ("singleText".equals(property.getValueType()) || StringUtils.isEmpty(property.getValueType())) {
                        onSingleValueUpdate(property);
                    } else if ("singleChoice".equals(property.getValueType())) {
                        onSingleChoiceUpdate(property);
                    } else if ("time".equals(property.getValueType())) {
                        onTimeValueUpdate(property);
                    }
                } else {
                    onSingleValueUpdate(property);
                }
            }
        }
    };

    /**
     * Passes the whole list plus the index so the screen can return an updated list; the request
     * code is 7.
     */
    public static void startActivity(Activity activity, ArrayList<TenantUserInfo> tenantUserInfos, int position) {
        Intent intent = new Intent(activity, TenantUserActivity.class);
        intent.putParcelableArrayListExtra(TENANT_USER_INFOS, tenantUserInfos);
        intent.putExtra(TENANT_USER_INFO_POSITION, position);
        activity.startActivityForResult(intent, 7);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_tenant_user;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        rcvTenantUser.setNestedScrollingEnabled(false);
        // readIntent must run first because the join button's visibility and init both read
        // tenantUserInfo.
        readIntent(getIntent());
        // The join button shows only when haveJoin is exactly "N"; any other value hides it.
        tvJoinTenant.setVisibility("N".equals(tenantUserInfo.getHaveJoin()) ? View.VISIBLE : View.GONE);
        init();
    }

    private void readIntent(Intent intent) {
        tenantUserInfos = intent.getParcelableArrayListExtra(TENANT_USER_INFOS);
        // A missing index defaults to 0, the first organization.
        position = intent.getIntExtra(TENANT_USER_INFO_POSITION, 0);
        tenantUserInfo = tenantUserInfos.get(position);
    }

    private void init() {
        WatermarkView.tenantId = "";
        // Example: a "unit" property whose values are A (primary), B and C becomes three rows. The
        // first keeps the original label and the property's value string, marked 1. The other two
        // are labelled with the sub-unit prefix plus the original label and hold B and C, each
        // marked 0. Properties with any other key are added unchanged.
        for (TenantUserInfo.Property property : tenantUserInfo.getPropertyList()) {
            if ("unit".equals(property.getKey())) {
                TenantUserInfo.Property mainProperty = new TenantUserInfo.Property();
                mainProperty.setPropertyKey(property.getPropertyKey());
                mainProperty.addPropertyValue(property.getPropertyValue(), 1);
                mainProperty.setKey(property.getKey());
                properties.add(mainProperty);
                for (TenantUserInfo.PropertyValue propertyValue : property.getPropertyValues()) {
                    // The primary value is already shown by the main row, so it is skipped here.
                    if (1 == propertyValue.getPrimary()) continue;
                    TenantUserInfo.Property subProperty = new TenantUserInfo.Property();
                    subProperty.setPropertyKey(Utils.getString(R.string.base_sub_unit) + property.getPropertyKey());
                    subProperty.addPropertyValue(propertyValue.getName(), 0);
                    subProperty.setKey(subProperty.getKey() + "sub");
                    properties.add(subProperty);
                }
            } else {
                properties.add(property);
            }
        }
        // The adapter gets the same joined test that gates onItemClick.
        tenantUserActAdapter = new TenantUserActAdapter(this, properties, "Y".equals(tenantUserInfo.getHaveJoin()));
        tenantUserActAdapter.setOnItemClickListener(onItemClickListener);
        tvCompany.setText(tenantUserInfo.getTenantName());
        tvMasterFlag.setVisibility(tenantUserInfo.getMasterOrganization() == 1 ? View.VISIBLE : View.GONE);
        rcvTenantUser.setLayoutManager(new LinearLayoutManager(this));
        rcvTenantUser.setAdapter(tenantUserActAdapter);
        // The header's right action opens the main-organization screen with the full list; its
        // answer returns in onActivityResult under request code 1.
        headerBar.setTvRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MasterTenantSetActivity.startActivity(TenantUserActivity.this, tenantUserInfos);
            }
        });
    }

    /**
     * The picker is built once on first use and reused, and it always opens at the time captured
     * when it was built.
     */
    private void onTimeValueUpdate(TenantUserInfo.Property property) {
        needUpdateProperty = property;
        if (customDatePicker == null) initDatePicker();
        customDatePicker.show(now);
    }

    /**
     * Current time in "yyyy-MM-dd HH:mm", captured once in initDatePicker and used as the picker's
     * starting selection.
     */
    private String now;

    private void initDatePicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        now = sdf.format(new Date());
        String endDate = sdf.format(new Date(System.currentTimeMillis() + 315360000L));
        // On confirm, the chosen "yyyy-MM-dd HH:mm" string is cut at the space so only the date
        // part remains. That date becomes the property's single value before the presenter is
        // asked to save it.
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                showLoading();
                needUpdateProperty.setPropertyValue(new ArrayList<TenantUserInfo.PropertyValue>());
                TenantUserInfo.PropertyValue values = new TenantUserInfo.PropertyValue(time.split(" ")[0]);
                ArrayList<TenantUserInfo.PropertyValue> list = new ArrayList<>();
                list.add(values);
                needUpdateProperty.setPropertyValue(list);
                getPresenter().updateProperty(tenantUserInfo.getTenantId(), tenantUserInfo.getEmployeeId(), needUpdateProperty);
            }
        }, "1900-01-01 00:00", endDate);
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(false); // 不允许循环滚动
    }

    /**
     * The text screen reports back through onActivityResult under request code 2, not through
     * onUpdateResponse.
     */
    private void onSingleValueUpdate(TenantUserInfo.Property property) {
        ValueUpdateActivity.startActivity(this, tenantUserInfo.getTenantId(), tenantUserInfo.getEmployeeId(), property);
    }

    /**
     * Handles the reply to choice and date saves. The message is always toasted. On success, the
     * edited property replaces the entry with the same key in both the shared list and the
     * displayed rows, and the list is marked for return.
     */
    @Override
    public void onUpdateResponse(boolean updateFlag, String info) {
        dismissLoading();
        Toast(info);
        if (updateFlag) {
            this.updateFlag = true;
            ArrayList<TenantUserInfo.Property> list = tenantUserInfos.get(position).getPropertyList();
            updateProperties(needUpdateProperty, list);
            updateProperties(needUpdateProperty, properties);
            tenantUserActAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Options are fetched by the property's LOV node; the answer arrives in onChoiceItemList.
     */
    private void onSingleChoiceUpdate(TenantUserInfo.Property property) {
        showLoading();
        needUpdateProperty = property;
        getPresenter().getChoiceListItem(property.getLovNode());
    }

    /**
     * On failure it only hides the loading indicator. Otherwise the sheet lists each item's
     * meaning in result order, so the tapped index maps straight back to the same ChoiceItem,
     * whose value is then saved.
     */
    @Override
    public void onChoiceItemList(boolean isResult, ArrayList<ChoiceItem> result, String info) {
        dismissLoading();
        if (!isResult) return;
        String[] ss = new String[result.size()];
        for (int i = 0; i < result.size(); i++) {
            ss[i] = result.get(i).getMeaning();
        }
        bottomSheetListDialog = new BottomSheetListDialog(this, ss, (parent, view, position, id) -> {
            showLoading();
            needUpdateProperty.setPropertyValue(new ArrayList<TenantUserInfo.PropertyValue>());
            TenantUserInfo.PropertyValue values = new TenantUserInfo.PropertyValue(result.get(position).getValue());
            ArrayList<TenantUserInfo.PropertyValue> list = new ArrayList<>();
            list.add(values);
            needUpdateProperty.setPropertyValue(list);
            getPresenter().updateProperty(tenantUserInfo.getTenantId(), tenantUserInfo.getEmployeeId(), needUpdateProperty);
            bottomSheetListDialog.dismiss();
            // The meaning goes onto the same value object needUpdateProperty holds, so rows show
            // readable text once onUpdateResponse copies that property into the lists.
            values.setName(result.get(position).getMeaning());
        });
        bottomSheetListDialog.show();
    }

    /**
     * Request 1 comes from the main-organization screen. It replaces the whole list (extra
     * "tenant_user_infos") and re-reads the current entry to refresh the badge. Request 2 comes
     * from the text editor and merges the returned property by key. Results other than RESULT_OK
     * are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {//主组织设置需要刷新
            updateFlag = true;
            tenantUserInfos = data.getParcelableArrayListExtra("tenant_user_infos");
            tenantUserInfo = tenantUserInfos.get(position);
            tvMasterFlag.setVisibility(tenantUserInfo.getMasterOrganization() == 1 ? View.VISIBLE : View.GONE);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {//自定义字段值更新
            updateFlag = true;
            TenantUserInfo.Property property = data.getParcelableExtra(ValueUpdateActivity.EXTRA_PROPERTY);
            updateProperties(property, tenantUserInfos.get(position).getPropertyList());
            updateProperties(property, properties);
            tenantUserActAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the first element whose key equals the given property's key, then stops; if no key
     * matches, the list is left unchanged.
     */
    private void updateProperties(TenantUserInfo.Property property, ArrayList<TenantUserInfo.Property> list) {
        for (int i = 0; i < list.size(); i++) {
            TenantUserInfo.Property property2 = list.get(i);
            if (property.getKey().equals(property2.getKey())) {
                list.set(i, property);
                break;
            }
        }
    }

    /**
     * Index of the shown organization in tenantUserInfos, read from the intent.
     */
    private int position;

    @BindView(R2.id.tv_join_tenant)
    TextView tvJoinTenant;//加入组织

    /**
     * Asks the presenter to join this organization for the shown employee; the reply arrives in
     * onJoinTenant.
     */
    @OnClick(R2.id.tv_join_tenant)
    void joinTenant(View view) {
        showLoading();
        getPresenter().joinTenant(tenantUserInfo.getTenantId(), tenantUserInfo.getEmployeeId());
    }

    /**
     * On success it hides the join button, marks the list entry joined ("Y") and restarts the home
     * screen. The message is toasted only on failure.
     */
    @Override
    public void onJoinTenant(boolean updateFlag, String info) {
        dismissLoading();
        if (updateFlag) {
            this.updateFlag = true;
            tvJoinTenant.setVisibility(View.GONE);
            tenantUserInfos.get(position).setHaveJoin("Y");
            Utils.restartHomeActivity();
        } else {
            Toast(info);
        }
    }

    /**
     * Set by any successful change; it decides whether back returns the list.
     */
    private boolean updateFlag = false;

    /**
     * After a change, the possibly updated list is returned with RESULT_OK before closing;
     * otherwise no result is set.
     */
    @Override
    public void onBackPressedSupport() {
        if (updateFlag) {
            Intent intent = new Intent();
            intent.putExtra(TENANT_USER_INFOS, tenantUserInfos);
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressedSupport();
    }

    @Override
    protected TenantUserActPresenter createPresenter() {
        return new TenantUserActPresenter();
    }

    @Override
    protected ITenantUserActivity createView() {
        return this;
    }
}
