/*
 * Connects the category view to a new CategoryLoader and sends the loaded category list back to
 * the view. The constructor registers this presenter with both the view and the loader before
 * anything can be loaded.
 */
package com.norvilix.nicestore.home;

import com.norvilix.nicestore.bean.CategoryGroupInfo;

public class CategoryPresenter implements HomeContract.CategoryPresenter {
    private final HomeContract.CategoryView view;
    private HomeContract.CategoryModel loader;

    public CategoryPresenter(HomeContract.CategoryView view) {
        this.view = view;
        this.view.attachView(this);
        this.loader = new CategoryLoader();
        this.loader.setPresenter(this);
    }

    @Override
    public void loadCategories() {
        loader.requestCategories();
    }

    @Override
    public void onCategoriesLoaded(CategoryGroupInfo groupInfo) {
        // Runs on every result, whether it succeeded or not; in HomeFragment it hides the loading
        // indicator. A null group or null data shows the empty state instead of categories.
        view.onLoadError();
        if (groupInfo == null || groupInfo.getData() == null) {
            view.onLoadComplete();
        } else {
            this.view.showCategories(groupInfo.getData());
        }
    }

    @Override
    public void onDestroy() {

    }
}
