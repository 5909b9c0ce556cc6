/*
 * Base for fragments on the search page: it turns a list click into navigation chosen by the row's
 * SearchModel type, and drives the host MsgSearchActivity's progress bar. Both showLoading() and
 * dismissLoading() only set isLoading and post one shared runnable 300 ms later, which reads the
 * flag when it runs; the last call within that window therefore decides what is shown.
 * setUserVisibleHint() cancels the pending update and hides the bar when the page is hidden, then
 * reposts it when the page shows again while still loading. Subclasses supply getItem() and may
 * override onChannelItemClick().
 */
package com.zennomex.messages.fragment;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.bean.SearchModel;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.im.HandIM;
import com.zennomex.im.activity.ConversationHistoryActivity;
import com.zennomex.im.activity.MsgRecordActivity;
import com.zennomex.messages.activity.MsgSearchActivity;
import com.zennomex.messages.adapter.OnItemClickListener;

/**
 * 头部为搜索框的fragment基类
 *
 * @param <P>{@link BasePresenter}
 * @param <V>{@link  IBaseFragment}
 */
public abstract class BaseSearchFragment<P extends BasePresenter<V>, V extends IBaseFragment> extends BaseFragment<P, V> implements ISearchFragment, OnItemClickListener {

    private static final String TAG = "BaseSearchFragment";

    /**
     * Read by progressRunnable when it runs, not when it was posted.
     */
    protected boolean isLoading;
    private Handler progressHandler;
    /**
     * Does nothing unless the host is MsgSearchActivity; otherwise it shows or hides that
     * activity's bar according to isLoading at that moment.
     */
    private Runnable progressRunnable = () -> {
        if (getActivity() instanceof MsgSearchActivity) {
            ((MsgSearchActivity) getActivity()).showProgressBar(isLoading);
        }
    };
    private String userId;

    /**
     * Read once from SPConfig under "sp_userid", defaulting to ""; the value, even an empty one,
     * is cached and not read again.
     */
    private String getUserId() {
        if (userId == null) {
            userId = SPConfig.getString("sp_userid","");
        }
        return userId;
    }

    @Override
    protected P getPresenter() {
        return super.getPresenter();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isLoading) {
                showLoading();
            }
        } else {
            // isLoading stays true here, so the bar comes back when this page becomes visible
            // again before the search ends.
            if (isLoading) {
                if (progressHandler != null) {
                    progressHandler.removeCallbacks(progressRunnable);
                }
                if (getActivity() instanceof MsgSearchActivity) {
                    ((MsgSearchActivity) getActivity()).showProgressBar(false);
                }
            }
        }
    }

    protected abstract SearchModel getItem(int position);

    @Override
    public void onItemClick(int position) {
        SearchModel searchModel = getItem(position);

        // Every type except 0 and 1 first saves the current search to history; type 0 matches no
        // branch below and does nothing else.
        if (searchModel.getType() != 0 && searchModel.getType() != 1) {
            FragmentActivity activity = getActivity();
            if (activity instanceof MsgSearchActivity) {
                ((MsgSearchActivity) activity).putCurrentHistory();
            }
        }

        if (searchModel.getType() == 1) {
            //点击标题/更多
            FragmentActivity activity = getActivity();
            if (activity instanceof MsgSearchActivity) {
                ((MsgSearchActivity) activity).changePage(searchModel.getTitle());
            }

        } else if (searchModel.getType() == 2) {
            //点击员工搜索
            ARouter.getInstance()
                    .build("/contact/employeedetail")
                    .withString("userId", searchModel.getEmployee().getUserId())
                    .withString("tenantId", searchModel.getEmployee().getTenantId())
                    .withString("employeeId", searchModel.getEmployee().getEmployeeId())
                    .withString("employeeName", searchModel.getEmployee().getEmployeeName())
                    .withBoolean("extra_from_im", false)
                    .navigation();
        } else if (searchModel.getType() == 3) {
            //群聊搜索
            HandIM.getInstance().startConversation(getContext(), searchModel.getGroupSearch().getId(), searchModel.getGroupSearch().getName(), 2, null);
        } else if (searchModel.getType() == 5) {
            //频道搜索
            onChannelItemClick(searchModel);
        } else if (searchModel.getType() == 4) {
            //聊天记录搜索
            String toId;
            int type;
            // For GROUP, the target is the group id and the conversation type is 2; any other
            // value is a one-to-one chat of type 1 whose target is the other party.
            if ("GROUP".equals(searchModel.getMsgSearch().getType())) {
                //type为GROUP ，toid 为群组id
                toId = searchModel.getMsgSearch().getToId();
                type = 2;
            } else {
                //单聊，如果登陆人id 相同，显示toid；不同，显示formId
                if (getUserId().equals(searchModel.getMsgSearch().getFromId())) {
                    toId = searchModel.getMsgSearch().getToId();
                } else {
                    toId = searchModel.getMsgSearch().getFromId();
                }
                type = 1;
            }
            // A single hit opens the record at that message's timestamp; more than one opens the
            // history list for that conversation.
            if (searchModel.getMsgSearch().getCount() == 1) {
                //如果聊天记录条目等于1，点击直接跳转至聊天界面
                MsgRecordActivity.startActivity(getContext(), toId, type, searchModel.getMsgSearch().getImTimeStamp(), false);
            } else {
                //若条目大于1，点击跳转至聊天记录列表
                String searchKey;
                FragmentActivity activity = getActivity();
                if (activity instanceof MsgSearchActivity) {
                    searchKey = ((MsgSearchActivity) activity).getSearchKey();
                } else {
                    // Outside the search activity there is no box to read, so the history list
                    // gets an empty keyword.
                    searchKey = "";
                }
                ConversationHistoryActivity.startActivity(getContext(), searchModel.getMsgSearch().getName(), toId, type, searchKey);
            }
        }
    }

    /**
     * Hook for type-5 rows; subclasses that show channels override it to navigate.
     */
    protected void onChannelItemClick(SearchModel searchModel) {
        // do nothing
    }

    @Override
    protected void showLoading() {
        isLoading = true;
        // While hidden, only the flag is kept; setUserVisibleHint(true) posts the update later.
        if (!getUserVisibleHint()) return;
        if (progressHandler == null) {
            progressHandler = new Handler(Looper.getMainLooper());
        }
        // Removing first keeps one pending update; e.g. showLoading at 0 ms and dismissLoading at
        // 100 ms leave a single run at 400 ms that reads false, so the bar never flashes.
        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.postDelayed(progressRunnable, 300);
    }

    @Override
    protected void dismissLoading() {
        // Uses the same delayed path as showLoading(), so a loading state shorter than 300 ms
        // never shows the bar.
        isLoading = false;
        if (!getUserVisibleHint()) return;
        if (progressHandler == null) {
            progressHandler = new Handler(Looper.getMainLooper());
        }
        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.postDelayed(progressRunnable, 300);
    }
}
