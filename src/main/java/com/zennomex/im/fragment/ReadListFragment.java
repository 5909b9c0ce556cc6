/*
 * Shows a list of group users and opens an employee detail page when one is tapped. Data arrives
 * through notifyDataSetChanged, which refills mUsers, the same list the adapter is built on. A
 * border view is shown only while that list is non-empty. There is no presenter or view contract.
 */
package com.zennomex.im.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.im.R;
import com.zennomex.im.adapter.OnItemClickListener;
import com.zennomex.im.adapter.ReadListAdapter;

import java.util.ArrayList;

public class ReadListFragment extends BaseFragment {

    private static final String TAG = "ReadListFragment";

    private ReadListAdapter mAdapter;

    /**
     * The adapter holds this exact list, so it is refilled in place and never reassigned.
     */
    private ArrayList<IMGroupInfo.User> mUsers = new ArrayList<>();

    @BindView(R.id.rcv_list)
    RecyclerView rcvList;

    @BindView(R.id.border)
    View border;

    public static ReadListFragment newInstance(){
        return new ReadListFragment();
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
    }


    /**
     * Can run before onBindView, so a null adapter or border is skipped; the list is still filled
     * and init shows it once the views are bound.
     */
    public void notifyDataSetChanged(ArrayList<IMGroupInfo.User> list){
        mUsers.clear();
        mUsers.addAll(list);
        if (mAdapter != null)mAdapter.notifyDataSetChanged();
        if (border != null) border.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The border's visibility comes from mUsers, which may already hold data passed in before the
     * views were bound.
     */
    private void init() {
        mAdapter = new ReadListAdapter(getContext(),mUsers);
        mAdapter.setOnItemClickListener(onItemClickListener);
        rcvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvList.setAdapter(mAdapter);
        border.setVisibility(mUsers.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * This fragment uses no presenter and no view contract, so both factory methods return null.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_fr_read_list;
    }


    /**
     * When userId is non-null, the detail route gets userId; otherwise it gets employeeId. In
     * either case it also gets the name and extra_from_im set to true.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int poi) {
            IMGroupInfo.User user = mUsers.get(poi);
            if (user.getUserId() != null){
                ARouter.getInstance().build("/contact/employeedetail")
                        .withString("userId",user.getUserId())
                        .withString("employeeName",user.getName())
                        .withBoolean("extra_from_im",true)
                        .navigation();
            }else {
                ARouter.getInstance().build("/contact/employeedetail")
                        .withString("employeeId",user.getEmployeeId())
                        .withString("employeeName",user.getName())
                        .withBoolean("extra_from_im",true)
                        .navigation();
            }
        }
    };
}
