package com.norvilix.nicestore.util2;

import android.content.Context;
import android.widget.ImageView;

import com.norvilix.nicestore.GlideRequestManager;
import com.norvilix.nicestore.R;

public class ImageUtils {

    /**
     * 加载图片
     */
    public static void loadImage(Context context, ImageView artThumb, String artUrl) {
        // Uses the default image resource as the placeholder.
        loadImageWithPlaceholder(context, artThumb, artUrl, R.mipmap.ic_image_default);
    }

    /**
     * 加载图片
     */
    public static void loadImageWithPlaceholder(Context context, ImageView artThumb, String artUrl,
                                                int placeholderResId) {
        // URLs that GifUtils accepts take a separate request chain; both chains pass
        // placeholderResId to both resource arguments.
        if (!GifUtils.isGif(artUrl)) {
            GlideRequestManager.getRequestManager(context)
                    .b(artUrl)
                    .a(placeholderResId)
                    .b(placeholderResId)
                    .a(artThumb);
        } else {
            GlideRequestManager.getRequestManager(context)
                    .k()
                    .b(artUrl)
                    .a(placeholderResId)
                    .b(placeholderResId)
                    .a(artThumb);
        }
    }

    /**
     * Unlike the other loaders, no placeholder resource is set here.
     */
    public static void loadCenterCropImage(Context context, ImageView artThumb, String imageUrl) {
        com.bumptech.glide.f.e options = com.bumptech.glide.f.e.a().b(com.bumptech.glide.load.b.i.b).b(true);
        GlideRequestManager.getRequestManager(context).b(imageUrl).b(options).c().a(artThumb);
    }

    public static void loadResourceImage(Context context, ImageView artThumb, int resourceId) {
        com.bumptech.glide.f.e options = com.bumptech.glide.f.e.a().b(com.bumptech.glide.load.b.i.b).b(true);
        // The id is boxed to Integer before loading; bg_r4_shape is passed to both resource
        // arguments.
        GlideRequestManager.getRequestManager(context).b(Integer.valueOf(resourceId)).b(options)
                .a(R.drawable.bg_r4_shape)
                .b(R.drawable.bg_r4_shape)
                .a(artThumb);
    }
}
