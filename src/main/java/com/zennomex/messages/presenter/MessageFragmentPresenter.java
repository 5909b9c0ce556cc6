/*
 * Builds the message home list from the local TMessageGroup table, which every redraw reads back
 * from. getMessageGroups shows the cached rows at once and, unless told otherwise, fetches groups
 * from the server. The reply is merged with local pin state, row ids and last-read ids, written
 * back, and shown again. showMessageGroups lists main-tenant groups one by one, collapses all
 * other tenants into one synthetic row whose pin state lives in SPConfig, appends the last fetched
 * IM conversations, and sorts the result. Every query is limited to the owner id read when the
 * presenter is built.
 */
package com.zennomex.messages.presenter;

import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.bean.TenantMsgGroup;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TMessage;
import com.zennomex.baselibrary.greendao.bean.TMessageGroup;
import com.zennomex.baselibrary.greendao.gen.TMessageDao;
import com.zennomex.baselibrary.greendao.gen.TMessageGroupDao;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.im.HandIM;
import com.zennomex.im.ResultCallback;
import com.zennomex.im.model.ConversationInfo;
import com.zennomex.messages.R;
import com.zennomex.messages.fragment.IMessageFragment;
import com.zennomex.messages.net.ApiService;
import com.zennomex.messages.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * description：消息首页
 * 主租户的消息组逐个列出，其它租户的消息组合为一行（msg_other_tenants_code），IM 会话并入同一列表。
 * 消息组存于本地 TMessageGroup 表，置顶状态只在本地保存，服务端只返回有未读消息的组。
 */
public class MessageFragmentPresenter extends BasePresenter<IMessageFragment> {

    private ApiService apiService;
    private TMessageGroupDao mTMessageGroupDao;
    private TMessageDao mTMessageDao;
    /**
     * Read once in the constructor, defaulting to empty. A later change of the stored user id is
     * not seen by this instance, and every owner-filtered query keeps using the old value.
     */
    private String mOwnerId;
    /**
     * Holds the tenant id of the last main-tenant group seen by showMessageGroups, and keeps its
     * previous value when there is none.
     */
    private String mTenantId;
    /**
     * Starts empty so groups can be shown before IM connects, and is replaced as a whole by each
     * successful refreshConversationList.
     */
    private List<ConversationInfo> mConversations = new ArrayList<>();

    public MessageFragmentPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
        mTMessageGroupDao = GreenDaoManager.getInstance().getDaoSession().getTMessageGroupDao();
        mTMessageDao = GreenDaoManager.getInstance().getDaoSession().getTMessageDao();
        mOwnerId = SPConfig.getString("sp_userid", "");
    }

    /**
     * 先显示本地消息组；onlyCache 为 false 时再从服务端取
     */
    public void getMessageGroups(boolean onlyCache) {
        showMessageGroups();
        if (!onlyCache) {
            getMessageGroupsFromNet();
        }
    }

    public void getMessageGroupsFromNet() {
        apiService.getMessageGroups()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMessageGroupsAccept, this::onMessageGroupsError);
    }

    private void onMessageGroupsAccept(ArrayList<TenantMsgGroup> tenantMsgGroups) {
        // Ids pass through Utils.de first, so the group ids matched against local rows below and
        // written to the table are in the form already stored.
        for (TenantMsgGroup tenantMsgGroup : tenantMsgGroups) {
            if (tenantMsgGroup.getGroups() == null) continue;
            for (MsgGroupInfo msgGroupInfo : tenantMsgGroup.getGroups()) {
                decryptIds(msgGroupInfo);
            }
        }
        // 本地的置顶状态保留下来
        HashMap<String, Integer> statusMap = new HashMap<>();
        HashMap<String, Long> timeMap = new HashMap<>();
        HashMap<String, TMessageGroup> localMap = new HashMap<>();
        for (TMessageGroup tMessageGroup : getLocalGroups()) {
            statusMap.put(tMessageGroup.getGroupId(), tMessageGroup.getStatus());
            timeMap.put(tMessageGroup.getGroupId(), tMessageGroup.getTopTime());
            localMap.put(tMessageGroup.getGroupId(), tMessageGroup);
        }
        ArrayList<TMessageGroup> list = Utils.tenantMsgGroups2TList(tenantMsgGroups, mOwnerId, statusMap, timeMap);
        for (TMessageGroup tMessageGroup : list) {
            TMessageGroup local = localMap.get(tMessageGroup.getGroupId());
            if (local != null) {
                // Reusing the local primary key makes insertOrReplace overwrite the existing row
                // instead of adding a second one for the same group.
                tMessageGroup.setId(local.getId());
                // When the server sends no last-read id, the local one is kept rather than erased.
                if (tMessageGroup.getLastReadMessageId() == null) {
                    tMessageGroup.setLastReadMessageId(local.getLastReadMessageId());
                }
            }
        }
        // Groups that exist locally but are absent from the reply stay in the table, since nothing
        // here deletes them.
        mTMessageGroupDao.insertOrReplaceInTx(list);
        showMessageGroups();
    }

    /**
     * The group id is always converted, while the last-read id and the latest message id are
     * converted only when present.
     */
    private void decryptIds(MsgGroupInfo msgGroupInfo) {
        msgGroupInfo.setGroupId(com.zennomex.baselibrary.utils.Utils.de(msgGroupInfo.getGroupId(), "hipsmsg"));
        if (msgGroupInfo.getLastReadMessageId() != null) {
            msgGroupInfo.setLastReadMessageId(com.zennomex.baselibrary.utils.Utils.de(msgGroupInfo.getLastReadMessageId(), "hipsmsg"));
        }
        if (msgGroupInfo.getLatestMessage() != null && msgGroupInfo.getLatestMessage().getMessageId() != null) {
            msgGroupInfo.getLatestMessage().setMessageId(com.zennomex.baselibrary.utils.Utils.de(msgGroupInfo.getLatestMessage().getMessageId(), "hipsmsg"));
        }
    }

    private void onMessageGroupsError(Throwable throwable) {
        throwable.printStackTrace();
        // On failure the cached list is still shown, so local rows and IM conversations stay on
        // screen.
        showMessageGroups();
    }

    private List<TMessageGroup> getLocalGroups() {
        return mTMessageGroupDao.queryBuilder()
                .where(TMessageGroupDao.Properties.OwnerId.eq(mOwnerId))
                .list();
    }

    /**
     * 主租户（或未标明租户）的组逐个列出，其它租户合并为一行，再加上 IM 会话，按置顶和时间排序
     */
    private void showMessageGroups() {
        ArrayList<MsgGroupInfo> groupInfos = new ArrayList<>();
        ArrayList<TMessageGroup> otherTenantGroups = new ArrayList<>();
        for (TMessageGroup tMessageGroup : getLocalGroups()) {
            // Only an explicit false counts as another tenant, so a null flag is treated as main
            // tenant. getOtherTenantMsgGroups, which matches false, does not select such a row.
            if (Boolean.FALSE.equals(tMessageGroup.getPrimaryTenant())) {
                otherTenantGroups.add(tMessageGroup);
            } else {
                mTenantId = tMessageGroup.getTenantId();
                groupInfos.add(Utils.tMessageGroup2MsgGroupInfo(tMessageGroup));
            }
        }
        // The synthetic row is added only when at least one other-tenant group exists, which also
        // ensures createOtherTenantsGroup finds a latest group.
        if (otherTenantGroups.size() > 0) {
            groupInfos.add(createOtherTenantsGroup(otherTenantGroups));
        }
        groupInfos.addAll(Utils.conversationInfos2MsgGroupInfos(mConversations));
        // A new MsgGroupInfo serves as the comparator. The sort is stable, so rows it ranks equal
        // keep the order built above: main groups, then the other-tenants row, then conversations.
        Collections.sort(groupInfos, new MsgGroupInfo());
        getView().onMessageGroupList(groupInfos, mTenantId);
    }

    /**
     * Unread is summed only over groups whose isDnd is false, so a count of 3 where isDnd is true
     * plus counts of 5 and 2 gives 7. The latest time and message come from the group with the
     * largest latest time, the earliest one on ties. Pin status and pin time come from SPConfig
     * keys suffixed with the owner id, and a stored time of 0 becomes a null top time.
     */
    private MsgGroupInfo createOtherTenantsGroup(List<TMessageGroup> otherTenantGroups) {
        MsgGroupInfo info = new MsgGroupInfo();
        info.setGroupCode("msg_other_tenants_code");
        info.setGroupId("msg_other_tenants_code");
        info.setGroupName(com.zennomex.baselibrary.utils.Utils.getString(R.string.msg_other_tenants));
        int unread = 0;
        MsgGroupInfo latest = null;
        for (TMessageGroup tMessageGroup : otherTenantGroups) {
            MsgGroupInfo groupInfo = Utils.tMessageGroup2MsgGroupInfo(tMessageGroup);
            if (!groupInfo.isDnd()) {
                unread += groupInfo.getUnreadMessageCount();
            }
            if (latest == null || groupInfo.getLatestTime() > latest.getLatestTime()) {
                latest = groupInfo;
            }
        }
        info.setUnreadMessageCount(unread);
        info.setLatestMessage(latest.getLatestMessage());
        info.setLatestTime(latest.getLatestTime());
        info.setStatus(SPConfig.getInt("sp_other_tenants_top" + mOwnerId, 0));
        long topTime = SPConfig.getLong("sp_other_tenants_top_time" + mOwnerId, 0);
        info.setTopTime(topTime == 0 ? null : topTime);
        return info;
    }

    public ArrayList<TenantMsgGroup> getOtherTenantMsgGroups() {
        List<TMessageGroup> list = mTMessageGroupDao.queryBuilder()
                .where(TMessageGroupDao.Properties.OwnerId.eq(mOwnerId)
                        , TMessageGroupDao.Properties.PrimaryTenant.eq(false))
                .list();
        return Utils.tMsgGroupsToTenantMsgGroups(list);
    }

    /**
     * Writes only to SPConfig and does not redraw. The time is stamped even when status is 0, and
     * the list shows the change on the next showMessageGroups.
     */
    public void setTenantGroupToTop(int status) {
        SPConfig.putInt("sp_other_tenants_top" + mOwnerId, status);
        SPConfig.putLong("sp_other_tenants_top_time" + mOwnerId, System.currentTimeMillis());
    }

    /**
     * Updates an existing local row only, ignoring groups without one. The list is not redrawn
     * here.
     */
    public void setToTop(MsgGroupInfo msgGroupInfo, int status) {
        TMessageGroup tMessageGroup = getLocalGroup(msgGroupInfo.getGroupId());
        if (tMessageGroup != null) {
            tMessageGroup.setStatus(status);
            tMessageGroup.setTopTime(System.currentTimeMillis());
            mTMessageGroupDao.insertOrReplace(tMessageGroup);
        }
    }

    private TMessageGroup getLocalGroup(String groupId) {
        List<TMessageGroup> list = mTMessageGroupDao.queryBuilder()
                .where(TMessageGroupDao.Properties.GroupId.eq(groupId)
                        , TMessageGroupDao.Properties.OwnerId.eq(mOwnerId))
                .list();
        // Returns the first match when several rows share the id, or null when none does.
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Deletes only the local row; nothing is sent to the server and the list is not redrawn.
     */
    public void removeMsgGroupInfo(MsgGroupInfo msgGroupInfo) {
        TMessageGroup tMessageGroup = getLocalGroup(msgGroupInfo.getGroupId());
        if (tMessageGroup != null) {
            mTMessageGroupDao.delete(tMessageGroup);
        }
    }

    /**
     * 频道权限被收回：删除本地消息组，并把它最新的消息设为已读
     */
    public void removeMsgGroupInfo(String groupId) {
        TMessageGroup tMessageGroup = getLocalGroup(groupId);
        if (tMessageGroup != null) {
            mTMessageGroupDao.delete(tMessageGroup);
            // The row is already deleted, so when the read call succeeds onMessagesReadAccept
            // finds no local group and neither updates nor redraws.
            setMessagesRead(groupId, tMessageGroup.getLatestMessageId());
        }
    }

    public void setMessagesRead(String groupId, String msgId) {
        // The message id passes through Utils.en with the same key that decryptIds gives to
        // Utils.de.
        String msgId_en = com.zennomex.baselibrary.utils.Utils.en(msgId, "hipsmsg");
        apiService.setMessagesRead(msgId_en)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> onMessagesReadAccept(v, groupId), Throwable::printStackTrace);
    }

    private void onMessagesReadAccept(Response<Void> response, String groupId) {
        TMessageGroup tMessageGroup = getLocalGroup(groupId);
        // Any HTTP code below 300 counts as success, after which the group's unread count is
        // zeroed locally and the list redrawn. Failures are only printed.
        if (response.code() < 300 && tMessageGroup != null) {
            tMessageGroup.setUnreadMessageCount(0);
            mTMessageGroupDao.insertOrReplace(tMessageGroup);
            showMessageGroups();
        }
    }

    /**
     * 主租户改变后，本地消息组按新的主租户重新划分
     */
    public void updateTenant(String masterTenantId) {
        List<TMessageGroup> list = getLocalGroups();
        for (TMessageGroup tMessageGroup : list) {
            // A null masterTenantId marks every group as another tenant. The list is not redrawn
            // here.
            tMessageGroup.setPrimaryTenant(masterTenantId != null && masterTenantId.equals(tMessageGroup.getTenantId()));
        }
        mTMessageGroupDao.insertOrReplaceInTx(list);
    }

    /**
     * 撤回的消息：本地缓存的消息和以它为最新消息的组都标为撤回
     */
    public void setMessageRevert(String messageId) {
        // Messages are matched by id alone across all owners. The groups below are limited to the
        // current owner and to those whose latest message is this one.
        List<TMessage> tMessages = mTMessageDao.queryBuilder()
                .where(TMessageDao.Properties.MessageId.eq(messageId))
                .list();
        for (TMessage tMessage : tMessages) {
            tMessage.setMessageTypeCode(Message.MessageType.REVERT);
        }
        mTMessageDao.insertOrReplaceInTx(tMessages);
        List<TMessageGroup> groups = mTMessageGroupDao.queryBuilder()
                .where(TMessageGroupDao.Properties.OwnerId.eq(mOwnerId),
                        TMessageGroupDao.Properties.LatestMessageId.eq(messageId))
                .list();
        for (TMessageGroup tMessageGroup : groups) {
            tMessageGroup.setLatestMessageTypeCode(Message.MessageType.REVERT);
        }
        mTMessageGroupDao.insertOrReplaceInTx(groups);
    }

    public void cleanUnreadMessage() {
        apiService.cleanUnreadMessage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCleanUnreadAccept, throwable -> getView().onCleanUnreadResult(false, getError(throwable)[1]));
    }

    private void onCleanUnreadAccept(Response<com.zennomex.baselibrary.dto.Response> response) {
        // Fails on HTTP 300 or above, or when the body reports failure. A missing body gives a
        // null message.
        if (response.code() >= 300 || (response.body() != null && response.body().isFailed())) {
            getView().onCleanUnreadResult(false, response.body() == null ? null : response.body().getMessage());
            return;
        }
        // Zeroes every local group of this owner, including other tenants; IM conversation counts
        // are not touched here.
        List<TMessageGroup> list = getLocalGroups();
        for (TMessageGroup tMessageGroup : list) {
            tMessageGroup.setUnreadMessageCount(0);
        }
        mTMessageGroupDao.insertOrReplaceInTx(list);
        getView().onCleanUnreadResult(true, null);
        showMessageGroups();
    }

    public void onIMConnected() {
        refreshConversationList();
    }

    public void refreshConversationList() {
        HandIM.getConversationList(new ResultCallback<List<ConversationInfo>>() {
            @Override
            public void onSuccess(int code, List<ConversationInfo> data) {
                // Replaces the held conversations and rebuilds the whole list, while onError keeps
                // the previous conversations.
                mConversations = data;
                showMessageGroups();
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }
}
