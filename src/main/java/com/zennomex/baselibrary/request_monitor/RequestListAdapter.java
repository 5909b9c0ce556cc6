/*
 * Binds RequestData items into expandable rows. Each row has a summary with URL, method, status
 * and cost, and a detail part with request headers, request body and the response. The response is
 * shown either as scrollable text or, for image content types, as an image loaded by Glide.
 * showDetailList remembers which positions are expanded, so recycled holders are restored on each
 * bind. Long clicks are forwarded to an optional AdapterView.OnItemLongClickListener. The holder's
 * isScrollableResponse tells a caller whether a screen point lies on response text that can still
 * scroll.
 */
package com.zennomex.baselibrary.request_monitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;
import java.util.Set;

public class RequestListAdapter extends RecyclerView.Adapter {

    private static final String TAG = "RequestListAdapter";
    private ArrayList<RequestData> mData;
    private Context mContext;
    private AdapterView.OnItemLongClickListener onItemLongClickListener;

    /**
     * Holds expanded positions as strings, for example "3". Because the entries are Strings,
     * remove(position + "") calls remove(Object) and drops the matching entry rather than the
     * element at that index.
     */
    private ArrayList<String> showDetailList = new ArrayList<>();

    public RequestListAdapter(Context context, ArrayList<RequestData> data) {
        this.mContext = context;
        this.mData = data;
    }


    /**
     * The listener may stay null, and in that case long clicks are not consumed.
     */
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.base_item_request, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // A null entry skips all binding for this position.
        RequestData requestData = mData.get(position);
        if (requestData == null) {
            return;
        }

        //初始化
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Concatenating with "" turns a null value into the text "null" instead of throwing.
        myViewHolder.tvUrl.setText("" + requestData.getUrl());
        myViewHolder.tvMethod.setText(requestData.getMethod() + "");
        // -1 means no response code, shown as the placeholder "Status". Codes of 400 and above are
        // shown in red, so 404 is red and 200 is black.
        myViewHolder.tvStatus.setText(requestData.getResponseCode() == -1 ? "Status" : requestData.getResponseCode() + "");
        myViewHolder.tvStatus.setTextColor(requestData.getResponseCode() >= 400 ? Color.RED : Color.BLACK);
        // %d needs an integral value, so a cost of 125 is shown as "125ms".
        myViewHolder.tvCostTime.setText(String.format("%dms", requestData.getCost()));
        // Joins the header map into one "key:value" line per entry, in the map's iteration order.
        // For example {Accept=json} becomes "Accept:json\n". A null map gives empty text.
        String requestHeaders = "";
        if (requestData.getRequestHeaders() != null) {
            Set<String> keySet = requestData.getRequestHeaders().keySet();
            for (String key : keySet) {
                requestHeaders += key + ":" + requestData.getRequestHeaders().get(key) + "\n";
            }
        }
        myViewHolder.tvRequestHeader.setText("" + requestHeaders);
        myViewHolder.tvRequestBody.setText("" + requestData.getRequestBody());


        //判断ContentType
        String contentType = requestData.getResponseContentType();
        // A type such as "image/png" switches the row to the image view, and Glide loads the
        // request URL rather than the captured body.
        if (contentType != null && contentType.startsWith("image")) {
            //是图片类型
            myViewHolder.tvResponse.setVisibility(View.GONE);
            myViewHolder.ivResponse.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(requestData.getUrl()).into(myViewHolder.ivResponse);
        } else {
            //非图片类型
            myViewHolder.tvResponse.setVisibility(View.VISIBLE);
            myViewHolder.ivResponse.setVisibility(View.GONE);
            myViewHolder.tvResponse.setText("" + requestData.getResponseBody());
            // Only the text branch makes the response forward long clicks.
            myViewHolder.tvResponse.setOnLongClickListener(v -> onItemLongClick(position));
        }

        //ContentType标题
        if (!StringUtils.isEmpty(contentType)) {
            myViewHolder.tvResponseHeader.setText(String.format("Response (%s)", contentType));
        } else {
            myViewHolder.tvResponseHeader.setText("Response");
        }

        //是否显示Detail
        myViewHolder.lytDetail.setVisibility(showDetailList.contains(position + "") ? View.VISIBLE : View.GONE);
        myViewHolder.lytSummary.setBackgroundColor(showDetailList.contains(position + "") ?
                Color.parseColor("#FFFDFDFD") : Utils.getColor(R.color.white));
        // The toggle decides by the detail's current visibility, then updates showDetailList so
        // the state survives later rebinding.
        myViewHolder.lytSummary.setOnClickListener(v -> {
            //切换显示状态
            if (myViewHolder.lytDetail.getVisibility() == View.GONE) {
                myViewHolder.lytDetail.setVisibility(View.VISIBLE);
                showDetailList.add(position + "");
                myViewHolder.lytSummary.setBackgroundColor(Color.parseColor("#FFFDFDFD"));
            } else {
                myViewHolder.lytDetail.setVisibility(View.GONE);
                showDetailList.remove(position + "");
                myViewHolder.lytSummary.setBackgroundColor(Utils.getColor(R.color.white));
            }

        });
        myViewHolder.lytSummary.setOnLongClickListener(v -> onItemLongClick(position));
        // The whole item view forwards long clicks as well, not only the summary and the response
        // text.
        holder.itemView.setOnLongClickListener(v -> onItemLongClick(position));

    }

    /**
     * Calls the listener with a null parent, a null view and id 0. It returns true, consuming the
     * event, only when a listener is set.
     */
    private boolean onItemLongClick(int position) {
        if (onItemLongClickListener != null) {
            onItemLongClickListener.onItemLongClick(null, null, position, 0);
            return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Caches the row's child views, looked up once when the holder is created.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvUrl;
        TextView tvMethod;
        TextView tvStatus;
        TextView tvCostTime;
        LinearLayout lytSummary;
        LinearLayout lytDetail;
        TextView tvRequestHeader;
        TextView tvRequestBodyTitle;
        TextView tvRequestBody;
        TextView tvResponseHeader;
        TextView tvResponse;
        ImageView ivResponse;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvUrl = itemView.findViewById(R.id.tv_url);
            tvMethod = itemView.findViewById(R.id.tv_method);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvCostTime = itemView.findViewById(R.id.tv_cost);
            lytSummary = itemView.findViewById(R.id.lyt_summary);
            lytDetail = itemView.findViewById(R.id.lyt_detail);
            tvRequestHeader = itemView.findViewById(R.id.tv_request_header);
            tvRequestBody = itemView.findViewById(R.id.tv_request_body);
            tvRequestBodyTitle = itemView.findViewById(R.id.tv_request_body_title);
            tvResponse = itemView.findViewById(R.id.tv_response);
            tvResponseHeader = itemView.findViewById(R.id.tv_response_header);
            ivResponse = itemView.findViewById(R.id.iv_response);
            // Lets the response text scroll inside its own bounds rather than growing the row.
            tvResponse.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        /**
         * Checks canScrollVertically with the sign flipped, so direction 1 asks whether the text
         * can scroll up. It then tests the screen point against the view's on-screen rectangle,
         * edges included. For example, a view at (0,300) measured 1080x400 accepts y from 300 to
         * 700.
         */
        public boolean isScrollableResponse(int direction, float x, float y) {
            if (!tvResponse.canScrollVertically(-direction)) {
                return false;
            }
            int[] location = new int[2];
            tvResponse.getLocationOnScreen(location);
            int width = tvResponse.getMeasuredWidth();
            int height = tvResponse.getMeasuredHeight();
            return x >= location[0]
                    && x <= location[0] + width
                    && y >= location[1]
                    && y <= location[1] + height;
        }
    }
}
