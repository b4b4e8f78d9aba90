package com.norvilix.nicestore.home;

import com.norvilix.nicestore.bean.CategoryGroupInfo;
import com.norvilix.nicestore.callback.ApiClient;
import com.norvilix.nicestore.callback2.CategoryGroupInfoAdapter;
import com.norvilix.nicestore.util2.ToastUtils;

/**
 * Requests the category list and always reports to the presenter through onCategoriesLoaded. null
 * is passed there for a failure.
 */
public class CategoryLoader implements HomeContract.CategoryModel, CategoryGroupInfoAdapter.Listener {
    private HomeContract.CategoryPresenter presenter;
    private CategoryGroupInfoAdapter categoryCallback;

    @Override
    public void setPresenter(HomeContract.CategoryPresenter presenter) {
        this.presenter = presenter;
        this.categoryCallback = new CategoryGroupInfoAdapter(this);
    }

    @Override
    public void requestCategories() {
        // The callback is created in setPresenter, so setPresenter must run before this request.
        ApiClient.getInstance().get("https://api.shop.example/api/front/v1.1/category/list", null, categoryCallback);
    }

    @Override
    public void onSuccess(CategoryGroupInfo groupInfo) {
        // A null or failed response is reported as null; only a message, when there is one, is
        // shown.
        if (null != groupInfo && groupInfo.isRequestSuccess()) {
            presenter.onCategoriesLoaded(groupInfo);
        } else {
            if (null != groupInfo && groupInfo.getMsg() != null) {
                ToastUtils.showToast(groupInfo.getMsg());
            }
            presenter.onCategoriesLoaded(null);
        }
    }

    @Override
    public void onFailure(String e) {
        ToastUtils.showToast(e);
        presenter.onCategoriesLoaded(null);
    }
}
