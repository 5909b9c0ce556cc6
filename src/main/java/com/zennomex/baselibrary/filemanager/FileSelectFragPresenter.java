/*
 * Lists a directory's entries for the file picker, dropping hidden names. When a keyword is given,
 * it keeps only names that contain it, ignoring case. Files come first and directories after, with
 * each group sorted.
 */
package com.zennomex.baselibrary.filemanager;

import com.zennomex.baselibrary.fragment.BasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FileSelectFragPresenter extends BasePresenter<IFileSelectFragment> {

    /**
     * Returns an empty list when the argument is not a directory or cannot be listed. For example,
     * the keyword "Doc" keeps "mydocs.txt" and a folder "DOCS" but drops ".doc".
     */
    public ArrayList<File> getFileList(File file, String keyword) {
        if (!file.isDirectory()) {
            return new ArrayList<File>();
        }
        if (keyword != null) {
            keyword = keyword.toLowerCase();
        }
        ArrayList<File> fileList = new ArrayList<>();
        ArrayList<File> orderFiles = new ArrayList<>();
        ArrayList<File> orderDirect = new ArrayList<>();
        File[] files = file.listFiles();
        if (files == null) {
            files = new File[0];
        }
        for (File item : files) {
            if (item.isDirectory() && (!item.getName().startsWith("."))) {
                if (keyword == null || item.getName().toLowerCase().contains(keyword)) {
                    orderDirect.add(item);
                }
            } else {
                if (!item.getName().startsWith(".")) {
                    if (keyword == null || item.getName().toLowerCase().contains(keyword)) {
                        orderFiles.add(item);
                    }
                }
            }
        }
        // File.compareTo orders by pathname; all entries share one parent, so this amounts to
        // ordering by name.
        Collections.sort(orderDirect);
        Collections.sort(orderFiles);
        fileList.addAll(orderFiles);
        fileList.addAll(orderDirect);
        return fileList;
    }
}
