/*
 * Shows which of three outside accounts (QQ, WeChat, Weibo) are linked to the user, and lets a tap
 * on a row either start linking or unlink. onBindView subscribes to BindThirdEvent on the main
 * thread and asks the presenter for the linked list. onThirdPartInfos stores that list and fills
 * each row with the linked open name or a go-bind label. A tap records that row's TextView in
 * tvNeedUpdate and looks up the row's app code. With no entry, UMShareAPI authorization runs and
 * its listener opens the check-code screen through BindPhoneActivity; with an entry, a confirm
 * dialog leads to the presenter's unbind. Results arrive through presenter callbacks or the bus
 * event, which update tvNeedUpdate and then trim or re-fetch the list.
 */
package com.zennomex.contacts.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennomex.baselibrary.bean.BindThirdPartInfo;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.TipDialog;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;
import com.zennomex.contacts.activity.BindPhoneActivity;
import com.zennomex.contacts.presenter.BindThirdPartFragmentPresenter;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Map;

public class BindThirdPartFragment extends BaseFragment<BindThirdPartFragmentPresenter, IBindThirdPartFragment>
        implements IBindThirdPartFragment {

    private final static String TAG = BindThirdPartFragment.class.getSimpleName();
    /**
     * Request code passed with every startBindThirdPartCheckCode call from the auth listener.
     */
    private final static int REQUEST_BIND_THIRD = 3;
    /**
     * Set by each row click before any flow starts; onUnBindSuccess and onBindThirdPartSuccess
     * write their result into whichever row was tapped last.
     */
    private TextView tvNeedUpdate;
    @BindView(R2.id.rlt_qq)
    RelativeLayout rltQQ;
    @BindView(R2.id.rlt_wechat)
    RelativeLayout rltWeChat;
    @BindView(R2.id.rlt_weibo)
    RelativeLayout rltWeiBo;
    @BindView(R2.id.tv_qq)
    TextView tvQQ;
    @BindView(R2.id.tv_wechat)
    TextView tvWeChat;
    @BindView(R2.id.tv_weibo)
    TextView tvWeibo;
    private ArrayList<BindThirdPartInfo> thirdPartInfos;
    private CompositeDisposable compositeDisposable;
    /**
     * Entry removed from thirdPartInfos when unbinding succeeds; set when the confirm dialog is
     * shown.
     */
    private BindThirdPartInfo needRemoveInfo;
    /**
     * Name taken from the auth data, shown in tvNeedUpdate once binding succeeds.
     */
    private String nickName;

    public static BindThirdPartFragment newInstance() {
        return new BindThirdPartFragment();
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readBundle();
        compositeDisposable = new CompositeDisposable();
        // Bind results from the check-code screen arrive as BindThirdEvent on the main thread and
        // go to onBindResultGet; the disposable is kept so onDestroyView can unregister it.
        compositeDisposable.add(RxBus.get().registerSticky(BindThirdPartCheckCodeFragment.BindThirdEvent.class,
                AndroidSchedulers.mainThread(), event -> onBindResultGet(event)));
        initView();
        // The loading shown here is dismissed by onThirdPartInfos or onThirdPartError.
        showLoading();
        getPresenter().getThirdPartInfos();
    }

    @Override
    public void onDestroyView() {
        // Unregistering stops bind events from reaching this fragment after its views are gone.
        RxBus.get().unregister(compositeDisposable);
        super.onDestroyView();
    }

    private void initView() {
        // All three checks return true here, so every row shows unless a subclass overrides them.
        rltQQ.setVisibility(isQQLoginEnable() ? View.VISIBLE : View.GONE);
        rltWeChat.setVisibility(isWeChatLoginEnable() ? View.VISIBLE : View.GONE);
        rltWeiBo.setVisibility(isWeiboLoginEnable() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_fragment_bind_third;
    }

    @OnClick(R2.id.rlt_weibo)
    void onWeiboClick(View view) {
        tvNeedUpdate = tvWeibo;
        // Also null before the list has loaded, so a tap that early starts binding rather than
        // unbinding.
        BindThirdPartInfo thirdPartInfo = getThirdPartInfo("sina");
        if (thirdPartInfo == null) {
            startLoginByWeiBo();
        } else {
            unBindThirdPart(thirdPartInfo);
        }
    }

    @OnClick(R2.id.rlt_wechat)
    void onWechatClick(View view) {
        BindThirdPartInfo thirdPartInfo = getThirdPartInfo("wechat");
        tvNeedUpdate = tvWeChat;
        if (thirdPartInfo == null) {
            startLoginByWeChat();
        } else {
            unBindThirdPart(thirdPartInfo);
        }
    }

    @OnClick(R2.id.rlt_qq)
    void onQQClick(View view) {
        BindThirdPartInfo thirdPartInfo = getThirdPartInfo("qq");
        tvNeedUpdate = tvQQ;
        if (thirdPartInfo == null) {
            startLoginByQQ();
        } else {
            unBindThirdPart(thirdPartInfo);
        }
    }

    private void unBindThirdPart(BindThirdPartInfo bindThirdPartInfo) {
        // Kept so onUnBindSuccess can drop this exact entry from the local list.
        needRemoveInfo = bindThirdPartInfo;
        TipDialog tipDialog = new TipDialog.Builder()
                .setTitle(Utils.getString(R.string.base_ubind_ok))
                .setContent(Utils.getString(R.string.base_unbind_ok_tip))
                .setCancelText(Utils.getString(R.string.base_cancel))
                .setOkText(Utils.getString(R.string.base_ok))
                .setOnCancelClickListener((di, i) -> di.dismiss())
                .setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        di.dismiss();
                        showLoading();
                        // Uses the entry captured when the dialog was built; the result arrives in
                        // onUnBindSuccess or onUnBindError.
                        getPresenter().unBindThirdPart(bindThirdPartInfo);
                    }
                })
                .build(getContext());
        tipDialog.show();
    }

    /**
     * 授权。如果授权成功，则获取用户信息
     */

    public void startLoginByWeChat() {
        // 获取用户信息
        UMShareConfig config = new UMShareConfig();
        // Authorization runs before user info is fetched; the outcome reaches
        // umAuthListener.onComplete.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(getContext()).setShareConfig(config);
        UMShareAPI.get(getContext()).getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, umAuthListener);
    }

    public void startLoginByQQ() {
        // 获取用户信息
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(getContext()).setShareConfig(config);
        UMShareAPI.get(getContext()).getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, umAuthListener);
    }

    public void startLoginByWeiBo() {
        // 获取用户信息
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(getContext()).setShareConfig(config);
        UMShareAPI.get(getContext()).getPlatformInfo(getActivity(), SHARE_MEDIA.SINA, umAuthListener);
    }

    @Override
    protected BindThirdPartFragmentPresenter createPresenter() {
        return new BindThirdPartFragmentPresenter();
    }

    @Override
    public void onThirdPartInfos(ArrayList<BindThirdPartInfo> thirdPartInfos) {
        // getThirdPartInfo iterates this list and finds no entry while it is not yet set.
        this.thirdPartInfos = thirdPartInfos;
        dismissLoading();
        // For example, a list with one entry of app code "qq" makes tvQQ show its open name, while
        // WeChat and Weibo show the go-bind label.
        setNickName(tvQQ, "qq");
        setNickName(tvWeChat, "wechat");
        setNickName(tvWeibo, "sina");
    }

    @Override
    public void onUnBindSuccess() {
        dismissLoading();
        // When no row has been tapped, neither the label nor the list changes.
        if (tvNeedUpdate != null) {
            tvNeedUpdate.setText(Utils.getString(R.string.base_go_bind));
            // needRemoveInfo is the object getThirdPartInfo took from this list, so after removal
            // a new tap on that row finds no entry and starts binding.
            thirdPartInfos.remove(needRemoveInfo);
        }
    }

    @Override
    public void onUnBindError(String errorMessage) {
        dismissLoading();
        Toast(errorMessage);
    }

    @Override
    public void onBindThirdPartSuccess() {
        dismissLoading();
        if (tvNeedUpdate != null) {
            // nickName comes from the "name" key of the auth data; the re-fetch below then redraws
            // every row from the server's list.
            tvNeedUpdate.setText(nickName);
        }
        // Re-fetching makes later taps on the newly bound row find its entry and offer unbinding.
        getPresenter().getThirdPartInfos();
        Toast(Utils.getString(R.string.base_bind_success));
    }

    @Override
    public void onBindThirdPartError(String errorMessage) {
        dismissLoading();
        Toast(errorMessage);
    }

    private void setNickName(TextView tv, String thirdCode) {
        BindThirdPartInfo thirdPartInfo = getThirdPartInfo(thirdCode);
        if (thirdPartInfo != null) {
            tv.setText(thirdPartInfo.getOpenName());
        } else {
            tv.setText(R.string.base_go_bind);
        }
    }

    /**
     * Linear search returning the first entry whose app code equals type, or null when the list is
     * unset or has no match; calling equals on type keeps a null app code from throwing.
     */
    private BindThirdPartInfo getThirdPartInfo(String type) {
        if (thirdPartInfos == null) {
            return null;
        }
        for (BindThirdPartInfo info : thirdPartInfos) {
            if (type.equals(info.getAppCode())) {
                return info;
            }
        }
        return null;
    }

    @Override
    public void onThirdPartError(String errorMessage) {
        dismissLoading();
        Toast(errorMessage);
    }

    /**
     * Shared by all three start methods; only onComplete acts, and each branch opens the
     * check-code screen with that platform's id, token and app code.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {
            for (String key : data.keySet()) {
            }
            // This loading is dismissed by onBindThirdPartSuccess or onBindThirdPartError when the
            // bind event arrives.
            showLoading();
            // The platform is chosen by the enum's string name; Weibo sends its "uid" as the id,
            // while WeChat and QQ send "openid", each with its own app code.
            if (share_media.toString().equals("SINA")) {
                BindPhoneActivity.startBindThirdPartCheckCode(getActivity(), data.get("uid"), data.get("accessToken"), "sina", REQUEST_BIND_THIRD);
                nickName = data.get("name");
            } else if (share_media.toString().equals("WEIXIN")) {
                BindPhoneActivity.startBindThirdPartCheckCode(getActivity(), data.get("openid"), data.get("accessToken"), "wechat", REQUEST_BIND_THIRD);
                nickName = data.get("name");
            } else if (share_media.toString().equals("QQ")) {
                BindPhoneActivity.startBindThirdPartCheckCode(getActivity(), data.get("openid"), data.get("accessToken"), "qq", REQUEST_BIND_THIRD);
                nickName = data.get("name");
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
    };

    private void onBindResultGet(BindThirdPartCheckCodeFragment.BindThirdEvent event) {
        // Either path dismisses the loading shown in onComplete.
        if (event.success) {
            onBindThirdPartSuccess();
        } else {
            onBindThirdPartError(event.errorMessage);
        }
    }


    private void readBundle() {

    }


    @Override
    protected IBindThirdPartFragment createView() {
        return this;
    }

    /**
     * 用户是否可使用QQ登陆
     */
    protected boolean isQQLoginEnable() {
        // Protected so a subclass can return false and hide the QQ row in initView.
        return true;
    }

    /**
     * 用户是否可使用微信登录
     */
    protected boolean isWeChatLoginEnable() {
        return true;
    }

    /**
     * 用户是否可使用微博登陆
     */
    protected boolean isWeiboLoginEnable() {
        return true;
    }
}
