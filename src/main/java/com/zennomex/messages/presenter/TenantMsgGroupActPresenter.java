/*
 * Backs the detail page of a single tenant's message groups. It reads and edits the current user's
 * rows in the local greenDAO TMessageGroup table and tells the server when messages are read.
 * getTenantMsgGroup loads one tenant's rows and hides the "hipsSystemGroup" group of tenant "0".
 * setToTop and both removeMsgGroupInfo overloads find a row by group id plus owner id, so they
 * only touch this user's copy. setMessagesRead runs its request on the io scheduler and ignores
 * the response.
 */
package com.zennomex.messages.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.bean.TenantMsgGroup;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TMessageGroup;
import com.zennomex.baselibrary.greendao.gen.TMessageGroupDao;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.messages.activity.ITenantMsgGroupActivity;
import com.zennomex.messages.net.ApiService;
import com.zennomex.messages.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;

/**
 * description：多租户消息详情页
 */

public class TenantMsgGroupActPresenter extends BasePresenter<ITenantMsgGroupActivity> {
    private ApiService apiService;
    private TMessageGroupDao mTMessageGroupDao;
    private String mOwnerId;

    public TenantMsgGroupActPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
        mTMessageGroupDao = GreenDaoManager.getInstance().getDaoSession().getTMessageGroupDao();
        // Every query below filters on this owner id, read once with an empty-string default.
        mOwnerId = SPConfig.getString("sp_userid", "");
    }

    public TenantMsgGroup getTenantMsgGroup(String tenantId) {
        List<TMessageGroup> list = mTMessageGroupDao.queryBuilder()
                .where(TMessageGroupDao.Properties.OwnerId.eq(mOwnerId)
                        , TMessageGroupDao.Properties.TenantId.eq(tenantId))
                .list();
        if (list != null && list.size() > 0) {
            // The rows all share one tenant id, so the conversion gives exactly one tenant entry,
            // and index 0 holds all of its groups.
            TenantMsgGroup tenantMsgGroup = Utils.tMsgGroupsToTenantMsgGroups(list).get(0);
            if("0".equals(tenantMsgGroup.getTenantId())) {
                removeZeroTenantSystem(tenantMsgGroup);
            }
            return tenantMsgGroup;
        }
        // Null, not an empty group, when nothing is stored for this tenant; callers must check.
        return null;
    }

    /**
     * 移除租户id为0下的系统消息组
     * tenantId = 0 && group_code = hipsSystemGroup
     * @param tenantMsgGroup 单个租户
     */
    private void removeZeroTenantSystem(TenantMsgGroup tenantMsgGroup) {
        // Stops at the first match, so the list is never iterated again after being changed;
        // unlike the other-tenants screen, the tenant itself is kept even if it ends up with no
        // groups.
        for (MsgGroupInfo msgGroupInfo : tenantMsgGroup.getGroups()) {
            if ("hipsSystemGroup".equals(msgGroupInfo.getGroupCode())) {
                tenantMsgGroup.getGroups().remove(msgGroupInfo);
                return;
            }
        }
    }

    /**
     * Stores the given status and stamps the top time with the current millis, then writes the
     * same row back with insertOrReplace. Any exception from the lookup or the write is caught and
     * dropped, so the caller gets no signal.
     */
    public void setToTop(MsgGroupInfo msgGroupInfo, int status) {
        try {
            TMessageGroup tMessageGroup = mTMessageGroupDao.queryBuilder()
                    .where(TMessageGroupDao.Properties.GroupId.eq(msgGroupInfo.getGroupId())
                            , TMessageGroupDao.Properties.OwnerId.eq(mOwnerId)
                    ).unique();
            tMessageGroup.setStatus(status);
            tMessageGroup.setTopTime(System.currentTimeMillis());
            mTMessageGroupDao.insertOrReplace(tMessageGroup);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes this user's row for the group if one exists; the server is not told.
     */
    public void removeMsgGroupInfo(MsgGroupInfo mOtherMsgGroupInfo) {
        try {
            TMessageGroup tMessageGroups = mTMessageGroupDao.queryBuilder()
                    .where(TMessageGroupDao.Properties.GroupId.eq(mOtherMsgGroupInfo.getGroupId())
                            , TMessageGroupDao.Properties.OwnerId.eq(mOwnerId)
                    ).unique();
            if (tMessageGroups != null) {
                mTMessageGroupDao.delete(tMessageGroups);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Looks up and deletes the row, then sends a read mark for the group's latest message id so
     * the server matches the local removal. Exceptions are caught and dropped.
     */
    public void removeMsgGroupInfo(String groupId) {
        try {
            TMessageGroup tMessageGroups = mTMessageGroupDao.queryBuilder()
                    .where(TMessageGroupDao.Properties.GroupId.eq(groupId)
                            , TMessageGroupDao.Properties.OwnerId.eq(mOwnerId)
                    ).unique();
            if (tMessageGroups != null) {
                mTMessageGroupDao.delete(tMessageGroups);
            }
            setMessagesRead(String.valueOf(tMessageGroups.getGroupId()), tMessageGroups.getLatestMessageId());

        } catch (Exception e) {

        }
    }


    /**
     * The id goes through the base Utils.en with the fixed argument "hipsmsg" before being sent.
     * groupId is not part of the request; it is only handed to the success callback.
     */
    public void setMessagesRead(String groupId, String lastReadMessageId) {
        lastReadMessageId = com.zennomex.baselibrary.utils.Utils.en(lastReadMessageId, "hipsmsg");
        apiService.setMessagesRead(lastReadMessageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> onMessagesReadAccept(v, groupId),this::onMessagesReadError);

    }

    public void onMessagesReadError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Empty success handler: the response is accepted and nothing local changes.
     */
    public void onMessagesReadAccept(Response<Void> response, String groupId) {

    }
}
