/*
 * Unpacks a zip archive with java.util.zip into a directory, creating the directory when needed.
 * Each entry's target is resolved against the directory's canonical path and rejected with
 * IOException before anything is written if it lands outside. Directories are created, and files
 * are written through a buffered stream that reuses one 8 KB buffer. Entries extracted before a
 * failure stay on disk.
 */
package com.zennomex.baselibrary.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压工具类
 */
public class Zip4jUtils {

    /**
     * 把 zip 文件解压到目录中；条目路径跳出该目录时抛出 IOException
     */
    public static void unZipFile(String zipFile, String destDir) throws IOException {
        File dir = new File(destDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can not create " + destDir);
        }
        // The trailing separator stops a sibling folder such as "out2" from passing the prefix
        // check meant for "out".
        String dirPath = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(dirPath)) {
                    throw new IOException("bad zip entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
                    // read returns -1 at the end of the current entry, not of the archive, so the
                    // loop copies one file; the inner try closes only that output file.
                    copy(zis, os, buffer);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
