/*
 * Shows a group of banners as one row of the list, in an auto-scrolling pager with a page
 * indicator. The constructor wires the pager to a BannerAdapter and adds an anonymous listener
 * that keeps the indicator on the current banner. bind passes the click listener and the banner
 * list to the adapter through setBanners. The holder is also a page listener itself, so each page
 * selection restarts auto scroll. onPageSelected reads the size of the list that setBanners last
 * stored, so it depends on setBanners having run first.
 */
package com.norvilix.nicestore.theme.holder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.bean.BannerGroupInfo;
import com.norvilix.nicestore.bean.BannerInfo;
import com.norvilix.nicestore.home.adapter.BannerAdapter;
import com.norvilix.nicestore.home.adapter.ModuleAdapter;
import com.norvilix.nicestore.home.list.item.ThemeClickListener;
import com.norvilix.nicestore.view.CircleIndicator;
import com.norvilix.nicestore.view.autoviewpager.AutoScrollViewPager;

import java.util.List;

public class BannerHolder extends BaseViewHolder<BannerGroupInfo> implements ViewPager.OnPageChangeListener {
    private AutoScrollViewPager viewPager;
    private BannerAdapter bannerAdapter;
    private CircleIndicator indicator;
    private Context context;
    private List<BannerInfo> banners;

    public BannerHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        viewPager = itemView.findViewById(R.id.banners);
        bannerAdapter = new BannerAdapter(context);

        bannerAdapter.setPlaceholderResId(R.mipmap.banner_default_image);
        bannerAdapter.setItemLayout(R.layout.item_home_banner);

        viewPager.setAdapter(bannerAdapter);
        // ViewPager keeps two pages on each side of the current one alive, so nearby banners are
        // not rebuilt while paging.
        viewPager.setOffscreenPageLimit(2);

        indicator = itemView.findViewById(R.id.banners_indicator);

        // Added only in the constructor and never removed, so the indicator keeps tracking the
        // pager across every rebind. Each pager position goes through the adapter's
        // getRealPosition before the indicator sees it.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll frame, so the indicator follows a drag before the page
                // settles.
                indicator.setCurrentPage(bannerAdapter.getRealPosition(position));
            }

            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentPage(bannerAdapter.getRealPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void bind(BannerGroupInfo bannerGroupInfo, int position, ModuleAdapter adapter, ThemeClickListener themeListener) {
        // A null group, null data or empty list hides the pager and returns before any listener or
        // adapter call. The adapter then still holds the banners from the previous bind.
        if (bannerGroupInfo == null || bannerGroupInfo.getData() == null ||
                bannerGroupInfo.getData().size() == 0) {
            viewPager.setVisibility(View.GONE);
            return;
        }
        viewPager.setVisibility(View.VISIBLE);
        bannerAdapter.setOnItemClickListener(themeListener);
        // Added once however often the holder is bound again.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        setBanners(bannerGroupInfo.getData());
    }


    /**
     * banners must be non-null, since size() is called on it with no check.
     */
    public void setBanners(List<BannerInfo> banners) {
        this.banners = banners;
        if (bannerAdapter != null) {
            bannerAdapter.setBanners(banners);
            // Auto scroll starts only when there are two or more banners. With a single banner the
            // indicator is INVISIBLE rather than GONE, so it keeps its layout space.
            if (banners.size() > 1) {
                indicator.setVisibility(View.VISIBLE);
                viewPager.startAutoScroll();
            } else {
                indicator.setVisibility(View.INVISIBLE);
            }
            indicator.setUpLimit(10);
            // The indicator is rebuilt for the adapter's real count and starts on page 0, whether
            // it is visible or not.
            indicator.initPages(bannerAdapter.getRealCount(), 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each settled page restarts auto scroll, provided there is more than one banner.
        if (viewPager != null && banners.size() > 1) {
            viewPager.startAutoScroll();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
