/*
 * Shows a grid of image messages split by year header rows. An item is a header when its message
 * id is the literal "YEAR", and its year text is taken from its targetId. Every other item is cast
 * to HImageMessage and shows a thumbnail, plus a checkbox while selection mode is on. Selection is
 * matched by message id and capped at 9; after each change the IImgVideoActivity is told to update
 * through updateSelected.
 */
package com.zennomex.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.R;
import com.zennomex.im.activity.IImgVideoActivity;
import com.zennomex.im.message.HImageMessage;
import com.zennomex.im.model.MessageType;

import java.util.ArrayList;

public class ImgVideoAdapter extends RecyclerView.Adapter {
    public static final int TYPE_YEAR = 0;
    public static final int TYPE_DATA = 1;

    private Context mContext;
    /**
     * Holds the caller's own list object, not a copy.
     */
    private ArrayList<MessageType> mData;
    private boolean selectAble = false;
    private ArrayList<MessageType> selectedList = new ArrayList<>();

    private OnItemClickListener onItemClickListener;
    private IImgVideoActivity iImgVideoActivity;

    public ImgVideoAdapter(Context context, ArrayList<MessageType> data, IImgVideoActivity iImgVideoActivity) {
        this.iImgVideoActivity = iImgVideoActivity;
        mContext = context;
        mData = data;
    }

    public ArrayList<MessageType> getSelectedList() {
        return selectedList;
    }

    public void setSelectAble(boolean selectAble) {
        this.selectAble = selectAble;
    }

    public boolean isSelectAble() {
        return selectAble;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows carry the literal message id "YEAR" rather than a real message id.
        if ("YEAR".equals(mData.get(position).getMessageId())) {
            return TYPE_YEAR;
        }
        return TYPE_DATA;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_YEAR) {
            return new YearViewHolder(LayoutInflater.from(mContext).inflate(R.layout.him_item_year, parent, false));
        }
        return new ImageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.him_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_YEAR) {
            YearViewHolder h = (YearViewHolder) holder;
            // A header row uses its targetId field to carry the year text it shows.
            h.tvYear.setText(mData.get(position).getTargetId());
        } else {
            ImageViewHolder h = (ImageViewHolder) holder;
            // Every item that is not a header must be an HImageMessage, or this cast throws
            // ClassCastException.
            HImageMessage imageMessage = (HImageMessage) mData.get(position);

            ImageLoadUtils.loadImage(h.ivImage, imageMessage.getThumbUri(), 0, 0.1f);

            h.ckb.setVisibility(selectAble ? View.VISIBLE : View.GONE);
            // Checked state is matched by message id, so any instance with the same id shows as
            // checked.
            h.ckb.setChecked(isSelected(imageMessage.getMessageId()));

            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            });

            h.ckb.setOnClickListener(v -> {
                if (isSelected(imageMessage.getMessageId())) {
                    selectedList.remove(imageMessage);
                } else {

                    // When 9 are already chosen, a tenth tap unchecks the box again and shows a
                    // toast; the list stays the same and the activity is not notified.
                    if (selectedList.size() == 9) {
                        h.ckb.setChecked(false);
                        Toast.makeText(Hippius.getApplicationContext(), Utils.getString(R.string.base_picsel_selected_max), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selectedList.add(imageMessage);
                }
                // The activity is called after each add or remove so it can update its display of
                // the selection.
                iImgVideoActivity.updateSelected();
            });
        }
    }

    /**
     * A linear scan of the selection by message id.
     */
    private boolean isSelected(String messageId) {
        for (MessageType bean : selectedList) {
            if (bean.getMessageId().equals(messageId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private final class YearViewHolder extends RecyclerView.ViewHolder {
        private TextView tvYear;

        public YearViewHolder(View view) {
            super(view);
            tvYear = view.findViewById(R.id.tv_year);
        }
    }

    private final class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImage;
        private CheckBox ckb;

        public ImageViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.iv_image);
            ckb = view.findViewById(R.id.ckb);
        }
    }
}
