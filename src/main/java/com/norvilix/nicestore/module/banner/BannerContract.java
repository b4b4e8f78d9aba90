/*
 * Pairs a banner view, which receives the loaded banner group, with a presenter that loads it; the
 * view is handed its presenter through setPresenter.
 */
package com.norvilix.nicestore.module.banner;

import com.norvilix.nicestore.bean.BannerGroupInfo;

/**
 * Banner loading for the home screen and its category pages.
 */
public interface BannerContract {

    /**
     * Declares its own setPresenter rather than extending BaseView, because its implementers are
     * also views of other presenters.
     */
    interface BannerView {

        void setPresenter(BannerPresenter presenter);

        /**
         * BannerPresenterImpl calls this only with an answer that reported success, so failures
         * never reach the view.
         */
        void showBannerGroup(BannerGroupInfo bannerGroupInfo);
    }

    interface BannerPresenter {

        /**
         * Requests the banners again; the result goes to BannerView.showBannerGroup.
         */
        void loadBanners();
    }
}
