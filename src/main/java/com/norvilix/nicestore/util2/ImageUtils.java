/*
 * Loads images into ImageView instances with Glide. URL loads choose a GIF or a still-image
 * request from the URL's extension and show the placeholder while loading and on error; loadImage
 * supplies the default placeholder. The center-crop and resource loads skip both the memory and
 * disk caches, so each call decodes the image again.
 */
package com.norvilix.nicestore.util2;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.norvilix.nicestore.R;

public class ImageUtils {

    /**
     * 加载图片
     */
    public static void loadImage(Context context, ImageView imageView, String imageUrl) {
        loadImageWithPlaceholder(context, imageView, imageUrl, R.mipmap.ic_image_default);
    }

    /**
     * 加载图片
     */
    public static void loadImageWithPlaceholder(Context context, ImageView imageView, String imageUrl,
                                                int placeholderResId) {
        // The two branches differ only by asGif, and both use the same placeholder for loading and
        // for failure.
        if (!GifUtils.isGif(imageUrl)) {
            Glide.with(context)
                    .load(imageUrl)
                    .placeholder(placeholderResId)
                    .error(placeholderResId)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .asGif()
                    .load(imageUrl)
                    .placeholder(placeholderResId)
                    .error(placeholderResId)
                    .into(imageView);
        }
    }

    public static void loadCenterCropImage(Context context, ImageView imageView, String imageUrl) {
        // With no caching, a changed image at the same URL shows up on the next call, at the cost
        // of fetching it every time.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        Glide.with(context).load(imageUrl).apply(options).centerCrop().into(imageView);
    }

    public static void loadResourceImage(Context context, ImageView imageView, int resourceId) {
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        Glide.with(context).load(Integer.valueOf(resourceId)).apply(options)
                .placeholder(R.drawable.bg_r4_shape)
                .error(R.drawable.bg_r4_shape)
                .into(imageView);
    }
}
