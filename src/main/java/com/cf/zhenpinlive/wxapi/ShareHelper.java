/*
 * Saves images into a "share" folder under the app cache and hands them, with text, to the system
 * share sheet, or sends web page links to WeChat. Drawables are drawn into bitmaps and written by
 * saveBitmap, whose paths callers parse into uris for shareContent. shareContent turns scheme-less
 * uris into FileProvider content uris before it opens a chooser from the application context.
 * clearCache empties the same folder, which breaks any uri still handed out for it. The WeChat
 * path builds its message on a background thread and loads an optional icon as the thumbnail
 * before sending.
 */
package com.cf.zhenpinlive.wxapi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.norvilix.nicestore.base.App;
import com.norvilix.nicestore.base.ShortTaskExecutor;
import com.norvilix.nicestore.log.AppLogger;
import com.norvilix.nicestore.util2.BitmapFileUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;

/**
 * Share files: images saved in the app's cache (no storage permission needed), shared with their
 * text through the system share sheet as content uris of the manifest's FileProvider; web pages go
 * to a WeChat chat or the timeline through the WeChat SDK.
 */
public class ShareHelper {

    /**
     * Edge in pixels of the WeChat thumbnail: the icon is requested at this size and then
     * stretched to exactly 150x150, so a 300x200 icon ends up square.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Saves the bitmap as a new PNG in the share directory. Returns its path, or null when it
     * could not be written.
     */
    public static String saveBitmap(Bitmap bitmap) {
        // nanoTime gives consecutive saves different names, so a new save does not overwrite a
        // file another app may still be reading.
        String path = new File(shareDir(), "share_" + System.nanoTime() + ".png").getPath();
        // BitmapFileUtil decides success; on failure null comes back, so callers must check before
        // parsing the path into a uri.
        if (BitmapFileUtil.saveBitmap(bitmap, path, Bitmap.CompressFormat.PNG)) {
            return path;
        }
        return null;
    }

    private static File shareDir() {
        // getCacheDir is space the system may clear when storage runs low, so saved paths only
        // serve the share at hand.
        return new File(App.getContext().getCacheDir(), "share");
    }

    /**
     * Returns the saved path or null, like saveBitmap. A BitmapDrawable's own bitmap is written
     * directly; any other drawable is drawn into a new ARGB_8888 bitmap of its intrinsic size.
     */
    public static String saveDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return saveBitmap(((BitmapDrawable) drawable).getBitmap());
        }
        // Drawables without an intrinsic size report -1 (a ColorDrawable, for one), and
        // createBitmap throws for sizes below 1, so such a drawable becomes a 1x1 bitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The drawable may be shown in a view, so its bounds are put back after drawing
        Rect bounds = drawable.copyBounds();
        // draw uses the bounds, so they must cover the bitmap exactly or the image would come out
        // cut or offset.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(bounds);
        return saveBitmap(bitmap);
    }

    /**
     * Deletes the files saved for sharing.
     */
    public static void clearCache() {
        // listFiles returns null when the folder was never created or cannot be read; that counts
        // as nothing to delete.
        File[] files = shareDir().listFiles();
        if (files == null) {
            return;
        }
        // Only the folder's direct entries are removed; the folder itself stays.
        for (File file : files) {
            file.delete();
        }
    }

    /**
     * Shares the files (paths or file/content uris) together with the text; text alone when there
     * are no files.
     */
    public static void shareContent(ArrayList<Uri> uris, String text) {
        // One intent serves both cases: only the action, the type and the stream extras differ,
        // and the text extra goes on either.
        Intent intent = new Intent();
        // A null list and an empty list both fall back to a plain text share.
        if (uris == null || uris.isEmpty()) {
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
        } else {
            ArrayList<Uri> streams = new ArrayList<>();
            for (Uri uri : uris) {
                // Callers pass bare paths parsed as uris
                if (uri.getScheme() == null) {
                    // A bare path such as cache/share/share_1.png becomes a content uri under the
                    // authority packageName + ".fileprovider", which must match the manifest
                    // provider; FileProvider throws IllegalArgumentException for files outside its
                    // configured paths.
                    uri = FileProvider.getUriForFile(App.getContext(), App.getContext().getPackageName() + ".fileprovider",
                            new File(uri.getPath()));
                }
                // Uris that already have a scheme, file or content, pass through unchanged.
                streams.add(uri);
            }
            // SEND_MULTIPLE is used even for a single file, and every stream is typed as an image,
            // which fits the PNGs that saveBitmap writes.
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
            // FileProvider is not exported, so without this grant the receiving app could not open
            // the content uris.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);

        // A null title leaves the chooser with the system's default heading.
        Intent chooser = Intent.createChooser(intent, null);
        // Starting an activity from the application context, which is not an activity, needs
        // NEW_TASK; without it startActivity throws.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getContext().startActivity(chooser);
    }

    /**
     * The two public entry points differ only in the WeChat scene: a chat the user picks, or the
     * timeline.
     */
    public static void shareWebpageToSession(String link, String title, String iconUrl) {
        shareWebpage(link, title, iconUrl, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareWebpageToTimeline(String link, String title, String iconUrl) {
        shareWebpage(link, title, iconUrl, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * The icon is loaded off the main thread as the thumbnail; the page is shared without one when
     * it cannot be loaded.
     */
    private static void shareWebpage(final String link, final String title, final String iconUrl, final int scene) {
        // Runs on ShortTaskExecutor because the Glide get() below blocks until the image arrives,
        // and Glide refuses that call on the main thread.
        ShortTaskExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                Context context = App.getContext();
                WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(link));
                message.title = title;
                // A null or empty iconUrl skips loading, and the message is sent without a
                // thumbnail.
                if (!TextUtils.isEmpty(iconUrl)) {
                    try {
                        // get() waits for the download and the decode; any failure, interruption
                        // included, lands in the catch below and the share still goes ahead.
                        Bitmap icon = Glide.with(context).asBitmap().load(iconUrl).submit(THUMB_SIZE, THUMB_SIZE).get();
                        message.setThumbImage(Bitmap.createScaledBitmap(icon, THUMB_SIZE, THUMB_SIZE, true));
                    } catch (Exception e) {
                        AppLogger.error("ShareHelper", "分享图标加载失败：" + e);
                    }
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Transaction ids only need to differ between requests; the current time gives
                // each send its own.
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = message;
                req.scene = scene;

                // A new api is created and registered for every share, with signature checking on,
                // so this path does not need a WXPresenter to exist.
                IWXAPI api = WXAPIFactory.createWXAPI(context, WXPresenter.APP_ID, true);
                api.registerApp(WXPresenter.APP_ID);
                // false means the request could not be handed to WeChat; it is only logged, and
                // the caller gets no signal.
                boolean sent = api.sendReq(req);
                AppLogger.debug("ShareHelper", "微信分享请求：" + sent);
            }
        });
    }
}
