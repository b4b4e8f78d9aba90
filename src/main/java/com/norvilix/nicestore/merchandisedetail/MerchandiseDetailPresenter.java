/*
 * Sits between the item detail view and its model: load and request methods forward to the model,
 * and the on...Loaded callbacks turn replies into view calls. Item and autarky replies both feed
 * the shared showBanners helper, which applies the image suffix rule. The view then gets
 * onLoadComplete, or onLoadError when the reply lacks data. The H5 callback pulls image URLs out
 * of an HTML description with Jsoup, normalises and filters them, and hands the list to the view.
 */
package com.norvilix.nicestore.merchandisedetail;

import com.norvilix.nicestore.bean.AutarkyMerchandiseInfo;
import com.norvilix.nicestore.bean.BannerInfo;
import com.norvilix.nicestore.bean.H5ApiInfo;
import com.norvilix.nicestore.bean.MerchandiseDetailInfo;
import com.norvilix.nicestore.bean.MerchandiseInfo;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The constructor registers itself on the view and creates its own model, then links the model
 * back through setPresenter. This happens before any load call can run.
 */
public class MerchandiseDetailPresenter implements MerchandiseDetailContract.MerchandiseDetailPresenterView {
    private MerchandiseDetailContract.Model model;
    private final MerchandiseDetailContract.MerchandiseDetailView view;

    public MerchandiseDetailPresenter(MerchandiseDetailContract.MerchandiseDetailView view) {
        this.view = view;
        this.view.setPresenter(this);
        model = new MerchandiseDetailModel();
        model.setPresenter(this);
    }
    /**
     * 绑定model初始商品详情
     *
     * @param itemId
     */
    @Override
    public void loadItemDetail(String itemId) {
        // Empty strings for all five coupon fields; the model would turn null into empty strings
        // anyway, so this matches a request with no coupon data.
        requestItemInfo(itemId, "", "", "", "", "");
    }

    /////////////////////  Presenter -> Model  /////////////////////
    @Override
    public void requestItemInfo(String itemId, String couponStartTime, String couponEndTime,
                                String couponInfo, String couponTotalCount, String tkRate) {
        model.loadCouponDetail(itemId, couponStartTime, couponEndTime, couponInfo,
                couponTotalCount, tkRate);
    }

    /**
     * 响应请求
     *
     * @param response
     */
    @Override
    public void onItemInfoLoaded(MerchandiseDetailInfo response) {
        // Same check the model applies before calling this. The order is detail first, then
        // banners from the item, then onLoadComplete.
        if (response != null && response.getData() != null && response.getData().getItem() != null) {
            view.showDetail(response);
            showBanners(response.getData().getItem());
            view.onLoadComplete();
        } else {
            view.onLoadError();
        }
    }

    //////////////// H5详情 ////////////////

    /**
     * presenter->model加载H5详情
     *
     * @param detailUrl
     */
    @Override
    public void loadH5Info(String detailUrl) {
        model.loadDetail(detailUrl);
    }

    /**
     * model->presenter详情请求响应
     *
     * @param response
     */
    @Override
    public void onH5InfoLoaded(H5ApiInfo response) {

        String[] keys = new String[]{".jpg", ".jpeg"};
        String append = "_.webp";
        Document doc = Jsoup.parse(response.getData().getPcDescContent());
        Elements images = doc.select("img");
        List<String> imageStrs = new ArrayList<>();
        for (Element ele : images) {
            String imageStr = ele.attr("src");
            // A src without the http prefix gets "https:" in front. That includes a missing
            // attribute, which Jsoup returns as an empty string; it then matches no key and is
            // dropped.
            if (!imageStr.startsWith("http")) {
                imageStr = "https:" + imageStr;
            }
            for (String key : keys) {
                if (imageStr.endsWith(key)) {
                    imageStr += append;
                    imageStrs.add(imageStr);
                    // Ends the key loop once the suffix is added, so each img adds at most one
                    // URL.
                    break;
                }
            }
        }
        // The fixed closing image is added only when the description yielded at least one image,
        // so HTML without usable images leaves the view unchanged.
        if (imageStrs.size() > 0) {
            String bottomImage = "https://img.alicdn.com/tfs/TB1eETPsVOWBuNjy0FiXXXFxVXa-1125-924.png";
            bottomImage += append;
            imageStrs.add(bottomImage);
            view.showDetailImages(imageStrs);
        }
    }

    ////////////////////////// 分享或购买
    @Override
    public void requestShareBuy(String itemId, String type) {
        model.loadDetailWithType(itemId, type);
    }

    /**
     * model->presenter分享or购买
     *
     * @param response
     */
    @Override
    public void onShareBuyLoaded(MerchandiseInfo response) {
        // The model passes null when a reply had a message but no data.
        if (response != null) {
            view.handleMerchandiseAction(response);
            view.onLoadComplete();
        } else {
            view.onLoadError();
        }
    }


    /////////////////////////////////////////////////

    /**
     * presenter->model添加商品请求(拼团)
     *
     * @param itemId
     */
    @Override
    public void loadAutarkyInfo(String itemId) {
        if (model != null) {
            model.loadOrder(itemId);
        }
    }

    /**
     * model->presenter拼团
     *
     * @param response
     */

    @Override
    public void onAutarkyLoaded(AutarkyMerchandiseInfo response) {
        // The model calls this for every autarky reply, null included. getData is the item given
        // to showBanners, which needs it non-null.
        if (response != null && response.getData() != null) {
            showBanners(response.getData());
            view.showAutarkyInfo(response);
            view.onLoadComplete();
        } else {
            view.onLoadError();
        }
    }


    @Override
    public void onDestroy() {

    }

    ///////////////// 加载网络图片

    /**
     * 轮播图
     *
     * @param item
     */
    private void showBanners(MerchandiseInfo item) {
        // Both ternaries keep autarky URLs unchanged and append "_.webp" to all others, so a
        // non-autarky "p.jpg" becomes "p.jpg_.webp". The main picture goes first, then the small
        // images in their order; with neither, the view's showBanners is not called.
        String autarkyAppend = "";
        if (!item.isAutarky()) {
            autarkyAppend = "_.webp";
        }

        List<BannerInfo> banners = new ArrayList<>();
        if (item.getPictUrl() != null) {
            BannerInfo banner = new BannerInfo();
            String imageStr = item.getPictUrl();
            // 如果是拼团则不加
            imageStr = item.isAutarky() ? imageStr : (imageStr + autarkyAppend);
            banner.setImageUrl(imageStr);
            banners.add(banner);
        }

        if (item.getSmallImages() != null) {
            for (String url : item.getSmallImages()) {
                BannerInfo banner = new BannerInfo();
                // 如果是拼团则不加
                url = item.isAutarky() ? url : (url + autarkyAppend);
                banner.setImageUrl(url);
                banners.add(banner);
            }
        }

        if (banners.size() > 0) {
            view.showBanners(banners);
        }
    }

}
