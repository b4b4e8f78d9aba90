/*
 * Declares the contract between the item detail page and its presenter. MerchandiseDetailView is
 * what the page implements: the presenter pushes banners, detail images, item detail and
 * share-or-buy answers into it, and LoadCallback marks the end of loading.
 * MerchandiseDetailPresenterView has two kinds of methods: load and request calls made by the
 * view, and on...Loaded calls that deliver fetched data back. MerchandiseDetailLoader and Model
 * describe the fetching side, keyed by item id, with a coupon variant carrying times, coupon text,
 * total count and a rate.
 */
package com.norvilix.nicestore.merchandisedetail;

import com.norvilix.nicestore.base.BaseView;
import com.norvilix.nicestore.base.Destroyable;
import com.norvilix.nicestore.base.LoadCallback;
import com.norvilix.nicestore.bean.AutarkyMerchandiseInfo;
import com.norvilix.nicestore.bean.BannerInfo;
import com.norvilix.nicestore.bean.H5ApiInfo;
import com.norvilix.nicestore.bean.MerchandiseDetailInfo;
import com.norvilix.nicestore.bean.MerchandiseInfo;

import java.util.List;

public interface MerchandiseDetailContract {

    interface MerchandiseDetailLoader extends BaseView<MerchandiseDetailPresenterView> {

        void loadDetail(String numIid);

        void loadDetailWithType(String numIid, String actionType);

        void loadCouponDetail(String numIid, String couponStartTime, String couponEndTime, String couponInfo,
                              String totalCount, String commissionRate);

        void loadOrder(String numIid);
    }

    interface MerchandiseDetailPresenterView extends Destroyable {

        void loadItemDetail(String numIid);

        /**
         * The detail page passes "0" to share and "1" to buy, and expects the answer in
         * handleMerchandiseAction.
         */
        void requestShareBuy(String numIid, String actionType);

        /**
         * Every coupon field travels as a string; the page converts the total count with
         * String.valueOf.
         */
        void requestItemInfo(String numIid, String couponStartTime, String couponEndTime, String couponInfo,
                             String totalCount, String commissionRate);

        void onItemInfoLoaded(MerchandiseDetailInfo itemInfo);

        void onShareBuyLoaded(MerchandiseInfo shareBuyInfo);

        void onH5InfoLoaded(H5ApiInfo apiInfo);

        void onAutarkyLoaded(AutarkyMerchandiseInfo autarkyInfo);

        void loadH5Info(String detailUrl);

        void loadAutarkyInfo(String numIid);
    }

    interface MerchandiseDetailView extends LoadCallback {

        void setPresenter(MerchandiseDetailPresenterView presenter);

        void showBanners(List<BannerInfo> bannerInfos);

        void showDetailImages(List<String> images);

        void showDetail(MerchandiseDetailInfo merchandiseDetailInfo);

        void handleMerchandiseAction(MerchandiseInfo merchandiseInfo);

        void showAutarkyInfo(AutarkyMerchandiseInfo autarkyInfo);
    }

    /**
     * Fetches for the presenter given to setPresenter and reports back through its on*Loaded methods.
     */
    interface Model {

        void setPresenter(MerchandiseDetailPresenterView presenter);

        void loadCouponDetail(String itemId, String couponStartTime, String couponEndTime, String couponInfo,
                              String couponTotalCount, String tkRate);

        void loadDetail(String detailUrl);

        void loadDetailWithType(String itemId, String type);

        void loadOrder(String itemId);
    }
}
