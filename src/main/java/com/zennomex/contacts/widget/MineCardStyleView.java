/*
 * Shows the mine page as cards: a business menu filled with applications passed in, a system menu
 * built locally from fixed native entries, and a set of settings rows. Each RecyclerView adapter
 * is built over one of this view's two lists, and refreshApplicationData clears, refills and then
 * notifies them. Taps on menu items and settings rows go to IMineStyleEventListener, which is only
 * wired up in setEventListener, while clearing cookies and logging out are handled here. The
 * privacy row's visibility comes from the external config result and the IM flags.
 */
package com.zennomex.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.ExternalSysConfig;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.utils.AddInUtil;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.R;
import com.zennomex.contacts.adapter.MineFragmentAdapter;
import com.zennomex.contacts.adapter.OnItemClickListener;

import java.util.ArrayList;

public class MineCardStyleView extends LinearLayout {

    //应用管理
    private static final String NATIVE_ID_APP_MANAGE = "native_id_app_manage";
    //收藏
    private static final String NATIVE_ID_COLLECT = "native_id_collect";
    //关于
    public static final String NATIVE_ID_ABOUT = "native_id_about";

    private CardView cardBusinessMenu;
    private RecyclerView rlvBusinessMenu;
    private CardView cardSystemMenu;
    private RecyclerView rlvSystemMenu;
    private RelativeLayout rltSafe;
    private RelativeLayout rltInformation;
    private RelativeLayout rltPrivacy;
    private RelativeLayout rltLanguage;
    private TextView tvClearCache;
    private CardView cardLogout;
    private RelativeLayout rltAbout;

    private Context mContext;
    private IMineStyleEventListener mEventListener;

    private MineFragmentAdapter businessFragmentAdapter;
    private MineFragmentAdapter systemFragmentAdapter;

    /**
     * Refilled from the argument on each refreshApplicationData call, while systemApplications is
     * rebuilt from fixed entries.
     */
    private ArrayList<Application> businessApplications = new ArrayList<>();
    private ArrayList<Application> systemApplications = new ArrayList<>();

    /**
     * The position indexes the list behind the matching adapter, so that list must only change
     * just before notifyDataSetChanged.
     */
    private OnItemClickListener onBusinessItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            Application application = businessApplications.get(position);
            mEventListener.onItemClick(application);
        }
    };

    private OnItemClickListener onSystemItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            Application application = systemApplications.get(position);
            mEventListener.onItemClick(application);
        }
    };

    public MineCardStyleView(Context context) {
        this(context, null);
    }

    public MineCardStyleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineCardStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.mine_card_style_view, this, true);
        cardBusinessMenu = findViewById(R.id.card_business_menu);
        rlvBusinessMenu = findViewById(R.id.rlv_business_menu);
        cardSystemMenu = findViewById(R.id.card_system_menu);
        rlvSystemMenu = findViewById(R.id.rlv_system_menu);
        tvClearCache = findViewById(R.id.tv_clear_cache);
        rltSafe = findViewById(R.id.rlt_safe);
        rltInformation = findViewById(R.id.rlt_information);
        rltPrivacy = findViewById(R.id.rlt_privacy);
        rltLanguage = findViewById(R.id.rlt_language);
        cardLogout = findViewById(R.id.card_logout);
        rltAbout = findViewById(R.id.rlt_about_us);

        // These calls override the layout: three rows are always shown and the clear-cache text is
        // hidden.
        rltSafe.setVisibility(VISIBLE);
        rltInformation.setVisibility(VISIBLE);
        rltLanguage.setVisibility(VISIBLE);
        tvClearCache.setVisibility(GONE);

        //业务菜单
        businessFragmentAdapter = new MineFragmentAdapter(mContext, businessApplications);
        rlvBusinessMenu.setLayoutManager(new LinearLayoutManager(mContext));
        rlvBusinessMenu.setAdapter(businessFragmentAdapter);

        //系统菜单
        systemFragmentAdapter = new MineFragmentAdapter(mContext, systemApplications);
        rlvSystemMenu.setLayoutManager(new LinearLayoutManager(mContext));
        rlvSystemMenu.setAdapter(systemFragmentAdapter);
    }

    public void setEventListener(IMineStyleEventListener listener) {
        mEventListener = listener;
        businessFragmentAdapter.setOnItemClickListener(onBusinessItemClickListener);
        systemFragmentAdapter.setOnItemClickListener(onSystemItemClickListener);
        tvClearCache.setOnClickListener(view -> {
            // CookieSyncManager is created first, as older Android versions expect before
            // CookieManager is used; then all WebView cookies are removed.
            CookieSyncManager.createInstance(Hippius.getApplicationContext());
            CookieManager.getInstance().removeAllCookie();
        });
        rltSafe.setOnClickListener(view -> {
            mEventListener.startSafeFragment();
        });
        rltInformation.setOnClickListener(view -> {
            mEventListener.onInformationClick();
        });
        rltPrivacy.setOnClickListener(view -> {
            mEventListener.onPrivacyClick();
        });
        rltLanguage.setOnClickListener(view -> {
            mEventListener.onLanguageChange();
        });
        cardLogout.setOnClickListener(view -> {
            // Logout runs directly here and does not go through the listener.
            Utils.logout();
        });
        rltAbout.setOnClickListener(view -> {
            mEventListener.onAboutClick();
        });
    }

    public void doAppUnReadUpdate(ArrayList<MenuUnReadInfo> menuUnReadInfos) {
        // Unread counts and download status go only to the business menu; the system entries get
        // neither.
        businessFragmentAdapter.onMenuUnReadInfos(menuUnReadInfos);
    }

    public void doDownloadUpdate(AppDownloadEvent event) {
        businessFragmentAdapter.updateStatus(event);
    }

    /**
     * Example: with null applications the business card is hidden, and the system menu holds app
     * manage and collection, with the contact-call entry between them when that add-in is enabled,
     * so 2 or 3 entries.
     */
    public void refreshApplicationData(ArrayList<Application> applications,
                                       AppVersionResponse response) {
        businessApplications.clear();
        if (applications != null) {
            businessApplications.addAll(applications);
        }
        businessFragmentAdapter.notifyDataSetChanged();
        if(businessApplications.size() <= 0){
            cardBusinessMenu.setVisibility(GONE);
        }else {
            cardBusinessMenu.setVisibility(VISIBLE);
        }

        systemApplications.clear();
        Application manage = new Application();
        manage.setMenuType("native");
        // The icon field takes a string, so the drawable resource id is stored as its decimal
        // text.
        manage.setMenuIcon(String.valueOf(R.drawable.contact_app_manager));
        manage.setMenuName(Utils.getString(R.string.base_app_manage));
        manage.setMenuId(NATIVE_ID_APP_MANAGE);
        systemApplications.add(manage);
        if (AddInUtil.isContactCallEnable()) {
            Application contactCall = new Application();
            contactCall.setMenuType("native");
            contactCall.setMenuIcon(String.valueOf(R.drawable.base_contact_call));
            contactCall.setMenuName("来电识别");
            contactCall.setMenuId("native_id_contact_call");
            systemApplications.add(contactCall);
        }
        Application collect = new Application();
        collect.setMenuType("native");
        collect.setMenuIcon(String.valueOf(R.drawable.base_my_collect));
        collect.setMenuName(Utils.getString(R.string.base_my_collection));
        collect.setMenuId(NATIVE_ID_COLLECT);
        systemApplications.add(collect);

        systemFragmentAdapter.notifyDataSetChanged();
    }

    public void onExternalSysConfig(boolean result, ExternalSysConfig config, String msg) {
        // The privacy row appears only when the request succeeded, the config code is USER and
        // both IM flags are on; config must be non-null whenever result is true.
        if (result && ExternalSysConfig.ConfigType.USER.equals(config.getConfigCode())) {
            rltPrivacy.setVisibility(Constants.IM_ENABLE && Constants.OTHER_CONTACT_ENABLE ? VISIBLE : GONE);
        } else {
            rltPrivacy.setVisibility(GONE);
        }
    }

    public void setPhoneState(boolean isOnPhone) {

    }
}
