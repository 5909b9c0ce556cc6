/*
 * Binds a list of File entries to a RecyclerView, with one row layout for directories and another
 * for everything else. Directory rows show the name and a count of their non-hidden entries. File
 * rows show the name, the modification day, a size string, an icon looked up from the lowercased
 * name, and a check box. Ticking a box adds the file to a selection list that outlives refreshes
 * and is read back through getSelectedFile. A keyword set through notifyDataSetChanged(String)
 * highlights names in every row, and taps on either kind of row report the row position to the
 * registered listener.
 */
package com.zennomex.baselibrary.filemanager;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.contact.adpter.OnItemClickListener;
import com.zennomex.baselibrary.utils.Utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Calendar;

public class FileSelectAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Assigned by reference, not copied: the owner changes this same list and then calls
     * notifyDataSetChanged, so each row reads whatever the list holds at bind time.
     */
    private ArrayList<File> mFiles;
    /**
     * Holds the ticked files. Nothing here clears it, so selections survive refreshes and moves to
     * other folders.
     */
    private ArrayList<File> mSelectList = new ArrayList<>();
    /**
     * Null means no highlighting; any other value is passed to the highlighter for every bound
     * name.
     */
    private String keyword;
    private OnItemClickListener onItemClickListener;


    public FileSelectAdapter(Context context, ArrayList<File> files) {
        mContext = context;
        mFiles = files;
    }

    /**
     * Stores the keyword before the full rebind, so every row rebuilt by this refresh highlights
     * against the new value; pass null to remove highlighting.
     */
    public void notifyDataSetChanged(String keyword) {
        this.keyword = keyword;
        super.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Returns 0 for a directory and 1 for anything else. onCreateViewHolder and onBindViewHolder
     * both branch on these same two values, so all three must stay in step.
     */
    @Override
    public int getItemViewType(int position) {
        File file = mFiles.get(position);
        boolean isDir = file.isDirectory();
        if (isDir) {
            return 0;
        }
        return 1;
    }

    /**
     * Returns the live selection list itself, so later check box taps change a list the caller
     * already holds.
     */
    public ArrayList<File> getSelectedFile() {
        return mSelectList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new DirectViewHolder(LayoutInflater.from(mContext).inflate(R.layout.base_item_file_dircetry, parent, false));
        }
        return new FileViewHolder(LayoutInflater.from(mContext).inflate(R.layout.base_item_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from the file at this position and casts the holder to the matching
        // class.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            DirectViewHolder directViewHolder = (DirectViewHolder) holder;
            onBindDirectViewHolder(directViewHolder, position);
        } else {
            FileViewHolder fileViewHolder = (FileViewHolder) holder;
            onBindFileViewHolder(fileViewHolder, position);
        }
    }

    private void onBindDirectViewHolder(DirectViewHolder directViewHolder, int position) {
        File file = mFiles.get(position);
        Spannable spannable = getHighlightText(file.getName());
        directViewHolder.tvFileName.setText(spannable);
        // Counts only entries whose names do not start with a dot. listFiles returns null when the
        // folder cannot be listed, and that case shows as 0.
        File[] files = file.listFiles(new FileNameFilter());
        int count = files == null ? 0 : files.length;
        String string = String.format(Utils.getString(R.string.base_file_count), count);
        directViewHolder.tvCount.setText(string);
        // The handler captures the position at bind time and reports it to the listener.
        directViewHolder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
    }

    private void onBindFileViewHolder(FileViewHolder fileViewHolder, int position) {
        File file = mFiles.get(position);
        String fileName = file.getName();
        Spannable spannable = getHighlightText(fileName);
        fileViewHolder.tvFileName.setText(spannable);
        long time = file.lastModified();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Shows only the calendar day; the time of day is dropped, and the size string follows
        // after a single space.
        String timeString = DateFormat.format("yyyy-MM-dd", calendar.getTime()).toString();
        String fileSize = Utils.convertFileSize(file.length());
        fileViewHolder.tvDescribe.setText(timeString + " " + fileSize);
        // Lowercased so the icon lookup sees the same name whatever its case.
        fileName = fileName.toLowerCase();
        fileViewHolder.ivIcon.setImageResource(Utils.getFileIconByFileName(fileName));
        // Set from the selection list on every bind, because recycled holders would otherwise keep
        // the previous row's tick.
        fileViewHolder.checkBox.setChecked(isFileSelected(file));
        // The box has already flipped its own checked state by the time this runs, so the list is
        // toggled to match it.
        fileViewHolder.checkBox.setOnClickListener(v -> {
            if (isFileSelected(file)) {
                mSelectList.remove(file);
            } else {
                mSelectList.add(file);
            }
        });
        fileViewHolder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
    }

    /**
     * Returns plain text when no keyword is set; otherwise it delegates to the highlighter with
     * the red2 colour.
     */
    private Spannable getHighlightText(String text) {
        if (keyword == null) {
            return new SpannableString(text);
        }
        return  Utils.highlightedSpanned(text, keyword, Utils.getColor(R.color.red2));
    }

    /**
     * Matches by absolute path rather than by object identity. Each listing creates fresh File
     * objects, so a file ticked before leaving a folder still shows as ticked after returning to
     * it.
     */
    private boolean isFileSelected(File file) {
        for (File selectFile : mSelectList) {
            if (selectFile.getAbsolutePath().equals(file.getAbsolutePath())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return mFiles.size();
    }

    /**
     * Holds the views of one file row, looked up once per inflated layout.
     */
    private final class FileViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvFileName;
        TextView tvDescribe;
        View viewBorder;
        CheckBox checkBox;

        public FileViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_file);
            tvFileName = view.findViewById(R.id.tv_name);
            tvDescribe = view.findViewById(R.id.tv_describe);
            viewBorder = view.findViewById(R.id.view_border);
            checkBox = view.findViewById(R.id.ckb_check);
        }
    }

    /**
     * Directory rows reuse the tv_describe view for the entry count and have no icon or check box.
     */
    private final class DirectViewHolder extends RecyclerView.ViewHolder {
        TextView tvFileName;
        TextView tvCount;
        View viewBorder;

        public DirectViewHolder(View view) {
            super(view);
            tvFileName = view.findViewById(R.id.tv_name);
            tvCount = view.findViewById(R.id.tv_describe);
            viewBorder = view.findViewById(R.id.view_border);
        }
    }

    /**
     * Rejects names that start with a dot, which keeps hidden entries out of the directory count.
     */
    private final class FileNameFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            return !name.startsWith(".");
        }
    }
}
