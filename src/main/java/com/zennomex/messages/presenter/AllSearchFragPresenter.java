/*
 * Runs one search term against four sources at once (contacts, IM groups, IM message history and
 * subscribed channels) and merges the results into one sectioned list for the view. Each request
 * runs on the io scheduler and reports back on the main thread. There, its handler drops the reply
 * if currentKey no longer matches, otherwise replaces its own bucket and calls onResult. onResult
 * rebuilds the whole list from all four buckets, so the view is updated once per reply, up to four
 * times per term, in arrival order. A failed request only empties its own bucket.
 */
package com.zennomex.messages.presenter;

import com.zennomex.baselibrary.bean.ContactSearch;
import com.zennomex.baselibrary.bean.GroupSearch;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.bean.MsgSearch;
import com.zennomex.baselibrary.bean.SearchModel;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TMessageGroup;
import com.zennomex.baselibrary.greendao.gen.TMessageGroupDao;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.HandIM;
import com.zennomex.messages.R;
import com.zennomex.messages.fragment.IAllSearchFragment;
import com.zennomex.messages.net.ApiService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AllSearchFragPresenter extends BasePresenter<IAllSearchFragment> {

    /**
     * onResult rebuilds this list from scratch, and the same list object is passed to the view on
     * every call.
     */
    private ArrayList<SearchModel> searchModels = new ArrayList<>();
    private ArrayList<ContactSearch.Employee> employees = new ArrayList<>();
    private ArrayList<GroupSearch> groups = new ArrayList<>();
    private ArrayList<MsgSearch> imMsgs = new ArrayList<>();
    private ArrayList<MsgGroupInfo> channels = new ArrayList<>();

    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);
    private com.zennomex.baselibrary.net.ApiService contactApiService = RetrofitClient.getInstance().getService(com.zennomex.baselibrary.net.ApiService.class);

    /**
     * Holds the term of the latest searchAll. Each reply carries the term it was issued for and is
     * ignored unless that term equals this one.
     */
    private String currentKey;


    public void searchAll(String key) {
        // The buckets are cleared first, so the first reply for a new term shows no sections left
        // over from the previous term.
        reset();
        currentKey = key;

        Observable<ContactSearch<ContactSearch.Employee>> obs;
        // Multi-tenant builds call searchContact and other builds call searchContactOrg. Both ask
        // for page 0 with three results, matching the other three searches.
        if (Constants.MULTI_TENANT) {
            obs = contactApiService.searchContact(key, 0, 3, null);
        } else {
            obs = contactApiService.searchContactOrg(key, 0, 3, null);
        }
        obs.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(search -> onContactSearch(search, key),
                        throwable -> onContactError(throwable, key));

        apiService.searchGroup(key, 0, 3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> onGroupSearch(list, key),
                        throwable -> onGroupSearchError(throwable, key));

        apiService.searchMsg(key, 0, 3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> onMsgSearch(list, key),
                        throwable -> onMsgSearchError(throwable, key));

        // The term is sent as the param query parameter of the subscribed-channel request.
        apiService.getSubscribedChannel(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stringArrayListLinkedHashMap -> onChannelSearch(stringArrayListLinkedHashMap, key),
                        throwable -> onChannelSearchError(throwable, key));
    }


    private void reset() {
        employees.clear();
        groups.clear();
        imMsgs.clear();
        channels.clear();
    }

    private void onContactSearch(ContactSearch<ContactSearch.Employee> search, String key) {
        // A reply for a term that is no longer current is dropped without touching the buckets or
        // the view.
        if (!currentKey.equals(key)) {
            return;
        }
        employees.clear();
        employees.addAll(search.getContent());
        onResult(key);
    }

    /**
     * On failure the contacts section is emptied, but onResult still runs so that the other
     * sections keep rendering.
     */
    private void onContactError(Throwable e, String key) {
        if (!currentKey.equals(key)) {
            return;
        }
        employees.clear();
        onResult(key);
    }

    private void onGroupSearch(ArrayList<GroupSearch> list, String key) {
        if (!currentKey.equals(key)) {
            return;
        }
        groups.clear();
        groups.addAll(list);
        onResult(key);
    }

    private void onGroupSearchError(Throwable e, String key) {
        if (!currentKey.equals(key)) {
            return;
        }
        groups.clear();
        onResult(key);
    }


    private void onMsgSearch(ArrayList<MsgSearch> list, String key) {
        if (!currentKey.equals(key)) {
            return;
        }
        imMsgs.clear();
        imMsgs.addAll(list);
        onResult(key);
    }

    private void onMsgSearchError(Throwable e, String key) {
        if (!currentKey.equals(key)) {
            return;
        }
        imMsgs.clear();
        onResult(key);
    }

    /**
     * Replaces each group id with the value Utils.de returns for it when called with "hipsmsg".
     * Where that value is null, the original id stays.
     */
    private void decryptGroupIds(LinkedHashMap<String, ArrayList<MsgGroupInfo>> linkedHashMap) {
        for (String key : linkedHashMap.keySet()) {
            ArrayList<MsgGroupInfo> list = linkedHashMap.get(key);
            for (MsgGroupInfo info : list) {
                String id = Utils.de(info.getGroupId(), "hipsmsg");
                if (id != null) {
                    info.setGroupId(id);
                }
            }
        }
    }

    private void onChannelSearch(LinkedHashMap<String, ArrayList<MsgGroupInfo>> linkedHashMap, String key) {
        if (!currentKey.equals(key)) {
            return;
        }
        // Ids are rewritten for every entry in the map, before the three-item cap below, not only
        // for the entries that are kept.
        decryptGroupIds(linkedHashMap);
        channels.clear();
        // Keep at most three channels in total
        int count = 0;
        // The labeled break leaves both loops as soon as three channels are kept. For example,
        // groups A=[a1,a2] and B=[b1,b2] give a1, a2, b1, following the map's iteration order.
        outer:
        for (String k : linkedHashMap.keySet()) {
            ArrayList<MsgGroupInfo> list = linkedHashMap.get(k);
            for (MsgGroupInfo info : list) {
                count++;
                channels.add(info);
                if (count == 3) {
                    break outer;
                }
            }
        }
        onResult(key);
    }


    private void onChannelSearchError(Throwable e, String key) {
        if (!currentKey.equals(key)) {
            return;
        }
        channels.clear();
        onResult(key);
    }

    /**
     * Sections are added in a fixed order (contacts, groups, conversation history, channels), each
     * as a divider, a title and then its items. An empty bucket adds nothing, so when all four are
     * empty the view receives an empty list.
     */
    private void onResult(String key) {
        searchModels.clear();
        if (employees != null && employees.size() > 0) {
            searchModels.add(SearchModel.createDivider());
            searchModels.add(SearchModel.createTitle(HandIM.getString(R.string.base_contact)));
            for (ContactSearch.Employee employee : employees) {
                SearchModel model = SearchModel.createEmployee(employee);
                searchModels.add(model);
            }
        }
        if (groups != null && groups.size() > 0) {
            searchModels.add(SearchModel.createDivider());
            searchModels.add(SearchModel.createTitle(HandIM.getString(R.string.base_group)));
            for (GroupSearch employee : groups) {
                SearchModel model = SearchModel.createGroup(employee);
                searchModels.add(model);
            }
        }
        if (imMsgs != null && imMsgs.size() > 0) {
            searchModels.add(SearchModel.createDivider());
            searchModels.add(SearchModel.createTitle(HandIM.getString(R.string.base_conversation_history)));
            for (MsgSearch employee : imMsgs) {
                SearchModel model = SearchModel.createMsgs(employee);
                searchModels.add(model);
            }
        }
        if (channels != null && channels.size() > 0) {
            searchModels.add(SearchModel.createDivider());
            searchModels.add(SearchModel.createTitle(HandIM.getString(R.string.base_ent_channel)));
            for (MsgGroupInfo employee : channels) {
                SearchModel model = SearchModel.createChannel(employee);
                searchModels.add(model);
            }
        }
        getView().onSearchResult(searchModels, key);
    }



    /**
     * Prefers the locally stored group row for the current owner. If any row matches, the first
     * one is converted into a new MsgGroupInfo and returned. Otherwise the given info is changed
     * in place to carry an empty LatestMessage and is returned as it is.
     */
    public MsgGroupInfo decorateMsgGroup(MsgGroupInfo info) {
        List<TMessageGroup> list = mTMessageGroupDao
                .queryBuilder()
                .where(TMessageGroupDao.Properties.OwnerId.eq(mOwnerId),
                        TMessageGroupDao.Properties.GroupId.eq(info.getGroupId()))
                .list();
        if (list != null && list.size() > 0) {
            return com.zennomex.messages.utils.Utils.tMessageGroup2MsgGroupInfo(list.get(0));
        } else {
            info.setLatestMessage(new MsgGroupInfo.LatestMessage());
            return info;
        }
    }


    /**
     * These initializers run when the presenter is constructed, before decorateMsgGroup can be
     * called, even though they are declared below it. The owner id is therefore read once per
     * presenter.
     */
    private String      mOwnerId          = SPConfig.getString("sp_userid", "");
    private TMessageGroupDao mTMessageGroupDao = GreenDaoManager.getInstance().getDaoSession().getTMessageGroupDao();

}
