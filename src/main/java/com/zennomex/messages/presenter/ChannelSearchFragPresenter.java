/*
 * Searches the user's subscribed channels by key for a search fragment. The first three matches
 * become SearchModel rows headed by a divider. Each request captures the key current when it is
 * sent, and replies or errors for an older key are dropped, so only the latest search reaches the
 * view. The result lists are kept in fields and rebuilt on every accepted reply. decorateMsgGroup
 * builds display data for a channel from the current user's local TMessageGroup row when one
 * exists.
 */
package com.zennomex.messages.presenter;

import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.bean.SearchModel;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TMessageGroup;
import com.zennomex.baselibrary.greendao.gen.TMessageGroupDao;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.messages.fragment.IChannelSearchFragment;
import com.zennomex.messages.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class ChannelSearchFragPresenter extends BasePresenter<IChannelSearchFragment> {
    private ArrayList<SearchModel> searchModels = new ArrayList<>();
    private ArrayList<MsgGroupInfo> channels = new ArrayList<>();
    private String mOwnerId;
    private TMessageGroupDao mTMessageGroupDao;
    /**
     * Key of the latest search; the reply and error handlers compare against it to discard stale
     * results.
     */
    private String currentKey;
    private ApiService apiService;

    private int page = 0;

    public ChannelSearchFragPresenter() {
        mOwnerId = SPConfig.getString("sp_userid", "");
        mTMessageGroupDao = GreenDaoManager.getInstance().getDaoSession().getTMessageGroupDao();
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void search(String key) {
        this.currentKey = key;
        page = 0;
        // 搜索频道
        searchChannel(false);
    }

    public void loadMore() {
        page++;
        // Sends a new request with the same current key.
        searchChannel(true);
    }

    private void searchChannel(boolean isLoadMore) {
        // Each reply is tagged with the key that was current when it was sent.
        final String key = currentKey;
        apiService.getSubscribedChannel(key).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(msgGroupInfoList -> onChannelSearch(msgGroupInfoList, key), e -> onChannelSearchError(e, key));
    }

    private void decryptGroupIds(LinkedHashMap<String, ArrayList<MsgGroupInfo>> groupInfos) {
        Set<String> keys = groupInfos.keySet();
        for (String key : keys) {
            ArrayList<MsgGroupInfo> msgGroupInfos = groupInfos.get(key);
            for (MsgGroupInfo groupInfo : msgGroupInfos) {
                // Ids go through Utils.de in place; a null result keeps the received id.
                String groupId = Utils.de(groupInfo.getGroupId(), "hipsmsg");
                if (groupId != null) {
                    groupInfo.setGroupId(groupId);
                }
            }
        }
    }

    private void onChannelSearch(LinkedHashMap<String, ArrayList<MsgGroupInfo>> groupInfos, String key) {
        // Drops a reply whose key is no longer the current one, so an older request finishing late
        // cannot overwrite newer results.
        if (!this.currentKey.equals(key)) {
            return;
        }

        decryptGroupIds(groupInfos);
        channels.clear();
        int count = 0;
        Set<String> keys = groupInfos.keySet();
        // Takes at most three channels across all letter sections, in map order. Example:
        // {"A":[a1,a2],"B":[b1,b2]} yields a1, a2, b1.
        outer:
        for (String s : keys) {
            ArrayList<MsgGroupInfo> msgGroupInfos = groupInfos.get(s);
            for (MsgGroupInfo msgGroupInfo : msgGroupInfos) {
                count++;
                channels.add(msgGroupInfo);
                if (count == 3) {
                    break outer;
                }
            }
        }
        onResult(key);
    }

    private void onChannelSearchError(Throwable e, String key) {
        if (!this.currentKey.equals(key)) {
            return;
        }
        // An error for the current key clears earlier results, so the view gets an empty list
        // rather than the previous key's matches.
        channels.clear();
        onResult(key);
    }

    private void onResult(String key) {
        searchModels.clear();

        // With channels, the list is a divider followed by one row per channel; with none, the
        // view gets an empty list. The trailing false is passed to onSearchResult as is.
        if (this.channels != null && this.channels.size() > 0) {
            searchModels.add(SearchModel.createDivider());
            for (MsgGroupInfo channel : this.channels) {
                SearchModel searchModel = SearchModel.createChannel(channel);
                searchModels.add(searchModel);
            }
        }
        getView().onSearchResult(searchModels, key, false);
    }

    /**
     * Uses the first local row for the current user and this group id, compared as given,
     * converted into a fresh MsgGroupInfo. Otherwise it returns the given object with an empty
     * LatestMessage.
     */
    public MsgGroupInfo decorateMsgGroup(MsgGroupInfo msgGroupInfo) {

        List<TMessageGroup> tMessageGroups = mTMessageGroupDao.queryBuilder().where(TMessageGroupDao.Properties.OwnerId.eq(mOwnerId), TMessageGroupDao.Properties.GroupId.eq(msgGroupInfo.getGroupId())).list();
        if (tMessageGroups != null && tMessageGroups.size() > 0) {
            return com.zennomex.messages.utils.Utils.tMessageGroup2MsgGroupInfo(tMessageGroups.get(0));
        }
        msgGroupInfo.setLatestMessage(new MsgGroupInfo.LatestMessage());
        return msgGroupInfo;
    }
}
