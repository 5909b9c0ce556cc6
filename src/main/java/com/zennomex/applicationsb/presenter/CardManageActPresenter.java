/*
 * Builds the two card lists for the card-management screen, shown and hidden, and saves a new
 * order for the shown cards. The shown order comes from a locally saved string of '&'-joined ids
 * for the current organization and user; when nothing is saved, it falls back to the native news
 * card followed by AppCenter's main applications. The hidden list is every main application, plus
 * the news card, that is not in the shown list. Saving posts the sub-menu cards' order to the
 * server, stores the id string locally only when the server reports success, and then refreshes
 * AppCenter.
 */
package com.zennomex.applicationsb.presenter;

import android.os.Handler;

import com.zennomex.applicationsb.AppCenter;
import com.zennomex.applicationsb.R;
import com.zennomex.applicationsb.activity.ICardManageAct;
import com.zennomex.applicationsb.bean.CardInfo;
import com.zennomex.applicationsb.net.ApiService;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.Response;
import com.zennomex.baselibrary.dto.SortMenuInfo;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;

public class CardManageActPresenter extends BasePresenter<ICardManageAct> {
    private static final String TAG = "CardManageActPresenter";
    public ApiService mApiService = RetrofitClient.getInstance().getService(ApiService.class);
    /**
     * Read once at construction; an empty string is used when no user id is stored.
     */
    private String mUserId = SPConfig.getString("sp_userid","");
    /**
     * Stays null when there is no current organization at construction time, and is then used as
     * is in the preference key and the request.
     */
    private String mCurrentOrgId;

    public CardManageActPresenter() {
        if(AppCenter.getInstance().getCurrentOrganization()!= null){
            mCurrentOrgId = AppCenter.getInstance().getCurrentOrganization().getOrganizationId();
        }
    }

    public ArrayList<CardInfo> getShowCardInfo() {
        // The preference key combines organization id, a fixed name and user id; "none" marks that
        // no order has been saved.
        String islocalOrder = SPConfig.getString(mCurrentOrgId + "sp_local_sort_area_menu" + mUserId, "none");

        if (!"none".equals(islocalOrder)) {
            // Example: a saved string "x&y" gives ids x and y in that order. The news card keeps
            // its saved position, and other ids become cards only when AppCenter still knows them
            // and their area-menu flag is "1", so stale ids are dropped.
            String[] orders = islocalOrder.split("&");
            ArrayList<CardInfo> cardList = new ArrayList<>();
            for (String id : orders) {
                if (CardInfo.ID.NATIVE_CHANNEL_NEWS.equals(id)) {
                    cardList.add(makeNativeCardInfo(CardInfo.ID.NATIVE_CHANNEL_NEWS, CardInfo.STATUS.SELECT, Utils.getString(R.string.base_channel_quick_news)));
                } else {
                    Application application = AppCenter.getInstance().getApplicationByMenuId(id);
                    if (application != null && "1".equals(application.getAreaMenuFlag())) {
                        cardList.add(convertApp2CardInfo(application, CardInfo.STATUS.SELECT));
                    }
                }
            }
            return cardList;
        }
        // No saved order: the news card always comes first, followed by the main applications in
        // AppCenter's order.
        ArrayList<CardInfo> cardList = new ArrayList<>();
        ArrayList<Application> mainApplications = AppCenter.getInstance().getMainApplication();
        cardList.add(makeNativeCardInfo(CardInfo.ID.NATIVE_CHANNEL_NEWS, CardInfo.STATUS.SELECT, Utils.getString(R.string.base_channel_quick_news)));
        for (Application application : mainApplications) {
            cardList.add(convertApp2CardInfo(application, CardInfo.STATUS.SELECT));
        }
        return cardList;
    }

    public ArrayList<CardInfo> getUnShowCardInfo() {
        ArrayList<CardInfo> cardList = new ArrayList<>();
        ArrayList<Application> allMain = AppCenter.getInstance().getAllMainApplication();
        // Reuses getShowCardInfo, so hidden cards always complement the current shown list.
        ArrayList<CardInfo> showCards = getShowCardInfo();

        Iterator<Application> iterator = allMain.iterator();
        // Shown applications are removed from allMain with the iterator; what remains becomes the
        // hidden cards.
        while (iterator.hasNext()) {
            Application application = iterator.next();
            if (isShowCardInfo(showCards, application.getMenuId())) {
                iterator.remove();
            }
        }
        // The news card joins the hidden list only when the shown list lacks it, and it goes
        // before all hidden applications.
        if (!isShowCardInfo(showCards, CardInfo.ID.NATIVE_CHANNEL_NEWS)) {
            cardList.add(makeNativeCardInfo(CardInfo.ID.NATIVE_CHANNEL_NEWS, CardInfo.STATUS.UNSELECT, Utils.getString(R.string.base_channel_quick_news)));
        }
        for (Application application : allMain) {
            cardList.add(convertApp2CardInfo(application, CardInfo.STATUS.UNSELECT));
        }

        return cardList;
    }

    private CardInfo convertApp2CardInfo(Application application, int selectStatus) {
        CardInfo cardInfo = new CardInfo();
        cardInfo.setId(application.getMenuId());
        cardInfo.setName(application.getMenuName());
        cardInfo.setStatus(selectStatus);
        cardInfo.setType(CardInfo.TYPE.SUBMENU);
        return cardInfo;
    }

    /**
     * A null menuId never matches, and ids are compared with equals.
     */
    private boolean isShowCardInfo(ArrayList<CardInfo> list, String menuId) {
        for (CardInfo cardInfo : list) {
            if (menuId != null && menuId.equals(cardInfo.getId()))
                return true;
        }
        return false;
    }

    private CardInfo makeNativeCardInfo(String id, int statusSelect, String name) {
        CardInfo cardInfo = new CardInfo();
        cardInfo.setId(id);
        cardInfo.setType(CardInfo.TYPE.NATIVE);
        cardInfo.setStatus(statusSelect);
        cardInfo.setName(name);
        return cardInfo;
    }

    public void sortAreaMenuList(ArrayList<CardInfo> cardInfos) {
        final String menuIds;
        String tempId = "";
        for (CardInfo cardInfo : cardInfos) {
            // Each id is prefixed with '&' and the leading one is cut below. Example: ids a and b
            // give "&a&b" and then "a&b"; an empty list gives "".
            tempId = tempId.concat("&").concat(cardInfo.getId());
        }
        if(tempId.length()>0){
            menuIds = tempId.substring(1);
        }else{
            menuIds = tempId;
        }
        int seq = 0;
        SortMenuInfo sortMenuInfo = new SortMenuInfo();
        sortMenuInfo.setOrganizationId(mCurrentOrgId);
        // Only sub-menu cards are sent, so the news card is kept in the local string but not in
        // the request.
        for (CardInfo cardInfo : cardInfos) {
            if(cardInfo.getType() != CardInfo.TYPE.SUBMENU){
                continue;
            }
            SortMenuInfo.Item item = new SortMenuInfo.Item();
            item.setMenuId(Utils.en(cardInfo.getId(),"hipssm"));
            // seq grows by 2 and each item gets seq + 1, so three sub-menu cards are sent with
            // sequences 1, 3 and 5.
            item.setSequence(seq + 1);
            sortMenuInfo.addItem(item);
            seq += 2;
        }

        mApiService.sortAreaMenu(sortMenuInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    onAccept(response, menuIds);
                }, error -> {
                    onError(error);
                });
    }

    private void onAccept(Response response,String menuIds){
        if(!response.isFailed()){
            // The order is saved only after the server accepts it, using the same key that
            // getShowCardInfo reads.
            SPConfig.putString(mCurrentOrgId + "sp_local_sort_area_menu" + mUserId,menuIds);
            getView().onSortMenuSuccess(true,response.getMessage());
            // AppCenter is refreshed 800 ms later on the main-thread Handler.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppCenter.getInstance().refresh();
                }
            },800);
        }else{
            getView().onSortMenuSuccess(false,response.getMessage());
        }

    }

    private void onError(Throwable error){
        String[] errorMessage = getError(error);
        // Network errors and failed responses both reach the view through onSortMenuSuccess(false,
        // message).
        getView().onSortMenuSuccess(false,errorMessage[1]);
    }
}
