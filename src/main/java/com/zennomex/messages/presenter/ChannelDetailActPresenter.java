/*
 * Backs the channel detail screen. It fetches one channel's details, subscribes to a channel,
 * changes its do-not-disturb setting on the server, and reads or writes the pinned and
 * do-not-disturb flags kept in the current user's local TMessageGroup rows. Ids go out through
 * Utils.en, and ids in replies come back through Utils.de before the view sees them. Network calls
 * run on the io scheduler and deliver on the Android main thread, where results go to the view via
 * getView(). Local rows are matched on both group id and the owner id read at construction, so
 * each lookup only sees the current user's rows.
 */
package com.zennomex.messages.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.bean.MsgGroupDnd;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.Response;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TMessageGroup;
import com.zennomex.baselibrary.greendao.gen.TMessageGroupDao;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.messages.activity.IChannelDetailActivity;
import com.zennomex.messages.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.ResponseBody;

public class ChannelDetailActPresenter extends BasePresenter<IChannelDetailActivity> {
    /**
     * User id read from the SPConfig key sp_userid when the presenter is built, empty if unset;
     * every local query filters on it alongside the group id.
     */
    private String mOwnerId;
    private static final String TAG = "ChannelDetailActPresent";
    private ApiService apiService;

    private TMessageGroupDao tMessageGroupDao;

    public ChannelDetailActPresenter() {
        mOwnerId = SPConfig.getString("sp_userid", "");
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
        tMessageGroupDao = GreenDaoManager.getInstance().getDaoSession().getTMessageGroupDao();
    }


    /**
     * Sets the given status on the local row and stamps the top time with the current clock;
     * isToTop reads status 1 as pinned. If no row matches, nothing is written. If the query fails,
     * including unique() throwing when more than one row matches, the exception is caught and the
     * row stays unchanged.
     */
    public void setToTop(MsgGroupInfo msgGroupInfo, int status) {
        try {
            // The id is used as the MsgGroupInfo holds it, which after getGroupInfoDetail is the
            // Utils.de form.
            TMessageGroup tMessageGroup = tMessageGroupDao.queryBuilder().where(TMessageGroupDao.Properties.GroupId.eq(msgGroupInfo.getGroupId()), TMessageGroupDao.Properties.OwnerId.eq(mOwnerId)).unique();
            if (tMessageGroup != null) {
                tMessageGroup.setStatus(status);
                tMessageGroup.setTopTime(System.currentTimeMillis());
                tMessageGroupDao.insertOrReplace(tMessageGroup);
            }
        } catch (Exception e) {

        }


    }

    public void setChannelSubscribe(String msgGroupId) {
        // The id is passed through Utils.en before the call. The view gets the reply's message on
        // success or on a server-reported failure, and the getError text on a transport error.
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
        // The second entry of getError's result is the text handed to the view.
        String[] error = getError(e);
        getView().onChannelSubscribe(false, error[1]);
    }

    public void getGroupInfoDetail(String msgGroupId) {
        msgGroupId = Utils.en(msgGroupId, "hipsmsg");
        apiService.queryMessageGroupDetail(msgGroupId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onMsgGroupInfoAccept, this::onMsgGroupInfoError);
    }

    /**
     * Converts the ids in a detail reply back with Utils.de, in place. The group id is always
     * converted. The latest message id is converted only when that message and its id exist, and
     * each listed message id is converted.
     */
    private void decryptGroupId(MsgGroupInfo msgGroupInfo) {
        msgGroupInfo.setGroupId(Utils.de(msgGroupInfo.getGroupId(), "hipsmsg"));
        // 存在频道详情接口返回 lastReadMessageId 为 NULL 的情况，此时需避免触发解密操作
        if (!StringUtils.isEmpty(msgGroupInfo.getLastReadMessageId())) {
            msgGroupInfo.setLastReadMessageId(Utils.de(msgGroupInfo.getLastReadMessageId(), "hipsmsg"));
        }
        if (msgGroupInfo.getLatestMessage() != null && msgGroupInfo.getLatestMessage().getMessageId() != null) {
            String messageId = Utils.de(msgGroupInfo.getLatestMessage().getMessageId(), "hipsmsg");
            msgGroupInfo.getLatestMessage().setMessageId(messageId);
        }

        if (msgGroupInfo.getLastMessage() != null) {
            List<Message> messages = msgGroupInfo.getLastMessage();
            for (Message message : messages) {
                message.setMessageId(Utils.de(message.getMessageId(), "hipsmsg"));
                // 存在接口返回 submenuId 为 NULL 的情况，此时需避免触发解密操作
                if (!StringUtils.isEmpty(message.getSubmenuId())) {
                    message.setSubmenuId(Utils.de(message.getSubmenuId(), "hipsmsg"));
                }
            }
        }
    }

    /**
     * Only successful replies are converted and passed on. A failed reply reaches the view as
     * false with no data, the same as a transport error in onMsgGroupInfoError.
     */
    private void onMsgGroupInfoAccept(MsgGroupInfo msgGroupInfo) {
        if (!msgGroupInfo.isFailed()) {
            decryptGroupId(msgGroupInfo);
            getView().onMsgGroupInfoAccept(true, msgGroupInfo);
        } else {
            getView().onMsgGroupInfoAccept(false, null);
        }
    }
    private void onMsgGroupInfoError(Throwable e) {
        getView().onMsgGroupInfoAccept(false, null);
    }

    /**
     * Writes the flag into the current user's local row for this group id, used as given; a
     * missing row means no write, and a query failure is caught.
     */
    public void setLocalDnd(String groupId, boolean dnd) {
        try {
            TMessageGroup tMessageGroup = tMessageGroupDao.queryBuilder().where(TMessageGroupDao.Properties.GroupId.eq(groupId), TMessageGroupDao.Properties.OwnerId.eq(mOwnerId)).unique();
            if (tMessageGroup != null) {
                tMessageGroup.setDnd(dnd);
                tMessageGroupDao.insertOrReplace(tMessageGroup);
            }
        } catch (Exception e) {

        }
    }

    public boolean isToTop(MsgGroupInfo msgGroupInfo) {
        boolean isToTop = false;
        try {
            TMessageGroup tMessageGroup = tMessageGroupDao.queryBuilder().where(TMessageGroupDao.Properties.GroupId.eq(msgGroupInfo.getGroupId()), TMessageGroupDao.Properties.OwnerId.eq(mOwnerId)).unique();
            // Status 1 is the only value treated as pinned; a missing row or a failed query gives
            // false.
            isToTop = tMessageGroup != null && 1 == tMessageGroup.getStatus();
        } catch (Exception e) {

        }
        return isToTop;
    }

    public boolean isDnd(MsgGroupInfo msgGroupInfo) {
        boolean isDnd = false;
        try {
            TMessageGroup tMessageGroup = tMessageGroupDao.queryBuilder().where(TMessageGroupDao.Properties.GroupId.eq(msgGroupInfo.getGroupId()), TMessageGroupDao.Properties.OwnerId.eq(mOwnerId)).unique();
            // A stored null flag counts as off, the same as a missing row.
            isDnd = tMessageGroup != null && tMessageGroup.getDnd() != null&& tMessageGroup.getDnd();
        } catch (Exception e) {

        }
        return isDnd;
    }

    /**
     * Sends the change with the group id through Utils.en. A transport error goes to onError,
     * which hands the view null.
     */
    public void setDnd(MsgGroupInfo msgGroup, boolean dnd) {
        MsgGroupDnd msgGroupDnd = new MsgGroupDnd();
        msgGroupDnd.setGroupId(Utils.en(msgGroup.getGroupId(), "hipsmsg"));
        msgGroupDnd.setDnd(dnd);
        apiService.setGroupDnd(msgGroupDnd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onGroupDndAccept, this::onError);
    }

    private void decryptGroupId(MsgGroupDnd msgGroupDnd) {
        // The reply's group id goes through Utils.de only when the encrypt_primary_key config flag
        // is true; otherwise it is used as returned.
        if (!(Boolean) Hippius.getConfig("encrypt_primary_key")) {
            return;
        }
        msgGroupDnd.setGroupId(Utils.de(msgGroupDnd.getGroupId(), "hipsmsg"));
    }

    private void onGroupDndAccept(MsgGroupDnd msgGroupDnd) {
        if (!msgGroupDnd.isFailed()) {
            decryptGroupId(msgGroupDnd);
            // The view is told first, then the local row is updated with the id and flag from the
            // server reply. The stored value therefore follows what the server echoed, not what
            // was requested.
            getView().onMsgGroupDnd(msgGroupDnd);
            setLocalDnd(msgGroupDnd.getGroupId(),msgGroupDnd.isDnd());
        } else {
            getView().onMsgGroupDnd(null);
        }
    }

    private void onError(Throwable error) {
        getView().onMsgGroupDnd(null);
    }

    /**
     * Reports a click on a URL message, with the id through Utils.en; the view is not told the
     * outcome.
     */
    public void clickUrlMsg(String msgId) {
        msgId = Utils.en(msgId, "hipsmsg");
        apiService.clickUrlMsg(msgId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onClickUrlMsg, this::onClickUrlMsgError);
    }

    private void onClickUrlMsg(retrofit2.Response<ResponseBody> response) {

    }

    private void onClickUrlMsgError(Throwable e) {

    }
}
