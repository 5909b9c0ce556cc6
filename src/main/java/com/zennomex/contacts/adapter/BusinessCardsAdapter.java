/*
 * Shows background card images in a RecyclerView and highlights the one whose image matches the
 * background saved for the current user. The saved value is read once in the constructor, so every
 * bind compares against that snapshot. Clicks are forwarded only after an activity has been given
 * through setActivity, and the matching row is also reported to that activity while it is bound.
 */
package com.zennomex.contacts.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zennomex.baselibrary.bean.BusinessCards;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.contacts.ImagePikerView;
import com.zennomex.contacts.R;
import com.zennomex.contacts.activity.BackGroundImageSetActivity;

import java.util.List;

public class BusinessCardsAdapter extends RecyclerView.Adapter<BusinessCardsAdapter.BussinessViewHolder> {

    private Context mContext;
    private List<BusinessCards> mData;
    /**
     * Holds the background URL saved for this user, or an empty string when none is stored.
     */
    private String mUrl = "";
    private BackGroundImageSetActivity mActivity;

    public BusinessCardsAdapter(Context mContext, List<BusinessCards> mData) {
        this.mContext = mContext;
        this.mData = mData;
        mUrl = getBgResultUrl();
    }

    @Override
    public BussinessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =LayoutInflater.from(mContext).inflate(R.layout.contact_item_card_bg, parent, false);
        return new BussinessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BussinessViewHolder holder, final int position) {
        final ImagePikerView itemView = holder.imagePikerView;
        Glide.with(mContext).load(mData.get(position).getCardImage()).into(holder.getIv_bg());
        itemView.setmTextName(mData.get(position).getCardName());
        itemView.setOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    if (mActivity != null){
                        mData.get(position).getId();
                        mData.get(position).getCardImage();
                        mActivity.onItemSelected(position,itemView, mData.get(position));
                    }
            }
        });
        // Both branches set the selection state because a recycled holder would otherwise keep the
        // highlight of a previous row. A match also tells the activity which view is currently
        // selected.
        if (mData.get(position).getCardImage().equals(mUrl)){
            itemView.setSelect(true);
            mActivity.setCurrentSelectedItem(itemView,position);
        } else {
            itemView.setSelect(false);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    class   BussinessViewHolder extends RecyclerView.ViewHolder{
        private ImagePikerView imagePikerView;
        private ImageView iv_bg;

        public BussinessViewHolder(View itemView) {
            super(itemView);
            imagePikerView = itemView.findViewById(R.id.ipv);
            iv_bg = imagePikerView.findViewById(R.id.iv_bg);
        }


        public ImageView getIv_bg() {
            return iv_bg;
        }
    }


    /**
     * 设置当前Activity
     */
    public void setActivity(BackGroundImageSetActivity mActivity) {
        this.mActivity = mActivity;
    }

    private String getBgResultUrl() {
        // Preferences are kept per user: the file name is the user id followed by "bg_resource",
        // and the URL is stored under the key "bg_url".
        SharedPreferences sharedPreferences= mContext.getSharedPreferences(getUserId()+ "bg_resource", Context.MODE_PRIVATE);
        return sharedPreferences.getString("bg_url", "");
    }

    private String getUserId() {
        return SPConfig.getString("sp_userid", "");
    }

}
