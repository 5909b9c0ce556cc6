/*
 * Reads and writes per-group settings, pin-to-top and do-not-disturb, in the local TMessageGroup
 * table, and syncs do-not-disturb with the server. Local reads and writes are synchronous greenDAO
 * queries by group id. setDnd sends a request, and on success onGroupDndAccept converts the
 * returned id back, notifies the view, and updates the local row through setLocalDnd. A failure or
 * an error gives the view null and leaves the local row unchanged.
 */
package com.zennomex.messages.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.MsgGroupDnd;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TMessageGroup;
import com.zennomex.baselibrary.greendao.gen.TMessageGroupDao;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.messages.activity.IMsgGroupSetActivity;
import com.zennomex.messages.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MsgGroupSetActPresenter extends BasePresenter<IMsgGroupSetActivity> {
    private final TMessageGroupDao mTMessageGroupDao;
    private ApiService apiService;

    public MsgGroupSetActPresenter() {
        mTMessageGroupDao = GreenDaoManager.getInstance().getDaoSession().getTMessageGroupDao();
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public boolean isToTop(MsgGroupInfo groupInfo) {
        // Assumes a row exists for this group id. The same lookup is used by the other local
        // methods.
        TMessageGroup tMessageGroup = mTMessageGroupDao.queryBuilder()
                                                       .where(TMessageGroupDao.Properties.GroupId.eq(groupInfo.getGroupId()))
                                                       .unique();
        // Only a status of 1 means pinned. Any other value returns false.
        return 1 == tMessageGroup.getStatus();
    }

    public boolean isDnd(MsgGroupInfo groupInfo) {
        TMessageGroup tMessageGroup = mTMessageGroupDao.queryBuilder()
                                                       .where(TMessageGroupDao.Properties.GroupId.eq(groupInfo.getGroupId()))
                                                       .unique();
        // A null do-not-disturb value is treated as false.
        return tMessageGroup.getDnd()!= null ? tMessageGroup.getDnd() : false;
    }

    public void setToTop(MsgGroupInfo groupInfo, int isTop) {
        TMessageGroup tMessageGroup = mTMessageGroupDao.queryBuilder()
                                                       .where(TMessageGroupDao.Properties.GroupId.eq(groupInfo.getGroupId()))
                                                       .unique();
        tMessageGroup.setStatus(isTop);
        // The top time is stamped when pinning and also when unpinning.
        tMessageGroup.setTopTime(System.currentTimeMillis());
        // insertOrReplace writes the whole row back under its key.
        mTMessageGroupDao.insertOrReplace(tMessageGroup);
    }

    public void setLocalDnd(String id, boolean remindStatus) {
        TMessageGroup unique = mTMessageGroupDao.queryBuilder()
                                                .where(TMessageGroupDao.Properties.GroupId.eq(id))
                                                .unique();
        // Changes the loaded entity and writes it back.
        unique.setDnd(remindStatus);
        mTMessageGroupDao.update(unique);
    }

    public void setDnd(MsgGroupInfo groupInfo, boolean checked) {
        final MsgGroupDnd groupDnd = new MsgGroupDnd();
        // The group id is passed through Utils.en with the same key string used in
        // unCollectMessage before the request is sent.
        groupDnd.setGroupId(Utils.en(groupInfo.getGroupId(), "hipsmsg"));
        groupDnd.setDnd(checked);
        apiService.setGroupDnd(groupDnd)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(this::onGroupDndAccept, this::onError);

    }

    private void decryptGroupId(MsgGroupDnd body) {
        body.setGroupId(Utils.de(body.getGroupId(), "hipsmsg"));
    }

    private void onGroupDndAccept(MsgGroupDnd body) {
        // The local row changes only when the server response is not marked as failed.
        if (!body.isFailed()) {
            // The id is converted back before it reaches the view and setLocalDnd, because
            // setLocalDnd looks up rows by the id it is given.
            decryptGroupId(body);
            getView().onMsgGroupDnd(body);
            setLocalDnd(body.getGroupId(), body.isDnd());
        } else {
            getView().onMsgGroupDnd(null);
        }
    }

    /**
     * Network errors are reported to the view as null, and the local row is not changed.
     */
    private void onError(Throwable throwable) {
        getView().onMsgGroupDnd(null);
    }
}
