/*
 * Loads country and region lists from the API and regroups them into alphabetical sections for the
 * region picker. It also saves the picked region to the user's profile. Country data arrives
 * already grouped and is flattened into a header Region per group, followed by its countries.
 * Region data arrives flat and is bucketed by quick-index key in abcs order. Each request runs on
 * an IO thread and reports to the view on the main thread. Failures are reduced to the message at
 * index 1 of getError's result.
 */
package com.zennomex.contacts.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.CountryGroup;
import com.zennomex.baselibrary.bean.Region;
import com.zennomex.baselibrary.dto.KeyValue;
import com.zennomex.baselibrary.dto.Response;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.contacts.activity.IRegionSelectActivity;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;

public class RegionSelectActPresenter extends BasePresenter<IRegionSelectActivity> {

    private ApiService apiService;

    /**
     * Gives the section order for regions: "#" first, then A to Z. A region whose quick index
     * matches none of these 27 keys is left out of the result.
     */
    private String[] abcs = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public RegionSelectActPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void getCountryList() {
        apiService.getCountryList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCountryList, this::onCountryListError);
    }

    private void onCountryList(ArrayList<CountryGroup> countryGroups) {
        ArrayList<Region> regions = countryGroups2Regions(countryGroups);
        getView().onRegionSelectList(true, regions, null);
    }

    private void onCountryListError(Throwable throwable) {
        String[] errors = getError(throwable);
        getView().onRegionSelectList(false, null, errors[1]);
    }

    private ArrayList<Region> countryGroups2Regions(ArrayList<CountryGroup> countryGroups) {
        ArrayList<Region> regions = new ArrayList<>();
        for (CountryGroup countryGroup : countryGroups) {
            // A group with a null country list is skipped entirely, so no header is added for it.
            if (countryGroup.getCountryList() == null) {
                continue;
            }
            // Each kept group adds a header Region carrying only the group's index, then one
            // Region per country with its index, id and name. For example, groups A [Algeria] and
            // B [Brazil, Belgium] become [A, Algeria, B, Brazil, Belgium].
            Region abcRegion = new Region();
            abcRegion.setQuickIndex(countryGroup.getIndex());
            regions.add(abcRegion);

            for (CountryGroup.Country country : countryGroup.getCountryList()) {
                Region countryRegion = new Region();
                countryRegion.setQuickIndex(country.getQuickIndex());
                countryRegion.setCountryId(country.getCountryId());
                countryRegion.setCountryName(country.getCountryName());
                regions.add(countryRegion);
            }
        }
        return regions;
    }

    /**
     * Both ids are passed to the API unchanged. The flat reply is split into sections by
     * onRegionList.
     */
    public void getRegionList(String countryId, String parentId) {
        apiService.getRegionList(countryId, parentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRegionList, this::onRegionError);
    }

    private void onRegionList(ArrayList<Region> regions) {
        ArrayList<Region> newRegions = new ArrayList<>();
        // For each key in abcs order, the matching regions are pulled out and, if there are any,
        // placed after a header Region holding just that key. A key with no matches gets no
        // header. For example, [Beta(B), Alpha(A), Bravo(B)] becomes [A, Alpha, B, Beta, Bravo].
        for (String abc : abcs) {
            ArrayList<Region> abcRegions = getRegionsByABC(abc, regions);
            if (abcRegions.size() > 0) {
                Region cRegion = new Region();
                cRegion.setQuickIndex(abc);
                newRegions.add(cRegion);
                newRegions.addAll(abcRegions);
            }
        }
        getView().onRegionSelectList(true, newRegions, null);
    }

    private void onRegionError(Throwable throwable) {
        String[] errors = getError(throwable);
        getView().onRegionSelectList(false, null, errors[1]);
    }

    /**
     * Removes the matches from the passed list while collecting them, so the input shrinks with
     * each key and later keys scan fewer items. Input order is kept within a key. The match is an
     * exact, case-sensitive equals, so "b" never matches "B".
     */
    private ArrayList<Region> getRegionsByABC(String abc, ArrayList<Region> regions) {
        ArrayList<Region> cRegions = new ArrayList<>();
        Iterator<Region> iterator = regions.iterator();
        while (iterator.hasNext()) {
            Region cRegion = iterator.next();
            if (abc.equals(cRegion.getQuickIndex())) {
                cRegions.add(cRegion);
                iterator.remove();
            }
        }
        return cRegions;
    }

    /**
     * Sends a single key-value pair named regionId to the user-info update endpoint. The outcome
     * reaches the view through onUpdateResponse.
     */
    public void updateRegion(String regionId) {
        apiService.updateUserInfo(new KeyValue("regionId", regionId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUpdateKeyValueAccept, this::onUpdateKeyValueError);
    }

    private void onUpdateKeyValueAccept(Response response) {
        // The server's message is forwarded in both branches; only the success flag differs.
        if (!response.isFailed()) {
            getView().onUpdateResponse(true, response.getMessage());
        } else {
            getView().onUpdateResponse(false, response.getMessage());
        }
    }

    private void onUpdateKeyValueError(Throwable throwable) {
        String[] errors = getError(throwable);
        getView().onUpdateResponse(false, errors[1]);
    }
}
