/*
 * Drives a two-tab pager for picking files: the first tab browses a folder under the app's
 * external files directory, the second the external storage root. The constructor makes sure that
 * folder exists. Each tab's FileSelectFragment is created on first request and cached in a field.
 * getSelectedFile merges the picks from both fragments, and getCustomView builds the
 * icon-and-label view for each tab.
 */
package com.zennomex.im.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zennomex.baselibrary.filemanager.FileSelectFragment;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.R;

import java.io.File;
import java.util.ArrayList;

public class IMFilePageAdapter extends FragmentPagerAdapter {
    private FileSelectFragment recentFileSelectFragment; //最近的文件
    private FileSelectFragment fileSelectFragment; //全部的文件
    private File recentFile; //最近文件所在的文件夹
    private Context mContext;

    public IMFilePageAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;

        // The folder for the first tab is created once if it is missing; mkdir creates only the
        // last path element.
        String path = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "hippius_im_file";
        recentFile = new File(path);
        if (!recentFile.exists()) {
            recentFile.mkdir();
        }
    }


    @Override
    public int getCount() {
        return 2;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Each fragment is cached, so repeated requests for the same position return the same
        // instance and its selection.
        if (position == 0) {
            if (recentFileSelectFragment == null) {
                recentFileSelectFragment = FileSelectFragment.newInstance(recentFile);
            }
            return recentFileSelectFragment;
        } else if (position == 1) {
            if (fileSelectFragment == null) {
                fileSelectFragment = FileSelectFragment.newInstance(Environment.getExternalStorageDirectory());
            }
            return fileSelectFragment;
        }
        return null;
    }

    /**
     * Picks from the all-files tab come first, then those from the first tab; a tab that was never
     * created adds nothing.
     */
    public ArrayList<File> getSelectedFile() {
        ArrayList<File> list = new ArrayList<>();
        if (fileSelectFragment != null) {
            list.addAll(fileSelectFragment.getSelectedList());
        }
        if (recentFileSelectFragment != null) {
            list.addAll(recentFileSelectFragment.getSelectedList());
        }
        return list;
    }

    public View getCustomView(int position) {
        // The view is inflated with no parent, so the tab container decides its layout parameters.
        View customView = LayoutInflater.from(mContext).inflate(R.layout.him_item_file_tab, null);
        ImageView ivTab = customView.findViewById(R.id.iv_tab);
        TextView tvTab = customView.findViewById(R.id.tv_tab);

        // Both tabs use the same tint and text color; only the icon and the label differ.
        if (position == 0) {
            ivTab.setImageResource(R.drawable.him_tab_file_recent);
            ivTab.setColorFilter(Utils.getColor(R.color.global_system_color));
            tvTab.setTextColor(Utils.getColor(R.color.global_system_color));
            tvTab.setText(Utils.getString(R.string.him_recent_file));
        } else {
            ivTab.setImageResource(R.drawable.him_tab_file);
            ivTab.setColorFilter(Utils.getColor(R.color.global_system_color));
            tvTab.setTextColor(Utils.getColor(R.color.global_system_color));
            tvTab.setText(Utils.getString(R.string.him_all_file));
        }
        return customView;

    }
}
