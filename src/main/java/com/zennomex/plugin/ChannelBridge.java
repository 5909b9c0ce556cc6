/*
 * Opens the native message list for a channel that a web page names by groupId. The group data
 * comes from the local database row when one exists, otherwise from fields the page supplies. The
 * organization comes from whatever hosts the web view. Only the channel-list action is handled,
 * and the callback is used only to report a missing groupId.
 */
package com.zennomex.plugin;

import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.bean.Organization;
import com.zennomex.baselibrary.fragment.IShortCutAppFragment;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TMessageGroup;
import com.zennomex.baselibrary.greendao.gen.TMessageGroupDao;
import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.messages.activity.MsgListActivity;
import com.zennomex.webview.WebActivity;

import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class ChannelBridge extends HippiusPlugin {
    private static final String ACTION_GO_CHANNEL_LIST = "goChannelList";
    private static final String ACTION_GO_CHANNEL_DETAIL = "goChannelDetail";
    /**
     * Fetched lazily on the first call and reused afterwards.
     */
    private TMessageGroupDao mTMessageGroupDao;

    @Override
    public String execute(String action, JSONObject args, CallbackContext callbackContext) {
        if (mTMessageGroupDao == null) {
            mTMessageGroupDao = GreenDaoManager.getInstance().getDaoSession().getTMessageGroupDao();
        }

        if (ACTION_GO_CHANNEL_LIST.equals(action)) {
            // optString returns an empty string for a missing key, so both an absent key and ""
            // are rejected here.
            String groupId = args.optString("groupId");
            if (StringUtils.isEmpty(groupId)) {
                callbackContext.onError("groupId can not be null");
                return null;
            }
            MsgGroupInfo msgGroupInfo = new MsgGroupInfo();

            // Taken from a WebActivity host, else from a parent fragment implementing
            // IShortCutAppFragment, else null.
            Organization organization = getActivity() instanceof WebActivity ?
                    ((WebActivity) getActivity()).getOrganization() :
                    getWebViewFragment().getParentFragment() instanceof IShortCutAppFragment ?
                            ((IShortCutAppFragment) getWebViewFragment().getParentFragment()).getOrganization() :
                            null;

            // Looks up the stored group by id; if several rows match, only the first is used.
            List<TMessageGroup> onlyItem = mTMessageGroupDao.queryBuilder().where(TMessageGroupDao.Properties.GroupId.eq(groupId)).list();
            if (onlyItem != null && onlyItem.size() > 0) {
                TMessageGroup tMessageGroup = onlyItem.get(0);
                msgGroupInfo.setGroupId(tMessageGroup.getGroupId());
                msgGroupInfo.setGroupCode(tMessageGroup.getGroupCode());
                msgGroupInfo.setGroupName(tMessageGroup.getGroupName());
                msgGroupInfo.setLastReadMessageId(tMessageGroup.getLastReadMessageId());
                msgGroupInfo.setUnreadMessageCount(tMessageGroup.getUnreadMessageCount());
                msgGroupInfo.setDnd(tMessageGroup.getDnd());
                msgGroupInfo.setCreationDate(tMessageGroup.getCreateTime());
                msgGroupInfo.setStatus(tMessageGroup.getStatus());
                msgGroupInfo.setTenantId(tMessageGroup.getTenantId());
                msgGroupInfo.setTenantName(tMessageGroup.getTenantName());

                // The latest message fields are copied into a nested LatestMessage object.
                MsgGroupInfo.LatestMessage latestMessage = new MsgGroupInfo.LatestMessage();
                latestMessage.setMessageId(tMessageGroup.getLatestMessageId());
                latestMessage.setContent(tMessageGroup.getLatestMessageContent());
                latestMessage.setMessageTypeCode(tMessageGroup.getLatestMessageTypeCode());
                latestMessage.setCreationDate(tMessageGroup.getLatestMessageCreationDate());
                latestMessage.setTitle(tMessageGroup.getLatestMessageTitle());
                latestMessage.setExpire(tMessageGroup.getLatestMessageExpire());
                latestMessage.setPreview(tMessageGroup.getLatestMessagePreview());
                latestMessage.setShareTo(tMessageGroup.getLatestShareTo());
                msgGroupInfo.setLatestMessage(latestMessage);
            } else {
                // With no stored row, only id, code, name and last-read id come from the page, and
                // last-read defaults to "0"; the other fields are not set here.
                String groupCode = args.optString("groupCode");
                String groupName = args.optString("groupName");
                String lastReadMessageId = args.optString("lastReadMessageId", "0");

                msgGroupInfo.setGroupId(groupId);
                msgGroupInfo.setGroupCode(groupCode);
                msgGroupInfo.setGroupName(groupName);
                msgGroupInfo.setLastReadMessageId(lastReadMessageId);
            }
            // requireNonNull throws NullPointerException when neither host supplied an
            // organization; otherwise its id is passed with the group info to open the list.
            MsgListActivity.startActivity(getActivity(), msgGroupInfo, Objects.requireNonNull(organization).getOrganizationId());
        }

        return null;
    }
}
