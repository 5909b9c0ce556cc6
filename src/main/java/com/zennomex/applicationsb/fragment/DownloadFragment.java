/*
 * Shows a list of applications with their download state and lets the user update, pause, open or
 * uninstall each one, view its version details, or update all of them at once. The app list and a
 * theme colour arrive through the fragment arguments, are read in onBindView, sorted so apps
 * needing an update come first, and handed to DownloadAdapter. Row clicks reach
 * onDownloadItemClickListener, which sends commands to AppDownloadService through one cached
 * Intent. Progress events come back through onDownloadUpdate, which refreshes the adapter rows and
 * the update-all button.
 */
package com.zennomex.applicationsb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennomex.applicationsb.AppCenter;
import com.zennomex.applicationsb.R;
import com.zennomex.applicationsb.adapter.DownloadAdapter;
import com.zennomex.applicationsb.callback.OnDownloadItemClickListener;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.fragment.BaseAppFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.service.AppDownloadService;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.webview.WebActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DownloadFragment extends BaseAppFragment implements IDownloadFragment {

    /**
     * Argument keys: newInstance writes them and readArguments reads them back, so both must keep
     * using the same constants.
     */
    public static final String ARGS_APPS = "args_app";
    public static final String ARGS_COLOR = "args_color";
    @BindView(R.id.rcv_apps)
    RecyclerView rcvApps;
    @BindView(R.id.tv_update_all)
    TextView tvUpdateAll;

    /**
     * The same list object is sorted in place and then given to DownloadAdapter, so the adapter
     * receives it in the comparator's order.
     */
    public ArrayList<Application> mApplications;
    private int pageColor;

    private DownloadAdapter mAdapter;
    private Intent downloadIntent;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * The apps and the colour go into the arguments Bundle instead of fields because Android
     * restores arguments when it recreates the fragment, while fields set here would be lost.
     */
    public static DownloadFragment newInstance(ArrayList<Application> apps, int pageColor) {
        DownloadFragment indexFragment = new DownloadFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARGS_APPS, apps);
        args.putInt(ARGS_COLOR, pageColor);
        indexFragment.setArguments(args);
        return indexFragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.app_fragment_download;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // readArguments must run first: init sorts mApplications and passes pageColor to the
        // adapter, and setThemeColor reads pageColor, so a null list would make the sort fail and
        // the colour would still be 0.
        readArguments();
        init();
        setThemeColor();
    }

    private void setThemeColor() {
        tvUpdateAll.setTextColor(Utils.getColor(pageColor));

    }

    @Override
    protected int getPageColor() {
        return pageColor;
    }

    @OnClick(R.id.tv_update_all)
    void onUpdateAll() {
        // Apps the adapter reports as updatable. An empty list still starts the service, with an
        // empty extra_app_list.
        ArrayList<Application> available = mAdapter.getUpdateAbleAppList();
        // The cached Intent is reused: an extra_app left by an earlier click would make the service
        // download that one app instead of the list.
        Intent intent = getDownIntent();
        intent.removeExtra("extra_app");
        intent.putParcelableArrayListExtra("extra_app_list", available);
        getActivity().startService(intent);
        // Posts one event per app with status 0 and the app's menu resource. onUpdate builds the
        // same event for a single app but applies it directly instead of posting it on RxBus.
        for (Application application : available) {
            AppDownloadEvent appDownloadEvent = new AppDownloadEvent(0, application.getMenuResource(), 0);
            RxBus.get().post(appDownloadEvent);
        }
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        ArrayList<Application> arrayList = bundle.getParcelableArrayList(ARGS_APPS);
        mApplications = bundle.getParcelableArrayList(ARGS_APPS);
        // A missing colour defaults to 0.
        pageColor = bundle.getInt(ARGS_COLOR, 0);

    }

    private void init() {
        // Collections.sort is stable, so apps with equal scores keep the order they arrived in.
        Collections.sort(mApplications, new AppDownloadComparator(this));
        mAdapter = new DownloadAdapter(getContext(), mApplications, this, pageColor);
        rcvApps.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvApps.setAdapter(mAdapter);
        mAdapter.setOnDownloadItemClickListener(onDownloadItemClickListener);
        checkUpdateAllButtonVisible();

    }

    private void checkUpdateAllButtonVisible() {
        // INVISIBLE rather than GONE keeps the button's layout space, so the list does not shift
        // when the button toggles.
        tvUpdateAll.setVisibility(mAdapter.shouldShowUpdateAllButton() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onDownloadUpdate(AppDownloadEvent appDownloadEvent) {
        super.onDownloadUpdate(appDownloadEvent);
        mAdapter.updateStatus(appDownloadEvent);
        // Visibility is rechecked only for statuses 2 and 3. Other events only refresh the row
        // through updateStatus.
        if (appDownloadEvent.getStatus() == 2
                || appDownloadEvent.getStatus() == 3) {
            checkUpdateAllButtonVisible();
        }
    }


    @Override
    protected ArrayList<Application> getApplicationsByUrl(String url) {
        return AppCenter.getInstance().getApplicationsByUrl(url);
    }

    @Override
    public boolean hasOldVersion(String menuId) {
        return super.hasOldVersion(menuId);
    }

    @Override
    public boolean needUpdate(Application application) {
        return super.needUpdate(application);
    }


    private void onUpdate(int position, Application application) {
        // Apps with no menu resource are ignored: neither a service request nor an event is sent.
        if (application.getMenuResource() == null) {
            return;
        }

        Intent intent = getDownIntent();
        // Update requests send action 0 and pause requests send action 1 on the shared Intent, so
        // each call overwrites the extra_app and extra_action values left by the previous call.
        intent.putExtra("extra_app", application);
        intent.putExtra("extra_action", 0);
        getActivity().startService(intent);

        AppDownloadEvent downloadEvent = new AppDownloadEvent(0, application.getMenuResource(), 0);
        // This is called directly rather than posted on RxBus, so the row changes at once and goes
        // through the same path as events from the service.
        onDownloadUpdate(downloadEvent);

    }


    private void onOpen(int position, Application application) {
        openApplication(application);
    }

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
        return AppCenter.getInstance().getMaintenanceInfoByMenuId(menuId);
    }

    private void onAppPause(int position, Application application) {
        Intent intent = getDownIntent();
        intent.putExtra("extra_app", application);
        intent.putExtra("extra_action", 1);
        getActivity().startService(intent);

    }
    /**
     * Sends each row action from DownloadAdapter to a handler. The position argument is passed
     * along, but no handler reads it.
     */
    private OnDownloadItemClickListener onDownloadItemClickListener = new OnDownloadItemClickListener() {
        @Override
        public void onUpdateClick(int position, Application application) {
            onUpdate(position, application);
        }

        @Override
        public void onOpenClick(int position, Application application) {
            onOpen(position, application);
        }

        @Override
        public void onPauseClick(int position, Application application) {
            onAppPause(position, application);

        }

        @Override
        public void onUninstallClick(int position, Application application) {
            unInstallApp(application);
        }

        @Override
        public void onViewVersionDetailUrl(int position, Application application) {
            String url = application.getVersionDescUrl();
            WebActivity.startActivity(getActivity(), url, true, Utils.getString(R.string.base_version_detail), null, null);
        }

    };

    /**
     * The Intent is created on first use and then reused for every service request, so its extras
     * stay from one call to the next until they are overwritten or removed.
     */
    private Intent getDownIntent() {
        if (downloadIntent == null) {
            downloadIntent = new Intent(getActivity(), AppDownloadService.class);
        }
        return downloadIntent;
    }


    /**
     * Gives each app a score of 0, 1 or 2 and sorts higher scores first: 1 point if needUpdate is
     * true, plus 1 more if hasOldVersion is also true. Example: A needs an update and has an old
     * version (score 2), B only needs an update (1), C needs neither (0), so the order is A, B, C.
     */
    public static class AppDownloadComparator implements Comparator<Application> {
        private DownloadFragment mDownloadFragment;

        public AppDownloadComparator(DownloadFragment downloadFragment) {
            mDownloadFragment = downloadFragment;
        }

        @Override
        public int compare(Application o1, Application o2) {
            int s1 = 0;
            int s2 = 0;
            s1 = (mDownloadFragment.needUpdate(o1) ? 1 : 0);
            s1 += (mDownloadFragment.needUpdate(o1) && mDownloadFragment.hasOldVersion(o1.getMenuId()) ? 1 : 0);
            s2 = (mDownloadFragment.needUpdate(o2) ? 1 : 0);
            s2 += (mDownloadFragment.needUpdate(o2) && mDownloadFragment.hasOldVersion(o2.getMenuId()) ? 1 : 0);

            // Returning -1 for the larger score places it earlier, which gives descending order.
            if (s1 > s2) {
                return -1;
            } else if (s1 == s2) {
                return 0;
            } else {
                return 1;
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }
}
