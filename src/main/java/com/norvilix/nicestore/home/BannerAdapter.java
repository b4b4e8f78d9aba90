/*
 * Shows a list of banner images and reports taps on them. setBanners replaces the adapter's own
 * list and redraws every row. Each bound row loads its banner's image URL into the row's icon view
 * with ImageUtils. The row's tap is passed to the listener set through setOnBannerClickListener,
 * along with that row's BannerInfo.
 */
package com.norvilix.nicestore.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.bean.BannerInfo;
import com.norvilix.nicestore.home.list.item.ThemeClickListener;
import com.norvilix.nicestore.util2.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The adapter owns this list. setBanners copies the caller's items into it, so later changes
     * to the caller's list do not reach the adapter until setBanners is called again.
     */
    private List<BannerInfo> banners;
    private ThemeClickListener bannerListener;

    public BannerAdapter(Context context) {
        this.context = context;
        banners = new ArrayList<>();
    }

    public void setBanners(List<BannerInfo> list) {
        // A null list is ignored and the current banners stay on screen. An empty list clears
        // every row.
        if (list != null) {
            banners.clear();
            banners.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setOnBannerClickListener(ThemeClickListener listener) {
        bannerListener = listener;
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_icon_banner, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        BannerViewHolder viewHolder = (BannerViewHolder) holder;
        final BannerInfo info = banners.get(position);
        String url = info.getImageUrl();
        ImageUtils.loadImageWithPlaceholder(context, viewHolder.iconView, url, -1);
        // The listener field is read when the tap happens, not when the row is bound. A listener
        // set after binding still gets taps, and while it is null, taps do nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bannerListener != null) {
                    bannerListener.onBannerClick(info);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iconBanner);
        }
    }
}
