/*
 * A request goes out through ApiClient with the categoryId as its only parameter, and
 * BannerGroupInfoAdapter hands the answer back to onSuccess or onFailure on this object. Only a
 * successful answer reaches the view, so a failed or empty load leaves the screen as it was.
 */
package com.norvilix.nicestore.module.banner;

import com.norvilix.nicestore.bean.BannerGroupInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback2.BannerGroupInfoAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the banners of one category (0, the default, for the home screen's icon banners) and
 * hands them to its view. Built for a view, it registers itself as that view's banner presenter.
 */
public class BannerPresenterImpl implements BannerContract.BannerPresenter, BannerGroupInfoAdapter.Listener {

    private final BannerContract.BannerView view;
    private final BannerGroupInfoAdapter bannerRequest;
    /**
     * 0 until load is called, and kept afterwards, so a later loadBanners refreshes the same
     * category.
     */
    private int categoryId;

    public BannerPresenterImpl(BannerContract.BannerView view) {
        this.view = view;
        this.bannerRequest = new BannerGroupInfoAdapter(this);
        // Called last, after the fields are set, so a view that loads banners from inside
        // setPresenter finds the request adapter ready.
        view.setPresenter(this);
    }

    /**
     * Sets the category whose banners are loaded, then loads them.
     */
    public void load(int categoryId) {
        this.categoryId = categoryId;
        loadBanners();
    }

    @Override
    public void loadBanners() {
        Map<String, String> params = new HashMap<>();
        // Example: after load(5), the request carries categoryId=5.
        params.put("categoryId", String.valueOf(categoryId));
        ApiClient.getInstance().get("https://api.mall.example/api/front/v1/banner/list", params, bannerRequest);
    }

    @Override
    public void onSuccess(BannerGroupInfo bannerGroupInfo) {
        // A null answer, or one that did not report success, is dropped the same way a failure is.
        if (bannerGroupInfo != null && bannerGroupInfo.isRequestSuccess()) {
            view.showBannerGroup(bannerGroupInfo);
        }
    }

    @Override
    public void onFailure(String msg) {
        // A failed load keeps the banners already shown.
    }
}
