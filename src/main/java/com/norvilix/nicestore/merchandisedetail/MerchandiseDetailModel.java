/*
 * Sends the item detail screen's four network requests and turns each reply into a presenter call
 * or a toast. Each load method builds its parameter map, picks GET or form POST, and hands one of
 * the four adapter fields to ApiClient. The adapter then calls back the matching onSuccess
 * overload or failure method on this same object. Most success handlers forward only replies that
 * carry data to the presenter field, and every failure method only shows the error text as a
 * toast.
 */
package com.norvilix.nicestore.merchandisedetail;

import android.text.TextUtils;

import com.norvilix.nicestore.bean.AutarkyMerchandiseInfo;
import com.norvilix.nicestore.bean.H5ApiInfo;
import com.norvilix.nicestore.bean.MerchandiseDetailInfo;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.bean.ShareBuyInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback2.AutarkyMerchandiseAdapter;
import com.norvilix.nicestore.callback2.H5ApiInfoAdapter;
import com.norvilix.nicestore.callback2.MerchandiseDetailInfoAdapter;
import com.norvilix.nicestore.callback2.ShareBuyCallback;
import com.norvilix.nicestore.util2.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Model for the item detail screen. One instance listens to all four request adapters, so each
 * reply comes back through the onSuccess overload for its type, and results go to the presenter
 * given to setPresenter.
 */
public class MerchandiseDetailModel implements AutarkyMerchandiseAdapter.Listener, H5ApiInfoAdapter.Listener, MerchandiseDetailInfoAdapter.Listener, ShareBuyCallback.ShareBuyListener, MerchandiseDetailContract.Model {
    private MerchandiseDetailInfoAdapter itemRequest;// 商品详情
    private AutarkyMerchandiseAdapter autarkyRequest;
    private H5ApiInfoAdapter h5Request;// 商品详情信息
    private ShareBuyCallback shareBuyRequest;// 分享or购买
    private MerchandiseDetailContract.MerchandiseDetailPresenterView presenter;

    /**
     * The adapters get this model as listener at once. setPresenter must run before any reply arrives,
     * because every success path calls presenter.
     */
    public MerchandiseDetailModel() {
        itemRequest = new MerchandiseDetailInfoAdapter(this);
        autarkyRequest = new AutarkyMerchandiseAdapter(this);
        h5Request = new H5ApiInfoAdapter(this);
        shareBuyRequest = new ShareBuyCallback(this);
    }

    /**
     * 请求获取商品详情
     *
     * @param itemId
     * @param couponStartTime
     * @param couponEndTime
     * @param couponInfo
     * @param couponTotalCount
     * @param tkRate
     */
    @Override
    public void loadCouponDetail(String itemId, String couponStartTime, String couponEndTime, String couponInfo, String couponTotalCount, String tkRate) {
        // TextUtils.isEmpty is true for null and for an empty string, so each optional coupon
        // field reaches the map as a non-null string; itemId is not normalised and goes in as
        // given.
        if (TextUtils.isEmpty(couponStartTime)) {
            couponStartTime = "";
        }
        if (TextUtils.isEmpty(couponEndTime)) {
            couponEndTime = "";
        }
        if (TextUtils.isEmpty(couponInfo)) {
            couponInfo = "";
        }
        if (TextUtils.isEmpty(couponTotalCount)) {
            couponTotalCount = "";
        }
        if (TextUtils.isEmpty(tkRate)) {
            tkRate = "";
        }
        Map<String, String> params = new HashMap<>();
        params.put("numIid", itemId);
        params.put("couponStartTime", couponStartTime);
        params.put("couponEndTime", couponEndTime);
        params.put("couponInfo", couponInfo);
        params.put("couponTotalCount", couponTotalCount);
        params.put("tkRate", tkRate);
        String url = "https://api.shop.example/api/front/v1/item/info";
        // Form POST whose reply comes back through itemRequest to onSuccess(MerchandiseDetailInfo)
        // or its failure callback.
        ApiClient.getInstance().postForm(url, params, itemRequest);
    }

    /**
     * 加载网络H5详情
     *
     * @param detailUrl
     */
    @Override
    public void loadDetail(String detailUrl) {
        // The detail URL is requested as is, with no parameters, and the reply is handled by
        // onSuccess(H5ApiInfo).
        ApiClient.getInstance().get(detailUrl, null, h5Request);
    }

    /**
     * 分享or购买(请求)
     *
     * @param itemId
     * @param type
     */
    @Override
    public void loadDetailWithType(String itemId, String type) {
        String url = "https://api.shop.example/api/front/v1/item/appShareOrBuy";
        Map<String, String> params = new HashMap<>();
        params.put("numIid", itemId);
        params.put("type", type);
        // Unlike the item info and autarky requests, this one is a GET, so numIid and type go
        // through the get call's parameter map rather than a form body.
        ApiClient.getInstance().get(url, params, shareBuyRequest);
    }

    /**
     * 添加merchandise
     *
     * @param itemId
     */
    @Override
    public void loadOrder(String itemId) {
        String buyUrl = "https://api.shop.example/api/front/v1/item/autarkyInfo";
        Map<String, String> params = new HashMap<>();
        params.put("numIid", itemId);
        ApiClient.getInstance().postForm(buyUrl, params, autarkyRequest);
    }


    /**
     * Forwards only a reply that holds an item. When the item is missing, the reply's message is
     * shown if it has one; in that case, and for a null reply, the presenter is not called, so the
     * view gets neither onLoadComplete nor onLoadError.
     */
    @Override
    public void onSuccess(MerchandiseDetailInfo response) {
        // 获取优惠券信息
        if (response != null && response.getData() != null && response.getData().getItem() != null) {
            presenter.onItemInfoLoaded(response);
        } else if (response != null && response.getMsg() != null){
            ToastUtils.showToast(response.getMsg());
        }

    }

    /**
     * Failure paths show the error text and leave the presenter and view untouched; the other
     * three failure methods below do the same.
     */
    @Override
    public void onFailure(String errorMsg) {

        ToastUtils.showToast(errorMsg);
    }

    /**
     * onH5InfoLoaded hands getPcDescContent straight to Jsoup, so this check is what keeps it
     * supplied with non-null data and description text. Any other reply is dropped without a
     * toast.
     */
    @Override
    public void onSuccess(H5ApiInfo response) {
        // 详情
        if (response != null && response.getData() != null && response.getData().getPcDescContent() != null) {
            presenter.onH5InfoLoaded(response);
        }
    }

    @Override
    public void onH5ApiFailure(String errorMsg) {
        ToastUtils.showToast(errorMsg);
    }

    /**
     * 分享or购买(响应)
     *
     * @param response
     */
    @Override
    public void onSuccess(ShareBuyInfo response) {
        // Data present: it goes to the presenter. No data but a message: the message is shown and
        // the presenter gets null, which it turns into onLoadError. A null reply, or one with
        // neither, calls nothing.
        if (response != null && response.getData() != null) {
            presenter.onShareBuyLoaded(response.getData());
        } else if (response != null && response.getMsg() != null){
            ToastUtils.showToast(response.getMsg());

            presenter.onShareBuyLoaded(null);
        }
    }

    @Override
    public void onShareBuyError(String errorMsg) {
        ToastUtils.showToast(errorMsg);
    }

    /**
     * 商品(响应)
     *
     * @param response
     */
    @Override
    public void onSuccess(AutarkyMerchandiseInfo response) {
        // The message is shown only for a failed reply with a non-empty message. The presenter is
        // then called for every reply, null included, and chooses between the autarky view and
        // onLoadError.
        if (response != null && !response.isRequestSuccess() && !TextUtils.isEmpty(response.getMsg())) {
            ToastUtils.showToast(response.getMsg());
        }
        presenter.onAutarkyLoaded(response);
    }

    @Override
    public void onAutarkyMerchandiseFailure(String errorMsg) {
        ToastUtils.showToast(errorMsg);
    }

    /**
     * 绑定view/presenter
     *
     * @param presenter
     */
    @Override
    public void setPresenter(MerchandiseDetailContract.MerchandiseDetailPresenterView presenter) {
        // MerchandiseDetailPresenter calls this in its own constructor right after creating the
        // model, before any load method can run.
        this.presenter = presenter;
    }
}
