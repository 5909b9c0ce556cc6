/*
 * Shows a five-column grid of applications and opens one when its cell is tapped. The list lives
 * in mOtherApps, which is filled from saved state in onBindView or replaced by updateApps. It is
 * saved back in onSaveInstanceState so it survives recreation. The adapter is built over that same
 * list object, so changes are made in place and then followed by notifyDataSetChanged.
 */
package com.zennomex.applicationsb.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zennomex.applicationsb.AppCenter;
import com.zennomex.applicationsb.R;
import com.zennomex.applicationsb.adapter.OtherAppAdapter;
import com.zennomex.applicationsb.callback.OnItemClickListener;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.fragment.BaseAppFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;

import java.util.ArrayList;

public class OtherAppFragment extends BaseAppFragment {


    @BindView(R.id.rcv_apps)
    RecyclerView rcvApps;

    private OtherAppAdapter mOtherAppAdapter;
    /**
     * Never reassigned: it is cleared and refilled in place, so the object given to
     * OtherAppAdapter in init stays the same.
     */
    private ArrayList<Application> mOtherApps = new ArrayList<>();

    public static OtherAppFragment newInstance() {
        OtherAppFragment fragment = new OtherAppFragment();
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.app_fragment_other;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Saved state exists only when the fragment is being recreated. Its list is appended
        // before init builds the adapter over mOtherApps.
        if (savedInstanceState != null){
            ArrayList<Application> cache = savedInstanceState.getParcelableArrayList("APP_LIST");
            if (cache != null){
                mOtherApps.addAll(cache);
            }
        }
        init();
    }

    private void init() {
        mOtherAppAdapter = new OtherAppAdapter(getContext(), mOtherApps);
        rcvApps.setLayoutManager(new GridLayoutManager(getContext(), 5));
        rcvApps.setAdapter(mOtherAppAdapter);
        mOtherAppAdapter.setOnItemClickListener(onItemClickListener);
    }

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Positions index mOtherApps directly, so the adapter must show the list in the same
            // order.
            Application application = mOtherApps.get(position);
            openApplication(application);
        }
    };

    @Override
    public void onDownloadUpdate(AppDownloadEvent appDownloadEvent) {
        super.onDownloadUpdate(appDownloadEvent);
        appDownloadEvent.getStatus();

    }


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }


    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
        return AppCenter.getInstance().getMaintenanceInfoByMenuId(menuId);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the same APP_LIST key that onBindView reads back.
        outState.putParcelableArrayList("APP_LIST", mOtherApps);
        super.onSaveInstanceState(outState);
    }

    public void updateApps(ArrayList<Application> otherApps) {
        mOtherApps.clear();
        mOtherApps.addAll(otherApps);
        // The adapter is null until onBindView runs. Apps set before then wait in mOtherApps and
        // appear when init creates the adapter.
        if (mOtherAppAdapter != null){
            mOtherAppAdapter.notifyDataSetChanged();
        }
    }

}
