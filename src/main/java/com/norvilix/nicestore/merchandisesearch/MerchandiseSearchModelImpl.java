/*
 * Issues merchandise GET requests for category, keyword and favorites queries and hands every
 * outcome to the presenter's onDataLoaded. Category and keyword searches share one request object,
 * so both arrive at the MerchandiseGroupInfo onSuccess. Favorites replies arrive in another shape;
 * they are converted into a MerchandiseGroupInfo, with fields copied across, and then passed
 * through that same onSuccess. setPresenter must run before any reply, since every path calls
 * presenter without a check.
 */
package com.norvilix.nicestore.merchandisesearch;

import android.text.TextUtils;

import com.norvilix.nicestore.bean.MerchandiseGroupInfo;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.bean.ThemeMerchandiseGroupInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback2.MerchandiseGroupInfoSecondAdapter;
import com.norvilix.nicestore.callback2.ThemeMerchandiseGroupCallback;
import com.norvilix.nicestore.util.time.DateUtils;
import com.norvilix.nicestore.util2.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchandiseSearchModelImpl implements MerchandiseSearchContract.SearchModel, MerchandiseGroupInfoSecondAdapter.Listener, ThemeMerchandiseGroupCallback.ThemeMerchandiseGroupListener {
    private MerchandiseGroupInfoSecondAdapter searchRequest;
    private ThemeMerchandiseGroupCallback favoritesRequest;
    private MerchandiseSearchContract.SearchPresenter presenter;


    public MerchandiseSearchModelImpl() {
        searchRequest = new MerchandiseGroupInfoSecondAdapter(this);
        favoritesRequest = new ThemeMerchandiseGroupCallback(this);
    }

    @Override
    public void searchCategory(String text,String cid,int pageNo,String sort) {
        //根据分类查询商品列表

        Map<String, String> params = new HashMap<>();
        params.put("text", text);
        params.put("cid", cid);
        params.put("pageNo", String.valueOf(pageNo));
        // String.valueOf turns a null sort into the text "null" instead of leaving the value null
        // as text and cid would be.
        params.put("sort", String.valueOf(sort));
        ApiClient.getInstance().get("https://api.shop.example/api/front/v1/item/oneLevelCategorySearch", params, searchRequest);
    }

    @Override
    public void loadFavorites(String favoritesId,int pageNo) {
        //根据收藏夹id查询商品列表
        Map<String,String> params = new HashMap<>();
        // A null favoritesId is likewise sent as the text "null".
        params.put("favoritesId", String.valueOf(favoritesId));
        params.put("pageNo", String.valueOf(pageNo));
        ApiClient.getInstance().get("https://api.shop.example/api/front/v1.4/subject/itemsByfavoritesId", params, favoritesRequest);
    }

    @Override
    public void searchKeyword(String text,int pageNo,String sort) {
        Map<String, String> params = new HashMap<>();
        params.put("text", text);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("sort", String.valueOf(sort));
        ApiClient.getInstance().get("https://api.shop.example/api/front/v1/item/analysisSearch", params, searchRequest);
    }

    @Override
    public void setPresenter(MerchandiseSearchContract.SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(MerchandiseGroupInfo data) {
        // A failed response hands null to the presenter, and so does a successful one whose
        // getData is null.
        List<MerchandiseInfo> merchandiseList = null;
        if (data != null && data.isRequestSuccess()) {
            merchandiseList = data.getData();
        } else {
            if (data != null && data.getMsg() != null) {
                ToastUtils.showToast(data.getMsg());
            }
        }
        // The presenter is called on every outcome, so that is where its page count gets
        // corrected.
        presenter.onDataLoaded(merchandiseList);
    }

    @Override
    public void onFailure(String msg) {
        ToastUtils.showToast(msg);
        // A transport failure reports null, which the presenter treats like running out of
        // results.
        presenter.onDataLoaded(null);
    }

    /*
     * 专题分类列表回调
     */
    @Override
    public void onSuccess(ThemeMerchandiseGroupInfo data) {
        if (data != null && data.getData() != null) {
            MerchandiseGroupInfo merchandiseGroupInfo = new MerchandiseGroupInfo();
            String themeBanner = data.getData().getBanner();//获取到banner
            List<MerchandiseInfo> dataList = data.getData().getList();//获取到list

            //处理分类节点变量
            if (dataList!=null && dataList.size() > 0) {
                MerchandiseInfo meInfo = dataList.get(0);
                // Only the first item carries the banner; a page without one keeps its items.
                meInfo.setThemeBanner(themeBanner);//给列表的第一条数据赋予这一类的banner
                merchandiseGroupInfo.setData(dataList);
                // The code is set because the shared onSuccess reads the list only when
                // isRequestSuccess holds.
                merchandiseGroupInfo.setCode("0");
                //date转化
                for (MerchandiseInfo merchandiseInfo : dataList) {
                    if (!TextUtils.isEmpty(merchandiseInfo.getCouponStartTime())) {
                        // Coupon times are reformatted in place through DateUtils.formatDate, so
                        // the reply's own items are changed. Empty times are left as they are.
                        String startDate = DateUtils.formatDate(String.valueOf(merchandiseInfo.getCouponStartTime()));
                        merchandiseInfo.setCouponStartTime(startDate);
                    }

                    if (!TextUtils.isEmpty(merchandiseInfo.getCouponEndTime())) {
                        String endDate = DateUtils.formatDate(String.valueOf(merchandiseInfo.getCouponEndTime()));
                        merchandiseInfo.setCouponEndTime(endDate);
                    }
                    //iid转换
                    long numIid = merchandiseInfo.getItemId();
                    if (numIid > 0) {
                        merchandiseInfo.setNumIid(numIid);
                    }
                    //优惠券信息转换
                    if (!TextUtils.isEmpty(merchandiseInfo.getCouponAmount())) {
                        // For example, a coupon amount of 10 becomes the coupon info 减10.
                        merchandiseInfo.setCouponInfo("减" + merchandiseInfo.getCouponAmount());
                    }
                    //佣金比例
                    String comsRate = merchandiseInfo.getCommissionRate();
                    // A non-empty commission rate is copied into tkRate; an empty one leaves
                    // tkRate unchanged.
                    if (!TextUtils.isEmpty(comsRate)) {
                        merchandiseInfo.setTkRate(comsRate);
                    }
                }
            }
            // Going through the MerchandiseGroupInfo onSuccess gives favorites pages the same
            // success check and the same onDataLoaded call as searches.
            onSuccess(merchandiseGroupInfo);
        } else {
            // A response or data that is null is reported as a failed page.
            presenter.onDataLoaded(null);
        }
    }

    @Override
    public void onError(String msg) {
        // Favorites errors reuse onFailure, so they toast and report null just as search failures
        // do.
        onFailure(msg);
    }
}
