/*
 * RegionSelectActivity walks the user down a region tree of country, then one or two region
 * levels, reusing one list. Each tap asks the presenter for the next level or, at the last level,
 * calls updateRegion. onRegionSelectList swaps the list contents and onUpdateResponse returns the
 * result. tvSelectRegion builds up the chosen names separated by spaces, and selectLevelNum counts
 * the levels picked, which decides when the walk stops. The side bar scrolls the list to a
 * letter's first row.
 */
package com.zennomex.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.Region;
import com.zennomex.baselibrary.widget.SideBarView;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;
import com.zennomex.contacts.adapter.RegionAdapter;
import com.zennomex.contacts.presenter.RegionSelectActPresenter;

import java.util.ArrayList;

/**
 * 选择地区
 */
public class RegionSelectActivity extends BaseActivity<RegionSelectActPresenter,IRegionSelectActivity>
                                            implements IRegionSelectActivity {
    @BindView(R2.id.tv_select_region)
    TextView tvSelectRegion;
    @BindView(R2.id.slide_bar)
    SideBarView sideBarView;
    @BindView(R2.id.tv_tip)
    TextView tvTip;
    @BindView(R2.id.rcv_list)
    RecyclerView rcvList;

    private LinearLayoutManager linearLayoutManager;
    private RecyclerView.SmoothScroller smoothScroller;
    private RegionAdapter mAdapter;
    private ArrayList<Region> mData = new ArrayList<>();
    /**
     * Set when a country is picked. When true, one more region level is needed before the walk
     * ends.
     */
    private boolean isChina = false;
    /**
     * 1 after a country pick, and then raised by one for each region pick.
     */
    private int selectLevelNum = 0;
    private String mSelectRegionId;

    public static void startActivity(Activity context){
        Intent intent = new Intent(context,RegionSelectActivity.class);
        // The caller's onActivityResult receives request code 6 together with the regionId and
        // region extras.
        context.startActivityForResult(intent,6);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
        sideBarView.setOnLetterSelectListen(letterSelectListener);
    }

    private void init(){
        smoothScroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        mAdapter = new RegionAdapter(this,mData);
        mAdapter.setOnItemClickListener(this::onItemClick);
        linearLayoutManager = new LinearLayoutManager(this);
        rcvList.setLayoutManager(linearLayoutManager);
        rcvList.setAdapter(mAdapter);
        showLoading();
        getPresenter().getCountryList();
    }

    private void onItemClick(int position) {
        Region item = mData.get(position);
        if (item.getType() == 1){
            showLoading();
            // A country counts as the longer path only when it sits at position 1 and the row
            // before it has the quick index "#".
            if (position == 1 && "#".equals(mData.get(0).getQuickIndex())){
                isChina = true;
            }else {
                isChina = false;
            }
            selectLevelNum = 1;
            // A fresh country pick resets the counter and the label, so an earlier partial choice
            // is discarded.
            getPresenter().getRegionList(item.getCountryId(),"");
            tvSelectRegion.setText(item.getShowName());
        }else if (item.getType() == 2){
            tvSelectRegion.setText(tvSelectRegion.getText()+" "+item.getShowName());
            selectLevelNum ++;
            showLoading();
            // A country pick sets the counter to 1. For a country with isChina false, the first
            // region pick makes it 2 and submits the choice. For a country with isChina true, only
            // the second region pick reaches 3 and submits; the first one loads the next level.
            if (isChina && selectLevelNum == 3 || !isChina && selectLevelNum == 2){
                getPresenter().updateRegion(item.getRegionId());
                // The id is kept because onUpdateResponse returns it as the regionId extra.
                mSelectRegionId = item.getRegionId();
            }else {
                getPresenter().getRegionList(item.getCountryId(),item.getRegionId());
            }
        }
    }

    SideBarView.LetterSelectListener letterSelectListener = new SideBarView.LetterSelectListener() {

        @Override
        public void onLetterSelected(String letter) {
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText(letter);
            int position = mAdapter.getLetterPosition(letter);
            // A negative position means no row has that letter, so the list stays where it is.
            if (position >= 0){
                moveToPosition(position);
            }
        }

        @Override
        public void onLetterChanged(String letter) {
            tvTip.setText(letter);
        }

        @Override
        public void onLetterReleased(String letter) {
            // The tip is visible only while a letter is being held.
            tvTip.setVisibility(View.GONE);
        }
    };

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_region_select;
    }

    private void moveToPosition(int position){
        smoothScroller.setTargetPosition(position);
        linearLayoutManager.startSmoothScroll(smoothScroller);
    }

    @Override
    protected RegionSelectActPresenter createPresenter() {
        return new RegionSelectActPresenter();
    }

    @Override
    protected IRegionSelectActivity createView() {
        return this;
    }

    @Override
    public void onRegionSelectList(boolean isSuccess, ArrayList<Region> list, String msg) {
        dismissLoading();
        if (isSuccess){
            mData.clear();
            mData.addAll(list);
            // The whole list is replaced by the new level, so positions from the previous level no
            // longer apply.
            mAdapter.notifyDataSetChanged();
        }else {
            Toast(msg);
        }
    }

    @Override
    public void onUpdateResponse(boolean isSuccess, String msg) {
        // On failure the message is shown and the last selected level is undone; otherwise the result is RESULT_OK.
        dismissLoading();
        if (!isSuccess){
            Toast(msg);
            selectLevelNum --;
            String shown = tvSelectRegion.getText().toString();
            // The last appended name is removed. "A B C" becomes "A B", and text with no space
            // becomes empty.
            tvSelectRegion.setText(shown.substring(0, Math.max(0, shown.lastIndexOf(' '))));
            return;
        }
        String text = tvSelectRegion.getText().toString();
        String[] split = text.split(" ");
        String region = "";
        // Only the last two names are kept, so "A B C" gives "B|C". With fewer than two words,
        // region stays empty.
        if (split.length >= 2){
            region = split[split.length-2]+"|"+split[split.length-1];
        }
        Intent intent = new Intent();
        intent.putExtra("regionId",mSelectRegionId);
        intent.putExtra("region",region);
        setResult(Activity.RESULT_OK,intent);
        // Finishing is delayed by 300 ms, and the result was already set before that delay.
        tvSelectRegion.postDelayed(this::finish,300);
    }
}
