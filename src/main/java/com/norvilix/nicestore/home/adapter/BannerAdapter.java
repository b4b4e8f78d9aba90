/*
 * Supplies banner pages to an auto-scrolling pager. setBanners copies the given list into an
 * adapter-owned list and triggers a refresh, getRealCount reports that list's size, and getView
 * builds or reuses one page per position. Each page shows the banner image, loaded with or without
 * a placeholder depending on placeholderResId, and sends taps to the registered
 * ThemeClickListener.
 */
package com.norvilix.nicestore.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.bean.BannerInfo;
import com.norvilix.nicestore.home.list.item.ThemeClickListener;
import com.norvilix.nicestore.util2.ImageUtils;
import com.norvilix.nicestore.view.autoviewpager.AutoPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends AutoPagerAdapter {

    /**
     * A value of -1 means no placeholder was set, so getView loads images with the plain loader.
     * Any value of 0 or more selects the placeholder loader with that drawable.
     */
    private int placeholderResId = -1;
    /**
     * A value below 0 means no layout was set. getView replaces it with the default banner layout
     * on the first inflation and keeps that value afterwards.
     */
    private int itemLayout = -1;

    /**
     * Owned by the adapter: setBanners copies into it rather than keeping a reference to the
     * caller's list.
     */
    private List<BannerInfo> banners;
    private Context context;

    private ThemeClickListener clickListener;

    public BannerAdapter(Context context) {
        this.context = context;
        this.banners = new ArrayList<>();
    }

    public void setPlaceholderResId(int placeholderResId) {
        this.placeholderResId = placeholderResId;
    }

    public void setItemLayout(int itemLayout) {
        this.itemLayout = itemLayout;
    }

    /**
     * Clears before adding, so the adapter holds exactly the new banners, and an empty list leaves
     * the pager with none.
     */
    public void setBanners(List<BannerInfo> banners) {
        this.banners.clear();
        this.banners.addAll(banners);
        notifyDataSetChanged();
    }

    @Override
    public int getRealCount() {
        return banners.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        View view = convertView;
        BannerHolder holder;
        // A null convertView means there is no page to recycle, so a new one is inflated and its
        // holder is stored in the view's tag. A recycled view gives its holder back from the tag,
        // which skips the findViewById lookup.
        if (view == null) {
            if (itemLayout < 0) {
                itemLayout = R.layout.item_banner;
            }
            view = LayoutInflater.from(context).inflate(itemLayout, null);
            holder = new BannerHolder();
            view.setTag(holder);
            holder.imageView = view.findViewById(R.id.bannerImage);

        } else {
            holder = (BannerHolder) view.getTag();
        }
        final BannerInfo banner = banners.get(position);
        String imageUrl = banner.getImageUrl();

        if (placeholderResId < 0) {
            ImageUtils.loadImage(context, holder.imageView, imageUrl);
        } else {
            ImageUtils.loadImageWithPlaceholder(context, holder.imageView, imageUrl, placeholderResId);
        }

        // The listener is replaced on every call, so a recycled view reports the banner at its
        // current position rather than the one it first showed. clickListener is read at tap time,
        // so setting it after binding still takes effect.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onBannerClick(banner);
                }
            }
        });

        return view;
    }

    public void setOnItemClickListener(ThemeClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public static class BannerHolder {
        public ImageView imageView;
    }
}
