/*
 * Loads incoming contact invitations and adds section headers to them, approves or rejects a
 * single invitation, clears badges, searches other users by one or two terms, resolves a card
 * token to a user, and fetches the external system config. Every request runs on the io scheduler
 * and reports back on the main thread through a view callback. The search path shares
 * contactOtherSearches between its callbacks: searchOtherContact resets it, each non-empty result
 * replaces it, and completion or error reads it to report a single final answer.
 */
package com.zennomex.contacts.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.ContactOtherSearch;
import com.zennomex.baselibrary.bean.ExternalSysConfig;
import com.zennomex.baselibrary.bean.NewContactInfo;
import com.zennomex.baselibrary.dto.InviteManageDTO;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.R;
import com.zennomex.contacts.activity.INewContactActivity;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class NewContactActPresenter extends BasePresenter<INewContactActivity> {
    private ApiService mApiService;

    /**
     * These flags are fields, not locals; they are cleared at the start of each load so every
     * list gets its own section headers.
     */
    private boolean recent3Flag, before3Flag;
    /**
     * Holds the latest non-empty result of the running search. onSearchContactComplete reads it to
     * decide what to report.
     */
    private ArrayList<ContactOtherSearch> contactOtherSearches;

    public NewContactActPresenter() {
        mApiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void getInviteList() {
        mApiService.inviteList(false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onInviteListSuccess, this::onInviteListError);
    }

    private void onInviteListSuccess(ArrayList<NewContactInfo> datas) {
        long current = System.currentTimeMillis();
        recent3Flag = false;
        before3Flag = false;

        // The index of the first item older than three days, which stays -1 when no such item is
        // found. isAdd records whether any item falls within the last three days.
        int before3DaysPos = -1;
        boolean isAdd = false;
        for (int i = 0; i < datas.size(); i++) {
            NewContactInfo info = datas.get(i);
            // Dates are parsed only until both boundaries have been seen, because later items
            // cannot change either outcome.
            if (!recent3Flag || !before3Flag) {
                long time;
                try {
                    // A date that fails to parse is swallowed by the catch below. That item counts
                    // toward neither section but is still typed as normal.
                    time = Utils.TimeString2Long(info.getCreationDate(), "yyyy-MM-dd HH:mm:ss");
                    // Three days is 3 × 24 × 3600 × 1000 = 259,200,000 ms, and the trailing 1000L
                    // makes the product a long. An age exactly equal to that value matches neither
                    // branch.
                    if (current - time < 3 * 24 * 3600 * 1000L && !recent3Flag) {
                        recent3Flag = true;
                        isAdd = true;
                    } else if (current - time > 3 * 24 * 3600 * 1000L && !before3Flag) {
                        before3Flag = true;
                        before3DaysPos = i;
                    }
                } catch (Exception ignored) {}
            }
            info.setType(NewContactInfo.Type.normal);
        }

        // The older section is inserted first so that before3DaysPos still points at the right
        // item; inserting at index 0 first would shift it by two. A value of 0, meaning the very
        // first item is already old, adds no older header. Because both adds use the same index,
        // the divider lands in front of the title. Example: five items whose first two are recent
        // become [divider, recent title, r0, r1, divider, older title, o2, o3, o4].
        if (before3DaysPos > 0) {
            NewContactInfo info = new NewContactInfo();
            info.setType(NewContactInfo.Type.title);
            info.setTitle(Utils.getString(R.string.base_before_3_days));
            datas.add(before3DaysPos, info);

            NewContactInfo divide = new NewContactInfo();
            divide.setType(NewContactInfo.Type.divider);
            datas.add(before3DaysPos, divide);
        }

        // The recent header always goes at the top, wherever the first recent item was found. The
        // divider is again inserted last so that it ends up before the title.
        if (isAdd) {
            NewContactInfo info = new NewContactInfo();
            info.setType(NewContactInfo.Type.title);
            info.setTitle(Utils.getString(R.string.base_recent_3_days));
            datas.add(0, info);

            NewContactInfo divide = new NewContactInfo();
            divide.setType(NewContactInfo.Type.divider);
            datas.add(0, divide);
        }

        getView().onInviteList(true, datas, "");
    }

    private void onInviteListError(Throwable throwable) {
        String[] error = Utils.getError(throwable);
        getView().onInviteList(false, null, error[1]);
    }

    public void inviteManage(NewContactInfo info, String remark, boolean isPass) {
        InviteManageDTO dto = new InviteManageDTO();
        dto.setInviteId(info.getId());
        dto.setRemarks(remark);
        dto.setPass(isPass);
        mApiService.inviteManage(dto)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> onInviteManage(v, info), throwable -> onInviteManageError(throwable, info));
    }

    private void onInviteManageError(Throwable throwable, NewContactInfo info) {
        String[] error = Utils.getError(throwable);
        getView().onAgreeResult(false, info, error[1]);
    }

    private void onInviteManage(Response<ResponseBody> response, NewContactInfo info) {
        // Only 204 counts as success. Any other response, including a 2xx with a body, is reported
        // as a failure using the body or, when that is null, the error body. If both are null, the
        // view gets no callback.
        if (response.code() == 204) {
            getView().onAgreeResult(true, info, Utils.getString(R.string.base_approve));
        } else {
            ResponseBody body = response.body() != null ? response.body() : response.errorBody();
            if (body != null) {
                String[] error = Utils.getError(body);
                getView().onAgreeResult(false, info, error[1]);
            }
        }
    }

    public void clearAllBadge() {
        mApiService.clearAllBadge()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onClearAllBadge, this::onClearAllBadgeError);
    }

    private void onClearAllBadge(Response<ResponseBody> response) {
        // Badge clearing accepts either 200 or 204. Network errors and all other codes report
        // false with no message.
        if (response.code() == 200 || response.code() == 204) {
            getView().onClearBadge(true);
        } else {
            getView().onClearBadge(false);
        }
    }

    private void onClearAllBadgeError(Throwable throwable) {
        getView().onClearBadge(false);
    }

    public void searchOtherContact(String text, String otherText) {
        List<Observable<ArrayList<ContactOtherSearch>>> observables = new ArrayList<>();
        // Either term may be null. Each non-null term has its spaces removed and becomes its own
        // request, so two terms send two queries.
        if (text != null){
            text = text.replace(" ", "");
            observables.add(mApiService.searchOtherContactList(text)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()));
        }
        if (otherText != null){
            otherText = otherText.replace(" ", "");
            observables.add(mApiService.searchOtherContactList(otherText)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()));
        }

        // When both terms are null, nothing is requested and the view is not called.
        if (observables.size() == 0){
            return;
        }

        // Reset before subscribing so that a previous search's result cannot be reported for this
        // one.
        contactOtherSearches = null;

        // mergeArrayDelayError runs both requests and holds back an error until the other source
        // finishes, so one failing query does not cut off the other's result. The raw array cast
        // makes onNext receive Object, which is why the accept handler checks the type.
        Observable.mergeArrayDelayError((ObservableSource[]) observables.toArray(new Observable[0]))
                .subscribe(this::onSearchContactAccept, this::onSearchContactError, () -> onSearchContactComplete());
    }

    /**
     * Reports success only when some source produced a non-empty list. Otherwise a generic
     * no-match message is shown, whether the searches failed or simply found nothing.
     */
    private void onSearchContactComplete() {
        if (contactOtherSearches != null && contactOtherSearches.size() > 0) {
            getView().onSearchWithAddress(true, contactOtherSearches, null);
        } else {
            getView().onSearchWithAddress(false, null, Utils.getString(R.string.base_no_contact_match));
        }
    }

    private void onSearchContactError(Object throwable) {
        // An error ends the merged stream in place of completion, so it falls through to the same
        // reporting. Results already gathered from the other query are still shown.
        onSearchContactComplete();
    }

    /**
     * The last non-empty result wins; results are not combined. contactOtherSearches is reset
     * when a new search starts.
     */
    private void onSearchContactAccept(Object objects) {
        if (objects instanceof ArrayList) {
            ArrayList<ContactOtherSearch> contacts = (ArrayList<ContactOtherSearch>) objects;
            if (contacts.size() > 0) {
                contactOtherSearches = contacts;
            }
        }
    }

    public void getNewContactInfoByCardToken(String token){
        mApiService.inviteByCard(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetNewContact, this::onGetNewContactError);
    }

    private void onGetNewContact(ContactOtherSearch contactOtherSearch){
        // The card-token response is passed straight to the view without checking for a failure
        // flag.
        getView().onGetNewContactByCardToken(true, contactOtherSearch, "");
    }

    private void onGetNewContactError(Throwable throwable){
        String[] error = Utils.getError(throwable);
        getView().onGetNewContactByCardToken(false, null, error[1]);
    }

    public void getExternalSysConfig() {
        mApiService.getExternalSysConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onExternalSysConfig, this::onExternalError);
    }

    private void onExternalSysConfig(ExternalSysConfig externalSysConfig){
        // true means a response arrived, even one marked failed. false is used only for a thrown
        // error.
        if (!externalSysConfig.isFailed()) {
            getView().onExternalSysConfig(true, externalSysConfig, null);
        } else {
            getView().onExternalSysConfig(true, null, externalSysConfig.getMessage());
        }
    }

    private void onExternalError(Throwable throwable){
        String[] error = Utils.getError(throwable);
        getView().onExternalSysConfig(false, null, error[1]);
    }
}
