/*
 * Fetches the property list for one category with a GET request and reports the parsed result to
 * its presenter. PropertyGroupCallback is built with this loader as its listener, so onSuccess()
 * and onError() receive the outcome; failures and unsuccessful responses become toasts.
 */
package com.norvilix.nicestore.category;

import com.norvilix.nicestore.bean.PropertyGroupInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback2.PropertyGroupCallback;
import com.norvilix.nicestore.util2.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class PropertyLoaderImpl implements CategoryContract.PropertyLoader,
        PropertyGroupCallback.PropertyGroupListener {

    private PropertyGroupCallback request = new PropertyGroupCallback(this);

    private CategoryContract.CategoryPresenter presenter;

    @Override
    public void setPresenter(CategoryContract.CategoryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadProperties(int categoryId) {
        Map<String, String> map = new HashMap<>();
        // The id is sent as its decimal string, e.g. 12 becomes "12".
        map.put("categoryId", String.valueOf(categoryId));

        ApiClient.getInstance().get("https://api.mall.example/api/front/v1/category/property/list", map, request);
    }

    @Override
    public void onSuccess(PropertyGroupInfo propertyGroupInfo) {
        // A successful response while no presenter is set falls through to the else branch, so it
        // only shows its message, if any, instead of being delivered.
        if (null != presenter && null != propertyGroupInfo && propertyGroupInfo.isRequestSuccess()) {
            presenter.onPropertiesLoaded(propertyGroupInfo);
        } else if (null != propertyGroupInfo && null != propertyGroupInfo.getMsg()) {
            ToastUtils.showToast(propertyGroupInfo.getMsg());
        }
    }

    @Override
    public void onError(String msg) {
        ToastUtils.showToast(msg);
    }
}
