/*
 * Lets the user pick a business-card background and previews it behind the name, company, position
 * and avatar taken from the intent extras. Choices are two built-in drawables, shown by
 * ipv_default and mIpvHippius, and server cards that the presenter loads into a two-column grid.
 * The click handlers keep only one of currentCard (server card) and mResourceId (built-in
 * drawable, -1 when none) set. restoreResult first reapplies the choice the presenter has stored.
 * save sends the current choice to the server, stores it in the presenter and posts a sticky RxBus
 * event before finishing.
 */
package com.zennomex.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.BusinessCards;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.rxbus.SimpleEvent;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.contacts.ImagePikerView;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;
import com.zennomex.contacts.adapter.BusinessCardsAdapter;
import com.zennomex.contacts.net.ApiService;
import com.zennomex.contacts.presenter.BackGroundImageSetPresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class BackGroundImageSetActivity extends BaseActivity<BackGroundImageSetPresenter, IBackGroundImageSetActivity> implements IBackGroundImageSetActivity {

    private static final String TAG = "BackGroundImageSetActiv";

    @BindView(R2.id.contact_headBar)
    HeaderBar headerBar;
    @BindView(R2.id.ipv_default)
    ImagePikerView ipv_default;
    @BindView(R2.id.ipv_hippius)
    ImagePikerView mIpvHippius;
    @BindView(R2.id.rlv_other_bg)
    RecyclerView recyclerView;
    @BindView(R2.id.iv_avatar_photo)
    ImageView ivAvatar;
    @BindView(R2.id.tv_user_name)
    TextView tvName;
    @BindView(R2.id.tv_company)
    TextView tvCompany;
    @BindView(R2.id.tv_position)
    TextView tvPosition;

    @BindView(R2.id.iv_backgroumd)
    ImageView mBackGroundImg;

    @Override
    protected Object setLayout() {
        return R.layout.contact_businesscard_bg_set;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    /**
     * Static, so it is shared by every instance of this activity and outlives each one. It holds
     * the highlighted picker view, whether built-in or from the grid.
     */
    public static ImagePikerView currentIPV;

    private String userPhotoImgUrl;
    private GridLayoutManager gridLayoutManager;
    private BusinessCardsAdapter mAdapter;
    private ArrayList<BusinessCards> mBusinessCards;
    private String company;
    private String name;
    private String position;
    private ApiService apiService;
    /**
     * The chosen server card, or null when a built-in drawable is chosen; save uploads its id only
     * when it is non-null.
     */
    private BusinessCards currentCard;
    /**
     * The save request counts as success only for HTTP 204; any other status, 200 included, takes
     * the error branch.
     */
    private int SAVED_BG_CODE = 204;
    /**
     * Drawable id of the chosen built-in background, or -1 when a server card is chosen or nothing
     * is pending.
     */
    private int mResourceId = -1;

    /**
     * The index order matches the switch in restoreResult: index 0 highlights ipv_default and
     * index 1 highlights mIpvHippius.
     */
    private int[] resources = new int[]{
            R.drawable.contact_business_card_bg,
            R.drawable.contact_bg_hippius_big
    };

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // readIntent must run before init, which copies the name, company, position and avatar URL
        // into the preview.
        readIntent(getIntent());
        init();
        restoreResult();
        getPresenter().getAllCards();

        // Picking a built-in background clears currentCard and records the drawable id, so save
        // takes the drawable branch; the text returns to the default grays.
        ipv_default.setOnclickListener(v -> {
            changeState(ipv_default);
            currentCard = null;
            mBackGroundImg.setImageResource(R.drawable.contact_business_card_bg);
            mResourceId = R.drawable.contact_business_card_bg;
            tvCompany.setTextColor(Utils.getColor(R.color.gray_9b));
            tvName.setTextColor(Utils.getColor(R.color.dark_gray_4d));
            tvPosition.setTextColor(Utils.getColor(R.color.gray_9b));
        });

        mIpvHippius.setOnclickListener(v -> {
            changeState(mIpvHippius);
            currentCard = null;
            mBackGroundImg.setImageResource(R.drawable.contact_bg_hippius_big);
            mResourceId = R.drawable.contact_bg_hippius_big;

            tvCompany.setTextColor(Utils.getColor(R.color.gray_9b));
            tvName.setTextColor(Utils.getColor(R.color.dark_gray_4d));
            tvPosition.setTextColor(Utils.getColor(R.color.gray_9b));
        });

        headerBar.setTvRightClickListener(v -> save());
    }

    private void init() {
        tvName.setText(name);
        tvCompany.setText(company);
        tvPosition.setText(position);

        Glide.with(this).load(userPhotoImgUrl).into(ivAvatar);

        mBusinessCards = new ArrayList<>();
        mAdapter = new BusinessCardsAdapter(this, mBusinessCards);
        gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setActivity(this);
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    private void readIntent(Intent intent) {
        name = intent.getStringExtra("name");
        userPhotoImgUrl = intent.getStringExtra("userPhotoImgUrl");
        company = intent.getStringExtra("company");
        position = intent.getStringExtra("position");
    }

    private void restoreResult() {
        // A stored drawable id other than -1 takes priority over a stored URL. For example, if
        // contact_bg_hippius_big is stored, the loop finds it at index 1, highlights mIpvHippius
        // and shows that drawable.
        if (getPresenter().getBgResultDrawable() != -1) {
            mResourceId = getPresenter().getBgResultDrawable();
            for (int i = 0; i < resources.length; i++) {
                if (mResourceId == resources[i]) {
                    switch (i) {
                        case 0:
                            ipv_default.setSelect(true);
                            currentIPV = ipv_default;
                            break;
                        case 1:
                            mIpvHippius.setSelect(true);
                            currentIPV = mIpvHippius;
                            break;
                    }
                    // Stops after the first match. An id that matches no entry still becomes
                    // mResourceId and the preview, but no picker is highlighted.
                    break;
                }
            }
            mBackGroundImg.setImageResource(mResourceId);
        } else if (!getPresenter().getBgResultUrl().isEmpty()) {
            String bgResultUrl = getPresenter().getBgResultUrl();
            Glide.with(this).load(bgResultUrl).into(mBackGroundImg);
        } else {
            // With nothing stored, the default background is selected and saved to the presenter
            // at once, so the next visit takes the drawable branch.
            changeState(ipv_default);
            currentCard = null;
            mBackGroundImg.setImageResource(R.drawable.contact_business_card_bg);
            mResourceId = R.drawable.contact_business_card_bg;
            getPresenter().saveBgResultDrawable(R.drawable.contact_business_card_bg);
            tvCompany.setTextColor(Utils.getColor(R.color.gray_9b));
            tvName.setTextColor(Utils.getColor(R.color.dark_gray_4d));
            tvPosition.setTextColor(Utils.getColor(R.color.gray_9b));
        }
    }

    void save() {
        // The card's image URL is stored in the presenter only after a 204 reply, so a failed
        // request leaves the earlier stored choice in place.
        if (currentCard != null) {
            showLoading();
            apiService.saveBussinessCard(currentCard.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ResponseBody>>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> response) {

                            dismissLoading();
                            if (response.code() == SAVED_BG_CODE) {
                                getPresenter().saveBgResultUrl(currentCard.getCardImage());
                                notifyBusinessCardChanged(currentCard);
                                Toast(Utils.getString(R.string.base_save_success));
                                finish();
                            } else {
                                // Utils.getError returns an array whose second entry is shown. The
                                // body is tried first, then the error body, and nothing is shown
                                // if both are null.
                                if (response.body() != null) {
                                    String[] errMsgs = Utils.getError(response.body());
                                    Toast(errMsgs[1]);
                                } else if (response.errorBody() != null) {
                                    String[] errMsgs = Utils.getError(response.errorBody());
                                    Toast(errMsgs[1]);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            String[] errMsgs = Utils.getError(e);
                            Toast(errMsgs[1]);
                            dismissLoading();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        // The drawable is stored in the presenter before the request, so it stays saved locally
        // even if deleteBussinessCard fails. A failure there only hides the loading indicator.
        if (mResourceId != -1) {
            showLoading();
            getPresenter().saveBgResultDrawable(mResourceId);
            apiService.deleteBussinessCard()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            dismissLoading();
                            if (responseBodyResponse.isSuccessful()) {
                                Toast(Utils.getString(R.string.base_save_success));
                                // Subscribers get a drawable id here but a BusinessCards object
                                // from the card branch, so they must handle both value types.
                                notifyBusinessCardChanged(mResourceId);
                                finish();
                            } else if (responseBodyResponse.errorBody() != null) {
                                String[] errMsgs = Utils.getError(responseBodyResponse.errorBody());
                                Toast(errMsgs[1]);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoading();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private void notifyBusinessCardChanged(Object value) {
        SimpleEvent event = new SimpleEvent(SimpleEvent.Event.ACTION_BUSINESS_CARD_CHANGED, value);
        // Posted as sticky so that a screen registering later still receives the last change.
        RxBus.get().postSticky(event);
    }

    @Override
    protected BackGroundImageSetPresenter createPresenter() {
        return new BackGroundImageSetPresenter(this);
    }

    @Override
    protected IBackGroundImageSetActivity createView() {
        return this;
    }

    /**
     * The parameter shadows the static field, so this.currentIPV names the field. The old
     * highlight is cleared first. The given view is then selected and remembered, unless it still
     * reports selected, in which case it is deselected and the field set to null.
     */
    private void changeState(ImagePikerView currentIPV) {
        if (this.currentIPV != null) this.currentIPV.setSelect(false);
        if (!currentIPV.isSelect()) {
            currentIPV.setSelect(true);
            this.currentIPV = currentIPV;

        } else {
            currentIPV.setSelect(false);
            this.currentIPV = null;
        }
    }

    @Override
    public void onItemSelected(int position, ImagePikerView card, BusinessCards item) {
        currentCard = item;
        mResourceId = -1;
        changeState(card);
        Glide.with(this).load(item.getCardImage()).into(mBackGroundImg);
        // Only the exact value "white" switches the text to white; any other value, null included,
        // keeps the default grays.
        if ("white".equals(mBusinessCards.get(position).getTextColor())) {
            tvCompany.setTextColor(Utils.getColor(R.color.white));
            tvName.setTextColor(Utils.getColor(R.color.white));
            tvPosition.setTextColor(Utils.getColor(R.color.white));
        } else {
            tvCompany.setTextColor(Utils.getColor(R.color.gray_9b));
            tvName.setTextColor(Utils.getColor(R.color.dark_gray_4d));
            tvPosition.setTextColor(Utils.getColor(R.color.gray_9b));
        }
    }

    @Override
    public void setCurrentSelectedItem(ImagePikerView card, int position) {
        currentIPV = card;
        if ("white".equals(mBusinessCards.get(position).getTextColor())) {
            tvCompany.setTextColor(Utils.getColor(R.color.white));
            tvName.setTextColor(Utils.getColor(R.color.white));
            tvPosition.setTextColor(Utils.getColor(R.color.white));
        } else {
            tvCompany.setTextColor(Utils.getColor(R.color.gray_9b));
            tvName.setTextColor(Utils.getColor(R.color.dark_gray_4d));
            tvPosition.setTextColor(Utils.getColor(R.color.gray_9b));
        }
    }

    @Override
    public void onGetedAllCards(ArrayList<BusinessCards> responses) {
        // The list instance handed to the adapter in init is cleared and refilled before
        // notifying, which replaces any cards from an earlier load.
        mBusinessCards.clear();
        mBusinessCards.addAll(responses);
        mAdapter.notifyDataSetChanged();
    }
}
