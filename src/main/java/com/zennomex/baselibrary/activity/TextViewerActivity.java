/*
 * Shows a local text file whose path comes in the "url" extra. loadData2TextView first guesses the
 * file's charset with getFilecharset, then loadData reads the file line by line in that charset
 * and the result is put into mTextView. The charset guess goes in mCharSetName, which loadData
 * reads.
 */
package com.zennomex.baselibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.R2;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class TextViewerActivity extends BaseActivity {

    /**
     * The extra key shared by startActivity and readIntent. Both must use it for the path to
     * arrive.
     */
    private static String URL = "url";
    private String mUrls;

    @BindView(R2.id.base_library_tv_show_text)
    TextView mTextView;

    /**
     * "utf8" is kept only if getFilecharset throws. Otherwise its guess replaces this value before
     * loadData runs.
     */
    private String mCharSetName = "utf8";

    public static void startActivity(Context context, String file_path) {
        Intent intent = new Intent(context, TextViewerActivity.class);
        intent.putExtra(URL, file_path);
        context.startActivity(intent);
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_activity_text_viewer;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        readIntent(getIntent());
        loadData2TextView();
    }

    private void loadData2TextView() {
        try {
            // getFilecharset catches its own I/O errors and returns "GBK", so an unreadable file
            // still gets a charset here.
            mCharSetName = getFilecharset(new File(mUrls));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = loadData();
        mTextView.setText(data);
    }

    private String loadData() {
        StringBuilder sb = new StringBuilder();
        File file = new File(mUrls);
        try {
            // readLine strips "\n", "\r\n" and "\r", and the loop appends "\n" after every line.
            // So line endings come out uniform and non-empty text ends with a newline. If a read
            // fails, the lines already read are still shown.
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), mCharSetName));
            while (true) {
                String line = br.readLine();
                if (line == null) break;
                sb.append(line).append("\n");
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    private void readIntent(Intent intent) {
        mUrls = intent.getStringExtra(URL);
    }

    /**
     * Guesses the file's charset from its BOM, else by scanning for UTF-8 sequences; defaults to GBK.
     */
    private static String getFilecharset(File sourceFile) {
        // "GBK" is returned for an empty file, for a file that cannot be opened, and whenever
        // neither a byte order mark nor a three-byte UTF-8 sequence is found.
        String charset = "GBK";
        byte[] first3Bytes = new byte[3];
        try {
            boolean checked = false;
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(sourceFile));
            // The stream is marked at byte 0 so reset() below can rewind after the three-byte peek
            // and let the UTF-8 scan start from the beginning.
            bis.mark(0);
            int read = bis.read(first3Bytes, 0, 3);
            if (read == -1) {
                return charset;
            } else if (first3Bytes[0] == (byte) 0xFF && first3Bytes[1] == (byte) 0xFE) {
                charset = "UTF-16LE";
                checked = true;
            } else if (first3Bytes[0] == (byte) 0xFE && first3Bytes[1] == (byte) 0xFF) {
                charset = "UTF-16BE";
                checked = true;
            } else if (first3Bytes[0] == (byte) 0xEF && first3Bytes[1] == (byte) 0xBB
                    && first3Bytes[2] == (byte) 0xBF) {
                charset = "UTF-8";
                checked = true;
            }
            bis.reset();
            if (!checked) {
                // Bytes below 0x80 pass through. A lead byte of 0xF0 or above, or a stray
                // continuation byte, stops the scan and leaves "GBK". A valid two-byte sequence is
                // skipped without deciding. The first valid three-byte sequence sets "UTF-8".
                // Example: E4 B8 AD is E4 in E0–EF followed by two continuation bytes, giving
                // UTF-8. In D6 D0, D6 is a two-byte lead but D0 is not a continuation byte, so the
                // result stays GBK.
                while ((read = bis.read()) != -1) {
                    if (read >= 0xF0) {
                        break;
                    }
                    if (0x80 <= read && read <= 0xBF) {
                        break;
                    }
                    if (0xC0 <= read && read <= 0xDF) {
                        // At end of stream read() returns -1, which fails the continuation check
                        // and ends the scan.
                        read = bis.read();
                        if (0x80 <= read && read <= 0xBF) {
                            continue;
                        } else {
                            break;
                        }
                    } else if (0xE0 <= read && read <= 0xEF) {
                        read = bis.read();
                        if (0x80 <= read && read <= 0xBF) {
                            read = bis.read();
                            if (0x80 <= read && read <= 0xBF) {
                                charset = "UTF-8";
                                break;
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
            bis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return charset;
    }
}
