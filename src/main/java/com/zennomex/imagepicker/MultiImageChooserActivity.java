/*
 * Lets the user pick several device images from a grid and hands back their paths. onCreate reads
 * the limits from the intent, fills images from MediaStore and builds the grid. Taps go through
 * toggle, which keeps selected and the done counter in step. A long press opens ShowImageActivity,
 * and its answer is applied through toggle as well. Done runs every selected path through resize
 * and returns the results in picking order; any failure cancels the whole result.
 */
package com.zennomex.imagepicker;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 多图选择：相册图片网格，点选(最多 MAX_IMAGES 张)，长按预览；完成时按 WIDTH/HEIGHT/QUALITY 缩放压缩，
 * 以 MULTIPLEFILENAMES(file:// 路径)返回；取消不带数据返回，出错时以 ERRORMESSAGE 返回
 */
public class MultiImageChooserActivity extends Activity {
    private static final String TAG = "MultiImageChooserActivity";
    public static final String MAX_IMAGES_KEY = "MAX_IMAGES";
    public static final String WIDTH_KEY = "WIDTH";
    public static final String HEIGHT_KEY = "HEIGHT";
    public static final String QUALITY_KEY = "QUALITY";
    private static final int REQUEST_PREVIEW = 0x0102;

    private FakeR fakeR;
    /**
     * The defaults set in onCreate are 20 images, width and height 0 meaning no limit, and quality
     * 100.
     */
    private int maxImages;
    private int desiredWidth;
    private int desiredHeight;
    private int quality;
    /**
     * Paths of all listed images; grid positions index straight into this list.
     */
    private final List<String> images = new ArrayList<>();
    /**
     * A LinkedHashSet rules out duplicates and keeps picking order, which becomes the order of the
     * returned files.
     */
    private final Set<String> selected = new LinkedHashSet<>();
    private ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fakeR = new FakeR(this);
        maxImages = getIntent().getIntExtra(MAX_IMAGES_KEY, 20);
        desiredWidth = getIntent().getIntExtra(WIDTH_KEY, 0);
        desiredHeight = getIntent().getIntExtra(HEIGHT_KEY, 0);
        quality = getIntent().getIntExtra(QUALITY_KEY, 100);
        setContentView(fakeR.getId("layout", "imagepicker_activity_multiselect"));
        // This must run before updateDoneText, which finds the done views in the action bar's
        // custom view and returns early if it is missing.
        setupHeader();
        loadImages();
        GridView gridView = findViewById(fakeR.getId("id", "gridview"));
        // The adapter has to exist before any click, since toggle refreshes it.
        adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> toggle(images.get(position)));
        gridView.setOnItemLongClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, ShowImageActivity.class);
            intent.putExtra(ShowImageActivity.EXTRA_FILE_NAME, images.get(position));
            intent.putExtra(ShowImageActivity.EXTRA_FILE_POSITION, position);
            // The preview gets the position and the current checked state, so its answer can be
            // matched back in onActivityResult.
            intent.putExtra(ShowImageActivity.EXTRA_CHECK_STATUS, selected.contains(images.get(position)));
            startActivityForResult(intent, REQUEST_PREVIEW);
            return true;
        });
        updateDoneText();
    }

    private void loadImages() {
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        // Newest images come first, and try-with-resources closes the cursor. A null cursor leaves
        // the grid empty.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return;
            }
            int data = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(data);
                // Rows whose file no longer exists are skipped, so grid positions need not match
                // cursor positions.
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
        }
    }

    /**
     * 选中或取消一张图片；已选满时不再选中并提示
     */
    private boolean toggle(String path) {
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxImages) {
            Toast.makeText(this, getString(fakeR.getId("string", "imagepicker_max_images"), maxImages), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            selected.add(path);
        }
        // Redraws every cell so the selection frame shows, then refreshes the counter.
        adapter.notifyDataSetChanged();
        updateDoneText();
        return true;
    }

    private void setupHeader() {
        View customView = getLayoutInflater().inflate(fakeR.getId("layout", "actionbar_custom_view_done_discard"), null);
        customView.findViewById(fakeR.getId("id", "actionbar_done")).setOnClickListener(v -> finishWithSelection());
        customView.findViewById(fakeR.getId("id", "actionbar_discard")).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // The mask covers custom, title and home, but only custom is set, so the title and
            // home icon are hidden.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
                    ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
            actionBar.setCustomView(customView, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        }
    }

    private void updateDoneText() {
        ActionBar actionBar = getActionBar();
        if (actionBar == null || actionBar.getCustomView() == null) {
            return;
        }
        TextView done = actionBar.getCustomView().findViewById(fakeR.getId("id", "actionbar_done_textview"));
        // Example: 3 picked of 20 shows the done text followed by (3/20). With none picked, both
        // done views are disabled, so this button cannot finish with an empty set.
        done.setText(getString(fakeR.getId("string", "imagepicker_done")) + " (" + selected.size() + "/" + maxImages + ")");
        done.setEnabled(!selected.isEmpty());
        actionBar.getCustomView().findViewById(fakeR.getId("id", "actionbar_done")).setEnabled(!selected.isEmpty());
    }

    private void finishWithSelection() {
        ArrayList<String> files = new ArrayList<>();
        try {
            for (String path : selected) {
                files.add("file://" + resize(path));
            }
        } catch (Exception e) {
            Intent data = new Intent();
            data.putExtra("ERRORMESSAGE", String.valueOf(e.getMessage()));
            setResult(RESULT_CANCELED, data);
            finish();
            return;
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("MULTIPLEFILENAMES", files);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 不要求尺寸和压缩时原样返回；否则等比缩放到 WIDTH x HEIGHT 以内，按 QUALITY 存为 jpg
     */
    private String resize(String path) throws Exception {
        // With no size limit and full quality, the original file is returned untouched. Any other
        // setting always re-encodes to JPEG, even when no scaling is needed.
        if (desiredWidth <= 0 && desiredHeight <= 0 && quality >= 100) {
            return path;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new Exception("Can't decode " + path);
        }
        // The scale never goes above 1, so images are only shrunk. Example: a 4000x3000 photo with
        // WIDTH 1000 and HEIGHT 500 gets 0.25 from the width and about 0.1667 from the height; the
        // smaller one wins and the result is 667x500.
        float scale = 1f;
        if (desiredWidth > 0 && bitmap.getWidth() > desiredWidth) {
            scale = Math.min(scale, desiredWidth / (float) bitmap.getWidth());
        }
        if (desiredHeight > 0 && bitmap.getHeight() > desiredHeight) {
            scale = Math.min(scale, desiredHeight / (float) bitmap.getHeight());
        }
        if (scale < 1f) {
            // Rounding could reach 0 for very thin images, hence the floor of 1 pixel.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        // Each call writes a new, uniquely named file in the cache directory.
        File out = File.createTempFile("picker_", ".jpg", getCacheDir());
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        }
        return out.getAbsolutePath();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 with data is acted on. toggle runs only when the preview's flag
        // differs from the current state, so the cell flips to match, and a full selection can
        // still refuse it.
        if (requestCode == REQUEST_PREVIEW && resultCode == 100 && data != null) {
            int position = data.getIntExtra(ShowImageActivity.EXTRA_FILE_POSITION, -1);
            boolean check = data.getBooleanExtra(ShowImageActivity.EXTRA_FLAG, false);
            if (position >= 0 && position < images.size() && check != selected.contains(images.get(position))) {
                toggle(images.get(position));
            }
        }
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(MultiImageChooserActivity.this);
                // Cells are square, a third of the screen width, and are built only when no
                // recycled view is given.
                int size = getResources().getDisplayMetrics().widthPixels / 3;
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoding at a quarter of each dimension, a sixteenth of the pixels, keeps thumbnails
            // small; it is redone on every getView call.
            options.inSampleSize = 4;
            imageView.setImageBitmap(BitmapFactory.decodeFile(images.get(position), options));
            boolean checked = selected.contains(images.get(position));
            // Selected cells get 8 px padding over a colored background, which shows as a frame
            // around the image. Unselected cells reset both, because views are recycled.
            imageView.setPadding(checked ? 8 : 0, checked ? 8 : 0, checked ? 8 : 0, checked ? 8 : 0);
            imageView.setBackgroundColor(checked ? Color.rgb(0x33, 0x99, 0x66) : Color.TRANSPARENT);
            return imageView;
        }
    }
}
