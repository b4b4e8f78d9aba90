/*
 * Builds a share screen for one product passed in as a ShareData extra: a text block formatted
 * from its fields, plus seven image slots the user can tick. Slot 0 gets a rendered product card
 * (main image, prices, coupon and a QR code) captured as a bitmap, and slots 1 to 6 load the
 * remaining image URLs. Each loaded or fallback image is written to a file on a background thread,
 * and its path is kept on its slot. Sharing sends the text plus the saved files of the ticked
 * slots through ShareHelper, and tapping a slot image opens PreviewActivity over the saved paths.
 * The shareItems list is read on the UI thread and written by those background saves.
 */
package com.norvilix.nicestore.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cf.zhenpinlive.wxapi.ShareHelper;
import com.bumptech.glide.Glide;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseActivity;
import com.norvilix.nicestore.base.ShortTaskExecutor;
import com.norvilix.nicestore.util2.ClipboardUtils;
import com.norvilix.nicestore.util2.QrCodeUtils;
import com.norvilix.nicestore.util2.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品信息分享界面
 */
public class ShareActivity extends BaseActivity {

    /**
     * This activity itself, kept for use inside the listeners.
     */
    private Context context;
    private RelativeLayout rootLayout;

    private TextView titleView;
    private TextView contentView;
    private View copyButton;
    private View shareButton;
    private View backButton;

    /**
     * Seven slots in screen order. The list index equals the slot number and, for slots 1 and up,
     * the index into the image URL list.
     */
    private List<ShareItem> shareItems;

    /**
     * Starts as a fresh ShareData with empty defaults, which is used as-is when no extra is sent.
     */
    private ShareData shareData;
    /**
     * The same text that is shown in contentView and copied to the clipboard.
     */
    private String shareText = "";
    /**
     * The number of image URLs. Slots at or above this index are hidden and left out of the
     * preview list.
     */
    private int imageCount = 0;

    /**
     * A copy of the rendered card, saved to a file for slot 0 and then shown as its thumbnail.
     */
    private Bitmap screenshotBitmap;

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        context = this;
        // Must run before the text is formatted, since String.format reads shareData.
        parseIntent();

        rootLayout = findViewById(R.id.ly_share_root);

        titleView = findViewById(R.id.topTitle);
        titleView.setText(R.string.share_top_title);
        contentView = findViewById(R.id.tv_share_content);

        // The five values are passed in this fixed order; the placeholders in the share_content
        // resource decide where each one lands.
        shareText = String.format(getResources().getString(R.string.share_content), shareData.getTitle(),
                shareData.getSubtitle(), shareData.getOriginalPrice(), shareData.getCurrentPrice(), shareData.getDescription());
        contentView.setText(shareText);

        copyButton = findViewById(R.id.btn_share_copy);
        shareButton = findViewById(R.id.btn_share_share);
        backButton = findViewById(R.id.topBack);

        shareItems = new ArrayList<>();
        // Slots must exist before loadMainImage, which returns early without image URLs and fills
        // slot 0.
        initShareItems();

        loadMainImage();

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtils.copyToClipboard(shareText);
                ToastUtils.showToast(context.getResources().getString(R.string.share_copy_toast));
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImages();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initFragments() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected String getTrackPageName() {
        return "商品详情分享界面";
    }

    @Override
    protected String getPageName() {
        return "";
    }

    /**
     * ShareData is Serializable, so it travels whole as an extra under the key that parseIntent
     * reads.
     */
    public static void start(Context context, ShareData shareData) {
        Intent intent = new Intent();
        intent.setClass(context, ShareActivity.class);
        intent.putExtra("KEY_SHARE_DATA", shareData);
        context.startActivity(intent);
    }

    private void parseIntent() {
        shareData = new ShareData();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("KEY_SHARE_DATA")) {
                shareData = (ShareData) bundle.getSerializable("KEY_SHARE_DATA");
            }
        }
    }

    private void shareImages() {
        // Only ticked slots whose background save has finished are included, in slot order. A slot
        // that is still loading has no saved path and is left out, and an empty list is still
        // handed to ShareHelper.
        ArrayList<Uri> filesToShare = new ArrayList<>();
        for (final ShareItem item : shareItems) {
            if (item.isSelected()) {
                String savedPath = item.getSavedPath();
                if (!TextUtils.isEmpty(savedPath)) {
                    filesToShare.add(Uri.parse(savedPath));
                }
            }
        }

        // Sends the text as shown, which is the same text as shareText.
        ShareHelper.shareContent(filesToShare, contentView.getText().toString());
    }

    private void loadMainImage() {
        // With no URLs there is nothing for the card, so slot 0 never gets a saved path.
        // initShareItems has already hidden every slot in this case.
        if (shareData.getImageUrls().size() == 0) {
            return;
        }

        // Slot 0 takes the first URL, which the card shows as its main picture; the other slots
        // start at URL 1.
        shareItems.get(0).setImageUrl(shareData.getImageUrls().get(0));
        Glide.with(this).load(shareItems.get(0).getImageUrl())
                .placeholder(R.mipmap.ic_image_default)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // A failed load still produces a card, with the launcher icon as its
                        // picture, so slot 0 still gets an image to share.
                        renderScreenshot(context.getResources().getDrawable(R.mipmap.ic_launcher));
                        // Returning false lets Glide go on updating the target view itself.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        renderScreenshot(resource);
                        return false;
                    }
                }).into((ImageView) findViewById(R.id.iv_screenshot_main));
    }

    private void initShareItems() {
        /* 第一张图放商品信息截图 */
        ShareItem shareItem = new ShareItem();
        shareItem.setContainerView(findViewById(R.id.btn_share_pic_1));
        shareItem.picView = findViewById(R.id.iv_share_pic_1);
        shareItem.checkView = findViewById(R.id.btn_share_check_1);
        // Only slot 0 starts ticked. Calling setSelected(false) on the others leaves their check
        // icons as laid out, since selected already starts false.
        shareItem.setSelected(true);
        shareItems.add(shareItem);

        /* 其他图片展示 */
        shareItem = new ShareItem();
        shareItem.setContainerView(findViewById(R.id.btn_share_pic_2));
        shareItem.picView = findViewById(R.id.iv_share_pic_2);
        shareItem.checkView = findViewById(R.id.btn_share_check_2);
        shareItem.setSelected(false);
        shareItems.add(shareItem);

        shareItem = new ShareItem();
        shareItem.setContainerView(findViewById(R.id.btn_share_pic_3));
        shareItem.picView = findViewById(R.id.iv_share_pic_3);
        shareItem.checkView = findViewById(R.id.btn_share_check_3);
        shareItem.setSelected(false);
        shareItems.add(shareItem);

        shareItem = new ShareItem();
        shareItem.setContainerView(findViewById(R.id.btn_share_pic_4));
        shareItem.picView = findViewById(R.id.iv_share_pic_4);
        shareItem.checkView = findViewById(R.id.btn_share_check_4);
        shareItem.setSelected(false);
        shareItems.add(shareItem);

        shareItem = new ShareItem();
        shareItem.setContainerView(findViewById(R.id.btn_share_pic_5));
        shareItem.picView = findViewById(R.id.iv_share_pic_5);
        shareItem.checkView = findViewById(R.id.btn_share_check_5);
        shareItem.setSelected(false);
        shareItems.add(shareItem);

        shareItem = new ShareItem();
        shareItem.setContainerView(findViewById(R.id.btn_share_pic_6));
        shareItem.picView = findViewById(R.id.iv_share_pic_6);
        shareItem.checkView = findViewById(R.id.btn_share_check_6);
        shareItem.setSelected(false);
        shareItems.add(shareItem);

        shareItem = new ShareItem();
        shareItem.setContainerView(findViewById(R.id.btn_share_pic_7));
        shareItem.picView = findViewById(R.id.iv_share_pic_7);
        shareItem.checkView = findViewById(R.id.btn_share_check_7);
        shareItem.setSelected(false);
        shareItems.add(shareItem);

        // Example: three URLs give imageCount 3, so slots 0 to 2 stay shown and slots 3 to 6 are
        // hidden. URLs past the seventh have no slot.
        imageCount = shareData.getImageUrls().size();
        for (int i = 0; i < shareItems.size(); i++) {
            final ShareItem item = shareItems.get(i);
            // Hidden slots get no listeners, so they cannot be ticked or previewed.
            if (i + 1 > imageCount) { //没有那么多图，设置为隐藏
                item.setItemVisible(false);
            } else {
                item.getCheckView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.setSelected(!item.isSelected());
                    }
                });
                item.getPicView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preview opens at this slot's index. The list holds one saved path
                        // per shown slot, so the index lines up with the page.
                        PreviewActivity.start(context, shareItems.indexOf(item), getSavedPaths());
                        // Fades the preview in; PreviewActivity fades itself out when it closes.
                        overridePendingTransition(android.R.anim.fade_in, 0);
                    }
                });

                // Slot 0 is filled by loadMainImage and renderScreenshot instead.
                if (i != 0) {
                    item.setImageUrl(shareData.getImageUrls().get(i));
                    // Decodes at an 800 by 800 target size rather than the view's size, and this
                    // drawable is also what gets saved for sharing.
                    Glide.with(this).load(item.getImageUrl()).override(800, 800)
                            .placeholder(R.mipmap.ic_image_default)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // On failure the launcher icon is saved in its place, so the
                                    // slot can still be shared.
                                    setItemImage(item, context.getResources().getDrawable(R.mipmap.ic_launcher));
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    setItemImage(item, resource);
                                    return false;
                                }
                            }).into(item.getPicView());
                }
            }
        }
    }

    /**
     * Runs the file write off the UI thread. Until it finishes, the slot's saved path is null,
     * which shareImages skips and getSavedPaths passes on as null.
     */
    private void setItemImage(final ShareItem item, final Drawable resource) {
        ShortTaskExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                item.setSavedPath(ShareHelper.saveDrawable(resource));
            }
        });
    }

    /**
     * Stops at imageCount so only shown slots are listed, which keeps list positions equal to slot
     * numbers. For example, imageCount 3 gives the paths for slots 0, 1 and 2.
     */
    private ArrayList<String> getSavedPaths() {
        ArrayList<String> resultList = new ArrayList<>();
        for (final ShareItem item : shareItems) {
            if (shareItems.indexOf(item) >= imageCount) {
                break;
            }
            resultList.add(item.getSavedPath());
        }
        return resultList;
    }


    private void renderScreenshot(Drawable picDraw) {
        final View screenshotView = findViewById(R.id.ly_share_screenshot);
        TextView tvShop = findViewById(R.id.tv_screenshot_shop);
        // Picks one of two shop-label strings from the boolean flag.
        tvShop.setText(getResources().getString(shareData.isTmall() ? R.string.share_shop_tiammao : R.string.share_shop_tb));

        TextView tvTitle = findViewById(R.id.tv_screenshot_title);
        // The share_shop_space string is placed before the title.
        tvTitle.setText(getResources().getString(R.string.share_shop_space) + shareData.getTitle());

        TextView tvCurPrice = findViewById(R.id.tv_screenshot_cur_price);
        tvCurPrice.setText(shareData.getCurrentPrice());

        TextView tvOrgPrice = findViewById(R.id.tv_screenshot_org_price);
        // setPaintFlags replaces all the flags, so anti-aliasing is set again alongside the
        // strike-through.
        tvOrgPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvOrgPrice.setText(shareData.getOriginalPrice());

        TextView tvPromotion = findViewById(R.id.tv_screenshot_coupon);
        tvPromotion.setText(shareData.getCoupon());

        ((ImageView) findViewById(R.id.iv_screenshot_main)).setImageDrawable(picDraw);

        // The QR code is square, with both sides set to this dimension, and it encodes qrcodeUrl.
        int qrCodeWidth = getResources().getDimensionPixelSize(R.dimen.qrcode_width);
        ((ImageView) findViewById(R.id.iv_screenshot_qrcode)).setImageBitmap(
                QrCodeUtils.createQrCodeDefault(shareData.getQrcodeUrl(), qrCodeWidth, qrCodeWidth));

        // Posting waits until the view has been laid out with the new contents before it is
        // captured. The capture draws the view, so it runs here on the UI thread.
        screenshotView.post(new Runnable() {
            @Override
            public void run() {
                screenshotView.setDrawingCacheEnabled(true);
                screenshotView.buildDrawingCache();
                // This is a copy because destroyDrawingCache below releases the cache bitmap. No
                // cache (a view too large for it) gives the default image instead.
                Bitmap cache = screenshotView.getDrawingCache();
                screenshotBitmap = cache == null ? null : Bitmap.createBitmap(cache);
                if (screenshotBitmap == null) {
                    screenshotBitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_image_default)).getBitmap();
                }
                screenshotView.destroyDrawingCache();
                screenshotView.setDrawingCacheEnabled(false);
                ShortTaskExecutor.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // savedPath is set before the thumbnail is shown, so slot 0 can already be
                        // shared by the time its image appears.
                        shareItems.get(0).setSavedPath(ShareHelper.saveBitmap(screenshotBitmap));

                        screenshotView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Switches back to the UI thread to touch views. The card layout
                                // is removed once it has been captured, so it is no longer
                                // displayed.
                                shareItems.get(0).picView.setImageBitmap(screenshotBitmap);
                                rootLayout.removeView(screenshotView);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ShareHelper.clearCache();

        for (final ShareItem item : shareItems) {
            if (item.bitmap != null && !item.bitmap.isRecycled()) {
                item.bitmap.recycle();
            }
        }

        // Drops Glide's in-memory cache as the screen goes away.
        Glide.get(this).clearMemory();
    }

    /**
     * One image slot: its views, the URL loaded into it, the path of its saved file, and whether
     * it is ticked for sharing.
     */
    class ShareItem {
        private ImageView picView; //封面图像
        private ImageView checkView; //多选框
        private View containerView; //整个容器视图
        private Bitmap bitmap;
        private String imageUrl;
        private String savedPath;
        private boolean selected = false; //当前是否选中
        private boolean enabled = true;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /**
         * Swaps the check icon only when the value changes, so setting the current value leaves
         * the view untouched.
         */
        public void setSelected(boolean isSelected) {
            if (selected != isSelected) {
                selected = isSelected;

                if (selected) {
                    checkView.setImageResource(R.mipmap.icon_share_select_press);
                } else {
                    checkView.setImageResource(R.mipmap.icon_share_select_normal);
                }
            }
        }

        public boolean isSelected() {
            return selected;
        }

        public ImageView getPicView() {
            return picView;
        }

        public ImageView getCheckView() {
            return checkView;
        }

        public void setContainerView(View containerView) {
            this.containerView = containerView;
        }

        public String getSavedPath() {
            return savedPath;
        }

        public void setSavedPath(String savedPath) {
            this.savedPath = savedPath;
        }

        /**
         * INVISIBLE keeps the slot's space in the layout, so the visible slots keep their
         * positions. Both branches clear the selection directly, without updating the check icon.
         */
        public void setItemVisible(boolean visible) {
            if (visible) {
                containerView.setVisibility(View.VISIBLE);
                containerView.setClickable(true);
                selected = false;
                enabled = true;
            } else {
                containerView.setVisibility(View.INVISIBLE);
                containerView.setClickable(false);
                selected = false;
                enabled = false;
            }
        }
    }
}
