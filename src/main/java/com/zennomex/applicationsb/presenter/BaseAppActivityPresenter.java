/*
 * Presenter for the application activity that receives menu and application updates from the
 * AppCenter singleton and forwards them to the view. It also flattens category menus into one list
 * with title rows, recording where each category starts so that tabs and list positions can be
 * mapped both ways. Its two sort methods post a new menu order to the server and, on success, ask
 * AppCenter to reload its data from the network after a short delay. initData must run for any
 * updates to arrive, and detachView unregisters the listener.
 */
package com.zennomex.applicationsb.presenter;

import android.os.Handler;

import com.zennomex.applicationsb.AppCenter;
import com.zennomex.applicationsb.activity.IBaseApplicationActivity;
import com.zennomex.applicationsb.callback.AppListener;
import com.zennomex.applicationsb.net.ApiService;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.MenuUnReadInfo;
import com.zennomex.baselibrary.bean.Menus;
import com.zennomex.baselibrary.dto.Response;
import com.zennomex.baselibrary.dto.SortMenuInfo;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class BaseAppActivityPresenter extends BasePresenter<IBaseApplicationActivity> {
    private static final String TAG = "BaseAppActivityPresente";
    /**
     * Keys are category (tab) indexes and values are list positions in the last list built by
     * dealCategoryMenus; the map is rebuilt on every call.
     */
    private HashMap<Integer,Integer> titlePosition = new HashMap<>();//获取对应tab应该所在的位置

    /**
     * Each callback drops null input, so the view is only called with real data.
     */
    private AppListener appListener = new AppListener(){
        @Override
        public void onCategoryMenus(ArrayList<Menus.CategoryMenus> categoryMenus) {
            super.onCategoryMenus(categoryMenus);
            if(categoryMenus == null){
                return;
            }
            // The flattened list is built before the view is notified, so getTitlePosition and
            // getTabPosition already match the list the view receives.
            ArrayList allApplications = dealCategoryMenus(categoryMenus);
            getView().onCategoryMenus(categoryMenus,allApplications);
        }

        @Override
        public void onMenuUnReadInfos(ArrayList<MenuUnReadInfo> menuUnReadInfos) {
            if(menuUnReadInfos == null){
                return;
            }
            getView().onMenuUnReadInfos(menuUnReadInfos);
        }

        @Override
        public void onCommonApplications(ArrayList<Application> commonApplications) {
            super.onCommonApplications(commonApplications);
            if(commonApplications == null){
                return;
            }
            getView().onCommonApplications(commonApplications);
        }

        @Override
        public void onMainApplications(ArrayList<Application> mainApplications,boolean is) {
            super.onMainApplications(mainApplications,is);
            if(mainApplications == null){
                return;
            }
            getView().onMainApplications(mainApplications);
        }
    };

    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    public void initData() {
        // Until this runs, none of the listener callbacks reach the view.
        AppCenter.getInstance().addAppListener(appListener);
    }

    /**
     * Builds the combined list in category order. Example: categories A with 3 apps and B with 2
     * apps give A1 A2 A3, title B, B1 B2, and titlePosition {0:0, 1:3}.
     */
    public ArrayList<Application> dealCategoryMenus(ArrayList<Menus.CategoryMenus> categoryMenus) {
        ArrayList<Application> listAll = new ArrayList<>();
        titlePosition.clear();
        // The first category has no title row, so its tab always maps to position 0, even when the
        // list is empty.
        titlePosition.put(0,0);
        for(int i = 0;i<categoryMenus.size();i++){
            ArrayList<Application> applications = null;
            if(i!=0){//第一个分类不加标题
                Application category = new Application();
                category.setMenuName(categoryMenus.get(i).getCategoryName());
                category.setMenuType("application_category_title");
                listAll.add(category);
                // The title row was just added, so its index is size minus one.
                titlePosition.put(i,listAll.size()-1);
            }
            applications = categoryMenus.get(i).getMenuVersionDTOList();
            listAll.addAll(applications);
        }

        return listAll;
    }

    /**
     * tabIndex must be a key stored by the last dealCategoryMenus call, because the stored Integer
     * is unboxed to an int.
     */
    public int getTitlePosition(int tabIndex){
        return titlePosition.get(tabIndex);
    }

    /**
     * Reverse lookup by linear search over the map: returns the tab whose title sits exactly at
     * position, and 0 for any other position, including item rows.
     */
    public int getTabPosition(int position){
        Iterator<Integer> iterator = titlePosition.keySet().iterator();
        int ii;
        while (iterator.hasNext()){
            ii = iterator.next();
            if(titlePosition.get(ii) == position){
                return ii;
            }
        }
        return 0;
    }

    @Override
    public void detachView() {
        // The listener is removed before the base class detaches the view, so AppCenter stops
        // sending updates to a view that is gone.
        AppCenter.getInstance().removeAppListener(appListener);
        super.detachView();
    }

    /**
     * 常用菜单排序
     */
    public void sortMenuList(ArrayList<Application> list) {
        SortMenuInfo sortMenuInfo = new SortMenuInfo();
        // getCurrentOrganization() must not return null here, because its organization id is read
        // directly.
        sortMenuInfo.setOrganizationId(AppCenter.getInstance().getCurrentOrganization().getOrganizationId());
        for (int i = 0; i < list.size(); i++) {
            SortMenuInfo.Item item = new SortMenuInfo.Item();
            // Menu ids are sent encoded with Utils.en under the "hipssm" key, and list order
            // becomes the sequence: the first item gets 1, the second 2, and so on.
            item.setMenuId(Utils.en(list.get(i).getMenuId(),"hipssm"));
            item.setSequence(i + 1);
            sortMenuInfo.addItem(item);
        }

        apiService.sortCommonMenu(sortMenuInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    onAccept(response);
                }, error -> {
                    onError(error);
                });
    }

    /**
     * 区域菜单排序
     */
    public void sortAreaMenuList(ArrayList<Application> list) {
        SortMenuInfo sortMenuInfo = new SortMenuInfo();
        sortMenuInfo.setOrganizationId(AppCenter.getInstance().getCurrentOrganization().getOrganizationId());
        for (int i = 0; i < list.size(); i++) {
            SortMenuInfo.Item item = new SortMenuInfo.Item();
            item.setMenuId(Utils.en(list.get(i).getMenuId(),"hipssm"));
            item.setSequence(i + 1);
            sortMenuInfo.addItem(item);
        }

        apiService.sortAreaMenu(sortMenuInfo).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    onAccept(response);
                }, error -> {
                    onError(error);
                });
    }

    /**
     * Shared result handler for both sort requests; a failed Response is reported with status 0
     * and the server message.
     */
    private void onAccept(Response response){
        if(!response.isFailed()){
            getView().onSortMenuSuccess(response.getMessage());
            // The refresh runs 800 ms after the success callback, on the Handler of the calling
            // thread, which is the main thread because of observeOn.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppCenter.getInstance().refreshNet();
                }
            },800);
        }else{
            getView().onError(0,response.getMessage());
        }

    }

    private void onError(Throwable error){
        // getError returns a status string at index 0 and a message at index 1; index 0 is parsed
        // with Integer.valueOf.
        String[] msg = getError(error);
        getView().onError(Integer.valueOf(msg[0]),msg[1]);
    }
}
