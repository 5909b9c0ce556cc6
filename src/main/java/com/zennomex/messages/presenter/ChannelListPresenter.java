/*
 * Loads channel lists for the list screen, either all channels or only subscribed ones. It
 * flattens the server's letter-keyed map into one list with a header entry before each letter's
 * channels. Both loads share the same success and error handlers, so the callback does not say
 * which list was requested. It also subscribes to a channel and builds display data for a channel
 * from the current user's local TMessageGroup row when one exists.
 */
package com.zennomex.messages.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.Response;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TMessageGroup;
import com.zennomex.baselibrary.greendao.gen.TMessageGroupDao;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.messages.activity.IChannelListActivity;
import com.zennomex.messages.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class ChannelListPresenter extends BasePresenter<IChannelListActivity> {
    /**
     * Reused across loads: it is cleared and refilled on each reply, and the same instance is
     * handed to the view every time.
     */
    private ArrayList<MsgGroupInfo> msgGroupInfoList = new ArrayList<>();
    private TMessageGroupDao mTMessageGroupDao;
    private String mOwnerId;
    private ApiService apiService;


    public ChannelListPresenter() {
        mTMessageGroupDao = GreenDaoManager.getInstance().getDaoSession().getTMessageGroupDao();
        mOwnerId = SPConfig.getString("sp_userid", "");
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void getAllChannelList() {
        apiService.getAllChannel().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onChannelListAccept, this::onError);
    }

    public void getSubscribedChannelList() {
        // ChannelSearchFragPresenter passes a search key to this same call; here null is passed.
        apiService.getSubscribedChannel(null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onChannelListAccept, this::onError);
    }

    private void decryptGroupIds(LinkedHashMap<String, ArrayList<MsgGroupInfo>> groupInfos) {
        Set<String> keys = groupInfos.keySet();
        for (String key : keys) {
            ArrayList<MsgGroupInfo> msgGroupInfos = groupInfos.get(key);
            for (MsgGroupInfo groupInfo : msgGroupInfos) {
                // Ids are converted in place with Utils.de; when it returns null the id is left as
                // received.
                String groupId = Utils.de(groupInfo.getGroupId(), "hipsmsg");
                if (groupId != null) {
                    groupInfo.setGroupId(groupId);
                }
            }
        }
    }

    /**
     * Iteration follows the map's order. For {"A":[g1,g2],"B":[g3]} the list becomes [header A,
     * g1, g2, header B, g3]. Headers carry only the letter, and every channel is also tagged with
     * its letter.
     */
    private void onChannelListAccept(LinkedHashMap<String, ArrayList<MsgGroupInfo>> groupInfos) {
        decryptGroupIds(groupInfos);

        msgGroupInfoList.clear();
        Set<String> keys = groupInfos.keySet();
        for (String key : keys) {
            MsgGroupInfo headerMsgGroup = new MsgGroupInfo();
            headerMsgGroup.setLetter(key);
            msgGroupInfoList.add(headerMsgGroup);
            ArrayList<MsgGroupInfo> msgGroupInfos = groupInfos.get(key);
            for (MsgGroupInfo msgGroupInfo : msgGroupInfos) {
                msgGroupInfo.setLetter(key);
            }
            msgGroupInfoList.addAll(msgGroupInfos);
        }
        getView().onChannelList(msgGroupInfoList);
    }

    /**
     * Logs the stack trace and passes the second entry of getError's result to the view.
     */
    private void onError(Throwable throwable) {
        String[] error = getError(throwable);
        throwable.printStackTrace();
        getView().onError(error[1]);
    }

    /**
     * Same subscribe flow as the detail screen: the id goes through Utils.en, and the success flag
     * and message go to the view.
     */
    public void setChannelSubscribe(String msgGroupId) {
        msgGroupId = Utils.en(msgGroupId, "hipsmsg");
        apiService.setChannelSubscribe(msgGroupId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onChannelSubscribeAccept, this::onChannelSubscribeError);
    }

    private void onChannelSubscribeAccept(Response response) {
        if (!response.isFailed()) {
            getView().onChannelSubscribe(true, response.getMessage());
        } else {
            getView().onChannelSubscribe(false, response.getMessage());
        }
    }

    private void onChannelSubscribeError(Throwable e) {
        String[] error = getError(e);
        getView().onChannelSubscribe(false, error[1]);
    }

    /**
     * Prefers the current user's local row for this group and converts the first match into a
     * fresh MsgGroupInfo. With no row, the given object is returned with an empty LatestMessage
     * set on it. The group id is compared as given, and ids in this presenter's list have already
     * been through Utils.de.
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
