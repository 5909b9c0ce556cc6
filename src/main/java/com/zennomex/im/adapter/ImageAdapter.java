/*
 * Backs a ViewPager that shows images full screen from a list of ImageInfo. addData grows that
 * list at its head or its tail, but skips a batch whose first message id is already present, and
 * the caller's isFirstTime flag blocks adding to a list that already has items. Each page is
 * inflated fresh with a ViewHolder as its tag and its position as its view id, which destroyItem
 * uses to find it again. getItemPosition returns POSITION_NONE, so every notifyDataSetChanged
 * tears down and rebuilds all pages.
 */
package com.zennomex.im.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.widget.photoview.PhotoView;
import com.zennomex.baselibrary.widget.photoview.PhotoViewAttacher;
import com.zennomex.im.R;
import com.zennomex.im.model.ImageInfo;

import java.util.ArrayList;

public class ImageAdapter extends PagerAdapter {

    private ArrayList<ImageInfo> mImageList = new ArrayList<>();
    /**
     * Set by the caller; in addData, a true value stops any batch from being added once the list
     * already has items.
     */
    private boolean isFirstTime;//当前的图片列表是否是第一次加载
    private PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener;
    private View.OnLongClickListener onLongClickListener;

    public void setFirstTime(boolean firstTime) {
        isFirstTime = firstTime;
    }

    public boolean isFirstTime() {
        return isFirstTime;
    }

    /**
     * 设置每一个图片的监听
     */
    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener) {
        this.onPhotoTapListener = onPhotoTapListener;
    }

    /**
     * 设置每个图片的长按
     */
    public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    /**
     * 创建图片页面
     */
    private View newView(Context context, ImageInfo imageInfo) {
        View view = LayoutInflater.from(context).inflate(R.layout.him_vp_image, null);
        ViewHolder holder = new ViewHolder();
        holder.progressBar = view.findViewById(R.id.him_progress);
        holder.progressText = view.findViewById(R.id.him_txt);
        holder.photoView = view.findViewById(R.id.him_photoView);
        // The listeners are read when a page is created, so the setters must be called before the
        // pages are built.
        holder.photoView.setOnPhotoTapListener(onPhotoTapListener);
        holder.photoView.setOnLongClickListener(onLongClickListener);
        view.setTag(holder);
        return view;
    }

    /**
     * 给页面添加更多的图片数据
     */
    public void addData(ArrayList<ImageInfo> list, boolean isHead) {
        // A null or empty batch is ignored.
        if (list == null || list.size() == 0) {
            return;
        }

        //当前全局的图片列表为第一次添加
        if (mImageList.size() == 0) {
            // The first batch is taken whole, whatever isHead or isFirstTime says.
            mImageList.addAll(list);
            return;
        }


        /*
        先判断当前的是不是具备了isFIrstTime状态，具备的话已经添加过图片了，再判断当前的是不是要往上添加
        不是的话再判断添加的图片是否已经添加过
         */
        if (isHead && !isFirstTime && !isDuplicate(list.get(0).getMessageId())) {
            //头部插入数据时
            ArrayList<ImageInfo> images = new ArrayList<>();
            // Head insert: the current list is copied aside, replaced by the new batch, and the
            // old items are appended after it, so a current [C, D] with a batch [A, B] becomes [A,
            // B, C, D]; only the batch's first id is checked against existing items.
            images.addAll(mImageList);
            mImageList.clear();
            mImageList.addAll(list);
            mImageList.addAll(mImageList.size(), images);
        } else if (!isFirstTime && !isDuplicate(list.get(0).getMessageId())) {
            //尾部添加数据
            mImageList.addAll(mImageList.size(), list);
        }
    }

    /**
     * 判断当前的消息id的是否已经重复了
     */
    private boolean isDuplicate(String messageId) {
        // A linear scan over every loaded image, compared by message id.
        for (ImageInfo imageInfo : mImageList) {
            if (imageInfo.getMessageId().equals(messageId)) {
                return true;
            }
        }
        return false;
    }

    public ImageInfo getItem(int position) {
        return mImageList.get(position);
    }

    @Override
    public int getCount() {
        return mImageList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = newView(container.getContext(), mImageList.get(position));
        updatePhotoView(position, view);
        // The position is stored as the view id so destroyItem can find this page inside the
        // container.
        view.setId(position);//view设置id，destroyItem中通过id查找
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ViewHolder holder = (ViewHolder) container.findViewById(position).getTag();
        // The image is cleared from the PhotoView before the page is removed from the container.
        holder.photoView.setImageURI(null);
        container.removeView((View) object);
    }

    public void updatePhotoView(int position, View view) {
        ViewHolder holder = (ViewHolder) view.getTag();

        // The large image is preferred over the thumbnail, and an "http" prefix picks the network
        // loader, otherwise the file loader; for example, a null large uri with a local thumbnail
        // loads the thumbnail from file, and with both null nothing is loaded.
        Uri uri = mImageList.get(position).getLargeImageUri();
        Uri thumbUri = mImageList.get(position).getThumbUri();

        if (uri != null && uri.toString().startsWith("http")) {
            ImageLoadUtils.loadImage(holder.photoView, uri, 0);
        } else if (uri != null) {
            ImageLoadUtils.loadImageFile(holder.photoView, uri);
        } else {
            if (thumbUri != null && thumbUri.toString().startsWith("http")) {
                ImageLoadUtils.loadImage(holder.photoView, thumbUri, 0);
            } else if (thumbUri != null) {
                ImageLoadUtils.loadImageFile(holder.photoView, thumbUri);
            }
        }
    }

    public ImageInfo getImageInfo(int position) {
        return mImageList.get(position);
    }


    /**
     * 此方法是让所有view都刷新一次，会触发destroyItem,把资源都销毁和加载
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marking every page as changed makes the pager destroy and recreate each page on every
        // refresh.
        return POSITION_NONE;
    }

    /**
     * Attached to each page as its tag so the page's views can be reached without looking them up
     * again.
     */
    public class ViewHolder {
        ProgressBar progressBar;
        TextView progressText;
        PhotoView photoView;
    }
}
