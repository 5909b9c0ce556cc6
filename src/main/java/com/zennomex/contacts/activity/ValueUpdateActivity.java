/*
 * Edits one text value and saves it through the presenter, in one of two modes chosen by the
 * intent: a field of the user's own profile named by a key, or a custom property of an
 * organization membership. Both starters use request code 2. The field is prefilled with the
 * current value, and saving an unchanged value only shows a hint. After a successful save the
 * screen closes itself 500 ms later. On close it returns either the key and new value, or the
 * updated property, with RESULT_OK.
 */
package com.zennomex.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;
import com.zennomex.contacts.presenter.UpdateValueActPresenter;

import java.util.ArrayList;
import java.util.HashMap;

public class ValueUpdateActivity extends BaseActivity<UpdateValueActPresenter, IValueUpdateActivity> implements IValueUpdateActivity {

    private static final String EXTRA_OLD_VALUE = "oldValue";
    public static final String EXTRA_KEY = "key";
    public static final String EXTRA_NEW_VALUE = "newValue";
    /**
     * Maps profile keys to their labels; the static block fills only nickName.
     */
    private static HashMap<String, String> keyName = new HashMap<>();

    @BindView(R2.id.tv_key)
    TextView tvKey;
    @BindView(R2.id.iv_clear)
    ImageView ivClear;
    @BindView(R2.id.edt_update_value)
    EditText edtValue;
    @BindView(R2.id.header_bar)
    HeaderBar headerBar;

    public static final String EXTRA_STAFF_ID = "staff_id";
    public static final String EXTRA_TENANT_ID = "tenant_id";
    private String key;
    /**
     * Value shown when the screen opened; a save is sent only if the edited text differs from it.
     */
    private String oldValue;
    private String newValue;

    public static final String EXTRA_PROPERTY = "property";
    private final static String TYPE = "type";
    private final static int TYPE_MINE = 0;//修改我自己的信息（昵称）
    private final static int TYPE_TENANT = 1;//修改我的组织信息的自定义字段
    private int type;
    private TenantUserInfo.Property property;
    private String tenantId;
    private String staffId;

    /**
     * Profile mode: key names the field and value is its current text.
     */
    public static void startActivity(Activity activity, String key, String value) {
        Intent intent = new Intent(activity, ValueUpdateActivity.class);
        intent.putExtra(TYPE, TYPE_MINE);
        intent.putExtra(EXTRA_KEY, key);
        intent.putExtra(EXTRA_OLD_VALUE, value);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Organization mode: the property is edited in place and sent back whole.
     */
    public static void startActivity(Activity activity, String tenantId, String staffId, TenantUserInfo.Property property) {
        Intent intent = new Intent(activity, ValueUpdateActivity.class);
        intent.putExtra(TYPE, TYPE_TENANT);
        intent.putExtra(EXTRA_TENANT_ID, tenantId);
        intent.putExtra(EXTRA_STAFF_ID, staffId);
        intent.putExtra(EXTRA_PROPERTY, property);
        activity.startActivityForResult(intent, 2);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_value_update;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());
        init();
        headerBar.setTvRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              onUpdateClick();
            }
        });
        startAnimator();
    }

    /**
     * In profile mode the key nickName is sent as realName and other keys go as they are. In
     * organization mode the text replaces all of the property's values with one value before the
     * presenter call.
     */
    private void onUpdateClick() {
        if (type == TYPE_MINE) {
            newValue = edtValue.getText().toString();
            if (!newValue.equals(oldValue)) {
                showLoading();
                String needKey = key.equals("nickName") ? "realName" : key;
                getPresenter().updateKeyValue(needKey, newValue);
            } else {
                Toast(Utils.getString(R.string.base_no_update_value));
            }
        } else if (type == TYPE_TENANT) {
            String newValue = edtValue.getText().toString();
            if (!newValue.equals(oldValue)) {
                showLoading();
                property.setPropertyValue(new ArrayList<TenantUserInfo.PropertyValue>());
                TenantUserInfo.PropertyValue values = new TenantUserInfo.PropertyValue(newValue);
                ArrayList<TenantUserInfo.PropertyValue> list = new ArrayList<>();
                list.add(values);
                property.setPropertyValue(list);
                getPresenter().updateProperty(tenantId, staffId, property);
            } else {
                Toast(Utils.getString(R.string.base_no_update_value));
            }
        }
    }

    private void readIntent(Intent intent) {
        // A missing type extra falls back to profile mode.
        type = intent.getIntExtra(TYPE, TYPE_MINE);
        if (type == TYPE_MINE) {
            key = intent.getStringExtra(EXTRA_KEY);
            oldValue = intent.getStringExtra(EXTRA_OLD_VALUE);
        } else if (type == TYPE_TENANT) {
            property = intent.getParcelableExtra(EXTRA_PROPERTY);
            // The property's current value string is the old value that later edits are compared
            // against.
            oldValue = property.getPropertyValue();
            tenantId = intent.getStringExtra(EXTRA_TENANT_ID);
            staffId = intent.getStringExtra(EXTRA_STAFF_ID);
        }
    }

    private void init() {
        if (type == TYPE_MINE) {
            edtValue.setText(oldValue);
            tvKey.setText(Utils.getString(R.string.base_modify) + keyName.get(key));

        } else {
            edtValue.setText(property.getPropertyValue());
            tvKey.setText(Utils.getString(R.string.base_modify) + property.getPropertyKey());
        }
        // Places the cursor after the prefilled text.
        edtValue.setSelection(edtValue.getText().length());
    }

    @OnTextChanged(value = R2.id.edt_update_value, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onValueChanged(Editable text) {
        // The clear icon shows only while the field holds text.
        ivClear.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @OnClick(R2.id.iv_clear)
    void onClear() {
        edtValue.setText("");
    }

    private void startAnimator() {
        // Slides and fades the label to no offset and full opacity over 500 ms.
        tvKey.animate().translationY(0).alpha(1).setDuration(500).start();
    }

    @Override
    protected UpdateValueActPresenter createPresenter() {
        return new UpdateValueActPresenter();
    }

    static {
        keyName.put("nickName", Utils.getString(R.string.base_nick_name));
    }

    private boolean updateFlag = false;

    /**
     * Keeps the save outcome for the result and toasts any non-empty message. On success it closes
     * after 500 ms through onBackPressedSupport, so the result is set on the way out.
     */
    @Override
    public void onUpdateResponse(boolean updateFlag, String info) {
        this.updateFlag = updateFlag;
        dismissLoading();
        if (!StringUtils.isEmpty(info)) Toast(info);
        if (updateFlag) {
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onBackPressedSupport();
                }
            }, 500L);
        }
    }

    /**
     * Without a successful save no result is set, so the caller receives the default cancelled
     * result.
     */
    @Override
    public void onBackPressedSupport() {
        if (updateFlag && type == TYPE_MINE) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_KEY, key);
            intent.putExtra(EXTRA_NEW_VALUE, newValue);
            setResult(Activity.RESULT_OK, intent);
        } else if (updateFlag && type == TYPE_TENANT) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_PROPERTY, property);
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressedSupport();
    }

    @Override
    protected IValueUpdateActivity createView() {
        return this;
    }
}
