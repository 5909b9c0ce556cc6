/*
 * Lets a user manage a set of chosen images. Each entry in imageList is either an image location,
 * shown with a delete button, or the marker string add_image, shown as an add button only. Rows at
 * position 9 and beyond hide all three views, so at most nine slots are ever visible. Taps go to
 * the ChooseImageEvent set by setEvent: add, delete with a position, or show with a position.
 */
package com.zennomex.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.im.R;

import java.util.ArrayList;

public class ChooseImageAdapter extends RecyclerView.Adapter<ChooseImageAdapter.ChooseImageViewHolder> {
    private Context mContext;
    private ArrayList<String> imageList;
    /**
     * Marker value that the caller puts into imageList for the add slot; each entry is compared
     * with it using equals.
     */
    private static final String TYPE_IMAGE_ADD = "add_image";
    private ChooseImageEvent event;

    public void setEvent(ChooseImageEvent event) {
        this.event = event;
    }

    public ChooseImageAdapter(Context mContext, ArrayList<String> imageList) {
        this.mContext = mContext;
        this.imageList = imageList;
    }

    @Override
    public ChooseImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.him_item_complaint_image, parent, false);
        return new ChooseImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChooseImageViewHolder holder, int position) {
        // Caps the visible slots at nine. With ten entries, index 9 still takes a row but shows
        // nothing.
        if (position >= 9) {
            holder.ivDelete.setVisibility(View.GONE);
            holder.ivImage.setVisibility(View.GONE);
            holder.ivImageAdd.setVisibility(View.GONE);
        } else {
            // equals is called on the constant, so a null entry falls into the image branch
            // instead of throwing.
            if (TYPE_IMAGE_ADD.equals(imageList.get(position))) {
                holder.ivDelete.setVisibility(View.GONE);
                holder.ivImage.setVisibility(View.GONE);
                holder.ivImageAdd.setVisibility(View.VISIBLE);
            } else {
                holder.ivDelete.setVisibility(View.VISIBLE);
                holder.ivImage.setVisibility(View.VISIBLE);
                holder.ivImageAdd.setVisibility(View.GONE);
                ImageLoadUtils.loadImage(holder.ivImage, imageList.get(position), "public", R.drawable.base_default_icon);
            }
            // Listeners are set on all three views on every bind, hidden ones included, which
            // replaces any listeners left on a recycled holder by an earlier position.
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (event != null) event.onDeleteImage(position);
                }
            });
            holder.ivImageAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (event != null) event.onAddImage();
                }
            });
            holder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (event != null) event.onShowImage(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return imageList == null ? 0 : imageList.size();
    }

    public interface ChooseImageEvent {
        void onAddImage();

        void onDeleteImage(int position);

        void onShowImage(int position);
    }

    public static class ChooseImageViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        ImageView ivDelete;
        ImageView ivImageAdd;

        public ChooseImageViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            ivImageAdd = itemView.findViewById(R.id.iv_image_add);
        }
    }
}
