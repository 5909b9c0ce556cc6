/*
 * Wraps Glide loads that end in an ImageView or a callback, each started from the application
 * context that Hippius supplies. Private files are fetched through a redirect URL built from
 * Constants.BASE_URL, an optional access_token path segment, the bucket name, Hippius's access
 * token and the file url, then wrapped in a GlideUrl. The bucket "public" skips that URL and loads
 * the url directly. Selector loading is chained: the selected state is filled first, then the
 * unselected state, and only then does the callback fire. The local-file helpers that take a
 * String decode synchronously with BitmapFactory, while the rest hand the work to Glide and finish
 * in its callbacks.
 */
package com.zennomex.baselibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.ResultCallback;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.net.cache.ACache;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * <p>Description: 图片加载接口</p>
 */

public class ImageLoadUtils {
    private static final String TAG = "ImageLoadUtils";

    /**
     * Builds a two-state selector drawable: the selected image is loaded first, then the
     * unselected one, and only then is resultCallback called. An empty URL falls back to the
     * matching resource id. Network images are decoded at 150x150 and also put into ACache under
     * their URL. If a Glide load fails, the matching resource id is used instead.
     */
    public static void addSelectorFromNet(final String selectUrl, final int selectDefaultImgId, final String unSelectUrl, final int unSelectDefaultImgId, final ResultCallback<Drawable> resultCallback) {
        // Shared by both steps of the chain. Each step adds one state, so the drawable is complete
        // only when resultCallback runs.
        final StateListDrawable stateListDrawable = new StateListDrawable();
        // With an empty selectUrl no request is made: the resource id drawable is used and the
        // chain continues synchronously on the calling thread.
        if (StringUtils.isEmpty(selectUrl)) {
            final Drawable drawable = Utils.getDrawable(selectDefaultImgId);
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, drawable);
            //继续下一个方法
            addSelectorFromNet(stateListDrawable, unSelectUrl, unSelectDefaultImgId, resultCallback);
        } else {
            // The request is asynchronous, so this method returns before either state is added.
            // Work continues in onResourceReady or onLoadFailed.
            Glide.with(Hippius.getApplicationContext())
                    .load(selectUrl)
                    .asBitmap()
                    .override(150, 150)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Stores the decoded 150x150 bitmap in ACache, keyed by the raw URL
                            // string.
                            ACache.get(Hippius.getApplicationContext()).put(selectUrl, resource);
                            final BitmapDrawable bitmapDrawable = new BitmapDrawable(Hippius.getApplicationContext().getResources(), resource);
                            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, bitmapDrawable);
                            //继续下一个方法
                            addSelectorFromNet(stateListDrawable, unSelectUrl, unSelectDefaultImgId, resultCallback);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // A failed load still fills the selected state, with the resource id
                            // drawable, so the chain moves on to the unselected step.
                            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, Utils.getDrawable(selectDefaultImgId));
                            addSelectorFromNet(stateListDrawable, unSelectUrl, unSelectDefaultImgId, resultCallback);
                        }
                    });
        }
    }

    //有网络的加载
    private static void addSelectorFromNet(final StateListDrawable stateListDrawable, final String unSelectUrl, final int defaultImgId, final ResultCallback<Drawable> resultCallback) {
        // Second step of the chain. The negated attribute -state_selected matches any state that
        // is not selected, so this entry covers the normal look of the view.
        if (StringUtils.isEmpty(unSelectUrl)) {
            final Drawable drawable = Utils.getDrawable(defaultImgId);
            stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, drawable);
            // The empty-URL path reports at once on the calling thread, while the network path
            // reports from Glide's callback.
            resultCallback.onSuccess(stateListDrawable);
        } else {
            Glide.with(Hippius.getApplicationContext())
                    .load(unSelectUrl)
                    .asBitmap()
                    .override(150, 150)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Stores the bitmap in ACache under the unselected URL, just as the
                            // first step does for the selected one.
                            ACache.get(Hippius.getApplicationContext()).put(unSelectUrl, resource);
                            final BitmapDrawable bitmapDrawable = new BitmapDrawable(Hippius.getApplicationContext().getResources(), resource);
                            stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, bitmapDrawable);
                            resultCallback.onSuccess(stateListDrawable);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, Utils.getDrawable(defaultImgId));
                            // Failure is still reported through onSuccess, with the resource id
                            // drawable in the unselected slot, so callers never get an error
                            // callback from this chain.
                            resultCallback.onSuccess(stateListDrawable);
                        }
                    });

        }
    }

    /**
     * Plays the GIF at url in imageView. defaultImage is shown only when the load fails.
     */
    public static void loadGif(ImageView imageView, String url, int defaultImage) {
        Glide.with(Hippius.getApplicationContext()).load(url).asGif().error(defaultImage).into(imageView);
    }

    /**
     * Same as loadGif, but the GIF is decoded at width x height.
     */
    public static void loadGifWithWH(ImageView imageView, String url, int defaultImage, int width, int height) {
        Glide.with(Hippius.getApplicationContext()).load(url).asGif().override(width, height).error(defaultImage).into(imageView);
    }

    public static void loadGif(final ImageView imageView, final ImageView imageView2, String url, int defaultImage) {
        // One load fills two views: imageView gets the decoded GIF, and imageView2 gets a second
        // GifDrawable built from the same resource, its first frame and its frame transformation.
        Glide.with(Hippius.getApplicationContext()).load(url).asGif().error(defaultImage).into(new SimpleTarget<GifDrawable>() {


            @Override
            public void onResourceReady(GifDrawable resource, GlideAnimation<? super GifDrawable> glideAnimation) {
                //播放原图
                if (resource.isAnimated()) {
                    // Only animated drawables are set to loop forever and started. A single-frame
                    // GIF is shown as it is.
                    resource.setLoopCount(GlideDrawable.LOOP_FOREVER);
                    resource.start();
                }
                //播放静图
                GifDrawable gifDrawable2 = new GifDrawable(resource, resource.getFirstFrame(), resource.getFrameTransformation());
                // The copy is checked and started on its own, so the two views play independently
                // of each other.
                if (gifDrawable2.isAnimated()) {

                    gifDrawable2.setLoopCount(GlideDrawable.LOOP_FOREVER);
                    gifDrawable2.start();
                }
                // Both views are set inside the callback, so neither changes until decoding has
                // finished.
                imageView.setImageDrawable(resource);
                imageView2.setImageDrawable(gifDrawable2);
            }

        });
    }

    /**
     * 加载组织下图片
     *
     * @param imageView
     * @param url
     * @param bucketName
     * @param defaultImage
     */
    public static void loadGifWithOrgId(ImageView imageView, String url, String bucketName, String access_token, int defaultImage) {
        // Delegates with a null listener, so both Glide callbacks return false and Glide's normal
        // handling applies.
        ImageLoadUtils.loadGifWithOrgId(imageView,url,bucketName,access_token,defaultImage,null);
    }
    public static void loadGifWithOrgId(ImageView imageView, String url, String bucketName, String access_token, int defaultImage, final ImageLoaderListener listener) {
        /**
         * Loading private image,BASE_URL+hfle/v1/{organization_id}/files/redirect-url?bucketName=buckName&url=file_url
         */
        GlideUrl glideUrl = null;
        // When url or bucketName is null, glideUrl stays null and Glide receives a null model.
        if (url != null && bucketName != null) {
            String api = Constants.BASE_URL;
            if (!api.endsWith("/")) {
                api = api + "/";
            }
            api = api.concat(access_token != null ? "hfle/v1/" + access_token + "/files/redirect-url?bucketName=" : "hfle/v1/files/redirect-url?bucketName=");
            api = api.concat(bucketName).concat("&access_token=").concat(Hippius.getAccessToken()).concat("&url=").concat(url);
            // An empty LazyHeaders, so the request carries no extra headers.
            glideUrl = new GlideUrl(api,
                    new LazyHeaders.Builder().build());
        }
        Glide.with(Hippius.getApplicationContext())
                .load(glideUrl)
                .asGif()
                .error(defaultImage)
                .listener(new RequestListener<GlideUrl, GifDrawable>() {
                    @Override
                    public boolean onException(Exception e, GlideUrl model, Target<GifDrawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            return listener.onException(e);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, GlideUrl model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (listener != null) {
                            // The listener receives only the first frame as a Bitmap, not the
                            // animated drawable.
                            return listener.onResourceReady(resource.getFirstFrame());
                        }
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Builds the same redirect URL as loadGifWithOrgId and preloads the GIF without a view.
     */
    public static void cacheGifWithOrgIdWH(String url, String bucketName, String access_token, int defauleImage, int width, int height) {
        GlideUrl glideUrl = null;
        if (url != null && bucketName != null) {
            String api = Constants.BASE_URL;
            if (!api.endsWith("/")) {
                api = api + "/";
            }
            api = api.concat(access_token != null ? "hfle/v1/" + access_token + "/files/redirect-url?bucketName=" : "hfle/v1/files/redirect-url?bucketName=");
            api = api.concat(bucketName).concat("&access_token=").concat(Hippius.getAccessToken()).concat("&url=").concat(url);
            glideUrl = new GlideUrl(api,
                    new LazyHeaders.Builder().build());
        }
        // DiskCacheStrategy.ALL keeps both the source data and the decoded result on disk, so a
        // later load of the same URL can come from cache.
        Glide.with(Hippius.getApplicationContext())
                .load(glideUrl)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .preload();

    }

    /**
     * Like loadGifWithOrgId, but the GIF is decoded at width x height, and defauleImage is shown
     * both while loading and on failure.
     */
    public static void loadGifWithOrgIdWH(final ImageView imageView, String url, String bucketName, String access_token, int defauleImage, int width, int height) {
        /**
         * Loading private image,BASE_URL+hfle/v1/{organization_id}/files/redirect-url?bucketName=buckName&url=file_url
         */

        GlideUrl glideUrl = null;
        if (url != null && bucketName != null) {
            String api = Constants.BASE_URL;
            if (!api.endsWith("/")) {
                api = api + "/";
            }
            api = api.concat(access_token != null ? "hfle/v1/" + access_token + "/files/redirect-url?bucketName=" : "hfle/v1/files/redirect-url?bucketName=");

            api = api.concat(bucketName).concat("&access_token=").concat(Hippius.getAccessToken()).concat("&url=").concat(url);
            glideUrl = new GlideUrl(api,
                    new LazyHeaders.Builder().build());
        }
        Glide.with(Hippius.getApplicationContext())
                .load(glideUrl)
                .asGif()
                .placeholder(defauleImage)
                .override(width, height)
                .error(defauleImage)
                .listener(new RequestListener<GlideUrl, GifDrawable>() {
                    @Override
                    public boolean onException(Exception e, GlideUrl model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, GlideUrl model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Makes the view visible once the GIF is ready, then returns false so
                        // Glide still sets the drawable.
                        imageView.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Plays a GIF bundled as a resource. Here defaultImage is the resource that gets loaded, not a
     * fallback.
     */
    public static void loadLocalGif(ImageView imageView, int defaultImage) {
        Glide.with(Hippius.getApplicationContext()).load(defaultImage).asGif().into(imageView);
    }

    /**
     * Loads into a custom target, so Glide does not draw into the view itself. onResourceReady and
     * onLoadFailed set the result by hand.
     */
    public static void loadImage(final ImageView imageView, String url, final int defaultImage) {
        Glide.with(Hippius.getApplicationContext())
                .load(url)
                .asBitmap()
                .error(defaultImage)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        imageView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // Only positive ids are applied. An id of 0 leaves the view as it was.
                        if (defaultImage > 0) {
                            imageView.setImageResource(defaultImage);
                        }

                    }
                });
    }

    /**
     * thumbnailMultiplier：缩略图比例
     *
     * @param imageView
     * @param uri
     * @param defaultImage
     * @param thumbnailMultiplier
     */
    public static void loadImage(ImageView imageView, Uri uri, int defaultImage, float thumbnailMultiplier) {
        // thumbnail first shows the same image at thumbnailMultiplier of its size (0.1f gives a
        // tenth), and the full image then replaces it. SOURCE caches only the original data on
        // disk.
        Glide.with(Hippius.getApplicationContext())
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .thumbnail(thumbnailMultiplier)
                .error(defaultImage)
                .into(imageView);
    }

    /**
     * Same as the overload above, without a thumbnail.
     */
    public static void loadImage(ImageView imageView, Uri uri, int defaultImage) {
        Glide.with(Hippius.getApplicationContext())
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(defaultImage)
                .into(imageView);
    }

    /**
     * 加载私有图片
     *
     * @param imageView
     * @param url
     * @param defaultImage
     */
    public static void loadImage(ImageView imageView, String url, String bucketName, int defaultImage) {
        // Passes a null access_token, so the redirect URL has no access_token path segment. The
        // bucket "public" still goes straight to loadImage2.
        ImageLoadUtils.loadImageWithOrgId(imageView, url, bucketName, null, defaultImage);
    }

    /**
     * 缓存组织下图片
     *
     * @param url
     * @param bucketName
     */
    public static void cacheImageWithOrgId(String url, String bucketName, String access_token) {
        // Builds the same redirect URL as the loaders, for a bitmap preload that needs no view.
        GlideUrl glideUrl = null;
        if (url != null && bucketName != null) {
            String api = Constants.BASE_URL;
            if (!api.endsWith("/")) {
                api = api + "/";
            }
            api = api.concat(access_token != null ? "hfle/v1/" + access_token + "/files/redirect-url?bucketName=" : "hfle/v1/files/redirect-url?bucketName=");

            api = api.concat(bucketName).concat("&access_token=").concat(Hippius.getAccessToken()).concat("&url=").concat(url);
            glideUrl = new GlideUrl(api,
                    new LazyHeaders.Builder().build());
        }
        // With no url or bucketName there is nothing to fetch, so nothing is preloaded.
        if (glideUrl == null) {
            return;
        }
        Glide.with(Hippius.getApplicationContext())
                .load(glideUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .preload();
    }

    public static void loadImageWithOrgId(ImageView imageView, String url, String bucketName, String access_token, int defaultImage) {
        // Delegates with no listener, so only the view is updated.
        ImageLoadUtils.loadImageWithOrgId(imageView, url, bucketName, access_token, defaultImage, null);
    }

    public static void loadImageWithOrgId(final ImageView imageView, String url, String bucketName, String access_token, final int defaultImage, final ImageLoaderListener listener) {
        // The bucket "public" needs no redirect, so the url is loaded directly by loadImage2 and
        // the listener is not called.
        if (bucketName != null && bucketName.equals("public")) {
            ImageLoadUtils.loadImage2(imageView, url, defaultImage);
            return;
        }
        /**
         * Loading private image,BASE_URL+hfle/v1/{organization_id}/files/redirect-url?bucketName=buckName&url=file_url
         */

        GlideUrl glideUrl = null;
        if (url != null && bucketName != null) {
            String api = Constants.BASE_URL;
            if (!api.endsWith("/")) {
                api = api + "/";
            }
            api = api.concat(access_token != null ? "hfle/v1/" + access_token + "/files/redirect-url?bucketName=" : "hfle/v1/files/redirect-url?bucketName=");

            api = api.concat(bucketName).concat("&access_token=").concat(Hippius.getAccessToken()).concat("&url=").concat(url);
            glideUrl = new GlideUrl(api,
                    new LazyHeaders.Builder().build());
        }
        // A null url, or one that Utils.isInteger accepts, loads defaultImage as a resource
        // instead of going to the network, even when glideUrl was built.
        if (url == null || Utils.isInteger(url)) {
            Glide.with(Hippius.getApplicationContext()).load(defaultImage).into(imageView);
        } else {
            Glide.with(Hippius.getApplicationContext())
                    .load(glideUrl)
                    .asBitmap()
                    .error(defaultImage)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // The listener is called before the view is updated, and its boolean
                            // result is not used here.
                            if (listener != null) {
                                listener.onResourceReady(resource);
                            }
                            // Makes the view visible in case it was hidden before the load.
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            if (listener != null) {
                                listener.onException(e);
                            }
                            // errorDrawable is the defaultImage given to error(). It can be null,
                            // and then the view is left as it was.
                            if (errorDrawable != null) {
                                imageView.setImageDrawable(errorDrawable);
                            }
                        }
                    });
        }

    }

    /**
     * Variant for recycled views: the image is decoded at 200x200 and shown only if the view's
     * R.id.glide_image_tag still equals tag, so a late result for an older request is dropped. The
     * caller must set that tag before calling.
     */
    public static void loadImageWithOrgId(final ImageView imageView, String url, String bucketName, String access_token, final int defaultImage, int tag) {
        if (bucketName != null && bucketName.equals("public")) {
            ImageLoadUtils.loadImage2(imageView, url, defaultImage);
            return;
        }
        /**
         * Loading private image,BASE_URL+hfle/v1/{organization_id}/files/redirect-url?bucketName=buckName&url=file_url
         */

        GlideUrl glideUrl = null;
        if (url != null && bucketName != null) {
            String api = Constants.BASE_URL;
            if (!api.endsWith("/")) {
                api = api + "/";
            }
            api = api.concat(access_token != null ? "hfle/v1/" + access_token + "/files/redirect-url?bucketName=" : "hfle/v1/files/redirect-url?bucketName=");

            api = api.concat(bucketName).concat("&access_token=").concat(Hippius.getAccessToken()).concat("&url=").concat(url);
            glideUrl = new GlideUrl(api,
                    new LazyHeaders.Builder().build());
        }
        if (url == null || Utils.isInteger(url)) {
            Glide.with(Hippius.getApplicationContext()).load(defaultImage).into(imageView);
        } else {
            Glide.with(Hippius.getApplicationContext())
                    .load(glideUrl)
                    .asBitmap()
                    .placeholder(defaultImage)
                    .error(defaultImage)
                    .override(200, 200)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // The tag is cast and unboxed, so it must hold an Integer. If it
                            // differs from tag, the view has been reused and the bitmap is
                            // discarded.
                            if ((int) imageView.getTag(R.id.glide_image_tag) == (int) tag) {
                                imageView.setImageBitmap(resource);
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            if (e != null) {
                                e.printStackTrace();
                            }
                            if (errorDrawable != null) {
                                imageView.setImageDrawable(errorDrawable);
                            }
                        }
                    });
        }
    }


    /**
     * A drawable load with Glide's default decoding, used here for files in the "public" bucket.
     */
    public static void loadImage2(ImageView imageView, String url, int defaultImage) {
        Glide.with(Hippius.getApplicationContext())
                .load(url)
                .error(defaultImage)
                .into(imageView);
    }

    public static void loadLocalImage(ImageView iconImg, Uri uri) {

        // The URI's decoded path is used as a file path. A
        // missing file leaves the view unchanged.
        File imageFile = new File(uri.getPath());
        if (!imageFile.exists()) {
            return;
        }
        // Decodes the whole file at full size on the calling thread. If decodeFile cannot decode
        // the file it returns null, and setImageBitmap(null) then clears the view.
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        iconImg.setImageBitmap(bitmap);

    }

    /**
     * Same as the Uri overload above, but it takes a file path directly.
     */
    public static void loadLocalImage(ImageView iconImg, String filePathName) {
        File imageFile = new File(filePathName);
        if (!imageFile.exists()) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        iconImg.setImageBitmap(bitmap);
    }

    /**
     * Same as loadLocalImage(ImageView, String): a synchronous full-size decode, and nothing
     * happens for a missing path.
     */
    public static void loadImageFile(ImageView iconImg, String filePathName) {
        File imageFile = new File(filePathName);
        if (!imageFile.exists()) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        iconImg.setImageBitmap(bitmap);
    }

    /**
     * Unlike the String overload, decoding runs through Glide, and the view is set in the
     * callback. If decoding fails, the view keeps what it had.
     */
    public static void loadImageFile(final ImageView iconImg, Uri uri) {
        File imageFile = new File(uri.getPath());
        if (!imageFile.exists()) {
            return;
        }
        Glide.with(Hippius.getApplicationContext())
                .load(imageFile)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        iconImg.setImageBitmap(resource);
                    }
                });

    }

    public static void loadImageBlur(ImageView imageView, String url, int defaultImage) {
        // defaultImage serves as both placeholder and error image. The crop and the blur run on
        // the loaded image before it is shown.
        Glide.with(Hippius.getApplicationContext())
                .load(url)
                .placeholder(defaultImage)
                .error(defaultImage)
                .centerCrop()
                .bitmapTransform(new BlurTransformation(Hippius.getApplicationContext(), 20, 2)) // “20”：模糊度；“2”：图片缩放比例
                .into(imageView);
    }

    /**
     * 上方图片显示原图按dropdownHeight所占比例截取的顶部，下方图片显示原图
     *
     * @param topImageView
     * @param bottomImageView
     * @param url
     */
    public static void loadImage(final ImageView topImageView, final ImageView bottomImageView, final int dropdownHeight, final int inputHeight, String url) {
        // Splits one image across two views: the top view gets the upper part, in the ratio
        // dropdownHeight / (inputHeight + dropdownHeight), and the bottom view gets the whole
        // image.
        Glide.with(Hippius.getApplicationContext())
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        int bitmapWidth = resource.getWidth();
                        int bitmapHeight = resource.getHeight();
                        // Float math keeps the ratio from truncating to 0. For example,
                        // dropdownHeight 100, inputHeight 300 and bitmapHeight 800 give 100/400 =
                        // 0.25, so the top 200 pixels are cut. If both heights are 0, the ratio is
                        // NaN, which casts to 0.
                        int topBitmapHeight = (int) ((dropdownHeight * 1.0f / ((inputHeight + dropdownHeight) * 1.0f)) * bitmapHeight);
                        // createBitmap rejects a height of 0, so when the computed height is 0 the
                        // top view is left unchanged and only the bottom view is set.
                        if (topBitmapHeight > 0) {
                            Bitmap dropdownBitmap = Bitmap.createBitmap(resource, 0, 0, bitmapWidth, topBitmapHeight);
                            topImageView.setImageBitmap(dropdownBitmap);
                        }
                        bottomImageView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                    }
                });
    }
}
