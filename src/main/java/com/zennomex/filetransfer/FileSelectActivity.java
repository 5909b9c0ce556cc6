/*
 * Lets the user pick files in a FileSelectFragment rooted at external storage and returns them to
 * the caller. Tapping the header bar's right icon collects the fragment's selected files and puts
 * their absolute paths in the result Intent under "PATHS". It then sets RESULT_OK and finishes.
 */
package com.zennomex.filetransfer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.filemanager.FileSelectFragment;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.pluginlibrary.R;

import java.io.File;
import java.util.ArrayList;

public class FileSelectActivity extends BaseActivity{
    private FileSelectFragment fileSelectFragment;

    /**
     * No presenter or view contract is supplied; the screen hosts the fragment and handles the
     * header click.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    protected Object setLayout() {
        return R.layout.plugin_activity_file_select;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // The fragment is kept in a field because onSelectedClick reads its selection later.
        fileSelectFragment = FileSelectFragment.newInstance(Environment.getExternalStorageDirectory());
        loadRootFragment(R.id.flt_container,fileSelectFragment);
        HeaderBar headerBar = findViewById(R.id.header_bar);
        headerBar.setIvRightClickListener((v)-> onSelectedClick(v));
    }

    private void onSelectedClick(View view) {
        ArrayList<File> selectedList = fileSelectFragment.getSelectedList();
        // An empty selection still returns RESULT_OK, with an empty path list.
        ArrayList<String> selectedPath = new ArrayList<>();
        for(File file : selectedList){
            selectedPath.add(file.getAbsolutePath());
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("PATHS",selectedPath);
        setResult(RESULT_OK,intent);
        finish();
    }
}
