/*
 * Lets the user pick up to three files across two ViewPager tabs and returns them to the launching
 * fragment. IMFilePageAdapter supplies the pages, the custom tab views and the selected files. The
 * header title follows the current page. The header's right button checks the selection, then
 * finishes with RESULT_OK and the files under EXTRA_RETURN_RESULT.
 */
package com.zennomex.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.banner.CommonDialog;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.adapter.IMFilePageAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * 文件选择器
 */

public class IMFileSelectActivity extends BaseActivity{
    @BindView(R2.id.header_bar)
    HeaderBar headerBar;
    @BindView(R2.id.vp_pager)
    ViewPager viewPager;
    @BindView(R2.id.tb_navigation)
    TabLayout tabNavigation;

    private IMFilePageAdapter pageAdapter;

    /**
     * Starts from a fragment, so the result comes back to that fragment's onActivityResult with
     * the given request code.
     */
    public static void startActivityForResult(Fragment fragment, int requestCode){
        Intent intent = new Intent(fragment.getContext(), IMFileSelectActivity.class);
        fragment.startActivityForResult(intent , requestCode);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_im_file_select;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    private void init(){
        pageAdapter = new IMFilePageAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
        tabNavigation.setupWithViewPager(viewPager);
        // Tabs exist only after setupWithViewPager, so the custom tab views are set after it; the
        // adapter must supply at least two pages.
        tabNavigation.getTabAt(0).setCustomView(pageAdapter.getCustomView(0));
        tabNavigation.getTabAt(1).setCustomView(pageAdapter.getCustomView(1));
        headerBar.setTvRightClickListener(view -> onTVRightClick(view));
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 gets the him_recent_file title and any other page gets him_all_file.
                if(i == 0){
                    headerBar.setTitle(Utils.getString(R.string.him_recent_file));
                }else{
                    headerBar.setTitle(Utils.getString(R.string.him_all_file));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void onTVRightClick(View v){
        ArrayList<File> files = pageAdapter.getSelectedFile();
        // More than three files shows a limit dialog and keeps the screen open; for example, four
        // selected files are refused.
        if(files.size() > 3){
            CommonDialog commonDialog = CommonDialog.newInstance(this , Utils.getString(R.string.him_file_limit_3));
            commonDialog.show();
            return;
        }
        // With nothing selected the tap does nothing; one to three files are returned as the File
        // list.
        if(files != null && files.size() > 0){
            Intent data= new Intent();
            data.putExtra(Intent.EXTRA_RETURN_RESULT, files);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressedSupport() {
        // The top fragment gets the back press first, and the activity closes only if the fragment
        // does not consume it.
        if(!getTopFragment().onBackPressedSupport()){
            super.onBackPressedSupport();
        }
    }
}
