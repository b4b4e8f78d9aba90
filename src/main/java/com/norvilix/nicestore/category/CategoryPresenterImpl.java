/*
 * Connects the category view to a property loader: the constructor registers the presenter with
 * both, loadData() asks the loader for the current category id, and only results whose data is
 * present reach the view.
 */
package com.norvilix.nicestore.category;

import com.norvilix.nicestore.bean.PropertyGroupInfo;

public class CategoryPresenterImpl implements CategoryContract.CategoryPresenter {

    /**
     * Stays 0 unless setCategoryId() is called before loadData().
     */
    private int categoryId;

    private CategoryContract.PropertyLoader loader;
    private final CategoryContract.CategoryView view;

    public CategoryPresenterImpl(CategoryContract.CategoryView view) {
        this.view = view;
        this.view.setPresenter(this);

        loader = new PropertyLoaderImpl();
        loader.setPresenter(this);
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void loadData() {
        loader.loadProperties(categoryId);
    }

    @Override
    public void onPropertiesLoaded(PropertyGroupInfo propertyGroupInfo) {
        if (null != view && null != propertyGroupInfo && null != propertyGroupInfo.getData()) {
            view.showProperties(propertyGroupInfo);
        }
    }

    @Override
    public void onDestroy() {

    }
}
