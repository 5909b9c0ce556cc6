/*
 * Runs an external-contact screen: it pages through the external contact list, runs
 * keyword-and-tag searches, and builds tag filter groups for a filter dialog. Each request runs on
 * the IO scheduler, and the result comes back on the main thread through one view callback per
 * operation. Each callback carries a success flag, the data and an error message. The page counter
 * and the fetched tag groups persist across calls, so tags are fetched once and reused.
 */
package com.zennomex.contacts.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.ExternalContact;
import com.zennomex.baselibrary.bean.ExternalContactList;
import com.zennomex.baselibrary.bean.TagGroup;
import com.zennomex.baselibrary.dto.ExternalSearchDto;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.FilterDialog;
import com.zennomex.contacts.activity.IExternalContactAct;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ExternalContactActPresenter extends BasePresenter<IExternalContactAct> {
    /**
     * Starts at -1 because loadExternalList increments before sending, so the first request asks
     * for page 0.
     */
    private int page = -1;
    private int size = 20;
    private ArrayList<TagGroup> mTagGroups = null;
    private ApiService mApiService;

    public ExternalContactActPresenter() {
        mApiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    /**
     * A refresh resets the counter before the increment, so it always requests page 0; otherwise
     * the next page is requested. The counter advances before the request and is not changed back
     * if the request fails.
     */
    public void loadExternalList(boolean isRefresh) {
        if (isRefresh) page = -1;
        page++;
        mApiService.getExternalUserList(page, size).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ExternalContactList>() {
                    @Override
                    public void accept(ExternalContactList externalContactList) throws Exception {
                        onExternalList(externalContactList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onExternalListError(throwable);
                    }
                });
    }

    private void onExternalList(ExternalContactList externalContactList) {
        // The third argument tells the view whether more pages may follow. A page of 20 or more
        // items gives true (for example 20 gives true and 13 gives false). A failed response
        // instead passes true with the server's message.
        if (!externalContactList.isFailed() && externalContactList.getContent() != null) {
            getView().onExternalContactList(true, externalContactList.getContent(),
                    externalContactList.getContent().size() >= 20 ? true : false, null);
        } else {
            getView().onExternalContactList(false, null, true, externalContactList.getMessage());
        }
    }

    private void onExternalListError(Throwable throwable) {
        // Utils.getError returns an array whose second element is the message shown. On this path
        // the more-pages flag is false.
        String[] error = Utils.getError(throwable);
        getView().onExternalContactList(false, null, false, error[1]);
    }

    /**
     * The search is not paged. It sends the keyword together with the selected tag ids in one
     * request.
     */
    public void searchExternalList(String key, ArrayList<String> filters) {
        ExternalSearchDto searchDto = new ExternalSearchDto();
        searchDto.setKey(key);
        searchDto.setTags(filters);
        mApiService.searchExternalUserList(searchDto).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<ExternalContact>>() {
                    @Override
                    public void accept(ArrayList<ExternalContact> externalContactList) throws Exception {
                        onSearchExternalList(externalContactList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onSearchExternalListError(throwable);
                    }
                });
    }

    private void onSearchExternalListError(Throwable throwable) {
        String[] error = Utils.getError(throwable);
        getView().onSearchExternalContactList(false, null, error[1]);
    }

    private void onSearchExternalList(ArrayList<ExternalContact> externalContactList) {
        getView().onSearchExternalContactList(true, externalContactList, null);
    }

    /**
     * filters holds the currently selected tag ids, which are used to pre-check dialog items. Once
     * mTagGroups is set, no further request is made for the life of the presenter.
     */
    public void getGroupTags(ArrayList<String> filters) {
        if (mTagGroups != null) {
            onGetGroupTags(mTagGroups, filters);
        } else {
            mApiService.getAllTags().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ArrayList<TagGroup>>() {
                        @Override
                        public void accept(ArrayList<TagGroup> tagGroups) throws Exception {
                            onGetGroupTags(tagGroups, filters);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            onGetGroupTagsError(throwable);
                        }
                    });
        }
    }

    /**
     * Caches the groups and maps each one to a FilterDialog group. A group with a null tag list
     * still appears, with no items.
     */
    private void onGetGroupTags(ArrayList<TagGroup> groups, ArrayList<String> filters) {
        mTagGroups = groups;
        ArrayList<FilterDialog.Group> mGroups = new ArrayList<>();
        for (TagGroup group : groups) {
            FilterDialog.Group group2 = new FilterDialog.Group();
            ArrayList<FilterDialog.Item> items = new ArrayList<>();
            if (group.getTagList() != null) {
                for (TagGroup.Tag tag : group.getTagList()) {
                    FilterDialog.Item item = new FilterDialog.Item(tag.getTagId(), tag.getTagName());
                    item.setChecked(isSelected(tag.getTagId(), filters));
                    items.add(item);
                }
            }
            group2.setGroupId(group.getGroupId());
            group2.setGroupName(group.getGroupName());
            group2.setItems(items);
            mGroups.add(group2);
        }
        getView().onFilterGroups(true, mGroups, null);
    }

    /**
     * filters must be non-null. A null tagId never counts as selected.
     */
    private boolean isSelected(String tagId, ArrayList<String> filters) {
        for (String filter : filters) {
            if (tagId!=null && tagId.equals(filter)) return true;
        }
        return false;
    }

    private void onGetGroupTagsError(Throwable throwable) {
        String[] error = Utils.getError(throwable);
        getView().onFilterGroups(false, null, error[1]);
    }
}
