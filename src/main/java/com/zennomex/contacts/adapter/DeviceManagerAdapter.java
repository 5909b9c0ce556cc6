/*
 * Lists device records in a RecyclerView with one layout per row. The row whose id, passed through
 * Utils.de, matches the id saved under sp_device_id_from_server is marked as the current device.
 * Each row forwards edit and delete taps to separate listeners by adapter position and can expand
 * or collapse its own detail panel. Delete taps also record the device id in a selection list,
 * which the host reads through getSelectedList and which setEditAble(false) empties.
 * AdapterDiffCallback lets callers compute list updates from device ids and displayed fields.
 */
package com.zennomex.contacts.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.bean.DeviceManageInfo;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.R;

import java.util.ArrayList;

public class DeviceManagerAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * The caller's list is kept by reference; positions reported to the listeners index into it.
     */
    private ArrayList<DeviceManageInfo> mData;
    private OnItemClickListener mOnEditItemClickListener;
    private OnItemClickListener mOnDeleteItemClickListener;
    /**
     * Ids gathered from delete taps; a second tap on the same row adds the id again, since nothing
     * here checks for duplicates.
     */
    private ArrayList<String> mSelectedList = new ArrayList<>();
    private boolean editAble;

    public DeviceManagerAdapter(Context context, ArrayList<DeviceManageInfo> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnEditItemClickListener = listener;
    }

    public void setOnDeleteClickListener(OnItemClickListener listener) {
        this.mOnDeleteItemClickListener = listener;
    }

    /**
     * Returns the live list, so the caller sees later additions and the clear done by
     * setEditAble(false).
     */
    public ArrayList<String> getSelectedList() {
        return mSelectedList;
    }


    /**
     * Turning editing off drops every recorded id before the full rebind; turning it on keeps the
     * ids already recorded.
     */
    public void setEditAble(boolean editAble) {
        this.editAble = editAble;
        if (!editAble) {
            mSelectedList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new DeviceManageViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.contact_item_device_manage2, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        DeviceManageInfo info = mData.get(i);
        DeviceManageViewHolder deviceManageViewHolder = (DeviceManageViewHolder) viewHolder;
        Spannable title;
        // The entry matching this device's stored id gets a highlighted "current device" suffix
        String deviceIdFromServer = Utils.de(SPConfig.getString("sp_device_id_from_server", null), "hipsdv");
        // Both ids pass through the same Utils.de call before comparing; an empty or missing
        // stored id never marks any row as current.
        String deviceId = Utils.de(info.getDeviceId(), "hipsdv");
        if (!TextUtils.isEmpty(deviceIdFromServer) && TextUtils.equals(deviceIdFromServer, deviceId)) {
            // The suffix uses full-width parentheses and is also the highlight target, so only the
            // suffix gets the prompt color.
            String current = "（" + Utils.getString(R.string.base_current_device) + "）";
            title = Utils.highlightedSpanned(info.getDeviceName() + current, current,
                    Utils.getColorAttr(mContext, R.attr.global_prompt_text_color, false));
        } else {
            title = new SpannableString(info.getDeviceName());
        }
        deviceManageViewHolder.tvTitle.setText(title);
        // Brand, one space, then the system and its version with no gap, e.g. X, Android and 12
        // give "X Android12".
        deviceManageViewHolder.tvDesc.setText(info.getDeviceBrand() + ' ' + info.getOperationSystem() + info.getOperationSystemVersion());
        deviceManageViewHolder.tvDeviceAddress.setText(info.getLoginAddress());
        deviceManageViewHolder.tvLastLoginDate.setText(info.getCreationDate());
        deviceManageViewHolder.tvDelete.setOnClickListener(view -> {
            // The position is read at click time rather than at bind time. NO_POSITION, meaning
            // the row is being removed or is not yet laid out, ends the tap.
            int pos = deviceManageViewHolder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            // The id is recorded before the listener runs, so the listener can already find it in
            // getSelectedList.
            mSelectedList.add(info.getDeviceId());
            if (mOnDeleteItemClickListener != null) {
                mOnDeleteItemClickListener.onItemClick(pos);
            }
        });
        deviceManageViewHolder.tvEdit.setOnClickListener(v -> {
            int pos = deviceManageViewHolder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            if (mOnEditItemClickListener != null) {
                mOnEditItemClickListener.onItemClick(pos);
            }
        });
        // Expansion lives only in the row's views: opening rotates the arrow to -180 and shows
        // llDetail, and closing rotates it back to 0 and hides the panel.
        deviceManageViewHolder.ivSwitch.setOnClickListener(v -> {
            if (deviceManageViewHolder.llDetail.getVisibility() == View.VISIBLE) {
                deviceManageViewHolder.ivSwitch.animate().rotation(0);
                deviceManageViewHolder.llDetail.setVisibility(View.GONE);
            } else {
                deviceManageViewHolder.ivSwitch.animate().rotation(-180);
                deviceManageViewHolder.llDetail.setVisibility(View.VISIBLE);
            }
        });
    }

    private boolean isSelected(String deviceId) {
        for (String id : mSelectedList) {
            if (deviceId.equals(id)) return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class DeviceManageViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle, tvEdit, tvDesc, tvDeviceAddress, tvLastLoginDate, tvDelete;
        ImageView ivSwitch;
        LinearLayout llDetail;

        public DeviceManageViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvEdit = itemView.findViewById(R.id.tv_edit);
            tvDesc = itemView.findViewById(R.id.tv_describe);
            tvDeviceAddress = itemView.findViewById(R.id.tv_device_address);
            tvLastLoginDate = itemView.findViewById(R.id.tv_last_login_date);
            ivSwitch = itemView.findViewById(R.id.iv_switch);
            llDetail = itemView.findViewById(R.id.ll_detail);
            tvDelete = itemView.findViewById(R.id.tv_delete);
        }
    }

    /**
     * DiffUtil callback in which i indexes the old list and i1 the new one.
     */
    public static class AdapterDiffCallback extends DiffUtil.Callback {

        private ArrayList<DeviceManageInfo> mOldList;
        private ArrayList<DeviceManageInfo> mNewList;

        public AdapterDiffCallback(ArrayList<DeviceManageInfo> o, ArrayList<DeviceManageInfo> n) {
            this.mOldList = o;
            this.mNewList = n;
        }

        @Override
        public int getOldListSize() {
            return mOldList.size();
        }

        @Override
        public int getNewListSize() {
            return mNewList.size();
        }

        /**
         * Rows match by device id; a null id in the new list never matches, and a null old id
         * fails the equals.
         */
        @Override
        public boolean areItemsTheSame(int i, int i1) {
            String id;
            if ((id = mNewList.get(i1).getDeviceId()) != null) {
                return id.equals(mOldList.get(i).getDeviceId());
            }
            return false;
        }

        @Override
        public boolean areContentsTheSame(int i, int i1) {

            return mNewList.get(i1).getDeviceId().equals(mOldList.get(i).getDeviceId())
                    & (mNewList.get(i1).getCreationDate() != null && mNewList.get(i1).getCreationDate().equals(mOldList.get(i).getCreationDate()))
                    & (mNewList.get(i1).getDeviceName() != null && mNewList.get(i1).getDeviceName().equals(mOldList.get(i).getDeviceName()));
        }
    }
}
