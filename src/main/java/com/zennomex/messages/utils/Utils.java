/*
 * Converts message-group data between three shapes: the per-tenant TenantMsgGroup bean, the flat
 * greenDAO TMessageGroup row, and the per-group MsgGroupInfo bean, plus IM ConversationInfo into
 * MsgGroupInfo. Going to storage, tenantMsgGroups2TList flattens each tenant's groups into rows
 * and copies the tenant fields onto every row. Going back, tMsgGroupsToTenantMsgGroups groups the
 * rows again by tenant id through a linear lookup in getTenantMsgGroup. Time values travel as
 * "yyyy-MM-dd HH:mm:ss" strings and are turned into millis where a sortable time is needed.
 */
package com.zennomex.messages.utils;

import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.bean.TenantMsgGroup;
import com.zennomex.baselibrary.greendao.bean.TMessageGroup;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.im.model.ConversationInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * description：信息转换工具类
 */

public class Utils {
    private static final String TAG = "Utils";

    /**
     * @param tenantMsgGroups 多租户消息
     * @return 单租户消息
     */
    public static ArrayList<TMessageGroup> tenantMsgGroups2TList(ArrayList<TenantMsgGroup> tenantMsgGroups, String ownerId, HashMap<String, Integer> statusMap, HashMap<String, Long> timeMap) {
        ArrayList<TMessageGroup> list = new ArrayList<>();
        for (TenantMsgGroup tenantMsgGroup : tenantMsgGroups) {
            list.addAll(tenantMsgGroup2TList(tenantMsgGroup, ownerId, statusMap, timeMap));
        }
        return list;
    }

    private static ArrayList<TMessageGroup> tenantMsgGroup2TList(TenantMsgGroup tenantMsgGroup, String ownerId, HashMap<String, Integer> statusMap, HashMap<String, Long> timeMap) {
        ArrayList<TMessageGroup> list = new ArrayList<>();

        // A tenant with null groups adds no rows instead of failing.
        if (tenantMsgGroup.getGroups() != null) {
            for (MsgGroupInfo msgGroupInfo : tenantMsgGroup.getGroups()) {
                list.add(msgGroupInfo2TMessageGroup(msgGroupInfo, tenantMsgGroup.getTenantId(), tenantMsgGroup.getTenantName(), tenantMsgGroup.getOrgLogoUrl(), tenantMsgGroup.getPrimaryTenant(), ownerId, statusMap, timeMap));
            }
        }
        return list;
    }

    /**
     * Tenant fields are passed in separately because MsgGroupInfo alone is not used for them here.
     * Example for status: a map with no entry for the group gives 0, and an entry of 1 gives 1.
     * The top time is stored as given, so a missing entry leaves it null.
     */
    private static TMessageGroup msgGroupInfo2TMessageGroup(MsgGroupInfo msgGroupInfo, String tenantId, String tenantName, String orgLogoUrl, boolean primaryTenant, String ownerId, HashMap<String, Integer> statusMap, HashMap<String, Long> timeMap) {
        TMessageGroup tMessageGroup = new TMessageGroup();
        tMessageGroup.setGroupId(msgGroupInfo.getGroupId());
        tMessageGroup.setGroupCode(msgGroupInfo.getGroupCode());
        tMessageGroup.setGroupIconUrl(msgGroupInfo.getGroupIconUrl());
        tMessageGroup.setGroupName(msgGroupInfo.getGroupName());
        tMessageGroup.setOwnerId(ownerId);
        tMessageGroup.setDnd(msgGroupInfo.isDnd());
        tMessageGroup.setCreateTime(msgGroupInfo.getCreationDate());
        // An empty or null last-read id is skipped, leaving the new row's default.
        if (!StringUtils.isEmpty(msgGroupInfo.getLastReadMessageId())) {
            tMessageGroup.setLastReadMessageId(msgGroupInfo.getLastReadMessageId());
        }
        // Without a latest message, all latest-message columns keep their defaults.
        if (msgGroupInfo.getLatestMessage() != null) {
            tMessageGroup.setLatestMessageContent(msgGroupInfo.getLatestMessage().getContent());
            tMessageGroup.setLatestMessageCreationDate(msgGroupInfo.getLatestMessage().getCreationDate());
            tMessageGroup.setLatestMessageSummary(msgGroupInfo.getLatestMessage().getSummary());
            tMessageGroup.setLatestMessageCreationDate(msgGroupInfo.getLatestMessage().getCreationDate());
            tMessageGroup.setLatestMessageId(msgGroupInfo.getLatestMessage().getMessageId());
            tMessageGroup.setLatestMessageTypeCode(msgGroupInfo.getLatestMessage().getMessageTypeCode());
            tMessageGroup.setLatestMessageTitle(msgGroupInfo.getLatestMessage().getTitle());
            tMessageGroup.setLatestMessageExpire(msgGroupInfo.getLatestMessage().getExpire());
            tMessageGroup.setLatestMessagePreview(msgGroupInfo.getLatestMessage().getPreview());
            tMessageGroup.setLatestShareTo(msgGroupInfo.getLatestMessage().getShareTo());
        }

        tMessageGroup.setOrgLogoUrl(orgLogoUrl);
        tMessageGroup.setPrimaryTenant(primaryTenant);
        int status = statusMap.get(tMessageGroup.getGroupId()) == null?0:statusMap.get(tMessageGroup.getGroupId());
        tMessageGroup.setStatus(status);
        Long time = timeMap.get(tMessageGroup.getGroupId());
        tMessageGroup.setTopTime(time);
        tMessageGroup.setTenantId(tenantId);
        tMessageGroup.setTenantName(tenantName);
        tMessageGroup.setUnreadMessageCount(msgGroupInfo.getUnreadMessageCount());
        return tMessageGroup;
    }

    /**
     * Keeps tenants in order of first appearance, and a tenant's name, logo and primary flag come
     * from its first row. Example: rows for tenants A, B, A give [A with 2 groups, B with 1
     * group]. The lookup is linear per row, so cost grows with rows times tenants.
     */
    public static ArrayList<TenantMsgGroup> tMsgGroupsToTenantMsgGroups(List<TMessageGroup> tMsgGroupList) {
        ArrayList<TenantMsgGroup> tenantMsgGroups = new ArrayList<>();
        for (TMessageGroup tMessageGroup : tMsgGroupList) {
            TenantMsgGroup tenantMsgGroup = getTenantMsgGroup(tenantMsgGroups, tMessageGroup.getTenantId());
            if (tenantMsgGroup != null) {
                tenantMsgGroup.getGroups().add(tMessageGroup2MsgGroupInfo(tMessageGroup));
            } else {
                TenantMsgGroup g = new TenantMsgGroup();
                g.setOrgLogoUrl(tMessageGroup.getOrgLogoUrl());
                g.setPrimaryTenant(tMessageGroup.getPrimaryTenant());
                g.setTenantId(tMessageGroup.getTenantId());
                g.setTenantName(tMessageGroup.getTenantName());
                g.setGroups(new ArrayList<MsgGroupInfo>());
                g.getGroups().add(tMessageGroup2MsgGroupInfo(tMessageGroup));
                tenantMsgGroups.add(g);
            }

        }
        return tenantMsgGroups;
    }

    /**
     * 根据租户id取租户消息组，没有则返回null
     */
    private static TenantMsgGroup getTenantMsgGroup(List<TenantMsgGroup> tenantMsgGroups, String tenantId) {
        for (TenantMsgGroup tenantMsgGroup : tenantMsgGroups) {
            // A null tenant id never matches, so every row with a null tenant id starts its own
            // tenant entry.
            if (tenantId != null && tenantId.equals(tenantMsgGroup.getTenantId())) {
                return tenantMsgGroup;
            }
        }
        return null;
    }

    /**
     * 此方法注意时间格式
     */
    public static MsgGroupInfo tMessageGroup2MsgGroupInfo(TMessageGroup tMessageGroup) {
        MsgGroupInfo oMsg = new MsgGroupInfo();
        MsgGroupInfo.LatestMessage latestMsg = new MsgGroupInfo.LatestMessage();
        latestMsg.setCreationDate(tMessageGroup.getLatestMessageCreationDate());
        latestMsg.setSummary(tMessageGroup.getLatestMessageSummary());
        latestMsg.setContent(tMessageGroup.getLatestMessageContent());
        latestMsg.setMessageId(tMessageGroup.getLatestMessageId());
        latestMsg.setMessageTypeCode(tMessageGroup.getLatestMessageTypeCode());
        latestMsg.setTitle(tMessageGroup.getLatestMessageTitle());
        latestMsg.setPreview(tMessageGroup.getLatestMessagePreview() == null ? false : tMessageGroup.getLatestMessagePreview());
        latestMsg.setExpire(tMessageGroup.getLatestMessageExpire());
        latestMsg.setShareTo(tMessageGroup.getLatestShareTo());
        oMsg.setLatestMessage(latestMsg);
        if (latestMsg.getCreationDate() == null) {
            oMsg.setLatestTime(0L);
        } else {
            oMsg.setLatestTime(com.zennomex.baselibrary.utils.Utils.TimeString2Long(oMsg.getLatestMessage().getCreationDate(), "yyyy-MM-dd HH:mm:ss"));
        }
        oMsg.setDnd(tMessageGroup.getDnd() == null ? false : tMessageGroup.getDnd());
        oMsg.setGroupCode(tMessageGroup.getGroupCode());
        oMsg.setUnreadMessageCount(tMessageGroup.getUnreadMessageCount());
        oMsg.setTenantName(tMessageGroup.getTenantName());
        oMsg.setGroupName(tMessageGroup.getGroupName());
        oMsg.setGroupIconUrl(tMessageGroup.getGroupIconUrl());
        // String.valueOf turns a null group id into the text "null", not a null value.
        oMsg.setGroupId(String.valueOf(tMessageGroup.getGroupId()));
        oMsg.setLastReadMessageId(tMessageGroup.getLastReadMessageId());
        oMsg.setStatus(tMessageGroup.getStatus());
        oMsg.setTopTime(tMessageGroup.getTopTime());
        oMsg.setTenantId(tMessageGroup.getTenantId());
        oMsg.setCreationDate(tMessageGroup.getCreateTime());
        return oMsg;
    }

    /**
     * Maps an IM conversation into the same group shape so it can be listed with message groups;
     * the fixed group code "msg_im_code" marks such entries. Flags arrive as strings: only "Y"
     * counts as set, so dnd is true and status is 1 only for "Y". Example: toTop "Y" gives status
     * 1, "N" or null gives 0, the same status field setToTop writes. The conversation type is kept
     * as text in the group description.
     */
    public static MsgGroupInfo conversation2MsgGroupInfo(ConversationInfo conversation) {
        MsgGroupInfo info = new MsgGroupInfo();
        info.setGroupCode("msg_im_code");
        info.setGroupId(conversation.getTargetId());
        info.setGroupIconUrl(conversation.getIconUrl());
        info.setGroupName(conversation.getName());
        info.setLatestTime(conversation.getLastMsgTime());
        info.setUnreadMessageCount(conversation.getUnReadNum());
        info.setGroupDescription(String.valueOf(conversation.getConversationType()));
        info.setDnd("Y".equals(conversation.getDnd()));
        info.setStatus("Y".equals(conversation.getToTop()) ? 1 : 0);
        info.setTopTime(conversation.getTopTime());
        MsgGroupInfo.LatestMessage message = new MsgGroupInfo.LatestMessage();
        message.setTitle(conversation.getLastMsg());
        // Formats the last message millis in the default locale with the pattern that
        // tMessageGroup2MsgGroupInfo parses back. The millis are also kept as latestTime directly,
        // so sorting does not depend on the string.
        message.setCreationDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(conversation.getLastMsgTime())));
        info.setLatestMessage(message);
        info.setInner(conversation.isInner());
        info.setHasAtInfo(conversation.isHasAtMessage());
        info.setSentStatus(conversation.getSentStatus());
        return info;
    }

    /**
     * Keeps the input order with one MsgGroupInfo per conversation; an empty list gives an empty
     * result.
     */
    public static List<MsgGroupInfo> conversationInfos2MsgGroupInfos(List<ConversationInfo> list) {
        List<MsgGroupInfo> infos = new ArrayList<>();
        for (ConversationInfo conversationInfo : list) {
            infos.add(conversation2MsgGroupInfo(conversationInfo));
        }
        return infos;
    }
}
