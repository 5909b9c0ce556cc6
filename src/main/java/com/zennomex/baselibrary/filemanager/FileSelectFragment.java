/*
 * Shows one directory as a browsable list, starting from the File passed to newInstance. Each
 * listing comes from the presenter and is copied into mFiles, the same list object the adapter
 * renders, followed by a refresh. Opening a folder pushes the folder being left onto a stack, and
 * back presses pop it to return there. When the stack is empty, the back press goes to the base
 * class. Search text filters the current folder, and ticked files are read through
 * getSelectedList.
 */
package com.zennomex.baselibrary.filemanager;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.R2;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.GlobalConfigUtils;
import com.zennomex.baselibrary.utils.OpenFileUtil;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.SearchBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Stack;

public class FileSelectFragment extends BaseFragment<FileSelectFragPresenter, IFileSelectFragment> implements IFileSelectFragment {

    private static final String TAG = "FileSelectFragment";
    private static final String ARG_FILE = "arg_file";

    @BindView(R2.id.empty_view)
    EmptyView emptyView;
    @BindView(R2.id.rcv_list)
    RecyclerView rcvList;
    @BindView(R2.id.search_bar)
    SearchBar searchBar;

    private FileSelectAdapter mAdapter;
    /**
     * Holds the directory currently shown; searches list this folder.
     */
    private File file;
    /**
     * Shared with the adapter by reference, so it is always cleared and refilled in place rather
     * than replaced.
     */
    private ArrayList<File> mFiles = new ArrayList<>();
    /**
     * Folders to return to on back; each entry is the parent of a directory the user opened.
     */
    private Stack<File> fileStack = new Stack<File>();

    public static FileSelectFragment newInstance(File file) {
        FileSelectFragment fragment = new FileSelectFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_FILE, file);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        readArguments();
        ArrayList<File> files = getPresenter().getFileList(file, null);
        if (!GlobalConfigUtils.isEmptyStateConfigDefault()) {
            emptyView.setSrc(R.drawable.base_empty_channel_subscribe_style1);
        }
        // The empty view is made visible only when the starting folder has no listed entries.
        if (files.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
        mFiles.addAll(files);
        mAdapter = new FileSelectAdapter(getContext(), mFiles);
        mAdapter.setOnItemClickListener(position -> onItemClick(position));
        rcvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvList.setAdapter(mAdapter);
        searchBar.setCallback(callback);
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        file = (File) bundle.getSerializable(ARG_FILE);
    }

    /**
     * For example, inside /a, tapping /a/b lists b and pushes /a, so the next back press lists /a
     * again.
     */
    private void onItemClick(int position) {
        File item = mFiles.get(position);
        if (item.isDirectory()) {
            // Clearing the search box first makes the new folder appear unfiltered, matching the
            // null keyword used for the listing below.
            searchBar.setSearchText("");
            file = item;
            ArrayList<File> files = getPresenter().getFileList(item, null);
            mFiles.clear();
            mFiles.addAll(files);
            mAdapter.notifyDataSetChanged(null);
            fileStack.push(item.getParentFile());
        } else {
            // A tap on a file opens it by absolute path; ticking happens only through the check
            // box.
            OpenFileUtil.openFileByPath(getContext(), item.getAbsolutePath());
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returns true to consume the back press while there are folders to go back to.
        if (!fileStack.empty()) {
            searchBar.setSearchText("");
            File preParent = fileStack.pop();
            file = preParent;
            ArrayList<File> files = getPresenter().getFileList(preParent, null);
            mFiles.clear();
            mFiles.addAll(files);
            mAdapter.notifyDataSetChanged(null);
            return true;
        }
        return super.onBackPressedSupport();
    }

    private SearchBar.Callback callback = new SearchBar.Callback() {
        @Override
        public void onSearch(String key) {
            // An empty or null key becomes null, so the listing is unfiltered and the highlight is
            // removed.
            ArrayList<File> fileList =getPresenter().getFileList(file, StringUtils.isEmpty(key)?null:key);
            mFiles.clear();
            mFiles.addAll(fileList);
            mAdapter.notifyDataSetChanged(StringUtils.isEmpty(key)?null:key);
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onClick() {

        }
    };

    /**
     * Delegates to the adapter, which exists only after onBindView has run init.
     */
    public ArrayList<File> getSelectedList() {
        return mAdapter.getSelectedFile();
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_frag_fileselect;
    }

    @Override
    protected FileSelectFragPresenter createPresenter() {
        return new FileSelectFragPresenter();
    }

    @Override
    protected IFileSelectFragment createView() {
        // The fragment itself serves as the view the presenter works with.
        return this;
    }
}
