/*
 * Renders each bullet entry as a row with the author's avatar and name, its time and its content.
 * When the viewer is the creator, the row also shows how many users have read it. Row taps and
 * read-count taps go to an OnItemClick listener by position. getPositionById lets callers find a
 * row from an entry id, for example before notifying a change to that row.
 */
package com.zennomex.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.R;
import com.zennomex.im.model.Bullet;

import java.util.ArrayList;

public class BulletListAdapter extends RecyclerView.Adapter {
    private static final String TAG = BulletListAdapter.class.getSimpleName();

    private Context mContext;
    private ArrayList<Bullet> mData;
    private OnItemClick onItemClickListener;
    /**
     * Set once at construction; for every row it decides whether the read count is shown.
     */
    private boolean isCreator;

    public void setOnItemClickListener(OnItemClick onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public BulletListAdapter(Context mContext, ArrayList<Bullet> mData, boolean isCreator) {
        this.mContext = mContext;
        this.mData = mData;
        this.isCreator = isCreator;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.him_item_bullet, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        Bullet bullet = mData.get(position);

        String url = bullet.getImageUrl();
        ImageLoadUtils.loadImage(viewHolder.ivHead, url, "public", R.drawable.base_default_icon);

        viewHolder.tvContent.setText(bullet.getContent());
        viewHolder.tvTime.setText(bullet.getCreationDate());
        viewHolder.tvContent.setText(bullet.getContent());
        viewHolder.tvName.setText(bullet.getRealName());

        // Stays 0 when the read-users list is null, so creators still see a number.
        int readNum = 0;
        if (bullet.getReadUsers() != null) {
            readNum = bullet.getReadUsers().size();
        }
        if (isCreator) {
            viewHolder.tvReadNum.setVisibility(View.VISIBLE);
            // Example: an entry with three read users passes 3 into the him_num_has_read format
            // string.
            viewHolder.tvReadNum.setText(String.format(Utils.getString(R.string.him_num_has_read), readNum));
        } else {
            // Hidden for other viewers, so the read-count listener set below cannot receive a tap.
            viewHolder.tvReadNum.setVisibility(View.GONE);
        }
        // A whole-row tap reports onContentClick with the position captured at bind time; the
        // listener field is read at tap time.
        viewHolder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onContentClick(position);
        });
        viewHolder.tvReadNum.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onReadListClick(position);

        });
    }

    /**
     * Linear scan with equals that returns the first matching index, or -1 when none matches. Each
     * entry must have a non-null id, because equals is called on getId().
     */
    public int getPositionById(String id){
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getId().equals(id)){
                return i;
            }
        }
        return -1;
    }
    @Override
    public int getItemCount() {
        return mData.size();
    }

    private final class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvTime;
        TextView tvReadNum;
        TextView tvContent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvReadNum = itemView.findViewById(R.id.tv_read_num);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Callbacks receive adapter positions, which index into the list given to the constructor.
     */
    public interface OnItemClick {
        void onAvatarClick(int position);

        void onContentClick(int position);

        void onReadListClick(int position);
    }
}
