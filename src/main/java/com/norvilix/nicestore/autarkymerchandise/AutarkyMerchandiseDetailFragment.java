/*
 * Shows one product: a banner pager with an "n/total" indicator, the title, the discounted and
 * market prices, the monthly sold count, a list of detail images and a buy button. The hosting
 * activity must call setNumIid, and a presenter must arrive through setPresenter, before the view
 * is created, because initData only loads when both are present. Results come back through
 * showBanners and showAutarkyInfo, and onLoadComplete or onLoadError closes the loading dialog
 * opened in initData. showAutarkyInfo also keeps the product that the buy button hands to order
 * confirmation.
 */
package com.norvilix.nicestore.autarkymerchandise;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvilix.nicestore.R;
import com.norvilix.nicestore.base.BaseFragment;
import com.norvilix.nicestore.bean.AutarkyMerchandiseInfo;
import com.norvilix.nicestore.bean.BannerInfo;
import com.norvilix.nicestore.bean.MerchandiseDetailInfo;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.home.adapter.BannerAdapter;
import com.norvilix.nicestore.user.UserManager;
import com.norvilix.nicestore.loginregister.PlatformLoginActivity;
import com.norvilix.nicestore.merchandisedetail.MerchandiseDetailContract;
import com.norvilix.nicestore.merchandisedetail.MerchandiseImageAdapter;
import com.norvilix.nicestore.shopping.OrderConfirmActivity;
import com.norvilix.nicestore.util2.NumberUtils;
import com.norvilix.nicestore.util2.PriceUtils;
import com.norvilix.nicestore.util2.TextViewUtils;
import com.norvilix.nicestore.view.TbTagTextView;
import com.norvilix.nicestore.view.autoviewpager.AutoScrollViewPager;

import java.util.List;

/**
 * 单件产品详情
 */
public class AutarkyMerchandiseDetailFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, MerchandiseDetailContract.MerchandiseDetailView {

    /**
     * Null until setPresenter is called; while it is null, initData starts no load and shows no
     * loading dialog.
     */
    private MerchandiseDetailContract.MerchandiseDetailPresenterView presenter;
    private String numIid;

    private ImageView backButton;

    private AutoScrollViewPager bannerPager;
    private BannerAdapter bannerAdapter;
    private TextView bannerIndicator;

    private TbTagTextView titleView;
    private TextView discountedPriceView;
    private TextView originalPriceView;
    private TextView soldNumView;

    private RecyclerView detailImageList;
    private MerchandiseImageAdapter detailImageAdapter;

    private TextView buyButton;

    /**
     * Set only by showAutarkyInfo; the buy button reads it to open order confirmation.
     */
    private MerchandiseInfo merchandiseInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_autarky_merchandise_detail;
    }

    @Override
    protected void initViews() {
        backButton = rootView.findViewById(R.id.topBack);
        backButton.setOnClickListener(this);

        bannerPager = rootView.findViewById(R.id.detailBanners);
        bannerPager.addOnPageChangeListener(this);
        bannerAdapter = new BannerAdapter(getActivity());
        bannerPager.setAdapter(bannerAdapter);
        // Keeps two pages on each side of the current banner alive, so neighbouring banners are
        // not rebuilt on each swipe.
        bannerPager.setOffscreenPageLimit(2);

        bannerIndicator = rootView.findViewById(R.id.detailmCircleIndicator);

        titleView = rootView.findViewById(R.id.merchandiseTitle);

        discountedPriceView = rootView.findViewById(R.id.discountedPrice);
        originalPriceView = rootView.findViewById(R.id.originalPrice);
        soldNumView = rootView.findViewById(R.id.soldNum);

        detailImageList = rootView.findViewById(R.id.merchandiseDetailImageList);
        // The list lies inside an outer scrolling layout; with nested scrolling off it moves with
        // that parent and does not scroll on its own.
        detailImageList.setNestedScrollingEnabled(false);
        detailImageList.setLayoutManager(new LinearLayoutManager(getActivity()));
        detailImageAdapter = new MerchandiseImageAdapter(getActivity());
        detailImageList.setAdapter(detailImageAdapter);

        buyButton = rootView.findViewById(R.id.buyBtn);
        buyButton.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // Both checks must pass. With no presenter or an empty id, nothing is requested, and no
        // loading dialog is left open with nothing to close it.
        if (presenter != null  && !TextUtils.isEmpty(numIid)) {
            showLoading();
            presenter.loadAutarkyInfo(numIid);
        }
    }

    public void setNumIid(String numIid) {
        this.numIid = numIid;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The indicator counts from 1 over the adapter's real count. For example, a real position
        // of 0 out of 3 banners shows "1/3". Nothing is written when there are no banners.
        if (bannerAdapter.getRealCount() > 0) {
            bannerIndicator.setText((bannerAdapter.getRealPosition(position) + 1) + "/" + bannerAdapter.getRealCount());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topBack:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;

            case R.id.buyBtn:
                // Buying requires a logged-in user. Otherwise the login screen opens and the tap
                // ends here, even if the product is loaded.
                if (!UserManager.getInstance().isLoggedIn()) {
                    PlatformLoginActivity.start(getActivity());
                    return;
                }
                // merchandiseInfo stays null until showAutarkyInfo gets data, so a tap before
                // loading finishes does nothing.
                if (merchandiseInfo != null) {
                    OrderConfirmActivity.start(getActivity(), merchandiseInfo);
                }
                break;
        }
    }

    @Override
    public void setPresenter(MerchandiseDetailContract.MerchandiseDetailPresenterView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showBanners(List<BannerInfo> banners) {
        // Guards against a call before initViews has created the adapter.
        if (bannerAdapter != null) {
            // set banners
            bannerAdapter.setBanners(banners);
            // Auto-scrolling starts only when there are at least two banners; a single banner
            // stays still.
            if (banners.size() > 1) {
                bannerPager.startAutoScroll();
            }
            // set indicator
            if (bannerAdapter.getRealCount() > 0) {
                bannerIndicator.setVisibility(View.VISIBLE);
                bannerIndicator.setText("1/" + bannerAdapter.getRealCount());
            } else {
                bannerIndicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Left empty: this screen acts on products only through the buy button.
     */
    @Override
    public void handleMerchandiseAction(MerchandiseInfo merchandiseInfo) {

    }

    @Override
    public void showAutarkyInfo(AutarkyMerchandiseInfo autarkyInfo) {
        // The whole update is skipped when either the response or its data is null, so the views
        // keep whatever they showed before.
        if (autarkyInfo != null && autarkyInfo.getData() != null) {
            MerchandiseInfo merchandise = autarkyInfo.getData();
            this.merchandiseInfo = merchandise;

            // The base price is zkFinalPrice, else zkFinalPriceWap, else the empty string.
            String zkFinalPrice = "";
            if (!TextUtils.isEmpty(merchandise.getZkFinalPrice())) {
                zkFinalPrice = merchandise.getZkFinalPrice();
            } else if (!TextUtils.isEmpty(merchandise.getZkFinalPriceWap())) {
                zkFinalPrice = merchandise.getZkFinalPriceWap();
            }
            // The struck-through market price falls back to the base price when there is no
            // reservePrice.
            String marketPrice = zkFinalPrice;
            if (!TextUtils.isEmpty(merchandise.getReservePrice())) {
                marketPrice = merchandise.getReservePrice();
            }
            String finalPrice = zkFinalPrice;
            // 计算出券价
            String couponDiscount = PriceUtils.getCouponDiscount(merchandise);
            // Example: zkFinalPrice "99.00" and coupon "20" give 79.0, which formatPrice then
            // formats; with no coupon or no price the price is zkFinalPrice as is.
            if (!TextUtils.isEmpty(couponDiscount) && !TextUtils.isEmpty(zkFinalPrice)) {
                double discountedPrice = Double.valueOf(zkFinalPrice) - Double.valueOf(couponDiscount);
                finalPrice = PriceUtils.formatPrice(discountedPrice);
            }

            discountedPriceView.setText("\uffe5" + NumberUtils.trimTrailingZeros(finalPrice));
            originalPriceView.setText("\u5e02\u573a\u4ef7\uffe5" + NumberUtils.trimTrailingZeros(marketPrice));
            TextViewUtils.setStrikeThrough(originalPriceView);

            // Volumes from 10000 up are shown in units of ten thousand with two decimals, followed
            // by a suffix. For example, 12345 becomes 1.2345 and shows "1.23"; 9999 stays "9999".
            // String.format uses the default locale, so the decimal separator follows the device
            // settings.
            int volume = merchandise.getVolume();
            String soldNumStr = String.valueOf(volume);
            if (volume >= 10000) {
                soldNumStr = String.format("%.2f", volume / 10000.0F) + "\u4e07";
            }
            soldNumView.setText("\u6708\u552e" + soldNumStr);

            // set title
            titleView.setText(merchandise.getTitle());

            // set details
            detailImageAdapter.setImageUrls(merchandise.getDetailsImages());
        }
    }

    /**
     * Left empty, along with showDetail below; this screen fills its detail images in
     * showAutarkyInfo.
     */
    @Override
    public void showDetailImages(List<String> imageUrls) {

    }

    @Override
    public void showDetail(MerchandiseDetailInfo detailInfo) {

    }

    @Override
    public void onLoadComplete() {
        // Both outcomes close the dialog that initData opened.
        hideLoading();
    }

    @Override
    public void onLoadError() {
        hideLoading();
    }
}
