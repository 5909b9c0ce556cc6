/*
 * Shows regions in a RecyclerView, split up by letter header rows. Each Region's getType picks the
 * row kind: 0 is a letter header showing the quick index, and 1 or 2 is a region row showing the
 * display name. getLetterPosition lets a caller jump to the header for a letter. Taps on rows are
 * passed out as positions through the listener set with setOnItemClickListener.
 */
package com.zennomex.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.bean.Region;
import com.zennomex.contacts.R;

import java.util.ArrayList;

public class RegionAdapter extends RecyclerView.Adapter{

    private Context mContext;
    private ArrayList<Region> mData;

    public RegionAdapter(Context context, ArrayList<Region> data){
        mContext=context;
        mData =data;
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 1 and 2 share one layout, so they differ only in their data, not in the view built
        // here.
        if(viewType==0){
            return new ABCViewHolder(LayoutInflater.from(mContext).inflate(R.layout.contact_item_abc,parent,false));
        }else if(viewType==1||viewType==2){
            return new RegionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.contact_item_region,parent,false));
        }
        return null;
    }

    private final class RegionViewHolder extends RecyclerView.ViewHolder{

        private TextView tvRegion;
        private View vTop;

        public RegionViewHolder(View itemView) {
            super(itemView);
            tvRegion=itemView.findViewById(R.id.tv_region);
            vTop = itemView.findViewById(R.id.border_top);
        }
    }

    private final class ABCViewHolder extends RecyclerView.ViewHolder{

        private TextView tvChar;

        public ABCViewHolder(View itemView) {
            super(itemView);
            tvChar=itemView.findViewById(R.id.tv_char);
        }

    }

    /**
     * Scans the list for the first header row whose quick index equals s. Only type 0 rows are
     * checked, so a region row with the same index is skipped. Returns -1 when no header matches,
     * for example a letter with no regions. s must be non-null, since equals is called on it.
     */
    public int getLetterPosition(String s){
        for(int i=0;i<mData.size();i++){
            if(mData.get(i).getType()==0){
                if(s.equals(mData.get(i).getQuickIndex())){
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
       if(getItemViewType(position)==0){
            ((ABCViewHolder)holder).tvChar.setText(mData.get(position).getQuickIndex());
        }else if(getItemViewType(position)==2||getItemViewType(position)==1){
            ((RegionViewHolder)holder).tvRegion.setText(mData.get(position).getShowName());
            // Hides the top border on a region row that directly follows a header, so no line sits
            // under the header. For data [header, region, region] it is hidden at position 1 and
            // shown at position 2. Both branches set the visibility because holders are reused.
            if(position>0&&mData.get(position-1).getType()==0){
                ((RegionViewHolder)holder).vTop.setVisibility(View.GONE);
            }else{
                ((RegionViewHolder)holder).vTop.setVisibility(View.VISIBLE);
            }
        }
       // The listener is attached to every row kind, headers included, and reports the position
       // captured at bind time.
       holder.itemView.setOnClickListener((view)->{
           if(onItemClickListener!=null){
               onItemClickListener.onItemClick(position);
           }
       });
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }
}
