/*
 * Sends product searches filtered by category and turns the replies into presenter calls.
 * searchMerchandise builds the query and gives the reply to merchandiseRequest, which answers
 * through onSuccess(MerchandiseGroupInfo) or onFailure; both call onMerchandiseLoaded so the
 * presenter can end the loading. Replies handled by categoryRequest reach the presenter through
 * onCategoriesLoaded instead.
 */
package com.norvilix.nicestore.search;

import com.norvilix.nicestore.bean.CategorySearchGroupInfo;
import com.norvilix.nicestore.bean.MerchandiseGroupInfo;
import com.norvilix.nicestore.bean.MerchandiseInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback2.CategorySearchGroupInfoAdapter;
import com.norvilix.nicestore.callback2.MerchandiseGroupInfoSecondAdapter;
import com.norvilix.nicestore.util2.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends category searches and passes the results to the SearchPresenter set by setPresenter. That
 * must be set before any reply arrives; SearchPresenterImpl's constructor does this.
 */
public class SearchModelImpl implements CategorySearchGroupInfoAdapter.Listener,
        MerchandiseGroupInfoSecondAdapter.Listener, SearchContract.SearchModel {

    /**
     * Each request helper reports back to this object through its Listener methods.
     */
    private CategorySearchGroupInfoAdapter categoryRequest = new CategorySearchGroupInfoAdapter(this);
    private MerchandiseGroupInfoSecondAdapter merchandiseRequest = new MerchandiseGroupInfoSecondAdapter(this);
    private SearchContract.SearchPresenter presenter;

    @Override
    public void searchMerchandise(String keyword, String categoryId, int pageIndex, String sort) {
        String url = "https://api.shop.example/api/front/v1/item/twoLevelCategorySearch";
        Map<String, String> params = new HashMap<>();
        params.put("text", keyword);
        params.put("cid", categoryId);
        params.put("sort", sort);
        // pageIndex is sent as the text parameter pageNo; the presenter counts pages from 1.
        params.put("pageNo", String.valueOf(pageIndex));
        ApiClient.getInstance().get(url, params, merchandiseRequest);
    }

    @Override
    public void setPresenter(SearchContract.SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(CategorySearchGroupInfo info) {
        // A null reply or null data is passed on as null, which the presenter handles like an
        // empty page.
        if (info != null && info.getData() != null) {
            presenter.onCategoriesLoaded(info.getData());
        } else {
            presenter.onCategoriesLoaded(null);
        }
    }

    @Override
    public void onCategorySearchFailure(String str) {
        // Only shows the message; the presenter is not told.
        ToastUtils.showToast(str);
    }

    @Override
    public void onSuccess(MerchandiseGroupInfo info) {
        // list stays null unless the reply reports success, and the server message is shown when
        // there is one. The presenter is still called, so its loading ends.
        List<MerchandiseInfo> list = null;
        if (info != null && info.isRequestSuccess()) {
            list = info.getData();
        } else if (info != null && info.getMsg() != null) {
            ToastUtils.showToast(info.getMsg());
        }
        presenter.onMerchandiseLoaded(list);
    }

    @Override
    public void onFailure(String str) {
        ToastUtils.showToast(str);
        // Reported as an empty page, so the presenter ends the loading and undoes its page step.
        presenter.onMerchandiseLoaded(null);
    }

}
