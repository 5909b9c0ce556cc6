/*
 * Loads the current user's stored message groups that are not marked as primary-tenant and
 * regroups them per tenant for the other-tenants screen. The owner id is read once in the
 * constructor and scopes the query. getTenantList turns the flat greenDAO rows into tenant entries
 * with Utils.tMsgGroupsToTenantMsgGroups, then drops the "hipsSystemGroup" group of tenant "0".
 */
package com.zennomex.messages.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.bean.TenantMsgGroup;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TMessageGroup;
import com.zennomex.baselibrary.greendao.gen.TMessageGroupDao;
import com.zennomex.messages.activity.IOtherTenantMsgActivity;
import com.zennomex.messages.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class OtherTenantMsgActPresenter extends BasePresenter<IOtherTenantMsgActivity> {
    private String ownerId;
    private TMessageGroupDao mTMessageGroupDao;

    public OtherTenantMsgActPresenter() {
        // Read once with an empty-string default; a later change of the stored user id is not seen
        // by this instance.
        this.ownerId = SPConfig.getString("sp_userid", "");
        mTMessageGroupDao = GreenDaoManager.getInstance().getDaoSession().getTMessageGroupDao();
    }

    public ArrayList<TenantMsgGroup> getTenantList() {
        // Both conditions must hold: rows of this owner whose primaryTenant flag is false.
        List<TMessageGroup> list = mTMessageGroupDao.queryBuilder()
                .where(TMessageGroupDao.Properties.OwnerId.eq(ownerId)
                        , TMessageGroupDao.Properties.PrimaryTenant.eq(false))
                .list();
        if (list != null && list.size() > 0) {
            ArrayList<TenantMsgGroup> tenantMsgList = Utils.tMsgGroupsToTenantMsgGroups(list);
            removeZeroTenantSystem(tenantMsgList);
            return tenantMsgList;
        }
        // No rows gives an empty list, not null, so callers can iterate without a check.
        return new ArrayList<>();
    }

    /**
     * 移除租户id为0下的系统消息组，若该租户因此没有消息组则一并移除
     * tenantId = 0 && group_code = hipsSystemGroup
     * @param tenantMsgList 多租户消息列表
     */
    private void removeZeroTenantSystem(ArrayList<TenantMsgGroup> tenantMsgList) {
        // Returns right after the first removal, so at most one group is dropped and neither loop
        // goes on over a list it has just changed. Example: tenant "0" with groups
        // [hipsSystemGroup] loses that group, is left with zero groups and is itself removed; with
        // [hipsSystemGroup, notice] only the system group goes.
        for (TenantMsgGroup msgGroup : tenantMsgList) {
            if ("0".equals(msgGroup.getTenantId())) {
                for (MsgGroupInfo msgGroupInfo : msgGroup.getGroups()) {
                    if ("hipsSystemGroup".equals(msgGroupInfo.getGroupCode())) {
                        msgGroup.getGroups().remove(msgGroupInfo);
                        if(msgGroup.getGroups().size() == 0) {
                            tenantMsgList.remove(msgGroup);
                        }
                        return;
                    }
                }
            }
        }
    }


}
