package com.norvilix.nicestore;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * One entry point for Glide: the request manager of a context, and Glide itself.
 */
public class GlideRequestManager {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager of(Context context) {
        return with(context);
    }

    public static RequestManager getRequestManager(Context context) {
        return with(context);
    }

    public static Glide get(Context context) {
        return Glide.get(context);
    }
}
