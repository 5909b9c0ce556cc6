/*
 * Shows a menu of Application entries as a vertical list. It inflates a layout holding a
 * RecyclerView, backs it with a MineFragmentAdapter over one shared list, and rebuilds that list
 * in refreshApplicationData. Unread counts and download events pass straight through to the
 * adapter. A click is mapped from its adapter position back to the Application in the list and
 * handed to the listener given to setEventListener.
 */
package com.zennomex.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.utils.AddInUtil;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.R;
import com.zennomex.contacts.adapter.MineFragmentAdapter;
import com.zennomex.contacts.adapter.OnItemClickListener;

import java.util.ArrayList;

public class MineListStyleView extends LinearLayout{
    private static final String NATIVE_ID_SETTING = "native_id_setting";
    private static final String NATIVE_ID_APP_MANAGE = "native_id_app_manage";
    private static final String NATIVE_ID_COLLECT = "native_id_collect";
    public static final String NATIVE_ID_ABOUT = "native_id_about";
    private Context mContext;
    private RecyclerView rcvApps;
    private MineFragmentAdapter mineFragmentAdapter;
    /**
     * Handed to the adapter once in initView and afterwards only cleared and refilled in place,
     * never replaced. The click handler looks positions up in it.
     */
    private ArrayList<Application> mineApplications = new ArrayList<>();
    private IMineStyleEventListener mEventListener;

    public MineListStyleView(Context context) {
        this(context,null);
    }

    public MineListStyleView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    /**
     * Both shorter constructors chain here, so the layout is inflated and the adapter is wired
     * before any public method runs.
     */
    public MineListStyleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        // Passing attachToRoot as true adds the inflated children under this LinearLayout, so
        // findViewById on this view can reach rcv_apps.
        LayoutInflater.from(mContext).inflate(R.layout.mine_list_style_view,this,true);
        rcvApps = findViewById(R.id.rcv_apps);
        mineFragmentAdapter = new MineFragmentAdapter(mContext,mineApplications);
        rcvApps.setLayoutManager(new LinearLayoutManager(mContext));
        rcvApps.setAdapter(mineFragmentAdapter);
    }

    public void setEventListener(IMineStyleEventListener eventListener) {
        mEventListener = eventListener;
        // The adapter gets the click handler only here, not in initView.
        mineFragmentAdapter.setOnItemClickListener(onItemClickListener);
    }

    public void doAppUnReadUpdate(ArrayList<MenuUnReadInfo> unreadInfos) {
        mineFragmentAdapter.onMenuUnReadInfos(unreadInfos);
    }

    public void doDownloadUpdate(AppDownloadEvent appDownloadEvent) {
        mineFragmentAdapter.updateStatus(appDownloadEvent);
    }
    /**
     * Rebuilds the list in a fixed order: app manage, then the given applications (skipped when
     * null), then contact call if AddInUtil.isContactCallEnable() is true, then collect, a blank
     * entry, setting and about. For example, two applications with contact call enabled give eight
     * entries, with the blank entry at index 5. The whole list is then redrawn with
     * notifyDataSetChanged.
     */
    public void refreshApplicationData(ArrayList<Application> applications, AppVersionResponse appVersionResponse) {
        mineApplications.clear();
        Application appManage = new Application();
        appManage.setMenuType("native");
        // Icons of native entries are drawable resource ids stored as decimal strings.
        appManage.setMenuIcon(String.valueOf(R.drawable.contact_app_manager));
        appManage.setMenuName(Utils.getString(R.string.base_app_manage));
        appManage.setMenuId(NATIVE_ID_APP_MANAGE);
        mineApplications.add(appManage);
        if(applications != null){
            mineApplications.addAll(applications);
        }
        if(AddInUtil.isContactCallEnable()){
            Application contactPhoneManage = new Application();
            contactPhoneManage.setMenuType("native");
            contactPhoneManage.setMenuIcon(String.valueOf(R.drawable.base_contact_call));
            contactPhoneManage.setMenuName(Utils.getString(R.string.base_contact_call_title));
            // Unlike the other native entries, this id is an inline literal rather than a
            // constant.
            contactPhoneManage.setMenuId("native_id_contact_call");
            mineApplications.add(contactPhoneManage);
        }
        Application collectApp = new Application();
        collectApp.setMenuType("native");
        collectApp.setMenuIcon(String.valueOf(R.drawable.base_my_collect));
        collectApp.setMenuName(Utils.getString(R.string.base_my_collection));
        collectApp.setMenuId(NATIVE_ID_COLLECT);
        mineApplications.add(collectApp);
        // The app manage entry is already in the list at this point, so on every refresh the entry
        // with type application_blank and no name, icon or id is added.
        if(mineApplications != null && mineApplications.size() > 0){
            Application application_blank = new Application();
            application_blank.setMenuType("application_blank");
            mineApplications.add(application_blank);
        }
        Application setApp = new Application();
        setApp.setMenuType("native");
        setApp.setMenuIcon(String.valueOf(R.drawable.contact_setting));
        setApp.setMenuName(Utils.getString(R.string.base_set));
        setApp.setMenuId(NATIVE_ID_SETTING);
        mineApplications.add(setApp);
        Application aboutApp = new Application();
        aboutApp.setMenuType("native");
        aboutApp.setMenuIcon(String.valueOf(R.drawable.base_about));
        aboutApp.setMenuName(Utils.getString(R.string.base_about));
        aboutApp.setMenuDesc("");
        aboutApp.setMenuId(NATIVE_ID_ABOUT);
        // With a null response, the about entry keeps its default hot flag. Otherwise it gets 1
        // when Utils.versionBigThan returns true for the server edition against the installed app
        // version.
        if(appVersionResponse != null){
            if(Utils.versionBigThan(appVersionResponse.getEdition(),DeviceUtil.getAppVersion())) {
                aboutApp.setHotMenuFlag(1);
            }
        }
        mineApplications.add(aboutApp);
        mineFragmentAdapter.notifyDataSetChanged();
    }

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Position 0 is always the app manage entry, because refreshApplicationData adds it
            // first.
            Application application = mineApplications.get(position);
            mEventListener.onItemClick(application);
        }
    };
}
