/*
 * Hosts a contact picker for other screens. The static launcher packs a tenant id, three employee
 * lists and a selection cap into Intent extras. onBindView reads them back, builds the shared
 * selection fragment through the ARouter path "/base/contactselect" and loads it into the layout's
 * container. The fragment reports the picked employees through onUserResult. That method enforces
 * the cap itself, since the cap is not forwarded to the fragment, and returns the list to the
 * caller.
 */
package com.zennomex.contact;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.contact.IContactSelectActivity;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.banner.CommonDialog;
import com.zennomex.pluginlibrary.R;

import java.util.ArrayList;

@Route(path = "/plugin/contactselect")
public class ContactSelectActivity extends BaseActivity implements IContactSelectActivity {

    private String tenantId;

    /**
     * Most employees that may be returned; any value of zero or below, including the -1 default,
     * turns the check off.
     */
    private int limitNum;

    private ArrayList<UnitInfo.Employee> unSelectAbleList;

    private ArrayList<UnitInfo.Employee> defaultEmployeeList;

    private ArrayList<UnitInfo.Employee> selectList;

    /**
     * No presenter or view object is used; all the picking happens in the hosted fragment.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    /**
     * The extra keys here must match the ones readIntent looks up. The caller gets the picked list
     * back in its onActivityResult under requestCode, as the "result" extra.
     */
    public static void startActivityForResult(Fragment fragment, String tenantId, ArrayList<UnitInfo.Employee> unSelectAbleList, ArrayList<UnitInfo.Employee> defaultEmployeeList, ArrayList<UnitInfo.Employee> selectedList, int limitNum, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ContactSelectActivity.class);
        intent.putExtra("tenantId", tenantId);
        intent.putParcelableArrayListExtra("unselectablelist", unSelectAbleList);
        intent.putParcelableArrayListExtra("default_select_list", defaultEmployeeList);
        intent.putParcelableArrayListExtra("select_list", selectedList);
        intent.putExtra("limitNum", limitNum);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected Object setLayout() {
        return R.layout.plugin_activity_contact_select;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Must run first, because the fields it fills become the fragment's route arguments.
        readIntent(getIntent());
        BaseFragment baseFragment = (BaseFragment) ARouter.getInstance()
                .build("/base/contactselect")
                .withParcelableArrayList("default_select_list", defaultEmployeeList)
                .withParcelableArrayList("unselectablelist", unSelectAbleList)
                .withParcelableArrayList("select_list", selectList)
                .withString("tenantId", tenantId)
                .navigation();
        loadRootFragment(R.id.flt_container, baseFragment);
    }
    private void readIntent(Intent intent) {
        tenantId = intent.getStringExtra("tenantId");
        // A missing extra gives -1, so no cap is applied.
        limitNum = intent.getIntExtra("limitNum", -1);
        unSelectAbleList = intent.getParcelableArrayListExtra("unselectablelist");
        defaultEmployeeList = intent.getParcelableArrayListExtra("default_select_list");
        selectList = intent.getParcelableArrayListExtra("select_list");
    }

    @Override
    public void onUserResult(ArrayList<UnitInfo.Employee> userList) {
        // With limitNum 3 and four picks, the dialog shows and the activity stays open for another
        // choice. With limitNum -1 or 0 the size is never checked.
        if (limitNum > 0 && userList.size() > limitNum){
            CommonDialog.newInstance(this, String.format(Utils.getString(R.string.base_num_member_only), limitNum)).show();
            return;
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("result", userList);
        // RESULT_OK is only set on this path, so a screen closed any other way reports no
        // selection.
        setResult(RESULT_OK, intent);
        finish();
    }

}
