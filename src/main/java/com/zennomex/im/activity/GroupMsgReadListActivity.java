/*
 * Splits a group's members into readers and non-readers of one message and hands both lists to
 * ReadStatusFragment. onBindView subscribes to IMGroupInfo events on RxBus. It then asks HandIM to
 * refresh the group, and the presenter to fetch the message's read list. The two results arrive
 * separately, in either order, and each calls doResult(). doResult() builds the lists only once
 * both have been stored, and it leaves the current user out of both.
 */
package com.zennomex.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.HandIM;
import com.zennomex.im.R;
import com.zennomex.im.fragment.ReadStatusFragment;
import com.zennomex.im.model.MessageReadList;
import com.zennomex.im.model.MessageType;
import com.zennomex.im.presenter.GroupMsgReadListActPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class GroupMsgReadListActivity extends BaseActivity<GroupMsgReadListActPresenter, IGroupMsgReadListActivity> implements IGroupMsgReadListActivity {
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    public static final String EXTRA_MESSAGE = "extra_message";
    private static final String TAG = "GroupMsgReadListActivit";

    public static void startActivity(Context context, String groupId, MessageType message) {
        Intent intent = new Intent(context, GroupMsgReadListActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.startActivity(intent);
    }

    private String mGroupId;
    private MessageType messageType;
    private String mUserId;
    /**
     * Holds the RxBus subscription; onDestroy() clears it so group-info events stop reaching this
     * activity.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private ArrayList<String> readList;
    private IMGroupInfo imGroupInfo;
    private ReadStatusFragment readStatusFragment;

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected IGroupMsgReadListActivity createView() {
        return this;
    }

    @Override
    protected GroupMsgReadListActPresenter createPresenter() {
        return new GroupMsgReadListActPresenter();
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_group_msg_read;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());
        mUserId = HandIM.getInstance().getUserId();
        readStatusFragment = ReadStatusFragment.newInstance();
        loadRootFragment(R.id.flt_container, readStatusFragment);
        // Registering before init() means a group-info event posted because of refreshGroupInfo
        // can be received. The callback runs on the main thread, where doResult() touches the
        // fragment.
        compositeDisposable.add(RxBus.get().register(IMGroupInfo.class, AndroidSchedulers.mainThread(),
                this::onIMGroupInfo));
        init();
    }

    private void onIMGroupInfo(IMGroupInfo imGroupInfo) {
        this.imGroupInfo = imGroupInfo;
        doResult();
    }

    /**
     * A failed fetch is stored as an empty list, not left null. The screen still leaves the
     * loading state, and every member except the current user is shown as unread.
     */
    @Override
    public void onReadList(boolean isSuccess, ArrayList<String> userIds) {
        if (isSuccess) {
            this.readList = userIds;
        } else {
            this.readList = new ArrayList<>();
        }
        doResult();
    }

    private void doResult() {
        // Waits for both inputs. If the group info arrives first, readList is still null and
        // nothing happens; the later onReadList call finishes the work. Any later IMGroupInfo
        // event rebuilds the lists.
        if (imGroupInfo == null || readList == null) {
            return;
        }
        dismissLoading();
        ArrayList<IMGroupInfo.User> readUsers = new ArrayList<>();
        ArrayList<IMGroupInfo.User> unReadUser = new ArrayList<>();
        LinkedHashMap<String, ArrayList<IMGroupInfo.User>> users = imGroupInfo.getUsers();
        for (String key : users.keySet()) {
            ArrayList<IMGroupInfo.User> users1 = users.get(key);
            for (IMGroupInfo.User user : users1) {
                // isRead() returns -1 for the current user, which matches neither branch, so that
                // user appears in neither list.
                if (isRead(user) == 1) {
                    readUsers.add(user);
                } else if (isRead(user) == 0) {
                    unReadUser.add(user);
                }
            }
        }
        MessageReadList messageReadList = new MessageReadList();
        messageReadList.setReadUsers(readUsers);
        messageReadList.setUnReadUsers(unReadUser);
        readStatusFragment.setMessageReadList(messageReadList);
    }

    private int isRead(IMGroupInfo.User user) {
        // The member's user id is passed through Utils.de with the key "hipsmsg" before it is
        // compared with mUserId and the read-list entries.
        String userId = Utils.de(user.getUserId(), "hipsmsg");
        if (mUserId.equals(userId)) {
            return -1;
        }
        // A linear scan of readList; a user counts as read if any entry equals the converted id.
        for (String read : readList) {
            if (read.equals(userId)) {
                return 1;
            }
        }
        return 0;
    }

    private void init() {
        // Loading is shown here and dismissed in doResult() once both results are in; it stays up
        // until both have arrived.
        showLoading();
        HandIM.getInstance().refreshGroupInfo(mGroupId);
        getPresenter().getReadList(mGroupId, messageType);
    }

    private void readIntent(Intent intent) {
        mGroupId = intent.getStringExtra(EXTRA_GROUP_ID);
        messageType = intent.getParcelableExtra(EXTRA_MESSAGE);
    }

    @Override
    protected void onDestroy() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        super.onDestroy();
    }
}
